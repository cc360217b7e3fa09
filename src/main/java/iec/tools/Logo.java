package iec.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import iec.mycatphotosticker.free.R;

/**
 * The opening splash: the app icon in the middle of a white screen, fading in, held, then fading
 * out. Its steps are counted on drawn frames (about 30 ms each), so the splash ends, and the
 * cover's intro starts, only while the screen is shown; it lasts TOTAL frames.
 */
public class Logo {
	static final int FADE = 15;// about 0.5 s
	static final int TOTAL = 66;// about 2 s
	Bitmap icon;
	int step = 0;

	public Logo(Context context) {
		icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
	}

	/**
	 * Fills the w x h screen and draws the icon a third of the screen width wide at the centre.
	 * The paint's alpha is set back to 255 afterwards. Each call is one step of the splash.
	 */
	public void draw(Canvas canvas, Paint paint, float w, float h) {
		if (step < TOTAL)
			step++;
		canvas.drawColor(Color.WHITE);
		float alpha = 1;
		if (step < FADE)
			alpha = step / (float) FADE;
		else if (step > TOTAL - FADE)
			alpha = (TOTAL - step) / (float) FADE;
		float iw = w / 3;
		float ih = iw * icon.getHeight() / icon.getWidth();
		paint.setAlpha((int) (255 * alpha));
		canvas.drawBitmap(icon, null, new RectF((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2), paint);
		paint.setAlpha(255);
	}

	/**
	 * Returns true once the splash has run its course.
	 */
	public boolean logic() {
		return step >= TOTAL;
	}
}
