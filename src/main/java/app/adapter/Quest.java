/*
 * Holds one quest's values: reward amounts, win counts, claim state and identifying strings. Every
 * field is set once by the constructor and only read back through getters, several of them
 * package-private for QuestAdapter, which treats claimable == 1 as claiming enabled.
 */
package app.adapter;

public class Quest {

    private int claimable;
    private int currentTime;
    private int claimCount;
    private String name;
    private int coins;
    private int magic;
    private int missionId;
    private String subType;
    private String tag;
    private String time;
    private String type;
    private int wonRemain;
    private int wonTotal;

    /**
     * Arguments are stored as given, with no checks, so null strings or a wonRemain above wonTotal
     * pass straight through to the adapter's progress display.
     */
    public Quest(int claimable, int currentTime, int claimCount, String name, int coins, int magic, int missionId, String subType, String tag, String time, String type, int wonRemain, int wonTotal) {
        super();
        this.claimable = claimable;
        this.currentTime = currentTime;
        this.claimCount = claimCount;
        this.name = name;
        this.coins = coins;
        this.magic = magic;
        this.missionId = missionId;
        this.subType = subType;
        this.tag = tag;
        this.time = time;
        this.type = type;
        this.wonRemain = wonRemain;
        this.wonTotal = wonTotal;
    }

    int getClaimable() {
        return claimable;
    }

    int getCurrentTime() {
        return currentTime;
    }

    public int getClaimCount() {
        return claimCount;
    }

    public int getCoins() {
        return coins;
    }

    String getName() {
        return name;
    }

    public int getMagic() {return magic;}

    public int getMissionId() {
        return missionId;
    }

    String getSubType() {
        return subType;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    int getWonRemain() {
        return wonRemain;
    }

    int getWonTotal() {
        return wonTotal;
    }

}
