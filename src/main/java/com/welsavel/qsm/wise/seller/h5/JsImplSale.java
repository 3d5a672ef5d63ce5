/*
 * Connects sales-side web pages to native serial-number scanning and to payment-record
 * preferences. scanSN parses the page's JSON into a ScanSNBean and stores its callback name in the
 * shared CommonBus. It then opens an RFID or camera scan screen built by addSnByScan or
 * selectSnByScan. The result arrives as a ShowSelectedSNEvent on the EventBus, and
 * notifySelectedSN passes it to the stored JavaScript function. Because the instance registers
 * with the bus when built, destroy must be called to unregister it.
 */
package com.welsavel.qsm.wise.seller.h5;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.permission.PermissionListener;
import com.welsavel.qsm.app.core.permission.PermissionUtils;
import com.welsavel.qsm.wise.seller.activity.goods.select.event.ShowSelectedSNEvent;
import com.welsavel.qsm.wise.seller.activity.scan.RFIDActivity;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 销售
 */
public class JsImplSale extends JsImplBase {
    /**
     * Matches only plain or dotted identifiers such as onSn or app.sn.save. Anything with
     * parentheses, spaces or quotes, like alert(1), fails, so only a function name reaches the
     * javascript: URL.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    private MobilePayBean mMobilePayBean;

    JsImplSale(CommonBus commonBus) {
        super(commonBus);
        // Until destroy unregisters it, the bus keeps a reference to this object and keeps
        // delivering events to it.
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the intent for adding new serial numbers. The RFID screen is used only when the login
     * supports RFID, the device is an RFID device and BusiType is 7 or 8; otherwise the scan
     * action is used. ProductObj must be present in the JSON because its toString is called.
     */
    private Intent addSnByScan(ScanSNBean scanSNBean) {
        Intent intent;
        if (UserLoginInfo.getInstances().getIsSupportRFID() && AndroidUtil.isRFIDDevice() && scanSNBean.isIO()) { // 采用RFID天线
            intent = new Intent(BaseActivity.baseContext, RFIDActivity.class);
        } else {
            intent = new Intent(WiseActions.PurchasedAddScanSerialNumber_Action); // 扫码
        }
        intent.putExtra("IsScanSN", true);
        intent.putExtra("ClassType", scanSNBean.getClassType());
        intent.putExtra("ProductObj", scanSNBean.mProductObj.toString());
        intent.putExtra("ProductId", scanSNBean.mProductId);
        intent.putExtra("maxSnCount", scanSNBean.mMaxSnCount);
        // Only BusiType 8 ("IOIn") gets IONCount as text, and every other type gets NotOpenIO
        // instead.
        if ("IOIn".equals(scanSNBean.getClassType())) {
            intent.putExtra("IONCount", "" + scanSNBean.mMaxSnCount);
        }
        intent.putExtra("WarehouseId", scanSNBean.mWarehouseId);
        intent.putExtra("WarehouseName", scanSNBean.mWarehouseName);
        intent.putExtra("ProductCostPrice", "");
        intent.putExtra("IsBusiContinuousScan", true);
        if (!"IOIn".equals(scanSNBean.getClassType())) {
            intent.putExtra("NotOpenIO", true);
        }
        intent.putExtra("SnList", scanSNBean.mSNList.toString());
        //唯一标识业务详单
        intent.putExtra("Id", UUID.randomUUID().toString());
        intent.putExtra("OtherSelectedSn", scanSNBean.mOtherSelectSn.toString());
        return intent;
    }

