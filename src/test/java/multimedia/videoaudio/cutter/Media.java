package multimedia.videoaudio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** Test helper: media made by ffmpeg, rows in the media stand-in, looper and exit handling. */
final class Media {
    private Media() {
    }

    /** Runs a command line and returns what it printed. */
    static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + out);
        }
        return out;
    }

    /** A sine tone of the given seconds as mp3. */
    static File audio(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    /** A small test picture video of the given seconds as mp4. */
    static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-pix_fmt", "yuv420p", "-g", "10", "-bf", "0", file.getPath());
        return file;
    }

    /** The media's length in milliseconds, by ffprobe. */
    static int millis(File file) throws Exception {
        String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath());
        return (int) Math.round(Double.parseDouble(out.trim()) * 1000);
    }

    /** Registers the file in the media stand-in, as the device's media scanner would. */
    static Uri insert(Uri collection, File file, long dateAdded) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put("datetaken", dateAdded * 1000);
        values.put("duration", millis(file));
        return RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
    }

    /** Lets Robolectric's MediaPlayer play the file, with its length from ffprobe. */
    static File playable(File file) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis(file), 0));
        return file;
    }

    /** A cutter screen (CutAudio or CutVideo) on the file, with its player prepared. */
    static <T extends Activity> T preparedCutter(Class<T> cutter, File file) throws Exception {
        playable(file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cutter).putExtra("song", file.getPath());
        T activity = Robolectric.buildActivity(cutter, intent).setup().get();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getPath());
        player.prepare();
        shadowOf((VideoView) activity.findViewById(R.id.videoView1)).getOnPreparedListener().onPrepared(player);
        return activity;
    }

    /** Presses done on a cutter whose ffmpeg run fails: it says so, starts no player and does not exit. */
    static void pressDoneAndExpectTheCutToFail(Activity cutter) throws Exception {
        cutter.findViewById(R.id.create_done).performClick();
        assertFalse(exits(() -> {
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            return null;
        }));
        assertEquals("Could not cut this file !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cutter).getNextStartedActivity());
    }

    /** Idles the main looper until the condition holds, for AsyncTasks that run on real threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final class ExitCalled extends SecurityException {
        ExitCalled() {
            super("System.exit");
        }
    }

    /** Idles the main looper, for at most 30 s, until the app calls System.exit; true if it did. */
    static boolean runsUntilExit() throws Exception {
        return exits(() -> {
            idleUntil(() -> false);
            return null;
        });
    }

    /** Runs the action with System.exit turned into ExitCalled; true if exit was called. */
    @SuppressWarnings("removal")
    static boolean exits(Callable<?> action) throws Exception {
        SecurityManager previous = System.getSecurityManager();
        final List<Integer> codes = new ArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                codes.add(status);
                throw new ExitCalled();
            }
        });
        try {
            action.call();
        } catch (ExitCalled expected) {
            // the app ended its process here
        } finally {
            System.setSecurityManager(previous);
        }
        return !codes.isEmpty();
    }
}
