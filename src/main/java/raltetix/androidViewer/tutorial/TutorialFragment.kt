/*
 * Shows one of three paged tutorials in a ViewPager2, chosen by the integer "typeTutorial" extra
 * on the host activity's intent: 1 gives the touch-mode guide, 2 the cursor-mode guide, and any
 * other value the general tutorial. onCreateView inflates both layouts and returns only the one
 * the mode selects. onActivityCreated then wires that layout's toolbar, pager, indicator and, in
 * the two control modes, a checkbox. Two selector lambdas pick between paired values so each step
 * needs no branching of its own. Every page change updates the dot indicator and reports a
 * per-page screen name to AnalyticsTracker.
 */
package raltetix.androidViewer.tutorial

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.core.AgentHelper
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.MenuItemViewModel
import core.PreferenceUtils
import app.core.SettingsStore
import core.TutorialAdapter
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.widget.BasicCheckBox
import raltetix.androidViewer.widget.IndicatorView

class TutorialFragment : Fragment() {

    private val prefsName = "guide.view"

    // 세부 모드에서 사용하는 SharedPreferences key
    private val touchGuideKey = "istouchviewguide"
    /**
     * Both keys live in the prefsName file; setupControlModeTutorial reads them with AgentHelper's
     * flags as defaults, and saveDisplayChecked writes them back.
     */
    private val cursorGuideKey = "iscursorviewguide"

    /**
     * 튜토리얼의 어느 페이지를 보고 있는지 표시
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Only one of the two indicator ids exists in the inflated layout, so both lookups are
        // passed in and the mode selector keeps the one for the current mode.
        override fun onPageSelected(position: Int) {
            val modeSelector = getModeSelector<IndicatorView?>()

            // modeIndicator indicator 표시 변경 code
            val modeIndicator = modeSelector(
                view?.findViewById<IndicatorView>(R.id.ind_frgTutorial_indicator),
                view?.findViewById<IndicatorView>(R.id.ind_frgControlTutorial_indicator))

            // The safe call means a missing indicator skips only this update, and the screen is
            // still tracked.
            modeIndicator?.selected = position

            openGuideScreen(position)
        }
    }

    // 0: 기본 튜토리얼, 1: 터치 모드, 2: 커서 모드
    private val typeTutorial
        get() = requireActivity().intent.getIntExtra("typeTutorial", 0)

    private fun openGuideScreen(position: Int) {
        // Both the general and the mode-specific names are built, and the mode selector keeps one.
        // Example: typeTutorial 2 at position 1 gives "sc_virtual_mouse_guide 02"; typeTutorial 0
        // at position 3 gives "sc_tutorial_04".
        AnalyticsTracker
                .trackScreen(requireActivity(), getModeSelector<String>().invoke(getTutorialScreenName(position), getScreenNameForMode(position)) as String)
    }

    // 세부 모드(1, 2)이면 controlValue, 아니면 tutorialValue
    private fun <T> getModeSelector(): Function2<T, T, T> {
        // typeTutorial is read each time the lambda runs, not when it is created, so the choice
        // always follows the current intent.
        return { tutorialValue, controlValue ->
            when (typeTutorial) {
                1, 2 -> controlValue
                else -> tutorialValue
            }
        }
    }

    /**
     * 전체 튜토리얼을 보여주기 위한 list
     */
    private fun createTutorialItems(): List<MenuItemViewModel> {
        // Four pages; setupSimpleTutorial takes the indicator count from this list's size, and
        // positions 0 to 3 match getTutorialScreenName.
        return listOf(
                // 전체 튜토리얼
                MenuItemViewModel(R.layout.list_tutorial_item, R.drawable.img_tutorial01, R.string.tutorial_summary_1, R.string.tutorial_desc_1),
                MenuItemViewModel(R.layout.list_tutorial_item, R.drawable.img_tutorial02, R.string.tutorial_summary_2, R.string.tutorial_desc_2),
                MenuItemViewModel(R.layout.list_tutorial_item, R.drawable.img_tutorial03, R.string.tutorial_summary_3, R.string.tutorial_desc_3),
                MenuItemViewModel(R.layout.list_tutorial_item, R.drawable.img_tutorial04, R.string.tutorial_summary_4, R.string.tutorial_desc_4, true))
    }

