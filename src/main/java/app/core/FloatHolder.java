/*
 * Mutable container for one float value, which starts at 0.0 unless the constructor supplies one.
 */
package app.core;

public final class FloatHolder {
   private float value = 0.0F;

   public FloatHolder() {
   }

   public FloatHolder(float value) {
      setValue(value);
   }

   public float getValue() {
      return this.value;
   }

   public void setValue(float value) {
      this.value = value;
   }
}
