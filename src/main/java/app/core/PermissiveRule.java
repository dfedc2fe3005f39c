/*
 * An attribute rule base whose allows always returns true and whose check does nothing and never
 * throws, so every request and response passes.
 */
package app.core;

@ThreadingContract(
   threading = ThreadingMode.IMMUTABLE
)
public abstract class PermissiveRule implements AttributeRule {
   @Override
   public boolean allows(RequestContext request, ResponseContext response) {
      return true;
   }

   @Override
   public void check(RequestContext request, ResponseContext response) throws ProtocolException2 {
   }
}
