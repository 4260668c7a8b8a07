/*
 * Describes one media album or bucket with an id, a name, a Uri kept as text, date and data
 * strings, an add flag and an item count. With only a no-argument constructor, every value comes
 * through setters, so unset strings stay null, bucketId and totalCount stay 0 and the flag stays
 * false.
 */
package multimedia.videoaudio.cutter.model;

public class GalleryPhotoAlbum {
    long bucketId;
    String bucket;
    /**
     * Kept as plain text rather than an android.net.Uri, so callers parse it themselves.
     */
    String Uri;
    String date;
    String data;
    boolean isAdd=false;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
    public GalleryPhotoAlbum()
    {
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public long getbucketId() {
        return bucketId;
    }

    public void setbucketId(long id) {
        this.bucketId = id;
    }

    public String getbucket() {
        return bucket;
    }

    public void setbucket(String bucket) {
        this.bucket = bucket;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String Uri) {
        this.Uri= Uri;
    }
    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }
    public String getdata() {
        return data;
    }

    public void setdata(String data) {
        this.data = data;
    }
    /**
     * setad and getadd are the write and read pair for isAdd.
     */
    public void setad(boolean adddata)
    {
        this.isAdd=adddata;
    }
    public boolean getadd()
    {
        return this.isAdd;
    }
}
