/*
 * Binds a list of CreateAudioData items to rows showing name, duration, size and album art, and
 * sends row and button clicks to MainActivity. The constructor copies the given list into a static
 * videoList and stores the context in a static ctx. As a result, the static DeleteIntent and
 * Refersh_layout act on whichever adapter was constructed last. Both then call
 * notifyDataSetChanged on FragementAudio.videoListAdapter, which refreshes the screen only when
 * that field is an adapter showing this list. Row clicks cast ctx to MainActivity.
 */
package multimedia.videoaudio.cutter.adapter;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import multimedia.videoaudio.cutter.MainActivity;
import multimedia.videoaudio.cutter.R;
import multimedia.videoaudio.cutter.cutterTabLayout.FragementAudio;
import multimedia.videoaudio.cutter.model.CreateAudioData;
import multimedia.videoaudio.cutter.util.FileUtils;

public final class AudioAdapter2 extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Static and overwritten by every constructor call; DeleteIntent builds its dialog and reaches
     * the content resolver through it.
     */
    static Context ctx;
    /**
     * Static and replaced on each construction, so every instance reads the newest copy.
     */
    static ArrayList<CreateAudioData> videoList;
    Typeface typefaceTitle;

    public AudioAdapter2(Context ctx, ArrayList<CreateAudioData> videoDataList) {
        AudioAdapter2.ctx = ctx;

        typefaceTitle = Typeface.createFromAsset(ctx.getAssets(), FileUtils.appFontTitle);
        // A copy, so later removals or replacements here leave the caller's list unchanged.
        videoList = new ArrayList<CreateAudioData>();
        videoList.addAll(videoDataList);
        inflater = LayoutInflater.from(ctx);

    }

    /**
     * Caches the row's child views; it is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {

        TextView videoName;
        TextView filesize;
        TextView fileduration;
        ImageButton chkbox;
        ImageView img_thumbnail;
        LinearLayout ll_background, lnr_selection;

    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public CreateAudioData getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise it reuses the holder saved in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_music, null);
            holder.videoName = convertView
                    .findViewById(R.id.tv_videoName);
            holder.img_thumbnail = convertView
                    .findViewById(R.id.img_thumbnail);

            holder.ll_background = convertView
                    .findViewById(R.id.ll_background);

            holder.chkbox = convertView
                    .findViewById(R.id.chkbox);

            holder.lnr_selection = convertView
                    .findViewById(R.id.lnr_selection);

            holder.fileduration = convertView.findViewById(R.id.fileduration);
            holder.filesize = convertView.findViewById(R.id.filesize);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Alternates backgrounds: even positions get divider_1 and odd positions divider_2.
        if (position % 2 == 0) {
            holder.ll_background.setBackgroundResource(R.drawable.divider_1);
        } else {

            holder.ll_background.setBackgroundResource(R.drawable.divider_2);
        }


        Log.e("", "==audio anme " + videoList.get(position).getAudioName()
        );
        holder.videoName.setText(videoList.get(position).getAudioName());
        holder.fileduration.setText("Time : " + videoList.get(position).getDuration());
        holder.filesize.setText("Size : " + videoList.get(position).getSize());

        holder.fileduration.setTypeface(typefaceTitle);
        holder.filesize.setTypeface(typefaceTitle);
        holder.videoName.setTypeface(typefaceTitle);

        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, videoList
                .get(position).getAlbumid());

        // Uses the library singleton, which must already be initialized, as
        // SelectAudio.initImageLoader does.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(albumArtUri.toString(),
                holder.img_thumbnail);

        // Listeners are set again on each bind so a recycled row captures its current position.
        // The button passes the clicked view and every field of that item to
        // MainActivity.openaudio.
        holder.chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("", "== Video click");
                Log.e("", "== converted"
                        + videoList.get(position).audioduration);
                Log.e("", "== human"
                        + videoList.get(position).audiosize);
                Log.e("", "== albumid"
                        + videoList.get(position).album_id);

                MainActivity.openaudio(v, videoList.get(position).uri,
                        videoList.get(position).audiopath,
                        position,
                        videoList.get(position).audioname,
                        videoList.get(position).audioduration,
                        videoList.get(position).audiosize,
                        videoList.get(position).album_id

                );
            }
        });


        // A row tap sends the item's path and URI string to CallAudioIntent. The cast fails with
        // ClassCastException if ctx is not a MainActivity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final String url = videoList.get(position).audiopath;
                final String url1 = videoList.get(position).uri.toString();
                ((MainActivity) ctx).CallAudioIntent(url, url1, position);


            }
        });

        return convertView;

    }

    /**
     * Shows a confirmation dialog using the static ctx. On confirm it deletes the file, then the
     * MediaStore row matching its path, then entry pos. If the file is missing, nothing changes. A
     * resolver exception is swallowed, and the entry still goes.
     */
    public static void DeleteIntent(final String videourl, final int pos) {
        // The dialog is built on the static ctx, so it appears on the context of the last adapter
        // constructed.
        AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
        adb.setMessage("Are you sure you want to delete this file ?");
        adb.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File f = new File(videourl);

                if (f.exists()) {
                    f.delete();
                    try {
                        // getContentUriForPath chooses the internal or external audio table from
                        // the path, and the row is then deleted by matching the DATA column.
                        Uri uri = MediaStore.Audio.Media
                                .getContentUriForPath(videourl);

                        ctx.getContentResolver().delete(uri,
                                MediaStore.Audio.Media.DATA + "=?",
                                new String[]{videourl});
                    } catch (Exception e) {
                    }
                    // Removes by index, so later entries shift down by one before the list is
                    // redrawn.
                    videoList.remove(pos);

                    FragementAudio.videoListAdapter.notifyDataSetChanged();
                }
            }
        });

        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(true).show();
    }

    /**
     * Replaces the entry at position with a new CreateAudioData built from the given values, then
     * redraws through FragementAudio's adapter. position must be within videoList, or set throws
     * IndexOutOfBoundsException.
     */
    public static void Refersh_layout(int position, String a_name, String a_path,
                                      String time, String size, Uri url, Long id) {
        CreateAudioData videoDataList = new CreateAudioData(a_name, a_path,
                time, size, url, id);

        videoList.set(position, videoDataList);
        Log.e("", "=== Refersh Layout " + position);
        FragementAudio.videoListAdapter.notifyDataSetChanged();

    }
}
