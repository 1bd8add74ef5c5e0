/*
 * Robolectric tests that cover MainActivity, the login screen and the settings screen against the
 * server inherited from AppTestBase. They check the update dialog, the monitor, stat and praise
 * reports, the user and VIP display, the login gate, and signing in and out. Each test acts on
 * views, then checks the forms the server received, the toasts, the started intents and the stored
 * preferences.
 */
package com.velnofen.voicetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnofen.voicetotext.activity.HelpActivity;
import com.velnofen.voicetotext.activity.KFActivity;
import com.velnofen.voicetotext.activity.LoginActivity;
import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.activity.SettingActivity;
import com.velnofen.voicetotext.activity.ShareActivity;
import com.velnofen.voicetotext.activity.VIPActivity;
import com.velnofen.voicetotext.activity.YJFKActivity;
import com.velnofen.voicetotext.fragmnet.OneFragment;
import com.velnofen.voicetotext.fragmnet.ThreeFragment;
import com.velnofen.voicetotext.fragmnet.dialogfragment.Mdialog;
import com.velnofen.voicetotext.tools.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountTest extends AppTestBase {
    private MainActivity activity;

    /**
     * Looks the id up only inside the ThreeFragment tab, so views with the same id in other tabs
     * don't match.
     */
    private View mine(int id) {
        return tab(activity, ThreeFragment.class).getView().findViewById(id);
    }

    private String mineText(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    private String tapMine(int id) {
        mine(id).performClick();
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents report their class name, and implicit ones their data, such as the
        // store link; null means nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    private void showTab(String title) {
        ArrayList<View> found = new ArrayList<>();
        // Matches the tab's label text; the clickable item is the label's parent view.
        activity.findViewById(R.id.navigationBar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        settle();
    }

    /**
     * Collects one field from each received form, in the order the server got them.
     */
    private static List<String> field(List<Map<String, String>> forms, String key) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> form : forms) {
            values.add(form.get(key));
        }
        return values;
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndConfirmingDownloads() {
        server.setLatestVersion("9.0.0", 1);
        activity = start(MainActivity.class);
        // The update check posts the installed version, 1.0.0, under versions.
        assertEquals("1.0.0", server.received("updateandroid").get(0).get("versions"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Mdialog && dialog.isShowing());
        assertEquals("发现新版本，立即更新使用！", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        // is_save 1 makes the update forced, so the cancel button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        File apk = new File(activity.getCacheDir(), "voicetotext-9.0.0.apk");
        // Passes once the download in the cache folder reaches 65536 bytes.
        waitFor(() -> apk.length() == 65536);
    }

    @Test
    public void optionalUpdateCanBeCancelledAndNoNewerVersionShowsNothing() {
        server.setLatestVersion("1.0.1", 0);
        activity = start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否立即更新？", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        // is_save 0 keeps cancel available, and tapping it dismisses the dialog.
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        settle();
        assertFalse(dialog.isShowing());

        // Cleared so the null check reflects only the second start, where the server's version
        // equals the installed one.
        ShadowDialog.reset();
        server.setLatestVersion("1.0.0", 1);
        start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reportsReachTheServer() {
        activity = start(MainActivity.class);
        showTab("文件库");
        showTab("我的");
        showTab("录音");
        // Exactly three reports, one per tab switch, so starting the screen sends none; two of the
        // tabs report a text that differs from their label.
        assertEquals(java.util.Arrays.asList("文件库", "个人中心", "首页"), field(server.received("monitor"), "text"));
        Map<String, String> report = server.received("monitor").get(0);
        assertEquals("android", report.get("source"));
        assertEquals("1.0.0", report.get("versions"));

        // The int type reaches the form as "3".
        activity.BaiDuStat(3);
        waitFor(() -> server.received("stat").size() == 1);
        assertEquals("3", server.received("stat").get(0).get("type"));

        String userId = signIn("13900001234");
        // Once signed in, the praise row opens the store page for this package and posts praise
        // with the user id.
        assertEquals("market://details?id=com.velnofen.voicetotext", tapMine(R.id.rl_good));
        waitFor(() -> server.received("praise").size() == 1);
        assertEquals(userId, server.received("praise").get(0).get("user_id"));

        // From here on, starting an intent that no activity resolves fails, as on a phone without
        // a store app, so the app shows a toast and posts no second praise.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMine(R.id.rl_good);
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.received("praise").size());
    }

    @Test
    public void personalCentreShowsTheUserAndVipState() {
        String userId = signIn("13900005678");
        activity = start(MainActivity.class);
        // Expects a name that ends in the phone's last four digits.
        assertEquals("用户5678", mineText(R.id.tv_name));
        assertEquals("用户ID：" + userId, mineText(R.id.tv_id));
        assertEquals("未开通会员", mineText(R.id.tv_vipstate));
        assertEquals("1.0.0", mineText(R.id.tv_banben));
        assertEquals("0", ShareUtils.getString(activity, "vip", ""));
        // After start, the preferences hold the VIP flag "0" and the user's share link.
        assertEquals("http://127.0.0.1:8866/share?u=" + userId, ShareUtils.getString(activity, "ShareUrl", ""));

        // Showing the tab again refreshes the user, so the new expiry and the flag "1" appear.
        server.makeVip(userId, "2027-12-31");
        showTab("我的");
        assertEquals("会员到期：2027-12-31", mineText(R.id.tv_vipstate));
        assertEquals("1", ShareUtils.getString(activity, "vip", ""));
    }

    @Test
    public void personalCentreRowsOpenTheirScreensBehindTheLoginGate() {
        activity = start(MainActivity.class);
        assertEquals(KFActivity.class.getName(), tapMine(R.id.img_top_right_recod));
        assertEquals(KFActivity.class.getName(), tapMine(R.id.rl_lxkf));
        assertEquals(HelpActivity.class.getName(), tapMine(R.id.rl_help));
        assertEquals(SettingActivity.class.getName(), tapMine(R.id.rl_setting));
        // While signed out, each gated row shows a toast and opens the login screen instead of its
        // own.
        for (int id : new int[]{R.id.rl_vip, R.id.img_vipbg, R.id.rl_tj, R.id.rl_yjfk, R.id.ll_login}) {
            ShadowToast.reset();
            assertEquals(LoginActivity.class.getName(), tapMine(id));
            assertEquals("请先登录再操作~", ShadowToast.getTextOfLatestToast());
        }

        signIn("13900009999");
        // Drops the intents started during sign-in, so each tapMine reads only its own.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(VIPActivity.class.getName(), tapMine(R.id.rl_vip));
        assertEquals(VIPActivity.class.getName(), tapMine(R.id.img_vipbg));
        assertEquals(ShareActivity.class.getName(), tapMine(R.id.rl_tj));
        assertEquals(YJFKActivity.class.getName(), tapMine(R.id.rl_yjfk));
        // Once signed in, the login row starts nothing.
        assertNull(tapMine(R.id.ll_login));
    }

    @Test
    public void signInNeedsAPhoneAndSigningOutReturnsHome() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btn_login).performClick();
        // With an empty phone, the test waits for the toast, the screen stays open and no id is
        // stored.
        waitFor(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", ShareUtils.getString(login, "userid", ""));

        String userId = signIn("13900004321");
        // The first sign-in in this test gets the id 10001.
        assertEquals("10001", userId);
        activity = start(MainActivity.class);
        showTab("我的");
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.tv_logout).performClick();
        settle();
        assertTrue(setting.isFinishing());
        assertEquals("", ShareUtils.getString(activity, "userid", ""));
        // Signing out returns MainActivity to the home tab, OneFragment.
        assertFalse(tab(activity, OneFragment.class).isHidden());
    }
}
