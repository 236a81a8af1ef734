/*
 * Describes one hairstyle overlay, with its image sources and the eye-distance and offset
 * measurements used to place it on a face; a negative ID marks a bundled asset and any other ID a
 * remote image.
 */
package com.quasavan.shop.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quasavan.shop.utils.HDesignInfo;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.widget.RecycleImageView;

public class HairBean {

	private int cid;
	private long ID;
	private String hair;
	private String demo;
	private float dis2Eyes;
	private float disLeft;
	private float disTop;
	private boolean marked = false;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void loadHair(RecycleImageView imgHair) {
		// A negative ID means hair names an asset, which is decoded synchronously; otherwise hair
		// is treated as a URI and handed to the image view to load.
		if (ID < 0) {
			imgHair.setImageBitmap(Util.parseBmpFromAssets(hair));
		} else {
			imgHair.setImageUri(hair);
		}
	}

	public Bitmap getHairBm() {
		if (ID < 0) {
			return Util.parseBmpFromAssets(hair);
		} else {
			// Decodes the file that the disc cache of ImageLoader instance 2 holds for the hair
			// key.
			return BitmapFactory.decodeFile(ImageLoader.getThis(2).getDiscCache()
					.get(hair).getPath());
		}
	}

	public void loadDemo(RecycleImageView imgHair) {
		if (ID < 0) {
			imgHair.setImageBitmap(Util.parseBmpFromAssets(demo));
		} else {
			imgHair.setImageUri(demo);
		}
	}

	public int getDeformRadius() {
		// Scales the base radius 85 by this hair's eye distance relative to the outline's, so
		// radius = 85 * dis2Eyes / outline. Example: outline 100 and dis2Eyes 50 give scale 2 and
		// radius 42 after truncation; dis2Eyes 0 makes the scale infinite and the radius 0.
		float scaleorigin = HDesignInfo.getThis().dis2Eyes_outline / dis2Eyes;
		return (int) (85.0F / scaleorigin);
	}

	public String getHair() {
		return hair;
	}

	public void setHair(String hair) {
		this.hair = hair;
	}

	public float getDis2Eyes() {
		return dis2Eyes;
	}

	public void setDis2Eyes(float dis2Eyes) {
		this.dis2Eyes = dis2Eyes;
	}

	public float getDisLeft() {
		return disLeft;
	}

	public void setDisLeft(float disLeft) {
		this.disLeft = disLeft;
	}

	public float getDisTop() {
		return disTop;
	}

	public void setDisTop(float disTop) {
		this.disTop = disTop;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

}
