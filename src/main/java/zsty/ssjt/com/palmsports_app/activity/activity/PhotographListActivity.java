package zsty.ssjt.com.palmsports_app.activity.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.Utils.ProgersssDialog;
import zsty.ssjt.com.palmsports_app.activity.bean.PhotoListBean;
import zsty.ssjt.com.palmsports_app.activity.image.MyListAdapter2;

/**
 * Photo topic list screen. It loads rows over HTTP into shownRows, shows them through
 * MyListAdapter2, and reloads on swipe and on every resume.
 */
public class PhotographListActivity
        extends ListActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "MainActivity";

    private LinearLayout layoutid;
    private ImageView imageview_back, imageView2;
    private TextView textView2;
    private ImageView imageView;
    private ListView listdata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyListAdapter2 mAdapter;
    private String result;
    /**
     * limit=100000 with page=1 asks the server for all rows in one page, so there is no paging
     * here.
     */
    private String url = "http://203.0.113.10:8765/ace-pat/topic/public/list?limit=100000&page=1&areaId=6104";
    private Gson gson = new Gson();
    ArrayList<String> list = new ArrayList<>();
    List<PhotoListBean> list2 = new ArrayList<>();
    ArrayList<PhotoListBean.DataEntity.RowsEntity> listintent = new ArrayList<>();
    private List<PhotoListBean.DataEntity.RowsEntity> result2 = new ArrayList<>();
    List<PhotoListBean.DataEntity.RowsEntity> shownRows = new ArrayList<>();
    private ProgersssDialog progersssDialog;
    private Handler handler = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolist);

        // The dialog is assigned before get(url) starts, so the response callback's dismiss()
        // finds it set.
        progersssDialog = new ProgersssDialog(PhotographListActivity.this);
        get(url);

        init();
        // This Handler is bound to the main thread's looper. The network callback posts runnableUi
        // through it.
        handler = new Handler();
    }

    private void init() {
        layoutid = (LinearLayout) findViewById(R.id.layoutid);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_back.setVisibility(View.VISIBLE);
        layoutid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setText("随手拍");
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView2.setVisibility(View.VISIBLE);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PhotographListActivity.this, ConvenientlyPictureActivity.class);
                startActivity(intent);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr1);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Rebuilds the adapter from whatever shownRows holds now. It must run on the main thread because
     * setListAdapter touches views.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            mAdapter = new MyListAdapter2(PhotographListActivity.this, shownRows);
            Log.i("result100", "result100" + shownRows);
            setListAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * OkHttp's enqueue runs the callbacks on its own worker thread, so no view may be touched
     * inside them. onFailure only logs, and shownRows keeps its previous rows.
     */
    private void get(final String url) {
        // 异步加载数据
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 创建OkHttpClient对象
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        // 请求的url
                        .get().url(url)
                        // 创建Request
                        .build();
                Call call = okHttpClient.newCall(request);

                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 错误信息
                        System.out.println(e);
                        Log.i("e", "e" + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Dismissed before parsing, so the dialog closes even when the body cannot
                        // be parsed.
                        progersssDialog.dismiss();
                        // Any exception here (empty body, bad JSON, missing data) leaves shownRows
                        // as it was. The UI post below still runs and redraws the old rows.
                        try {
                            String result = response.body().string();
                            Log.i("gxl3======", "gxl3" + result);

                            PhotoListBean status = gson.fromJson(result, PhotoListBean.class);
                            Log.i("gxl7", "gxl7" + status);

                            result2 = status.getData().getRows();
                            Log.i("gxl8", "gxl8" + result2);

                            // shownRows now refers to the same list object as result2.
                            shownRows = result2;
                            Log.i("gxl9", "gxl9" + shownRows);
                        } catch (
                                Exception e
                                ) {
                            e.printStackTrace();
                            Log.i("gxl======", "gxl" + e);
                        }

                        //用handler的方式更新 UI
                        new Thread() {
                            @Override
                            public void run() {
                                // runnableUi executes on the main thread, not on this helper
                                // thread.
                                handler.post(runnableUi); //将runnableUi放到UI线程上运行
                            }
                        }.start();

                    }
                });
            }
        }).start();

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. With the get(url) in onCreate, the first
        // launch sends two requests.
        onRefresh();//每次进来都页面，刷新一下的
    }

    protected void onRestart() {
        super.onRestart();

    }

    /**
     * After a 1 s delay this starts a new fetch and stops the spinner. It then rebuilds the
     * adapter from the current shownRows, which still holds the previous fetch. The fresh rows
     * arrive later through runnableUi.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                get(url);
                swipeRefreshLayout.setRefreshing(false);

                mAdapter = new MyListAdapter2(PhotographListActivity.this, shownRows);
                Log.i("result100", "result100" + shownRows);
                setListAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

            }
        }, 1000);

    }
}
