/*
 * Holds one audio entry's name, path, duration and size strings, list position, album id and two
 * flags as public fields, all set by the constructor. Getters read them back, and setSelected is
 * the only method that changes state after construction.
 */
package multimedia.videoaudio.cutter.model;

public class AudioData {
    public String Audioname;
    public String Audiopath;
    public String ADuration;
    public String ASize;
    public int Aposition;
    /**
     * The false default never survives construction, because the constructor always assigns
     * ischecked.
     */
    public boolean AChecked = false;
    public Long album_id;
    /**
     * It is set only by the constructor or by writing the field directly, since no method here
     * reads or changes it.
     */
    public boolean isAdd=false;

    /**
     * The selection state comes from ischecked.
     */
    public AudioData(String Audioname, String Audiopath, String Duration, String Size, int position, boolean ischecked, Long album_id, boolean isAdd) {
        this.Audioname = Audioname;
        this.Audiopath = Audiopath;
        this.ADuration = Duration;
        this.ASize = Size;
        this.Aposition = position;
        this.AChecked = ischecked;
        this.album_id = album_id;
        this.isAdd=isAdd;
    }

    public String getAudioName() {
        return this.Audioname;
    }

    public String getAudioPath() {
        return this.Audiopath;
    }

    public String getDuration() {
        return this.ADuration;
    }

    public String getSize() {
        return this.ASize;
    }

    public int getPosition() {
        return this.Aposition;
    }

    public boolean isSelected() {
        return this.AChecked;
    }

    public void setSelected(boolean chk) {
        this.AChecked = chk;
    }

    public Long getAlbumid() {
        return this.album_id;
    }
}
