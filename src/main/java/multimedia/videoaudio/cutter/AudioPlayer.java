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
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import multimedia.videoaudio.cutter.util.FileUtils;

/**
 * Plays the audio file in extra "audio_path" with a play/pause control. Extra "way" is 0 when
 * opened from the Audio tab and 1 right after a cut, whose screen has ended the process: back then
 * opens MainActivity.
 */
public class AudioPlayer extends Activity {
	MediaPlayer player = new MediaPlayer();
	ImageView btnPlayVideo;
	int way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_player);
		findViewById(R.id.videoView1).setVisibility(View.GONE);
		Bundle b = getIntent().getExtras();
		String path = b.getString("audio_path");
		way = b.getInt("way");
		TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText(new File(path).getName());
		toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), FileUtils.appFontTitle));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Audio Player Not Supporting", Toast.LENGTH_SHORT).show();
		}
		btnPlayVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
					btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
				} else {
					player.start();
					btnPlayVideo.setBackgroundResource(R.drawable.ic_pause);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (way == 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
