/*
 * Every app test extends this base. The @Before step readies the shared server, the proxy
 * properties and inline AsyncTask, and fetches the application and its default preferences. The
 * static helpers launch from the manifest, advance the main looper's fake clock, and read or click
 * dialogs by their shown text.
 */
package elnorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import elnorio.data.MyApplication;

import links.LinkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Runs the app as a user does: started from the manifest, driven through the screen. The links
 * server stand-in serves every test, reached through the proxy settings, and LinkFetchTask runs
 * on the calling thread so that its reply is in before the next idle.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server started by the first test serves all later ones in the JVM. Port 0
     * lets the system pick a free port, which is read back through getAddress.
     */
    static HttpServer links;
    MyApplication app;
    SharedPreferences prefs;

    @Before
    public void setUpHost() throws IOException {
        if (links == null) {
            links = LinkServer.start(0, Paths.get("stubs/links/catalogue.tsv"));
        }
        // Reset before every test, because some tests point http.proxyPort at port 1 to make the
        // fetch fail.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(links.getAddress().getPort()));
        // With Runnable::run as the executor, an AsyncTask's background work runs on the calling
        // thread during execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Launches the manifest's launcher activity, as the home screen does. */
    static ActivityController<ActivityMainMenu> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(ActivityMainMenu.class, intent).setup();
    }

    /** Starts online (outside the EEA) and closes the interstitial, as a user does. */
    ActivityMainMenu startOnline() {
        return launchOnline().get();
    }

    /** As startOnline, keeping the controller that drives the activity's lifecycle. */
    static ActivityController<ActivityMainMenu> launchOnline() {
        ActivityController<ActivityMainMenu> controller = launch();
        idle(4);
        click(ShadowDialog.getLatestDialog(), "Close");
        idle(1);
        return controller;
    }

    void goOffline() {
        // With no active NetworkInfo, getActiveNetworkInfo returns null, which the app reads as
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void pressBack(ActivityMainMenu activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void idle(long seconds) {
        // Runs every main-looper task due within the span while advancing the fake clock, so ad
        // delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text of every shown text view under the dialog, joined by '|'. */
    static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        // Hidden and gone views add nothing. For the ad dialog the result is "Ad|Close|".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test in the loop condition makes a plain View yield an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Clicks the button of the dialog that shows exactly the text. */
    static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings ignoring case, so only exact texts are kept. If
        // none is left, get(0) throws.
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        found.get(0).performClick();
        // Idling runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
