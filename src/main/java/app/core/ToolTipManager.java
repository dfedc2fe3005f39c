/*
 * Keeps tooltip views keyed by id and shows them as separate windows in the activity, placed
 * against anchor views. add only records a tooltip; update attaches any unattached views through
 * showAll and then posts this Runnable, whose run computes each position from the anchor's visible
 * rect and the gravity bits and applies it with updateViewLayout. destroy removes every tooltip
 * and nulls the shared fields, after which add, update and run do nothing.
 */
package app.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Enumeration;
import java.util.Hashtable;

public class ToolTipManager implements Runnable {

  /**
   * Each gravity constant is one bit so they can be ORed: ALIGN_ABOVE | CENTER_HORIZONTAL (17)
   * places a tooltip above its anchor, centered on it.
   */
  public static final int ALIGN_ABOVE = 1;
  public static final int ALIGN_START = 1 << 1;
  public static final int ALIGN_LEFT = 1 << 2;
  public static final int ALIGN_BELOW = 1 << 3;
  public static final int CENTER_HORIZONTAL = 1 << 4;
  public static final int CENTER_VERTICAL = 1 << 5;
  public static final int FILL = 1 << 6;
  public static final int FULL_SCREEN = 1 << 7;
  public static final int CENTER = 1 << 8;
  private final String TAG = "ToolTipViewer";
  private Rect visibleRect = null;
  private WindowManager windowManager = null;
  private Hashtable<Integer, Tooltip> tooltips = null;
  /**
   * A no-argument Handler uses the looper of the thread that builds the manager, so run executes
   * on that thread.
   */
  private Handler handler = new Handler();

  public ToolTipManager(AppCompatActivity activity) {
    tooltips = new Hashtable<>();
    windowManager = activity.getWindowManager();
    visibleRect = new Rect();
  }

  private View addToWindow(Context context, View toolTipView, View anchor, int gravity) {
    // Views that already have a parent are skipped, so repeated update calls add each window once;
    // a new window starts at 0,0 top-left and run moves it.
    if (toolTipView.getParent() == null) {
      LayoutParams lp = createLayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
      windowManager.addView(toolTipView, lp);
    }
    return toolTipView;
  }

  private synchronized void showAll(Context context) {
    if (tooltips == null)
      return;
    for (Enumeration<Tooltip> e = tooltips.elements(); e.hasMoreElements(); ) {
      Tooltip tp = e.nextElement();
      addToWindow(context, tp.tooltipView, tp.anchor, tp.gravity);
    }
  }

  private boolean hasFlag(int flags, int bit) {
    // True only when every bit of bit is set; with the single-bit constants above this is a plain
    // membership test.
    return (flags & bit) == bit;
  }

  private LayoutParams createLayoutParams(int x, int y, int width, int height, int gravity) {
    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.width = width;
    lp.height = height;
    lp.x = x;
    lp.y = y;
    lp.gravity = gravity;
    lp.format = PixelFormat.TRANSLUCENT;
    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    // FLAG_NOT_FOCUSABLE leaves key input with the activity, and FLAG_LAYOUT_NO_LIMITS allows a
    // window to extend past the screen, as a tooltip above an anchor near the top can.
    lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    return lp;
  }

  public synchronized void add(Context context, int toolTipId, View toolTipView, View anchor, int gravity) {
    // A repeated id is ignored, so the first registration for an id stays in place.
    if (tooltips == null || tooltips.containsKey(toolTipId))
      return;

    Tooltip tp = new Tooltip();
    tp.id = toolTipId;
    tp.anchor = anchor;
    tp.gravity = gravity;
    tooltips.put(tp.id, tp);

    tp.tooltipView = toolTipView;
    // The view's tag points back to its Tooltip record.
    toolTipView.setTag(tp);
  }

  public synchronized void destroy() {
    // With handler null, update posts no further run; a run already queued still checks tooltips
    // for null and returns.
    handler = null;
    removeAll();
    tooltips = null;
    visibleRect = null;
    windowManager = null;
  }

  public boolean hasTooltips() {
    return tooltips != null && tooltips.size() > 0;
  }

