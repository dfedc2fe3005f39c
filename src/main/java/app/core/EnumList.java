/*
 * Marks a list whose elements are constants of one enum type; it declares nothing beyond List.
 */
package app.core;

import kotlin.ExperimentalStdlibApi;
import java.util.List;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMappedMarker;

@SinceKotlin(version = "1.8")
@ExperimentalStdlibApi
public interface EnumList<E extends Enum<E>> extends List<E>, KMappedMarker {
}
