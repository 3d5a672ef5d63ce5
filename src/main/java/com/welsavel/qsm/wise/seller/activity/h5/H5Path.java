/*
 * Route paths of H5 pages. Each starts with a slash so it can be appended to the base H5 address,
 * as H5WebActivity does with IndexPath.
 */
package com.welsavel.qsm.wise.seller.activity.h5;

/**
 * H5 页面路由
 */
public class H5Path {
    /**
     * Paths are grouped by their first segment: other, report, bill, service, product and warning.
     */
    public static final String LowPriceSaleWarning_List = "/other/warning/lowpricesalewarninglist";
    public static final String Coupon_List = "/other/coupon/list";
    public static final String BUSI_REPORT_Index = "/report/stateofbusiness/index";
    public static final String Sale_Trend_Report = "/report/saletrend/index";
    public static final String Install_List = "/bill/installorder/list";
    public static final String Install_Detail = "/bill/installorder/detail";
    public static final String Repair_List = "/bill/repairorder/list";
    public static final String Repair_Detail = "/bill/repairorder/detail";
    public static final String Mall_Points_Index = "/bill/integral/main";
    public static final String Bill_WriteOff_List = "/bill/writeoff/list";
    public static final String Bill_WriteOff_Detail = "/bill/writeoff/detail";
    public static final String Service_ShareFeedBack_List = "/service/sharefeedback/list";
    public static final String Service_AI = "/service/ai";
    public static final String Service_OnlineAsk = "/service/onlineask";
    public static final String Share_Product = "/product/share";
    public static final String Warning_List = "/warning/list";
    public static final String Flow_Plan = "/other/flowplan";
}