  public synchronized void remove(int toolTipId) {
    // The window is removed only if showAll attached it; clear then drops the record's view
    // references.
    if (tooltips.containsKey(toolTipId)) {
      Tooltip tp = tooltips.remove(toolTipId);
      if (tp.tooltipView.getParent() != null)
        windowManager.removeView(tp.tooltipView);
      tp.clear();
    }
  }

  public void removeAll() {
    if (tooltips != null) {
      // Each tooltip goes through remove, which detaches its window; tooltips.clear() afterwards
      // empties the table.
      for (Enumeration<Tooltip> e = tooltips.elements(); e.hasMoreElements(); ) {
        Tooltip tp = e.nextElement();
        remove(tp.id);
        tp.clear();
      }
      tooltips.clear();
    }
  }

  public synchronized void update(Context context) {
    showAll(context);

    // Positioning happens later on the handler's thread rather than inside update.
    if (handler != null)
      handler.post(this);
  }

  @Override
  public void run() {
    if (tooltips != null) {
      try {
        for (Enumeration<Tooltip> e = tooltips.elements(); e.hasMoreElements(); ) {
          Tooltip tp = e.nextElement();
          final View tooltipView = tp.tooltipView;

          int x = 0;
          int y = 0;

          WindowManager.LayoutParams lp = null;
          if (tp.anchor != null) {
            lp = createLayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);

            // Fills the shared visibleRect with the anchor's visible part in global coordinates,
            // reused for every tooltip in this pass.
            tp.anchor.getGlobalVisibleRect(visibleRect);

            x = visibleRect.left;
            y = visibleRect.top;

            // FILL sizes the tooltip to the anchor's visible rect and ignores every other
            // alignment bit.
            if (hasFlag(tp.gravity, FILL)) {
              lp.width = visibleRect.right - x;
              lp.height = visibleRect.bottom - y;
            } else {
              // Example with anchor rect (100,200)-(300,260) and a 80x40 tooltip: ALIGN_ABOVE
              // gives y 160, ALIGN_BELOW gives 260, and CENTER_VERTICAL, checked later, overrides
              // both with 230 - 20 = 210.
              if (hasFlag(tp.gravity, ALIGN_ABOVE)) {
                y -= tooltipView.getHeight();
              }
              if (hasFlag(tp.gravity, ALIGN_BELOW)) {
                y += visibleRect.height();
              }
              if (hasFlag(tp.gravity, CENTER_VERTICAL)) {
                y = visibleRect.centerY() - tooltipView.getHeight() / 2;
              }
              // ALIGN_START changes nothing, so x stays at the anchor's left edge.
              if (hasFlag(tp.gravity, ALIGN_START)) {
              }
              if (hasFlag(tp.gravity, ALIGN_LEFT)) {
                // Lines up right edges: with the same example, x = 100 - 80 + 200 = 220.
                x = x - tooltipView.getWidth() + visibleRect.width();
              }
              if (hasFlag(tp.gravity, CENTER_HORIZONTAL)) {
                // Checked last, so it overrides ALIGN_LEFT: x = 200 - 40 = 160 in the example.
                x = visibleRect.centerX() - tooltipView.getWidth() / 2;
              }
            }
          } else {

            // Without an anchor x and y stay 0; FULL_SCREEN is checked before CENTER, so it wins
            // when both bits are set.
            if (hasFlag(tp.gravity, FULL_SCREEN)) {
              lp = createLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
            } else if (hasFlag(tp.gravity, CENTER)) {
              lp = createLayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            } else {
              lp = createLayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            }
          }

          // For the CENTER case a zero offset keeps the window centered by its gravity.
          lp.y = y;
          lp.x = x;
          windowManager.updateViewLayout(tooltipView, lp);
        }
      } catch (Exception e) {
        // The catch surrounds the whole loop, so an exception on one tooltip leaves the ones after
        // it unplaced for this pass.
        Logger.error(TAG, e);
      }
    }
  }

  /**
   * Per-tooltip record; clear drops its view references once the tooltip is removed.
   */
  public class Tooltip {
    // 식별자
    public int id = 0;
    public int gravity = 0;
    public View anchor = null;

    public View tooltipView = null;

    public void clear() {
      anchor = null;
      tooltipView = null;
    }
  }

}
