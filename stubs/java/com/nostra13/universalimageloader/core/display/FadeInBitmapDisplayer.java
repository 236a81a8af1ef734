/*
 * Stand-in for the Universal Image Loader library's FadeInBitmapDisplayer
 * (com.nostra13.universalimageloader): this project's own replacement, written from the calls in
 * this app's code, not the library's source.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class FadeInBitmapDisplayer {

	private final int durationMillis;

	public FadeInBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	/** Shows a freshly loaded image, fading it in. */
	public void display(Bitmap bm, ImageView view) {
		view.setImageBitmap(bm);
		AlphaAnimation fade = new AlphaAnimation(0, 1);
		fade.setDuration(durationMillis);
		view.startAnimation(fade);
	}
}
