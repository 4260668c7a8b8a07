/*
 * Static helpers that read named columns from a cursor's current row. A missing column name makes
 * getColumnIndexOrThrow throw IllegalArgumentException.
 */
package multimedia.videoaudio.cutter.util;

import android.database.Cursor;

public class AudioUtill {
    public static String getLong(Cursor pCursor) {
        return "" + pCursor.getLong(pCursor.getColumnIndexOrThrow("_id"));
    }

    public static String getTime(Cursor pCursor, String pColumnName) {
        // The integer column value is handed to TimeUtils.toFormattedTime, and that method's text
        // is returned.
        return TimeUtils.toFormattedTime(getInt(pCursor, pColumnName));
    }

    public static int getInt(Cursor pCursor, String pColumnName) {
        return pCursor.getInt(pCursor.getColumnIndexOrThrow(pColumnName));
    }
}
