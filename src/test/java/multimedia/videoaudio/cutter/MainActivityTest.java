package multimedia.videoaudio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import multimedia.videoaudio.cutter.cutterTabLayout.SlidingTabLayout;
import stub.media.MediaIndexProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File appFolder;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        appFolder = new File(Environment.getExternalStorageDirectory(), "Video Audio Cutter");
    }

    @Test
    public void startShowsVideoAndAudioTabsAndMakesTheFolders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Video", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Audio", ((TextView) strip.getChildAt(1)).getText().toString());
        assertTrue(new File(appFolder, "Video Cutter").isDirectory());
        assertTrue(new File(appFolder, "Audio Cutter").isDirectory());
    }
}
