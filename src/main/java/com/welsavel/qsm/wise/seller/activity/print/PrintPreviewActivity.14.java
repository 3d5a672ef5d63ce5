package com.welsavel.qsm.wise.seller.activity.print;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.ImageUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener{


	double totalCount = 0;
	int paperWidth = 58;
	boolean isIO = false;
	JSONObject extraData = new JSONObject();

	// 打印头，打印脚信息，打印字体放大
	String header = "", footer = "", fontSizeEnlarge = "0";

	private JSONObject formData = null;
	private LinearLayout contentLayout = null;

	private boolean openTax = false;

	/**
	 * 打印数据
	 */
	private JSONObject printData = null;

	/**
	 * 票据类型
	 */
	private String billType = "1";

	/**
	 * 是否在商品名后附加规格和属性
	 */
	private boolean isEnabled = true;

	/**
	 * 是否在商品名前附加条码
	 */
	private boolean isLoading = false;

	String extraField12,extraField13;
	/**
	 * 是否打印QPB生产日期
	 */
    private boolean isPrintFinished = false;


	/**
	 * Fills the receipt views and copies their final text into printData and extraData. printData
	 * and formData must be non-null before this runs, since both are written or read without a
	 * check.
	 */
	private void fillReceipt(String taxAmt,String warehouseVersion,String warehouseVersionType, String operateUserName,
							 String busiName,String accountName,String clientName,String busiId,String busiNo,String busiNoStr,
							 String busiDate,String allAmt,String otherFee,String shouldPayAmt,String realPayAmt,String remark,
							 String deductAmt, String redPacket, JSONArray accountList, String shareImage) throws JSONException {

		TextView headerTV = (TextView) findViewById(R.id.header);
		TextView operateUserTV, clientNameTV, busiNoTV, busiDateTV, allCountTV,
				allAmtTV, otherFeeTV, openTaxMoneyTV, remarkTV,footerTV,
				deductAmtTV, shoudlPayTV,warehouseTV;
		TextView busiNameTV=null;

		operateUserTV = (TextView) findViewById(R.id.operate_user);
		busiNameTV = (TextView) findViewById(R.id.busi_name);
		clientNameTV = (TextView) findViewById(R.id.contact);
		busiNoTV = (TextView) findViewById(R.id.busi_no);
		busiDateTV = (TextView) findViewById(R.id.busi_date);
		allCountTV = (TextView) findViewById(R.id.all_count);
		allAmtTV = (TextView) findViewById(R.id.all_amt);
		openTaxMoneyTV = (TextView) findViewById(R.id.rate_amt);
		otherFeeTV = (TextView)findViewById(R.id.other_fee);
		shoudlPayTV = (TextView) findViewById(R.id.should_pay_amt);
		remarkTV = (TextView) findViewById(R.id.remark);
		footerTV = (TextView) findViewById(R.id.footer);
		deductAmtTV = (TextView) findViewById(R.id.deductAmt);
		warehouseTV = (TextView) findViewById(R.id.warehouse);

		// An empty header hides the view and leaves the Header key out of printData altogether.
		if (StringUtil.isStringEmpty(this.header)){
			headerTV.setVisibility(View.GONE);
		}else{
			headerTV.setVisibility(View.VISIBLE);
			headerTV.setText(header);
			printData.put("Header", header);
		}
		busiNameTV.setText(busiName);
		
		busiNoTV.setText(busiNo);
		// Reading the text back from the view keeps the value in printData identical to what the
		// preview shows, so print and screen cannot drift apart.
		busiNo = busiNoTV.getText().toString();
		busiDateTV.setText(busiDate);
		busiDate = busiDateTV.getText().toString();

		allCountTV.setText("" + StringUtil.formatCount(totalCount,UserLoginInfo.getInstances().getCountDecimalDigits()));
		String allCount = allCountTV.getText().toString();
		allAmtTV.setText("" + allAmt);
		allAmt = allAmtTV.getText().toString();
		// From here on otherFee holds the labelled line ("label: value"), not the bare amount, and
		// that whole line is what goes into extraData.
		otherFeeTV.setText(PrintUtil.getPrintKey("其他费用", paperWidth+"", billType)+": "+otherFee);
		otherFee = otherFeeTV.getText().toString();
		// 打印扣除订金
		if((BusiUtil.getProductType()==1 || BusiUtil.getProductType()==51) && StringUtil.isStringNotEmpty(deductAmt) && StringUtil.strToDouble(BusiUtil.getValue(formData, "DeductDeposit"))!=0){
			deductAmtTV.setVisibility(View.VISIBLE);
			deductAmtTV.setText(PrintUtil.getPrintKey("扣除订金",paperWidth+"", billType)+"："+deductAmt);
		}

		shoudlPayTV.setText(PrintUtil.getPrintKey("总计金额",paperWidth+"", billType)+": "+shouldPayAmt);
		TextView realPayAmtTV = (TextView)findViewById(R.id.real_pay_amt);
		// A non-empty account list takes the multi-account layout and stores AccountList;
		// otherwise a single account line is shown and only AccountName goes to extraData.
		if(accountList!=null && accountList.length()!=0){	//过账方式多选
			TextView totalAmt = null;
			LinearLayout accountLayout = (LinearLayout) findViewById(R.id.ll_muti_account_area);	//多选结算方式打印区域
			final LayoutInflater layoutInflater = BaseActivity.baseAct.getLayoutInflater();
			JSONObject temp;
			JSONArray mutiAccountList = new JSONArray();
			for(int i =0,length=accountList.length();i<length;i++){
				temp = new JSONObject();
				JSONObject item = accountList.getJSONObject(i);
                String name = PrintUtil.getPrintKey("结算方式",paperWidth+"", billType)+": "+item.getString("AccountName");
                String amt = PrintUtil.getPrintKey("实付金额",paperWidth+"", billType)+": "+ StringUtil.parseMoneySplitEdit(item.getString("AccountAmt"), MoneyDecimalDigits);
                // On 58 mm paper name and amount get a row each; on other widths they share one
                // row.
                if(58==paperWidth){
                    View itemView = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView title = (TextView) itemView.findViewById(R.id.tv_title);
                    title.setText(name);
                    accountLayout.addView(itemView);

                    View itemView2 = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView title2 = (TextView) itemView2.findViewById(R.id.tv_title);
                    title2.setText(amt);
                    accountLayout.addView(itemView2);
                }else{
                    View itemView = layoutInflater.inflate(R.layout.account_item_80, null);
                    TextView title = (TextView) itemView.findViewById(R.id.tv_title);
                    title.setText(name);
                    TextView amountTv = (TextView) itemView.findViewById(R.id.tv_content);
                    amountTv.setText(amt);
                    accountLayout.addView(itemView);
                }
				temp.put("AccountName", name);
				temp.put("AccountAmt", amt);
				mutiAccountList.put(temp);
			}
			totalAmt = (TextView) findViewById(R.id.tv_total_amt);
			totalAmt.setText(PrintUtil.getPrintKey("合计实付",paperWidth+"", billType)+": "+realPayAmt);
			// In the multi-account case RealPayAmt comes from the total line, not from any single
			// account.
			realPayAmt = totalAmt.getText().toString();
			extraData.put("AccountList",mutiAccountList);
		}else{
			TextView accountNameTV = (TextView)findViewById(R.id.account);
			realPayAmtTV.setText(PrintUtil.getPrintKey("实付金额",paperWidth+"", billType)+": "+realPayAmt);
			realPayAmt = realPayAmtTV.getText().toString();
			accountNameTV.setText(PrintUtil.getPrintKey("结算方式",paperWidth+"", billType)+": "+accountName);
			extraData.put("AccountName",accountNameTV.getText().toString().trim());
		}
		extraData.put("RealPayAmt",realPayAmt);
		operateUserTV.setText(PrintUtil.getPrintKey("经手人",paperWidth+"", billType)+": "+operateUserName);

		TextView discountRateTV = (TextView) findViewById(R.id.discount_rate);
		discountRateTV.setVisibility(View.VISIBLE);
		// A missing DiscountType counts as 0, which prints the rate line rather than the amount
		// line.
		int discountType = formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
		if(discountType == 0){	//折扣率
			discountRateTV.setText(PrintUtil.getPrintKey("折扣率",paperWidth+"", billType)+": "+BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate)+"%");
		}else{	//折扣额
			discountRateTV.setText(PrintUtil.getPrintKey("折扣额",paperWidth+"", billType)+": "+StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt),MoneyDecimalDigits));
		}
		String discountRate = discountRateTV.getText().toString();
		extraData.put("DiscountRate",discountRate.trim());

		// Tax stays hidden unless openTax is on, and only then is TaxAmt added to extraData.
		openTaxMoneyTV.setVisibility(View.GONE);	// 默认隐藏打印税额
		clientNameTV.setText("供应商: "+clientName);
		String clientNameStr = clientNameTV.getText().toString();

		if(openTax){	// 打开税设置，打印税额
			openTaxMoneyTV.setVisibility(View.VISIBLE);
			openTaxMoneyTV.setText("折后税额: " + taxAmt);
			extraData.put("TaxAmt",openTaxMoneyTV.getText().toString());
		}
		// This overwrites the text set above, so the "应付金额" line is what the preview shows and
		// what is read back into ShouldPayAmt.
		shoudlPayTV.setText("应付金额: " + shouldPayAmt);
		warehouseTV.setText("入库仓库："+BusiUtil.getNowVersionStr(warehouseVersionType, warehouseVersion));
		// Read from the view whether or not it was made visible above, so DeductAmt is whatever
		// text the view holds when the deposit condition fails.
		deductAmt = deductAmtTV.getText().toString();

		extraData.put("WarehouseName",warehouseTV.getText());

		printData.put("RealPayAmt", realPayAmt.trim());
		shouldPayAmt = shoudlPayTV.getText().toString();
		footerTV.setText(footer);
		printData.put("Footer", this.footer);

		remarkTV.setText(remark);

		extraData.put("Remark",remark);
		printData.put("BusiName", busiName.trim());
		printData.put("BusiNo", busiNo.trim());
		printData.put("BusiNoStr", busiNoStr.trim());
		printData.put("BusiId", busiId.trim());
		printData.put("BusiDate", busiDate.trim());
		printData.put("AllCount", allCount.trim());
		printData.put("AllAmt", allAmt.trim());
		extraData.put("OtherFee", otherFee.trim());
		printData.put("ShouldPayAmt", shouldPayAmt.trim());
		// With enlarged font only the bare client name is sent; otherwise the "供应商: " prefixed
		// line is sent.
		printData.put("ClientName", this.fontSizeEnlarge.equals("1") ? clientName : clientNameStr.trim());
		printData.put("OperateUserName",operateUserName.trim());
		printData.put("DeductAmt",deductAmt.trim());
		printData.put("OderAmt","".trim());
		printData.put("AccountName", "");

		// A red packet is recorded only when it parses to more than zero; zero or unparsable
		// values are left out.
		if(StringUtil.strToDouble(redPacket)>0)
			extraData.put("RedPacket",redPacket.trim());

		printData.put("IsOpenTax", openTax);

	}

	/**
	 * 添加QPB生产日期记录
	 */
	private void addQpbDates(LinearLayout itemLayout, Map<String, Object> productMap) {
		// Skips products with no QPB records, a null entry or an empty one; past this point the
		// entry is expected to be a JSONArray.
		if(!productMap.containsKey("QPBRecords") || productMap.get("QPBRecords") == null || !StringUtil.isStringNotEmpty(productMap.get("QPBRecords").toString()))
			return;
		JSONArray qpbRecords = (JSONArray)productMap.get("QPBRecords");
		for(int i = 0, length = qpbRecords.length(); i< length; i++){
			// Each record is caught on its own, so one malformed record is dropped and the rest
			// still show.
			try {
				JSONObject qpb = qpbRecords.getJSONObject(i);
				View qpbView = getLayoutInflater().inflate(R.layout.print_qpb_production_date_item, null);
				String date = BusiUtil.getValue(qpb, "ProductionDate");
				String days = BusiUtil.getValue(qpb, "QPBDays");
				TextView dateTv = (TextView) qpbView.findViewById(R.id.tv_pc_production_date);
				TextView daysTv = (TextView) qpbView.findViewById(R.id.tv_pc_qpb_days);

				dateTv.setText(date);
				daysTv.setText(days);
				itemLayout.addView(qpbView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one preview row per product and writes the formatted price, count and amount back into
	 * each product map, changing the caller's list.
	 */
	private void addProductItems(LinearLayout layout, List<Map<String, Object>> proList, int layoutWidth){
		for (int i = 0; i < proList.size(); i++) {
			Map<String, Object> pro = proList.get(i);
			View itemView = getLayoutInflater().inflate(R.layout.print_merchat_item, null);

			TextView proNameTV, priceTv, countTv, unitNameTv, taxRatTv, saleAmtTV, moneyTV;
			LinearLayout print58Ll;
			ImageView barcodeImg;
			String proName, price, count, saleAmt, unitName = "", taxRate = "", barCode="",barCodeImage = "";

			// A non-empty ProductUnitName takes precedence over UnitName; with neither present the
			// unit stays empty.
			if(pro.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(pro, "ProductUnitName"))){
				unitName = pro.get("ProductUnitName").toString();
			}else if(pro.containsKey("UnitName")){
				unitName = pro.get("UnitName").toString();
			}
			taxRate = pro.get("TaxRate").toString();
			// With detail discount on, the discounted price is shown instead of the exchange
			// price.
			price = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount() ? pro.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString() : pro.get("ExchangePrice").toString();
			count = pro.get("SaleCount").toString();
			saleAmt = pro.get("ExchangeAmt").toString();
			proName = pro.get(SaleModifyDataAdapter.PARAM_ProductName).toString();
			String form = BusiUtil.getValueFromMap(pro, "ProductForm");
			barCode = BusiUtil.getValueFromMap(pro, "BarCode");
			if(pro.containsKey("BarCodeForImage")){
				barCodeImage = pro.get("BarCodeForImage").toString();
			}else{
				barCodeImage = barCode;
			}

			proNameTV = (TextView) itemView.findViewById(R.id.product_name);
			barcodeImg = (ImageView) itemView.findViewById(R.id.barcode_img);
			// The barcode image needs a known paper width, non-empty barcode text, and the
			// extraField flag that matches the product type.
			if (((58 == paperWidth || 80 == paperWidth || 808 == paperWidth) && StringUtil.isStringNotEmpty(barCodeImage))
					 && ((51==BusiUtil.getProductType()&&"1".equals(extraField13)) || ((1==BusiUtil.getProductType()||2==BusiUtil.getProductType())&&"1".equals(extraField12)))) {
				barcodeImg.setVisibility(View.VISIBLE);
				barcodeImg.setImageBitmap(ImageUtil.createBarcode(barCodeImage,300,60));
			}

			priceTv = (TextView) itemView.findViewById(R.id.price);
			countTv = (TextView) itemView.findViewById(R.id.amout);
			unitNameTv = (TextView) itemView.findViewById(R.id.unit_name);
			taxRatTv = (TextView) itemView.findViewById(R.id.tax_Rate);
			saleAmtTV = (TextView) itemView.findViewById(R.id.sale_amt);
			moneyTV = (TextView) itemView.findViewById(R.id.money);
			print58Ll = (LinearLayout) itemView.findViewById(R.id.print_58);

			String color = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(pro,"PropertyList"));
			if(BusiUtil.getProductType() == 3){
				color = "";
			}
			// Prefixes the barcode, so "Tea" with barcode "123" becomes "【123】Tea".
			if(isLoading && StringUtil.isStringNotEmpty(barCode))
				proName = "【"+barCode+"】"+ proName;
			// Appends only non-empty parts, so form "500g" with no property list gives "Tea/500g".
			proName += (isEnabled ? ((StringUtil.isStringEmpty(form)?"":"/"+form)+(StringUtil.isStringEmpty(color)?"":"/"+color)) : "");
			saleAmt = StringUtil.parseMoneySplitEdit(saleAmt, MoneyDecimalDigits);
			price = StringUtil.parseMoneySplitEdit(price, MoneyDecimalDigits);
			pro.put(SaleModifyDataAdapter.PARAM_SalePrice, price);
			pro.put(SaleModifyDataAdapter.PARAM_SaleCount, StringUtil.getCountByUnit(count, BusiUtil.getValueFromMap(pro, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
			pro.put(SaleModifyDataAdapter.PARAM_SaleAmt, saleAmt);
			proNameTV.setText(proName);
			priceTv.setText(price);
			countTv.setText(StringUtil.getCountByUnit(StringUtil.strToDouble(count).doubleValue(), BusiUtil.getValueFromMap(pro, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
			unitNameTv.setText(unitName);
			taxRatTv.setVisibility(View.GONE);

			// The tax rate column exists only on the 80 and 808 layouts, so 58 mm never shows it.
			if (openTax){
				 if(80 == paperWidth || 808==paperWidth){
					taxRatTv.setVisibility(View.VISIBLE);
					taxRatTv.setText(taxRate + "%");
				}
			}

			// Both amount views get the same text below, so either layout shows the right value
			// whichever one is visible.
			if(58 == paperWidth){	// 58用下面的显示
				print58Ll.setVisibility(View.VISIBLE);
				saleAmtTV.setVisibility(View.GONE);
			}else{
				print58Ll.setVisibility(View.GONE);
				saleAmtTV.setVisibility(View.VISIBLE);
			}
			saleAmtTV.setText(saleAmt);
			moneyTV.setText(saleAmt);

			if(isPrintFinished && UserLoginInfo.getInstances().getIsOpenQPB()){
				if(isPrintFinished && pro.containsKey("QPBRecords")){	// QPB生产日期
					LinearLayout qpbLayout = (LinearLayout) itemView.findViewById(R.id.ll_qpb_production_ll);
					// Clearing first stops QPB rows from piling up if the same view is filled more
					// than once.
					qpbLayout.removeAllViews();
					qpbLayout.setVisibility(View.VISIBLE);
					addQpbDates(qpbLayout, pro);
				}
			}
			layout.addView(itemView);
		}
	}
}
