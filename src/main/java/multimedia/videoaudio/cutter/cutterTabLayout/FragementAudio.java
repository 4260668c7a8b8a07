/*
 * Builds the Audio tab's list each time its view is created. It queries MediaStore for audio rows
 * whose path lies under the app's Audio Cutter folder, newest added first, and makes one
 * CreateAudioData per row. The list goes to a new AudioAdapter2, which is also kept in a static
 * field. The shared image loader is initialised before the adapter is built, because the adapter's
 * rows draw through it.
 */
package multimedia.videoaudio.cutter.cutterTabLayout;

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

import java.io.File;
import java.util.ArrayList;

import multimedia.videoaudio.cutter.R;
import multimedia.videoaudio.cutter.SelectAudio;
import multimedia.videoaudio.cutter.adapter.AudioAdapter2;
import multimedia.videoaudio.cutter.model.CreateAudioData;
import multimedia.videoaudio.cutter.util.ContentUtill;

/**
 * Audio tab: the audio files in folder_name/Audio Cutter, newest first. Each item is named by its
 * file name with extension, which MainActivity.Rename rebuilds the old path from.
 */
public class FragementAudio extends Fragment {
	/**
	 * Replaced on every onCreateView, so the field holds only the adapter of the most recently
	 * created view.
	 */
	public static AudioAdapter2 videoListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		FragmentVideo.initImageLoader(getActivity());
		videoListAdapter = new AudioAdapter2(getActivity(), loadAudio());
		((ListView) view.findViewById(R.id.list)).setAdapter(videoListAdapter);
		return view;
	}

	private ArrayList<CreateAudioData> loadAudio() {
		ArrayList<CreateAudioData> list = new ArrayList<CreateAudioData>();
		// The trailing slash keeps a sibling folder whose name only begins with "Audio Cutter"
		// from matching the LIKE prefix.
		String folder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder_name) + "/Audio Cutter/";
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID };
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Audio.Media.DATA + " like ?", new String[] { folder + "%" }, MediaStore.Audio.Media.DATE_ADDED + " DESC");
		// If the provider returns no cursor, the tab shows an empty list instead of failing.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
			// The display name is the last path segment with its extension. The size becomes text
			// in SI units, so 1500 bytes gives "1.5 kB". The item URI is
			// ContentUtill.getLong(cursor) appended to the external audio content URI.
			list.add(new CreateAudioData(new File(path).getName(), path, ContentUtill.getTime(cursor, MediaStore.Audio.Media.DURATION),
					SelectAudio.humanReadableByteCount(size, true), Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor)), albumId));
		}
		// The cursor can be closed here because every list item holds only copied values.
		cursor.close();
		return list;
	}
}
