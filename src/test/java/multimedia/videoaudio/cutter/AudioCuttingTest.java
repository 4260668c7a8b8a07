/*
 * Robolectric tests for the audio path: SelectAudio's list with its ad rows, CutAudio's slice bar
 * and slice playback, the cut written when Done is pressed, and the time, size and file-name
 * helpers. A MediaIndexProvider is registered for the "media" authority, so rows inserted here are
 * the rows the screens query. Media.audio writes a file of the given length in seconds, and
 * Media.insert adds its row with the given DATE_ADDED.
 */
package multimedia.videoaudio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import multimedia.videoaudio.cutter.util.FileUtils;
import stub.media.MediaIndexProvider;

@RunWith(RobolectricTestRunner.class)
public class AudioCuttingTest {
    private final Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private File music;

    @Before
    public void setUp() {
        // This runs before each test, so every test starts with an empty media index.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        music = new File(Environment.getExternalStorageDirectory(), "Music");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView selectAudioList() throws Exception {
        SelectAudio select = Robolectric.buildActivity(SelectAudio.class).setup().get();
        ListView list = (ListView) select.findViewById(R.id.listview);
        // The select screen sets its adapter later, so the test idles until one is present.
        Media.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void selectAudioListsTheDevicesAudioWithAdRowsAndOpensTheCutter() throws Exception {
        // Ten rows share one path, with DATE_ADDED from 100 to 109. All are older than tone
        // (5000), so they are listed after it.
        File old = Media.audio(new File(music, "old.mp3"), 2);
        for (int i = 0; i < 10; i++) {
            Media.insert(audio, old, 100 + i);
        }
        Media.insert(audio, Media.audio(new File(music, "tone.mp3"), 3), 5000);
        // A file in the app's own Audio Cutter output folder, newer than tone. It is left out of
        // the list.
        Media.insert(audio, Media.audio(new File(Environment.getExternalStorageDirectory(), "Video Audio Cutter/Audio Cutter/cut.mp3"), 1), 6000);
        // A zero-size row for a file that does not exist, with the newest date. It is also left
        // out.
        ContentValues empty = new ContentValues();
        empty.put(MediaStore.MediaColumns.DATA, new File(music, "empty.mp3").getPath());
        empty.put(MediaStore.MediaColumns.SIZE, 0);
        empty.put(MediaStore.MediaColumns.DATE_ADDED, 7000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(audio, empty);

        // Only tone and the ten old rows are kept. The output-folder row and the zero-size row are
        // dropped.
        ListView list = selectAudioList();
        // 11 kept rows, newest first, with an ad row after kept rows 0 and 10.
        assertEquals(13, list.getAdapter().getCount());
        // Tone comes first, because the two newer rows are dropped. Its 3-second file shows as
        // "00:03".
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("tone.mp3", text(first, R.id.tv_videoName));
        assertEquals("Time : 00:03", text(first, R.id.fileduration));
        assertTrue(text(first, R.id.filesize).matches("Size : [0-9.]+ kB"));
        for (int position = 0; position < 13; position++) {
            View row = list.getAdapter().getView(position, null, list);
            // Kept row 0 is at position 0 and its ad is at position 1. Kept rows 1 to 10 then
            // occupy positions 2 to 11, and the ad after kept row 10 lands at position 12.
            boolean ad = position == 1 || position == 12;
            assertEquals(ad ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_add).getVisibility());
            assertEquals(ad ? View.GONE : View.VISIBLE, row.findViewById(R.id.ll_content).getVisibility());
        }

        // Position 2 is kept row 1, the newest of the old rows. All of them carry old's path.
        list.getAdapter().getView(2, null, list).performClick();
        Intent cut = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CutAudio.class.getName(), cut.getComponent().getClassName());
        assertEquals(old.getPath(), cut.getStringExtra("song"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list is rebuilt without ad rows, which leaves the 11 kept
        // rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(11, selectAudioList().getAdapter().getCount());
    }

    /**
     * Down picks the thumb nearer the touch if it is within two radii. Move sets that thumb from
     * x, and up releases it.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void cutAudioBarSpansTheFileAndPlaysTheSlice() throws Exception {
        File tone = Media.audio(new File(music, "tone.mp3"), 10);
        Media.insert(audio, tone, 1000);
        CutAudio cutter = Media.preparedCutter(CutAudio.class, tone);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) cutter.findViewById(R.id.seekBar1);
        VideoView video = (VideoView) cutter.findViewById(R.id.videoView1);
        assertEquals(0, bar.getLeftProgress());
        assertEquals(Media.millis(tone), bar.getRightProgress());
        assertEquals("00:10", text(cutter.getWindow().getDecorView(), R.id.right_pointer));

        // These mirror the bar's geometry: progress p sits at x = radius + track * p / max.
        float radius = 12 * cutter.getResources().getDisplayMetrics().density;
        float track = bar.getWidth() - 2 * radius;
        // Dragging the left thumb to a quarter of the track gives about 2500 of the 10000 ms. The
        // pointer shows whole seconds, "00:02". The 100 ms tolerance absorbs pixel rounding.
        drag(bar, radius, radius + track * 0.25f);
        assertEquals(Media.millis(tone) / 4, bar.getLeftProgress(), 100);
        assertEquals("00:02", text(cutter.getWindow().getDecorView(), R.id.left_pointer));
        // Moving the left thumb also seeks the video to the new start.
        assertEquals(bar.getLeftProgress(), video.getCurrentPosition());
        // Starting the drag on the right end picks the right thumb, and half the track gives about
        // 5000 ms, shown as "00:05".
        drag(bar, radius + track, radius + track * 0.5f);
        assertEquals(Media.millis(tone) / 2, bar.getRightProgress(), 100);
        assertEquals("00:05", text(cutter.getWindow().getDecorView(), R.id.right_pointer));

        // Position 9000 lies outside the 2500 to 5000 slice. Pressing play must still start from
        // the left thumb.
        video.seekTo(9000);
        cutter.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(video.isPlaying());
        assertEquals(bar.getLeftProgress(), video.getCurrentPosition());
        // 200 ms later playback is still within the slice, so it keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(video.isPlaying());
        // Reaching the right thumb has to stop playback within 200 ms.
        video.seekTo(bar.getRightProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(video.isPlaying());
    }

    @Test
    public void doneCutsTheSliceRegistersItAndPlaysIt() throws Exception {
        File tone = Media.audio(new File(music, "tone.mp3"), 10);
        Media.insert(audio, tone, 1000);
        // Starting MainActivity creates the output folders. Without them the cut fails, as the
        // failure test shows.
        Robolectric.buildActivity(MainActivity.class).setup(); // makes the app's folders
        CutAudio cutter = Media.preparedCutter(CutAudio.class, tone);
        VideoSliceSeekBar bar = (VideoSliceSeekBar) cutter.findViewById(R.id.seekBar1);
        // A 2000 to 5000 slice should produce a cut of about 3000 ms, give or take 300.
        bar.setLeftProgress(2000);
        bar.setRightProgress(5000);

        cutter.findViewById(R.id.create_done).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Audio Cutter/Audio Cutter");
        // Waits for the cut to run to its end and expects success.
        assertTrue(Media.runsUntilExit());

        File[] cuts = folder.listFiles();
        assertEquals(1, cuts.length);
        // Exactly one output, named after the source's base name, an underscore, digits and
        // ".mp3".
        assertTrue(cuts[0].getName().matches("tone_\\d+\\.mp3"));
        assertEquals(3000, Media.millis(cuts[0]), 300);
        try (Cursor row = cutter.getContentResolver().query(audio, null, MediaStore.MediaColumns.DATA + "=?", new String[] { cuts[0].getPath() }, null)) {
            assertTrue(row.moveToFirst());
            // The new row records the file's real length and is flagged as a ringtone.
            assertEquals(cuts[0].length(), row.getLong(row.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        }
        // The cut then opens AudioPlayer on the new file with way 1, so its back button goes to
        // MainActivity.
        Intent played = shadowOf(cutter).getNextStartedActivity();
        assertEquals(AudioPlayer.class.getName(), played.getComponent().getClassName());
        assertEquals(cuts[0].getPath(), played.getStringExtra("audio_path"));
        assertEquals(1, played.getIntExtra("way", -1));
    }

    @Test
    public void doneCutsOtherFormatsAndNamesWithoutExtensionToMp3() throws Exception {
        File m4a = Media.audio(new File(music, "song.m4a"), 10);
        // A source with no extension, made by renaming a real mp3.
        File plain = new File(music, "tone");
        assertTrue(Media.audio(new File(music, "tone.mp3"), 10).renameTo(plain));
        Robolectric.buildActivity(MainActivity.class).setup();
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Audio Cutter/Audio Cutter");
        for (File source : new File[] { m4a, plain }) {
            CutAudio cutter = Media.preparedCutter(CutAudio.class, source);
            ((VideoSliceSeekBar) cutter.findViewById(R.id.seekBar1)).setLeftProgress(2000);
            cutter.findViewById(R.id.create_done).performClick();
            assertTrue(Media.runsUntilExit());
            // Everything from the first dot is removed: "song.m4a" gives "song" and "tone" stays
            // "tone". Both outputs must still end in ".mp3".
            String name = source.getName().replaceFirst("\\..*", "");
            File[] cuts = folder.listFiles((dir, file) -> file.matches(name + "_\\d+\\.mp3"));
            assertEquals(1, cuts.length);
            assertEquals(8000, Media.millis(cuts[0]), 300);
        }
    }

    @Test
    public void aFailedCutIsReportedNotRegisteredAndNotPlayed() throws Exception {
        File tone = Media.audio(new File(music, "tone.mp3"), 10);
        // The source is never inserted, so any row found afterwards would have to be the cut's.
        CutAudio cutter = Media.preparedCutter(CutAudio.class, tone); // the app's folders are not made
        Media.pressDoneAndExpectTheCutToFail(cutter);
        // An empty index shows that the failed cut registered nothing.
        try (Cursor rows = cutter.getContentResolver().query(audio, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void thumbsStayWithinTheBarAndApart() {
        VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
        int[] reported = new int[2];
        bar.setSeekBarChangeListener((left, right) -> {
            reported[0] = left;
            reported[1] = right;
        });
        bar.setMaxValue(10000);
        bar.setProgressMinDiff(1000);
        // 20000 is clamped to the 10000 maximum.
        bar.setRightProgress(20000);
        assertEquals(10000, bar.getRightProgress());
        // The left thumb stops at 10000 - 1000 = 9000, because of the minimum gap.
        bar.setLeftProgress(9500);
        assertEquals(9000, bar.getLeftProgress());
        // max(3000, 9000 + 1000) = 10000, capped at 10000, so the right thumb does not move.
        bar.setRightProgress(3000);
        assertEquals(10000, bar.getRightProgress());
        // A negative value is raised to 0.
        bar.setLeftProgress(-5);
        assertEquals(0, bar.getLeftProgress());
        // The listener receives both values after each setter, so it holds those from the last
        // call.
        assertEquals(0, reported[0]);
        assertEquals(10000, reported[1]);
        // Setters never select a thumb. Only a press on the bar does.
        assertEquals(0, bar.getSelectedThumb());
    }

    @Test
    public void timeAndSizeTexts() throws Exception {
        // 125000 ms is 2 min 5 s. 3700000 ms is 61 min 40 s, because minutes do not wrap into
        // hours.
        assertEquals("02:05", CutAudio.formatTimeUnit(125000));
        assertEquals("61:40", CutAudio.formatTimeUnit(3700000));
        // With hours, 3725000 ms is 1 h 2 min 5 s, and every field is padded to two digits.
        assertEquals("00:02:05", CutAudio.getTimeForTrackFormat(125000, true));
        assertEquals("01:02:05", CutAudio.getTimeForTrackFormat(3725000, true));
        // Values under 1000 stay in bytes. SI divides by 1000, so 1500 gives 1.5 kB. Binary
        // divides by 1024, so 2048 gives 2.0 KiB.
        assertEquals("999 B", SelectAudio.humanReadableByteCount(999, true));
        assertEquals("1.5 kB", SelectAudio.humanReadableByteCount(1500, true));
        assertEquals("2.0 KiB", SelectAudio.humanReadableByteCount(2048, false));
        // Minutes are unpadded once they are nonzero, but 5 s gives "00:05". 3690000 ms gives
        // unpadded hours and minutes, "1:1:30".
        assertEquals("1:30", FileUtils.convertDuration(90000));
        assertEquals("00:05", FileUtils.convertDuration(5000));
        assertEquals("1:1:30", FileUtils.convertDuration(3690000));
    }

    @Test
    public void targetFileNameTakesTheFirstFreeCounter() throws Exception {
        // Names are "mp3-", a three-digit counter, "-", then the source name with its extension.
        // The counter counts as taken when an ".mp3" file with that counter exists.
        File music = new File(Environment.getExternalStorageDirectory(), "Video to MP3/music");
        assertEquals(new File(music, "mp3-000-clip.mp4").getPath(), FileUtils.getTargetFileName("/videos/clip.mp4"));
        music.mkdirs();
        assertTrue(new File(music, "mp3-000-clip.mp3").createNewFile());
        // Counter 000 is taken by mp3-000-clip.mp3, so the next free one, 001, is used.
        assertEquals(new File(music, "mp3-001-clip.mp4").getPath(), FileUtils.getTargetFileName("/videos/clip.mp4"));
    }
}
