/*
 * Tests the main screen's menu items, back presses, quit dialog and rating prompt, mostly after
 * startOnline has closed the interstitial. Each outgoing link is read from the intent Robolectric
 * recorded for the next started activity, so no other app has to be present.
 */
package elnorio;

import static java.lang.Thread.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.mobile.celsiusfahrenheit.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Options menu, rating, back and the quit dialog, and the rating prompt. */
public class MenuQuitTest extends AppTest {
    static final String MARKET = "market://details?id=";

    /**
     * Runs the item's action directly, as a tap on it would, without opening the overflow menu.
     */
    static void select(ActivityMainMenu activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    static String nextStarted(ActivityMainMenu activity) {
        // Each call takes the oldest recorded start off the queue, so successive calls read starts
        // in order. With none left the result is null and getData throws.
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void optionsMenuOpensEachTarget() {
        ActivityMainMenu activity = startOnline();
        select(activity, R.id.nav_others);
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleApps", nextStarted(activity));
        select(activity, R.id.nav_policy);
        assertEquals("http://exampleapps.example/privacy_policy?app=Celsius Fahrenheit", nextStarted(activity));
        select(activity, R.id.nav_rate);
        assertEquals(MARKET + "com.mobile.celsiusfahrenheit", nextStarted(activity));
        select(activity, R.id.nav_quit);
        assertTrue(texts(ShadowDialog.getLatestDialog()).startsWith(activity.getString(R.string.support_app)));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentEntryAsksAgainAtNextStart() {
        ActivityMainMenu activity = launch().get();
        click(ShadowDialog.getLatestDialog(), "Personalized ads");
        idle(1);
        launch();
        // With consent answered, the next launch shows the interstitial within three seconds and
        // no form.
        idle(3);
        assertEquals("Ad|Close|", texts(ShadowDialog.getLatestDialog()));

        select(activity, R.id.nav_consent);
        // The consent entry clears the answer, so the following launch asks again.
        launch();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Personalized ads"));
    }

    @Test
    public void rateOpensWebListingWithoutStoreApp() {
        ActivityMainMenu activity = startOnline();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mobile.celsiusfahrenheit"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that no activity resolves throws. The store
        // URI therefore fails and the app falls back to the web listing, the only intent given a
        // handler here.
        shadowOf(app).checkActivities(true);
        select(activity, R.id.nav_rate);
        assertEquals(web.getData().toString(), nextStarted(activity));
    }

    @Test
    public void backTwiceWithinTwoSecondsOpensQuitDialog() throws InterruptedException {
        ActivityMainMenu activity = startOnline();
        pressBack(activity);
        assertEquals(activity.getString(R.string.quit_again), ShadowToast.getTextOfLatestToast());
        sleep(2100); // the window is read off the wall clock, which idling leaves alone
        // More than two seconds after the first press, this one starts a new window and only
        // toasts again.
        pressBack(activity);
        assertEquals(2, ShadowToast.shownToastCount());
        // Within two seconds of the last press, back opens the quit dialog instead of finishing.
        pressBack(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        goOffline();
        sleep(2100);
        // Offline, the second press in the window finishes the activity without the dialog.
        pressBack(activity);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitDialogShowsStoredLinks() {
        // title2 is empty, so its row is hidden while the section and the other rows show.
        prefs.edit().putString("title1", "Kilometers Miles").putString("link1", "com.mobile.kilometersmiles")
                .putString("title2", "").putString("title3", "Liters Gallons").putString("link3", "com.mobile.litersgallons")
                .putLong("last_launch", new Date().getTime()).apply();
        ActivityMainMenu activity = startOnline();
        select(activity, R.id.nav_quit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.other_action).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.trad2).getVisibility());
        click(dialog, "Liters Gallons");
        assertEquals(MARKET + "com.mobile.litersgallons", nextStarted(activity));

        select(activity, R.id.nav_quit);
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.five_stars));
        assertEquals(MARKET + "com.mobile.celsiusfahrenheit", nextStarted(activity));
        select(activity, R.id.nav_quit);
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitDialogHidesOtherAppsWithoutTitles() {
        // With the fetch failing, no title is stored and the whole other-apps section is hidden.
        System.setProperty("http.proxyPort", "1");
        ActivityMainMenu activity = startOnline();
        select(activity, R.id.nav_quit);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.other_action).getVisibility());
    }

    @Test
    public void thirdOnlineStartShowsRatingDialogOnce() {
        // With the count starting at 1, the next start is the second and prompts nothing. The one
        // after, the third, shows the rating dialog.
        prefs.edit().putInt("total_connect", 1).apply();
        startOnline();
        // The latest dialog is the interstitial that startOnline closed, so not showing means no
        // prompt came after it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ActivityMainMenu activity = startOnline();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(texts(rating).startsWith(activity.getString(R.string.app_name)));
        click(rating, activity.getString(R.string.five_stars));
        assertEquals(MARKET + "com.mobile.celsiusfahrenheit", nextStarted(activity));

        startOnline();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the rating, a further start shows no prompt and total_connect stays at 3.
        assertEquals(3, prefs.getInt("total_connect", 0));
    }
}
