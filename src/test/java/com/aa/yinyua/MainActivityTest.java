/*
 * Robolectric tests for MainActivity, each starting from the launcher intent. Helpers change the
 * secure accessibility setting or the overlay shadow, then move the main looper's clock one second
 * so the activity's periodic re-check can refresh its labels. The tests cover manifest resolution,
 * label text and colour, what taps start, the drawer items, and the back sequence of closing the
 * drawer, warning, then exiting.
 */
package com.aa.yinyua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Flattened form of the service's component, as it appears in the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list.
     */
    static final String SERVICE = "com.aa.yinyua/com.aa.yinyua.GestureClickService";
    /**
     * Limited to this package, so the launch and the manifest check both go through the app's own
     * launcher filter.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.aa.yinyua");

    static MainActivity launch() {
        // setup() runs create, start and resume, so the labels have been filled once before any
        // test reads them.
        return Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
    }

    // Taps a drawer item with the drawer open.
    static void pick(MainActivity activity, int id) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    // Lets the drawer's closing slide run to its end, as frames would.
    static boolean closed(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Frames normally call computeScroll; once the clock has moved, this call lets the
        // drawer's slide settle, and the following idle runs whatever the settle posts.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return !drawer.isDrawerOpen(GravityCompat.START);
    }

    static String text(Activity activity, int id) {
        // The cast assumes the id names a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The service label after the setting is changed and the one-second re-check has run.
    static String serviceLabel(MainActivity activity, String enabledServices) {
        // Replaces the whole list, so a value without SERVICE means the service is off.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledServices);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text(activity, R.id.txt_service_state_val);
    }

    @Test
    public void startsFromTheLauncherWithBothOff() throws Exception {
        MainActivity activity = launch();
        // Resolution reads the manifest's launcher filter, so this fails if MainActivity loses it.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(LAUNCHER, 0).activityInfo.name);
        assertEquals("未启用", text(activity, R.id.txt_service_state_val));
        assertEquals("未启用", text(activity, R.id.txt_window_state_val));
        // getServiceInfo throws if the service isn't declared, which is why the test throws
        // Exception.
        assertEquals("android.permission.BIND_ACCESSIBILITY_SERVICE",
                activity.getPackageManager().getServiceInfo(ComponentName.unflattenFromString(SERVICE), 0).permission);
    }

    @Test
    public void labelsFollowTheSettingsOnTheRecheck() {
        MainActivity activity = launch();
        // Set before the re-check so the window label updates on the same tick as the service
        // label.
        ShadowSettings.setCanDrawOverlays(true);
        // The service counts anywhere in the list, here as the second entry after a colon.
        assertEquals("已启用", serviceLabel(activity, "other/.Service:" + SERVICE));
        assertEquals("已启用", text(activity, R.id.txt_window_state_val));
        // Another service alone does not turn the label on.
        assertEquals("未启用", serviceLabel(activity, "other/.Service"));
        assertEquals("已启用", serviceLabel(activity, SERVICE));
        assertEquals("未启用", serviceLabel(activity, "")); // turned off while it was the only one
        // After the last change the off label is red.
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.txt_service_state_val)).getCurrentTextColor());
        // A destroyed activity keeps the off label after the setting turns on, so the re-check
        // stops after onDestroy.
        assertEquals("未启用", serviceLabel(Robolectric.buildActivity(MainActivity.class).setup().destroy().get(), SERVICE));
    }

    @Test
    public void tapsOpenSettingsWhileOffAndHomeWithBothOn() {
        MainActivity activity = launch();
        activity.findViewById(R.id.layout_service).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // While off, each row tap opens its settings screen and shows a toast.
        assertEquals("请启用服务", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_window).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("请开启悬浮窗权限", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_start).performClick();
        // With both off, Start launches nothing and only warns.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先启用服务 点击未开启试试", ShadowToast.getTextOfLatestToast());
        serviceLabel(activity, SERVICE);
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.btn_start).performClick();
        // With the service listed and overlays allowed, Start sends the user to the home screen.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("启动yinyu玩去吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsCloseTheDrawer() {
        MainActivity activity = launch();
        pick(activity, R.id.nav_share);
        // Share only shows a toast, yet it still closes the drawer.
        assertEquals("别点了 没反应的", ShadowToast.getTextOfLatestToast());
        assertTrue(closed(activity));
        pick(activity, R.id.nav_finish);
        // Finish ends the activity and also closes the drawer.
        assertTrue(activity.isFinishing() && closed(activity));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPress() {
        MainActivity activity = launch();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // While the drawer is open, the first back press only closes it.
        activity.onBackPressed();
        assertTrue(closed(activity));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second press shows a snackbar and keeps the activity alive.
        assertEquals("再点击一次退出", text(activity, R.id.snackbar_text));
        assertFalse(activity.isFinishing());
        // A second registered screen, so the exit can be shown to finish more than MainActivity.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        activity.onBackPressed();
        // The third press finishes both activities.
        assertTrue(activity.isFinishing() && help.isFinishing());
    }
}
