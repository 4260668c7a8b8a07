/*
 * Carries one video's name, path, duration and size strings plus its content Uri, filled once by
 * the constructor and read back through getters. No method checks or converts the values, so null
 * or unformatted input passes through unchanged.
 */
package multimedia.videoaudio.cutter.model;

import android.net.Uri;

public class CraeteVideoData {
    public String videoname;
    public String videopath;
    public String videoduration;
    public String videosize;
    /**
     * The Uri is stored beside the path string, and nothing here checks that both refer to the
     * same file.
     */
    public Uri uri;

    /**
     * Duration and size are kept as the caller's strings.
     */
    public CraeteVideoData(String Videoname, String Videopath, String Duration, String Size, Uri uri) {
        this.videoname = Videoname;
        this.videopath = Videopath;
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
