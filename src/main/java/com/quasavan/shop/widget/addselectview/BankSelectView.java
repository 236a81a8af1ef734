/*
 * Shows one cyclic wheel listing the names from the ProvinceBean list passed to the constructor.
 * initData copies the names into provinces before initView builds the adapter from that array, so
 * the two calls must stay in this order. The selection is read back as an index or as the name at
 * that index, and initSelected moves it from code.
 */
package com.quasavan.shop.widget.addselectview;

import android.content.Context;
import android.widget.LinearLayout;

import com.quasavan.shop.bean.ProvinceBean;
import com.quasavan.shop.widget.ss_wheelview.ArrayWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.WheelView;

import java.util.List;

public class BankSelectView extends LinearLayout {
	private final static int WC = LayoutParams.MATCH_PARENT;
	private final static int MC = LayoutParams.MATCH_PARENT;

	private WheelView provincesView;

	private String[] provinces;
	List<ProvinceBean> listProvinces;

	public BankSelectView(Context context, List<ProvinceBean> listPros) {
		super(context);
		listProvinces = listPros;
		this.setLayoutParams(new LayoutParams(MC, MC));
		this.setOrientation(HORIZONTAL);

		initData();
		initView(context);
	}

	void initData() {
		List<ProvinceBean> provinceBeans = listProvinces;
		int proCount = provinceBeans.size();

		provinces = new String[proCount];

		for (int i = 0; i < proCount; i++) {
			provinces[i] = provinceBeans.get(i).getName();
		}
	}

	void initView(Context context) {
		provincesView = new WheelView(context);
		provincesView.setVisibleItems(5);
		provincesView.setCyclic(true);
		provincesView.setAdapter(new ArrayWheelAdapter<String>(provinces));

		provincesView.setCurrentItem(14);

		LayoutParams paramsP = new LayoutParams(MC, MC, 1.0f);
		paramsP.setMargins(5, 0, 5, 0);
		addView(provincesView, paramsP);
	}

	public int getProvinceItem() {
		return provincesView.getCurrentItem();
	}

	public String getSelectAddress() {
		// The wheel index maps straight into provinces, the same array the adapter was built from.
		return provinces[getProvinceItem()];
	}

	public void initSelected(int proID) {
		provincesView.setCurrentItem(proID);
	}
}