    private fun createMouseModeItems(): List<MenuItemViewModel> {
        // Five pages, an intro layout with no image or text ids followed by four detail pages, so
        // pager positions 0 to 4 line up with getMouseScreenName.
        return listOf(
                MenuItemViewModel(R.layout.layout_mouse_mode_tutorial),
                MenuItemViewModel(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail01, R.string.guide_cursor_detail01_title, R.string.guide_cursor_detail01_content),
                MenuItemViewModel(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail02, R.string.guide_cursor_detail02_title, R.string.guide_cursor_detail02_content),
                MenuItemViewModel(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail03, R.string.guide_cursor_detail03_title, R.string.guide_cursor_detail03_content),
                MenuItemViewModel(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail04, R.string.guide_cursor_detail04_title, R.string.guide_cursor_detail04_content))
    }

    private fun createTouchModeItems(): List<MenuItemViewModel> {
        // Four pages, so positions 0 to 3 match getTouchScreenName; the detail resources go from
        // 02 to 04.
        return listOf(
                MenuItemViewModel(R.layout.layout_touch_mode_tutorial),
                MenuItemViewModel(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_touchdetail01, R.string.guide_touch_detail01_title, R.string.guide_touch_detail01_content),
                MenuItemViewModel(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_touchdetail02, R.string.guide_touch_detail02_title, R.string.guide_touch_detail02_content),
                MenuItemViewModel(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_touchdetail04, R.string.guide_touch_detail04_title, R.string.guide_touch_detail04_content))
    }

    private fun getTutorialScreenName(position: Int): String {
        return when (position) {
            0 -> "sc_tutorial_01"
            1 -> "sc_tutorial_02"
            2 -> "sc_tutorial_03"
            3 -> "sc_tutorial_04"
            else -> TutorialFragment::class.java.simpleName
        }
    }

    /**
     * Same fallback rule as getTutorialScreenName, but covering positions 0 to 4.
     */
    private fun getMouseScreenName(position: Int): String {
        return when (position) {
            0 -> "sc_virtual_mouse_guide 01"
            1 -> "sc_virtual_mouse_guide 02"
            2 -> "sc_virtual_mouse_guide 03"
            3 -> "sc_virtual_mouse_guide 04"
            4 -> "sc_virtual_mouse_guide 05"
            else -> TutorialFragment::class.java.simpleName
        }
    }

    private fun getTouchScreenName(position: Int): String {
        return when (position) {
            0 -> "sc_touch_guide 01"
            1 -> "sc_touch_guide 02"
            2 -> "sc_touch_guide 03"
            3 -> "sc_touch_guide 04"
            else -> TutorialFragment::class.java.simpleName
        }
    }

    /**
     * Builds both names and returns one through getTouchMouseSelector, so type 2 yields the mouse
     * name and every other type yields the touch name.
     */
    private fun getScreenNameForMode(position: Int): String {
        val touchModeScreenName = getTouchScreenName(position)
        val mouseModeScreenName = getMouseScreenName(position)

        return getTouchMouseSelector<String>().invoke(touchModeScreenName, mouseModeScreenName) as String
    }

    /**
     * Both layouts are inflated with attachToRoot false on every call, and only the selected root
     * is returned; the other is not attached to anything.
     */
    private fun inflateTutorialViews(inflater: LayoutInflater, container: ViewGroup?): View? {
        val viewSelector = getModeSelector<View>()
        val tutorial = inflater.inflate(R.layout.fragment_tutorial, container, false)
        val controlTutorial = inflater.inflate(R.layout.fragment_control_mode_tutorial, container, false)
        return viewSelector.invoke(tutorial, controlTutorial) as View?
    }

