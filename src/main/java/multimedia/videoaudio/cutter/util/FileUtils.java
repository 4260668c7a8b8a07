/*
 * Shared static media-tag strings, a font file name and a process-wide MediaObject list sit beside
 * three helpers. getTargetFileName picks an unused output path in the "Video to MP3/music" folder
 * under external storage, getLong reads a cursor's _id as text, and convertDuration formats
 * milliseconds as clock-style text.
 */
package multimedia.videoaudio.cutter.util;

import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import multimedia.videoaudio.cutter.model.MediaObject;

public class FileUtils {
    public static String appFontTitle = "roboto_medium.ttf";
    public static String title = "";
    public static String album = "";
    public static String artist = "";
    public static String genere = "";
    public static String year = "";
    public static String composer = "";
    public static String track = "";
    /**
     * This single list is shared by every caller, and entries stay until some caller removes them.
     */
    public static ArrayList<MediaObject> cursorData = new ArrayList<MediaObject>();

    public static String getTargetFileName(String sourcePath) {
        // Only the last path segment is used, and it must contain a dot, because lastIndexOf
        // returns -1 otherwise and substring throws.
        final String fileName = new File(sourcePath).getAbsoluteFile().getName();
        // Collects the existing names that start with "mp3-" and end with the source base name
        // plus ".mp3".
        String[] existing = new File(Environment.getExternalStorageDirectory() + "/Video to MP3/music").getAbsoluteFile().list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename != null && filename.startsWith("mp3-") && filename.endsWith(fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3");
            }
        });
        // list() returns null when the folder does not exist yet
        List<String> fileList = Arrays.asList(existing != null ? existing : new String[0]);
        int i = 0;
        // find the first counter whose ".mp3" name is not taken yet
        while (true) {
            // targetname keeps the source extension, while targetname2 is the ".mp3" name checked
            // for collisions. For clip.mp4 with mp3-000-clip.mp3 already present, pass 0 is taken,
            // and the returned path ends in mp3-001-clip.mp4.
            String targetname = "mp3-" + String.format("%03d", i) + "-" + fileName;
            String targetname2 = "mp3-" + String.format("%03d", i) + "-" + fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3";
            // The counter is raised before the check, but this pass's names were already built
            // from the old value.
            i++;
            if (!fileList.contains(targetname2)) {
                return new File(Environment.getExternalStorageDirectory() + "/Video to MP3/music", targetname).getPath();
            }
        }
    }

    public static String getLong(Cursor pCursor) {
        return "" + pCursor.getLong(pCursor.getColumnIndexOrThrow("_id"));
    }

    /**
     * duration is in milliseconds. Minutes are not zero-padded except that 0 becomes "00", so
     * 90000 gives "1:30", 5000 gives "00:05" and 3690000 gives "1:1:30".
     */
    public static String convertDuration(long duration) {
        long hours;
        String out = null;
        try {
            // Integer division truncates, so each later step also drops leftover milliseconds
            // below a whole second.
            hours = duration / 3600000;
        } catch (Exception e) {
            e.printStackTrace();
            return out;
        }
        long minutes = (duration - (3600000 * hours)) / 60000;
        String minutes_str = String.valueOf(minutes);
        // Only a zero count is padded, so 5 minutes stays "5" while 0 becomes "00".
        if (minutes_str.equals("0")) {
            minutes_str = "00";
        }
        // Seconds always get two digits, so 5 seconds gives "05".
        String seconds = String.format("%02d", ((duration - (3600000 * hours)) - (60000 * minutes)) / 1000);
        if (hours > 0) {
            out = hours + ":" + minutes_str + ":" + seconds;
        } else {
            out = minutes_str + ":" + seconds;
        }
        return out;
    }
}
