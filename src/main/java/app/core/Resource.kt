/*
 * Each upstream value becomes Success; an upstream failure is emitted once as Error, and the flow
 * then completes instead of throwing.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** Result of a request as a flow item: its data, or the failure. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val exception: Throwable) : Resource<Nothing>()
}

fun <T> Flow<T>.toResourceFlow(): Flow<Resource<T>> =
    map<T, Resource<T>> { Resource.Success(it) }.catch { emit(Resource.Error(it)) }
