/*
 * Turns a decoded push payload into a screen launch. excuPushData reads pushtype and
 * productversion into instance fields, and for ordinary pushes from a logged-in user it posts
 * sticky red-dot events for pending-task lists. It then builds one Intent and starts it. Ordinary
 * pushes (isMarketingPush 0) open a web URL directly or map pushType to an H5 route, some of them
 * gated by menu permissions. Marketing pushes map pushType to a path-driven page or a module
 * screen. Without a logged-in user the Intent targets a Splash component and carries the details
 * as extras, PushUtil's static fields get copies of the push values, and any exception drops the
 * push.
 */
package com.welsavel.qsm.wise.seller.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.app.core.common.PushUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5OtherWebActivity;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.activity.h5.VueCommonActivity;
import com.welsavel.qsm.wise.seller.activity.help.HelpCenterActivity;
import com.welsavel.qsm.wise.seller.activity.main.AdActivity;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;
import com.welsavel.qsm.wise.seller.activity.setting.config.ConfigActivity;
import com.welsavel.qsm.wise.seller.event.ShowRedDotEvent;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Instances keep state between calls: pushType and productVersion are overwritten by each
 * excuPushData run, and pushType keeps its previous value whenever a payload's pushtype is empty,
 * so the result of one call can depend on the call before it on the same instance.
 */
public class PushPageUtil {
    /**
     * Edition code from productversion, compared as a string with values such as "51", "3" and
     * "63" to pick the badge behaviour and the Splash package. The initial "1" is never used for a
     * decision, because excuPushData assigns this field before any comparison.
     */
    private String productVersion = "1";
    /**
     * Numeric push type that selects nearly every branch below. It starts at 0, which matches no
     * case in any switch or if-chain, and it is not reset at the start of a call.
     */
    private int pushType = 0;

    /**
     * Tag for most debug logs here; a few log calls pass the same text as a literal.
     */
    private String logTag = "PushPageUtil";

