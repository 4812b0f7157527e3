/*
 * Shows a map of sites around the user, puts markers on sites near the map center, and fills a
 * bottom panel and opens a detail screen for a tapped marker. The site list comes from the
 * application object, or on first use from a GET request whose result is then stored back there.
 * Each finished map move reaches onMapStatusChangeFinish, which records the new center and zoom
 * and runs scaleMath, cleanMap and distanceMark to decide whether to collect and draw new markers.
 * Location fixes keep the user's position current, and marker taps fill the panel from cached
 * merchant data or from a POST request. onCreate must run before onCreateView, since findView and
 * init read iapplication and myMapStatusChangeListener set there.
 */
package com.cyriza.gohome.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyriza.gohome.R;
import com.cyriza.gohome.activity.DetailActivity;
import com.cyriza.gohome.activity.SearchFragment_New;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.ToolStatic;
import com.cyriza.gohome.vo.AppFixedInforModel;
import com.cyriza.gohome.vo.BAgritainmentInfor;
import com.cyriza.gohome.vo.ResponseModel;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the map's touch listener in init and as click listener for three views; onClick
 * tells them apart by view id.
 */
public class Index_New_Fragment extends Fragment implements
		BaiduMap.OnMapTouchListener, View.OnClickListener{
	private View rootview;
	//定位相关声明  
	public BDLocationListener myListener;
	private LocationClient mLocClient; 
	
	//map 相关声明
	private double longitude_center;
	private double latitude_center;
	/**
	 * Multiplies every radius in radiusMath; with 4, zoom 12 gives 5 * 1000 * 4 = 20000.
	 */
	private double radius_num = 4;
	/**
	 * Center of the last finished map move, and the origin for every distanceMath call;
	 * goindex_net overwrites it with the device position.
	 */
	private double longitude_after;
	private double latitude_after;
	/**
	 * Device position from the latest location fix, used by goIndex and goindex_net.
	 */
	private double longitude_before;
	private double latitude_before;
	private boolean isFirstLoc = true;
	/**
	 * Set when a move ends at zoom 8 or below; the next move above zoom 8 then redraws mList_show
	 * instead of collecting again, unless isOne is still true.
	 */
	private boolean isScale = false;
	/**
	 * Stays true until cleanMap runs with mList loaded, so the first collection happens whatever
	 * the distance moved.
	 */
	private boolean isOne = true;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private ImageButton index_new_fragment_button_location;
	private double radiusKm;
	private int scaleNum;
	private float scale;
	private String addresssName;
	private double DistanceKM;
	private double is_DistanceKM;
	/**
	 * Every known site; mList_show below holds only sites newly found by the latest distanceMark
	 * pass.
	 */
	private List<AppFixedInforModel.IdAndGeco> mList;
	private List<AppFixedInforModel.IdAndGeco> mList_show;
	private InitMapSDKApplication iapplication;
	private MyMapStatusChangeListener myMapStatusChangeListener;
	private RelativeLayout index_new_fragment_view_botoom_rl;
	private FinalBitmap finalBitmap;
	private TextView index_new_fragment_text_food,index_new_fragment_text_activity,index_new_fragment_text_facility;
	private ImageView index_new_fragment_view_image;
	private RelativeLayout index_new_search_glass;
	private BigDecimal bg;
	private TextView index_new_fragment_text_name;
	private TextView index_new_fragment_text_distance;
	private TextView index_new_fragment_text_address;
	/**
	 * Keyed by site id; distanceMark skips any id already present, so each site enters mList_show
	 * at most once per fragment instance.
	 */
	private Map<Object,MapObject> dataMap=null;
	private ObjectMapper OM;
	private BAgritainmentInfor baif;
	private Double longitude;
	private Double latitude;
	private String address;
	private String name;
	private int AgritainmentId;
	private ResponseModel rm;
	/**
	 * One shared instance reused as the value of every dataMap entry; the shown lookups only test
	 * the keys.
	 */
	private MapObject mobj;
	private FinalHttp http=new FinalHttp();
	private Dialog dialog;
	private TextView index_new_search_text_all_num;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panel image loader: three loader threads, the same drawable while loading and on
		// failure, and a 10 * 1024 * 1024 = 10485760 byte disk cache.
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configLoadingImage(R.drawable.image_failure_h);
		finalBitmap.configLoadfailImage(R.drawable.image_failure_h);
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		iapplication=(InitMapSDKApplication) getActivity().getApplication();
		dataMap =new HashMap<Object, MapObject>();

		// A list already held by the application skips the network; otherwise a loading dialog
		// stays up while baseHttp fetches the list and fills mList.
		if(iapplication.getAfif()!=null){
			mList=iapplication.getAfif().getAgriPoints();
		}else{
			dialog= LoadingDialog.createLoadingDialog(getActivity(), "请稍候……");
			dialog.show();
			baseHttp();
		}
		// goindex_net always calls dialog.show(), so a dialog is created here even when the cached
		// path showed none.
		if(dialog==null){
			dialog= LoadingDialog.createLoadingDialog(getActivity(), "请稍候……");
			
		}
		mList_show=new ArrayList<AppFixedInforModel.IdAndGeco>();
		myMapStatusChangeListener=new  MyMapStatusChangeListener();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; a view can have only one parent, so it
		// is detached from the old one before being returned again.
		if (rootview != null) {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		} else {
			rootview = inflater.inflate(R.layout.index_new_fragment, container,
					false);
		}
		// Order matters: findView assigns mapView and mBaiduMap that init uses, and init creates
		// mLocClient that initLocationOption configures.
		findView();
		init();
		initLocationOption();
		return rootview;
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
		// Set on every resume; each call replaces the previous marker listener with a new one.
		mBaiduMap.setOnMarkerClickListener(new MyMarkerClickListener());
		index_new_fragment_view_botoom_rl.setOnClickListener(this);
	}
	
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// mLocClient and mBaiduMap are assigned only from onCreateView, so this teardown needs the
		// view to have been created.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	
	private void findView() {
		index_new_search_text_all_num=(TextView)rootview.findViewById(R.id.index_new_search_text_all_num);
		// When the list comes from the network instead, baseHttp sets this text once the response
		// arrives.
		if(iapplication.getAfif()!=null){
			index_new_search_text_all_num.setText("目前已上线"+iapplication.getAfif().getAgriNum()+"家农家乐");
		}
		index_new_fragment_view_image=(ImageView)rootview.findViewById(R.id.index_new_fragment_view_image);
		index_new_fragment_text_name=(TextView)rootview.findViewById(R.id.index_new_fragment_text_name);
		index_new_fragment_text_distance=(TextView)rootview.findViewById(R.id.index_new_fragment_text_distance);
		index_new_fragment_text_address=(TextView)rootview.findViewById(R.id.index_new_fragment_text_address);
		index_new_fragment_text_food=(TextView)rootview.findViewById(R.id.index_new_fragment_text_food);
		index_new_fragment_text_activity=(TextView)rootview.findViewById(R.id.index_new_fragment_text_activity);
		index_new_fragment_text_facility=(TextView)rootview.findViewById(R.id.index_new_fragment_text_facility);
		index_new_fragment_view_botoom_rl=(RelativeLayout)rootview.findViewById(R.id.index_new_fragment_view_botoom_rl);
		mapView = (MapView) rootview.findViewById(R.id.index_new_fragment_bmapView);
		index_new_search_glass=(RelativeLayout)rootview.findViewById(R.id.index_new_search_glass);
		mapView.showZoomControls(false);
		mBaiduMap = mapView.getMap();
		index_new_fragment_button_location=(ImageButton)rootview.findViewById(R.id.index_new_fragment_button_location);
		index_new_fragment_button_location.setOnClickListener(this);
		index_new_search_glass.setOnClickListener(this);
	}
	
	/*定位初始化*/
	private void init(){
		myListener = new MyLocationListener();
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom is limited to 3..21, while radiusMath only has radii for 8..20.
		mBaiduMap.setMaxAndMinZoomLevel(3, 21);
		//监听地图状态改变
		mBaiduMap.setOnMapStatusChangeListener(myMapStatusChangeListener);
		//开启定位
		// A recreated view replaces the client, so the old one is stopped first.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getActivity());
		mBaiduMap.setOnMapTouchListener(this);
		mBaiduMap.setTrafficEnabled(true);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}
	/*配置定位SDK参数*/
	private void initLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果
		option.setCoorType("bd09ll"); //设置定位结果类型
		// A fix every 1000 ms, so MyLocationListener is called repeatedly, not once.
		int span=1000;
		option.setScanSpan(span); 
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);//设置stop时是否杀死定位进程
		option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
		mLocClient.setLocOption(option);
		// init already started the client; here the options are applied, the client is started
		// again and a fix is requested at once.
		mLocClient.start();  
		mLocClient.requestLocation();
	}

	// 获取两点间距离（返回km）
	private double distanceMath(double longitude_before, double latitude_before) {
		// The parameters hide the fields of the same names; the distance runs from the last
		// finished map center to the given point, longitude before latitude.
		return ToolStatic.DistanceClass.getDistance(longitude_after,
				latitude_after, longitude_before, latitude_before);
	}
	private void scaleMath() {
		// Nothing is drawn at zoom 8 or below, only the flag is set. Example: zoom out to 7.5,
		// then in to 11; the first move sets isScale, the second reaches cleanMap and, past the
		// isOne branch, redraws mList_show.
		if (scale<=8) {
			isScale=true;
		}else{
			cleanMap();
		}		
	}
	private void cleanMap() {
			// Runs first so radiusKm matches the current zoom before the distance test below.
			radiusMath();
		// The first finished map move once the point list has loaded always collects points,
		// whatever the distance or zoom change.
		if (isOne) {
			isOne=mList==null;
			distanceMark();
		} else if(isScale) { //地图等级变化
			isScale=false;
			getMapMaker();
		}else if (is_DistanceKM >= (radiusKm / 2) && scale >=8) {
			longitude_center = longitude_after;
			latitude_center = latitude_after;
			distanceMark();
		}
	}
	private void distanceMark() {
		if(mobj==null){
			mobj=new MapObject();
		}
		// Emptied each pass, so getMapMaker only draws sites found by this pass.
		if(mList_show.size()!=0){
			mList_show.clear();
		}
		if(mList!=null){
			for (int i = 0; i < mList.size(); i++) {
				DistanceKM = distanceMath(mList.get(i).getLongitude(),
						mList.get(i).getLatitude());// km
				// Scaled by 1000 before the 50000 cut, so a getDistance result of 12.3 becomes
				// 12300 and is kept, while 50.1 becomes 50100 and is dropped.
				DistanceKM = DistanceKM * 1000;
				if (DistanceKM <= 50000) {
					if(dataMap.get(mList.get(i).getAgriId())==null){
						mList_show.add(mList.get(i));
						mobj.setId(mList.get(i).getAgriId());
						mobj.setX(mList.get(i).getLatitude());
						mobj.setX(mList.get(i).getLongitude());
						dataMap.put(mList.get(i).getAgriId(),mobj);
					}
				}
			}
		}
		// Runs even when nothing new was found; an empty mList_show adds no markers.
		getMapMaker();
	}
	public  void getMapMaker() {
		   
		// Markers are only ever added in this class, so markers from earlier passes stay on the
		// map.
		for(int i=0;i<mList_show.size();i++){
			MapObject mo=new MapObject();
			mo.setId(mList_show.get(i).getAgriId());
			mo.setX(mList_show.get(i).getLatitude());
			mo.setY(mList_show.get(i).getLongitude());
			Bundle bundle=new Bundle();
			bundle.putSerializable("mapObject", mo);
			// LatLng takes latitude first, hence x holds latitude and y longitude; the bundle lets
			// the marker click listener read the id back.
			LatLng point = new LatLng(mo.getX(), mo.getY());
		    BitmapDescriptor bitmap = BitmapDescriptorFactory
		    		.fromResource(R.drawable.ic_index_le);
		    OverlayOptions option = new MarkerOptions().position(point).icon(
		    		bitmap).extraInfo(bundle);
		    mBaiduMap.addOverlay(option);		    
		}
	}
	  /**
	   * Payload of each marker's extra bundle, with x as latitude and y as longitude as
	   * getMapMaker sets them; Serializable so putSerializable accepts it.
	   */
	  public  class  MapObject implements Serializable{
			  
		  private Integer id;
		  private Double x;
		  private Double y;
		  public Integer getId() {
			return id;
		  }
		  public void setId(Integer id) {
			this.id = id;
		  }
		  public Double getX() {
			return x;
		  }
		  public void setX(Double x) {
			this.x = x;
		  }
		  public Double getY() {
			return y;
		  }
		  public void setY(Double y) {
			this.y = y;
		  }
		  
	  }
	private void radiusMath() {
		// scaleNum is the zoom truncated to an int, so a zoom of 12.7 selects case 12 and gives 5
		// * 1000 * 4 = 20000.
		switch (scaleNum) {
		case 8:
			radiusKm=50 * 1000* radius_num;
			break;
		case 9:
			radiusKm=25 * 1000* radius_num;
			break;
		case 10:
			radiusKm=20 * 1000* radius_num;
			break;
		case 11:
			radiusKm=10 * 1000* radius_num;
			break;
		case 12:
			radiusKm=5 * 1000* radius_num;
			break;
		case 13:
			radiusKm=2 * 1000* radius_num;
			break;
		case 14:
			radiusKm=1 * 1000* radius_num;
			break;
		case 15:
			radiusKm=500* radius_num;
			break;
		case 16:
			radiusKm=200* radius_num;
			break;
		case 17:
			radiusKm=100* radius_num;
			break;
		case 18:
			radiusKm=50* radius_num;
			break;
		case 19:
			radiusKm=20* radius_num;
			break;
		case 20:
			radiusKm=10* radius_num;
			break;

		// Zoom 21 or anything below 8 leaves radiusKm at its previous value, which is 0 before any
		// case has run.
		default:
			break;
		}
	}
	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging the map hides the detail panel; other touch actions are ignored.
			if (index_new_fragment_view_botoom_rl.isShown()) {
				index_new_fragment_view_botoom_rl.setVisibility(View.GONE);
			}
			break;
		}
		
	}
	public class MyLocationListener implements BDLocationListener {

        @Override
        public void  onReceiveLocation(BDLocation location) {
            // The direction is fixed at 100 rather than taken from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // City and position are stored on every fix, so latitude_before and longitude_before
            // always hold the latest fix.
            addresssName=location.getCity();
            latitude_before = location.getLatitude();
            longitude_before = location.getLongitude();
            iapplication.setAddress_city(addresssName);
            
            // Only the first fix recenters the map; later fixes leave it where the user has moved
            // it.
            if (isFirstLoc) {//进入页面就将初始位置设为中心点
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                longitude_center = location.getLongitude();
                latitude_center = location.getLatitude();
                Log.e("map_debug","--------->longitude_center"+longitude_center+"----->latitude_center"+latitude_center);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }

        }

	}
	public class MyMarkerClickListener implements BaiduMap.OnMarkerClickListener {
		@Override
		public boolean onMarkerClick(Marker marker) {
			MobclickAgent.onEvent(getActivity(), "index_marke");
			Bundle b = marker.getExtraInfo();
			// getMapMaker is the only place that adds markers and it always puts "mapObject" in
			// the extra bundle, so this lookup finds it.
			MapObject mo=(MapObject) b.getSerializable("mapObject");
			AgritainmentId =mo.getId();
			// Merchant details are cached in the application by id after a first successful POST;
			// a hit fills the panel at once, a miss fetches them. Here the distance is measured
			// from the last finished map center.
			if(iapplication.getMerchant_Date(AgritainmentId)!=null){
				final BAgritainmentInfor baiff = iapplication.getMerchant_Date(AgritainmentId);
				if (baiff != null) {
					address=baiff.getAddress();
					name= baiff.getName();
					longitude=baiff.getLongitude();
					latitude=baiff.getLatitude();
					index_new_fragment_text_name.setText(baiff.getName().toString());
					// returnD rounds to two decimals before "KM" is appended.
					index_new_fragment_text_distance.setText(returnD(distanceMath(baiff.getLongitude(), baiff.getLatitude()), 2)+"KM");
					index_new_fragment_text_address.setText(baiff.getAddress()==null?"":baiff.getAddress().toString());
					index_new_fragment_text_food.setText(baiff.getFood()==null?"":baiff.getFood().toString());
					index_new_fragment_text_activity.setText(baiff.getActivity()==null?"":baiff.getActivity().toString());
					index_new_fragment_text_facility.setText(baiff.getInfrastructure()==null?"":baiff.getInfrastructure().toString());
					index_new_fragment_view_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					finalBitmap.display(index_new_fragment_view_image, "http://203.0.113.10/NJLDQWork/"+baiff.getIntroducePicture());
					index_new_fragment_view_botoom_rl.setVisibility(View.VISIBLE);
					
				} 
			}else{
				goindex_net(AgritainmentId);
			}
			return false;
		}
	}
	private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
		@Override
		public void onMapStatusChange(MapStatus status) {
			// 地图状态变化中
			
		}
		/*地图状态变化结束*/
		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// The new center is stored, and is_DistanceKM measures from the last collection center
			// to it, times 1000 so it can be compared with radiusKm in cleanMap.
			latitude_after=status.target.latitude;
			longitude_after=status.target.longitude;
			is_DistanceKM= distanceMath(longitude_center, latitude_center);
			is_DistanceKM=is_DistanceKM*1000;
			// scaleNum keeps the truncated zoom for radiusMath; scale keeps the fraction for the
			// thresholds in scaleMath and cleanMap.
			scaleNum=(int) status.zoom;
			scale=status.zoom;
			iapplication.setLatitude_C(latitude_after);
			iapplication.setLongitude_C(longitude_after);
			scaleMath();
	        }

		@Override
		public void onMapStatusChangeStart(MapStatus status) {
			// 地图状态开始改变
			
		}};
	/*根据id值请求商家信息*/
	private void goindex_net(int AgritainmentId) {
		// Both callbacks dismiss this dialog.
		dialog.show();
		AjaxParams ajaxParams = new AjaxParams();
		// The body is one form field "json" carrying the text built by toJson.
		ajaxParams.put("json", toJson(AgritainmentId));
		http.post("http://www.app-server.example/NJLDQProject2/agritainmentInfor-getAgritainmentInforById.action", ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						if (OM == null) {
							OM = new ObjectMapper();
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							rm = OM.readValue(t, ResponseModel.class);
							// The response must report success and carry a non-null result, else
							// only a toast is shown.
							if (!rm.getSuccess() || rm.getResult() == null) {
								Toast.makeText(getActivity(), "网络连接错误……",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// A round trip through JSON text turns the result object into a
							// BAgritainmentInfor.
							String json = OM.writeValueAsString(rm.getResult());
							baif=OM.readValue(json,
									BAgritainmentInfor.class);
							// Once cached, later taps on this site take the cache branch in
							// MyMarkerClickListener.
							iapplication.setMerchant_Date(baif.getAgritainmentId(), baif);
							address=baif.getAddress();
							name= baif.getName();
							longitude=baif.getLongitude();
							latitude=baif.getLatitude();
							// The origin is moved to the device position so the panel shows the
							// distance from the user; the next finished map move overwrites it
							// again.
							longitude_after = longitude_before;
							latitude_after  = latitude_before;
							index_new_fragment_text_name.setText(baif.getName().toString());
							index_new_fragment_text_distance.setText(returnD(distanceMath(baif.getLongitude(), baif.getLatitude()), 2)+"KM");
							index_new_fragment_text_address.setText(baif.getAddress()==null?"":baif.getAddress().toString());
							index_new_fragment_text_food.setText(baif.getFood()==null?"":baif.getFood().toString());
							index_new_fragment_text_activity.setText(baif.getActivity()==null?"":baif.getActivity().toString());
							index_new_fragment_text_facility.setText(baif.getInfrastructure()==null?"":baif.getInfrastructure().toString());
							finalBitmap.display(index_new_fragment_view_image, "http://203.0.113.10/NJLDQWork/"+baif.getIntroducePicture());
							index_new_fragment_view_botoom_rl.setVisibility(View.VISIBLE);
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(getActivity(), "网络连接错误……",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * For id 7 this returns {"parameters":{"agritainmentId":7}}.
	 */
	private String toJson(int AgritainmentId) {
		JSONObject jsonObj = new JSONObject();
		JSONObject parameters = new JSONObject();
		try {
			jsonObj.put("agritainmentId", AgritainmentId);
			parameters.put("parameters", jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parameters.toString();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_new_fragment_view_botoom_rl:
			   MobclickAgent.onEvent(getActivity(), "index_new_fragment_view_botoom");
               Intent intent = new Intent(getActivity(),DetailActivity.class);
			   // Extras come from the last filled panel; every place in this class that shows the
			   // panel first assigns longitude and latitude, so toString has values once the panel
			   // was shown.
			   intent.putExtra("AgritainmentId", AgritainmentId);
			   intent.putExtra("Address", address);
			   intent.putExtra("Name", name);
			   intent.putExtra("longitude", longitude.toString());
			   intent.putExtra("latitude", latitude.toString());
			   startActivity(intent);
			
			break;
		case R.id.index_new_search_glass:
		       Intent intent1=new Intent(getActivity(),SearchFragment_New.class);
		       startActivity(intent1);
			
			break;
		case R.id.index_new_fragment_button_location:
			goIndex();
			break;

		default:
			break;
		}
		
	}
	private void goIndex() {
		// Moves to the last device fix at zoom 12, so the next finished move gives radiusKm 20000.
		LatLng cenpt = new LatLng(latitude_before,longitude_before);
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(cenpt)
				.zoom(12)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
    	// The same listener instance init already registered, set again before the move.
    	mBaiduMap.setOnMapStatusChangeListener(myMapStatusChangeListener);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	private double returnD(double cont,int num) {
		// BigDecimal takes the exact binary value of the double, so 3.14159 gives 3.14 but 2.675,
		// stored just below 2.675, gives 2.67 rather than 2.68.
		bg=new BigDecimal(cont);
		return bg.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	private void baseHttp() {
		http.get("http://www.app-server.example/NJLDQProject2/AppFixedInforAction-getAppFixedInfor.action",new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// A fresh mapper per response, separate from the OM field used by goindex_net.
				ObjectMapper OM = new ObjectMapper();
				try {
					rm = OM.readValue(t.toString(),
							ResponseModel.class);
					if(rm.getSuccess()){
						if(rm.getResult()!=null){
							  // The result is read as a Map, written back to JSON text and read
							  // again as AppFixedInforModel.
							  Map resultMap=(Map) rm.getResult();
							  String str=OM.writeValueAsString(resultMap);
							AppFixedInforModel afmm=OM.readValue(str, AppFixedInforModel.class);
							// Stored in the application so later instances of this fragment take
							// the cached path in onCreate.
							iapplication.setAfif(afmm);
							mList=afmm.getAgriPoints();
							// Runs the marker logic with the last recorded zoom; if no move has
							// finished yet, scale is still 0, so only isScale is set, and the next
							// finished move above zoom 8 collects because isOne is still true.
							scaleMath();
							index_new_search_text_all_num.setText("目前已上线"+iapplication.getAfif().getAgriNum()+"家农家乐");
						}else{
							Toast.makeText(getActivity(),"没有更多了……",Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(getActivity(),"网络连接错误……",Toast.LENGTH_LONG).show();

					}
					
				} catch (JsonParseException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"网络连接错误……",Toast.LENGTH_LONG).show();
				} catch (JsonMappingException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"网络连接错误……",Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"网络连接错误……",Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getActivity(),"网络连接错误……",Toast.LENGTH_LONG).show();
			}
		});
	}
}
