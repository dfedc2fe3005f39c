package app.core;

import java.util.List;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Adds no members; elements are limited to constants of one enum type E.
 */
@SinceKotlin(version = "1.8")
@ExperimentalApi
public interface EnumList<E extends Enum<E>> extends List<E>, KMappedMarker {
}
