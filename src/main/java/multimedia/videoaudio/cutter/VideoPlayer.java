package multimedia.videoaudio.cutter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import multimedia.videoaudio.cutter.util.FileUtils;

/**
 * Plays the video in extra "output" with a play/pause control. Extra "way" is 0 when opened from
 * the Video tab and 1 right after a cut, whose screen has ended the process: back then opens
 * MainActivity.
 */
public class VideoPlayer extends Activity {
	VideoView videoView;
	ImageView btnPlayVideo;
	int way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_player);
		String path = getIntent().getStringExtra(pathExtra());
		way = getIntent().getIntExtra("way", 0);
		TextView toolbar_title = findViewById(R.id.toolbar_title);
		toolbar_title.setText(new File(path).getName());
		toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), FileUtils.appFontTitle));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnPlayVideo = findViewById(R.id.btnPlayVideo);
		videoView = findViewById(R.id.videoView1);
		play(path);
		btnPlayVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPlaying()) {
					pausePlayback();
					btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
				} else {
					resumePlayback();
					btnPlayVideo.setBackgroundResource(R.drawable.ic_pause);
				}
			}
		});
	}

	/** The extra that names the file to play. */
	String pathExtra() {
		return "output";
	}

	/** Starts playing the file; at its end the control shows play again. */
	void play(String path) {
		videoView.setVideoPath(path);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
			}
		});
		videoView.start();
	}

	boolean isPlaying() {
		return videoView.isPlaying();
	}

	void pausePlayback() {
		videoView.pause();
	}

	void resumePlayback() {
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		if (way == 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
