/*
 * Shared string constants for version, platform, state, result and flag codes, plus four mutable
 * connection fields that start as empty strings. STATE_NONE, STATE_IDLE and FLAG_OFF all hold "0",
 * so comparing values cannot tell these codes apart.
 */
package app.core;

public class ConfigValues {
	public static final String VERSION_CODE = "7";
	public static final String PLATFORM_ANDROID = "1";
	
	public static final String STATE_NONE = "0";
	
	public static final String STATE_IDLE = "0";
	public static final String STATE_ACTIVE = "1";
	public static final String STATE_PAUSED = "2";
	public static final String STATE_DONE = "3";
	
	public static final String RESULT_OK = "0";
	public static final String RESULT_RETRY = "1";
	
	public static final String FLAG_ON = "1";
	public static final String FLAG_OFF = "0";
	
    public String userName = "";
	public String password = "";
	public String host = "";
	public String path = "";
}
