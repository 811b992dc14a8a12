/*
 * Per-POI state shared by the AR views: venue data, distance from the viewer in metres, angles, a
 * show flag, and the tap rectangle that the overlay sets while drawing. Instances order by
 * ascending distance.
 */
package zsty.ssjt.com.palmsports_app.activity.arv2;

import android.graphics.RectF;
import android.support.annotation.NonNull;

import zsty.ssjt.com.palmsports_app.activity.bean.VenueBean;

public class POICameraBean implements Comparable<POICameraBean> {
    /**角度*/
    private double angle;
    private boolean isShow;//是否显示
    private double angle_object_north;//当前点相对于正北角度
    private VenueBean.DataEntity poibean;//Poi数据
    /**距离*/
    private double distance;//当前点相对于拍摄点的距离(米)

    private RectF rectF;

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Distances above 1000 m are shown as an unrounded double in kilometres, so 1500 gives
     * "1.5千米". Other distances are truncated to whole metres, so 999.9 gives "999米" and exactly
     * 1000 gives "1000米".
     */
    public String getDistanceCN() {
        if (distance > 1000) {
            return (distance / 1000.0) + "千米";
        }
        return ((int) (distance)) + "米";
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public double getAngle_object_north() {
        return angle_object_north;
    }

    public void setAngle_object_north(double angle_object_north) {
        this.angle_object_north = angle_object_north;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public VenueBean.DataEntity getPoibean() {
        return poibean;
    }

    public void setPoibean(VenueBean.DataEntity poibean) {
        this.poibean = poibean;
    }

    @Override
    public int compareTo(@NonNull POICameraBean other) {
        // Returns 0 for equal distances, and also whenever either distance is NaN, since both
        // comparisons are then false.
        return this.distance > other.getDistance() ? 1 : (this.distance < other.getDistance() ? -1 : 0);
    }
}
