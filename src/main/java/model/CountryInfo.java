package model;

/**
 * One country of a tour. countryNo 500 is the extra Coming-Soon/Reset entry. The screens read
 * the image under three names.
 */
public class CountryInfo {

    private int unlockState;
    private String name;
    private String image;
    private int countryNo;

    public CountryInfo(int unlockState, String name, String image, int countryNo) {
        super();
        this.unlockState = unlockState;
        this.name = name;
        this.image = image;
        this.countryNo = countryNo;
    }

    public int getUnlockState() {
        return unlockState;
    }

    public String getName() {
        return name;
    }

    public int getCountryNo() {
        return countryNo;
    }

    public String getImagePath() {
        return image;
    }

    public String getImageName() {
        return image;
    }

    public String getImage() {
        return image;
    }

}
