package app.core

import kotlinx.coroutines.flow.Flow

/**
 * Collects given flow into [destination]
 */
public suspend fun <T, C : MutableCollection<in T>> Flow<T>.toCollection(destination: C): C {
    // The caller's destination itself is returned. Existing elements are kept, and new ones are
    // added in emission order.
    collect { value ->
        destination.add(value)
    }
    return destination
}


/**
 * Collects given flow and returns it as a [List]
 */
public suspend fun <T> Flow<T>.toList(destination: MutableList<T> = ArrayList()): List<T> =
    toCollection(destination)


/**
 * Collects given flow into a [destination]
 */
public suspend fun <T> Flow<T>.toSet(destination: MutableSet<T> = LinkedHashSet()): Set<T> =
    toCollection(destination)
