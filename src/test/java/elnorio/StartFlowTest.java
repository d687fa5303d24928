/*
 * Follows each start path on the looper's fake clock: outside and inside the EEA, offline, with a
 * failing load, stopped, and after back. Each path ends on the main layout. The two helpers read
 * whether that layout is visible and whether the toolbar's consent entry is shown.
 */
package elnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.mobile.celsiusfahrenheit.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Ad consent and the interstitial at start, each path ending on the main screen. */
public class StartFlowTest extends AppTest {

    static boolean mainShown(ActivityMainMenu activity) {
        return activity.findViewById(R.id.activity_main).getVisibility() == View.VISIBLE;
    }

    static boolean consentEntryVisible(ActivityMainMenu activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_consent).isVisible();
    }

    @Test
    public void outsideEeaShowsPersonalizedInterstitialThenMainScreen() {
        ActivityMainMenu activity = launch().get();
        idle(2);
        // No dialog shows yet at two seconds, and the interstitial is up by the third.
        assertNull(ShadowDialog.getLatestDialog());
        idle(1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Ad|Close|", texts(ad));
        assertFalse(mainShown(activity));

        click(ad, "Close");
        idle(1);
        assertTrue(mainShown(activity));
        // Outside the EEA the consent entry stays hidden.
        assertFalse(consentEntryVisible(activity));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void eeaAsksConsentOnceThenLoadsNonPersonalizedAds() {
        ActivityMainMenu activity = launch().get();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(texts(form).contains("Personalized ads"));
        // Choosing non-personalized ads brings the main screen within a second and shows the
        // consent entry.
        click(form, "Non-personalized ads");
        idle(1);
        assertTrue(mainShown(activity));
        assertTrue(consentEntryVisible(activity));
        idle(8);
        // Eight seconds on, the latest dialog is still the form, so no interstitial follows at
        // this start.
        assertEquals(form, ShadowDialog.getLatestDialog());

        launch();
        idle(3);
        // At the next launch the form is skipped, and the ad shown after three seconds is the
        // non-personalized one.
        assertEquals("Ad (non-personalized)|Close|", texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void offlineShowsMainScreenAtOnceWithoutAd() {
        goOffline();
        ActivityMainMenu activity = launch().get();
        idle(1);
        assertTrue(mainShown(activity));
        idle(8);
        // No dialog shows in eight more seconds.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adFailingToLoadLeadsToMainScreenAtFirstCheck() {
        ActivityMainMenu activity = launch().get();
        goOffline();
        idle(2);
        // Going offline after launch makes the ad load fail. The main screen is still hidden at
        // two seconds and shown by four.
        assertFalse(mainShown(activity));
        idle(2);
        assertTrue(mainShown(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stoppedActivityBuildsMainScreenWithoutAd() {
        ActivityController<ActivityMainMenu> controller = launch();
        // Stopped before the ad arrives, the activity still builds the main screen and shows no
        // dialog.
        controller.pause().stop();
        idle(4);
        assertTrue(mainShown(controller.get()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWhileWaitingKeepsTheAdAway() {
        ActivityMainMenu activity = launch().get();
        pressBack(activity);
        idle(4);
        assertTrue(mainShown(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
