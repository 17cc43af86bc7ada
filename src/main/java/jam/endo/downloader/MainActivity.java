/*
 * Drives the main search screen. onCreate first loads the remote config JSON and waits for it,
 * because every later getConfigValue call reads it. It then starts the ad SDK, prepares a rewarded
 * ad, an interstitial and two banners, checks the configured version to offer an update, and shows
 * an optional message. A submitted query runs a SearchTask whose HTML feeds a ResultListBuilder
 * adapter. A child click either opens the track in Shkarko or opens its address directly.
 * rewardCounter and interstitialCounter, compared with config factors, decide when a download must
 * first go through a rewarded ad or is preceded by an interstitial.
 */
package jam.endo.downloader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private AdView bannerA;
    private FrameLayout adContainerA;
    private AdView bannerB;
    private FrameLayout adContainerB;
    /**
     * Hidden once the user interacts with search or closes the policy dialog.
     */
    TextView policyText;
    private InterstitialAd interstitialAd;
    /**
     * Replaced with a newly loaded instance in the close callback of showPromoDialog, so each
     * promo shows a fresh ad.
     */
    private RewardedAd rewardedAd;
    /**
     * Set by onUserEarnedReward and read, then reset, when the rewarded ad closes.
     */
    private boolean rewardEarned = false;
    /**
     * The next three counters all start at 1 in onCreate and advance as downloads are started.
     */
    private int rewardCounter;
    private int interstitialCounter;
    private int downloadCount;
    private Dialog loadingDialog;
    /**
     * True for 2000 ms after the first back press; a second press within that window exits.
     */
    boolean backPressedOnce  = false;

    /**
     * Converts the container's pixel width to dp by dividing by density and asks for an anchored
     * adaptive banner of that width. Example: 720 px at density 2.0 gives 360 dp.
     */
    private AdSize getAdSize(FrameLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();


        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Parses ConfigLoader.configJson on each call; a missing key or bad JSON is logged and gives
     * "", which callers treat as "not configured".
     */
    private String getConfigValue(String name) {
        String value = "";
        try {
            JSONObject obj = new JSONObject(ConfigLoader.configJson);
            value = obj.getString(name);
        } catch (JSONException e) {
            Log.e("JSONException", "Error: " + e.toString());
        }
        return value;
    }

    /**
     * Reads a config entry as an int; a missing or non-numeric value fails parseInt and gives 0.
     * Callers treat 0 as "feature off", which also keeps them from taking a modulo by zero.
     * Example: "3" gives 3, "" gives 0.
     */
    private int getConfigFactor(String name) {
        int factor = 0;
        try {
            factor = Integer.parseInt(getConfigValue(name));
        } catch (NumberFormatException e) {
        }
        return factor;
    }

    /**
     * Creates a new AdView, makes it the container's only child, and sizes it from the container
     * before loadAd, since unit id and size must be set before loading.
     */
    private void loadBanner(AdView adView,FrameLayout adContainerView, String idS) {
        adView = new AdView(this);

        adView.setAdUnitId(idS);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // Create an AdView and set the ad unit ID on it.
        // banner id
        adView.setAdSize(getAdSize(adContainerView));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks the user to watch a rewarded ad before this download. Only if the reward was earned
     * does closing the ad start Shkarko with the page and the track name. If the ad has not loaded
     * yet, Show only logs, and nothing is downloaded.
     */
    private void showPromoDialog(final String faqja, final String emriKenges) {

        try{
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);

            builderSingle.setTitle("Promo");
            builderSingle.setMessage("View this add to download other items for free");
            builderSingle.setPositiveButton("Show",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (rewardedAd.isLoaded()) {

                                RewardedAdCallback adCallback = new RewardedAdCallback() {
                                    @Override
                                    public void onRewardedAdClosed() {
                                        if(rewardEarned) {
                                            Intent intent = new Intent(getApplicationContext(), Shkarko.class);
                                            // An address containing "tuttoto" is passed unchanged;
                                            // any other gets the config "host" value put in front,
                                            // the same rule used for direct downloads.
                                            if(faqja.contains("tuttoto")) {
                                                intent.putExtra("faqja", faqja);
                                            }else{
                                                intent.putExtra("faqja", getConfigValue("host")+faqja);
                                            }
                                            intent.putExtra("emriKenges", emriKenges);
                                            // Moves rewardCounter past the multiple that triggered
                                            // this promo, so the next click downloads directly.
                                            // Example: factor 3 and counter 3 show the promo, and
                                            // a rewarded close makes it 4.
                                            rewardCounter = rewardCounter + 1;
                                            startActivity(intent);
                                        }
                                        rewardEarned = false;
                                        // A new ad is requested whether or not the reward was
                                        // earned, so the next promo has one loading.
                                        rewardedAd = createRewardedAd();
                                    }


                                    @Override
                                    public void onRewardedAdOpened() {

                                    }

                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        rewardEarned = true;
                                    }

                                    @Override
                                    public void onRewardedAdFailedToShow(int i) {

                                    }
                                };
                                rewardedAd.show(MainActivity.this, adCallback);
                            } else {

                                Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                            }
                        }
                    });
            builderSingle.setNegativeButton("Close",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            // The catch-all means any failure while building or showing the dialog is dropped and
            // no dialog appears.
            builderSingle.create().show();
        }catch(Exception e) {

        }
    }

    private void showInfoDialog(String message) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);

        builderSingle.setTitle("Info");

        builderSingle.setMessage(message);

        builderSingle.setPositiveButton("Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builderSingle.create().show();
    }

    /**
     * Button text and message take the config values "updatePositiveBtn" and "msgUp" when they are
     * non-empty, and otherwise keep the built-in English text.
     */
    private void showUpdateDialog() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);

        String text = "Update";

        if(getConfigValue("updatePositiveBtn")!= null && !"".equals(getConfigValue("updatePositiveBtn"))){
            text = getConfigValue("updatePositiveBtn");
        }

        builderSingle.setTitle("Info");
        String message = "Update to the last version";
        if(getConfigValue("msgUp") != null && !"".equals(getConfigValue("msgUp"))){
            message = getConfigValue("msgUp");
        }
        builderSingle.setMessage(message);

        builderSingle.setPositiveButton(text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = getConfigValue("upUrl");
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+url));
                        startActivity(i);
                    }
                });
        builderSingle.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builderSingle.create().show();
    }

    /**
     * Shows the policy page in a WebView inside a dialog. Closing it also hides the policy link.
     */
    private void showPrivacyPolicy() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);

        String text = "Privacy Policy";

        builderSingle.setTitle(text);
        
        WebView w = new WebView(MainActivity.this);
        w.loadUrl("http://app.example/policy/PrivacyPlcy.html");
        // Returning true after loading the url keeps followed links inside this WebView instead of
        // passing them to another app.
        w.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        
        builderSingle.setView(w);


        builderSingle.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        policyText.setVisibility(View.INVISIBLE);
                    }
                });

        builderSingle.show();
    }

    /**
     * After a show, a new request is issued at once so the next call has an ad ready. If none is
     * loaded yet, a load is started so a later call may show one.
     */
    private void showInterstitial() {
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }else{
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows a blocking dialog with the given layout for about one second. HOME and SEARCH key
     * events are consumed; other keys keep their normal handling.
     */
    public void showLoadingDialog(Context cxt, int layoutId) {

        try{

            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else {
                        return false;

                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
            loadingDialog = builder.create();
            loadingDialog.setOnKeyListener(keyListener);
            loadingDialog.show();
            // The layout is applied after show(), once the dialog window exists.
            loadingDialog.setContentView(layoutId);

            // The TimerTask runs on the Timer's own thread, dismisses after 1000 ms, and cancels
            // the timer so its thread ends.
            Timer timer = new Timer();
            TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    timer.cancel();

                }
            };
            timer.schedule(timertask, 1000);
        }catch(Exception e) {

        }
    }

    /**
     * Builds a rewarded ad from the "JamDownPremioM1" config id, or the literal id when that is
     * empty, and starts loading it at once. Both load callbacks are empty, so readiness is only
     * seen later through isLoaded().
     */
    public RewardedAd createRewardedAd() {
        String idS = "YOUR_REWARDED_AD_UNIT_ID";

        if(!"".equals(getConfigValue("JamDownPremioM1"))){
            idS = getConfigValue("JamDownPremioM1");
        }
        RewardedAd result = new RewardedAd(this,idS);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
            }
        };

        result.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        return result;
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: normal back handling, which closes this screen.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this,"Please click BACK again to exit",Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so a press after that counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The counters start at 1, so a factor of 1 gates every click, and a factor N first
        // triggers on the Nth matching click.
        rewardCounter = 1;
        interstitialCounter = 1;
        downloadCount = 1;

        ExpandableListView resultList = findViewById(R.id.expandableListViewNews);
        final SearchView simpleSearchView = findViewById(R.id.searchView); // inititate a search view

        try {
            // Each permission is requested separately, all with request code 1; no result callback
            // is handled in this class.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.INTERNET}, 1);
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 1);
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        try {
            // ProviderInstaller updates the security provider through Play services, then a
            // TLSv1.2 context is created with default key and trust managers. Failures are only
            // printed, and startup continues.
            ProviderInstaller.installIfNeeded(this.getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        //************CONFIG**************
        ConfigLoader cConfig = new ConfigLoader();
        // get() blocks until the loader finishes, so ConfigLoader.configJson is filled before any
        // of the getConfigValue calls below.
        cConfig.execute();

        try {
            cConfig.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        String idAds = getConfigValue("IDJamDown");

        // With an "IDJamDown" app id in config, the overload that takes the id is used; otherwise
        // the listener overload starts the SDK without one.
        if(idAds != null && !idAds.isEmpty())
        {
            try {
                MobileAds.initialize(getApplicationContext(), idAds);
            } catch (Exception e) {
            }
        }else{
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }

        // All ad setup is inside a catch-all, so a failure here still lets the rest of the screen
        // be wired up.
        try{


            // premio
            String idS = "YOUR_REWARDED_AD_UNIT_ID";

            if(!"".equals(getConfigValue("JamDownPremioM1"))){
                idS = getConfigValue("JamDownPremioM1");
            }
            // The first rewarded ad, built the same way as in createRewardedAd; later ones come
            // from that method after each promo closes.
            rewardedAd = new RewardedAd(this,idS);

            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            // premio END

            // INTERSTITIAL
            interstitialAd = new InterstitialAd(this);

            String intS = "YOUR_INTERSTITIAL_AD_UNIT_ID";

            if (!"".equals(getConfigValue("JamDownIntM1"))) {
                intS = getConfigValue("JamDownIntM1");
            }
            // The unit id must be set before loadAd; this first load is what showInterstitial
            // later checks with isLoaded().
            interstitialAd.setAdUnitId(intS);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // END INTERSTITIAL

            // BANNER A
            adContainerA = findViewById(R.id.ad_view_containerA);

                // post defers each banner load until its container has been measured, so getAdSize
                // reads a real width.
                adContainerA.post(new Runnable() {
                    @Override
                    public void run() {
                        String idSA = "YOUR_BANNER_M1_AD_UNIT_ID";

                        if(!"".equals(getConfigValue("JamDownBanM1"))){
                            idSA = getConfigValue("JamDownBanM1");
                        }
                        MainActivity.this.loadBanner(bannerA, adContainerA, idSA);
                    }
                });
            // END BANNER A

            // BANNER B
            adContainerB = findViewById(R.id.ad_view_containerB);

            adContainerB.post(new Runnable() {
                @Override
                public void run() {
                    String idSB = "YOUR_BANNER_M2_AD_UNIT_ID";

                    if(!"".equals(getConfigValue("JamDownBanM2"))){
                        idSB = getConfigValue("JamDownBanM2");
                    }
                    MainActivity.this.loadBanner(bannerB, adContainerB, idSB);
                }
            });
            // END BANNER B
        }catch (Exception e) {
        }

        try {
            policyText = findViewById(R.id.textViewPolicy);
            policyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPrivacyPolicy();
                }
            });

        } catch (Exception e) {

        }

        //**********VERIFICA UPDATE************
        PackageInfo pinfo = null;

        PackageManager manager = getApplicationContext().getPackageManager();

        try {
            pinfo = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        // Stays 0 when "version" is missing or not a number, which keeps the update dialog from
        // showing.
        int versionNumber=0;
        try {
            versionNumber = Integer.parseInt(getConfigValue("version"));
        }catch(Exception e){
        }

        // Compares the config version with the installed versionCode. Example: "12" against
        // versionCode 10 shows the update dialog.
        if(versionNumber > pinfo.versionCode){
            showUpdateDialog();
        }

        // Shown every time onCreate runs while "msgFirst" is non-empty.
        if(!getConfigValue("msgFirst").isEmpty()){
            showInfoDialog(getConfigValue("msgFirst"));
        }

        // The loader is cancelled once a config string is present.
        if(!ConfigLoader.configJson.equalsIgnoreCase("")) {
            cConfig.cancel(true);
        }

            // A tap anywhere on the search view expands it for typing and hides the policy link.
            simpleSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    policyText.setVisibility(View.INVISIBLE);
                    simpleSearchView.setIconified(false);
                }
            });

        Button buttonDownloaded = findViewById(R.id.buttonDownloaded);
        buttonDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), LibraryActivity.class);
                startActivity(intent);
            }
        });

                simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    // A one-element array so each search's callback can replace the adapter from
                    // inside anonymous classes.
                    final ExpandableListAdapter[] adapter = new ExpandableListAdapter[1];

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        policyText.setVisibility(View.INVISIBLE);

                        // SearchTask keeps the query in static fields; clearing pageHtml makes
                        // sure the task does not reuse the previous search's page.
                        SearchTask.buildSearchUrl(query);
                        SearchTask.pendingQuery = query;
                        SearchTask.pageHtml = null;

                        // The loading dialog closes after its fixed one second, whether or not the
                        // search has finished.
                        showLoadingDialog(MainActivity.this, R.layout.loading);

                        // Created per submit; the task's onHtmlLoaded and the click listener below
                        // both read this same builder, so clicks always refer to the latest
                        // search's names and trackUrls.
                        final ResultListBuilder resultBuilder = new ResultListBuilder();

                        SearchTask task = new SearchTask(MainActivity.this) {
                            @Override
                            protected void onHtmlLoaded(String html) {
                                adapter[0] = resultBuilder.buildAdapter(MainActivity.this.getApplicationContext(), resultList);
                                resultList.setAdapter(adapter[0]);
                            }
                        };
                        task.execute();

                        simpleSearchView.clearFocus();

                        //CONTROLLO APERTURA LISTA CHILD
                        resultList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            int previousGroup = -1;

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                if (groupPosition != previousGroup)
                                    resultList.collapseGroup(previousGroup);
                                previousGroup = groupPosition;
                            }
                        });


                        resultList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                        int childPosition, long id) {
                                // Child 0 downloads. Group position indexes resultBuilder.names,
                                // and the name is the key into trackUrls.
                                if (childPosition == 0) {
                                    String headItem = resultBuilder.names.get(groupPosition);
                                    String subItem = resultBuilder.trackUrls.get(headItem);
                                    int fattoreRicompensa = getConfigFactor("fattoreRicompensa");

                                    // The rewarded promo takes the place of the direct download
                                    // when rewardCounter is a multiple of the factor. Example:
                                    // factor 4 with counter 4 shows the promo, and the counter is
                                    // only advanced if the reward is earned.
                                    if (fattoreRicompensa != 0 && rewardCounter % fattoreRicompensa == 0) {

                                        showPromoDialog(subItem, headItem);
                                    } else {

                                        rewardCounter = rewardCounter + 1;
                                        int fattoreInterMain = getConfigFactor("fattoreInterMain");
                                        // Same modulo rule for interstitials: with factor 2 they
                                        // show at interstitialCounter 2, 4, 6, and so on, and the
                                        // download still starts right after.
                                        if(fattoreInterMain != 0 && interstitialCounter % fattoreInterMain == 0) {
                                            showInterstitial();
                                        }
                                        interstitialCounter = interstitialCounter + 1;
                                        // Incremented before it is sent, so the first direct
                                        // download passes countIntShkarko as 2.
                                        downloadCount = downloadCount + 1;

                                        Intent intent = new Intent(getApplicationContext(), Shkarko.class);
                                        if(subItem.contains("tuttoto")) {
                                            intent.putExtra("faqja", subItem);
                                        }else{
                                            intent.putExtra("faqja", getConfigValue("host")+subItem);
                                        }

                                        intent.putExtra("emriKenges", headItem);
                                        intent.putExtra("countIntShkarko",downloadCount);
                                        startActivity(intent);
                                    }

                                } else if (childPosition == 1) {

                                    String headItem = resultBuilder.names.get(groupPosition);
                                    String subItem = resultBuilder.trackUrls.get(headItem);

                                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(subItem));
                                    startActivity(i);
                                    simpleSearchView.clearFocus();
                                }
                                return false;
                            }

                        });

                        // Returning false lets SearchView also run its default submit handling.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                });

    }

}
