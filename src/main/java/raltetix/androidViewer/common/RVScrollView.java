/*
 * ScrollView that tells a Handler when scrolling arrives at the bottom. It piggybacks on each draw
 * pass, comparing the visible rectangle against the one saved from the previous pass.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class RVScrollView extends ScrollView {
   Handler handler = null;
   /**
    * Visible rectangle from the previous draw. It is created on the first draw, which only records
    * it.
    */
   Rect lastVisibleRect;

   // Sends message 1 to the handler once the visible bottom reaches the end of the child.
   private void checkScrollEnd() {
      Rect rect = this.lastVisibleRect;
      if (rect == null) {
         this.getLocalVisibleRect(this.lastVisibleRect = new Rect());
      } else {
         int previousBottom = rect.bottom;
         this.getLocalVisibleRect(rect);
         int measuredHeight = this.getMeasuredHeight();
         View child = this.getChildAt(0);
         // A zero previous bottom or an unmeasured view skips the check. Requiring the bottom to
         // change makes the message fire once per arrival: with a 2000 px child, it is sent on the
         // draw where the bottom moves to 2000, not on later redraws there.
         if (previousBottom > 0 && measuredHeight > 0) {
            int bottom = this.lastVisibleRect.bottom;
            if (previousBottom != bottom && bottom == child.getMeasuredHeight()) {
               Handler target = this.handler;
               if (target != null) {
                  target.sendEmptyMessage(1);
               }
            }
         }
      }

   }

   public RVScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.checkScrollEnd();
   }

   public void setHandler(Handler handler) {
      this.handler = handler;
   }
}
