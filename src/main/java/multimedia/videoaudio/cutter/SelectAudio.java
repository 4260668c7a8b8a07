/*
 * Lists the device's audio files from the MediaStore for the user to pick one and opens the
 * cutting screen for it. onCreate builds a full-screen layout, configures the shared ImageLoader
 * and starts loadCursordata. That task queries audio rows newest first off the UI thread and turns
 * each row with a positive size into an AudioData entry. When online, it also inserts an extra ad
 * entry after every tenth kept item. onPostExecute binds the finished list to a
 * SelectAudioAdapter. callIntent indexes the same list, ad entries included.
 */
package multimedia.videoaudio.cutter;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import multimedia.videoaudio.cutter.adapter.SelectAudioAdapter;
import multimedia.videoaudio.cutter.model.AudioData;
import multimedia.videoaudio.cutter.model.Utils;
import multimedia.videoaudio.cutter.util.ContentUtill;
import multimedia.videoaudio.cutter.util.FileUtils;

public class SelectAudio extends Activity {
    ImageView btn_selected, btn_back;
    ArrayList<AudioData> videoDataList;
    ListView listview;
    TextView toolbar_title;
    Typeface typefaceTitle;
    /**
     * Public and static so other classes can reach it; each onCreate assigns the library singleton
     * to it and calls init again with a config built from this activity.
     */
    public static ImageLoader imgLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_selectaudio);
        // Configures the loader before the list is built and bound.
        initImageLoader();
        // Created before the task starts because doInBackground appends to it directly.
        videoDataList = new ArrayList<>();
        typefaceTitle = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), FileUtils.appFontTitle);
        toolbar_title = findViewById(R.id.toolbar_title);

        toolbar_title.setTypeface(typefaceTitle);


        btn_selected = findViewById(R.id.btn_back);
        // btn_selected and btn_back come from the same view id, so both fields hold one view.
        btn_back = findViewById(R.id.btn_back);
        listview = findViewById(R.id.listview);

        // The adapter is set only in onPostExecute, so the list stays empty until the query
        // finishes.
        new loadCursordata().execute();
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Because btn_selected and btn_back are the same view, this listener replaces the one set
        // above; a click still finishes the activity.
        btn_selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Formats a byte count with one decimal and a unit prefix, using base 1000 when si is true and
     * 1024 otherwise. For example, 1,500,000 with si gives exp 2, prefix "M" and "1.5 MB". 2048
     * without si gives exp 1 and "2.0 KiB". Values below the base come back as whole bytes, such
     * as "999 B". String.format uses the default locale, so the decimal mark can be a comma.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        // Truncating the logarithm gives the largest power of the base that fits. The prefix
        // strings cover exponents 1 to 6, which is enough for any long.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Default options cache images in memory and on disk and clear the target view before each
     * load; init applies them to the process-wide singleton.
     */
    private void initImageLoader() {

        imgLoader = ImageLoader.getInstance();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions).build();

        imgLoader.init(config);

    }

    /**
     * Runs the MediaStore query in doInBackground and fills videoDataList. The UI work happens
     * before and after, on the main thread.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;

        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            pd = new ProgressDialog(SelectAudio.this);
            pd.setMessage("Loading Audio...");
            pd.setCancelable(false);
            pd.show();

        }

        @SuppressLint("NewApi")
        @Override
        protected Boolean doInBackground(Void... params) {


            getResources().getString(R.string.folder_name);

            String[] parameters = { MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_ADDED,
                    MediaStore.Audio.Media.ALBUM,
                     MediaStore.Audio.Media.ALBUM_ID
            };

            // Excludes rows whose file path contains "Video Audio Cutter" and sorts by DATE_ADDED
            // descending, so the newest files come first. managedQuery ties the cursor's lifecycle
            // to this activity.
            ecursor = managedQuery(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parameters,
                    MediaStore.Audio.Media.DATA + " not like ? ",
                    new String[] { "%Video Audio Cutter%" },
                    MediaStore.Audio.Media.DATE_ADDED + " DESC");
            // An empty result skips all of this and leaves the list empty.
            if (ecursor.moveToFirst()) {

                // Positions after which an ad row is inserted: every 10th item
                Utils.addViewPosition.clear();
                // Trace with 25 rows: it adds 0, 10, 20 and then 30, and stops once j exceeds the
                // row count.
                int j = 0;
                for (int i = 0; i < ecursor.getCount(); i++) {
                    Utils.addViewPosition.add(j);
                    if (j > ecursor.getCount()) {
                        break;
                    }
                    j = j + 10;

                }

                // k advances only for rows that pass the size check, so ad slots are counted over
                // kept items.
                int k = 0;

                do {

                    Uri.withAppendedPath(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            ContentUtill.getLong(ecursor));

                    int NameColumnIndex = ecursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
                    String videoName = ecursor.getString(NameColumnIndex);

                    int pathcolumnIndex = ecursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA);
                    String videoPath = ecursor.getString(pathcolumnIndex);

                    int DurationColumnIndex = ecursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION);

                    long duration = ecursor.getLong(DurationColumnIndex);
                    // Builds minutes and leftover seconds. For example, 185,000 ms gives 3 minutes
                    // and 185 − 180 = 5 seconds, which prints "03:05". Durations of 100 minutes or
                    // more print three minute digits, such as "100:00".
                    String converted = String.format(
                            "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),

                            TimeUnit.MILLISECONDS.toSeconds(duration)
                                    - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS
                                            .toMinutes(duration)));

                    int R_Size = ecursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE);

                    int recordedVideoFileSize = ecursor.getInt(R_Size);


                    Long albumId = ecursor.getLong(ecursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    Log.e("", "Audio File Size" + recordedVideoFileSize);

                    // Rows with a size of zero or less are skipped entirely and do not advance k.
                    if (recordedVideoFileSize > 0) {
                        AudioData videodata = new AudioData(videoName, videoPath, converted,
                                humanReadableByteCount(
                                        recordedVideoFileSize, true), 0, false,
                                albumId, false);
                        videoDataList.add(videodata);
                        // Connectivity is checked again for each kept row. When k is in the slot
                        // list, an identical entry with its last argument set to true is appended
                        // right after the real one. With k = 0 the list starts [item0, ad entry,
                        // item1, …].
                        if (Utils.isInternetConnected(SelectAudio.this)) {
                            if (Utils.addViewPosition.contains(k)) {
                                AudioData videodata1 = new AudioData(videoName, videoPath, converted,
                                        humanReadableByteCount(
                                                recordedVideoFileSize, true), 0, false,
                                        albumId, true);
                                videoDataList.add(videodata1);

                            }

                        }
                        k++;


                    }


                } while (ecursor.moveToNext());
            }
            // Always returns true; onPostExecute does not read the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismisses only if the dialog still exists and is showing.
            if (pd != null) {
                if (pd.isShowing())
                    pd.dismiss();
            }

            // The adapter receives the full list, including ad entries, so its positions match the
            // indices callIntent uses.
            ListAdapter videoListAdapter = new SelectAudioAdapter(SelectAudio.this, videoDataList);
            listview.setAdapter(videoListAdapter);
        }
    }

    /**
     * Looks up the path at position in videoDataList, which includes ad entries. The position must
     * therefore come from the same list's indexing. The path is sent to CutAudio under the key
     * "song".
     */
    public void callIntent(int position) {

        Intent intent = new Intent(SelectAudio.this, CutAudio.class);
        Bundle b = new Bundle();
        b.putString("song", videoDataList.get(position).getAudioPath());
        intent.putExtras(b);
        startActivity(intent);

    }

}
