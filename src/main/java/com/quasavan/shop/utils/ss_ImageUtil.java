package com.quasavan.shop.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class ss_ImageUtil {

	/**
	 * 模糊: a blurred copy of src (a box blur of the given radius across, then down); src is left
	 * as it is.
	 */
	public static Bitmap fastblur(Bitmap src, int radius, Context context) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		src.getPixels(pix, 0, w, 0, 0, w, h);
		// blurRows writes its output transposed, so the second call with w and h swapped blurs the
		// columns and turns the image back.
		blurRows(pix, tmp, w, h, radius);
		blurRows(tmp, pix, h, w, radius);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bm.setPixels(pix, 0, w, 0, 0, w, h);
		return bm;
	}

	/** Averages each row of in (w x h) over 2r+1 pixels (edges repeated) into out, transposed. */
	private static void blurRows(int[] in, int[] out, int w, int h, int r) {
		// Example: radius 2 averages 5 pixels. Radius 0 copies the pixels.
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int[] sum = new int[4];
			for (int i = -r; i <= r; i++) {
				// The sum for x = 0 counts the first pixel r + 1 times, repeating the edge.
				add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
			}
			for (int x = 0; x < w; x++) {
				// Each channel is averaged separately; alpha is blurred too.
				out[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
				// Running sum: the pixel entering on the right is added and the one leaving on the
				// left removed, so each pixel costs the same whatever the radius.
				add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
				add(sum, in[row + Math.max(x - r, 0)], -1);
			}
		}
	}

	private static void add(int[] sum, int p, int sign) {
		// >>> keeps alpha unsigned; >> would make it negative for alpha above 127.
		sum[0] += sign * (p >>> 24);
		sum[1] += sign * (p >> 16 & 0xff);
		sum[2] += sign * (p >> 8 & 0xff);
		sum[3] += sign * (p & 0xff);
	}
}
