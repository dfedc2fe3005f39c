/*
 * Lets the user drag an agent row to the right to refresh that agent. On ACTION_DOWN it hit-tests
 * the list's children to find the touched row and starts a velocity tracker. ACTION_MOVE slides
 * the row's content view with the finger once past the touch slop, and marks the swipe open past a
 * fixed width. ACTION_UP either springs the row back or, when open, runs a background thread that
 * spins the refresh icon, calls the RefreshCallback with the row's AgentInfo, waits and then
 * resets the row. The scroll listener from createScrollListener must be attached to the same list
 * so touches during a drag-scroll are passed over.
 */
package raltetix.androidViewer5x.agentList;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.AgentHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import app.core.AppLogger;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import raltetix.androidViewer.cn.R;

@TargetApi(8)
public class SwipeDetailTouchListener implements View.OnTouchListener {
    private View refreshView;
    private boolean scrollActive;
    private View contentView;
    private ListView listView;
    private float downX;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private int activePosition;
    private int width = 1;
    private long animDuration;
    private RefreshCallback refreshCallback;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private ListLocator locator;
    private boolean refreshing;
    private boolean swipeOpen;
    private List<SwipeItem> items = new ArrayList<SwipeItem>();
    private int pendingIndex = 0;
    private ImageView refreshIcon;
    Thread refreshThread;

    /**
     * 콜백 메서드를 정의 할 인터페이스
     */
    public static interface RefreshCallback {
        /**
         * Called on the refresh thread, not the UI thread, with the row's spinning icon and the
         * AgentInfo taken from the row's tag.
         */
        void onRefresh(final ImageView imageView, AgentInfo agentInfo);
    }


    public static interface ListLocator {
        void fillLocationOnScreen(ListView listView, int[] rc);
    }


