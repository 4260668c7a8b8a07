/*
 * Shows a full-screen grid of the videos held in FileUtils.cursorData, under a title taken from
 * the "AlubumName" extra. Tapping a cell starts CutVideo with that video's path in the "song"
 * extra. The adapter and the click handler read the same static list, so grid position i is
 * element i of cursorData. That list must be filled before this screen opens and must stay
 * unchanged while it shows, or a tap can open the wrong file or go out of range.
 */
package multimedia.videoaudio.cutter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import multimedia.videoaudio.cutter.adapter.GridAdapter;
import multimedia.videoaudio.cutter.util.FileUtils;

/**
 * The videos of one folder, which GallaryListActivity put into FileUtils.cursorData, in a grid.
 * A tap opens CutVideo for that video.
 */
public class GallaryPhotosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the framework
		// refuses window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallary_photos);
		TextView textViewTitle = findViewById(R.id.textViewTitle);
		textViewTitle.setText(getIntent().getStringExtra("AlubumName"));
		textViewTitle.setTypeface(Typeface.createFromAsset(getAssets(), FileUtils.appFontTitle));
		findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this screen closes, so the user returns to whatever screen started it.
				finish();
			}
		});
		GridView gridView = findViewById(R.id.gridView);
		// With a fixed column width, AUTO_FIT places as many columns as fit across the grid.
		gridView.setColumnWidth(MyApplication.grid_width);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setAdapter(new GridAdapter(this, FileUtils.cursorData, ImageLoader.getInstance()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GallaryPhotosActivity.this, CutVideo.class);
				intent.putExtra("song", FileUtils.cursorData.get(position).getPath());
				startActivity(intent);
			}
		});
	}
}
