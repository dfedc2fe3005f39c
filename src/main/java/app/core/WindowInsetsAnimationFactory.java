/*
 * Static wrapper that constructs a WindowInsetsAnimation from a type mask, an interpolator and a
 * duration in milliseconds. The platform class requires API 30.
 */
package app.core;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class WindowInsetsAnimationFactory {
   public static WindowInsetsAnimation factory(
           int typeMask,
           Interpolator interpolator,
           long durationMillis
   ) {
      return new WindowInsetsAnimation(
              typeMask,
              interpolator,
              durationMillis
      );
   }
}
