package app.core

/** Marker of the states a BaseViewModel posts to its screen. */
interface ViewState
