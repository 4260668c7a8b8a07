// Stand-in for the app's native ffmpeg library: runs the given ffmpeg command line with the
// machine's ffmpeg program (Debian's package) and waits for it to end.
package com.common.videomakingmultifile;

import java.io.IOException;

public class videomakingcallingclass {

    /** Runs the command, whose first word is "ffmpeg", and returns ffmpeg's exit code (-1 if it could not run). */
    public static int videomakingfunc(String[] command) {
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
