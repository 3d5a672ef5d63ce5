package com.welsavel.qsm.app.core.common;

/**
 * 菜单编号（与本地表 local_menu 的 MenuId、QueryResource 返回的 Menus 键一致）
 */
public class MenuId {
    public static final String saleMenuId = "100101";                 // 销售开单
    public static final String saleReturnMenuId = "100102";           // 销售退货
    public static final String saleExchangeMenuId = "100103";         // 销售换货
    public static final String saleOrderMenuId = "100201";            // 销售预订
    public static final String clientMenuId = "100601";               // 客户档案
    public static final String clientVisitMenuId = "100701";          // 客户拜访
    public static final String buyMenuId = "110101";                  // 进货
    public static final String buyOrderMenuId = "110201";             // 进货预订
    public static final String outMenuId = "110301";                  // 出库
    public static final String inMenuId = "110302";                   // 入库
    public static final String qpbMenuId = "110402";                  // 批号效期
    public static final String productMenuId = "110501";              // 商品
    public static final String costAdjustmentMenuId = "110601";       // 成本调整
    public static final String clientReceiveMenuId = "120101";        // 客户收款（应收）
    public static final String supplierPayMenuId = "120102";          // 供应商付款（应付）
    public static final String receiveMenuId = "120201";              // 收款
    public static final String payMenuId = "120202";                  // 付款
    public static final String incomeAndPayMenuId = "120301";         // 日常收支
    public static final String accountTranMunuId = "120302";          // 转账
    public static final String clearanceMenuId = "120303";            // 核销
    public static final String costSharingMenuId = "120304";          // 费用分摊
    public static final String distributionUserManageMenuId = "180301"; // 分销员
    public static final String pointsExchangeMenuId = "180402";       // 积分兑换
    public static final String orderSaleMunuId = "190101";            // 网店预订
    public static final String deliveryMenuId = "190131";             // 配送
}
