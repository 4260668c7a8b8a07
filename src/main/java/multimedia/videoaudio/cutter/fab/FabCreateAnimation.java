package multimedia.videoaudio.cutter.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A round create button with a menu of two items above it: 0 "Audio" and 1 "Video". A tap on the
 * button, or PerformFabClick, opens the menu and calls onCreateCalled(0); the next one closes it
 * and calls onCreateCalled(1). A tap on an item calls onMenuItemSelected with its index.
 */
public class FabCreateAnimation extends LinearLayout {

	public interface MenuListener {
		boolean onMenuItemSelected(int itemindex);

		boolean onCreateCalled(int isselected);
	}

	private static final String[] ITEMS = { "Audio", "Video" };
	private final TextView[] items = new TextView[ITEMS.length];
	private final TextView fab;
	private MenuListener menuListener;
	private boolean open;

	public FabCreateAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT);
		int dp = (int) context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < ITEMS.length; i++) {
			final int index = i;
			items[i] = label(context, ITEMS[i], Color.parseColor("#424242"), GradientDrawable.RECTANGLE);
			items[i].setPadding(16 * dp, 10 * dp, 16 * dp, 10 * dp);
			items[i].setVisibility(GONE);
			items[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuListener != null) {
						menuListener.onMenuItemSelected(index);
					}
				}
			});
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 12 * dp;
			addView(items[i], params);
		}
		fab = label(context, "Create", Color.parseColor("#E65100"), GradientDrawable.OVAL);
		fab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PerformFabClick();
			}
		});
		addView(fab, new LayoutParams(72 * dp, 72 * dp));
	}

	private static TextView label(Context context, String text, int color, int shape) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setShape(shape);
		background.setColor(color);
		view.setBackground(background);
		return view;
	}

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/** Opens the menu when it is closed and closes it when it is open. */
	public void PerformFabClick() {
		open = !open;
		for (TextView item : items) {
			item.setVisibility(open ? VISIBLE : GONE);
		}
		fab.animate().rotation(open ? 45 : 0).setDuration(200).start();
		if (menuListener != null) {
			menuListener.onCreateCalled(open ? 0 : 1);
		}
	}
}
