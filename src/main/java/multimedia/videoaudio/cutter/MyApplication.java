package multimedia.videoaudio.cutter;

import android.app.Application;

/**
 * The app's Application class. Holds values that MainActivity sets for the other screens.
 */
public class MyApplication extends Application {
	/** Column width of the video grid in GallaryPhotosActivity: a third of the screen width. */
	public static int grid_width;
	/** The tab that was showing when the create menu last opened. */
	public static int Selected_Page;
}
