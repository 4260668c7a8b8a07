/*
 * Backs a ListView of CraeteVideoData entries, each row showing a thumbnail from the entry's URI
 * plus its name, size and duration on an alternating divider background. Tapping a row passes the
 * entry's file path to MainActivity.CallVideoIntent. The row's chkbox opens a confirmation dialog
 * that deletes the file, removes its MediaStore record and drops the entry from the list. The list
 * and context are static, so every instance shares them and the most recently built adapter
 * replaces them.
 */
package multimedia.videoaudio.cutter.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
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
import multimedia.videoaudio.cutter.cutterTabLayout.FragmentVideo;
import multimedia.videoaudio.cutter.model.CraeteVideoData;
import multimedia.videoaudio.cutter.util.FileUtils;

public final class VideoAdapter extends BaseAdapter {
    /**
     * These fields are static, so building a second VideoAdapter replaces the list and context
     * seen by every instance, including click handlers that are already bound.
     */
    static ArrayList<CraeteVideoData> videoList;
    static Context ctx;
    LayoutInflater inflater;
    Typeface typefaceTitle;

    public VideoAdapter(Context context, ArrayList<CraeteVideoData> videoDataList, ImageLoader imgloader) {
        ctx = context;
        typefaceTitle = Typeface.createFromAsset(ctx.getAssets(), FileUtils.appFontTitle);
        // The entries are copied, so removals made by the delete handler change only this copy and
        // not the caller's list.
        videoList = new ArrayList<CraeteVideoData>();
        videoList.addAll(videoDataList);
        inflater = LayoutInflater.from(ctx);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public CraeteVideoData getItem(int position) {
        CraeteVideoData item = videoList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();

        // A fresh row is inflated on every call and the incoming view is not reused, so this
        // holder exists for this one row only.
        view = inflater.inflate(R.layout.row_video, null);

        holder.img_thumbnail = view.findViewById(R.id.img_thumbnail);
        holder.tv_videoName = view.findViewById(R.id.tv_videoName);
        holder.filesize = view.findViewById(R.id.filesize);
        holder.chkbox = view.findViewById(R.id.chkbox);
        holder.ll_background = view.findViewById(R.id.ll_background);
        holder.tv_Time = view.findViewById(R.id.tv_Time);
        // Even positions get divider_1 and odd ones divider_2; position 5, for example, gives
        // divider_2.
        if (position % 2 == 0) {
            holder.ll_background.setBackgroundResource(R.drawable.divider_1);
        } else {
            holder.ll_background.setBackgroundResource(R.drawable.divider_2);
        }

        Log.e("", "image uri " + videoList.get(position).getURI());
        {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The entry's URI string is the image source handed to ImageLoader; the file path
            // isn't used for the thumbnail.
            imageLoader.displayImage(videoList.get(position).getURI().toString(), holder.img_thumbnail);

        }
        holder.tv_videoName.setText(videoList.get(position).getVideoName());
        holder.filesize.setText("Size : " + videoList.get(position).getSize());
        // Duration is shown as returned, with no label, unlike the size line above it.
        holder.tv_Time.setText(videoList.get(position).getDuration());

        holder.filesize.setTypeface(typefaceTitle);
        holder.tv_videoName.setTypeface(typefaceTitle);

        // position is captured when the row is built. The handler casts ctx to MainActivity, so
        // the static context must be that activity.
        view.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                Log.e("", " onclick video " + position);

                String vpath = videoList.get(position).getVideoPath();
                ((MainActivity) ctx).CallVideoIntent(vpath);
            }
        });
        holder.chkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The builder uses the static ctx, which must be an activity context for the
                // dialog to show.
                new AlertDialog.Builder(ctx)
                        .setMessage("Are you sure you want to delete this file ?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                {
                                    File f = new File(videoList.get(position).videopath);

                                    // If the file no longer exists on disk nothing happens:
                                    // neither the MediaStore record nor the list entry is removed.
                                    if (f.exists()) {
                                        f.delete();
                                        try {
                                            // Pass the path as a selection argument rather than quoting it into the clause
                                            ctx.getContentResolver().delete(videoList.get(position).getURI(), MediaStore.MediaColumns.DATA + "=?",
                                                    new String[]{videoList.get(position).getVideoPath()});
                                        } catch (Exception e) {

                                        }
                                        // Runs even if the resolver delete threw, as the file is
                                        // gone. The list entry goes by the position captured at
                                        // bind time.
                                        videoList.remove(position);
                                        // The refresh goes through FragmentVideo's static adapter
                                        // field, not through this instance.
                                        FragmentVideo.videoListAdapter.notifyDataSetChanged();
                                    }

                                }
                            }

                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel does nothing itself and the dialog simply closes;
                            // setCancelable(true) also lets the back key dismiss it.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .setCancelable(true)
                        .show();
            }
        });


        return view;
    }

    public class ViewHolder {
        TextView tv_videoName;
        TextView filesize;
        ImageView img_thumbnail;
        ImageButton chkbox;
        LinearLayout ll_background;
        LinearLayout lnr_selection;
        TextView tv_Time;
    }
}
