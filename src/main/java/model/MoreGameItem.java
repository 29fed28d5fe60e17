/*
 * Pairs a game's title and icon URL with its package name. Each getter returns its constructor
 * argument as given.
 */
package model;

/**
 * One entry of the more-games feed.
 */
public class MoreGameItem {

    private String title;
    private String packageName;
    private String iconUrl;

    public MoreGameItem(String title, String packageName, String iconUrl) {
        super();
        this.title = title;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
