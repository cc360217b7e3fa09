/*
 * Shows a scrollable grid of frame thumbnails inside a panel at the bottom of the sticker screen,
 * and turns taps on it into sticker placement, a purchase call or closing the panel. loadRes loads
 * the panel art, computes the panel and grid geometry, and starts a background thread that fills
 * photoFrame and frameScale from the streams that loadFrame returns. Each tick, logicFrame
 * advances the scroll, fade, zoom-in and button-pulse values, and drawFrame paints them. The press
 * and release handlers map touch points to cell indices using the same geometry. isUnLock must
 * hold an entry for each frame before drawFrame or pointerReleased reach a loaded or tapped cell,
 * because neither method checks it for null.
 */
package iec.myphotosticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import iec.tools.Func;
import iec.tools.LoadingThread;
import iec.utils.Utils;

import inapps.TapjoyMetapsIAB;

import java.io.InputStream;

/**
 * Several hooks here are empty or return null, and the behaviour described below depends on what
 * they are replaced with.
 */
public class FrameFather {
	
	//*实际数值
	int realMaxFrameNum = 16;
	//*ui数值
	int maxFrameNum = 16 + 1;
	/**
	 * Each row shows this many cells, each Dotted_lineW / previewNum wide.
	 */
	int previewNum = 6;
	int rowNum = 6;
	int colNum = 3;
	
	/**
	 * loadRes loads frameback_1, frameback_2, frame_button and lock together, and delFrame frees
	 * them together, so a non-null frameback_1 stands for all four.
	 */
	Bitmap frameback_1, frameback_2, frame_button, selectBitmap, lock;
	
	/**
	 * These arrays are sized from the initial value 16 when the object is built, so changing
	 * realMaxFrameNum afterwards does not resize them.
	 */
	Bitmap[] photoFrame = new Bitmap[realMaxFrameNum];
	float[] frameScale = new float[realMaxFrameNum];
	boolean[] isUnLock;
	/**
	 * photoFrame_off_x is the scroll offset in pixels that is subtracted from each thumbnail's x.
	 * photoFrame_last_off_x holds the offset at release and is the base for the one-cell snap in
	 * logicFrame.
	 */
	float photoFrame_off_x = 0, photoFrame_last_off_x = 0;
	/**
	 * A value of -1 means no cell is highlighted. A press sets it and every release clears it.
	 */
	int frameID = -1;
	/**
	 * 1 scrolls forward (the offset grows), 2 scrolls back, and 11 means a snap has finished.
	 */
	int comeTo = 0;
	boolean isTouchFrame = false;
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	//*动画变量
	//---top--
	int aniStatus = 0;
	
	/**
	 * Ranges from 0 to 1 and scales the paint alpha of the whole panel. logicFrame fades it in for
	 * aniStatus 1 and 3 to 6, and fades it out for 2 and 7.
	 */
	float frameAlphaAni = 0;
	/**
	 * Per-cell zoom from 0 to 1, applied about the cell centre.
	 */
	float[] frameScaleAni = new float[realMaxFrameNum];
	
	float Dotted_lineX = 0, Dotted_lineY = 0, Dotted_lineW = 0, Dotted_lineH = 0;
	float frameback_X = 0, frameback_Y = 0, frameback_W = 0, frameback_H = 0;
	//**frame_button图标缩放动画
	float frameIconScaleAni = 1;
	/**
	 * Time at which the current button-pulse phase started; the waits of 3000 and 200 ms are
	 * measured from it.
	 */
	long frameIconScaleAniTime = 0;
	/**
	 * Despite its name, the frameIconToSmall phase waits, then grows the button to 1.3. The
	 * frameIconToBig phase shrinks it back to 1.
	 */
	int frameIconScaleAniStatus = 0, frameIconToSmall = 1, frameIconToBig = 2;
	//---bottom--
	
	//*dokuyi-id
	int whatID = 0;
	/**
	 * These ids are passed on to addObj when a frame is selected, and group_ID also goes to
	 * chargeMoney2.
	 */
	int group_ID = 0;
	int dokuyi_ID = 0;
	
