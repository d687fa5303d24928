/*
 * Prints what a user would see instead of asserting. It uses AppTest's static helpers under the
 * same runner, so the app starts as in the tests.
 */
package elnorio;

import static elnorio.AppTest.click;
import static elnorio.AppTest.idle;
import static elnorio.AppTest.launch;
import static elnorio.AppTest.texts;

import android.app.Dialog;

import com.mobile.celsiusfahrenheit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test: Robolectric creates MyApplication and launches
 * ActivityMainMenu from the manifest, as a device would. The ad shown at start is closed as a user
 * closes it, 100 is typed on the keypad, and what the main screen shows is printed.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ActivityMainMenu activity = launch().get();
        idle(4);
        Dialog ad = ShadowDialog.getLatestDialog();
        // Offline or after a failed load no dialog shows, so the Close click is skipped instead of
        // failing.
        if (ad != null && ad.isShowing()) {
            System.out.println("Shown at start: " + texts(ad));
            click(ad, "Close");
        }
        idle(1);
        for (int key : new int[] {R.id.button1, R.id.button0, R.id.button0}) {
            activity.findViewById(key).performClick();
        }
        // texts walks the whole main layout and prints each visible text followed by '|'.
        System.out.println("Main screen: " + texts(activity.findViewById(R.id.activity_main)));
    }
}
