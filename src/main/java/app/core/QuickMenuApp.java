/*
 * Registry of quick-menu entries, each pairing a short code with a command string, a label and an
 * icon resource. A static initializer fills a built-in map keyed by code. Custom entries live in a
 * second map that callers fill and clear at run time. find checks the built-in map first, so a
 * custom entry reusing a built-in code is never returned. Built-in labels stay empty until
 * loadLabels resolves their string resources, so it must run before labels are shown.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import raltetix.androidViewer.cn.R;

public class QuickMenuApp {
	/**
	 * Each code constant is registered once by the static initializer, where it serves as the map
	 * key.
	 */
	public static final String WORD_CODE = "WORD";
	public static final String CALC_CODE = "CALC";
	public static final String CHRM_CODE = "CHRM";
	public static final String IEXP_CODE = "IEXP";
	public static final String PANT_CODE = "PANT";
	public static final String NPAD_CODE = "NPAD";
	public static final String WPAD_CODE = "WPAD";
	public static final String PPNT_CODE = "PPNT";
	public static final String AWIZ_CODE = "AWIZ";
	public static final String CMMD_CODE = "CMMD";
	public static final String CPNL_CODE = "CPNL";
	public static final String EXCL_CODE = "EXCL";
	public static final String EXPL_CODE = "EXPL";
	public static final String FFOX_CODE = "FFOX";
	public static final String MTSC_CODE = "MTSC";
	public static final String ONSK_CODE = "ONSK";
	public static final String OLOK_CODE = "OLOK";
	public static final String REDT_CODE = "REDT";
	public static final String TMGR_CODE = "TMGR";

	/**
	 * command and code are fixed at construction and exposed only through getters.
	 */
	private String command;
	private String code;
	/**
	 * Only the resource-based constructor and the copy constructor set labelResId; entries built
	 * with a literal label keep 0.
	 */
	private int labelResId;
	/**
	 * Starts empty. Built-in entries get their text from loadLabels, and custom entries get it
	 * from the label argument.
	 */
	public String label= "";
	public int iconResId;
	/**
	 * Defaults to 0; only the five-argument constructor and the copy constructor set it.
	 */
	public int flags= 0;
	
	/**
	 * Static state shared by all callers: appsByCode is filled once at class initialization, while
	 * customApps changes through registerCustom and clearCustom.
	 */
	private static Map<String, QuickMenuApp> appsByCode= new HashMap<String, QuickMenuApp>();
	private static Map<String, QuickMenuApp> customApps= new HashMap<String, QuickMenuApp>();
	

	public QuickMenuApp(String code, String command, int labelResId, int iconResId) {
		this.command= command;
		this.code= code;
		this.labelResId= labelResId;
		this.iconResId= iconResId;
	}

	/**
	 * put replaces any earlier entry with the same code, so for duplicate codes only the last
	 * registration is kept.
	 */
	private static void register(QuickMenuApp app) {
		appsByCode.put(app.code, app);
	}

	/**
	 * Keyed by code, so registering the same code twice keeps only the newest entry until
	 * clearCustom empties the map.
	 */
	public static void registerCustom(String code, String command, String label, int icon) {
		customApps.put(code, new QuickMenuApp(code, command, label, R.drawable.img_quickmenu_explorer, icon));

	}

	public static void clearCustom() {
		customApps.clear();
	}

	/**
	 * Example: find("CALC") returns the built-in entry even if a custom entry was also registered
	 * under CALC; an unknown code such as "ABCD" returns null.
	 */
	public static QuickMenuApp find(String code) {
		if (QuickMenuApp.appsByCode.containsKey(code))
			return QuickMenuApp.appsByCode.get(code);
		else if (QuickMenuApp.customApps.containsKey(code))
			return QuickMenuApp.customApps.get(code);
		else
			return null;
	}

	/**
	 * Returns the live map rather than a copy, so later registerCustom and clearCustom calls show
	 * through it, and changes made by a caller alter the registry.
	 */
	public static Map<String, QuickMenuApp> getCustomApps() {
		return customApps;
	}
	
	/**
	 * Reads resources from the application context whatever context is passed. Each call
	 * overwrites every built-in label; custom entries are never touched, since only appsByCode is
	 * walked.
	 */
	public static void loadLabels(Context ctx) {
		ctx= ctx.getApplicationContext();
		Resources resources= ctx.getResources();
		for (QuickMenuApp app : QuickMenuApp.appsByCode.values()) {
			app.label= resources.getString(app.labelResId);
		}
	}

	public String getCommand() {
		return command;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Literal-label constructor used by registerCustom; labelResId stays 0 and the label is stored
	 * as given.
	 */
	public QuickMenuApp(String code, String command, String label, int iconResId, int flag) {
		this.command= command;
		this.code= code;
		this.label= label;
		this.iconResId= iconResId;
		this.flags= flag;
	}

	/**
	 * Copies every field, including labelResId and flags; the copy is added to neither map.
	 */
	public QuickMenuApp(QuickMenuApp other) {
		this.command= other.command;
		this.code= other.code;
		this.labelResId= other.labelResId;
		this.label= other.label;
		this.iconResId= other.iconResId;
		this.flags= other.flags;
	}

	static {
		// Runs once at class initialization, before any static method can read the map, so the
		// built-in entries are present for the first find or loadLabels call.
		QuickMenuApp.register(new QuickMenuApp(CALC_CODE, "calc", R.string.quickmenu_app_calc,
				R.drawable.img_quickmenu_calc));
		QuickMenuApp.register(new QuickMenuApp(CHRM_CODE, "chrome", R.string.quickmenu_app_chrome,
				R.drawable.img_quickmenu_chrome));
		QuickMenuApp.register(new QuickMenuApp(IEXP_CODE, "iexplore", R.string.quickmenu_app_iexplorer,
				R.drawable.img_quickmenu_iexplore));
		QuickMenuApp.register(new QuickMenuApp(PANT_CODE, "mspaint", R.string.quickmenu_app_mspaint,
				R.drawable.img_quickmenu_mspaint));
		QuickMenuApp.register(new QuickMenuApp(NPAD_CODE, "notepad", R.string.quickmenu_app_notepad,
				R.drawable.img_quickmenu_notepad));
		QuickMenuApp.register(new QuickMenuApp(WPAD_CODE, "wordpad", R.string.quickmenu_app_wordpad,
				R.drawable.img_quickmenu_wordpad));
		QuickMenuApp.register(new QuickMenuApp(PPNT_CODE, "powerpnt", R.string.quickmenu_app_powerpoint,
				R.drawable.img_quickmenu_powerpnt));
		QuickMenuApp.register(new QuickMenuApp(AWIZ_CODE, "appwiz.cpl", R.string.quickmenu_app_appwiz,
				R.drawable.img_quickmenu_appwiz));
		QuickMenuApp.register(new QuickMenuApp(CMMD_CODE, "cmd", R.string.quickmenu_app_command,
				R.drawable.img_quickmenu_cmd));
		QuickMenuApp.register(new QuickMenuApp(CPNL_CODE, "control", R.string.quickmenu_app_controlpanel,
				R.drawable.img_quickmenu_control));
		QuickMenuApp.register(new QuickMenuApp(EXCL_CODE, "excel", R.string.quickmenu_app_excel,
				R.drawable.img_quickmenu_excel));
		QuickMenuApp.register(new QuickMenuApp(EXPL_CODE, "explorer", R.string.quickmenu_app_explorer,
				R.drawable.img_quickmenu_explorer));
		QuickMenuApp.register(new QuickMenuApp(FFOX_CODE, "firefox", R.string.quickmenu_app_firefox,
				R.drawable.img_quickmenu_firefox));
		QuickMenuApp.register(new QuickMenuApp(MTSC_CODE, "mstsc", R.string.quickmenu_app_mstsc,
				R.drawable.img_quickmenu_mstsc));
		QuickMenuApp.register(new QuickMenuApp(ONSK_CODE, "osk", R.string.quickmenu_app_onscreenkey,
				R.drawable.img_quickmenu_osk));
		QuickMenuApp.register(new QuickMenuApp(OLOK_CODE, "outlook", R.string.quickmenu_app_outlook,
				R.drawable.img_quickmenu_oulook));
		QuickMenuApp.register(new QuickMenuApp(REDT_CODE, "regedit", R.string.quickmenu_app_regedit,
				R.drawable.img_quickmenu_regedit));
		QuickMenuApp.register(new QuickMenuApp(TMGR_CODE, "taskmgr", R.string.quickmenu_app_taskmgr,
				R.drawable.img_quickmenu_taskmgr));
		QuickMenuApp.register(new QuickMenuApp(WORD_CODE, "winword", R.string.quickmenu_app_word,
				R.drawable.img_quickmenu_winword));
	}

}
