/*
 * Custom-drawn subtitle bar that shows either text or a centered row of dots. When processTitle is
 * non-empty, onDraw writes it in a style chosen by type, plus an optional right-hand count.
 * Otherwise it draws itemCount dots, with the selectedItem dot dark. Measurement ignores the width
 * spec and uses the display width, with a fixed height for each type.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import raltetix.androidViewer.cn.R;

public class TitleBarSubCustom extends View {
   public static final int TYPE_SELECTABLE = 1;
   public static final int TYPE_TITLE = 0;
   private Bitmap backgroundBitmap;
   private Paint circlePaint;
   private Context context;
   private final float dotStrokeWidth = 3.0F;
   /**
    * Becomes true on the first setProcessCount call and stays true, enabling the right-hand count
    * text, which is centered 25 px from the right edge.
    */
   private boolean hasProcessCount = false;
   private final int itemSpacing = 11;
   private int itemCount;
   private String processCount = "";
   private String processTitle = "";
   private Paint settingPaint;
   private int screenWidth;
   private int selectedItem;
   private Paint textPaint;
   /**
    * TYPE_TITLE (0) or TYPE_SELECTABLE (1); it selects both the title style and the measured
    * height.
    */
   private int type = 0;

   public TitleBarSubCustom(Context context) {
      super(context);
      this.init(context);
   }

   public TitleBarSubCustom(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public TitleBarSubCustom(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init(context);
   }

   private int dpToPx(float dp) {
      // Rounds half up: 11 dp at density 2.75 gives 30.25 + 0.5 = 30.75, truncated to 30 px.
      return (int)(dp * this.getResources().getDisplayMetrics().density + 0.5F);
   }

   private void drawTitle(Canvas canvas) {
      int type = this.type;
      // Type 0 text is centered on x = 22 px in raw-pixel coordinates. Type 1 text is left-aligned
      // at 10 dp, 23 dp in the 14 dp setting paint. Other types draw no title.
      if (type != 0) {
         if (type == 1) {
            Paint paint = this.getSettingPaint();
            canvas.drawText(this.processTitle, (float)this.dpToPx(10.0F), (float)this.dpToPx(23.0F), paint);
         }
      } else {
         canvas.drawText(this.processTitle, 22.0F, 30.0F, this.textPaint);
      }

      if (this.hasProcessCount) {
         canvas.drawText(this.processCount, (float)(this.getWidth() - 25), 30.0F, this.textPaint);
      }

   }

   // Horizontal center of the dot at the given index, with the row centered in the view.
   private int getItemX(int index, int count) {
      // Example at width 1080 with a 33 px step (11 dp at density 3) and a count of 4: indices 0
      // to 3 give 490, 523, 556 and 589, centered near 540.
      int x = this.getWidth() / 2 - (count / 2 - index) * this.dpToPx(11.0F);
      return x + this.dpToPx(11.0F) / 2;
   }

   private void init(Context context) {
      this.context = context;
      this.setBackgroundResource(R.drawable.titlesubbar);
      this.circlePaint = new Paint();
      this.circlePaint.setAntiAlias(true);
      this.textPaint = new Paint();
      this.textPaint.setAntiAlias(true);
      this.textPaint.setFilterBitmap(true);
      this.textPaint.setColor(-1);
      this.textPaint.setTextSize(17.0F);
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      this.textPaint.setFakeBoldText(true);
      this.backgroundBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.titlesubbar);
   }

   private void computeMeasuredSize() {
      // Width comes from the default display rather than the measure spec; types other than 0 and
      // 1 keep the size set by super.onMeasure.
      Display display = ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay();
      int width = display.getWidth();
      this.screenWidth = width;
      int type = this.type;
      float heightDp;
      if (type != 0) {
         if (type != 1) {
            return;
         }
         heightDp = 35.0F;
      } else {
         // At density 3, 28.8 dp becomes 86 px and 35 dp becomes 105 px.
         heightDp = 28.8F;
      }
      this.setMeasuredDimension(width, this.dpToPx(heightDp));
   }

   private Paint getSettingPaint() {
      if (this.settingPaint == null) {
         this.settingPaint = new Paint();
         this.settingPaint.setAntiAlias(true);
         this.settingPaint.setFilterBitmap(true);
         this.settingPaint.setColor(-1);
         this.settingPaint.setTextSize((float)this.dpToPx(14.0F));
         this.settingPaint.setTextAlign(Paint.Align.LEFT);
         this.settingPaint.setFakeBoldText(true);
      }

      return this.settingPaint;
   }

   public int getProcessCount() {
      // Throws NumberFormatException unless processCount holds a decimal integer.
      return Integer.valueOf(this.processCount);
   }

   @Override
   public void onDraw(Canvas canvas) {
      if (this.processTitle.length() > 0) {
         this.drawTitle(canvas);
      } else {
         for(int index = 0; index < this.itemCount; ++index) {
            Paint paint;
            int color;
            // -16777216 is opaque black (0xFF000000) for the selected dot and -1 is opaque white
            // for the rest. A selectedItem outside 0 to itemCount-1 leaves all dots white.
            if (index == this.selectedItem) {
               paint = this.circlePaint;
               color = -16777216;
            } else {
               paint = this.circlePaint;
               color = -1;
            }

            paint.setColor(color);
            // Dots sit 15 dp from the top with a 3 dp radius; an itemCount of 0 draws nothing.
            canvas.drawCircle((float)this.getItemX(index, this.itemCount), (float)this.dpToPx(15.0F), (float)this.dpToPx(3.0F), this.circlePaint);
         }
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.computeMeasuredSize();
   }

   /**
    * setItemSize, setProcessTitle and setType do not invalidate the view, so their effect appears
    * on the next redraw or layout pass.
    */
   public void setItemSize(int itemCount) {
      this.itemCount = itemCount;
   }

   public void setProcessCount(String processCount) {
      this.hasProcessCount = true;
      this.processCount = processCount;
      this.invalidate();
   }

   public void setProcessTitle(String processTitle) {
      this.processTitle = processTitle;
   }

   public void setSelectItem(int selectedItem) {
      this.selectedItem = selectedItem;
      this.invalidate();
   }

   public void setType(int type) {
      this.type = type;
   }
}
