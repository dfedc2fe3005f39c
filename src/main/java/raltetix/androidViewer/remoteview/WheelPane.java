/*
 * A small view that turns vertical swipes into remote mouse-wheel events and plays a four-image
 * scroll animation. On release, the touch listener compares the up position with the down
 * position, sends a wheel event through InputInjector and starts startForward or startBackward
 * depending on direction. It also updates the canvas activity's last-touch time, so setCanvas must
 * be called before the first touch. Each animation runs on its own thread, which writes
 * currentFrame and frameIndex and posts invalidate through the handler; onDraw then paints
 * currentFrame. The GestureDetector receives every event, but all its callbacks return false or do
 * nothing.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import app.core.AgentHelper;
import app.core.AppLogger;
import app.core.InputInjector;

import raltetix.androidViewer.cn.R;

public class WheelPane extends View implements GestureDetector.OnGestureListener {
	/**
	 * The image onDraw paints; loadFrames sets it to frame1, and the animation threads replace it
	 * afterwards.
	 */
	private Bitmap currentFrame;
	private Bitmap frame1;
	private Bitmap frame2;
	private Bitmap frame3;
	private Bitmap frame4;

	private Bitmap placeholderFrame;

	private final int frameCount = 12;
	private final float frameScale = 2.8f;

	private static final float DEFAULT_SIZE = 43;

	private Paint paint;

	GestureDetector gestureDetector;

	private Context context;

	// When set, the next frame is shown without the usual delay
	private boolean animating;

	/**
	 * Created with the view, so it is bound to the looper of the thread that constructs it; the
	 * animation threads post invalidate through it.
	 */
	private Handler handler = new Handler();

	private int itemSize;

	private int selectedItem;

	private int itemIndex;

	/**
	 * Shared by both animation threads; starting a new animation resets it to 0 even if another
	 * thread is still counting.
	 */
	private int frameIndex;

	/**
	 * Steps per swipe: frameIndex runs from 0 to 11 with a redraw at each step, so the four images
	 * cycle three times.
	 */
	private final int wheelFrames = 12;

	private final int frameDelayMs = 50;

	private float touchDownY;
	private float touchUpY;

	private ImageView pressView;

	private float lastY;

	private ScreenCanvasActivity canvasActivity;

	public WheelPane(Context context) {
		super(context);
		init(context);
	}

	public WheelPane(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelPane(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawn at the bitmap's own size, centered horizontally and aligned to the top; for a view
		// 200 wide and a frame 80 wide, cx is 60 and the rect spans 60 to 140.
		int frameWidth = (int) currentFrame.getWidth();
		int frameHeight = (int) currentFrame.getHeight();
		int cx = (getWidth() - frameWidth) / 2;
		Rect destRect = new Rect(cx, 0, frameWidth + cx, frameHeight);
		canvas.drawBitmap(currentFrame, null, destRect, paint);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float distanceInX, float distanceInY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Cycles frame1 to frame4. At index 12 the loop sets frame1 and exits before redrawing, so 12
	 * redraws are posted. A 50 ms sleep follows every step except frame2, so indices 1, 5 and 9
	 * skip it and a swipe takes about 9 × 50 = 450 ms.
	 */
	private void startForward() {
		frameIndex = 0;
		Thread animationThread = new Thread() {
			@Override
			public void run() {
				while (true) {
					animating = false;
					switch (frameIndex % 4) {
					case 0:
						currentFrame = frame1;
						break;
					case 1:
						// Frame 2 played immediately
						currentFrame = frame2;
						animating = true;
						break;
					case 2:
						currentFrame = frame3;
						break;
					case 3:
						currentFrame = frame4;
						break;
					}

					frameIndex++;
					if (frameIndex > wheelFrames)
						break;

					requestRedraw();

					// An interrupt during the sleep is ignored and the loop goes on.
					try {
						if (!animating) {
							Thread.sleep(frameDelayMs);
						}
					} catch (Exception e) {
					}
				}
			}
		};
		animationThread.start();
	};

	/**
	 * The same loop in the order frame4 to frame1. The sleep is skipped after frame2 at indices 2,
	 * 6 and 10, and the final step, which is not redrawn, leaves currentFrame at frame4.
	 */
	private void startBackward() {
		frameIndex = 0;
		Thread animationThread = new Thread() {
			@Override
			public void run() {

				while (true) {
					animating = false;
					switch (frameIndex % 4) {
					case 0:
						currentFrame = frame4;
						break;
					case 1:
						currentFrame = frame3;
						break;
					case 2:
						// Frame 2 played immediately
						currentFrame = frame2;
						animating = true;
						break;
					case 3:
						currentFrame = frame1;
						break;
					}

					frameIndex++;
					if (frameIndex > wheelFrames)
						break;

					requestRedraw();

					try {
						if (!animating) {
							Thread.sleep(frameDelayMs);
						}
					} catch (Exception e) {
					}
				}
			}
		};
		animationThread.start();
	};

	public void setCanvas(ScreenCanvasActivity screenCanvasActivity) {
		canvasActivity = screenCanvasActivity;
	}

	private void setupTouch() {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Every event counts as activity, moves included; this throws if setCanvas has not
				// been called.
				canvasActivity.updateLastTouchTime();

				switch (e.getAction()) {
				case MotionEvent.ACTION_MOVE:
					AppLogger.debug("WheelPane ACTION_MOVE");
					break;

				case MotionEvent.ACTION_UP:
					touchUpY = e.getY();

					AppLogger.debug("WheelPane ACTION_UP e.getX() : " + e.getX());
					AppLogger.debug("WheelPane ACTION_UP e.getY() : " + e.getY());

					// More than 5 pixels downward sends a wheel event with false and plays
					// backward; more than 5 upward sends true and plays forward. Down at 100 and
					// up at 120 gives 20, so it plays backward; a change of 5 or less sends
					// nothing.
					if (touchUpY - touchDownY > 5.0f)
					{
						InputInjector.getInstance().sendMouseWheel(0, 0, false);
						startBackward();
					} else if (touchDownY - touchUpY > 5.0f)
					{
						InputInjector.getInstance().sendMouseWheel(0, 0, true);
						startForward();
					}

					// When pressView is non-null, it shows as pressed from ACTION_DOWN until
					// ACTION_UP.
					if (pressView != null)
						pressView.setPressed(false);
					AppLogger.debug("WheelPane ACTION_UP");
					break;

				case MotionEvent.ACTION_DOWN:
					touchDownY = e.getY();

					if (pressView != null)
						pressView.setPressed(true);

					AppLogger.debug("WheelPane ACTION_DOWN");

					AppLogger.debug("WheelPane ACTION_DOWN e.getX() : " + e.getX());
					AppLogger.debug("WheelPane ACTION_DOWN e.getY() : " + e.getY());
					break;
				}

				// Returning true keeps this view receiving the rest of the gesture after
				// ACTION_DOWN.
				gestureDetector.onTouchEvent(e);
				return true;
			}
		});
	}

	/**
	 * Decodes the whole resource on each call and multiplies its height by AgentHelper.scaleY,
	 * truncating; a height of 40 at scale 1.5 gives 60.
	 */
	private int scaledHeight(int resource) {
		InputStream in = context.getResources().openRawResource(resource);
		Bitmap bmp = BitmapFactory.decodeStream(in);
		return (int) (bmp.getHeight() * AgentHelper.scaleY);
	}

	private int scaledWidth(int resource) {
		InputStream in = context.getResources().openRawResource(resource);
		Bitmap bmp = BitmapFactory.decodeStream(in);
		return (int) (bmp.getWidth() * AgentHelper.scaleX);
	}

	/**
	 * Like scaledWidth but without the scale factor.
	 */
	private int rawFrameWidth(int resource) {
		InputStream in = context.getResources().openRawResource(resource);
		Bitmap bmp = BitmapFactory.decodeStream(in);
		return (bmp.getWidth());
	}

	private int rawFrameHeight(int resource) {
		InputStream in = context.getResources().openRawResource(resource);
		Bitmap bmp = BitmapFactory.decodeStream(in);
		return (bmp.getHeight());
	}

	/**
	 * Places items 12 pixels apart around the view's center, plus 6. With a width of 100 and a
	 * count of 5, index 0 gives 50 - 24 + 6 = 32 and index 4 gives 80.
	 */
	private int computeFrameX(int index, int count) {
		int frameX;
		int cx = getWidth() / 2;
		int remainder = count % 2;
		frameX = cx - (count / 2 - index) * 12 + 6;
		return frameX;
	}

	/**
	 * loadFrames runs before any draw because onDraw reads currentFrame without a null check. The
	 * touch listener reads gestureDetector only when a touch arrives, which is after construction
	 * ends.
	 */
	private void init(Context context) {
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		setupTouch();
		loadFrames();
		gestureDetector = new GestureDetector(this);
	}

	private void loadFrames() {
		frame1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.img_scroll_animation_up01);
		frame2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.img_scroll_animation_up02);
		frame3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.img_scroll_animation_up03);
		frame4 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.img_scroll_animation_up04);
		currentFrame = frame1;
	}

	/**
	 * Can be called from any thread; the invalidate itself runs on the handler's looper.
	 */
	public void requestRedraw() {
		handler.post(invalidateTask);
	}

	public void setItemSize(int size) {
		itemSize = size;
	}

	/**
	 * Stores the index and forces a redraw.
	 */
	public void setSelectItem(int index) {
		this.selectedItem = index;
		this.invalidate();
	}

	private Runnable invalidateTask = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

}
