package app.detail.floor.action

import app.detail.model.action.WishAction

/** The bottom bar's wish button. */
interface BottomBarActions : WishAction
