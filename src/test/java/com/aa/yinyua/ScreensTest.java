/*
 * For each of the settings, help and about drawer items, picks it on a fresh MainActivity, builds
 * the screen its intent names, then checks the top bar, the screen's text, the title toast, and
 * that back finishes only that screen.
 */
package com.aa.yinyua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowView.innerText;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void screensFromTheDrawerShowTheTopBarAndTheirText() throws Exception {
        int[] ids = {R.id.nav_settings, R.id.nav_help, R.id.nav_about};
        String[] texts = {"没有可以设置", "允许显示悬浮窗", "回到桌面"};
        for (int i = 0; i < ids.length; i++) {
            MainActivity main = MainActivityTest.launch();
            MainActivityTest.pick(main, ids[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The class comes from the intent, so the test follows whatever the item really
            // launches; asSubclass throws if that class isn't a BaseActivity.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(BaseActivity.class), intent).setup().get();
            // innerText joins the text of the whole view tree, so the top bar's back label and
            // title come first, ahead of each screen's own text.
            String shown = innerText(screen.getWindow().getDecorView());
            assertTrue(shown, shown.startsWith("返回 yinyua ") && shown.contains(texts[i]));
            screen.findViewById(R.id.top_bar_txtTitle).performClick();
            assertEquals("点我干啥", ShadowToast.getTextOfLatestToast());
            screen.findViewById(R.id.top_bar_btnBack).performClick();
            assertTrue(screen.isFinishing() && !main.isFinishing());
        }
    }
}
