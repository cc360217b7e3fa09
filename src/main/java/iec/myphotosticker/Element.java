/*
 * Represents one placed sticker: its bitmap plus position, rotation, scale and catalogue
 * identifiers. The scale helpers compute where the bitmap lands when it is scaled about its own
 * centre rather than its top-left corner.
 */
package iec.myphotosticker;

import android.graphics.Bitmap;

import iec.tools.Func;

public class Element {
	Bitmap myBitmap;
	float post_X = 0, post_Y = 0, rotate = 0, scale = 1;
	int groupID = 0, dokuyiID = 0, whatID = 0;

	public Element() {
	}

	/**
	 * Takes ownership of bit. It is copied to an immutable ARGB_8888 bitmap and then recycled, so
	 * the caller must not draw it again. If the copy runs out of memory, myBitmap stays null and
	 * bit is left unrecycled.
	 */
	public Element(Bitmap bit) {
		try {
			myBitmap = bit.copy(Bitmap.Config.ARGB_8888, false);
			bit.recycle();
		} catch (OutOfMemoryError e) {
			Func.DeBugSword("Element OOM");
			System.gc();
			e.printStackTrace();
		}

	}

	public Bitmap getBitmap() {
		return myBitmap;
	}

	public void setGroupID(int id) {
		groupID = id;
	}

	public void setDokuyiID(int id) {
		dokuyiID = id;
	}

	public void setWhatID(int id) {
		whatID = id;
	}

	public void setPostX(float px) {
		post_X = px;
	}

	public void setPostY(float py) {
		post_Y = py;
	}

	public void setRotate(float rot) {
		rotate = rot;
	}

	public void setScale(float sc) {
		scale = sc;
	}

	public int getGroupID() {
		return groupID;
	}

	public int getDokuyiID() {
		return dokuyiID;
	}

	public int getWhatID() {
		return whatID;
	}

	public float getPostX() {
		return post_X;
	}

	public float getPostY() {
		return post_Y;
	}

	public float getRotate() {
		return rotate;
	}

	public float getScale() {
		return scale;
	}

	public int getBitmapScaleWidth() {
		return (int) (myBitmap.getWidth() * scale);
	}

	public int getBitmapScaleHeight() {
		return (int) (myBitmap.getHeight() * scale);
	}

	/**
	 * Left edge after scaling about the centre. For example, post_X 10, width 100, scale 0.5 gives
	 * 10 + 50 − 25 = 35. The width / 2 term uses integer division, so an odd width rounds down.
	 */
	public float getBitmapScaleX() {
		return post_X + myBitmap.getWidth() / 2
				- (myBitmap.getWidth() * scale) / 2.0f;
	}

	public float getBitmapScaleY() {
		return post_Y + myBitmap.getHeight() / 2
				- (myBitmap.getHeight() * scale) / 2.0f;

	}

	/**
	 * Same shift as getBitmapScaleX without post_X: width 100, scale 0.5 gives an offset of 25.
	 */
	public float getBitmapScale_Off_X() {
		return (myBitmap.getWidth() / 2)
				- ((myBitmap.getWidth() * scale) / 2.0f);
	}

	public float getBitmapScale_Off_Y() {
		return (myBitmap.getHeight() / 2)
				- ((myBitmap.getHeight() * scale) / 2.0f);
	}
}
