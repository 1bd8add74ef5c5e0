/*
 * Checks MainActivity's three-tab navigation under Robolectric. It asserts which fragment is
 * visible after a tap on a bar item, a click on the LL_main_friend view, or an EventMainMessage
 * posted on the default EventBus, and it checks the double-press back exit. tabView finds a bar
 * item by its label text. shownTab reports the first of the three fragments that is not hidden, so
 * a test can compare classes directly.
 */
package com.velnofen.voicetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.entity.EventMainMessage;
import com.velnofen.voicetotext.fragmnet.OneFragment;
import com.velnofen.voicetotext.fragmnet.ThreeFragment;
import com.velnofen.voicetotext.fragmnet.TwoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    private static View tabView(MainActivity activity, String title) {
        List<View> found = new ArrayList<>();
        activity.findViewById(R.id.navigationBar).findViewsWithText((ArrayList<View>) (Object) found, title, View.FIND_VIEWS_WITH_TEXT);
        // The text match is the label, so its parent, the clickable bar item, is returned; get(0)
        // throws if no label matches.
        return (View) found.get(0).getParent();
    }

    private static Class<?> shownTab(MainActivity activity) {
        // The order decides the answer only if more than one tab is unhidden; null means all three
        // are hidden.
        for (Class<?> type : new Class<?>[]{OneFragment.class, TwoFragment.class, ThreeFragment.class}) {
            if (!tab(activity, (Class) type).isHidden()) {
                return type;
            }
        }
        return null;
    }

    @Test
    public void startsWithThreeTabsAndHomeShown() {
        MainActivity activity = start(MainActivity.class);
        List<String> shown = new ArrayList<>();
        texts(activity.findViewById(R.id.navigationBar), shown);
        assertTrue(shown.containsAll(java.util.Arrays.asList("录音", "文件库", "我的")));
        assertEquals(OneFragment.class, shownTab(activity));
        assertTrue(tab(activity, OneFragment.class).getView().isShown());
    }

    @Test
    public void switchesTabsByTapOldRowAndEvents() {
        MainActivity activity = start(MainActivity.class);
        tabView(activity, "我的").performClick();
        settle();
        assertEquals(ThreeFragment.class, shownTab(activity));

        // Clicking LL_main_friend shows the fragment in main_fg_friend and hides main_fg_map.
        // These are checked by container id rather than by fragment class.
        activity.findViewById(R.id.LL_main_friend).performClick();
        settle();
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.main_fg_friend).isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fg_map).isHidden());

        EventBus.getDefault().post(new EventMainMessage("文件库"));
        settle();
        assertEquals(TwoFragment.class, shownTab(activity));
        // The 未登录 message sends the activity back to the home tab even from the library tab.
        EventBus.getDefault().post(new EventMainMessage("未登录"));
        settle();
        assertEquals(OneFragment.class, shownTab(activity));
        // Both messages are handled before the settle, and the activity ends on the home tab, so
        // the later un message outweighs the earlier 文件库.
        EventBus.getDefault().post(new EventMainMessage("文件库"));
        EventBus.getDefault().post(new EventMainMessage("un"));
        settle();
        assertEquals(OneFragment.class, shownTab(activity));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast; the second press, sent right after,
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
