/*
 * Wraps a function as a LiveData Observer. Equality and hashing come from the wrapped function,
 * not from the wrapper itself.
 */
package com.raltetix.rx.remote

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * observer wrapper
 * 함수형으로 옵저버 생성을 돕기 위한 래퍼
 */
internal class ObserverWrapper(private val function: (value: Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two wrappers around the same function compare equal, so observer lookups treat them as a
     * single observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
