/*
 * Drives MainActivity and the screens it opens (SettingActivity, AudioPlayer, VideoPlayer) under
 * Robolectric, checking the tab lists, delete dialogs, create and more menus, rename, share and
 * ringtone actions, and player toggles. Each test that needs media writes real files with Media
 * (encoded by ffmpeg) under the app folder on external storage and inserts matching rows into the
 * content provider registered in setUp. It then starts the activity through start(), so lists,
 * file existence and provider rows can all be checked after one user action. The dialog helpers
 * answer and save act on the most recent dialog, so each must run right after the click that
 * opened it.
 */
package multimedia.videoaudio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import multimedia.videoaudio.cutter.cutterTabLayout.FragementAudio;
import multimedia.videoaudio.cutter.cutterTabLayout.FragmentVideo;
import multimedia.videoaudio.cutter.cutterTabLayout.SlidingTabLayout;
import multimedia.videoaudio.cutter.fab.FabCreateAnimation;
import stub.media.MediaIndexProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Root folder on external storage that holds the "Video Cutter" and "Audio Cutter" subfolders;
     * every expected path in the tests is built from it.
     */
    private File appFolder;

    @Before
    public void setUp() {
        // Registers MediaIndexProvider under the "media" authority, so the MediaStore content URIs
        // used by cut, rows and the activity all resolve to this provider.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        appFolder = new File(Environment.getExternalStorageDirectory(), "Video Audio Cutter");
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs work posted during startup, before any view is inspected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a row view from the adapter instead of reading an on-screen child, so it works even
     * before the ListView has laid out its rows; clicks on it reach whatever listeners getView
     * attached.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The tab fragments are support fragments whose getView() is null until their views exist, so
     * call this only after start().
     */
    private static ListView list(android.support.v4.app.Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.list);
    }

    /**
     * Native graphics mode makes draw() produce real pixels for the screenshot written at the end
     * of this test.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsVideoAndAudioTabsAndMakesTheFolders() throws Exception {
        MainActivity activity = start();
        // Child 0 of the SlidingTabLayout is the strip that holds one TextView per tab, in page
        // order.
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Video", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Audio", ((TextView) strip.getChildAt(1)).getText().toString());
        assertTrue(new File(appFolder, "Video Cutter").isDirectory());
        assertTrue(new File(appFolder, "Audio Cutter").isDirectory());

        // The settings button opens its screen at once: the interstitial stand-in has loaded nothing to show first.
        activity.findViewById(R.id.img_setting).performClick();
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The PNG path is relative to the working directory; if the target folder cannot be
        // opened, the stream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Makes a 2-second clip under appFolder/folder, as video for ".mp4" names and as audio for any
     * other name, and inserts its provider row; the tests give the newer file the larger
     * dateAdded.
     */
    private Uri cut(Uri collection, String folder, String name, long dateAdded) throws Exception {
        File file = new File(new File(appFolder, folder), name);
        if (name.endsWith(".mp4")) {
            Media.video(file, 2);
        } else {
            Media.audio(file, 2);
        }
        return Media.insert(collection, file, dateAdded);
    }

    /**
     * Counts provider rows whose DATA column equals the path exactly; 0 after a delete shows that
     * the row was removed and not only the file.
     */
    private static int rows(Uri collection, String path) {
        try (Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(collection, null, MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Checks that the latest alert is the delete confirmation, clicks the given button, then idles
     * so the work the click posted finishes; NEGATIVE keeps the file, POSITIVE deletes it.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this file ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoTabListsPlaysAndDeletesTheCutVideos() throws Exception {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        cut(videos, "Video Cutter", "old_1.mp4", 1000);
        cut(videos, "Video Cutter", "new_2.mp4", 2000);
        // other.mp4 is the newest (3000) but lies outside the Video Cutter folder, so the count of
        // 2 below shows the list is filtered by folder.
        cut(videos, "Elsewhere", "other.mp4", 3000);
        MainActivity activity = start();
        ListView list = list(activity.getSupportFragmentManager().getFragments().get(0));
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        // new_2 (dateAdded 2000) comes before old_1 (1000), so rows are newest first.
        assertEquals("new_2.mp4", ((TextView) first.findViewById(R.id.tv_videoName)).getText().toString());
        // The size text is digits and dots followed by " kB", e.g. "Size : 12.3 kB".
        assertTrue(((TextView) first.findViewById(R.id.filesize)).getText().toString().matches("Size : [0-9.]+ kB"));
        // The 2-second clip's duration, about 2000 ms measured by ffprobe in insert, is shown as
        // minutes and seconds: 00:02.
        assertEquals("00:02", ((TextView) first.findViewById(R.id.tv_Time)).getText().toString());

        first.performClick();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), played.getComponent().getClassName());
        File newest = new File(appFolder, "Video Cutter/new_2.mp4");
        assertEquals(newest.getPath(), played.getStringExtra("output"));
        // way 0 marks a player opened from a tab; the last test shows that back then only
        // finishes, while way 1 returns to MainActivity.
        assertEquals(0, played.getIntExtra("way", -1));

        // Clicking the row's checkbox opens the delete confirmation that answer checks.
        first.findViewById(R.id.chkbox).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(newest.exists());
        assertEquals(1, rows(videos, newest.getPath()));

        first.findViewById(R.id.chkbox).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(newest.exists());
        assertEquals(0, rows(videos, newest.getPath()));
        // The adapter is read through a static field of FragmentVideo, and its count drops from 2
        // to 1 after the delete.
        assertEquals(1, FragmentVideo.videoListAdapter.getCount());
        // A fresh row 0 now shows the older file.
        assertEquals("old_1.mp4", ((TextView) row(list, 0).findViewById(R.id.tv_videoName)).getText().toString());
    }

    @Test
    public void audioTabListsPlaysAndDeletesTheCutAudio() throws Exception {
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        cut(audio, "Audio Cutter", "old_1.mp3", 1000);
        Uri newestUri = cut(audio, "Audio Cutter", "new_2.mp3", 2000);
        MainActivity activity = start();
        // Fragment index 1 is the Audio tab and index 0 the Video tab, matching the tab order.
        ListView list = list(activity.getSupportFragmentManager().getFragments().get(1));
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("new_2.mp3", ((TextView) first.findViewById(R.id.tv_videoName)).getText().toString());
        assertEquals("Time : 00:02", ((TextView) first.findViewById(R.id.fileduration)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.filesize)).getText().toString().startsWith("Size : "));

        first.performClick();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayer.class.getName(), played.getComponent().getClassName());
        File newest = new File(appFolder, "Audio Cutter/new_2.mp3");
        assertEquals(newest.getPath(), played.getStringExtra("audio_path"));
        // Only the last path segment, the row id, is compared, so the check does not depend on the
        // exact form of the collection URI.
        assertEquals(newestUri.getLastPathSegment(), Uri.parse(played.getStringExtra("audio_url")).getLastPathSegment());
        assertEquals(0, played.getIntExtra("audio_position", -1));
        assertEquals(0, played.getIntExtra("way", -1));

        first.findViewById(R.id.chkbox).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(newest.exists());

        first.findViewById(R.id.chkbox).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(newest.exists());
        // The delete removes the provider row as well as the file.
        assertEquals(0, rows(audio, newest.getPath()));
        // FragementAudio also keeps its adapter in a static field named videoListAdapter.
        assertEquals(1, FragementAudio.videoListAdapter.getCount());
    }

    @Test
    public void createMenuOpensTheCuttersAndClosesOnTheOverlay() {
        MainActivity activity = start();
        // Children of the menu in order: 0 the Audio item, 1 the Video item, 2 the main button.
        FabCreateAnimation fab = (FabCreateAnimation) activity.findViewById(R.id.fabanim);
        View overlay = activity.findViewById(R.id.vfabRevealBackground);
        View audioItem = fab.getChildAt(0);
        View videoItem = fab.getChildAt(1);
        View button = fab.getChildAt(2);
        assertEquals("Audio", ((TextView) audioItem).getText().toString());
        assertEquals("Video", ((TextView) videoItem).getText().toString());

        // Opening shows the overlay and items; choosing an item starts its screen and hides both
        // again.
        button.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, audioItem.getVisibility());
        audioItem.performClick();
        assertEquals(SelectAudio.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, audioItem.getVisibility());

        button.performClick();
        videoItem.performClick();
        assertEquals(GallaryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, overlay.getVisibility());

        button.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A touch down at (10, 10) on the overlay closes the menu without starting a screen; the
        // earlier intents were already consumed, so the null check sees only this touch.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, videoItem.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreMenuSharesAndOpensTheStore() {
        MainActivity activity = start();
        View more = activity.findViewById(R.id.btn_more);

        more.performClick();
        // Each click on more shows a new popup, so the latest one is fetched again after every
        // click.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // In the code, the llSetting entry of this popup starts a share chooser.
        popup.getContentView().findViewById(R.id.llSetting).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the store details link for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=multimedia.videoaudio.cutter"));
        assertFalse(popup.isShowing());

        more.performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llRate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // llRate opens the store details page for the package through a view intent.
        assertEquals("http://play.google.com/store/apps/details?id=multimedia.videoaudio.cutter", rate.getDataString());

        more.performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llMore).performClick();
        // llMore opens a developer page on the store.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void settingsOpensAndCloses() {
        // Built directly, without going through MainActivity.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Types the name into the latest dialog and presses save; it does not idle the looper, so only
     * effects made during the click are seen.
     */
    private static void save(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        dialog.findViewById(R.id.txt_save).performClick();
    }

    @Test
    public void renameShareAndRingtoneActOnTheStoredItem() throws Exception {
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        cut(audio, "Audio Cutter", "song.mp3", 1000);
        File song = new File(appFolder, "Audio Cutter/song.mp3");
        // taken.mp3 exists on disk but has no provider row, so renaming to it must hit the name
        // clash check.
        File taken = new File(appFolder, "Audio Cutter/taken.mp3");
        assertTrue(taken.createNewFile());
        MainActivity activity = start();
        // Opening and cancelling the delete dialog on the row leaves song.mp3 as the item that the
        // calls below act on, as the prefilled name check confirms.
        View first = row(list(activity.getSupportFragmentManager().getFragments().get(1)), 0);
        first.findViewById(R.id.chkbox).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);

        activity.Share();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI, not a file path.
        assertEquals("content", shared.getScheme());

        activity.Rename();
        assertEquals("song.mp3", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).getText().toString());
        // A name of only spaces is rejected as empty.
        save("  ");
        assertEquals("Enter the file name !", ShadowToast.getTextOfLatestToast());
        // A clash leaves the original file in place.
        save("taken.mp3");
        assertEquals("File name already exists .Try again !", ShadowToast.getTextOfLatestToast());
        assertTrue(song.exists());
        // "renamed" has no dot, so Checking returns false and ".mp3" is appended, giving
        // renamed.mp3.
        save("renamed");
        File renamed = new File(appFolder, "Audio Cutter/renamed.mp3");
        assertTrue(renamed.exists());
        assertFalse(song.exists());
        // The new path is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(renamed.getPath()));

        // The default ringtone then points at a row with the file's path and size, the ringtone
        // flag set to 1, and the name without its extension as title.
        activity.Set_Ringtone(renamed.getPath());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringtone);
        try (Cursor cursor = activity.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(renamed.getPath(), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            assertEquals(renamed.length(), cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
            assertEquals("renamed", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)));
        }
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkingTellsNamesWithADot() {
        MainActivity activity = start();
        // Checking is true for any name that contains a dot, even "v1.2", and false for "song".
        assertFalse(activity.Checking("song"));
        assertTrue(activity.Checking("song.wav"));
        assertTrue(activity.Checking("v1.2"));
    }

    @Test
    public void playersToggleAndReturnToTheMainScreenOnlyAfterACut() throws Exception {
        // playable registers the file's ffprobe length with the shadow MediaPlayer, so the player
        // can start on it.
        File song = Media.playable(Media.audio(new File(appFolder, "Audio Cutter/song.mp3"), 2));
        Intent afterCut = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AudioPlayer.class)
                .putExtra("audio_path", song.getPath()).putExtra("way", 1);
        AudioPlayer audioPlayer = Robolectric.buildActivity(AudioPlayer.class, afterCut).setup().get();
        assertEquals("song.mp3", ((TextView) audioPlayer.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(audioPlayer.player.isPlaying());
        // The same button pauses the playback that started on launch.
        audioPlayer.findViewById(R.id.btnPlayVideo).performClick();
        assertFalse(audioPlayer.player.isPlaying());
        audioPlayer.findViewById(R.id.btn_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(audioPlayer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(audioPlayer.isFinishing());

        Intent fromTab = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoPlayer.class)
                .putExtra("output", "/sdcard/clip.mp4").putExtra("way", 0);
        VideoPlayer videoPlayer = Robolectric.buildActivity(VideoPlayer.class, fromTab).setup().get();
        assertTrue(videoPlayer.videoView.isPlaying());
        videoPlayer.findViewById(R.id.btnPlayVideo).performClick();
        assertFalse(videoPlayer.videoView.isPlaying());
        videoPlayer.findViewById(R.id.btn_back).performClick();
        assertNull(shadowOf(videoPlayer).getNextStartedActivity());
        assertTrue(videoPlayer.isFinishing());
    }
}
