package jam.endo.downloader;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void screensStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.searchView));
        ConfigLoader.configJson = "{\"fattoreInterShkarko\":\"2\",\"dFilter\":\".mp3\",\"host\":\"http://music.example\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shkarko.class)
                .putExtra("faqja", "http://music.example/tracks/A.mp3").putExtra("emriKenges", "A").putExtra("countIntShkarko", 1);
        Shkarko shkarko = Robolectric.buildActivity(Shkarko.class, intent).setup().get();
        assertNotNull(shkarko.findViewById(R.id.web));
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertNotNull(library.findViewById(R.id.buttonSearch));
    }
}
