/*
 * Maps animation progress to output by linear interpolation over a table of samples spread evenly
 * across 0 to 1. The table needs at least two entries.
 */
package app.core;

import android.view.animation.Interpolator;

abstract class LookupInterpolator implements Interpolator {
   private final float[] values;
   private final float step;

   protected LookupInterpolator(float[] values) {
      this.values = values;
      // Spacing between samples in input units; five samples give 0.25.
      this.step = 1.0F / (float)(values.length - 1);
   }

   // Linear interpolation between evenly spaced table values.
   @Override
   public float getInterpolation(float input) {
      if (input >= 1.0F) {
         return 1.0F;
      } else if (input <= 0.0F) {
         return 0.0F;
      } else {
         float[] table = this.values;
         // Example: five samples and input 0.6 give index min(2, 3) = 2 and fraction (0.6 - 0.5) /
         // 0.25 = 0.4 toward values[3]. The min keeps index + 1 in range.
         int index = Math.min((int)((float)(table.length - 1) * input), table.length - 2);
         float step = this.step;
         float start = table[index];
         return start + (input - (float)index * step) / step * (table[index + 1] - start);
      }
   }
}
