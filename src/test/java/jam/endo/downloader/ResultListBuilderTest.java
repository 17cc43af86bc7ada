/*
 * Tests ResultListBuilder without any network. Each test puts a page straight into
 * SearchTask.pageHtml and a config, built from freed.json with some keys changed, into
 * ConfigLoader.configJson. build also checks that the adapter has one group for each collected
 * name. Two page kinds are covered. On a link page only links that contain baseT are kept and
 * given generated names. On a video page, titles and ids are read from the JSON inside the
 * initial-data comment.
 */
package jam.endo.downloader;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultListBuilderTest {

    private static ResultListBuilder build(String page, String... config) throws Exception {
        ConfigLoader.configJson = SiteServer.config(config).toString();
        SearchTask.pageHtml = page;
        ResultListBuilder builder = new ResultListBuilder();
        ExpandableListAdapter adapter = builder.buildAdapter(RuntimeEnvironment.getApplication(), null);
        // names, trackUrls and childItems are read straight from the builder after buildAdapter
        // has filled them.
        assertEquals(builder.names.size(), adapter.getGroupCount());
        return builder;
    }

    @Test
    public void linkPagesListTheLinksHoldingBaseT() throws Exception {
        ResultListBuilder builder = build("<a href='http://files.gle.it.example/x/Blue_Song.mp3'>a</a>"
                        + "<a href='http://elsewhere.example/Other.mp3'>b</a>",
                "queryDigitPre", "http://gle.it.example/?q=", "baseT", "gle.it", "dataChild", "dm3");
        String name = "Track 1 Blue_Song [Royalty-free]";
        // Only the first link contains gle.it. Its file name, without .mp3, goes into the
        // generated name.
        assertEquals(Arrays.asList(name), builder.names);
        assertEquals("http://files.gle.it.example/x/Blue_Song.mp3", builder.trackUrls.get(name));
        // With these settings each result gets only the Download child.
        assertEquals(Arrays.asList("    Download  "), builder.childItems.get(name));
    }

    @Test
    public void videoPagesListTheirJsonAndEachNameLeadsToItsAddress() throws Exception {
        // Only the second entry of the outer contents holds an itemSectionRenderer. Among its
        // items only the compactVideoRenderer must be listed.
        String json = "{\"contents\":{\"sectionListRenderer\":{\"contents\":[{},{\"itemSectionRenderer\":{\"contents\":["
                + "{\"compactVideoRenderer\":{\"videoId\":\"v1\",\"title\":{\"runs\":[{\"text\":\"AC/DC - Back in Black.mp3\"}]}}},"
                + "{\"otherRenderer\":{}}]}}]}}}";
        ResultListBuilder builder = build("<html><body><div id=\"initial-data\"><!-- " + json + " --></div></body></html>",
                "queryDigitPre", "http://cube.club.example/results?q=", "baseT", "http://watch.example/?v=");
        // The slash in the title becomes a space and the .mp3 ending is dropped.
        String name = "AC DC - Back in Black";
        assertEquals(Arrays.asList(name), builder.names);
        // The address is baseT with the videoId appended.
        assertEquals("http://watch.example/?v=v1", builder.trackUrls.get(name));
        // Video results keep both children.
        assertEquals(2, builder.childItems.get(name).size());
    }
}