    /**
     * Single entry point for one push. The payload must hold the keys pushtype and productversion,
     * because getString throws for a missing key and the catch at the end then swallows the error,
     * so no screen opens. isMarketingPush 0 selects the ordinary branch and any other value
     * selects the marketing branch, while the boolean extras and PushUtil flags treat only 1 as
     * true. context is used both to build explicit-class Intents and to start the final Intent.
     */
    public void excuPushData(JSONObject json, Context context, int isMarketingPush) {
        try {
            LogUtil.d(logTag, "推送数据：" + json.toString());
            LogUtil.d(logTag, "运营推送标记：" + isMarketingPush);
            // An empty pushtype leaves pushType unchanged. A non-numeric one makes parseInt throw
            // NumberFormatException, which reaches the outer catch before anything is posted or
            // started.
            if (StringUtil.isStringNotEmpty(json.getString("pushtype"))) {
                pushType = Integer.parseInt(json.getString("pushtype"));
            }

            // Read without a has() check, so a payload lacking productversion stops the whole
            // method here with a JSONException.
            productVersion = json.getString("productversion");

            // The background state is only logged; none of the branches below look at it.
            LogUtil.d(logTag, "BaseActivity.isLogin=" + BaseActivity.isLogin + "   AndroidUtil.isAppRunBackground(context)=" + AndroidUtil.isAppRunBackground(context));

            // Badges are raised only for ordinary pushes while a user is logged in. postSticky
            // keeps the latest event on the bus, so a subscriber that registers after this call
            // still receives it.
            if (isMarketingPush == 0 && BaseActivity.isLogin) {
                // Only the pending-task types 1, 2, 3, 6 and 9 produce badges; every other type
                // goes straight to navigation with no event posted.
                if(1 == pushType || 2 == pushType || 3 == pushType || 6 == pushType || 9 == pushType) {
                    // With edition "51" all five types badge the PrecautionActivity entry. For any
                    // other edition only type 9 does, through the else-if below.
                    if("51".equals(productVersion)){ //只有订货版才显示待办
                        //判断是不是需要显示提示标记
                        if(1 == pushType || 2 == pushType || 3 == pushType || 6 == pushType || 9 == pushType) {
                            EventBus.getDefault().postSticky(new ShowRedDotEvent(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT, "PrecautionActivity"));
                        }
                    }else if(9 == pushType){
                        EventBus.getDefault().postSticky(new ShowRedDotEvent(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT, "PrecautionActivity"));
                    }

                    //根据不同的pushtype显示不同的待办提示需求
                    switch (pushType) {
                        // Each type also badges its own list screen, named by the string handed to
                        // ShowRedDotEvent. For example, pushtype 2 with edition "51" posts two
                        // events, one for PrecautionActivity and one for IOInListActivity, while
                        // pushtype 2 with edition "3" posts only the IOInListActivity one.
                        case 1: //出库单审核信息推送
                            EventBus.getDefault().postSticky(new ShowRedDotEvent(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT, "IOOutListActivity"));
                            break;
                        case 2: //入库单审核信息推送
                            EventBus.getDefault().postSticky(new ShowRedDotEvent(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT, "IOInListActivity"));
                            break;
                        case 3: //销售单审核信息推送
                            EventBus.getDefault().postSticky(new ShowRedDotEvent(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT, "SaleListActivity"));
                            break;
                        case 6: //订单审核信息推送
                            EventBus.getDefault().postSticky(new ShowRedDotEvent(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT, "SaleOrderList"));
                            break;
                        case 9: //低价销售提醒
                            EventBus.getDefault().postSticky(new ShowRedDotEvent(ShowRedDotEvent.EventType.EVENT_TYPE_SHOW_RED_DOT, "SaleUndersellingListActivity"));
                            break;
                    }

                }
            }

            // Ordinary push. It builds the Intent either from weburl or from pushType, and a
            // permission failure shows a toast instead of navigating.
            if (isMarketingPush == 0) {       //非营销推送

                //根据推送类型跳转不同的界面
                String weburl = "";
                // Optional fields default to empty strings. Later code can then concatenate them
                // into JSON text and test them with isStringNotEmpty without meeting a missing
                // key.
                if (json.has("weburl")) {
                    weburl = json.getString("weburl");
                }
                String yesterday = "";
                if (json.has("yesterday")) {
                    yesterday = json.getString("yesterday");
                }
                String nowday = "";
                if (json.has("nowday")) {
                    nowday = json.getString("nowday");
                }
                String busiId = "";
                if (json.has("busiid")) {
                    busiId = json.getString("busiid");
                }

                String busiType = "";
                if (json.has("busitype")) {
                    busiType = json.getString("busitype");
                }

                //如果是页面推送则直接打开页面
                Intent it = null;
                // A non-empty toastMsg marks a failed permission check. The final step then shows
                // it and does not start the Intent.
                String toastMsg = "";

                // A non-empty weburl takes priority over pushType for every type except 35, whose
                // weburl is instead handed to the help centre in the switch below.
                if (StringUtil.isStringNotEmpty(weburl) && 35 != pushType) {
                    it = new Intent();
                    String url = weburl;
                    // Appends the current time as a version query parameter so each open produces
                    // a different URL. For example, a.html becomes a.html?version=<millis> and
                    // a.html?x=1 becomes a.html?x=1&version=<millis>. Because the test is indexOf
                    // greater than 0, a '?' at index 0 is treated as absent.
                    if (url.indexOf("?") > 0) {
                        url += "&version=" + System.currentTimeMillis();
                    } else {
                        url += "?version=" + System.currentTimeMillis();
                    }


                    // Home-ad links go to AdActivity with the contact id appended. The version
                    // step has already added a query string to url, so joining with '&' keeps the
                    // parameters well formed.
                    if(weburl.indexOf("flag=home_ad") > -1 ) {
                        it.putExtra("AdUrl", url + "&ContactId=" + UserLoginInfo.getInstances().getContactId());
                        it.setClass(context, AdActivity.class);
                    }else {
                        // Every other web link opens in ProductPayActivity. The title extra is
                        // added only when the payload has a title and it is non-empty.
                        it.setClass(context, ProductPayActivity.class);
                        it.putExtra("Url", url);
                        if(json.has("title") && StringUtil.isStringNotEmpty(json.getString("title"))){
                            it.putExtra("Title", json.getString("title"));
                        }
                    }
                }else{ //如果是跳转到某个指定页面则需要根据实际情况处理
                    // With no logged-in user the target becomes the Splash activity, addressed by
                    // an explicit ComponentName, and the destination details travel as extras
                    // instead of as an action.
                    if (!BaseActivity.isLogin) {
                        ComponentName launch = null;
                        // The package depends on the build and on the edition code. In the
                        // isZHSMApp build, "63" and "3" share one package and everything else uses
                        // the default. In the other build, "3" has its own package, "51" splits by
                        // isHouseholdApp, and everything else falls back to the default.
                        if (BusiUtil.isZHSMApp()) {
                            if ("63".equals(productVersion) || "3".equals(productVersion)) {
                                launch = new ComponentName("com.joyintech.wise.seller.free", "com.welsavel.qsm.wise.seller.activity.Splash");
                            } else {
                                launch = new ComponentName("com.joyintech.wise.seller", "com.welsavel.qsm.wise.seller.activity.Splash");
                            }
                        } else {
                            if ("3".equals(productVersion)) {
                                launch = new ComponentName("com.welsavel.qsm.wise.seller.free", "com.welsavel.qsm.wise.seller.activity.Splash");
                            } else if("51".equals(productVersion)){
                                if (BusiUtil.isHouseholdApp())
                                    launch = new ComponentName("com.welsavel.qsm.wise.seller.household", "com.welsavel.qsm.wise.seller.activity.Splash");
                                else
                                    launch = new ComponentName("com.welsavel.qsm.wise.seller.order", "com.welsavel.qsm.wise.seller.activity.Splash");
                            } else {
                                launch = new ComponentName("com.welsavel.qsm.wise.seller", "com.welsavel.qsm.wise.seller.activity.Splash");
                            }
                        }

                        // ACTION_MAIN with an explicit component; CATEGORY_LAUNCHER is added at
                        // the end of the not-logged-in branch.
                        it = new Intent(Intent.ACTION_MAIN);
                        it.setComponent(launch);

                    }else{
                        // When a user is logged in the Intent starts bare, and the switch supplies
                        // either an action or a class. A type with no case gets neither.
                        it = new Intent();
                    }

                    // Set on both login paths so the receiving screen can see what opened it. This
                    // branch uses the key "Productversion", and the marketing branch uses
                    // "ProductVersion". isMarketingPush is always 0 here, so IsMarketingPush is
                    // false.
                    it.putExtra("Productversion", productVersion);
                    it.putExtra("PushType", pushType);
                    it.putExtra("IsMarketingPush", 1 == isMarketingPush);


                    // Logged in: records a page log, copies the push values into PushUtil, then
                    // maps pushType to a concrete destination.
                    if (BaseActivity.isLogin) {//登录过
                        //用户统计日志
                        new CommonBusiness(BaseActivity.baseAct).savePageLog("MT1279");

                        // PushUtil's fields are static and process-wide, so each push overwrites
                        // the values left by the previous one.
                        PushUtil.PushType = pushType;
                        PushUtil.IsMarketingPush = 1 == isMarketingPush;
                        PushUtil.yesterday = yesterday;
                        LogUtil.d(logTag, "已登录");
                        //根据不同的推送类型生成不同的跳转数据
                        switch (pushType) {
                            //代办信息推送
                            case 1://出库单审核信息
                                // Most cases target the H5 web screen by action, with IndexPath
                                // giving the route inside it. routerName, routerPath and
                                // routerPara travel alongside as extra keys for the same screen.
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/bill/outstorage/list");
                                break;
                            case 2://入库单审核信息推送
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/bill/instorage/list");
                                break;
                            case 3://销售单审核信息推送
                                it.setAction(WiseActions.H5WebActivity_Action);
                                // Type 3 follows the user's IO setting. When it is enabled, type 3
                                // lands on the same outbound list as type 1; otherwise it lands on
                                // the sale list.
                                if (UserLoginInfo.getInstances().getIsOpenIO()) { //开启了出入库管理
                                    it.putExtra("IndexPath", "/bill/outstorage/list");
                                } else {
                                    it.putExtra("IndexPath", "/bill/sale/list");
                                }
                                break;
                            case 4://销售订货审核信息推送
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/bill/saleorder/list");
                                // Types 4 and 5 pass the same BusiType value, 24, to two different
                                // lists.
                                it.putExtra("BusiType", 24);  //销售订单审核
                                break;
                            case 5://采购订货审核信息推送
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/bill/buyorder/list");
                                it.putExtra("BusiType", 24);
                                break;
                            case 6://订货单审核信息
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/bill/saleorder/list");
                                it.putExtra("routerName", "bill_saleorder_list");
                                // routerPara is JSON text written by hand. Here it is a constant,
                                // but later cases splice payload values into it.
                                it.putExtra("routerPara", "{\"saleOrderType\": \"2\"}");
                                break;
                            case 9: //低价销售预警
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", H5Path.LowPriceSaleWarning_List);
                                it.putExtra("routerName", "other_warning_lowpricesalewarninglist");
                                break;
                            case 10: //优惠券列表
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", H5Path.Coupon_List);
                                break;
                            case 15: //经营状况报表
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", H5Path.BUSI_REPORT_Index);
                                it.putExtra("routerName", "report_state_of_business");
                                // yesterday is spliced into the JSON text without escaping, so a
                                // value containing a quote would break the JSON. An absent field
                                // gives {"yesterday": ""}.
                                it.putExtra("routerPara", "{\"yesterday\": \"" + yesterday + "\"}");
                                break;
                            case 18: //销售趋势报表
                                it.setAction(WiseActions.H5WebActivity_Action);
                                // Type 18 puts the same route in routerPath and IndexPath, and its
                                // routerPara carries fixed flags only.
                                it.putExtra("routerPara", "{\"IsFromHome\": \"1\",\"BusiDateDefaultTab\": \"今日\"}");
                                it.putExtra("routerPath", H5Path.Sale_Trend_Report);
                                it.putExtra("IndexPath", H5Path.Sale_Trend_Report);
                                break;
                            case 21: //购买产品中心
                                // Type 21 uses an explicit class rather than an action, so no
                                // route extras are set.
                                it.setClass(context, ProductPayActivity.class);
                                break;
                            //常规推送
                            case 31: //实单
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/bill/sale/list");
                                break;
                            case 32: //商城订单
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/bill/onlinestoreorder/list");
                                break;
                            case 34://帮助中心
                                it.setClass(context, HelpCenterActivity.class);
                                break;
                            case 35://统编公告
                                // Type 35 reaches this case even when weburl is set, because the
                                // web-link check excludes it. The URL is passed to the help centre
                                // as HelpUrl.
                                it.putExtra("HelpUrl", weburl);
                                it.setClass(context, HelpCenterActivity.class);
                                break;
                            case 41://单据详情推送
                                // Type 41 always carries BillId and BillType. A route is added
                                // only when busiId is non-empty and busiType matches one of the
                                // codes below; otherwise the Intent keeps no action.
                                it.putExtra("BillId", busiId);
                                it.putExtra("BillType", busiType);
                                LogUtil.d("PushPageUtil", "推送接收到的参数："+busiId+"："+busiType);
                                if(StringUtil.isStringNotEmpty(busiId)){
                                    if("3".equals(busiType)){//销售
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("BusiType", 7);
                                        // Sale and sale-order details both put the id under
                                        // SaleId. They differ in BusiType, 7 versus 17, and in the
                                        // route.
                                        it.putExtra("IndexPath", "/bill/sale/detail");
                                        it.putExtra("SaleId", busiId);
                                    } else if("31".equals(busiType)){//销售订单
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("BusiType", 17);
                                        it.putExtra("IndexPath", "/bill/saleorder/detail");
                                        it.putExtra("SaleId", busiId);
                                    } else if ("4".equals(busiType)) {  //退货单
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("routerName", "bill_salereturn_detail");
                                        it.putExtra("IndexPath", "/bill/salereturn/detail");
                                        // The return detail receives its id only inside
                                        // routerPara, as returnId, not as a separate extra.
                                        it.putExtra("routerPara", "{\"returnId\": \"" + busiId + "\"}");
                                    } else if("9001".equals(busiType)){ //收款单
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("IndexPath", "/basic/clientreceive/detail");
                                        it.putExtra("BusiType", 18);
                                        it.putExtra("ClientId", busiId);
                                    } else if ("9005".equals(busiType)) { //付款单
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("IndexPath", "/basic/supplierrepay/detail");
                                        it.putExtra("BusiType", 19);
                                        it.putExtra("SupplierId", busiId);
                                    } else if ("2001".equals(busiType)) { //商品
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("IndexPath", "/basic/product/shareproductdetail");
                                        it.putExtra("BusiType", 45);
                                        it.putExtra("ProductId", busiId);
                                    }
                                    // A second, separate if-chain for the purchase codes. Its
                                    // codes are distinct from those of the first chain, so at most
                                    // one branch across both chains sets the route.
                                    if("1".equals(busiType)){//采购
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("BusiType", 9);
                                        it.putExtra("IndexPath", "/bill/buy/detail");
                                        it.putExtra("BuyId", busiId);
                                    } else if ("101".equals(busiType)) { //采购订单
                                        it.setAction(WiseActions.H5WebActivity_Action);
                                        it.putExtra("BusiType", 11);
                                        it.putExtra("IndexPath", "/bill/buyorder/detail");
                                        it.putExtra("BuyId", busiId);
                                    }
                                }
                                break;
                            // Types 42 and 33 fall through to the same client audit list.
                            case 42://客户审核列表
                            case 33:
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/basic/client/auditlist");
                                break;
                            case 44:    //安装单列表
                                // Permission-gated cases: without view rights on the menu, the
                                // case sets toastMsg instead of a route, and the final step shows
                                // the message rather than starting the Intent.
                                if (BusiUtil.getPermByMenuId(MenuId.installMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("routerPath", H5Path.Install_List);
                                    it.putExtra("routerPara", "{\"Type\": \"0\"}");
                                    it.putExtra("IndexPath", H5Path.Install_List);
                                } else {
                                    toastMsg = "无查看安装单权限";
                                }
                                break;
                            case 45://跳转安装详情
                            // Types 45 and 43 both open one install order, whose id comes from
                            // busiid inside routerPara; an empty busiid gives an empty OrderId.
                            case 43:    //安装单详情
                                if (BusiUtil.getPermByMenuId(MenuId.installMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", H5Path.Install_Detail);
                                    it.putExtra("routerName", "bill_installorder_detail");
                                    it.putExtra("routerPara", "{\"OrderId\": \"" + busiId + "\"}");
                                } else {
                                    toastMsg = "无查看安装单权限";
                                }
                                break;
                            case 46:    //维修单列表
                                if (BusiUtil.getPermByMenuId(MenuId.repairMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("routerPath", H5Path.Repair_List);
                                    it.putExtra("routerPara", "{\"Type\": \"0\"}");
                                    it.putExtra("IndexPath", H5Path.Repair_List);
                                } else {
                                    toastMsg = "无查看维修单权限";
                                }
                                break;
                            case 47:    //维修单详情
                                if (BusiUtil.getPermByMenuId(MenuId.repairMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", H5Path.Repair_Detail);
                                    it.putExtra("routerName", "bill_repairorder_detail");
                                    it.putExtra("routerPara", "{\"OrderId\": \"" + busiId + "\"}");
                                } else {
                                    toastMsg = "无查看维修单权限";
                                }
                                break;
                            case 48:    //公众号提醒
                                // Types 48 and 49 open the same page and differ only in
                                // toTabIndex, 0 or 1. Type 50 opens it with no permission check
                                // and no tab parameter.
                                if (BusiUtil.getPermByMenuId(MenuId.weChatSubMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/other/wechatSub/index");
                                    it.putExtra("routerName", "other_wechatsub_index");
                                    it.putExtra("routerPara", "{\"toTabIndex\": \"0\"}");
                                } else {
                                    toastMsg = "无微信通知助手权限";
                                }
                                break;
                            case 49://公众号提醒
                                if (BusiUtil.getPermByMenuId(MenuId.weChatSubMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/other/wechatSub/index");
                                    it.putExtra("routerName", "other_wechatsub_index");
                                    it.putExtra("routerPara", "{\"toTabIndex\": \"1\"}");
                                } else {
                                    toastMsg = "无微信通知助手权限";
                                }
                                break;
                            case 50://公众号提醒
                                it.setAction(WiseActions.H5WebActivity_Action);
                                it.putExtra("IndexPath", "/other/wechatSub/index");
                                break;
                            case 51://配送单列表
                                // Types 51 to 53 share the delivery list and the delivery
                                // permission, and differ only in the Type value of routerPara: 0,
                                // 1 or 2.
                                if (BusiUtil.getPermByMenuId(MenuId.deliveryMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/bill/deliveryorder/list");
                                    it.putExtra("routerName", "bill_deliveryorder_list");
                                    it.putExtra("routerPara", "{\"Type\": \"0\"}");
                                } else {
                                    toastMsg = "无查看配送单权限";
                                }
                                break;
                            case 52://配送单列表
                                if (BusiUtil.getPermByMenuId(MenuId.deliveryMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/bill/deliveryorder/list");
                                    it.putExtra("routerName", "bill_deliveryorder_list");
                                    it.putExtra("routerPara", "{\"Type\": \"1\"}");
                                } else {
                                    toastMsg = "无查看配送单权限";
                                }
                                break;
                            case 53://配送单列表
                                if (BusiUtil.getPermByMenuId(MenuId.deliveryMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/bill/deliveryorder/list");
                                    it.putExtra("routerName", "bill_deliveryorder_list");
                                    it.putExtra("routerPara", "{\"Type\": \"2\"}");
                                } else {
                                    toastMsg = "无查看配送单权限";
                                }
                                break;
                            case 54://分销员管理列表
                                if (BusiUtil.getPermByMenuId(MenuId.distributionUserManageMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/bill/distributor/list");
                                } else {
                                    toastMsg = "无查看分销员权限";
                                }
                                break;
                            case 55://兑换记录管理列表
                                if (BusiUtil.getPermByMenuId(MenuId.pointsExchangeMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", H5Path.Mall_Points_Index);
                                    it.putExtra("routerName", "bill_Integral_main");
                                    it.putExtra("routerPara", "{\"Type\": \"1\"}");
                                } else {
                                    toastMsg = "无查看兑换记录权限";
                                }
                                break;
                            case 56://收款单列表
                                // List cases 56 to 61 each check the permission of their own menu
                                // and set only the route, with no id.
                                if (BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/clientreceive/receivelist");
                                } else {
                                    toastMsg = "无查看收款单权限";
                                }
                                break;
                            case 57://付款单列表
                                if (BusiUtil.getPermByMenuId(MenuId.payMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/supplierrepay/paylist");
                                } else {
                                    toastMsg = "无查看付款单权限";
                                }
                                break;
                            case 58://费用分摊单列表
                                if (BusiUtil.getPermByMenuId(MenuId.costSharingMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/bill/costsharing/list");
                                } else {
                                    toastMsg = "无查看费用分摊单权限";
                                }
                                break;
                            case 59://日常收支单列表
                                if (BusiUtil.getPermByMenuId(MenuId.incomeAndPayMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/incomeandpay/list");
                                } else {
                                    toastMsg = "无查看日常收支单权限";
                                }
                                break;
                            case 60://核销单列表
                                if (BusiUtil.getPermByMenuId(MenuId.clearanceMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", H5Path.Bill_WriteOff_List);
                                } else {
                                    toastMsg = "无查看核销单权限";
                                }
                                break;
                            case 61://账户转账单列表
                                if (BusiUtil.getPermByMenuId(MenuId.accountTranMunuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/transfer/list");
                                } else {
                                    toastMsg = "无查看账户转账权限";
                                }
                                break;
                            case 62://收款单详情
                                // Detail cases 62 to 67 pair with list cases 56 to 61 and check
                                // the same menu permission. The id from busiid goes under a key
                                // that differs per screen (Id, CapitalId, TranId), except for 66,
                                // which sends it inside routerPara.
                                if (BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/clientreceive/billdetailpaylist");
                                    it.putExtra("BusiType", 15);
                                    it.putExtra("Id", busiId);
                                } else {
                                    toastMsg = "无查看收款单权限";
                                }
                                break;
                            case 63://付款单详情
                                if (BusiUtil.getPermByMenuId(MenuId.payMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/supplierrepay/billdetailpaylist");
                                    it.putExtra("BusiType", 16);
                                    it.putExtra("Id", busiId);
                                } else {
                                    toastMsg = "无查看付款单权限";
                                }
                                break;
                            case 64://费用分摊单详情
                                if (BusiUtil.getPermByMenuId(MenuId.costSharingMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/bill/costsharing/detail");
                                    it.putExtra("BusiType", 62);
                                    it.putExtra("Id", busiId);
                                } else {
                                    toastMsg = "无查看费用分摊单权限";
                                }
                                break;
                            case 65://日常收支单详情
                                if (BusiUtil.getPermByMenuId(MenuId.incomeAndPayMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/incomeandpay/detail");
                                    it.putExtra("BusiType", 14);
                                    it.putExtra("CapitalId", busiId);
                                } else {
                                    toastMsg = "无查看日常收支单权限";
                                }
                                break;
                            case 66://核销单详情
                                if (BusiUtil.getPermByMenuId(MenuId.clearanceMenuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("routerName", "bill_writeoff_detail");
                                    it.putExtra("IndexPath", H5Path.Bill_WriteOff_Detail);
                                    it.putExtra("routerPara", "{\"busiId\": \"" + busiId + "\"}");
                                } else {
                                    toastMsg = "无查看核销单权限";
                                }
                                break;
                            case 67://账户转账单详情
                                if (BusiUtil.getPermByMenuId(MenuId.accountTranMunuId, BusiUtil.PERM_VIEW)) {
                                    it.setAction(WiseActions.H5WebActivity_Action);
                                    it.putExtra("IndexPath", "/basic/transfer/detail");
                                    it.putExtra("BusiType", 35);
                                    it.putExtra("TranId", busiId);
                                } else {
                                    toastMsg = "无查看账户转账权限";
                                }
                                break;
                        }
                    } else {  //其他页面
                        // Not logged in: no route is chosen here. The push values go into PushUtil
                        // as in the logged-in branch, but no page log is saved, and report
                        // parameters travel as extras to Splash.
                        PushUtil.PushType = pushType;
                        PushUtil.yesterday = yesterday;
                        PushUtil.IsMarketingPush = 1 == isMarketingPush;

                        // Report parameters read from the UserLoginInfo singleton, which holds
                        // whatever values it has at this point since no user is logged in. A
                        // system-branch user gets an empty BranchId with the label meaning all
                        // branches; anyone else gets their own branch name and id.
                        it.putExtra("SaleType", 2); //统计类型
                        it.putExtra("SOBId", UserLoginInfo.getInstances().getSobId()); //套账ID
                        if (UserLoginInfo.getInstances().getIsSysBranch()) { //管理员
                            it.putExtra("BranchName", "全部"); //机构名称
                            it.putExtra("BranchId", ""); //机构ID
                        } else {
                            it.putExtra("BranchName", UserLoginInfo.getInstances().getBranchName()); //机构名称
                            it.putExtra("BranchId", UserLoginInfo.getInstances().getBranchId()); //机构ID
                        }
                        it.putExtra("EndDate", yesterday); //统计结束时间
                        it.putExtra("ReportType", 0);

                        //商家logo
                        it.putExtra("ContactLogo", UserLoginInfo.getInstances().getContactLogo());
                        // Type 15 uses yesterday for both start and end. Every other type uses
                        // nowday as start and yesterday as end, each an empty string when absent
                        // from the payload.
                        if (15 == pushType) {
                            it.putExtra("StartDate", yesterday); //统计开始时间
                        } else {
                            it.putExtra("StartDate", nowday); //统计开始时间
                        }
                        // BillId is always set for 41 and 43, even when empty, and for other types
                        // only when busiid is non-empty. Only type 41 also adds BillType.
                        if (41 == pushType) {
                            it.putExtra("BillId", busiId);
                            it.putExtra("BillType", busiType);
                        } else if(43 == pushType) {
                            it.putExtra("BillId", busiId);
                        }else{
                            if(StringUtil.isStringNotEmpty(busiId)){
                                it.putExtra("BillId", busiId);
                            }
                        }
                        // Together with ACTION_MAIN and the Splash component, this gives the
                        // Intent the same shape as a launcher start.
                        it.addCategory(Intent.CATEGORY_LAUNCHER);

                    }
                }
                // Logs the chosen action; explicit-class and Splash targets log null here.
                LogUtil.d(logTag, "跳转页面的Action为：" + it.getAction());

                // Starts the Intent only when no permission message was set. Otherwise the toast
                // is shown and nothing opens.
                if (it != null && StringUtil.isStringEmpty(toastMsg)) {
                    context.startActivity(it);
                } else {
                    AndroidUtil.showToast(toastMsg);
                }
            } else {    //运营推送
                // Marketing push. The target is driven by path, plus the nested pageparam object
                // for types 4 and 5.
                String path = "";
                if (json.has("path")) {
                    path = json.getString("path");
                }

                Intent it = null;
                // Type 3 with a non-empty path opens the path as a web page in ProductPayActivity
                // whether or not a user is logged in. It uses the same millisecond version stamp
                // as the ordinary web links.
                if (StringUtil.isStringNotEmpty(path) && 3 == pushType) {
                    it = new Intent();
                    String url = path;
                    if (url.indexOf("?") > 0) {
                        url += "&version=" + System.currentTimeMillis();
                    } else {
                        url += "?version=" + System.currentTimeMillis();
                    }

                    it.setClass(context, ProductPayActivity.class);
                    it.putExtra("Url", url);
                    it.putExtra("IsMarketingPush", true);
                }else {
                    // Uses the same Splash package selection as the ordinary branch, with the same
                    // edition codes and build checks.
                    if (!BaseActivity.isLogin) {
                        ComponentName launch = null;
                        if(BusiUtil.isZHSMApp()) {
                            if ("63".equals(productVersion) || "3".equals(productVersion)) {
                                launch = new ComponentName("com.joyintech.wise.seller.free", "com.welsavel.qsm.wise.seller.activity.Splash");
                            } else {
                                launch = new ComponentName("com.joyintech.wise.seller", "com.welsavel.qsm.wise.seller.activity.Splash");
                            }
                        }else {
                            if ("3".equals(productVersion)) {
                                launch = new ComponentName("com.welsavel.qsm.wise.seller.free", "com.welsavel.qsm.wise.seller.activity.Splash");
                            } else if("51".equals(productVersion)){
                                if (BusiUtil.isHouseholdApp())
                                    launch = new ComponentName("com.welsavel.qsm.wise.seller.household", "com.welsavel.qsm.wise.seller.activity.Splash");
                                else
                                    launch = new ComponentName("com.welsavel.qsm.wise.seller.order", "com.welsavel.qsm.wise.seller.activity.Splash");
                            } else {
                                launch = new ComponentName("com.welsavel.qsm.wise.seller", "com.welsavel.qsm.wise.seller.activity.Splash");
                            }
                        }

                        it = new Intent(Intent.ACTION_MAIN);
                        it.setComponent(launch);

                    }else{
                        it = new Intent();
                    }

                    // Set before the login split so both paths carry the type and path. The
                    // IsMarketingPush extra is always true here, while PushUtil.IsMarketingPush is
                    // true only when isMarketingPush equals 1.
                    it.putExtra("PushType", pushType);
                    it.putExtra("IsMarketingPush", true);
                    it.putExtra("ProductVersion", productVersion);
                    it.putExtra("Path", path);
                    PushUtil.Path = path;
                    PushUtil.PushType = pushType;
                    PushUtil.IsMarketingPush = 1 == isMarketingPush;
                    LogUtil.d("PushPageUtil", "UmengHandle里获取的Path="+path);

                    if (BaseActivity.isLogin) {//登录过
                        LogUtil.d("PushPageUtil", "进入已登录分支");
                        // Type 1 uses the path string itself as the Intent action.
                        if (1 == pushType && StringUtil.isStringNotEmpty(path)) {
                            it.setAction(path);
                        } else if (2 == pushType && StringUtil.isStringNotEmpty(path)){
                            // Before a new H5 page opens, the last entry of
                            // BaseActivity.activityList is finished if it is already an
                            // H5WebActivity, so the push replaces that screen rather than adding
                            // another.
                            if(BaseActivity.activityList != null && !BaseActivity.activityList.isEmpty() && BaseActivity.activityList.get(BaseActivity.activityList.size()-1) instanceof H5WebActivity){
                                BaseActivity.activityList.get(BaseActivity.activityList.size()-1).finish();
                            }

                            it.setAction(WiseActions.H5WebActivity_Action);
                            it.putExtra("IndexPath", path);

                        } else if(3 == pushType && StringUtil.isStringNotEmpty(path)){
                            //关闭已存在的界面
                            if(BaseActivity.activityList != null && BaseActivity.activityList.get(BaseActivity.activityList.size()-1) instanceof ProductPayActivity){
                                BaseActivity.activityList.get(BaseActivity.activityList.size()-1).finish();
                            }
                            String url = path;
                            if (url.indexOf("?") > 0) {
                                url += "&version=" + System.currentTimeMillis();
                            } else {
                                url += "?version=" + System.currentTimeMillis();
                            }
                            it.putExtra("Url", url);
                            // The URL gets the same version stamp as the other web paths and opens
                            // in ProductPayActivity by explicit class.
                            it.setClass(context, ProductPayActivity.class);
                        }else if(4 ==  pushType){
                            // pageparam is a JSON string nested in the payload. If it is missing
                            // or malformed, this throws and the outer catch drops the push.
                            JSONObject pageParam = new JSONObject(json.getString("pageparam"));
                            // Type 4 acts only when pageparam has MoudleType and getProductType
                            // returns 3. Otherwise the Intent has no action or class.
                            if(pageParam.has("MoudleType") && 3 == BusiUtil.getProductType()) {
                                if(BaseActivity.activityList != null && !BaseActivity.activityList.isEmpty() && BaseActivity.activityList.get(BaseActivity.activityList.size()-1) instanceof H5OtherWebActivity){
                                    BaseActivity.activityList.get(BaseActivity.activityList.size()-1).finish();
                                }
                                it.setAction(WiseActions.H5OtherWebActivity_Action);
                                it.putExtra("IndexPath", "/other/introducepage/detail");
                                it.putExtra("BusiType", 46);
                                it.putExtra("MoudleType", pageParam.getString("MoudleType"));
                                // The module type is also kept in PushUtil.MoudleType, alongside
                                // the extra of the same name.
                                PushUtil.MoudleType = pageParam.getString("MoudleType");
                            }
                        }else if(5 ==  pushType){
                            JSONObject pageParam = new JSONObject(json.getString("pageparam"));
                            // Type 5 maps MoudleType to a screen. A pageparam without MoudleType
                            // leaves the Intent with no target and PushUtil.MoudleType unchanged.
                            if(pageParam.has("MoudleType")){
                                String moudleType = pageParam.getString("MoudleType");
                                it.putExtra("MoudleType", pageParam.getString("MoudleType"));
                                // Configuration modules all open ConfigActivity with LaunchType 2
                                // to 5. For example, "WriteOff" gives 4 and "AccountPeriod" gives
                                // 5. An unknown module leaves the Intent without a target.
                                if("MultipleWarehouse".equals(moudleType)){
                                    it.setClass(context, ConfigActivity.class); //多仓库
                                    it.putExtra("LaunchType", 2);
                                }else if("SerialNumber".equals(moudleType)){
                                    it.setClass(context, ConfigActivity.class); //序列号管理
                                    it.putExtra("LaunchType", 3);
                                }else if("WriteOff".equals(moudleType)){
                                    it.setClass(context, ConfigActivity.class); //核销
                                    it.putExtra("LaunchType", 4);
                                }else if ("AccountPeriod".equals(moudleType)) { //账期
                                    it.setClass(context, ConfigActivity.class);
                                    it.putExtra("LaunchType", 5);
                                }else if ("Recommended".equals(moudleType)) {
                                    // Chooses the invitation page address: a fixed one when
                                    // LogUtil.isReal() is true, otherwise the string resource.
                                    String url = context.getResources().getString(R.string.invitation_friend_url);
                                    it.putExtra("MainUrl", LogUtil.isReal() ? "https://invite.example/activity-h5/" : url);
                                    it.setClass(context, VueCommonActivity.class);  //邀请好友
                                }else if("OnlineService".equals(moudleType)){
                                    // Opens the service URL with ACTION_VIEW. It takes the URL
                                    // from the user's login info when path is empty, and path
                                    // itself otherwise.
                                    if(StringUtil.isStringEmpty(path)) {
                                        it.setData(Uri.parse(UserLoginInfo.getInstances().getOnlineServiceUrl()));
                                    }else{
                                        it.setData(Uri.parse(path));
                                    }
                                    it.setAction(Intent.ACTION_VIEW);
                                }else if("WXKFService".equals(moudleType)){
                                    // This module is handled entirely by PageUtils.toOnlineAsk. it
                                    // is set to null so the final check skips startActivity.
                                    PageUtils.toOnlineAsk(path);
                                    it = null;
                                }else if ("BuyProduct".equals(moudleType)){
                                    // BuyProduct opens the pay screen by class with no URL extra.
                                    it.setClass(context, ProductPayActivity.class);  //购买产品中心
                                }
                                // MoudleType is stored even when the module was unknown or handled
                                // without an Intent.
                                PushUtil.MoudleType = moudleType;
                            }
                        }

                    } else { //未登录过APP时的处理
                        // Not logged in: only extras are added for Splash. For type 3 the
                        // version-stamped URL replaces the plain Path extra set above, because
                        // putExtra with the same key overwrites it.
                        LogUtil.d("PushPageUtil", "进入未登录分支");
                        if (1 == pushType) {
                            it.putExtra("Path", path);
                        } else if (2 == pushType){
                            it.putExtra("Path", path);
                        } else if(3 == pushType){
                            String url = path;
                            if (url.indexOf("?") > 0) {
                                url += "&version=" + System.currentTimeMillis();
                            } else {
                                url += "?version=" + System.currentTimeMillis();
                            }
                            it.putExtra("Path", url);
                        }else if(4 ==  pushType){
                            // Parses pageparam as in the logged-in branch, with the same failure
                            // behaviour, but only records MoudleType.
                            JSONObject pageParam = new JSONObject(json.getString("pageparam"));
                            if(pageParam.has("MoudleType") && 3 == BusiUtil.getProductType()) {
                                it.putExtra("MoudleType", pageParam.getString("MoudleType"));
                                PushUtil.MoudleType = pageParam.getString("MoudleType");
                            }
                        }else if(5 ==  pushType){
                            JSONObject pageParam = new JSONObject(json.getString("pageparam"));
                            if(pageParam.has("MoudleType")){
                                it.putExtra("MoudleType", pageParam.getString("MoudleType"));
                                PushUtil.MoudleType = pageParam.getString("MoudleType");
                            }
                        }

                        // Adds the same launcher category as the ordinary not-logged-in path,
                        // giving the Splash Intent a launcher-start shape.
                        it.addCategory(Intent.CATEGORY_LAUNCHER);
                    }
                }
                // This log checks for null because the WXKFService case clears the Intent.
                LogUtil.d(logTag, "跳转页面的Action为：" + (it != null ? it.getAction() : null));
                // Marketing pushes have no permission step, so any non-null Intent is started.
                if (it != null) {
                    context.startActivity(it);
                }

            }
        } catch (Exception e) {
            // Every failure is only printed and the push is dropped. This covers a missing key, a
            // non-numeric type, bad nested JSON, or a start that finds no matching activity.
            e.printStackTrace();
        }
    }

}