	/**
	 * Empty hook that loadRes calls after the geometry is set up.
	 */
	public void SetWhichFrame(){}
	
	/**
	 * The background and tab are drawn at the position saved before this call recomputes it, so
	 * the drawing uses values from loadRes or the previous call. splitIndex picks a quarter of the
	 * screen width to centre the tab in: with a width of 1080, splitIndex 2 and a 200-wide tab,
	 * the tab x is 540 + (270 − 200) / 2 = 575.
	 */
	public void drawFrame(Canvas canvas, int splitIndex) {
		paint.setAntiAlias(true);
		paint.setAlpha((int) (255 * frameAlphaAni));

		float frameBack_x2 = frameback_W, frameBack_y2 = frameback_H;
		float frameBack_X = frameback_X, frameBack_Y = frameback_Y;
		//*重置范围
		if (frameback_1 != null && frameback_2 != null) {
			this.frameback_W = frameback_1.getWidth();
			this.frameback_H = frameback_1.getHeight();
			this.frameback_X = (StickerActivity.WIDTH - frameback_W) / 2;
			// The panel bottom sits the bar's height above the screen bottom and is then pushed
			// down by 1.5 tab heights.
			this.frameback_Y = StickerActivity.HEIGHT - frameback_H - StickerActivity.stickerActivity.stickerCanvas.stickerEditor.up_down_bar.getHeight() + frameback_2.getHeight() + frameback_2.getHeight() / 2;
			//*狗牙
			float frame_x2 = frameback_1.getWidth() * 0.02962963f;
			float frame_y2 = frameback_1.getHeight() * 0.08510638f;
			float frame_W = frameback_1.getWidth() * 0.97037035f;
			float frame_H = frameback_1.getHeight() * 0.36524823f;
			this.Dotted_lineW = frame_W - frame_x2;
			this.Dotted_lineH = frame_H - frame_y2;
			this.Dotted_lineX = frameback_X + frame_x2;
			this.Dotted_lineY = frameback_Y + frame_y2;
		}
		// The drawing below also dereferences frameback_2, frame_button, lock and isUnLock.
		if (frameback_1 != null) {
			canvas.drawBitmap(frameback_1, frameBack_X, frameBack_Y, paint);
			float List_text_X = 0, List_text_Y = 0;
			List_text_X = StickerActivity.WIDTH / 4f * splitIndex + ((StickerActivity.WIDTH / 4f) - frameback_2.getWidth()) / 2;
			List_text_Y = frameBack_Y + frameback_1.getHeight() * 0.9574468f;
			canvas.drawBitmap(frameback_2, List_text_X, List_text_Y, paint);
			
			float pic_x2 = Dotted_lineX, pic_y2 = Dotted_lineY;
			float pic_W = Dotted_lineW, pic_H = Dotted_lineH;
			float pic_X = Dotted_lineX, pic_Y = Dotted_lineY;
			//**选择边框
			if (frameID != -1) {
				// The highlight does not subtract the scroll offset. For example, frameID 8 with 6
				// columns gives column 2, row 1, which is one Dotted_lineH below the grid top.
				float rectW = pic_W / previewNum;
				float rectH = pic_H;
				float rectX = pic_x2 + (frameID % previewNum) * rectW;
				float rectY = pic_y2 + (frameID / previewNum) * rectH;
				// setColor replaces the alpha as well, so the alpha has to be set after it, and
				// the fade alpha is restored afterwards.
				paint.setColor(0xffffb4b4);
				paint.setAlpha(180);
				canvas.drawRect(rectX, rectY, rectX + rectW, rectY + rectH, paint);
				paint.setAlpha(255);
				paint.setAlpha((int) (255 * frameAlphaAni));
			}
			// Cell i sits at column i % 6 and row i / 6, so 16 frames fill rows 0 to 2. The whole
			// strip shifts left by the scroll offset.
			for (int i = 0; i < photoFrame.length; i++) {
				pic_X = pic_x2 + (i % previewNum) * (pic_W / previewNum);
				pic_Y = pic_y2 + (i / previewNum) * pic_H;
				if (photoFrame[i] != null) {
					canvas.save();
					// The outer save wraps the zoom-in and the lock icon. The inner save, which is
					// only made when the frame is scaled, wraps frameScale alone.
					if (frameScaleAni[i] != 1) {
						canvas.scale(frameScaleAni[i], frameScaleAni[i],
								pic_W / previewNum / 2 + pic_X - photoFrame_off_x, pic_H / 2 + pic_Y);
					}
					// The pivot is the same point the bitmap is drawn at, so its top-left stays
					// fixed and the scaled image ends up centred. For example, a 300-wide bitmap
					// at 0.5 in a 169-wide cell is drawn at offset (169 − 150) / 2 = 9.5 with a
					// width of 150.
					if (frameScale[i] != 1) {
						canvas.save();
						canvas.scale(frameScale[i], frameScale[i],
								(pic_W / previewNum - photoFrame[i].getWidth() * frameScale[i]) / 2
										+ pic_X - photoFrame_off_x,
								(pic_H - photoFrame[i].getHeight() * frameScale[i]) / 2
										+ pic_Y);
					}
					// Adds anti-aliasing and bitmap filtering to the draws on this canvas.
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					canvas.drawBitmap(photoFrame[i],
							(pic_W / previewNum - photoFrame[i].getWidth() * frameScale[i]) / 2
									+ pic_X - photoFrame_off_x,
							(pic_H - photoFrame[i].getHeight() * frameScale[i]) / 2
									+ pic_Y, paint);
					if (frameScale[i] != 1)
						canvas.restore();
					// The lock goes in the cell's bottom-right corner. It follows the zoom-in but
					// not frameScale.
					if (!isUnLock[i]) {
						canvas.drawBitmap(lock, pic_W / previewNum + pic_X - lock.getWidth(), pic_Y + pic_H - lock.getHeight(), paint);
					}
					canvas.restore();
				}
			}
			// When the two counts match, the button is placed one cell to the right of the last
			// frame's cell, centred in it, and pulses with frameIconScaleAni.
			if (realMaxFrameNum == maxFrameNum) {
				pic_X += ((pic_W / previewNum - frame_button.getWidth()) / 2 + pic_W / previewNum);
				pic_Y += ((pic_H - frame_button.getHeight()) / 2);
				canvas.save();
				canvas.rotate(0, frame_button.getWidth() / 2 + pic_X, frame_button.getHeight() / 2 + pic_Y);
				if (frameIconScaleAni != 1)
					canvas.scale(frameIconScaleAni, frameIconScaleAni, frame_button.getWidth() / 2 + pic_X, frame_button.getHeight() / 2 + pic_Y);
				canvas.drawBitmap(frame_button, pic_X, pic_Y, paint);
				canvas.restore();
			}
			paint.setAlpha(255);
		}
	}
	
