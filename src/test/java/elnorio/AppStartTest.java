/*
 * Checks a cold start from the manifest intent, through the interstitial, to the main screen. Also
 * checks that recreating the activity leaves nothing holding the old instance.
 */
package elnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.mobile.celsiusfahrenheit.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

/** The app starts from the manifest and the main screen comes up. */
public class AppStartTest extends AppTest {

    @Test
    public void startsFromManifestAndShowsMainScreen() {
        ActivityMainMenu activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main).getVisibility());

        // Four idle seconds bring the interstitial up. The main screen replaces the progress
        // layout one second after it is closed.
        idle(4);
        click(ShadowDialog.getLatestDialog(), "Close");
        idle(1);
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main).getVisibility());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertEquals("Celsius", ((TextView) activity.findViewById(R.id.amount_txt1)).getText().toString());
        assertEquals("Fahrenheit", ((TextView) activity.findViewById(R.id.amount_txt2)).getText().toString());
        // One online start counts once in total_connect, and the links fetch has stored title1.
        assertEquals(1, prefs.getInt("total_connect", 0));
        assertTrue(prefs.contains("title1"));
    }

    @Test
    public void recreatedScreenLetsTheOldOneGo() throws InterruptedException {
        ActivityController<ActivityMainMenu> controller = launchOnline();
        WeakReference<ActivityMainMenu> old = new WeakReference<>(controller.get());
        controller.recreate(); // the new screen waits for its ad before setupViews runs
        // Robolectric keeps the latest dialog and the shown toasts, which refer to the old
        // activity, so they are dropped before collecting.
        ShadowDialog.reset();
        ShadowToast.reset();
        // System.gc is only a request, so it is tried up to ten times, 50 ms apart, until the
        // reference clears.
        for (int i = 0; i < 10 && old.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(old.get());
    }
}
