/*
 * Gson target for the banner reply. data holds one entry per page, each with picSrc, picUrl and
 * picTitle kept as the server's strings. Any field the reply lacks stays null.
 */
package zsty.ssjt.com.palmsports_app.activity.bean;

import java.util.List;

/**
 * The portal's picture list: one entry a banner page.
 */
public class BannerBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String picSrc;
        private String picUrl;
        private String picTitle;

        public String getPicSrc() {
            return picSrc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPicTitle() {
            return picTitle;
        }
    }
}
