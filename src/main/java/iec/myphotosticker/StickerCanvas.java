/*
 * Runs the app's main drawing surface: it loads a background bitmap, derives a scale from it, and
 * switches between a cover screen and an editor screen by the `status` field. One worker thread
 * created in the constructor loops over the active screen's logic and requests a redraw. `onDraw`
 * paints the shared background and the banner, then the active screen, all under one scale.
 * `onTouchEvent` turns touches into logical coordinates and sends them to the same screen. The
 * static sizes in `StickerActivity` are rescaled here, so later code works in background-pixel
 * units.
 */
package iec.myphotosticker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import iec.mycatphotosticker.free.R;
import iec.tools.Func;

public class StickerCanvas extends View implements Runnable {
	public static float myscaleX = 1;
	static float myscaleY = 1;
	public static BitmapFactory.Options allOpts = null;
	/**
	 * Selects which screen the logic loop, the drawing and the touch routing use: `MainCover` or
	 * `MainEditor`; any other value makes all three do nothing screen-specific.
	 */
	int status = 0;
	int MainCover = 1, MainEditor =2;
	/**
	 * Scale used for two-finger coordinates; starts at 1 and is copied from `myscale` on each
	 * second-finger down.
	 */
	float lastmyscaleX = 1, lastmyscaleY = 1;
	/**
	 * Set when a second finger lands, and cleared only by a single-pointer `ACTION_UP`; while set,
	 * one-finger press, drag and release are not forwarded.
	 */
	boolean isTouchTwoPoint = false;
	boolean isCheckNetwork = false;
	/**
	 * Written by other threads and read by the worker loop, hence `volatile`; clearing it lets
	 * `run` exit after its current tick.
	 */
	volatile boolean isRunning = true;
	public Typeface face = null;
	Bitmap background,iec_banner;// free version
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public StickerCover stickerCover;
	public StickerEditor stickerEditor;

	public StickerCanvas(Context context) {
		super(context);
		// `loadRes` must come first because the scale below divides by the decoded background's
		// width.
		loadRes();
		status = MainCover;
		Thread t = new Thread(this);
		face = Typeface.createFromAsset(StickerActivity.stickerActivity.getAssets(), "fonts/robo.ttf");
		myscaleX = StickerActivity.WIDTH / background.getWidth();
		myscaleY = StickerActivity.WIDTH / background.getWidth();
		Func.DeBugSword("background.getWidth()======" + background.getWidth());
		Func.DeBugSword("StickerActivity.WIDTH======" + StickerActivity.WIDTH);
		Func.DeBugSword("StickerActivity.HEIGHT======" + StickerActivity.HEIGHT);
		Func.DeBugSword("myscaleX======" + myscaleX);
		// Each construction divides these shared static sizes again, turning screen pixels into
		// background-pixel units to match the `canvas.scale` in `onDraw`.
		StickerActivity.WIDTH /= myscaleX;
		StickerActivity.HEIGHT /= myscaleY;
		StickerActivity.RHEIGHT /= myscaleY;
		Func.DeBugSword("StickerActivity.sHEIGHT======" + StickerActivity.HEIGHT);
		stickerCover = new StickerCover(context);
		stickerEditor = new StickerEditor();
		// The thread starts only after cover and editor exist, because `run` dereferences both on
		// its first tick.
		t.start();
	}

	public void drawBackground(Canvas canvas, Paint paint) {
		if (background != null) {
			canvas.save();
			// Stretches the centred bitmap to fill `WIDTH`×`HEIGHT` about its own centre, e.g. a
			// 480×800 bitmap with `HEIGHT` 854 keeps x scale 1 and gets y scale 854/800.
			canvas.scale(StickerActivity.WIDTH / background.getWidth(), StickerActivity.HEIGHT / background.getHeight(),
					(StickerActivity.WIDTH - background.getWidth()) / 2 + background.getWidth() / 2,
					(StickerActivity.HEIGHT - background.getHeight()) / 2 + background.getHeight() / 2);
			canvas.drawBitmap(background, (StickerActivity.WIDTH - background.getWidth()) / 2, (StickerActivity.HEIGHT - background.getHeight()) / 2, paint);
			canvas.restore();
		}
	}

