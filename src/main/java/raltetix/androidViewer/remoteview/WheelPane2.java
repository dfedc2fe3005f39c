/*
 * Button that draws one of four wheel bitmaps, picked through the current field, stretched over
 * its whole area. Touches go to a WheelPane2TouchListener set in init. scrollStep is reset to 0
 * before each scroll or return thread starts. scheduleRedraw posts redrawTask through a Handler
 * created with the view, so the task runs on that thread's looper even when posted from another
 * thread.
 */
package raltetix.AndroidViewer.Remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import raltetix.AndroidViewer.cn.R;

public class WheelPane2 extends Button {
	private final int itemCount = 12;
	private final float itemSpacing = 2.8f;
	private final int itemGap = 8;
	private final int wheelOffset = 50;
	private int screenWidth;
	private int count;
	private int index;
	@SuppressWarnings("unused")
	private Paint paint;
	@SuppressWarnings("unused")
	private Bitmap bitmap;
	private Context context;
	ScreenCanvasSingle canvasSingle;
	Bitmap wheel1;
	private Bitmap wheel2;
	Bitmap wheel3;
	Bitmap wheel4;
	Bitmap current;
	float startX;
	private float startY;
	boolean scrolling;
	float velocity;
	int scrollStep;

	private WheelPane2(Context context) 
	{
		super(context);
		init(context);
	}

	public WheelPane2(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}
	
	public WheelPane2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The handler and redrawTask field initializers have already run here, because Java runs them
	 * right after super. The bitmaps are decoded from raw resources, and current starts as wheel1.
	 */
	private void init(Context context) 
	{
		this.context = context;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		
		setTouchListener();
		
		wheel1 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel1));
		wheel2 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel2));
		wheel3 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel3));
		wheel4 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel4));
		current = wheel1;
	}

	private void startScrollThread() {
		scrollStep = 0;
		WheelPane2ScrollThread localThread = new WheelPane2ScrollThread(this);
		localThread.start();
	}

	private void startReturnThread() {
		scrollStep = 0;
		WheelPane2ReturnThread localThread = new WheelPane2ReturnThread(this);
		localThread.start();
	}

	/**
	 * Centres items with a 12 px step: width 200, count 12 and index 0 give 100 - 72 + 6 = 34, and
	 * index 6 gives 106. count / 2 is integer division, so an odd count rounds down.
	 */
	private int getItemX(int index, int count) {
		return (getWidth() / 2 - (count / 2 - index) * 12 + 6);
	}

	private void setCount(int paramInt) {
		this.count = paramInt;
	}

	private void setCanvas(ScreenCanvasSingle canvasSingle) {
		this.canvasSingle = canvasSingle;
	}

	private void setTouchListener() {
		setOnTouchListener(new WheelPane2TouchListener(this));
	}

	/**
	 * Unlike setCount, this invalidates, so the view redraws with the new index.
	 */
	private void setIndex(int paramInt) {
		this.index = paramInt;
		invalidate();
	}

	/**
	 * Repeats the decoding done in init and resets current to wheel1.
	 */
	private void loadWheelBitmaps() {
		wheel1 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel1));
		wheel2 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel2));
		wheel3 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel3));
		wheel4 = BitmapFactory.decodeStream(this.context.getResources().
				openRawResource(R.drawable.wheel4));
		current = wheel1;
	}

	private Handler handler = new Handler();

	private Runnable redrawTask = new WheelPane2RedrawTask(this);

	protected void onFinishInflate() {
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void onDraw(Canvas canvas) {
		// A null source rect draws the whole bitmap scaled to the view bounds.
		canvas.drawBitmap(current, null, new Rect(0, 0, getWidth(), getHeight()), paint);
	}

	public final void scheduleRedraw() {
		handler.post(redrawTask);
	}
}
