package app.core;

import kotlin.OptIn;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.internal.InlineOnly;

public final class UnsignedShortUtils {
   @InlineOnly
   @SinceKotlin(
      version = "1.5"
   )
   @OptIn(
      markerClass = {WasExperimental.class}
   )
   private static final char shortToChar(short value) {
      return (char)('\uffff' & value);
   }
}
