package com.directtap;

import android.app.Activity;

/**
 * Stand-in for the DirectTap SDK: starting does nothing, the full screen ad shows nothing and the
 * Icon builder makes empty DirectTapIcon views of the set size.
 */
public class DirectTap {

	public static class Starter {
		public Starter(Activity act, String id) {
		}

		public Starter setTestMode(boolean test) {
			return this;
		}

		public void start() {
		}
	}

	public static class FullScreen {
		public FullScreen(Activity act) {
		}

		public void show() {
		}
	}

	public static class Icon {
		Activity act;
		int size;

		public Icon(Activity act) {
			this.act = act;
		}

		public Icon setIconNumber(int number) {
			return this;
		}

		public Icon setIconSize(int size) {
			this.size = size;
			return this;
		}

		public Icon setRefreshTimeInterval(int millis) {
			return this;
		}

		public Icon setIconOrientation(int orientation) {
			return this;
		}

		public DirectTapIcon build() {
			return new DirectTapIcon(act, size);
		}
	}
}
