package multimedia.videoaudio.cutter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

/**
 * Plays the audio file in extra "audio_path" with a MediaPlayer, on the same screen as VideoPlayer
 * with its video hidden. Extra "way" is 0 when opened from the Audio tab and 1 right after a cut:
 * back then opens MainActivity.
 */
public class AudioPlayer extends VideoPlayer {
	MediaPlayer player = new MediaPlayer();

	@Override
	String pathExtra() {
		return "audio_path";
	}

	@Override
	void play(String path) {
		videoView.setVisibility(View.GONE);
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
	}

	@Override
	boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	void pausePlayback() {
		player.pause();
	}

	@Override
	void resumePlayback() {
		player.start();
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
