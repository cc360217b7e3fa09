package iec.utils;

import android.app.Activity;
import android.os.Handler;

public class IEC_NetworkStatusChecker {
	static final long CHECK_DELAY = 2000;

	public interface DoIfNetwork {
		void toDo();
	}

	/**
	 * When ask and offline, first asks the user to turn the network on. Then checks the network on
	 * the handler every CHECK_DELAY ms and runs toDo once, on the handler's thread, as soon as it
	 * is available; the checking stops then. Already online, toDo runs on the first check.
	 */
	public static void CheckIfNetworkAvlb(final Activity act, final Handler handler, final DoIfNetwork doIfNetwork, boolean ask) {
		if (ask && !Utils.isNetworkAvailable(act))
			Utils.notifyNetworkSet(handler, act);
		handler.postDelayed(new Runnable() {
			public void run() {
				if (Utils.isNetworkAvailable(act))
					doIfNetwork.toDo();
				else
					handler.postDelayed(this, CHECK_DELAY);
			}
		}, CHECK_DELAY);
	}
}
