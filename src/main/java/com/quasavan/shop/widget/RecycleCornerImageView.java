/*
 * An ImageView that loads its picture by URI through an ImageLoader. setImageUri stores the URI
 * and starts a display task with the current options and loader; the task's callbacks record the
 * bitmap and view size and forward start, failure and completion to the optional listener.
 * recycle() and cancelTask() let list code release or stop a row's image, and toRoundCorner
 * returns a rounded copy of a bitmap.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 有圆角效果的View 
 */
public class RecycleCornerImageView extends ImageView {

	private int rowIndex;//对应的行位置
	private int columnIndex;//对应的列位置
	/**
	 * Set only by a completed load with a non-null bitmap, so both stay 0 before the first
	 * success.
	 */
	private int w,h;//加载完成时控件的宽高
	private Bitmap bitmap;//对应的图
	private String imageUri;//对应图片的url地址
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private onLoadRecycleImageListener loadRecycleImageListener;
	
	
	public RecycleCornerImageView(Context context) {
		super(context);
		// Each constructor fetches the loader the same way; setImageLoader replaces it and should
		// be called before setImageUri.
		imageLoader=ImageLoader.getThis(1);
	}

	public RecycleCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader=ImageLoader.getThis(1);
	}

	public RecycleCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageLoader=ImageLoader.getThis(1);
	}

	/**
	 * 设置显示参数
	 * @param resStub  加载过程中显示的图  0:表示不显示
	 * @param fadeIn true：图片下载完成后 渐隐显示    false:直接显示
	 */
	public void configDisOption(int resStub,boolean fadeIn){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory().cacheOnDisc() ;
		
		if(resStub>0){
			//正在读取中的图片
			builder.showStubImage(resStub);
		}
		
		if(fadeIn){
			builder.displayer(new FadeInBitmapDisplayer(500)); //渐隐出现
		}
		// Options from here and from getDefaultOption both cache in memory, so recycle() with
		// either of them never calls Bitmap.recycle().
		options=builder.build();
	}

	/**
	 * 图片显示参数
	 */
	private DisplayImageOptions getOptions(){
		// Without an earlier configDisOption call, the first load fixes the default options with a
		// 500 ms fade.
		if(options==null){
			options=getDefaultOption();
		}
		return options;
	}
	
	public int getColumnIndex() {
		return columnIndex;
	}
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	public int getRowIndex() {
		return rowIndex;
	}
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	public String getImageUri() {
		return imageUri;
	}
	public void setImageUri(String imageUri) {
		this.imageUri=imageUri;
		// Loading starts at once, so options and loader must be set beforehand; the callbacks read
		// the listener field when they fire.
		loadImage();
	}
	public int getW() {
		return w;
	}
	public int getH() {
		return h;
	}


	/**
	 * 回收内存   上层调用  当列表项离开屏幕时
	 */
	public void recycle() {
		//清除显示的图像
		setImageBitmap(null);
		//调用recycle后，bitmap置为NULL
		if(bitmap!=null && !bitmap.isRecycled() && !getOptions().isCacheInMemory()){
			// setImageBitmap(null) runs first so the view no longer draws the bitmap before it may
			// be recycled.
			bitmap.recycle();//	回收内存
		}
		bitmap=null;
	}
	
	/**
	 * 依据当前的图片路径  加载图片
	 */
	private void loadImage(){
		loadTask();
	}

	public void cancelTask(){
		// Asks the loader to cancel the display task it holds for this view.
		imageLoader.cancelDisplayTask(this);
	}

	public void setCorner(int cornerSize,int cutMode){
		imageLoader.setCorner(cornerSize,cutMode);
	}
	/**
	 * 执行加载
	 */
	private void loadTask(){
		// A null URI is passed to the loader as an empty string.
		if(imageUri==null)
			imageUri="";
		imageLoader.displayImage(imageUri, this, getOptions(),new SimpleImageLoadingListener(){

			@Override
			public void onLoadingStarted() {
				if(loadRecycleImageListener!=null)
					loadRecycleImageListener.loadStart();
			}

			@Override
			public void onLoadingFailed( FailReason failReason) {
				if(loadRecycleImageListener!=null)
					loadRecycleImageListener.loadError(failReason.toString());
			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage) {
				bitmap=loadedImage;
				if(loadedImage!=null){
					// These are the view's own size at completion, not the bitmap's.
					w=getWidth();
					h=getHeight();
				}
				if(loadRecycleImageListener!=null)
					loadRecycleImageListener.loadComplete(bitmap);
			}

		});
	}
	
	/** 
     * 把图片变成圆角 
     *  
     * @param bitmap 需要修改的图片 
     * @param pixels 圆角的弧度 
     * @return 圆角图片 
     */  
    public Bitmap toRoundCorner(Bitmap bitmap, int pixels) {  
        // A rounded rectangle drawn opaque on a transparent bitmap acts as a mask, and SRC_IN then
        // keeps bitmap pixels only inside it, leaving the corners clear. Both rects span the
        // view's current width and height, so the bitmap's top-left area of that size is what gets
        // copied.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap  
                .getHeight(), Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  
  
        final int color = 0xff424242;  
        final Paint paint = new Paint();  
        final Rect rect = new Rect(0, 0, getWidth(), getHeight());  
        final RectF rectF = new RectF(rect);  
        final float roundPx = pixels;  
  
        paint.setAntiAlias(true);  
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(color);  
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);  
  
        return output;  
    }  
	
	public void setonLoadRecycleImageListener(
			onLoadRecycleImageListener loadRecycleImageListener) {
		this.loadRecycleImageListener = loadRecycleImageListener;
	}

	public interface onLoadRecycleImageListener{
		public void loadStart();
		public void loadError(String msg);
		public void loadComplete(Bitmap bm);
	}
	
	/**
	 * Same options as configDisOption(0, true).
	 */
	public static DisplayImageOptions getDefaultOption(){
		return new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.displayer(new FadeInBitmapDisplayer(500))
		.cacheInMemory().cacheOnDisc().build();
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 给View设定自己的图片加载器
	 * @param imageLoader
	 */
	public void setImageLoader(ImageLoader imageLoader) {
		// Loads and cancels after this go to the new loader; a task already started on the old one
		// is not reached by cancelTask.
		this.imageLoader = imageLoader;
	}
}