	/**
	 * Each loaded cell gains 0.095 per tick, so starting from 0 it reaches 1 on the 11th tick.
	 * Empty slots do not advance, so a thumbnail that arrives late still zooms in from 0.
	 */
	public void frameScaleAni () {
		for(int i = 0;i < photoFrame.length;i ++) {
			if(photoFrame[i] != null) {
				frameScaleAni[i] += 0.095f;
				if (frameScaleAni[i] >= 1) 
					frameScaleAni[i] = 1;
			}
		}
	}
	
	/**
	 * Sets every slot, including the ones that are not loaded.
	 */
	public void setFrameScaleAni(float num){
		for(int i = 0;i < frameScaleAni.length;i ++) {
			frameScaleAni[i] = num;
		}
	}
	
	public void logicFrame(){
		if (comeTo == 1) {
			// The step is frame_button's width / 10 with integer division, so a 120-wide button
			// moves the strip 12 px per tick.
			photoFrame_off_x += frame_button.getWidth() / 10;
			// The furthest scroll is cellW × (realMaxFrameNum − 5), which is 11 cells when there
			// are 16 frames.
			if (photoFrame_off_x >= Dotted_lineW / previewNum * realMaxFrameNum - (previewNum - 1) * (Dotted_lineW / previewNum)) {
				photoFrame_off_x = Dotted_lineW / previewNum * realMaxFrameNum - (previewNum - 1) * (Dotted_lineW / previewNum);
				comeTo = 11;
			}
			
			// Otherwise the strip stops at the next cell boundary after the release offset. With
			// cellW 169 and a release offset of 200, it stops at 169 + 169 = 338.
			if (comeTo == 1 && photoFrame_off_x >= Dotted_lineW / previewNum + (int)(photoFrame_last_off_x / (Dotted_lineW / previewNum)) * (Dotted_lineW / previewNum)) {
				photoFrame_off_x = Dotted_lineW / previewNum + ((int)(photoFrame_last_off_x / (Dotted_lineW / previewNum))) * (Dotted_lineW / previewNum);
				comeTo = 11;
			}
		} else if (comeTo == 2) {
			photoFrame_off_x -= frame_button.getWidth() / 10;
			if (photoFrame_off_x <= 0) {
				photoFrame_off_x = 0;
				comeTo = 11;
			}
			
			// Going back, it stops at the boundary at or below the release offset. A release
			// offset of 200 stops it at 169.
			if (comeTo == 2 && photoFrame_off_x <= ((int)(photoFrame_last_off_x / (Dotted_lineW / previewNum))) * (Dotted_lineW / previewNum)) {
				photoFrame_off_x = ((int)(photoFrame_last_off_x / (Dotted_lineW / previewNum)))* (Dotted_lineW / previewNum);
				comeTo = 11;
			}
		}
		
		// At 0.185 per tick, a fade from 0 finishes on the 6th tick. Statuses 3 to 6 then call
		// delDokuyiImg on one of four editor lists.
		if(aniStatus == 1 || aniStatus == 3 || aniStatus == 4 || aniStatus == 5 || aniStatus == 6) {
			frameAlphaAni += 0.185f;
			if (frameAlphaAni >= 1) {
				frameAlphaAni = 1;
				if(aniStatus == 3)
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.delDokuyiImg();
				else if(aniStatus == 4)
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.delDokuyiImg();
				else if(aniStatus == 5)
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.delDokuyiImg();
				else if(aniStatus == 6)
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.characterFrameList.delDokuyiImg();
				aniStatus = 11;
			}
		}else if(aniStatus == 2 || aniStatus == 7){
			frameAlphaAni -= 0.185f;
			if(frameAlphaAni <= 0) {
				frameAlphaAni = 0;
				// Status 2 ends by leaving the editor in EditorDokuyi if an item is selected, and
				// otherwise in LastStatus. Status 7 fades out and then back in.
				if (aniStatus == 2) {
					aniStatus = 11;
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.StartCloseFrameStatus = 11;
					if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.itemID >= 0) {
						StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.EditorDokuyi;
					} else {
						StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LastStatus;
					}
				} else if(aniStatus == 7) {
					aniStatus = 1;
				}
			}
		}
		
