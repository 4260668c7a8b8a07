package multimedia.videoaudio.cutter.util;

import android.database.Cursor;

/**
 * Static cursor readers for a row's _id as text and for integer columns by name. getTime formats
 * an integer column through TimeUtils.toFormattedTime, and column lookups throw when the name is
 * absent.
 */
public class VideoUtill {
    public static String getLong(Cursor pCursor) {
        // The _id long is converted to its decimal string.
        return "" + pCursor.getLong(pCursor.getColumnIndexOrThrow("_id"));
    }

    public static String getTime(Cursor pCursor, String pColumnName) {
        return TimeUtils.toFormattedTime(getInt(pCursor, pColumnName));
    }

    public static int getInt(Cursor pCursor, String pColumnName) {
        return pCursor.getInt(pCursor.getColumnIndexOrThrow(pColumnName));
    }
}
