package app.core

/** Marks a view model whose work runs in its own viewModelScope. */
interface ViewModelCoroutineScope
