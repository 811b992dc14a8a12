/*
 * Home screen that downloads banner slides from a backend, takes a fix from a location SDK to
 * fetch that city's weather, and sends taps to other screens, web pages or a phone call. onCreate
 * starts location first, then binds the views, then starts the banner download. The download
 * callback fills three parallel lists (images, links, titles) on the UI thread and then calls
 * banner(), which onResume also calls. The first location fix picks the weather query url, and
 * startRequestWithOkHttp3 writes a forecast entry into two text views. A call placed from the
 * image button is watched by PhoneCallListener, which brings the app back when the call ends;
 * onDestroy unregisters that listener and stops location.
 */
package zsty.ssjt.com.palmsports_app.activity.activity;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.activity.weatherutils.CommWeather;
import zsty.ssjt.com.palmsports_app.activity.activity.weatherutils.Future;
import zsty.ssjt.com.palmsports_app.activity.activity.weatherutils.Results;
import zsty.ssjt.com.palmsports_app.activity.bean.BannerBean;
import zsty.ssjt.com.palmsports_app.activity.x5web.X5WebviewAcitivy;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageView, webhtml1, webhtml2, webhtml3, webhtml4;
    private Banner banner;
    /**
     * Backend that returns the slide list; getBanner parses its JSON into BannerBean entries.
     */
    private final String urlbanner = "http://portal.example/edot/newweather/queryPicInfo";
    private TextView tvweather, tvweather_wd, textview1, textview2, textview3,textview4,banner_title,ctiy_c;
    /**
     * Query with a fixed city, used when the first location fix gives no city name.
     */
    private final String url = "http://apicloud.mob.com/v1/weather/query?key=YOUR_MOB_APP_KEY&city=\u54b8\u9633";
    /**
     * Query prefix; MyLocationListener appends the city name, so the request url is url2 followed
     * by the stripped name.
     */
    private final String url2 = "http://apicloud.mob.com/v1/weather/query?key=YOUR_MOB_APP_KEY&city=";
    private OkHttpClient client;
    /**
     * One Gson instance, shared by both network callbacks; it is used on OkHttp's thread for
     * weather and inside a UI runnable for banners.
     */
    private Gson gson = new Gson();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;//权限申请
    private LinearLayout tianqi;
    private List<String> list = new ArrayList<>();
    /**
     * Scratch fields that are overwritten on every pass of the banner parsing loop; only the lists
     * below keep the values.
     */
    private String urlPhoto,urlLink,urlTitle;
    /**
     * urlList, urlLinks and urlTitles are parallel: index i of each comes from the same
     * DataEntity. The banner click handler depends on this to map a slide to its link.
     */
    private List<String> urlList = new ArrayList<>();
    private List<String> urlLinks = new ArrayList<>();
    private List<String> urlTitles = new ArrayList<>();
    private List<BannerBean.DataEntity> bannerBean = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.i("Build", "Build" + Build.VERSION.SDK_INT);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //根目录状态栏透明显示
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws the content under the status bar, and the
            // transparent color then lets that content show through.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // initMap starts location, and its first fix triggers the weather request; getBanner
        // starts the slide download, which ends by calling banner().
        initMap();
        initviews();
        getBanner();
    }

    /**
     * 初始化视图
     */
    private void initviews() {
        banner_title = (TextView) findViewById(R.id.banner_title);
        tvweather = (TextView) findViewById(R.id.weather);
        tvweather_wd = (TextView) findViewById(R.id.weather_wd);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        ctiy_c = (TextView) findViewById(R.id.ctiy_c);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.VISIBLE);
        tianqi = (LinearLayout) findViewById(R.id.tianqi);

        tianqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.xyzhqx.com/";
                Intent intent = new Intent(MainActivity.this,WebActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("flag","1");
                intent.putExtra("title","\u5929\u6c14\u9884\u62a5");
                startActivity(intent);
            }
        });

        // These views, and the four webhtml images below, share this activity's onClick, which
        // switches on the view id.
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        imageView.setOnClickListener(this);
        webhtml1 = (ImageView) findViewById(R.id.webhtml1);
        webhtml2 = (ImageView) findViewById(R.id.webhtml2);
        webhtml3 = (ImageView) findViewById(R.id.webhtml3);
        webhtml4 = (ImageView) findViewById(R.id.webhtml4);
        webhtml1.setOnClickListener(this);
        webhtml2.setOnClickListener(this);
        webhtml3.setOnClickListener(this);
        webhtml4.setOnClickListener(this);
    }

    /**
     * 设置并启动轮播图
     */
    private void banner() {
        //轮播图 banner
        this.banner = (Banner) findViewById(R.id.main_banner);
        //设置轮播时间
        this.banner.setDelayTime(3000);
        //设置标题
        this.banner.setBannerTitles(urlTitles);
        // Images and the loader are set only once slides exist. When onResume runs before the
        // download finishes, the list is empty, so only the titles, style and click listener are
        // applied.
        if (urlList.size()!=0){
        // The first slide's picture is replaced by a fixed image, while its link and title stay as
        // the backend sent them.
        urlList.set(0,"http://photos.example/banner/first.jpg");
            this.banner.setImages(urlList);
            //设置加载图片的方式
            this.banner.setImageLoader(new BannerImageLoader());
        }
        Log.d("image",urlList + "onCreate: ");
        //设置指示器
        this.banner.setBannerStyle(1);
        this.banner.setIndicatorGravity(4);
        this.banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // One is subtracted, so the listener's position is treated as counting from 1:
                // position 1 opens urlLinks index 0.
                String outurl = urlLinks.get(position - 1);
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("url", outurl);
                bundle.putString("title", "\u65b0\u95fb\u52a8\u6001");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //开始轮播
        this.banner.start();
    }

    @Override
    public void onClick(View v) {
        // Both intents are built before the switch, and each case uses at most one of them.
        Intent intentPage = new Intent();
        Intent intentweb = new Intent(this, WebActivity.class);
        Bundle bundleweb = new Bundle();
        switch (v.getId()) {
            case R.id.textview1:
                intentPage.setClass(MainActivity.this, HitGamesActivity.class);
                startActivity(intentPage);
                break;
            case R.id.textview2:
               // X5WebviewAcitivy is given the extras under "TITLE" and "URL", while WebActivity
               // is given lowercase "url" and "title", so each receiver reads different key names.
               Intent intentvideo = new Intent(MainActivity.this, X5WebviewAcitivy.class);
               intentvideo.putExtra("TITLE", "\u8d5b\u4e8b\u76f4\u64ad");
               intentvideo.putExtra("URL", "http://203.0.113.20:18442/video/");
                startActivity(intentvideo);
                break;
            case R.id.textview3:
                intentPage.setClass(MainActivity.this, VenueMapActivity.class);
                startActivity(intentPage);
                break;
            case R.id.textview4:
                intentPage.setClass(MainActivity.this, PhotographListActivity.class);
                startActivity(intentPage);
                break;
            case R.id.webhtml1:
                Intent intent = new Intent(MainActivity.this, X5WebviewAcitivy.class);
                intent.putExtra("TITLE", "\u7701\u8fd0\u51fa\u884c");
                intent.putExtra("URL","http://203.0.113.20:18442/road/");
                startActivity(intent);
                break;
            case R.id.webhtml2:
                // webhtml2 to webhtml4 all fill the same bundle, and only one case runs per tap.
                bundleweb.putString("url", "http://xywwly.gov.cn/newWeb.htm");
                bundleweb.putString("title", "\u5927\u7f8e\u54b8\u9633");
                intentweb.putExtras(bundleweb);
                startActivity(intentweb);
                break;
            case R.id.webhtml3:
                bundleweb.putString("url", "http://portal.example/edot/wcmclz/restaurant.html");
                bundleweb.putString("title", "\u660e\u53a8\u4eae\u7076");
                intentweb.putExtras(bundleweb);
                startActivity(intentweb);
                break;
            case R.id.webhtml4:
                bundleweb.putString("url", "https://portal.example/login/login.html");
                bundleweb.putString("title", "\u9884\u7ea6\u6302\u53f7");
                intentweb.putExtras(bundleweb);
                startActivity(intentweb);
                break;
            case R.id.imageView:
                //开始监听电话，32代表监听电话状态
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
                // Each tap registers the same listener again, which the service holds once;
                // onDestroy unregisters it.
                telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
               Log.i("Build", "Build" + Build.VERSION.SDK_INT);
               // From API 23 CALL_PHONE is checked at run time. If it is granted, the call starts.
               // If a rationale should be shown, a toast appears and the app's settings page
               // opens. Otherwise the permission is requested and onRequestPermissionsResult
               // continues.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // This returns true when the user has already denied the permission once, so
                    // this branch sends them to settings instead of asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                        //提示用户开户权限
                        Toast.makeText(this, "\u8bf7\u6388\u6743\uff01", Toast.LENGTH_LONG).show();
                        /**
                         * 备注内容：
                         * 1、用户已禁止该权限。此时用户再次申请该权限时，系统不会弹出允许/禁止对话框，直接禁止
                         * 2、弹出对话框的“不再提示”勾选框。为防止这种情况发生，这种情况下，应用应引导用户到设置中手动打开权限
                         *
                         */
                        Intent intentcall = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" scheme uri with this app's package name makes the settings
                        // screen open on this app's details.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intentcall.setData(uri);
                        startActivity(intentcall);
                    } else {
                        // The answer comes back in onRequestPermissionsResult with request code 1.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    //有权限
                    CallPhone();
                }
            } else {
                //api都在22以下,可直接拨打
                CallPhone();
            }
            break;
        }
    }
    private void CallPhone() {
        // With this constant number the isEmpty check is false, so the call always goes ahead.
        String phoneNumber = "12345";
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(MainActivity.this, "\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
        } else {
            //直接拨打电话
            Intent dialIntent = new Intent();
            // ACTION_CALL dials without showing a dialer first, which is why the CALL_PHONE
            // permission flow above is needed.
            dialIntent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            dialIntent.setData(data);
            startActivity(dialIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //判断当前调用权限的请求码
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // Only one permission was requested, so only the first result is read; an empty
                // array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "\u6388\u6743\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
                }
        }
    }
    /**
     * okhttp3获取天气后端
     */
    private void startRequestWithOkHttp3(String dizhi) {
        // A new client is built for each weather request; the client field is not used here.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(dizhi)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                tvweather.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread, and views are touched only
                // inside runOnUiThread.
                String str = response.body().string();
                Log.i("===str", str);
                try {
                    CommWeather city = gson.fromJson(str, CommWeather.class);
                    List<Results> result = city.getResult();
                    // Each result posts its own UI update, and the runnables run in order. So when
                    // two results both have forecasts, the second one's text is what stays on
                    // screen.
                    for (int i = 0; i < result.size(); i++) {
                        final String citys = result.get(i).getCity();
                        final String sunrise = result.get(i).getSunrise();
                        final String sunset = result.get(i).getSunset();
                        final List<Future> listFuture = result.get(i).getFuture();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listFuture != null && listFuture.size() > 0) {
                                    // The first forecast entry supplies both texts: its night
                                    // field and its temperature.
                                    tvweather.setText(listFuture.get(0).getNight());
                                    tvweather_wd.setText(listFuture.get(0).getTemperature());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // An answer without a result list, or one that is not JSON, leaves the views as
                    // they are, as a failed call does.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * okhttp获取后台banner
     */
    private void getBanner() {
        // enqueue already runs the request off the main thread, so this thread only builds the
        // request, queues it and ends.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .get()
                                .url(urlbanner)
                                .build();
                        Call call = okHttpClient.newCall(request);
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A failed download is only logged; the lists stay empty and the
                                // banner keeps what onResume set up.
                                System.out.println(e);
                                Log.i("e","e" + e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // This try covers reading the body; the parsing below runs later
                                // inside the UI runnable, under its own try.
                                try {
                                    final String result = response.body().string();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                BannerBean status = gson.fromJson(result, BannerBean.class);
                                                Type listType2 = new TypeToken<ArrayList<BannerBean.DataEntity>>() {
                                                }.getType();
                                                // getData() is serialized back to JSON and parsed
                                                // again as an ArrayList of DataEntity, so the loop
                                                // gets typed entries whatever type getData returns.
                                                ArrayList<BannerBean.DataEntity> newsinfo2 = gson.fromJson(gson.toJson(status.getData()), listType2);
                                                // Entries are appended without clearing the lists
                                                // first; getBanner runs once per onCreate.
                                                for (BannerBean.DataEntity bb : newsinfo2) {
                                                    urlPhoto = bb.getPicSrc();
                                                    urlLink = bb.getPicUrl();
                                                    urlTitle = bb.getPicTitle();
                                                    urlList.add(urlPhoto);
                                                    urlLinks.add(urlLink);
                                                    urlTitles.add(urlTitle);
                                                }
                                                // The banner is rebuilt now that the three lists
                                                // hold the downloaded slides.
                                                banner();
                                                Log.i("data======", "urlList" + urlList + "urlLinks" + urlLinks);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        thread.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one, which usually comes before the
        // download has finished.
        banner();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        // Stops the client that initMap started, which ends the once-a-second fixes.
        mLocationClient.stop();
    }

    /**
     * Time of the last back press. Starting at 0 means the first press always shows the toast
     * instead of exiting.
     */
    private long exitTime = 0;//监听按下返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t shows the toast and records t. A second press before t+2000 ms
            // exits, while one after that only shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // After finish, System.exit ends the whole process as well.
                System.exit(0);
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    ////主界面定位服务//////////////////////////////////////////////////////////////////////////////
    public LocationClient mLocationClient;
    public BDLocationListener myListener=new MyLocationListener();
    /**
     * Only the first fix is acted on; the listener clears this flag before it looks at the fix
     * type.
     */
    private boolean isFirstLoc = true;
    /**
     * start() begins periodic fixes with the options from initLocation; results reach
     * MyLocationListener until onDestroy stops the client.
     */
    private void initMap(){
        // The client is built on the application context, not on the activity.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        initLocation();
        mLocationClient.registerLocationListener( myListener );
        //注册监听函数
        mLocationClient.start();
        // Asks for a fix at once, in addition to the periodic ones.
        mLocationClient.requestLocation();
    }

    /**
     * 定位配置
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备

        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系

        // 1000 ms gives a fix every second; the listener ignores every fix after the first.
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(true);//可选，默认false,设置是否使用gps

        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死

        option.setOpenGps(true);//可选，默认false，设置是否开启Gps定位

        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集

        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要

        // The options must be set before start() in initMap so that they apply to the fixes.
        mLocationClient.setLocOption(option);
    }

    /**
     * Written only by the first fix. ctiyName2 is ctiyName with that one character removed, or
     * null when the SDK gave no city.
     */
    private String ctiyName = "";
    private String ctiyName2 = "";

    /**
     * 定位接口
     */
    public class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location){

            String addr = location.getAddrStr();    //获取详细地址信息
            location.getAddress(); //获取地址信息
            String cityName = location.getCity();    //获取城市
            String cityCode = location.getCityCode();    //获取城市编码
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Because the flag is cleared before the type checks, a first fix that is an error
            // also ends all further handling.
            if(isFirstLoc) {
                isFirstLoc=false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(12.0f);
                // The GPS, network and offline branches behave the same apart from the text they
                // display: each queries with the stripped name, or with the fixed-city url when
                // the city is null.
                if (location.getLocType() == BDLocation.TypeGpsLocation ) {
                    ctiyName = location.getCity();
                    // A city name ending in that character loses it, and a name without it is
                    // unchanged; a null city stays null and selects the fallback url.
                    ctiyName2 = ctiyName == null ? null : ctiyName.replace("\u5e02", "");
                    if (ctiyName2 != null) {
                        // This branch shows the stripped name; the network and offline branches
                        // show the full one. All of them query with the stripped name.
                        String urlbd = url2 + ctiyName2;
                        ctiy_c.setText(ctiyName2);
                        Log.i("urlbd","urlbd" + urlbd);
                        startRequestWithOkHttp3(urlbd);
                    } else {
                        // With no city from the fix, the fixed-city query is used and ctiy_c keeps
                        // its layout text.
                        startRequestWithOkHttp3(url);
                    }

                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation ) {
                    ctiyName = location.getCity();
                    ctiyName2 = ctiyName == null ? null : ctiyName.replace("\u5e02", "");
                    if (ctiyName2 != null) {
                        ctiy_c.setText(ctiyName);
                        String urlbd = url2 + ctiyName2;
                        Log.i("urlbd","urlbd" + urlbd);
                        startRequestWithOkHttp3(urlbd);
                    } else {
                        startRequestWithOkHttp3(url);
                    }
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    ctiyName = location.getCity();
                    ctiyName2 = ctiyName == null ? null : ctiyName.replace("\u5e02", "");
                    if (ctiyName2 != null) {
                        ctiy_c.setText(ctiyName);
                        String urlbd = url2 + ctiyName2;
                        Log.i("urlbd","urlbd" + urlbd);
                        startRequestWithOkHttp3(urlbd);
                    } else {
                        startRequestWithOkHttp3(url);
                    }

                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    // The error types only show a toast; no weather request is made for them.
                    Toast.makeText(MainActivity.this, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5", Toast.LENGTH_SHORT).show();
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    Toast.makeText(MainActivity.this, "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5", Toast.LENGTH_SHORT).show();
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    Toast.makeText(MainActivity.this, "\u624b\u673a\u6a21\u5f0f\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u98de\u884c", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A single instance, so the register call in onClick and the unregister call in onDestroy
     * refer to the same listener.
     */
    private final PhoneCallListener phoneCallListener = new PhoneCallListener();

    /**
     * 监听用户拨打电话与结束通话
     */
    private class PhoneCallListener extends PhoneStateListener {
        private final String LOG_TAG = "zsty.ssjt.com.palmsports_app.PhoneCallListener";
        /**
         * Set when the line goes off-hook and cleared after the relaunch, so each call triggers at
         * most one relaunch.
         */
        private boolean isPhoneCalling = false;

        public void onCallStateChanged(int state, String incomingNumber) {
            // OFFHOOK covers dialing and an active call.
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                //通话
                isPhoneCalling = true;
            }
            // An IDLE state with the flag still false, such as one reported before any call, does
            // nothing.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                //挂机
                if (isPhoneCalling) {
                    // The app's own launch intent is used. With FLAG_ACTIVITY_CLEAR_TOP, an
                    // existing instance of the launch activity comes to the front and the
                    // activities above it in the task are finished.
                    Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                            getBaseContext().getPackageName());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                    isPhoneCalling = false;
                }
            }
        }
    }
    /**
     * The banner calls displayImage once per slide, passing each urlList entry as the path.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            /**
             注意：
             1.图片加载器由自己选择，这里不限制，只是提供几种使用方法
             2.返回的图片路径为Object类型，由于不能确定你到底使用的那种图片加载器，
             传输的到的是什么格式，那么这种就使用Object接收和返回，你只需要强转成你传输的类型就行，
             切记不要胡乱强转！
             */
            //Glide 加载图片简单用法
            Glide.with(context.getApplicationContext()).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }

        //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
        @Override
        public ImageView createImageView(Context context) {
            // Keeps the library's default ImageView; only the image loading is customized.
            return super.createImageView(context);
        }
    }
}
