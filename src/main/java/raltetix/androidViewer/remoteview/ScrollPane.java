/*
 * Draws a strip of page-indicator dots, one per item, with the selected dot white and the rest
 * gray, placed symmetrically around the horizontal center. setItemSize sets the count and
 * setSelectItem the current dot; only setSelectItem calls invalidate. The view measures to the
 * display width and to a height of TabletUtil.dpToPx(19.5).
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import app.core.TabletUtil;

public class ScrollPane extends View {
    private Paint paint;
    /**
     * Dot spacing, passed through TabletUtil.dpToPx; every constructor sets it to 11.
     */
    private final int itemSize;

    private int selectedItem;
    private int itemCount;
    private int width;

    private final float dotRadius;
    private Context context;

    /**
     * Worked example with spacing 11 px and width 100 (center 50). For total 3, offsets 1, 0, -1
     * with adjustment 5-5=0 give x = 39, 50, 61. For total 2, offsets 1, 0 with adjustment 5 give
     * 44 and 55, around 49.5.
     */
    private int getDotX(int index, int total) {
        int spacing = TabletUtil.dpToPx(this.context, (float) this.itemSize);
        int centerX = getWidth() / 2;

        int adjustment = 0;
        int remainder = total % 2;
        int offset = (total / 2) - index;

        int baseX = centerX - offset * spacing;
        int extraSpacing = spacing / 2;

        if (remainder != 0) {
            adjustment = extraSpacing - 5;
        } else {
            adjustment = extraSpacing;
        }

        return baseX + adjustment;
    }

    private void init(Context ctx) {
        this.context = ctx;
        setBackgroundColor(0xFF0000);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Ignores the width spec and always uses the default display's width.
        this.width = wm.getDefaultDisplay().getWidth();
        int height = TabletUtil.dpToPx(this.context, 19.5F);
        setMeasuredDimension(this.width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < itemCount; i++) {
            if (i == selectedItem) {
                paint.setColor(0xFFFFFFFF);
            } else {
                paint.setColor(0xFF666666);
            }
            // The center y equals the radius, so each dot touches the top edge of the view.
            canvas.drawCircle(getDotX(i, itemCount), TabletUtil.dpToPx(this.context, 3.0F), TabletUtil.dpToPx(this.context, 3.0F), paint);
        }
    }

    /**
     * Changes only the count, with no invalidate; the new count shows on the next draw.
     */
    public void setItemSize(int size) {
        itemCount = size;
    }

    public void setSelectItem(int index) {
        selectedItem = index;
        invalidate();
    }

    public ScrollPane(Context context) {
        super(context);
        this.itemSize = 11;
        this.dotRadius = 3.0F;
        init(context);
    }

    public ScrollPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemSize = 11;
        this.dotRadius = 3.0F;
        init(context);
    }

    public ScrollPane(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.itemSize = 11;
        this.dotRadius = 3.0F;
        init(context);
    }
}
