/*
 * Reads the _id, or any named integer column, from the cursor's current row. getTime formats an
 * integer column through TimeUtils, and unknown column names throw.
 */
package multimedia.videoaudio.cutter.util;

import android.database.Cursor;

public class ContentUtill {
    public static String getLong(Cursor pCursor) {
        // The long _id value is returned as its decimal text.
        return "" + pCursor.getLong(pCursor.getColumnIndexOrThrow("_id"));
    }

    public static String getTime(Cursor pCursor, String pColumnName) {
        return TimeUtils.toFormattedTime(getInt(pCursor, pColumnName));
    }

    public static int getInt(Cursor pCursor, String pColumnName) {
        return pCursor.getInt(pCursor.getColumnIndexOrThrow(pColumnName));
    }
}
