/*
 * Builds a two-wheel province and city picker from the shared ShowData.listProvinces list. The
 * constructor copies the names into parallel arrays first, because the wheel adapters in initView
 * read them, and cities[i] holds the city names of provinces[i]. Changing the province wheel gives
 * the city wheel that province's cities and resets it to the first city. The getters turn both
 * current indices back into names from those arrays.
 */
package com.quasavan.shop.widget.addselectview;

import android.content.Context;
import android.widget.LinearLayout;

import com.quasavan.shop.bean.ProvinceBean;
import com.quasavan.shop.utils.ShowData;
import com.quasavan.shop.widget.ss_wheelview.ArrayWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.OnWheelChangedListener;
import com.quasavan.shop.widget.ss_wheelview.WheelView;

import java.util.List;

public class AddressSelectView extends LinearLayout
{
	private final static int	WC	= LayoutParams.WRAP_CONTENT;
	private final static int	MC	= LayoutParams.MATCH_PARENT;

	private String[]			provinces;
	/**
	 * Jagged array: each row is as long as that province's city count, so a city index is only
	 * valid within the current province's row.
	 */
	private String[][]			cities;

	private WheelView			provincesView;
	private WheelView			citiesView;

	public AddressSelectView(Context context)
	{
		super(context);
		this.setLayoutParams(new LayoutParams(MC, MC));
		this.setOrientation(HORIZONTAL);

		initData();
		initView(context);
	}

	void initData()
	{
		List<ProvinceBean> provinceBeans = ShowData.listProvinces;

		int proCount = provinceBeans.size();

		provinces = new String[proCount];
		cities = new String[proCount][];

		for (int i = 0; i < proCount; i++) {
			provinces[i] = provinceBeans.get(i).getName();

			List<ProvinceBean.CityBean> cityBeans = provinceBeans.get(i).getCities();

			int cityCount = cityBeans.size();
			String[] citys = new String[cityCount];

			for (int j = 0; j < cityCount; j++) {
				citys[j] = cityBeans.get(j).getName();
			}

			cities[i] = citys;
		}
	}

	void initView(Context context)
	{
		provincesView = new WheelView(context);
		provincesView.setVisibleItems(5);
		provincesView.setCyclic(true);

		provincesView.setAdapter(new ArrayWheelAdapter<String>(provinces));

		citiesView = new WheelView(context);
		citiesView.setVisibleItems(5);

		// The listener is attached before the initial province selection below, and citiesView
		// gets its adapter only from this listener.
		provincesView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				citiesView.setAdapter(new ArrayWheelAdapter<String>(cities[newValue]));
				citiesView.setCurrentItem(0);

			}
		});

		
		provincesView.setCurrentItem(14);

		LayoutParams paramsP = new LayoutParams(MC, WC, 1.0f);
		paramsP.setMargins(5, 0, 5, 0);
		addView(provincesView, paramsP);

		LayoutParams paramsC = new LayoutParams(MC, WC, 1.0f);
		paramsC.setMargins(5, 0, 5, 0);
		addView(citiesView, paramsC);
		
	}

	

	public int getProvinceItem()
	{
		return provincesView.getCurrentItem();
	}

	public int getCitiesItem()
	{
		return citiesView.getCurrentItem();
	}
	
	public String getSelectAddress(){
		// The province index is used for both arrays, e.g. indices 2 and 0 give provinces[2] + " "
		// + cities[2][0].
		return provinces[getProvinceItem()]+" "+cities[getProvinceItem()][getCitiesItem()];
	}
	
	public String getSelectCity(){
		return cities[getProvinceItem()][getCitiesItem()]+"市";
	}
	
	public void initSelected(int proID , int cityID){
		// The city is set second because the province listener, whenever it runs, resets the city
		// wheel to item 0.
		provincesView.setCurrentItem(proID);
		citiesView.setCurrentItem(cityID);
	}
	
}
