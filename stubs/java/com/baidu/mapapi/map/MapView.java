/*
 * Stand-in for the map renderer SDK (com.baidu.mapapi, com.baidu.platform), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 * A plain View (from a layout or from code) that draws no map: a plain background and a marker in
 * its middle, standing for the centre the MapController was given.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		marker.setColor(Color.RED);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * This does nothing here; the real view pauses and resumes its map engine through these calls.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void refresh() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (controller.getCenter() != null)
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, marker);
	}
}
