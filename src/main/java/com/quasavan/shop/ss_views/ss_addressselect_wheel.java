/*
 * Lets the user pick a province, city and district on three linked wheels and sends the choice
 * back to the caller. The area data comes from the shared ShowData maps, or from maps that
 * datafilter() trims to a "datafilter" JSON list of district beans and their ancestors. Every map
 * is keyed by parent id: the province wheel reads key "0", cities sit under a province id and
 * districts under a city id. Turning the province wheel rebuilds the city wheel, which rebuilds
 * the district wheel. The district itself is read only when OK is tapped, and the result goes back
 * with code 1.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_bean.Ss_DistrictBean;
import com.quasavan.shop.ss_utils.ShowData;
import com.quasavan.shop.widget.ss_wheelview.ArrayWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.OnWheelChangedListener;
import com.quasavan.shop.widget.ss_wheelview.WheelView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ss_addressselect_wheel extends Activity implements View.OnClickListener,
		OnWheelChangedListener {

	/** 省级选择控件 */
	WheelView mViewProvince = null;
	/** 市级选择控件 */
	WheelView mViewCity = null;
	/** 区级选择控件 */
	WheelView mViewDistrict = null;
	/** 省级初始 */
	String[] mProvinceDatas = new String[10];
	/** 区间ID */
	String district_id = "";
	/**
	 * Names of the chosen levels joined by two spaces; the OK handler builds it alongside
	 * district_id.
	 */
	String mP_C_C = "";

	// 确认和取消按钮
	ImageView mImgOk = null;
	ImageView mImgCancel = null;
	View mViewWheel = null;

	/** 已选的区间信息 */
	private ArrayList<String> mSelectList=new ArrayList<String>();
	List<Ss_DistrictBean> mCityDatas = null;
	// 筛选的数据Map
	Map<String, Ss_AreaItems[]> mProvincefilterDatas = new HashMap<String, Ss_AreaItems[]>();
	Map<String, Ss_AreaItems[]> mCitisfilterDatas = new HashMap<String, Ss_AreaItems[]>();
	Map<String, Ss_AreaItems[]> mCountyfilterDatas = new HashMap<String, Ss_AreaItems[]>();
	/**
	 * The current selections, kept in step with the wheels by updateCities, updateAreas and
	 * updateCountys and read by the OK handler.
	 */
	Ss_AreaItems mCurrentCity = null;

	Ss_AreaItems mCurrentCounty = null;

	Ss_AreaItems mCurrentProvice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ss_addressselect_wheel);
		// Without the extra, the wheels show every area: the shared ShowData maps are assigned by
		// reference, not copied.
		String citydata = getIntent().getStringExtra("datafilter");
		if (citydata != null) {
			mCityDatas = JSON.parseArray(citydata,Ss_DistrictBean.class);
			datafilter();
		} else {
			mProvincefilterDatas = ShowData.mProvinceDatas;
			mCitisfilterDatas = ShowData.mCitisDatas;
			mCountyfilterDatas = ShowData.mCountyDatas;
		}
		// 在透明区域内部点击如果不做处理，相当于点击在穿透的区域上，此时不会触发关闭事件
		mViewWheel = (View) this.findViewById(R.id.viewWheel);
		// Tapping the see-through area around the wheels closes the screen without setting a
		// result.
		mViewWheel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Cancel also finishes without setResult, so the caller receives no district.
		mImgCancel = (ImageView) this.findViewById(R.id.imgCancel);
		mImgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mImgOk = (ImageView) this.findViewById(R.id.imgOK);
		mImgOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 返回省市区
				if (mCurrentProvice != null) {
					mP_C_C = mCurrentProvice.getName();
					district_id = mCurrentProvice.getId();
					mSelectList.add(mCurrentProvice.getAlias());
				}
				if (mCurrentCity != null) {
					// Each deeper level overwrites district_id, so the id returned is that of the
					// deepest level chosen; mSelectList receives the province alias, the city name
					// and the district alias, in that order.
					district_id = mCurrentCity.getId();
					mP_C_C += "  " + mCurrentCity.getAlias();
					mSelectList.add(mCurrentCity.getName());
				}
				// No listener updates the district selection, so its current item is read here,
				// just before use.
				updateCountys();
				if (mCurrentCounty != null) {
					// The "-1000" placeholder from updateAreas marks a city without districts and
					// is left out, so district_id stays the city id.
					if (!mCurrentCounty.getId().equals("-1000")) {
						district_id = mCurrentCounty.getId();
						mP_C_C += "  " + mCurrentCounty.getName();
						mSelectList.add(mCurrentCounty.getAlias());
					}
				}
				// 返回信息
				Intent intent = new Intent();
				intent.putExtra("district_id", district_id);
				intent.putStringArrayListExtra("pccdata", mSelectList);
				setResult(1, intent);
				finish();
			}
		});
		// 初始化省市区
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		// Only the array under key "0" feeds the province wheel; updateCities then fills the city
		// and district wheels for its first item.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<Ss_AreaItems>(
				this, mProvincefilterDatas.get("0")));
		updateCities();
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Listeners are attached only after the wheels are filled, so the setCurrentItem calls
		// made during setup cannot reach onChanged.
		setUpListener();
	}

	/**
	 * Builds the three filtered maps from mCityDatas by searching the ShowData maps. Each bean's
	 * district_id is first looked up as a district; then its city and that city's province are
	 * found by parent id. Each one is added once, by id, to a list under its own parent id. For
	 * example, beans naming districts D1 and D2 of city C in province P give districts C->[D1,D2],
	 * cities P->[C], and P once under P's parent. If an id matches no district, it is tried as a
	 * city id.
	 */
	public void datafilter() {
		Map<String, List<Ss_AreaItems>> mProvinceDatasMap1 = new HashMap<String, List<Ss_AreaItems>>();
		Map<String, List<Ss_AreaItems>> mCitisDatasMap1 = new HashMap<String, List<Ss_AreaItems>>();
		Map<String, List<Ss_AreaItems>> mCountyDatasMap1 = new HashMap<String, List<Ss_AreaItems>>();
		for (Ss_DistrictBean db : mCityDatas) {
			// 查找区级数据
			Ss_AreaItems county = null;
			// The labeled breaks stop both loops at the first match across all district arrays.
			c: for (Ss_AreaItems ai[] : ShowData.mCountyDatas.values()) {
				a: for (Ss_AreaItems aii : ai) {
					if (db.getDistrict_id().equals(aii.getId())) {
						county = aii;
						break a;
					}
				}
				if (county != null) {
					break c;
				}
			}
			if (county != null) {
				if (mCountyDatasMap1.containsKey(county.getPid())) {
					boolean isright = false;
					List<Ss_AreaItems> tempcountys = mCountyDatasMap1.get(county
							.getPid());
					for (Ss_AreaItems ss : tempcountys) {
						if (ss.getId().equals(county.getId())) {
							isright = true;
						}
					}
					if (!isright) {
						mCountyDatasMap1.get(county.getPid()).add(county);
					}
				} else {
					mCountyDatasMap1.put(county.getPid(),
							new ArrayList<Ss_AreaItems>());
					mCountyDatasMap1.get(county.getPid()).add(county);
				}
			}
			// 查找市级数据：找到区时按区的上级查找，否则直接按区间ID查找
			String cityId = county != null ? county.getPid() : db.getDistrict_id();
			Ss_AreaItems city = null;
			c: for (Ss_AreaItems ai[] : ShowData.mCitisDatas.values()) {
				a: for (Ss_AreaItems aii : ai) {
					if (cityId.equals(aii.getId())) {
						city = aii;
						break a;
					}
				}
				if (city != null) {
					break c;
				}
			}
			if (city != null) {
				if (mCitisDatasMap1.containsKey(city.getPid())) {
					boolean isright = false;
					List<Ss_AreaItems> tempcountys = mCitisDatasMap1.get(city
							.getPid());
					for (Ss_AreaItems ss : tempcountys) {
						if (ss.getId().equals(city
								.getId())) {
							isright = true;
						}
					}
					if (!isright) {
						mCitisDatasMap1.get(city.getPid()).add(city);
					}
				} else {
					mCitisDatasMap1.put(city.getPid(),
							new ArrayList<Ss_AreaItems>());
					mCitisDatasMap1.get(city.getPid()).add(city);
				}
			} else {
				// Without a city there is no parent id to look a province up by, so this bean adds
				// nothing more.
				continue;
			}

			// 查找省级数据
			Ss_AreaItems pro = null;
			c: for (Ss_AreaItems ai[] : ShowData.mProvinceDatas.values()) {
				a: for (Ss_AreaItems aii : ai) {
					if (city.getPid().equals(aii.getId())) {
						pro = aii;
						break a;
					}
				}
				if (pro != null) {
					break c;
				}
			}
			if (pro != null) {
				if (mProvinceDatasMap1.containsKey(pro.getPid())) {
					boolean isright = false;
					List<Ss_AreaItems> tempcountys = mProvinceDatasMap1.get(pro.getPid());
					for (Ss_AreaItems ss : tempcountys) {
						if (ss.getId().equals(pro.getId())) {
							isright = true;
						}
					}
					if (!isright) {
						mProvinceDatasMap1.get(pro.getPid()).add(pro);
					}
					continue;
				} else {
					mProvinceDatasMap1.put(pro.getPid(),
							new ArrayList<Ss_AreaItems>());
					mProvinceDatasMap1.get(pro.getPid()).add(pro);
					continue;
				}
			}
		}
		// The lists are turned into arrays because the adapters and the rest of the class use
		// Ss_AreaItems[]. They are put into the existing filter maps, which start empty.
		Iterator<Map.Entry<String, List<Ss_AreaItems>>> iter = mProvinceDatasMap1
				.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			String key = entry.getKey().toString();
			List<Ss_AreaItems> val = (List<Ss_AreaItems>) entry.getValue();
			Ss_AreaItems[] pp = new Ss_AreaItems[val.size()];
			Ss_AreaItems[] pp1 = (Ss_AreaItems[]) val.toArray(pp);
			mProvincefilterDatas.put(key, pp1);
		}
		Iterator<Map.Entry<String, List<Ss_AreaItems>>> iter1 = mCitisDatasMap1
				.entrySet().iterator();
		while (iter1.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter1.next();
			String key = entry.getKey().toString();
			List<Ss_AreaItems> val = (List<Ss_AreaItems>) entry.getValue();
			Ss_AreaItems[] pp = new Ss_AreaItems[val.size()];
			Ss_AreaItems[] pp1 = (Ss_AreaItems[]) val.toArray(pp);
			mCitisfilterDatas.put(key, pp1);
		}
		Iterator<Map.Entry<String, List<Ss_AreaItems>>> iter2 = mCountyDatasMap1
				.entrySet().iterator();
		while (iter2.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter2.next();
			String key = entry.getKey().toString();
			List<Ss_AreaItems> val = (List<Ss_AreaItems>) entry.getValue();
			Ss_AreaItems[] pp = new Ss_AreaItems[val.size()];
			Ss_AreaItems[] pp1 = (Ss_AreaItems[]) val.toArray(pp);
			mCountyfilterDatas.put(key, pp1);
		}
	}

	/**
	 * 添加各个ListView的监听
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}

	/**
	 * 根据当前的市，更新镇Wheel的信息
	 */
	private void updateAreas() {
		// Relies on mCurrentProvice having been set by updateCities, since the city array is
		// looked up under its id. A city with no district list gets a one-item wheel holding a
		// blank placeholder with id "-1000".
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCity = mCitisfilterDatas.get(mCurrentProvice.getId())[pCurrent];
		Ss_AreaItems[] cities = mCountyfilterDatas.get(mCurrentCity.getId());
		if (cities == null) {
			Ss_AreaItems s = new Ss_AreaItems();
			s.setId("-1000");
			s.setName(" ");
			cities = new Ss_AreaItems[] { s };
		}
		mViewDistrict
				.setViewAdapter(new ArrayWheelAdapter<Ss_AreaItems>(this, cities));
		// Resetting to the first item keeps the index inside the new array, which may be shorter
		// than the old one.
		mViewDistrict.setCurrentItem(0);
	}

	private void updateCountys() {
		int pCurrent = mViewDistrict.getCurrentItem();
		// With no district list for the city, the wheel shows only the placeholder, so the
		// selection is cleared to null instead of indexing a missing array.
		if (mCountyfilterDatas.containsKey(mCurrentCity.getId())) {
			mCurrentCounty = mCountyfilterDatas.get(mCurrentCity.getId())[pCurrent];
		} else {
			mCurrentCounty = null;
		}
	}

	/**
	 * 根据当前省，更新市的信息
	 */
	private void updateCities() {
		// Exceptions from the lookups, such as a missing "0" entry or a province without a city
		// array, are printed and swallowed rather than propagated; the wheels may then be only
		// partly updated.
		try {
			int pCurrent = mViewProvince.getCurrentItem();
			mCurrentProvice = mProvincefilterDatas.get("0")[pCurrent];
			Ss_AreaItems[] cities = mCitisfilterDatas.get(mCurrentProvice.getId());
			mViewCity.setViewAdapter(new ArrayWheelAdapter<Ss_AreaItems>(this,
					cities));
			// The city resets to its first item before updateAreas reads that index to fill the
			// district wheel.
			mViewCity.setCurrentItem(0);
			updateAreas();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
