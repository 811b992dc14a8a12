/*
 * Gson target for the report list, where the reports sit two levels down, under data and then
 * rows. Each row has an int id, which MyListAdapter2 uses as the item id, plus its text, picture
 * address and creation time as strings. Missing fields stay null, or 0 for id.
 */
package zsty.ssjt.com.palmsports_app.activity.bean;

import java.util.List;

/**
 * A page of the report server's photo reports.
 */
public class PhotoListBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<RowsEntity> rows;

        public List<RowsEntity> getRows() {
            return rows;
        }

        public static class RowsEntity {
            private int id;
            private String content;
            private String picUrl;
            private String createTime;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
