/*
 * Shows the movement history of one serial number. initViews checks view permission for the menu
 * id and binds the header views. initData reads the serial and product ids and the serial state
 * from the launching Intent, styles the state label, and calls query, which requests a page of
 * track records from SaleAndStorageBusiness. handle fills the product header from a successful
 * reply and hands the record list to the base list through addData; a timeout offers a retry, and
 * other failures show the server message. Tapping a row checks permissions and opens the matching
 * bill page through PageUtils, or for borrow and lend bills shows an alert that points to the web
 * version; a shake opens this module's help page.
 */
package com.welsavel.qsm.wise.seller.activity.goods.sn;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.activity.BaseListActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.APPConstants;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.AsyncImageLoader;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.HelpCenterModuleIdConstant;
import com.welsavel.qsm.app.core.common.JoyinWiseSensorEventListener;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.help.HelpPageActivity;
import com.welsavel.qsm.wise.seller.adapter.TrackSnAdapter;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	序列号跟踪
 */
public class TrackSnActivity extends BaseListActivity {

	//业务处理
	SaleAndStorageBusiness saleAndStorageBusiness = null;
	CommonBusiness commonBusiness = null;

	/**
	 * Starts empty and is replaced by each successful reply, so a tap on the image before the
	 * first reply shows an empty URL.
	 */
	String productImageUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shakes detected by this listener arrive in shakeHandler. The listener is registered in
		// onResume and removed in onStop.
		sensorEventListener = new JoyinWiseSensorEventListener(shakeHandler);
		initViews();
		// Without view permission initViews has closed the screen: nothing is queried.
		if (isFinishing()) {
			return;
		}
		initData();
	}


	/**
	 * Only messages with what == 10 start help. None start it while BaseActivity.IsOpenHelpPage is
	 * true.
	 */
	Handler shakeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 10 && !BaseActivity.IsOpenHelpPage){
				shakeAction();
			}
		}
	};

	private TitleBarView titleBarView = null;

	private TextView productNameView = null;  // 品名
	private TextView productFormView = null;  // 规格
	private TextView unitView = null;  //单位

	private TextView serialNoView = null;
	private TextView serialStateView = null;
	private TextView remarkView = null;

	private ImageView productImageView = null;

	/**
	 * Filled from Intent extras in initData. getStringExtra returns null for a missing extra, so
	 * these fields can hold null rather than "".
	 */
	private String serialId = "";
	private String productId = "";
	private String serialState = "";
	private String serialNo = "";
	private String serialRemark = "";

	// 查看权限对应的菜单编号
	private String permMenuId = "100306";

	/**
	 * 初始化控件
	 */
	private void initViews() {
		//类似单据，一样把权限放在这里
		if(!BusiUtil.getPermByMenuId(permMenuId, BusiUtil.PERM_VIEW)) {
			// Returning here leaves every view field null, which is why onCreate checks
			// isFinishing before it runs initData.
			AndroidUtil.showToastMessage(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
			return;
		}
		titleBarView = (TitleBarView) findViewById(R.id.titleBar);

		productNameView = (TextView) findViewById(R.id.productName);
		unitView = (TextView) findViewById(R.id.unit);
		serialNoView = (TextView) findViewById(R.id.serialNo);

		productFormView = (TextView) findViewById(R.id.product_form);
		productImageView = (ImageView) findViewById(R.id.product_image);
		productImageView.setOnClickListener(v -> onProductImageClick(v));

		serialStateView = (TextView) findViewById(R.id.serialState);
		remarkView = (TextView) findViewById(R.id.remark);
	}

	private void onProductImageClick(View view){
		showProductImage(productImageUrl);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The business objects are created only after the permission check passes, and query uses
		// saleAndStorageBusiness, so query cannot run before initData.
		commonBusiness = new CommonBusiness(this);
		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		serialId = getIntent().getStringExtra("SerialId");
		productId = getIntent().getStringExtra("ProductId");

		serialState = getIntent().getStringExtra("SerialState");
		// "1" gives the out-of-stock style and "0" the in-stock style; null or any other value
		// leaves the label as the layout defines it.
		if("1".equals(this.serialState)){
			serialStateView.setText("已出库");
			serialStateView.setBackgroundResource(R.drawable.out_bg);
			serialStateView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_five));
		}else if("0".equals(this.serialState)){
			serialStateView.setText("在库");
			serialStateView.setBackgroundResource(R.drawable.in_bg);
			serialStateView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_seven));
		}

		// Serial number and remark are kept here and are written to their views only when a
		// successful reply reaches handle.
		serialNo = getIntent().getStringExtra("SerialNo");
		serialRemark = getIntent().getStringExtra("SerialRemark");

		titleBarView.setTitle("序列号跟踪");

		query();
	}

	@Override
	public int getLayout() {
		return R.layout.sn_track_list;
	}

	@Override
	public void query() {
		// A JSONException while the request is built is printed and swallowed, and super.query
		// still runs afterwards.
		try {
			//查询所有跟踪记录
			saleAndStorageBusiness.querySnAllTrack(serialId, productId, curPageIndex, APPConstants.PageMiddleSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.query();
	}

	@Override
	public void reLoad() {
		super.reLoad();
	}

	@Override
	public void handle(Object msg, MessageType msgType) {
		try {
			if(msg instanceof BusinessData){
				BusinessData businessData = (BusinessData)msg;
				// The header is filled only when the reply reports success and its action is
				// ACT_QueryAllSn.
				if(businessData.getData().getBoolean(BusinessData.RP_IsSuccess)
						&& SaleAndStorageBusiness.ACT_QueryAllSn.equals(businessData.getActionName())){
							JSONObject data = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
							String productName = data.getString(TrackSnAdapter.PARAM_ProductName);
							String productForm = data.getString(TrackSnAdapter.PARAM_ProductForm);
							String propertyList = data.getString(TrackSnAdapter.PARAM_PropertyList);
							propertyList = BusiUtil.formatPropertyList(propertyList);
							// Empty parts are dropped together with their slash; for example name
							// "Pump", form "X1" and an empty property list give "Pump/X1".
							productNameView.setText(productName+(StringUtil.isStringEmpty(productForm)?"":"/"+productForm)+(StringUtil.isStringEmpty(propertyList)?"":"/"+propertyList));
							productImageUrl = data.getString(TrackSnAdapter.PARAM_ProductImg);
							// The image is loaded only for a non-empty URL, with no_photo as the
							// fallback drawable; otherwise the view keeps whatever it shows.
							if(StringUtil.isStringNotEmpty(productImageUrl)){
								AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this, isHidePicture);
								asyncImageLoader.loadDrawableByPicasso(productImageView, productImageUrl, R.drawable.no_photo);
							}
							String unitName = data.getString(TrackSnAdapter.PARAM_UnitName);
							unitView.setText(unitName);
							// These two values come from the Intent, not from the reply;
							// replaceNullStr is applied to the remark because the extra may be
							// absent.
							serialNoView.setText(serialNo);
							remarkView.setText(StringUtil.replaceNullStr(serialRemark));
							// The header fields above are all read before this put replaces the
							// "Data" entry with the "List" record array, so addData receives the
							// records and uses BusiDate as the key it is given.
							businessData.getData().put("Data", businessData.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONArray("List"));
							addData(businessData, TrackSnAdapter.PARAM_BusiDate);
					}else if(SaleAndStorageBusiness.ACT_QueryAllSn.equals(businessData.getActionName()) &&
							BusinessData.TimeOutCode.equals(businessData.getData().optString(BusinessData.RequstState))){
						//超时
						confirm(getResources().getString(R.string.time_out_tip), "确定", "取消",
								(DialogInterface dialog, int which) -> {
									//确定按钮事件
									onTimeOutConfirm(dialog,which);
								},
								(DialogInterface dialog, int which) -> {
									//取消按钮事件
									onTimeOutCancel(dialog,which);
								});
					}else{
						// Other failed replies show their server message as a dialog.
						sendMessageToActivity(businessData.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
					}
			}
		} catch (JSONException e) {
			// If a key is missing from the reply, the error is printed and the rest of the reply
			// is skipped; views set before the failing read keep their new text.
			e.printStackTrace();
		}
	}

	/**
	 * Cancelling the timeout dialog leaves the screen unchanged.
	 */
	private static void onTimeOutCancel(DialogInterface dialog, int which){
	}
	private void onTimeOutConfirm(DialogInterface dialog, int which){
		// For a retry, the list view is shown again and the empty view hidden before onRefresh
		// queries once more.
		mPullDownView.setVisibility(View.VISIBLE);
		llNoDataRoot.setVisibility(View.GONE);
		onRefresh();
	}

	@Override
	public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
		// The adapter works over the listData the base list fills through addData.
		return new TrackSnAdapter(this, listData);
	}

	@Override
	public void initListItemKey() {
		// onItemClick reads BusiId, BusiType, BranchId, CreateUserId, BusiUserId, AssociateId and
		// HasWarehousePerm from listData rows, so those keys must stay listed.
		listItemKey.add(TrackSnAdapter.PARAM_BusiDate);
		listItemKey.add(TrackSnAdapter.PARAM_BusiId);
		listItemKey.add(TrackSnAdapter.PARAM_BusiNo);
		listItemKey.add(TrackSnAdapter.PARAM_BusiType);
		listItemKey.add(TrackSnAdapter.PARAM_CreateDate);
		listItemKey.add(TrackSnAdapter.PARAM_WarehouseName);
		listItemKey.add(TrackSnAdapter.PARAM_BranchName);
		listItemKey.add(TrackSnAdapter.PARAM_SerialState);
		listItemKey.add(TrackSnAdapter.PARAM_WriteBack);
		listItemKey.add(TrackSnAdapter.PARAM_StrBusiType);
		listItemKey.add(TrackSnAdapter.PARAM_BranchId);
		listItemKey.add(TrackSnAdapter.PARAM_CreateUserId);
		listItemKey.add("BusiUserId");
		listItemKey.add("AssociateId");
		listItemKey.add(TrackSnAdapter.PARAM_HasWarehousePerm);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while a refresh runs, and a position past the end of listData is
		// ignored.
		if (getIsRefreshing()) {
			return;
		} else {
			if (position >= listData.size()) {
				return;
			}
			// Boolean.parseBoolean gives true only for the text "true", in any case, so any other
			// stored value denies access.
			boolean hasWarehousePerm = Boolean.parseBoolean(listData.get(position).get(TrackSnAdapter.PARAM_HasWarehousePerm).toString());
			if(!hasWarehousePerm) {
				AndroidUtil.showToastMessage(this, "对不起，您当前无权限查看该单据", Toast.LENGTH_LONG);
				return;
			}

			// When a row has no BusiId, or an empty one, the tap does nothing.
			String busiId = "";
			if(listData.get(position).containsKey(TrackSnAdapter.PARAM_BusiId)){
				busiId = listData.get(position).get(TrackSnAdapter.PARAM_BusiId).toString();
			}
			if(!StringUtil.isStringEmpty(busiId)){
				int busiType = StringUtil.StringToInt(listData.get(position).get(TrackSnAdapter.PARAM_BusiType).toString());

				String associateId = "";
				String BranchId = BusiUtil.getValueFromMap(listData.get(position), "BranchId");
				String BusiUserId = BusiUtil.getValueFromMap(listData.get(position), "BusiUserId");
				String BillUserId = BusiUtil.getValueFromMap(listData.get(position), TrackSnAdapter.PARAM_CreateUserId);
				// The assigned service people are read only for installation (40) and repair (41)
				// bills.
				if(41 == busiType || 40 == busiType) {
					associateId = BusiUtil.getValueFromMap(listData.get(position), "AssociateId");
				}

				int needAlert = 0;
				String billName = "";
				// Types 1–5, 7, 20, 21, 40 and 41 are checked against
				// getLocalUserCanLookOtherBill; the other types (6 and 8–13) skip this check.
				if (1 == busiType
						|| 2 == busiType
						|| 3 == busiType
						|| 4 == busiType
						|| 5 == busiType
						|| 7 == busiType
						|| 20 == busiType
						|| 21 == busiType
						|| 41 == busiType
						|| 40 == busiType) {
					//非管理者，仅可查看本单和其下级人员的单据
					if (!BusiUtil.getLocalUserCanLookOtherBill(BillUserId, BusiUserId, BranchId)) {
						if (40 == busiType || 41 == busiType) {
							//安装或维修单服务人员是自己才可查看
							if (associateId.toLowerCase().indexOf(UserLoginInfo.getInstances().getUserId().toLowerCase()) < 0) {
								AndroidUtil.showToastMessage(baseAct, getString(R.string.no_perm_see_bill), Toast.LENGTH_LONG);
								return;
							}
						} else {
							AndroidUtil.showToastMessage(baseAct, getString(R.string.no_perm_see_bill), Toast.LENGTH_LONG);
							return;
						}
					}
				}
				// Types 12 and 13 open the sale and purchase detail pages; types 8–11 open nothing
				// and only set up the alert below; unlisted types do nothing.
				switch (busiType){
					case 1://采购
						PageUtils.toBuyDetail(busiId);
						break;
					case 2://采购退货
						PageUtils.toBuyReturnDetail(busiId);
						break;
					case 3://销售
						PageUtils.toSaleDetail(busiId);
						break;
					case 4://销售退货
						PageUtils.toSaleReturnDetail(busiId);
						break;
					case 5://盘点
						PageUtils.toInvDetail(busiId);
						break;
					case 6://组装
						PageUtils.toAssemblyDetail(busiId);
						break;
					case 7://调拨
						PageUtils.toTransferDetail(busiId);
						break;
					case 8://借入
						needAlert = 1;
						billName = "借入";
						break;
					case 9://借出
						needAlert = 1;
						billName = "借出";
						break;
					case 10://借入归还
						needAlert = 1;
						billName = "借入归还";
						break;
					case 11://借出归还
						needAlert = 1;
						billName = "借出归还";
						break;
					case 12:
						PageUtils.toSaleDetail(busiId);
						break;
					case 13:
						PageUtils.toBuyDetail(busiId);
						break;
					case 20://出库单
						PageUtils.toIOOutDetail(busiId);
						break;
					case 21://入库单
						PageUtils.toIOInDetail(busiId);
						break;
					case 40://安装单
						PageUtils.toInstallDetail(busiId);
						break;
					case 41://维修单
						PageUtils.toRepairDetail(busiId);
						break;
					default:
				}

				// 借入借出类单据仅在网页版中查看
				if(needAlert == 1){
					// Product type 51 gets one web address in the alert, and every other product
					// type gets the second.
					if(BusiUtil.getProductType() == 51){
						alert(billName + "功能请在软件网页版中查看。\n（网页版登录地址：https://erp.storeapp.example/）");
					}else{
						alert(billName + "功能请在软件网页版中查看。\n（网页版登录地址：https://web.storeapp.example/）");
					}
				}
			}
		}
	}

	@Override
	public void setNoData(boolean noData) {
		// Exactly one of the pull-down list and the empty view is visible.
		if (noData) {
			mPullDownView.setVisibility(View.GONE);
			llNoDataRoot.setVisibility(View.VISIBLE);
		} else {
			mPullDownView.setVisibility(View.VISIBLE);
			llNoDataRoot.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			// 第一个参数是Listener，
			// 第二个参数是所得传感器类型，
			// 第三个参数值获取传感器信息的频率
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sensorManager != null) {// 注销监听器
			// Unregistering here matches the registration in onResume, so shakes are not handled
			// while the activity is stopped.
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Opens HelpPageActivity from baseContext and passes SnQuery_Track as ModuleId, which selects
	 * this screen's help topic.
	 */
	public void shakeAction(){
		Intent intent = new Intent();
		intent.setClass(baseContext, HelpPageActivity.class);
		intent.putExtra("ModuleId", HelpCenterModuleIdConstant.SnQuery_Track);
		startActivity(intent);
	}
}
