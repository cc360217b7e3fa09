/*
 * Runs the photo-sticker editor screen. It draws the photo, an optional frame overlay, the
 * dokuyiList layer, the sliding top and bottom button bars and the final preview buttons. The
 * integer status picks which sub-panel or list gets the draw, logic and touch calls, and
 * bannerAniStatus drives the bar slide; most hit tests only respond once it rests at 11. A frame
 * loop is expected to call logicEditor and onDrawEditor, while touch events arrive as
 * pointerPressed, pointerDragged and pointerReleased in that order. Release resets the start and
 * last coordinates that the next drag sequence reseeds from. Bitmaps come from loadRes and are
 * released by delRes inside backToCover.
 */
package iec.myphotosticker;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import iec.mycatphotosticker.free.R;
import iec.tools.Func;
import iec.utils.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StickerEditor {

	/**
	 * Holds one of the state constants declared below; every routing test in this class compares
	 * against it.
	 */
	int status = 0;//当前状态
	int EditorPhoto = 1;//编辑照片状态
	int AddFrame = 2;//添加相框状态
	int AddFrameList = 3;//添加相框列表状态
	int AddDokuyi = 4;//添加时间
	int AddDokuyiList = 5;//添加时间列表
	int EditorDokuyi = 6;//编辑时间状态
	int AddComponents = 7;//添加组件
	int AddComponentsList = 8;//添加组件列表
	int AddCharacter = 9;
	int AddCharacterList = 10;
	int EditorComponents = 11;//编辑组件状态
	int LastPreview = 12;//预览
	/**
	 * Set when the preview's edit button is pressed. It is also set briefly on the way into the
	 * preview. Touch routing treats it like an editing state for rotation and dokuyiList input.
	 */
	int LastStatus = 111;

	Bitmap LovePhoto;//照片
	Bitmap LoveFrame;//相框
	float LovePhotoX = 0f;
	float LovePhotoY = 0f;
	/**
	 * While photo editing is on, logicEditor clamps this to the range 0.3 to 3; setPhotoScale sets
	 * it so the photo width fits the screen width.
	 */
	float LovePhotoScale = 1f;
	/**
	 * Degrees. While photo editing is on, logicEditor wraps this into 0..360; for example 370
	 * becomes 10 and -30 becomes 330.
	 */
	float LovePhotoRotate = 0f;
	boolean isEditorPhoto = true;//照片编辑允许
	boolean isShow_Rotation_arrow = true;//是否显示旋转箭头
	/**
	 * Once rotation_Time ms have passed since rotation_arrow_Show_Time, logicEditor lowers this by
	 * 0.1 per tick. The arrow is gone about ten ticks after 800 ms.
	 */
	float rotation_arrow_alpha_Ani = 1f;//箭头透明度动画
	long rotation_arrow_Show_Time = 0;//显示旋转箭头时间
	long rotation_Time = 800;//旋转动画时间

	/**
	 * Stamp of the latest counted tap; logicEditor clears DoubleTapDown when more than 500 ms have
	 * passed since it.
	 */
	long doubleTapTime = 0;//双击时间
	int DoubleTapDown = 0;//双击次数
	/**
	 * Holds banner_status_up or banner_status_down. A double tap flips it and starts the matching
	 * bar animation.
	 */
	int bannerStatus = 1;//双击上下状态，是否显示上下
	int banner_status_up = 1;
	int banner_status_down = 2;
	

	/**
	 * Recomputed on every draw from LoveFrame, or set to the full screen when there is none. It is
	 * the clip for the photo and the crop rectangle for save and share.
	 */
	int frameX = 0;//相框在画面中的位置
	int frameY = 0;
	int frameW = (int) StickerActivity.WIDTH;
	int frameH = (int) StickerActivity.HEIGHT;

	/**
	 * Pixels of each bar currently slid into view, from 0 (hidden) up to the bar bitmap height
	 * (fully shown).
	 */
	float upBannerStep = 0f;//按钮条上下动画
	float downBannerStep = 0f;//按钮条上下动画
	/**
	 * In logicEditor, 1, 5 and 6 expand the bars and 2 collapses them. 3, 4, 7 and 8 collapse the
	 * top bar and then open a list. 11 means idle, and touch hit tests require it.
	 */
	int bannerAniStatus = 11;
	int buttonW = 0;
	int buttonH = 0;
	// 上面的按钮动画尺寸
	//0回到封面 1旋转 2进入预览
	float[] button_scale = new float[3];
	// 下面的按钮动画尺寸
	float[] function_button_Scale = new float[4];
	/**
	 * Index 0..3 of the bottom-bar slot under the finger. It is taken from the press, recomputed
	 * on release, and used to reset that slot's scale.
	 */
	int buttonId = 0;//当前选定的按钮
	int function_buttonW = 0;
	int function_buttonH = 0;

	/**
	 * When false, the preview draws the alternate save bitmap in slot 0, and taps on the save slot
	 * do nothing.
	 */
	boolean canSave = true;//是否能够保存，分享图片
	/**
	 * Press feedback for the three preview buttons: 1.3 while pressed, reset to 1 on release.
	 */
	float lastViewButton_Scale[] = new float[]{1f, 1f, 1f};//最后预览按钮动画因素
	/**
	 * Pop-in scales for the preview buttons. They are zeroed on entering the preview and grown one
	 * button at a time by logicEditor.
	 */
	float lastViewButton_Scale_Ani[] = new float[]{1f, 1f, 1f};//最后预览按钮动画因素
	/**
	 * Steps through Ready_to_start_ani, Go_to_showLoading, Go_to_showLastPic and
	 * Go_to_showLastButton_1..3, and ends at 11.
	 */
	int lastpreview_ani_status = 0;//最后预览的状态动画几步走
	int Ready_to_start_ani = 1;//准备开始动画
	int Go_to_showLoading = 2;//开始显示loading动画
	int Go_to_showLastPic = 3;//开始展示图片
	int Go_to_showLastButton_1 = 4;//开始展示按钮1
	int Go_to_showLastButton_2 = 5;//开始展示按钮2
	int Go_to_showLastButton_3 = 6;//开始展示按钮3
	int lastViewButton_Scale_Ani_Status = 0;//最后预览的按钮动画状态几步走
	int lastViewButton1_To_Big = 1;//按钮1逐次变大
	int lastViewButton1_To_Small = 2;//按钮1逐次变小
	int lastViewButton2_To_Big = 3;//按钮2逐次变大
	int lastViewButton2_To_Small = 4;//按钮2逐次变小
	int lastViewButton3_To_Big = 5;//按钮3逐次变大
	int lastViewButton3_To_Small = 6;//按钮3逐次变小
	/**
	 * Built when the preview opens, as sdImgPath plus a yyyyMMdd_HHmmss timestamp plus a fixed
	 * suffix, so each preview visit gets its own file name.
	 */
	String saveSDpath = "";//保存到sd卡的路径
	/**
	 * Cleared by the save button and after a share, and set again on entering the preview or
	 * pressing edit. The share call receives its current value.
	 */
	boolean isCanSaveToSdCard = true;//是否能存入sd卡
	
	boolean isLoading = false;
	/**
	 * drawLoading shows image loading_frames / 3, so each of the 21 images stays for three counts
	 * and the count must stay below 63.
	 */
	int loading_frames = 0;
	long loading_time = 0;
	boolean isShareEnd = false;
	boolean isSavePicEnd = false;
	float loading_alpha = 1f;
	
	/**
	 * Marks the panel being closed, so its draw and logic calls continue after status has moved
	 * on. backToCover sets 11, which matches none of the close constants.
	 */
	int StartCloseFrameStatus = 0;//打开相框关闭相框杠的状态
	int CloseFrame = 1;//关闭相框
	int CloseDokuyi = 2;//关闭时间
	int CloseComponents = 3;//关闭组件
	int CloseCharacter = 4;
	
	/**
	 * While true, the overlay from drawInstruction is on top and presses and drags are ignored;
	 * only the close button works on release.
	 */
	boolean isShowTutorials = false;//是否显示教程，第一次启动
	/**
	 * Loaded from preferences in the constructor and saved as false once the tutorial is closed.
	 * While it stays true, finishing a bar expansion opens the AddDokuyi panel with the tutorial.
	 */
	boolean isInstruction = true;//是否显示教程，第一次启动
	int instructionXRadius = 10;
	
	int[] frameID = new int[]{-1, -1};
	/**
	 * True only while a save or share call runs. During that time onDrawEditor paints a white
	 * background and leaves out the preview buttons.
	 */
	boolean isSave = false;
	
	Bitmap[] button = new Bitmap[3];
	Bitmap up_down_bar, rotation_arrow, dottedLine;
	Bitmap[] function_button = new Bitmap[4];
	Bitmap[] function_button_select = new Bitmap[4];
	Bitmap[] lastPreview_button = new Bitmap[4];
	Bitmap[] loading_catflash = new Bitmap[21];
	Bitmap[] instruction_pic = new Bitmap[5];

	/**
	 * While true, touches go to tmiab and its dialog is drawn over the editor.
	 */
	public boolean isBuyIab = false;
	/**
	 * Written only by the interstitial ad callbacks; in this class it is only logged.
	 */
	boolean isLoadFinish = false;
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no touch is in progress. pointerDragged uses this to seed lastX and lastY from the
	 * press point.
	 */
	float startX = -1, startY = -1, lastX = -1, lastY = -1;//触屏x和y
	/**
	 * Set when a drag or pinch has moved the photo. Release then skips button taps, double-tap
	 * counting and photo selection.
	 */
	boolean hdragged = false;//判断拖动条拖动按钮
	boolean vdragged = false;
	// 两点触控
	float startScale = 0;
	float startRotate = 0;

	PhotoFrameList photoFrameList;
	DokuyiFrameList dokuyiFrameList;
	CharacterFrameList characterFrameList;
	DokuyiList dokuyiList;
	ComponentsFrameList componentsFrameList;
	PhotoFrame photoFrame;
	DokuyiFrame dokuyiFrame;
	ComponentsFrame componentsFrame;
	CharacterFrame characterFrame;
	/**
	 * Replaced with a fresh instance, and a load is requested, on every release outside the
	 * preview. The preview's edit button shows it if it has loaded.
	 */
	static InterstitialAd interstitial_ad;

	/**
	 * Starts in photo-edit state with all sub-panels and lists created. It reads the tutorial flag
	 * so the tutorial appears only until the user dismisses it.
	 */
	public StickerEditor() {
		status = EditorPhoto;
		photoFrameList = new PhotoFrameList();
		dokuyiFrameList = new DokuyiFrameList();
		characterFrameList = new CharacterFrameList();
		dokuyiList = new DokuyiList();
		componentsFrameList = new ComponentsFrameList();
		photoFrame = new PhotoFrame();
		dokuyiFrame = new DokuyiFrame();
		componentsFrame = new ComponentsFrame();
		characterFrame = new CharacterFrame();
		isInstruction = Func.getPrefer(StickerActivity.stickerActivity).getBoolean("isInstruction", true);
	}

	/**
	 * draw editor
	 * 
	 * @param g
	 */
	public void onDrawEditor(Canvas g) {
		paint.setAntiAlias(true);
		g.save();
		
		// Limits all drawing to the logical screen; the final restore at the end of the method
		// pairs with the save just above.
		g.clipRect(0, 0, StickerActivity.WIDTH, StickerActivity.HEIGHT);
		if (status == LastPreview && bannerAniStatus == 11) {
			
			// This save is made whenever the preview is idle, and restored further down under the
			// same test. With a frame, everything drawn until then is clipped to the frame
			// rectangle.
			g.save();//最后预览就是把框分开画
			if(LoveFrame!=null){
				g.clipRect(frameX, frameY, frameX+ frameW, frameY+frameH);
			}
		}
		// Gives the captured image a white backdrop wherever the photo does not cover the frame.
		if (status == LastPreview && isSave) {//保存的时候显示白色背景
			paint.setColor(0xffffffff);
			g.drawRect(0, 0, StickerActivity.WIDTH, StickerActivity.HEIGHT, paint);
		}
		// The photo is centred on the screen, offset by LovePhotoX/Y, and rotated and scaled about
		// its own centre. For example, a 400-wide photo on a 480-wide screen with X offset 0
		// starts at x = 40.
		if (LovePhoto != null) {//画照片
			float w = LovePhoto.getWidth();
			float h = LovePhoto.getHeight();
			float x = (StickerActivity.WIDTH - w) / 2 + LovePhotoX;
			float y = (StickerActivity.HEIGHT - h) / 2 + LovePhotoY;
			// With a frame present, the photo is clipped to the frame rectangle; the restore after
			// the photo block pairs with this save under the same test.
			if(LoveFrame!=null){
				g.save();
				g.clipRect(frameX, frameY, frameX+ frameW, frameY+frameH);
			}
			g.save();
			g.rotate(LovePhotoRotate, x + w / 2, y + h / 2);
			g.scale(LovePhotoScale, LovePhotoScale, x + w / 2, y + h / 2);
			// Turns on bitmap filtering so the rotated and scaled photo is smoothed.
			g.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			g.drawBitmap(LovePhoto, x, y, paint);
			// 画照片双曲线框
			if (isEditorPhoto && status != LastPreview) {//如果在照片编辑状态就显示可编辑的框
				paint.setColor(0xffffffff);
				paint.setStrokeWidth(5);
				g.drawCircle(x + w / 2, y + h / 2, 5, paint);
				
				// Arm length comes from the shorter side. For a 600x400 photo the lower-left
				// corner sits at centre minus 120 in x and centre plus 133 in y, with 80-pixel
				// arms. In the tall case the corners sit at plus and minus w/3 with w/5 arms.
				if (w >= h) {
					// 宽大于等于高
					g
							.drawLine(x + w / 2 - w / 5,
									y + h / 2 + h / 3,
									x + w / 2 - w / 5 + h / 5,
									y + h / 2 + h / 3, paint);
					g
							.drawLine(x + w / 2 - w / 5,
									y + h / 2 + h / 3,
									x + w / 2 - w / 5,
									y + h / 2 + h / 3 - (h / 5), paint);
					g
							.drawLine(x + w / 2 + w / 5,
									y + h / 2 - h / 3,
									x + w / 2 + w / 5 - h / 5,
									y + h / 2 - h / 3, paint);
					g
							.drawLine(x + w / 2 + w / 5,
									y + h / 2 - h / 3,
									x + w / 2 + w / 5,
									y + h / 2 - h / 3 + (h / 5), paint);
					g.drawCircle(x + w / 2 - w / 5, y + h / 2 + h / 3, 2, paint);
					g.drawCircle(x + w / 2 + w / 5, y + h / 2 - h / 3, 2, paint);
				} else {
					// 高大于宽
					g
					.drawLine(x + w / 2 - w / 3,
							y + h / 2 + h / 3,
							x + w / 2 - w / 3 + w / 5,
							y + h / 2 + h / 3, paint);
					g
					.drawLine(x + w / 2 - w / 3,
							y + h / 2 + h / 3,
							x + w / 2 - w / 3,
							y + h / 2 + h / 3 - (w / 5), paint);
					g
					.drawLine(x + w / 2 + w / 3,
							y + h / 2 - h / 3,
							x + w / 2 + w / 3 - w / 5,
							y + h / 2 - h / 3, paint);
					g
					.drawLine(x + w / 2 + w / 3,
							y + h / 2 - h / 3,
							x + w / 2 + w / 3,
							y + h / 2 - h / 3 + (w / 5), paint);
					g.drawCircle(x + w / 2 - w / 3, y + h / 2 + h / 3, 2, paint);
					g.drawCircle(x + w / 2 + w / 3, y + h / 2 - h / 3, 2, paint);
				}
				// Puts the shared paint back to zero stroke width and black for the drawing that
				// follows.
				paint.setStrokeWidth(0);
				paint.setColor(0xff000000);
			}
			g.restore();
			if(LoveFrame!=null){
				g.restore();
			}
			// The arrow is drawn after the transform is restored, so it stays upright and
			// unscaled, centred on the photo's unscaled rectangle.
			if (isEditorPhoto && status != LastPreview && isShow_Rotation_arrow) {
				paint.setAlpha((int) (rotation_arrow_alpha_Ani * 255));
				g.drawBitmap(rotation_arrow, x + (w - rotation_arrow.getWidth()) / 2, y + (h - rotation_arrow.getHeight()) / 2, paint);
				paint.setAlpha(255);
			}
		}
		if (LoveFrame != null) {
			// Scales the frame to the screen width. For WIDTH 480 and a 960x1280 frame, s = 0.5
			// gives frameW 480 and frameH 640; on a 600-high screen frameH is capped at 600 and
			// frameY becomes 0.
			float s = StickerActivity.WIDTH / LoveFrame.getWidth();
			float w = LoveFrame.getWidth();
			float h = LoveFrame.getHeight();
			float x = (StickerActivity.WIDTH - w) / 2;
			float y = (StickerActivity.HEIGHT - h) / 2;
			// While the photo is being edited, the frame is drawn at 178/255 alpha so the photo
			// beneath stays visible.
			if (isEditorPhoto) {
				paint.setAlpha(178);
			}
			frameW = (int) (w * s);
			frameH = (int) (h * s);
			if (frameH > StickerActivity.HEIGHT) {
				frameH = (int) (StickerActivity.HEIGHT);
			}
			frameX = (int) (StickerActivity.WIDTH - frameW) / 2;
			frameY = (int) (StickerActivity.HEIGHT - frameH) / 2;
			g.save();
			g.scale(s, s, x + w / 2, y + h / 2);
			g.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			g.drawBitmap(LoveFrame, x, y, paint);

			g.restore();
			paint.setAlpha(255);
		} else {
			// Without a frame, the clip and capture rectangle cover the whole screen.
			frameX = 0;
			frameY = 0;
			frameW = (int) (StickerActivity.WIDTH);
			frameH = (int) (StickerActivity.HEIGHT);
		}
		// The dokuyiList layer is drawn above the photo and frame but below the bars and panels.
		dokuyiList.drawDokuyiList(g);
		// The top bar and its buttons are hidden while any list is open.
		if (status == AddFrameList || status == AddDokuyiList || status == AddComponentsList || status==AddCharacterList) {//就是一进入就隐藏按钮条
			//不画头条和tab条
		}else{
			// Reloads the UI bitmaps when delRes has released them. This lazy load is only on this
			// branch; the bottom bar below reads up_down_bar without a check.
			if (up_down_bar == null) {
				loadRes();
			}

			//正常状态画上面的滚动条
			float w = up_down_bar.getWidth();
			float h = up_down_bar.getHeight();
			float x = (StickerActivity.WIDTH - w) / 2;
			// y runs from -h (hidden) to 0 (shown) as upBannerStep grows. The bitmap is flipped
			// vertically about its centre, so the same image serves as both top and bottom bar.
			float y = -h + upBannerStep;
			g.save();
			g.scale(1f, -1f, x + w / 2, y + h / 2);
			g.drawBitmap(up_down_bar, x, y, paint);
			g.restore();
			w = buttonW;
			h = buttonH;
			x = 0;
			// Centres the buttons in the top 10/13 of the bar, using integer division: a 130-high
			// bar gives 100, and an 80-high button then sits 10 pixels below the bar's top.
			y = y + (up_down_bar.getHeight() / 13 * 10 - h) / 2;
			g.save();
			// The press scale (1.3 while pressed) and a fixed 0.9 both scale about the button
			// centre and multiply together.
			g.scale(button_scale[0], button_scale[0], x + w / 2, y + h / 2);
			g.scale(0.9f, 0.9f, x + w / 2, y + h / 2);
			
			g.drawBitmap(button[0], x, y, paint);
			g.restore();
			w = buttonW;
			h = buttonH;
			// The middle button is centred; the third, set up below, is flush with the right edge.
			x = (StickerActivity.WIDTH - w) / 2;
			g.save();
			g.scale(button_scale[1], button_scale[1], x + w / 2, y + h / 2);
			g.scale(0.9f, 0.9f, x + w / 2, y + h / 2);
			g.drawBitmap(button[1], x, y, paint);
			g.restore();
			w = buttonW;
			h = buttonH;
			x = StickerActivity.WIDTH - w;
			g.save();
			g.scale(button_scale[2], button_scale[2], x + w / 2, y + h / 2);
			g.scale(0.9f, 0.9f, x + w / 2, y + h / 2);
			g.drawBitmap(button[2], x, y, paint);
			g.restore();
		}
		// The open list is drawn over the photo layers; at most one of these states is active.
		if( status == AddFrameList){
			photoFrameList.drawDokuyi(g);
		}
		if( status == AddDokuyiList){
			dokuyiFrameList.drawDokuyi(g);
		}
		if( status == AddComponentsList){
			componentsFrameList.drawDokuyi(g);
		}
		if( status == AddCharacterList){
			characterFrameList.drawDokuyi(g);
		}
		
		//画下面的拖动条
		float w = up_down_bar.getWidth();//画下面的拖动条
		float h = up_down_bar.getHeight();
		float x = (StickerActivity.WIDTH - w) / 2;
		// The bottom bar rises from the screen bottom as downBannerStep grows, and it is drawn in
		// every state, lists included.
		float y = StickerActivity.HEIGHT - downBannerStep ;
		g.drawBitmap(up_down_bar, x, y, paint);
		w = function_buttonW;
		h = function_buttonH;
		// The bar is split into four equal slots. The first button is centred in the first slot,
		// and x advances by one slot width per loop pass.
		x = (StickerActivity.WIDTH - up_down_bar.getWidth()) / 2 + (up_down_bar.getWidth() / 4 - w) / 2;
		// Aligns the buttons with the bottom edge of the bar.
		y = StickerActivity.HEIGHT - downBannerStep + up_down_bar.getHeight() - h;
		for (int i = 0; i < function_button.length; i++) {
			// Separator x is WIDTH/4*i plus half of (WIDTH/2 minus the line width); for WIDTH 480,
			// i = 1 and a 2-pixel line it is 120 + 119 = 239.
			g.drawBitmap(dottedLine, StickerActivity.WIDTH / 4f * i + (StickerActivity.WIDTH / 2f - dottedLine.getWidth()) / 2, y, paint);
			// Saves only when the button is scaled; the restore below tests the same value, so
			// nothing may change it between the two checks.
			if (function_button_Scale[i] != 1) {
				g.save();
				g.scale(function_button_Scale[i], function_button_Scale[i], x + w / 2, y + h / 2);
			}
			g.drawBitmap(function_button[i], x, y, paint);
			// The select overlay marks the category whose panel or list is active: slot 0 frame, 1
			// dokuyi, 2 components, 3 character.
			if (   (status == AddFrame||status == AddFrameList) && i == 0) {
				g.drawBitmap(function_button_select[i], x, y, paint);
			}
			if (   (status == AddDokuyi||status == AddDokuyiList) && i == 1) {
				g.drawBitmap(function_button_select[i], x, y, paint);
			}
			if (  (status == AddComponents||status == AddComponentsList) && i == 2) {
				g.drawBitmap(function_button_select[i], x, y, paint);
			}
			if (  (status == AddCharacter||status == AddCharacterList) && i == 3) {
				g.drawBitmap(function_button_select[i], x, y, paint);
			}
			
			if (function_button_Scale[i] != 1) {
				g.restore();
			}
			x += up_down_bar.getWidth() / 4;
		}
		
		// A panel keeps drawing while it is active or while it is the one closing.
		if (status == AddFrame||StartCloseFrameStatus==CloseFrame) {
			photoFrame.drawFrame(g);
		}

		if (status == AddDokuyi||StartCloseFrameStatus==CloseDokuyi) {
			dokuyiFrame.drawFrame(g);
		}

		if (status == AddComponents||StartCloseFrameStatus==CloseComponents) {
			componentsFrame.drawFrame(g);
		}

		if (status == AddCharacter||StartCloseFrameStatus==CloseCharacter) {
			characterFrame.drawFrame(g);
		}

		// Pairs with the save made under the same test near the top of this method.
		if (status == LastPreview && bannerAniStatus == 11) {
			g.restore();
		}
		// The three preview buttons are spaced in equal thirds of the width and left out while a
		// capture is in progress.
		if (status == LastPreview && !isSave) {
			w = lastPreview_button[0].getWidth();
			h = lastPreview_button[0].getHeight();
			x = (StickerActivity.WIDTH / 3 - w) / 2;
			
			// Screens narrower than 480 put the buttons flush with the bottom; wider ones lift
			// them by half a button height.
			if(StickerActivity.WIDTH<480){
				y=StickerActivity.HEIGHT - h;
			}else{
				y=StickerActivity.HEIGHT - h * 3 / 2;
			}

			if (canSave) {
				// The press scale and the pop-in scale each get their own save when not 1, and
				// each is undone by the matching restore.
				if (lastViewButton_Scale[0] != 1) {
					g.save();
					g.scale(lastViewButton_Scale[0], lastViewButton_Scale[0], x + w / 2, y + h / 2);
				}
				if(lastViewButton_Scale_Ani[0] != 1){
					g.save();
					g.scale(lastViewButton_Scale_Ani[0], lastViewButton_Scale_Ani[0], x + w / 2, y + h / 2);
				}
				g.drawBitmap(lastPreview_button[0], x, y, paint);
				if (lastViewButton_Scale[0] != 1) {
					g.restore();
				}
				if(lastViewButton_Scale_Ani[0] != 1){
					g.restore();
				}
			} else {
				g.drawBitmap(lastPreview_button[3], x, y, paint);// 正在保存不能被点击
			}

			w = lastPreview_button[1].getWidth();
			h = lastPreview_button[1].getHeight();
			x = (StickerActivity.WIDTH / 3 - w) / 2 + StickerActivity.WIDTH / 3;
			if (lastViewButton_Scale[1] != 1) {
				g.save();
				g.scale(lastViewButton_Scale[1], lastViewButton_Scale[1], x + w / 2, y + h / 2);
			}
			if(lastViewButton_Scale_Ani[1] != 1){
				g.save();
				g.scale(lastViewButton_Scale_Ani[1], lastViewButton_Scale_Ani[1], x + w / 2, y + h / 2);
			}
			g.drawBitmap(lastPreview_button[1], x, y, paint);
			if (lastViewButton_Scale[1] != 1) {
				g.restore();
			}
			if(lastViewButton_Scale_Ani[1] != 1){
				g.restore();
			}
			w = lastPreview_button[2].getWidth();
			h = lastPreview_button[2].getHeight();
			x = (StickerActivity.WIDTH / 3 - w) / 2 + ((StickerActivity.WIDTH * 2) / 3);
			if (lastViewButton_Scale[2] != 1) {
				g.save();
				g.scale(lastViewButton_Scale[2], lastViewButton_Scale[2], x + w / 2, y + h / 2);
			}
			if(lastViewButton_Scale_Ani[2] != 1){
				g.save();
				g.scale(lastViewButton_Scale_Ani[2], lastViewButton_Scale_Ani[2], x + w / 2, y + h / 2);
			}
			g.drawBitmap(lastPreview_button[2], x, y, paint);
			if (lastViewButton_Scale[2] != 1) {
				g.restore();
			}
			if(lastViewButton_Scale_Ani[2] != 1){
				g.restore();
			}

		}
		// The purchase dialog is drawn over the editor and the preview; only the tutorial draws
		// above it.
		if (StickerActivity.stickerActivity.tmiab != null && isBuyIab) {
			StickerActivity.stickerActivity.tmiab.drawIABDailog(g, paint);
		}

		// The tutorial overlay is drawn last so it covers everything.
		if (isShowTutorials) {
			drawInstruction(g);
		}
		
		g.restore();
	}

	public void drawLoading(Canvas g) {
		// Returns until the first loading image is loaded. Otherwise it draws the background at
		// loading_alpha and then the current image, scaled to the screen width.
		if (loading_catflash == null || loading_catflash[0] == null)
			return;
		paint.setAlpha((int) (255 * loading_alpha));
		StickerActivity.stickerActivity.stickerCanvas.drawBackground(g,paint);
		float w = loading_catflash[0].getWidth();
		float h = loading_catflash[0].getHeight();
		float x = (StickerActivity.WIDTH - w) / 2;
		float y = (StickerActivity.HEIGHT - h) / 2;
		float s = StickerActivity.WIDTH / w;
		g.save();
		g.scale(s, s, x + w / 2, y + h / 2);
		g.drawBitmap(loading_catflash[loading_frames / 3], x, y, paint);
		g.restore();
		paint.setAlpha(255);
	}

	/**
	 * Dims the screen and places five tutorial images: left and right top corners, top centre,
	 * bottom right and bottom left. It then draws a circled X close button that pointerReleased
	 * hit-tests with the same geometry.
	 */
	public void drawInstruction(Canvas g) {

		// 0xFF333333 at alpha 178 gives a semi-transparent dark mask.
		paint.setColor(0xFF333333);// 遮罩背景
		paint.setAlpha(178);
		paint.setStyle(Paint.Style.FILL);// 充满
		g.drawRect(0, 0, StickerActivity.WIDTH, StickerActivity.HEIGHT, paint);
		paint.setAlpha(255);

		float w = instruction_pic[0].getWidth();
		float h = instruction_pic[0].getHeight();
		float x = 0;
		float y = 0;
		g.drawBitmap(instruction_pic[0], x, y, paint);// 左上

		w = instruction_pic[1].getWidth();
		h = instruction_pic[1].getHeight();
		x = StickerActivity.WIDTH - w;
		y = 0;
		g.drawBitmap(instruction_pic[1], x, y, paint);// 右上

		w = instruction_pic[2].getWidth();
		h = instruction_pic[2].getHeight();
		x = (StickerActivity.WIDTH - w) / 2;
		y = h;
		g.drawBitmap(instruction_pic[2], x, y, paint);// 上

		w = instruction_pic[3].getWidth();
		h = instruction_pic[3].getHeight();
		x = StickerActivity.WIDTH - w;
		// Places the image about 1.75 of its height above the bottom edge.
		y = StickerActivity.HEIGHT - (h * 2) + h/4;
		g.drawBitmap(instruction_pic[3], x, y, paint);// 右下

		w = instruction_pic[4].getWidth();
		h = instruction_pic[4].getHeight();
		x = 0;
		y = StickerActivity.HEIGHT - h + h/4;
		g.drawBitmap(instruction_pic[4], x, y, paint);// 左下

		// The close button radius is a third of the cover's settings icon width.
		instructionXRadius = StickerActivity.stickerActivity.stickerCanvas.stickerCover.settingIconW / 3;
		w = instructionXRadius;
		h = instructionXRadius;
		// The centre sits one radius plus two thirds of a radius in from the corner; a radius of
		// 30 puts it 50 pixels from the right and bottom edges.
		x = StickerActivity.WIDTH - w - (2f * w / 3f);
		y = StickerActivity.HEIGHT - h - (2f * h / 3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(3);
		g.drawCircle(x, y, instructionXRadius, paint);
		paint.setStyle(Paint.Style.FILL);

		g.save();
		// Rotating a plus sign by 45 degrees about the centre makes the X; each arm reaches three
		// quarters of the radius.
		g.rotate(45, x, y);
		g.drawLine(x - w + w / 4, y, x + w - w / 4, y, paint);
		g.drawLine(x, y - h + h / 4, x, y + h - h / 4, paint);
		g.restore();

		paint.setStrokeWidth(0);

	}

	/**
	 * Advances one frame of state. It moves the bar slide, fades the rotation arrow and clamps the
	 * photo transform. It then runs the logic of the active panel or list, resolves double taps,
	 * and steps the enter-preview sequence.
	 */
	public void logicEditor() {
		if (bannerAniStatus == 1 || bannerAniStatus == 5 || bannerAniStatus == 6) {//展开按钮条
			// Grows by a thirteenth of the bar height per tick, so a full expansion takes about 13
			// ticks.
			upBannerStep += up_down_bar.getHeight() / 13f;
			if (upBannerStep >= up_down_bar.getHeight()) {
				upBannerStep = up_down_bar.getHeight();
				// When the expansion finishes on a first run, the AddDokuyi panel opens in mode 1
				// with the tutorial shown over it.
				if (isInstruction) {
					dokuyiFrame.changeToFrameMode(1);
					photoFrame.frameAlphaAni= 1f;
					componentsFrame.frameAlphaAni = 1f;
					characterFrame.frameAlphaAni = 1f;
					dokuyiFrame.loadRes();
					status = AddDokuyi;
					isShowTutorials = true;
				}
				bannerAniStatus = 11;
			}
			
			// This expression simplifies to height/13, so the bottom bar moves at the same speed
			// as the top bar.
			downBannerStep += up_down_bar.getHeight() / (up_down_bar.getHeight()/(up_down_bar.getHeight()/13f));
			if (downBannerStep >= up_down_bar.getHeight()) {
				downBannerStep = up_down_bar.getHeight();
			}
		} else if (bannerAniStatus == 2) {//收起按钮条
			upBannerStep -= up_down_bar.getHeight() / 13f;
			if (upBannerStep <= 0) {
				upBannerStep = 0;
				bannerAniStatus = 11;
				// When the collapse was started by the preview button, its end hands over to the
				// loading step of the preview sequence.
				if(lastpreview_ani_status == Ready_to_start_ani){//就是说是按了编辑之后直接回到最后预览界面的动画过程
					lastpreview_ani_status = Go_to_showLoading;
					isLoading = true;
					loading_time = System.currentTimeMillis();
				}
			}
			downBannerStep -= up_down_bar.getHeight() / (up_down_bar.getHeight()/(up_down_bar.getHeight()/13f));
			if (downBannerStep <= 0) {
				downBannerStep = 0;
			}
		} else if (bannerAniStatus == 3 ||bannerAniStatus == 4 ||bannerAniStatus == 7 ||bannerAniStatus == 8) {
			upBannerStep -= up_down_bar.getHeight() / 13f;
			if (upBannerStep <= 0) {
				upBannerStep = 0;
				if(bannerAniStatus == 3){
					status = AddDokuyiList;
					dokuyiFrameList.setAniStatus(1);
				}else if(bannerAniStatus == 4){
					status = AddComponentsList;
					componentsFrameList.setAniStatus(1);
				}else if(bannerAniStatus == 7){
					status = AddFrameList;
					photoFrameList.setAniStatus(1);
				}else if(bannerAniStatus == 8){
					status = AddCharacterList;
					characterFrameList.setAniStatus(1);
				}
				bannerAniStatus = 11;
			}
		}
		if (isShow_Rotation_arrow) {//箭头透明
			if (System.currentTimeMillis() - rotation_arrow_Show_Time > rotation_Time) {
				rotation_arrow_alpha_Ani -= 0.1f;
				if (rotation_arrow_alpha_Ani <= 0) {
					rotation_arrow_alpha_Ani = 0f;
					isShow_Rotation_arrow = false;
					// Alpha returns to 1 as the arrow hides, so the next showing starts opaque.
					rotation_arrow_alpha_Ani = 1f;
				}
			}
		}
		// A selected dokuyiList item (itemID 0 or more) turns photo editing off.
		if (dokuyiList.itemID >= 0) {
			isEditorPhoto = false;
		}
		if (isEditorPhoto) {//照片编辑区
			if (LovePhotoRotate > 360) {
				LovePhotoRotate -= 360;
			}
			if (LovePhotoRotate < 0) {
				LovePhotoRotate += 360;
			}
			if (LovePhotoScale >= 3f) {
				LovePhotoScale = 3f;
			}
			if (LovePhotoScale <= 0.3f) {
				LovePhotoScale = 0.3f;
			}
		}

		// A panel's logic runs while it is active or while it is closing, matching the draw
		// conditions.
		if (status == AddFrame||StartCloseFrameStatus==CloseFrame) {//相框相关
			photoFrame.logicFrame();
		}

		if (status == AddDokuyi||StartCloseFrameStatus==CloseDokuyi) {//相框相关
			dokuyiFrame.logicFrame();
		}

		if (status == AddComponents||StartCloseFrameStatus==CloseComponents) {//相框相关
			componentsFrame.logicFrame();
		}

		if (status == AddCharacter||StartCloseFrameStatus==CloseCharacter) {//相框相关
			characterFrame.logicFrame();
		}
		
		if (status == AddFrameList ) {//相框相关
			photoFrameList.dokuyiLogic();
		}

		if (status == EditorDokuyi ) {//相框相关
			dokuyiList.dokuyiListLogic();
		}
		
		if (status == AddDokuyiList ) {//相框相关
			dokuyiFrameList.dokuyiLogic();
		}
		
		if (status == AddComponentsList ) {//相框相关
			componentsFrameList.dokuyiLogic();
		}
		
		if (status == AddCharacterList) {//相框相关
			characterFrameList.dokuyiLogic();
		}
		// Two taps counted within the window flip the bars: down starts expansion (1), up starts
		// collapse (2). This check runs before the timeout reset below.
		if(DoubleTapDown>=2){//双击事件
			if(bannerStatus==banner_status_down){
				bannerAniStatus = 1;
				bannerStatus= banner_status_up;
				DoubleTapDown=0;
			}else if(bannerStatus==banner_status_up){
				bannerAniStatus = 2;
				bannerStatus= banner_status_down;
				DoubleTapDown=0; 
			}
		}
		// Taps more than 500 ms apart never pair up, because the count is cleared here.
		if(System.currentTimeMillis()-doubleTapTime>500){
			DoubleTapDown=0;
		}
		
		// Go_to_showLoading lasts one tick. Go_to_showLastPic hides loading, sets LastPreview and
		// starts button 1's pop.
		if(lastpreview_ani_status == Go_to_showLoading){//loading动画
			lastpreview_ani_status = Go_to_showLastPic;//直接切换到带按钮的图片
		}else if(lastpreview_ani_status == Go_to_showLastPic){//展示最后的图片
			loading_alpha = 0;
			isLoading  = false;
			loading_frames=0;
			status = LastPreview;
			lastpreview_ani_status = Go_to_showLastButton_1;//展示最后的按钮
			lastViewButton_Scale_Ani_Status = lastViewButton1_To_Big;//定义第一个按钮变大
			ULog.debug("Go_to_showLastPic------------->");
		}else if(lastpreview_ani_status == Go_to_showLastButton_1){//展示第一个按钮
			if(lastViewButton_Scale_Ani_Status == lastViewButton1_To_Big ){//第一个按钮变大
				// Starting from 0, +0.352 per tick reaches 1.056 after three ticks; the fourth
				// passes 1.3 and is capped there. The shrink then takes 0.1 per tick back to 1,
				// and only then does the next button start.
				lastViewButton_Scale_Ani[0] += 0.352f;//满值是1.3f
				if(lastViewButton_Scale_Ani[0]>=1.3f){//就是说要变大
					lastViewButton_Scale_Ani[0]=1.3f;
					lastViewButton_Scale_Ani_Status = lastViewButton1_To_Small ;//第一个按钮变小
				}
			}else if(lastViewButton_Scale_Ani_Status == lastViewButton1_To_Small){//第一个按钮变小
				lastViewButton_Scale_Ani[0] -= 0.1f;//满值是1
				if(lastViewButton_Scale_Ani[0]<=1f){//就是说要变小
					lastViewButton_Scale_Ani[0]=1.0f;
					lastpreview_ani_status = Go_to_showLastButton_2 ;//定义第二个按钮变大
					lastViewButton_Scale_Ani_Status = lastViewButton2_To_Big ;//定义第二个按钮变大
				}
			}
		}else if(lastpreview_ani_status == Go_to_showLastButton_2){//展示第二个按钮
			if(lastViewButton_Scale_Ani_Status == lastViewButton2_To_Big ){//第二个按钮变大
				lastViewButton_Scale_Ani[1] += 0.352f;//满值是1.3f
				if(lastViewButton_Scale_Ani[1]>=1.3f){//就是说要变大
					lastViewButton_Scale_Ani[1]=1.3f;
					lastViewButton_Scale_Ani_Status = lastViewButton2_To_Small ;//第二个按钮变小
				}
			}else if(lastViewButton_Scale_Ani_Status == lastViewButton2_To_Small){//第二个按钮变小
				lastViewButton_Scale_Ani[1] -= 0.1f;//满值是1
				if(lastViewButton_Scale_Ani[1]<=1f){//就是说要变小
					lastViewButton_Scale_Ani[1]=1.0f;
					lastpreview_ani_status = Go_to_showLastButton_3 ;//定义第三个按钮变大
					lastViewButton_Scale_Ani_Status = lastViewButton3_To_Big ;//定义第三个按钮变大
				}
			}
		}else if(lastpreview_ani_status == Go_to_showLastButton_3){//展示第3个按钮
			if(lastViewButton_Scale_Ani_Status == lastViewButton3_To_Big ){//第三个按钮变大
				lastViewButton_Scale_Ani[2] += 0.352f;//满值是1.3f
				if(lastViewButton_Scale_Ani[2]>=1.3f){//就是说要变大
					lastViewButton_Scale_Ani[2]=1.3f;
					lastViewButton_Scale_Ani_Status = lastViewButton3_To_Small ;//第三个按钮变小
				}
			}else if(lastViewButton_Scale_Ani_Status == lastViewButton3_To_Small){//第三个按钮变小
				lastViewButton_Scale_Ani[2] -= 0.1f;//满值是1
				if(lastViewButton_Scale_Ani[2]<=1f){//就是说要变小
					lastViewButton_Scale_Ani[2]=1.0f;
					// 11 matches no step, so the sequence stops until the preview button sets
					// Ready_to_start_ani again.
					lastpreview_ani_status = 11 ;//定义没有按钮变大
					lastViewButton_Scale_Ani_Status = 11 ;//定义没有按钮变大
				}
				
			}
		}
	}

	/**
	 * Fits the photo width to the screen width; a 960-wide photo on WIDTH 480 gives 0.5. LovePhoto
	 * must already be set.
	 */
	public void setPhotoScale() {
		LovePhotoScale = StickerActivity.WIDTH
				/ LovePhoto.getWidth();
	}

	public void backToCover() {//释放图片资源
		// The canvas switches to the cover before the editor bitmaps are released.
		StartCloseFrameStatus = 11;
		StickerActivity.stickerActivity.stickerCanvas.stickerCover.loadRes();
		StickerActivity.stickerActivity.stickerCanvas.status = StickerActivity.stickerActivity.stickerCanvas.MainCover;
		StickerActivity.stickerActivity.stickerCanvas.stickerCover.resetParameter();

		// Recycles the photo and frame and nulls the fields, so the draw and touch paths skip them
		// until new bitmaps are set.
		if (LovePhoto != null) {
			LovePhoto.recycle();
		}
		LovePhoto = null;
		if (LoveFrame != null) {
			LoveFrame.recycle();
		}
		LoveFrame = null;
		frameID[0] = frameID[1] = -1;
		// Puts the photo transform and state back to their defaults for the next session.
		status = EditorPhoto;
		LovePhotoX = 0f;
		LovePhotoY = 0f;
		LovePhotoRotate = 0;
		LovePhotoScale = 1;
		photoFrame.backToCover();
		dokuyiFrame.backToCover();
		componentsFrame.backToCover();
		characterFrame.backToCover();
		dokuyiList.backToCover();
		// After delRes, onDrawEditor reloads the UI bitmaps through loadRes once up_down_bar is
		// found null.
		delRes();
		StickerActivity.stickerActivity.isAutoDestroy = false;
	}

	/**
	 * Starts the bars from fully hidden with an expansion (1). It puts every press scale back to 1
	 * and restarts the rotation arrow's fade timer.
	 */
	public void reSetAni() {//重置动画
		upBannerStep = 0;
		downBannerStep = 0;
		bannerAniStatus = 1;
		for (int i = 0; i < function_button_Scale.length; i++) {
			function_button_Scale[i] = 1f;
		}
		for (int i = 0; i < button_scale.length; i++) {
			button_scale[i] = 1f;
		}
		isShow_Rotation_arrow = true;
		rotation_arrow_alpha_Ani = 1f;
		rotation_arrow_Show_Time = System.currentTimeMillis();
	}

	/**
	 * Resets the frame rectangle to the full screen and loads every UI bitmap this class draws.
	 * Only the five tutorial images depend on locale.
	 */
	public void loadRes() {
		frameX = 0;
		frameY = 0;
		frameW = (int) (StickerActivity.WIDTH);
		frameH = (int) (StickerActivity.HEIGHT);
		Configuration cfg = StickerActivity.stickerActivity.getResources().getConfiguration();
		// Locale.equals compares language and country, so only plain Chinese, China and Taiwan
		// locales get the zh images; other Chinese variants fall to the default folder.
		if(cfg.locale.equals(Locale.CHINESE) || cfg.locale.equals(Locale.CHINA) || cfg.locale.equals(Locale.TAIWAN)){
			instruction_pic[0] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-zh-hdpi/instruction_001.png", StickerCanvas.allOpts);
			instruction_pic[1] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-zh-hdpi/instruction_002.png", StickerCanvas.allOpts);
			instruction_pic[2] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-zh-hdpi/instruction_003.png", StickerCanvas.allOpts);
			instruction_pic[3] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-zh-hdpi/instruction_004.png", StickerCanvas.allOpts);
			instruction_pic[4] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-zh-hdpi/instruction_005.png", StickerCanvas.allOpts);
		}else{
			instruction_pic[0] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/instruction_001.png", StickerCanvas.allOpts);
			instruction_pic[1] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/instruction_002.png", StickerCanvas.allOpts);
			instruction_pic[2] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/instruction_003.png", StickerCanvas.allOpts);
			instruction_pic[3] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/instruction_004.png", StickerCanvas.allOpts);
			instruction_pic[4] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/instruction_005.png", StickerCanvas.allOpts);
		}
		
		up_down_bar = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/up_down_bar.png", StickerCanvas.allOpts);
		lastPreview_button[0] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/save_button.png", StickerCanvas.allOpts);
		lastPreview_button[1] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/share_button.png", StickerCanvas.allOpts);
		lastPreview_button[2] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/edit_button.png", StickerCanvas.allOpts);
		lastPreview_button[3] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/save_button2.png", StickerCanvas.allOpts);
		for (int i = 0; i < button.length; i++) {
			button[i] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/topiconbutton" + (i + 1) + ".png", StickerCanvas.allOpts);
		}
		// Layout and hit tests use the first button's size for all three top buttons.
		buttonW = button[0].getWidth();
		buttonH = button[0].getHeight();

		for (int i = 0; i < function_button.length; i++) {
			function_button[i] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/function_button" + (i + 1) + ".png", StickerCanvas.allOpts);
		}
		// All four bottom buttons are laid out with the first one's size.
		function_buttonW = function_button[0].getWidth();
		function_buttonH = function_button[0].getHeight();
		for (int i = 0; i < function_button_select.length; i++) {
			function_button_select[i] = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/function_button_select" + (i + 1) + ".png", StickerCanvas.allOpts);
		}
		dottedLine = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/dottedline.png", StickerCanvas.allOpts);
		rotation_arrow = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/rotation_arrow.png", StickerCanvas.allOpts);
	}

	/**
	 * Recycles and nulls each UI bitmap without null checks, so it expects a prior loadRes.
	 * lastPreview_button includes the disabled save image in slot 3.
	 */
	public void delRes() {
		up_down_bar.recycle();
		up_down_bar = null;
		for (int i = 0; i < button.length; i++) {
			button[i].recycle();
			button[i] = null;
		}
		for (int i = 0; i < lastPreview_button.length; i++) {
			lastPreview_button[i].recycle();
			lastPreview_button[i] = null;
		}
		for (int i = 0; i < function_button.length; i++) {
			function_button[i].recycle();
			function_button[i] = null;
		}
		for (int i = 0; i < function_button_select.length; i++) {
			function_button_select[i].recycle();
			function_button_select[i] = null;
		}
		dottedLine.recycle();
		dottedLine = null;
		rotation_arrow.recycle();
		rotation_arrow = null;
		for (int i = 0; i < instruction_pic.length; i++) {
			instruction_pic[i].recycle();
			instruction_pic[i] = null;
		}
	}

	// ---------------------------------------------------------
	public void pointerPressed(int px, int py) {
		// Presses are ignored while the tutorial is shown; pointerReleased handles its close
		// button.
		if (isShowTutorials) {

		} else {
			float w;
			float h;
			float x;
			float y;
			// While the purchase dialog is up, presses go only to it.
			if (isBuyIab ) {
				if (StickerActivity.stickerActivity.tmiab != null) {
					StickerActivity.stickerActivity.tmiab.pointerPressed(px, py);
				}
			} else {
				if (status != LastPreview) {
					w = buttonW;
					h = buttonH;
					x = 0;
					// Uses the top-button geometry for a fully shown bar, which matches the drawn
					// position only once bannerAniStatus is 11.
					y = (up_down_bar.getHeight() / 13 * 10 - h) / 2;
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {//第一个按钮
						button_scale[0] = 1.3f;
					}
					w = buttonW;
					h = buttonH;
					x = (StickerActivity.WIDTH - w) / 2;
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {//第二个按钮
						button_scale[1] = 1.3f;
					}
					w = buttonW;
					h = buttonH;
					x = StickerActivity.WIDTH - w;
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {//第三个按钮
						button_scale[2] = 1.3f;
					}
					w = buttonW;
					h = buttonH;
					x = (StickerActivity.WIDTH - w) / 2;
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11 && (status == EditorPhoto || status == AddFrame)) {//第二个按钮，照片编辑状态
						button_scale[1] = 1.3f;
					}

					w = up_down_bar.getWidth();//下面的拖动条
					h = up_down_bar.getHeight();
					x = (StickerActivity.WIDTH - w) / 2;
					// The bottom bar hit area also assumes the bar is fully shown.
					y = StickerActivity.HEIGHT - h ;
					if (px >= x && px <= x + w && py >= y && py <= y + h && bannerAniStatus == 11) {//下面拖动条的下面的按钮
						// Slot index is px divided by a quarter of the bar width, with px measured
						// from the screen edge. With w = 480, px 300 gives 2 and px 480 gives 4,
						// which the clamp turns into 3.
						buttonId = (int) (px / (w / 4));
						if (buttonId > function_button.length - 1){
							buttonId = function_button.length - 1;
						}
						function_button_Scale[buttonId] = 1.3f;
					}
					// Forwards the press to whichever panel or list matches status.
					if(status == AddFrameList){
						photoFrameList.pointerPressed(px,py);
					}

					if (status == AddFrame) {
						photoFrame.pointerPressed(px, py);
					}
					if (status == AddDokuyi) {
						dokuyiFrame.pointerPressed(px, py);
					}
					if (status == AddComponents) {
						componentsFrame.pointerPressed(px, py);
					}
					if (status == AddCharacter) {
						characterFrame.pointerPressed(px, py);
					}
					
					
					if (status == AddDokuyiList) {
						dokuyiFrameList.pointerPressed(px, py);
					}
					if( status == AddComponentsList){
						componentsFrameList.pointerPressed(px,py);
					}
					if( status == AddCharacterList){
						characterFrameList.pointerPressed(px,py);
					}
					// dokuyiList gets the press only when photo editing is off and no panel
					// reports a touch on its frame.
					if ((status == EditorDokuyi || status==LastStatus || status == AddFrame || status == AddDokuyi || status == AddComponents || status == AddCharacter) && !isEditorPhoto && !componentsFrame.isTouchFrame && !dokuyiFrame.isTouchFrame && !photoFrame.isTouchFrame && !characterFrame.isTouchFrame) {
						dokuyiList.pointerPressed(px, py);
					}
					
				} else {

					w = lastPreview_button[0].getWidth();
					h = lastPreview_button[0].getHeight();
					x = (StickerActivity.WIDTH / 3 - w) / 2;
					if(StickerActivity.WIDTH<480){
						y=StickerActivity.HEIGHT - h;
					}else{
						y=StickerActivity.HEIGHT - h * 3 / 2;
					}
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11 ) {//预览最后界面保存按钮
						if (canSave) {
							lastViewButton_Scale[0] = 1.3f;
						}
					}

					w = lastPreview_button[0].getWidth();
					h = lastPreview_button[0].getHeight();
					x = (StickerActivity.WIDTH / 3 - w) / 2 + StickerActivity.WIDTH / 3;
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {//预览最后界面分享按钮
						lastViewButton_Scale[1] = 1.3f;
					}
					w = lastPreview_button[0].getWidth();
					h = lastPreview_button[0].getHeight();
					x = (StickerActivity.WIDTH / 3 - w) / 2 + ((StickerActivity.WIDTH * 2) / 3);
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {//预览最后界面编辑按钮
						lastViewButton_Scale[2] = 1.3f;
					}
				
				}
			}
			// Records the press point and clears the drag flags here and on every list, so a
			// release can tell a tap from a drag.
			startX = px;
			startY = py;
			hdragged = false;
			vdragged = false;
			
			photoFrameList.hdragged = false;
			dokuyiFrameList.hdragged = false;
			componentsFrameList.hdragged = false;
			characterFrameList.hdragged = false;
			dokuyiList.hdragged = false;
			
		}
	}

	public void pointerDragged(int px, int py) {
		if (isShowTutorials) {

		} else {
			// The first drag after a press starts measuring from the press point.
			if (lastX < 0 || lastY < 0) {
				lastX = startX;
				lastY = startY;
			}
			// Drags do nothing while the purchase dialog or the final preview is shown.
			if (isBuyIab || status == LastPreview) {

			} else {
				// Moves the photo only between the two bars and once the finger is more than
				// WIDTH/20 from the press point (24 pixels on a 480-wide screen). Movement made
				// before that is not applied, because lastX and lastY advance on every event.
				if (px > 0 && px < StickerActivity.WIDTH && py > up_down_bar.getHeight() && py < StickerActivity.HEIGHT - up_down_bar.getHeight()) {
					if (Math.abs(px - startX) > (StickerActivity.WIDTH) / 20 || Math.abs(py - startY) > (StickerActivity.WIDTH) / 20) {
						if (isEditorPhoto&& status!=AddFrameList&&status!=AddDokuyiList&&status!=AddComponentsList&&status!=AddCharacterList ) {//照片编辑区域
							if (!photoFrame.isTouchFrame && !dokuyiFrame.isTouchFrame && !componentsFrame.isTouchFrame && !characterFrame.isTouchFrame) {
								LovePhotoX += (px - lastX);
								LovePhotoY += (py - lastY);
								hdragged = true;
							}
						}
					}
				}
				if (!hdragged) {}
				// Forwards the drag to the active panel or list; dokuyiList gets it under the same
				// conditions as in pointerPressed.
				if (status == AddFrame) {//相框相关
					photoFrame.pointerDragged(px, py);
				}
				if (status == AddDokuyi) {//相框相关
					dokuyiFrame.pointerDragged(px, py);
				}
				if (status == AddComponents) {//相框相关
					componentsFrame.pointerDragged(px, py);
				}
				if (status == AddCharacter) {//相框相关
					characterFrame.pointerDragged(px, py);
				}
				
				if(status == AddFrameList){
					photoFrameList.pointerDragged(px,py);
				}
				if(status == AddDokuyiList){
					dokuyiFrameList.pointerDragged(px,py);
				}
				if ((status == EditorDokuyi ||  status==LastStatus || status == AddFrame || status == AddDokuyi || status == AddComponents || status == AddCharacter) && !isEditorPhoto && !componentsFrame.isTouchFrame && !dokuyiFrame.isTouchFrame && !photoFrame.isTouchFrame && !characterFrame.isTouchFrame) {//相框相关
					dokuyiList.pointerDragged(px, py);
				}
				if (status == AddComponentsList ) {
					componentsFrameList.pointerDragged(px,py);
				}
				if (status == AddCharacterList ) {
					characterFrameList.pointerDragged(px,py);
				}

			}

			// Later deltas are measured from this event.
			lastX = px;
			lastY = py;
		}
	}

	public void pointerReleased(int px, int py) {
		Func.DeBugSword("start touch-----"+status);
		float w;
		float h;
		float x;
		float y;
		// Only the close button area responds while the tutorial is shown. The hit box reaches 1.5
		// radii left and above the drawn centre and one radius right and below. Dismissal is
		// written to preferences so the tutorial does not return.
		if (isShowTutorials) {
			w = instructionXRadius;
			h = instructionXRadius;
			x = StickerActivity.WIDTH - w - (2f * w / 3f);
			y = StickerActivity.HEIGHT - h - (2f * h / 3f);
			if (px >= x - (3f * w / 2f) && px <= x + w && py >= y - (3f * h / 2f) && py <= y + h) {
				isShowTutorials = false;
				isInstruction = false;
				SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
				editor.putBoolean("isInstruction", isInstruction);
				editor.commit();
			}
		} else {
			// While the purchase dialog is up, releases go only to it.
			if (isBuyIab) {
				if (StickerActivity.stickerActivity.tmiab != null) {
					StickerActivity.stickerActivity.tmiab.pointerReleased(px, py);
				}
			} else {
			//放大效果回到原来的尺寸
				function_button_Scale[buttonId] = 1f;
				for (int i = 0; i < button_scale.length; i++) {
					if (button_scale[i] != 1) {
						button_scale[i] = 1;
					}
				}
				if (status != LastPreview) {
					Func.DeBugSword("status-----1------>" + status);
					// A new interstitial is created and starts loading on every release outside
					// the preview, replacing the static instance that the preview's edit button
					// shows.
					interstitial_ad = new InterstitialAd(StickerActivity.stickerActivity);
					interstitial_ad.setAdUnitId(StickerActivity.stickerActivity.getString(R.string.admob_fullscreen_id));
					Func.DeBugSword("isLoadFinish-----begin------>" + isLoadFinish);
					interstitial_ad.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							Func.DeBugSword("onAdClosed----------->");
							isLoadFinish = false;
							super.onAdClosed();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							Func.DeBugSword("onAdFailedToLoad----------->");
							super.onAdFailedToLoad(errorCode);
						}

						@Override
						public void onAdLeftApplication() {
							super.onAdLeftApplication();
						}

						@Override
						public void onAdLoaded() {
							Func.DeBugSword("onAdLoaded----------->");
							isLoadFinish = true;
							super.onAdLoaded();
						}

						@Override
						public void onAdOpened() {
							Func.DeBugSword("onAdOpened----------->");
							super.onAdOpened();
						}
					});
					AdRequest request = new AdRequest.Builder().build();
					interstitial_ad.loadAd(request);
					// Bar buttons react only to a tap (no photo drag) while bannerStatus is up.
					if (!hdragged && bannerStatus != banner_status_down) {//按钮条区域不能越位
						w = buttonW;
						h = buttonH;
						x = (StickerActivity.WIDTH - w) / 2;
						y = (up_down_bar.getHeight() / 13 * 10 - h) / 2;
						if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {//第二个按钮
							// && binds tighter than ||, so this reads (isEditorPhoto and
							// LastStatus) or EditorPhoto or AddFrame. logicEditor later wraps the
							// added 90 degrees.
							if (isEditorPhoto && status == LastStatus || status == EditorPhoto || status == AddFrame) {//照片编辑区旋转
								LovePhotoRotate += 90;
							}
							// In EditorDokuyi the middle button rotates the dokuyiList item
							// instead and ends the release here.
							if(status == EditorDokuyi){//时间编辑区旋转
								dokuyiList.setRotate(90);
								return;
							}
							ULog.debug("dokuyiList------->");
							
						}
						w = buttonW;
						h = buttonH;
						x = 0;
						if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {//第一个按钮回到cover界面
							// Returning to the cover is blocked while a list is open; the tap then
							// falls through to the other checks.
							if(status != AddFrameList && status != AddDokuyiList && status != AddComponentsList && status != AddCharacterList){
								backToCover();
								return;
							}
							ULog.debug("backToCover------->");
						}
						w = buttonW;
						h = buttonH;
						x = StickerActivity.WIDTH - w;
						// Opening the preview collapses the bars (2) with Ready_to_start_ani set,
						// so logicEditor runs loading and then the button pops when the collapse
						// ends. status passes through LastStatus and ends as LastPreview within
						// this call.
						if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11 && status!= AddFrameList && status!= AddDokuyiList && status!= AddComponentsList && status != AddCharacterList) {//第三个按钮进入预览最后界面
							loading_alpha = 1f;
							bannerAniStatus = 2;
							lastpreview_ani_status = Ready_to_start_ani;//开始播放动画
							isEditorPhoto = false;
							status = LastStatus ;
							if (dokuyiList.itemID >= 0) {
								dokuyiList.itemID = -1;
							}
							
							// Zeroed so each preview button pops in from nothing.
							for(int i = 0; i< lastViewButton_Scale_Ani.length;i++){
								lastViewButton_Scale_Ani[i] = 0f;
							}
							canSave = true;
							//给保存到本地生成文件名字
							SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
							String time = sDateFormat.format(new Date());
							saveSDpath = PhotoPreference.sdImgPath+time+"_MyCatPhotoSticker"+".jpg";
							isCanSaveToSdCard = true;
							status  = LastPreview;
							return;
						}
						
						w = up_down_bar.getWidth();//下面的拖动条
						h = up_down_bar.getHeight();
						x = (StickerActivity.WIDTH - w) / 2;
						y = StickerActivity.HEIGHT - h ;
						// Bottom-bar taps are ignored when any list was dragged sideways during
						// this touch, so a list scroll that ends on the bar does not switch
						// category.
						if (px >= x && px <= x + w && py >= y && py <= y + h && bannerAniStatus == 11 && !photoFrameList.hdragged&& !dokuyiFrameList.hdragged&& !componentsFrameList.hdragged && !characterFrameList.hdragged) {//下面拖动条的下面的按钮
							buttonId = (int) (px / (w / 4));
							if (buttonId > function_button.length - 1){
								buttonId = function_button.length - 1;
							}
							// Each of the four slots follows one pattern. From its own list it
							// closes the list, expands the bars and opens its panel in mode 1.
							// From another list it frees that list's images, gives that panel its
							// leaving mode (3 frame, 4 dokuyi, 5 components, 6 character) and goes
							// to its own list. Otherwise it opens its panel directly.
							if (buttonId == 0) {//第1个按钮 
								if (status != AddFrame) {//这个按钮将切换不同状态
									if(status == AddFrameList ){
										photoFrameList.setAniStatus(3);
										bannerAniStatus = 1;
										photoFrame.changeToFrameMode(1);
										dokuyiFrame.frameAlphaAni= 1f;
										componentsFrame.frameAlphaAni = 1f;
										characterFrame.frameAlphaAni = 1f;
										status = AddFrame;
										photoFrame.loadRes();
									}else if( status == AddDokuyiList){
										dokuyiFrameList.delDokuyiImg();
										dokuyiFrame.changeToFrameMode(4);
										photoFrame.changeToFrameMode(2);
										photoFrame.gotoFrameList();
									}else if(status == AddComponentsList){
										componentsFrameList.delDokuyiImg();
										componentsFrame.changeToFrameMode(5);
										photoFrame.changeToFrameMode(2);
										photoFrame.gotoFrameList();
									}else if(status == AddCharacterList){
										characterFrameList.delDokuyiImg();
										characterFrame.changeToFrameMode(6);
										photoFrame.changeToFrameMode(2);
										photoFrame.gotoFrameList();
									}else{
										photoFrame.changeToFrameMode(1);
										dokuyiFrame.frameAlphaAni= 1f;
										componentsFrame.frameAlphaAni = 1f;
										characterFrame.frameAlphaAni = 1f;
										status = AddFrame;
										photoFrame.loadRes();
									}
									
								} else {//进入状态以后就要成车列表状态
									photoFrame.changeToFrameMode(2);
									dokuyiFrame.frameAlphaAni= 0f;
									componentsFrame.frameAlphaAni = 0f;
									characterFrame.frameAlphaAni = 0f;
								}
								return;

							}else if (buttonId == 1) {//第二个按钮 
								if (status != AddDokuyi) {//这个按钮将切换不同状态
									if(status == AddFrameList){
										photoFrameList.delDokuyiImg();
										photoFrame.changeToFrameMode(3);
										dokuyiFrame.changeToFrameMode(2);
										dokuyiFrame.gotoFrameList();
									}else if(status == AddDokuyiList){
										dokuyiFrameList.setAniStatus(4);
										bannerAniStatus = 1;
										dokuyiFrame.changeToFrameMode(1);
										photoFrame.frameAlphaAni= 1f;
										componentsFrame.frameAlphaAni = 1f;
										characterFrame.frameAlphaAni = 1f;
										dokuyiFrame.loadRes();
										status = AddDokuyi;
									}else if(status == AddComponentsList){
										componentsFrameList.delDokuyiImg();
										componentsFrame.changeToFrameMode(5);
										dokuyiFrame.changeToFrameMode(2);
										dokuyiFrame.gotoFrameList();
									}else if(status == AddCharacterList){
										characterFrameList.delDokuyiImg();
										characterFrame.changeToFrameMode(6);
										dokuyiFrame.changeToFrameMode(2);
										dokuyiFrame.gotoFrameList();
									}else{
										dokuyiFrame.changeToFrameMode(1);
										photoFrame.frameAlphaAni= 1f;
										componentsFrame.frameAlphaAni = 1f;
										characterFrame.frameAlphaAni = 1f;
										dokuyiFrame.loadRes();
										status = AddDokuyi;
									}
								} else {
									dokuyiFrame.changeToFrameMode(2);
									photoFrame.frameAlphaAni= 0f;
									componentsFrame.frameAlphaAni = 0f;
									characterFrame.frameAlphaAni = 0f;
								}
								return;

							} else if (buttonId == 2) {//第三个按钮 
								if (status != AddComponents) {//这个按钮将切换不同状态
									if(status == AddFrameList){
										photoFrameList.delDokuyiImg();
										photoFrame.changeToFrameMode(3);
										componentsFrame.changeToFrameMode(2);
										componentsFrame.gotoFrameList();
									}else if(status == AddDokuyiList){
										dokuyiFrameList.delDokuyiImg();
										dokuyiFrame.changeToFrameMode(4);
										componentsFrame.changeToFrameMode(2);
										componentsFrame.gotoFrameList();
									}else if(status == AddComponentsList){
										componentsFrameList.setAniStatus(5);
										bannerAniStatus = 1;
										componentsFrame.changeToFrameMode(1);
										dokuyiFrame.frameAlphaAni= 1f;
										photoFrame.frameAlphaAni = 1f;
										characterFrame.frameAlphaAni = 1f;
										componentsFrame.loadRes();
										status = AddComponents;
									}else if(status == AddCharacterList){
										characterFrameList.delDokuyiImg();
										characterFrame.changeToFrameMode(6);
										componentsFrame.changeToFrameMode(2);
										componentsFrame.gotoFrameList();
									}else{
										componentsFrame.changeToFrameMode(1);
										dokuyiFrame.frameAlphaAni= 1f;
										photoFrame.frameAlphaAni = 1f;
										characterFrame.frameAlphaAni = 1f;
										componentsFrame.loadRes();
										status = AddComponents;
									}
								} else {
									componentsFrame.changeToFrameMode(2);
									dokuyiFrame.frameAlphaAni= 0f;
									photoFrame.frameAlphaAni = 0f;
									characterFrame.frameAlphaAni = 0f;
								}
								return;

							} else if (buttonId == 3) {//第四个按钮 
								if (status != AddCharacter) {//这个按钮将切换不同状态
									if(status == AddFrameList){
										photoFrameList.delDokuyiImg();
										photoFrame.changeToFrameMode(3);
										characterFrame.changeToFrameMode(2);
										characterFrame.gotoFrameList();
									}else if(status == AddDokuyiList){
										dokuyiFrameList.delDokuyiImg();
										dokuyiFrame.changeToFrameMode(4);
										characterFrame.changeToFrameMode(2);
										characterFrame.gotoFrameList();
									}else if(status == AddComponentsList){
										componentsFrameList.delDokuyiImg();
										componentsFrame.changeToFrameMode(5);
										characterFrame.changeToFrameMode(2);
										characterFrame.gotoFrameList();
									}else if(status == AddCharacterList){
										characterFrameList.setAniStatus(6);
										bannerAniStatus = 1;
										characterFrame.changeToFrameMode(1);
										dokuyiFrame.frameAlphaAni= 1f;
										componentsFrame.frameAlphaAni = 1f;
										photoFrame.frameAlphaAni = 1f;
										characterFrame.loadRes();
										status = AddCharacter;
									}else{
										characterFrame.changeToFrameMode(1);
										dokuyiFrame.frameAlphaAni= 1f;
										componentsFrame.frameAlphaAni = 1f;
										photoFrame.frameAlphaAni = 1f;
										characterFrame.loadRes();
										status = AddCharacter;
									}
								} else {
									characterFrame.changeToFrameMode(2);
									dokuyiFrame.frameAlphaAni= 0f;
									componentsFrame.frameAlphaAni = 0f;
									photoFrame.frameAlphaAni = 0f;
								}
								return;
							}
						}
					}

					// A tap between the bars that misses the active panel's frame closes that
					// panel. StartCloseFrameStatus keeps it drawing and running its logic while it
					// closes.
					if (px > 0 && px < StickerActivity.WIDTH && py > up_down_bar.getHeight() && py < StickerActivity.HEIGHT - up_down_bar.getHeight()) {//相框点击区域
						if (status == AddFrame && !photoFrame.isTouchFrame) {
							photoFrame.changeToFrameMode(2);// 相框归位
							dokuyiFrame.frameAlphaAni= 0f;
							componentsFrame.frameAlphaAni = 0f;
							characterFrame.frameAlphaAni = 0f;
							StartCloseFrameStatus = CloseFrame;
						} else if (status == AddDokuyi && !dokuyiFrame.isTouchFrame) {
							dokuyiFrame.changeToFrameMode(2);// 相框归位
							photoFrame.frameAlphaAni= 0f;
							componentsFrame.frameAlphaAni = 0f;
							characterFrame.frameAlphaAni = 0f;
							StartCloseFrameStatus = CloseDokuyi;
						} else if (status == AddComponents && !componentsFrame.isTouchFrame) {
							componentsFrame.changeToFrameMode(2);// 相框归位
							dokuyiFrame.frameAlphaAni= 0f;
							photoFrame.frameAlphaAni = 0f;
							characterFrame.frameAlphaAni = 0f;
							StartCloseFrameStatus = CloseComponents;
						} else if (status == AddCharacter && !characterFrame.isTouchFrame) {
							characterFrame.changeToFrameMode(2);// 相框归位
							dokuyiFrame.frameAlphaAni= 0f;
							componentsFrame.frameAlphaAni = 0f;
							photoFrame.frameAlphaAni = 0f;
							StartCloseFrameStatus = CloseCharacter;
						}
					}
					
					// dokuyiList sees the release when no list is open and nothing else claimed
					// the touch; a true result means it handled the tap.
					if (status != AddFrameList && status != AddDokuyiList && status != AddComponentsList && status != AddCharacterList && !photoFrame.isTouchFrame && !dokuyiFrame.isTouchFrame && !componentsFrame.isTouchFrame && !characterFrame.isTouchFrame && !hdragged) {
					//编辑区域
						if (dokuyiList.pointerReleased(px, py))
							return;
					}

					// Hit-tests the photo's scaled but unrotated bounds: a 400x300 photo at scale
					// 1.5 is tested as a centred 600x450 box. A tap inside turns editing on and
					// restarts the arrow fade; a tap outside turns it off.
					if (LovePhoto != null) {
						
						w= LovePhoto.getWidth() * LovePhotoScale;
						h= LovePhoto.getHeight() * LovePhotoScale;
						x= (StickerActivity.WIDTH - w) / 2+LovePhotoX;
						y= (StickerActivity.HEIGHT - h) / 2+LovePhotoY;
										
						if (px > x && px < x + w && py > y && py < y + h) {
							Func.DeBugSword("dokuyiList.hdragged--->" + dokuyiList.hdragged);
							Func.DeBugSword("isEditorPhoto--->" + isEditorPhoto);
							Func.DeBugSword("status--->" + status);
							if (!dokuyiList.hdragged && !isEditorPhoto && status!=AddFrameList&&status!=AddDokuyiList&&status!=AddComponentsList&&status!=AddCharacterList && !hdragged) {
								isEditorPhoto = true;
								isShow_Rotation_arrow = true;
								rotation_arrow_Show_Time = System.currentTimeMillis();
							}
						} else {
							if (!dokuyiList.hdragged && isEditorPhoto&& status!=AddFrameList&&status!=AddDokuyiList&&status!=AddComponentsList&&status!=AddCharacterList && !hdragged) {
								isEditorPhoto = false;
							}
						}
					}
					// The active panel or list gets the release and ends it. Double-tap counting
					// below is therefore reached only in the remaining editing states.
					if (status == AddFrame) {//相框相关
						photoFrame.pointerReleased(px, py);
						return;
					}
					if (status == AddDokuyi) {//相框相关
						dokuyiFrame.pointerReleased(px, py);
						return;
					}
					if (status == AddComponents) {//相框相关
						componentsFrame.pointerReleased(px, py);
						return;
					}
					if (status == AddCharacter) {//相框相关
						characterFrame.pointerReleased(px, py);
						return;
					}
					
					if (status == AddFrameList) {//点击相框列表页响应
						photoFrameList.pointerReleased(px, py);
						return;
					}
					if (status == AddDokuyiList) {//点击相框列表页响应
						dokuyiFrameList.pointerReleased(px, py);
						return;
					}
					if (status == AddComponentsList) {
						componentsFrameList.pointerReleased(px, py);
						return;
					}
					if (status == AddCharacterList) {
						characterFrameList.pointerReleased(px, py);
						return;
					}

					if (!hdragged) {
						// With the bars shown, taps count only between them; with the bars hidden,
						// the whole screen counts.
						if (bannerStatus == banner_status_up) {
							if (px > 0 && px < StickerActivity.WIDTH && py > up_down_bar.getHeight() && py < StickerActivity.HEIGHT - up_down_bar.getHeight() && !photoFrame.isTouchFrame && !dokuyiFrame.isTouchFrame && !componentsFrame.isTouchFrame && !characterFrame.isTouchFrame) {
								doubleTapTime = System.currentTimeMillis();
								DoubleTapDown++;
							}
						} else if(bannerStatus == banner_status_down){
							if (px > 0 && px < StickerActivity.WIDTH && py > 0 && py < StickerActivity.HEIGHT && !photoFrame.isTouchFrame && !dokuyiFrame.isTouchFrame && !componentsFrame.isTouchFrame && !characterFrame.isTouchFrame) {
								doubleTapTime = System.currentTimeMillis();
								DoubleTapDown++;
							}
						}
					}
				} else {//预览最后界面触屏相应动画
					// Clears the preview buttons' press feedback; the three slots below are
					// hit-tested with the save button's size.
					for(int i = 0;i<lastViewButton_Scale.length;i++){
						lastViewButton_Scale[i] = 1;
					}
					w = lastPreview_button[0].getWidth();
					h = lastPreview_button[0].getHeight();
					x = (StickerActivity.WIDTH / 3 - w) / 2;
					if(StickerActivity.WIDTH<480){
						y=StickerActivity.HEIGHT - h;
					}else{
						y=StickerActivity.HEIGHT - h * 3 / 2;
					}
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {
						if (canSave) {
							// isSave wraps the capture so the preview buttons are left out and the
							// background is white. The crop is the frame rectangle times
							// myscaleX/Y; frameW 480 at myscaleX 1.5 becomes 720.
							isSave = true;
							isCanSaveToSdCard = false;
							PhotoPreference.getViewBitmapAndSaveToSDCard(StickerActivity.stickerActivity, StickerActivity.stickerActivity.stickerCanvas, (int) (frameX * StickerCanvas.myscaleX), (int) (frameY * StickerCanvas.myscaleY), (int) (frameW * StickerCanvas.myscaleX), (int) (frameH * StickerCanvas.myscaleY), saveSDpath);
							isSave = false;
						}
					}
					w = lastPreview_button[0].getWidth();
					h = lastPreview_button[0].getHeight();
					x = (StickerActivity.WIDTH / 3 - w) / 2 + StickerActivity.WIDTH / 3;
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {
						// Share gets the current isCanSaveToSdCard and then clears it, so a later
						// share in the same preview passes false.
						isSave = true;
						PhotoPreference.getViewBitmapAndShare(StickerActivity.stickerActivity, StickerActivity.stickerActivity.stickerCanvas, (int) (frameX * StickerCanvas.myscaleX), (int) (frameY * StickerCanvas.myscaleY), (int) (frameW * StickerCanvas.myscaleX), (int) (frameH * StickerCanvas.myscaleY), R.string.share_tip, saveSDpath, isCanSaveToSdCard);
						isCanSaveToSdCard = false;
						Func.DeBugSword("(int) (frameH * StickerCanvas.myscaleY)--->"+(int) (frameH * StickerCanvas.myscaleY));
						isSave = false;
					}
					w = lastPreview_button[0].getWidth();
					h = lastPreview_button[0].getHeight();
					x = (StickerActivity.WIDTH / 3 - w) / 2 + ((StickerActivity.WIDTH * 2) / 3);
					// Edit returns to editing through LastStatus, expands the bars and shows the
					// interstitial if it has finished loading.
					if (px > x && px < x + w && py > y && py < y + h && bannerAniStatus == 11) {
						status = LastStatus ;
						bannerAniStatus = 1;
						isCanSaveToSdCard = true;
						if (interstitial_ad.isLoaded()) {
							interstitial_ad.show();
						} else {
							Func.DeBugSword("isLoadFinish----------->" + isLoadFinish);
						}
						
					}
				}
			}
			// Every release clears the panel touch flags and puts the coordinates back to the -1
			// sentinel, so the next drag reseeds from its press.
			photoFrame.isTouchFrame = false;
			dokuyiFrame.isTouchFrame = false;// 取消选定相框
			componentsFrame.isTouchFrame = false;
			characterFrame.isTouchFrame = false;
			
			startX = -1;
			startY = -1;
			lastX = -1;
			lastY = -1;
		}
	}
	
	//两个手指点触发事件
	public void zoomStart(float x1, float y1, float x2, float y2) {
		// Records the finger distance and the atan2(x, y) angle in degrees. For fingers 100 apart
		// horizontally, startScale is 100 and startRotate is 90.
		float x = x1 - x2;
		float y = y1 - y2;
		if (isEditorPhoto) {//如果照片编辑区允许编辑照片
			startScale = (float) Math.sqrt(x * x + y * y);
			startRotate = (float) Math.toDegrees(Math.atan2(x, y));
		}
		if(status == EditorDokuyi){
			dokuyiList.zoomStart(x1, y1, x2, y2);
		}
		hdragged = false;
		vdragged = false;
	}

	//对照片或时间进行缩放旋转
	public void zoomFeedback(float x1, float y1, float x2, float y2) {
		// Each call applies the change since the previous call and then makes the current values
		// the new baseline. A distance going from 100 to 120 multiplies the scale by 1.2, and the
		// angle change is subtracted from the rotation. Clamping and wrapping happen later in
		// logicEditor.
		float x = x1 - x2;
		float y = y1 - y2;
		float lastScale;

		float lastRotate;
		if (isEditorPhoto) {
			lastScale = (float) Math.sqrt(x * x + y * y);
			LovePhotoScale *= lastScale / startScale;
			startScale = lastScale;

			lastRotate = (float) Math.toDegrees(Math.atan2(x, y));
			LovePhotoRotate -= (lastRotate - startRotate);
			startRotate = lastRotate;
			// Marks the touch as a drag so the release does not count it as a tap or button press.
			hdragged = true;
			vdragged = true;
		}
		Func.DeBugSword("status-------------->"+status);
		if(status == EditorDokuyi){
			dokuyiList.zoomFeedback(x1, y1, x2, y2);
		}
	}

	/**
	 * Only dokuyiList needs notice of the end of a pinch; the photo path keeps no state between
	 * pinches.
	 */
	public void zoomEnd(float x1, float y1, float x2, float y2) {
		if(status == EditorDokuyi){
			dokuyiList.zoomEnd(x1, y1, x2, y2);
		}
	}

}
