package com.welsavel.qsm.app.core.common;

/**
 * 菜单 Id（与 QueryResource 返回的 Menus 对应）
 */
public class MenuId {
    /** 打印设置 */
    public static final String PrintSetMenuId = "100901";
    public static final String installMenuId = "180101";
    public static final String repairMenuId = "180201";
    public static final String weChatSubMenuId = "210101";
    public static final String deliveryMenuId = "190131";
    public static final String distributionUserManageMenuId = "190201";
    public static final String pointsExchangeMenuId = "190301";
    public static final String receiveMenuId = "120201";
    public static final String payMenuId = "120202";
    public static final String costSharingMenuId = "120401";
    public static final String incomeAndPayMenuId = "120301";
    public static final String clearanceMenuId = "120601";
    public static final String accountTranMunuId = "120701";
}
