/*
 * Builds and runs a menu pane of six image buttons laid out in two rows of three, centred across
 * the display's width. Each button opens an info activity or sends a numbered system command
 * through the hosting ScreenCanvasActivity, and each such action first hides the pane. Button
 * positions come from the display width, a scaled icon width and density-converted gaps, and they
 * are recomputed whenever a measure pass sees a new display size. Several helpers lay out the same
 * grid, differing only in whether old children are cleared first and in which listener set (the
 * plain one or the Alt one) they attach. The host must pass in the ScreenCanvasSingle before any
 * process or system info action runs, since those actions call it.
 */
package raltetix.AndroidViewer.Remoteview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import raltetix.AndroidViewer.Common.MenuButton;
import raltetix.AndroidViewer.Common.PivotAnimation;
import raltetix.AndroidViewer.cn.R;

import unnamed.AppState;

public class RemoteToolPane extends RelativeLayout {
    private Bitmap bitmap;
    private float posX;
    private float posY;
    private int lastDisplayWidth;
    private int lastDisplayHeight;
    /**
     * Used directly as the pixel step between dot centres in circleX; it is never passed through
     * toPixels.
     */
    private final int spacingDp = 12;
    private final int circleCount = 5;
    /**
     * circleY and circleRadius are likewise raw pixel values in view coordinates, so the dots keep
     * the same pixel size and height on every screen density.
     */
    private final int circleY = 130;
    /**
     * As an ARGB int, -1 has every bit set, which is opaque white; this colour marks the one lit
     * dot in each row.
     */
    private final int activeColor = -1;
    /**
     * Opaque grey with full alpha, used for every dot except the lit one.
     */
    private final int inactiveColor = 0xFF666666;
    private final float circleRadius = 2.5F;
    private final int defaultWidth = 80;
    private final int defaultHeight = 50;
    Context context;
    private int displayWidth;
    private int displayHeight;
    private int canvasWidth;
    /**
     * Only set through setScreenCanvas; runProcessInfo and runSystemInfo call it directly, so it
     * must be set before either runs.
     */
    ScreenCanvasSingle screenCanvas;
    private int halfWidth;
    private Paint paint;
    private Button connectInfoButton;
    private ScrollPane scrollPane;

