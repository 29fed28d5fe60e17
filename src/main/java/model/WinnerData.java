/*
 * Keeps a winner's id, image URL and name as given. Only the image URL and name can be read back.
 */
package model;

/**
 * One lucky-draw winner.
 */
public class WinnerData {

    private String userId;
    private String imageUrl;
    private String name;

    public WinnerData(String userId, String imageUrl, String name) {
        super();
        this.userId = userId;
        this.imageUrl = imageUrl;
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

}
