/*
 * Wraps a byte stream so that data is Base64-decoded as it is read or Base64-encoded as it is
 * written, using the Base64 variant supplied. Each helper null-checks both arguments and throws
 * before any wrapper is built.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;

class Base64Kt {
   public Base64Kt() {
   }

   @SinceKotlin(
      version = "1.8"
   )
   @ExperimentalEncodingApi
   @NonNull
   public static final InputStream decodingInputStream(@NonNull InputStream stream, @NonNull Base64 base64) {
      // The stream is reported as "<this>" because it is the receiver of a Kotlin extension
      // function.
      Intrinsics.checkNotNullParameter(stream, "<this>");
      Intrinsics.checkNotNullParameter(base64, "base64");
      return new Base64InputStream(stream, base64);
   }

   @SinceKotlin(
      version = "1.8"
   )
   @ExperimentalEncodingApi
   @NonNull
   public static final OutputStream encodingOutputStream(@NonNull OutputStream stream, @NonNull Base64 base64) {
      Intrinsics.checkNotNullParameter(stream, "<this>");
      Intrinsics.checkNotNullParameter(base64, "base64");
      return new Base64OutputStream(stream, base64);
   }
}
