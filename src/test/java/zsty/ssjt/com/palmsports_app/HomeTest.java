/*
 * Drives MainActivity through Robolectric: its views at launch, the hotline button's permission
 * and call flow including the relaunch after a call, and the double back press that exits. start
 * builds the activity from the package's launcher intent, so the manifest's launcher entry is
 * exercised too. The Servers rule runs the stub server as proxy for every test.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import zsty.ssjt.com.palmsports_app.activity.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Device.Servers servers = new Device.Servers();

    /**
     * Shared with BannerTest and AppStart; returns the resumed activity.
     */
    static MainActivity launch() {
        return start().get();
    }

    static ActivityController<MainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, post-create, resume and visible, so the views are laid out and
        // shown.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void launcherOpensTheHomeScreenWithItsViews() {
        MainActivity home = launch();
        int[] bound = {R.id.banner_title, R.id.weather, R.id.weather_wd, R.id.textview1, R.id.textview2,
                R.id.textview3, R.id.textview4, R.id.ctiy_c, R.id.imageView, R.id.tianqi, R.id.main_banner,
                R.id.webhtml1, R.id.webhtml2, R.id.webhtml3, R.id.webhtml4};
        for (int id : bound) {
            // isShown holds only when the view and all its parents are visible. The resource entry
            // name labels any failure.
            assertTrue(home.getResources().getResourceEntryName(id), home.findViewById(id).isShown());
        }
    }

    @Test
    public void hotlineAsksCallsAndComesBackAfterTheCall() {
        ActivityController<MainActivity> screen = start();
        MainActivity home = screen.get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.imageView).performClick();
        // The first tap, made without the permission, asks for CALL_PHONE with request code 1.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Feeding back a denial must give the failure toast. The next started intent is the
        // system's permission request.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("\u6388\u6743\u5931\u8d25\uff01", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

        // Once the rationale flag is set, a tap opens this app's settings page instead of asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        home.findViewById(R.id.imageView).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());

        // With the permission granted, a tap dials directly with ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.imageView).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getData().toString());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // IDLE with no call before it must not relaunch the screen.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(null, shadow.getNextStartedActivity());
        // OFFHOOK followed by IDLE marks a finished call, which must relaunch MainActivity with
        // CLEAR_TOP set.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Intent back = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull("one relaunch however many taps", shadow.getNextStartedActivity());

        // After destroy and a full idle, getNextScheduledTaskTime returns zero only if no delayed
        // task is left on the main looper.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("location fixes stop with the screen", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // A call that ends after destroy must start nothing, so the phone-state listener has to go
        // away with the screen.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull("no relaunch once the screen is gone", shadow.getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity home = launch();
        // One DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only warns; the activity stays open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The second press calls System.exit. A temporary security manager turns that call into an
        // exception, so the JVM keeps running and the exit status can be checked.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Permits every other check, so Robolectric and the restore below keep working.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second press should end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager whatever happened, so later tests run under the usual
            // rules.
            System.setSecurityManager(previous);
        }
        // The activity was also finished before the exit call.
        assertTrue(home.isFinishing());
    }
}
