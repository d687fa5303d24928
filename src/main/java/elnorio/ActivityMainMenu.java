/*
 * Runs a two-unit temperature converter driven by an on-screen keypad, shown only after a consent
 * check and an optional interstitial ad. onCreate shows a progress layout and requests consent
 * info. Depending on region and status, the code then shows a consent form, loads an interstitial,
 * or goes straight to setupViews. While an ad loads, three delayed checks read the adFailed and
 * interstitialAd fields that the load callbacks set, and either show the ad or build the UI. The
 * swap button, text watcher and updateConversion share the fromUnit, toUnit and swapped fields.
 * Shared preferences hold a launch counter and cached title/link pairs.
 */
package elnorio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.mobile.celsiusfahrenheit.R;

import ads.AdErrorInfo;
import ads.AdLoadError;
import ads.AdRequestParams;
import ads.AdsSdk;
import ads.FullscreenAdCallback;

import interstitial.InterstitialAdUnit;
import interstitial.InterstitialLoadCallback;

import setup.InitCompleteListener;
import setup.InitStatus;

import units.UnitAdapter;
import units.UnitItem;

import utils.HttpUtils;
import utils.NetworkUtils;
import utils.ViewAnimation;

import me.grantland.widget.AutofitHelper;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ActivityMainMenu extends AppCompatActivity {
    /**
     * Epoch millis of the last back press that showed the quit toast. Zero makes the first press
     * always count as more than 2000 ms since the last.
     */
    private long lastBackPressTime = 0;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private InterstitialAdUnit interstitialAd;
    /**
     * Holds the keypad-built input text. Each change re-runs the conversion through the text
     * watcher registered in setupConverter.
     */
    EditText inputEdit;
    TextView resultText;
    String lastInput;
    LayoutInflater inflater;
    View toastView;
    ArrayList<UnitItem> units;
    UnitAdapter unitAdapter;
    /**
     * Names of the currently bound units, written only by bindFromUnit and bindToUnit.
     * updateConversion compares them with units.get(0) to choose the direction.
     */
    String fromUnit, toUnit;
    double scaleFactor = 119.33174224343675;
    ImageView swapButton;
    /**
     * False while the first list unit, Celsius, is the source. Each swap press flips it.
     */
    boolean swapped = false;

    /**
     * Converts the keypad text between the two scales and writes it to resultText. True reads the
     * input as Celsius and yields Fahrenheit, and false does the reverse. Empty input clears the
     * result, and unparsable input flags an error instead.
     */
    private void convertValue(boolean fromCelsius) {
        Double resultDouble;
        try {
            // Clears any earlier error first, so input that is now valid loses the flag.
            inputEdit.setError(null);

            if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                if (!fromCelsius) {
                    // Replacing a comma lets either decimal separator parse. For example, "212"
                    // gives (212 - 32) / 1.8 = 100.
                    resultDouble = (Double.valueOf(inputEdit.getText().toString().replace(',', '.')) - 32) / 1.8;
                } else {
                    // For example, "37" gives 37 * 9 / 5 + 32 = 98.6.
                    resultDouble = (Double.valueOf(inputEdit.getText().toString().replace(',', '.')) * 9 / 5) + 32;
                }

                DecimalFormat format = new DecimalFormat("##.######");
                DecimalFormat format2 = new DecimalFormat("##");
                // Whole results use the "##" pattern and print without decimals, so 100.0 shows as
                // "100". Other results keep up to six fraction digits, so 98.6 shows as "98.6" and
                // 100/3 shows as "33.333333".
                if ((resultDouble - Math.floor(resultDouble)) == 0) {
                    resultText.setText(format2.format(resultDouble));
                } else {
                    resultText.setText(format.format(resultDouble));
                }
            } else {
                resultText.setText("");
            }
        } catch (Exception ignored) {
            inputEdit.setError(getString(R.string.badformat));
            resultText.setText("");
        }
    }

    /**
     * Set true when the request is outside the EEA. onCreateOptionsMenu checks it because the menu
     * may be created after the consent callback has already run.
     */
    protected boolean nonPersonalized = false;
    protected ConsentForm consentForm;
    protected MenuItem consentMenuItem;
    /**
     * True between onStart and onStop, onDestroy or a back press. The ad is shown only while it is
     * true.
     */
    protected boolean started;
    /**
     * Set by the load-failure callback and read by each delayed check in
     * scheduleInterstitialCheck.
     */
    private boolean adFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_index);

        // The progress layout stays visible until showMainContent fades it out, which happens only
        // at the end of setupViews.
        showProgress();

        requestConsent();
    }

    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.publisher_id)};
        consentInformation.addTestDevice("C2D6A469196558A1959134313D082A18");
        // Outside the EEA, ads load as PERSONALIZED and the consent item is hidden. An UNKNOWN
        // status inside the EEA opens the form. Any other known status is passed on. If the update
        // fails, ads are skipped entirely.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (!ConsentInformation.getInstance(ActivityMainMenu.this.getApplicationContext()).isRequestLocationInEeaOrUnknown()){
                    // The menu may not exist yet, so this can be null. The nonPersonalized flag
                    // covers the later inflation.
                    if (consentMenuItem != null) consentMenuItem.setVisible(false);
                    nonPersonalized = true;
                    initAdsForStatus(ConsentStatus.PERSONALIZED);
                }else if (consentStatus == ConsentStatus.UNKNOWN) {
                    showConsentForm();
                } else {
                    initAdsForStatus(consentStatus);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                setupViews();
            }
        });
    }

    private void initAdsForStatus(ConsentStatus status) {
        // Loading an ad needs a network. Offline, the UI is built at once so the progress screen
        // does not stay up.
        if (NetworkUtils.isNetworkAvailable(this)){
            loadInterstitialAd(status);
        } else {
            setupViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_setting, menu);
        // The reference is kept so the consent callback can hide the item later.
        this.consentMenuItem = menu.findItem(R.id.nav_consent);

        if (nonPersonalized){
            this.consentMenuItem.setVisible(false);
        }

        return true;
    }

    /**
     * Builds the converter UI once consent and ad handling are finished. The views must be looked
     * up before setupKeypad and setupConverter, which use inputEdit, resultText, units and
     * swapButton.
     */
    private void setupViews() {
        setupToolbar();

        inflater = this.getLayoutInflater();
        toastView = inflater.inflate(R.layout.toast_layout, findViewById(R.id.toast_view_group));

        this.inputEdit = findViewById(R.id.edt_from);
        this.resultText = findViewById(R.id.txt_converted);
        this.units = new ArrayList<>();
        this.swapButton = findViewById(R.id.image_view);

        // Stops the soft keyboard from opening on focus, so only the on-screen keypad enters text.
        // Before Lollipop the same method is called by reflection, and any failure is ignored,
        // leaving the default keyboard behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.inputEdit.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(inputEdit, false);
            } catch (Exception ignored){
            }
        }

        this.setupKeypad();

        setupConverter();

        // Counting launches and refreshing cached links happen only when online. This means
        // offline launches never move the counter towards the rating dialog.
        if (NetworkUtils.isNetworkAvailable(this)) {
            countConnect();
            checkLinksUpdate();
        }

        showMainContent();
    }

    @Override
    public void onBackPressed() {
        // Clearing started here means a pending ad check will not show the ad after the user has
        // pressed back.
        this.started = false;
        handleBackPress();
    }

    public void handleBackPress(){
        // Two presses within 2000 ms open the quit dialog. With presses at 0 and 1500 ms, the
        // second opens the dialog. With presses at 0 and 2500 ms, the second shows the toast again
        // and resets the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            String message = getResources().getString(R.string.quit_again);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.showQuitDialog();
        }
    }

    private void setupToolbar() {
        this.toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.actionBar = this.getSupportActionBar();

        // No up arrow and no title are shown; the toolbar only hosts the options menu.
        this.actionBar.setDisplayHomeAsUpEnabled(false);
        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setDisplayShowTitleEnabled(false);
    }

    void showConsentForm(){
        URL privacyUrl = null;
        try {
            // A MalformedURLException is only printed, and privacyUrl then stays null when it is
            // passed to the builder.
            privacyUrl = new URL("http://exampleapps.example/privacy_policy?app=" + getString(R.string.app_name));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Closing the form and failing to load it both continue to setupViews, so no ad is loaded
        // on this path.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefs) {
                        setupViews();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form failed to load, continue without it
                        setupViews();
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        // The form loads asynchronously, so it is shown only from this callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_consent: {
                // Clears the stored consent information. The next requestConsent, run from
                // onCreate, then sees the status afresh.
                ConsentInformation.getInstance(this.getApplicationContext()).reset();
                return true;
            }
            case R.id.nav_others: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleApps")));
                return true;
            }
            case R.id.nav_policy: {
                openPrivacyPolicy();
                return true;
            }
            case R.id.nav_quit: {
                showQuitDialog();
                return true;
            }
            case R.id.nav_rate: {
                rateApp();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        this.started = false;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Together with onStop, onDestroy and onBackPressed, this keeps started in step with
        // visibility, which showInterstitialOrContinue checks before showing an ad.
        this.started = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        this.started = false;
        super.onStop();
    }

    /**
     * Posts the package name and default locale as JSON on a background thread and returns the
     * response body. onPostExecute, which runs on the UI thread, stores up to three title/link
     * pairs in default preferences for the quit dialog.
     */
    public class LinkFetchTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                JSONObject json = new JSONObject();
                json.put("package", getApplicationContext().getPackageName());
                json.put("lang", Locale.getDefault());

                return HttpUtils.postJson("http://www.links.exampleapps.example/api/link", json);
            }catch (Exception e){
                // This error text is not JSON, so parsing it in onPostExecute throws and is caught
                // there, leaving preferences unchanged.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                if (response != null) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    JSONObject json = new JSONObject(response);
                    // Each pair is stored only when its title key is present. The last_launch
                    // stamp is written only with the first pair, so checkLinksUpdate measures age
                    // from the last response that held title1.
                    if (json.has("title1")){
                        pref.edit().putString("title1", json.getString("title1")).apply();
                        pref.edit().putString("link1", json.getString("link1")).apply();
                        pref.edit().putLong("last_launch", new Date().getTime()).apply();
                    }

                    if (json.has("title2")){
                        pref.edit().putString("title2", json.getString("title2")).apply();
                        pref.edit().putString("link2", json.getString("link2")).apply();
                    }

                    if (json.has("title3")){
                        pref.edit().putString("title3", json.getString("title3")).apply();
                        pref.edit().putString("link3", json.getString("link3")).apply();
                    }
                }
            }catch (Exception e){
                e.getMessage();
            }
        }
    }

    private void checkLinksUpdate() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Fetches when no title1 is cached. Otherwise it fetches only after more than 30 whole
        // days. TimeUnit.convert truncates, so 30 days and 23 hours gives 30 and does not fetch,
        // while 31 days does.
        if (TextUtils.isEmpty(pref.getString("title1", ""))){
            new LinkFetchTask().execute();
        }else{
            Long last = pref.getLong("last_launch", 0);
            Date lastDate = new Date(last);
            Date actualDate = new Date();
            long diff = actualDate.getTime() - lastDate.getTime();
            long elapsedDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (elapsedDays > 30) {
                new LinkFetchTask().execute();
            }
        }
    }

    private void countConnect() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Counts online launches. The stored value goes 0→1 and 1→2. The third launch sees 2,
        // shows the rating dialog and stores 3. After that, neither branch matches again, so the
        // dialog appears once.
        int totalConnect = pref.getInt("total_connect", 0);
        if (totalConnect < 2){
            totalConnect++;
            pref.edit().putInt("total_connect", totalConnect).apply();
        } else if (totalConnect == 2) {
            showRatingDialog();
            totalConnect++;
            pref.edit().putInt("total_connect", totalConnect).apply();
        }
    }

    public void loadInterstitialAd(ConsentStatus consentStatus) {
        // Initialization is started with an empty completion listener, and the load below does not
        // wait for it.
        AdsSdk.initialize(this, new InitCompleteListener() {
            @Override
            public void onComplete(InitStatus initializationStatus) {}
        });

        AdRequestParams.Builder builder;

        // Any status other than PERSONALIZED adds the "npa" = "1" extra through the adapter class,
        // requesting non-personalized ads.
        if (consentStatus != ConsentStatus.PERSONALIZED){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            builder = new AdRequestParams.Builder()
                    .addNetworkExtras(AdMobAdapter.class, extras);
        } else {
             builder = new AdRequestParams.Builder();

        }

        AdRequestParams adRequest = builder.build();

        // The load is asynchronous. Its callbacks only set interstitialAd or adFailed, and
        // scheduleInterstitialCheck reads those fields.
        InterstitialAdUnit.load(
                this,getString(R.string.ad_interstitial),
                adRequest,
                new InterstitialLoadCallback() {
                    @Override
                    public void onLoadFailed(AdLoadError loadAdError) {
                        Log.d(ContentValues.TAG, loadAdError.toString());
                        interstitialAd = null;
                        adFailed = true;
                    }

                    @Override
                    public void onLoaded(@NonNull InterstitialAdUnit ad) {
                        interstitialAd = ad;
                        // Both dismissal and a failure to show clear the ad and then build the UI,
                        // so the converter appears once the ad is gone.
                        interstitialAd.setCallback(new FullscreenAdCallback() {
                            @Override
                            public void onDismissed() {
                                // Called when fullscreen content is dismissed.
                                Log.d(ContentValues.TAG, "Ad dismissed fullscreen content.");
                                interstitialAd = null;

                                setupViews();
                            }

                            @Override
                            public void onFailedToShow(AdErrorInfo adError) {
                                // Called when fullscreen content failed to show.
                                Log.e(ContentValues.TAG, "Ad failed to show fullscreen content.");
                                interstitialAd = null;
                                setupViews();
                            }

                            @Override
                            public void onShown() {
                                // Called when fullscreen content is shown.
                                Log.d(ContentValues.TAG, "Ad showed fullscreen content.");
                            }

                            @Override
                            public void onImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(ContentValues.TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onClicked() {
                                // Called when ad is clicked.
                                Log.d(ContentValues.TAG, "Ad was clicked.");
                            }
                        });
                        Log.i(ContentValues.TAG, "onAdLoaded");
                    }
                });

        // Scheduled straight after the load starts, whatever the load's outcome turns out to be.
        scheduleInterstitialCheck();
    }

    /**
     * Checks at 3 s, 5 s and 7 s after the call. Each check builds the UI on failure and shows the
     * ad once it is loaded. Otherwise it waits 2 s more, and the third check gives up and builds
     * the UI. For example, a load finishing at 4 s is shown by the 5 s check. A load finishing
     * after 7 s is not shown by these checks.
     */
    private void scheduleInterstitialCheck() {
        Handler handler = new Handler();
        Runnable firstCheck = new Runnable() {
            @Override
            public void run() {
                if (adFailed) {
                    setupViews();
                } else if (interstitialAd != null) {
                    showInterstitialOrContinue();
                } else {
                    Handler handler2 = new Handler();
                    Runnable secondCheck = new Runnable() {
                        @Override
                        public void run() {
                            if (adFailed) {
                                setupViews();
                            } else if (interstitialAd != null) {
                                showInterstitialOrContinue();
                            } else {
                                Handler handler3 = new Handler();
                                Runnable thirdCheck = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adFailed || interstitialAd == null) {
                                            setupViews();
                                        } else {
                                            showInterstitialOrContinue();
                                        }
                                    }
                                };
                                handler3.postDelayed(thirdCheck, 2000); // Vérification après 2 secondes supplémentaires
                            }
                        }
                    };
                    handler2.postDelayed(secondCheck, 2000); // Deuxième vérification après 2 secondes
                }
            }
        };
        handler.postDelayed(firstCheck, 3000); // Première vérification après 3 secondes
    }

    private void showInterstitialOrContinue() {
        // Callers reach this only with interstitialAd non-null. If the activity is not started,
        // the ad is skipped and the UI is built directly.
        if (started){
            interstitialAd.show(this);
        }else{
            setupViews();
        }
    }

    public void showProgress(){
        LinearLayout lay_progress = this.findViewById(R.id.lyt_progress);
        lay_progress.setVisibility(View.VISIBLE);
        // Alpha is reset to 1 so the layout is fully visible even if it was faded out earlier.
        lay_progress.setAlpha(1.0f);
    }

    public void showMainContent(){
        LinearLayout lay_progress = this.findViewById(R.id.lyt_progress);
        LinearLayout lay_content = this.findViewById(R.id.activity_main);

        // The content fades in 400 ms after the fade-out begins, so the two layouts do not
        // cross-fade.
        ViewAnimation.fadeOut(lay_progress);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                ViewAnimation.fadeIn(lay_content);
            }
        }, 400);
    }

    public void rateApp() {
        // Tries the store app's URI scheme first and falls back to the web listing when no
        // activity handles it. The flags open the store in its own task, kept out of this app's
        // history.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }


    public void openPrivacyPolicy(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://exampleapps.example/privacy_policy?app=" + getString(R.string.app_name))));
    }

    public void appendDigit(String digit){
        // Always appends at the end, whatever the cursor position. The setText triggers the text
        // watcher, which re-runs the conversion.
        this.inputEdit.setText(this.inputEdit.getText().toString() + digit);

        this.inputEdit.setEnabled(false);
        this.inputEdit.setEnabled(true);
    }

    /**
     * Each digit, point and minus button appends its character anywhere, so input such as "1-2"
     * can be formed; convertValue then flags it as a format error.
     */
    public void setupKeypad(){
        this.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("1");
            }
        });

        this.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("2");
            }
        });

        this.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("3");
            }
        });

        this.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("4");
            }
        });

        this.findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("5");
            }
        });

        this.findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("6");
            }
        });

        this.findViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("7");
            }
        });

        this.findViewById(R.id.button8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("8");
            }
        });

        this.findViewById(R.id.button9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("9");
            }
        });

        this.findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("0");
            }
        });
        this.findViewById(R.id.buttonpoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(".");
            }
        });
        this.findViewById(R.id.buttonminus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("-");
            }
        });

        this.findViewById(R.id.buttoncorrect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes one trailing character. Erasing the whole text makes the watcher show
                // "0".
                if (inputEdit.getText().toString().length() > 0){
                    inputEdit.setText(removeLastChar(inputEdit.getText().toString()));
                }
            }
        });

        this.findViewById(R.id.buttonerase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEdit.getText().toString().length() > 0){
                    inputEdit.setText("");
                }
            }
        });
    }

    /**
     * Null or empty text is returned unchanged. For example, "12.5" becomes "12.".
     */
    public String removeLastChar(String text) {
        if (text != null && 0 < text.length()) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    private void showQuitDialog() {
        // Offline, back-to-quit finishes the activity at once with no dialog.
        if (NetworkUtils.isNetworkAvailable(this)){
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_warning);
            dialog.setCancelable(true);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            LinearLayout lyt_other_action = dialog.findViewById(R.id.other_action);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Cached values from LinkFetchTask win over the bundled string resources, which act as
            // defaults.
            final String title1 = pref.getString("title1", getString(R.string.title1));
            final String link1 = pref.getString("link1", getString(R.string.link1));
            final String title2 = pref.getString("title2", getString(R.string.title2));
            final String link2 = pref.getString("link2", getString(R.string.link2));
            final String title3 = pref.getString("title3", getString(R.string.title3));
            final String link3 = pref.getString("link3", getString(R.string.link3));

            // The extra-actions block is shown if any title is non-empty. Below, each button is
            // hidden when its own title is empty.
            if (!TextUtils.isEmpty(title1) || !TextUtils.isEmpty(title2) || !TextUtils.isEmpty(title3)) {
                lyt_other_action.setVisibility(View.VISIBLE);
            }

            Button btnTrad1 = dialog.findViewById(R.id.trad1);
            btnTrad1.setText(title1);

            Button btnTrad2 = dialog.findViewById(R.id.trad2);
            btnTrad2.setText(title2);

            Button btnTrad3 = dialog.findViewById(R.id.trad3);
            btnTrad3.setText(title3);

            // Each cached link value is used as a package id for a store listing.
            dialog.findViewById(R.id.trad1).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openStoreListing(link1);
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.trad2).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openStoreListing(link2);
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.trad3).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openStoreListing(link3);
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.trad1).setVisibility(TextUtils.isEmpty(title1) ? View.GONE : View.VISIBLE);
            dialog.findViewById(R.id.trad2).setVisibility(TextUtils.isEmpty(title2) ? View.GONE : View.VISIBLE);
            dialog.findViewById(R.id.trad3).setVisibility(TextUtils.isEmpty(title3) ? View.GONE : View.VISIBLE);

            TextView content = dialog.findViewById(R.id.content);
            content.setText(Html.fromHtml(getString(R.string.support_app)));

            dialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateApp();
                    dialog.dismiss();
                }
            });
            // Only this button finishes the activity. A cancel or rate action leaves the app open.
            dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.show();
            // The wrap-content size copied from the window's attributes is applied after show().
            dialog.getWindow().setAttributes(layoutParams);
        } else {
            finish();
        }
    }

    /**
     * Shown once, from countConnect. The close button only dismisses the dialog; the five-stars
     * button opens the store listing through rateApp.
     */
    protected void showRatingDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(Html.fromHtml(getString(R.string.support_app2)));

        builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(R.string.five_stars, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                rateApp();
            }
        });

        builder.show();
    }


    public void openStoreListing(String packageName) {
        // Same store-then-web fallback and task flags as rateApp, for any given package id.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Shows the unit's name, type and icon in the first slot and records its name in fromUnit for
     * updateConversion.
     */
    private void bindFromUnit(UnitItem srcUnit) {

        TextView srcUnitName = findViewById(R.id.amount_txt1);
        TextView srcUnitType = findViewById(R.id.currency_type1);
        ImageView imageView = findViewById(R.id.country_flag1);

        srcUnitName.setText(srcUnit.getName());
        srcUnitType.setText(srcUnit.getType());
        imageView.setImageResource(srcUnit.getIconRes());

        fromUnit = srcUnit.getName();
    }

    /**
     * The parameter shadows the field, which is why the field is written through this.toUnit.
     */
    private void bindToUnit(UnitItem toUnit) {

        TextView toUnitName = findViewById(R.id.amount_txt2);
        TextView toUnitType = findViewById(R.id.currency_type2);
        ImageView imageView = findViewById(R.id.country_flag2);

        toUnitName.setText(toUnit.getName());
        toUnitType.setText(toUnit.getType());
        imageView.setImageResource(toUnit.getIconRes());

        this.toUnit = toUnit.getName();
    }

    public void setupConverter(){
        Resources res = getResources();

        // The order matters: updateConversion treats units.get(0) as Celsius, and the swap handler
        // reads both indices.
        units.add(new UnitItem("Celsius","", R.drawable.celsius));
        units.add(new UnitItem("Fahrenheit","", R.drawable.fahrenheit));

        this.unitAdapter = new UnitAdapter(this,R.layout.spinner_item, this.units,res);

        bindFromUnit(units.get(0));
        bindToUnit(units.get(1));

        // The initial conversion runs on empty input, so resultText starts cleared.
        updateConversion(fromUnit, toUnit);

        AutofitHelper.create(this.inputEdit);
        AutofitHelper.create(this.resultText);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // To check if data has been entered to convert from or not.
                if (s.toString().trim().length()>0){

                    updateConversion(fromUnit,toUnit);

                }
                else
                    resultText.setText("0");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unswapped, a press binds Fahrenheit as the source and recomputes. For example,
                // "100" changes from 212 to (100 - 32) / 1.8 shown as "37.777778". Pressing again
                // restores the original order.
                UnitItem startUnit = units.get(0);
                UnitItem endUnit = units.get(1);
                if (swapped){
                    bindFromUnit(startUnit);
                    bindToUnit(endUnit);
                } else {
                    bindFromUnit(endUnit);
                    bindToUnit(startUnit);
                }

                swapped = !swapped;

                updateConversion(fromUnit, toUnit);
            }
        });

    }

    /**
     * Equal units echo the input and keep it in lastInput. Otherwise the direction depends on
     * whether fromUnit matches the first list unit's name, ignoring case.
     */
    public void updateConversion(String fromUnit, String toUnit){

        if (fromUnit.equalsIgnoreCase(toUnit)){
            this.lastInput = this.inputEdit.getText().toString();
            this.resultText.setText(this.lastInput);
        }else if (fromUnit.equalsIgnoreCase(units.get(0).getName())){
            convertValue(true);
        }else{
            convertValue(false);
        }
    }
}
