/*
 * Menu identifiers stored as six-digit strings and compared as text, so a value must match the
 * stored key exactly, including its length. The Chinese headings group ids by business area, not
 * by numeric prefix, and several ids in one group start differently from their neighbours.
 */
package com.welsavel.qsm.app.core.common;

/**
 * 菜单编号（local_menu.MenuId，QueryResource 返回的 Menus 以它为键）
 */
public class MenuId {
    /** 打印设置 */
    public static final String PrintSetMenuId = "100901";
    // 销售
    public static final String saleMenuId = "100101";
    /**
     * Sale return, exchange and detail continue the 1001xx sequence after sale, while the order,
     * visit and ad ids sit in the 1002xx, 1007xx and 1006xx ranges.
     */
    public static final String saleReturnMenuId = "100102";
    public static final String saleExchangeMenuId = "100103";
    public static final String saleDetailMenuId = "100104";
    public static final String saleOrderMenuId = "100201";
    public static final String clientVisitMenuId = "100701";
    public static final String dialogAdMenuId = "100603";
    // 进货
    public static final String buyMenuId = "110101";
    public static final String buyReturnMenuId = "110102";
    public static final String buyOrderMenuId = "110201";
    public static final String supplierMenuId = "100602";
    public static final String costAdjustmentMenuId = "110601";
    // 客户
    public static final String clientMenuId = "100601";
    public static final String rfmReportMenuId = "130601";
    public static final String clientLineMenuId = "170101";
    public static final String shopVisitRecordMenuId = "170100";
    public static final String clientStoredMenuId = "180501";
    public static final String weChatSubMenuId = "180100";
    // 营销
    public static final String tcMenuId = "130301";
    public static final String tjMenuId = "130401";
    public static final String couponMenuId = "160602";
    public static final String redMenuId = "160801";
    public static final String noticeMenuId = "160901";
    public static final String adMenuId = "160902";
    /**
     * The distribution ids form the contiguous block 180301–180305, and the points mall pair
     * 180401–180402 follows it.
     */
    public static final String distributionUserManageMenuId = "180301";
    public static final String productCommissionMenuId = "180302";
    public static final String distributionRecordMenuId = "180303";
    public static final String commissionSettlementMenuId = "180304";
    public static final String cashOutRecordMenuId = "180305";
    public static final String pointsMallMenuId = "180401";
    public static final String pointsExchangeMenuId = "180402";
    // 库存、商品
    public static final String productMenuId = "110501";
    public static final String productLabelMenuId = "140102";
    public static final String invMenuId = "150101";
    public static final String transferMenuId = "150201";
    public static final String assemblyMenuId = "150301";
    public static final String outMenuId = "110301";
    public static final String inMenuId = "110302";
    public static final String querystockcountMenuId = "150601";
    public static final String snMenuId = "150701";
    public static final String qpbMenuId = "110402";
    public static final String qpbtrackMenuId = "150802";
    public static final String logisticsMenuId = "110602";
    // 网店
    public static final String orderSaleMunuId = "190101";
    public static final String netProductMenuId = "190201";
    public static final String netProductClassMenuId = "190202";
    public static final String deliveryMenuId = "190131";
    // 资金
    public static final String clientReceiveMenuId = "120101";        // 客户收款（应收）
    public static final String supplierPayMenuId = "120102";          // 供应商付款（应付）
    public static final String receiveMenuId = "120201";              // 收款
    public static final String payMenuId = "120202";                  // 付款
    public static final String incomeAndPayMenuId = "120301";         // 日常收支
    public static final String accountTranMunuId = "120302";          // 转账
    public static final String clearanceMenuId = "120303";            // 核销
    public static final String costSharingMenuId = "120304";          // 费用分摊
    /**
     * installMenuId 180101 is one above weChatSubMenuId 180100, so the two keys differ only in the
     * last digit.
     */
    public static final String installMenuId = "180101";
    public static final String repairMenuId = "180201";
}
