/*
 * Runs a producer block whose sent values go out through a BroadcastChannel, and lets an existing
 * ReceiveChannel be drained into such a broadcast. The channel variant calls the builder, so both
 * share its start-mode choice and completion handling.
 */
package app.core

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a new broadcast coroutine and returns its reference as a [BroadcastChannel].
 */
@Deprecated(level = DeprecationLevel.WARNING, message = "BroadcastChannel is deprecated in the favour of SharedFlow and is no longer supported")
@Suppress("DEPRECATION_ERROR")
@ObsoleteCoroutinesApi
public fun <E> CoroutineScope.broadcast(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 1,
    start: CoroutineStart = CoroutineStart.LAZY,
    onCompletion: ((cause: Throwable?) -> Unit)? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): BroadcastChannel<E> {
    // Merges the given context with the scope's own context; newCoroutineContext adds the default
    // dispatcher when neither sets one.
    val newContext = newCoroutineContext(context)
    // capacity goes straight to the BroadcastChannel factory, so that factory's rules for accepted
    // values and buffering apply.
    val channel = BroadcastChannel<E>(capacity)
    // With a lazy start, the block is also handed to the coroutine so it can run later; any other
    // start mode builds the non-lazy coroutine.
    val coroutine = if (start.isLazy) LazyBroadcastCoroutine(newContext, channel, block) else BroadcastCoroutine(newContext, channel, true)
    // The callback is registered before start, so it is attached even if the block finishes at
    // once.
    if (onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    // Starts block with the coroutine as its receiver, and the start mode decides when it runs.
    // The coroutine itself is returned as the channel.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Sends every element of this channel to a new broadcast coroutine.
 * The source channel is cancelled when the broadcast completes.
 */
@Deprecated(level = DeprecationLevel.WARNING, message = "BroadcastChannel is deprecated in the favour of SharedFlow and is no longer supported")
@Suppress("DEPRECATION_ERROR")
@ObsoleteCoroutinesApi
public fun <E> ReceiveChannel<E>.broadcastFlow(capacity: Int = 1, start: CoroutineStart = CoroutineStart.LAZY): BroadcastChannel<E> =
    @Suppress("DEPRECATION_ERROR")
    (GlobalScope + Dispatchers.Unconfined + CoroutineExceptionHandler { _, _ -> }).broadcast(
        capacity = capacity,
        start = start,
        onCompletion = { cancelConsumed(it) }
    ) {
        // Forwards elements in order and suspends on send while the broadcast buffer is full; the
        // loop ends when the source closes. It runs in GlobalScope on the Unconfined dispatcher
        // with a handler that ignores exceptions. On completion, the cause is passed to
        // cancelConsumed on the source channel.
        for (element in this@broadcastFlow) send(element)
    }