    /**
     * Builds the intent for choosing existing serial numbers. The RFID-or-camera choice is the
     * same as in addSnByScan, but a different scan action is used.
     */
    private Intent selectSnByScan(ScanSNBean selectSn) {
        Intent intent;
        if (UserLoginInfo.getInstances().getIsSupportRFID() && AndroidUtil.isRFIDDevice() && selectSn.isIO()) { // 采用RFID天线
            intent = new Intent(BaseActivity.baseContext, RFIDActivity.class);
        } else {
            intent = new Intent(WiseActions.SaleAddandIOoutScanSNCapture_Action); // 扫码
        }
        intent.putExtra("ScanHint", "请扫描商品 序列号");
        intent.putExtra("ClassType", selectSn.getClassType());
        intent.putExtra("BusiType", selectSn.mBusiType);
        intent.putExtra("IsBuyReturn", selectSn.mIsBuyReturn);
        intent.putExtra("SaleId", selectSn.mSaleId);
        intent.putExtra("SNList", selectSn.mSNList.toString());
        // OtherSelectedSn is sent only when non-empty, whereas addSnByScan always sends it.
        if(selectSn.mOtherSelectSn.size() > 0){
            intent.putExtra("OtherSelectedSn", selectSn.mOtherSelectSn.toString());
        }
        // For BusiType 7 or 8, IONCount is the count concatenated into a string, so a null count
        // becomes "null". For BusiType 11 the raw string is passed, and other types get NotOpenIO.
        if (selectSn.isIO()) {
            intent.putExtra("IONCount", "" + selectSn.mMaxSnCount);
        } else if(11 == selectSn.mBusiType){
            intent.putExtra("IONCount", selectSn.mMaxSnCount);
        } else {
            intent.putExtra("NotOpenIO", true);
        }
        intent.putExtra("ProductObj", selectSn.mProductObj.toString());
        intent.putExtra("ProductId", selectSn.mProductId);
        intent.putExtra("SalePrice", selectSn.mSalePrice);
        intent.putExtra("maxSnCount", selectSn.mMaxSnCount);
        // 仓库信息
        intent.putExtra("WarehouseId", selectSn.mWarehouseId);
        intent.putExtra("WarehouseName", selectSn.mWarehouseName);
        intent.putExtra("IsBusiContinuousScan", true);
        intent.putExtra("IsScanSaleSN", true);
        intent.putExtra("Id", UUID.randomUUID().toString());
        return intent;
    }

    /**
     * Runs on the main thread, which WebView calls need. The event is dropped when no callback
     * name is stored or the name fails the identifier pattern.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifySelectedSN(ShowSelectedSNEvent event) {
        LogUtil.d("JsImplSale", "保存的SNList为：" + event.getSnList());
        String functionName = mCommonBus.getJsFunctionName();
        if (functionName != null && JS_FUNCTION_NAME.matcher(functionName).matches()) {
            // 转义后放入单引号字符串参数
            String snList = String.valueOf(event.getSnList()).replace("\\", "\\\\").replace("'", "\\'");
            mCommonBus.getYYWebView().loadUrl(String.format("javascript:%s('%s')", functionName, snList));
        }
    }

    @JavascriptInterface
    public void scanSN(String ScanSnJson) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without camera permission on Android 6.0 and later, only the request (code 7) is
            // made and no scan starts.
            if (mCommonBus.getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(mCommonBus.getActivity(), new PermissionListener() {

                    @Override
                    public void onGranted(String[] grantedPermissions) {
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }

                    @Override
                    public void onAskAgain(List<String> alwaysDeniedPermissions) {
                    }
                }, 7);
                return;
            }
        }
        LogUtil.show("scanSn", ScanSnJson);
        ScanSNBean snBean = ScanSNBean.objectFromData(ScanSnJson);
        // The callback name is stored before the scan screen opens, so notifySelectedSN can find
        // it when the result event arrives.
        mCommonBus.setJsFunctionName(snBean.mCallBackFun);
        // IsSelect defaults to false when absent, which takes the add path.
        if (snBean.mIsSelect) {
            LogUtil.d(BusiUtil.Log_Tag, "扫描方法：selectSnByScan");
            mCommonBus.getActivity().startActivity(selectSnByScan(snBean));
        } else {
            LogUtil.d(BusiUtil.Log_Tag, "扫描方法：addSnByScan");
            mCommonBus.getActivity().startActivity(addSnByScan(snBean));
        }
    }

    @JavascriptInterface
    public void setPayType(String payType) {
        //支付记录提示
        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "HasPayRecore", true);
        // Only the exact string "1" records mobile payment (1); anything else, including null,
        // records cash (2). HasPayRecore is set to true in every case.
        if ("1".equals(payType)) {
            BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "PayRecordType", 1);//手机支付
        } else {
            BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "PayRecordType", 2);//现金支付
        }
    }

    /**
     * Gson-mapped payment request whose fields are written and read under the SerializedName keys,
     * so ProductVersion is held in mProductType.
     */
    static class MobilePayBean {
        /**
         * 业务ID
         */
        @SerializedName("BusinessId")
        private String mBusinessId;
        /**
         * 业务类型
         */
        @SerializedName("BusinessType")
        private String mBusinessType;
        /**
         * 订单金额
         */
        @SerializedName("Amount")
        private String mAmount;
        /**
         * 店铺key
         */
        @SerializedName("SOBId")
        private String mSobId;
        /**
         * 联系人id
         */
        @SerializedName("ContactId")
        private String mContactId;
        /**
         * 支付单号
         */
        @SerializedName("TransId")
        private String mTransId;
        /**
         * 操作员id
         */
        @SerializedName("UserId")
        private String mUserId;
        /**
         * 系统类型
         */
        @SerializedName("OS")
        private int mOS;
        /**
         * 付款方式
         */
        @SerializedName("Payment")
        private String mPayment;
        /**
         * 产品版本
         */
        @SerializedName("ProductVersion")
        private int mProductType;

