/*
 * Static shortcut that returns a LifecycleOwner's Lifecycle by calling its getLifecycle.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

public final class LifecycleUtils {
   @NonNull
   public static Lifecycle getLifecycle(LifecycleOwner owner) {
      return owner.getLifecycle();
   }
}
