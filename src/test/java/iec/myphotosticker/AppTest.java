package iec.myphotosticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import iec.tools.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the app as the launcher does and drives it as a user would: frames drawn every 30 ms
 * (the display), taps on the canvas, keys. Logical coordinates are screen pixels on this 480x854
 * screen (the background is 480 wide, so the app's scale is 1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public abstract class AppTest {
	protected LauncherActivity launcher;
	protected StickerActivity app;
	protected Bitmap screen;

	@Before
	public void resetStatics() {
		Func.mPrefs = null;
		StickerActivity.stickerActivity = null;
	}

	@After
	public void parkCanvasThread() {
		// the canvas thread never ends; with no screen status it only idles
		if (app != null && app.stickerCanvas != null)
			app.stickerCanvas.status = 0;
	}

	protected SharedPreferences prefs() {
		return Func.getPrefer(RuntimeEnvironment.getApplication());
	}

	/** Sets every network of the device to the given state. */
	protected void network(boolean connected) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
					type, 0, true, state));
	}

	/** What the device's launcher sends to start the app. */
	protected Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
	}

	/** Starts the launcher; runs is what the run counter held before (1 = no popup next). */
	protected StickerActivity start(int runs) {
		prefs().edit().putInt("runActTimes_5", runs).commit();
		launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(StickerActivity.class.getName(), next.getComponent().getClassName());
		app = Robolectric.buildActivity(StickerActivity.class, next).setup().get();
		return app;
	}

	/** Starts the app and waits until the cover's intro is over. */
	protected StickerCover cover() {
		start(1);
		final StickerCover c = app.stickerCanvas.stickerCover;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.aniStatus == 11;
			}
		});
		return c;
	}

	/** The app goes to the background, its process dies and the launcher starts it again. */
	protected void leaveAndComeBack() {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(app);
		app.stickerCanvas.status = 0;
		cover();
		shadowOf(app).clearNextStartedActivities();
	}

	/** Waits for the editor with its bars out. */
	protected StickerEditor ready() {
		final StickerEditor ed = app.stickerCanvas.stickerEditor;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.stickerCanvas.status == app.stickerCanvas.MainEditor && ed.bannerAniStatus == 11;
			}
		});
		frame();
		return ed;
	}

	protected void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		frame();
	}

	/** Taps the cover's photo button; returns what the app asked for (null when it asked nothing). */
	protected Intent tapPhoto() {
		StickerCover c = app.stickerCanvas.stickerCover;
		tap(c.photoX + c.photo.getWidth() / 2, c.photoY + c.photo.getHeight() / 2);
		return shadowOf(app).peekNextStartedActivityForResult() == null ? null
				: shadowOf(app).peekNextStartedActivityForResult().intent;
	}

	/** Answers the app's open request with a picture file (a 640x480 PNG of one colour). */
	protected void answerWithPicture(int color) {
		try {
			File f = File.createTempFile("pick", ".png");
			Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			b.eraseColor(color);
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	protected void answer(int result, Intent data) {
		ShadowActivity.IntentForResult asked = shadowOf(app).getNextStartedActivityForResult();
		shadowOf(app).receiveResult(asked.intent, result, data);
		frame();
	}

	/** Starts the app, picks a photo from the gallery and waits for the editor. */
	protected StickerEditor editor() {
		cover();
		tapPhoto();
		answerWithPicture(Color.BLUE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.stickerCanvas.status == app.stickerCanvas.MainEditor;
			}
		});
		return app.stickerCanvas.stickerEditor;
	}

	/** One display frame: the main looper runs 30 ms and the window is drawn. */
	protected void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		View decor = app.getWindow().getDecorView();
		if (screen == null)
			screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected void waitFor(Callable<Boolean> done) {
		try {
			for (int i = 0; i < 600; i++) {
				if (done.call())
					return;
				frame();
			}
			assertTrue("state not reached", done.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		app.stickerCanvas.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** Two fingers: from (a1, b1) to (a2, b2), each a pair of points x1, y1, x2, y2. */
	protected void pinch(float[] from, float[] to) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
		}
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		float[][] steps = { from, to, to };
		int[] actions = { 0x0105, MotionEvent.ACTION_MOVE, 0x0106 };
		for (int s = 0; s < 3; s++) {
			MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
			for (int i = 0; i < 2; i++) {
				pc[i] = new MotionEvent.PointerCoords();
				pc[i].x = steps[s][i * 2];
				pc[i].y = steps[s][i * 2 + 1];
			}
			app.stickerCanvas.onTouchEvent(MotionEvent.obtain(t, t, actions[s], 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		touch(MotionEvent.ACTION_UP, to[0], to[1]);
		frame();
	}

	protected void back() {
		app.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		frame();
	}
}
