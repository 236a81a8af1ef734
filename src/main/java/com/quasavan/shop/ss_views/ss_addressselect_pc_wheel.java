/*
 * Shows a two-wheel province and city picker and returns the chosen area to the caller. Area
 * tables come from the static maps in ShowData, keyed by parent id. When the launching intent
 * carries a "datafilter" JSON array of districts, datafilter builds smaller maps holding only
 * those districts and their ancestors. The province wheel lists the entries under parent key "0",
 * and each province change runs updateCities, which swaps the city wheel's adapter and keeps
 * mCities and mCurrentProvice in step. Pressing OK reads both wheels and returns the district id
 * and alias list; the background and cancel button finish without setting a result.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.Map.Entry;

public class ss_addressselect_pc_wheel extends Activity implements 
								OnClickListener,OnWheelChangedListener {

	WheelView mViewProvince = null;
	WheelView mViewCity = null;
	String mProvinceDatas[] = new String[10];
	/**
	 * Starts empty; OK sets it to the province id, then overrides it with the city id when a real
	 * city is selected.
	 */
	String district_id = "";//选中项的id
	/**
	 * Built on OK as the province name, two spaces, then the city alias.
	 */
	String mP_C_C = "";//省名加市别名
	
	ImageView mImgOk = null;
	ImageView mImgCancel = null;
	View mViewWheel = null;
	//选择的别名列表
	private ArrayList<String> mSelectList = new ArrayList<String>();
	//区域对象
	List<Ss_DistrictBean> mCityDatas = null;
	//过滤后结果
	Map<String, Ss_AreaItems[]>  mProvincefilterDatas = new HashMap<String, Ss_AreaItems[]>();
	/**
	 * Each filter map is keyed by parent id: provinces by their parent id, cities by province id,
	 * counties by city id.
	 */
	Map<String, Ss_AreaItems[]>  mCitisfilterDatas = new HashMap<String, Ss_AreaItems[]>();
	Map<String, Ss_AreaItems[]>  mCountyfilterDatas = new HashMap<String, Ss_AreaItems[]>();
	//当前选择的项
	Ss_AreaItems mCurrentCity = null;
	Ss_AreaItems mCurrentProvice = null;
	/**
	 * The array behind the city wheel's current adapter, set by updateCities; OK indexes it with
	 * the city wheel position, so it must be replaced whenever that adapter is.
	 */
	Ss_AreaItems mCities[] = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.ss_addressselect_pc_wheel);
		// Expected to hold a JSON array of Ss_DistrictBean whose district ids limit which areas
		// are offered.
		String citydata = getIntent().getStringExtra("datafilter");
		
		if(citydata != null){
			mCityDatas = JSON.parseArray(citydata,Ss_DistrictBean.class);
			datafilter();
			
		}else{
			//无过滤数据既是全部数据
			mProvincefilterDatas = ShowData.mProvinceDatas;
			// Without a filter these fields refer to the same map objects as ShowData, so any
			// change made through them would show in the shared data.
			mCitisfilterDatas = ShowData.mCitisDatas;
			mCountyfilterDatas = ShowData.mCountyDatas;
		}
		
		// Tapping this view closes the picker the same way as the cancel button.
		mViewWheel =findViewById(R.id.viewWheel);
		mViewWheel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mImgCancel = (ImageView)findViewById(R.id.imgCancel);
		mImgCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		
		mImgOk = (ImageView)findViewById(R.id.imgOK);
		mImgOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The province always contributes its name, alias and id first, so a selection
				// with no real city still returns the province.
				if(mCurrentProvice != null){
					mP_C_C=mCurrentProvice.getName();
					mSelectList.add(mCurrentProvice.getAlias());
					district_id= mCurrentProvice.getId();
				}
				// Example: with the placeholder city selected, its id "-1000" skips this block,
				// leaving district_id as the province id and one alias in the list.
				int pCurrent = mViewCity.getCurrentItem();
				mCurrentCity = mCities[pCurrent];
				if(mCurrentCity != null && !mCurrentCity.getId().equals("-1000")){
					district_id= mCurrentCity.getId();
					mP_C_C=mP_C_C+"  "+mCurrentCity.getAlias();
					mSelectList.add(mCurrentCity.getAlias());
				}

				
				Intent data = new Intent();
				data.putExtra("district_id", district_id);
				data.putStringArrayListExtra("pccdata", mSelectList);
				// The caller receives result code 1 with "district_id" and the alias list under
				// "pccdata".
				setResult(1, data);
				finish();
			}
		});
		
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);

		// Provinces whose parent id is "0" form the top level, since datafilter stores each list
		// under its items' parent id.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<Ss_AreaItems>(this, 
				                                     mProvincefilterDatas.get("0")));

		// Runs after mViewCity is looked up and before the listener is added, so the city wheel is
		// filled for the initially selected province.
		updateCities();

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		setUpListener();
	}
	
	/**
	 * For each requested district id, every county array in ShowData is searched first. On a match
	 * the county is recorded under its city id, then the code climbs to its city (recorded under
	 * the province id) and province (recorded under its parent id). If the id is no county it is
	 * tried as a city and climbed the same way; ids found at neither level are dropped. Example:
	 * two counties of one city add two county entries but the city and province once each.
	 */
	public void datafilter(){
		//根据传入的区域id逐级向上查找县、市、省，生成过滤后的数据
		Map<String, List<Ss_AreaItems>>  mProvinceDatasMap1 = new HashMap<String, List<Ss_AreaItems>>();
		Map<String, List<Ss_AreaItems>>  mCitisDatasMap1 = new HashMap<String, List<Ss_AreaItems>>();
		Map<String, List<Ss_AreaItems>>  mCountyDatasMap1 = new HashMap<String, List<Ss_AreaItems>>();
		for (Ss_DistrictBean item : mCityDatas) {
			Ss_AreaItems county = null;
			for (Ss_AreaItems counties[] : ShowData.mCountyDatas.values() ) {
				for (Ss_AreaItems areaitem : counties) {
					if(item.getDistrict_id().equals(areaitem.getId())){
						county = areaitem;
						
						// A linear scan of the existing list keeps each area once per parent, so
						// districts sharing an ancestor do not repeat it.
						if(mCountyDatasMap1.containsKey(county.getPid())){//如果先在
							List<Ss_AreaItems> tempcountys = mCountyDatasMap1.get(county.getPid());
							boolean b = false;
							for (Ss_AreaItems tempcounty : tempcountys) {
								if(tempcounty.getId().equals(county.getId()))
									b = true;
							}
							if(!b)
								mCountyDatasMap1.get(county.getPid()).add(county);//根据pid得到相应的列表,添加新项
						}else{
							mCountyDatasMap1.put(county.getPid(), new ArrayList<Ss_AreaItems>());
							mCountyDatasMap1.get(county.getPid()).add(county);
						}
						break;
					}
				}
				// Stops at the first match: the inner break leaves the current array and this null
				// check leaves the loop over arrays.
				if(county != null)
					break;
			}
			
			if(county != null){
				Ss_AreaItems city = null;
				for (Ss_AreaItems cities[] : ShowData.mCitisDatas.values()) {
					for (Ss_AreaItems areaitem : cities) {
						if(county.getPid().equals(areaitem.getId())){//上级匹配
							city = areaitem;
							
							if(mCitisDatasMap1.containsKey(city.getPid())){//如果先在
								List<Ss_AreaItems> tempcountys = mCitisDatasMap1.get(city.getPid());
								boolean b = false;
								for (Ss_AreaItems tempcounty : tempcountys) {
									if(tempcounty.getId().equals(city.getId()))
										b = true;
								}
								if(!b)
									mCitisDatasMap1.get(city.getPid()).add(city);//根据pid得到相应的列表,添加新项
							}else{
								mCitisDatasMap1.put(city.getPid(), new ArrayList<Ss_AreaItems>());
								mCitisDatasMap1.get(city.getPid()).add(city);
							}
							break;
						}
					}
					if(city != null)
						break;
				}
				
				if(city != null){
					Ss_AreaItems pro = null;
					for (Ss_AreaItems provinces[] : ShowData.mProvinceDatas.values()) {
						for (Ss_AreaItems areaitem : provinces) {
							if(city.getPid().equals(areaitem.getId())){//上级匹配
								pro = areaitem;
								
								if(mProvinceDatasMap1.containsKey(pro.getPid())){//如果先在
									List<Ss_AreaItems> tempcountys = mProvinceDatasMap1.get(pro.getPid());
									boolean b = false;
									for (Ss_AreaItems tempcounty : tempcountys) {
										if(tempcounty.getId().equals(pro.getId()))
											b = true;
									}
									if(!b)
										mProvinceDatasMap1.get(pro.getPid()).add(pro);//根据pid得到相应的列表,添加新项
								}else{
									mProvinceDatasMap1.put(pro.getPid(), new ArrayList<Ss_AreaItems>());
									mProvinceDatasMap1.get(pro.getPid()).add(pro);
								}
								break;
							}
						}
						if(pro != null)
							break;
					}

				}
				
			
			}else{//直接在找cityid
				
				// The id matched no county, so it is compared directly with city ids and the
				// province is then found from the city.
				Ss_AreaItems city = null;
				for (Ss_AreaItems cities[] : ShowData.mCitisDatas.values()) {
					for (Ss_AreaItems areaitem : cities) {
						if(item.getDistrict_id().equals(areaitem.getId())){
							city = areaitem;
							if(mCitisDatasMap1.containsKey(city.getPid())){//如果先在
								List<Ss_AreaItems> tempcountys = mCitisDatasMap1.get(city.getPid());
								boolean b = false;
								for (Ss_AreaItems tempcounty : tempcountys) {
									if(tempcounty.getId().equals(city.getId()))
										b = true;
								}
								if(!b)
									mCitisDatasMap1.get(city.getPid()).add(city);//根据pid得到相应的列表,添加新项
							}else{
								mCitisDatasMap1.put(city.getPid(), new ArrayList<Ss_AreaItems>());
								mCitisDatasMap1.get(city.getPid()).add(city);
							}
							break;
						}
					}
					if(city != null)
						break;
				}
				
				if(city != null){
					Ss_AreaItems pro = null;
					for (Ss_AreaItems provinces[] : ShowData.mProvinceDatas.values()) {
						for (Ss_AreaItems areaitem : provinces) {
							if(city.getPid().equals(areaitem.getId())){//上级匹配
								pro = areaitem;
								if(mProvinceDatasMap1.containsKey(pro.getPid())){//如果先在
									List<Ss_AreaItems> tempcountys = mProvinceDatasMap1.get(pro.getPid());
									boolean b = false;
									for (Ss_AreaItems tempcounty : tempcountys) {
										if(tempcounty.getId().equals(pro.getId()))
											b = true;
									}
									if(!b)
										mProvinceDatasMap1.get(pro.getPid()).add(pro);//根据pid得到相应的列表,添加新项
								}else{
									mProvinceDatasMap1.put(pro.getPid(), new ArrayList<Ss_AreaItems>());
									mProvinceDatasMap1.get(pro.getPid()).add(pro);
								}
								break;
							}
						}
						if(pro != null)
							break;
					}
				}
				
				
			}
		}
		
		//将过滤完后的List，转入到map
		Iterator<Entry<String, List<Ss_AreaItems>>> provinceit = mProvinceDatasMap1.entrySet().iterator();
		// Each per-parent list is copied into an exactly sized array because the wheel adapters
		// take arrays; the arrays are added to the filter maps created empty by the field
		// initializers.
		while (provinceit.hasNext()) {   
			Entry<String, List<Ss_AreaItems>> entry = provinceit.next();   
			String key = entry.getKey().toString();  
			List<Ss_AreaItems> val = entry.getValue();   
			Ss_AreaItems[] items = new Ss_AreaItems[val.size()];
			Ss_AreaItems[] array = val.toArray(items);
			mProvincefilterDatas.put(key, array);
		}
		
		Iterator<Entry<String, List<Ss_AreaItems>>> cityit = mCitisDatasMap1.entrySet().iterator();
		while (cityit.hasNext()) {   
			Entry<String, List<Ss_AreaItems>> entry = cityit.next();   
			String key = entry.getKey().toString();  
			List<Ss_AreaItems> val = entry.getValue();   
			Ss_AreaItems[] items = new Ss_AreaItems[val.size()];
			Ss_AreaItems[] array = val.toArray(items);
			mCitisfilterDatas.put(key, array);
		}
		
		Iterator<Entry<String, List<Ss_AreaItems>>> countit = mCountyDatasMap1.entrySet().iterator();
		while (countit.hasNext()) {   
			Entry<String, List<Ss_AreaItems>> entry = countit.next();   
			String key = entry.getKey().toString();  
			List<Ss_AreaItems> val = entry.getValue();   
			Ss_AreaItems[] items = new Ss_AreaItems[val.size()];
			Ss_AreaItems[] array = val.toArray(items);
			mCountyfilterDatas.put(key, array);
		}

	}
	
	// 添加地域变更监听
		private void setUpListener() {
			// 添加省事件
			mViewProvince.addChangingListener(this);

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
	public void onClick(View arg0) {

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province wheel has this listener, so city wheel moves need no handling; OK
		// reads the city position when pressed.
		if (wheel == mViewProvince) {
			updateCities();

		} 

	}
	
	// 根据当前选中的市查找县列表
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCity = mCitisfilterDatas.get(mCurrentProvice.getId())[pCurrent];
		Ss_AreaItems[] cities = mCountyfilterDatas.get(mCurrentCity.getId());
		if(cities == null){
			Ss_AreaItems s = new Ss_AreaItems();
			s.setId("-1000");s.setName(" ");
			cities = new Ss_AreaItems[]{s};
		}
	}

	// 根据省名来更新地域列表显示的内容显示Cities
	private void updateCities() {
		
		// Any exception, such as no province list under "0" or an index past its end, is caught
		// and printed.
		try {
			int pCurrent = mViewProvince.getCurrentItem();
			mCurrentProvice = mProvincefilterDatas.get("0")[pCurrent];
			Ss_AreaItems[] cities = mCitisfilterDatas.get(mCurrentProvice.getId());
			// A province with no city list gets a one-item placeholder with id "-1000" and a blank
			// name, which keeps the city wheel non-empty and is skipped by the OK handler.
			if(cities == null){
				Ss_AreaItems s = new Ss_AreaItems();
				s.setId("-1000");s.setName(" ");
				cities = new Ss_AreaItems[]{s};
			}
			mCities = cities;
			mViewCity.setViewAdapter(new ArrayWheelAdapter<Ss_AreaItems>(this, cities));
			// Resets the city wheel to the first row, which always exists, so a position left over
			// from a longer list cannot index past the new array.
			mViewCity.setCurrentItem(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
