/*
 * Drives the file-library tab of MainActivity under Robolectric against the local ApiServer. Each
 * test seeds a user and records by posting forms straight to that server, starts the activity and
 * opens the tab through the navigation bar. It then reads the FileAdapter rows, the notdata view
 * and the intents the fragment launches. The helpers share the fields user, main and lib, so
 * signInWith must run before record, and startMain before any helper that reads views. Paging is
 * driven by pull, and server.received shows which page numbers the app asked for.
 */
package com.velnofen.voicetotext;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnofen.voicetotext.activity.DetailActivity;
import com.velnofen.voicetotext.activity.LoginActivity;
import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.activity.VioListActivity;
import com.velnofen.voicetotext.adapter.FileAdapter;
import com.velnofen.voicetotext.entity.LibraryEntity;
import com.velnofen.voicetotext.fragmnet.TwoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.ApiServer;

public class LibraryTest extends AppTestBase {

    private String user;
    private MainActivity main;
    private TwoFragment lib;

    /** Test data: a form post straight to the stand-in. */
    private void post(String endpoint, String form) throws IOException {
        // server.port() is read on every call, so posts still reach a server restarted on the same
        // port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // getInputStream sends the request and throws IOException on an HTTP error status, so a
        // rejected post fails the test.
        c.getInputStream().close();
    }

    private void record(String name) throws IOException {
        // Every record is saved with seconds=5, type=3, empty content and path /sd/vt/. The tests
        // rely on ids following creation order, so r2 has id 2.
        post("realsave", "user_id=" + user + "&name=" + name + "&seconds=5&type=3&content=&path=/sd/vt/");
    }

    /** Signs in as a VIP with records r1..rN (record ids 1..N). */
    private void signInWith(int records) throws IOException {
        user = signIn("13800000001");
        server.makeVip(user, "2027-12-31");
        // With records 0 the loop does nothing and the user starts with an empty library.
        for (int i = 1; i <= records; i++) {
            record("r" + i);
        }
    }

    private void startMain() {
        main = start(MainActivity.class);
        // The fragment is kept in lib so that view() can search its root view. That root exists
        // only once the fragment's view has been created.
        lib = tab(main, TwoFragment.class);
    }

    /** Taps 文件库 in the navigation bar. */
    private void showLibrary() {
        List<View> found = new ArrayList<>();
        // The double cast passes a List<View> where findViewsWithText wants an ArrayList, and
        // found is an ArrayList at runtime. The match is the label text, so its parent, the tab
        // item, is clicked; get(0) throws if no label reads 文件库.
        main.findViewById(R.id.navigationBar).findViewsWithText((ArrayList<View>) (Object) found, "文件库", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        settle();
    }

    private View view(int id) {
        return lib.getView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.mRecyclerView);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (LibraryEntity.DataBean item : ((FileAdapter) list().getAdapter()).getData()) {
            names.add(item.getName());
        }
        return names;
    }

