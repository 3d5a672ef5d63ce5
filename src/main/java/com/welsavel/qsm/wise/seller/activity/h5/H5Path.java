package com.welsavel.qsm.wise.seller.activity.h5;

/**
 * H5 页面路由
 */
public class H5Path {
    public static final String Service_ShareFeedBack_List = "/service/sharefeedback/list";
    public static final String Service_AI = "/service/ai";
    public static final String Service_OnlineAsk = "/service/onlineask";
    public static final String Share_Product = "/product/share";
    public static final String Warning_List = "/warning/list";
    public static final String Flow_Plan = "/other/flowplan";
}
