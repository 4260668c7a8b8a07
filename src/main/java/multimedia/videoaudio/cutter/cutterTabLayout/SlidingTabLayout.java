/*
 * A horizontal scroll view that holds one TabStrip row of tabs. setViewPager clears the row and
 * adds one centred white TextView per page, titled by the adapter's getPageTitle. A tap on a tab
 * calls setCurrentItem on the pager. In the other direction, the pager's onPageSelected calls
 * TabStrip.select, which marks that tab selected, scrolls it toward the left edge and redraws. The
 * strip draws an indicator under the selected tab and a divider after every tab but the last,
 * using colours from the TabColorizer. With no colorizer, none of this is drawn.
 */
package multimedia.videoaudio.cutter.cutterTabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tabs for a ViewPager: one tab a page, titled by the adapter's
 * getPageTitle. Tapping a tab selects its page, and the strip follows page changes.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Both colours are asked for by position on every draw, so a colorizer can give each tab its
	 * own colour.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private final TabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * Read only while tabs are built, so setDistributeEvenly must be called before setViewPager to
	 * have any effect.
	 */
	private boolean distributeEvenly;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Filling the viewport lets weighted tabs stretch across the full width when their natural
		// widths add up to less.
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		tabStrip.colorizer = colorizer;
		tabStrip.invalidate();
	}

	public void setViewPager(ViewPager pager) {
		// Clearing first lets a second call rebuild the tabs instead of appending a duplicate set.
		tabStrip.removeAllViews();
		viewPager = pager;
		// With a null pager, the strip stays empty.
		if (pager == null) {
			return;
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabStrip.select(position);
			}
		});
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
		// The pager must already have an adapter. Its count is read once here, so pages added
		// later get no tab until setViewPager is called again.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.WHITE);
			tab.setPadding(padding, padding, padding, padding);
			if (distributeEvenly) {
				// A width of 0 with weight 1 gives every tab an equal share of the strip's width.
				tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			} else {
				tabStrip.addView(tab);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reads the field, so taps go to the pager from the latest setViewPager
					// call.
					viewPager.setCurrentItem(position);
				}
			});
		}
		// Syncs the initial highlight and scroll with the pager's current page, because no
		// page-change event fires for it.
		tabStrip.select(pager.getCurrentItem());
	}

	/** The row of tabs; draws the selected tab's indicator and the dividers between tabs. */
	private class TabStrip extends LinearLayout {
		private final Paint paint = new Paint();
		private final float density = getResources().getDisplayMetrics().density;
		TabColorizer colorizer;
		int selected;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
		}

		/**
		 * Records which tab is selected, marks only that child as selected, scrolls to it and
		 * redraws the indicator.
		 */
		void select(int position) {
			selected = position;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(i == position);
			}
			// The position can exceed the number of tabs, for example when select runs with an
			// empty strip. In that case only the field is updated.
			if (position < getChildCount()) {
				// smoothScrollTo belongs to the enclosing scroll view. It moves the tab's left
				// edge toward the view's left edge, limited by the scroll range.
				smoothScrollTo(getChildAt(position).getLeft(), 0);
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// With no colorizer, or with a selection past the last tab, nothing is drawn.
			if (colorizer == null || selected >= getChildCount()) {
				return;
			}
			View tab = getChildAt(selected);
			paint.setColor(colorizer.getIndicatorColor(selected));
			// The indicator is 3 dp tall, lies on the strip's bottom edge and spans exactly the
			// selected tab's width.
			canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), paint);
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				paint.setColor(colorizer.getDividerColor(i));
				// Each divider is 1 dp wide and centred on a tab's right edge, covering the middle
				// half of the height. For a 48 px strip, it runs from y 12 to y 36.
				canvas.drawRect(child.getRight() - density / 2, getHeight() / 4f, child.getRight() + density / 2, getHeight() * 3 / 4f, paint);
			}
		}
	}
}
