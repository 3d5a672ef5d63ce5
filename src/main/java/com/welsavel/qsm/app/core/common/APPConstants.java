/*
 * Shared values: preference file and key names, free-edition bill limits and the list page size.
 * The fields are static but not final, so code can change them at run time for the whole app.
 */
package com.welsavel.qsm.app.core.common;

/**
 * 应用常量
 */
public class APPConstants {
    /** SharedPreferences 文件名 */
    public static String SharedPreferences_URL = "qsm_wise_seller";
    /** 免费版单据上限 */
    public static int MaxBillCount = 500;
    /** 免费版每月单据上限 */
    public static int MaxMonthBillCount = 100;
    /** 第一次提醒的单据量 */
    public static int MinBillCount = 400;
    /** 第二次提醒的单据量 */
    public static int MiddleBillCount = 450;
    public static String IsShowBillCountTipFirst = "IsShowBillCountTipFirst";
    public static String IsShowBillCountTipSecond = "IsShowBillCountTipSecond";
    /** 到期前多少天提醒 */
    public static int COUNTDOWN_DAY = 15;
    public static String HAS_LOCAL_VUE_FILE = "HasLocalVueFile";
    public static String IsReadReceivePayMenu = "IsReadReceivePayMenu";
    public static String IsReadReceivePayBottom = "IsReadReceivePayBottom";
    /** DES 向量 */
    public static byte[] initVec = {1, 2, 3, 4, 5, 6, 7, 8};
    /** 列表每页条数 */
    public static int PageMiddleSize = 20;
}
