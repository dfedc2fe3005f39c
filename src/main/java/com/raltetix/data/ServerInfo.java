/*
 * Carries server addresses for an RSNetCL connection and passes them between Android components as
 * a Parcelable. getAllHosts puts the single host and port first, followed by hostList, which
 * parseHosts fills from a comma-separated string; reset restores every field to its default.
 * writeToParcel and the Parcel constructor must keep the same field order, because the parcel is
 * read back by position.
 */
package com.raltetix.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.StringUtils;

/**
 * <p>
 *     RSNetCL 서버 연결 관련 정보 오브젝트
 * </p>
 */
public class ServerInfo implements Parcelable {
    /**
     * 서버 호스트
     */
    public String host = "";
    /**
     * 서버 포트
     */
    public int port = -1;
    /**
     * 서버 이름
     */
    public String name = "";

    /**
     * 연결 가능한 서버 리스트
     */
    public List<HostPort> hostList = new ArrayList<>();
    /**
     * 메인 서버
     */
    public HostPort mainHost;
    /**
     * 서브 서버
     */
    public HostPort subHost;

    public ServerInfo() {
    }

    private void addHost(Parcelable host) {
        hostList.add((HostPort)host);
    }

    /**
     * Appends to hostList rather than replacing it, and skips entries whose port is missing,
     * unparsable or outside 1..65535; e.g. "a|80,b,c|70000" adds only a:80. Returns true for any
     * non-empty input, even when nothing was added.
     */
    public boolean parseHosts(String hosts) {
        if(StringUtils.isEmpty(hosts)) {
            return false;
        }

        // host1|port,host2|port,host3|port
        String[] list = hosts.split(",");
        for(String item : list) {
            String[] ipPort = item.split("\\|");
            int port = ipPort.length > 1 ? StringUtils.parseIntOrDefault(ipPort[1], 0) : 0;
            if(port <= 0 ||
                    port > 65535) {
                continue;
            }
            hostList.add(new HostPort(ipPort[0], port));
        }

        return true;
    }

    public List<HostPort> getAllHosts() {
        List<HostPort> result = new ArrayList<>();
        // The single host is included only when both fields are set; the defaults "" and -1 from
        // the field initializers and reset mean it is unset.
        if(!StringUtils.isEmpty(host)
                && port != -1) {
            result.add(new HostPort(host, port));
        }
        result.addAll(hostList);
        return result;
    }

    public void reset() {
        host = "";
        port = -1;
        name = "";
        hostList.clear();
        mainHost = null;
        subHost = null;
    }

    public ServerInfo(Parcel in) {
        host = in.readString();
        port = in.readInt();
        name = in.readString();
        // hostList starts as an empty list, so the parcelled hosts are appended one at a time
        // through addHost, which casts each element back to HostPort.
        Arrays.asList(in.readParcelableArray(HostPort.class.getClassLoader())).forEach(this::addHost);
        mainHost = in.readParcelable(HostPort.class.getClassLoader());
        subHost = in.readParcelable(HostPort.class.getClassLoader());
    }

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        @Override
        public ServerInfo createFromParcel(Parcel in) {
            return new ServerInfo(in);
        }

        @Override
        public ServerInfo[] newArray(int size) {
            return new ServerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeInt(port);
        dest.writeString(name);
        dest.writeParcelableArray(hostList.toArray(new HostPort[hostList.size()]), 0);
        dest.writeParcelable(mainHost, 0);
        dest.writeParcelable(subHost, 0);
    }
}
