/*
 * Holds one team row in three shapes, one per constructor. The seven-argument form sets both flags
 * and the admin id. The six-argument form sets both flags and a long score but no admin. The
 * four-argument form sets only id, size, score and name. Fields a constructor skips keep Java
 * defaults: false flags and a null adminId.
 */
package model;

/**
 * One team of a t_list reply. isTeamMember is true when the user is in its team_member list and
 * isRequest when the user is in its request list. Invitations give neither flag.
 */
public class TeamSearchItem {

    private String teamId;
    private boolean isTeamMember;
    private boolean isRequest;
    private String teamName;
    private int memberCount;
    /**
     * A long. The int constructors widen their argument, so only the six-argument one can carry a
     * score beyond int range.
     */
    private long score;
    /**
     * Set only by the seven-argument constructor, and it has no getter.
     */
    private String adminId;

    public TeamSearchItem(String teamId, boolean isTeamMember, boolean isRequest, String teamName, int memberCount, int score, String adminId) {
        super();
        this.teamId = teamId;
        this.isTeamMember = isTeamMember;
        this.isRequest = isRequest;
        this.teamName = teamName;
        this.memberCount = memberCount;
        this.score = score;
        this.adminId = adminId;
    }

    public TeamSearchItem(String teamId, boolean isTeamMember, boolean isRequest, long score, String teamName, int memberCount) {
        super();
        this.teamId = teamId;
        this.isTeamMember = isTeamMember;
        this.isRequest = isRequest;
        this.teamName = teamName;
        this.memberCount = memberCount;
        this.score = score;
    }

    public TeamSearchItem(String teamId, int memberCount, int score, String teamName) {
        super();
        this.teamId = teamId;
        this.teamName = teamName;
        this.memberCount = memberCount;
        this.score = score;
    }

    public String getTeamId() {
        return teamId;
    }

    public boolean isTeamMember() {
        return isTeamMember;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getScore() {
        return score;
    }

}
