/*
 * Lets the user pick a province, city and county on three linked wheels and returns the chosen
 * names and ids to the caller. initData loads the flat area list on a worker thread, either from
 * the "areaData" preference cache or from the service, in which case it then caches the list as
 * JSON. initAreaData nests that list into areaMP and flattens the names into the parallel arrays
 * of areaData. Handler message 1 then runs initView on the UI thread to build the wheels, while
 * message 2 closes the screen. The OK button maps the selected names back to area items through
 * findIn to read their ids.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_wheelview.ArrayWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.OnWheelChangedListener;
import com.quasavan.shop.widget.ss_wheelview.WheelView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ss_addresselect extends BaseActivity{

	/**
	 * This field is static, so a list loaded by one instance is kept and reused by later instances
	 * in the same process.
	 */
	private static List<Ss_AreaItems> areas;
	private static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private static final int MC = LinearLayout.LayoutParams.MATCH_PARENT;
	private AreaData areaData;
	private String[] provinces;
	private String[][] cities;
	private String[][][] counties;
	RelativeLayout wh1,wh2,wh3;
	/**
	 * Maps each province item to its cities and each city to its county list, in the order the
	 * items appear in areas; initHashMap fills it.
	 */
	LinkedHashMap<Ss_AreaItems, LinkedHashMap<Ss_AreaItems, List<Ss_AreaItems>>> areaMP = new LinkedHashMap<Ss_AreaItems, LinkedHashMap<Ss_AreaItems,List<Ss_AreaItems>>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_addressselect, 0);
		setRichTitle(R.layout.ss_topbartitle, "地址", "ADDRESS");
		initData();
	}

	void initView(Context context){
			String uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
			wh1 = (RelativeLayout)findViewById(R.id.wh1);
			wh2 = (RelativeLayout)findViewById(R.id.wh2);
			wh3 = (RelativeLayout)findViewById(R.id.wh3);
			
			ImageView imgOK = (ImageView)findViewById(R.id.imgOK);
			imgOK.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent data = new Intent();
					
					// Each level stops early when the wheel index is past that level's names. For
					// example, a province with no cities has a city array of length 0, so index 0
					// returns only the province extras. The result can therefore carry one, two or
					// all three name and id pairs.
					int index = 0;					
					
					index = provincesView.getCurrentItem();
					if(index >= areaData.provinces.length){
						
						setResult(RESULT_OK, data);
						finish();
						return ;
					}					
					String provinceID = areaData.provinces[index];			
					// Looks items up by display name within their parent, so two areas with the
					// same name under one parent resolve to the first; a name not found gives null
					// and throws on getId().
					Ss_AreaItems ai = findIn(areaMP.keySet(), provinceID);
					data.putExtra("provinceName",areaData.provinces[index]);
					data.putExtra("provinceID",ai.getId());
					
					index = citiesView.getCurrentItem();					
					if(index >= areaData.cities[provincesView.getCurrentItem()].length){

						setResult(RESULT_OK, data);
						finish();
						return ;
					}
					String cityID = areaData.cities[provincesView.getCurrentItem()][index];
					// The city is searched only among the selected province's cities, and the
					// county only among that city's list, so equal names under different parents
					// do not collide.
					Ss_AreaItems city = findIn(areaMP.get(ai).keySet(), cityID);
					data.putExtra("cityName",cityID);
					data.putExtra("cityID",city.getId());					
					
					index = countyView.getCurrentItem();
					
					if(index >= areaData.countries[provincesView.getCurrentItem()][citiesView.getCurrentItem()].length){

						setResult(RESULT_OK, data);
						finish();
						return ;
					}					
					String countryID = areaData.countries[provincesView.getCurrentItem()][citiesView.getCurrentItem()][index];
					ai = findIn(areaMP.get(ai).get(city), countryID);
					data.putExtra("countryName",countryID);
					data.putExtra("countryID",ai.getId());
					setResult(RESULT_OK, data);
					finish();								
				}
			});
			
			ImageView imgCancel = (ImageView)findViewById(R.id.imgCancel);
			imgCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			Display dm;  
			WindowManager m = getWindowManager();  
			dm = m.getDefaultDisplay();  
			
			if(areas == null){
				return ;
			}
			provincesView = new WheelView(this);
			provincesView.setVisibleItems(7);
			provincesView.setCyclic(false);
			provincesView.setAdapter(new ArrayWheelAdapter<String>(areaData.provinces));
			provincesView.addChangingListener(new OnWheelChangedListener() {
				
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Changing the province resets the city wheel to its first entry and the
					// county wheel to that city's counties, or empty if the province has no
					// cities.
					citiesView.setAdapter(new ArrayWheelAdapter<String>(areaData.cities[newValue]));
					citiesView.setCurrentItem(0);
					countyView.setAdapter(new ArrayWheelAdapter<String>(areaData.countries[newValue].length > 0 ? areaData.countries[newValue][0] : new String[0]));
					countyView.setCurrentItem(0);
				}
			});		
			provincesView.setCurrentItem(0);
			
			citiesView = new WheelView(context);
			citiesView.setVisibleItems(7);
			citiesView.setCyclic(false);
			citiesView.setAdapter(new ArrayWheelAdapter<String>(areaData.cities[0]));
			citiesView.addChangingListener(new OnWheelChangedListener() {
				
				// The current province index is read so the county list comes from
				// countries[province][newValue].
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int cpid = provincesView.getCurrentItem();
					countyView.setAdapter(new ArrayWheelAdapter<String>(areaData.countries[cpid][newValue]));
					countyView.setCurrentItem(0);
				}
			});
			citiesView.setCurrentItem(0);
			
			countyView = new WheelView(context);
			countyView.setVisibleItems(7);
			countyView.setCyclic(false);
			countyView.setAdapter(new ArrayWheelAdapter<String>(areaData.countries[0][0]));
			countyView.setCurrentItem(0);
			
			
			
			// Each wheel gets a third of the display width and the full height, e.g. a 1080 px
			// wide display gives 360 px per wheel.
			wh1.addView(provincesView, dm.getWidth() / 3, dm.getHeight());
			wh2.addView(citiesView, dm.getWidth() / 3, dm.getHeight());
			wh3.addView(countyView, dm.getWidth() / 3, dm.getHeight());
	}
	private WheelView provincesView, citiesView, countyView;
	
	
	
	/**
	 * Writes to the private "lock" preference file; commit writes synchronously on the calling
	 * thread, which here is the worker thread of initData.
	 */
	private void setCacheData(String key, String value)
	{
		SharedPreferences preferences = getSharedPreferences("lock", MODE_PRIVATE);				
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Returns null when the key was never written, which makes initData fetch from the service.
	 * This class never removes the entry, so once it is written it is reused on later loads.
	 */
	private String getCacheData(String key)
	{
		SharedPreferences preferences = getSharedPreferences("lock", MODE_PRIVATE);
		return preferences.getString(key, null);				
	}
	
	/**
	 * Scans the items in order and returns the first one whose name equals name, or null when none
	 * does.
	 */
	private Ss_AreaItems findIn(Iterable<Ss_AreaItems> items, String name){
		for(Ss_AreaItems it : items){
			if(it.getName().equals(name)){
				return it;
			}
		}
		return null;
	}
	
	/**
	 * Results reach the UI only through handler messages: 1 after areaData is built, and 2 after a
	 * resultCode other than 1 or any exception.
	 */
	void initData(){
		UIHelper.showProDialog(this, "加载中...");
		new Thread(){
			public void run() {
				try{				
					
					String cd =  getCacheData("areaData");	
					
					if(cd == null){
						if(areas == null){
							areas = new ArrayList<Ss_AreaItems>();
						}
						ShowService.Result re = ShowServiceImpl.getThis().getAllArea(areas);
						if(re.resultCode != 1){
							//加载失败！						
							handler.sendEmptyMessage(2);
							return ;
						}						
						String jsonString = JSON.toJSONString(areas);
						setCacheData("areaData", jsonString);
					}else{
						// A cache hit skips the service and replaces the static list with the
						// parsed one.
						areas = JSON.parseArray(cd,Ss_AreaItems.class);
					}
					
					initAreaData();
					UIHelper.dismissProDialog();	
					handler.sendEmptyMessage(1);
				}catch(Exception ex){
					ex.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	/**
	 * The order matters: areaMP must be filled first, the city names need the province names, and
	 * the county names need both arrays, because each step indexes the previous one.
	 */
	private void initAreaData() {
		areaData = new AreaData();
		initHashMap(areas, areaMP);
		initProvinces();
		initCities();
		initCountries();
	}

	private void initProvinces() {
		areaData.provinces = new String[0];
		if(areaMP!=null){
			String[] result = new String[areaMP.size()];
			List<String> tmp = new ArrayList<String>();
			for (Ss_AreaItems key : areaMP.keySet()) {
				tmp.add(key.getName());
			}
			areaData.provinces = tmp.toArray(result);
		}
	 }

	/**
	 * cities[j] holds the city names of provinces[j]. The lookup is by name, so two provinces with
	 * equal names both get the first one's cities.
	 */
	private void initCities() {
		areaData.cities = new String[areaData.provinces.length][];
		for (int j = 0; j < areaData.provinces.length; j++) {

			String provinceName = areaData.provinces[j];
			areaData.cities[j] = getCities(provinceName);
		}
	}

	/**
	 * Builds countries[j][k] in parallel with cities[j][k], e.g. cities {{"C1","C2"}} gives
	 * {{counties of C1, counties of C2}}.
	 */
	private void initCountries() {
		areaData.countries = new String[areaData.provinces.length][][];
		for (int j = 0; j < areaData.provinces.length; j++) {
			areaData.countries[j] = new String[areaData.cities[j].length][];
			for (int k = 0; k < areaData.cities[j].length; k++) {
				areaData.countries[j][k] = getCountries(areaData.provinces[j],areaData.cities[j][k]);
			}
		}
	}

	/**
	 * Returns, in insertion order, the city names of the first province whose name matches, or an
	 * empty array when none matches.
	 */
	private String[] getCities(String province) {
		
		String[] result = new String[0];
		if(areaMP!=null){
			List<String> tmp = new ArrayList<String>();
			for (Ss_AreaItems key : areaMP.keySet()) {
				if(key.getName().equals(province)){	
						HashMap<Ss_AreaItems, List<Ss_AreaItems>> tp = areaMP.get(key);
						result = new String[tp.size()];
						for(Ss_AreaItems k : tp.keySet()){
							tmp.add(k.getName());
						}
					break;
				}
			}
			
			result = tmp.toArray(result);
		}
		return result;
	}
	
	/**
	 * Does the same search one level deeper and returns an empty array when either the province or
	 * the city is not found.
	 */
	private String[] getCountries(String province,String city){
		String[] result = new String[0];
		if(areaMP!=null){
			List<String> tmp = new ArrayList<String>();
			for (Ss_AreaItems key : areaMP.keySet()) {
				if(key.getName().equals(province)){
					HashMap<Ss_AreaItems, List<Ss_AreaItems>> tp = areaMP.get(key);
					for(Ss_AreaItems k : tp.keySet()){
						if(k.getName().equals(city)){
							String[] ss = new String[tp.size()];
							List<Ss_AreaItems> tt = tp.get(k);
							result = new String[tt.size()];
							for(Ss_AreaItems k1 : tt){
								tmp.add(k1.getName());
							}
							break;
						}
					}
					result = tmp.toArray(result);
					break;
				}
			}
		}
		return result;
		
	}
	
	/**
	 * Items with pid "0" become provinces, items whose pid equals a province id become its cities,
	 * and items whose pid equals a city id become that city's counties; items nested any deeper
	 * are not added. Example: {id 1, pid 0, "P"}, {id 2, pid 1, "C"}, {id 3, pid 2, "D"} gives {P:
	 * {C: [D]}}. Every province and city rescans the whole list, so the work grows up to the cube
	 * of the list size.
	 */
	private void initHashMap(List<Ss_AreaItems> allArea,LinkedHashMap<Ss_AreaItems, LinkedHashMap<Ss_AreaItems, List<Ss_AreaItems>>> areas2){
		if(allArea==null){
			return;
		}
		for(int i=0;i<allArea.size();i++){
			Ss_AreaItems p = allArea.get(i);
			if(p.getPid().equals("0")){
					LinkedHashMap<Ss_AreaItems, List<Ss_AreaItems>> mp = new LinkedHashMap<Ss_AreaItems, List<Ss_AreaItems>>();		
					areas2.put(p, mp);	
					String provinceID = p.getId();
					for(int j=0;j<allArea.size();j++){
						Ss_AreaItems c = allArea.get(j);
						String cpid = c.getPid();						
						if(provinceID.equals(cpid)){		
									List<Ss_AreaItems> cpp = new ArrayList<Ss_AreaItems>();						
									mp.put(c, cpp);
									String cityID = c.getId();
									for(int k=0;k<allArea.size();k++){
										Ss_AreaItems cy = allArea.get(k);
										String cypid = cy.getPid();
										if(cityID.equals(cypid)){
											cpp.add(cy);
										}
									}								
								}
							}					
						}
			}	
	}

	/**
	 * Holds the parallel name arrays read by the wheels: cities[i] belongs to provinces[i], and
	 * countries[i][j] belongs to cities[i][j]. The empty defaults give valid lengths before any
	 * loading.
	 */
	public class AreaData {
		public String[] provinces = new String[0];
		public String[][] cities = new String[0][0];
		public String[][][] countries = new String[0][0][0];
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
		showBackButton(false);
		
	}

	/**
	 * The handler is created on the UI thread, so messages from initData's worker thread are
	 * handled there. Message 1 builds the wheels; message 2 shows a toast and closes the screen.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what){
			case 1:
				UIHelper.showToast("加载成功!");
				initView(ss_addresselect.this);
				break;
			case 2:
				UIHelper.showToast("加载失败!");
				finish();
				break;
			}
			
		}
		
	};
}
