/*
 * Builds the photo-frame catalogue for the sticker editor on top of FrameListFather, from PNG
 * assets under "drawable/frame/". Screens narrower than 480 get 10 entries, each mapped to the odd
 * asset id index*2+1; wider screens get 20 entries that use their index directly.
 * InitializeVariables must run first to set counts, asset prefixes and lock flags. After that,
 * loadDokuyi decodes a downsampled thumbnail per entry on a LoadingThread, and selectDokuyi
 * decodes the chosen frame, hands a copy to the editor and records its use. Use counts, add times
 * and unlock flags are kept in shared preferences under keys built from flattened indices.
 */
package iec.myphotosticker;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import iec.tools.Func;
import iec.tools.LoadingThread;

import java.io.IOException;
import java.io.InputStream;

public class PhotoFrameList extends FrameListFather{

	public void InitializeVariables() // 初始化變數
	{	
		// Only the count differs between the branches. With 10 entries on narrow screens,
		// selectedBitmap and loadDokuyi reach every other asset through index*2+1.
		if(StickerActivity.WIDTH < 480) {
			// 素材 總數量
			maxDokuyiNum = new int [] 
			                   { 10, };
			// 素材資源 ID 編號
			dokuyi_Bitmap_ID = new String [] 
					{ "frame/frame_", };
			// Banner欄 未選取狀態 ID 編號
			banner_Bitmap_ID = new String [] 
					{ "function_button1", };
			// Banner欄 選取狀態 ID 編號
			banner_Bitmap_Select_ID = new String [] 
					{ "function_button1", };
		}
		else {
			// 素材 總數量
			maxDokuyiNum = new int [] 
			                   { 20, };
			// 素材資源 ID 編號
			dokuyi_Bitmap_ID = new String [] 
					{ "frame/frame_", };
			// Banner欄 未選取狀態 ID 編號
			banner_Bitmap_ID = new String [] 
					{ "function_button1", };
			// Banner欄 選取狀態 ID 編號
			banner_Bitmap_Select_ID = new String [] 
					{ "function_button1", };
		}
		
		
		// 解鎖ID陣列 變數 
		isUnLock    = new Boolean [maxDokuyiNum.length];

		// 判定 鎖權限
		for (int i = 0 ; i<isUnLock.length ; i++) 
		{
			// A key that was never saved reads as false, so on a fresh install group 0 starts
			// locked. isUnLock has one slot per group, and maxDokuyiNum holds one group, so this
			// loop runs once.
			isUnLock [i] = readLock (i);			
		}
		// Integer half of the first group's count: 5 on narrow screens, 10 otherwise.
		unLockNum   =   maxDokuyiNum[0] / 2; // 初始化解鎖數量
		// 起始 素材 Index
		whatID =  0 ;

	}


	public void drawDokuyi (Canvas canvas) // 繪圖方法  
	{
		super.drawDokuyi (canvas);

	}


	public void dokuyiLogic () // 素材滾動邏輯方法
	{
		super.dokuyiLogic ();

	}

	public void aniLogic (int index)
	{
		// The index argument is ignored and 3 is always passed to the parent.
		super.aniLogic (3);

	}

