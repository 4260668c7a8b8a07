package multimedia.videoaudio.cutter.model;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * One MediaStore row: its id and file path.
 */
public class MediaObject {
    private final long id;
    private final String path;

    public MediaObject(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The content URI of the video's row, from which the image loader takes its thumbnail. */
    public String getvideouri() {
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)).toString();
    }
}
