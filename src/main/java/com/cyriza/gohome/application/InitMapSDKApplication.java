/*
 * Starts the analytics, Baidu map and JPush SDKs once per process, then serves as a process-wide
 * in-memory store that screens share. Screens put fetched merchant lists, theme arrays, home-page
 * models, filter tags and location values in through setters and read them back through getters,
 * often by key. setArraylistF, setArraylist and setBu also index every item into one shared map by
 * its agritainment id, and setTvv indexes themes by theme id. The keyed maps are created in
 * onCreate, so keyed setters and getters only work after it has run. saveData writes part of this
 * state through MerchantCache, and getDeviceInfo is a standalone static helper that builds a
 * device-id JSON string.
 */
package com.cyriza.gohome.application;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.cyriza.gohome.cache.MerchantCache;
import com.cyriza.gohome.vo.APPIndexDateModel;
import com.cyriza.gohome.vo.AgritainmentBaseInfor;
import com.cyriza.gohome.vo.AppFixedInforAction;
import com.cyriza.gohome.vo.AppFixedInforModel;
import com.cyriza.gohome.vo.BAgritainmentInfor;
import com.cyriza.gohome.vo.BUserInfor;
import com.cyriza.gohome.vo.Common;
import com.cyriza.gohome.vo.Distance;
import com.cyriza.gohome.vo.HomePageModel;
import com.cyriza.gohome.vo.MerchantVo;
import com.cyriza.gohome.vo.Tag;
import com.cyriza.gohome.vo.ThemeVo;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 程序入口
 */

public class InitMapSDKApplication extends Application {

    //农家乐列表
    private Map<String, Object> map = null;
    /**
     * Keyed by the id's string form, so lookups must use the same Integer converted with
     * toString().
     */
    private Map<String, Object> mapMerchan = null;
    /**
     * Holds photo URL lists keyed by the merchant id's string form, written by setmList and read
     * by getmList.
     */
    private Map<String, Object> mapPhoto = null;
    /**
     * Home-page fragment arrays keyed by caller-chosen strings; saveData passes this whole map to
     * the cache.
     */
    private Map<String, Object> indexFramgment = null;
    /**
     * Keyed by Integer ids or any object: setHome_list_map stores arrays here and setArraylist
     * stores lists, so a reader must cast to whatever type was stored under its key.
     */
    private Map<Object, Object> home_list_map = null;
    private Map<Object, Object> home_list_map_dec = null;
    private Map<String, Object> themeFramgment = null;
    private Map<Object, Object> text_Framgment_home = null;
    private Map<Object, Object> ThemeList_map = null;
    private Map<String, Object> sort_map = null;
    /**
     * Keys are Integer objects, so a lookup with the String "5" does not find an entry stored
     * under Integer 5.
     */
    private Map<Object, Object> Merchant_Date = null;

    /**
     * These filter maps, lists and tag arrays stay null until a caller sets them; nothing in this
     * class fills them.
     */
    private Map<String, List<String>> map_All;
    private Map<String, Long> tagBit_num;
    private Map<String, Long> tagBit_distance;


    private List<String> mListNum_T;
    private List<String> mListDistance_T;

    private Tag[] num_tag;
    private Tag[] distance_tag;
    private Tag[] relation_tag;
    private Tag[] active_tag;

    /**
     * Unset coordinates read as 0.0: explicitly for longitude, and by Java's field default for
     * longitude_C and latitude_C.
     */
    private double longitude = 0.0;
    private double longitude_C;
    private double latitude_C;
    /**
     * Plain holder for an index value, 0 until setViewp is called.
     */
    private int viewp = 0;
    private Distance distance;
    private String address_city;
    private String address_district;
    private Long select_tagBit_relation_id;
    private String poper_num;
    private String poper_distance;

    /**
     * Replaced as a whole array by its setter; the array is stored as passed.
     */
    private long[] select_tagBit_active_ids;
    private String relation_Selection;

    private List<String> active_Selection;
    private Tag[] others_tag;

    private String sort = "asc";
    private List<String> searchahistory;
    private List<String> test;

    private ThemeVo[] tvv;

    /**
     * Created in onCreate; saveData depends on it being non-null.
     */
    private MerchantCache mCache;


    private AppFixedInforAction appFixedInforAction;

    private List<AgritainmentBaseInfor> arraylistF;
    private List<String> keymap;
    private List<String> map_hot;
    private AppFixedInforModel afif;
    private BUserInfor binfo;
    private String address;
    private APPIndexDateModel[] bu;

