/*
 * Gathers a group-list reply: the root group record, the full list size and any number of numbered
 * GROUPn entries, each a semicolon-separated run of KEY=value pairs. addGroupKey buffers entries
 * as text. getGroups and getRootGroup turn them into AgentListResult objects through the shared
 * static parseGroup only when called, so each call builds fresh objects.
 */
package com.raltetix.data.response;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.ParseKey;
import app.core.AgentListResult;

public class GroupListResponse extends BaseResponse {
    @ParseKey("ROOT_GROUP")
    public String rootGroup;

    @ParseKey("FULL_LIST_SIZE")
    public String fullListSize;

    /**
     * Raw group records in arrival order; duplicates are kept.
     */
    public List<String> groups = new ArrayList<>();

    // Each GROUPn entry is kept as a "GRPKEY=<key>;<data>" record for later parsing
    @ParseKey("/GROUP[0-9]+/")
    public void addGroupKey(String aaName, String groupName) {
        // The "GRPKEY=" prefix gives parseGroup the key name, which the entry's GRPID then
        // replaces as groupId. For example, GROUP3 with "GRPNAME=A" alone gives groupId "GROUP3".
        groups.add("GRPKEY=" + aaName + ";" + groupName);
    }

    public List<AgentListResult> getGroups() {
        List<AgentListResult> items = new ArrayList<>();
        for (String obj : groups) {
            items.add(parseGroup(obj));
        }
        return items;
    }

    /**
     * Needs rootGroup set, since the tokenizer cannot be built from null.
     */
    public AgentListResult getRootGroup() {
        return parseGroup(rootGroup);
    }

    /**
     * Later keys overwrite earlier ones, so a record's token order decides whether GRPKEY or GRPID
     * ends up in groupId. Keys match case-insensitively, while tokens without '=' and unknown keys
     * are skipped. Fields never named are not set by this method. For example,
     * "GRPKEY=GROUP1;GRPID=7;PGRPID=0" gives groupId "7" and parentGroupId "0".
     */
    public static AgentListResult parseGroup(String val) {
        AgentListResult item = new AgentListResult();
        StringTokenizer st = new StringTokenizer(val, ";");
        Pattern nameP = Pattern.compile("<!\\[CDATA\\[(.*)]]>");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int i = token.indexOf('=');
            if (i != -1) {
                String key = token.substring(0, i).toUpperCase();
                String value = token.substring(i + 1);
                if ("GRPID".equals(key)) {
                    item.groupId = value;
                } else if ("PGRPID".equals(key)) {
                    item.parentGroupId = value;
                } else if ("GRPNAME".equals(key)) {
                    // A CDATA-wrapped name is unwrapped, so "<![CDATA[Sales]]>" gives "Sales"; a
                    // plain name is kept as it is.
                    Matcher options = nameP.matcher(value);
                    if (options.matches()) {
                        value = options.group(1);
                    }
                    item.groupName = value;
                } else if ("AGENT_COUNT".equals(key)) {
                    item.agentCount = value;
                } else if ("AGENT_ONLINE_COUNT".equals(key)) {
                    item.agentOnlineCount = value;
                } else if ("GRPKEY".equals(key)) {
                    item.groupId = value;
                }
            }

        }
        return item;
    }
}
