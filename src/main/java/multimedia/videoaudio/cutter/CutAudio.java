/*
 * Lets the user pick a time range inside an audio file whose path comes in the "song" extra,
 * preview that range, and cut it to a new mp3. Playback runs through a VideoView, and a slice seek
 * bar sets the range: its listener, installed once the player is prepared, keeps startVTime and
 * endVTime in milliseconds. The done button builds the Output path and then starts ProcessCut.
 * ProcessCut reads those three fields, runs an ffmpeg command off the UI thread, registers the
 * result with the media store and opens AudioPlayer on it. StateObserver polls playback so the
 * preview stops at the right thumb.
 */
package multimedia.videoaudio.cutter;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.ParseException;

import multimedia.videoaudio.cutter.VideoSliceSeekBar.SeekBarChangeListener;
import multimedia.videoaudio.cutter.model.VideoPlayerState;
import multimedia.videoaudio.cutter.util.AudioUtill;
import multimedia.videoaudio.cutter.util.FileUtils;

public class CutAudio extends Activity {
	/**
	 * Receives the file name in onCreate and the start and stop milliseconds from the seek bar
	 * listener.
	 */
	private VideoPlayerState videoPlayerState = new VideoPlayerState();
	ImageView ivScreen;
	VideoSliceSeekBar videoSliceSeekBar;
	VideoView videoView;
	Typeface typefaceTitle;
	TextView textViewLeft,textViewRight,toolbar_title;
	ImageLoader imageLoader;
	Bundle b;
	String videopath,Output;
	ImageView btnPlayVideo,btn_back;
	/**
	 * Tracks only which icon the play button shows; the click handler, the completion listener,
	 * the done button and StateObserver each set it together with the icon.
	 */
	Boolean plypush = false;
	String startTime="00", endTime;
	/**
	 * Both stay 0 until the seek bar listener first fires, so a cut made before any thumb moves
	 * gets start 0 and duration 0.
	 */
	int startVTime = 0, endVTime = 0;
	ImageView create_done;
	ProgressDialog pd = null;
	private StateObserver videoStateObserver = new StateObserver();
	private AnimationDrawable Anim;
	private InterstitialAd iad;

