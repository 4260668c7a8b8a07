/*
 * Shows the settings layout with its toolbar title set to "Settings" in the app's title font, and
 * closes when the back button is tapped.
 */
package multimedia.videoaudio.cutter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import multimedia.videoaudio.cutter.util.FileUtils;

/**
 * Settings screen opened from the main screen's settings button: a title and a back button.
 */
public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This request has to come before setContentView, because window features cannot be
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		TextView toolbar_title = findViewById(R.id.toolbar_title);
		toolbar_title.setText("Settings");
		toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), FileUtils.appFontTitle));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
