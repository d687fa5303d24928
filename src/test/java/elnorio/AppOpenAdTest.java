/*
 * Drives MyApplication's app open ad directly and counts completion callbacks in completed. The
 * callback runs once per request whether nothing is loaded, the ad is closed or showing fails.
 * Each use is followed by a new load within one idle second.
 */
package elnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** MyApplication loads the app open ad at the process start and shows it on request. */
public class AppOpenAdTest extends AppTest {
    /**
     * JUnit makes a new test instance per test, so this starts at 0 each time.
     */
    int completed;

    @Test
    public void processStartLoadsAdAndShowShowsIt() {
        ActivityMainMenu activity = launch().get();
        // Before the first idle second the ad is not loaded, so nothing shows and the callback
        // runs at once.
        app.showAdIfAvailable(activity, () -> completed++);
        assertEquals(1, completed);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1);
        assertTrue(app.isAdAvailable());

        app.showAdIfAvailable(activity, () -> completed++);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Ad|Close|", texts(ad));
        assertEquals(1, completed);
        click(ad, "Close");
        assertEquals(2, completed);
        assertFalse(app.isAdAvailable());
        idle(1);
        assertTrue(app.isAdAvailable());
    }

    @Test
    public void secondProcessStartShowsNothing() {
        ActivityController<ActivityMainMenu> controller = launch();
        idle(1);
        controller.pause().stop();
        idle(1);
        controller.start().resume();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(app.isAdAvailable());
    }

    @Test
    public void failureToShowClearsAndReloads() {
        ActivityMainMenu activity = launch().get();
        idle(1);
        // A finishing activity makes showing fail. That still completes the callback, drops the ad
        // and starts a reload.
        activity.finish();
        app.showAdIfAvailable(activity, () -> completed++);
        assertEquals(1, completed);
        assertFalse(app.isAdAvailable());
        idle(1);
        assertTrue(app.isAdAvailable());
    }
}
