/*
 * Gives a string address as the decimal absolute value of its hashCode, rejecting a null string at
 * construction.
 */
package app.core;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class HashedAddress implements AddressProvider {
   @NonNull
   private final String rawAddress;


   public HashedAddress(@NonNull String notConvertAddress) {
      Intrinsics.checkNotNullParameter(notConvertAddress, "notConvertAddress");
      this.rawAddress = notConvertAddress;
   }

   @Override
   @NonNull
   public String getAddress() {
      // E.g. a hash of -42 yields "42"; Math.abs leaves Integer.MIN_VALUE negative, yielding
      // "-2147483648".
      return String.valueOf(Math.abs(this.rawAddress.hashCode()));
   }
}
