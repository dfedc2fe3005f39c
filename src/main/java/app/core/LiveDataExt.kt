package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Exposes a mutable LiveData to observers as read-only. */
fun <T> MutableLiveData<T>.readOnly(): LiveData<T> = this
