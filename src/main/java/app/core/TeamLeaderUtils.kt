/*
 * Reads the session's team info at each call; both the leader flag and a matching code are needed.
 */
package app.core

/** Team-leader checks for the signed-in user (AppSession.teamInfo). */
object TeamLeaderUtils {
    /** The user leads the team of this code. */
    fun isTeamLeader(teamCode: String): Boolean {
        val team = AppSession.getInstance().teamInfo
        return team.leader && team.teamCode == teamCode
    }
}