		// Runs on every tick, whatever aniStatus is.
		frameScaleAni();
		
		//**frame_button 缩放动画
		if (frameIconScaleAniStatus == frameIconToSmall) {
			// One pulse grows by 0.044 per tick until it reaches 1.3, which takes 7 ticks, waits
			// 200 ms, and shrinks back.
			if(System.currentTimeMillis() - frameIconScaleAniTime >= 3000) {
				frameIconScaleAni += 0.044f;
				if(frameIconScaleAni >= 1.3) {
					frameIconScaleAni = 1.3f;
					frameIconScaleAniStatus = frameIconToBig;
					frameIconScaleAniTime = System.currentTimeMillis();
				}
			}
		} else if (frameIconScaleAniStatus == frameIconToBig) {
			if(System.currentTimeMillis() - frameIconScaleAniTime >= 200) {
				frameIconScaleAni -= 0.044f;
				if(frameIconScaleAni <= 1) {
					frameIconScaleAni = 1;
					frameIconScaleAniStatus =frameIconToSmall;
					frameIconScaleAniTime = System.currentTimeMillis();
				}
			}
		}
	}
	
	/**
	 * Synchronized so that calls to loadRes do not interleave with each other.
	 */
	public synchronized void loadRes(){
		//*初始化动画变量
		frameIconScaleAniStatus = frameIconToSmall;
		frameIconScaleAni = 1;
		// Back-dating the start time by 2500 ms makes the first pulse begin about 500 ms after
		// loading instead of 3 s.
		frameIconScaleAniTime = System.currentTimeMillis() - 2500;
		
		// The art is loaded only while it is absent, and after a delFrame.
		if (frameback_1 == null) {
			//**frame back
			frameback_1 = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/frameback_1.png", StickerCanvas.allOpts);
			frameback_2 = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/frameback_2.png", StickerCanvas.allOpts);
			//**frame button
			frame_button = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/frame_button.png", StickerCanvas.allOpts);
			// A sample size of 2 decodes the lock at half width and half height.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = 2;
			lock = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/lock.png", opt);
			
			paint.setAntiAlias(true);
			//*初始化范围 ----
			//**范围大小
			this.frameback_W = frameback_1.getWidth();
			this.frameback_H = frameback_1.getHeight();
			//**范围位置
			this.frameback_X = (StickerActivity.WIDTH - frameback_W) / 2;
			this.frameback_Y = StickerActivity.HEIGHT - frameback_H - StickerActivity.stickerActivity.stickerCanvas.stickerEditor.up_down_bar.getHeight() + frameback_2.getHeight() + frameback_2.getHeight() / 2;
			//**狗牙
			float frame_x2 = frameback_W * 0.02962963f;
			float frame_y2 = frameback_H * 0.08510638f;
			float frame_W = frameback_W * 0.97037035f;
			float frame_H = frameback_H * 0.36524823f;
			this.Dotted_lineW = frame_W - frame_x2;
			this.Dotted_lineH = frame_H - frame_y2;
			this.Dotted_lineX = frameback_X + frame_x2;
			this.Dotted_lineY = frameback_Y + frame_y2;
		}
		
		// The order matters: thumbnails are reset to a zoom of 0 and the old bitmaps are recycled
		// before the thread refills the slots.
		SetWhichFrame();
		//*初始化框边缩放动画
		setFrameScaleAni(0);
		
		readObjUseTimes();
		
		delBitmap();
		
		// The slots fill asynchronously. drawFrame skips null slots, so thumbnails appear as they
		// are decoded.
		LoadingThread lt = new LoadingThread(new Runnable() {
			
			@Override
			public void run() {
				InputStream is = null;
				
				int num = 0;
				byte[] datas = null;
				
				// Each stream is read into a buffer sized by available(), using a single read
				// call.
				for (int i = 0; i < realMaxFrameNum; i++) {
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					bfo.inJustDecodeBounds = true;
					try {
						is = loadFrame(i);
						num = is.available();
						datas = new byte[num];
						is.read(datas);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
						// Nothing was read for this frame: the previous frame's bytes must not be
						// decoded into its slot, which stays empty.
						datas = new byte[0];
						num = 0;
					}
					// This first decode only measures outWidth and outHeight, so that the sample
					// size can be chosen before the real decode.
					if (is != null) BitmapFactory.decodeByteArray(datas, 0, num, bfo);
					// An image larger than a cell is subsampled by its larger side over the cell
					// size, plus 1. For example, 600×400 with a 169-wide cell gives 600 / 169 + 1
					// = 4, which decodes to about 150×100.
					if ((bfo.outWidth > (Dotted_lineW / previewNum)) || (bfo.outHeight > (Dotted_lineH))) {
						if (bfo.outWidth > bfo.outHeight) {
							bfo.inSampleSize = bfo.outWidth / (int)(Dotted_lineW / previewNum) + 1;
						} else {
							bfo.inSampleSize = bfo.outHeight / (int)(Dotted_lineH) + 1;
						}
					} else {
						bfo.inSampleSize = 1;
					}
					bfo.inJustDecodeBounds = false;
					try {
						// If the decode returns null, the dereference below throws and the
						// exception is caught, so the slot stays null and keeps its old
						// frameScale. Clearing is on success makes a later iteration whose
						// loadFrame throws skip the measuring decode.
						photoFrame[i] = BitmapFactory.decodeByteArray(datas, 0, num, bfo);
						is = null;
						// An image that fits is left at scale 1. Otherwise its longer side is
						// scaled to 90% of the cell: a 200×100 image in a 169-wide cell gets (169
						// − 16.9) / 200 ≈ 0.76.
						if ((photoFrame[i].getWidth() <= (Dotted_lineW / previewNum)) && (photoFrame[i].getHeight() < (Dotted_lineH))) {
							frameScale[i] = 1;
						} else if (photoFrame[i].getWidth() <= photoFrame[i].getHeight()) {
							frameScale[i] = (Dotted_lineH - Dotted_lineH / 10) / photoFrame[i].getHeight();
						} else {
							frameScale[i] = (Dotted_lineW / previewNum - Dotted_lineW / previewNum / 10) / photoFrame[i].getWidth();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		lt.start();
	}
	
	/**
	 * Reads usage counts from componentsFrameList only, whichever list this panel serves.
	 */
	public void readObjUseTimes() {
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.readUseTimes();
	}
	
	/**
	 * Returning null makes the loading thread leave every slot empty.
	 */
	public InputStream loadFrame(int i) {
		return null;
	}
	
	/**
	 * Empty hook. selectFrame needs selectBitmap to be non-null after this call.
	 */
	public void selectedBitmap(){
		
	}
	
	/**
	 * The value becomes aniStatus, whose meanings are handled in logicFrame.
	 */
	public void changeToFrameMode(int mode) {
		this.aniStatus = mode;
	}
	
	/**
	 * Resets the scroll, the selection and the fade to fully transparent, and leaves aniStatus
	 * unchanged.
	 */
	public void backToCover(){
		photoFrame_off_x = photoFrame_last_off_x = 0;
		frameID = -1;
		comeTo = 0;
		frameAlphaAni = 0;
	}
	
	/**
	 * The thumbnails are freed first, then the four art bitmaps. A later loadRes reloads both.
	 */
	public void delFrame(){
		delBitmap();
		if (frameback_1 != null) {
			frameback_1.recycle(); frameback_1 = null;
			frameback_2.recycle(); frameback_2 = null;
			frame_button.recycle(); frame_button = null;
			lock.recycle(); lock = null;
		}
	}
	
	/**
	 * Nulling each slot after recycling it makes drawFrame skip the slot.
	 */
	public void delBitmap(){
		for (int i = 0; i < realMaxFrameNum; i++) {
			if(photoFrame[i] != null) {
				photoFrame[i].recycle();photoFrame[i] = null;
			}
		}
	}
	
	/**
	 * The sticker is placed at a random x within the screen width and a random y between the bar
	 * and the panel top, so it lands above the panel.
	 */
	public void selectFrame(){
		selectedBitmap();
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.addObj(new Element(selectBitmap),
				Func.getRandom(0, (int)(StickerActivity.WIDTH - selectBitmap.getWidth())),
				Func.getRandom(StickerActivity.stickerActivity.stickerCanvas.stickerEditor.up_down_bar.getHeight(), (int)(frameback_Y - selectBitmap.getHeight())),
				group_ID, dokuyi_ID, whatID);
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.isEditorPhoto = false;
		// selectBitmap is cleared after the hand-off, so every call needs a fresh bitmap from
		// selectedBitmap.
		selectBitmap.recycle();
		selectBitmap = null;
	}
	
	/**
	 * Clearing itemID makes the status-2 fade-out in logicFrame end in LastStatus.
	 */
	public void gotoFrameList(){
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.isEditorPhoto = false;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.itemID = -1;
	}
	
	/**
	 * -1 means the position is unset. startX is recorded on press, and lastX is seeded by the
	 * first drag event.
	 */
	float startX = -1, startY = -1;
	float lastX = -1, lastY = -1;
	/**
	 * When hdragged is false, a release selects a cell. When it is true, the release starts a snap
	 * scroll.
	 */
	boolean hdragged = false, vdragged = false;
	
	public void pointerPressed(int x, int y) {
			float pic_W = Dotted_lineW;
			float pic_H = Dotted_lineH * 3;
			float pic_x2 = Dotted_lineX, pic_y2 = Dotted_lineY;
			// The hit area is the grid width and three rows tall.
			if (x >= pic_x2 && x <= pic_x2 + pic_W && y >= pic_y2 && y <= pic_y2 + pic_H) {
				isTouchFrame = true;
				if (x >= pic_x2 && x <= pic_x2 + pic_W && y >= pic_y2 && y <= pic_y2 + pic_H) {
					// For example, with x 400 px into the grid, no scroll, cellW 169, y 130 px
					// down and rows 120 tall, the index is 2.37 + 6, which truncates to 8.
					if (!hdragged) {
						// The column comes from x within the grid plus the scroll offset, and the row
						// from y over thirds of a three-row area.
						this.frameID = (int) ((x - pic_x2 + photoFrame_off_x) / (pic_W / previewNum) + ((int) ((y - pic_y2) / (pic_H / 3))) * previewNum);
						// When the button is shown, its index realMaxFrameNum is kept. Otherwise
						// the index is capped at the last frame.
						if(realMaxFrameNum == maxFrameNum) {
							if (frameID >= realMaxFrameNum) frameID = realMaxFrameNum;
						} else
							if (frameID >= realMaxFrameNum - 1) frameID = realMaxFrameNum - 1;
					}
				}
			}
		// The start point is stored even for presses outside the grid, because the drag threshold
		// on release uses it.
		this.startX = x;
		this.startY = y;
		hdragged = false;
		vdragged = false;
	}
	
	public void pointerDragged(int x, int y) {
		// On the first drag event, lastX and lastY start from the press point.
		if (lastX < 0 || lastY < 0) {
			lastX = startX;
			lastY = startY;
		}
		
		if (!hdragged) {
		}

		this.lastX = x;
		this.lastY = y;
	}
	
	/**
	 * A release over a cell acts on that cell. A locked cell calls chargeMoney2 only when
	 * containCountryMetaps matches phoneId and Utils.isRoot() is false; otherwise it calls
	 * chargeMoney.
	 */
	public void pointerReleased(int x, int y) {
		isTouchFrame = false;
		float off_x = Dotted_lineW / previewNum;
			float pic_W = Dotted_lineW;
			float pic_H = Dotted_lineH * 3;
			float pic_x2 = Dotted_lineX, pic_y2 = Dotted_lineY;
			if (x >= pic_x2 && x <= pic_x2 + pic_W && y >= pic_y2 && y <= pic_y2 + pic_H) {
				if (x >= pic_x2 && x <= pic_x2 + pic_W && y >= pic_y2 && y <= pic_y2 + pic_H) {
					if (!hdragged) {
						this.frameID = (int) ((x - pic_x2 + photoFrame_off_x) / (pic_W / previewNum) + ((int) ((y - pic_y2) / (pic_H / 3))) * previewNum);
						
						if (frameID <= realMaxFrameNum - 1) {
								if(isUnLock[frameID]) {
									selectFrame();
								}else{
									if(TapjoyMetapsIAB.containCountryMetaps(StickerActivity.stickerActivity.phoneId) && !Utils.isRoot())
										StickerActivity.stickerActivity.chargeMoney2(whatID, group_ID);
									else
										StickerActivity.stickerActivity.chargeMoney();
								}
						} else if (frameID == realMaxFrameNum) {
							// Tapping the button cell fades the panel out with mode 2 and clears
							// the editor selection.
							if(realMaxFrameNum == maxFrameNum) {
								changeToFrameMode(2);
								gotoFrameList();
							}
						} else if (frameID > realMaxFrameNum - 1) frameID = realMaxFrameNum - 1;
					}
				}
			}
			// The highlight is cleared after every release.
			frameID = -1;
			
			if (hdragged) {
				photoFrame_last_off_x = photoFrame_off_x;
				// A drag of more than a quarter cell decides the direction. With cellW 169 the
				// threshold is 42.25, so moving from 500 to 440 (−60) scrolls forward.
				if (x - startX < -off_x / 4) {
					comeTo = 1;
				}
				if (x - startX > (off_x) / 4) {
					comeTo = 2;
				}
			}
		// Resetting these lets the next gesture reseed lastX and lastY from its own press.
		startX = startY = -1;
		lastX = lastY = -1;
	}

}
