/*
 * Backs a ListView of AudioData entries, each row showing name, duration, size and a rounded
 * album-art thumbnail in the title typeface, on one of two alternating divider backgrounds.
 * getView recycles row views through a ViewHolder kept in the view's tag, and each bind resets the
 * content and ad containers so a recycled row shows the right one. Tapping a row hands its
 * position to the hosting SelectAudio activity through callIntent. An entry flagged isAdd swaps
 * its content for a native ad, but only while the device is online.
 */
package multimedia.videoaudio.cutter.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import multimedia.videoaudio.cutter.R;
import multimedia.videoaudio.cutter.SelectAudio;
import multimedia.videoaudio.cutter.model.AudioData;
import multimedia.videoaudio.cutter.model.Utils;
import multimedia.videoaudio.cutter.util.FileUtils;

public final class SelectAudioAdapter extends BaseAdapter {

    ArrayList<AudioData> videoList;
    Context ctx;
    LayoutInflater inflater;
    Typeface typefaceTitle;


    public SelectAudioAdapter(Context context, ArrayList<AudioData> videoDataList) {

        this.ctx = context;
        // The font is read from assets once, here, and reused for every row.
        typefaceTitle = Typeface.createFromAsset(ctx.getAssets(), FileUtils.appFontTitle);
        this.videoList = new ArrayList<AudioData>();
        // The entries are copied into a new list, so later changes to the caller's list don't
        // reach this adapter.
        this.videoList.addAll(videoDataList);
        inflater = LayoutInflater.from(ctx);

    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public AudioData getItem(int position) {
        final AudioData item = videoList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        // A null view means there is no row to recycle, so one is inflated and its children are
        // looked up once. Otherwise the holder saved in the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_audio, null);
            holder.videoName = view.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = view.findViewById(R.id.img_thumbnail);
            holder.ll_background = view.findViewById(R.id.ll_background);
            holder.fileduration = view.findViewById(R.id.fileduration);
            holder.filesize = view.findViewById(R.id.filesize);
            holder.ll_addview=view.findViewById(R.id.ll_add);
            holder.ll_contentview=view.findViewById(R.id.ll_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Even positions get divider_1 and odd ones divider_2; position 3, for example, gives 3 %
        // 2 = 1 and so divider_2. Every position sets one of the two, so a recycled row never
        // keeps its old background.
        if (position % 2 == 0) {
            holder.ll_background.setBackgroundResource(R.drawable.divider_1);
        }
        if (position % 2 != 0) {
            holder.ll_background.setBackgroundResource(R.drawable.divider_2);
        }

        holder.videoName.setText(videoList.get(position).getAudioName());
        holder.fileduration.setText("Time : "+videoList.get(position).getDuration());
        holder.filesize.setText("Size : "+videoList.get(position).getSize());
        holder.fileduration.setTypeface(typefaceTitle);
        holder.filesize.setTypeface(typefaceTitle);
        holder.videoName.setTypeface(typefaceTitle);

        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, videoList.get(position).getAlbumid());
        {
            ImageLoader imageLoader = ImageLoader.getInstance();

            // Images are cached in memory and on disc, scaled exactly to the view and drawn with
            // corners rounded by 50 pixels.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new RoundedBitmapDisplayer(50))
                    .build();

            imageLoader.displayImage(albumArtUri.toString(), holder.img_thumbnail, options);
        }

        // The handler casts the context to SelectAudio, so this adapter works only when it is
        // built with that activity as its context.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((SelectAudio) ctx).callIntent(position);
            }
        });


        // Content is shown and the ad slot hidden first, because a recycled view may have held an
        // ad row before.
        holder.ll_contentview.setVisibility(View.VISIBLE);
        holder.ll_addview.setVisibility(View.GONE);



        if (Utils.isInternetConnected(ctx) && videoList.get(position).isAdd) {

            holder.ll_contentview.setVisibility(View.GONE);
            holder.ll_addview.setVisibility(View.VISIBLE);

            NativeExpressAdView mNativeExpressAdView = new NativeExpressAdView(ctx);
            // The ad spans the screen width converted to dp, with a fixed height of 82 dp.
            int adWidth = Utils.pxToDp(Utils.getScreenWidth());
            mNativeExpressAdView.setAdSize(new AdSize(adWidth, 82));

            // Even positions take the first ad unit id string and odd positions take the second.
            if (position % 2 == 0) {
                mNativeExpressAdView.setAdUnitId(ctx.getResources().getString(R.string.multimedianativelistcolor1));
            } else {
                mNativeExpressAdView.setAdUnitId(ctx.getResources().getString(R.string.multimedianativelistcolor2));
            }
            AdRequest adRequestBuilder = new AdRequest.Builder().build();
            // Old ad views are removed before the new one is added, so a reused row holds only one
            // ad.
            holder.ll_addview.removeAllViews();
            holder.ll_addview.addView(mNativeExpressAdView);
            mNativeExpressAdView.loadAd(adRequestBuilder);



        }


        return view;
    }

    public class ViewHolder {
        TextView videoName;
        ImageView img_thumbnail;
        LinearLayout ll_background;
        TextView fileduration;
        TextView filesize;
        LinearLayout ll_addview;
        LinearLayout ll_contentview;
    }
}
