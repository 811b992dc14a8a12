/*
 * Radar-style view that plots each POI as a small translucent white dot around the current
 * position. setValues stores the position, the POI list and the farthest POI. onDraw then scales
 * each POI's east-west and north-south offsets so that the farthest one lands on the edge of a
 * circle of radius width/2 around the centre of the square plot area. setValues must supply a
 * non-null max whenever the list is non-empty, because onDraw divides by its distance.
 */
package zsty.ssjt.com.palmsports_app.activity.arv2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AREarthView extends View {
    /**
     * Equatorial Earth radius in metres, used by getDistance.
     */
    private static double EARTH_RADIUS = 6378137;

    private List<POICameraBean> arr_POICameraBean = new ArrayList<POICameraBean>();
    private float left = 0;
    private float top = 0;
    private float latCurr;//我的位置纬度
    private float lngCurr;//我的位置经度
    Paint paint = new Paint();
    private float width;
    private float density;
    private POICameraBean max_distance;


    public AREarthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(80);

        density = getResources().getDisplayMetrics().density;

        // The plot area is 85 dp wide, converted to pixels with the screen density.
        width = 85 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < arr_POICameraBean.size() && (arr_POICameraBean.size() - 1) >= i; i++) {

            // Pixels per metre. For example, density 2 gives width 170 px, so a farthest POI at
            // 500 m gives 85 / 500 = 0.17 px per metre.
            float perPixel = width / 2 / (float) max_distance.getDistance();

            // East-west and north-south offsets from here, in metres: east right, north up.
            double poiLng = Double.parseDouble(arr_POICameraBean.get(i).getPoibean().getLongitude());
            double poiLat = Double.parseDouble(arr_POICameraBean.get(i).getPoibean().getLatitude());
            float pLng = (float) (Math.signum(poiLng - lngCurr) * getDistance(latCurr, lngCurr,
                    latCurr,
                    poiLng));
            float pLat = (float) (Math.signum(latCurr - poiLat) * getDistance(
                    latCurr, lngCurr,
                    poiLat,
                    lngCurr));

            Log.d("", "onDraw: " + latCurr + "," + lngCurr + "," + lngCurr + "," +
                    Double.parseDouble(arr_POICameraBean.get(i).getPoibean().getLongitude()));
            // The dot centre is the square's centre plus the scaled offsets, with a radius of 3
            // dp.
            canvas.drawCircle(left + width / 2 + pLng * perPixel, top + width / 2 + pLat * perPixel, 3 * density, paint);
        }

    }

    /**
     * Only stores the state that onDraw reads. It does not call invalidate, so the caller must
     * trigger a redraw.
     */
    public void setValues(float vangle, double lng, double lat, POICameraBean max, List<POICameraBean> _arr_POICameraBean) {

        this.arr_POICameraBean = _arr_POICameraBean;
        this.latCurr = (float) lat;
        this.lngCurr = (float) lng;
        this.max_distance = max;
    }

    /**角度转弧度*/
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 求出两个经纬度间的距离(米)
     *
     * @param lat1 当前拍摄地的纬度
     * @param lng1 当前拍摄地的经度
     * @param lat2 POI点的纬度
     * @param lng2 POI点的经度
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula. a and b are the latitude and longitude differences in radians, and s
        // is the central angle, which becomes metres when multiplied by EARTH_RADIUS.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, and dividing by 10000L is integer division, so the result is
        // whole metres. For example, 123.45678 becomes 1234568, then 123.
        s = Math.round(s * 10000) / 10000L;
        return s;
    }

}
