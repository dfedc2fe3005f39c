/*
 * A layout that works as an on-screen mouse button. Raw touch actions set its pressed state, and
 * every event then goes to a GestureDetector whose listener reports a confirmed single tap to the
 * screen canvas activity. onTouchEvent returns the detector's result. onDown returns true, so the
 * layout keeps receiving the rest of each gesture.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.core.AppLogger;
import app.core.AppState;

public class MouseButtonLayout extends LinearLayout {
  boolean enabled = true;
  GestureDetector gestureDetector;

  public MouseButtonLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    gestureDetector = new GestureDetector(context, new MouseGestureListener());
  }

  public GestureDetector getGestureDetector(){
    return gestureDetector;
  }

  long touchTime;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    AppLogger.debug("MouseEvent onTouchEvent Mouse !!!!");
    // Masking out the pointer-index bits lets multi-touch action values match the plain constants
    // below.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_OUTSIDE: {
        setPressed(false);
        break;
      }

      case MotionEvent.ACTION_DOWN: {
        setPressed(true);
        break;
      }

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        setPressed(false);
        break;
      }

    }
    return gestureDetector.onTouchEvent(event);
  }

  private class MouseGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
      setPressed(true);
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      // This fires only after the detector rules out a double tap. A double tap just clears the
      // pressed state without notifying the activity.
      AppState.getInstance().getScreenCanvasActivity().onMouseButtonTap(false);
      setPressed(false);
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      AppLogger.debug("MouseEvent onDoubleTap Mouse !!!!");
      setPressed(false);
      return true;
    }
  }
}
