package app.adapter;

/**
 * One Hall of Fame row. All values are kept as strings: online is "true" or "false", details is
 * the platform ("android", "ios" or other) and tournament is the number of tournament wins.
 */
public class PlayerInfo {

    private String id;
    private String details;
    private String online;
    private String profilePic;
    private String rank;
    private String tournament;
    private String userName;

    public PlayerInfo() {
        super();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setTournament(String tournament) {
        this.tournament = tournament;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOnlineStatus() {
        return online;
    }

    public String getPlatform() {
        return details;
    }

    public String getRank() {
        return rank;
    }

    public String getImageUrl() {
        return profilePic;
    }

    public String getName() {
        return userName;
    }

    public String getWins() {
        return tournament;
    }

}
