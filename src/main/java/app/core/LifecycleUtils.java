package app.core;

import androidx.lifecycle.Lifecycle;

public final class LifecycleUtils {
   /**
    * Passes straight through; a null owner throws NullPointerException.
    */
   @NonNull
   public static Lifecycle getLifecycle(LifecycleHolder owner) {
      return owner.getLifecycle();
   }
}
