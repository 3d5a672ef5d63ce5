package com.welsavel.qsm.app.core.common;

/**
 * 菜单 Id（与 QueryResource 返回的 Menus 对应）
 */
public class MenuId {
    /** 打印设置 */
    public static final String PrintSetMenuId = "100901";
}