    /**
     * Reads the platform's touch slop, fling velocity bounds and short animation time for this
     * list's display; without a callback a completed swipe still spins and resets the row but
     * notifies no one.
     */
    public SwipeDetailTouchListener(ListView listView, ListLocator locator) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.locator = locator;
    }


    public SwipeDetailTouchListener(ListView listView, ListLocator locator, RefreshCallback refreshCallback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.locator = locator;
        this.refreshCallback = refreshCallback;
    }

    public boolean isRefreshing() {
        return refreshing;
    }


    /**
     * Only SCROLL_STATE_TOUCH_SCROLL counts as active; idle and fling both clear the flag, so a
     * swipe can start while a fling is still running.
     */
    public AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                setScrollIdle(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getWidth is 0 before layout, so this retries on each touch until a real width is seen.
        if (width < 2) {
            width = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                AppLogger.debug("Swipe ACTION_DOWN " + scrollActive + " / " + refreshing);
                // A down while the list is drag-scrolling is passed over. A down during a refresh
                // also clears the refresh thread and swipe state, so the running thread finds
                // refreshThread changed and skips its own field reset; its row still animates
                // back.
                if (scrollActive || refreshing) {
                    if (refreshing) {
                        if (refreshThread != null) {
                            refreshThread.interrupt();
                            refreshThread = null;
                        }
                        velocityTracker = null;
                        downX = 0;
                        activePosition = ListView.INVALID_POSITION;
                        swiping = false;
                        refreshing = false;
                    }
                    // cancel
                    return false;
                }
                // check list view item

                AgentHelper.infoLoaded = false;

                contentView = null;
                refreshView = null;
                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoords = new int[2];
                listView.getLocationOnScreen(listViewCoords);
                // Converts the raw screen point to list coordinates, the space getHitRect uses for
                // children; e.g. a list at screen (0, 200) and a touch at (50, 350) tests the
                // point (50, 150).
                int x = (int) motionEvent.getRawX() - listViewCoords[0];
                int y = (int) motionEvent.getRawY() - listViewCoords[1];
                View child;
                for (int i = 0; i < childCount; i++) {
                    child = listView.getChildAt(i);
                    child.getHitRect(rect);

                    if (rect.contains(x, y)) {
                        // The row's tag, the AgentInfo set by AgentListAdapter.getView, is copied
                        // to the content view, where the refresh thread reads it.
                        contentView = child.findViewById(R.id.agentlayout);
                        contentView.setTag(child.getTag());
                        refreshView = child.findViewById(R.id.refreshlayout);
                        refreshIcon = (ImageView) refreshView.findViewById(R.id.imgrefresh);
                        break;
                    }
                }

                // With no row under the finger no tracker is made, so later MOVE and UP events for
                // this gesture are ignored.
                if (contentView != null) {
                    downX = motionEvent.getRawX();
                    activePosition = listView.getPositionForView(contentView);
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                // The event is forwarded to the list and consumed here, so the list still sees the
                // press while this listener keeps receiving the gesture.
                view.onTouchEvent(motionEvent);
                return true;
            }

            case MotionEvent.ACTION_UP: {
                AppLogger.debug("Swipe ACTION_UP");
                if (velocityTracker == null) {
                    break;
                }


                // An open swipe starts a refresh. The row views are captured first so the later
                // reset targets this row even if a new touch replaces the fields.
                if (swipeOpen && !refreshing) {
                    final View rowContent = contentView;
                    final View rowRefresh = refreshView;
                    final ImageView rowIcon = refreshIcon;
                    refreshThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Keeps the row slid out by the swipe width for as long as the
                                // refresh runs.
                                ViewPropertyAnimator.animate(contentView)
                                        .translationX(contentView.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width))
                                        .alpha(1f)
                                        .setDuration(animDuration)
                                        .setListener(null);
                                refreshing = true;
                                startRotateAnimation(refreshIcon);
                                AgentInfo agentInfo = (AgentInfo) contentView.getTag();
                                if (refreshCallback != null) {
                                    refreshCallback.onRefresh(refreshIcon, agentInfo);
                                }
                                try {
                                    // Fixed wait before resetting; an interrupt from a new
                                    // ACTION_DOWN ends it early, and the reset still follows.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                AppLogger.log("swipe refresh loading... ");
                                resetAfterRefresh(rowIcon, rowContent, rowRefresh);
                                // Only the thread still registered clears the shared state; once a
                                // cancelling down has nulled or replaced refreshThread, this step
                                // is skipped.
                                if (refreshThread == this) {
                                    velocityTracker = null;
                                    downX = 0;
                                    activePosition = ListView.INVALID_POSITION;
                                    swiping = false;
                                    refreshing = false;
                                }
                            } catch (Exception e) {
                                AppLogger.debug("swipe list");
                                e.printStackTrace();
                            }
                        }
                    };
                    refreshThread.start();
                } else {
                    // Not open: the content slides back to 0, the refresh layer fades out and the
                    // per-gesture state is cleared.
                    ViewPropertyAnimator.animate(contentView)
                            .translationX(0)
                            .alpha(1f)
                            .setDuration(animDuration)
                            .setListener(null);
                    ViewPropertyAnimator.animate(refreshView)
                            .alpha(0)
                            .setDuration(animDuration)
                            .setListener(null);

                    contentView.setPressed(false);
                    refreshView.setPressed(false);

                    velocityTracker = null;
                    downX = 0;
                    contentView = null;
                    refreshView = null;
                    activePosition = ListView.INVALID_POSITION;
                    swiping = false;
                }

                // Cleared on every UP that had a tracker, so the next gesture must drag past the
                // width again to open.
                swipeOpen = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                AppLogger.debug("Swipe ACTION_MOVE");
                // Ignored while drag-scrolling or refreshing, and when DOWN found no row.
                if (velocityTracker == null || scrollActive || refreshing) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                // Only horizontal distance past the slop counts as a swipe; e.g. with a slop of 16
                // px, a 10 px drag leaves the row still and a 20 px drag starts moving it.
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                } else {
                    swiping = false;
                }
                if (contentView != null && refreshView != null) {
                    // Dragging right past the swipe width dimension opens the swipe and shows the
                    // icon; e.g. with a width of 100 px, a 120 px drag opens and an 80 px drag
                    // does not.
                    if (deltaX > contentView.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width)) {

                        contentView.setPressed(true);
                        refreshView.setPressed(true);
                        swipeOpen = true;
                        refreshIcon.setVisibility(View.VISIBLE);
                    } else {

                        // A leftward drag is consumed without moving the row, so rows only slide
                        // right.
                        if (deltaX < 0) {
                            swipeOpen = false;
                            return true;
                        }
                        contentView.setPressed(true);
                        refreshView.setPressed(true);
                        swipeOpen = false;
                        refreshIcon.setVisibility(View.GONE);
                    }
                    // The row follows the finger only once past the slop; within the slop the move
                    // falls through and returns false.
                    if (swiping) {
                        ViewHelper.setTranslationX(contentView, deltaX);
                        ViewHelper.setAlpha(refreshView, (float) 1);
                        return true;
                    }
                }


                break;
            }

        }

        return false;

    }

    /**
     * Posts to the icon's thread, so it can be called from the refresh thread. The rotation fills
     * after, so the icon stays where it stopped, and contentView must be set because its context
     * loads the animation.
     */
    public void startRotateAnimation(final ImageView iconView) {

        iconView.post(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.rotate);
                anim.setFillAfter(true);
                iconView.startAnimation(anim);
            }
        });

    }

    /**
     * Resets whichever row the listener currently holds; contentView and refreshView must be
     * non-null when this is called.
     */
    public void resetAfterRefresh(final ImageView iconView) {
        resetAfterRefresh(iconView, contentView, refreshView);
    }

    /**
     * Runs on the icon's thread: it hides and stops the icon, slides the content back to 0 and
     * fades the refresh layer. When the fade ends it refreshes the list, which requires the list's
     * adapter to be an AgentListAdapter.
     */
    private void resetAfterRefresh(final ImageView iconView, final View contentView, final View refreshView) {
        iconView.post(new Runnable() {
            @Override
            public void run() {
                iconView.setVisibility(View.GONE);
                iconView.setAnimation(null);

                contentView.setPressed(false);
                ViewPropertyAnimator.animate(contentView)
                        .translationX(0)
                        .alpha(1)
                        .setDuration(animDuration)
                        .setListener(null);
                ViewPropertyAnimator.animate(refreshView)
                        .alpha(0)
                        .setDuration(animDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator anim) {
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((AgentListAdapter) listView.getAdapter()).notifyDataSetChanged();
                                    }
                                });
                                refreshView.setPressed(false);
                            }
                        });
            }
        });
    }

    /**
     * True means not in a touch scroll; while it is false, new downs are passed over and moves are
     * ignored.
     */
    public void setScrollIdle(boolean idle) {
        scrollActive = !idle;
    }


    /**
     * Pairs a list position with its row view; compareTo orders by descending position, e.g. 5
     * sorts before 2.
     */
    class SwipeItem implements Comparable<SwipeItem> {
        public int position;
        public View view;

        public SwipeItem(int pos, View itemView) {
            position = pos;
            view = itemView;
        }

        @Override
        public int compareTo(SwipeItem other) {
            return other.position - position;
        }
    }
}
