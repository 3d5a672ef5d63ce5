package com.welsavel.qsm.wise.seller.activity.print;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;
import com.welsavel.qsm.wise.seller.business.BuyOrderBusiness;
import com.welsavel.qsm.wise.seller.business.ClearanceBusiness;
import com.welsavel.qsm.wise.seller.business.FinanacialManagementBusiness;
import com.welsavel.qsm.wise.seller.business.IOBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import com.welsavel.qsm.wise.seller.business.SaleOrderBusiness;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印预览
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Total quantity, formatted with the user's count decimal digits when shown.
     */
    double totalCount = 0;
    double discountAmount = 0;

    /**
     * Paper width in mm. 58 selects the narrow account layout; any other value uses the 80 layout.
     */
    int paperWidth = 58;
    boolean isIO = false;

    JSONObject busiInfo = null;

    JSONObject extraData = new JSONObject();

    String header = "";
    String footer = "";
    /**
     * "1" means enlarged font, which changes how ClientName is filled.
     */
    String fontSizeEnlarge = "0";

    //头部标题
    private TitleBarView titleBar = null;
    //界面来源
    private String sourceActivity = "";
    //蓝牙
    private BluetoothBusiness bluetoothBusiness = null;
    //销售及出入库业务
    private SaleAndStorageBusiness saleAndStorageBusiness = null;

    private JSONObject formData = null;

    private LinearLayout headerLayout = null;
    private LinearLayout bodyLayout = null;
    private LinearLayout footerLayout = null;
    private LinearLayout contentLayout=null;

    //核销单明细
    private LinearLayout billListOne = null;
    private LinearLayout billListLayout = null;


    // 打印数据
    public static List<Map<String, Object>> listData;

    // 第二组明细数据
    public static List<Map<String, Object>> listDataTwo;

    /**
     * Allocated only for bill type 14.
     */
    public static List<Map<String, Object>> listDataThree;

    public static List<Map<String, Object>> listDataFour;


    public static JSONObject printData_new;


    // 是否开启含税模式
    private boolean openTax = false;
    // 打印内容
    private JSONObject printData = null;

    private String billType = "1";

    private int copies = 1;

    private String printTitle = "";

    /**
     * 展示核销单数据
     * @throws JSONException
     */
    public void showWriteOffFormData() throws JSONException {
        // This local copy shadows the field for the rest of the method.
        JSONObject formData = this.formData;
        // 业务类型
        String wotype = formData.getString("wotype");
        JSONArray arrayUp = formData.getJSONArray("upbilldetail");
        JSONArray arrayDown = formData.getJSONArray("downbilldetail");
        String saleAmt = formData.getString("saleamt");
        String wono = formData.getString("wono");
        wono = "单号：" + wono;
        String wotypestr = formData.getString("wotypestr");
        wotypestr = "业务类型：" + wotypestr;
        String clientName = "";
        // When the client name is missing or empty, clientName stays "", so the printed label is
        // left out entirely rather than showing an empty "客户：".
        if (formData.has("clientname") && StringUtil.isStringNotEmpty(formData.getString("clientname"))) {
            clientName = formData.getString("clientname");
            clientName = "客户：" + clientName;
        }
        String supplierName = "";
        if (formData.has("suppliername") && StringUtil.isStringNotEmpty(formData.getString("suppliername"))) {
            supplierName = formData.getString("suppliername");
            supplierName = "供应商:" + supplierName;
        }
        String wodate = formData.getString("wodatestr");
        wodate = "日期: " + wodate;
        String wousername = formData.getString("wousername");
        wousername = "经手人: " + wousername;

        String branchName = formData.getString("branchname");
        branchName = "门店: " + branchName;

        // The static lists are cleared rather than reassigned, so listData and listDataTwo must
        // already be non-null when this runs.
        listData.clear();
        int size = arrayUp.length();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject obj = arrayUp.getJSONObject(i);
            map.put("busino", obj.getString("busino"));
            map.put("busitypestr", obj.getString("busitypestr"));
            map.put("woamt", obj.getString("woamt"));
            map.put("thiswoamt", obj.getString("thiswoamt"));
            listData.add(map);
        }

        listDataTwo.clear();
        int size2 = arrayDown.length();
        for (int i = 0; i < size2; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject obj = arrayDown.getJSONObject(i);
            map.put("busino", obj.getString("busino"));
            map.put("busitypestr", obj.getString("busitypestr"));
            map.put("woamt", obj.getString("woamt"));
            map.put("thiswoamt", obj.getString("thiswoamt"));
            listDataTwo.add(map);
        }
        // Both client and supplier are passed; at most one of them is usually non-empty, depending
        // on the bill.
        fillClientBill("核销单",clientName, supplierName, wono, wodate, wousername, saleAmt, wotype, wotypestr, branchName);
    }

    /**
     * 根据界面来源按单据Id查询单据详情
     */
    private void queryBusiDetail(String busiId) {
        try {
            // Each source screen maps to one query. A source name that matches no branch sends no
            // query at all.
            if (sourceActivity.equals("SaleOrderDetail")) {
                new SaleOrderBusiness(this).querySaleOrderById(busiId, "", "1");
            } else if (sourceActivity.equals("SaleDetailActivity")) {
                saleAndStorageBusiness.querySaleById(busiId, "", "1");
            } else if (sourceActivity.equals("SaleExchangeDetailActivity")) {
                saleAndStorageBusiness.querySaleExchangeById(busiId, "", "1");
            } else if (sourceActivity.equals("SaleReturnDetailActivity")) {
                saleAndStorageBusiness.querySaleReturnById(busiId);
            } else if (sourceActivity.equals("PurchasedOrderDetail")) {
                new BuyOrderBusiness(this).queryBuyOrderById(busiId, "");
            } else if (sourceActivity.equals("PurchasedDetailActivity")) {
                saleAndStorageBusiness.queryBuyById(busiId, "");
            } else if (sourceActivity.equals("TransferDetailActivity")) {
                saleAndStorageBusiness.queryTransferById(busiId);
            } else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {
                saleAndStorageBusiness.queryBuyReturnById(busiId);
            } else if (sourceActivity.equals("IOInDetailActivity")) {
                new IOBusiness(this).queryIOInDetail("1", busiId);
            } else if (sourceActivity.equals("IOOutDetailActivity")) {
                new IOBusiness(this).queryIOOutDetail("1", busiId);
            } else if (sourceActivity.equals("ReceiveAddActivity")) {
                FinanacialManagementBusiness business = new FinanacialManagementBusiness(this);
                try {
                    // Bill type "7" queries with "1"; every other bill type uses "2".
                    business.queryReceiveAndPayDetail(busiId, "7".equals(billType) ? "1" : "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (sourceActivity.equals("ClearanceDetailActivity")) {
                // listDataTwo is replaced with a fresh list before the clearance query, so the
                // second detail group starts empty for this bill.
                listDataTwo = new ArrayList<>();
                new ClearanceBusiness(this).queryClearanceDetail(busiId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充进货退货单打印数据
     */
    private void fillBuyReturnBill(String taxAmt, String warehouseName, String warehouseNameNew, String operatorUserName,
            String busiName, String accountName, String supplierName, String busiId, String busiNo, String busiNoStr,
            String busiDate, String allAmt, String otherFee, String shouldPayAmt, String realPayAmt, String remark,
            String relatedNo, String redPacket, JSONArray accountArray, String extra) throws JSONException {
        // The printed fields are read back from the TextViews after setText, so the printed text
        // matches the preview text, labels included.
        TextView headerTV = (TextView) findViewById(R.id.header);
        TextView busiNameTV = (TextView) findViewById(R.id.busi_name);
        TextView contactTV = (TextView) findViewById(R.id.contact);
        TextView busiNoTV = (TextView) findViewById(R.id.busi_no);
        TextView busiDateTV = (TextView) findViewById(R.id.busi_date);
        TextView allCountTV = (TextView) findViewById(R.id.all_count);
        TextView allAmtTV = (TextView) findViewById(R.id.all_amt);
        TextView rateAmtTV = (TextView) findViewById(R.id.rate_amt);
        TextView otherFeeTV = (TextView) findViewById(R.id.other_fee);
        TextView shouldPayAmtTV = (TextView) findViewById(R.id.should_pay_amt);
        TextView remarkTV = (TextView) findViewById(R.id.remark);
        TextView footerTV = (TextView) findViewById(R.id.footer);
        TextView warehouseTV = (TextView) findViewById(R.id.warehouse);
        // An empty header hides the view, and "Header" is then never put into printData.
        if (StringUtil.isStringEmpty(header)) {
            headerTV.setVisibility(View.GONE);
        } else {
            headerTV.setVisibility(View.VISIBLE);
            headerTV.setText(header);
            printData.put("Header", header);
        }
        busiNameTV.setText(busiName);
        busiNoTV.setText(busiNo);
        String busiNoText = busiNoTV.getText().toString();
        busiDateTV.setText(busiDate);
        String busiDateText = busiDateTV.getText().toString();
        allCountTV.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String allCountText = allCountTV.getText().toString();
        allAmtTV.setText("" + allAmt);
        String allAmtText = allAmtTV.getText().toString();
        otherFeeTV.setText(PrintUtil.getPrintKey("其他费用", "" + paperWidth, billType) + ": " + otherFee);
        String otherFeeText = otherFeeTV.getText().toString();
        shouldPayAmtTV.setText(PrintUtil.getPrintKey("总计金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
        TextView realPayAmtTV = (TextView) findViewById(R.id.real_pay_amt);
        String realPayAmtText;
        // If an account list is present, extraData gets "AccountList" and the total comes from
        // tv_total_amt. Otherwise extraData gets "AccountName" and the single real_pay_amt line is
        // used.
        if (accountArray != null && accountArray.length() != 0) {
            // 多结算方式
            LinearLayout llMultiAccountArea = (LinearLayout) findViewById(R.id.ll_muti_account_area);
            LayoutInflater inflater = BaseActivity.baseAct.getLayoutInflater();
            JSONArray accountList = new JSONArray();
            int size = accountArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject accountObj = new JSONObject();
                JSONObject temp = accountArray.getJSONObject(i);
                String accountNameLine = PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": "
                        + temp.getString("AccountName");
                String accountAmtLine = PrintUtil.getPrintKey("实退金额", "" + paperWidth, billType) + ": "
                        + StringUtil.parseMoneySplitEdit(temp.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                accountObj.put("AccountName", accountNameLine);
                accountObj.put("AccountAmt", accountAmtLine);
                accountList.put(accountObj);
                // At 58 mm width each account takes two rows, for example 3 accounts give 6 views.
                // Any other width puts the name and the amount side by side in one row.
                if (58 == paperWidth) {
                    // 58纸宽：结算方式和金额各占一行
                    View nameView = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) nameView.findViewById(R.id.tv_title)).setText(accountNameLine);
                    llMultiAccountArea.addView(nameView);
                    View amtView = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) amtView.findViewById(R.id.tv_title)).setText(accountAmtLine);
                    llMultiAccountArea.addView(amtView);
                } else {
                    View view = inflater.inflate(R.layout.account_item_80, null);
                    ((TextView) view.findViewById(R.id.tv_title)).setText(accountNameLine);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(accountAmtLine);
                    llMultiAccountArea.addView(view);
                }
            }
            TextView tvTotalAmt = (TextView) findViewById(R.id.tv_total_amt);
            tvTotalAmt.setText(PrintUtil.getPrintKey("合计实退", "" + paperWidth, billType) + ": " + realPayAmt);
            realPayAmtText = tvTotalAmt.getText().toString();
            extraData.put("AccountList", accountList);
        } else {
            TextView accountTV = (TextView) findViewById(R.id.account);
            realPayAmtTV.setText(PrintUtil.getPrintKey("实退金额", "" + paperWidth, billType) + ": " + realPayAmt);
            realPayAmtText = realPayAmtTV.getText().toString();
            accountTV.setText(PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + accountName);
            extraData.put("AccountName", accountTV.getText().toString().trim());
        }
        ((TextView) findViewById(R.id.operate_user))
                .setText(PrintUtil.getPrintKey("经手人", "" + paperWidth, billType) + ": " + operatorUserName);
        TextView discountRateTV = (TextView) findViewById(R.id.discount_rate);
        discountRateTV.setVisibility(View.VISIBLE);
        // 折扣类型 0：折扣率，其他：折扣额
        if ((formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0)
                == 0) {
            discountRateTV.setText(PrintUtil.getPrintKey("折扣率", "" + paperWidth, billType) + ": "
                    + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
        } else {
            discountRateTV.setText(PrintUtil.getPrintKey("折扣额", "" + paperWidth, billType) + ": "
                    + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt),
                    BaseActivity.MoneyDecimalDigits));
        }
        String discountRateText = discountRateTV.getText().toString();
        extraData.put("DiscountRate", discountRateText.trim());
        // The tax line is hidden by default and only shown, and put into extraData as "TaxAmt",
        // when openTax is on.
        rateAmtTV.setVisibility(View.GONE);
        contactTV.setText("供应商: " + supplierName);
        String contactText = contactTV.getText().toString();
        //开启含税时显示折后税额
        if (openTax) {
            rateAmtTV.setVisibility(View.VISIBLE);
            rateAmtTV.setText("折后税额: " + taxAmt);
            extraData.put("TaxAmt", rateAmtTV.getText().toString());
        }
        // This replaces the "总计金额" text set earlier, so the ShouldPayAmt read back below carries
        // the "应退金额" label.
        shouldPayAmtTV.setText("应退金额: " + shouldPayAmt);
        TextView relatedNoTV = (TextView) findViewById(R.id.related_no);
        if (StringUtil.isStringNotEmpty(relatedNo)) {
            relatedNoTV.setText("关联进货单号：" + relatedNo);
        } else {
            relatedNoTV.setText("");
        }
        printData.put("RealPayAmt", realPayAmtText.trim());
        extraData.put("RelatedNo", relatedNoTV.getText().toString());
        warehouseTV.setText("出库仓库：" + BusiUtil.getNowVersionStr(warehouseNameNew, warehouseName));
        extraData.put("WarehouseName", warehouseTV.getText());
        printData.put("RealPayAmt", realPayAmtText.trim());
        String shouldPayAmtText = shouldPayAmtTV.getText().toString();
        footerTV.setText(footer);
        printData.put("Footer", footer);
        remarkTV.setText(remark);
        extraData.put("Remark", remark);
        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNoText.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", busiDateText.trim());
        printData.put("AllCount", allCountText.trim());
        printData.put("AllAmt", allAmtText.trim());
        extraData.put("OtherFee", otherFeeText.trim());
        printData.put("ShouldPayAmt", shouldPayAmtText.trim());
        // With enlarged font ("1"), ClientName is the bare supplier name; otherwise it is the
        // labelled "供应商: ..." text.
        printData.put("ClientName", fontSizeEnlarge.equals("1") ? supplierName : contactText.trim());
        printData.put("OperateUserName", operatorUserName.trim());
        // These keys are always sent empty for a purchase return, and the settlement account goes
        // through extraData instead.
        printData.put("DeductAmt", "");
        printData.put("OderAmt", "");
        printData.put("AccountName", "");
        // The red packet is only included when it parses to more than 0; zero or negative values
        // are left out.
        if (StringUtil.strToDouble(redPacket) > 0.0) {
            extraData.put("RedPacket", redPacket.trim());
        }
        printData.put("IsOpenTax", openTax);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleBar.setTitle("打印预览");
        findViewById(R.id.print_model).setOnClickListener(view -> openBluetooth());
        // With one copy the title is "销售预订", or "门店预订" for product type 51 outside the household
        // app. Any other copy count gives "线上订单".
        if (copies == 1) {
            printTitle = "销售预订";
            if (BusiUtil.getProductType() == 51 && !BusiUtil.isHouseholdApp()) {
                printTitle = "门店预订";
            }
        } else {
            printTitle = "线上订单";
        }
        // sourceActivity is read before queryBusiDetail can run. queryBusiDetail compares it with
        // equals, so the "classType" extra has to be present on that path.
        sourceActivity = getIntent().getStringExtra("classType");
        bluetoothBusiness = new BluetoothBusiness(this);
        saleAndStorageBusiness = new SaleAndStorageBusiness(this);
        new CommonBusiness(this);
        listData = new ArrayList<>();
        printData = new JSONObject();
        // The source of the bill data is chosen in this order: the "PrintData" intent extra, then
        // the static printData_new, and finally a query by "BusiId". The query only runs when
        // neither of the first two is present.
        if (getIntent().hasExtra("PrintData")) {
            try {
                formData = new JSONObject(getIntent().getStringExtra("PrintData"));
                // 根据业务类型填充打印数据
                if ("11".equals(billType)) {
                    // listDataTwo is allocated only for bill types 11 and 14 (and before a
                    // clearance query). showWriteOffFormData clears it, so it must exist before
                    // that call.
                    listDataTwo = new ArrayList<>();
                    showWriteOffFormData();
                    fillWriteOffItems();
                } else if (this.isIO) {
                    showIOFormData();
                    fillPrintParams();
                    fillIoItems();
                } else if ("12".equals(billType)) {
                    showTransferFormData();
                    fillPrintParams();
                    fillTransferItems();
                } else if (getIntent().hasExtra("IsPay")) {
                    showReceivePayFormData();
                    fillPrintParams();
                } else if ("14".equals(billType)) {
                    listDataTwo = new ArrayList<>();
                    listDataThree = new ArrayList<>();
                    listDataFour = new ArrayList<>();
                    showFormData();
                    fillPrintParams();
                    fillMultiProductItems();
                } else {
                    showFormData();
                    fillPrintParams();
                    fillProductItems();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // printData_new is static. It keeps the last assigned object across activity instances
            // until it is reassigned.
            if (printData_new != null) {
                formData = printData_new;
                try {
                    if ("11".equals(billType)) {
                        listDataTwo = new ArrayList<>();
                        showWriteOffFormData();
                        fillWriteOffItems();
                    } else if (this.isIO) {
                        showIOFormData();
                        fillPrintParams();
                        fillIoItems();
                    } else if ("12".equals(billType)) {
                        showTransferFormData();
                        fillPrintParams();
                        fillTransferItems();
                    } else if (getIntent().hasExtra("IsPay")) {
                        showReceivePayFormData();
                        fillPrintParams();
                    } else if ("14".equals(billType)) {
                        listDataTwo = new ArrayList<>();
                        listDataThree = new ArrayList<>();
                        listDataFour = new ArrayList<>();
                        showFormData();
                        fillPrintParams();
                        fillMultiProductItems();
                    } else {
                        showFormData();
                        fillPrintParams();
                        fillProductItems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getIntent().hasExtra("BusiId")) {
                // 没有打印数据时按单据Id查询
                queryBusiDetail(getIntent().getStringExtra("BusiId"));
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        ((TextView) findViewById(R.id.tv_print_text)).setText("打印");
        titleBar.setBtnRightFirst(R.drawable.title_print_warehouse, view -> PageUtils.toPrintWarehouse(), "模版库");
        // billType is read when the button is clicked, not when the listener is set.
        titleBar.setBtnRightSecond(R.drawable.title_print_set, view -> PageUtils.toPrintSetPage(billType), "设置");
        // The layouts are bound by bill type. For type 11 headerLayout stays null, and only type
        // 14 binds all four product lists.
        if ("11".equals(billType)) {
            billListOne = (LinearLayout) findViewById(R.id.bill_list_one);
            billListLayout = (LinearLayout) findViewById(R.id.bill_list_two);
        } else if ("14".equals(billType)) {
            headerLayout = (LinearLayout) findViewById(R.id.product_List_1);
            bodyLayout = (LinearLayout) findViewById(R.id.product_List_2);
            footerLayout = (LinearLayout) findViewById(R.id.product_List_3);
            contentLayout = (LinearLayout) findViewById(R.id.product_List_4);
        } else {
            headerLayout = (LinearLayout) findViewById(R.id.product_List);
        }
    }

    /**
     * 总部账号显示门店名称
     */
    private void initBranchName() {
        // The branch line is only handled for bill type 9. For other types the view is left as the
        // layout defines it.
        if ("9".equals(billType)) {
            TextView branchNameTV = (TextView) findViewById(R.id.branch_name);
            // "门店：总部" is shown only for product type 2 when the user belongs to the system branch;
            // otherwise the line is hidden.
            if (BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch()) {
                branchNameTV.setVisibility(View.VISIBLE);
                branchNameTV.setText("门店：总部");
            } else {
                branchNameTV.setVisibility(View.GONE);
            }
        }
    }

}
