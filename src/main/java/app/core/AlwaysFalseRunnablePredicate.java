/*
 * Supplies one shared Kotlin one-argument function that returns false for any Runnable.
 * StandardTestDispatcher passes INSTANCE when it registers events with its scheduler.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AlwaysFalseRunnablePredicate extends Lambda<Boolean> implements Function1<Runnable, Boolean> {
   public static final AlwaysFalseRunnablePredicate INSTANCE = new AlwaysFalseRunnablePredicate();

   AlwaysFalseRunnablePredicate() {
      super(1);
   }

   @Override
   @NonNull
   public final Boolean invoke(@NonNull Runnable it) {
      return Boolean.valueOf(false);
   }
}
