/*
 * Gson target for the venue list. Coordinates stay strings here; VenueMapActivity and
 * HitGamesActivity parse them with Double.parseDouble at each use, and HitGamesActivity passes the
 * int id on as a string. A missing field is null, or 0 for id.
 */
package zsty.ssjt.com.palmsports_app.activity.bean;

import java.util.List;

/**
 * The venue server's venues; the coordinates come as strings, in degrees.
 */
public class VenueBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        private String venueName;
        private String venueDesc;
        private String longitude;
        private String latitude;

        public int getId() {
            return id;
        }

        public String getVenueName() {
            return venueName;
        }

        public String getVenueDesc() {
            return venueDesc;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
