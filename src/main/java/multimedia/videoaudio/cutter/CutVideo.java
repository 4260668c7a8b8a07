/*
 * Lets the user choose a start and end point on a video with a two-thumb slice bar, preview that
 * range, and write it to a new MP4 with an ffmpeg stream-copy command. The source path comes from
 * the intent. Once the player is prepared, the slice bar's listener keeps startVTime and endVTime
 * in milliseconds, and ProcessCut reads them later. The play button pauses, or plays from the left
 * thumb, and StateObserver polls the position to stop at the right thumb. The done button builds
 * the output path and then runs ProcessCut, which on success has the media scanner index the file,
 * opens VideoPlayer and ends the process.
 */
package multimedia.videoaudio.cutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.common.videomakingmultifile.videomakingcallingclass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import multimedia.videoaudio.cutter.model.VideoPlayerState;
import multimedia.videoaudio.cutter.util.VideoUtill;

public class CutVideo extends Activity {

    ImageView btnPlayVideo, btn_back;
    String endTime;
    private VideoView videoView;

    TextView textViewLeft, textViewRight;
    private VideoSliceSeekBar videoSliceSeekBar;

    /**
     * Receives the file name and the start and stop positions in milliseconds. The cut itself
     * reads startVTime and endVTime rather than this object.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();

    String videopath;
    private AnimationDrawable Anim;
    Bundle b;
    ImageView create_done;
    /**
     * True while the pause icon is shown. The play button, the completion listener, the done
     * button and StateObserver each set it together with the icon.
     */
    Boolean plypush = false;
    /**
     * Written by the done button and read by ProcessCut, both for the ffmpeg target and for the
     * scan and player hand-off.
     */
    String Output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_vid_cropper);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);

        videoSliceSeekBar = findViewById(R.id.seekBar1);
        videoView = findViewById(R.id.videoView1);
        btnPlayVideo = findViewById(R.id.btnPlayVideo);

        textViewLeft = findViewById(R.id.left_pointer);
        textViewRight = findViewById(R.id.right_pointer);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        create_done = findViewById(R.id.create_done);


        // Without extras, videopath stays null and the player is given no usable path.
        b = getIntent().getExtras();
        if (b != null) {
            videopath = b.getString("song");
            Log.e("", "=== path "+videopath );
            videoPlayerState.setFilename(videopath);
        }
        // Any exception from the media query is swallowed, so setup still reaches initVideoView.
        try {
            ThumbVideo(getApplicationContext(), videopath);
        } catch (Exception e) {
        }
        initVideoView();

        btnPlayVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon and flag flip here. performVideoViewClick chooses between play and
                // pause from videoView.isPlaying(), not from plypush.
                if (plypush == false) {
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_pause);
                    plypush = true;
                } else {
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
                    plypush = false;
                }
                performVideoViewClick();
            }
        });
        create_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stops the preview before cutting and puts the icon back to play.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
                    plypush = false;

                }

                try {
                    // Example: "/a/clip.mp4" gives "clip" and an output of ".../Video
                    // Cutter/clip_<millis>.mp4". The millis suffix keeps repeated cuts from
                    // reusing one name. A name with no dot is kept whole.
                    String filename = videopath.substring(videopath.lastIndexOf("/") + 1);
                    String basename = filename.replaceFirst("\\.[^.]*$", "");

                    Output = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/Video Cutter/" + basename + "_" + System.currentTimeMillis() + ".mp4";

                } catch (Exception e) {
                }

                new ProcessCut().execute();
                Log.e("", "===Video btn done ===");
            }
        });
    }  // oncreate lifecycle ended

    /**
     * Finds videos whose DATA column contains songPath, newest _ID first. For each match it asks
     * for a MINI_KIND thumbnail and writes the bitmap to the log. Nothing is returned or
     * displayed. With no match it returns at once.
     */
    public void ThumbVideo(Context c, String songPath) {
        Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] proj = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID};

        // The % on both sides makes this a substring match, so "/a/clip.mp4" also matches
        // "/b/a/clip.mp4". managedQuery ties the cursor to the activity lifecycle.
        Cursor cursor = managedQuery(MEDIA_EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + "  like ?",
                new String[]{"%" + songPath + "%"}, MediaStore.Video.Media._ID + " DESC");
        int count = cursor.getCount();

        if (count > 0) {
            cursor.moveToFirst();
        } else {
            return;
        }

        for (int i = 0; i < count; i++) {

            Uri VideoUrii = Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VideoUtill.getLong(cursor));
            int pathcolumnIndex = cursor.getColumnIndex(Media.DATA);
            String filePath = cursor.getString(pathcolumnIndex);

            long videoId = cursor.getLong(cursor
                    .getColumnIndexOrThrow(Media._ID));
            Bitmap b = Thumbnails.getThumbnail(getContentResolver(),
                    videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
            Log.e("", "Bitmap" + b);

            cursor.moveToNext();

        }
    }

    /**
     * Formats milliseconds as MM:SS, with minutes not wrapped at 60. For 125000 ms that is 2
     * minutes and 125-120=5 seconds, "02:05". For 3725000 ms it is "62:05". The body never raises
     * the declared ParseException, but callers must still catch it.
     */
    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {
        String hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return hms;
    }


    /**
     * Loads the source and seeks to 200 ms so a frame shows before playback. It then installs the
     * error, completion and prepared listeners.
     */
    private void initVideoView() {
        Log.e("", "== video path " + videopath);
        videoView.setVideoPath(videopath);
        try {
            videoView.seekTo(200);
        } catch (Exception e) {
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();

                return true;
            }
        });

        // At the end of the file it rewinds to the same 200 ms frame used at load and resets the
        // play icon.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                videoView.pause();
                videoView.seekTo(200);
                btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
                plypush = false;
            }
        });
        // The slice bar is set up only here, because the duration is known only once the player is
        // prepared. The bar spans 0 to the duration, starts fully open and allows a zero-length
        // selection.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb) {

                        Log.e("", "Left " + leftThumb);
                        Log.e("", "Right " + rightThumb);
                        // Only when thumb 1 is the selected one does the preview jump, to the left
                        // position. Other values leave playback where it is.
                        int selectedThumb = videoSliceSeekBar.getSelectedThumb();

                        if (selectedThumb == 1) {
                            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                        }

                        try {
                            textViewLeft.setText(formatTimeUnit(leftThumb));
                            textViewRight.setText(formatTimeUnit(rightThumb));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // startTime and endTime hold H:MM:SS text, while the cut uses the raw
                        // millisecond values stored just below.
                        startTime = getTimeForTrackFormat(leftThumb, true);
                        videoPlayerState.setStart(leftThumb);

                        endTime = getTimeForTrackFormat(rightThumb, true);
                        videoPlayerState.setStop(rightThumb);

                        startVTime = leftThumb;
                        endVTime = rightThumb;
                    }
                });


                endTime = getTimeForTrackFormat(mp.getDuration(), true);
                videoSliceSeekBar.setMaxValue(mp.getDuration());
                videoSliceSeekBar.setLeftProgress(0);
                videoSliceSeekBar.setRightProgress(mp.getDuration());
                videoSliceSeekBar.setProgressMinDiff(0);// min trim time is 0
            }
        });
        // endTime is recomputed in onPrepared once the real duration is available.
        endTime = getTimeForTrackFormat(videoView.getDuration(), true);
    }


    /**
     * Builds H:MM:SS from milliseconds. Hours and the minutes within the hour are padded to two
     * digits when the flag is set, and seconds are always padded. For 3725000 ms: hours = 1,
     * minutes = 62 so 62%60 = 2, and seconds = (3725000-3720000)/1000 = 5, giving "01:02:05", or
     * "1:2:05" without the flag.
     */
    public static String getTimeForTrackFormat(final int timeInMills, final boolean display2DigitsInMinsSection) {
        String time = "";
        final int hours = timeInMills / (1000 * 60 * 60);
        final int minutes = timeInMills / (1000 * 60);
        final int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

        time = (display2DigitsInMinsSection && hours < 10 ? "0" : "") + hours + ":";
        time += (display2DigitsInMinsSection && (minutes % 60) < 10 ? "0" : "") + (minutes % 60) + ":";

        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += seconds;
        }

        return time;
    }

    /**
     * Pausing unblocks the slice and drops the progress thumb. Playing always restarts from the
     * left thumb, not from where it paused, and it starts the 50 ms observer loop.
     */
    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        } else {
            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            videoStateObserver.startVideoProgressObserving();
        }
    }

    /**
     * Created during construction on the main thread, so its messages and posted runnables run
     * there and may touch views.
     */
    private StateObserver videoStateObserver = new StateObserver();
    /**
     * startVTime and endVTime are in milliseconds. The slice listener writes them and ProcessCut
     * reads them.
     */
    String startTime = "00";
    int startVTime = 0;
    int endVTime = 0;

    ProgressDialog pd = null;

    /**
     * Shows a dialog the user cannot dismiss, runs ffmpeg in the background, then handles success
     * or failure on the main thread.
     */
    class ProcessCut extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CutVideo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {


            // Each value is truncated to whole seconds on its own. Start 2500 and end 9800 give
            // "-ss 2" and "-t 7" (9-2), so the cut can be off by under a second at each end.
            String startime = startVTime / 1000 + "";
            String duration = (endVTime / 1000) - (startVTime / 1000) + "";

            // -y overwrites an existing output. The copy codecs avoid re-encoding. Because -ss and
            // -t follow -i, ffmpeg applies them to the output.
            String[] command = {"ffmpeg", "-y", "-i", videopath, "-vcodec", "copy", "-acodec", "copy", "-ss", startime, "-t", duration, Output};
            // The cut counts as done only when videomakingfunc returns 0.
            return videomakingcallingclass.videomakingfunc(command) == 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before branching, so it closes on both outcomes.
            pd.dismiss();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Could not cut this file !", Toast.LENGTH_LONG).show();
                return;
            }
            Intent mediaScanIntent2 = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); //Broadcast the Media Scanner Intent to trigger it
            Uri contentUri2 = Uri.fromFile(new File(Output));
            mediaScanIntent2.setData(contentUri2);
            sendBroadcast(mediaScanIntent2);

            // From KitKat on, the same scan broadcast is sent a second time. Below KitKat, a
            // MEDIA_MOUNTED broadcast for the file's URI is sent instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); //Broadcast the Media Scanner Intent to trigger it
                Uri contentUri = Uri.fromFile(new File(Output));
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(new File(Output))));
            }
            // Also scans through MediaScannerConnection and logs the path and content URI once
            // indexing ends.
            MediaScannerConnection.scanFile(CutVideo.this, new String[] { Output }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            // VideoPlayer receives the new file path under "output" and the value 1 under "way".
            Intent convert = new Intent(CutVideo.this, VideoPlayer.class);
            Bundle b = new Bundle();
            b.putString("output", Output);
            b.putInt("way", 1);

            convert.putExtras(b);
            startActivity(convert);

            // Ends the whole process right after the player activity is requested.
            System.exit(0);
        }
    }



    /**
     * Drives the playback-progress loop. The alreadyStarted flag keeps a second call from queueing
     * a parallel message chain while one is pending. Each message clears the flag and moves the
     * bar's status thumb to the current position. While playing and short of the right thumb, it
     * reposts observerWork after 50 ms, which calls startVideoProgressObserving again. Otherwise
     * it pauses if still playing, resets the icon and unblocks the slice. With the right thumb at
     * 8000 ms, the first poll at or past 8000 ms stops playback.
     */
    private class StateObserver extends Handler {
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };


        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            if (videoView.isPlaying() &&
                    videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    plypush = false;
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
                }
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }
}
