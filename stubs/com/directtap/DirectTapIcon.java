package com.directtap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the DirectTap SDK's icon ad view: an empty view of the set size (in dp); no ad in it.
 */
public class DirectTapIcon extends View {

	DirectTapIcon(Context context, int sizeDp) {
		super(context);
		int px = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(px, px));
	}
}
