/*
 * Runs the downloaded-tracks screen end to end under Robolectric. It creates three files in the
 * public Downloads/downloaded_msk folder and opens the screen from the launcher's button. It then
 * expects only the two .mp3 names to appear, in either case of the extension. Tapping a track's
 * first child must start an audio viewer for that file, and its second child must delete the file
 * and drop it from the list. The search button must close the screen.
 */
package jam.endo.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    /**
     * The group names go into a set because the order in which folder files are listed is not
     * fixed, so only the names are compared.
     */
    private static HashSet<Object> groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        HashSet<Object> names = new HashSet<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(adapter.getGroup(i));
        }
        return names;
    }

    @Test
    public void libraryPlaysAndDeletesTheDownloadedTracks() throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/downloaded_msk");
        folder.mkdirs();
        for (String name : new String[] {"Night Drive.mp3", "Summer Rain.MP3", "notes.txt"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        SiteServer.serve();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonDownloaded).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), intent.getComponent().getClassName());

        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        ExpandableListView list = library.findViewById(R.id.expandableListViewNews);
        assertEquals(new HashSet<>(Arrays.asList("Night Drive.mp3", "Summer Rain.MP3")), groups(list));
        // The set check says nothing about order, so this works out which group holds the night
        // track.
        int night = list.getExpandableListAdapter().getGroup(0).equals("Night Drive.mp3") ? 0 : 1;

        // Clears whatever started during setup, so the next started activity is the one the tap
        // causes.
        shadowOf(library).clearNextStartedActivities();
        MainActivityTest.tap(list, night, 0);
        Intent play = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(folder, "Night Drive.mp3")), play.getData());
        assertEquals("audio/*", play.getType());

        // Child 1 of the same group. After the deletion the list must show only the remaining
        // track.
        MainActivityTest.tap(list, night, 1);
        assertFalse(new File(folder, "Night Drive.mp3").exists());
        assertEquals(new HashSet<>(Arrays.asList("Summer Rain.MP3")), groups(list));

        library.findViewById(R.id.buttonSearch).performClick();
        assertTrue(library.isFinishing());
    }
}
