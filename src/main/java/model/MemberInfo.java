package model;

/**
 * One user of a team, from a team's userInfo[] or team_member[] entries (_id, un, tpoint, pp,
 * level). Join requests give tpoint as an int and weekly winners give no level.
 */
public class MemberInfo {

    private String userId;
    private String name;
    private String score;
    private String profileImage;
    private String levelImage;

    public MemberInfo(String userId, String name, String score, String profileImage, String levelImage) {
        super();
        this.userId = userId;
        this.name = name;
        this.score = score;
        this.profileImage = profileImage;
        this.levelImage = levelImage;
    }

    public MemberInfo(String userId, int score, String name, String profileImage, String levelImage) {
        this(userId, name, String.valueOf(score), profileImage, levelImage);
    }

    public MemberInfo(String userId, int score, String name, String profileImage) {
        this(userId, name, String.valueOf(score), profileImage, "");
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getLevelImage() {
        return levelImage;
    }

}
