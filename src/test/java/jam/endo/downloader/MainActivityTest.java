package jam.endo.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The full address the download screen must receive for the night drive result. The open child
     * gets only its path, as secondChildOpensTheTrackAddress shows.
     */
    private static final String TRACK = "http://music.example/tracks/Blue_Harbor_-_Night_Drive.mp3";

    /** Starts the launcher screen and forgets its permission requests. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Submits a query in the search box; fails, instead of spinning, when its results never come. */
    private static ExpandableListView search(MainActivity activity, String query) throws InterruptedException {
        ExpandableListView list = activity.findViewById(R.id.expandableListViewNews);
        // Results count as arrived only when the list holds a different adapter object, so every
        // search must install a fresh adapter, even when it finds nothing.
        ExpandableListAdapter before = list.getExpandableListAdapter();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
        // 200 tries of 50 ms give a search about ten seconds. Each pass idles the main looper so
        // that posted results can reach the list.
        for (int tries = 0; list.getExpandableListAdapter() == before; tries++) {
            assertTrue("the results never came", tries < 200);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** Taps a result's child, its group opened first. */
    static void tap(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        // performItemClick takes a flat position, which counts visible children. The child's
        // packed position is therefore converted, and the group was expanded first so the child
        // has a row.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // Idles first, so a dialog the activity has posted is shown before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsTheConfigFromTheSite() throws Exception {
        String served = SiteServer.serve();
        MainActivity activity = start();
        // serve returns the exact JSON it wrote, so this equality shows the app fetched the config
        // over HTTP during start.
        assertEquals(served, ConfigLoader.configJson);
        assertNotNull(activity.findViewById(R.id.searchView));
        assertNotNull(activity.findViewById(R.id.buttonDownloaded));
        assertNotNull(activity.findViewById(R.id.textViewPolicy));
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.ad_view_containerA)).getChildCount());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.ad_view_containerB)).getChildCount());
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void firstRunMessageShowsInAnInfoDialog() throws Exception {
        SiteServer.serve("msgFirst", "Welcome to the app");
        start();
        AlertDialog dialog = latestDialog();
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        assertEquals("Welcome to the app", shadowOf(dialog).getMessage().toString());

        // The second run serves a new message from a separate server that answers any path after
        // 1.5 s. The app reaches this server through the proxy port switched below, so its dialog
        // must come from a config that arrives late.
        byte[] slowConfig = SiteServer.serve("msgFirst", "Sent slowly").getBytes(UTF_8);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // An interrupt only cuts the wait short; the response is still sent.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(200, slowConfig.length);
            exchange.getResponseBody().write(slowConfig);
            exchange.close();
        });
        slow.start();
        String port = System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
        try {
            start();
        } finally {
            System.setProperty("http.proxyPort", port);
            slow.stop(0);
        }
        assertEquals("Sent slowly", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void newerVersionOffersTheUpdatePage() throws Exception {
        SiteServer.serve("version", "2", "upUrl", "music.example/app");
        MainActivity activity = start();
        AlertDialog dialog = latestDialog();
        assertEquals("Update to the last version", shadowOf(dialog).getMessage().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://music.example/app", opened.getDataString());
    }

    @Test
    public void searchListsTheMatchingTracks() throws Exception {
        SiteServer.serve();
        MainActivity activity = start();
        ExpandableListView list = search(activity, "morning");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Both catalogue names contain "morning". Their order is not asserted, so they are
        // compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Blue Harbor - Morning Tide", "Silent Fields - Morning Light")),
                new HashSet<>(Arrays.asList(adapter.getGroup(0), adapter.getGroup(1))));
        assertEquals(2, adapter.getChildrenCount(0));
        // The child labels are matched exactly, padding spaces included.
        assertEquals("    Download  ", adapter.getChild(0, 0));
        assertEquals("    Open  ", adapter.getChild(0, 1));
        list.expandGroup(0);
        list.expandGroup(1);
        // Expanding group 1 must collapse group 0, so only one result is open at a time.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        assertEquals(0, search(activity, "nothing like this").getExpandableListAdapter().getGroupCount());
        ConfigLoader.configJson = SiteServer.config("queryDigitPre", "http://music.example/missing?q=").toString();
        assertEquals(0, search(activity, "morning").getExpandableListAdapter().getGroupCount());
    }

    /** The download screen the activity started last, for the "night drive" result. */
    private static Intent startedDownload(MainActivity activity) {
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Shkarko.class.getName(), download.getComponent().getClassName());
        // faqja carries the track address and emriKenges the result's title.
        assertEquals(TRACK, download.getStringExtra("faqja"));
        assertEquals("Blue Harbor - Night Drive", download.getStringExtra("emriKenges"));
        return download;
    }

    @Test
    public void downloadTapStartsTheDownloadScreen() throws Exception {
        SiteServer.serve();
        MainActivity activity = start();
        ExpandableListView list = search(activity, "night drive");
        tap(list, 0, 0);
        // On the first tap the counter extra is 2 and no interstitial is shown yet.
        assertEquals(2, startedDownload(activity).getIntExtra("countIntShkarko", 0));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        tap(list, 0, 0);
        startedDownload(activity);
        // The second tap shows the interstitial. The ads stub only logs each show, and those log
        // lines are what is counted.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Empties fattoreRicompensa and zeroes fattoreInterMain in the loaded config. A third tap
        // with these values must still open the download screen.
        ConfigLoader.configJson = SiteServer.config("fattoreRicompensa", "", "fattoreInterMain", "0").toString();
        tap(list, 0, 0);
        startedDownload(activity);
    }

    @Test
    public void everyThirdDownloadTapOffersThePromo() throws Exception {
        SiteServer.serve();
        MainActivity activity = start();
        ExpandableListView list = search(activity, "night drive");
        tap(list, 0, 0);
        tap(list, 0, 0);
        // The first two taps each started a download. They are cleared so that the check after the
        // promo sees only what the promo caused.
        shadowOf(activity).clearNextStartedActivities();

        tap(list, 0, 0);
        AlertDialog promo = latestDialog();
        assertEquals("Promo", shadowOf(promo).getTitle().toString());
        press(promo, DialogInterface.BUTTON_NEGATIVE);
        // Declining the promo must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(list, 0, 0);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        startedDownload(activity);
    }

    @Test
    public void secondChildOpensTheTrackAddress() throws Exception {
        SiteServer.serve();
        MainActivity activity = start();
        tap(search(activity, "night drive"), 0, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The open child gives the path exactly as the search page wrote it, not the full address
        // that the download receives.
        assertEquals("/tracks/Blue_Harbor_-_Night_Drive.mp3", opened.getDataString());
    }

    @Test
    public void tuttotoAddressIsUsedAsItIs() throws Exception {
        SiteServer.serve();
        MainActivity activity = start();
        tap(search(activity, "tuttoto"), 0, 0);
        // For a tuttoto result, the download screen must receive the page's relative path
        // unchanged.
        assertEquals("/tracks/Orchestra_tuttoto_-_Sera.mp3", shadowOf(activity).getNextStartedActivity().getStringExtra("faqja"));
    }

    @Test
    public void policyTextOpensThePolicyAndCloseHidesIt() throws Exception {
        SiteServer.serve();
        MainActivity activity = start();
        TextView policy = activity.findViewById(R.id.textViewPolicy);
        policy.performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Privacy Policy", shadowOf(dialog).getTitle().toString());
        // The dialog's own view is the WebView, and its last loaded address is the policy page.
        assertEquals("http://app.example/policy/PrivacyPlcy.html", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Closing the dialog must also hide the policy text on the launcher.
        assertEquals(View.INVISIBLE, policy.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        SiteServer.serve();
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes one second after the first, inside the two-second window, so it
        // must finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
