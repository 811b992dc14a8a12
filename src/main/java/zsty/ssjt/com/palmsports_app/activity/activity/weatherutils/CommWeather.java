/*
 * Gson target for the weather reply. getResult returns the parsed result list, or null when the
 * reply has none.
 */
package zsty.ssjt.com.palmsports_app.activity.activity.weatherutils;

import java.util.List;

/**
 * The weather server's answer: one result a city found.
 */
public class CommWeather {
    private List<Results> result;

    public List<Results> getResult() {
        return result;
    }
}
