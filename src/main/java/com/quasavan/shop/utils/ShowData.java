/*
 * Supplies the app's fixed data from static methods: drawable ids found by reflection on
 * R.drawable, asset paths, bitmaps decoded from assets, clip layouts parsed from a JSON asset, and
 * a province and city list. getAdsKeywords copies the bundled adskeywords asset into the home
 * directory on first use and reads that copy afterwards, so updateAdsKeywords changes what later
 * reads return. initData must run before listProvinces is read. Most failures are swallowed,
 * leaving a 0 id, a shorter or empty list, or an untouched bean instead of an exception.
 */
package com.quasavan.shop.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.quasavan.shop.bean.AdsKeywordsBean;
import com.quasavan.shop.bean.HDesign_Bg_Bean;
import com.quasavan.shop.bean.HairBean;
import com.quasavan.shop.bean.ProvinceBean;
import com.quasavan.shop.bean.ProvinceBean.CityBean;
import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.widget.WgtFreeJoin.ClipParams;
import com.pribebex.quasavan.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowData
{
    /**
     * Filled only by initProvinceAndCity through initData and never cleared, so calling initData
     * twice appends a second full set of provinces.
     */
    public static List<ProvinceBean> listProvinces = new ArrayList<ProvinceBean>();

    /**
     * 获取头发染色色条colorblock_1之到colorblock_35的背景图id
     */
    public static int[] getColors_HairDye()
    {
        // images[i] holds the id of drawable colorblock_(i+1); for example images[0] is
        // colorblock_1 and images[34] is colorblock_35. getInt(null) works because R fields are
        // static.
        int[] images = new int[35];
        for (int i = 0; i < 35; i++)
        {
            // Stays 0 when the field is missing or unreadable, so that slot gets 0 and the rest of
            // the array still fills.
            int num = 0;
            try
            {
                // @formatter:off
                Field field = R.drawable.class.getField("colorblock_" + (i + 1));
                // @formatter:on
                num = field.getInt(null);
            }
            catch (Exception e)
            {
            }
            images[i] = num;
        }
        return images;
    }

    // imgs/hairdye/m0 - m7 染发头像
    public static List<Bitmap> getModels_HairDye()
    {
        List<Bitmap> listModels = new ArrayList<Bitmap>();
        // The same point (300, 600) is passed to Util.parseBmpFromAssets for each of the eight
        // models m0.jpg to m7.jpg.
        PointF pt = new PointF(300, 600);
        for (int i = 0; i < 8; i++)
        {
            Bitmap bmp = Util.parseBmpFromAssets("imgs/hairdye/m" + i + ".jpg", pt);
            listModels.add(bmp);
        }
        return listModels;
    }

    /**
     * Returns one map per drawable m1 to m8 with the id under the key "img". Numbering starts at 1
     * here, unlike the asset files m0 to m7. A missing field stores 0.
     */
    public static List<Map<String, Object>> getModels_HairDye1()
    {
        List<Map<String, Object>> listModels = new ArrayList<Map<String, Object>>();

        for (int i = 1; i < 9; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            int num = 0;
            try
            {
                Field field = R.drawable.class.getField("m" + i);
                num = field.getInt(null);
            }
            catch (Exception e)
            {
            }
            map.put("img", num);
            listModels.add(map);
        }
        return listModels;
    }

    /**
     * Only builds the three asset paths intro_0 to intro_2; no file is opened here.
     */
    public static List<String> getIntros()
    {
        List<String> listIntros = new ArrayList<String>();
        for (int i = 0; i < 3; i++)
        {
            listIntros.add("imgs/intro/intro_" + i + ".jpg");
        }
        return listIntros;
    }

    /**
     * 从adskeywords 文本文件中获取到广告和热门消息
     */
    public static void getAdsKeywords(AdsKeywordsBean ads)
    {
        // This is the same path that updateAdsKeywords writes, so the two methods share this file.
        File file = new File(AppConfig.getHomeDir(), "adskeywords");
        try
        {
            // First run: the asset text is written to the file and the same string is parsed. The
            // copy is written before parsing, so it stays on disk even if the JSON is rejected.
            if (!file.exists())
            {
                InputStream is = MyApplication.getThis().getAssets()
                        .open("adskeywords", AssetManager.ACCESS_BUFFER);
                String str = Util.read(is).toString();
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(str.getBytes());
                JSONObject jo = new JSONObject(str);
                JsonUtil.parseAds(jo, ads);
                fos.close();
            }
            else
            {
                // Later runs read only the saved copy, so content from updateAdsKeywords replaces
                // the bundled asset.
                FileInputStream fis = new FileInputStream(file);
                String str = Util.read(fis).toString();
                JSONObject jo = new JSONObject(str);
                JsonUtil.parseAds(jo, ads);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 将广告，热门搜索写入到adskeywords中。
     */
    public static void updateAdsKeywords(String ads)
    {
        // The string is written as it stands in the platform default charset, replacing the whole
        // file; it is not checked here, and getAdsKeywords parses it as JSON later.
        File file = new File(AppConfig.getHomeDir(), "adskeywords");
        try
        {
            if (!file.exists())
            {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(ads.getBytes());
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取已切割好的拼接图的所有背景图
     */
    public static List<HDesign_Bg_Bean> getSpliceBgs()
    {
        // Each bean pairs a thumbnail and a full image with the same index, 0 to 6.
        List<HDesign_Bg_Bean> bgs = new ArrayList<HDesign_Bg_Bean>();
        for (int i = 0; i < 7; i++)
        {
            HDesign_Bg_Bean bg = new HDesign_Bg_Bean("imgs/splice_bg_thumb_" + i + ".jpg",
                    "imgs/splice_bg_" + i + ".jpg");
            bgs.add(bg);
        }
        return bgs;
    }

    // ======================================自由拼接数据
    private static List<HairBean> hairs_hdesign;

    /**
     * The list is created lazily and the same instance is returned to every caller, so changes
     * made by one caller are seen by all. Nothing here resets it.
     */
    public static List<HairBean> getHairs()
    {
        if (null == hairs_hdesign)
        {
            hairs_hdesign = new ArrayList<HairBean>();
        }
        return hairs_hdesign;
    }

    /**
     * Holds 35 values, the same count as the drawable ids returned by getColors_HairDye.
     */
    public static int[] hairDye_colors = { 13262867, 12828969, 12333606, 12331608, 6359301,
            13682081, 15509817, 5058824, 3806980, 2037761, 4921346, 7614729, 7360815, 2950146,
            7420710, 263439, 1712648, 5971205, 4458247, 5308699, 2491186, 593723, 3080706,
            2689546, 2603111, 3422378, 3761332, 3779518, 6931504, 7218510, 9319594, 11154038,
            11488813, 13270036, 4653827 };

    public static List<List<ClipParams>> getFreeJoin_params()
    {

        // The asset is an array of modes, and each mode is an array of objects with centerX,
        // centerY, maxWidth, maxHeight and angle. On an error the modes parsed so far are
        // returned, so the list can be partial or empty.
        List<List<ClipParams>> listParams = new ArrayList<List<ClipParams>>();
        try
        {
            InputStream is = MyApplication.getThis().getAssets()
                    .open("freejoin_params", AssetManager.ACCESS_BUFFER);
            String str = Util.read(is).toString();
            JSONArray jaModes = new JSONArray(str);
            int lenModes = jaModes.length();
            for (int i = 0; i < lenModes; i++)
            {
                JSONArray jaSub = jaModes.getJSONArray(i);
                int lenSub = jaSub.length();
                List<ClipParams> listSub = new ArrayList<ClipParams>();
                for (int j = 0; j < lenSub; j++)
                {
                    JSONObject joParam = jaSub.getJSONObject(j);
                    // maxWidth is read with getLong, so a fractional value loses its fraction
                    // (120.7 becomes 120). The other four fields keep theirs.
                    ClipParams param = new ClipParams(
                            new PointF((float) joParam.getDouble("centerX"),
                                    (float) joParam.getDouble("centerY")),
                            new PointF(joParam.getLong("maxWidth"), (float) joParam
                                    .getDouble("maxHeight")), (float) joParam.getDouble("angle"));
                    listSub.add(param);
                }
                listParams.add(listSub);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return listParams;
    }

    // =======================================数据对象
    public static void initData()
    {
        // Only the province and city list is loaded here.
        initProvinceAndCity();
    }

    private static void initProvinceAndCity()
    {
        try
        {
            InputStream is = MyApplication.getThis().getAssets()
                    .open("city.txt", AssetManager.ACCESS_BUFFER);
            String str = Util.read(is).toString();
            JSONObject jsonObj = new JSONObject(str);
            // Only the length of "province" is used, and province ids are made as "1" to "n". With
            // 3 entries, "all" must hold keys "1", "2" and "3".
            int provinceNum = jsonObj.getJSONArray("province").length();
            JSONObject jaProvince = jsonObj.getJSONObject("city");
            JSONObject jaAll = jsonObj.getJSONObject("all");
            for (int i = 0; i < provinceNum; i++)
            {
                String proId = String.valueOf(i + 1);
                ProvinceBean province = new ProvinceBean();
                JSONObject joProvince = jaAll.getJSONObject(proId);
                province.setId(joProvince.getString("id"));
                province.setParent_id(joProvince.getString("parent_id"));
                province.setName(joProvince.getString("name"));
                province.setSort(joProvince.getInt("sort"));
                List<CityBean> listCity = new ArrayList<CityBean>();
                // "city" maps a province id to an array of city ids, and each city id is resolved
                // through "all".
                JSONArray joCitiesOfPro = jaProvince.getJSONArray(proId);
                int cityNum = joCitiesOfPro.length();
                for (int j = 0; j < cityNum; j++)
                {
                    String cityId = joCitiesOfPro.getString(j);
                    CityBean city = new CityBean();
                    JSONObject joCity = jaAll.getJSONObject(cityId);
                    city.setId(joCity.getString("id"));
                    city.setParent_id(joCity.getString("parent_id"));
                    city.setSort(joCity.getInt("sort"));
                    city.setName(joCity.getString("name"));
                    listCity.add(city);
                }
                province.setCities(listCity);
                // A province is added only after all its cities parse. An exception abandons the
                // rest but keeps the provinces already added.
                listProvinces.add(province);
            }
        }
        catch (Exception e)
        {
        }
    }
}