    /**
     * Nullable Boolean; getB maps an unset value to false.
     */
    private Boolean flag;

    private Common common;

    @Override
    public void onCreate() {
        // Framework initialisation must run before the SDKs below receive this context.
        super.onCreate();
        // 数据分析配置
        MobclickAgent.openActivityDurationTrack(false);
        //告诉友盟是否接收在线参数设置
        MobclickAgent.updateOnlineConfig(this);
        // Debug logging and encrypted upload are switched on for the analytics SDK.
        MobclickAgent.setDebugMode(true);
        AnalyticsConfig.enableEncrypt(true);
        //百度地图初始化
        SDKInitializer.initialize(this);
        //极光推送
        JPushInterface.setDebugMode(false);     // 关闭日志
        // The push log setting is applied before init starts the service.
        JPushInterface.init(this);
        // 农家乐列表
        map = new HashMap<String, Object>();
        // Maps are created here rather than at declaration, so any keyed access before onCreate
        // would dereference null.
        Merchant_Date = new HashMap<Object, Object>();
        // 详情
        mapMerchan = new HashMap<String, Object>();
        // 图片
        mapPhoto = new HashMap<String, Object>();
        // 首页碎片
        indexFramgment = new HashMap<String, Object>();
        // 主题碎片
        themeFramgment = new HashMap<String, Object>();
        // 首页农家乐
        home_list_map = new HashMap<Object, Object>();
        // 排序首页农家乐
        home_list_map_dec = new HashMap<Object, Object>();
        // 首页文字碎片
        text_Framgment_home = new HashMap<Object, Object>();
        // 主题列表
        ThemeList_map = new HashMap<Object, Object>();
        // 排序
        sort_map = new HashMap<String, Object>();
        // 查询记录
        searchahistory = new ArrayList<String>();
        // Both history lists start empty rather than null, so callers can add to them at once.
        test = new ArrayList<String>();
        //内存缓存初始化
        mCache = new MerchantCache(this);

    }

    public double getLatitude_C() {
        return latitude_C;
    }

    public void setLatitude_C(double latitude_C) {
        this.latitude_C = latitude_C;
    }

    public double getLongitude_C() {
        return longitude_C;
    }

    public void setLongitude_C(double longitude_C) {
        this.longitude_C = longitude_C;
    }

    /**
     * Returns null when no entry exists for this Integer id; the stored value is cast to
     * BAgritainmentInfor.
     */
    public BAgritainmentInfor getMerchant_Date(Integer id) {
        return (BAgritainmentInfor) Merchant_Date.get(id);
    }

    public void setMerchant_Date(Integer id,BAgritainmentInfor baif) {
        this.Merchant_Date.put(id, baif);
    }

    public BUserInfor getBinfo() {
        return binfo;
    }

    public void setBinfo(BUserInfor binfo) {
        this.binfo = binfo;
    }

    public AppFixedInforModel getAfif() {
        return afif;
    }

    public void setAfif(AppFixedInforModel afif) {
        this.afif = afif;
    }

    public String getRelation_Selection() {
        return relation_Selection;
    }

    public void setRelation_Selection(String relation_Selection) {
        this.relation_Selection = relation_Selection;
    }

    public List<String> getActive_Selection() {
        return active_Selection;
    }

    public void setActive_Selection(List<String> active_Selection) {
        this.active_Selection = active_Selection;
    }

    public Tag[] getOthers_tag() {
        return others_tag;
    }

    public void setOthers_tag(Tag[] others_tag) {
        this.others_tag = others_tag;
    }

    public Long getSelect_tagBit_relation_id() {
        return select_tagBit_relation_id;
    }

    public void setSelect_tagBit_relation_id(Long select_tagBit_relation_id) {
        this.select_tagBit_relation_id = select_tagBit_relation_id;
    }

    public long[] getSelect_tagBit_active_ids() {
        return select_tagBit_active_ids;
    }

    public void setSelect_tagBit_active_ids(long[] select_tagBit_active_ids) {
        this.select_tagBit_active_ids = select_tagBit_active_ids;
    }

    public Map<String, Long> getTagBit_num() {
        return tagBit_num;
    }

    public void setTagBit_num(Map<String, Long> tagBit_num) {
        this.tagBit_num = tagBit_num;
    }

    public Map<String, Long> getTagBit_distance() {
        return tagBit_distance;
    }

