/*
 * Binds GalleryPhotoAlbum entries to list rows that show a bucket name, a total count and a
 * thumbnail loaded through the ImageLoader passed in. Rows alternate between two backgrounds. When
 * the device is online and an entry's getadd() is true, the row hides its content and shows a
 * NativeExpressAdView sized to the screen width instead. getItem returns the position rather than
 * the album object.
 */
package multimedia.videoaudio.cutter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import multimedia.videoaudio.cutter.R;
import multimedia.videoaudio.cutter.model.GalleryPhotoAlbum;
import multimedia.videoaudio.cutter.model.Utils;
import multimedia.videoaudio.cutter.util.FileUtils;

public class GallarylistAdapter extends BaseAdapter {




    Context context;
    LayoutInflater inflater = null;
    final int THUMBSIZE = 128;
    ImageLoader imageLoader;
    ArrayList<GalleryPhotoAlbum> arrayList;
    Typeface typefaceTitle;
    /**
     * Instantiates a new list image adapter.
     *
     * @param context the context
     * @param arrayList the array list
     * @param imgLoader the img loader
     */
    public GallarylistAdapter(Context context,ArrayList<GalleryPhotoAlbum> arrayList, ImageLoader imgLoader) {

        this.context = context;
        this.arrayList = arrayList;
        this.imageLoader = imgLoader;
        typefaceTitle = Typeface.createFromAsset(context.getAssets(), FileUtils.appFontTitle);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, so callers must index arrayList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView = view;
        // Inflates and fills the holder only for a new row; a recycled row supplies its stored
        // holder.
        if( view == null){
            rowView = inflater.inflate(R.layout.listitem, null);
            holder.textViewTitle = rowView.findViewById(R.id.textViewList);
            holder.textViewTotal = rowView.findViewById(R.id.textViewTotal);
            holder.imageViewTitle = rowView.findViewById(R.id.imageViewTitle);
            holder.layList2 = rowView.findViewById(R.id.layList2);
            holder.ll_addview = rowView.findViewById(R.id.ll_add);
            holder.ll_contentview = rowView.findViewById(R.id.ll_content);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }
        if( position % 2 == 0 )
            holder.layList2.setBackgroundResource(R.drawable.divider_1);
        else
            holder.layList2.setBackgroundResource(R.drawable.divider_2);

        holder.textViewTitle.setText(arrayList.get(position).getbucket());
        holder.textViewTotal.setText(arrayList.get(position).getTotalCount()+"");


        holder.textViewTitle.setTypeface(typefaceTitle);
        holder.textViewTotal.setTypeface(typefaceTitle);

        // Shows transparent while loading and mp3_thumb for an empty URI or a failed load. RGB_565
        // uses 2 bytes per pixel instead of 4, with no alpha channel.
        DisplayImageOptions userimgoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.mp3_thumb)
                .showImageOnFail(R.drawable.mp3_thumb)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        imageLoader.displayImage(arrayList.get(position).getUri(),
                holder.imageViewTitle,
                userimgoptions);


        // Resets both containers first, because a recycled row may still be in its ad state.
        holder.ll_contentview.setVisibility(View.VISIBLE);
        holder.ll_addview.setVisibility(View.GONE);
        // When offline, flagged entries are left showing their normal content.
        if (Utils.isInternetConnected(context)) {

            if (arrayList.get(position).getadd()) {
                holder.ll_contentview.setVisibility(View.GONE);
                holder.ll_addview.setVisibility(View.VISIBLE);
                // A new ad view is built on each bind of a flagged row; removeAllViews below drops
                // any earlier one before adding it.
                NativeExpressAdView mNativeExpressAdView = new NativeExpressAdView(context);

                // AdSize takes dp, so the screen width is converted from pixels; the height is
                // fixed at 88 dp.
                int adWidth = Utils.pxToDp(Utils.getScreenWidth());
                mNativeExpressAdView.setAdSize(new AdSize(adWidth, 88));
                // The ad unit alternates with position parity, matching the alternating row
                // backgrounds.
                if (position % 2 == 0) {
                    mNativeExpressAdView.setAdUnitId(context.getResources().getString(
                            R.string.multimedianativelistcolor1));
                } else {
                    mNativeExpressAdView.setAdUnitId(context.getResources().getString(
                            R.string.multimedianativelistcolor2));
                }
                AdRequest
                        mAdRequestBuilder = new AdRequest.Builder().build();


                holder.ll_addview.removeAllViews();
                holder.ll_addview.addView(mNativeExpressAdView);
                mNativeExpressAdView.loadAd(mAdRequestBuilder);
            }
        }

        return rowView;
    }

    public class Holder
    {
        TextView textViewTitle,textViewTotal;
        ImageView imageViewTitle;
        LinearLayout layList2,ll_addview,ll_contentview;

    }
}
