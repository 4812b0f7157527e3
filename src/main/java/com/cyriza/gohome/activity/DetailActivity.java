/*
 * Shows one farm-stay fetched from the server and opens its album, route, dialer and feature
 * pages. It also adds the stay to favourites, tracks picked reservation services with a running
 * total, and places a reservation that leads to payment. Every request goes through post with a
 * message code, and handleMessage dispatches on that code. The reservation adapter reports
 * quantity changes through the same Handler. serviceNums and servicePrices hold the selection that
 * both the total and the reservation request read.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.adapter.ActiveOrInfAdapter;
import com.cyriza.gohome.adapter.IntroduceAdapter;
import com.cyriza.gohome.adapter.ReserAdapter;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.vo.BAgritainmentInfor;
import com.cyriza.gohome.vo.Detail;
import com.cyriza.gohome.vo.EditorAgritainment;
import com.cyriza.gohome.vo.InfIcons;
import com.cyriza.gohome.vo.MerchantVo;
import com.cyriza.gohome.vo.PredeterminedData;
import com.cyriza.gohome.vo.RecActive;
import com.cyriza.gohome.vo.Service;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农家详情：图片(相册)、介绍、活动与设施、特色菜与周边玩乐、路线、电话、收藏、预订
 */
public class DetailActivity extends Activity_Act implements View.OnClickListener,
		Handler.Callback {

	private static final String URL = "http://www.server.example/NJLDQProject2/";
	private static final String PIC_URL = "http://203.0.113.10/NJLDQWork/";
	/**
	 * Reply codes for each request, kept apart from the 1 and 2 that ReserAdapter sends and from
	 * the 100/404/505 codes handled below.
	 */
	private static final int DETAIL = 10;
	private static final int COLLECT = 11;
	private static final int PREDETERMINE = 12;
	private static final int ADDRESS = 13;

	private InitMapSDKApplication application;
	private Handler handler;
	private ObjectMapper om;
	private FinalBitmap finalBitmap;
	private Dialog dialog;
	/**
	 * Null when the application holds no user info; requests then go without it, and collect and
	 * reserve ask the user to log in.
	 */
	private Integer userId;

	private int agritainmentId;
	private String name;
	/**
	 * Taken from the intent when given, otherwise filled from the server's merchant data in
	 * showDetail.
	 */
	private Double longitude;
	private Double latitude;
	private MerchantVo merchantVo;
	private Detail detail;
	/**
	 * Set from the server in showDetail and after a collect reply; once it is true, the collect
	 * button only shows a toast.
	 */
	private boolean collected;
	// 已选的服务：serviceId -> 数量、单价
	private Map<Integer, Integer> serviceNums = new LinkedHashMap<Integer, Integer>();
	/**
	 * Last unit price reported for each service, under the same keys as serviceNums.
	 */
	private Map<Integer, Double> servicePrices = new HashMap<Integer, Double>();
	/**
	 * Recomputed in full from both maps on every quantity change.
	 */
	private double total;

	private TextView tv_title;
	private ImageView detail_img_picture;
	private TextView detail_text_picture_num;
	private TextView detail_text_address;
	private TextView detail_text_business_time;
	private TextView detail_text_desc;
	private Button detail_btn_collect;
	private ListView detail_list_introduce;
	private GridView detail_grid_active;
	private GridView detail_grid_infrastructure;
	private ImageView detail_img_cuisine;
	private TextView detail_text_cuisine;
	private ImageView detail_img_play;
	private TextView detail_text_play;
	private View detail_ll_reserve;
	private TextView detail_text_explain;
	private ListView detail_list_reserve;
	private TextView detail_text_total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.merchant_detail);
		initConfig();
		initView();
		initData();
	}

	private void initConfig() {
		application = (InitMapSDKApplication) getApplication();
		if (application.getBinfo() != null) {
			userId = application.getBinfo().getUserId();
		}
		handler = new Handler(this);
		om = new ObjectMapper();
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configLoadingImage(R.drawable.image_failure_h);
		finalBitmap.configLoadfailImage(R.drawable.image_failure_h);
		dialog = LoadingDialog.createLoadingDialog(this, "正在加载中...");
		// 四处调用：id 为 int 或 Integer，经纬度为 String 或 Double，待付款订单只给 id
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no id.
		agritainmentId = intent.getIntExtra("AgritainmentId", 0);
		name = intent.getStringExtra("Name");
		longitude = toDouble(intent.getExtras().get("longitude"));
		latitude = toDouble(intent.getExtras().get("latitude"));
	}

	private static Double toDouble(Object o) {
		// Example: "120.15" and 120.15 both give 120.15; null or "" give null, so showDetail fills
		// the value from the server.
		return o == null || TextUtils.isEmpty(o.toString()) ? null : Double.valueOf(o.toString());
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The intent's name shows until showDetail replaces it with the server's title.
		tv_title.setText(name);
		detail_img_picture = (ImageView) findViewById(R.id.detail_img_picture);
		detail_text_picture_num = (TextView) findViewById(R.id.detail_text_picture_num);
		detail_text_address = (TextView) findViewById(R.id.detail_text_address);
		detail_text_address.setText(getIntent().getStringExtra("Address"));
		detail_text_business_time = (TextView) findViewById(R.id.detail_text_business_time);
		detail_text_desc = (TextView) findViewById(R.id.detail_text_desc);
		detail_btn_collect = (Button) findViewById(R.id.detail_btn_collect);
		detail_list_introduce = (ListView) findViewById(R.id.detail_list_introduce);
		detail_grid_active = (GridView) findViewById(R.id.detail_grid_active);
		detail_grid_infrastructure = (GridView) findViewById(R.id.detail_grid_infrastructure);
		detail_img_cuisine = (ImageView) findViewById(R.id.detail_img_cuisine);
		detail_text_cuisine = (TextView) findViewById(R.id.detail_text_cuisine);
		detail_img_play = (ImageView) findViewById(R.id.detail_img_play);
		detail_text_play = (TextView) findViewById(R.id.detail_text_play);
		detail_ll_reserve = findViewById(R.id.detail_ll_reserve);
		detail_text_explain = (TextView) findViewById(R.id.detail_text_explain);
		detail_list_reserve = (ListView) findViewById(R.id.detail_list_reserve);
		detail_text_total = (TextView) findViewById(R.id.detail_text_total);
		// Every one of these is dispatched in onClick.
		int[] clickable = { R.id.detail_img_picture, R.id.detail_btn_route, R.id.detail_btn_call,
				R.id.detail_btn_collect, R.id.detail_ll_cuisine, R.id.detail_ll_play,
				R.id.detail_btn_reserve };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void initData() {
		JSONObject json = new JSONObject();
		try {
			// org.json's put with a null value removes the key, so a logged-out request carries no
			// userId.
			json.put("userId", userId);
			json.put("parameters", new JSONObject().put("agritainmentId", agritainmentId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Closed when the DETAIL reply or one of the error codes arrives.
		if (!dialog.isShowing())
			dialog.show();
		// The address request, when it is sent, reuses the same JSON body.
		post("agritainmentInfor-getAgritainmentDetailById.action", json, DETAIL);
		// 待付款订单只给 id：地址向服务器要
		if (TextUtils.isEmpty(getIntent().getStringExtra("Address"))) {
			post("agritainmentInfor-getAgritainmentInforById.action", json, ADDRESS);
		}
	}

	private void post(String action, JSONObject json, int what) {
		AjaxParams params = new AjaxParams();
		params.put("json", json.toString());
		// 每个请求一个 RequestHttp：它的 msg 一次只能给一个请求用
		new RequestHttp(this, handler).postHttp(URL + action, params, what);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case DETAIL:
			if (dialog.isShowing())
				dialog.dismiss();
			try {
				// A parse failure is only logged; merchantVo stays null, so clicks keep being
				// ignored.
				showDetail(om.readTree(data.getString("result_http")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case ADDRESS:
			try {
				detail_text_address.setText(om.readValue(data.getString("result_http"),
						BAgritainmentInfor.class).getAddress());
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case COLLECT:
			// Marked as collected whatever the result is; the result only picks the toast, and
			// false is shown as already collected.
			collected = true;
			detail_btn_collect.setText("已收藏");
			Toast.makeText(this, data.getBoolean("result") ? "收藏成功" : "已收藏",
					Toast.LENGTH_SHORT).show();
			break;
		case PREDETERMINE:
			try {
				PredeterminedData pd = om.readValue(data.getString("result_http"),
						PredeterminedData.class);
				// 预订成功时才有订单号
				if (TextUtils.isEmpty(pd.getOrderNo())) {
					Toast.makeText(this, pd.getWhyPredeterminedFail(), Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("subject", merchantVo.getTitle());
				intent.putExtra("body", "篝火农家乐");
				intent.putExtra("price", String.valueOf(pd.getTotalPrice()));
				intent.putExtra("orderId", pd.getOrderNo());
				startActivity(intent);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 1:// ReserAdapter：加一份
		case 2:// 减一份
			// Keys are read as the adapter sends them: "pice_num" is the new count and "selIndex"
			// is the unit price.
			int serviceId = data.getInt("serviceId");
			serviceNums.put(serviceId, data.getInt("pice_num"));
			servicePrices.put(serviceId, data.getDouble("selIndex"));
			// Example: service 3 with count 2 at 15.0 plus service 5 with count 1 at 20.0 gives
			// 50.0, shown as 合计：50.0元. A count lowered to 0 stays in the maps but adds nothing.
			total = 0;
			for (Integer id : serviceNums.keySet()) {
				total += serviceNums.get(id) * servicePrices.get(id);
			}
			detail_text_total.setText("合计：" + total + "元");
			break;
		case 100:
		case 404:
		case 505:
			// These codes carry no body; the dialog is closed so the page is not stuck, and only
			// 505 is reported.
			if (dialog.isShowing())
				dialog.dismiss();
			if (msg.what == 505)
				Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	private void showDetail(JsonNode node) throws IOException {
		merchantVo = om.readValue(node.get("merchantVo"), MerchantVo.class);
		detail = om.readValue(node.get("detail"), Detail.class);
		List<String> pictures = new ArrayList<String>();
		for (JsonNode p : node.get("pictures")) {
			pictures.add(p.getTextValue());
		}
		// The picture paths and the merchant are stored on the application under this id.
		application.setmList(agritainmentId, pictures);
		application.setMapMerchan(agritainmentId, merchantVo);
		name = merchantVo.getTitle();
		tv_title.setText(name);
		// Intent coordinates take precedence; the server's values are used only when either one is
		// missing.
		if (longitude == null || latitude == null) {
			longitude = merchantVo.getLongitude();
			latitude = merchantVo.getLatitude();
		}
		collected = merchantVo.isCollection();
		detail_btn_collect.setText(collected ? "已收藏" : "收藏");
		// Picture paths are relative and are joined to PIC_URL.
		finalBitmap.display(detail_img_picture, PIC_URL + merchantVo.getFirstAgritainmentPicture());
		detail_text_picture_num.setText(merchantVo.getAgritainmentPictureTotal() + "张");
		detail_text_business_time.setText("营业时间：" + detail.getBusinessTimeStr());
		detail_text_desc.setText(detail.getDesc());
		detail_list_introduce.setAdapter(new IntroduceAdapter(om.readValue(
				node.get("editorAgritainments"), EditorAgritainment[].class), this));
		List<RecActive> actives = new ArrayList<RecActive>();
		if (detail.getRecActivity() != null) {
			// Each name-to-icon entry becomes one grid cell; a null map gives an empty grid.
			for (Map.Entry<?, ?> e : detail.getRecActivity().entrySet()) {
				RecActive ra = new RecActive();
				ra.setRecActiveName(String.valueOf(e.getKey()));
				ra.setRecActiveIcon(String.valueOf(e.getValue()));
				actives.add(ra);
			}
		}
		detail_grid_active.setAdapter(new ActiveOrInfAdapter(this, actives));
		List<InfIcons> icons = new ArrayList<InfIcons>();
		if (detail.getInfIcons() != null) {
			for (Map.Entry<?, ?> e : detail.getInfIcons().entrySet()) {
				InfIcons ii = new InfIcons();
				ii.setInfIconsName(String.valueOf(e.getKey()));
				ii.setInfIconsIcon(String.valueOf(e.getValue()));
				icons.add(ii);
			}
		}
		detail_grid_infrastructure.setAdapter(new ActiveOrInfAdapter(this, icons));
		showEntry(R.id.detail_ll_cuisine, detail_img_cuisine, detail_text_cuisine, "特色菜：",
				detail.getSpecialCuisineDesc(), detail.getSpecialCuisinePicture());
		showEntry(R.id.detail_ll_play, detail_img_play, detail_text_play, "周边玩乐：",
				detail.getNearbyPalyDesc(), detail.getNearbyPalyPicture());
		// The reserve block is shown only when reservation is supported and services exist;
		// otherwise its visibility stays as the layout sets it.
		if (detail.isSuportPredetermine() && detail.getServices() != null) {
			detail_ll_reserve.setVisibility(View.VISIBLE);
			detail_text_explain.setText(detail.getPredetermineExplain());
			// ReserAdapter 的行：键带行号
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Service[] services = detail.getServices();
			for (int i = 0; i < services.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Example: the third service gets keys "serviceId2", "num2" and so on. num starts
				// at 0, so nothing is selected until ReserAdapter reports a change.
				map.put("serviceId" + i, services[i].getServiceId());
				map.put("serviceName" + i, services[i].getServiceName());
				map.put("price" + i, services[i].getPrice());
				map.put("preferentialPrice" + i, services[i].getPreferentialPrice());
				map.put("isPreferential" + i, services[i].getIsPreferential());
				map.put("introduction" + i, services[i].getIntroduction());
				map.put("maxNumber" + i, services[i].getMaxNumber());
				map.put("num" + i, 0);
				list.add(map);
			}
			// The handler is passed so the adapter's what 1 and 2 messages reach handleMessage.
			detail_list_reserve.setAdapter(new ReserAdapter(list, this, handler, this));
		}
	}

	// 特色菜、周边玩乐：没有时不显示
	private void showEntry(int row, ImageView image, TextView text, String label, String desc,
			String picture) {
		// The row is hidden whenever the picture is empty, even if a description exists.
		findViewById(row).setVisibility(TextUtils.isEmpty(picture) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(picture)) {
			text.setText(label + desc);
			finalBitmap.display(image, PIC_URL + picture);
		}
	}

	@Override
	public void onClick(View v) {
		// merchantVo is set only by a successful DETAIL reply, so the branches below can read
		// merchantVo and detail.
		if (merchantVo == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.detail_img_picture:
			intent = new Intent(this, AlbumAct.class);
			intent.putExtra("agritainmentId", agritainmentId);
			startActivity(intent);
			break;
		case R.id.detail_btn_route:
			intent = new Intent(this, MerchantAct_Map.class);
			// Unboxes the coordinates resolved in initConfig or showDetail.
			intent.putExtra("latitude", latitude.doubleValue());
			intent.putExtra("longitude", longitude.doubleValue());
			startActivity(intent);
			break;
		case R.id.detail_btn_call:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getPhone())));
			break;
		case R.id.detail_btn_collect:
			// When already collected, no request is sent.
			if (collected) {
				Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
			} else if (loggedIn()) {
				JSONObject json = new JSONObject();
				try {
					json.put("userId", userId);
					json.put("parameters", new JSONObject().put("agritainmentId", agritainmentId));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				post("collection-addCollection.action", json, COLLECT);
			}
			break;
		case R.id.detail_ll_cuisine:
		case R.id.detail_ll_play:
			// One branch serves both rows; flag, url and desc are chosen for whichever row was
			// tapped.
			boolean cuisine = v.getId() == R.id.detail_ll_cuisine;
			intent = new Intent(this, SpecialCuisinesActivity.class);
			intent.putExtra("agritainmentId", agritainmentId);
			intent.putExtra("flag", cuisine ? "SpecialCuisiness" : "NearbyPalys");
			intent.putExtra("url", cuisine ? detail.getSpecialCuisinePicture() : detail.getNearbyPalyPicture());
			intent.putExtra("desc", cuisine ? detail.getSpecialCuisineDesc() : detail.getNearbyPalyDesc());
			startActivity(intent);
			break;
		case R.id.detail_btn_reserve:
			predetermine();
			break;
		}
	}

	/**
	 * Shows the login toast itself, so callers only need to return.
	 */
	private boolean loggedIn() {
		if (userId == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		}
		return userId != null;
	}

	/**
	 * Sends the picked services as a reservation request. LinkedHashMap keeps the order of first
	 * selection, and only counts above 0 are sent. Example: with three services picked and one
	 * lowered to 0, two entries go out. An empty selection is reported before the login check. The
	 * body holds userId plus parameters, which carries agritainmentId and a services array of
	 * serviceId and predeterminedNumber.
	 */
	private void predetermine() {
		JSONArray services = new JSONArray();
		try {
			for (Integer id : serviceNums.keySet()) {
				if (serviceNums.get(id) > 0) {
					services.put(new JSONObject().put("serviceId", id).put("predeterminedNumber",
							serviceNums.get(id)));
				}
			}
			if (services.length() == 0) {
				Toast.makeText(this, "还未选择服务……", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!loggedIn()) {
				return;
			}
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("parameters", new JSONObject().put("agritainmentId", agritainmentId)
					.put("services", services));
			post("userPersonalCenter-predetermine.action", json, PREDETERMINE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing, paired with the calls in onPause.
		MobclickAgent.onPageStart("DetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailActivity");
		MobclickAgent.onPause(this);
	}
}
