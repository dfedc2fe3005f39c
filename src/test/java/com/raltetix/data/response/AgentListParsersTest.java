/*
 * Feeds ParserDataModel.parse JSON answers whose values are semicolon-separated KEY=value strings,
 * and checks the fields that GroupListResponse and AgentListResponse give the list screens. The
 * group test covers ROOT_GROUP kept apart from the numbered GROUP entries, CDATA names, a
 * lower-case key, a value holding '=' and an entry without an id. The agent test covers the fields
 * that AgentInfo takes from one LIST entry, and a STATUS that is not a number.
 */
package com.raltetix.data.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AgentListResult;
import decorder.model.AgentInfo;

/** The group and agent list answers as the list screens read them. */
@RunWith(RobolectricTestRunner.class)
public class AgentListParsersTest {
    @Test
    public void groupEntriesGiveTheirIdsParentsNamesAndCounts() throws Exception {
        // GROUP2's name key is lower case and its value holds '=', and GROUP3 has no GRPID, so
        // both key lookup and splitting are put to the test.
        GroupListResponse response = ParserDataModel.parse("{\"resultCode\":\"0\","
                + "\"ROOT_GROUP\":\"GRPID=0;PGRPID=;GRPNAME=<![CDATA[demo]]>\","
                + "\"GROUP1\":\"GRPID=10;PGRPID=0;GRPNAME=<![CDATA[Office]]>;AGENT_COUNT=2;AGENT_ONLINE_COUNT=1\","
                + "\"GROUP2\":\"GRPID=11;PGRPID=10;grpname=a=b\","
                + "\"GROUP3\":\"GRPNAME=No id\"}", GroupListResponse.class);

        assertEquals("0", response.getRootGroup().groupId);
        // The CDATA wrapper is stripped from the root's name.
        assertEquals("demo", response.getRootGroup().groupName);
        List<AgentListResult> groups = response.getGroups();
        // ROOT_GROUP is not among the groups: three GROUP entries give three results, in the order
        // of their keys.
        assertEquals(3, groups.size());
        AgentListResult office = groups.get(0);
        assertEquals("10", office.groupId);
        assertEquals("0", office.parentGroupId);
        assertEquals("Office", office.groupName);
        assertEquals("2", office.agentCount);
        assertEquals("1", office.agentOnlineCount);
        assertEquals("11", groups.get(1).groupId);
        assertEquals("10", groups.get(1).parentGroupId);
        // Only the first '=' splits key from value, so a=b stays whole, and grpname is read as
        // GRPNAME whatever its case.
        assertEquals("a=b", groups.get(1).groupName);
        // An entry without GRPID keeps its key as the id.
        assertEquals("GROUP3", groups.get(2).groupId);
    }

    @Test
    public void agentEntriesGiveTheFieldsTheScreensRead() throws Exception {
        // VERSION= is empty, and it is followed by an empty segment from ';;' and by a segment
        // without '=', before PGRPID.
        AgentListResponse response = ParserDataModel.parse("{\"resultCode\":\"0\",\"FULL_LIST_SIZE\":\"35\","
                + "\"LIST1\":\"GUID=g1;STATUS=1;AGENTNAME=PC;PCTYPE=52;ACCESSAUTHTYPE=4;NOAUTHAGENTDELETE=1;EXPIRED=0;"
                + "ISACTIVE=1;ISREMOTE=1;VERSION=;;broken;PGRPID=10\"}", AgentListResponse.class);

        assertEquals("35", response.fullListSize);
        AgentInfo agent = response.buildAgentInfoList().get(0);
        // The entry's own JSON key becomes AgentInfo.key.
        assertEquals("LIST1", agent.key);
        assertEquals("g1", agent.guid);
        // STATUS and NOAUTHAGENTDELETE come out as ints, while the other fields stay strings;
        // PCTYPE becomes typeCode and ACCESSAUTHTYPE becomes loginType.
        assertEquals(1, agent.status);
        assertEquals("PC", agent.agentName);
        assertEquals("52", agent.typeCode);
        assertEquals("4", agent.loginType);
        assertEquals(1, agent.uninstallType);
        assertEquals("0", agent.expired);
        assertEquals("1", agent.isActive);
        // PGRPID after the malformed segments is still read, so a broken segment does not end the
        // entry.
        assertEquals("10", agent.groupId);
        // An empty value gives an empty string, not null.
        assertEquals("", agent.version);

        AgentListResponse bad = ParserDataModel.parse("{\"LIST1\":\"GUID=g1;STATUS=on\"}", AgentListResponse.class);
        // parse succeeds, but building the list fails with NumberFormatException when STATUS is
        // not a number, instead of skipping the entry.
        assertThrows(NumberFormatException.class, bad::buildAgentInfoList);
    }
}
