/*
 * Lists the device's video folders, as MediaStore buckets, and opens the chosen one in
 * GallaryPhotosActivity. onCreate sets up the shared ImageLoader and starts loadVideo. Its
 * background step fills the static arrayListAlbums with one entry per named bucket, plus ad
 * entries when online. Its main-thread step binds that list to the ListView. A tap loads that
 * bucket's videos into FileUtils.cursorData and then starts the next screen with the bucket name
 * in the "AlubumName" extra.
 */
package multimedia.videoaudio.cutter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import multimedia.videoaudio.cutter.adapter.GallarylistAdapter;
import multimedia.videoaudio.cutter.model.GalleryPhotoAlbum;
import multimedia.videoaudio.cutter.model.MediaType;
import multimedia.videoaudio.cutter.model.Utils;
import multimedia.videoaudio.cutter.util.FileUtils;

public class GallaryListActivity extends Activity {

	/**
	 * Set to the newest instance in onCreate and returned by gallary().
	 */
	public static GallaryListActivity gallaryList;
	/**
	 * Shared, static album list that the adapter's positions and click handling index into. Ad
	 * entries are mixed in with real albums.
	 */
	public static ArrayList<GalleryPhotoAlbum> arrayListAlbums = new ArrayList<GalleryPhotoAlbum>();
	GallarylistAdapter adapter;
	TextView textViewTitle;
	ImageView imageViewBack;
	Typeface typefaceTitle;
	public static ImageLoader imgLoader = null;
	ListView listView;
	public static Uri images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_gallary_list);

		// for changing font
		typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), FileUtils.appFontTitle);

		initImageLoader();

		listView = findViewById(R.id.listView);

		// intalize objects
		textViewTitle = findViewById(R.id.textViewTitle);
		imageViewBack = findViewById(R.id.imageViewBack);

		// for activity instance
		gallaryList = this;

		// set fonts
		textViewTitle.setTypeface(typefaceTitle);

		imageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		new loadVideo().execute();
	}

	public static GallaryListActivity gallary() {
		return gallaryList;
	}

	private void initImageLoader() {
		imgLoader = ImageLoader.getInstance();

		// Thumbnails are cached in memory and on disk, and each view is cleared before a new image
		// loads into it.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(displayOptions).build();

		imgLoader.init(config);
	}

	private void getPhotoList() {
		// The list is static, so it is cleared here; otherwise reopening the screen would append
		// the albums a second time. Loads run one after another, so an earlier screen's load has
		// finished appending before this one clears.
		arrayListAlbums.clear();

		// The GROUP BY names columns by position, so BUCKET_ID and BUCKET_DISPLAY_NAME must stay
		// first and second here.
		String[] PROJECTION_BUCKET = { MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns._ID};
		// selection closes the WHERE clause early to group rows by bucket
		String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
		// Buckets with the most recently taken video come first.
		String BUCKET_ORDER_BY = "MAX(datetaken) DESC";

		images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Log.v("uri6", "" + images);

		Cursor cur = getContentResolver().query(images, PROJECTION_BUCKET, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);

		String bucket = "";
		String date = "";
		String data = "";
		Uri imguri = null;
		long bucketId = 0;
		int imageID = 0;

		// Fills addViewPosition with 0, 10, 20 and so on. With 25 rows it adds 0, 10, 20, then 30,
		// where 30 > 25 stops the loop.
		Utils.addViewPosition.clear();
		int j = 0;
		for (int i = 0; i < cur.getCount(); i++) {
			Utils.addViewPosition.add(j);
			if (j > cur.getCount()) {
				break;
			}
			j = j + 10;
		}

		// Counts only the named buckets that were added, and decides which of them get an ad
		// entry.
		int k = 0;

		if (cur.moveToFirst()) {
			// The Images.Media constants name the same columns as the Video ones in the
			// projection, so these indexes resolve.
			int bucketColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int dateColumn = cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
			int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketIdColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int mediaColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);

			do {
				bucket = cur.getString(bucketColumn);
				date = cur.getString(dateColumn);
				data = cur.getString(dataColumn);
				imageID = cur.getInt(mediaColumn);
				imguri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(imageID));
				bucketId = cur.getInt(bucketIdColumn);

				// Rows with a null or empty bucket name are skipped and do not advance k.
				if (bucket != null && bucket.length() > 0) {

					GalleryPhotoAlbum album = new GalleryPhotoAlbum();
					album.setbucketId(bucketId);
					album.setbucket(bucket);
					album.setdate(date);
					album.setdata(data);
					album.setUri(imguri.toString());
					album.setad(false);
					// Runs a separate query per bucket to get its video count.
					album.setTotalCount(photoCountByAlbum(bucket));
					photoCountByAlbum(bucket);
					
					Log.d("contrd", bucket+"");
					arrayListAlbums.add(album);

					// When online, the buckets at k = 0, 10, 20 and so on are each followed by an
					// ad entry. It copies the album's fields except the URI and is flagged as an
					// ad.
					GalleryPhotoAlbum album1 = new GalleryPhotoAlbum();
					if (Utils.isInternetConnected(GallaryListActivity.this)) {
						if (Utils.addViewPosition.contains(k)) {
							album1.setbucketId(bucketId);
							album1.setbucket(bucket);
							album1.setdate(date);
							album1.setdata(data);
							album1.setTotalCount(photoCountByAlbum(bucket));
							album1.setad(true);

							arrayListAlbums.add(album1);
						}
					}
					k = k + 1;
				}

			} while (cur.moveToNext());

		}

		cur.close();
	}

	/**
	 * Counts videos whose bucket display name equals bucketName. Two folders with the same name
	 * therefore share a count. It returns 0 for no match or for any exception.
	 */
	private int photoCountByAlbum(String bucketName) {
		int photoCount = 0;
		try {
			String searchParams = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
			Cursor mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, searchParams, new String[]{bucketName}, MediaStore.Video.Media.DATE_TAKEN + " DESC");


			if (mPhotoCursor.getCount() > 0) {
				photoCount = mPhotoCursor.getCount();
				mPhotoCursor.close();

				return photoCount;
			}
			mPhotoCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return photoCount;
	}

	ProgressDialog pd = null;

	/**
	 * Builds the list off the main thread and creates the adapter and click handling on the main
	 * thread afterwards.
	 */
	private class loadVideo extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(GallaryListActivity.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			getPhotoList();
			
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			adapter = new GallarylistAdapter(getApplicationContext(), arrayListAlbums, imgLoader);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Cleared first so it holds only the tapped bucket's videos. An ad entry
					// carries its album's bucket name, so tapping it opens that same folder.
					FileUtils.cursorData.clear();
					initPhotoImages(arrayListAlbums.get(position).getbucket());

					Intent intent = new Intent(getApplicationContext(), GallaryPhotosActivity.class);
					intent.putExtra("AlubumName", arrayListAlbums.get(position).getbucket());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Runs on the main thread from the click handler. It turns every video in the named bucket,
	 * newest first, into media entries in FileUtils.cursorData. Failures are printed and leave the
	 * list as it was.
	 */
	private void initPhotoImages(String bucketName) {

		try {
			String searchParams = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
			Cursor mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, searchParams, new String[]{bucketName}, MediaStore.Video.Media.DATE_TAKEN + " DESC");


			if (mPhotoCursor.getCount() > 0) {
				FileUtils.cursorData.addAll(Utils.extractMediaList(mPhotoCursor, MediaType.VIDEO));
				Log.d("cursorsize", FileUtils.cursorData.size()+"");
			}
			mPhotoCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
