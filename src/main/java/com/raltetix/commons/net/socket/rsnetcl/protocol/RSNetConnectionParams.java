/*
 * Holds the settings for one RSNetCL connection as a mutable builder: most setters change this
 * object and return it so calls can be chained, and the getters read the values back. Nothing is
 * checked when a value is set. isValid is the only check, and it covers the server address, room
 * and user fields, not the flags, room type or proxy.
 */
package com.raltetix.commons.net.socket.rsnetcl.protocol;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.Nullable;

/**
 * RSNetCL 연결에 필요한 파라미터 데이터를 세팅하기 위한 클래스
 *
 */
@Keep
public final class RSNetConnectionParams {
    /**
     * All six flags start false until their setters are called.
     */
    private boolean isEnableP2P;
    private boolean audioRecord;
    private boolean videoRecord;
    private boolean enableAudioAES;
    private boolean enableAudioCodec;
    private boolean enableServerRec;

    /**
     * The port is kept as text, and isValid only checks that it is non-empty, not that it is
     * numeric.
     */
    private String uri;
    private String port;
    private String roomId;
    private String userId;
    private String userInfo;
    /**
     * Defaults to 0, which equals ROOM_TYPE_ONE_TO_MANY, so a room type that is never set means
     * one-to-many.
     */
    private @ConnectionParamFlag int roomType;

    /**
     * Optional and not checked by isValid; getProxyInfo returns null until setProxyInfo is called.
     */
    private RSNetProxyInfo proxyInfo;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionParamFlag {
    }

    /**
     * 1:다수 연결을 위한 방 종류
     */
    public static final int ROOM_TYPE_ONE_TO_MANY = 0;

    /**
     * 1:1 연결을 위한 방 종류
     */
    public static final int ROOM_TYPE_ONE_TO_ONE = 1;

    /**
     * 서버의 포트를 반환합니다.
     *
     * @return 서버 포트
     */
    public String getPort() {
        return port;
    }

    @Nullable
    public RSNetProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    /**
     * 방 이름을 반환합니다.
     *
     * @return 방 이름
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * 방 종류를 반환합니다.
     *
     * @return 방 종류
     */
    public int getRoomType() {
        return roomType;
    }

    /**
     * 서버의 uri를 반환합니다.
     *
     * @return 서버 uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * 유저의 식별자를 반환합니다.
     *
     * @return 식별자
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 유저에게 알릴 추가 정보를 반환합니다.
     *
     * @return 추가 정보
     */
    public String getUserInfo() {
        return userInfo;
    }

    public boolean isAudioAESEnabled() {
        return enableAudioAES;
    }

    public boolean isAudioCodecEnabled() {
        return enableAudioCodec;
    }

    public boolean isAudioRecord() {
        return audioRecord;
    }

    /**
     * P2P연결을 시도할지 여부를 반환합니다.
     *
     * @return P2P 연결 시도 여부
     */
    public boolean isP2PEnabled() {
        return isEnableP2P;
    }

    public boolean isServerRecEnabled() {
        return enableServerRec;
    }

    /**
     * Requires uri, port, roomId and userId to be non-null and non-empty, but userInfo only
     * non-null; e.g. uri "h", port "1", roomId "r", userId "u" with userInfo "" is valid, while
     * the same values with userInfo null are not.
     */
    public boolean isValid() {
        return (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(port) &&
                !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId) &&
                userInfo != null);
    }

    public boolean isVideoRecord() {
        return videoRecord;
    }

    public RSNetConnectionParams setAudioAES(boolean enableAudioAES) {
        this.enableAudioAES = enableAudioAES;
        return this;
    }

    public RSNetConnectionParams setAudioCodec(boolean enableAudioCodec) {
        this.enableAudioCodec = enableAudioCodec;
        return this;
    }

    public RSNetConnectionParams setAudioRecord(boolean audioRecord) {
        this.audioRecord = audioRecord;
        return this;
    }

    /**
     * P2P연결을 시도할지 지정합니다.
     *
     * @param on P2P 연결 시도 여부
     */
    public RSNetConnectionParams setEnableP2P(boolean on) {
        this.isEnableP2P = on;
        return this;
    }

    public RSNetConnectionParams setPort(String port) {
        this.port = port;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it must be called as a separate statement rather
     * than inside a setter chain.
     */
    public void setProxyInfo(RSNetProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    public RSNetConnectionParams setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    /**
     * Stores any int as given without comparing it to the two ROOM_TYPE constants.
     */
    public RSNetConnectionParams setRoomType(int roomType) {
        this.roomType = roomType;
        return this;
    }

    public RSNetConnectionParams setServerRec(boolean serverRec) {
        this.enableServerRec = serverRec;
        return this;
    }

    public RSNetConnectionParams setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public RSNetConnectionParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RSNetConnectionParams setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public RSNetConnectionParams setVideoRecord(boolean videoRecord) {
        this.videoRecord = videoRecord;
        return this;
    }

}
