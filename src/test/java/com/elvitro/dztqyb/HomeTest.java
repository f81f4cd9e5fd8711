/*
 * Tests the home screen, which has one ViewPager page per city, with the title bar and each page's
 * weather kept in step with swipes. It also checks the two-step back-press exit and the
 * LRMainActivity home, which shows the guide on first start and the city pages after that.
 * Expected weather values are read from the same service queries the app makes, so the assertions
 * hold whatever the service returns.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvitro.dztqyb.activities.LRGuideActivity;
import com.elvitro.dztqyb.activities.LRMainActivity;
import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.security.Permission;

public class HomeTest extends AppTestBase {

    @Test
    public void onePagePerCityTitleFollowsSwipe() throws Exception {
        // After this single save the pager must hold three pages, with the saved city in the
        // middle of the order listed in cities.
        saveCity("黑龙江", "哈尔滨", "45.80:126.53", false);
        MainActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        TextView title = home.findViewById(R.id.tv_city);
        String[] cities = {"杭州", "哈尔滨", "北京"};
        // The sequence goes forward and then back (0,1,2,1,0), so the title must follow swipes in
        // both directions, not only when a page is first created.
        for (int position : new int[]{0, 1, 2, 1, 0}) {
            pager.setCurrentItem(position);
            idle();
            // The title is the city name with 市 appended; for example, position 1 expects 哈尔滨市.
            assertEquals(cities[position] + "市", title.getText().toString());
            // A filled update time means the page's request has finished; comparing the
            // temperature before then would read an empty view.
            waitFor(() -> text(page(home, position).getView(), R.id.update_time).length() > 0);
            // City names are URL-encoded because they are non-ASCII, and the expected value comes
            // from the same v63 query for that city.
            String tem = service("/api?version=v63&city=" + URLEncoder.encode(cities[position], "UTF-8")).get("tem").getAsString();
            // Only the prefix is checked: a tem of 12 must render as text beginning "12°".
            assertTrue(text(page(home, position).getView(), R.id.temperature1).startsWith(tem + "°"));
        }
    }

    @Test
    public void backTwiceLeavesFirstShowsToast() {
        MainActivity home = openHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press must be consumed (true) and only warn; the activity keeps running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // The second press is expected to call System.exit. Throwing from checkExit turns that
        // call into a catchable exception, so the test JVM survives. The empty checkPermission
        // allows every other check, including restoring the manager afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reaching this line means the second press never tried to exit.
            fail("the app should exit");
        } catch (SecurityException expected) {
            // The exit status carried in the message must be 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // This restores the manager even when an assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(previous);
        }
        // Finishing is checked after the exit was intercepted, so finish() must run before the
        // exit call.
        assertTrue(home.isFinishing());
    }

    @Test
    public void otherVersionShowsSamePagesAfterGuide() {
        saveCity("浙江", "杭州", "30.27:120.16", true);
        LRMainActivity first = start(LRMainActivity.class, null);
        // Without the app_guide flag, the first start forwards to LRGuideActivity and finishes
        // itself.
        follow(first, LRGuideActivity.class);
        assertTrue(first.isFinishing());

        // With the flag set, the next start skips the guide and shows one page for the single
        // located city.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "app_guide", true);
        LRMainActivity home = start(LRMainActivity.class, null);
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        waitFor(() -> ((TextView) home.findViewById(R.id.update_time)).getText().length() > 0);
    }
}
