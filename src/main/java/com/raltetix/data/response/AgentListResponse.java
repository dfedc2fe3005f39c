/*
 * Turns a flat keyed agent-list reply into AgentInfo objects. Each LIST<n> value is stored with
 * its own key prepended as a KEY attribute. buildAgentInfoList later splits each stored string on
 * semicolons through parseAgentInfo and fills one AgentInfo per entry. When IntentFactory reports
 * encryption enabled, it also decrypts four fields with a single shared Crypto. The output keeps
 * the order in which addKeyedEntry was called.
 */
package com.raltetix.data.response;

import decorder.model.AgentInfo;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import app.core.AppLogger;
import app.core.Crypto;
import app.core.IntentFactory;
import app.core.ResponseField;
import app.core.StringUtils;

@SuppressWarnings("unused")
public class AgentListResponse extends BaseResponse {

    @ResponseField(value = "ROOT_GROUP")
    public String rootGroup;

    @ResponseField(value = "FULL_LIST_SIZE")
    public String fullListSize;

    @ResponseField(value = "USE_VRVD_VIEWER_MODE")
    public String useVrvdViewerMode = "true";

    public List<String> keyedEntries = new ArrayList<>();

    @ResponseField(value = "/LIST[0-9]+/")
    public void addKeyedEntry(String key, String value) {
        // Prefixing "KEY=<key>;" lets parseAgentInfo recover the list key into item.key; e.g. key
        // LIST3 with value "GUID=a;STATUS=1" is stored as "KEY=LIST3;GUID=a;STATUS=1".
        keyedEntries.add("KEY=" + key + ";" + value);
    }

    public List<AgentInfo> buildAgentInfoList() {
        List<AgentInfo> listAgent = new ArrayList<>();

        // One Crypto serves the whole list; if building it throws, the error is logged and crypto
        // stays null.
        Crypto crypto = null;
        if (IntentFactory.isEncryptionEnabled()) {
            try {
                crypto = new Crypto();
            } catch (GeneralSecurityException e) {
                AppLogger.logException(e);
            }
        }

        for (String entry : keyedEntries) {

            // parseAgentInfo runs outside the try, so a NumberFormatException from STATUS or
            // NOAUTHAGENTDELETE leaves buildAgentInfoList altogether.
            AgentInfo item = parseAgentInfo(entry);
            try {
                // The four decrypt calls run in order, and a failure is logged for that entry
                // only. The item is still added, with the fields before the failing one decrypted
                // and the rest left as received.
                if (IntentFactory.isEncryptionEnabled()) {
                    item.remoteIp = crypto.decrypt(item.remoteIp);
                    item.localIp = crypto.decrypt(item.localIp);
                    item.macAddress = crypto.decrypt(item.macAddress);
                    item.usedId = crypto.decrypt(item.usedId);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            listAgent.add(item);
        }
        return listAgent;
    }

    /**
     * KEY=...;GUID=...;STATUS=...;AGENTNAME=...; 형식의 문자열에서 정보를 추출함
     *
     * @param entry 단일 에이전트 정보 문자열
     * @return 추출된 에이전트 정보
     */
    private AgentInfo parseAgentInfo(String entry) {
        AgentInfo item = new AgentInfo();
        item.sourceType = 0;

        // Splits on ';' only, so a value that itself contains ';' is cut short; StringTokenizer
        // skips empty tokens between consecutive semicolons.
        StringTokenizer attrs = new StringTokenizer(entry, ";");
        while (attrs.hasMoreTokens()) {
            String attr = attrs.nextToken();

            // Tokens without '=' are ignored, and only the first '=' splits, so "A=b=c" gives key
            // "A" and value "b=c".
            int nEq = attr.indexOf('=');
            if (nEq == -1) {
                continue;
            }

            // Keys are uppercased so matching ignores case while values keep theirs. Unrecognized
            // keys are dropped, and a repeated key overwrites the earlier value.
            String key = attr.substring(0, nEq).toUpperCase();
            String value = attr.substring(nEq + 1);

            if ("GUID".equals(key)) {
                item.guid = value;

            } else if ("STATUS".equals(key)) {
                // Parsed as base 10; amtStatus becomes 1 only when status is exactly 1, and 0 for
                // any other number.
                item.status = Integer.parseInt(value, 10);
                // An agent that is on can send vPro power commands to the computers of its network.
                item.amtStatus = item.status == 1 ? 1 : 0;

            } else if ("AGENTNAME".equals(key)) {
                item.agentName = value;
                item.displayName = value;

            } else if ("OSNAME".equals(key)) {
                item.osName = value;

            } else if ("REMOTEIP".equals(key)) {
                item.remoteIp = value;

            } else if ("LOCALIP".equals(key)) {
                item.localIp = value;

            } else if ("EXPIRED".equals(key)) {
                item.expired = value;

            } else if ("EXTEND".equals(key)) {
                item.extend = value;

            } else if ("PFLAGS".equals(key)) {
                item.pFlags = value;

            } else if ("RVCFGS2".equals(key)) {
                item.rvCfgs2 = value;

            } else if ("PGRPID".equals(key)) {
                item.groupId = value;

            } else if ("MACADDR".equals(key)) {
                item.macAddress = value;

            } else if ("LOGINTIME".equals(key)) {
                item.loginTime = value;

            } else if ("REGTIME".equals(key)) {
                item.regTime = value;

            } else if ("USEDID".equals(key)) {
                item.usedId = value;

            } else if ("PCTYPE".equals(key)) {
                item.typeCode = value;
            } else if ("ISACTIVE".equals(key)) {
                item.isActive = value;

            } else if ("DEVICETYPE".equals(key)) {
                item.deviceType = value;
            } else if ("OSTYPE".equals(key)) {
                item.osType = value;

            } else if ("ISWOL".equals(key)) {
                item.isWol = value;

            } else if (key.equals("USEWOL")) {
                item.useWol = value;

            } else if ("ISVRPON".equals(key)) {
                // 사용하지 않는 값

            } else if ("ISREMOTE".equals(key)) {
                item.isRemote = value;

            } else if ("DELAGENTDISABLED".equals(key)) {
                item.delAgentDisabled = value;

            } else if ("ISREMOTESTOP".equals(key)) {
                item.isRemoteStop = value;

            } else if ("SUBNETMASK".equals(key)) {
                item.subnetMask = value;

            } else if ("VERSION".equals(key)) {
                // An empty VERSION leaves item.version at whatever AgentInfo already holds.
                if (StringUtils.isNotEmpty(value)) {
                    item.version = value;
                }
            } else if ("ACCESSAUTHTYPE".equals(key)) {
                item.loginType = value;

            } else if ("USEACCESSAUTH".equals(key)) {
                item.useAccessAuth = value;

            } else if ("KEY".equals(key)) {
                item.key = value;

            } else if ("NOAUTHAGENTDELETE".equals(key)) {
                // Parsed as an int into uninstallType; non-numeric text throws
                // NumberFormatException.
                item.uninstallType = Integer.parseInt(value);
            } else if ("VIEWERMODE".equals(key)) {
                item.viewerMode = value;
            }
        }

        return item;
    }
}
