/*
 * Static helpers shared by the screens. They check network state, convert sizes using the system
 * display metrics and copy MediaStore cursor rows into MediaObject lists. A static list of ad-row
 * positions is also shared across screens.
 */
package multimedia.videoaudio.cutter.model;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Utils {
    /** Indexes among the kept rows after which a list shows an ad row. */
    public static ArrayList<Integer> addViewPosition = new ArrayList<Integer>();

    /**
     * Returns true only when there is an active network that reports itself connected. With no
     * active network the result is false, and the select list then shows no ad rows.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int pxToDp(int px) {
        // Divides by the system density and rounds, so 300 px at density 2.0 gives 150.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // This comes from the system resources, so it is the full display width in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** One MediaObject for each row of a MediaStore cursor that has _id and _data. */
    public static ArrayList<MediaObject> extractMediaList(Cursor cursor, MediaType mediaType) {
        ArrayList<MediaObject> list = new ArrayList<MediaObject>();
        // Both column indexes are resolved once. A cursor without _id or _data throws here, before
        // any row is read.
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Reads from the cursor's current position to its end and leaves the cursor open, so the
        // caller keeps ownership and must close it.
        while (cursor.moveToNext()) {
            list.add(new MediaObject(cursor.getLong(idColumn), cursor.getString(dataColumn)));
        }
        return list;
    }
}
