/*
 * Collects a group-structured agent list reply. Count keys go into string fields. Every key
 * matching the GROUP, LIST or VIRTUAL pattern is handed with its value to a collector, which
 * appends the value to one of three lists in the order the calls arrive.
 */
package com.raltetix.data.response;

import java.util.ArrayList;
import java.util.List;

import app.core.ResponseField;

@SuppressWarnings("unused")
public class AgentList5xResponse extends BaseResponse {

    @ResponseField(value = "GRPNUM")
    public String groupNum;

    @ResponseField(value = "COUNT")
    public String count;

    @ResponseField(value = "VIRTUALCOUNT")
    public String virtualCount;

    public List<String> groupEntries = new ArrayList<>();

    @ResponseField(value = "/GROUP.*/")
    public void collectGroupEntry(String key, String value) {
        groupEntries.add(value);
    }

    public List<String> listEntries = new ArrayList<>();

    @ResponseField(value = "/LIST.*/")
    public void collectListEntry(String key, String value) {
        listEntries.add(value);
    }

    public List<String> virtualEntries = new ArrayList<>();

    @ResponseField(value = "/VIRTUAL.*/")
    public void collectVirtualEntry(String key, String value) {
        // NOTE: VIRTUALCOUNT 는 값이 아니므로 추가 안함
        if (key.contains("VIRTUALCOUNT")) {
            return;
        }

        virtualEntries.add(value);
    }
}
