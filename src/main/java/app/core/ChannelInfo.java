/*
 * A mutable holder filled through setters and read by ChannelConfig and ChannelManager.
 * ChannelManager.connect tries the gateway list in order. The flat fields describe one connection
 * and come in pairs, such as serverAddress and host, that ChannelConfig reads as first choice and
 * fallback.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** Where and as whom a relay channel connects: gateway entries, room, viewer and credentials. */
public class ChannelInfo {
    /** One gateway a channel may connect through. */
    public static class ChannelEntry {
        private final String host;
        private final int port;
        private final String serverId;

        public ChannelEntry(String host, int port, String serverId) {
            this.host = host;
            this.port = port;
            this.serverId = serverId;
        }

        /**
         * getVhubId returns the serverId given to the constructor, and getServerAddress returns
         * its host.
         */
        public String getVhubId() { return serverId; }
        public String getServerAddress() { return host; }
        public int getServerPort() { return port; }
    }

    /**
     * entries() and getChannelEntries() return this same mutable list, so gateways can be added
     * through either.
     */
    private final List<ChannelEntry> entries = new ArrayList<>();
    /**
     * Every string starts null until its setter runs; where one is null, ChannelConfig falls back
     * to its pair or to an empty string.
     */
    private String serverId, host, viewerId, guid, roomId, token, vhubId, serverAddress, channelId, accessKey;
    /**
     * Both ports start at 0, which ChannelConfig treats as unset for serverPort.
     */
    private int viewerPort, serverPort;

    public List<ChannelEntry> entries() { return entries; }
    public List<ChannelEntry> getChannelEntries() { return entries; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getViewerPort() { return viewerPort; }
    public void setViewerPort(int viewerPort) { this.viewerPort = viewerPort; }
    public String getViewerId() { return viewerId; }
    public void setViewerId(String viewerId) { this.viewerId = viewerId; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getVhubId() { return vhubId; }
    public void setVhubId(String vhubId) { this.vhubId = vhubId; }
    public String getServerAddress() { return serverAddress; }
    public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress; }
    public int getServerPort() { return serverPort; }
    public void setServerPort(int serverPort) { this.serverPort = serverPort; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getAccessKey() { return accessKey; }
    public void setAccessKey(String accessKey) { this.accessKey = accessKey; }
}
