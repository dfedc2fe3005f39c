/*
 * Implements a horizontally paged menu overlay for the remote screen view: six pages of buttons
 * sit side by side at multiples of the display width, and the pane scrolls itself so that one page
 * fills the screen. Swipes arrive either through the touch listener registered in initMenu or
 * through handleMotion; they drag the pages, then snap to the neighbouring page on release,
 * wrapping between page 1 and page 6, and keep currentPage and the attached ScrollPane's selected
 * item in step. Each button either sends key press and release events through the shared
 * InputInjector, choosing codes by AgentHelper.isMac, or hides the pane and starts another
 * activity. When onMeasure sees the display size change, the pages are rebuilt for the new width
 * and the current page is scrolled back into view. setScrollPane must be called before a swipe
 * ends or the layout is refreshed, and setCanvas before the keyboard button is used.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.core.AgentHelper;
import app.core.AppLogger;
import app.core.InputInjector;

import com.raltetix.rx.remote.ConnectionActivity;
import com.raltetix.rx.remote.ProgramExecActivity;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.settings.fps.FPSSettingsActivity;
import raltetix.androidViewer.settings.resolution.ResolutionSettingActivity;

public class RemoteMenuPane extends RelativeLayout {

    /**
     * Context given to initMenu; it is also cast to ScreenCanvasActivity by the power-menu
     * actions, so it must be that activity.
     */
    private Context context;
    /**
     * View toggled visible or invisible by the cursor-mode actions; set through setCursor and
     * required before those actions run.
     */
    private View cursorView;
    /**
     * Activity told whether the cursor is moving; the cursor-mode methods skip it when null, but
     * showKeyboard does not.
     */
    private ScreenCanvasActivity canvas;

    private Paint paint;
    /**
     * Horizontal scroll offset recorded at finger down, restored when a release is too short to
     * count as a swipe.
     */
    private int startScrollX;

    /**
     * Pixels to scroll for the current step; reused for move steps and for the final snap on
     * release.
     */
    private int scrollDelta;
    /**
     * Finger x at down; compared with upX on release, where a difference above 38 pixels counts as
     * a swipe.
     */
    private float downX;
    private float upX;
    private float moveX;
    /**
     * Width of one page in pixels, taken from the display width; page n starts at scroll offset n
     * times this.
     */
    private int pageWidth;
    /**
     * Count of consecutive move steps with a positive delta, used by checkScrollBounds together
     * with overscrollCount.
     */
    private int swipeCount;

    /**
     * First button added after the pages are (re)built, which is the first button of page 1; null
     * between a width update and the posted rebuild.
     */
    private Button pressedButton;

    private Button menuButtonA2;
    private Button menuButtonB2;
    private Button menuButtonC2;
    private Button menuButtonD2;
    private Button menuButtonE2;
    private Button menuButtonF2;
    private Button menuButtonG2;
    private Button menuButtonH2;
    private Button menuButtonI2;
    private Button menuButtonJ2;
    private Button menuButtonK2;
    private Button menuButtonL2;
    private Button menuButtonM2;
    private Button menuButtonN2;
    private Button menuButtonO2;
    private Button menuButtonP2;
    private Button menuButtonQ2;
    private Button menuButtonR1;
    private Button menuButtonR2;
    private Button menuButtonS1;
    private Button menuButtonS2;
    private Button menuButtonT1;
    private Button menuButtonT2;
    private Button menuButtonU1;
    private Button menuButtonU2;
    private Button menuButtonV1;
    private Button menuButtonV2;
    private Button menuButtonW1;
    private Button menuButtonW2;
    private Button menuButtonX1;
    private Button menuButtonX2;
    private Button menuButtonY1;
    private Button menuButtonY2;
    private Button menuButtonZ1;
    private Button menuButtonZ2;

    private Button menuButtonLowerA2;
    private Button menuButtonLowerA3;
    private Button menuButtonLowerB2;
    private Button menuButtonLowerB3;
    private Button menuButtonLowerC2;
    private Button menuButtonLowerC3;
    private Button menuButtonLowerD3;
    private Button menuButtonLowerE2;
    private Button menuButtonLowerF2;
    private Button menuButtonLowerG2;
    private Button menuButtonLowerH2;
    private Button menuButtonLowerI2;
    private Button menuButtonLowerJ2;
    private Button menuButtonLowerK2;
    private Button menuButtonLowerL2;
    private Button menuButtonLowerM2;
    private Button menuButtonLowerN2;
    private Button menuButtonLowerO2;
    private Button menuButtonLowerP2;

    private Button menuButtonLowerQ2;
    private Button menuButtonLowerR2;
    private Button menuButtonLowerS2;
    private Button menuButtonLowerT2;
    private Button menuButtonLowerU2;
    private Button menuButtonLowerV2;
    private Button menuButtonLowerW2;
    private Button menuButtonLowerX2;
    private Button menuButtonLowerY2;
    private Button menuButtonLowerZ2;

    /**
     * One-based number of the page on screen, from 1 to 6; the ScrollPane item index is this minus
     * one.
     */
    private int currentPage = 1;
    /**
     * Last seen finger x as an int; each move step scrolls by the difference from it.
     */
    private int lastX;
    private boolean moveLock = true;
    private ScrollPane scrollPane;
    /**
     * Upper limit for drag scrolling, set to eight page widths; drags are clamped to between 0 and
     * this value.
     */
    private int maxScrollX;
    /**
     * Count of consecutive move steps with a negative delta, the mirror of swipeCount.
     */
    private int overscrollCount;
    /**
     * Display size seen at the previous measure; both start at 0, so the first measure always
     * triggers a layout refresh.
     */
    private int lastDisplayWidth;
    private int lastDisplayHeight;
    private final int pagesPerScreen = 8;
    /**
     * Number of menu pages, also handed to the ScrollPane as its item count.
     */
    private final int menuItemCount = 6;
    private final int menuStartIndex = 1;
    /**
     * True until the first draw, which moves the view from the empty page 0 to page 1.
     */
    private boolean needsInitialScroll = true;

    public RemoteMenuPane(Context context) {
        super(context);
        initMenu(context);

    }

    public RemoteMenuPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMenu(context);

    }

    /**
     * Reports the view's current laid-out height, which is 0 before the first layout pass.
     */
    public int getCusHeight() {
        return getHeight();
    }

    public int getCusWidth() {
        return getWidth();
    }

    public int getMenuItemCount() {
        return menuItemCount;
    }

    public int getMenuStartIndex() {
        return menuStartIndex;
    }

    @Override
    public void onDraw(Canvas c) {
        // Page 0 sits at offset 0 and holds no buttons, so the first draw scrolls one page width
        // to show page 1; the flag makes this happen only once, leaving later positions to the
        // swipe code.
        if (needsInitialScroll) {
            scrollTo(pageWidth, 0);
            needsInitialScroll = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The display size is compared on every measure, so a rotation or size change is noticed
        // here.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // With a width of 1080 that becomes 1920, the pages are rebuilt at 1920 and the view
        // scrolls to currentPage times 1920.
        if((lastDisplayWidth != display.getWidth()) || (lastDisplayHeight != display.getHeight())){
            refreshPageLayout();
        }

        lastDisplayWidth = display.getWidth();
        lastDisplayHeight = display.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch event so it does not reach views behind the pane; the swipe
        // handling itself runs in the listener set in registerTouchListener.
        return true;
    }

    public void setCanvas(ScreenCanvasActivity activity){
        canvas = activity;
    }

    public void setCursor(View v){
        cursorView = v;
    }

    public void setMovePage(int page) {
        // The first call returns to offset 0 and the second moves to the page, together the same
        // as scrollTo; page 3 at width 1080 ends at 3240 and selects ScrollPane item 2.
        scrollBy(-getScrollX(), 0);
        scrollBy(pageWidth*page,0);
        scrollPane.setSelectItem(page - 1);
    }


    public void setScrollPane(ScrollPane pane){
        scrollPane = pane;
    }

    @Override
    public void setVisibility(int mode){
        super.setVisibility(mode);

        // Hiding or showing the pane also hides or shows its ScrollPane, so the menu actions that
        // hide the pane take the indicator with them.
        if(scrollPane != null){
            scrollPane.setVisibility(mode);
        }
    }

    /**
     * Lays out the six pages side by side, page n at n page widths (page 0 stays empty), each a
     * grid of menu buttons: 1 mouse and keyboard, 2 Windows keys, 3 single keys, 4 editing and
     * windows, 5 function keys, 6 tools and power.
     */
    private void initViews()
    {
        // At construction no ScrollPane is set yet, so the item count is only passed on when
        // initViews runs again after a width change.
        if (scrollPane != null) {
            scrollPane.setItemSize(menuItemCount);
        }
        addPage(1, new Object[]{
                R.string.menu_touch_mode, (Runnable) () -> setCursorMode(2),
                R.string.menu_cursor_mode, (Runnable) () -> setCursorMode(1),
                R.string.menu_keyboard, (Runnable) this::showKeyboard,
                R.string.menu_mouse_right, (Runnable) this::sendMouseRight,
                R.string.menu_move_lock, (Runnable) this::toggleMoveLock});
        addPage(2, new Object[]{
                "Ctrl+Alt+Del", (Runnable) this::sendCtrlAltDel, "Alt+Tab", (Runnable) this::sendAltTab,
                "Win", (Runnable) this::sendWin, "Win+L", (Runnable) this::sendWinL,
                "Win+E", (Runnable) this::sendWinE, "Win+R", (Runnable) this::sendWinR,
                "Win+D", (Runnable) this::sendWinD, "Win+Space", (Runnable) this::sendWinSpace,
                "Ctrl+Space", (Runnable) this::sendCtrlSpace, R.string.menu_win8_menu, (Runnable) this::sendWin8Menu,
                R.string.menu_wallpaper, (Runnable) this::sendWallPaper});
        addPage(3, new Object[]{
                "Alt", (Runnable) this::sendAlt, "Ctrl", (Runnable) this::sendCtrl, "Ctrl-R", (Runnable) this::sendCtrlRight,
                "Shift", (Runnable) this::sendShift, "PrtSc", (Runnable) this::sendPrintScreen,
                "Tab", (Runnable) () -> { sendTab(true); sendTab(false); }, "Ins", (Runnable) this::sendInsert,
                "Del", (Runnable) () -> sendDelete(false), "Home", (Runnable) this::sendHome, "End", (Runnable) this::sendEnd,
                "PgUp", (Runnable) this::sendPageUp, "PgDn", (Runnable) this::sendPageDown,
                "Enter", (Runnable) this::sendEnter, "Esc", (Runnable) this::sendEsc,
                "\u2191", (Runnable) this::sendNorth, "\u2193", (Runnable) this::sendSouth,
                "\u2190", (Runnable) this::sendWest, "\u2192", (Runnable) this::sendEast});
        addPage(4, new Object[]{
                R.string.menu_select_all, (Runnable) this::sendSelectAll, R.string.menu_copy, (Runnable) this::sendCopy,
                R.string.menu_cut, (Runnable) this::sendCut, R.string.menu_paste, (Runnable) this::sendPaste,
                R.string.menu_close_window, (Runnable) this::sendWindowClose, R.string.menu_minimise, (Runnable) this::sendMinimise,
                R.string.menu_maximise, (Runnable) this::sendMaximise});
        // Function keys are built in a loop as twelve label and action pairs; number is a fresh
        // final copy each pass so each lambda sends its own key.
        Object[] functionKeys = new Object[24];
        for (int i = 0; i < 12; i++) {
            final int number = i + 1;
            functionKeys[2 * i] = "F" + number;
            functionKeys[2 * i + 1] = (Runnable) () -> sendFunctionKey(number);
        }
        addPage(5, functionKeys);
        addPage(6, new Object[]{
                R.string.processinfo, (Runnable) this::showProcessInfo, R.string.systeminfo, (Runnable) this::showSystemInfo,
                R.string.menu_connect_info, (Runnable) () -> showConnectInfo(getContext().getString(R.string.menu_connect_relay)),
                R.string.menu_program_exec, (Runnable) this::showProgramExec,
                R.string.menu_setting_control_quality, (Runnable) () -> showSettings(ScreenSettingActivity.PAGE_QUALITY),
                R.string.menu_setting_color_quality, (Runnable) () -> showSettings(ScreenSettingActivity.PAGE_COLOR),
                R.string.menu_setting_control_bitrate, (Runnable) () -> showSettings(ScreenSettingActivity.PAGE_FOUR),
                R.string.menu_setting_fps, (Runnable) () -> showSettings(ScreenSettingActivity.PAGE_FIVE),
                R.string.menu_setting_resolution, (Runnable) this::hideAfterResolution,
                R.string.menu_logoff, (Runnable) this::sendLogoff, R.string.menu_restart, (Runnable) this::sendRestart,
                R.string.menu_shutdown, (Runnable) this::sendSystemClose});
    }

    /** One page: label (string id or text) and action pairs, four buttons to a row. */
    private void addPage(int page, Object[] items) {
        // The page is a vertical column of horizontal rows, each row holding up to four buttons.
        android.widget.LinearLayout column = new android.widget.LinearLayout(context);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.LinearLayout row = null;
        // Items alternate label and action, so i steps by 2 and a new row starts every eighth
        // entry, that is every four buttons; page 3's 18 pairs give rows of 4, 4, 4, 4 and 2.
        for (int i = 0; i < items.length; i += 2) {
            if (i % 8 == 0) {
                row = new android.widget.LinearLayout(context);
                column.addView(row, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final Runnable action = (Runnable) items[i + 1];
            app.core.RemoteMenuButton button = new app.core.RemoteMenuButton(context, this);
            button.setAllCaps(false);
            // An Integer label is taken as a string resource id and anything else as literal text,
            // so a label of another type would fail the String cast.
            if (items[i] instanceof Integer) {
                button.setText((Integer) items[i]);
            } else {
                button.setText((String) items[i]);
            }
            button.setOnClickListener(v -> action.run());
            // Width 0 with weight 1 shares each row's width equally among its buttons, so the two
            // buttons of a short last row each take half.
            row.addView(button, new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Only the very first button added keeps this role, and initViews builds page 1 first.
            if (pressedButton == null) {
                pressedButton = button;
            }
        }
        LayoutParams params = new LayoutParams(pageWidth, LayoutParams.WRAP_CONTENT);
        // Page n starts n page widths in, matching the scroll offsets used by the swipe code; page
        // 2 at width 1080 starts at 2160.
        params.leftMargin = page * pageWidth;
        // The pane would fit a page into what is left of its width beside the margin (nothing, for page 1).
        params.rightMargin = -params.leftMargin;
        addView(column, params);
    }

    // Touch Listener
    private void registerTouchListener()
    {
        // Both this listener and handleMotion implement the same snap logic; this one is used when
        // touches reach the pane directly.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {

                int x = (int)event.getX();

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int)event.getX();
                        downX = event.getX();
                        startScrollX = getScrollX() ;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A finger moving left lowers x, making the delta positive, so the content
                        // scrolls right towards later pages.
                        scrollDelta = lastX - x;
                        lastX = x;
                        // Clamps the step so the offset stays within 0 to maxScrollX; at offset
                        // 100 a delta of -300 becomes -100.
                        if(getScrollX()+scrollDelta < 0){
                            scrollDelta = -getScrollX();
                        }else if(getScrollX()+scrollDelta >  maxScrollX){
                            scrollDelta = maxScrollX - getScrollX();
                        }
                        scrollBy(scrollDelta, 0);

                        break;

                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        // Integer division gives the page whose left edge is at or before the
                        // current offset; at width 1080 and offset 3000 it is page 2.
                        int upSelectPage = getScrollX()/pageWidth;

                        // A rightward swipe of over 38 pixels snaps back to the page found above;
                        // dragging from page 3 at 3240 to 3000 lands on 2160, page 2.
                        if(upX - downX > 38) {
                            scrollDelta = (pageWidth * upSelectPage) - getScrollX();

                            // Dragging right from page 1 reaches page 0, so the menu wraps round
                            // to page 6 instead of showing the empty page.
                            if(upSelectPage == 0){
                                scrollPane.setSelectItem(5);
                                currentPage = 6;
                                scrollTo(pageWidth * 6, 0);
                                return true;
                            }

                            scrollPane.setSelectItem(upSelectPage-1);
                            currentPage = upSelectPage;
                        }
                        else if (downX - upX > 38) {
                            scrollDelta = (pageWidth*(upSelectPage+1)) - getScrollX();

                            // Dragging left from page 6 wraps round to page 1.
                            if(upSelectPage == 6){
                                scrollPane.setSelectItem(0);
                                currentPage = 1;
                                scrollTo(pageWidth, 0);
                                return true;
                            }

                            scrollPane.setSelectItem(upSelectPage);
                            currentPage = upSelectPage + 1;
                        }else{
                            // A movement of 38 pixels or less returns to where the drag began.
                            scrollDelta = startScrollX - getScrollX();
                        }

                        scrollBy(scrollDelta, 0);
                        break;

                    default:
                        break;
                }
                return true;
            }

        });
    }

    /**
     * Processes one touch step given its action and x position, with the same page snapping as the
     * touch listener plus a direction check and a 10-pixel dead zone; returns false only when a
     * move step is rejected by checkScrollBounds.
     */
    public boolean handleMotion(int action, float x){

        switch(action){
            case MotionEvent.ACTION_DOWN:
                int ix = (int)x;
                lastX = ix;
                // Starting a new gesture clears the direction counters so the first move is always
                // accepted.
                swipeCount = 0;
                overscrollCount = 0;
                downX = x;
                startScrollX = getScrollX();
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = x;
                scrollDelta = lastX - (int)moveX;
                lastX = (int)x;
                if(getScrollX()+scrollDelta < 0){
                    scrollDelta = -getScrollX();
                }else if(getScrollX()+scrollDelta >  maxScrollX){
                    scrollDelta = maxScrollX - getScrollX();
                }

                // A step that reverses the direction of the preceding steps is refused before
                // scrolling; the clamping above has already run.
                if(!checkScrollBounds(scrollDelta)){
                    return false;
                }

                // The pages only follow the finger once it is more than 10 pixels from where it
                // went down, so small jitter on a tap does not scroll.
                if(Math.abs(downX-moveX) > 10){
                    scrollBy(scrollDelta, 0);
                }
                break;

            case MotionEvent.ACTION_UP:
                upX = x;
                // Offset divided by page width names the page at the left edge, used below exactly
                // as in the touch listener.
                int downSelectPage = getScrollX()/pageWidth;
                if(upX - downX > 38) {
                    scrollDelta = (pageWidth * downSelectPage) - getScrollX();

                    // Reaching page 0 by a rightward swipe wraps to page 6 and returns at once,
                    // skipping the snap scroll.
                    if(downSelectPage == 0){
                        scrollPane.setSelectItem(5);
                        currentPage = 6;
                        scrollTo(pageWidth * 6, 0);
                        return true;
                    }

                    scrollPane.setSelectItem(downSelectPage-1);
                    currentPage = downSelectPage;
                    scrollBy(scrollDelta, 0);
                }
                else if (downX - upX > 38) {
                    scrollDelta = (pageWidth*(downSelectPage+1)) - getScrollX();

                    // Passing page 6 by a leftward swipe wraps to page 1.
                    if(downSelectPage == 6){
                        scrollPane.setSelectItem(0);
                        currentPage = 1;
                        scrollTo(pageWidth, 0);
                        return true;
                    }

                    scrollPane.setSelectItem(downSelectPage);
                    currentPage = downSelectPage + 1;

                    scrollBy(scrollDelta, 0);
                }
                else{
                    // Short movements of 38 pixels or less go back to the offset recorded at
                    // finger down.
                    scrollDelta = startScrollX - getScrollX();
                    scrollBy(scrollDelta, 0);
                }
                break;

            default:
                break;
        }
        return true;
    }

    // Rejects a move that reverses the direction of the previous moves
    private boolean checkScrollBounds(int delta){
        // Deltas +5, +3, -2 pass, pass and fail: the third is refused since swipeCount is 2, then
        // overscrollCount becomes 1, so a following -4 passes and the direction has switched.
        boolean ok = true;

        if(swipeCount > 0 && delta < 0){
            ok = false;
        }else if(overscrollCount > 0 && delta > 0){
            ok = false;
        }

        // A zero delta leaves both counters unchanged and is never refused.
        if(delta > 0){
            swipeCount += 1;
            overscrollCount = 0;
        }else if(delta < 0){
            overscrollCount += 1;
            swipeCount = 0;
        }

        return ok;
    }

    public void updateDisplayWidth(){
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The page width follows the display width, and the drag limit is kept at eight widths.
        pageWidth = display.getWidth();
        maxScrollX = pageWidth*8;
        // The pages are laid out again for the new width.
        removeAllViews();
        pressedButton = null;
        // Rebuilding is deferred to a later message on the view's queue instead of inside the
        // current call, which can come from onMeasure.
        post(this::initViews);
    }

    /**
     * Rebuilds the pages for the current display width and scrolls back to currentPage so the same
     * page stays on screen.
     */
    private void refreshPageLayout(){
        updateDisplayWidth();
        setMovePage(currentPage);
    }

    
    public void toggleCursorMode(){
    	// isShown is also false when an ancestor is hidden, so the cursor is then made visible and
    	// the mode set to 1.
    	if(cursorView.isShown()){
	    	cursorView.setVisibility(View.INVISIBLE);
	    	// AgentHelper.mouseMode is shared static state, set to 0 for touch mode and 1 for
	    	// cursor mode.
	    	AgentHelper.mouseMode = 0;
	    	AppLogger.log("touch mode");
    	}else{
    		cursorView.setVisibility(View.VISIBLE);
    		AgentHelper.mouseMode = 1;
    		AppLogger.log("cursor mode");
    	}

        // In both directions the canvas's cursor-moving flag is cleared; setCursorMode instead
        // sets it to true for cursor mode.
        if(canvas != null){
            canvas.setCursorMovingFlag(false);
        }
    }

    private void goToHomeScreen(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the home screen start from the given context; the other flags shape how
        // that task is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    
    // Set Cursor Mode: 1 shows the cursor, 2 switches to touch mode
    public void setCursorMode(int modeid){
    	// Mode ids other than 1 and 2 change nothing.
    	switch(modeid){
	    	case 2:
				cursorView.setVisibility(View.INVISIBLE);
	    		AgentHelper.mouseMode = 0;
                if(canvas != null){
                    canvas.setCursorMovingFlag(false);
                }
	    		AppLogger.log("touch mode");
	    		break;
	    	case 1:
				cursorView.setVisibility(View.VISIBLE);
	    		AgentHelper.mouseMode = 1;
                if(canvas != null){
                    canvas.setCursorMovingFlag(true);
                }
	    		AppLogger.log("cursor mode");
	    		break;
    	}
    }

    
    
    // Command functions; key codes are X11 keysyms
    public void sendAlt() {
    	AppLogger.log("cmdAlt");
    	// Each single-key action sends a press followed by a release of the same code, so the key
    	// is never left held.
    	InputInjector.getInstance().sendKey(65513, true);
    	InputInjector.getInstance().sendKey(65513, false);
    }

    public void sendAltTab() {
    	AppLogger.log("cmdAlttab");
    	
    	// On a Mac the held modifier is the code sendWin sends; elsewhere it is the code sendAlt
    	// sends.
    	if(AgentHelper.isMac)
    	{
    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(65289, true);
    	InputInjector.getInstance().sendKey(65289, false);
    	
    	// The modifier release is posted to the main thread, so it stays held for 300 ms after Tab
    	// is tapped; the other branch waits 400 ms.
    	postDelayed(new Runnable() {
    		public void run() {
    			InputInjector.getInstance().sendKey(65516, false);
    		}
    	}, 300);
    	
    	}else
    	{
    	InputInjector.getInstance().sendKey(65513, true);
    	InputInjector.getInstance().sendKey(65289, true);
    	InputInjector.getInstance().sendKey(65289, false);
    	
    	postDelayed(new Runnable() {
    		public void run() {
    			InputInjector.getInstance().sendKey(65513, false);
    		}
    	}, 400);
    	}
    }

    public void sendCtrl() {
    	AppLogger.log("cmdCtrl");
    	InputInjector.getInstance().sendKey(65507, true);
    	InputInjector.getInstance().sendKey(65507, false);
    }

    public void sendCtrlRight() {
    	AppLogger.log("cmdCtrlRight");

    	InputInjector.getInstance().sendKey(65508, true);
    	InputInjector.getInstance().sendKey(65508, false);
    }

    public void sendCtrlAltDel() {
    	AppLogger.log("cmdCtrlAltDel");

        // On a Mac the three keys are pressed in order and released in reverse; the last pressed
        // is the code sendEsc sends.
        if(AgentHelper.isMac){
            InputInjector.getInstance().sendKey(65516, true);
            InputInjector.getInstance().sendKey(65513, true);
            InputInjector.getInstance().sendKey(65307, true);
            InputInjector.getInstance().sendKey(65307, false);
            InputInjector.getInstance().sendKey(65513, false);
            InputInjector.getInstance().sendKey(65516, false);
        }else{
            // Elsewhere the whole sequence is left to InputInjector's own sendCtrlAltDel.
            InputInjector.getInstance().sendCtrlAltDel();
        }
    }

    public void sendShift() {
    	AppLogger.log("cmdShift");
    	
    	InputInjector.getInstance().sendKey(65505, true);
    	InputInjector.getInstance().sendKey(65505, false);
    }

    public void sendWin() {
    	AppLogger.log("cmdWin");

    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(65516, false);
    }

    public void sendPrintScreen() {
    	AppLogger.log("cmdPrtSc");
    	
    	InputInjector.getInstance().sendKey(65377, true);
    	InputInjector.getInstance().sendKey(65377, false);
    }

    public void sendWinL() {
    	AppLogger.log("cmdWinL");

    	// On a Mac, the codes sendCtrl and sendShift send are held while the code
    	// sendFunctionKey(11) sends is tapped, then released in reverse order.
    	if(AgentHelper.isMac)
    	{
    	InputInjector.getInstance().sendKey(65507, true);
    	InputInjector.getInstance().sendKey(65505, true);
    	InputInjector.getInstance().sendKey(65480, true);
    	InputInjector.getInstance().sendKey(65480, false);

        InputInjector.getInstance().sendKey(65505, false);
    	InputInjector.getInstance().sendKey(65507, false);
    	}else
    	{
    	// Elsewhere the code sendWin sends is held around a single letter key tap.
    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(76, true);
    	InputInjector.getInstance().sendKey(76, false);

    	InputInjector.getInstance().sendKey(65516, false);
    	}
    }

    public void sendWinE() {
    	AppLogger.log("cmdWinE");

    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(69, true);
    	InputInjector.getInstance().sendKey(69, false);
    	
    	InputInjector.getInstance().sendKey(65516, false);
    }

    public void sendWinR() {
    	AppLogger.log("cmdWinR");

    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(82, true);
    	InputInjector.getInstance().sendKey(82, false);
    	
    	InputInjector.getInstance().sendKey(65516, false);
    }

    public void sendWinD() {
    	AppLogger.log("cmdWinD");
    	
    	// heldKey remembers which key each branch pressed, so the single release after the
    	// branches matches it.
    	int heldKey;
    	if(AgentHelper.isMac)
    	{
    	heldKey = 65480;
    	InputInjector.getInstance().sendKey(65480, true);
    	}else
    	{
    	heldKey = 65516;
    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(68, true);
    	InputInjector.getInstance().sendKey(68, false);
    	}
    	InputInjector.getInstance().sendKey(heldKey, false);
    }

    public void sendWindowClose() {
        AppLogger.log("cmdWindowClose");

        // On a Mac the code sendWin sends is held around a letter key; elsewhere the code sendAlt
        // sends is held around the code sendFunctionKey(4) sends.
        if(AgentHelper.isMac){
            InputInjector.getInstance().sendKey(65516, true);
            InputInjector.getInstance().sendKey(81, true);
            InputInjector.getInstance().sendKey(81, false);
            InputInjector.getInstance().sendKey(65516, false);
        }else{
            InputInjector.getInstance().sendKey(65513, true);
            InputInjector.getInstance().sendKey(65473, true);
            InputInjector.getInstance().sendKey(65473, false);
            InputInjector.getInstance().sendKey(65513, false);
        }
    }

    /**
     * Sends only one edge of the key, so callers send true and then false; the page 3 Tab button
     * does both in turn.
     */
    public void sendTab(boolean pressed) {
    	AppLogger.log("cmdTab");
    	InputInjector.getInstance().sendKey(65289, pressed);
    }

    public void sendInsert() {
    	AppLogger.log("cmdInsert");

    	InputInjector.getInstance().sendKey(65379, true);
    	InputInjector.getInstance().sendKey(65379, false);
    }

    public void sendDelete(boolean useCtrlAltDel) {
    	AppLogger.log("cmdDelete");
        // Any call on a Mac, or with the flag false as the page 3 Del button passes, taps a single
        // key; only a true flag off a Mac asks InputInjector for its Ctrl+Alt+Del sequence.
        if(AgentHelper.isMac || !useCtrlAltDel){
            InputInjector.getInstance().sendKey(65535, true);
            InputInjector.getInstance().sendKey(65535, false);
        }else{
            InputInjector.getInstance().sendCtrlAltDel();
        }
    }

    public void sendHome() {
    	AppLogger.log("cmdHome");

        InputInjector.getInstance().sendKey(65360, true);
        InputInjector.getInstance().sendKey(65360, false);

    }

    public void sendEnd() {
    	AppLogger.log("cmdEnd");

        InputInjector.getInstance().sendKey(65367, true);
        InputInjector.getInstance().sendKey(65367, false);
    }

    public void sendPageUp() {
    	AppLogger.log("cmdPageUp");

        InputInjector.getInstance().sendKey(65365, true);
        InputInjector.getInstance().sendKey(65365, false);
    }

    public void sendPageDown() {
    	AppLogger.log("cmdPageDown");

        InputInjector.getInstance().sendKey(65366, true);
        InputInjector.getInstance().sendKey(65366, false);
    }

    public void sendMinimise(){
    	AppLogger.log("cmdMinimise");
    	
	    	// On a Mac the modifier and a letter key are tapped at once; elsewhere the modifier is
	    	// held alone first.
	    	if(AgentHelper.isMac){
		    	InputInjector.getInstance().sendKey(65516, true);
		    	InputInjector.getInstance().sendKey(77, true);
		    	InputInjector.getInstance().sendKey(77, false);
		    	
		    	InputInjector.getInstance().sendKey(65516, false);
	    	}else{
	    	
		    	InputInjector.getInstance().sendKey(65516, true);
		    	
		    	// After 300 ms the code sendSouth sends is tapped and the modifier released, all
		    	// inside the delayed task.
		    	postDelayed(new Runnable() {
		    		public void run() {
		    			InputInjector.getInstance().sendKey(65364, true);
		    			InputInjector.getInstance().sendKey(65364, false);
		    			
		    			InputInjector.getInstance().sendKey(65516, false);
		    		}
		    	}, 300);
	    	}
    }

    public void sendMaximise(){
    	AppLogger.log("cmdMaxmise");
    	
    	// On a Mac two modifiers are held around one letter key and released in reverse order.
    	if(AgentHelper.isMac){
	    	InputInjector.getInstance().sendKey(65516, true);
	    	InputInjector.getInstance().sendKey(65507, true);
	    	InputInjector.getInstance().sendKey(70, true);
	    	InputInjector.getInstance().sendKey(70, false);
	    	
	    	InputInjector.getInstance().sendKey(65507, false);
	    	InputInjector.getInstance().sendKey(65516, false);
    	}else{
    	InputInjector.getInstance().sendKey(65516, true);
    	
    	// After 300 ms the code sendNorth sends is tapped and the modifier released; sendMinimise
    	// follows the same pattern with a different arrow code.
    	postDelayed(new Runnable() {
    		public void run() {
    			InputInjector.getInstance().sendKey(65362, true);
    			InputInjector.getInstance().sendKey(65362, false);
    			
    			InputInjector.getInstance().sendKey(65516, false);
    		}
    	}, 300);
    	}
    }

    public void sendWinSpace(){
    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(32, true);
    	InputInjector.getInstance().sendKey(32, false);
    	
    	InputInjector.getInstance().sendKey(65516, false);
    }
    
    public void sendCtrlSpace(){
    	InputInjector.getInstance().sendKey(65507, true);
    	InputInjector.getInstance().sendKey(32, true);
    	InputInjector.getInstance().sendKey(32, false);
    	
    	InputInjector.getInstance().sendKey(65507, false);
    }
    

    /**
     * Requires that the pages have been built: pressedButton is null after updateDisplayWidth
     * until the posted initViews runs.
     */
    public void pressDefaultButton(){
        pressedButton.setPressed(true);
    }


    public void sendWin8Menu(){
        AppLogger.logMessage("Win8Menu");
        InputInjector.getInstance().sendKey(65516, true);
        InputInjector.getInstance().sendKey(99, true);
        InputInjector.getInstance().sendKey(99, false);
        InputInjector.getInstance().sendKey(65516, false);
    }

    public void sendWallPaper(){
    	AppLogger.log("cmdWallPaper");
        int heldKey;
        // heldKey holds whichever key was pressed, so one release line serves both branches; the
        // key codes match sendWinD.
        if(AgentHelper.isMac){
            heldKey = 65480;
            InputInjector.getInstance().sendKey(65480, true);
        }else{
            heldKey = 65516;
            InputInjector.getInstance().sendKey(65516, true);
            InputInjector.getInstance().sendKey(68, true);
            InputInjector.getInstance().sendKey(68, false);
        }

    	InputInjector.getInstance().sendKey(heldKey, false);
    }

    public void toggleMoveLock(){
        // Flips the flag each time; the log line is written only when it turns from true to false.
        if(moveLock){
            moveLock = false;
            AppLogger.log("cmdMoveLock");
        }else{
            moveLock = true;
        }
    }

    public void showKeyboard(){
    	AppLogger.log("cmdKeyboard");
        // Relies on canvas having been set through setCanvas, since it is not checked for null
        // here.
        canvas.showKeyboard(this);
    }

    public void showSettings(int page){
    	AppLogger.log("cmdSetting");
    	// The settings page is started first and the pane hidden afterwards, which also hides the
    	// ScrollPane through the setVisibility override.
    	openSettingPage(context, page);
    	setVisibility(View.INVISIBLE);
    }
    
    public void showProcessInfo()
    {
    	AppLogger.log("cmdProcessInfo");
    	// Each info action hides the pane, taking the ScrollPane with it, before or after starting
    	// its activity.
    	setVisibility(View.INVISIBLE);
    	openProcessActivity(context);
    }

    public void showProgramExec()
    {
    	setVisibility(View.INVISIBLE);
    	openProgramExecActivity(context);
    }
    
    public void showConnectInfo(String connectInfo) {
    	AppLogger.log("cmdConnectInfo");
    	setVisibility(View.INVISIBLE);
    	startConnectionActivity(context,connectInfo);
    }
    
    public void showSystemInfo()
    {
    	AppLogger.log("cmdSystemInfo");
    	setVisibility(View.INVISIBLE);
    	openSystemActivity(context);
    }

    public void sendRestart(){
    	AppLogger.log("cmdRestart");
 	   // The restart, log-off and shut-down actions each hide the pane and pass a different short
 	   // code to the activity's quit dialog, which requires context to be a ScreenCanvasActivity.
 	   setVisibility(View.INVISIBLE);
 	   ((ScreenCanvasActivity)context).showQuitDialog((short) 1);
    }
    
    public void sendLogoff(){
    	AppLogger.log("cmdLogoff");
 	   setVisibility(View.INVISIBLE);
 	   ((ScreenCanvasActivity)context).showQuitDialog((short) 0);
    }

    public void sendSystemClose(){
    	AppLogger.log("cmdSystemClose");
 	   setVisibility(View.INVISIBLE);
 	   ((ScreenCanvasActivity)context).showQuitDialog((short) 2);
    }
    
    public void sendSelectAll() {
    	AppLogger.log("cmdSelectAll");
    	
    	// On a Mac the modifier is the code sendWin sends, elsewhere the code sendCtrl sends;
    	// copy, cut and paste choose theirs the same way.
    	if(AgentHelper.isMac)
    	{
    	InputInjector.getInstance().sendKey(65516, true);
    	InputInjector.getInstance().sendKey(65, true);
    	InputInjector.getInstance().sendKey(65, false);
    	
    	InputInjector.getInstance().sendKey(65516, false);
    	}else
    	{
    	InputInjector.getInstance().sendKey(65507, true);
    	InputInjector.getInstance().sendKey(65, true);
    	InputInjector.getInstance().sendKey(65, false);
    	
    	InputInjector.getInstance().sendKey(65507, false);
    	}
    }

    public void sendCopy() {
    	AppLogger.log("cmdCopy");

        int modifier;
        if(AgentHelper.isMac){
            modifier = 65516;
        }else{
            modifier = 65507;
        }
        // The modifier is pressed before the letter key and released after it, so the remote side
        // sees the combination.
        InputInjector.getInstance().sendKey(modifier, true);

        InputInjector.getInstance().sendKey(67, true);
        InputInjector.getInstance().sendKey(67, false);

        InputInjector.getInstance().sendKey(modifier, false);
    }

    public void sendCut() {
    	AppLogger.log("cmdCut");

        int modifier;
        if(AgentHelper.isMac){
            modifier = 65516;
        }else{
            modifier = 65507;
        }
        InputInjector.getInstance().sendKey(modifier, true);

        InputInjector.getInstance().sendKey(88, true);
        InputInjector.getInstance().sendKey(88, false);

        InputInjector.getInstance().sendKey(modifier, false);
    }

    public void sendPaste() {
    	AppLogger.log("cmdPaste");

        int modifier;
        if(AgentHelper.isMac){
            modifier = 65516;
        }else{
            modifier = 65507;
        }
        InputInjector.getInstance().sendKey(modifier, true);

        InputInjector.getInstance().sendKey(86, true);
        InputInjector.getInstance().sendKey(86, false);

        InputInjector.getInstance().sendKey(modifier, false);
    }

    public void hideAfterResolution(){
    	// The resolution screen is started before the pane is hidden.
    	openResolutionSettings(context);
    	setVisibility(View.INVISIBLE);
    }


    public void sendEnter() {
    	AppLogger.log("cmdEnter");

    	InputInjector.getInstance().sendKey(65293, true);
    	InputInjector.getInstance().sendKey(65293, false);
    }

    public void sendEsc() {
    	AppLogger.log("cmdEsc");

    	InputInjector.getInstance().sendKey(65307, true);
    	InputInjector.getInstance().sendKey(65307, false);
    }

    // Sends one of the function keys F1 to F12
    public void sendFunctionKey(int _functionKeyNumber) {
        // Numbers 1 to 12 map to consecutive codes, 65469 plus the number, so F5 sends 65474; any
        // other number sends nothing.
        switch(_functionKeyNumber){
            case 1:
                AppLogger.log("F1");
                InputInjector.getInstance().sendKey(65470, true);
                InputInjector.getInstance().sendKey(65470, false);
                break;
            case 2:
                AppLogger.log("F2");
                InputInjector.getInstance().sendKey(65471, true);
                InputInjector.getInstance().sendKey(65471, false);
                break;
            case 3:
                AppLogger.log("F3");
                InputInjector.getInstance().sendKey(65472, true);
                InputInjector.getInstance().sendKey(65472, false);
                break;
            case 4:
                AppLogger.log("F4");
                InputInjector.getInstance().sendKey(65473, true);
                InputInjector.getInstance().sendKey(65473, false);
                break;
            case 5:
                AppLogger.log("F5");
                InputInjector.getInstance().sendKey(65474, true);
                InputInjector.getInstance().sendKey(65474, false);
                break;
            case 6:
                AppLogger.log("F6");
                InputInjector.getInstance().sendKey(65475, true);
                InputInjector.getInstance().sendKey(65475, false);
                break;
            case 7:
                AppLogger.log("F7");
                InputInjector.getInstance().sendKey(65476, true);
                InputInjector.getInstance().sendKey(65476, false);
                break;
            case 8:
                AppLogger.log("F8");
                InputInjector.getInstance().sendKey(65477, true);
                InputInjector.getInstance().sendKey(65477, false);
                break;
            case 9:
                AppLogger.log("F9");
                InputInjector.getInstance().sendKey(65478, true);
                InputInjector.getInstance().sendKey(65478, false);
                break;
            case 10:
                AppLogger.log("F10");
                InputInjector.getInstance().sendKey(65479, true);
                InputInjector.getInstance().sendKey(65479, false);
                break;
            case 11:
                AppLogger.log("F11");
                InputInjector.getInstance().sendKey(65480, true);
                InputInjector.getInstance().sendKey(65480, false);
                break;
            case 12:
                AppLogger.log("F12");
                InputInjector.getInstance().sendKey(65481, true);
                InputInjector.getInstance().sendKey(65481, false);
                break;
        }
    }

    /**
     * The four arrow actions tap single consecutive codes, which the minimise and maximise actions
     * reuse for their second step.
     */
    public void sendNorth() {
        AppLogger.log("cmdNorth");
        InputInjector.getInstance().sendKey(65362, true);
        InputInjector.getInstance().sendKey(65362, false);
    }

    public void sendSouth() {
        AppLogger.log("cmdSouth");
        InputInjector.getInstance().sendKey(65364, true);
        InputInjector.getInstance().sendKey(65364, false);
    }

    public void sendEast() {
        AppLogger.log("cmdEast");
        InputInjector.getInstance().sendKey(65363, true);
        InputInjector.getInstance().sendKey(65363, false);
    }

    public void sendWest() {
        AppLogger.log("cmdWest");
        InputInjector.getInstance().sendKey(65361, true);
        InputInjector.getInstance().sendKey(65361, false);
    }

    public void openProcessActivity(Context context)
    {
    	Intent intent = new Intent(context, ProcessActivity.class);
    	context.startActivity(intent);
    }
    
    public void openSystemActivity(Context context)
    {
    	Intent intent = new Intent(context, SystemActivity.class);
    	context.startActivity(intent);
    }

	public void startConnectionActivity(Context context, String connectInfo) {
		Intent intent = new Intent(context, ConnectionActivity.class);
		// The text passed to showConnectInfo reaches ConnectionActivity under the extra key
		// extra_connection_type.
		intent.putExtra("extra_connection_type", connectInfo);
		context.startActivity(intent);
	}

    public void openProgramExecActivity(Context context)
    {
    	Intent intent = new Intent(context, ProgramExecActivity.class);
    	context.startActivity(intent);
    }

    private void openResolutionSettings(Context context) {
        Intent intent = new Intent(context, ResolutionSettingActivity.class);
        context.startActivity(intent);
    }

    
    /**
     * @param context
     * @param settingpage page of the screen settings to open;
     *                	page 5 opens the fps settings
     */
    public void openSettingPage(Context context, int settingpage) {
      Intent intent;
      
      // A value of 5 opens the separate FPS settings screen with no extra; any other value opens
      // the screen settings and passes the value under the extra key settingpage.
      if(settingpage == 5)
      {
        intent = new Intent(context, FPSSettingsActivity.class);
      }else
      {
        intent = new Intent(context, ScreenSettingActivity.class);
        intent.putExtra("settingpage", settingpage);
      }
      context.startActivity(intent);
    } // end open setting page

    public void initMenu(Context context)
    {
    	this.context = context;
    	// The cast requires the pane to be created inside a ScreenCanvasActivity; its display
    	// width becomes the page width before any page is laid out.
    	pageWidth = ((ScreenCanvasActivity) context).getWindowManager().getDefaultDisplay().getWidth();
        maxScrollX = pageWidth*8;
    	// Both constructors run this, so clearing first guarantees the pages are built from an
    	// empty view.
    	removeAllViews();
    	
    	paint = new Paint();
    	paint.setAntiAlias(true);
    	setBackgroundResource(R.drawable.menubackground);

    	// The pages are built synchronously here, while the width update path defers the rebuild
    	// with post.
    	initViews();
        
    	// The listener is registered after the pages exist, so a drag always has page widths to
    	// snap to.
    	registerTouchListener();
    }

	public void sendMouseRight() {
		AppLogger.log("cmdMouseRight");
		
        // The right-click action sends a key code press and release through sendKey like the other
        // keys, not a separate mouse event.
        InputInjector.getInstance().sendKey(65519, true);
        InputInjector.getInstance().sendKey(65519, false);
        
	}
}
