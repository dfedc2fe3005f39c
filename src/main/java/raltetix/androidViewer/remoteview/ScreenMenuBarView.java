/*
 * Builds a translucent toolbar row: a "<" arrow, a horizontally scrolling strip of nine
 * ToolbarItems, and a ">" arrow. Item clicks reach the MenuBarListener as onItemClick, and each
 * real scroll of the strip toggles the arrows and calls onScrolled; the arrows jump the strip to
 * its start or end. Touches and visibility changes are reported to an optional
 * VisibleChangeRunnable as onActive or onInactive. The constructor builds everything through
 * initViews, which must create itemContainer before initItems fills it. The anonymous listeners
 * are field initializers, so they already exist when initViews hands them to views.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import app.core.VisibleChangeRunnable;

import raltetix.androidViewer.cn.R;

public class ScreenMenuBarView extends LinearLayout {
    private LinearLayout itemContainer;
    /**
     * Null until setListener is called; until then, item clicks and scrolls are not reported.
     */
    private MenuBarListener listener = null;
    private TextView nextButton;
    private ToolbarItem quickmenuItem;
    /**
     * Optional; every use checks for null.
     */
    private VisibleChangeRunnable visibleChangeListener;

    public interface MenuBarListener {
        void onItemClick(ToolbarItem toolbarItem);

        void onScrolled();
    }

    private void initViews(Context context) {
        Resources resources = context.getResources();
        // Keeps the RGB of color04 and forces the alpha to 0xe6, about 90% opaque: for example,
        // 0xff336699 becomes 0xe6336699.
        setBackgroundColor(resources.getColor(R.color.color04) & 0xffffff | 0xe6000000);
        // The arrows carry a sign as their word, in place of an icon.
        this.prevButton = new TextView(context);
        this.prevButton.setClickable(true);
        this.prevButton.setGravity(Gravity.CENTER);
        this.prevButton.setText("<");
        this.prevButton.setTextColor(Color.WHITE);
        this.prevButton.setOnClickListener(this.buttonClickListener);
        // Weight 0 with a fixed width keeps the arrow at its dimension, while the scroll view's
        // weight 1 takes the remaining width.
        addView(this.prevButton, new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.toolbar_prev_width), LayoutParams.MATCH_PARENT, 0.0f));
        this.scrollView = new HorizontalScrollView(context);
        this.scrollView.setSmoothScrollingEnabled(true);
        this.scrollView.setFadingEdgeLength(0);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        // With fillViewport, the row is at least as wide as the viewport. CENTER_HORIZONTAL then
        // centers the items when they all fit.
        this.scrollView.setFillViewport(true);
        // The observer belongs to the whole view tree, so the callback can fire for scrolls
        // elsewhere in the window; scrollChangedListener filters those out by comparing scrollX.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.scrollChangedListener);
        this.itemContainer = new LinearLayout(context);
        this.itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        this.scrollView.addView(this.itemContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        this.nextButton = new TextView(context);
        this.nextButton.setClickable(true);
        this.nextButton.setGravity(Gravity.CENTER);
        this.nextButton.setText(">");
        this.nextButton.setTextColor(Color.WHITE);
        this.nextButton.setOnClickListener(this.buttonClickListener);
        addView(this.nextButton, new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.toolbar_next_width), LayoutParams.MATCH_PARENT, 0.0f));
        // Must come last, because initItems adds the items to the itemContainer created above.
        initItems(context);
    }

    public void scrollToEnd() {
        // Asks for the row's full width; HorizontalScrollView clamps the target to its largest
        // scroll, the row width minus the viewport width, e.g. 1000 - 600 = 400.
        this.scrollView.smoothScrollTo(this.itemContainer.getWidth(), 0);
    }

    public void scrollToStart() {
        this.scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Replaces any earlier runnable; passing null stops the callbacks.
     */
    public void setVisibleChangeRunnable(VisibleChangeRunnable visibleChangeRunnable) {
        this.visibleChangeListener = visibleChangeRunnable;
    }

    public ScreenMenuBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    /**
     * Sums only VISIBLE items, so a hidden quick-menu item adds nothing. The result is 0
     * before layout.
     */
    public int getFullWidth() {
        int childCount = this.itemContainer.getChildCount();
        int width = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = this.itemContainer.getChildAt(index);
            if (childAt.getVisibility() == View.VISIBLE) {
                width += childAt.getWidth();
            }
        }
        return width;
    }

    public ToolbarItem getItemDisconnect() {
        return this.disconnectItem;
    }

    public ToolbarItem getItemKeyboard() {
        return this.keyboardItem;
    }

    public ToolbarItem getItemMode() {
        return this.modeItem;
    }

    public ToolbarItem getItemQuickmenu() {
        return this.quickmenuItem;
    }

    public ToolbarItem getItemScreen() {
        return this.screenItem;
    }

    public ToolbarItem getItemSettings() {
        return this.settingsItem;
    }

    public ToolbarItem getItemShortcut() {
        return this.shortcutItem;
    }

    public ToolbarItem getItemTools() {
        return this.toolsItem;
    }

    public ToolbarItem getItemWindow() {
        return this.windowItem;
    }

    /**
     * Current horizontal scroll of the strip in pixels, 0 at the start.
     */
    public int getOffset() {
        return this.scrollView.getScrollX();
    }

    /**
     * Left edge of the scroll view within this bar, just after the prev arrow; 0 before layout.
     */
    public int getScrollLeft() {
        return this.scrollView.getLeft();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Runs for every touch event that passes through this bar, including moves, before the
        // children see it; whether to intercept is left to the superclass.
        VisibleChangeRunnable visibleChangeRunnable = this.visibleChangeListener;
        if (visibleChangeRunnable != null) {
            visibleChangeRunnable.onActive();
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        VisibleChangeRunnable visibleChangeRunnable = this.visibleChangeListener;
        if (visibleChangeRunnable != null) {
            // Also runs when an ancestor's visibility changes. INVISIBLE and GONE both count as
            // inactive.
            if (visibility == View.VISIBLE) {
                visibleChangeRunnable.onActive();
            } else {
                visibleChangeRunnable.onInactive();
            }
        }
    }

    public void setListCenter(boolean center) {
    }

    public void setListener(MenuBarListener menuBarListener) {
        this.listener = menuBarListener;
    }

    public void setQuickmenuVisible(boolean visible) {
        // A GONE item takes no space and drops out of getFullWidth.
        this.quickmenuItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private ToolbarItem modeItem;
    private ToolbarItem keyboardItem;
    private ToolbarItem screenItem;
    /**
     * Shared by all nine items. The instanceof check guards the cast, and with no listener set a
     * click does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((view instanceof ToolbarItem) && ScreenMenuBarView.this.listener != null) {
                ScreenMenuBarView.this.listener.onItemClick((ToolbarItem) view);
            }
        }
    };
    /**
     * Last scrollX handled; starting at -1 lets the first callback run even at offset 0.
     */
    private int offset_Cur = -1;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            int scrollX = ScreenMenuBarView.this.scrollView.getScrollX();
            // Skips callbacks where this strip did not move, including those caused by other views
            // scrolling, so onScrolled fires only on a real change.
            if (scrollX == ScreenMenuBarView.this.offset_Cur) {
                return;
            }
            int rightEdge = ScreenMenuBarView.this.scrollView.getWidth() + scrollX;
            // An arrow hides (INVISIBLE, keeping its space so the row does not shift) within 40
            // px of that edge. Example: row 1000, view 600, scrollX 380 gives a right edge at 980;
            // 1000 - 980 = 20 < 40, so next hides.
            ScreenMenuBarView.this.prevButton.setVisibility(scrollX < 40 ? View.INVISIBLE : View.VISIBLE);
            ScreenMenuBarView.this.nextButton.setVisibility(ScreenMenuBarView.this.itemContainer.getWidth() - rightEdge < 40 ? View.INVISIBLE : View.VISIBLE);
            // Recorded only after the arrows are updated, so a repeated identical offset is
            // skipped next time.
            ScreenMenuBarView.this.offset_Cur = scrollX;
            if (ScreenMenuBarView.this.listener != null) {
                ScreenMenuBarView.this.listener.onScrolled();
            }
        }
    };
    /**
     * Shared by both arrows. View does not override equals, so this is an identity check and any
     * other view is ignored.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(ScreenMenuBarView.this.prevButton)) {
                ScreenMenuBarView.this.scrollToStart();
            } else if (view.equals(ScreenMenuBarView.this.nextButton)) {
                ScreenMenuBarView.this.scrollToEnd();
            }
        }
    };
    /**
     * Holds itemContainer as its only child, as a HorizontalScrollView requires.
     */
    private HorizontalScrollView scrollView;
    private ToolbarItem shortcutItem;
    private TextView prevButton;
    private ToolbarItem settingsItem;
    private ToolbarItem disconnectItem;
    private ToolbarItem windowItem;
    private ToolbarItem toolsItem;

    /**
     * Adds the items in display order, left to right: quick menu, control mode, keyboard, screen,
     * window, tools, shortcut, settings, disconnect. The getters return these same instances, so
     * callers change an item in place.
     */
    private void initItems(Context context) {
        this.quickmenuItem = ToolbarItem.create(context, ToolbarItem.MenuType.Quickmenu);
        this.modeItem = ToolbarItem.create(context, ToolbarItem.MenuType.ControlMode);
        this.keyboardItem = ToolbarItem.create(context, ToolbarItem.MenuType.Keyboard);
        this.screenItem = ToolbarItem.create(context, ToolbarItem.MenuType.Screen);
        this.windowItem = ToolbarItem.create(context, ToolbarItem.MenuType.Window);
        this.toolsItem = ToolbarItem.create(context, ToolbarItem.MenuType.Tools);
        this.shortcutItem = ToolbarItem.create(context, ToolbarItem.MenuType.Shortcut);
        this.settingsItem = ToolbarItem.create(context, ToolbarItem.MenuType.Settings);
        this.disconnectItem = ToolbarItem.create(context, ToolbarItem.MenuType.Disconnect);
        this.quickmenuItem.setOnClickListener(this.itemClickListener);
        this.modeItem.setOnClickListener(this.itemClickListener);
        this.keyboardItem.setOnClickListener(this.itemClickListener);
        this.screenItem.setOnClickListener(this.itemClickListener);
        this.windowItem.setOnClickListener(this.itemClickListener);
        this.toolsItem.setOnClickListener(this.itemClickListener);
        this.shortcutItem.setOnClickListener(this.itemClickListener);
        this.settingsItem.setOnClickListener(this.itemClickListener);
        this.disconnectItem.setOnClickListener(this.itemClickListener);
        this.itemContainer.addView(this.quickmenuItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.modeItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.keyboardItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.screenItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.windowItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.toolsItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.shortcutItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.settingsItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.itemContainer.addView(this.disconnectItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The quick-menu item starts hidden and appears only after setQuickmenuVisible(true).
        this.quickmenuItem.setVisibility(View.GONE);
    }
}
