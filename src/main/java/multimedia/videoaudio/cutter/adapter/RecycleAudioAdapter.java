/*
 * Binds a list of CreateAudioData records to RecyclerView rows inflated from row_music, each
 * showing the entry's name, duration, size and album-art thumbnail. The RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its child views in MyViewHolder. It then calls
 * onBindViewHolder to fill that holder for one position, and getItemCount bounds the positions it
 * asks for. The constructor stores the caller's list by reference, so each bind reads whatever
 * that list holds at that moment.
 */
package multimedia.videoaudio.cutter.adapter;

import android.content.ContentUris;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import multimedia.videoaudio.cutter.R;
import multimedia.videoaudio.cutter.model.CreateAudioData;

public class RecycleAudioAdapter extends RecyclerView.Adapter<RecycleAudioAdapter.MyViewHolder> {


    /**
     * Rows read from this list at every bind, so changes to it show only after the RecyclerView is
     * told the data changed.
     */
    private List<CreateAudioData> moviesList;

    /**
     * Looks up each child view once per inflated row, so later binds don't need findViewById
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView videoName;
        ImageView img_thumbnail;
        LinearLayout ll_background;
        ImageButton chkbox;
          LinearLayout lnr_selection;
        TextView fileduration;
        TextView filesize;

        public MyViewHolder(View view) {
            super(view);
            videoName = view.findViewById(R.id.tv_videoName);
            img_thumbnail = view.findViewById(R.id.img_thumbnail);
            ll_background = view.findViewById(R.id.ll_background);
            chkbox = view.findViewById(R.id.chkbox);
            lnr_selection=view.findViewById(R.id.lnr_selection);
            fileduration=view.findViewById(R.id.fileduration);
            filesize=view.findViewById(R.id.filesize);


        }
    }


    public RecycleAudioAdapter(List<CreateAudioData> moviesList) {
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_music, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        CreateAudioData movie = moviesList.get(position);


        holder.videoName.setText(movie.getAudioName());
        holder.fileduration.setText("Time : " + movie.getDuration());
        holder.filesize.setText("Size : " + movie.getSize());
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, movie.getAlbumid());
        {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(albumArtUri.toString(), holder.img_thumbnail);
        }

        holder.chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("", "== Video click");

            }
        });


    }

    @Override
    public int getItemCount() {
        // Sets how many positions the RecyclerView will bind, from 0 to size minus 1.
        return moviesList.size();
    }
}
