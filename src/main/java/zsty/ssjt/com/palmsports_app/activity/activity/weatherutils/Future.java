/*
 * Gson target for one forecast day. Both fields stay as the server's strings and are null when
 * absent.
 */
package zsty.ssjt.com.palmsports_app.activity.activity.weatherutils;

/**
 * One day to come: the night's weather and the temperature range.
 */
public class Future {
    private String night;
    private String temperature;

    public String getNight() {
        return night;
    }

    public String getTemperature() {
        return temperature;
    }
}
