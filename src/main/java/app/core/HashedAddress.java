package app.core;

public final class HashedAddress implements AddressProvider {
   @NeverNull
   private final String rawAddress;


   public HashedAddress(@NeverNull String notConvertAddress) {
      Checks.requireNonNullParam(notConvertAddress, "notConvertAddress");
      this.rawAddress = notConvertAddress;
   }

   @Override
   @NeverNull
   public String getAddress() {
      // Math.abs(Integer.MIN_VALUE) stays negative, so the result can start with a minus sign.
      return String.valueOf(Math.abs(this.rawAddress.hashCode()));
   }
}