    /** Drags on the refresh layout: down at the list's top, or up at its end. */
    private void pull(boolean down) {
        // Scrolls first so the refresh layout sees the list at its top for a refresh, or at its
        // last row for load-more.
        list().scrollToPosition(down ? 0 : list().getAdapter().getItemCount() - 1);
        settle();
        View smart = view(R.id.smart);
        // Down starts at y=50 and moves +20 per step, ending at 250; up starts at 300 and ends at
        // 100. Either way it is a 200-pixel drag over one DOWN, ten MOVEs and an UP.
        float y = down ? 50 : 300, step = down ? 20 : -20;
        long t = SystemClock.uptimeMillis();
        smart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            smart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + step * i, 0));
        }
        smart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + step * 10, 0));
        settle();
    }

    private void tapRow(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible positions can be tapped.
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private String nextStarted() {
        // Each call takes the next intent off Robolectric's queue of started activities, so two
        // calls return two different starts.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsFirstPageNewestFirstRefreshReplacesAndMoreAppends() throws IOException {
        signInWith(11);
        startMain();
        showLibrary();
        // Page one holds 10 rows, newest first: of 11 records it shows r11 down to r2.
        assertEquals(Arrays.asList("r11", "r10", "r9", "r8", "r7", "r6", "r5", "r4", "r3", "r2"), names());
        assertEquals(View.GONE, view(R.id.notdata).getVisibility());
        // Load-more asks for page 2 and appends r1 after the 10 rows.
        pull(false);
        assertEquals(11, names().size());
        assertEquals("r1", names().get(10));
        // Returning to the activity reloads page 1, which replaces the 11 rows with the first 10.
        leaveAndReturn(main);
        assertEquals(Arrays.asList("r11", "r10", "r9", "r8", "r7", "r6", "r5", "r4", "r3", "r2"), names());
        record("r12");
        // Pull-to-refresh replaces the rows with page 1, now r12 to r3, so the count stays 10.
        pull(true);
        assertEquals(10, names().size());
        assertEquals("r12", names().get(0));
    }

    @Test
    public void emptyLaterPageStepsBackAndEmptyFirstPageShowsNotdata() throws IOException {
        signInWith(10);
        startMain();
        showLibrary();
        // With exactly 10 records, page 2 is empty. The second pull asking for page 2 again proves
        // that the page counter stepped back after the empty answer.
        pull(false);
        pull(false);
        List<Map<String, String>> asked = server.received("librarylist");
        assertEquals("2", asked.get(asked.size() - 2).get("page"));
        assertEquals("2", asked.get(asked.size() - 1).get("page"));
        assertEquals(10, names().size());
        for (int i = 1; i <= 10; i++) {
            // The records are deleted on the server behind the app's back, so only the next
            // refresh can reveal the empty library.
            post("librarydel", "record_id=" + i);
        }
        // An empty first page clears the rows and shows notdata.
        pull(true);
        assertEquals(0, names().size());
        assertEquals(View.VISIBLE, view(R.id.notdata).getVisibility());
    }

    @Test
    public void failedLoadMoreStepsBackAndEndsTheSpinner() throws IOException {
        signInWith(11);
        startMain();
        showLibrary();
        // With the server down, the load-more request fails. The page counter must go back and the
        // spinner end, or the second pull would not start a new load.
        server.stop();
        pull(false);
        // The server restarts on the same port so the app still reaches it, and the fresh server's
        // received log holds only requests made after the restart.
        server = ApiServer.start(server.port());
        pull(false);
        // The first request after the failure asks for page 2 again, not 3.
        assertEquals("2", server.received("librarylist").get(0).get("page"));
    }

    @Test
    public void tappingRecordOpensDetailAndDeleteRemovesIt() throws IOException {
        signInWith(2);
        startMain();
        showLibrary();
        // Row 0 is the newest record, r2 with id 2.
        tapRow(0, R.id.content);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
        // file joins the saved path and the name: /sd/vt/ plus r2.
        assertEquals("/sd/vt/r2", detail.getStringExtra("file"));
        assertEquals("r2", detail.getStringExtra("name"));
        // The extra is 2 although the record was saved with type=3.
        // recordWithOtherStatusOpensType1 shows that a changed server status turns it into 1.
        assertEquals(2, detail.getIntExtra("type", 0));
        // R.id.right deletes the row. The result arrives asynchronously, so the test waits for the
        // success toast and settles before reading the rows.
        tapRow(0, R.id.right);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(Arrays.asList("r1"), names());
    }

    @Test
    public void recordWithOtherStatusOpensType1() throws IOException {
        signInWith(1);
        // After server.setStatus(1, 1), the only record opens with type 1 rather than the 2 seen
        // in the previous test.
        server.setStatus(1, 1);
        startMain();
        showLibrary();
        tapRow(0, R.id.content);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void signedOutReshowAndImportOpenLogin() {
        startMain();
        showLibrary();
        // Without a sign-in, just showing the tab toasts and starts LoginActivity.
        assertEquals("请先登录再操作~", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // Counting toasts proves that the import button raises a new toast and is not merely
        // reporting the earlier one.
        int toasts = ShadowToast.shownToastCount();
        view(R.id.tv_topright_comit).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请先登录再操作~", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void signedInReshowReloadsAndImportOpensVioList() throws IOException {
        signInWith(0);
        startMain();
        // The record is added after MainActivity has started, so seeing it proves the tab reloads
        // each time it is shown.
        record("late");
        showLibrary();
        assertEquals(Arrays.asList("late"), names());
        view(R.id.tv_topright_comit).performClick();
        settle();
        // Without granted permissions, the import button opens a 权限不可用 dialog instead of starting
        // VioListActivity.
        assertEquals("权限不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // These are the four permissions granted before the second click, which then reaches
        // VioListActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        view(R.id.tv_topright_comit).performClick();
        settle(); // lets ButterKnife's click debounce reset before the next test
        assertEquals(VioListActivity.class.getName(), nextStarted());
    }
}
