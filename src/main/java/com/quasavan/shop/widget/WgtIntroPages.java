/*
 * Full-size pager of intro images loaded from asset paths, with a gray circle indicator pinned at
 * bottom center. init builds the pager and the indicator and adds them as children, adding new
 * ones on every call. Tapping the last page removes this whole widget from its parent.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasavan.shop.utils.Util;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WgtIntroPages extends RelativeLayout {

	public WgtIntroPages(Context context) {
		super(context);
	}

	public WgtIntroPages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WgtIntroPages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private ViewPager vp;
	private AdpIntro adpIntro;
	private List<String> listIntros = new ArrayList<String>();
	
	/**
	 * @param listIntros
	 *            list of asset paths of the intro images
	 */
	public void init(List<String> listIntros) {
		// viewpager
		vp = new HackyViewPager(getContext());
		vp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The adapter reads this list directly, so later changes to the caller's list change the
		// page count.
		this.listIntros = listIntros;
		adpIntro = new AdpIntro();
		vp.setAdapter(adpIntro);
		addView(vp);
		// indicator
		CirclePageIndicator piAds = new CirclePageIndicator(getContext());
		// The indicator follows the pager's page count and position.
		piAds.setViewPager(vp);
		piAds.setFillColor(Color.GRAY);
		piAds.setStrokeColor(Color.GRAY);
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pinned to bottom center, 10 px above the edge.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin = 10;
		piAds.setLayoutParams(lp);
		piAds.setPadding(5, 5, 5, 5);
		addView(piAds);
		
	}
	
	private class AdpIntro extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own ImageView, as instantiateItem returns it.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return listIntros.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView pager = new ImageView(getContext());
			pager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pager.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The bitmap is decoded from assets every time a page is created; destroyItem only
			// removes the view.
			pager.setImageBitmap(Util.parseBmpFromAssets(listIntros.get(position)));
			setOnClick(pager, position);
			container.addView(pager);
			return pager;
		}
		
		private void setOnClick(View view, final int position) {
			OnClickListener onClick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the last page reacts to taps, and it removes this widget from its
					// parent.
					if (position == adpIntro.getCount() - 1) {
						((ViewGroup) getParent()).removeView(WgtIntroPages.this);
					}
				}
			};
			view.setOnClickListener(onClick);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
			// current ones.
			return POSITION_NONE;
		}
	}
}
