/*
 * A final class with no members; its private constructor blocks every instance.
 */
package app.core;

public final class EmptyHolder {
   private EmptyHolder() {
   }
}
