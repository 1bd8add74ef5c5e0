/*
 * Checks the home tab of MainActivity: the banner pager turning on a timer, where banner pages and
 * shortcut buttons lead, which of them demand sign-in, and the permission flow behind the import
 * shortcut. The helpers find views through the navigation bar's OneFragment, tap a banner page as
 * it sits on screen, and read the started screens one at a time from the activity's shadow. Each
 * test starts MainActivity and signs in through AppTestBase when it needs a user. It then clears
 * the queued starts so that next() only reports what the following taps open.
 */
package com.velnofen.voicetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velnofen.voicetotext.activity.KFActivity;
import com.velnofen.voicetotext.activity.LoginActivity;
import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.activity.RealTimeActivity;
import com.velnofen.voicetotext.activity.RecorderActivity;
import com.velnofen.voicetotext.activity.TextToVioActivity;
import com.velnofen.voicetotext.activity.VIPActivity;
import com.velnofen.voicetotext.activity.VioListActivity;
import com.velnofen.voicetotext.activity.WebViewActivity;
import com.velnofen.voicetotext.fragmnet.OneFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTabTest extends AppTestBase {
    /**
     * The permissions the import shortcut checks; one test grants all three at once and another
     * flips their rationale flag together.
     */
    private static final String[] IMPORT_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Set at the start of every test, because home, pager, tapBanner and next all read it.
     */
    private MainActivity activity;

    private View home(int id) {
        // Goes through tab, so a view with the same id in the old static layout is never matched.
        return tab(activity, OneFragment.class).getView().findViewById(id);
    }

    private ViewPager pager() {
        // The banner widget's first child is taken to be its ViewPager; the cast fails if that
        // child is anything else.
        return (ViewPager) ((android.view.ViewGroup) home(R.id.mBanner2)).getChildAt(0);
    }

    /** Taps the banner page at position, as a user would after it turned there. */
    private void tapBanner(int position) {
        ViewPager pager = pager();
        // false skips the smooth scroll so the page is current at once; settle then lets layout
        // run before the children are measured.
        pager.setCurrentItem(position, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages lie side by side at multiples of the page width, so the visible one is the
            // child whose left edge equals the scroll; with width 1080, position 2 scrolls to 2160
            // and the child at left 2160 is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("page " + position + " not laid out");
    }

    /** The next screen started, by class; null when none. */
    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so repeated calls walk the starts
        // in order and give null once they run out.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void tap(int id) {
        home(id).performClick();
        settle();
    }

    @Test
    public void showsTheServersBannersTurningEvery3500ms() {
        activity = start(MainActivity.class);
        ViewPager pager = pager();
        // Four pages only appear if the server's banner answer arrived, which settle inside start
        // allows for.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // idleFor moves the looper's clock forward by exactly one turn interval and runs what was
        // scheduled, so the pager goes from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bannerLinkOpensWebViewAndTypesRouteBehindLogin() {
        activity = start(MainActivity.class);
        tapBanner(0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("首页", web.getStringExtra("title"));
        assertEquals("https://example.com/help", web.getStringExtra("url"));

        tapBanner(1);
        // Before sign-in the second banner starts nothing but the login screen, after a toast.
        assertEquals("请先登录再操作~", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next());

        signIn("13800001111");
        // Drops any starts still queued on the main screen so the asserts below see only the taps
        // after sign-in.
        shadowOf(activity).clearNextStartedActivities();
        tapBanner(1);
        assertEquals(RecorderActivity.class.getName(), next());
        tapBanner(3);
        assertEquals(VIPActivity.class.getName(), next());
    }

    @Test
    public void shortcutsNeedLoginExceptCustomerService() {
        activity = start(MainActivity.class);
        for (int id : new int[]{R.id.ll_lyj, R.id.ll_ss, R.id.ll_fy, R.id.ll_dr}) {
            // Reset each pass, so the toast checked is the one this tap raised and not one left
            // from the previous button.
            ShadowToast.reset();
            tap(id);
            assertEquals("请先登录再操作~", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), next());
        }
        // The customer-service icon opens its screen with nobody signed in.
        tap(R.id.img_kf);
        assertEquals(KFActivity.class.getName(), next());

        signIn("13800002222");
        shadowOf(activity).clearNextStartedActivities();
        tap(R.id.ll_lyj);
        assertEquals(RecorderActivity.class.getName(), next());
        tap(R.id.ll_ss);
        assertEquals(RealTimeActivity.class.getName(), next());
        tap(R.id.ll_fy);
        assertEquals(TextToVioActivity.class.getName(), next());
    }

    @Test
    public void importOpensAudioListWhenPermissionsAreGranted() {
        activity = start(MainActivity.class);
        signIn("13800003333");
        // Granted at application level, the checks pass for both the import shortcut and the third
        // banner page (position 2), and both open the audio list directly.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(IMPORT_PERMISSIONS);
        shadowOf(activity).clearNextStartedActivities();
        tap(R.id.ll_dr);
        assertEquals(VioListActivity.class.getName(), next());
        tapBanner(2);
        assertEquals(VioListActivity.class.getName(), next());
    }

    @Test
    public void importWithPermissionsDeniedOffersTheAppSettings() {
        activity = start(MainActivity.class);
        signIn("13800004444");
        for (String permission : IMPORT_PERMISSIONS) {
            // With the rationale flag true and nothing granted, the request can still be asked
            // again, and the list still opens.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        shadowOf(activity).clearNextStartedActivities();
        tap(R.id.ll_dr);
        assertEquals(VioListActivity.class.getName(), next()); // denied this once: the list still opens
        for (String permission : IMPORT_PERMISSIONS) {
            // With the flag now false and still nothing granted, the same tap shows a dialog
            // instead of starting a screen.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        tap(R.id.ll_dr);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("权限不可用", shadowOf(dialog).getTitle().toString());
        assertEquals("立即开启", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(next());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The settings screen is started for a result, so it sits in a separate queue from the one
        // next() reads.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The package URI makes the settings page open on this app's own details.
        assertEquals("package:com.velnofen.voicetotext", settings.getData().toString());

        tap(R.id.ll_dr);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button closes the main screen itself, not just the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }
}
