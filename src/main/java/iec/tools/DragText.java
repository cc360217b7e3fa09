package iec.tools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Text laid into lines no wider than w, with the paint's text size at construction. Lines break at
 * "\n", else at the last space that fits, else (text without spaces, such as CJK) at the last
 * character that fits. Lines are one font height apart.
 */
public class DragText {
	float x, y, w, h;
	Paint paint;
	ArrayList<String> lines = new ArrayList<String>();

	/**
	 * The first baseline is at y. h is the bottom edge of the box (y..h) that paint(canvas, true)
	 * centres the lines in.
	 */
	public DragText(String text, float x, float y, float w, float h, Paint p) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.paint = p;
		for (String par : text.split("\n", -1)) {
			int i = 0;
			do {
				int end = i;
				while (end < par.length() && p.measureText(par, i, end + 1) <= w)
					end++;
				if (end == par.length()) {
					lines.add(par.substring(i));
					break;
				}
				if (end == i)// one character wider than w still takes a line
					end = i + 1;
				int sp = par.lastIndexOf(' ', end);
				if (sp > i) {
					lines.add(par.substring(i, sp));
					i = sp + 1;
				} else {
					lines.add(par.substring(i, end));
					i = end;
				}
			} while (i < par.length());
		}
	}

	/**
	 * Unless center, each line starts at x and the first baseline is y. With center, each line is
	 * centred in x..x+w and the whole block in y..h.
	 */
	public void paint(Canvas canvas, boolean center) {
		int fh = Func.getFontHeight(paint);
		float by = y;
		if (center)
			by = y + (h - y - getTextHeight()) / 2 - paint.getFontMetrics().ascent;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			float lx = x;
			if (center)
				lx = x + (w - paint.measureText(line)) / 2;
			canvas.drawText(line, lx, by + i * fh, paint);
		}
	}

	public float getTextHeight() {
		return lines.size() * Func.getFontHeight(paint);
	}
}
