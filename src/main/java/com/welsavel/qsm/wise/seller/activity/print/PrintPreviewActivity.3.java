package com.welsavel.qsm.wise.seller.activity.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.wise.seller.R;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Print preview screen. It picks a layout from the bill type and paper width, adjusts captions and
 * text sizes, and fills write-off rows from the static lists.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 80 and 808 both select the wide layouts. 808 also replaces captions with
     * PrintUtil.getPrintKey; "808".equals("" + paperWidth) holds exactly when paperWidth is 808.
     * In the final else branch, only the exact value 58 selects a layout.
     */
    int paperWidth = 58;
    /**
     * Bill types are compared as strings only, so "09" does not match "9".
     */
    private String billType = "1";
    private String printTitle = "";
    boolean isIO = false;   //出库时传入的参数
    JSONObject extraData = new JSONObject();
    String header = "";
    String footer = "";
    /**
     * Only the exact string "1" enlarges text; any other value keeps the standard size.
     */
    String fontSizeEnlarge = "0";//0：标准字号，1：大一号字体

    private JSONObject formData = null;

    private LinearLayout billListOne = null;
    private LinearLayout billListLayout = null;

    /**
     * Static, so these lists are shared by all instances and outlive the screen. A null list adds
     * no rows.
     */
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataTwo;


    /**
     * Every branch calls setContentView before any findViewById, and it must stay that way: the
     * views only exist once a layout is set. Each caption or size change below assumes its id
     * exists in the layout just chosen.
     */
    private void setLayout() {
        if ("11".equals(billType)) {
            //核销单据
            if (80 == paperWidth || "808".equals("" + paperWidth)) {
                setContentView(R.layout.print_preview_writeoff);
            } else {
                setContentView(R.layout.print_preview_writeoff_58);
            }
        } else if ("12".equals(billType)) {
            //调拨单据
            if (80 == paperWidth || "808".equals("" + paperWidth)) {
                setContentView(R.layout.print_preview_transfer);
            } else {
                setContentView(R.layout.print_preview_transfer_58);
            }
        } else if ("14".equals(billType)) {
            if (80 == paperWidth || "808".equals("" + paperWidth)) {
                setContentView(R.layout.print_preview_sale_exchange);
                // On 808, captions come from PrintUtil.getPrintKey, keyed by the label text, the
                // width as a string, and the bill type.
                if ("808".equals("" + paperWidth)) {
                    ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("销售换货单", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.product_label)).setText(PrintUtil.getPrintKey("商品", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                }
                // Product type 3 hides the four delivery fields on the wide sale-exchange layout
                // too.
                if (BusiUtil.getProductType() == 3) {
                    findViewById(R.id.send_date).setVisibility(View.GONE);
                    findViewById(R.id.send_tel).setVisibility(View.GONE);
                    findViewById(R.id.send_link).setVisibility(View.GONE);
                    findViewById(R.id.send_address).setVisibility(View.GONE);
                }
                // Enlarged mode sets the title to 20sp and the contact and delivery lines to 18sp.
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                }
                if (!"14".equals(billType)) {
                    if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                        ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                    } else {
                        ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                    }
                }
            } else {
                setContentView(R.layout.print_preview_sale_exchange_58);
                if (BusiUtil.getProductType() == 3) {
                    findViewById(R.id.send_date).setVisibility(View.GONE);
                    findViewById(R.id.send_tel).setVisibility(View.GONE);
                    findViewById(R.id.send_link).setVisibility(View.GONE);
                    findViewById(R.id.send_address).setVisibility(View.GONE);
                }
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                }
                // For type 14 the branch name is shown only on the narrow layout.
                showBranchName();
            }
        } else {
            // Read only for bill types outside 11, 12 and 14. For those three, isIO keeps whatever
            // value it already had.
            isIO = getIntent().getBooleanExtra("IsIO", false);
            // Types 5 and 6 share one layout pair and the outbound caption. Here the unsuffixed
            // layout is the narrow one and _80 is the wide one, unlike the _58 naming in other
            // branches.
            if ("5".equals(billType) || "6".equals(billType)) {
                if (80 == paperWidth || "808".equals("" + paperWidth)) {
                    setContentView(R.layout.print_preview_io_warehouse_80);
                } else {
                    setContentView(R.layout.print_preview_io_warehouse);
                }
                ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("出库单", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.count_label)).setText(PrintUtil.getPrintKey("出库数量", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                // Outbound layouts enlarge only the title and contact.
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                }
            } else if ("666".equals(billType)) {
                if (80 == paperWidth || "808".equals("" + paperWidth)) {
                    setContentView(R.layout.print_preview_not_io_warehouse_80);
                } else {
                    setContentView(R.layout.print_preview_not_io_warehouse);
                }
                ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("待出库单", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.not_io_count_label)).setText(PrintUtil.getPrintKey("未出库数量", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.count_label)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                if (BusiUtil.getProductType() == 3) {
                    findViewById(R.id.send_date).setVisibility(View.GONE);
                    findViewById(R.id.send_tel).setVisibility(View.GONE);
                    findViewById(R.id.send_link).setVisibility(View.GONE);
                    findViewById(R.id.send_address).setVisibility(View.GONE);
                }
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                }
            } else {
                if (80 == paperWidth || "808".equals("" + paperWidth)) {
                    if ("9".equals(billType)) {
                        setContentView(R.layout.print_preview_sale_order);
                        if ("808".equals("" + paperWidth)) {
                            ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey(printTitle, "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.product_label)).setText(PrintUtil.getPrintKey("商品", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                        }
                        if (fontSizeEnlarge.equals("1")) {
                            ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                            ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                        }
                        // The price caption follows the sale-detail-discount setting, so it
                        // matches what the amount column shows.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                        }
                        showBranchName();
                    } else if ("13".equals(billType)) {
                        setContentView(R.layout.print_preview_onlinesale_order);
                        if (fontSizeEnlarge.equals("1")) {
                            ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                            ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                        }
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                        }
                    } else if ("2".equals(billType)) {
                        setContentView(R.layout.print_preview_sale_return);
                        if ("808".equals("" + paperWidth)) {
                            ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("销售退货单", "" + paperWidth, billType));

                            ((TextView) findViewById(R.id.product_label)).setText(PrintUtil.getPrintKey("商品", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                        }
                        // For sale returns only the title and contact grow. The other delivery
                        // fields keep the standard size.
                        if (fontSizeEnlarge.equals("1")) {
                            ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                            ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                        }
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                        }
                    } else if ("10".equals(billType)) {
                        setContentView(R.layout.print_preview_buy_order);
                    } else if ("3".equals(billType)) {
                        setContentView(R.layout.print_preview_buy);
                    } else if ("4".equals(billType)) {
                        setContentView(R.layout.print_preview_buy_return);
                    } else if ("7".equals(billType) || "8".equals(billType)) {
                        setContentView(R.layout.print_preview_receive);
                        // On 808, only receipts (type 7) get relabeled captions. Type 8 keeps the
                        // layout's own text.
                        if (("808".equals("" + paperWidth)) && "7".equals(billType)) {
                            ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("收款单", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_hx_label)).setText(PrintUtil.getPrintKey("核销单据", "" + paperWidth, billType));

                            ((TextView) findViewById(R.id.da)).setText(PrintUtil.getPrintKey("单号", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_business)).setText(PrintUtil.getPrintKey("业务", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_old_amt)).setText(PrintUtil.getPrintKey("原单欠款", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_now_amt)).setText(PrintUtil.getPrintKey("本次核销", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                        }
                    }
                } else {
                    if (58 == paperWidth) {
                        // Types 7 and 8 share one narrow layout. They skip the product-type
                        // hiding, font enlarging and branch name applied to the other narrow
                        // layouts.
                        if ("7".equals(billType) || "8".equals(billType)) {
                            setContentView(R.layout.print_preview_receive_pay_58);
                        } else {
                            if ("10".equals(billType)) {
                                setContentView(R.layout.print_preview_buy_order_model58);
                            } else if ("3".equals(billType)) {
                                setContentView(R.layout.print_preview_buy_model58);
                            } else if ("13".equals(billType)) {
                                setContentView(R.layout.print_preview_online_sale_model58);
                            } else if ("9".equals(billType)) {
                                setContentView(R.layout.print_preview_saleorder_model58);
                            } else {
                                // Any type not named above, including 1 and 2, falls back to the
                                // generic narrow layout.
                                setContentView(R.layout.print_preview_model58);
                            }
                            // When BusiUtil.getProductType() returns 3, the send date, phone,
                            // contact and address fields are hidden. The ids must exist in every
                            // layout that reaches this point.
                            if (BusiUtil.getProductType() == 3) {
                                findViewById(R.id.send_date).setVisibility(View.GONE);
                                findViewById(R.id.send_tel).setVisibility(View.GONE);
                                findViewById(R.id.send_link).setVisibility(View.GONE);
                                findViewById(R.id.send_address).setVisibility(View.GONE);
                            }
                            if (fontSizeEnlarge.equals("1")) {
                                ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                                ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                                ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                                ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                                ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                            }
                            showBranchName();
                        }
                        // Only sale types 1, 2, 9 and 13 relabel the price column. It shows the
                        // discounted unit price when sale detail discount is on, and the plain
                        // unit price otherwise.
                        if ("1".equals(billType) || "2".equals(billType) || "9".equals(billType) || "13".equals(billType)) {
                            if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                                ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                            } else {
                                ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Requires the write-off layout to be set and formData to hold "wotype". getString throws
     * JSONException if the key is missing. billListOne and billListLayout must be assigned before
     * this runs.
     */
    private void fillWriteOffList() throws JSONException {
        String wotype = formData.getString("wotype");
        // wotype "1" labels the first column as original-bill receipts and "2" as payments. Any
        // other value, including an empty string, keeps the arrears label. The second column is
        // always titled as arrears.
        String billTypeStr = "原单欠款";
        if ("1".equals(wotype)) {
            billTypeStr = "原单收款";
        } else if ("2".equals(wotype)) {
            billTypeStr = "原单付款";
        }

        ((TextView) findViewById(R.id.tv_list_title_one)).setText(billTypeStr);
        ((TextView) findViewById(R.id.tv_list_title_two)).setText("原单欠款");
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> dataMap = listData.get(i);
                // With a null parent, the item root's layout_ attributes are not applied. addView
                // then gives each row the container's default layout parameters.
                View view = this.getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                // Every row map must hold busino, busitypestr, woamt and thiswoamt with non-null
                // values. Otherwise toString throws. Values print via toString as they are, so
                // 12.5 shows as "12.5".
                String busino = dataMap.get("busino").toString();
                String busitypestr = dataMap.get("busitypestr").toString();
                String woamt = dataMap.get("woamt").toString();
                String thiswoamt = dataMap.get("thiswoamt").toString();

                TextView tvBillNo = (TextView) view.findViewById(R.id.billNo);
                TextView tvBusitypestr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tvWoamt = (TextView) view.findViewById(R.id.woamt);
                TextView tvThiswoamt = (TextView) view.findViewById(R.id.thiswoamt);
                tvBillNo.setText(busino);
                tvBusitypestr.setText(busitypestr);
                tvWoamt.setText(woamt);
                tvThiswoamt.setText(thiswoamt);

                // Rows are appended in list order. Nothing clears the container, so a second call
                // adds every row again.
                billListOne.addView(view);
            }
        }

        // The second list fills billListLayout with the same row format as the first.
        if (listDataTwo != null) {
            for (int i = 0; i < listDataTwo.size(); i++) {
                Map<String, Object> dataMap = listDataTwo.get(i);
                View view = this.getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String busino = dataMap.get("busino").toString();
                String busitypestr = dataMap.get("busitypestr").toString();
                String woamt = dataMap.get("woamt").toString();
                String thiswoamt = dataMap.get("thiswoamt").toString();

                TextView tvBillNo = (TextView) view.findViewById(R.id.billNo);
                TextView tvBusitypestr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tvWoamt = (TextView) view.findViewById(R.id.woamt);
                TextView tvThiswoamt = (TextView) view.findViewById(R.id.thiswoamt);
                tvBillNo.setText(busino);
                tvBusitypestr.setText(busitypestr);
                tvWoamt.setText(woamt);
                tvThiswoamt.setText(thiswoamt);

                billListLayout.addView(view);
            }
        }
    }

}
