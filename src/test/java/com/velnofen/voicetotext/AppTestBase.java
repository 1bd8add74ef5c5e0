package com.velnofen.voicetotext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velnofen.voicetotext.activity.LoginActivity;
import com.velnofen.voicetotext.tools.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Runs each test against the server stand-in, listening where base_url points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        server = ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @After
    public void stopAll() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncer enable clicks again
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        settle();
        return controller.get();
    }

    /** Leaves the activity for another screen and comes back to it. */
    protected void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
        settle();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    /** Lets requests in flight come back. */
    protected void settle() {
        idle(400);
    }

    private void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen, as the login gate would; returns the stored user id. */
    protected String signIn(String phone) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return ShareUtils.getString(login, "userid", "");
    }


    /** The texts of the shown TextViews under view, in order. */
    protected static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The fragment of this type that the navigation bar (not the old static layout) holds. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type && fragment.getId() != R.id.main_fg_map
                    && fragment.getId() != R.id.main_fg_friend && fragment.getId() != R.id.main_fg_my) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
