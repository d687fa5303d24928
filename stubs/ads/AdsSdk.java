// Stand-in for the ad SDK (see README): it reaches no ad network. An ad "loads" after a short fetch
// when the device is online, and shows as a plain full-screen dialog with a close button.
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import setup.InitCompleteListener;
import setup.InitStatus;
import utils.NetworkUtils;

public final class AdsSdk {
    /** The message of a load that failed because the device is offline. */
    public static final String OFFLINE = "No network connection: the ad could not be fetched";

    public static void initialize(Context context, InitCompleteListener listener) {
        listener.onComplete(new InitStatus());
    }

    /** After a fetch of about a second, runs loaded on the main thread when online, else failed. */
    public static void fetch(final Context context, final Runnable loaded, final Runnable failed) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> (NetworkUtils.isNetworkAvailable(context) ? loaded : failed).run(), 1000);
    }

    /**
     * Shows the ad over the activity; closing it reports dismissed. A finishing activity gets
     * failed-to-show.
     */
    public static void show(Activity activity, boolean nonPersonalized, final FullscreenAdCallback callback) {
        if (activity.isFinishing()) {
            callback.onFailedToShow(new AdErrorInfo("The activity is finishing"));
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setText(nonPersonalized ? "Ad (non-personalized)" : "Ad");
        layout.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> callback.onDismissed());
        dialog.show();
        callback.onShown();
        callback.onImpression();
    }
}
