/*
 * Holds one audio item's name, path, duration, size, content Uri and album id, filled by the
 * constructor. Only the name and path can be changed through setters, so a caller can rename or
 * move an entry while the other values stay as given.
 */
package multimedia.videoaudio.cutter.model;

import android.net.Uri;

public class CreateAudioData {
    public String audioname;
    public String audiopath;
    public String audioduration;
    public String audiosize;
    public Uri uri;
    public Long album_id;

    public CreateAudioData(String Audioname, String Audiopath, String Duration, String Size, Uri uri, Long album_id) {
        this.audioname = Audioname;
        this.audiopath = Audiopath;
        this.audioduration = Duration;
        this.audiosize = Size;
        this.uri = uri;
        this.album_id = album_id;
    }

    public String getAudioName() {
        return this.audioname;
    }

    /**
     * The setter replaces the name as given, with no null or format check.
     */
    public void setAudioName(String aname) {
        this.audioname = aname;
    }

    public String getAudioPath() {
        return this.audiopath;
    }

    public void setAudioPath(String apath) {
        this.audiopath = apath;
    }

    public String getDuration() {
        return this.audioduration;
    }

    public String getSize() {
        return this.audiosize;
    }

    public Uri getURI() {
        return this.uri;
    }

    public Long getAlbumid() {
        return this.album_id;
    }

}
