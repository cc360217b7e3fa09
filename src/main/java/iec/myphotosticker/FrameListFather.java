/*
 * Implements a full-screen picker overlay drawn on a Canvas, with a sliding top bar of group tabs,
 * a scrollable grid of item thumbnails for one group, lock badges and a round close button. The
 * constructor calls InitializeVariables to fill the per-group arrays, loadRes to load shared
 * bitmaps and size the tabs, and then sets up the use-count table. Each frame, dokuyiLogic
 * advances the open, close and banner-snap animations and drawDokuyi renders the result. The
 * pointer handlers change selection and scroll offsets. Thumbnails are decoded lazily on
 * background threads into dokuyiImg, and use counts and unlock flags are kept in
 * SharedPreferences.
 */
package iec.myphotosticker;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.os.Handler;

import iec.tools.Func;
import iec.tools.LoadingThread;
import iec.utils.Utils;

import inapps.TapjoyMetapsIAB;

import java.io.IOException;
import java.io.InputStream;

public class FrameListFather{
	
	
	Bitmap up_down_bar,dottedLine,arrow, lock;
	Bitmap[] dokuyiImg, bannerDokuyiImg, bannerDokuyiSelectImg;
	/**
	 * Fit scales: dokuyi_Scale holds one per grid thumbnail and banner_dokuyi_Scale holds one per
	 * tab icon, both filled when the bitmap is decoded.
	 */
	float[] dokuyi_Scale, banner_dokuyi_Scale;
	
	/**
	 * SM holds one record per (group, index) slot, flattened as len * group + index. SMTemp is a
	 * copy sorted by UseTimes, most used first, with ties ordered newest first.
	 */
	SearchMaximum[] SM,SMTemp = null;
	/**
	 * Item count per group; the array length is the number of groups and tabs.
	 */
	int[] maxDokuyiNum = new int[0];
	String[] dokuyi_Bitmap_ID = new String[0];
	String[] banner_Bitmap_ID = new String[0];
	String[] banner_Bitmap_Select_ID = new String[0];
	/**
	 * isUnLock is a per-group unlock flag. In a locked group, only indexes below unLockNum are
	 * free, and higher indexes get a lock badge and open the purchase flow.
	 */
	Boolean[] isUnLock = new Boolean[0];
	int unLockNum = 12;
	
	/**
	 * group_ID is the group whose thumbnails are loaded and banner_dokuyi_ID is the tab the user
	 * picked. loadDokuyi() swaps them when they differ.
	 */
	int group_ID = 1,
		banner_dokuyi_ID = 0;
	boolean isDragBanner = false;
	/**
	 * Per-thumbnail pop scale used when switching groups. change_dokuyi_Status 1 shrinks it toward
	 * 0, 2 grows it back to 1, and 3 zeroes it and moves to 2.
	 */
	float[] change_dokuyi_Scale = new float[0];
	int change_dokuyi_Status = 0;
	float change_dokuyi_Speed = 0,
		  change_dokuyi_Acceleration = 0.08f;
	/**
	 * banner_size is how many tab widths the banner can scroll past the four visible ones.
	 * maxRowNum is the grid column count and maxColNum is the number of rows that fit, recomputed
	 * in drawDokuyi.
	 */
	int banner_size = 1,
		maxRowNum = 4, 
		maxColNum = 5;
	int dokuyi_W = 0, 
		dokuyi_H = 0;
	float dokuyi_X = 0, 
		  dokuyi_Y = 0,
		  dokuyi_off_y = 0;
	/**
	 * Grid index under the current press, or -1. dokuyi_ID_Touch keeps the highlighted cell until
	 * dokuyi_ID is cleared.
	 */
	int dokuyi_ID = -1,
		dokuyi_ID_Touch = -1;
	/**
	 * list_off_y slides the grid out, and banner_off_y slides the top bar up, with the bar hidden
	 * when it equals the bar height. backAlpha fades the overlay from 0 to 1. banner_last_off_x
	 * stores where a banner drag ended.
	 */
	float list_off_y =0,
		  banner_off_y =0,
		  banner_off_x =0,
		  banner_last_off_x =0,
		  backAlpha = 0;
	/**
	 * aniStatus 1 means opening, 2 to 6 mean closing toward a target editor mode, and 11 means
	 * open and idle. comeTo 1 or 2 snaps the banner right or left, and 11 means done.
	 */
	int aniStatus = 0,
		banner_W = 0,
		banner_H = 0, 
		comeTo = 0;
	int circleWidth = 24; 
	Bitmap selectBitmap;
	int whatID = 0;
	
	Handler handler = new Handler();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * A value of -1 means no gesture is in progress. hdragged is set by a vertical grid scroll and
	 * vdragged by a horizontal banner drag; each one blocks the other and blocks taps on release.
	 */
	float startX = -1f,
		  startY = -1f,
		  lastX = -1f,
		  lastY = -1f;
	boolean hdragged = false,
			vdragged = false;
	
