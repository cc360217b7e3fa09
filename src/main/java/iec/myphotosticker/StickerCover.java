/*
 * Runs the app's start screen on a Canvas as a small state machine: a logo, then a main cover with
 * flowers, camera and photo buttons and a fan of setting icons, plus about, exit and popup
 * overlays. The host calls logicCover each tick to advance counters and switch states. It calls
 * onDrawCover to paint from those same fields. The pointer methods set pressed flags and scales on
 * press and act on release. Bitmaps load on the first main-cover frame and are freed by delRes. A
 * preference flag decides whether a camera or photo tap first offers to restore a saved session.
 */
package iec.myphotosticker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import iec.adcrosssell.AdCrossSell;
import iec.feedback.FeedbackLWPAct;
import iec.libs.utils.R;
import iec.tools.DragText;
import iec.tools.Func;
import iec.tools.Logo;

import java.util.Locale;

public class StickerCover
{
	Bitmap heading;//首页标题
	Bitmap cover_background;//首页背景
	Bitmap under_ground2;//前景
	Bitmap camera;//相机
	Bitmap photo;//照片
	Bitmap cover_flower;//首页花朵
	Bitmap icon;//存储App的图标
	Bitmap icon_dokuyi;
	Bitmap new_app_popup;
	/**
	 * Holds one of MainCover, About, ShowPopup, ShowLogo, Exit or Exiting. These are plain int
	 * fields compared by value, and the constructor starts the screen at ShowLogo.
	 */
	int status = 0;//代表着状态
	int MainCover = 1;//主界面
	int About = 2;//关于界面
	int ShowPopup = 3;//显示其它Apps
	int ShowLogo = 21;//显示Logo界面
	int Exit = 95;//退出界面
	int Exiting = 100;//表示正在退出状态
	/**
	 * Holds a Go_to_ value while a fade between screens runs, or 0 when none runs. logicCover
	 * clears it when a fade ends, except the popup fade-in, which stays at Go_to_ShowPopup until a
	 * release starts the fade-out.
	 */
	int ani_status = 0;//代表着动画或效果状态
	int Go_to_MainCover = 1;//代表着主界面动画
	int Go_to_About = 2;//表示正在显示关于动画效果
	int Go_to_Exit = 3;//表示正在显示退出动画效果
	int Go_to_ShowPopup = 4;
	/**
	 * setting_icon gets iconMaxNum bitmaps. Slots 0 and 1 are the two faces of the toggle icon.
	 * Slots 2 to 6 are the fan icons, which use settingIconStep[i-2] for their offset and
	 * settingIconScale[i-1] for their scale, so the two arrays hold 5 and 6 entries.
	 */
	int iconMaxNum = 7;//配置按钮个数(包括更多按钮)
	Bitmap[] setting_icon;//配置按钮图片
	int settingIconW = 0;//配置图片宽度
	int settingIconH = 0;//配置图片高度
	boolean isOpenUpIcon = false;//打开配置按钮
	/**
	 * Horizontal pixel offset of each fan icon from the toggle. A value of 0 means the icon is
	 * folded behind the toggle.
	 */
	float[] settingIconStep = new float[iconMaxNum - 2];//配置图片步属性值
	float[] settingIconScale = new float[iconMaxNum - 1];//配置图片缩放值
	/**
	 * Chooses which toggle face, setting_icon[0] or [1], is drawn. It flips each time a rotation
	 * animation reaches 180 degrees.
	 */
	int settingIconChangeID = 0;//图标的ID
	int settingIconRotateAni = 0;//配置图标旋转动画
	float coverAlpha = 0;//主界面的透明值
	float coverPhotoStep = 0;//主界面图片的步数
	float coverCameraStep = 0;//主界面相机的步数
	/**
	 * Intro phases: 0 the photo pops in, 1 the camera pops in, 2 the overlay fades in, 3 the
	 * flowers grow one by one, 11 the intro is done.
	 */
	int aniStatus = 0;//主界面显示动画的状态
	boolean isTouchCamera = false;//表示屏幕触摸到相机
	boolean isTouchPhoto = false;//表示屏幕触摸到图片
	float cameraX = 0;
	float cameraY = 0;
	float photoX = 0;
	float photoY = 0;
	float camera_scale_ani = 0;//相机缩放效果
	float photo_scale_ani = 0;//图片缩放效果
	/**
	 * Sub-phase shared by both pops: 0 and 1 are the photo's grow and shrink, 2 and 3 the
	 * camera's, and 11 means both are done.
	 */
	int photo_scale_ani_status = 0;//缩放动画状态
	int[] flowerRotateDeg =
		{0, 300, 0, 90, 0};//代表着每个花朵的旋转角度
	int[] flowerRotateDegAni =
		{0, 0, 0, 0, 0};//代表着每个花朵旋转角度的动画效果
	float[] flowerScale =
		{0.7f, 1f, 1f, 0.65f, 0.45f};//代表着花朵的缩放值
	float[] flowerScaleAni =
		{0, 0, 0, 0, 0};
	int flowerScaleAniId = 0;
	/**
	 * Flower positions are fractions of the stickerCanvas background size, so they scale with that
	 * bitmap rather than with the screen.
	 */
	float[] flowerX =
		{0, 0.055555556f, 0.5648148f, 0.8611111f, 0.8981481f};
	float[] flowerY =
		{0.11145833f, 0.20833333f, 0.026041666f, 0.20833333f, 0.26875f};
	/**
	 * Per flower, 0 means idle, and 1 to 3 count the turns of a running spin.
	 */
	int[] isRotateFlower =
		{0, 0, 0, 0, 0};//代表着花朵是否被点击
	/**
	 * Loaded from preferences in the constructor. When true, a camera or photo tap asks whether to
	 * restore the saved state.
	 */
	boolean isLoadLastStatus = false;//是否加载上一次编辑的状态
	Bitmap exit_bg;//退出界面的背景
	Bitmap exit_str;//退出界面的文字
	Bitmap exit_ok;//退出界面的OK按钮
	Bitmap exit_x;
	/**
	 * Index 0 is the exit OK button and index 1 is the X close button, which the about screen also
	 * uses. A press sets 1.3 and a release sets it back to 1.
	 */
	float exit_button_scale[] = new float[2];//代表着OK和X的缩放比例
	float exit_alpha = 0;//代表着退出动画的透明值
	String aboutStr = "";//关于文字信息
	DragText aboutText;//关于文件体
	DragText dokuyiText;//关于别的APP说文件体
	float aboutTextFrameX;//关于内容在X轴位置
	float aboutTextFrameY;//关于内容在Y轴位置
	float aboutTextFrameW;//关于内容TextFrame的宽度
	float aboutTextFrameH;//关于内容TextFrame的高度
	/**
	 * aboutStr_off_Y is the scroll offset subtracted from the about content's y. aboutStr_max_Y is
	 * the content bottom in unscrolled coordinates, recomputed on every about draw.
	 */
	float aboutStr_off_Y = 0;//绘制的文字基准线
	float aboutStr_max_Y = 0;//文字基准线的最大值
	String dokuyiStr = "";
	float dokuyiStr_off_Y = 0;
	float about_alpha = 0;
	/**
	 * One twenty-fourth of the screen width, for example 30 at a width of 720. loadRes computes it
	 * again.
	 */
	float distance = StickerActivity.WIDTH / 24f;
	float[] popup_button_scale = new float[]
	{ 1 , 1 };
	float popup_alpha = 0;
	/**
	 * Set once the popup fade has been started, so the end of a later intro does not start it
	 * again.
	 */
	boolean isShowPopup = false;
	/**
	 * Creates the logo animation, reads the restore flag and starts on the logo screen. No bitmaps
	 * are loaded here.
	 */
	public StickerCover(Context context)
	{
		logo = new Logo(context);
		this.readIsLoadLastStatus();
		status = ShowLogo;
	}
	/*
	 * 重置当前界面参数
	 */
	public void resetParameter()
	{
		// Rewinds the intro so logicCover replays it from phase 0. The photo and camera start at
		// scale 0 and the overlay starts fully transparent.
		coverAlpha = 0;
		coverPhotoStep = 0;
		coverCameraStep = 0;
		aniStatus = 0;
		camera_scale_ani = 0;
		photo_scale_ani = 0;
		photo_scale_ani_status = 0;
		for (int i = 0; i < this.settingIconStep.length; i++)
		{
			// Fan icons start fully spread at (i+1)*(W + W/4), using integer division. With W=80
			// that gives 100, 200 and so on up to 500. On the next tick logicCover clamps them to
			// its own (i+1)*(W + W/6) spacing, 93, 186 and so on.
			settingIconStep[i] = (i + 1) * (settingIconW + settingIconW / 4);
		}
		// The toggle shows face 1 and the fan is open. The end of the overlay fade folds the fan
		// again.
		settingIconChangeID = 1;//初始化ID
		isOpenUpIcon = true;
		for (int i = 0; i < this.settingIconScale.length; i++)
		{
			settingIconScale[i] = 1;//重设配置图片缩放值
		}
		// Flowers start at animated scale 0, so they stay invisible until phase 3 grows them in
		// order.
		flowerScaleAniId = 0;
		for (int i = 0; i < this.flowerScaleAni.length; i++)
		{
			flowerScaleAni[i] = 0;//初始化花朵动画值
		}
	}
	/*
	 * 绘制首页封面
	 */
	public void onDrawCover(Canvas canvas)
	{
		if (status == ShowLogo && logo != null)//显示Logo界面
		{
			logo.draw(canvas, paint, StickerActivity.WIDTH,
					StickerActivity.RHEIGHT);
		}
		if (status == MainCover || status == Exit || status == ShowPopup)//主界面状态
		{
			// Bitmaps load on the first main-screen frame and again after delRes nulls
			// cover_flower. loadRes ends with resetParameter, so each reload replays the intro. The
			// touch handlers assume this load has already happened.
			if (cover_flower == null)
			{
				this.loadRes();
			}
			// Each flower is rotated about a pivot just right of and below its centre. It is then
			// scaled by its fixed size and by its grow value, both about the exact centre. While
			// flowerScaleAni is 0, nothing shows.
			for (int i = 0; i < flowerScale.length; i++)
			{
				float w = cover_flower.getWidth(), h = cover_flower.getHeight();
				float x = this.flowerX[i]
						* StickerActivity.stickerActivity.stickerCanvas.background
								.getWidth();
				float y = this.flowerY[i]
						* StickerActivity.stickerActivity.stickerCanvas.background
								.getHeight();
				canvas.save();
				canvas.rotate(this.flowerRotateDeg[i]
						+ this.flowerRotateDegAni[i], x + cover_flower.getWidth()
						* 31f / 62, y + cover_flower.getHeight() * 33f / 62);
				canvas.scale(flowerScale[i], flowerScale[i], x
						+ cover_flower.getWidth() / 2, y
						+ cover_flower.getHeight() / 2);
				canvas.scale(flowerScaleAni[i], flowerScaleAni[i], x
						+ cover_flower.getWidth() / 2, y
						+ cover_flower.getHeight() / 2);
				canvas.drawBitmap(cover_flower, x, y, paint);
				canvas.restore();
			}
			// The background is centred horizontally at the top. It is drawn before the paint
			// alpha is lowered for the fading layers.
			float w = cover_background.getWidth(), h = cover_background
					.getHeight();
			float x = (StickerActivity.WIDTH - w) / 2;
			float y = 0;
			canvas.drawBitmap(cover_background, x, y, paint);
			// The ground image, the heading and the setting icons all fade in with coverAlpha
			// during intro phase 2.
			paint.setAlpha((int) (255 * coverAlpha));
			w = under_ground2.getWidth();
			h = under_ground2.getHeight();
			x = (StickerActivity.WIDTH - w) / 2;
			y = StickerActivity.HEIGHT - h;
			canvas.drawBitmap(under_ground2, x, y, paint);
			w = heading.getWidth();
			h = heading.getHeight();
			x = (StickerActivity.WIDTH - w) / 2 + w / 30;
			y = h / 8 + h / 10;
			canvas.drawBitmap(heading, x, y, paint);
			paint.setAlpha(255);
			paint.setAlpha((int) (255 * coverAlpha));
			w = settingIconW;
			h = settingIconH;
			// The toggle icon sits a quarter of its width from the left edge and a quarter of its
			// height above the bottom edge.
			x = w / 4;
			y = StickerActivity.HEIGHT - h - h / 4;
			// Fan icons are drawn while the farthest one, at step index 4, is still out. All steps
			// shrink by the same amount per tick, so the farthest folds last. The loop runs from
			// the last icon down to slot 2, so nearer icons paint over farther ones.
			if (settingIconStep[setting_icon.length - 3] > 0)
			{
				for (int i = setting_icon.length - 1; i > 1; i--)
				{
					// A zero scale skips both the transform and its save and restore, rather than
					// hiding the icon. The two checks must stay paired.
					if (settingIconScale[i - 1] != 0)
					{
						canvas.save();
						canvas.scale(
								settingIconScale[i - 1],
								settingIconScale[i - 1],
								x + settingIconW / 2 + settingIconStep[i - 2],
								y + settingIconH / 2);
					}
					canvas.drawBitmap(setting_icon[i], x
							+ settingIconStep[i - 2], y, paint);
					if (settingIconScale[i - 1] != 0)
					{
						canvas.restore();
					}
				}
			}
			// Each conditional save below has a restore under the same condition. The stack
			// therefore stays balanced even though the restores come in a different order.
			if (settingIconScale[0] != 0)
			{
				canvas.save();
				canvas.scale(settingIconScale[0], settingIconScale[0], x
						+ settingIconW / 2, y + settingIconH / 2);
			}
			if (settingIconRotateAni != 0)
			{
				canvas.save();
				canvas.rotate(settingIconRotateAni, x + settingIconW / 2, y
						+ settingIconH / 2);
			}
			// Face 1 of the toggle is drawn at 90% size.
			if (settingIconChangeID == 1)
			{
				canvas.save();
				canvas.scale(0.9f, 0.9f, x + settingIconW / 2, y
						+ settingIconH / 2);
			}
			canvas.drawBitmap(setting_icon[settingIconChangeID], x, y, paint);
			if (settingIconChangeID == 1)
			{
				canvas.restore();
			}
			if (settingIconScale[0] != 0)
			{
				canvas.restore();
			}
			if (settingIconRotateAni != 0)
			{
				canvas.restore();
			}
			paint.setAlpha(255);
			w = camera.getWidth();
			h = camera.getHeight();
			x = this.cameraX;
			y = this.cameraY;
			// Pushes the camera up so its bottom stays 1.5 icon heights above the screen bottom.
			// For example, with HEIGHT 800 and settingIconH 80 the limit is 680. A camera at y 600
			// with height 120 would end at 720, so it moves to 560. The pointer handlers repeat
			// this clamp, so their hit boxes match the drawing.
			if (y + h > StickerActivity.HEIGHT - settingIconH * 1.5f)
			{
				y -= (y + h - StickerActivity.HEIGHT + settingIconH * 1.5f);
			}
			canvas.save();
			// A pressed button draws at 1.2 times its size, on top of the intro pop scale.
			if (isTouchCamera)
			{
				canvas.scale(1.2f, 1.2f, x + w / 2f, y + h / 2f);
			}
			canvas.scale(camera_scale_ani, camera_scale_ani, x + w / 2f, y + h
					/ 2f);
			canvas.drawBitmap(camera, x, y, paint);
			canvas.restore();
			w = photo.getWidth();
			h = photo.getHeight();
			x = this.photoX;
			y = this.photoY;
			if (y + h > StickerActivity.HEIGHT - settingIconH * 1.5f)
			{
				y -= (y + h - StickerActivity.HEIGHT + settingIconH * 1.5f);
			}
			canvas.save();
			if (isTouchPhoto)
			{
				canvas.scale(1.2f, 1.2f, x + w / 2f, y + h / 2f);
			}
			canvas.scale(photo_scale_ani, photo_scale_ani, x + w / 2f, y + h
					/ 2f);
			canvas.drawBitmap(photo, x, y, paint);
			canvas.restore();
		}
		// The popup is drawn while it fades in and while it is shown.
		if (status == ShowPopup || ani_status == Go_to_ShowPopup)
		{
			this.drawPopup(canvas);
		}
		if (status == About)//关于
		{
			this.drawAbout(canvas);
		}
		// Covers the fade-in as well as the shown screen and the fade-out, since status stays Exit
		// until the fade-out ends. The black dimming uses half of exit_alpha.
		if (status == Exit || ani_status == Go_to_Exit)//退出APP
		{
			paint.setColor(Color.BLACK);
			paint.setAlpha((int) (255 * (exit_alpha / 2)));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, StickerActivity.WIDTH,
					StickerActivity.HEIGHT, paint);
			paint.setAlpha((int) (255 * exit_alpha));
			float w = exit_bg.getWidth(), h = exit_bg.getHeight();
			float x = (StickerActivity.WIDTH - w) / 2;
			float y = (StickerActivity.HEIGHT - h) / 2;
			canvas.drawBitmap(exit_bg, x, y, paint);
			canvas.drawBitmap(exit_str, x, y, paint);
			// The app icon is scaled so its width spans between two fractions of exit_bg's width,
			// anchored at its top-left corner. For example, with exit_bg 500 wide the span is
			// about 113.8, so a 72-pixel icon scales by about 1.58.
			w = icon.getWidth();
			h = icon.getHeight();
			x = (StickerActivity.WIDTH - exit_bg.getWidth()) / 2 + exit_bg.getWidth()
					* 0.28015563f;
			y = (StickerActivity.HEIGHT - exit_bg.getHeight()) / 2
					+ exit_bg.getHeight() * 0.1450151f;
			float icon_w = exit_bg.getWidth() * 0.5077821f - exit_bg.getWidth()
					* 0.28015563f;
			float icon_scale = icon_w / icon.getWidth();
			canvas.save();
			canvas.scale(icon_scale, icon_scale, x, y);
			canvas.drawBitmap(icon, x, y, paint);
			canvas.restore();
			// The OK button is centred horizontally in the box, with its top 1.5 button heights
			// above the box's bottom edge. pointerPressed and pointerReleased repeat these
			// formulas, so any change must be made in all three places.
			w = exit_ok.getWidth();
			h = exit_ok.getHeight();
			x = (StickerActivity.WIDTH - exit_bg.getWidth()) / 2 + (exit_bg.getWidth() - w)
					/ 2;
			y = (StickerActivity.HEIGHT - exit_bg.getHeight()) / 2
					+ exit_bg.getHeight() - (3 * h / 2);
			if (exit_button_scale[0] > 1.0f)
			{
				canvas.save();
				canvas.scale(exit_button_scale[0], exit_button_scale[0], x
						+ w / 2f, y + h / 2f);
			}
			canvas.drawBitmap(exit_ok, x, y, paint);
			if (exit_button_scale[0] > 1.0f)
			{
				canvas.restore();
			}
			// The X button is placed on the box's top-right corner, partly over its edge.
			w = exit_x.getWidth();
			h = exit_x.getHeight();
			x = (StickerActivity.WIDTH - exit_bg.getWidth()) / 2
					+ exit_bg.getWidth() - w / 2 - w / 3f;
			y = (StickerActivity.HEIGHT - exit_bg.getHeight()) / 2 - h / 2 + h / 4f;
			if (exit_button_scale[1] > 1.0f)
			{
				canvas.save();
				canvas.scale(exit_button_scale[1], exit_button_scale[1], x
						+ w / 2f, y + h / 2f);
			}
			canvas.drawBitmap(exit_x, x, y, paint);
			if (exit_button_scale[1] > 1.0f)
			{
				canvas.restore();
			}
			paint.setAlpha(255);
		}
	}
	/**
	 * Builds the about screen from scratch on every frame. It recomputes the frame fields, clips,
	 * and stacks the app icon, the name with version, aboutStr, the second icon, its name and
	 * dokuyiStr, each placed below the measured height of the block before it. It then records
	 * aboutStr_max_Y for scroll clamping. Text sizes are picked by width bands: below 480, exactly
	 * 480, 481 to 719, and 720 or more. For example, a width of 600 gives title size 35 and body
	 * size 25.
	 */
	public void drawAbout(Canvas canvas)
	{
		aboutTextFrameX = StickerActivity.WIDTH*0.06481481f;
		aboutTextFrameY = StickerActivity.HEIGHT*0.042708334f;
		aboutTextFrameW = StickerActivity.WIDTH*0.93703705f;
		aboutTextFrameH = StickerActivity.HEIGHT*0.9614583f;
		float w = aboutTextFrameW;
		float h = aboutTextFrameH - icon.getHeight()/7;
		float x = aboutTextFrameX;
		float y = aboutTextFrameY + icon.getHeight()/7;
		canvas.save();
		// Canvas.clipRect takes left, top, right and bottom, so w and h act here as the right and
		// bottom edges.
		canvas.clipRect(x, y, w, h);
		// Scrolling moves the content up inside a clip that stays fixed.
		y -= this.aboutStr_off_Y;
		
		canvas.drawBitmap(icon, (StickerActivity.WIDTH - icon.getWidth()) / 2,
				y, paint);
		paint.setColor(0xff333333);
		float size = 20;
		if (StickerActivity.WIDTH < 480)
			size = 20;
		else if (StickerActivity.WIDTH == 480)
			size = 25;
		else if (StickerActivity.WIDTH > 480 && StickerActivity.WIDTH < 720)
			size = 35;
		else
			size = 45;
		paint.setTextSize(size);
		String aS = StickerActivity.stickerActivity.getString(R.string.app_name);
		aS += " v" + Func.getVersionName(StickerActivity.stickerActivity);
		float lineH = paint.getTextSize();
		y += icon.getHeight() + paint.getTextSize();
		// The text wraps to aboutTextFrameW minus aboutTextFrameX. A new DragText is made on every
		// frame, and paint with false is called on it.
		DragText sb = new DragText(aS, x, y,aboutTextFrameW - aboutTextFrameX,aboutTextFrameH, paint);
		sb.paint(canvas, false);
		if (StickerActivity.WIDTH < 480)
		{
			size = 15;
		}
		else if (StickerActivity.WIDTH == 480)
		{
			size = 28;
		}
		else if (StickerActivity.WIDTH > 480 && StickerActivity.WIDTH < 720)
		{
			size = 25;
		}
		else
		{
			size = 32;
		}
		// The next block starts after the measured title height plus a third of the title line
		// height, then one more line at the body size.
		y += sb.getTextHeight()+lineH/3;
		paint.setTextSize(size);
		lineH = paint.getTextSize();
		y += paint.getTextSize();
		this.aboutText = new DragText(this.aboutStr, x, y,aboutTextFrameW-aboutTextFrameX, aboutTextFrameH, paint);
		this.aboutText.paint(canvas, false);
		w = this.aboutTextFrameW;
		h = this.aboutTextFrameH;
		x = this.aboutTextFrameX;
		// Leaves a gap of a tenth of icon_dokuyi's height. The icon itself is drawn a further
		// fifteenth of its height lower.
		y += this.aboutText.getTextHeight() + this.icon_dokuyi.getHeight()/10;
		canvas.drawBitmap(this.icon_dokuyi, (StickerActivity.WIDTH - this.icon_dokuyi
				.getWidth()) / 2, this.icon_dokuyi.getHeight()/15+y, paint);
		if (StickerActivity.WIDTH < 480)
		{
			size = 20;
		}
		else if (StickerActivity.WIDTH == 480)
		{
			size = 40;
		}
		else if (StickerActivity.WIDTH > 480 && StickerActivity.WIDTH < 720)
		{
			size = 35;
		}
		else
		{
			size = 45;
		}
		paint.setTextSize(size);
		String dokuyiName = StickerActivity.stickerActivity.getString(iec.mycatphotosticker.free.R.string.dokuyi_name);
		lineH = paint.getTextSize();
		y += this.icon_dokuyi.getHeight() + paint.getTextSize();
		DragText sb2 = new DragText(dokuyiName, x, y,aboutTextFrameW - aboutTextFrameX, aboutTextFrameY+aboutTextFrameH*2, paint);
		sb2.paint(canvas, false);
		if (StickerActivity.WIDTH < 480)
		{
			size = 15;
		}
		else if (StickerActivity.WIDTH == 480)
		{
			size = 28;
		}
		else if (StickerActivity.WIDTH > 480 && StickerActivity.WIDTH < 720)
		{
			size = 25;
		}
		else
		{
			size = 32;
		}
		y += sb2.getTextHeight()+lineH;
		paint.setTextSize(size);
		lineH = paint.getTextSize();
		this.dokuyiText = new DragText(this.dokuyiStr, x, y,aboutTextFrameW - aboutTextFrameX, aboutTextFrameY+aboutTextFrameH*2, paint);
		this.dokuyiText.paint(canvas, false);
		// Adding aboutStr_off_Y back keeps the value unscrolled. For example, with no scroll, y
		// 900 and text height 300 give 1200. After scrolling 100, y is 800 and the result is still
		// 1200.
		this.aboutStr_max_Y = this.dokuyiText.getTextHeight()+y+this.aboutStr_off_Y;
		canvas.restore();
		// The close button is drawn after the restore, so it is neither clipped nor scrolled. It
		// is scaled about its own centre in the top-right corner.
		paint.setAlpha(255);
		canvas.save();
		canvas.scale(exit_button_scale[1],exit_button_scale[1],StickerActivity.WIDTH-this.exit_x.getWidth()+this.exit_x.getWidth()/2,this.exit_x.getHeight()/2);
		canvas.drawBitmap(this.exit_x,StickerActivity.WIDTH-this.exit_x.getWidth(),0,paint);
		canvas.restore();
	}
	/**
	 * Dims the screen with dark grey at three quarters of popup_alpha and centers the popup image.
	 * The paint is left in FILL style.
	 */
	public void drawPopup(Canvas canvas)
	{
		paint.setColor(0xff333333);
		paint.setAlpha((int)(255*(3/4f)*popup_alpha));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, StickerActivity.WIDTH,StickerActivity.HEIGHT, paint);
		// For example, at popup_alpha 0.5 the backdrop alpha is 95 and the image alpha is 127.
		paint.setAlpha((int)(255*popup_alpha));
		float w = this.new_app_popup.getWidth(),h = this.new_app_popup.getHeight();
		float x = (StickerActivity.WIDTH-w)/2;
		float y = (StickerActivity.HEIGHT-h)/2;
		canvas.drawBitmap(new_app_popup, x, y, paint);
		paint.setAlpha(255);
	}
	/*
	 * 逻辑处理
	 */
	public void logicCover()
	{
		// Once logo.logic() reports true, the screen moves to MainCover and the logo is dropped,
		// so it is neither run nor drawn again.
		if (status == ShowLogo && logo != null)//显示Logo界面
		{
			if (logo.logic())
			{
				status = MainCover;
				logo = null;
			}
		}
		// The intro and icon animations keep running under the about, exit and popup screens.
		if (status == MainCover || status == About || status == Exit
				|| status == ShowPopup)//主界面逻辑
		{
			if (aniStatus == 0)//照片缩放出现
			{
				this.coverPhotoStep = StickerActivity.WIDTH - photoX;
				if (photo_scale_ani_status == 0)
				{
					// The photo overshoots. Its scale rises by 0.15 per tick until it reaches at
					// least 1.3, which takes 9 ticks from 0. It then falls by 0.05 per tick until
					// it drops below 1, settles at 1, and hands over to the camera.
					photo_scale_ani += 0.15f;//采用缩放效果
					if (photo_scale_ani >= 1.3)
					{
						photo_scale_ani = 1.3f;
						photo_scale_ani_status = 1;
					}
				}
				else if (photo_scale_ani_status == 1)
				{
					photo_scale_ani -= 0.05f;//采用缩放效果
					if (photo_scale_ani < 1)
					{
						photo_scale_ani = 1;
						photo_scale_ani_status = 2;
						aniStatus = 1;
					}
				}
			}
			else if (aniStatus == 1)//相机缩放出现
			{
				this.coverCameraStep = cameraX + camera.getWidth();
				if (photo_scale_ani_status == 2)
				{
					camera_scale_ani += 0.15f;
					if (camera_scale_ani >= 1.3)
					{
						camera_scale_ani = 1.3f;
						photo_scale_ani_status = 3;
					}
				}
				else if (photo_scale_ani_status == 3)
				{
					camera_scale_ani -= 0.05f;//采用缩放效果
					if (camera_scale_ani < 1)
					{
						camera_scale_ani = 1;
						photo_scale_ani_status = 11;
						aniStatus = 2;
					}
				}
			}
			else if (aniStatus == 2)//朦胧出来
			{
				// The overlay fades in by 0.06 per tick, so it reaches 1 after 17 ticks.
				coverAlpha += 0.06f;
				if (coverAlpha >= 1.0f)
				{
					coverAlpha = 1.0f;
					aniStatus = 3;
					// When the launch count runActTimes is 1, 3 or 10, the popup fade starts, at
					// most once. For any other count, showExchanger is called.
					if(StickerActivity.stickerActivity.runActTimes != 1&&StickerActivity.stickerActivity.runActTimes != 3&&StickerActivity.stickerActivity.runActTimes != 10)
					{
						StickerActivity.stickerActivity.showExchanger();
					}
					else if(!this.isShowPopup)
					{
						ani_status = Go_to_ShowPopup;
						isShowPopup = true;
					}
					StickerActivity.stickerActivity.stickerCanvas.isCheckNetwork = true;
					if(isOpenUpIcon)
					{
						isOpenUpIcon = false;//关闭配置图标
					}
				}
			}
			else if (aniStatus == 3)
			{
				// Flowers grow by 0.15 per tick, one at a time: 7 ticks each, 35 for all five. The
				// index stops at the last flower, and the phase ends when that flower reaches full
				// size.
				flowerScaleAni[flowerScaleAniId] += 0.15f;
				if (flowerScaleAni[flowerScaleAniId] >= 1.0f)
				{
					flowerScaleAni[flowerScaleAniId] = 1f;
					flowerScaleAniId++;
					if (flowerScaleAniId >= this.flowerScaleAni.length - 1)
					{
						flowerScaleAniId = this.flowerScaleAni.length - 1;
					}
				}
				if (flowerScaleAni[this.flowerScaleAni.length - 1] >= 1.0f)
				{
					aniStatus = 11;
				}
			}
			// While the fan is open, each fan icon moves out by W/6 per tick until it reaches
			// (i+1)*(W + W/6). For example, with W=60 the step is 10 and the spacing is 70.
			if (isOpenUpIcon)
			{
				for (int i = 0; i < settingIconStep.length; i++)
				{
					settingIconStep[i] += settingIconW / 6f;//配置图片出现
					if (settingIconStep[i] >= (i + 1)
							* (settingIconW + settingIconW / 6))
					{
						settingIconStep[i] = (i + 1)
								* (settingIconW + settingIconW / 6);
					}
				}
				// The toggle turns 10 degrees per tick. At 180 its face swaps, so each open or
				// fold takes about 18 ticks.
				if (settingIconChangeID == 0)
				{
					settingIconRotateAni += 10;
					if (settingIconRotateAni >= 180)
					{
						settingIconRotateAni = 1;
						settingIconChangeID = 1;
					}
				}
			}
			if (!isOpenUpIcon)
			{
				for (int i = 0; i < settingIconStep.length; i++)
				{
					settingIconStep[i] -= settingIconW / 6f;//配置图片隐藏
					if (settingIconStep[i] <= 0)
					{
						settingIconStep[i] = 0;
					}
				}
				if (settingIconChangeID == 1)
				{
					settingIconRotateAni += 10;
					if (settingIconRotateAni >= 180)
					{
						settingIconRotateAni = 0;
						settingIconChangeID = 0;
					}
				}
			}
			// A tapped flower spins 8 degrees per tick. isRotateFlower counts turns from 1 and
			// drops to 0 after the third full turn, so one tap gives three turns of 45 ticks each.
			// Tapping again mid-spin sets the count back to 1.
			for (int i = 0; i < this.flowerRotateDegAni.length; i++)
			{
				if (this.isRotateFlower[i] > 0)
				{
					this.flowerRotateDegAni[i] += 8;
					if (this.flowerRotateDegAni[i] >= 360)
					{
						this.flowerRotateDegAni[i] = this.flowerRotateDegAni[i] - 360;
						this.isRotateFlower[i]++;
						if (this.isRotateFlower[i] > 3)
						{
							this.isRotateFlower[i] = 0;
						}
					}
				}
			}
		}
		// The exit fade-out runs only while status is Exit. Once exit_alpha reaches zero or below,
		// the main cover takes input again.
		if (ani_status == Go_to_MainCover && status == Exit)//退出发生逆动画
		{
			exit_alpha -= 0.1f;
			if (exit_alpha <= 0)
			{
				status = MainCover;
				ani_status = 0;
			}
		}
		else if (ani_status == Go_to_Exit)//退出发生正动画
		{
			exit_alpha += 0.1f;
			if (exit_alpha >= 1.0f)
			{
				status = Exit;
				ani_status = 0;
			}
		}
		if (ani_status == Go_to_About)//关于正动画发生
		{
			about_alpha += 0.1f;
			if (about_alpha >= 1.0f)
			{
				about_alpha = 1.0f;
				status = About;
				ani_status = 0;
			}
		}
		else if (ani_status == Go_to_MainCover && status == About)//关于发生逆动画
		{
			about_alpha -= 0.1f;
			if (about_alpha <= 0)
			{
				status = MainCover;
				ani_status = 0;
			}
		}
		// This branch is tested first, so the popup fade-out runs only after a release has
		// replaced ani_status with Go_to_MainCover.
		if (ani_status == Go_to_ShowPopup )
		{
			popup_alpha += 0.1f;
			if (popup_alpha >= 1.0f)
			{
				popup_alpha = 1.0f;
				status = ShowPopup;
			}
		}
		else if (ani_status == Go_to_MainCover && status == ShowPopup)
		{
			popup_alpha -= 0.1f;
			if (popup_alpha <= 0)
			{
				status = MainCover;
				ani_status = 0;
			}
		}
	}
	/*
	 * 加载资源
	 */
	public void loadRes()
	{
		// Locale.equals compares language and country exactly. Only plain Chinese, China and
		// Taiwan locales get the localized text images; others, such as zh_HK, get the default
		// folder.
		Configuration config = StickerActivity.stickerActivity.getResources().getConfiguration();
		if (config.locale.equals(Locale.CHINESE)
				|| config.locale.equals(Locale.CHINA)
				|| config.locale.equals(Locale.TAIWAN))
		{
			heading = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-zh-hdpi/heading.png", StickerCanvas.allOpts);
			camera = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-zh-hdpi/camera.png", StickerCanvas.allOpts);
			photo = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-zh-hdpi/photo.png", StickerCanvas.allOpts);
			exit_str = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-zh-hdpi/exit_str.png", StickerCanvas.allOpts);
			new_app_popup = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-zh-hdpi/new_app_popup.png", StickerCanvas.allOpts);
		}
		else
		{
			heading = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-hdpi/heading.png", StickerCanvas.allOpts);
			camera = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-hdpi/camera.png", StickerCanvas.allOpts);
			photo = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-hdpi/photo.png", StickerCanvas.allOpts);
			exit_str = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-hdpi/exit_str.png", StickerCanvas.allOpts);
			new_app_popup = Func.getBitmapByAssets(StickerActivity.stickerActivity,
					"drawable-hdpi/new_app_popup.png", StickerCanvas.allOpts);
		}
		cover_background = Func.getBitmapByAssets(
				StickerActivity.stickerActivity,
				"drawable-hdpi/cover_background.png", StickerCanvas.allOpts);
		under_ground2 = Func.getBitmapByAssets(
				StickerActivity.stickerActivity,
				"drawable-hdpi/under_ground2.png", StickerCanvas.allOpts);
		cover_flower = Func.getBitmapByAssets(
				StickerActivity.stickerActivity,
				"drawable-hdpi/cover_flower.png", StickerCanvas.allOpts);
		// These two icons come from the app's compiled resources rather than from assets.
		icon = BitmapFactory.decodeResource(StickerActivity.stickerActivity.getResources(),iec.mycatphotosticker.free.R.drawable.icon);
		icon_dokuyi = BitmapFactory.decodeResource(StickerActivity.stickerActivity.getResources(),iec.adcross.R.drawable.icon_dokuyi);
		// This bitmap is read only for its size. settingIconW and settingIconH set every icon
		// position and hit box on the cover.
		Bitmap temp = Func.getBitmapByAssets(StickerActivity.stickerActivity,
				"drawable-hdpi/cover_setting_icon_01.png",
				StickerCanvas.allOpts);
		settingIconW = temp.getWidth();
		settingIconH = temp.getHeight();
		setting_icon = new Bitmap[iconMaxNum];
		// File names are built as _0 followed by i+1, giving _01 to _07. This pattern holds only
		// while iconMaxNum is at most 9.
		for (int i = 0; i < setting_icon.length; i++)
		{
			setting_icon[i] = Func.getBitmapByAssets(
					StickerActivity.stickerActivity,
					"drawable-hdpi/cover_setting_icon_0" + (i + 1) + ".png",
					StickerCanvas.allOpts);
		}
		// The photo and camera positions are fractions of the stickerCanvas background, so that
		// bitmap must already be loaded when loadRes runs.
		photoX = StickerActivity.stickerActivity.stickerCanvas.background.getWidth()*0.44444445f;
		photoY = StickerActivity.stickerActivity.stickerCanvas.background.getHeight()*3/8f;
		cameraX = StickerActivity.stickerActivity.stickerCanvas.background.getWidth()*0.06481481f;
		cameraY = StickerActivity.stickerActivity.stickerCanvas.background.getHeight()*0.35625f;
		exit_bg = Func.getBitmapByAssets(StickerActivity.stickerActivity,
				"drawable-hdpi/exit_bg.png", StickerCanvas.allOpts);
		exit_ok = Func.getBitmapByAssets(StickerActivity.stickerActivity,
				"drawable-hdpi/exit_ok.png", StickerCanvas.allOpts);
		exit_x = Func.getBitmapByAssets(StickerActivity.stickerActivity,
				"drawable-hdpi/exit_x.png", StickerCanvas.allOpts);
		for (int i = 0; i < exit_button_scale.length; i++)
		{
			exit_button_scale[i] = 1;
		}
		// These values inset the about frame by distance. drawAbout overwrites them with its own
		// fractions on every draw, and pointerDragged reads whichever values were set last.
		distance = StickerActivity.WIDTH / 24f;
		aboutTextFrameW = StickerActivity.WIDTH - distance;
		aboutTextFrameH = StickerActivity.HEIGHT / 2f - distance;
		aboutTextFrameX = distance;
		aboutTextFrameY = distance;
		aboutStr = StickerActivity.stickerActivity.getString(iec.mycatphotosticker.free.R.string.aboutstr);
		dokuyiStr = StickerActivity.stickerActivity.getString(iec.mycatphotosticker.free.R.string.dokuyi_str);
		// This runs last because resetParameter needs settingIconW, which is set above.
		this.resetParameter();
	}
	/**
	 * A true request is kept only if SaveLastStatus.saveStatus succeeds. Whenever the result is
	 * false, the temporary picture is deleted. The final flag is written with commit, which writes
	 * synchronously. A null argument fails on unboxing.
	 */
	public void saveIsLoadLastStatus(Boolean isAsk)
	{
		isLoadLastStatus = isAsk;
        if(isLoadLastStatus)
        {
        	if(!SaveLastStatus.saveStatus())
        	{
        		isLoadLastStatus = false;
        	}
        }
        if(!isLoadLastStatus)
        {
        	SaveLastStatus.deleteTempPic();
        }
        Func.DeBugSword("isLoadLastStatus---------------->"+isLoadLastStatus);
		SharedPreferences.Editor editor = Func.getPrefer(
				StickerActivity.stickerActivity).edit();
		editor.putBoolean("StickerCover_isLoadLastStatus",
				isLoadLastStatus);
		editor.commit();
	}
	/**
	 * When no value is stored yet, the flag defaults to false.
	 */
	public void readIsLoadLastStatus()
	{
		isLoadLastStatus = Func.getPrefer(
				StickerActivity.stickerActivity).getBoolean("StickerCover_isLoadLastStatus",
				false);
	}
	/*
	 * 回收资源
	 */
	public void delRes()
	{
		// Every bitmap is recycled and nulled, so a repeated call does nothing more. A null
		// cover_flower makes onDrawCover reload everything on the next main-cover frame.
		if (heading != null)
		{
			heading.recycle();
			heading = null;
		}
		if (cover_background != null)
		{
			cover_background.recycle();
			cover_background = null;
		}
		if (under_ground2 != null)
		{
			under_ground2.recycle();
			under_ground2 = null;
		}
		if (camera != null)
		{
			camera.recycle();
			camera = null;
		}
		if (photo != null)
		{
			photo.recycle();
			photo = null;
		}
		if (cover_flower != null)
		{
			cover_flower.recycle();
			cover_flower = null;
		}
		if (icon != null)
		{
			icon.recycle();
			icon = null;
		}
		if(icon_dokuyi != null)
		{
			icon_dokuyi.recycle();
			icon_dokuyi = null;
		}
		// The text objects are dropped here, and drawAbout builds new ones on its next frame.
		dokuyiText = null;
		aboutText = null;
		if(new_app_popup != null)
		{
			new_app_popup.recycle();
			new_app_popup = null;
		}
		if (setting_icon != null)
		{
			for (int i = 0; i < setting_icon.length; i++)
			{
				if (setting_icon[i] != null)
				{
					setting_icon[i].recycle();
					setting_icon[i] = null;
				}
			}
			setting_icon = null;
		}
		if (exit_bg != null)
		{
			exit_bg.recycle();
			exit_bg = null;
		}
		if (exit_str != null)
		{
			exit_str.recycle();
			exit_str = null;
		}
		if (exit_ok != null)
		{
			exit_ok.recycle();
			exit_ok = null;
		}
		if (exit_x != null)
		{
			exit_x.recycle();
			exit_x = null;
		}
	}
	/**
	 * A value of -1 means no gesture is being tracked. pointerReleased resets all four values.
	 */
	int startX = -1, startY = -1, lastX = -1, lastY = -1;
	boolean hdragged = false, vdragged = false;
	Logo logo;
	/**
	 * One Paint is shared by all drawing. Methods change its alpha, colour, style and text size.
	 * Most of them set alpha back to 255 before returning.
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Marks what is under the finger so drawing can enlarge it, and records the start point. A hit
	 * on the camera or photo returns early, so startX and startY are not updated for that press.
	 */
	public void pointerPressed(int abs_x, int abs_y)
	{
		if(status == MainCover)
		{
			float w = camera.getWidth(),h = camera.getHeight();
			float x = this.cameraX;
			float y = this.cameraY;
			if (y + h > StickerActivity.HEIGHT - settingIconH
					* 1.5f)
			{
				y -= (y + h - StickerActivity.HEIGHT + settingIconH
						* 1.5f);
			}
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				isTouchCamera = true;
				return;
			}
			w = photo.getWidth();h = photo.getHeight();
			x = this.photoX;
			y = this.photoY;
			if (y + h > StickerActivity.HEIGHT - settingIconH
					* 1.5f)
			{
				y -= (y + h - StickerActivity.HEIGHT + settingIconH
						* 1.5f);
			}
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				isTouchPhoto = true;
				return;
			}
			// The setting row uses slots W + W/6 wide, starting a quarter slot from the left and
			// spanning seven slots. The id is abs_x divided by the slot width, counted from the
			// screen edge. For example, with W=60 the slot is 70, and a touch at x 150 gives id 2.
			// The id is capped at 5 to fit settingIconScale.
			w = settingIconW + settingIconW / 6;h = settingIconH;
			x = w / 4;
			y = StickerActivity.HEIGHT - h - h / 4;
			if(abs_x >= x && abs_x <= x+this.setting_icon.length*w
					&& abs_y >= y && abs_y <= y+h)
			{
				int id = (int)(abs_x/w);
				if(id > this.settingIconScale.length-1)
				{
					id = this.settingIconScale.length-1;
				}
				settingIconScale[id] = 1.4f;
			}
		}
		else if(status == Exit)
		{
			float w = exit_ok.getWidth(),h = exit_ok.getHeight();
			float x = (StickerActivity.WIDTH - exit_bg.getWidth()) / 2 + (exit_bg.getWidth() - w)
					/ 2;
			float y = (StickerActivity.HEIGHT - exit_bg.getHeight()) / 2
					+ exit_bg.getHeight() - (3 * h / 2);
			// The OK and X hit boxes repeat the layout formulas from onDrawCover.
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				exit_button_scale[0] = 1.3f;
			}
			w = exit_x.getWidth();
			h = exit_x.getHeight();
			x = (StickerActivity.WIDTH - exit_bg.getWidth()) / 2
					+ exit_bg.getWidth() - w / 2 - w / 3f;
			y = (StickerActivity.HEIGHT - exit_bg.getHeight()) / 2 - h / 2 + h / 4f;
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				exit_button_scale[1] = 1.3f;
			}
		}
		else if(status == About)
		{
			// The about close button is the exit_x bitmap in the screen's top-right corner, the
			// same place drawAbout puts it.
			float w = this.exit_x.getWidth(),h = this.exit_x.getHeight();
			float x = StickerActivity.WIDTH-w;
			float y = 0;
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				exit_button_scale[1] = 1.3f;
			}
		}
		startX = abs_x;
		startY = abs_y;
		hdragged = false;
		vdragged = false;
	}
	public void pointerDragged(int abs_x, int abs_y)
	{
		// A negative lastX means this is the first move of the gesture, so the delta is measured
		// from the press point.
		if (lastX < 0 || lastY < 0)
		{
			lastX = startX;
			lastY = startY;
		}
		if(status == About)
		{
			float w = this.aboutTextFrameW,h = this.aboutTextFrameH;
			float x = this.aboutTextFrameX;
			float y = this.aboutTextFrameY;
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				// Scrolling is allowed only when the content runs past the frame. Dragging up
				// increases the offset. The offset is clamped between 0 and max_Y minus (frameH -
				// icon/10) plus icon/2, using integer division on the icon height. For example,
				// with max_Y 1500, frameH 770 and a 72-pixel icon, the limit is 1500 - 763 + 36 =
				// 773.
				if(this.aboutStr_max_Y >= this.aboutTextFrameH-icon.getHeight()/10+icon.getHeight()/2)
				{
					aboutStr_off_Y -= (abs_y - lastY);
					if (aboutStr_off_Y <= 0)
					{
						aboutStr_off_Y = 0;
					}
					if (aboutStr_off_Y >= this.aboutStr_max_Y-(this.aboutTextFrameH-icon.getHeight()/10)+icon.getHeight()/2)
					{
						aboutStr_off_Y = this.aboutStr_max_Y-(this.aboutTextFrameH-icon.getHeight()/10)+icon.getHeight()/2;
					}
				}
			}
		}
		if (!hdragged)
		{
			
		}
		lastX = abs_x;
		lastY = abs_y;
	}
	public void pointerReleased(int abs_x, int abs_y)
	{
		// Acts on release. For the camera and photo, the release must fall inside the button and
		// the matching pressed flag must be set, so sliding off a pressed button cancels it.
		if (status == MainCover)
		{
			for(int i=0;i<this.settingIconScale.length;i++)
			{
				this.settingIconScale[i] = 1;
			}
			float w = camera.getWidth(),h = camera.getHeight();
			float x = this.cameraX;
			float y = this.cameraY;
			if (y + h > StickerActivity.HEIGHT - settingIconH
					* 1.5f)
			{
				y -= (y + h - StickerActivity.HEIGHT + settingIconH
						* 1.5f);
			}
			// With a restore pending, this shows a dialog that cannot be dismissed without
			// choosing. Cancel opens the photo chooser with source 0. It also clears the flag,
			// which deletes the temporary picture. Without a pending restore, the chooser opens at
			// once.
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h && isTouchCamera)
			{
				if(this.isLoadLastStatus)
				{
					   new AlertDialog.Builder(StickerActivity.stickerActivity)
					   .setIcon(iec.mycatphotosticker.free.R.drawable.icon)
					   .setMessage(StickerActivity.stickerActivity.getString(iec.mycatphotosticker.free.R.string.tips_2))
					   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					   {
						public void onClick(DialogInterface dialoginterface, int i)
						{
							// Only a successful loadStatus switches to the editor. The cover
							// bitmaps are freed before the editor loads its own, and the canvas
							// status changes last. If the load fails, the dialog simply closes and
							// the cover stays.
							if(SaveLastStatus.loadStatus())
							{
								saveIsLoadLastStatus(false);
								StickerActivity.stickerActivity.stickerCanvas.stickerEditor.reSetAni();
								StickerActivity.stickerActivity.isAutoDestroy = true;
								StickerActivity.stickerActivity.stickerCanvas.stickerCover.delRes();
								StickerActivity.stickerActivity.stickerCanvas.stickerEditor.loadRes();
								StickerActivity.stickerActivity.stickerCanvas.status = StickerActivity.stickerActivity.stickerCanvas.MainEditor;
							}
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialoginterface, int i)
						{
							PhotoPreference.choosePhoto(StickerActivity.stickerActivity,0);
							saveIsLoadLastStatus(false);
							StickerActivity.stickerActivity.isAutoDestroy = false;
						}
					}).setCancelable(false).show();
				}
				else
				{
					PhotoPreference.choosePhoto(StickerActivity.stickerActivity,0);
					StickerActivity.stickerActivity.isAutoDestroy = false;
				}
			}
			w = photo.getWidth();h = photo.getHeight();
			x = this.photoX;
			y = this.photoY;
			if (y + h > StickerActivity.HEIGHT - settingIconH
					* 1.5f)
			{
				y -= (y + h - StickerActivity.HEIGHT + settingIconH
						* 1.5f);
			}
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h && isTouchPhoto)
			{
				// The photo button follows the same flow as the camera, but passes source 1 to the
				// chooser.
				if(this.isLoadLastStatus)
				{
					   new AlertDialog.Builder(StickerActivity.stickerActivity)
					   .setIcon(iec.mycatphotosticker.free.R.drawable.icon)
					   .setMessage(StickerActivity.stickerActivity.getString(iec.mycatphotosticker.free.R.string.tips_2))
					   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					   {
						public void onClick(DialogInterface dialoginterface, int i)
						{
							if(SaveLastStatus.loadStatus())
							{
								saveIsLoadLastStatus(false);
								StickerActivity.stickerActivity.stickerCanvas.stickerEditor.reSetAni();
								StickerActivity.stickerActivity.isAutoDestroy = true;
								StickerActivity.stickerActivity.stickerCanvas.stickerCover.delRes();
								StickerActivity.stickerActivity.stickerCanvas.stickerEditor.loadRes();
								StickerActivity.stickerActivity.stickerCanvas.status = StickerActivity.stickerActivity.stickerCanvas.MainEditor;
							}
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialoginterface, int i)
						{
							PhotoPreference.choosePhoto(StickerActivity.stickerActivity,1);
							saveIsLoadLastStatus(false);
							StickerActivity.stickerActivity.isAutoDestroy = false;
						}
					}).setCancelable(false).show();
				}
				else
				{
					PhotoPreference.choosePhoto(StickerActivity.stickerActivity,1);
					StickerActivity.stickerActivity.isAutoDestroy = false;
				}
			}
			w = settingIconW + settingIconW / 6;h = settingIconH;
			x = w / 4;
			y = StickerActivity.HEIGHT - h - h / 4;
			if(abs_x >= x && abs_x <= x+this.setting_icon.length*w
					&& abs_y >= y && abs_y <= y+h)
			{
				// Id 0 toggles the fan. Ids 1 to 6 act only while the fan is open after that
				// toggle. Id 1 opens the store page through Func.ConnectGooglePlay. Id 2 shows
				// AdCrossSell's more-apps list. Id 3 starts the feedback activity. Id 4 calls
				// Func.ConnectOurFacebook. Ids 5 and 6 both switch straight to About without a
				// fade. Id 7, at the far right edge, matches no branch.
				int id = (int)(abs_x/w);
				if(id == 0)
				{
					this.isOpenUpIcon = !this.isOpenUpIcon;
				}
				if(this.isOpenUpIcon)
				{
					if (id == 1)
					{
						String url = "market://details?id=iec.mycatphotosticker.free";
						Func.ConnectGooglePlay(StickerActivity.stickerActivity,url);
					}
					else if (id == 2)
					{
						AdCrossSell.showIECMoreApps(StickerActivity.stickerActivity);
					}
					else if(id == 3)
					{
						Intent intent = new Intent(StickerActivity.stickerActivity, FeedbackLWPAct.class);
						StickerActivity.stickerActivity.startActivity(intent);
					}
					else if(id == 4)
					{
						Func.ConnectOurFacebook(StickerActivity.stickerActivity);
					}
					else if (id == 5)// about
					{
						status = this.About;
					}
					else if (id == 6)
					{
						status = this.About;
					}
				}
			}
			// The hit box is each flower's unscaled, unrotated bitmap rectangle at its position. A
			// hit restarts its spin count at 1.
			for(int i=0;i<this.flowerScale.length;i++)
			{
				float w1 = cover_flower.getWidth(),h1 = cover_flower.getHeight();
				float x1 = this.flowerX[i]*StickerActivity.stickerActivity.stickerCanvas.background.getWidth();
				float y1 = this.flowerY[i]*StickerActivity.stickerActivity.stickerCanvas.background.getHeight();
				if(abs_x >= x1 && abs_x <= x1+w1 && abs_y >= y1 && abs_y <= y1+h1)
				{
					isRotateFlower[i] = 1;
				}
			}
		}
		else if(status == Exit)
		{
			for(int i=0;i<this.exit_button_scale.length;i++)
			{
				this.exit_button_scale[i] = 1.0f;
			}
			float w = exit_ok.getWidth(),h = exit_ok.getHeight();
			float x = (StickerActivity.WIDTH - exit_bg.getWidth()) / 2 + (exit_bg.getWidth() - w)
					/ 2;
			float y = (StickerActivity.HEIGHT - exit_bg.getHeight()) / 2
					+ exit_bg.getHeight() - (3 * h / 2);
			// The OK button sets Exiting before exitApp is called, so no cover branch handles
			// later input. The X button starts the fade back to the main cover.
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				status = this.Exiting;
				StickerActivity.stickerActivity.exitApp();
			}
			w = exit_x.getWidth();
			h = exit_x.getHeight();
			x = (StickerActivity.WIDTH - exit_bg.getWidth()) / 2
					+ exit_bg.getWidth() - w / 2 - w / 3f;
			y = (StickerActivity.HEIGHT - exit_bg.getHeight()) / 2 - h / 2 + h / 4f;
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				this.ani_status = Go_to_MainCover;
			}
		}
		else if(status == About)
		{
			float w = this.exit_x.getWidth(),h = this.exit_x.getHeight();
			float x = StickerActivity.WIDTH-w;
			float y = 0;
			// On the about screen, the close button returns to the main cover at once, without a
			// fade.
			this.exit_button_scale[1] = 1.0f;
			if(abs_x >= x && abs_x <= x+w && abs_y >= y && abs_y <= y+h)
			{
				status = MainCover;
			}
		}
		else if(status == ShowPopup)
		{
			// Any release while the popup is shown starts its fade-out.
			this.ani_status = Go_to_MainCover;
		}
		// Clears the pressed flags and the tracking values so the next gesture starts fresh.
		isTouchCamera = false;
		isTouchPhoto = false;
		startX = -1;
		startY = -1;
		lastX = -1;
		lastY = -1;
	}
}
