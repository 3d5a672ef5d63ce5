/*
 * Builds and shows the seller app's pop-up dialogs: a cloud-service agreement prompt whose accept
 * button counts down, a what's-new list, a promotional banner, a prompt to add a service contact,
 * and a notice about a prohibited-goods audit. Every entry point does nothing while
 * BaseActivity.login_flag is set. All of them except showNewFunction build their dialog on
 * BaseActivity.baseAct, so that activity must be the live one when they are called. The agreement
 * prompt shares the three static fields with countdownTask, which ticks once a second until it
 * changes the button back. The banner, contact and audit dialogs limit how often they appear with
 * per-user shared-preference keys.
 */
package com.welsavel.qsm.wise.seller.activity.main.newfunction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.AsyncImageLoader;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.DateUtil;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.net.AsyncRequestUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.VueCommonActivity;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFunctionUtil{

    /**
     * Counter used by countdownTask. It is set back to 20 both when a prompt is shown and when the
     * count reaches zero, so each prompt's label runs from 19s down to 1s.
     */
    private static int countdownSeconds = 20; // 20秒倒计时
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * countdownTask runs on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Accept button of the most recently built agreement prompt. countdownTask writes to it on
     * every tick, so it must be assigned before the task is posted.
     */
    private static Button confirmButton;

    /**
     * 云服务提醒弹窗
     */
    public static void showCloudServerTipDialog(BaseActivity act, boolean isNeedContact){
        if(!BaseActivity.login_flag){
            // 重置倒计时：上一个弹窗的倒计时停下，它的按钮直接可用
            countdownSeconds = 20;
            handler.removeCallbacks(countdownTask);
            if (confirmButton != null) {
                confirmButton.setText("同意并开始使用");
                confirmButton.setBackgroundResource(R.drawable.btn_blue_bg);
                confirmButton.setEnabled(true);
            }

            // The dialog is inflated and shown on BaseActivity.baseAct. The act parameter is only
            // used for page logs and for logout.
            final LayoutInflater li = BaseActivity.baseAct.getLayoutInflater();
            @SuppressLint("InflateParams")
            final View dialogView = li.inflate(R.layout.layout_cloud_server_view, null);

            final Dialog dialog = new Dialog(BaseActivity.baseAct, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            // Back and outside touches are both ignored. The dialog can only close through the
            // close icon (when the contact option is off) or through the accept button's response
            // callback. The logout button does not dismiss it here.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;


            TextView tv_feedback = dialogView.findViewById(R.id.tv_feedback);
            TextView tv_cloud_server_tip_1 = dialogView.findViewById(R.id.tv_cloud_server_tip_1);
            // The account shown is the contact code held in the in-memory login info.
            tv_cloud_server_tip_1.setText("1、您当前购买软件服务包括软件使用许可及SaaS云服务器服务，软件账号为"+ UserLoginInfo.getInstances().getContactCode() +"。");
            // When no contact option is wanted, the button row is hidden, the underlined link
            // opens a help page in the browser, and the close icon is made visible so the user can
            // still leave.
            if(!isNeedContact){
                dialogView.findViewById(R.id.ll_btn_area).setVisibility(View.GONE);
                tv_feedback.setText(Html.fromHtml("<u>了解更多</u>"));
                tv_feedback.setOnClickListener(view -> {
                    PageUtils.toOpenBrowser("https://help.example/kmx09m/tbz3py");
                });

                dialogView.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                            dialog.dismiss();
                        }
                );
            }else{
                // In the contact branch the close icon is not made visible here. The link records
                // page code MB100003 and then opens online support.
                tv_feedback.setText(Html.fromHtml("<u>联系客服</u>"));
                tv_feedback.setOnClickListener(view -> {
                        new CommonBusiness(act).savePageLog("MB100003");
                        PageUtils.toOnlineAsk();
                });
            }

            // 退出登录
            dialogView.findViewById(R.id.btn_cancle).setOnClickListener(
                    view -> {
                        // Each button tap records its own page-log code before acting: MB100002
                        // for logout and MB100001 for accept.
                        new CommonBusiness(act).savePageLog("MB100002");
                        act.logout(false);
                    }
            );


            // Assigned before show() and before the countdown is posted, so the ticks update this
            // dialog's button and not an older one.
            confirmButton = dialogView.findViewById(R.id.btn_confirm);
            // 同意并开始使用
            confirmButton.setOnClickListener(
                    view -> {
                        new CommonBusiness(act).savePageLog("MB100001");
                        JSONObject json = new JSONObject();
                        try{
                            // The request body pairs config type 50 with value 0. A JSONException
                            // here is only printed, and the request is still sent with whatever
                            // fields were already put.
                            json.put("ConfigType", 50);
                            json.put("ConfigValue", 0);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        // The first-login flag is cleared and the dialog is dismissed only inside
                        // the response callback, so the prompt stays open until the request
                        // answers.
                        AsyncRequestUtil.getInstance().request(response -> {
                            //在内存中保存是否首次登陆的状态
                            UserLoginInfo.getInstances().setIsFirstLogin_ForCloudServer(0);
                            dialog.dismiss();
                        }, json, "User/SystemConfig/SaveSysConfig");
                    }
            );

            dialog.show();
            // 启动倒计时
            handler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * 倒计时任务
     */
    private static Runnable countdownTask = new Runnable() {
        @Override
        public void run(){
            // The count is decremented before it is tested. Starting from 20, ticks 1 to 19 show
            // 19s down to 1s, and the 20th tick, about 20 seconds after show, takes the zero
            // branch.
            countdownSeconds--;
            if(countdownSeconds == 0){
                // 倒计时结束，重置按钮状态
                confirmButton.setText("同意并开始使用");
                // Reset here so a later prompt starts from 20 even if nothing else resets it.
                countdownSeconds = 20;
                // Each call stops the running chain before it starts its own, so one chain runs.
                handler.removeCallbacks(countdownTask);
                // This branch does not post again, so the tick chain ends here.
                confirmButton.setBackgroundResource(R.drawable.btn_blue_bg);
                confirmButton.setEnabled(true);
            }else{
                // 更新倒计时文本
                confirmButton.setText("同意并开始使用（" + countdownSeconds + "s）");
                // 继续倒计时
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 显示新功能
     */
    public static void showNewFunction(BaseActivity act, INewFunction inewFunction){
        // Shown only when the login flag is clear and a register time is known that differs from
        // today's DateUtil.format string. An account registered today gets nothing. The check is a
        // plain string comparison, so both values must use the same format.
        if(!BaseActivity.login_flag && UserLoginInfo.getInstances().getRegisterTime() != null && !UserLoginInfo.getInstances().getRegisterTime().equals(DateUtil.format(new Date()))){
            final LayoutInflater li = act.getLayoutInflater();
            @SuppressLint("InflateParams")
            final View dialogView = BusiUtil.isHouseholdApp() ? li.inflate(R.layout.new_function_household, null) : li.inflate(R.layout.new_function, null);

            TextView tv_1 = dialogView.findViewById(R.id.tv_1);
            TextView tv_2 = dialogView.findViewById(R.id.tv_2);
            TextView tv_3 = dialogView.findViewById(R.id.tv_3);
            TextView tv_4 = dialogView.findViewById(R.id.tv_4);
            TextView tv_5 = dialogView.findViewById(R.id.tv_5);
            TextView tv_6 = dialogView.findViewById(R.id.tv_6);
            TextView tv_7 = dialogView.findViewById(R.id.tv_7);
            TextView tv_8 = dialogView.findViewById(R.id.tv_8);
            TextView tv_9 = dialogView.findViewById(R.id.tv_9);
            TextView tv_10 = dialogView.findViewById(R.id.tv_10);
            TextView tv_11 = dialogView.findViewById(R.id.tv_11);
            TextView tv_12 = dialogView.findViewById(R.id.tv_12);
            TextView tv_13 = dialogView.findViewById(R.id.tv_13);
            TextView tv_14 = dialogView.findViewById(R.id.tv_14);
            TextView tv_15 = dialogView.findViewById(R.id.tv_15);
            // Only the first six lines are made visible. The rest keep whatever visibility the
            // layout gives them.
            tv_1.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.VISIBLE);
            tv_3.setVisibility(View.VISIBLE);
            tv_4.setVisibility(View.VISIBLE);
            tv_5.setVisibility(View.VISIBLE);
            tv_6.setVisibility(View.VISIBLE);

            // Each branch, chosen by product type and app variant, sets the same six lines for
            // now. To change the text for one product, edit its own branch.
            if(3 == BusiUtil.getProductType()){
                tv_1.setText("1 单据列表优化，信息展示更清晰、操作更便捷；");
                tv_2.setText("2 序列号查询增加库龄字段；");
                tv_3.setText("3 销售等开单欠款结算优化，结算方式支持直接选择欠款结算；");
                tv_4.setText("4 打印模版增加行业模版库；");
                tv_5.setText("5 销售开单选择商品页面增加改价按钮；");
                tv_6.setText("6 新增营销图文库、货盘分享、每日引流画报，助力商家更好的进行朋友圈营销；");
            }else if(51 == BusiUtil.getProductType()) {
                if (BusiUtil.isHouseholdApp()) {
                    tv_1.setText("1 单据列表优化，信息展示更清晰、操作更便捷；");
                    tv_2.setText("2 序列号查询增加库龄字段；");
                    tv_3.setText("3 销售等开单欠款结算优化，结算方式支持直接选择欠款结算；");
                    tv_4.setText("4 打印模版增加行业模版库；");
                    tv_5.setText("5 销售开单选择商品页面增加改价按钮；");
                    tv_6.setText("6 新增营销图文库、货盘分享、每日引流画报，助力商家更好的进行朋友圈营销；");
                }else{
                    tv_1.setText("1 单据列表优化，信息展示更清晰、操作更便捷；");
                    tv_2.setText("2 序列号查询增加库龄字段；");
                    tv_3.setText("3 销售等开单欠款结算优化，结算方式支持直接选择欠款结算；");
                    tv_4.setText("4 打印模版增加行业模版库；");
                    tv_5.setText("5 销售开单选择商品页面增加改价按钮；");
                    tv_6.setText("6 新增营销图文库、货盘分享、每日引流画报，助力商家更好的进行朋友圈营销；");
                }
            }else if(1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsBasicVersion()){
                tv_1.setText("1 单据列表优化，信息展示更清晰、操作更便捷；");
                tv_2.setText("2 序列号查询增加库龄字段；");
                tv_3.setText("3 销售等开单欠款结算优化，结算方式支持直接选择欠款结算；");
                tv_4.setText("4 打印模版增加行业模版库；");
                tv_5.setText("5 销售开单选择商品页面增加改价按钮；");
                tv_6.setText("6 新增营销图文库、货盘分享、每日引流画报，助力商家更好的进行朋友圈营销；");
            }else{
                tv_1.setText("1 单据列表优化，信息展示更清晰、操作更便捷；");
                tv_2.setText("2 序列号查询增加库龄字段；");
                tv_3.setText("3 销售等开单欠款结算优化，结算方式支持直接选择欠款结算；");
                tv_4.setText("4 打印模版增加行业模版库；");
                tv_5.setText("5 销售开单选择商品页面增加改价按钮；");
                tv_6.setText("6 新增营销图文库、货盘分享、每日引流画报，助力商家更好的进行朋友圈营销；");
            }


            final Dialog dialog = new Dialog(act, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            ImageView iv_close = dialogView.findViewById(R.id.close_btn);
            // The household variant hides the close icon and gets a centred, full-width window.
            // The others sit at the top at 95% of screen width and 90% of height. The integer
            // division comes first, so a 1080px width gives 1080/100 = 10, then 10*95 = 950, not
            // 1026.
            if(BusiUtil.isHouseholdApp()){
                iv_close.setVisibility(View.GONE);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
            }else{
                dialog.getWindow().getAttributes().gravity = Gravity.TOP;
                dialog.getWindow().getAttributes().width = AndroidUtil.getScreenWidth(BaseActivity.baseAct) / 100 * 95;
                dialog.getWindow().getAttributes().height = AndroidUtil.getScreenHeight(BaseActivity.baseAct) / 100 * 90;
            }

            // The close icon and the confirm button both call setOnlineStoreDialog before
            // dismissing. Because the dialog cannot be cancelled, that callback runs however the
            // user leaves.
            iv_close.setOnClickListener(
                    view -> {
                        inewFunction.setOnlineStoreDialog();
                        dialog.dismiss();
                    }
            );

            TextView confirmBtn = dialogView.findViewById(R.id.confirm_btn);
            confirmBtn.setOnClickListener(
                    view -> {
                        inewFunction.setOnlineStoreDialog();
                        dialog.dismiss();
                    }
            );

            dialog.show();
        }
    }

    /**
     * 主页活动弹窗
     */
    public static void showMainActivity(String activityName, String imageUrl, String url, int ConfigType){
        // On API 23 and above, without storage-write permission the method returns before any show
        // is counted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (BaseActivity.baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                return;
            }
        }

        if(!BaseActivity.login_flag){

            //最多弹三次，且两次间隔超过一天
            String ActivityShowTimes = activityName.toLowerCase() + "_" + UserLoginInfo.getInstances().getUserId().toLowerCase() + "_ActivityShowTimes";
            String ActivityLastShowTime = activityName.toLowerCase() + "_" + UserLoginInfo.getInstances().getUserId().toLowerCase() + "_ActivityLastShowTime";

            int times = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, ActivityShowTimes, 0);

            // The stored count is the number of earlier shows. When a fourth show is attempted,
            // times is 3 and the method returns.
            if(times >= 3){
                return;
            }else{
                String lastDate = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, ActivityLastShowTime);
                if(StringUtil.isStringNotEmpty(lastDate)){
                    Date lastShowDate = DateUtil.parseTimeStrToDate(lastDate);
                    long interval = System.currentTimeMillis() - lastShowDate.getTime();
                    // 86400000 ms is 24 hours. For example, if the last show was yesterday at
                    // 10:00 and it is now 09:59, the interval is under 24 hours and nothing is
                    // shown.
                    if(interval <= 86400000){
                        return;
                    }
                }

                // The count and the time are saved before the dialog is built, so a show counts
                // even if the image later fails to load.
                BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, ActivityShowTimes, times + 1);
                BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, ActivityLastShowTime, DateUtil.formatDateTime(new Date()));
            }

            @SuppressWarnings("unused")
            AsyncImageLoader imageLoader = new AsyncImageLoader(BaseActivity.baseAct, false);

            final LayoutInflater factory = BaseActivity.baseAct.getLayoutInflater();
            @SuppressLint("InflateParams") final View componentView = factory.inflate(R.layout.layout_main_activity_view, null);

            final Dialog dialog = new Dialog(BaseActivity.baseAct, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(componentView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;


            final ImageView background = componentView.findViewById(R.id.iv_activity);
            // Picasso loads the image asynchronously, so the dialog may appear before the picture
            // does.
            AsyncImageLoader.loadImageByPicasso(background, imageUrl, BaseActivity.baseContext);

            ImageView iv_close = componentView.findViewById(R.id.close_btn);
            iv_close.setOnClickListener(
                    view -> dialog.dismiss()
            );

            // Type 4 ignores url. Tapping opens VueCommonActivity with MainUrl set to a fixed
            // address when LogUtil.isReal() is true, and to the invitation_friend_url string
            // resource otherwise.
            if(4 == ConfigType){
                background.setOnClickListener(
                        view -> {
                            Intent intent = new Intent();
                            String defaultUrl = BaseActivity.baseAct.getResources().getString(R.string.invitation_friend_url);
                            intent.putExtra("MainUrl", LogUtil.isReal() ? "https://seller.example/activity-h5/": defaultUrl);
                            intent.setClass(BaseActivity.baseAct, VueCommonActivity.class);
                            BaseActivity.baseAct.startActivity(intent);
                            dialog.dismiss();
                        }
                );
            }else if(StringUtil.isStringNotEmpty(url)) {
                background.setOnClickListener(
                        view -> {
                            if (3 == ConfigType) {
                                // The else-branches are tested in order: the marker text opens
                                // online support, the two chat-link patterns open the browser or
                                // online support with the url, and anything else goes to
                                // ProductPayActivity.
                                PageUtils.openMiniProgram(url);
                            } else {
                                // The intent is created before the checks but is only started in
                                // the last branch.
                                Intent intent = new Intent(BaseActivity.baseContext, ProductPayActivity.class);
                                if (url.indexOf("专属客服") > -1) {
                                    PageUtils.toOnlineAsk();
                                }else if(url.indexOf("wpa1.qq.com") > -1 && url.indexOf("qidian=true") > -1){
                                    PageUtils.toOpenBrowser(url);
                                } else if(url.indexOf("work.weixin.qq.com") > -1 && url.indexOf("kfid") > -1){
                                    PageUtils.toOnlineAsk(url);
                                } else {
                                    String targetUrl = url;
                                    if (targetUrl.indexOf("Activity/WebDetail") > -1) {
                                        // WebDetail links get ContactId, UserId and GetSource=3
                                        // appended with '?' or '&'. For example,
                                        // ".../Activity/WebDetail?id=5" becomes
                                        // "...?id=5&ContactId=..&UserId=..&GetSource=3".
                                        targetUrl += (targetUrl.indexOf("?") > -1 ? "&" : "?");
                                        targetUrl = targetUrl + "ContactId=" + UserLoginInfo.getInstances().getContactId() + "&UserId=" + UserLoginInfo.getInstances().getUserId() + "&GetSource=3";
                                    }
                                    intent.putExtra("Url", targetUrl);
                                    BaseActivity.baseAct.startActivity(intent);
                                }
                            }
                            // The dialog is dismissed after whichever branch ran.
                            dialog.dismiss();
                        }
                );
            }

            dialog.show();
        }
    }

    /**
     * 添加客服微信弹窗
     */
    public static void showAddWX(String kfName){
        if(!BaseActivity.login_flag){
            // Returns without showing for devices whose lowercased manufacturer matches this
            // string.
            if("idata".equals(Build.MANUFACTURER.toLowerCase())){
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (BaseActivity.baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
            }

            // Per-user key. Once true, the prompt is never shown again for that user on this
            // device.
            String ActivityShowAddWX = UserLoginInfo.getInstances().getUserId().toLowerCase() + "_ActivityShowAddWX";
            boolean flag = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, ActivityShowAddWX, false);
            if(!flag){
                // The flag is written only when the user has paid and the contact is not yet
                // added. If either condition fails, nothing is stored and a later call can still
                // show the prompt.
                if(UserLoginInfo.getInstances().getIsPay() && !BaseActivity.kf_is_add){
                    BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, ActivityShowAddWX, true);

                    @SuppressWarnings("unused")
                    AsyncImageLoader imageLoader = new AsyncImageLoader(BaseActivity.baseAct, false);

                    final LayoutInflater factory = BaseActivity.baseAct.getLayoutInflater();
                    @SuppressLint("InflateParams") final View componentView = factory.inflate(R.layout.layout_main_add_wx_view, null);
                    final Dialog dialog = new Dialog(BaseActivity.baseAct, R.style.dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(componentView);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

                    ImageView kf_logo = componentView.findViewById(R.id.kf_logo);
                    // The avatar and the link come from static BaseActivity fields, which must be
                    // filled before this runs. Only the name comes from the parameter.
                    AsyncImageLoader.loadImageByPicasso(kf_logo, BaseActivity.kf_photo, BaseActivity.baseContext);

                    final ImageView closeBtn = componentView.findViewById(R.id.close_btn);
                    closeBtn.setOnClickListener(
                            view -> dialog.dismiss()
                    );

                    TextView tv_kf_name = componentView.findViewById(R.id.tv_kf_name);
                    tv_kf_name.setText(kfName);

                    final TextView goto_wx = componentView.findViewById(R.id.tv_to_add);
                    goto_wx.setOnClickListener(
                            view -> {
                                // This tap opens the mini program but does not dismiss the dialog.
                                // Only the close icon does.
                                PageUtils.openMiniProgram(BaseActivity.kf_gzh_link);
                            }
                    );

                    dialog.show();
                }
            }
        }
    }

    /**
     * 显示违规商品审核结果
     */
    public static void showViolationAuditResult(int auditStatus){
        if(!BaseActivity.login_flag){
            String ShowViolationAuditResult = UserLoginInfo.getInstances().getUserId().toLowerCase() + "_ShowViolationAuditResult";
            // Status 3 is shown once per user: flag 1 is stored before the first show, and later
            // calls return. Other statuses are shown on every call and leave nothing stored.
            if(3 == auditStatus){
                int flag = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, ShowViolationAuditResult, 0);
                if(1 == flag){
                    return;
                }else{
                    BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, ShowViolationAuditResult, 1);
                }
            }

            final LayoutInflater factory = BaseActivity.baseAct.getLayoutInflater();
            @SuppressLint("InflateParams") final View componentView = factory.inflate(R.layout.layout_violation_audit_result_view, null);
            final Dialog dialog = new Dialog(BaseActivity.baseAct, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(componentView);
            // Unlike the other dialogs, this one closes on the back key and on outside touches.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;


            final ImageView iv_close = componentView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(
                    view -> dialog.dismiss()
            );

            // Only status 3 replaces both tip texts. Other statuses keep the layout's default
            // text.
            if(3 == auditStatus){
                TextView tv_tip1 = componentView.findViewById(R.id.tv_tip1);
                tv_tip1.setText("系统检测到您的商城中有禁发商品，平台已对您的商城进行停用处理。");

                TextView tv_tip2 = componentView.findViewById(R.id.tv_tip2);
                tv_tip2.setText("若有疑问，可咨询您的专属客服。");
            }

            TextView tv_product = componentView.findViewById(R.id.tv_product);
            tv_product.setOnClickListener(
                    view -> {
                        // Opens the prohibited-goods help document in the browser and leaves the
                        // dialog open.
                        PageUtils.toOpenBrowser("https://help.example/kmx09m/gc594pvddmligyo0?singleDoc# 《27.星河商城禁发商品列表》");
                    }
            );

            dialog.show();
        }
    }
}
