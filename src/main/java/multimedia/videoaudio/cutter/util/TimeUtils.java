package multimedia.videoaudio.cutter.util;

import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /**
     * Milliseconds as "mm:ss", the way the lists show a duration. Minutes do not wrap at 60, so
     * 3725000 gives "62:05".
     */
    public static String toFormattedTime(int millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        return String.format("%02d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes));
    }
}
