package model;

/**
 * One city of a tour. status is the server's "active" value (1 = active city, 2 = done).
 * The two tour screens read the same values under different names.
 */
public class CityInfo {

    private int stars;
    private int number;
    private String cityName;
    private int status;

    public CityInfo(int stars, int number, String cityName, int status) {
        super();
        this.stars = stars;
        this.number = number;
        this.cityName = cityName;
        this.status = status;
    }

    public int getStars() {
        return stars;
    }

    public int getStar() {
        return stars;
    }

    public int getStatus() {
        return status;
    }

    public int getActive() {
        return status;
    }

}
