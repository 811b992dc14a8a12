package zsty.ssjt.com.palmsports_app.activity.activity;

/**
 * The web screen that RoadActivity opens; the same extras as WebActivity.
 */
public class NewWebActivity extends WebActivity {
}
