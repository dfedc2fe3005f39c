/*
 * Implements swipe-to-refresh on the rows of a ListView: dragging a row to the right past a set
 * width reveals a refresh icon, and lifting the finger there runs a refresh for that row's agent.
 * The down event finds the touched row and records its inner layouts, move events slide the row
 * and decide whether the icon is revealed, and the up event either snaps the row back or starts a
 * background thread that animates, calls the RefreshAction, waits and then resets. The scrolling,
 * refreshing and revealed flags, the current row's views and refreshThread are shared between
 * these events and that thread. Touches are ignored while the list is being dragged, which the
 * listener learns through the scroll listener it creates.
 */
package raltetix.androidViewer.agentList;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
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
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer5x.agentList.AgentListAdapter;

@TargetApi(Build.VERSION_CODES.FROYO)
public class SwipeRefreshTouchListener implements View.OnTouchListener {


    /**
     * Callback run on the refresh thread with the row's refresh icon and the AgentInfo taken from
     * the row's tag.
     */
    public interface RefreshAction{
        void perform(ImageView refreshImage, AgentInfo info);
    }

    public interface ListLocator {
        void locate(ListView list, int[] location);
    }

    /**
     * Pairs an adapter position with its view; compareTo returns another.position - position, so
     * sorting orders entries by descending position (positions 5 and 2 sort as 5, 2).
     */
    class PositionedView implements Comparable<PositionedView>{
        public int position;
        public View view;

        @Override
        public int compareTo(PositionedView another) {
            return another.position - position;
        }

        public PositionedView(int position, View view) {
            this.position = position;
            this.view = view;
        }
    }

    private RefreshAction refreshAction;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Animation length in milliseconds, read from the platform short animation time.
     */
    private long animDuration;

    /**
     * Starts at 1 so that onTouch reads the real width on its first call; a width of 0 read before
     * layout keeps it below 2, so it is read again on the next touch.
     */
    private int listWidth = 1;

    private int activePosition;
    private View itemLayout;
    private View refreshLayout;
    private VelocityTracker velocityTracker;
    private float downX;
    private List<PositionedView> entries = new ArrayList<PositionedView>();
    private ListView listView;
    /**
     * The current refresh thread; a thread only resets the shared state if it is still the one
     * stored here, so a touch that clears this field stops the old thread from changing the state
     * of a newer gesture.
     */
    Thread refreshThread;
    
    private boolean scrolling;
    private boolean swiping;
    /**
     * Set during a move once the row has been dragged further right than the swipe width, and read
     * on ACTION_UP to choose between refreshing and snapping back.
     */
    private boolean revealed;
    
    private ImageView refreshImage;
    /**
     * True from the start of a refresh until the thread resets it or a new touch cancels it; while
     * true, new touches and moves are ignored.
     */
    private boolean refreshing;

    private int cursor = 0;
    private ListLocator locator;

