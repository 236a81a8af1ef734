/*
 * An ImageView that loads one URI through an ImageLoader and lets list code free it. setImageUri
 * starts a display task whose callbacks keep the loaded bitmap and the view's size and pass start,
 * failure and completion to an optional listener. cancelTask stops a pending load, and recycle()
 * clears the picture and drops the bitmap.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 对外提供加载完成后回收内存
 */
public class RecycleImageView extends ImageView {

	private int rowIndex;//对应的行位置
	private int columnIndex;//对应的列位置
	/**
	 * Read from the view size only when a load completes with a bitmap; a later failed load leaves
	 * the old values in place.
	 */
	private int w,h;//加载完成时控件的宽高
	private Bitmap bitmap;//对应的图
	private String imageUri;//对应图片的url地址
	/**
	 * Null until configDisOption runs or getOptions fills in the default.
	 */
	private DisplayImageOptions options;//配置参数
	private ImageLoader imageLoader;//图片加载器
	private onLoadRecycleImageListener loadRecycleImageListener;
	
	
	public RecycleImageView(Context context) {
		super(context);
		// Every constructor takes its loader from ImageLoader.getThis(1); setImageLoader can swap
		// it.
		this.imageLoader=ImageLoader.getThis(1);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.imageLoader=ImageLoader.getThis(1);
	}

	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.imageLoader=ImageLoader.getThis(1);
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

		// Only a positive resource id sets a stub; both branches keep memory and disk caching on.
		if(resStub>0){
			//正在读取中的图片
			builder.showStubImage(resStub);
		}

		if(fadeIn){
			builder.displayer(new FadeInBitmapDisplayer(500)); //渐隐出现
		}
		options=builder.build();
	}

	private DisplayImageOptions getOptions(){
		if(options==null){
			// The first load with no configDisOption call fixes these defaults for the view.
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
		// Starts the load immediately with the options and loader in place at this moment.
		loadImage();
	}
	public int getW() {
		return w;
	}
	public int getH() {
		return h;
	}


	public void recycle() {
		//清除显示的图像
		setImageBitmap(null);
		//调用recycle后，bitmap置为NULL
		if(bitmap!=null && !bitmap.isRecycled() && !getOptions().isCacheInMemory()){
			// Only recycled when the loader's memory cache does not keep it, since other views
			// may show the same cached image.
			bitmap.recycle();//	回收内存
		}
		// The field is cleared even when the bitmap is left alive for the cache.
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
	/**
	 * 执行加载
	 */
	private void loadTask(){
		// Null becomes an empty string before it reaches displayImage.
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
				// Stored even when null, which replaces any earlier bitmap reference.
				bitmap=loadedImage;
				if(bitmap!=null){
					w=getWidth();
					h=getHeight();
				}
				if(loadRecycleImageListener!=null){
					loadRecycleImageListener.loadComplete(bitmap);
				}
			}

		});
	}
	
	public void setonLoadRecycleImageListener(
			onLoadRecycleImageListener loadRecycleImageListener) {
		// The load callbacks read this field when they fire, so a listener set after setImageUri
		// still gets any callbacks that come later.
		this.loadRecycleImageListener = loadRecycleImageListener;
	}

	public interface onLoadRecycleImageListener{
		public void loadStart();
		public void loadError(String msg);
		public void loadComplete(Bitmap bm);
	}
	
	public static DisplayImageOptions getDefaultOption(){
		// Equivalent to configDisOption(0, true): no stub, a 500 ms fade, and memory and disk
		// caching.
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
		// Only later loads and cancels use the new loader.
		this.imageLoader = imageLoader;
	}
}
