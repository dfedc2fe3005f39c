/*
 * LinearLayout that caps its measured width and height. Pixel bounds read from the
 * BoundedLinearLayout styled attributes are applied in onMeasure by shrinking the parent's measure
 * specs before normal LinearLayout measurement.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import raltetix.androidViewer.R;

public class BoundedLinearLayout extends LinearLayout {
   /**
    * Pixel caps; 0 means no cap on that axis, which is also what the one-argument constructor
    * sets.
    */
   private int boundedHeight;
   private int boundedWidth;

   public BoundedLinearLayout(Context context) {
      super(context);
      this.boundedWidth = 0;
      this.boundedHeight = 0;
   }

   public BoundedLinearLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout);

      try {
         // Index 1 of the styleable array holds the width bound (index 0 holds the height) and
         // defaults to 0 when absent. An UnsupportedOperationException also leaves the bound at 0.
         this.boundedWidth = array.getDimensionPixelSize(1, 0);
      } catch (UnsupportedOperationException e) {
         this.boundedWidth = 0;
         Log.d("BoundedLinearLayout", "mBoundedWidth" + e.getStackTrace()[0].getMethodName());
      }

      try {
         this.boundedHeight = array.getDimensionPixelSize(0, 0);
      } catch (UnsupportedOperationException e) {
         this.boundedHeight = 0;
         Log.d("BoundedLinearLayout", "mBoundedHeight" + e.getStackTrace()[0].getMethodName());
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int size = View.MeasureSpec.getSize(widthMeasureSpec);
      int bound = this.boundedWidth;
      // Only ever shrinks. With a 1080 px spec and a 600 px bound, the spec becomes 600 px in the
      // same mode; a 1200 px bound or a bound of 0 leaves it unchanged.
      if (bound > 0 && bound < size) {
         widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.boundedWidth, View.MeasureSpec.getMode(widthMeasureSpec));
      }

      size = View.MeasureSpec.getSize(heightMeasureSpec);
      bound = this.boundedHeight;
      if (bound > 0 && bound < size) {
         heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.boundedHeight, View.MeasureSpec.getMode(heightMeasureSpec));
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
