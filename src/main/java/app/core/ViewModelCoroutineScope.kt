package app.core

import androidx.lifecycle.LifecycleObserver

/** Marks a view model or view that follows a screen's lifecycle (added with lifecycle.addObserver). */
interface ViewModelCoroutineScope : LifecycleObserver
