/*
 * A sub-title bar that draws itself. It paints either a text title, with an optional count at the
 * right edge, or, when the title is empty, a row of indicator dots with the selected one in black.
 * Callers set the type, title, item count and selected index. onMeasure sizes the view to the full
 * display width and to a height chosen by type. setProcessCount and setSelectItem redraw at once,
 * while setType, setProcessTitle and setItemSize only show on the next measure or draw.
 */
package raltetix.androidViewer5x.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import raltetix.androidViewer.cn.R;

public class TitleBarSubCustom extends View {
    public static final int TYPE_PROCESS_TITLE = 0;
    public static final int TYPE_PROCESS_COUNT = 1;

    private int itemCount;
    private int selectedItem;
    private int type;

    private Context context;
    private Bitmap background;
    private Paint circlePaint;
    private Paint settingPaint;
    private Paint titlePaint;
    private int screenWidth;

    private String processTitle;
    private String processCount;
    private boolean showCount;

    /**
     * Both values are in dp and go through dpToPx before use.
     */
    private final int circleSpacing = 11;
    private final float circleRadius = 3;

    /**
     * Rounds half up to whole pixels: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    private void drawTitle(Canvas canvas) {
        switch (this.type) {
            case TYPE_PROCESS_TITLE:
                // titlePaint is centre-aligned and the coordinates are raw pixels, so x = 22 is
                // the centre of the text, not its left edge.
                canvas.drawText(processTitle, 22, 30, titlePaint);
                break;

            case TYPE_PROCESS_COUNT:
                // The count type draws left-aligned text placed in dp.
                canvas.drawText(processTitle, dpToPx(10), dpToPx(23), getSettingPaint());
                break;
        }
        if (showCount) {
            // The count is centred 25 px in from the right edge, whichever type is set.
            canvas.drawText(processCount, getWidth() - 25, 30, titlePaint);
        }
    }
    
    /**
     * @param index item의 인덱스 
     * @param total item 전체의 갯수
     */
    private int getCircleX(int index, int total) {
        // Each dot is placed relative to the middle slot total/2 and shifted half a spacing right.
        // For width 300, total 3 and 22 px spacing, the middle slot is 1, so index 0 lands at 150
        // - 22 + 11 = 139, index 1 at 161 and index 2 at 183.
        int selectedPosition = total / 2;

        int centerPosition = getWidth() / 2;
        int offset = total % 2;
        int targetPositon = selectedPosition - index;
        centerPosition -= dpToPx(circleSpacing) * targetPositon; // 현재 뷰 크기에서의 중앙값
        centerPosition += (dpToPx(circleSpacing) / 2);

        return centerPosition;
    }
    
    private void initView(Context context) {
    	// These start as empty strings rather than null, so onDraw's length check and drawText
    	// work before any setter is called.
    	processTitle = "";
    	processCount = "";
    	showCount = false;
    	type = TYPE_PROCESS_TITLE;
    	
        this.context = context;
        this.setBackgroundResource(R.drawable.titlesubbar);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setFilterBitmap(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(17);
        titlePaint.setTextAlign(Align.CENTER);
        titlePaint.setFakeBoldText(true);
        // Decoded from the same drawable that is set as the view background.
        background = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.titlesubbar);
    }
    public TitleBarSubCustom(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarSubCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarSubCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Built on first use by the count type and reused after that.
     */
    private Paint getSettingPaint() {
        if (settingPaint == null) {
            settingPaint = new Paint();
            settingPaint.setAntiAlias(true);
            settingPaint.setFilterBitmap(true);
            settingPaint.setColor(Color.WHITE);
            settingPaint.setTextSize(dpToPx(14));
            settingPaint.setTextAlign(Align.LEFT);
            settingPaint.setFakeBoldText(true);
        }

        return settingPaint;
    }

    public int getProcessCount() {
        // Throws NumberFormatException while processCount is still empty or is not a whole number.
        return Integer.valueOf(processCount);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A non-empty title switches the view from dots to text. Dots are drawn centred 15 dp from
        // the top.
        if (processTitle.length() > 0) {
            drawTitle(canvas);
        } else {
            for (int i = 0; i < itemCount; i++) {
                if (i == selectedItem) {
                    circlePaint.setColor(Color.BLACK);
                } else {
                    circlePaint.setColor(Color.WHITE);
                }
                canvas.drawCircle(getCircleX(i, itemCount), dpToPx(15), dpToPx(circleRadius), circlePaint);
            }
        }
    }

    private void updateMeasuredSize() {
        // The width comes from the whole default display, not from the measure spec, so the bar
        // spans the screen even inside a narrower parent.
        screenWidth = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // Any other type value keeps the size set by super.onMeasure.
        switch (type) {
        case TYPE_PROCESS_TITLE:
        	this.setMeasuredDimension(screenWidth, dpToPx(28.8f));
            break;

        case TYPE_PROCESS_COUNT:
        	this.setMeasuredDimension(screenWidth, dpToPx(35));
            break;

            
        }
    }

    /**
     * 크기 설정 함수
     */
    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        // super.onMeasure runs first, so a measured size exists even when the switch below matches
        // no type.
        super.onMeasure(wMeasureSpec, hMeasureSpec);
        updateMeasuredSize();
    }

    public void setItemSize(int value) {
        this.itemCount = value;
    }

    public void setProcessCount(String countStr) {
        // Once a count is set, showCount stays on, because no method turns it off again.
        showCount = true;
        processCount = countStr;
        this.invalidate();
    }

    public void setProcessTitle(String title) {
        processTitle = title;
    }

    public void setSelectItem(int index) {
        this.selectedItem = index;
        this.invalidate();
    }

    public void setType(int type) {
        this.type = type;
    }
}