    /**
     * Without a RefreshAction, only the swipe animation is set up.
     */
    public SwipeRefreshTouchListener(ListView listView, ListLocator locator) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity(); 
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        this.listView = listView;
        this.locator  = locator;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The returned listener must be attached to the same list so that swipes are blocked only
     * while the user drags the list; a fling counts as idle because only SCROLL_STATE_TOUCH_SCROLL
     * sets scrolling.
     */
    public AbsListView.OnScrollListener createScrollListener () {
        return new AbsListView.OnScrollListener () {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                setIdle(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        };
    }

    /**
     * The rotation is posted to the image's message queue so it starts on the UI thread even when
     * called from the refresh thread; itemLayout supplies the context, so it must still be set
     * when the posted code runs.
     */
    public void startRefreshAnimation(final ImageView image){
        image.post(new Runnable() {
            @Override
            public void run() {
                Animation rotation = AnimationUtils.loadAnimation(itemLayout.getContext(), R.anim.rotate);
                rotation.setFillAfter(true);
                image.startAnimation(rotation);
            }
        });
    }

    /**
     * Uses the current row fields, which a later touch may already have replaced or cleared.
     */
    public void stopRefreshAnimation(final ImageView image){
        stopRefreshAnimation(image, itemLayout, refreshLayout);
    }

    /**
     * Takes the views explicitly so the refresh thread can reset the row it captured, whatever row
     * the fields point to by then.
     */
    private void stopRefreshAnimation(final ImageView image, final View item, final View refresh){
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setVisibility(View.GONE);
                image.setAnimation(null);
                item.setPressed(false);
                ViewPropertyAnimator.animate(item).translationX(0).alpha(1).setDuration(animDuration).setListener(null);
                // Only once the icon has faded out is the adapter told to redraw and the refresh
                // layout unpressed, so the list does not rebind the row mid-animation.
                ViewPropertyAnimator.animate(refresh).alpha(0).setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((AgentListAdapter) listView.getAdapter ()).notifyDataSetChanged();
                            }
                        });
                        refresh.setPressed(false);
                    }
                });

            }
        });
    }

    public void setIdle(boolean idle) {
        scrolling = !idle;
    }

    /**
     * Same setup as the two-argument constructor, with the action that runs when a revealed row is
     * released.
     */
    public SwipeRefreshTouchListener(ListView listView, ListLocator locator, RefreshAction refreshAction) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity(); 
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        this.listView = listView;
        this.locator  = locator;
        this.refreshAction = refreshAction;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The width is cached once it is 2 or more.
        if (listWidth < 2)
            listWidth = listView.getWidth();
        
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                AppLogger.debug("Swipe ACTION_DOWN "+scrolling + " / "+refreshing);
                // A touch during a refresh cancels it: interrupting the thread ends its sleep
                // early, and because refreshThread is then null, that thread skips its own state
                // reset, which is done here instead.
                if ((scrolling || refreshing)) {
                    if (refreshing) {
                        if (refreshThread != null) {
                            refreshThread.interrupt();
                            refreshThread = null;
                        }
                        velocityTracker = null;
                        downX = 0;
                        activePosition = -1;
                        swiping = false;
                        refreshing = false;
                    }
                    return false;
                } else {
                    // Clears the row views first, so a touch that hits no row leaves itemLayout
                    // null and later moves do nothing to any row.
                    AgentHelper.itemSwiped = false;
                    itemLayout = null;
                    refreshLayout = null;
                    Rect childRect = new Rect();
                    int childCount = listView.getChildCount();
                    int[] listViewCoordinates = new int[2];
                    listView.getLocationOnScreen(listViewCoordinates);
                    // Converts screen coordinates to list coordinates to match getHitRect; a raw
                    // touch at (300, 500) on a list placed at (0, 200) gives (300, 300).
                    int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                    int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                    for (int i = 0; i < childCount; i++) {
                        View child = listView.getChildAt(i);
                        child.getHitRect(childRect);

                        if (childRect.contains(x, y)) {
                            itemLayout = child.findViewById(R.id.agentlayout);
                            // Copies the row's tag onto the inner layout, where the refresh thread
                            // reads it back as the AgentInfo.
                            itemLayout.setTag(child.getTag());

                            refreshLayout = child.findViewById(R.id.refreshlayout);
                            refreshImage = (ImageView) refreshLayout.findViewById(R.id.imgrefresh);

                            break;
                        }
                    }

                    // A velocity tracker is only created when a row was hit; ACTION_UP and
                    // ACTION_MOVE do nothing while it is null.
                    if (itemLayout != null) {
                        downX = motionEvent.getRawX();
                        activePosition = listView.getPositionForView(itemLayout);
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    }
                    // Passes the down event to the list so it can still press or click the row,
                    // and returning true keeps the following events coming to this listener.
                    view.onTouchEvent(motionEvent);
                    return true;
                }
            }

            case MotionEvent.ACTION_UP: {
                AppLogger.debug("Swipe ACTION_UP");
                if (velocityTracker == null) {
                    break;
                }

                // A release while revealed starts a refresh; any other release slides the row back
                // to its resting place.
                if(revealed && !refreshing){
                    // Captures the row views, because the fields can change when the next touch
                    // begins while this thread is still running.
                    final View item = itemLayout;
                    final View refresh = refreshLayout;
                    final ImageView image = refreshImage;
                    refreshThread = new Thread(){
                        public void run() {
                            try {
                                // Holds the row open at exactly the swipe width while the refresh
                                // runs.
                                ViewPropertyAnimator.animate(itemLayout).translationX(itemLayout.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width)).alpha(1)
                                        .setDuration(animDuration).setListener(null);
                                refreshing = true;
                                startRefreshAnimation(refreshImage);
                                AgentInfo agent = (AgentInfo) itemLayout.getTag();
                                refreshAction.perform(refreshImage, agent);
                                try {
                                    // Keeps the spinning icon visible for at least half a second
                                    // after perform returns; an interrupt from a new touch ends
                                    // the wait early.
                                    sleep(500);
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                }
                                AppLogger.info("swipe refresh loading... ");
                                stopRefreshAnimation(image, item, refresh);
                                // Resets the gesture state only if no newer touch has replaced
                                // this thread.
                                if (refreshThread == this) {
                                    velocityTracker = null;
                                    downX = 0;
                                    activePosition = ListView.INVALID_POSITION;
                                    swiping = false;
                                    refreshing = false;
                                }
                            }
                            catch (Exception e){
                                AppLogger.debug("swipe list");
                                e.printStackTrace();
                                stopRefreshAnimation(image, item, refresh);
                                if (refreshThread == this) {
                                    velocityTracker = null;
                                    downX = 0;
                                    activePosition = ListView.INVALID_POSITION;
                                    swiping = false;
                                    refreshing = false;
                                }
                            }
                        }
                    };
                    refreshThread.start();

                } else {
                    ViewPropertyAnimator.animate(itemLayout).translationX(0).alpha(1)
                            .setDuration(animDuration).setListener(null);
                    ViewPropertyAnimator.animate(refreshLayout).alpha(0).setDuration(animDuration).setListener(null);

                    itemLayout.setPressed(false);
                    refreshLayout.setPressed(false);
                    velocityTracker = null;
                    downX = 0;
                    itemLayout = null;
                    refreshLayout = null;
                    activePosition = ListView.INVALID_POSITION;
                    swiping = false;
                }
                // Cleared on every release that had a tracker, so the next gesture must drag past
                // the width again.
                revealed = false;
                break;
            }
            // A cancel changes nothing, so the row stays where the last move left it.
            case MotionEvent.ACTION_CANCEL: {
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                AppLogger.debug("Swipe ACTION_MOVE");
                // No swipe while the list is being dragged, during a refresh, or when the down
                // event hit no row.
                if (velocityTracker == null || scrolling || refreshing) {
                    break;
                }
                
                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                // Crossing the touch slop turns the gesture into a swipe: the parent is asked not
                // to intercept, and the list gets a cancel so it drops its pending click or press.
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);

                    //listView cancel click event
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // Keeps the pointer index bits of the original event while replacing the
                    // action with ACTION_CANCEL.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);

                } else {
                    // Dropping back within the slop ends the swipe, so the row stops following the
                    // finger.
                    swiping = false;
                }

                if(itemLayout != null && refreshLayout != null) {
                    // If the swipe width dimension is 80 px, a 100 px drag reveals the icon and a
                    // 50 px drag hides it again.
                    if(deltaX > itemLayout.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width)){
                        itemLayout.setPressed(true);
                        refreshLayout.setPressed(true);
                        revealed = true;
                        refreshImage.setVisibility(View.VISIBLE);
                    } else if(deltaX < 0){
                        revealed = false;
                        return true;
                    } else {
                        itemLayout.setPressed(true);
                        refreshLayout.setPressed(true);
                        revealed = false;
                        refreshImage.setVisibility(View.GONE);
                    }

                    // The row follows the finger only while swiping, and the refresh layout is
                    // made fully visible under it.
                    if (swiping) {
                        ViewHelper.setTranslationX(itemLayout, deltaX);
                        ViewHelper.setAlpha(refreshLayout, 1);

                        return true;
                    }
                }
                break;
            }
        }
        // Returning false lets the list handle the event itself, for example to scroll vertically
        // when no swipe is under way.
        return false;
    }

}