    /**
     * Setup runs here rather than in onCreateView because every step finds widgets through view,
     * which is only set once onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupByTypeTutorial()
    }

    private fun setupByTypeTutorial() {
        // Uses the same 1 and 2 test as getModeSelector, so the setup path always matches the
        // layout that onCreateView returned.
        when (typeTutorial) {
            1, 2 ->
                setupControlModeTutorial()
            else ->
                // 기본 (tutorial)
                setupSimpleTutorial()
        }
    }

    private fun setupSimpleTutorial() {
        val tutorialAdapter = TutorialAdapter()
        val tutorialItems = createTutorialItems()

        // In the general tutorial the toolbar's navigation button closes the host activity.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { finishOnNavigationClick(it) }

        view?.findViewById<ViewPager2>(R.id.vp_frgTutorial_tutorial)?.apply {
            adapter = tutorialAdapter
            registerOnPageChangeCallback(pageChangeListener)
        }

        view?.findViewById<IndicatorView>(R.id.ind_frgTutorial_indicator)?.apply {
            count = tutorialItems.size
        }

        tutorialAdapter.submitList(tutorialItems)

        // Clears the guideShown flag in SettingsStore each time the general tutorial is set up.
        SettingsStore.getInstance(requireContext()).guideShown = false
    }

    private fun setupControlModeTutorial() {
        val controlAdapter = TutorialAdapter()

        // Both lists are built and the touch/mouse selector keeps one; its size becomes the
        // indicator count below.
        val controlItems = getTouchMouseSelector<List<MenuItemViewModel>>().invoke(
            this.createTouchModeItems(),
            this.createMouseModeItems())

        val preferences = PreferenceUtils.getPreferences(requireContext(), prefsName)

        // Here the toolbar's menu items, not the navigation button, close the activity, after the
        // "start_rv" event is logged.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setOnMenuItemClickListener { finishOnMenuItemClick(it) }

        view?.findViewById<AppCompatTextView>(R.id.tv_frgControlMode_title)?.text =
                getTouchMouseSelector<String>().invoke(
                    resources.getString(R.string.guide_title_touch),
                    resources.getString(R.string.guide_title_cursor))

        view?.findViewById<ViewPager2>(R.id.vp_frgControlTutorial_tutorials)?.apply {
            adapter = controlAdapter
            registerOnPageChangeCallback(pageChangeListener)
        }

        view?.findViewById<IndicatorView>(R.id.ind_frgControlTutorial_indicator)?.apply {
            // White indicator animations are set only in the control layout; the general tutorial
            // keeps the indicator's own defaults.
            animIndicatorId = R.drawable.anim_indicator_white
            animIndicatorReversId = R.drawable.anim_indicator_revers_white
            count = controlItems.size
        }

        view?.findViewById<BasicCheckBox>(R.id.ch_frgControlMode_display)?.apply {
            // The stored value for the current mode is used; if that key was never written,
            // AgentHelper's current flag is the fallback.
            isChecked = getTouchMouseSelector<Boolean>().invoke(
                preferences.getBoolean(touchGuideKey, AgentHelper.touchGuideShown),
                preferences.getBoolean(cursorGuideKey, AgentHelper.cursorGuideShown)
            ) as Boolean
            // Each toggle is saved at once and also copied into AgentHelper, so the stored value
            // and the in-memory flag stay the same.
            setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                saveDisplayChecked(
                    preferences, buttonView, isChecked
                )
            }
        }

        controlAdapter.submitList(controlItems)
    }

    private fun saveDisplayChecked(pref: SharedPreferences, buttonView: CompoundButton?,
                                   isChecked: Boolean) {
        // Types other than 1 and 2 change nothing.
        when (getTypeFromIntent()) {
            1 -> {
                // apply() writes to disk in the background, while the AgentHelper assignment
                // updates the in-memory flag right away.
                pref.edit().putBoolean(touchGuideKey, isChecked).apply()
                AgentHelper.touchGuideShown = isChecked
            }

            2 -> {
                pref.edit().putBoolean(cursorGuideKey, isChecked).apply()
                AgentHelper.cursorGuideShown = isChecked
            }
        }
    }

    private fun getTypeFromIntent(): Int {
        // Reads the same key as typeTutorial, but defaults to 1 instead of 0 when the extra is
        // missing.
        return requireActivity().intent.getIntExtra("typeTutorial", 1)
    }

    private fun finishOnNavigationClick(view: View?) {
        requireActivity().finish()
    }

    private fun finishOnMenuItemClick(item: MenuItem?): Boolean {
        AnalyticsTracker.logEvent("start_rv")
        requireActivity().finish()
        // Returning true marks the menu click as handled.
        return true
    }

    // 커서 모드(2)이면 mouseValue, 아니면 touchValue
    private fun <T> getTouchMouseSelector(): Function2<T, T, T> {
        // Reads the intent on every call; only type 2 selects the mouse value.
        return { touchValue, mouseValue ->
            if (getTypeFromIntent() == 2) {
                mouseValue
            } else {
                touchValue
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The returned root becomes view, which the setup in onActivityCreated searches for its
        // widgets.
        return inflateTutorialViews(inflater, container)
    }
}