        public static MobilePayBean objectFromData(String str) {

            MobilePayBean payBean = new Gson().fromJson(str, MobilePayBean.class);
            // ContactId and UserId from the JSON are overwritten with the logged-in user's values,
            // OS is fixed at 3, and ProductVersion comes from BusiUtil.getProductType. Only the
            // remaining fields come from the caller.
            payBean.mContactId = UserLoginInfo.getInstances().getContactId();
            payBean.mUserId = UserLoginInfo.getInstances().getUserId();
            payBean.mOS = 3;
            payBean.mProductType = BusiUtil.getProductType();

            return payBean;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    static class ScanSNBean {

        /**
         * CallBackFun : 保存序列号的返回函数
         * IsSelect : 为true时选择序列号，否则添加序列号
         * BusiType : 8入库 7出库 2采购单 1销售单 34销售单管理 11接口单采
         * IsBuyReturn ：采购退货商品判断
         * SaleId ：退货接口商品判断
         * SNList : 已经保存的序列号列表
         */

        @SerializedName("CallBackFun")
        private String mCallBackFun;
        @SerializedName("IsSelect")
        private boolean mIsSelect;
        @SerializedName("BusiType")
        private int mBusiType;
        @SerializedName("IsBuyReturn")
        private String mIsBuyReturn;
        @SerializedName("SaleId")
        private String mSaleId;
        @SerializedName("SNList")
        private JsonArray mSNList = new JsonArray();
        /**
         * Kept as a string and copied unchanged into maxSnCount and the IONCount variants.
         */
        @SerializedName("maxSnCount")
        private String mMaxSnCount;
        @SerializedName("WarehouseId")
        private String mWarehouseId;
        @SerializedName("WarehouseName")
        private String mWarehouseName;
        @SerializedName("ProductId")
        private String mProductId;
        @SerializedName("ProductObj")
        private JsonObject mProductObj;
        @SerializedName("SalePrice")
        private String mSalePrice;
        @SerializedName("IsMultiWarehouse")
        private boolean mIsMultiWarehouse;
        @SerializedName("OtherSelectSn")
        private JsonArray mOtherSelectSn = new JsonArray();


        public static ScanSNBean objectFromData(String str) {

            // Gson builds the object through the implicit no-arg constructor, so the field
            // initialisers give empty SN arrays when those keys are absent.
            return new Gson().fromJson(str, ScanSNBean.class);
        }

        /**
         * Maps BusiType to the ClassType extra: 1 or 34 gives addSale, 2 addPurchaseMerchandise, 8
         * IOIn, 7 IOOut, 11 OnlineOrder and 35 MallPoint. Any other value, such as 0 when BusiType
         * is absent, gives an empty string.
         */
        public String getClassType() {
            if (1 == mBusiType || 34 == mBusiType) {
                return "addSale";
            } else if (2 == mBusiType) {
                return "addPurchaseMerchandise";
            } else if (8 == mBusiType) {
                return "IOIn";
            } else if (7 == mBusiType) {
                return "IOOut";
            } else if (11 == mBusiType) { // 接口单采
                return "OnlineOrder";
            }else if(35 == mBusiType){
                return "MallPoint";
            }
            return "";
        }

        /**
         * True only for BusiType 8 or 7. The result decides whether the RFID screen may be used
         * and how IONCount is sent.
         */
        public boolean isIO() {
            return 8 == mBusiType || 7 == mBusiType;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }

    }
}
