package iec.myphotosticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import iec.tools.Func;

import java.util.ArrayList;

/**
 * The stickers placed on the photo, in drawing order (the last one is on top). itemID is the
 * selected one, -1 for none. Each is turned and scaled about its centre, post_X + width / 2.
 */
public class DokuyiList {
	ArrayList<Element> list = new ArrayList<Element>();
	int itemID = -1;//选中的贴图
	boolean hdragged = false;//拖动了选中的贴图
	int touchID = -1;//按下时手指下的贴图
	float startX = -1, startY = -1, lastX = -1, lastY = -1;
	// 两点触控
	float startScale = 0;
	float startRotate = 0;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DokuyiList() {
		// The selected sticker's box: white dashes (10 px on, 4 px off, as in the full lists)
		// over a dark line, so it shows on light and dark photos alike.
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(5);
		linePaint.setColor(0x80000000);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(3);
		dashPaint.setColor(0xffffffff);
		dashPaint.setPathEffect(new DashPathEffect(new float[] { 10, 4, 10, 4 }, 1));
	}

	/**
	 * Places e with its top left corner at x, y and selects it, so a closing panel goes on to
	 * EditorDokuyi.
	 */
	public synchronized void addObj(Element e, int x, int y, int groupID, int dokuyiID, int whatID) {
		e.setPostX(x);
		e.setPostY(y);
		e.setGroupID(groupID);
		e.setDokuyiID(dokuyiID);
		e.setWhatID(whatID);
		list.add(e);
		itemID = list.size() - 1;
	}

	public synchronized void drawDokuyiList(Canvas g) {
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			Bitmap b = e.getBitmap();
			float cx = e.getPostX() + b.getWidth() / 2;
			float cy = e.getPostY() + b.getHeight() / 2;
			g.save();
			g.rotate(e.getRotate(), cx, cy);
			g.save();
			g.scale(e.getScale(), e.getScale(), cx, cy);
			g.drawBitmap(b, e.getPostX(), e.getPostY(), paint);
			g.restore();
			// The mark is drawn turned but not scaled, so its line keeps its width.
			if (i == itemID) {
				float x = e.getBitmapScaleX();
				float y = e.getBitmapScaleY();
				g.drawRect(x, y, x + e.getBitmapScaleWidth(), y + e.getBitmapScaleHeight(), linePaint);
				g.drawRect(x, y, x + e.getBitmapScaleWidth(), y + e.getBitmapScaleHeight(), dashPaint);
			}
			g.restore();
		}
	}

	/**
	 * One tick in EditorDokuyi: the selected sticker's turn and scale are kept within bounds as
	 * logicEditor does for the photo.
	 */
	public synchronized void dokuyiListLogic() {
		if (itemID < 0 || itemID >= list.size())
			return;
		Element e = list.get(itemID);
		if (e.getRotate() > 360) {
			e.setRotate(e.getRotate() - 360);
		}
		if (e.getRotate() < 0) {
			e.setRotate(e.getRotate() + 360);
		}
		if (e.getScale() >= 3f) {
			e.setScale(3f);
		}
		if (e.getScale() <= 0.3f) {
			e.setScale(0.3f);
		}
	}

	/**
	 * The topmost sticker under px, py, or -1. The touch is turned back by the sticker's turn and
	 * tested against its scaled box.
	 */
	int getTouchID(float px, float py) {
		for (int i = list.size() - 1; i >= 0; i--) {
			Element e = list.get(i);
			float[] pos = Func.posBeforeRotate(px, py, e.getPostX() + e.getBitmap().getWidth() / 2,
					e.getPostY() + e.getBitmap().getHeight() / 2, e.getRotate(), e.getBitmapScaleWidth(),
					e.getBitmapScaleHeight());
			float x = e.getBitmapScaleX();
			float y = e.getBitmapScaleY();
			if (pos[0] >= x && pos[0] <= x + e.getBitmapScaleWidth() && pos[1] >= y && pos[1] <= y + e.getBitmapScaleHeight()) {
				return i;
			}
		}
		return -1;
	}

	public void pointerPressed(int px, int py) {
		startX = px;
		startY = py;
		lastX = px;
		lastY = py;
		hdragged = false;
		// A press on a sticker selects it at once, so a drag moves it.
		touchID = getTouchID(px, py);
		if (touchID >= 0) {
			itemID = touchID;
		}
	}

	public void pointerDragged(int px, int py) {
		if (touchID >= 0 && touchID == itemID) {
			// Same threshold as the photo: the drag must first pass WIDTH / 20.
			if (hdragged || Math.abs(px - startX) > StickerActivity.WIDTH / 20 || Math.abs(py - startY) > StickerActivity.WIDTH / 20) {
				Element e = list.get(itemID);
				e.setPostX(e.getPostX() + px - lastX);
				e.setPostY(e.getPostY() + py - lastY);
				hdragged = true;
			}
		}
		lastX = px;
		lastY = py;
	}

	/**
	 * Returns true when the release was the end of a sticker drag, a tap on a sticker (it is
	 * selected and the editor goes to EditorDokuyi) or a tap beside them while one was selected
	 * (the selection is cleared and the editor goes back to LastStatus). While a panel is open
	 * the editor's status is left to the panel, which picks it by itemID when it closes.
	 */
	public boolean pointerReleased(int px, int py) {
		StickerEditor editor = StickerActivity.stickerActivity.stickerCanvas.stickerEditor;
		boolean panelOpen = editor.status == editor.AddFrame || editor.status == editor.AddDokuyi
				|| editor.status == editor.AddComponents || editor.status == editor.AddCharacter;
		int id = hdragged ? itemID : getTouchID(px, py);
		touchID = -1;
		if (id >= 0) {
			itemID = id;
			editor.isEditorPhoto = false;
			if (!panelOpen) {
				editor.status = editor.EditorDokuyi;
			}
			return true;
		}
		if (itemID >= 0) {
			itemID = -1;
			if (editor.status == editor.EditorDokuyi) {
				editor.status = editor.LastStatus;
			}
			return true;
		}
		return false;
	}

	/**
	 * The editor's rotate button gives 90.
	 */
	public void setRotate(float deg) {
		if (itemID >= 0) {
			list.get(itemID).setRotate(list.get(itemID).getRotate() + deg);
		}
	}

	// Two fingers scale and turn the selected sticker as StickerEditor does for the photo.
	public void zoomStart(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		startScale = (float) Math.sqrt(x * x + y * y);
		startRotate = (float) Math.toDegrees(Math.atan2(x, y));
	}

	public void zoomFeedback(float x1, float y1, float x2, float y2) {
		if (itemID < 0 || startScale == 0)
			return;
		float x = x1 - x2;
		float y = y1 - y2;
		Element e = list.get(itemID);
		float lastScale = (float) Math.sqrt(x * x + y * y);
		e.setScale(e.getScale() * lastScale / startScale);
		startScale = lastScale;
		float lastRotate = (float) Math.toDegrees(Math.atan2(x, y));
		e.setRotate(e.getRotate() - (lastRotate - startRotate));
		startRotate = lastRotate;
		hdragged = true;
	}

	public void zoomEnd(float x1, float y1, float x2, float y2) {
		// The next pinch starts again from zoomStart.
		startScale = 0;
	}

	public synchronized void backToCover() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getBitmap() != null) {
				list.get(i).getBitmap().recycle();
			}
		}
		list.clear();
		itemID = -1;
		touchID = -1;
		hdragged = false;
	}
}
