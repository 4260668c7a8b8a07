/*
 * Shows video thumbnails in a grid by passing each MediaObject's getvideouri to the ImageLoader
 * supplied at construction. getView inflates a new cell on every call and does not reuse the
 * recycled view. Two static helpers query the MediaStore through managedQuery. One maps a video id
 * to its thumbnail file path; the other reads the _ID of the first row at a content URI.
 */
package multimedia.videoaudio.cutter.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import multimedia.videoaudio.cutter.R;
import multimedia.videoaudio.cutter.model.MediaObject;

public class GridAdapter extends BaseAdapter {

    Context context;
    ArrayList<MediaObject> arrayList;
    String projection[] = {MediaStore.Video.Media._ID};

    /** The inflater. */
    LayoutInflater inflater = null;
    /** The Constant THUMBSIZE. */
    final int THUMBSIZE = 128;

    /**
     * Projection for the thumbnail query. Video.Media.DATA and Thumbnails.DATA name the same
     * "_data" column.
     */
    public static String[] thumbColumns = {MediaStore.Video.Media.DATA};
    public static String[] mediaColumns = {MediaStore.Video.Media._ID};
    /** The image loader. */
    ImageLoader imageLoader;

    public GridAdapter(Context context, ArrayList<MediaObject> arrayList, ImageLoader imgLoader) {

        this.context = context;
        this.arrayList = arrayList;
        this.imageLoader = imgLoader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        // The recycled view parameter is ignored, so each call builds a fresh cell and holder.
        rowView = inflater.inflate(R.layout.gridtem, null);


        holder.imageViewCategory = rowView.findViewById(R.id.imageViewCategory);
        holder.linearlayout = rowView.findViewById(R.id.linearlayout);

        // Decodes at power-of-two reductions of the source size and waits 100 ms before each load.
        // An empty URI shows the trans drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.trans)
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer()).build();

        imageLoader.displayImage((arrayList.get(position).getvideouri()), holder.imageViewCategory, options);

        return rowView;
    }
    public class Holder
    {
        ImageView imageViewCategory;
        LinearLayout linearlayout;

    }

    /**
     * Returns the DATA path of the first thumbnail row whose VIDEO_ID equals fileId, or null when
     * there is none. The id is concatenated into the selection string.
     */
    public static String getThumbnailPathForLocalFile(Activity context, Uri fileUri,
                                                      int fileId) {

        String thumbPath = null;

        Cursor thumbCursor = context.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);

        if (thumbCursor.moveToFirst()) {
            thumbPath = thumbCursor.getString(thumbCursor
                    .getColumnIndex(MediaStore.Video.Thumbnails.DATA));

        }

        return thumbPath;

    }

    /**
     * Returns the _ID of the first row at fileUri, or 0 when the query returns no rows. The id is
     * read as an int and widened to long.
     */
    public static long getFileId(Activity context, Uri fileUri) {

        Cursor cursor = context.managedQuery(fileUri, mediaColumns, null, null, null);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            int id = cursor.getInt(columnIndex);

            return id;
        }

        return 0;

    }

}