    public void setTagBit_distance(Map<String, Long> tagBit_distance) {
        this.tagBit_distance = tagBit_distance;
    }

    public String getAddress_city() {
        // Drops the last character of the stored city name, e.g. "杭州市" becomes "杭州"; null or empty
        // input returns "" instead of failing in substring.
        return !TextUtils.isEmpty(address_city)?address_city.substring(0,address_city.length()-1):"";
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public String getAddress_district() {
        return address_district;
    }

    public void setAddress_district(String address_district) {
        this.address_district = address_district;
    }

    public Tag[] getNum_tag() {
        return num_tag;
    }

    public void setNum_tag(Tag[] num_tag) {
        this.num_tag = num_tag;
    }

    public Tag[] getDistance_tag() {
        return distance_tag;
    }

    public void setDistance_tag(Tag[] distance_tag) {
        this.distance_tag = distance_tag;
    }

    public Tag[] getRelation_tag() {
        return relation_tag;
    }

    public void setRelation_tag(Tag[] relation_tag) {
        this.relation_tag = relation_tag;
    }

    public Tag[] getActive_tag() {
        return active_tag;
    }

    public void setActive_tag(Tag[] active_tag) {
        this.active_tag = active_tag;
    }

    public List<String> getmListNum_T() {
        return mListNum_T;
    }

    public void setmListNum_T(List<String> mListNum_T) {
        this.mListNum_T = mListNum_T;
    }

    public List<String> getmListDistance_T() {
        return mListDistance_T;
    }

    public void setmListDistance_T(List<String> mListDistance_T) {
        this.mListDistance_T = mListDistance_T;
    }

    public String getPoper_num() {
        return poper_num;
    }

    public void setPoper_num(String poper_num) {
        this.poper_num = poper_num;
    }

    public String getPoper_distance() {
        return poper_distance;
    }

    public void setPoper_distance(String poper_distance) {
        this.poper_distance = poper_distance;
    }

    public Map<String, List<String>> getMap_All() {
        return map_All;
    }

    public void setMap_All(Map<String, List<String>> map_All) {
        this.map_All = map_All;
    }

    public List<String> getKeymap() {
        return keymap;
    }

    public void setKeymap(List<String> keymap) {

        this.keymap = keymap;
    }

    public List<String> getMap_hot() {
        return map_hot;
    }

    public void setMap_hot(List<String> map_hot) {

        this.map_hot = map_hot;
    }

    /**
     * Returns null for a key that setThemeList_map never stored.
     */
    public HomePageModel[] getThemeList_map(String key) {
        return (HomePageModel[]) ThemeList_map.get(key);
    }

    public void setThemeList_map(HomePageModel[] hpm, String key) {
        this.ThemeList_map.put(key, hpm);
    }

    /**
     * Looks up by the Integer key given to setHome_list_map_dec, casting the stored array.
     */
    public BAgritainmentInfor[] getHome_list_map_dec(Integer agritainmentId) {
        return (BAgritainmentInfor[]) home_list_map_dec.get(agritainmentId);
    }

    public void setHome_list_map_dec(Integer key,
                                     AgritainmentBaseInfor[] agritainment) {
        this.home_list_map_dec.put(key, agritainment);
    }

    /**
     * Returns null for any key not previously given to setSort.
     */
    public String getSort(String key) {
        return (String) sort_map.get(key);
    }

    public void setSort(String key, String value) {
        this.sort_map.put(key, value);
    }

    public Common getCommon() {
        return common;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    /**
     * Returns the whole map regardless of the id argument.
     */
    public Map<Object, Object> getText_Framgment_home(Integer agritainmentId) {
        return text_Framgment_home;
    }

    public void setText_Framgment_home(Map<Object, Object> text_Framgment_home) {
        this.text_Framgment_home = text_Framgment_home;

    }

    public BAgritainmentInfor[] getHome_list_map(Integer agritainmentId) {
        return (BAgritainmentInfor[]) home_list_map.get(agritainmentId);
    }

    public void setHome_list_map(Integer key, AgritainmentBaseInfor[] agritainment) {
        this.home_list_map.put(key, agritainment);
    }

    public ThemeVo[] getTvv() {
        return tvv;
    }

    public void setTvv(ThemeVo[] tvv) {
        // Each theme is indexed by its id's string form before the array is kept, e.g. a theme
        // with id 3 is stored under "3"; a null array or null theme id throws before tvv is
        // assigned.
        for (int i = 0; i < tvv.length; i++) {
            setThemeFramgment(tvv[i].getThemeId().toString(), tvv[i]);
        }
        this.tvv = tvv;
    }

    public ThemeVo getThemeFramgment(String key) {
        return (ThemeVo) themeFramgment.get(key);
    }

    public void setThemeFramgment(String key, ThemeVo tv) {
        this.themeFramgment.put(key, tv);
    }

    public AppFixedInforAction getAppFixedInforAction() {
        return appFixedInforAction;
    }

    public void setAppFixedInforAction(AppFixedInforAction appFixedInforAction) {

        this.appFixedInforAction = appFixedInforAction;
    }

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public int getViewp() {
        return viewp;
    }

    public void setViewp(int viewp) {
        this.viewp = viewp;
    }

    public List<String> getmList(Integer agritainmentId) {
        // Uses the same string form of the id as setmList, so both sides must agree on the numeric
        // id; a null id throws.
        return (List<String>) mapPhoto.get(agritainmentId.toString());
    }

    public void setmList(Integer agritainmentId, List<String> mList) {
        this.mapPhoto.put(agritainmentId.toString(), mList);
    }

    /**
     * Returns null when no MerchantVo was stored for this id.
     */
    public MerchantVo getMapMerchan(Integer agritainmentId) {
        return (MerchantVo) mapMerchan.get(agritainmentId.toString());
    }

    public void setMapMerchan(Integer agritainmentId, MerchantVo mv) {
        this.mapMerchan.put(agritainmentId.toString(), mv);
    }

    public HomePageModel[] getIndexFramgment(String key) {
        return (HomePageModel[]) indexFramgment.get(key);
    }

    public void setIndexFramgment(String key, HomePageModel[] hpm) {
        this.indexFramgment.put(key, hpm);
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<AgritainmentBaseInfor> getArraylistF() {
        return arraylistF;
    }

    public void setArraylistF(List<AgritainmentBaseInfor> arraylistF) {
        // Indexes every merchant into the shared map by id string, e.g. id 12 under "12"; a
        // repeated id overwrites earlier entries, including ones put there by setArraylist or
        // setBu.
        for (int i = 0; i < arraylistF.size(); i++) {
            map.put(arraylistF.get(i).getAgritainmentId().toString(),
                    arraylistF.get(i));
        }
        this.arraylistF = arraylistF;
    }

    public List<AgritainmentBaseInfor> getArraylist(Object Key) {
        return (List<AgritainmentBaseInfor>) home_list_map.get(Key);
    }

    public void setArraylist(Object key, List<AgritainmentBaseInfor> arraylist) {
        // Stores the list under the caller's key, then adds each item to the shared id index as
        // well.
        this.home_list_map.put(key, arraylist);
        for (int i = 0; i < arraylist.size(); i++) {
            map.put(arraylist.get(i).getAgritainmentId().toString(),
                    arraylist.get(i));
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public APPIndexDateModel[] getBu() {
        return bu;
    }

    public void setBu(APPIndexDateModel[] bu) {
        // Adds each home-page model to the same shared id index used by the merchant lists, so a
        // matching id replaces the earlier object.
        for (int i = 0; i < bu.length; i++) {
            this.map.put(bu[i].getAgritainmentId().toString(), bu[i]);
        }
        this.bu = bu;
    }

    public Boolean getB() {
        // Unset flag reads as false, so callers never unbox null.
        return flag != null ? flag : false;
    }

    public void setB(Boolean flag) {
        this.flag = flag;
    }

    public void saveData() {
        // Persists nothing until an AppFixedInforAction has been set; when one has, the index
        // fragment map is written together with it.
        if (appFixedInforAction != null) {
            mCache.indeDATA(appFixedInforAction);
            mCache.indeDATAFramgment(indexFramgment);

        }

    }

    /**
     * 获取一些手机硬件信息
     */
    public static String getDeviceInfo(Context context) {
        // Builds a JSON object with "mac" and "device_id", where the id falls back from IMEI to
        // MAC address to ANDROID_ID; any exception, such as a missing permission, prints the stack
        // trace and the method returns null.
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            //获取设备IMEI
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            //获取设备mac
            String mac = wifi.getConnectionInfo().getMacAddress();
            // If the MAC is null, JSONObject.put removes the key, so the result then has no "mac"
            // field.
            json.put("mac", mac);

            // A null or empty IMEI falls back to the MAC address.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            // Runs only if both IMEI and MAC were empty, using the secure-settings Android id as
            // the last fallback.
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
