/*
 * Casts any object to ImageDecoder's header-decoded listener, throwing ClassCastException if it
 * does not implement it.
 */
package app.core;

import android.graphics.ImageDecoder;

public final class HeaderListenerCasts {
  public static ImageDecoder.OnHeaderDecodedListener asHeaderListener(Object owner) {
    return (ImageDecoder.OnHeaderDecodedListener) owner;
  }
}
