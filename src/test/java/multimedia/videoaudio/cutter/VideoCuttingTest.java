/*
 * Robolectric tests that drive the app's video flow from the folder list through the folder grid
 * to the cutter, plus two pure helpers that turn media cursors into lists and format track times.
 * Each test registers a fresh in-memory media index, creates clips under external storage and
 * indexes them. It then builds the activities, feeding each one the intent the previous one
 * started, and checks their views and the intents they send. Some assertions read static state
 * that the activities fill: Utils.addViewPosition for the ad row positions and
 * FileUtils.cursorData for the opened folder's videos.
 */
package multimedia.videoaudio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import multimedia.videoaudio.cutter.model.MediaObject;
import multimedia.videoaudio.cutter.model.MediaType;
import multimedia.videoaudio.cutter.model.Utils;
import multimedia.videoaudio.cutter.util.FileUtils;
import stub.media.MediaIndexProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoCuttingTest {
    private final Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private File storage;

    @Before
    public void setUp() {
        // The provider is registered before each test, so each test starts with an empty index,
        // and the "media" authority routes the app's MediaStore queries to it.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // The clips are created under this root, and the cutter's output folder is later looked up
        // relative to it.
        storage = Environment.getExternalStorageDirectory();
    }

    /**
     * A larger dateAdded marks a newer video; the ordering asserts below depend on 2000 being
     * newer than 1000.
     */
    private File video(String path, int seconds, long dateAdded) throws Exception {
        File file = Media.video(new File(storage, path), seconds);
        Media.insert(videos, file, dateAdded);
        return file;
    }

    /**
     * setup() runs the activity through resume, but the folder scan runs as an AsyncTask, so the
     * helper waits until the adapter is set before returning the list.
     */
    private ListView folders() throws Exception {
        GallaryListActivity gallery = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
        ListView list = (ListView) gallery.findViewById(R.id.listView);
        Media.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * The id must name a TextView in the given row, or the cast throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void folderListCountsVideosSkipsNamelessFoldersAndOpensOne() throws Exception {
        video("Movies/Trips/a.mp4", 1, 1000);
        File newestTrip = video("Movies/Trips/b.mp4", 1, 2000);
        video("DCIM/Camera/c.mp4", 1, 3000);
        // The provider fills bucket_display_name only when the key is absent, so putting "" keeps
        // this row nameless; it has the largest time, so it would be listed first if it were not
        // skipped.
        ContentValues nameless = new ContentValues();
        nameless.put(MediaStore.MediaColumns.DATA, new File(storage, "d.mp4").getPath());
        nameless.put("bucket_display_name", "");
        nameless.put("datetaken", 4000000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(videos, nameless);

        ListView list = folders();
        // Newest folder first, an ad row after folder 0; positions are filled one step past the 3 groups.
        assertEquals(Arrays.asList(0, 10), Utils.addViewPosition);
        // Two named folders plus one ad row give 3; the nameless row adds nothing.
        assertEquals(3, list.getAdapter().getCount());
        // Camera comes first because its only video, added at 3000, is newer than both Trips
        // videos.
        View camera = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", text(camera, R.id.textViewList));
        assertEquals("1", text(camera, R.id.textViewTotal));
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.ll_add).getVisibility());
        View trips = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, trips.findViewById(R.id.ll_add).getVisibility());
        assertEquals("Trips", text(trips, R.id.textViewList));
        assertEquals("2", text(trips, R.id.textViewTotal));

        // The position and id are both 2, which is the Trips row after the ad row.
        list.performItemClick(trips, 2, 2);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GallaryPhotosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Trips", opened.getStringExtra("AlubumName"));
        // The opened folder's videos are listed newest first, so b.mp4, added at 2000, comes
        // before a.mp4, added at 1000.
        assertEquals(2, FileUtils.cursorData.size());
        assertEquals(newestTrip.getPath(), FileUtils.cursorData.get(0).getPath());
    }

    @Test
    public void reopeningTheFolderListWhileItLoadsListsEachFolderOnce() throws Exception {
        video("Movies/Trips/a.mp4", 1, 1000);
        List<Runnable> loads = new ArrayList<>();
        // Queuing the AsyncTask bodies instead of running them keeps the first activity's load
        // pending while the second activity starts.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(GallaryListActivity.class).setup();
        GallaryListActivity reopened = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
        // Both loads run only after both activities exist, so their results overlap in the shared
        // static lists.
        loads.forEach(Runnable::run);
        ListView list = (ListView) reopened.findViewById(R.id.listView);
        Media.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount()); // the folder and its ad row
    }

    @Test
    public void noVideosShowsAnEmptyList() throws Exception {
        // With nothing indexed, the adapter is still set but has no rows, not even an ad row.
        assertEquals(0, folders().getAdapter().getCount());
    }

    @Test
    public void folderGridShowsItsVideosAndOpensTheCutter() throws Exception {
        video("Movies/Trips/a.mp4", 1, 1000);
        File newest = video("Movies/Trips/b.mp4", 1, 2000);
        ListView list = folders();
        // Position 0 is Trips, the only folder; its ad row follows at position 1.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // The activity is built from the started intent so that it receives the "AlubumName"
        // extra.
        GallaryPhotosActivity photos = Robolectric.buildActivity(GallaryPhotosActivity.class, opened).setup().get();
        assertEquals("Trips", ((TextView) photos.findViewById(R.id.textViewTitle)).getText().toString());
        GridView grid = (GridView) photos.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid position 0 holds the newest video, b.mp4.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent cut = shadowOf(photos).getNextStartedActivity();
        assertEquals(CutVideo.class.getName(), cut.getComponent().getClassName());
        // The cutter receives the chosen video's path in the "song" extra.
        assertEquals(newest.getPath(), cut.getStringExtra("song"));
    }

    @Test
    public void cutVideoBarSpansTheVideoAndPlaysTheSlice() throws Exception {
        File clip = video("Movies/clip.mp4", 10, 1000);
        CutVideo cutter = Media.preparedCutter(CutVideo.class, clip);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) cutter.findViewById(R.id.seekBar1);
        VideoView video = (VideoView) cutter.findViewById(R.id.videoView1);
        TextView left = (TextView) cutter.findViewById(R.id.left_pointer);
        TextView right = (TextView) cutter.findViewById(R.id.right_pointer);
        // The right thumb starts at the clip's full length in milliseconds, shown as "00:10" for a
        // 10 s clip.
        assertEquals(Media.millis(clip), bar.getRightProgress());
        assertEquals("00:10", right.getText().toString());

        // The thumbs are set in milliseconds, and the labels follow them: 3000 ms shows "00:03"
        // and 6000 ms shows "00:06".
        bar.setLeftProgress(3000);
        bar.setRightProgress(6000);
        assertEquals("00:03", left.getText().toString());
        assertEquals("00:06", right.getText().toString());

        cutter.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(video.isPlaying());
        // Playback starts at the left thumb, 3000 ms, not at 0.
        assertEquals(3000, video.getCurrentPosition());
        video.seekTo(6000);
        // Advancing the main looper by 200 ms runs what the cutter has posted, which stops
        // playback once the position reaches the right thumb at 6000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(video.isPlaying());
    }

    @Test
    public void doneCopiesTheSliceAndPlaysIt() throws Exception {
        File clip = video("Movies/clip.mp4", 10, 1000);
        Robolectric.buildActivity(MainActivity.class).setup(); // makes the app's folders
        CutVideo cutter = Media.preparedCutter(CutVideo.class, clip);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) cutter.findViewById(R.id.seekBar1);
        bar.setLeftProgress(2000);
        bar.setRightProgress(5000);

        // Pressing Done starts the cut on the slice between the thumbs.
        cutter.findViewById(R.id.create_done).performClick();
        assertTrue(Media.runsUntilExit());

        File[] cuts = new File(storage, "Video Audio Cutter/Video Cutter").listFiles();
        assertEquals(1, cuts.length);
        // The output is named from the source's base name, an underscore, digits and .mp4.
        assertTrue(cuts[0].getName().matches("clip_\\d+\\.mp4"));
        // The slice runs from 2000 to 5000 ms, so it lasts 3000 ms; the check allows 300 ms either
        // way.
        assertEquals(3000, Media.millis(cuts[0]), 300);
        Intent played = shadowOf(cutter).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), played.getComponent().getClassName());
        assertEquals(cuts[0].getPath(), played.getStringExtra("output"));
        // The player receives the output path and a "way" extra of 1.
        assertEquals(1, played.getIntExtra("way", -1));
    }

    @Test
    public void doneCutsAVideoWhoseNameHasNoExtension() throws Exception {
        File clip = video("Movies/clip.mp4", 10, 1000);
        // The renamed source has no extension left to strip.
        File plain = new File(clip.getParentFile(), "clip");
        assertTrue(clip.renameTo(plain));
        Robolectric.buildActivity(MainActivity.class).setup();
        CutVideo cutter = Media.preparedCutter(CutVideo.class, plain);
        cutter.findViewById(R.id.create_done).performClick();
        assertTrue(Media.runsUntilExit());
        File[] cuts = new File(storage, "Video Audio Cutter/Video Cutter").listFiles();
        // The name still gets the clip_ prefix and the .mp4 suffix.
        assertTrue(cuts[0].getName().matches("clip_\\d+\\.mp4"));
        // The thumbs were not moved, so the whole 10000 ms clip is cut.
        assertEquals(10000, Media.millis(cuts[0]), 300);
    }

    @Test
    public void aFailedCutIsReportedAndNotPlayed() throws Exception {
        File clip = video("Movies/clip.mp4", 10, 1000);
        CutVideo cutter = Media.preparedCutter(CutVideo.class, clip); // the app's folders are not made
        Media.pressDoneAndExpectTheCutToFail(cutter);
    }

    @Test
    public void mediaListAndTrackTimeRules() {
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data", "title" });
        cursor.addRow(new Object[] { 5, "/v/a.mp4", "a" });
        cursor.addRow(new Object[] { 7, "/v/b.mp4", "b" });
        List<MediaObject> list = Utils.extractMediaList(cursor, MediaType.VIDEO);
        assertEquals(2, list.size());
        assertEquals("/v/b.mp4", list.get(1).getPath());
        // The video URI is built by appending the row's _id, 5, to the external video content URI.
        assertEquals("content://media/external/video/media/5", list.get(0).getvideouri());

        // 125000 ms is 2 min 5 s, which shows as "00:02:05".
        assertEquals("00:02:05", CutVideo.getTimeForTrackFormat(125000, true));
        assertEquals("01:02:05", CutVideo.getTimeForTrackFormat(3725000, true));
        // 3725000 ms is 1 h 2 min 5 s; with false, hours and minutes are not zero-padded, but
        // seconds still are.
        assertEquals("1:2:05", CutVideo.getTimeForTrackFormat(3725000, false));
    }
}
