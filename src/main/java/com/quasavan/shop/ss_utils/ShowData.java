package com.quasavan.shop.ss_utils;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowData {
    public static Map<String, List<Ss_AreaItems>> mProvinceDatasMap = new HashMap<String, List<Ss_AreaItems>>();
    public static Map<String , List<Ss_AreaItems>> mCitisDatasMap = new HashMap<String ,List<Ss_AreaItems>>();
    public static Map<String , List<Ss_AreaItems>> mCountyDatasMap = new HashMap<String ,List<Ss_AreaItems>>();
    
    public static Map<String, Ss_AreaItems[]> mProvinceDatas = new HashMap<String, Ss_AreaItems[]>();
    public static Map<String, Ss_AreaItems[]> mCitisDatas = new HashMap<String, Ss_AreaItems[]>();    
    public static Map<String , Ss_AreaItems[]> mCountyDatas = new HashMap<String ,Ss_AreaItems[]>();
    public static void initProvinceAndCity()
    {
    	
   	   try{
   		   InputStream is = MyApplication.getThis().getAssets().open("area.txt",AssetManager.ACCESS_STREAMING);
   		   String str = Util.read(is).toString();
   		   JSONObject jsonRet    = new JSONObject(str);
   		   String items = jsonRet.getString("result");
   		   JSONArray aa = new JSONArray(items);
   		   List<Ss_AreaItems> dd = new ArrayList<Ss_AreaItems>();
   		   for (int i = 0; i < aa.length(); i++) {
               Object data = aa.get(i);
               Ss_AreaItems das = JSON.parseObject(data.toString(), Ss_AreaItems.class);
               if(das.getLevel().equals("0"))
               {	
            	  
            	   if(!mProvinceDatasMap.containsKey(das.getPid()))
                   {
                   		mProvinceDatasMap.put(das.getPid(), new ArrayList<Ss_AreaItems>());
                   		mProvinceDatasMap.get(das.getPid()).add(das);
                   }
                   else
                   {
                	    mProvinceDatasMap.get(das.getPid()).add(das);
                   }
            	   
               }
               if(das.getLevel().equals("1"))
               {
            	   if(!mCitisDatasMap.containsKey(das.getPid()))
                   {
            		    mCitisDatasMap.put(das.getPid(), new ArrayList<Ss_AreaItems>());
            		    mCitisDatasMap.get(das.getPid()).add(das);
                   }
                   else
                   {
                	   mCitisDatasMap.get(das.getPid()).add(das);
                   }
               }
               if(das.getLevel().equals("2"))
               {
            	   if(!mCountyDatasMap.containsKey(das.getPid()))
                   {
            		   mCountyDatasMap.put(das.getPid(), new ArrayList<Ss_AreaItems>());
            		   mCountyDatasMap.get(das.getPid()).add(das);
                   }
                   else
                   {
                	   mCountyDatasMap.get(das.getPid()).add(das);
                   }
               }
   		   }
            
          
            
            Iterator<Map.Entry<String, List<Ss_AreaItems>>> iter = mProvinceDatasMap.entrySet().iterator();  
            while (iter.hasNext()) {  
                Map.Entry entry = (Map.Entry) iter.next();  
                String key = entry.getKey().toString();  
                List<Ss_AreaItems> val = (List<Ss_AreaItems>)entry.getValue();
                Ss_AreaItems[] pp = new Ss_AreaItems[val.size()];
                Ss_AreaItems[] pp1 = val.toArray(pp);
                mProvinceDatas.put(key, pp1);
            } 
            
            Iterator<Map.Entry<String, List<Ss_AreaItems>>> iter1 = mCitisDatasMap.entrySet().iterator(); 
            while (iter1.hasNext()) { 
            	Map.Entry entry = (Map.Entry) iter1.next(); 
            	String key = entry.getKey().toString();  
                List<Ss_AreaItems> val = (List<Ss_AreaItems>)entry.getValue();
                Ss_AreaItems[] pp = new Ss_AreaItems[val.size()];
                Ss_AreaItems[] pp1 = val.toArray(pp);
                mCitisDatas.put(key, pp1);
            }
            
            Iterator<Map.Entry<String, List<Ss_AreaItems>>> iter2 = mCountyDatasMap.entrySet().iterator(); 
            while (iter2.hasNext()) { 
            	Map.Entry entry = (Map.Entry) iter2.next(); 
            	String key = entry.getKey().toString();  
                List<Ss_AreaItems> val = (List<Ss_AreaItems>)entry.getValue();
                Ss_AreaItems[] pp = new Ss_AreaItems[val.size()];
                Ss_AreaItems[] pp1 = val.toArray(pp);
                mCountyDatas.put(key, pp1);
            }
		}
   	   catch(Exception e)
   	   {
   		   e.printStackTrace();
   	   }
    }
}
