/*
 * Holds one agent's record as public fields, with helpers that read its codes. Parceling and
 * update work by reflection over the same static FIELDS array. They skip static fields such as
 * CREATOR, so any new public instance field is carried along without further code. The parcel
 * constructor reads values in exactly the order writeToParcel wrote them.
 */
package decorder.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One agent computer as the agent list answer describes it (the LISTn entries of
 * AgentListResponse).
 */
public class AgentInfo implements Parcelable {
    public String key;
    public String guid = "";
    public int status;
    public String agentName;
    /** The name the agent login shows (the list's AGENTNAME). */
    public String displayName;
    public String osName;
    public String remoteIp;
    public String localIp;
    public String macAddress;
    public String subnetMask;
    /** PCTYPE: "1" vPro, "48"/"49" Linux, "50" KVM, "51" RemoteWOL (vPro), "52" WOL device, "64" Mac, "80" Android. */
    public String typeCode = "";
    /** Power state of a WOL device from the last WOL check: "1" on. */
    public String powerFlag = "";
    /** 0: a tap on the list's info icon opens the agent info screen; other values the agent view. */
    public int launchType;

    /** The agent asks for a Google OTP before a session (login type "1"). */
    public boolean isOtpRequired() {
        // A null loginType gives false.
        return "1".equals(loginType);
    }

    /** Every agent with a screen can be captured; a KVM switch (os code "50") has none of its own. */
    public boolean isCaptureSupported() {
        // A null typeCode counts as capturable.
        return !"50".equals(typeCode);
    }

    /** Remote explorer goes with the user's remote permission. */
    public boolean isExplorerAllowed() {
        // Reads the same flag as isRemoteAllowed.
        return "1".equals(isRemote);
    }

    /** Retry state of a phone-number agent ("3" may retry); read only where IntentFactory.needsRetryCheck. */
    public String retryState = "";

    /** The agent's licence is in force: not expired ("1") nor over the licence count ("2"). */
    public boolean isAvailable() {
        // A null or empty expired value counts as available.
        return !"1".equals(expired) && !"2".equals(expired);
    }

    /** vPro (AMT) power control: PC type "1". */
    public boolean isVProPowerSupported() {
        // Needs a non-null typeCode. The trim lets a value such as " 1 " count.
        return "1".equals(typeCode.trim());
    }
    public String expired = "";
    public String extend;
    public String pFlags;
    /** The flag bit is set in the agent's pFlags (0x40: the session's extra feature). */
    public boolean hasStatus(short flag) {
        // Example: pFlags "65" with flag 0x40 gives 65 & 64 = 64, so the result is true. A null or
        // non-numeric pFlags makes parseInt throw NumberFormatException, which is caught and gives
        // false.
        try {
            return (Integer.parseInt(pFlags) & flag) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    public String rvCfgs2;
    public String groupId;
    public String loginTime;
    public String regTime;
    public String usedId;
    public String isActive;
    public String deviceType;
    public String isWol = "";
    public String useWol;
    public String isRemote;
    public String delAgentDisabled = "";
    public String isRemoteStop;
    public String version = "";
    public String useAccessAuth;
    public String viewerMode;
    /** 0 when the entry came from the agent list answer. */
    public int sourceType;

    // Read by the remote launcher and its agent login screens.
    /** ACCESSAUTHTYPE: "1" Google OTP, "4" e-mail code, anything else the agent's access id and password. */
    public String loginType = "";
    /** NOAUTHAGENTDELETE: 1 uninstalls at once; other types pass the agent login first. */
    public int uninstallType;
    /** The PC type: "80" Android, "50" KVM. */
    public String getOsCode() {
        return typeCode;
    }
    /** "2" Windows. */
    public String osType = "";
    /** Not 0: the agent is viewed through the classic screen canvas. */
    public int viewType;
    /** 1: the agent can relay vPro (AMT) power commands to the computers of its network. */
    public int amtStatus;
    /** The agent needs no login of its own; the launcher connects with empty credentials. */
    public boolean isLoginRequired;
    /** "1" once this device activated the agent's licence. */
    public String activatedFlag = "";

    /** Remote control allowed for this user (ISREMOTE "1"). */
    public boolean isRemoteAllowed() {
        return "1".equals(isRemote);
    }

    public AgentInfo() {
    }

    /** Takes each field that the other entry of this agent (a fresh answer of the web service) holds. */
    public void update(AgentInfo other) {
        // A fresh instance supplies each field's default for comparison: null, "", 0 or false.
        AgentInfo empty = new AgentInfo();
        try {
            for (java.lang.reflect.Field f : FIELDS) {
                // Only values that differ from the default are copied. If other holds a field at
                // its default, this object's value stays, so update never resets a field to its
                // default. For example, other.guid "" leaves this guid as it is.
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.util.Objects.equals(f.get(other), f.get(empty))) {
                    f.set(this, f.get(other));
                }
            }
        } catch (IllegalAccessException e) {
            // Every field comes from getFields, so it is public and access should not fail. The
            // checked exception is turned into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Includes the static CREATOR, which all three loops skip. One shared array keeps the write
     * order and the read order the same.
     */
    private static final java.lang.reflect.Field[] FIELDS = AgentInfo.class.getFields();

    /** Every public field, in getFields order, so the launcher's parceled agent comes back whole. */
    protected AgentInfo(Parcel in) {
        try {
            for (java.lang.reflect.Field f : FIELDS) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                // readValue returns boxed values, which Field.set unboxes into the int and boolean
                // fields. A value of the wrong type for its field would make set throw
                // IllegalArgumentException.
                f.set(this, in.readValue(AgentInfo.class.getClassLoader()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            for (java.lang.reflect.Field f : FIELDS) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                // writeValue handles the String, Integer and Boolean values these fields hold,
                // nulls included.
                dest.writeValue(f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<AgentInfo> CREATOR = new Creator<AgentInfo>() {
        @Override
        public AgentInfo createFromParcel(Parcel in) {
            return new AgentInfo(in);
        }

        @Override
        public AgentInfo[] newArray(int size) {
            return new AgentInfo[size];
        }
    };
}
