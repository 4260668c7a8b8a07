package multimedia.videoaudio.cutter.model;

import android.net.Uri;

public class CraeteVideoData {
    public String videoname;
    public String videopath;
    public String videoduration;
    public String videosize;
    public Uri uri;

    /**
     * The Audioname and Audiopath parameters fill the video name and path. Duration and size are
     * kept as the caller's strings.
     */
    public CraeteVideoData(String Audioname, String Audiopath, String Duration, String Size, Uri uri) {
        this.videoname = Audioname;
        this.videopath = Audiopath;
        this.videoduration = Duration;
        this.videosize = Size;
        this.uri = uri;
    }

    public String getVideoName() {
        return this.videoname;
    }

    public String getVideoPath() {
        return this.videopath;
    }

    public String getDuration() {
        return this.videoduration;
    }

    public String getSize() {
        return this.videosize;
    }

    public Uri getURI() {
        return this.uri;
    }

}
