/*
 * Checks when the main screen fetches the other-app links from the links server, what it stores in
 * the preferences, and how the quit dialog opens them.
 */
package elnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.celsiusfahrenheit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The quit dialog's links come from the links server stand-in. */
public class LinksUpdateTest extends AppTest {

    @Test
    public void firstOnlineStartStoresLinksForQuitDialog() {
        long before = new Date().getTime();
        ActivityMainMenu activity = startOnline();
        assertEquals("Kilometers Miles", prefs.getString("title1", ""));
        assertEquals("com.mobile.kilometersmiles", prefs.getString("link1", ""));
        assertEquals("Kilograms Pounds", prefs.getString("title2", ""));
        assertEquals("Liters Gallons", prefs.getString("title3", ""));
        // last_launch holds the time of the fetch, so it is at or after the test start.
        assertTrue(prefs.getLong("last_launch", 0) >= before);

        MenuQuitTest.select(activity, R.id.nav_quit);
        click(ShadowDialog.getLatestDialog(), "Kilograms Pounds");
        assertEquals(MenuQuitTest.MARKET + "com.mobile.kilogramspounds", MenuQuitTest.nextStarted(activity));
    }

    @Test
    public void fetchIsRepeatedOnlyAfter30WholeDays() {
        long now = new Date().getTime();
        // 31 days less an hour is only 30 whole days, too few for a fetch, so Old stays. A full 31
        // days refetches.
        prefs.edit().putString("title1", "Old").putLong("last_launch",
                now - TimeUnit.DAYS.toMillis(31) + TimeUnit.HOURS.toMillis(1)).apply();
        startOnline();
        assertEquals("Old", prefs.getString("title1", ""));

        prefs.edit().putLong("last_launch", now - TimeUnit.DAYS.toMillis(31)).apply();
        startOnline();
        assertEquals("Kilometers Miles", prefs.getString("title1", ""));
    }

    @Test
    public void errorRepliesChangeNothing() {
        // Port 1 makes the connection through the proxy fail, so nothing is stored.
        System.setProperty("http.proxyPort", "1");
        ActivityMainMenu activity = startOnline();
        assertFalse(prefs.contains("title1"));

        // Calls onPostExecute directly. A reply carrying only title2 and link2 still stores that
        // pair but leaves last_launch unset, so the next online start fetches again.
        activity.new LinkFetchTask().onPostExecute("{\"title2\":\"Kilograms Pounds\",\"link2\":\"com.mobile.kilogramspounds\"}");
        assertEquals("Kilograms Pounds", prefs.getString("title2", ""));
        assertFalse(prefs.contains("last_launch"));
    }
}
