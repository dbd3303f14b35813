package app.detail.model.viewmodel

import app.detail.model.action.NavigateAction

/** A floor whose click navigates. */
interface NavigationSource : NavigateAction
