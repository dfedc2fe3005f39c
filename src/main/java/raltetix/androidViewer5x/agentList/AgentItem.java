/*
 * Holds one agent row for the list. The constructor copies fields out of an AgentInfo, trims the
 * type code and turns it into a display label, and keeps the AgentInfo itself so the adapter can
 * hand it on when the row is clicked or tagged.
 */
package raltetix.androidViewer5x.agentList;

import android.util.Log;

import decorder.model.AgentInfo;

public class AgentItem {
    String label;
    int iconResId;
    private AgentInfo info;
    String computerName;
    String osName;
    String guid;
    String ipAddress;
    String typeName;
    String typeCode;
    int flags;
    int position;
    int state;

    /**
     * Parses the already trimmed code as a decimal int; e.g. "48" gives "Linux - Ubuntu". Code 0,
     * any number without a case and any non-numeric text all give "", which the adapter treats as
     * a signal to hide the type line.
     */
    private String typeNameFor(String typeCode) {
        try {
            switch (Integer.parseInt(typeCode)) {
                case 0:
                    return "";
                case 1:
                    return "vPro";
                case 2:
                    return "RWT";
                case 16:
                    return "HyperV Server";
                case 17:
                    return "HyperV Image";
                case 18:
                    return "VM Image";
                case 19:
                    return "VirtualPC Image";
                case 20:
                    return "VBox Image";
                case 21:
                    return "XGen Image";
                case 48:
                    return "Linux - Ubuntu";
                case 51:
                    return "RemoteWOL";
                case 52:
                    return "WOL PC";
                case 64:
                    return "MacOS X";

                default:
                    return "";
            }
        } catch (NumberFormatException e) {
            Log.e("getPCType", e.getLocalizedMessage());
            return "";
        }
    }

    public AgentInfo getInfo() {
        return info;
    }

    public int getState() {
        return state;
    }

    public String getGuid() {
        return guid;
    }

    public String getLabel() {
        return label;
    }

    public String getComputerName() {
        return computerName;
    }

    public int getPosition() {
        return position;
    }

    AgentItem(int iconResId, AgentInfo agentInfo, int position) {
        this.iconResId = iconResId;
        label = agentInfo.agentName;
        osName = agentInfo.osName;
        // Trimmed before parsing because Integer.parseInt rejects surrounding spaces, and the
        // trimmed form is what the comparators test against "51"; a null typeCode throws here.
        typeCode = agentInfo.typeCode.trim();
        typeName = typeNameFor(typeCode);
        flags = agentInfo.status;
        ipAddress = agentInfo.localIp;
        computerName = agentInfo.agentName;
        guid = agentInfo.guid;
        this.position = position;
        state = agentInfo.launchType;
        info = agentInfo;
    }
}
