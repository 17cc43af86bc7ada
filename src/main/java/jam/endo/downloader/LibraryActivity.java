/*
 * Lists the MP3 files in a "downloaded_msk" folder under the public Downloads directory as an
 * expandable list, and shows two adaptive banner ads whose unit ids come from the shared config
 * JSON. Each file is a group with two child actions, Play and Delete. onCreate asks for read
 * permission, starts the ad SDK and defers the banner loads until their containers are laid out.
 * It then scans the folder into three structures that share the file name as key, and attaches
 * listeners that read and rebuild those same structures. At most one group is expanded at a time.
 */
package jam.endo.downloader;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryActivity extends AppCompatActivity {

    private AdView bannerA;
    /**
     * Assigned in onCreate before the posted runnable that reads it runs.
     */
    private FrameLayout adContainerA;
    private AdView bannerB;
    private FrameLayout adContainerB;

    /**
     * Converts the container's pixel width to dp by dividing by display density, then asks the SDK
     * for an anchored adaptive banner of that width in the current orientation. Example: a 1080 px
     * container at density 2.75 gives 392.7, truncated to 392 dp.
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

        // The int cast truncates rather than rounds, so the requested width never exceeds the
        // available space.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Parses the whole ConfigLoader.configJson string on every call and returns the named entry. A
     * missing key or unparsable JSON is logged and yields "", which callers test for to keep their
     * built-in id.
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
     * Builds a fresh AdView, makes it the container's only child, then sizes it from the container
     * before loadAd, because unit id and size must be set before a load is requested.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        // Requests read access with request code 1. The folder scan below does not wait for the
        // answer; if the folder cannot be read, listFiles returns null and no list is shown.
        ActivityCompat.requestPermissions(LibraryActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        // The view with id buttonSearch acts as a back button here, finishing this screen through
        // onBackPressed.
        Button buttonBack = findViewById(R.id.buttonSearch);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Ad setup sits inside a catch-all so that an ad failure still lets the file list below be
        // built.
        try{
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // B1LINE
            adContainerA = findViewById(R.id.ad_view_containerLA);

            // post defers the load until the container has been attached and measured, so
            // getAdSize sees a real width instead of falling back to the screen width.
            adContainerA.post(new Runnable() {
                @Override
                public void run() {
                    String idS = "YOUR_BANNER_L1_AD_UNIT_ID";

                    // The config entry replaces the literal id only when it is non-empty.
                    if(!"".equals(getConfigValue("JamDownBanL1"))){
                        idS = getConfigValue("JamDownBanL1");
                    }

                    LibraryActivity.this.loadBanner(bannerA, adContainerA, idS);
                }
            });
            // END B1LINE

            // B2LINE
            adContainerB = findViewById(R.id.ad_view_containerLB);

            adContainerB.post(new Runnable() {
                @Override
                public void run() {
                    String idS = "YOUR_BANNER_L2_AD_UNIT_ID";

                    if(!"".equals(getConfigValue("JamDownBanL2"))){
                        idS = getConfigValue("JamDownBanL2");
                    }

                    LibraryActivity.this.loadBanner(bannerB, adContainerB, idS);
                }
            });
            // END B2LINE
        }catch (Exception e) {
        }

        ExpandableListView fileList = findViewById(R.id.expandableListViewNews);
        final Handler handler = new Handler();
        // A one-element array so the anonymous click listener can swap the adapter while the local
        // stays effectively final.
        final ExpandableListAdapter[] adapter = new ExpandableListAdapter[1];
        // Group order: group position N in the list is index N here, which the click listener
        // relies on.
        final List<String> fileNames = new ArrayList<>();
        // Maps each file name to its two action labels; child position 0 is Play, 1 is Delete.
        HashMap<String, List<String>> childList = new HashMap<String, List<String>>();
        // Maps each file name to its full path; names are unique within one folder, so keys never
        // collide.
        HashMap<String, String> filePaths = new HashMap<String, String>();
        // The subfolder is appended to DIRECTORY_DOWNLOADS, giving Downloads/downloaded_msk on
        // shared storage.
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS + "/downloaded_msk").toString();
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                // Only these three spellings of the extension match, so a name such as "a.mP3" is
                // left out.
                if (fileName.endsWith(".mp3") || fileName.endsWith(".MP3") || fileName.endsWith(".Mp3")) {
                    fileNames.add(fileName);
                    filePaths.put(fileName, file.getPath());
                    ArrayList<String> actions = new ArrayList<String>(Arrays.asList("    Play  ", "    Delete  "));
                    childList.put(fileName, actions);
                }
            }

            fileList.setAdapter(adapter[0]);
            // The adapter is given the same collections the listener later clears and refills, so
            // groups and stored paths stay in step.
            adapter[0] = new CustomExpandableListAdapter(this.getApplicationContext(), fileNames, childList);
            fileList.setAdapter(adapter[0]);

            // Scrolls to the last group; with no matching files this passes -1.
            fileList.setSelection(childList.size() - 1);

        }

        fileList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Child 0 is Play: the file is handed to whatever app handles audio.
                if (childPosition == 0){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        try{
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    String headItem = fileNames.get(groupPosition);
                    String filePath = filePaths.get(headItem);
                    Intent intent1 = new Intent();
                    intent1.setAction(android.content.Intent.ACTION_VIEW);
                    File file1 = new File(filePath);
                    intent1.setDataAndType(Uri.fromFile(file1), "audio/*");
                    startActivity(intent1);
                }else{
                    // Child 1 is Delete: the file is removed, and the list is rebuilt from a fresh
                    // scan rather than by removing one entry. The result of delete() is not
                    // checked.
                    if (childPosition == 1){
                        String headItem = fileNames.get(groupPosition);
                        String filePath = filePaths.get(headItem);
                        File file1 = new File(filePath);
                        file1.delete();

                        // Cleared in place rather than replaced, because this listener captured
                        // these exact objects.
                        fileNames.clear();
                        childList.clear();
                        filePaths.clear();

                        // An empty adapter is shown first so no stale group remains visible while
                        // the folder is scanned again.
                        fileList.setAdapter(new CustomExpandableListAdapter(LibraryActivity.this.getApplicationContext(), new ArrayList<String>(), new HashMap<String, List<String>>()));

                        String path = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS + "/downloaded_msk").toString();

                        File directory = new File(path);
                        File[] files = directory.listFiles();

                        // If the folder cannot be read, the empty adapter set above stays in
                        // place.
                        if (files != null) {

                            for (File file : files) {

                                String fileName = file.getName();
                                if (fileName.endsWith(".mp3") || fileName.endsWith(".MP3") || fileName.endsWith(".Mp3")) {
                                    fileNames.add(fileName);
                                    filePaths.put(fileName, file.getPath());
                                    ArrayList<String> actions = new ArrayList<String>(Arrays.asList("    Play  ", "    Delete  "));
                                    childList.put(fileName, actions);
                                }
                            }
                            fileList.setAdapter(adapter[0]);
                            adapter[0] = new CustomExpandableListAdapter(LibraryActivity.this.getApplicationContext(), fileNames, childList);
                            fileList.setAdapter(adapter[0]); // set the adapter to the ListView
                        }

                    }

                }
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });

        //CONTROLLO APERTURA LISTA CHILD
        fileList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Holds the last expanded group, -1 before any. Expanding a different group collapses
            // that one, so only one group is ever open.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    fileList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

    }


}
