/*
 * Builds the Video tab's list each time its view is created. It queries MediaStore for video rows
 * under the app's Video Cutter folder, newest added first, and turns each row into a
 * CraeteVideoData for a new VideoAdapter. That adapter also receives the process-wide ImageLoader
 * for thumbnails. initImageLoader configures that loader and is called by both tabs before they
 * build their adapters. The static adapter field is replaced on every view creation.
 */
package multimedia.videoaudio.cutter.cutterTabLayout;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

import multimedia.videoaudio.cutter.R;
import multimedia.videoaudio.cutter.SelectAudio;
import multimedia.videoaudio.cutter.adapter.VideoAdapter;
import multimedia.videoaudio.cutter.model.CraeteVideoData;
import multimedia.videoaudio.cutter.util.ContentUtill;

/**
 * Video tab: the videos in folder_name/Video Cutter, newest first.
 */
public class FragmentVideo extends Fragment {
	/**
	 * Holds only the adapter from the latest onCreateView.
	 */
	public static VideoAdapter videoListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		initImageLoader(getActivity());
		videoListAdapter = new VideoAdapter(getActivity(), loadVideos(), ImageLoader.getInstance());
		((ListView) view.findViewById(R.id.list)).setAdapter(videoListAdapter);
		return view;
	}

	/** The adapters call ImageLoader.getInstance().displayImage, which needs an initialised loader. */
	static void initImageLoader(Context context) {
		// Images are cached both in memory and on disk. resetViewBeforeLoading clears a recycled
		// row's image first, so the row does not keep showing its previous thumbnail while the new
		// one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
		// The configuration is applied to the single shared instance that ImageLoader.getInstance
		// returns to every adapter.
		ImageLoader.getInstance().init(config);
	}

	private ArrayList<CraeteVideoData> loadVideos() {
		ArrayList<CraeteVideoData> list = new ArrayList<CraeteVideoData>();
		// The trailing slash restricts the LIKE prefix to this exact folder and keeps out siblings
		// whose names merely start the same way.
		String folder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder_name) + "/Video Cutter/";
		// Unlike the audio query, this projection has no ALBUM_ID, since CraeteVideoData is built
		// without one.
		String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION };
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Video.Media.DATA + " like ?", new String[] { folder + "%" }, MediaStore.Video.Media.DATE_ADDED + " DESC");
		// If there is no cursor, the result is an empty list and the tab shows no rows.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
			// The duration text comes from the DURATION column through ContentUtill.getTime. The
			// size uses SI units, and the URI is the cursor's id value appended to the external
			// video content URI.
			list.add(new CraeteVideoData(new File(path).getName(), path, ContentUtill.getTime(cursor, MediaStore.Video.Media.DURATION),
					SelectAudio.humanReadableByteCount(size, true), Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor))));
		}
		// The cursor is closed once all rows are copied into plain objects.
		cursor.close();
		return list;
	}
}
