package app.core;

public final class UnsignedShortUtils {
   @InlineOnly
   @SinceVersion(
      version = "1.5"
   )
   @UseExperimentalMarker(
      markerClass = {WasExperimental.class}
   )
   private static final char shortToChar(short value) {
      return (char)('\uffff' & value);
   }
}