	public void draw_IEC_Banner(Canvas canvas) {//只有免費版才會畫
		if (iec_banner != null) {
			float w = iec_banner.getWidth();
			float h = iec_banner.getHeight();
			float x = (StickerActivity.WIDTH - w) / 2;
			// The banner fills the strip between `HEIGHT` and `RHEIGHT`, centred then scaled about
			// its centre; e.g. `WIDTH` 480, `HEIGHT` 800, `RHEIGHT` 875 and a 320×50 banner give x
			// 80, y 812.5 and scale 1.5 on both axes.
			float y = StickerActivity.HEIGHT + (StickerActivity.RHEIGHT - StickerActivity.HEIGHT - h) / 2;
			float scaleX = StickerActivity.WIDTH / w;
			float scaleY = (StickerActivity.RHEIGHT - StickerActivity.HEIGHT) / h;
			canvas.save();
			canvas.scale(scaleX, scaleY, x + w / 2, y + h / 2);
			canvas.drawBitmap(iec_banner, x, y, paint);
			canvas.restore();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Every later draw call uses logical units; this scale maps them back to screen pixels.
		canvas.scale(myscaleX, myscaleY);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		paint.setARGB(255, 217, 236, 242);
		// The solid fill shows wherever the background bitmap does not cover.
		canvas.drawRect(0, 0, StickerActivity.WIDTH, StickerActivity.HEIGHT, paint);
		drawBackground(canvas, paint);

		if (!StickerActivity.stickerActivity.isFullVer && //只有免費版才會畫
				StickerActivity.stickerActivity.adView == null)
			draw_IEC_Banner(canvas);
		if (status == MainCover) {
			stickerCover.onDrawCover(canvas);
		}
		if (status == MainEditor) {
			stickerEditor.onDrawEditor(canvas);
		}
		canvas.restore();
	}

	/**
	 * This loop runs until StickerActivity.onDestroy clears isRunning. Func.slp(22) sleeps in 15 ms
	 * steps, so each tick waits about 30 ms.
	 */
	public void run() {
		while (isRunning) {
			if (status == MainCover) {
				stickerCover.logicCover();
			}
			if (status == MainEditor) {
				stickerEditor.logicEditor();
			}

			// The flag is cleared before the check, so one request gives at most one dialog even
			// if the network stays down.
			if (!StickerActivity.stickerActivity.isFullVer && isCheckNetwork) {// check Network
				isCheckNetwork = false;
				if (!Func.isNetworkAvailable(StickerActivity.stickerActivity)) {
					// The dialog is built inside a runnable posted to the activity's handler `hr`
					// rather than on this worker thread.
					StickerActivity.stickerActivity.hr.post(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(StickerActivity.stickerActivity).setMessage(R.string.notifyNetworkSet)
									.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialoginterface, int i) {
											// `Build.VERSION.SDK` is a string, hence the parse;
											// level 15 and up opens Wi-Fi settings, lower levels
											// open wireless settings.
											if (Integer.parseInt(Build.VERSION.SDK) >= 15)// 4.0版
												StickerActivity.stickerActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
											else
												StickerActivity.stickerActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
										}
									}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialoginterface, int i) {
										}
									}).setCancelable(false).show();
						}
					});
				}
			}
			// Asks for a redraw from the worker thread; `onDraw` then runs on the UI thread with
			// whatever state the logic step left.
			postInvalidate();
			Func.slp(22);
		}// while
	}

	public void loadRes() {
		allOpts = new BitmapFactory.Options();
		// The first decode reads only the size into `outWidth`, without allocating pixels.
		allOpts.inJustDecodeBounds = true;
		Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/background.png", allOpts);

		// Sample size is the truncated ratio, e.g. `outWidth` 1440 with `WIDTH` 480 gives 3, and
		// 1440 with 500 gives 2.
		if (allOpts.outWidth > StickerActivity.WIDTH)
			allOpts.inSampleSize = (int) (allOpts.outWidth / StickerActivity.WIDTH);
		else
			allOpts.inSampleSize = 1;
		allOpts.inJustDecodeBounds = false;
		background = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/background.png", allOpts);
		// The banner is decoded with the same options, so it gets the background's sample size.
		iec_banner = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/iec_banner.png", allOpts);
	}

	public void delRes() {
		// Requires a non-null background; a second call throws.
		background.recycle();
		background = null;
		if (iec_banner != null) {
			iec_banner.recycle();
		}
		iec_banner = null;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int pointCount = 0;
		// With more than two pointers `pointCount` stays 0, so the event is consumed with no
		// action.
		if (event.getPointerCount() <= 2)
			pointCount = event.getPointerCount();
		if (pointCount == 1) {
			// Divides by the view scale to get the logical coordinates the screens draw in.
			int x = (int) (event.getX() / myscaleX);
			int y = (int) (event.getY() / myscaleY);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!isTouchTwoPoint) {
					if (status == MainCover) {
						stickerCover.pointerPressed(x, y);
					}
					if (status == MainEditor) {
						stickerEditor.pointerPressed(x, y);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isTouchTwoPoint) {
					if (status == MainCover) {
						stickerCover.pointerDragged(x, y);
					}
					if (status == MainEditor) {
						stickerEditor.pointerDragged(x, y);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!isTouchTwoPoint) {
					if (status == MainCover) {
						stickerCover.pointerReleased(x, y);
					}
					if (status == MainEditor) {
						stickerEditor.pointerReleased(x, y);
					}
				}
				// Only a full release clears the two-finger state, so a finger left after a pinch
				// cannot drag.
				isTouchTwoPoint = false;
				break;
			}
		}
		if (pointCount == 2) {
			float x_1 = 0, y_1 = 0;
			// If a pointer index is missing, its coordinates stay 0 instead of aborting the event.
			try {
				x_1 = event.getX(0) / lastmyscaleX;
				y_1 = event.getY(0) / lastmyscaleY;
			} catch (Exception e) {
				e.printStackTrace();
			}
			float x_2 = 0, y_2 = 0;
			try {
				x_2 = event.getX(1) / lastmyscaleX;
				y_2 = event.getY(1) / lastmyscaleY;
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				if (status == MainEditor) {
					stickerEditor.zoomFeedback(x_1, y_1, x_2, y_2);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			// getAction() is not masked here, so the pointer index stays in the high byte.
			// ACTION_POINTER_2_DOWN is ACTION_POINTER_DOWN for pointer index 1, and the plain
			// constant only matches index 0.
			case MotionEvent.ACTION_POINTER_2_DOWN:
				if (status == MainEditor) {
					// `zoomStart` still reads the previous `lastmyscale` values, because they are
					// updated after it.
					stickerEditor.zoomStart(x_1, y_1, x_2, y_2);
				}
				isTouchTwoPoint = true;
				lastmyscaleX = myscaleX;
				lastmyscaleY = myscaleY;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (status == MainEditor) {
					stickerEditor.zoomEnd(x_1, y_1, x_2, y_2);
				}
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				if (status == MainEditor) {
					// Arguments are swapped so that the lifted pointer comes first, as with
					// `ACTION_POINTER_UP` for index 0.
					stickerEditor.zoomEnd(x_2, y_2, x_1, y_1);
				}
				Func.DeBugSword("zoomEnd");
				break;
			}
		}
		return true;
	}
}
