/*
 * Exercises the download screen directly, with the extras MainActivity passes and a config loaded
 * straight into ConfigLoader. Robolectric's DownloadManager shadow records the requests. The
 * screen must load the given address in its WebView while a dialog is showing. Each new download
 * that the page starts must become one DownloadManager request, saved under
 * Download/downloaded_msk with a cleaned track name. Licensing track pages must be rewritten into
 * a host followed by a track id.
 */
package jam.endo.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShkarkoTest {
    private static final String TRACK = "http://music.example/tracks/Blue_Harbor_-_Night_Drive.mp3";

    /** Opens the download screen as MainActivity does, with the stand-in site's config loaded. */
    private static Shkarko start(String faqja, String emriKenges, String... config) throws Exception {
        ConfigLoader.configJson = SiteServer.config(config).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shkarko.class)
                .putExtra("faqja", faqja).putExtra("emriKenges", emriKenges).putExtra("countIntShkarko", 2);
        return Robolectric.buildActivity(Shkarko.class, intent).setup().get();
    }

    private static ShadowWebView web(Shkarko activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web));
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void pageDownloadIsSavedUnderTheTrackName() throws Exception {
        // The name holds a slash and a backslash. Both must become spaces in the saved file name.
        Shkarko activity = start(TRACK, "AC/DC Back\\Black");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TRACK, web(activity).getLastLoadedUrl());

        // Calls the download listener as the WebView would when the page starts a download.
        web(activity).getDownloadListener().onDownloadStart(TRACK, "agent", "", "audio/mpeg", 100);
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(TRACK, shadowOf(request).getUri().toString());
        // The file lands in the public Download/downloaded_msk folder, named after the track with
        // .mp3 appended.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/downloaded_msk/AC DC Back Black.mp3"));

        activity.findViewById(R.id.buttonHome).performClick();
        // The home button must finish the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyNewAddressesHoldingDFilterDownload() throws Exception {
        Shkarko activity = start(TRACK, "Night Drive");
        WebView view = activity.findViewById(R.id.web);
        web(activity).getDownloadListener().onDownloadStart(TRACK, "agent", "", "audio/mpeg", 100);
        web(activity).getDownloadListener().onDownloadStart(TRACK, "agent", "", "audio/mpeg", 100);
        // The same address reported twice must give only one request.
        assertEquals(1, downloads().getRequestCount());

        String other = "http://music.example/tracks/Copper_Lane_-_Summer_Rain.mp3";
        // A new track address reached through a page link must be downloaded and also loaded in
        // the WebView.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, other);
        assertEquals(2, downloads().getRequestCount());
        assertEquals(other, web(activity).getLastLoadedUrl());

        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "http://music.example/about");
        // The about page is not a track address, so it must add no request.
        assertEquals(2, downloads().getRequestCount());
    }

    @Test
    public void failedDownloadSaysWhyAndClosesTheDialog() throws Exception {
        Shkarko activity = start(TRACK, "Night Drive", "fattoreInterShkarko", "");
        // DownloadManager.Request accepts only http and https addresses, so this ftp address
        // cannot be queued. The screen must still close its dialog and show the address in a
        // toast.
        web(activity).getDownloadListener().onDownloadStart("ftp://music.example/Night_Drive.mp3", "agent", "", "audio/mpeg", 100);
        assertEquals(0, downloads().getRequestCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ftp://music.example/Night_Drive.mp3"));
    }

    @Test
    public void licensingTrackPageBecomesHostAndTrackId() throws Exception {
        Shkarko activity = start("https://licensing.jamendo.com/en/track/1234567/morning-tide", "Morning Tide");
        // The track id taken from the licensing address must be joined to the configured host with
        // nothing between them.
        assertEquals("http://music.example1234567", web(activity).getLastLoadedUrl());
    }
}
