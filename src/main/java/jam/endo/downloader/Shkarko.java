package jam.endo.downloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Shkarko extends AppCompatActivity {


    private Dialog dialog;
    private AdView bannerAdView;
    private int adCounter;
    private FrameLayout bannerFrame;
    private AdView adaptiveAdView;
    private InterstitialAd interstitial;
    private String lastPath = "";
    private boolean interstitialShown;




    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shkarko);



        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        String JamDownIntS1=getConfig("JamDownIntS1");
        interstitial = new InterstitialAd(this);
        if  ("".equals(JamDownIntS1))
        {
            JamDownIntS1 = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        }
        interstitial.setAdUnitId(JamDownIntS1);
        bannerAdView = findViewById(R.id.mAdViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        final int countInt = getConfigFactor("fattoreInterShkarko");
        bannerFrame = findViewById(R.id.ad_view_containerSA);

        bannerFrame.post(
                new Runnable() {
                    @Override
                    public void run() {
                        String JamDownBanS1=getConfig("JamDownBanS1");
                        if ("".equals(JamDownBanS1))
                        {
                            JamDownBanS1 = "YOUR_BANNER_AD_UNIT_ID";
                        }
                        loadBanner(adaptiveAdView, bannerFrame, JamDownBanS1);
                    }
                });
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!interstitialShown && countInt != 0 && adCounter%countInt==0) {
                    interstitialShown = true;
                    showInterstitial();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        showDownloadingDialog(this, R.layout.downloading);
        lastPath="";
        
        //Carico i path della pagina
        Bundle extras = getIntent().getExtras();
        String emriKenges = "";
        String faqja="";
        if (extras != null) {
            emriKenges = extras.getString("emriKenges");
            faqja = extras.getString("faqja");
            adCounter = extras.getInt("countIntShkarko");
            interstitial.loadAd(new AdRequest.Builder().build());
            if (faqja.contains("https://licensing.jamendo.com/"))
            {
                try {
                    String search = "/track/";
                    int index = TextUtils.indexOf(faqja, search);
                    String track = "";
                    if (index != -1) {
                        track = faqja.substring(index + search.length());
                    }
                    index = index != -1 ? TextUtils.indexOf(track, search) : index;

                    if (index != -1) {
                        track = track.substring(index + search.length());
                    }
                    String trackId = track.substring(0, TextUtils.indexOf(track, "/"));
                    faqja = getConfig("host")+trackId;
                }
                catch (Exception ex)
                {

                }

            }
        }
        //Inizializzo la webview
        WebView web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setAllowContentAccess(true);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setAppCacheEnabled(true);

        final String finalEmriKenges = emriKenges;

        web. setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startDownload(url, finalEmriKenges);
            }
        });
        //pulsante di back
        Button btn = findViewById(R.id.buttonHome);
        btn.setOnClickListener(new View.OnClickListener()
                                   {
                                       public void onClick(View v)
                                       {
                                          onBackPressed();
                                       }
                                   }
        );
        //Costruisco la pagina
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startDownload(url, finalEmriKenges);
                web.loadUrl(url);
                return true;
            }
        });
        web.loadUrl(faqja);
    }

    private void loadBanner(AdView bannerAdView, FrameLayout bannerFrame, String bannerId) {
        final AdView adView = new AdView(this);
        adView.setAdUnitId(bannerId);

// Get ad size depending on device display
        AdSize adSize = getAdSize(bannerFrame);

        bannerFrame.removeAllViews();

// Attach view to your layout
        bannerFrame.addView(adView);

// Set ad size on AdView object
        adView.setAdSize(adSize);

// Create ad request and load the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize(FrameLayout bannerFrame) {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = bannerFrame.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

// Get adaptive banner for the calculated ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private String getConfig(String what)
    {
        String toReturn="";
        try{

            JSONObject jObject = new JSONObject(ConfigLoader.configJson);
            toReturn=jObject.getString(what);
        }
        catch(JSONException e){
            Log.e("JSONException", "Error: " + e.toString());
        }
        return toReturn;
    }
    private int getConfigFactor(String what)
    {
        int factor = 0;
        try{
            factor = Integer.parseInt(getConfig(what));
        }
        catch(NumberFormatException e){
        }
        return factor;
    }
    private void showInterstitial() {
        // Show the ad if it's ready, then request the next one.
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.loadAd(new AdRequest.Builder().build());

        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            interstitial.loadAd(new AdRequest.Builder().build());


        }
    }

    public void showDownloadingDialog(Context context, int layout) {

        AlertDialog.OnKeyListener keyListener = new AlertDialog.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if( keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    return true; // blocks the Home and Search keys
                }
                return false;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();

        dialog.setOnKeyListener(keyListener);
        dialog.show();
        dialog.setContentView(layout);

    }

    public void startDownload(String path, String dir) {


        if (path.contains(getConfig("dFilter")) && !path.equalsIgnoreCase(lastPath)) {
            try {
                DownloadManager dm = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(path);

                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setDescription(path);
                request.setMimeType("audio/mpeg");
                String fileName = String.valueOf(dir).replace("/", " ").replace("\\", " ");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "downloaded_msk/" + fileName + ".mp3");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                File storageDirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/downloaded_msk");
                storageDirs.mkdirs();
                dm.enqueue(request);
                lastPath = path;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        timer.cancel();
                    }
                },5000);
            } catch (Exception e) {
                dialog.dismiss();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
