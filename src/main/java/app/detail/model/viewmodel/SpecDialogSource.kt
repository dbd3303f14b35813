package app.detail.model.viewmodel

import app.detail.model.action.SpecDialogAction

/** A floor whose click opens the spec sheet. */
interface SpecDialogSource : SpecDialogAction
