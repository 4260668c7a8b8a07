package multimedia.videoaudio.cutter.cutterTabLayout;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Holds the main screen's tab adapter and pager, set by MainActivity.
 */
public class Universal {
	public static FragmentPagerAdapter tabPagerAdapter;
	public static ViewPager viewPager;
}