	/**
	 * The order matters: InitializeVariables must fill maxDokuyiNum and the id arrays before
	 * loadRes sizes the banner from them.
	 */
	public FrameListFather()
	{
		InitializeVariables();
		loadRes();
		// len is the first element of Func's sorted copy of the group sizes. It is the row width
		// of useTimes and addTime and the stride of the flat SM index.
		int len = Func.BubbleSortArray_Big_Small(maxDokuyiNum.clone(), maxDokuyiNum.length)[0];
		useTimes = new int[maxDokuyiNum.length][len];
		addTime = new long[maxDokuyiNum.length][len];
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				useTimes[i][j] = 0;
			}
		}
		// One record per slot, so with len 20, group 2 item 5 maps to SM[45].
		SM = new SearchMaximum[maxDokuyiNum.length*len];
		for (int i = 0; i < SM.length;i++) {
			SM[i] = new SearchMaximum();
		}
		
		
		//////////////////////////////////////////////保证所有可以锁定物件的初始化-使用频率------------------------

		if(StickerActivity.stickerActivity.runActTimes == 1 && unLockNum > 12 ) {
			for(int i = unLockNum;i < (unLockNum+5);i++){
				setUseTimesSM(0,i);
			}
			for(int i = 0;i < 12;i++){
				setUseTimesSM(0, i);
			}
			SMTemp = BubbleSortArray_Big_Small(SM.clone());
			saveUseTimes();
		}
	
		// Sorting a clone leaves SM in slot order for setUseTimesSM.
		SMTemp = BubbleSortArray_Big_Small(SM.clone());
	}
	public void InitializeVariables() {}
	/**
	 * Paints the layers back to front: dimming backdrop, flipped top bar, tab separators, clipped
	 * thumbnail grid with highlight, lock badges and dashed cell lines, then tab icons, scroll
	 * arrows and the close button.
	 */
	public void drawDokuyi(Canvas canvas)
	{
		paint.setAntiAlias(true);
		
		paint.setColor(0xffb4b04c);
		// At full backAlpha the backdrop alpha is 178, roughly 70 percent opaque.
		paint.setAlpha((int) (178.5*backAlpha));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, StickerActivity.WIDTH,StickerActivity.HEIGHT, paint);
		
		paint.setAlpha(255);
		paint.setColor(0xff000000);
		
		Bitmap bitmap = up_down_bar;
		float w = bitmap.getWidth(),h = bitmap.getHeight(),
				x = (StickerActivity.WIDTH - w)/2,
				y = 0;
		y = -banner_off_y;
		canvas.save ();
		// The vertical flip happens around the bar's centre. Moving y up by banner_off_y hides the
		// bar completely when the offset equals its height.
		canvas.scale(1, -1, x+w/2, y+h/2);
		canvas.drawBitmap(bitmap, x, y,paint);
		canvas.restore();
		
		for(int i = 0;i < maxDokuyiNum.length - 1 ;i++){
			// Separators are drawn between tabs, so there is one fewer than the number of groups,
			// each shifted by the banner scroll.
			canvas.drawBitmap(dottedLine, banner_W + banner_W * i - banner_off_x, -banner_off_y, paint);
		}
		
		maxColNum = (int) ((StickerActivity.HEIGHT - up_down_bar.getHeight() * 2) / (dokuyi_H));
		
		// dokuyi_X centres the grid horizontally. The centred dokuyi_Y is overwritten on the next
		// assignment, so the grid top always sits right under the bar.
		dokuyi_X = (StickerActivity.WIDTH - maxRowNum * dokuyi_W) / 2;
		dokuyi_Y = up_down_bar.getHeight() + (StickerActivity.HEIGHT - up_down_bar.getHeight() * 2 - dokuyi_H * maxColNum)/2;
		
		dokuyi_Y = up_down_bar.getHeight();
		
		paint.setAlpha((int)(backAlpha*255));
		
		canvas.save();
		
		// Row count is rounded up: 18 items at 4 per row gives 5 rows. It is used only for the
		// dashed grid lines.
		int num = maxDokuyiNum[group_ID]/maxRowNum;
 		if(maxDokuyiNum[group_ID]%maxRowNum != 0 ){
 			num = maxDokuyiNum[group_ID]/maxRowNum + 1;
 		}
 		
		// The clip stops above the close button band, so scrolled rows do not cover it.
		canvas.clipRect(dokuyi_X - 2, dokuyi_Y - 2, dokuyi_X + dokuyi_W * maxRowNum + 2, StickerActivity.HEIGHT - up_down_bar.getHeight() - circleWidth * 2 + 2);
		
		if(dokuyi_ID_Touch != -1) {
			w = dokuyi_W; h = dokuyi_H;
			x = dokuyi_X + ((dokuyi_ID_Touch % maxRowNum) * dokuyi_W);
			y = dokuyi_Y + ((dokuyi_ID_Touch / maxRowNum) * dokuyi_H) - dokuyi_off_y;
			paint.setColor(0xffffb4b4);
			paint.setAlpha(180);
			canvas.drawRect(x, y, x + w, y + h, paint);
			paint.setAlpha(255);
		}
		
		// A drag clears dokuyi_ID, which removes the highlight on the next frame.
		if(dokuyi_ID == -1) dokuyi_ID_Touch = -1; 
		
		// While closing, thumbnails are freed every frame, so dokuyiImg is null and the grid
		// section below is skipped.
		if (aniStatus == 2 
				|| aniStatus == 3 
				|| aniStatus == 4 
				|| aniStatus == 5 
				|| aniStatus == 6){
			delDokuyiImg();
		}
		
		if(dokuyiImg != null) {
			changeOtherDokuyi();
			for (int i = 0; i < dokuyiImg.length; i++) {
				 if(dokuyiImg[i] != null) {
			      // Each image is centred in its cell by its fitted size; column is i % maxRowNum
			      // and row is i / maxRowNum, moved up by the scroll offset.
			      x = dokuyi_X + (dokuyi_W - dokuyiImg[i].getWidth() * dokuyi_Scale[i])/2 + (i % maxRowNum) * dokuyi_W;
			      y = dokuyi_Y + (dokuyi_H - dokuyiImg[i].getHeight() * dokuyi_Scale[i])/2  - dokuyi_off_y + (i / maxRowNum) * dokuyi_H;

			      // Cells lying entirely outside the visible band are not drawn.
			      if(y <= dokuyi_Y - 2 - dokuyi_H || y >= StickerActivity.HEIGHT - up_down_bar.getHeight() - circleWidth * 2) continue;
					// The pop scale acts around the scaled image centre. The two saves nest and
					// are restored in reverse order around the lock badge.
					if(change_dokuyi_Scale[i] != 1) {
						  canvas.save();
						  canvas.scale(change_dokuyi_Scale[i], change_dokuyi_Scale[i], x + dokuyiImg[i].getWidth()*dokuyi_Scale[i]/2,y + dokuyiImg[i].getHeight()*dokuyi_Scale[i]/2);
					}
					
					if(dokuyi_Scale[i] != 1) {
						  canvas.save();
						  canvas.scale(dokuyi_Scale[i], dokuyi_Scale[i], x,y);
					}
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
					canvas.drawBitmap(dokuyiImg[i], x, y, paint);
					
					if(dokuyi_Scale[i] != 1) {
					    canvas.restore();
					}	
					
					if(!isUnLock[group_ID] && i >= unLockNum){     
				      canvas.drawBitmap(lock, dokuyi_X + dokuyi_W - lock.getWidth() + (i % maxRowNum) * dokuyi_W, 
				    		  dokuyi_Y + dokuyi_H - lock.getHeight() + (i / maxRowNum) * dokuyi_H - dokuyi_off_y, paint); 
				    }
					  
					if(change_dokuyi_Scale[i] != 1) {
						  canvas.restore();
					}
					

				 }else{
					 // An empty slot from two rows above to one row below the visible band is
					 // requested while the overlay is idle. The request repeats on later frames
					 // until the loading thread has stored a bitmap.
					 if(!(dokuyi_Y + (i / maxRowNum) * dokuyi_H - dokuyi_off_y > StickerActivity.HEIGHT - up_down_bar.getHeight() - circleWidth * 2 + dokuyi_H 
					 || dokuyi_Y - dokuyi_off_y + (i / maxRowNum) * dokuyi_H < dokuyi_Y - dokuyi_H * 2)){
						 if(aniStatus == 11)loadDokuyi(i);
					 }
				 }  
			}
			
		}	

		x = (StickerActivity.WIDTH - maxRowNum * dokuyi_W) / 2;
		y = dokuyi_Y - dokuyi_off_y;
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setAlpha(153);
		// Dashes are 10 px on and 4 px off. There are maxRowNum+1 vertical lines and num+1
		// horizontal lines bounding every cell.
		PathEffect effect = new DashPathEffect(new float[]{10, 4, 10, 4},1);
		paint.setPathEffect(effect);
		for (int i = 0; i < maxRowNum + 1 ; i++) {
			canvas.drawLine(x + dokuyi_W * i, y, x + dokuyi_W * i , y + dokuyi_H * num, paint);
		}
		for (int i = 0; i < num + 1; i++) {
			canvas.drawLine(x, y + dokuyi_H * i, x + maxRowNum * dokuyi_W , y + dokuyi_H * i, paint);
		}
		paint.setAlpha(255);
		canvas.restore();
		paint.setAlpha(255);
		for (int i = 0; i < bannerDokuyiImg.length; i++) {
			w = bannerDokuyiImg[i].getWidth();
			h = bannerDokuyiImg[i].getHeight();
			x = (banner_W - w)/2 + banner_W*i - banner_off_x;
			y = -banner_off_y + (banner_H - h) / 2;
			canvas.save();
			// The icon is first fitted to its tab and then shrunk to 80 percent, both around its
			// centre.
			canvas.scale(banner_dokuyi_Scale[i], banner_dokuyi_Scale[i], x + w/2, y + h/2);
			canvas.scale(0.8f, 0.8f, x + w/2, y + h/2);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			if(i == banner_dokuyi_ID){
				canvas.drawBitmap(bannerDokuyiSelectImg[i], x,y,paint);
			}else{
				canvas.drawBitmap(bannerDokuyiImg[i], x,y,paint);
			}
			canvas.restore();
		}
		
		// Arrows appear only when there are more than four tabs. The left arrow shows once the
		// banner has scrolled from 0, and the mirrored right arrow shows until the offset reaches
		// banner_size * banner_W.
		if(maxDokuyiNum.length > 4) {
			w = arrow.getWidth();
			h = arrow.getHeight();
			x = 0;
			y = (banner_H - arrow.getHeight())/2;
			if(banner_off_x > 0f)canvas.drawBitmap(arrow, x,y, paint);
			if(banner_off_x < banner_size * banner_W){
				x = StickerActivity.WIDTH - w;
				canvas.save();
				canvas.scale(-1, 1, x + w/2, y + h/2);
				canvas.drawBitmap(arrow, x,y, paint);
				canvas.restore();
			}
		}
		// The close button sits at the bottom right above the bottom bar. It is drawn as a grey
		// ring, then a white disc, then a plus shape rotated 45 degrees into an orange cross.
		x = StickerActivity.WIDTH - circleWidth - 5;
		y = StickerActivity.HEIGHT - up_down_bar.getHeight() - circleWidth;
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(null);
		paint.setStrokeWidth(5);
		paint.setColor(0xff333333);
		paint.setAlpha(125);
		canvas.drawCircle(x, y, circleWidth,paint);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffffffff);
		paint.setAlpha(255);
		canvas.drawCircle(x, y, circleWidth,paint);
		
		paint.setColor(0xfffdb302);
		paint.setStrokeWidth(8);
        canvas.save();
        canvas.rotate(45, x, y);
        canvas.drawLine(x - circleWidth/2 - circleWidth/4, y, x + circleWidth/2 + circleWidth/4, y, paint);
        canvas.drawLine(x, y - circleWidth/2 - circleWidth/4, x, y+ circleWidth/2 + circleWidth/4,paint);
        canvas.restore();
	}
	public void setAniStatus(int ID) {
		aniStatus = ID;
	}
	/**
	 * Runs once per frame. Opening and closing take 2 * maxColNum steps, since each step moves the
	 * grid half a cell. For example, with maxColNum 6 there are 12 frames, and a 90 px bar moves
	 * 7.5 px per frame while backAlpha changes by 1/12.
	 */
	public void dokuyiLogic() {
		if(aniStatus == 1){
			list_off_y -= (dokuyi_H)/2f;
			if(list_off_y <= 0){
				list_off_y = 0;
				aniStatus = 11;
			}
			banner_off_y -= (up_down_bar.getHeight())/((dokuyi_H * maxColNum)/((dokuyi_H)/2f));
			if(banner_off_y <= 0){
				banner_off_y = 0;
			}
			backAlpha += 1.0f/((dokuyi_H * maxColNum)/((dokuyi_H)/2f));
			if(backAlpha >= 1f){
				backAlpha = 1f;
			}
		}else if (aniStatus == 2 
				|| aniStatus == 3 
				|| aniStatus == 4 
				|| aniStatus == 5 
				|| aniStatus == 6){
			list_off_y += (dokuyi_H)/2f;
			if(list_off_y >= dokuyi_H * maxColNum){
				list_off_y = dokuyi_H * maxColNum;
				// aniLogic gets the closing status, 2 to 6, as its id, so the editor mode change
				// happens once the grid is fully off screen.
				aniLogic(aniStatus);
				aniStatus = 11;
			}
			banner_off_y += up_down_bar.getHeight()/(( dokuyi_H * maxColNum)/((dokuyi_H)/2f));
			if(banner_off_y >= up_down_bar.getHeight()){
				banner_off_y = up_down_bar.getHeight();
			}
			backAlpha -= 1.0f/(((dokuyi_H) * maxColNum)/((dokuyi_H)/2f));
			if(backAlpha <= 0){
				backAlpha = 0;
			}
		}
		// The banner snaps to the next tab boundary in the drag direction, or to either end, at
		// banner_W/10 per frame. For example, with banner_W 120 and a drag ending at 250, the
		// right snap stops at 360 and the left snap stops at 240.
		if(comeTo == 1) {
	    	banner_off_x += banner_W/10;
	    	if(banner_off_x >= banner_size*banner_W ) {
	    		banner_off_x = banner_size*banner_W;
	    		comeTo = 11;
	    	}

	    	if(comeTo == 1 && banner_off_x >= banner_W + (int)(banner_last_off_x/banner_W) * banner_W) {
	    		banner_off_x = banner_W + (int)(banner_last_off_x/banner_W) * banner_W;
	    		comeTo = 11;
	    	}
	    }else if(comeTo == 2) {
	    	banner_off_x -= banner_W/10;
	    	if(banner_off_x <= 0) {
	    		banner_off_x = 0;
	    		comeTo = 11;
	    	}
	    	
	    	if(comeTo == 2 && banner_off_x <= (int)(banner_last_off_x/banner_W) * banner_W) {
	    		banner_off_x = (int)(banner_last_off_x/banner_W) * banner_W;
	    		comeTo = 11;
	    	}
	    }
	}
	/**
	 * Hands control back to the editor. Status 2 restores the editor's previous status and starts
	 * banner animation 5. Statuses 3 to 6 switch the editor to frame, item, component or character
	 * adding and forward id to that list's changeToFrameMode.
	 */
	public void aniLogic(int id) {			
		if(aniStatus == 2){
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LastStatus;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 5;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LastStatus;
		}else if(aniStatus == 3){
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.AddFrame;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 1;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrame.changeToFrameMode(id);
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.AddFrame;
		}else if(aniStatus == 4){
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.AddDokuyi;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 1;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.changeToFrameMode(id);
		}else if(aniStatus == 5){
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.AddComponents;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 1;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrame.changeToFrameMode(id);
		}else if(aniStatus == 6){
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.status = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.AddCharacter;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 1;
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.characterFrame.changeToFrameMode(id);
		}
	}
	/**
	 * Drives the tab-switch effect. Each frame, loaded thumbnails shrink by 0.25876, reaching 0 in
	 * four frames. The group swap happens when the last slot's scale is 0, and an unloaded last
	 * slot is still 0 from allocation, so the swap can come on the first frame. After the swap,
	 * loaded images grow back to 1; new ones start at 0 in loadDokuyi(i), so they pop in.
	 */
	public void changeOtherDokuyi() {
		if(change_dokuyi_Status == 1){
		    for(int i = 0; i < dokuyiImg.length ; i++){
				if(dokuyiImg[i] == null){
				}else{
					change_dokuyi_Scale[i] -= 0.25876f;
					if(change_dokuyi_Scale[i] <= 0){
						change_dokuyi_Scale[i] = 0;
					}
				}
			}
			if(change_dokuyi_Scale[dokuyiImg.length - 1] <= 0){
				loadDokuyi();
				dokuyi_off_y = 0;
				change_dokuyi_Speed = 0;
				change_dokuyi_Status = 2;
			}
			
		}else if(change_dokuyi_Status == 2){
		    for(int i = 0; i < dokuyiImg.length ; i++){
				if(dokuyiImg[i] == null){
				}else{
					change_dokuyi_Scale[i] += 0.25876f;
					if(change_dokuyi_Scale[i] >= 1){
						change_dokuyi_Scale[i] = 1;
					}
				}
			}
		}else if(change_dokuyi_Status == 3){
		    for(int i = 0; i < dokuyiImg.length ; i++){
				if(dokuyiImg[i] == null){
				}else{
					change_dokuyi_Scale[i] = 0;
				}
				change_dokuyi_Status = 2;
			}
			
		}
	}
	/**
	 * Recycles the bar, separator, arrow and lock bitmaps, every tab icon and every thumbnail, and
	 * drops SM. Drawing afterwards would need loadRes and a new SM.
	 */
	public void backToCover(){

		up_down_bar.recycle();
		up_down_bar = null;
		dottedLine.recycle();
		dottedLine = null;
		arrow.recycle();
		arrow = null;
		lock.recycle();
		lock = null;

		if(bannerDokuyiSelectImg != null){
			for(int i = 0 ; i < bannerDokuyiSelectImg.length ; i++){
				if(bannerDokuyiSelectImg[i] != null){
					bannerDokuyiSelectImg[i].recycle();
					bannerDokuyiSelectImg[i] = null;
				}
			}
			bannerDokuyiSelectImg = null ;
		}
		if(bannerDokuyiImg != null){
			for(int i = 0 ; i < bannerDokuyiImg.length ; i++){
				if(bannerDokuyiImg[i] != null){
					bannerDokuyiImg[i].recycle();
					bannerDokuyiImg[i] = null;
				}
			}
			bannerDokuyiImg = null ;
		}
		delDokuyiImg();
		
		SM = null;
	}
	public void delDokuyiImg(){
		if(dokuyiImg != null){
			for(int i = 0 ; i < dokuyiImg.length ; i++){		
				if(dokuyiImg[i] != null){
					dokuyiImg[i].recycle();
					dokuyiImg[i] = null;
					Func.DeBugSword("It is Running Del~!" + i);
				}
			}
			dokuyiImg = null ;
		}
	}
	/**
	 * Unlike delDokuyiImg, this keeps the array, so drawDokuyi sees null slots and decodes them
	 * again on later frames.
	 */
	public void reLoadDokuyiImg() {
		if(dokuyiImg != null){
			for(int i = 0 ; i < dokuyiImg.length ; i++){		
				if(dokuyiImg[i] != null){
					dokuyiImg[i].recycle();
					dokuyiImg[i] = null;
					Func.DeBugSword("It is Running Del~!" + i);
				}
			}
		}
	}

	/**
	 * Tab width divides the bar among the groups, with at most four tabs in view. banner_H is
	 * 10/13 of the bar height after integer division, so a 130 px bar gives 100.
	 */
	public void loadRes() { 
		if((maxDokuyiNum.length - 4) > 0){
			banner_size = maxDokuyiNum.length - 4;
		}else{
			banner_size = 0;
		}
		up_down_bar = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/up_down_bar.png", StickerCanvas.allOpts); 
		dottedLine = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/dottedline.png", StickerCanvas.allOpts); 
		arrow = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/arrow.png", StickerCanvas.allOpts); 
		lock = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/lock.png", StickerCanvas.allOpts);
		
		// The bar starts fully hidden and slides in during the opening animation.
		banner_off_y = up_down_bar.getHeight();
		
		if(maxDokuyiNum.length < 4){
			banner_W = up_down_bar.getWidth()/maxDokuyiNum.length;
		}else {
			banner_W = up_down_bar.getWidth()/4;
		}
		
		banner_H = (up_down_bar.getHeight()/13)*10;	
		
		bannerDokuyiImg = new Bitmap[maxDokuyiNum.length];
		bannerDokuyiSelectImg = new Bitmap[maxDokuyiNum.length];
		
		banner_dokuyi_Scale = new float[maxDokuyiNum.length];
		
		for(int i = 0 ; i < bannerDokuyiImg.length ; i++){
			bannerDokuyiImg[i]= Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/" + banner_Bitmap_ID[i] + ".png", StickerCanvas.allOpts); 
			bannerDokuyiSelectImg[i]= Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/" + banner_Bitmap_Select_ID[i] + ".png", StickerCanvas.allOpts);
			// An icon that fits keeps scale 1. Otherwise the axis that overflows more sets the
			// scale. For example, with a 120x100 tab, a 150x110 icon overflows by 30 against 10,
			// so the scale is 120/150 = 0.8.
			if(bannerDokuyiImg[i].getWidth() <= banner_W && bannerDokuyiImg[i].getHeight() <= banner_H){
				banner_dokuyi_Scale[i] = 1f;
			}else if((bannerDokuyiImg[i].getWidth() - banner_W) > (bannerDokuyiImg[i].getHeight() - banner_H)){
				banner_dokuyi_Scale[i] = (float)banner_W/(float)bannerDokuyiImg[i].getWidth();
			}else{
				banner_dokuyi_Scale[i] = (float)banner_H/(float)bannerDokuyiImg[i].getHeight();
			}
		}
		// On screens narrower than 480 px, the close button radius is width/20, so 320 gives 16.
		if(StickerActivity.WIDTH < 480) {
			circleWidth = (int) (StickerActivity.WIDTH/20f);
		}
	}
	int[][] useTimes;
	long[][] addTime;
	/**
	 * Counts one more use of item ID in group whatId, stamps the time, and mirrors both into the
	 * flat SM record at the same len * group + index position.
	 */
	public void setUseTimesSM (int whatId, int ID){
		useTimes[whatId][ID]++;
		addTime[whatId][ID] = System.currentTimeMillis();
		SM[useTimes[whatId].length * whatId + ID].Group_ID = whatId;
		SM[useTimes[whatId].length * whatId + ID].Index = ID;
		SM[useTimes[whatId].length * whatId + ID].UseTimes = useTimes[whatId][ID];
		SM[useTimes[whatId].length * whatId + ID].time = addTime[whatId][ID];
	}
	public void selectedBitmap() {}
	
	public void saveUseTimes() {
		SharedPreferences.Editor ed = Func.getPrefer(StickerActivity.stickerActivity).edit();
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				// Keys use the same flat index as SM, so the saved layout depends on len staying
				// the same between runs.
				ed.putInt("useTImes_Components" + (useTimes[i].length * i + j), useTimes[i][j]);
			}
		}
		ed.commit();
	}
	/**
	 * Restores counts into useTimes and SM. Time stamps are not stored, so each record's time
	 * keeps whatever setUseTimesSM last wrote, or 0.
	 */
	public void readUseTimes() {
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				useTimes[i][j] = Func.getPrefer(StickerActivity.stickerActivity).getInt("useTImes_Components" + (useTimes[i].length * i + j), 0);
				SM[useTimes[i].length * i + j].Group_ID = i;
				SM[useTimes[i].length * i + j].Index = j;
				SM[useTimes[i].length * i + j].UseTimes = useTimes[i][j];
			}
		}
	}
	
	public class SearchMaximum{
		int Group_ID = 0;
		int Index = 0;
		int UseTimes = 0;
		long time = 0;
	}
	/**
	 * Works only when the picked tab differs from the loaded group or nothing is loaded. Cells are
	 * square, at width/4 minus width/96, so a 480 px screen gives 115 px cells. list_off_y is set
	 * to the full grid height to hide it again. Bitmaps are left null for lazy decoding.
	 */
	public void loadDokuyi() {
		if(group_ID != banner_dokuyi_ID || dokuyiImg == null){
			dokuyi_W = (int) (StickerActivity.WIDTH / maxRowNum - StickerActivity.WIDTH/96f);
			dokuyi_H = (int) (StickerActivity.WIDTH / maxRowNum - StickerActivity.WIDTH/96f);
			list_off_y = dokuyi_H * maxColNum;
			group_ID = banner_dokuyi_ID;
			delDokuyiImg();
			dokuyiImg = new Bitmap[maxDokuyiNum[group_ID]];
			dokuyi_Scale = new float[maxDokuyiNum[group_ID]];
			change_dokuyi_Scale = new float[maxDokuyiNum[group_ID]];
		}
	}
	public void loadDokuyi(final int i) {

		LoadingThread lt = new LoadingThread(new Runnable() {

			@Override
			public void run() {
				// Runs on its own thread. It reads the whole asset into memory, decodes bounds
				// only to choose a sample size, then decodes the image and fits it to the cell.
				// Any failure leaves the slot null, so drawDokuyi asks again later.
				InputStream is;
				int n = 0;
				byte[] datas = null;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				try {
					// Asset names carry a three-digit 1-based number, so i 0 becomes 001, i 9
					// becomes 010 and i 99 becomes 100.
					if(i < 9){
						is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,"drawable/" + dokuyi_Bitmap_ID[group_ID] + "00" + (i + 1) + ".png");
					}else if(i >= 9 && i < 99){
						is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,"drawable/" + dokuyi_Bitmap_ID[group_ID] + "0" + (i + 1) + ".png");
					}else{
						is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,"drawable/" + dokuyi_Bitmap_ID[group_ID] + (i + 1) + ".png");
					}
					n = is.available();
					datas =  new byte[n];
					is.read(datas);
					is.close();
					BitmapFactory.decodeByteArray(datas, 0, n, opt);
				} catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(opt.outWidth <= dokuyi_W && opt.outHeight <= dokuyi_H){
					opt.inSampleSize = 1;
				}
				else if(opt.outWidth > opt.outHeight ){
					// The sample size comes from the longer side. For example, a 400 px wide image
					// in a 115 px cell gives 400/115 + 1 = 4.
					opt.inSampleSize = opt.outWidth / dokuyi_W + 1;
				}else{
					opt.inSampleSize = opt.outHeight / dokuyi_H + 1;
				}
				opt.inJustDecodeBounds = false;
				try {
						dokuyiImg[i] = BitmapFactory.decodeByteArray(datas, 0, n, opt);	
						if(dokuyiImg[i].getWidth() >= dokuyiImg[i].getHeight()) {
							// The longer side is scaled to 11/12 of the cell, leaving a margin.
							// With a 115 px cell that target is 106 px, so a 100 px wide image
							// gets scale 1.06.
							dokuyi_Scale[i] = (float)(dokuyi_W - dokuyi_W / 12) / (float)dokuyiImg[i].getWidth();
						}else{
							dokuyi_Scale[i] = (float)(dokuyi_H - dokuyi_H / 12) / (float)dokuyiImg[i].getHeight();
						}
					change_dokuyi_Scale[i] = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lt.start();
		Func.DeBugSword("It is Running Loading~!" + i + "dokuyi");
	}
	/**
	 * Records the gesture start and maps the touch to a grid cell. For example, with grid origin
	 * (10, 90), 115 px cells and 50 px of scroll, a touch at (250, 300) gives column 2 and row 2,
	 * so index 10. An index past the group's count clears the selection.
	 */
	public void pointerPressed(int x, int y) {

		float w = dokuyi_W * maxRowNum; 
		float h = dokuyi_H * maxColNum;
		float x0 = dokuyi_X;
		float y0 = dokuyi_Y;
		if(x >= x0 && x <= x0 + w && y >= y0 && y <= y0 + h){
			dokuyi_ID = (int)((x - dokuyi_X) / dokuyi_W) + (int)((y - dokuyi_Y + dokuyi_off_y)/dokuyi_H) * maxRowNum;
			dokuyi_ID_Touch = (int)((x - dokuyi_X) / dokuyi_W) + (int)((y - dokuyi_Y + dokuyi_off_y)/dokuyi_H) * maxRowNum;
			if(dokuyi_ID > maxDokuyiNum[group_ID] - 1) {
				dokuyi_ID = -1;
				dokuyi_ID_Touch = -1;
			}
		}
		startX = x; startY = y;
		hdragged = false;
		vdragged = false;
	}	
	public void pointerDragged(int x, int y) {
		float w = dokuyi_W * maxRowNum; 
		float h = dokuyi_H * maxColNum;
		float x0 = dokuyi_X;
		float y0 = dokuyi_Y;
		if(lastX < 0 || lastY < 0) {
			lastX = startX;
			lastY = startY;
		}
		
		//---------------------------------------------位于BannerList拖动
		w = banner_W; h = up_down_bar.getHeight();
		// With w equal to banner_W, the strip is the four tab widths that end at the right screen
		// edge.
		x0 = StickerActivity.WIDTH - banner_W  + (banner_W - w)/2 - banner_W * 3;
		y0 = -banner_off_y + (banner_H - h) / 2;
		// The banner scrolls only after horizontal travel of more than a tenth of a cell, and not
		// once a grid scroll has begun. It moves by the change since the last event, clamped to 0
		// through banner_size * banner_W.
		if(x >= x0 && x <= x0 + 4 * w && y >= y0 && y <= y0 + h && (hdragged == false)){
			if(Math.abs(x - startX) > dokuyi_W/10) {
				banner_off_x -= (x - lastX);
				if(banner_off_x <= 0) {
					banner_off_x = 0;
				}
				if(banner_off_x >= banner_size*banner_W ) {
					banner_off_x = banner_size*banner_W;
				}	
				isDragBanner = true;
				vdragged = true;
			}
		}
		//--------------------------------------------位于DokuyiList拖动
		w = dokuyi_W * maxRowNum; 
		h = dokuyi_H * maxColNum;
		x0 = 0;
		y0 = dokuyi_Y; 
		Func.DeBugSword("aaaaaaaaaaaaaaaaaaaaaa");
		if(x >= x0 && x <= x0 + w && y >= y0 && y <= y0 + h){
			if(Math.abs(y - startY) > dokuyi_H/10) {
				Func.DeBugSword("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
				// maxLength is the row count rounded up; the float comparison detects a partial
				// last row.
				int maxLength = maxDokuyiNum[group_ID]/maxRowNum;
				if((float)maxDokuyiNum[group_ID]/maxRowNum > maxDokuyiNum[group_ID]/maxRowNum ){
					maxLength += 1;
				}
				
				Func.DeBugSword("maxLength---->" + maxLength);
				Func.DeBugSword("maxColNum---->" + maxColNum);

				// Scrolling is allowed only when the rows plus one spare row exceed the visible
				// rows. The limit is (maxLength - maxColNum + 1) cells, so 30 items in 8 rows with
				// 6 visible rows can scroll 3 cells.
				if((maxLength + 1) > maxColNum ) {
					dokuyi_off_y -= (y - lastY);
					if(dokuyi_off_y <= 0){
						dokuyi_off_y = 0;
					}
					if(dokuyi_off_y >= (dokuyi_H * maxLength  - maxColNum * dokuyi_H + dokuyi_H)) {
						dokuyi_off_y = (dokuyi_H * maxLength - maxColNum * dokuyi_H + dokuyi_H);
					}
				}
				// Clearing the press here drops the highlight and stops the release from counting
				// as a tap.
				dokuyi_ID = -1;
				hdragged = true;
			}
		}
		if(hdragged == false) {}
		lastX = x; lastY = y; 
	}
	public void pointerReleased(int x, int y) {
		
		float x0 = StickerActivity.WIDTH - circleWidth;
		float y0 = StickerActivity.HEIGHT - up_down_bar.getHeight() - circleWidth;
		// The close area covers everything right of and below a square of twice the radius around
		// the button. This branch starts closing and skips the gesture reset at the end of the
		// else branch.
		if(x > (x0 - circleWidth) && y > (y0 - circleWidth) && hdragged == false){
			setAniStatus(2);
		}else{
			float w = dokuyi_W * maxRowNum; 
			float h = dokuyi_H * maxColNum;
			x0 = dokuyi_X;
			y0 = dokuyi_Y; 
		    if(x >= x0 && x <= x0 + w && y >= y0 && y <= y0 + h && hdragged == false){
		    	dokuyi_ID = (int)((x - dokuyi_X) / dokuyi_W) + (int)((y - dokuyi_Y + dokuyi_off_y)/dokuyi_H) * maxRowNum;
		    	if(dokuyi_ID <= maxDokuyiNum[group_ID] - 1){
		    		// A locked item opens a purchase flow: chargeMoney2 when the phone id matches
		    		// TapjoyMetapsIAB's country check and the device is not rooted, otherwise
		    		// chargeMoney. An unlocked item is added to the editor.
		    		if(!isUnLock[group_ID] && dokuyi_ID >= unLockNum ){
		    			if(TapjoyMetapsIAB.containCountryMetaps(StickerActivity.stickerActivity.phoneId) && !Utils.isRoot()){
	    					StickerActivity.stickerActivity.chargeMoney2(whatID, group_ID);
						}else{
							StickerActivity.stickerActivity.chargeMoney();
						}
		    		}else{
						selectDokuyi();
						dokuyi_ID = -1;
		    		}
		    	}
		    	if(dokuyi_ID >= maxDokuyiNum[group_ID] - 1) {
		    		dokuyi_ID = maxDokuyiNum[group_ID] - 1;
		    	}
		    }
			dokuyi_ID = -1;
			
			w = banner_W; h = up_down_bar.getHeight();
			x0 = 0;
			y0 = -banner_off_y + (banner_H - h) / 2;
			if(x >= x0 && x <= x0 + 4 * w && y >= y0 && y <= y0 + h  && hdragged == false && vdragged == false){
				// The tab index is taken from the scrolled x and clamped to the last tab. A new
				// tab only starts the shrink animation; the group itself loads when that animation
				// ends.
				int id = (int)((x + banner_off_x)/banner_W);
				if(id > bannerDokuyiImg.length - 1) id = bannerDokuyiImg.length - 1;
				if(id != banner_dokuyi_ID) {
					change_dokuyi_Status = 1;
					banner_dokuyi_ID = id;
				}
			}
			// After a banner drag, the end offset is stored and the snap direction follows the
			// finger: left of the start snaps right, and right of the start snaps left.
			if(isDragBanner == true && vdragged == true) {
				banner_last_off_x = banner_off_x;
				if(x < startX){
					comeTo = 1;
				}else if(x > startX){
					comeTo = 2;
				}
				isDragBanner = false;
			}
			hdragged = false;
			vdragged = false;
			startX = -1f;
			startY = -1f;
			lastX = -1f;
			lastY = -1f;
		}			
	}
	/**
	 * Expects selectedBitmap to have set selectBitmap. The element is placed at a random position
	 * that keeps it inside the screen width and between the top and bottom bars, tagged with its
	 * group, index and whatID.
	 */
	public void selectDokuyi() {
		selectedBitmap();
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.addObj(new Element(selectBitmap), 
								Func.getRandom(0,(int)(StickerActivity.WIDTH - selectBitmap.getWidth())), 
								Func.getRandom(up_down_bar.getHeight(),
										(int)(StickerActivity.HEIGHT 
												- up_down_bar.getHeight()
												- selectBitmap.getHeight())), 
								group_ID, 
								dokuyi_ID, 
								whatID);
		selectBitmap.recycle();
		selectBitmap = null;
	}
	/**************************************关于排序优先级*******************************************/
    public static SearchMaximum[] BubbleSortTimeArray_Big_Small(SearchMaximum[] a){  
		
		// Sorts in place, newest time first, and returns the same array.
		for(int i=1;i<a.length;i++){  
			  for(int j=0;j<a.length-i;j++){  
			   if(a[j].time<a[j+1].time){  
			    SearchMaximum temp = a[j];  
			    a[j] = a[j+1];  
			    a[j+1] = temp;  
			   }  
			  }  
		}
		return a;
	}
    /**
     * The time pass reorders b itself before the clone, so callers pass a copy to keep SM in slot
     * order.
     */
    public static SearchMaximum[] BubbleSortArray_Big_Small(SearchMaximum[] b){

    	// Bubble sort swaps only on a strict less-than, so it is stable. Entries with equal
    	// UseTimes keep the newest-first order from the time sort.
    	SearchMaximum[] a = BubbleSortTimeArray_Big_Small(b).clone();
    	for(int i=1;i<a.length;i++){  
            for(int j=0;j<a.length-i;j++){  
                if(a[j].UseTimes < a[j+1].UseTimes){  
                	SearchMaximum temp = a[j];  
                    a[j] = a[j+1];  
                    a[j+1] = temp;  
                }  
            }  
        }
    	
    	return a;
    }
    
    /**********************************************玩具锁定************************************************/
	public void saveLock(int controller, boolean value){
		// Updates the group's flag in memory and stores it under a key made from the prefix and
		// the group index.
		isUnLock[controller] = value;
		SharedPreferences.Editor pe = Func.getPrefer(StickerActivity.stickerActivity).edit();
		pe.putBoolean("Lock_Character" + controller, isUnLock[controller] );
		pe.commit();
	}
	/**
	 * Returns only the stored value, which is false (locked) when never saved, and does not update
	 * isUnLock.
	 */
	public boolean readLock(int controller){
		return Func.getPrefer(StickerActivity.stickerActivity).getBoolean("Lock_Character" + controller, false);
	}
}
