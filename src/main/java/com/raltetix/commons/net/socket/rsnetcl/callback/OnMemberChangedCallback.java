package com.raltetix.commons.net.socket.rsnetcl.callback;

import androidx.annotation.Keep;

import java.util.Map;

import app.core.Member;
import androidx.annotation.NonNull;

/**
 * Listener for member events. Each call gets the current member map. The three per-member events
 * also get the affected member's ID and object. onMemberListSynced gets only the map after the
 * server sync.
 */
@Keep
public interface OnMemberChangedCallback {
    /**
     * <p>
     *     멤버가 접속하면 호출됩니다.
     * </p>
     * @param memberList 접속된 멤버 리스트
     * @param memberId 접속된 멤버의 ID
     * @param member 접속된 멤버
     */
    void onMemberConnected(@NonNull Map<Long, Member> memberList,
                           long memberId,
                           @NonNull Member member);

    /**
     * <p>
     *     멤버의 접속이 끊기면 호출됩니다.
     * </p>
     * @param memberList 접속이 해제된 멤버 리스트
     * @param memberId 접속이 해제된 멤버의 ID
     * @param member 접속이 해제된 멤버
     */
    void onMemberDisconnected(@NonNull Map<Long, Member> memberList,
                              long memberId,
                              @NonNull Member member);

    /**
     * <p>
     *     멤버가 본인이 요청에 의해서 나갈 경우 호출됩니다.
     * </p>
     * @param memberList 요청에 의해서 접속이 해제된 멤버 리스트
     * @param memberId 요청에 의해서 접속이 해제된 멤버의 ID
     * @param member 요청에 의해서 접속이 해제된 멤버
     */
    void onMemberDisconnectedByUserRequest(@NonNull Map<Long, Member> memberList,
                                           long memberId,
                                           @NonNull Member member);

    /**
     * <p>
     *     서버에서 가진 멤버 정보가 클라이언트와 동기화된 경우 호출됩니다.
     * </p>
     * @param memberList 동기화된 멤버 리스트
     */
    void onMemberListSynced(@NonNull Map<Long, Member> memberList);
}