    public RemoteToolPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context is cast to ScreenCanvasActivity, so this view can only be inflated inside
        // that activity; any other context throws ClassCastException here.
        displayWidth = ((ScreenCanvasActivity) context).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((ScreenCanvasActivity) context).getWindowManager().getDefaultDisplay().getHeight();
        // Four display widths, matching the offsets up to displayWidth * 4 that the dot-drawing
        // methods use for later screen-width slices.
        canvasWidth = displayWidth * 4;
        halfWidth = displayWidth / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        // displayWidth must be set before this call, because addButtons centres the button grid
        // from it.
        addButtons();
        // A listener set here runs before onTouchEvent; if it reports the event as handled,
        // onTouchEvent is not called for that event.
        setOnTouchListener(new TouchListener(this));
    }

    private static int contextToPixels(Context context, int dipValue)
    {
        // Rounds only when density differs from 1.0; at density 1.0, dip + 0.5 would truncate back
        // to dip anyway, so both paths give the same result for non-negative input. Example:
        // density 2.0 and 17 dip give (int)(0.5 + 34.0) = 34.
        float density = context.getResources().getDisplayMetrics().density;
        if (density != 1.0F)
            dipValue = (int)(0.5D + density * dipValue);
        
        return dipValue;
    }

    private static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    private int toPixels(int dipValue)
    {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast so positive values round to nearest. Example: density 1.5
        // gives 11 to 17 (16.5 + 0.5), 17 to 26 and 37 to 56.
        return (int)(density * dipValue + 0.5F);
    }

    private int getIconWidth()
    {
        // The icon is decoded again on each call, and only its width is read; every layout method
        // uses this width as the size of one grid column.
        Bitmap decodeStream = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.mbutton_mouse1));
        float inSampleSize = AppState.imageScale;
        // The product is truncated, not rounded. Example: a 64 px wide icon with a scale of 1.5
        // gives 96, and a 63 px icon gives 94 (from 94.5).
        return (int)(decodeStream.getWidth() * inSampleSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Both last-size fields start at zero, so the first measure pass on a display with
        // non-zero size rebuilds the buttons, replacing the set the constructor added with the
        // Alt-listener set.
        if ( lastDisplayWidth != display.getWidth() || lastDisplayHeight != display.getHeight() ){
            rebuildButtons();
        }
        // Stored after the comparison, so the next pass compares against this size and rebuilds
        // only when the display size changes again, for example on rotation.
        lastDisplayWidth = display.getWidth();
        lastDisplayHeight = display.getHeight();
    }

    private void updateDisplaySize()
    {
        displayWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        displayHeight = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // Clears every child and adds none back, so the pane has no buttons until a layout method
        // runs again.
        removeAllViews();
    }

    private void rebuildButtons()
    {
        // "window" is the string value of Context.WINDOW_SERVICE, so this reads the same display
        // as updateDisplaySize does.
        displayWidth = ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getWidth();
        displayHeight = ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getHeight();
        // Clearing first keeps exactly six children; without it, each size change would stack a
        // new grid on top of the old one.
        removeAllViews();
        int topMargin = toPixels(11);
        int costMouseWidth = getIconWidth();
        int verticalGap = toPixels(37);
        int spaceBetween = toPixels(17);
        // left margin that centres three columns
        int horizontal = (displayWidth - costMouseWidth * 3 - spaceBetween * 2) / 2;
        // Row 1 button 1
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With no RelativeLayout rules, each child sits at the top-left corner, so the left and
        // top margins act as absolute x and y; the right margin 1 and bottom margin 25 are the
        // same for every button.
        p1.setMargins(horizontal, topMargin, 1, 25);

        connectInfoButton = new MenuButton(context);
        // This method attaches the Alt listener classes, while addButtons and rebuildLayout attach
        // the plain ones, so which set is live depends on which method ran last.
        connectInfoButton.setOnClickListener(new AltConnectInfoClickListener(this));
        connectInfoButton.setBackgroundResource(R.drawable.mbutton_cinfo);
        connectInfoButton.setLayoutParams(p1);
        addView(connectInfoButton);
        // Row 1 button 2
        int row1c2x = horizontal + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(row1c2x, topMargin, 1, 25);

        Button button2 = new MenuButton(context);
        button2.setBackgroundResource(R.drawable.mbutton_pinfo);
        button2.setLayoutParams(p2);
        button2.setOnClickListener(new AltProcessInfoClickListener(this));
        addView(button2);
        // Row 1 button 3
        int row1c3x = row1c2x + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p3.setMargins(row1c3x, topMargin, 1, 25);

        Button button3 = new MenuButton(context);
        button3.setBackgroundResource(R.drawable.mbutton_sinfo);
        button3.setLayoutParams(p3);
        button3.setOnClickListener(new AltSystemInfoClickListener(this));
        addView(button3);
        // Row 2 button 1
        int row2Y = topMargin + verticalGap;
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p4.setMargins(horizontal, row2Y, 1, 25);

        Button button4 = new MenuButton(context);
        button4.setBackgroundResource(R.drawable.mbutton_logoff);
        button4.setLayoutParams(p4);
        button4.setOnClickListener(new AltLogoffClickListener(this));
        addView(button4);
        // Row 2 button 2
        int row2c2x = horizontal + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p5.setMargins(row2c2x, row2Y, 1, 25);

        Button button5 = new MenuButton(context);
        button5.setBackgroundResource(R.drawable.mbutton_srestart);
        button5.setLayoutParams(p5);
        button5.setOnClickListener(new AltRestartClickListener(this));
        addView(button5);
        // Row 2 button 3
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p6.setMargins(row2c2x + (spaceBetween + costMouseWidth), row2Y, 1, 25);

        Button button6 = new MenuButton(context);
        button6.setBackgroundResource(R.drawable.mbutton_sclose);
        button6.setLayoutParams(p6);
        button6.setOnClickListener(new AltSystemCloseClickListener(this));
        addView(button6);
    }

    private void rebuildLayout(Context ctx)
    {
        context = ctx;
        // Repeats the constructor's setup with a new context, so the same ScreenCanvasActivity
        // cast precondition applies.
        displayWidth = ((ScreenCanvasActivity) ctx).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((ScreenCanvasActivity) ctx).getWindowManager().getDefaultDisplay().getHeight();
        canvasWidth = displayWidth * 4;
        halfWidth = displayWidth / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        int topMargin = toPixels(11);
        int iconWidth = getIconWidth();
        int verticalGap = toPixels(37);
        int padding = toPixels(17);
        // Same centring formula as the constructor path; only the gap variable is named padding
        // here.
        int horizontal = (displayWidth - iconWidth * 3 - padding * 2) / 2;
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.setMargins(horizontal, topMargin, 1, 25);
        connectInfoButton = new MenuButton(context);
        connectInfoButton.setOnClickListener(new ConnectInfoClickListener(this));
        connectInfoButton.setBackgroundResource(R.drawable.mbutton_cinfo);
        connectInfoButton.setLayoutParams(p1);
        addView(connectInfoButton);
        int row1c2x = horizontal + padding + iconWidth;
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(row1c2x, topMargin, 1, 25);
        Button button2 = new MenuButton(context);
        button2.setBackgroundResource(R.drawable.mbutton_pinfo);
        button2.setLayoutParams(p2);
        button2.setOnClickListener(new ProcessInfoClickListener(this));
        addView(button2);
        int row1c3x = row1c2x + padding + iconWidth;
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p3.setMargins(row1c3x, topMargin, 1, 25);
        Button button3 = new MenuButton(context);
        button3.setBackgroundResource(R.drawable.mbutton_sinfo);
        button3.setLayoutParams(p3);
        button3.setOnClickListener(new SystemInfoClickListener(this));
        addView(button3);
        int row2Y = topMargin + verticalGap;
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p4.setMargins(horizontal, row2Y, 1, 25);
        Button button4 = new MenuButton(context);
        button4.setBackgroundResource(R.drawable.mbutton_logoff);
        button4.setLayoutParams(p4);
        button4.setOnClickListener(new LogoffClickListener(this));
        addView(button4);
        int row2c2x = horizontal + padding + iconWidth;
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p5.setMargins(row2c2x, row2Y, 1, 25);
        Button button5 = new MenuButton(context);
        button5.setBackgroundResource(R.drawable.mbutton_srestart);
        button5.setLayoutParams(p5);
        button5.setOnClickListener(new RestartClickListener(this));
        addView(button5);
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p6.setMargins(row2c2x + padding + iconWidth, row2Y, 1, 25);
        Button button6 = new MenuButton(context);
        button6.setBackgroundResource(R.drawable.mbutton_sclose);
        button6.setLayoutParams(p6);
        button6.setOnClickListener(new SystemCloseClickListener(this));
        addView(button6);
        // Sets a new TouchListener, replacing whichever listener was set before.
        setOnTouchListener(new TouchListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {}

    /**
     * Draws five rows of five dots, one per screen-width slice (offsets 0 to 4 display widths). In
     * the row at offset k * displayWidth, only dot k is white, so each slice shows which position
     * it holds.
     */
    private void drawAllCircles(Canvas canvas)
    {
        int xOffset = displayWidth * 0;
        for(int i = 0; i < circleCount; i++){
            if ( i == 0 ){
                // paint is shared and its colour is reset before every dot, so no colour carries
                // over from the previous dot.
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset), circleY, circleRadius, paint);
        }

        int xOffset1 = displayWidth * 1;
        for(int i = 0; i < circleCount; i++){
            if ( i == 1 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset1), circleY, circleRadius, paint);
        }

        int xOffset2 = displayWidth * 2;
        for(int i = 0; i < circleCount; i++){
            if ( i == 2 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset2), circleY, circleRadius, paint);
        }

        int xOffset3 = displayWidth * 3;
        for(int i = 0; i < circleCount; i++){
            if ( i == 3 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset3), circleY, circleRadius, paint);
        }

        int xOffset4 = displayWidth * 4;
        for(int i = 0; i < circleCount; i++){
            if ( i == 4 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset4), circleY, circleRadius, paint);
        }
    }

    private void drawFirstCircle(Canvas canvas)
    {
        // Draws only the first slice's row, with dot 0 lit; each of the next four methods draws
        // one later slice, with the dot at its own index lit.
        int xOffset = displayWidth * 0;
        for(int i = 0; i < circleCount; i++){
            if ( i == 0 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset), circleY, circleRadius, paint);
        }
    }

    private void drawSecondCircle(Canvas canvas)
    {
        // Slice one: offset of one display width, dot 1 lit.
        int xOffset = displayWidth * 1;
        for(int i = 0; i < circleCount; i++){
            if ( i == 1 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset), circleY, circleRadius, paint);
        }
    }

    private void drawThirdCircle(Canvas canvas)
    {
        // Slice two: offset of two display widths, dot 2 lit.
        int xOffset = displayWidth * 2;
        for(int i = 0; i < circleCount; i++){
            if ( i == 2 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset), circleY, circleRadius, paint);
        }
    }

    private void drawFourthCircle(Canvas canvas)
    {
        // Slice three: offset of three display widths, dot 3 lit.
        int xOffset = displayWidth * 3;
        for(int i = 0; i < circleCount; i++){
            if ( i == 3 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset), circleY, circleRadius, paint);
        }
    }

    private void drawFifthCircle(Canvas canvas)
    {
        // Slice four: offset of four display widths, which equals canvasWidth, with dot 4 lit.
        int xOffset = displayWidth * 4;
        for(int i = 0; i < circleCount; i++){
            if ( i == 4 ){
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(circleX(i, xOffset), circleY, circleRadius, paint);
        }
    }

    // x of the dot at index i, centred on the view and shifted by the page offset
    private int circleX(int i, int xOffset)
    {
        // Integer arithmetic throughout: (circleCount - 1) / 2 is 2 and spacingDp / 2 is 6.
        // Example: a 480 px wide view with offset 0 gives dot 0 at 240 - 24 + 6 - 5 = 217 and dot
        // 4 at 240 + 24 + 1 = 265, so the dots sit 12 px apart and just right of the centre.
        return (getWidth() / 2) - (((circleCount - 1) / 2) - i) * spacingDp + (spacingDp / 2) - 5 + xOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so any touch that reaches this method is consumed and
        // never passes to views behind the pane.
        return true;
    }

    public final void setScreenCanvas(ScreenCanvasSingle screenCanvasSingle)
    {
        // Replaces any earlier reference; the process and system info actions use whatever is set
        // when they run.
        screenCanvas = screenCanvasSingle;
    }

    private void attachTouchListener()
    {
        // Same as the constructor's last step; a new TouchListener replaces the old one.
        setOnTouchListener(new TouchListener(this));
    }

    @Override
    protected void onWindowVisibilityChanged (int visibility){
        // Only passes the call to the superclass and adds no behaviour.
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Adds the six-button grid with the plain listener set, without clearing existing children;
     * the constructor calls it once, when the pane is empty.
     */
    private void addButtons()
    {
        // First row buttons
        int topMargin = toPixels(11);
        int costMouseWidth = getIconWidth();
        int verticalGap = toPixels(37);
        int spaceBetween = toPixels(17);
        // Same value as the other layout methods; the extra parentheses do not change the result.
        int horizontal = ((displayWidth - costMouseWidth * 3) - spaceBetween * 2) / 2;
        // Column 1
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.setMargins(horizontal, topMargin, 1, 25);

        connectInfoButton = new MenuButton(context);
        connectInfoButton.setOnClickListener(new ConnectInfoClickListener(this));
        connectInfoButton.setBackgroundResource(R.drawable.mbutton_cinfo);
        connectInfoButton.setLayoutParams(p1);
        addView(connectInfoButton);

        // Column 2
        int row1c2x = horizontal + spaceBetween + costMouseWidth;
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(row1c2x, topMargin, 1, 25);

        Button button2 = new MenuButton(context);
        button2.setBackgroundResource(R.drawable.mbutton_pinfo);
        button2.setLayoutParams(p2);
        button2.setOnClickListener(new ProcessInfoClickListener(this));
        addView(button2);

        // Column 3
        int row1c3x = row1c2x + spaceBetween + costMouseWidth;
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p3.setMargins(row1c3x, topMargin, 1, 25);

        Button button3 = new MenuButton(context);
        button3.setBackgroundResource(R.drawable.mbutton_sinfo);
        button3.setLayoutParams(p3);
        button3.setOnClickListener(new SystemInfoClickListener(this));
        addView(button3);

        // Row 2 buttons
        int row2y = topMargin + verticalGap;
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p4.setMargins(horizontal, row2y, 1, 25);

        Button button4 = new MenuButton(context);
        button4.setBackgroundResource(R.drawable.mbutton_logoff);
        button4.setLayoutParams(p4);
        button4.setOnClickListener(new LogoffClickListener(this));
        addView(button4);

        // Row 2 column 2
        int row2c2x = horizontal + spaceBetween + costMouseWidth;
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p5.setMargins(row2c2x, row2y, 1, 25);

        Button button5 = new MenuButton(context);
        button5.setBackgroundResource(R.drawable.mbutton_srestart);
        button5.setLayoutParams(p5);
        button5.setOnClickListener(new RestartClickListener(this));
        addView(button5);

        // Row 2 column 3
        int row2c3x = row2c2x + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p6.setMargins(row2c3x, row2y, 1, 25);

        Button button6 = new MenuButton(context);
        button6.setBackgroundResource(R.drawable.mbutton_sclose);
        button6.setLayoutParams(p6);
        button6.setOnClickListener(new SystemCloseClickListener(this));
        addView(button6);
    }

    /**
     * Gives the same positions and listeners as addButtons; only the order of the terms in each
     * sum differs.
     */
    private void addDefaultButtons()
    {
        int topMargin = toPixels(11);
        int costMouseWidth = getIconWidth();
        int verticalGap = toPixels(37);
        int spaceBetween = toPixels(17);
        int horizontal = (displayWidth - costMouseWidth * 3 - spaceBetween * 2) / 2;
        // Row 1 column 1
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.setMargins(horizontal, topMargin, 1, 25);

        connectInfoButton = new MenuButton(context);
        connectInfoButton.setOnClickListener(new ConnectInfoClickListener(this));
        connectInfoButton.setBackgroundResource(R.drawable.mbutton_cinfo);
        connectInfoButton.setLayoutParams(p1);
        addView(connectInfoButton);

        // Row 1 column 2
        int row1c2x = costMouseWidth + spaceBetween + horizontal;
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(row1c2x, topMargin, 1, 25);

        Button button2 = new MenuButton(context);
        button2.setBackgroundResource(R.drawable.mbutton_pinfo);
        button2.setLayoutParams(p2);
        button2.setOnClickListener(new ProcessInfoClickListener(this));
        addView(button2);

        // Row 1 column 3
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p3.setMargins(row1c2x + (costMouseWidth + spaceBetween), topMargin, 1, 25);

        Button button3 = new MenuButton(context);
        button3.setBackgroundResource(R.drawable.mbutton_sinfo);
        button3.setLayoutParams(p3);
        button3.setOnClickListener(new SystemInfoClickListener(this));
        addView(button3);

        // Row 2 column 1
        int row2y = topMargin + verticalGap;
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p4.setMargins(horizontal, row2y, 1, 25);

        Button button4 = new MenuButton(context);
        button4.setBackgroundResource(R.drawable.mbutton_logoff);
        button4.setLayoutParams(p4);
        button4.setOnClickListener(new LogoffClickListener(this));
        addView(button4);

        // Row 2 column 2
        int row2c2x = costMouseWidth + spaceBetween + horizontal;
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p5.setMargins(row2c2x, row2y, 1, 25);

        Button button5 = new MenuButton(context);
        button5.setBackgroundResource(R.drawable.mbutton_srestart);
        button5.setLayoutParams(p5);
        button5.setOnClickListener(new RestartClickListener(this));
        addView(button5);

        // Row 2 column 3
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p6.setMargins(costMouseWidth + spaceBetween + row2c2x, row2y, 1, 25);

        Button button6 = new MenuButton(context);
        button6.setBackgroundResource(R.drawable.mbutton_sclose);
        button6.setLayoutParams(p6);
        button6.setOnClickListener(new SystemCloseClickListener(this));
        addView(button6);
    }

    /**
     * Same grid and Alt listeners as rebuildButtons, but it neither refreshes the display size nor
     * clears existing children first.
     */
    private void addAlternateButtons()
    {
        // Row 1: buttons 1, 2, 3
        int topMargin = toPixels(11);
        int costMouseWidth = getIconWidth();
        int verticalGap = toPixels(37);
        int spaceBetween = toPixels(17);
        int horizontal = (displayWidth - costMouseWidth * 3 - spaceBetween * 2) / 2;
        // Button 1 row 1
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.setMargins(horizontal, topMargin, 1, 25);

        connectInfoButton = new MenuButton(context);
        connectInfoButton.setOnClickListener(new AltConnectInfoClickListener(this));
        connectInfoButton.setBackgroundResource(R.drawable.mbutton_cinfo);
        connectInfoButton.setLayoutParams(p1);
        addView(connectInfoButton);
        // Button 2 row 1
        int row1c2x = horizontal + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(row1c2x, topMargin, 1, 25);

        Button button2 = new MenuButton(context);
        button2.setBackgroundResource(R.drawable.mbutton_pinfo);
        button2.setLayoutParams(p2);
        button2.setOnClickListener(new AltProcessInfoClickListener(this));
        addView(button2);
        // Button 3 row 1
        int row1c3x = row1c2x + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p3.setMargins(row1c3x, topMargin, 1, 25);

        Button button3 = new MenuButton(context);
        button3.setBackgroundResource(R.drawable.mbutton_sinfo);
        button3.setLayoutParams(p3);
        button3.setOnClickListener(new AltSystemInfoClickListener(this));
        addView(button3);
        // Row 2: buttons 4, 5, 6
        int row2y = topMargin + verticalGap;
        // Button 4, button 5 and 6
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p4.setMargins(horizontal, row2y, 1, 25);

        Button button4 = new MenuButton(context);
        button4.setBackgroundResource(R.drawable.mbutton_logoff);
        button4.setLayoutParams(p4);
        button4.setOnClickListener(new AltLogoffClickListener(this));
        addView(button4);

        int row2c2x = horizontal + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p5.setMargins(row2c2x, row2y, 1, 25);

        Button button5 = new MenuButton(context);
        button5.setBackgroundResource(R.drawable.mbutton_srestart);
        button5.setLayoutParams(p5);
        button5.setOnClickListener(new AltRestartClickListener(this));
        addView(button5);

        int row2c3x = row2c2x + (spaceBetween + costMouseWidth);
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p6.setMargins(row2c3x, row2y, 1, 25);

        Button button6 = new MenuButton(context);
        button6.setBackgroundResource(R.drawable.mbutton_sclose);
        button6.setLayoutParams(p6);
        button6.setOnClickListener(new AltSystemCloseClickListener(this));
        addView(button6);
    }

    /**
     * These static helpers only start the activity; unlike the run methods, they do not hide the
     * pane or prepare screenCanvas.
     */
    private static void startProcessActivity(Context context)
    {
        Intent processIntent = new Intent(context, ProcessActivity.class);
        context.startActivity(processIntent);
    }

    private static void startSystemActivity(Context context)
    {
        Intent systeminfoIntent = new Intent(context, SystemActivity.class);
        context.startActivity(systeminfoIntent);
    }

    private static void startConnectionActivity(Context context)
    {
        Intent connectionIntent = new Intent(context, ConnectionActivity.class);
        context.startActivity(connectionIntent);
    }

    private void runConnectInfo()
    {
        System.out.println("cmdConnectInfo");
        // 4 is View.INVISIBLE: the pane stops drawing and taking touches but keeps its place in
        // the layout. It is hidden before the new activity starts.
        setVisibility(4 /*INVISIBLE*/);
        context.startActivity(new Intent(context, ConnectionActivity.class));
    }

    private void runProcessInfo()
    {
        System.out.println("cmdProcessInfo");
        setVisibility(4 /*INVISIBLE*/);
        // screenCanvas is prepared before the activity starts, so the preparation call comes
        // first.
        screenCanvas.prepareProcessInfo();
        context.startActivity(new Intent(context, ProcessActivity.class));
    }

    private void runSystemInfo()
    {
        System.out.println("cmdSystemInfo");
        setVisibility(4 /*INVISIBLE*/);
        screenCanvas.prepareSystemInfo();
        context.startActivity(new Intent(context, SystemActivity.class));
    }

    private void runLogoff()
    {
        System.out.println("cmdLogoff");
        // No activity is started here; the pane is hidden and the command number goes to the
        // hosting activity, so the cast precondition applies.
        setVisibility(4 /*INVISIBLE*/);
        // 0 = logoff command
        ((ScreenCanvasActivity)context).sendSystemCommand((short) 0);
    }

    private void runRestart()
    {
        System.out.println("cmdRestart");
        // Same order as runLogoff: hide first, then send the command.
        setVisibility(4 /*INVISIBLE*/);
        // 1 = restart command
        ((ScreenCanvasActivity)context).sendSystemCommand((short) 1);
    }

    private void runSystemClose()
    {
        System.out.println("cmdSystemClose");
        // Same order as runLogoff, with a different command number.
        setVisibility(4 /*INVISIBLE*/);
        // 2 = system close command
        ((ScreenCanvasActivity)context).sendSystemCommand((short) 2);
    }

    private void resetScroll()
    {
        // Scrolls back by the current horizontal offset, which sets scrollX to 0 and leaves
        // scrollY as it was. Example: scrollX 960 gives scrollBy(-960, 0).
        scrollBy(-getScrollX(), 0);
    }

    private void startPivotAnimation(float fromDegrees, float toDegrees)
    {
        // The pivot is the view's centre in its own coordinates, so it depends on getWidth and
        // getHeight, which are still zero before the first layout.
        float centerX = (float)getWidth() / 2.0F;
        float centerY = (float)getHeight() / 2.0F;
        PivotAnimation pivotAnimation = new PivotAnimation(
                fromDegrees,
                toDegrees,
                centerX, centerY, true);
        // Runs for 500 ms; AccelerateInterpolator starts the rotation slowly and speeds it up
        // towards toDegrees.
        pivotAnimation.setDuration(500L);
        pivotAnimation.setInterpolator(new AccelerateInterpolator());
        startAnimation(pivotAnimation);
    }

    private void setScrollPane(ScrollPane pane)
    {
        // Stores the reference only; it is not used in this class's layout or drawing.
        scrollPane = pane;
    }
}