	public void selectedBitmap() // 取得選取之素材方法
	{
		// These three steps run before the shadowing local below, so use counts are keyed by list
		// position, not by asset id.
		setUseTimesSM (group_ID ,   dokuyi_ID);
		// 排列使用次數 Dokuyi
		SMTemp = BubbleSortArray_Big_Small ( SM.clone ());
		//Save 使用次數
		saveUseTimes ();
		
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID [0] =  group_ID;

		// inputStream 資料類型
		InputStream   is ; 
		
		// This local shadows the field, so the lines above use the unmapped list index. The
		// editor's frameID takes the mapped id below, the file's id that loadLoveFrame opens.
		int dokuyi_ID  ;
		
		// Example: on a narrow screen, list position 4 maps to asset id 9, whose file number is
		// 10.
		if(StickerActivity.WIDTH < 480) {
				dokuyi_ID = this.dokuyi_ID * 2 + 1;
		}
		else {
				dokuyi_ID = this.dokuyi_ID;
		}
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID [1] =  dokuyi_ID ;
		
		// 購買
		if(StickerActivity.stickerActivity.isFullVer) {
			// 由Assets 取得 素材位置方法
			if ( dokuyi_ID < 9) { 
				// With the full version, odd ids open the plain file and even ids open the "full_"
				// variant; otherwise the plain file is always used. Padding follows the file
				// number id+1: id 3 gives frame_004.png, id 9 gives frame_010.png, and ids from 99
				// up are unpadded.
				if((dokuyi_ID % 2 != 0))
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity  ,  "drawable/"+dokuyi_Bitmap_ID[group_ID]+"00"+ (dokuyi_ID + 1 ) + ".png");	
				else
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity  ,  "drawable/"+dokuyi_Bitmap_ID[group_ID]+"full"+ "_00"+ (dokuyi_ID + 1 ) + ".png");		
			} else if ( dokuyi_ID >= 9 && dokuyi_ID < 99) { 
				if((dokuyi_ID % 2 != 0))
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity ,  "drawable/"+dokuyi_Bitmap_ID[group_ID]+"0"+ (dokuyi_ID + 1 ) + ".png" );
				else	
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity ,  "drawable/"+dokuyi_Bitmap_ID[group_ID]+"full"+ "_0"+ (dokuyi_ID + 1 ) + ".png" );
			}else {
				if((dokuyi_ID % 2 != 0))
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity ,  "drawable/"+dokuyi_Bitmap_ID [group_ID] + (dokuyi_ID + 1) + ".png");
				else
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity ,  "drawable/"+dokuyi_Bitmap_ID [group_ID] +"full"+ "_"+ (dokuyi_ID + 1) + ".png");
			}
		} else {
			if ( dokuyi_ID < 9) { 
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity  ,  "drawable/"+dokuyi_Bitmap_ID[group_ID]+"00"+ (dokuyi_ID + 1 ) + ".png");	
			} else if ( dokuyi_ID >= 9 && dokuyi_ID < 99) { 
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity ,  "drawable/"+dokuyi_Bitmap_ID[group_ID]+"0"+ (dokuyi_ID + 1 ) + ".png" );
			}
			else {          
					is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity ,  "drawable/"+dokuyi_Bitmap_ID[group_ID] + (dokuyi_ID + 1) + ".png");
			}
		}

		// 利用inputStream 作decode
		 selectBitmap =  BitmapFactory.decodeStream (is);
		// The stream is closed only after decodeStream has read it.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	} // END OF selectedBitmap

	public void loadDokuyi (int index) // 載入素材方法
	{

		// Decoding runs off the caller's thread, so dokuyiImg[index] and dokuyi_Scale[index] are
		// filled in later, after this method returns.
		LoadingThread lt=new LoadingThread (new Runnable() 
		{ 
			@Override
			public void run() 
			{ 
		        int size = 0 ;
		        
		        
		        byte[ ] datas = null;
		        
		        // inputStream 資料類型
				InputStream   is = null ;
				
				// 圖像資源寬高 
				BitmapFactory.Options bounds = new  BitmapFactory.Options (); // 創建 Bitmap Factory  option
				// The asset is read into a byte array once, so it can be decoded twice: first for
				// its bounds only, then for the pixels.
				bounds.inJustDecodeBounds = true;	

				int dokuyi_ID  ;
				
				if(StickerActivity.WIDTH < 480) {
						dokuyi_ID = index * 2 + 1;
				}
				else {
						dokuyi_ID = index;
				}
				
				try {
				// 由Assets 取得 素材位置方法
				if ( dokuyi_ID < 9) { 
						is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity  ,  "drawable/"+dokuyi_Bitmap_ID[group_ID] + "00" + (dokuyi_ID + 1 ) + ".png");
						// available() is taken as the whole asset length, and a single read fills
						// the buffer.
						size = is.available();
						datas = new byte[size];
						is.read(datas);
						BitmapFactory.decodeByteArray (datas, 0, size ,  bounds);
			
				} else if ( dokuyi_ID >= 9 && dokuyi_ID < 99) { 
						is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity ,  "drawable/"+dokuyi_Bitmap_ID[group_ID] + "0" + (dokuyi_ID+ 1) + ".png" );
						size = is.available();
						datas = new byte[size];
						is.read(datas);
						BitmapFactory.decodeByteArray (datas, 0, size ,  bounds);
						
				}
				else { 
						is  =  Func.getInputStreamByAssets (StickerActivity.stickerActivity  ,  "drawable/"+dokuyi_Bitmap_ID[group_ID] + (dokuyi_ID + 1) + ".png");
						size = is.available();
						datas = new byte[size];
						is.read(datas);
						BitmapFactory.decodeByteArray (datas, 0, size ,  bounds);
				}
				is.close();
				
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        // 取得圖像資源實際寬高
				if(bounds.outWidth <= dokuyi_W && bounds.outHeight <= dokuyi_H)
		            bounds.inSampleSize = 1;
		        else if(bounds.outWidth > bounds.outHeight)
		            bounds.inSampleSize = bounds.outWidth / dokuyi_W + 1;
		        else bounds.inSampleSize =  bounds.outHeight / dokuyi_H + 1;
		        
		        // The sample size computed above divides the longer side by the cell size, plus
		        // one. Example: a 600x400 asset with dokuyi_W 200 gets 600/200+1 = 4.
		        bounds.inJustDecodeBounds = false;
				
				try{

					// The scale fits the longer side to 11/12 of the cell. Example: dokuyi_W 120
					// and a width of 150 give (120-10)/150 ≈ 0.733.
					dokuyiImg [index] = BitmapFactory.decodeByteArray (datas, 0, size ,  bounds);
	
					// 若素材 超出 Dokuyi 實際寬高 縮放至XX % 給使用者
					if ( dokuyiImg [index].getWidth () <=   dokuyi_W && dokuyiImg [index].getHeight () < dokuyi_H  )
						dokuyi_Scale[index] =  1 ;
					else {	if(dokuyiImg [index].getWidth () >= dokuyiImg [index].getHeight ())
							dokuyi_Scale[index] = (float) (dokuyi_W - (dokuyi_W / 12)) / dokuyiImg [index].getWidth () ;
						else
							dokuyi_Scale[index] = (float) (dokuyi_H - (dokuyi_H / 12)) / dokuyiImg [index].getHeight () ;
					}
					// 若素材 變換縮放值 回復原有 初始值
					change_dokuyi_Scale[index]  = 0;
					
				} catch (Exception e) {
					e.printStackTrace ();
				}
			} 
		} ); 
		lt.start (); 
		Func.DeBugSword ("It is Running Loading~!" + index + "dokuyi");


	} // END OF loadDokuyi

	public void saveUseTimes ()
	{
		SharedPreferences.Editor editor=Func.getPrefer (StickerActivity.stickerActivity).edit ();
		for(int i = 0 ;  i < useTimes.length ; i++)
		{	 
			for(int j = 0 ;  j < useTimes[i].length ; j++)
			{
				// The key suffix flattens [group][index] to group*rowLength+index, so group 0,
				// index 7 gives "useTImes_Frame7". readUseTimes must build the same key spellings.
				editor.putInt ("useTImes_Frame"  + (useTimes[i].length * i + j)  ,  useTimes[i][j]);
				editor.putLong ("addTime_Frame"  + (addTime[i].length * i + j)  ,  addTime[i][j]);
			}
		}
		// commit writes synchronously before returning.
		editor.commit ();
	}

	public void readUseTimes ()
	{
		
		for(int i = 0 ;  i < useTimes.length ; i++)
		{	 
			for(int j = 0 ;  j < useTimes[i].length ; j++)
			{
				useTimes [i] [j] =	Func.getPrefer (StickerActivity.stickerActivity).getInt ("useTImes_Frame"  + (useTimes[i].length * i + j)  , 0 );
				addTime [i] [j] =	Func.getPrefer (StickerActivity.stickerActivity).getLong ("addTime_Frame"  + (addTime[i].length * i + j)  , 0 );

				
				// Each SM entry at the flattened index is rebuilt from the stored values; keys
				// that were never saved default to 0.
				SM [ useTimes[i].length * i + j ].Group_ID = i;
				SM [ useTimes[i].length * i + j ].Index = j;
				SM [ useTimes[i].length * i + j ].UseTimes = useTimes[i][j];
				SM [ useTimes[i].length * i + j ].time =    addTime[i][j];
				// 排列使用次數 Dokuyi
				SMTemp = BubbleSortArray_Big_Small ( SM.clone ());

			}
			
		}

	}
	
@Override
public void selectDokuyi() {
	selectedBitmap ();
	// The editor receives an immutable ARGB_8888 copy, so the decoded bitmap can be recycled right
	// away. selectedBitmap must have set selectBitmap just before.
	StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LoveFrame = selectBitmap.copy (Bitmap.Config.ARGB_8888, false);	
	
	selectBitmap.recycle ();
	selectBitmap = null;	    		
}
	
@Override
	public void saveLock(int index , boolean bool)
	{
			isUnLock [index] = bool ;
		
			SharedPreferences.Editor editor=Func.getPrefer (StickerActivity.stickerActivity).edit ();

			// readLock reads this same key, and true means unlocked.
			editor.putBoolean ("Lock_Frame"+index , isUnLock [index]);	

			editor.commit ();
		
	}
@Override
	public boolean readLock(int index)
	{
			boolean unlock =	Func.getPrefer (StickerActivity.stickerActivity).getBoolean ("Lock_Frame"+index , false);
			return unlock ;
	}

}
