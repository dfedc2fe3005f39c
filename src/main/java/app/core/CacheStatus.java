/*
 * Enumerates four cache result kinds, with no fields or behavior.
 */
package app.core;

public enum CacheStatus {

    CACHE_MODULE_RESPONSE,

    CACHE_HIT,

    CACHE_MISS,

    VALIDATED,
}
