package iec.tools;

/**
 * Runs the given job on its own thread, off the UI thread, once start() is called.
 */
public class LoadingThread extends Thread {
	public LoadingThread(Runnable job) {
		super(job);
	}
}