	/**
	 * Closes this screen and shows the interstitial ad only if it has already finished loading.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		if(iad.isLoaded())
		{	iad.show();	}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_audiocutter);
		// ************ Ads Implementation***************
		iad = new InterstitialAd(this);
		// The interstitial is loaded here so it can be ready by the time a cut finishes or the
		// user leaves.
		iad.setAdUnitId(getString(R.string.multimediainterestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);
		// ******************* Custom Font *********************//
		typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), FileUtils.appFontTitle);
		initImageLoader();

		ivScreen = findViewById(R.id.ivScreen);
		videoSliceSeekBar = findViewById(R.id.seekBar1);
		videoView = findViewById(R.id.videoView1);
		ivScreen = findViewById(R.id.ivScreen);
		btnPlayVideo = findViewById(R.id.btnPlayVideo);
		textViewLeft=findViewById(R.id.left_pointer);
		textViewRight=findViewById(R.id.right_pointer);
		toolbar_title=findViewById(R.id.toolbar_title);
		toolbar_title.setTypeface(typefaceTitle);
		btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		
		create_done = findViewById(R.id.create_done);
		// With no extras, videopath stays null; later calls that need it then fail.
		b = getIntent().getExtras();
		if (b != null) {
			videopath = b.getString("song");
			Log.e("", "=== path " + videopath);
			videoPlayerState.setFilename(videopath);
		}

		// Any failure while looking up album art is ignored, so ivScreen keeps its layout image.
		try {
			ThumbVideo(getApplicationContext(), videopath);
		} catch (Exception ex) {
		}

		initVideoView();
		// The icon is flipped before the playback toggle runs, so icon and player are kept in step
		// only by this handler and the listeners that reset plypush.
		btnPlayVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!plypush) {
					btnPlayVideo.setBackgroundResource(R.drawable.ic_pause);
					plypush = true;
				} else {
					btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
					plypush = false;
				}
				performVideoViewClick();
			}
		});

		// Pausing first stops StateObserver's next poll from treating the cut as the end of a
		// preview, and the icon is reset to match.
		create_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if (videoView.isPlaying()) {
					videoView.pause();
					btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
					plypush = false;
				}
				try {
					// Example: "/sdcard/Music/song.wav" gives filename "song.wav".
					String filename = videopath.substring(videopath.lastIndexOf("/") + 1);
					// The last extension, if any, is dropped: "song" stays "song".
					String basename = filename.replaceFirst("\\.[^.]*$", "");
					// Continuing the example, Output becomes ".../Audio Cutter/song_<millis>.mp3",
					// so repeated cuts of one file get distinct names. If this throws, Output
					// keeps its old value.
					Output = Environment.getExternalStorageDirectory() + "/"+ getResources().getString(R.string.folder_name)+"/Audio Cutter/" + basename + "_" + System.currentTimeMillis() + ".mp3";
				} catch (Exception ex) {
				}
				
			
					// ProcessCut reads Output, startVTime and endVTime, so it must start after
					// Output is set above.
					new ProcessCut().execute();
				
				Log.e("", "===Video btn done ===");
						
			}
		});

	}

	/**
	 * Looks up the file in the external audio store and, on a match, shows its album art in
	 * ivScreen.
	 */
	public void ThumbVideo(Context c, String songPath) {
		Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] proj = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };
		// The LIKE pattern wraps the path in "%", so any stored path containing it matches;
		// sorting by _ID DESC makes the newest entry come first.
		Cursor cursor = managedQuery(MEDIA_EXTERNAL_CONTENT_URI, proj, MediaStore.Audio.Media.DATA + "  like ?", new String[] { "%" + songPath + "%" }, MediaStore.Audio.Media._ID + " DESC");
		int count = cursor.getCount();
		Log.e("", "count" + count);
		// Only the first row is used; with no match, nothing changes.
		if (cursor.moveToFirst()) {
			Uri uri1 = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioUtill.getLong(cursor));
			int pathcolumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			String CurrentPath = cursor.getString(pathcolumnIndex);

			Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
			Log.e("", "Bitmap" + b);
			Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
			try {
				Log.e("", "== ** ==1");
				ivScreen.setImageURI(albumArtUri);
			} catch (Exception e) {
				Log.e("", "== ** ==2");
			}
		}
	}

	/**
	 * Sets up playback of the chosen file and installs the error, completion and prepared
	 * listeners that drive the seek bar.
	 */
	private void initVideoView()
	{
     Log.e("", "== video path "+videopath);
     	videoView.setVideoPath(videopath);
		try {
			// Seeks 200 ms in, so the first frame shown is not position 0.
			videoView.seekTo(200);
		} catch (Exception e) {
		}

		// Returning true marks the error as handled, so the view shows no error dialog of its own.
		videoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		// At the natural end of playback, the button is reset to its play state.
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				videoView.pause();
				btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
				plypush = false;

			}
		});

		// The seek bar's range is set only here, because the media duration is known only once the
		// player is prepared.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				videoSliceSeekBar.setSeekBarChangeListener(new SeekBarChangeListener() {
					@Override
					public void SeekBarValueChanged(final int leftThumb, final int rightThumb) {
						Log.e("", "Left "+leftThumb);
						Log.e("", "Right "+rightThumb);
						// The preview follows only the left thumb: while it is dragged the player
						// seeks to it, while moving the right thumb just updates the labels and
						// fields.
						int selectedThumb = videoSliceSeekBar.getSelectedThumb();
						if (selectedThumb == 1) {
							videoView.seekTo(videoSliceSeekBar.getLeftProgress());
						}
						try {
							textViewLeft.setText(formatTimeUnit(leftThumb));
							textViewRight.setText(formatTimeUnit(rightThumb));
							textViewLeft.setTypeface(typefaceTitle);
							textViewRight.setTypeface(typefaceTitle);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The start and end strings are kept in h:mm:ss form, while startVTime and
						// endVTime keep raw milliseconds for ProcessCut.
						startTime = getTimeForTrackFormat(leftThumb, true);
						videoPlayerState.setStart(leftThumb);
						endTime = getTimeForTrackFormat(rightThumb, true);
						videoPlayerState.setStop(rightThumb);

						startVTime = leftThumb;
						endVTime = rightThumb;
					}
				});
				// Both thumbs start at the ends of the track, with no minimum gap between them.
				endTime = getTimeForTrackFormat(mp.getDuration(), true);
				videoSliceSeekBar.setMaxValue(mp.getDuration()); // initialize the max range of the seekbar
				videoSliceSeekBar.setLeftProgress(0); // initialize the initial position of the left slider
				videoSliceSeekBar.setRightProgress(mp.getDuration()); // initialize the position of the right slider
				videoSliceSeekBar.setProgressMinDiff(0);

			}
		});
		
		// Called before preparation; onPrepared above overwrites endTime with the real duration.
		endTime = getTimeForTrackFormat(videoView.getDuration(), true);

	}
	/**
	 * Formats milliseconds as "mm:ss" with minutes not wrapped into hours: 125000 gives "02:05",
	 * and 3723000 gives "62:03".
	 */
	@SuppressLint("NewApi")
	public static String formatTimeUnit(long millis) throws ParseException	{
        String text = String.format("%02d:%02d", MILLISECONDS.toMinutes(millis),
                MILLISECONDS.toSeconds(millis) - MINUTES.toSeconds(MILLISECONDS.toMinutes(millis)));

        return text;
    }
	/**
	 * Builds "h:mm:ss" from milliseconds; the flag pads hours and minutes to two digits. Example:
	 * 3723000 gives hours 1, minutes 62 and seconds 3, which yields "01:02:03".
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		String result = "";
		final int secondsInMills = 1000;
		final int minutesInMills = secondsInMills * 60;
		final int hoursInMills = minutesInMills * 60;

		// elapsedMinutes counts all minutes, including whole hours, so it is reduced modulo 60
		// below.
		final int elapsedHours = timeInMills / hoursInMills;
		final int elapsedMinutes = timeInMills / minutesInMills;
		// Seconds come from what is left after removing whole minutes; in the example, 3723000
		// minus 3720000 leaves 3000, which is 3 seconds.
		final int elapsedSeconds = (timeInMills - elapsedMinutes * 60 * 1000) / 1000;

		if (display2DigitsInMinsSection && elapsedHours < 10) {
			result += "0";
		}
		result += elapsedHours + ":";

		if (display2DigitsInMinsSection && elapsedMinutes % 60 < 10) {
			result += "0";
		}
		result += elapsedMinutes % 60 + ":";
		if (elapsedSeconds < 10) {
			result += "0" + elapsedSeconds;
		} else {
			result += elapsedSeconds;
		}

		return result;
	}

	// Polls the playback position every 50 ms and pauses once the right thumb is reached
	private class StateObserver extends Handler {

		/**
		 * Blocks a second message from being queued while one is already pending.
		 */
		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		/**
		 * Starts a polling round; while alreadyStarted is set, repeat calls do nothing.
		 */
		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		/**
		 * Each poll moves the progress thumb to the current position, then either schedules the
		 * next poll or ends the preview.
		 */
		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
			// Polling continues every 50 ms only while playback is running and has not reached the
			// right thumb.
			if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				// Playback is paused only when it has reached the right thumb; if it had already
				// stopped, only the seek bar is reset.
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

	/**
	 * Toggles the preview: a pause clears the progress thumb, and a play always restarts from the
	 * left thumb and starts polling.
	 */
	private void performVideoViewClick() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			// Playing from the left thumb means the preview always covers the selected range, not
			// the last paused position.
			videoView.seekTo(videoSliceSeekBar.getLeftProgress());
			videoView.start();
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}
	}

	/**
	 * Sets up the shared ImageLoader instance with memory and disc caching; init must run before
	 * the loader displays anything.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build();
		imageLoader.init(config);
	}
//**************************************************** Process ******************************************
	 class ProcessCut extends AsyncTask<Void, Void, Boolean> {
			
		  /**
		   * The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
		   */
		  @Override
		protected void onPreExecute() {
			  pd = new ProgressDialog(CutAudio.this);
				pd.setMessage("Please wait...");
				pd.setCancelable(false);
				pd.show();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			// Times are cut to whole seconds before subtracting: a range from 12500 to 30900 gives
			// start "12" and duration "18".
			String startime = "" + startVTime / 1000;
			String duration = "" + (endVTime / 1000 - startVTime / 1000);
			String codec = videopath.toLowerCase().endsWith(".mp3") ? "copy" : "libmp3lame";
			// "-acodec copy" copies an mp3 stream without re-encoding it; other sources are
			// encoded to mp3. "-ss" and "-t" take seconds, and "-y" overwrites an existing Output file.
			String[] command = { "ffmpeg", "-y", "-i", videopath, "-acodec",
					codec, "-strict", "experimental", "-ss", startime, "-t",
					duration, Output };
			// The result is true only when the ffmpeg call returns 0.
			return videomakingcallingclass.videomakingfunc(command) == 0;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure the dialog is closed and the activity stays open, so the user can adjust
			// the range and try again.
			if (!result) {
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "Could not cut this file !", Toast.LENGTH_LONG).show();
				return;
			}
			// The new file is announced to the media scanner in several ways, and scanMedia also
			// writes its row directly.
			Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent2.setData(Uri.fromFile(new File(Output)));
			CutAudio.this.sendBroadcast(intent2);
			scanMedia(Output);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(new File(Output));
				mediaScanIntent.setData(contentUri);
				CutAudio.this.sendBroadcast(mediaScanIntent);
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.fromFile(new File(Output))));
			}

			MediaScannerConnection.scanFile(CutAudio.this,
					new String[] { Output }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {

						}
					});
			
			// The dialog is closed before any ad or the next screen appears.
			pd.dismiss();
			// With an ad ready, AudioPlayer opens from onAdClosed below; otherwise it opens right
			// away and the process exits.
			if(iad.isLoaded())
			{iad.show();
			}else{
				Intent convert = new Intent(CutAudio.this, AudioPlayer.class);
				Bundle b = new Bundle();
				b.putString("audio_path",Output);
				b.putInt("way", 1);
				convert.putExtras(b);
				startActivity(convert);
				System.exit(0);
			}
			// The listener opens AudioPlayer on the new file once the ad is closed, passing "way"
			// 1.
			iad.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
				@Override
				public void onAdClosed() {
					Intent convert = new Intent(CutAudio.this, AudioPlayer.class);
					Bundle b = new Bundle();
					b.putString("audio_path",Output);
					b.putInt("way", 1);
					convert.putExtras(b);
					startActivity(convert);
					System.exit(0);
				}
			});
			
		}
	}
	/**
	 * Writes a media store row for the file, marked as a ringtone and not as music, alarm or
	 * notification, with the app name as artist.
	 */
	private void scanMedia(final String path) {
		String mimeType = null;
		// The MIME type follows the extension, and any unknown extension is treated as
		// "audio/mpeg"; Output always ends in ".mp3".
		if (path.endsWith(".m4a")) {
			Log.e("", "Select M4A");
			mimeType = "audio/mp4a-latm";
		} else if (path.endsWith(".mp3")) {
			Log.e("", "Select MP3");
			mimeType = "audio/mpeg";
		} else if (path.endsWith(".aac")) {
			Log.e("", "Select AAC");
			mimeType = "audio/aac";
		} else if (path.endsWith(".ogg")) {
			Log.e("", "Select OGG");
			mimeType = "audio/ogg";
		} else {
			mimeType = "audio/mpeg";
		}
		String filename = path.substring(path.lastIndexOf("/") + 1);
		// Expects a dot in the file name; for example, ".../song_42.mp3" gives the title
		// "song_42".
		String Ringtonename = filename.substring(0, filename.lastIndexOf("."));

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, Ringtonename);
		values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Any existing row for the same path is deleted first, so repeated scans of one file leave
		// a single row.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);

		// Insert it into the database
		this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });
		// The insert goes through the application context's resolver; the inserted row's URI is
		// not kept.
		getApplicationContext().getContentResolver().insert(uri, values);
		Log.e("", "===== ** new uri ====" + uri);
	}
}
