package com.aa.yinyua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String SERVICE = "com.aa.yinyua/com.aa.yinyua.GestureClickService";

    /** Starts the activity that the manifest's launcher entry names, as the launcher does. */
    static MainActivity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.aa.yinyua");
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(MainActivity.class), intent)
                .setup().get();
    }

    /** Picks a drawer item as a tap on it does, with the drawer open. */
    static void pick(MainActivity activity, int id) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    static void setService(String value) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, value);
    }

    static TextView text(MainActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /** Lets the drawer's closing slide run to its end, as frames would. */
    static boolean closed(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return !drawer.isDrawerOpen(GravityCompat.START);
    }

    static void recheck() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startsFromTheLauncherWithBothOff() throws Exception {
        MainActivity activity = launch();
        assertEquals("未启用", text(activity, R.id.txt_service_state_val).getText().toString());
        assertEquals("未启用", text(activity, R.id.txt_window_state_val).getText().toString());
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, activity.getPackageManager()
                .getServiceInfo(ComponentName.unflattenFromString(SERVICE), 0).permission);
    }

    @Test
    public void labelsFollowTheSettingsOnTheRecheck() throws Exception {
        MainActivity activity = launch();
        TextView service = text(activity, R.id.txt_service_state_val);
        setService("other.app/other.app.Service:" + SERVICE);
        ShadowSettings.setCanDrawOverlays(true);
        recheck();
        assertEquals("已启用", service.getText().toString());
        assertEquals("已启用", text(activity, R.id.txt_window_state_val).getText().toString());
        setService("other.app/other.app.Service");
        recheck();
        assertEquals("未启用", service.getText().toString());
        setService(SERVICE);
        recheck();
        assertEquals("已启用", service.getText().toString());
        // Turned off while it was the only one: the setting is empty.
        setService("");
        recheck();
        assertEquals("未启用", service.getText().toString());
        assertEquals(Color.RED, service.getCurrentTextColor());
    }

    @Test
    public void rowsOpenTheirSettingsWhileOff() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.layout_service).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("请启用服务", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_window).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("请开启悬浮窗权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startButtonSendsHomeOnlyWithBothOn() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先启用服务 点击未开启试试", ShadowToast.getTextOfLatestToast());
        setService(SERVICE);
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("启动yinyu玩去吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItems() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        int[] ids = {R.id.nav_settings, R.id.nav_help, R.id.nav_about};
        Class<?>[] screens = {SettingsActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            pick(activity, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(closed(drawer));
        }
        pick(activity, R.id.nav_share);
        assertEquals("别点了 没反应的", ShadowToast.getTextOfLatestToast());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        pick(activity, R.id.nav_finish);
        assertTrue(activity.isFinishing() && help.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksForASecondPress() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(closed(drawer));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再点击一次退出", text(activity, R.id.snackbar_text).getText().toString());
        assertFalse(activity.isFinishing());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing() && help.isFinishing());
    }
}
