/*
 * Lets the user pick remote-screen settings on one of several pages chosen by the "settingpage"
 * intent extra: quality (speed, 3D, hx engine), color depth (2, 256, high), or a bitrate page that
 * reuses the quality rows. onCreate copies the session config into four pending fields, builds the
 * chosen page and marks the current choice. Row touch listeners then change only those fields and
 * the check marks, pushing nothing. The apply handler runs saveSettings on a worker thread; it
 * compares the fields with the session config, sends at most one change, logs an analytics event
 * and the activity finishes. Back and the header button finish without applying.
 */
package raltetix.androidViewer.remoteview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.core.AppState;
import app.core.AppSession;
import app.core.AgentHelper;
import app.core.AnalyticsTracker;
import app.core.ByteCodec;
import app.core.InputInjector;
import app.core.IntentFactory;
import app.core.SessionConfig;
import app.core.SettingItem;
import app.core.TabletUtil;
import app.core.TextCodec;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class ScreenSettingActivity extends RVCommonActivity {
    /**
     * Row containers and their check marks; on PAGE_FOUR the speed, 3d and hx rows stand for low,
     * middle and high bitrate.
     */
    RelativeLayout qualitySpeedLayout, quality3dLayout, qualityHxLayout, color2Layout, color256Layout, colorHighLayout;
    ImageView checkQualitySpeed, checkQuality3d, checkQualityHx, checkColor2, checkColor256, checkColorHigh;

    /**
     * Pending choices, overwritten from the session config in onCreate and written back only by
     * saveSettings; colorOption true corresponds to the speed row, false to the 3D row.
     */
    private boolean colorOption = true;
    private ByteCodec colorMode = ByteCodec.COLOR_256;
    private boolean hxEnabled = false;
    private TextCodec qualityLevel = TextCodec.HIGH;

    /**
     * Values come from the "settingpage" extra; PAGE_THREE and PAGE_FIVE get the color layout but
     * no initial selection and no row listeners.
     */
    public final static int PAGE_QUALITY = 1;
    public final static int PAGE_COLOR = 2;
    public final static int PAGE_THREE = 3;
    public final static int PAGE_FOUR = 4;
    public final static int PAGE_FIVE = 5;

    private int settingPage = PAGE_QUALITY;

    ArrayList<SettingItem> itemList;
    ViewGroup bottomButtonLayout;
    ScreenSettingActivity activityRef;

    /**
     * Marks one color row selected and shows only its check mark, using the same index the
     * listeners pass to ByteCodec.fromCode: 0 for 2 colors, 1 for 256, 2 for high. Cases 0 and 1
     * break to the shared last line that hides the high check; case 2 returns after showing it;
     * any other index changes nothing.
     */
    private void updateColorSelection(int index) {
        switch (index) {
            case 0:
                color2Layout.setSelected(true);
                color256Layout.setSelected(false);
                colorHighLayout.setSelected(false);
                checkColor2.setVisibility(View.VISIBLE);
                checkColor256.setVisibility(View.GONE);
                break;
            case 1:
                color2Layout.setSelected(false);
                color256Layout.setSelected(true);
                colorHighLayout.setSelected(false);
                checkColor2.setVisibility(View.GONE);
                checkColor256.setVisibility(View.VISIBLE);
                break;
            case 2:
                color2Layout.setSelected(false);
                color256Layout.setSelected(false);
                colorHighLayout.setSelected(true);
                checkColor2.setVisibility(View.GONE);
                checkColor256.setVisibility(View.GONE);
                checkColorHigh.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        checkColorHigh.setVisibility(View.GONE);
    }

    /**
     * Same pattern for the three quality rows, but indexed 1 to 3 rather than 0 to 2; an index
     * outside that range leaves the rows as they were. Whatever the index, a statistics flag of
     * "1" afterwards hides the hx row and its check mark.
     */
    private void updateQualitySelection(int index) {
        boolean isDisabled = "1".equals(AppState.getInstance().getStatistics().flag);
        switch (index) {
            case 1:
                quality3dLayout.setSelected(false);
                qualityHxLayout.setSelected(false);
                qualitySpeedLayout.setSelected(true);
                checkQualitySpeed.setVisibility(View.VISIBLE);
                checkQuality3d.setVisibility(View.GONE);
                checkQualityHx.setVisibility(View.GONE);
                break;
            case 2:
                quality3dLayout.setSelected(true);
                qualityHxLayout.setSelected(false);
                qualitySpeedLayout.setSelected(false);
                checkQualitySpeed.setVisibility(View.GONE);
                checkQuality3d.setVisibility(View.VISIBLE);
                checkQualityHx.setVisibility(View.GONE);
                break;
            case 3:
                quality3dLayout.setSelected(false);
                qualityHxLayout.setSelected(true);
                qualitySpeedLayout.setSelected(false);
                checkQualitySpeed.setVisibility(View.GONE);
                checkQuality3d.setVisibility(View.GONE);
                checkQualityHx.setVisibility(View.VISIBLE);
                break;
        }
        if (isDisabled) {
            checkQualityHx.setVisibility(View.GONE);
            qualityHxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the view's parent must be a LinearLayout or a
     * ClassCastException follows; the params are changed in place and take effect on the next
     * layout pass.
     */
    private void setLeftMargin(View view, int marginPx) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = marginPx;
    }

    /**
     * On a device reporting 64 bits, disables and greys the speed row, but only on the quality
     * page; other pages, 32-bit devices and unparsable values leave it as it is.
     */
    private void applyGroupBackground() {
        boolean use64Bit = is64BitDevice();

        if (use64Bit) {
            if (settingPage == PAGE_QUALITY) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_dialogue_group);
                // getDrawable can return null; the tint is then skipped and setBackground(null)
                // clears the row's background.
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, Color.LTGRAY);
                }
                qualitySpeedLayout.setEnabled(false);
                qualitySpeedLayout.setBackground(drawable);
            }
        }
    }

    /**
     * Needs the quality layout to be set first, which onCreate does. PAGE_QUALITY gets quality
     * wording and images. PAGE_FOUR gets bitrate wording, with the speed, 3d and hx views reused
     * as low, middle and high.
     */
    private void setupQualityPage() {
        TextView txtSelectContent = (TextView) findViewById(R.id.txt_select_content);

        TextView txtTitleQualitySpeed = (TextView) findViewById(R.id.txt_title_quality_speed);
        TextView txtTitleQuality3d = (TextView) findViewById(R.id.txt_title_quality_3d);
        TextView txtTitleQualityHx = (TextView) findViewById(R.id.txt_title_quality_hx);

        TextView txtContentQualitySpeed = (TextView) findViewById(R.id.txt_content_quality_speed);
        TextView txtContentQuality3d = (TextView) findViewById(R.id.txt_content_quality_3d);
        TextView txtContentQualityHx = (TextView) findViewById(R.id.txt_content_quality_hx);

        ImageView imgQuality01 = (ImageView) findViewById(R.id.img_control_quality01);
        ImageView imgQuality02 = (ImageView) findViewById(R.id.img_control_quality02);
        ImageView imgQuality03 = (ImageView) findViewById(R.id.img_control_quality03);

        if (settingPage == PAGE_QUALITY) {
            setTitle(R.string.menu_setting_control_quality, true, false);

            txtSelectContent.setText(getString(R.string.screensetting_quality_select));

            txtTitleQualitySpeed.setText(getString(R.string.screensetting_quality_speed));
            txtTitleQuality3d.setText(getString(R.string.screensetting_quality_3d));
            txtTitleQualityHx.setText(getString(R.string.screensetting_quality_hx));

            txtContentQualitySpeed.setText(getString(R.string.screensetting_quality_speed_content));
            txtContentQuality3d.setText(getString(R.string.screensetting_quality_3d_content));
            txtContentQualityHx.setText(getString(R.string.screensetting_quality_hx_content));

            imgQuality01.setBackgroundResource(R.drawable.img_set_control_quality01);
            imgQuality02.setBackgroundResource(R.drawable.img_set_control_quality02);
            imgQuality03.setBackgroundResource(R.drawable.img_set_control_quality03);
        } else if (settingPage == PAGE_FOUR) {
            setTitle(R.string.menu_setting_control_bitrate, true, false);

            txtSelectContent.setText(getString(R.string.screensetting_bitrate_select));

            txtTitleQualitySpeed.setText(getString(R.string.screensetting_bitrate_low));
            txtTitleQuality3d.setText(getString(R.string.screensetting_bitrate_middle));
            txtTitleQualityHx.setText(getString(R.string.screensetting_bitrate_high));

            txtContentQualitySpeed.setText(getString(R.string.screensetting_bitrate_low_content));
            txtContentQuality3d.setText(getString(R.string.screensetting_bitrate_middle_content));
            txtContentQualityHx.setText(getString(R.string.screensetting_bitrate_high_content));

            imgQuality01.setBackgroundResource(R.drawable.img_set_control_bitrate01);
            imgQuality02.setBackgroundResource(R.drawable.img_set_control_bitrate02);
            imgQuality03.setBackgroundResource(R.drawable.img_set_control_bitrate03);
        }
    }

    /**
     * Each listener returns true and so consumes every event, which is why pressed state is drawn
     * by hand. DOWN sets it; UP updates the pending fields and the check marks, then falls through
     * to the CANCEL/OUTSIDE case, which clears it. Nothing is sent from here.
     */
    private void registerQualityTouchListeners() {
        qualitySpeedLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 4 is PAGE_FOUR: on the bitrate page the row only sets the quality level;
                        // on the quality page the speed row means hx off with colorOption true.
                        if (getSettingPage() == 4) {
                            setQualityLevel(TextCodec.LOW);
                        } else {
                            setHxEnabled(false);
                            setColorOption(true);
                        }
                        setQualitySelection(ScreenSettingActivity.this, 1);
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setPressed(false);
                        break;
                }
                return true;
            }
        });

        quality3dLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (getSettingPage() == 4) {
                            setQualityLevel(TextCodec.MEDIUM);
                        } else {
                            setHxEnabled(false);
                            // The 3D row means hx off with colorOption false; onCreate maps this
                            // same pair back to row 2.
                            setColorOption(false);
                        }
                        setQualitySelection(ScreenSettingActivity.this, 2);
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setPressed(false);
                        break;
                }
                return true;
            }
        });

        qualityHxLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (getSettingPage() == 4) {
                            setQualityLevel(TextCodec.HIGH);
                        } else {
                            // The warning appears only when hx goes from off to on, so tapping an
                            // already selected hx row shows no dialog.
                            if (!isHxEnabled()) {
                                showAlertDialog(null, getString(R.string.msg_warning_on_used_hx_engine),
                                        0, R.string.common_ok, 0);
                            }
                            setHxEnabled(true);
                        }
                        setQualitySelection(ScreenSettingActivity.this, 3);
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setPressed(false);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Polls AgentHelper.busy every 200 ms until it clears or the activity is destroyed; an
     * interrupt ends only the current sleep. Because it blocks, it has to run off the main thread,
     * as it does under Click_ButtomTitle.
     */
    private void waitWhileBusy() {
        while (AgentHelper.busy && !isDestroyed()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * At most one change is pushed per apply. An hx change wins. A quality change is sent only
     * while hx stays on. A color change only flushes the input injector, and only while hx stays
     * off; the session keeps the new colour, which the flush sends. The analytics event is sent in
     * every case.
     */
    private void saveSettings() {
        SessionConfig config = AppSession.getInstance().getSessionConfig();

        // Each flag compares a pending field with the session config, so tapping another row and
        // then the original one again sends nothing.
        boolean hxChanged = config.isHxEnabled() != this.hxEnabled;
        boolean colorChanged = config.isColorChanged(this.colorOption, this.colorMode);

        // TextCodec is switched on by constant names below, so != compares enum constants here.
        boolean qualityChanged = (config.getQualityLevel() != this.qualityLevel);

        if (hxChanged) {
            // Sends 1 or 0, then blocks until the agent is idle before the analytics call and the
            // finish in Click_ButtomTitle.
            AppState.getInstance().getConnection().applyHxEnabled(this.hxEnabled ? 1 : 0);
            waitWhileBusy();
        } else {
            if (this.hxEnabled) {
                if (qualityChanged) {
                    AppState.getInstance().getConnection().applyQualityLevel(this.qualityLevel.getCode());
                }
            } else if (colorChanged) {
                config.setColor(this.colorOption, this.colorMode);
                InputInjector.getInstance().flush();
            }
        }

        sendSettingEvent();
    }

    /**
     * Parses the trimmed device-info "bits" text, so " 64 " counts as 64; non-numeric text yields
     * false instead of an exception.
     */
    private boolean is64BitDevice() {
        try {
            return Integer.parseInt(AppSession.getInstance().getDeviceInfo().bits.trim()) == 64;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * On PAGE_COLOR the logged value follows qualityLevel (LOW 1, HIGH 2, MEDIUM 3). On
     * PAGE_QUALITY it follows the selected row: speed 1, 3D 2, otherwise 3, which covers the hx
     * row. Other pages log nothing.
     */
    private void sendSettingEvent() {
        if (settingPage == PAGE_COLOR) {
            switch (qualityLevel) {
                case LOW:
                    AnalyticsTracker.INSTANCE.logEventWithValue("ev_display_color_setting", 1);
                    break;
                case HIGH:
                    AnalyticsTracker.INSTANCE.logEventWithValue("ev_display_color_setting", 2);
                    break;
                case MEDIUM:
                    AnalyticsTracker.INSTANCE.logEventWithValue("ev_display_color_setting", 3);
                    break;
            }
        } else if (settingPage == PAGE_QUALITY) {
            if (qualitySpeedLayout.isSelected()) {
                AnalyticsTracker.INSTANCE.logEventWithValue("ev_quality_setting", 1);
            } else if (quality3dLayout.isSelected()) {
                AnalyticsTracker.INSTANCE.logEventWithValue("ev_quality_setting", 2);
            } else {
                AnalyticsTracker.INSTANCE.logEventWithValue("ev_quality_setting", 3);
            }
        }
    }

    private int getSettingPage() {
        return settingPage;
    }

    private void setColorOption(boolean option) {
        colorOption = option;
    }

    private boolean isHxEnabled() {
        return hxEnabled;
    }

    private void setHxEnabled(boolean enabled) {
        hxEnabled = enabled;
    }

    private void setQualityLevel(TextCodec level) {
        qualityLevel = level;
    }

    private void setColorMode(ByteCodec mode) {
        colorMode = mode;
    }

    /**
     * Static forms that take the activity explicitly; the anonymous listeners reach the selection
     * updaters through them.
     */
    static void applyChanges(ScreenSettingActivity activity) {
        activity.saveSettings();
    }

    static void setColorSelection(ScreenSettingActivity activity, int index) {
        activity.updateColorSelection(index);
    }

    static void setQualitySelection(ScreenSettingActivity activity, int index) {
        activity.updateQualitySelection(index);
    }

    /**
     * Color rows follow the same press pattern as the quality rows. UP marks row i and sets
     * colorMode to ByteCodec.fromCode(i), leaving colorOption and hxEnabled unchanged.
     */
    private void registerColorTouchListeners() {
        color2Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        setColorSelection(ScreenSettingActivity.this, 0);
                        setColorMode(ByteCodec.fromCode(0));
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setPressed(false);
                        break;
                }
                return true;
            }
        });

        color256Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        setColorSelection(ScreenSettingActivity.this, 1);
                        setColorMode(ByteCodec.fromCode(1));
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setPressed(false);
                        break;
                }
                return true;
            }
        });

        colorHighLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        setColorSelection(ScreenSettingActivity.this, 2);
                        setColorMode(ByteCodec.fromCode(2));
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setPressed(false);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            // Without extras, or without the key, the page stays PAGE_QUALITY (1).
            this.settingPage = intentBundle.getInt("settingpage", 1);
        }

        // Seeding the pending fields from the session means saveSettings finds no change unless a
        // row is tapped.
        SessionConfig serverConfig = AppSession.getInstance().getSessionConfig();
        colorOption = serverConfig.isColorOption();
        colorMode = serverConfig.getColorMode();
        hxEnabled = serverConfig.isHxEnabled();
        qualityLevel = serverConfig.getQualityLevel();

        // PAGE_QUALITY and PAGE_FOUR share the quality layout; every other value, including 3 and
        // 5, gets the color layout.
        if (settingPage == PAGE_QUALITY || settingPage == PAGE_FOUR) {
            setContentView(R.layout.screen_quality_setting, R.layout.layout_common_bg_margin);
            setupQualityPage();
        } else {
            setContentView(R.layout.screen_color_setting, R.layout.layout_common_bg_margin);
            setTitle(R.string.menu_setting_color_quality, true, false);
        }

        activityRef = this;

        setBackgroundColorRes(R.color.bg_screensetting);
        setLeftButtonBackground(R.drawable.button_headerback);
        hideShadowLine();

        ((LinearLayout) findViewById(R.id.contents_linearlayout)).setPadding(0, 0, 0, 0);

        ImageButton imageButton = (ImageButton) findViewById(R.id.left_button);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenSettingActivity.this.finish();
            }
        });

        qualitySpeedLayout = (RelativeLayout) findViewById(R.id.quality_speed);
        quality3dLayout = (RelativeLayout) findViewById(R.id.quality_3d);
        qualityHxLayout = (RelativeLayout) findViewById(R.id.quality_hx);

        // The hx row is hidden when the session reports hx unavailable or
        // IntentFactory.isSpecialDevice() holds; the null checks allow for a layout without that
        // row.
        if (!serverConfig.isHxAvailable()) {
            if (qualityHxLayout != null)
                qualityHxLayout.setVisibility(View.GONE);
        } else if (IntentFactory.isSpecialDevice()) {
            if (qualityHxLayout != null)
                qualityHxLayout.setVisibility(View.GONE);
        }

        checkQualitySpeed = (ImageView) findViewById(R.id.chk_quality_speed);
        checkQuality3d = (ImageView) findViewById(R.id.chk_quality_3d);
        checkQualityHx = (ImageView) findViewById(R.id.chk_quality_hx);

        color2Layout = (RelativeLayout) findViewById(R.id.quality_color_2);
        color256Layout = (RelativeLayout) findViewById(R.id.quality_color_256);
        colorHighLayout = (RelativeLayout) findViewById(R.id.quality_color_high);

        checkColor2 = (ImageView) findViewById(R.id.chk_color_2);
        checkColor256 = (ImageView) findViewById(R.id.chk_color_256);
        checkColorHigh = (ImageView) findViewById(R.id.chk_color_high);

        itemList = new ArrayList<SettingItem>();
        SettingItem settingItem = new SettingItem();
        itemList.add(settingItem);
        SettingItem secondItem = new SettingItem();
        itemList.add(secondItem);
        SettingItem thirdItem = new SettingItem();
        itemList.add(thirdItem);
        SettingItem fourthItem = new SettingItem();
        itemList.add(fourthItem);
        SettingItem fifthItem = new SettingItem();
        itemList.add(fifthItem);
        SettingItem sixthItem = new SettingItem();
        itemList.add(sixthItem);

        // The initial mark mirrors the listeners: hx on gives row 3, otherwise colorOption true
        // gives the speed row 1, else the 3D row 2. Example: hxEnabled false and colorOption false
        // give row 2.
        if (settingPage == PAGE_QUALITY) {
            if (hxEnabled) {
                updateQualitySelection(3);
            } else if (colorOption) {
                updateQualitySelection(1);
            } else {
                updateQualitySelection(2);
            }
            registerQualityTouchListeners();
        } else if (settingPage == PAGE_COLOR) {
            updateColorSelection(colorMode.getIndex());
            registerColorTouchListeners();
        } else if (settingPage == PAGE_FOUR) {
            // The bitrate page hides the middle row, so HIGH starts on row 3 and both LOW and
            // MEDIUM start on row 1.
            quality3dLayout.setVisibility(View.GONE);
            updateQualitySelection(qualityLevel == TextCodec.HIGH ? 3 : 1);
            registerQualityTouchListeners();
        }

        int activeButtonId;
        // Tablets use their own btn_apply; phones turn the bottom title bar into the apply
        // control. The chosen view is stored in bottomButtonLayout.
        if (TabletUtil.isTablet(this)) {
            activeButtonId = R.id.btn_apply;
        } else {
            setBottomTitle(R.string.apply, null);
            activeButtonId = R.id.bottom_title_layout;
        }

        this.bottomButtonLayout = (ViewGroup) findViewById(activeButtonId);
        // Runs after the findViewById calls, because it reads qualitySpeedLayout.
        applyGroupBackground();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without applying, and the key event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Apply handler. It saves on a new thread because saveSettings can block in waitWhileBusy. The
     * progress indicator is shown before the save and hidden after it, then the activity finishes,
     * all from that thread.
     */
    public void Click_ButtomTitle(View v) {

        new Thread() {
            public void run() {
                showProgressHandler();

                saveSettings();

                hideProgressHandler();
                finish();
            }
        }.start();
    }

    @Override
    public void eventDelivery(int id) {
        // Whatever id is delivered, this only dismisses the base class's dialog if one is held.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected String getScreenName() {
        return "sc_cisplay_color_setting";
    }
}
