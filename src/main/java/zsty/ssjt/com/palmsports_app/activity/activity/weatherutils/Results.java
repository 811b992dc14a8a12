/*
 * Gson target for one city's weather: the city name, sunrise and sunset as strings, and the list
 * of forecast days. Any field the JSON lacks stays null.
 */
package zsty.ssjt.com.palmsports_app.activity.activity.weatherutils;

import java.util.List;

/**
 * One city's weather: its sun times and the days to come.
 */
public class Results {
    private String city;
    private String sunrise;
    private String sunset;
    private List<Future> future;

    public String getCity() {
        return city;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public List<Future> getFuture() {
        return future;
    }
}
