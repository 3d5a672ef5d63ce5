package com.welsavel.qsm.wise.seller.activity.print;

import android.view.View;
import android.widget.TextView;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import org.json.JSONException;
import org.json.JSONObject;

// This section of the print screen fills the print parameters from the form settings,
// depending on the current business type, and sets the product form and barcode flags.
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback{

	String deviceModel;
	String field12;
	String field13;
	String extraFlagOne;
	String extraFlagTwo;

	/**
	 * A width of 800, 880 or 881 forces every optional field on in business types "9", "1" and
	 * "14".
	 */
	int paperWidth = 58;
	JSONObject formData = null;
	JSONObject printParams = new JSONObject();
	private SaleAndStorageBusiness saleBusiness = null;
	private JSONObject accountInfo = null;
	private boolean hasLoaded = false;
	/**
	 * Must be non-null before fillPrintParams, which fills and prunes it in place.
	 */
	private JSONObject printParams2 = null;
	private String busiType = "1";
	private boolean autoPrint = true;

	private boolean forcePrintProductionDate = false;

	/**
	 * Copies the fields the form settings enable from printParams into printParams2 for business
	 * types "9", "13", "1" and "14", then sets PrintProductForm, PrintBarCode, autoPrint and
	 * forcePrintProductionDate. printParams2 must be non-null. accountInfo must be non-null for
	 * types "13", "1" and "14" when formData has entries. Any other busiType leaves the
	 * printParams2 fields as they are but still sets the product-form and barcode flags.
	 */
	private void fillPrintParams() throws JSONException{
		int productType =BusiUtil.getProductType();
		if(formData != null && formData.length() > 0){
			String field1 = BusiUtil.getValue(formData, "Field1");
			String field2 = BusiUtil.getValue(formData, "Field2");
			String field3 = BusiUtil.getValue(formData, "Field3");
			String field4 = BusiUtil.getValue(formData, "Field4");
			String field5 = BusiUtil.getValue(formData, "Field5");
			String field6 = BusiUtil.getValue(formData, "Field6");
			String field7 = BusiUtil.getValue(formData, "Field7");
			String field8 = BusiUtil.getValue(formData, "Field8");
			deviceModel = BusiUtil.getValue(formData, "Field9");
			// The Field10 value is read and dropped; no flag in this block depends on it.
			BusiUtil.getValue(formData, "Field10");
			String field11 = BusiUtil.getValue(formData, "Field11");
			field12 = BusiUtil.getValue(formData, "Field12");
			field13 = BusiUtil.getValue(formData, "Field13");
			extraFlagOne = BusiUtil.getValue(formData, "Field28");
			extraFlagTwo = BusiUtil.getValue(formData, "Field29");

			// A field is kept when its flag is "1" or when the paper width is 800, 880 or 881
			if("9".equals(busiType)){
				// In types "9", "1" and "14", a paper width of 800, 880 or 881 keeps a field
				// whatever its flag says. Type "13" has no such override. With the default width
				// of 58, only the flag decides. SaleType is read with getString and no has check,
				// so printParams must hold it or a JSONException leaves the method before any
				// later key is set.
				if("1".equals(field1) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					printParams2.put("SaleType", printParams.getString("SaleType"));
				}else{
					printParams2.remove("SaleType");
				}
				if("1".equals(field2) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("DiscountRate"))
						printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				}else{
					printParams2.remove("DiscountRate");
				}
				// TaxAmt is touched only when hasLoaded is true; otherwise it is neither added nor
				// removed.
				if(hasLoaded){
					if("1".equals(field3) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
						if(printParams.has("TaxAmt"))
							printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
					}else{
						printParams2.remove("TaxAmt");
					}
				}
				if("1".equals(field4) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("OtherFee"))
						printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field5) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AccountName"))
						printParams2.put("AccountName", printParams.getString("AccountName"));
					if(printParams.has("AccountList"))
						printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				}else{
					printParams2.remove("AccountName");
					printParams2.remove("AccountList");
				}
				if("1".equals(field6) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				if("1".equals(field7) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					// BranchName is added only for product type 2 with a system-branch login, and
					// it must then exist in printParams. With the flag off it is removed whatever
					// the product type.
					if(BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch())
						printParams2.put("BranchName", printParams.getString("BranchName"));
				}else{
					printParams2.remove("BranchName");
				}

				// deviceModel holds the Field9 value and acts as the flag for SendDate through
				// SendAddress. When the flag is off nothing is removed, so any of these keys
				// already in printParams2 stay.
				if("1".equals(deviceModel) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
				}

				// FractionAmt ignores the form flags and follows printParams exactly: copied when
				// present, removed when absent.
				if(printParams.has("FractionAmt")){
					printParams2.put("FractionAmt", printParams.getString("FractionAmt"));
				}else{
					printParams2.remove("FractionAmt");
				}

			}else if("13".equals(busiType)){
				if("1".equals(field1)){
					// OtherFee must exist in printParams when Field1 is "1", because getString
					// throws JSONException otherwise.
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field3)){
					if(printParams.has("PayType"))
						printParams2.put("PayType", printParams.getString("PayType"));
				}else{
					printParams2.remove("PayType");
				}
				// WarehouseName is kept only when Field4 is "1" and multi-warehouse is off both in
				// the login and in IsMultiWarehouse from accountInfo. accountInfo must contain
				// IsMultiWarehouse, or getString throws.
				if("1".equals(field4) && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !accountInfo.getString("IsMultiWarehouse").equals("1")){
					if(printParams.has("WarehouseName"))
						printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}else{
					printParams2.remove("WarehouseName");
				}
				if("1".equals(field2)){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				// Type "13" always drops DiscountRate, AccountName and AccountList, whatever the
				// form says.
				printParams2.remove("DiscountRate");
				if("1".equals(field7)){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
					if(printParams.has("LogisticsCode"))
						printParams2.put("LogisticsCode", printParams.getString("LogisticsCode"));
					if(printParams.has("LogisticsCompany"))
						printParams2.put("LogisticsCompany", printParams.getString("LogisticsCompany"));
				}
				if("1".equals(field8)){
					if(printParams.has("RedPacket"))
						printParams2.put("RedPacket", printParams.getString("RedPacket"));
				}else{
					printParams2.remove("RedPacket");
				}
				printParams2.remove("AccountName");
				printParams2.remove("AccountList");

			}else if("1".equals(busiType)){
				if("1".equals(field1) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SaleType"))
						printParams2.put("SaleType", printParams.getString("SaleType"));
				}else{
					printParams2.remove("SaleType");
				}
				// Product type 3 never gets WarehouseName. Any multi-warehouse setting also
				// removes it, even when the width override applies.
				if(("1".equals(field2) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881)
						&& (productType!=3 && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !accountInfo.getString("IsMultiWarehouse").equals("1"))){
					if(printParams.has("WarehouseName"))
						printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}else{
					printParams2.remove("WarehouseName");
				}
				if("1".equals(field3) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					// The discount is reformatted to BaseActivity.MoneyDecimalDigits here. Type
					// "9" and the no-settings branch copy the raw string instead.
					if(printParams.has("DiscountRate"))
						printParams2.put("DiscountRate",StringUtil.parseMoneyEdit(printParams.getString("DiscountRate"), BaseActivity.MoneyDecimalDigits));
				}else{
					printParams2.remove("DiscountRate");
				}
				// If hasLoaded is false and there is no ShowTax extra, TaxAmt in printParams2 is
				// left as it was, whatever Field4 says.
				if(hasLoaded || getIntent().hasExtra("ShowTax")){
					if("1".equals(field4) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
						if(printParams.has("TaxAmt"))
							printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
					}else{
						printParams2.remove("TaxAmt");
					}
				}
				if("1".equals(field5) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("OtherFee"))
						printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field6) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AccountName"))
						printParams2.put("AccountName", printParams.getString("AccountName"));
					if(printParams.has("AccountList"))
						printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				}else{
					printParams2.remove("AccountName");
					printParams2.remove("AccountList");
				}
				if("1".equals(field7) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				// For this type the RedPacket flag is Field12. The key is also removed when
				// printParams lacks it, so an older RedPacket never outlives a missing source
				// value.
				if(("1".equals(field12) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881) && printParams.has("RedPacket")){
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
				}else{
					printParams2.remove("RedPacket");
				}

				if("1".equals(field8) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AllDebt"))
						printParams2.put("AllDebt", printParams.getString("AllDebt"));
				}else{
					printParams2.remove("AllDebt");
				}

				if("1".equals(field11) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
					if(printParams.has("LogisticsCode"))
						printParams2.put("LogisticsCode", printParams.getString("LogisticsCode"));
					if(printParams.has("LogisticsCompany"))
						printParams2.put("LogisticsCompany", printParams.getString("LogisticsCompany"));
				}

				if(printParams.has("FractionAmt")){
					printParams2.put("FractionAmt", printParams.getString("FractionAmt"));
				}else{
					printParams2.remove("FractionAmt");
				}

				// SaleOrderNo comes from accountInfo, not printParams, and is only ever added,
				// never removed.
				if(accountInfo.has("SaleOrderNo")){
					printParams2.put("SaleOrderNo",accountInfo.getString("SaleOrderNo"));
				}

				// HxAmt is HasWOAmt formatted to the price decimal digits, not the money digits
				// used for DiscountRate. An empty HasWOAmt leaves HxAmt untouched.
				if (StringUtil.isStringNotEmpty(BusiUtil.getValue(accountInfo, "HasWOAmt"))) {
					printParams2.put("HxAmt", StringUtil.parseMoneyEdit(accountInfo.getString("HasWOAmt"),
							UserLoginInfo.getInstances().getPriceDecimalDigits()));
				}

			}else if("14".equals(busiType)){
				if("1".equals(field1) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SaleType"))
						printParams2.put("SaleType", printParams.getString("SaleType"));
				}else{
					printParams2.remove("SaleType");
				}
				// Here a disabled flag, product type 3 or a missing source value leaves
				// WarehouseName as it was, since nothing removes it. The multi-warehouse settings
				// are not checked.
				if(("1".equals(field2) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881)
						&& (productType!=3 && printParams.has("WarehouseName"))){
					printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}
				if("1".equals(field3) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("DiscountRate"))
						printParams2.put("DiscountRate",StringUtil.parseMoneyEdit(printParams.getString("DiscountRate"), BaseActivity.MoneyDecimalDigits));
				}else{
					printParams2.remove("DiscountRate");
				}
				if(hasLoaded || getIntent().hasExtra("ShowTax")){
					if("1".equals(field4) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
						if(printParams.has("TaxAmt"))
							printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
					}else{
						printParams2.remove("TaxAmt");
					}
				}
				if("1".equals(field5) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("OtherFee"))
						printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field6) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AccountName"))
						printParams2.put("AccountName", printParams.getString("AccountName"));
					if(printParams.has("AccountList"))
						printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				}else{
					printParams2.remove("AccountName");
					printParams2.remove("AccountList");
				}
				if("1".equals(field7) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				if(("1".equals(field12) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881) && printParams.has("RedPacket")){
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
				}else{
					printParams2.remove("RedPacket");
				}

				if("1".equals(field8) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AllDebt"))
						printParams2.put("AllDebt", printParams.getString("AllDebt"));
				}else{
					printParams2.remove("AllDebt");
				}

				if("1".equals(field11) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
					if(printParams.has("LogisticsCode"))
						printParams2.put("LogisticsCode", printParams.getString("LogisticsCode"));
					if(printParams.has("LogisticsCompany"))
						printParams2.put("LogisticsCompany", printParams.getString("LogisticsCompany"));
				}

				if(printParams.has("FractionAmt")){
					printParams2.put("FractionAmt", printParams.getString("FractionAmt"));
				}else{
					printParams2.remove("FractionAmt");
				}

				if(accountInfo.has("SaleOrderNo")){
					printParams2.put("SaleOrderNo",accountInfo.getString("SaleOrderNo"));
				}

				if (StringUtil.isStringNotEmpty(BusiUtil.getValue(accountInfo, "HasWOAmt"))) {
					printParams2.put("HxAmt", StringUtil.parseMoneyEdit(accountInfo.getString("HasWOAmt"),
							UserLoginInfo.getInstances().getPriceDecimalDigits()));
				}
			}
		}else{
			// With no form settings, every listed field present in printParams is copied and
			// nothing is removed. Neither the width override nor the multi-warehouse check
			// applies.
			if ("9".equals(busiType)) {
				if (printParams.has("SaleType"))
					printParams2.put("SaleType", printParams.getString("SaleType"));
				if (printParams.has("DiscountRate"))
					printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				if (hasLoaded) {
					if (printParams.has("TaxAmt"))
						printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
				if (printParams.has("BranchName"))
					printParams2.put("BranchName", printParams.getString("BranchName"));
			}
			else if ("13".equals(busiType)) {
				if (printParams.has("WarehouseName")){
					// An empty warehouse name is not copied. Only type "13" makes this check;
					// types "1" and "14" copy any value.
					String warehouseName = printParams.getString("WarehouseName");
					if(StringUtil.isStringNotEmpty(warehouseName)){
						printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
					}
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("CouponAmt"))
					printParams2.put("CouponAmt", printParams.getString("CouponAmt"));
				if (printParams.has("PayType"))
					printParams2.put("PayType", printParams.getString("PayType"));
				if (printParams.has("RedPacket"))
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
			}
			else if ("1".equals(busiType)) {
				if (printParams.has("SaleType"))
					printParams2.put("SaleType", printParams.getString("SaleType"));
				// Product type 3 never gets WarehouseName, even without form settings.
				if (printParams.has("WarehouseName") && productType != 3) {
					printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}
				if (printParams.has("DiscountRate"))
					printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				if (hasLoaded || getIntent().hasExtra("ShowTax")) {
					if (printParams.has("TaxAmt"))
						printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("AccountName"))
					printParams2.put("AccountName", printParams.getString("AccountName"));
				if (printParams.has("AccountList"))
					printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
				if (printParams.has("AllDebt"))
					printParams2.put("AllDebt", printParams.getString("AllDebt"));
				if (printParams.has("RedPacket"))
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
			}
			else if ("14".equals(busiType)) {
				if (printParams.has("SaleType"))
					printParams2.put("SaleType", printParams.getString("SaleType"));
				if (printParams.has("WarehouseName")&&productType!=3)
					printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				if (printParams.has("DiscountRate"))
					printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				if (hasLoaded||getIntent().hasExtra("ShowTax")) {
					if (printParams.has("TaxAmt"))
						printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("AccountName"))
					printParams2.put("AccountName", printParams.getString("AccountName"));
				if (printParams.has("AccountList"))
					printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
				if (printParams.has("AllDebt"))
					printParams2.put("AllDebt", printParams.getString("AllDebt"));
				if (printParams.has("RedPacket"))
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
			}
		}

		// Which setting index controls the product form, the barcode and the forced production
		// date depends on busiType and product type. For example, type "1" reads Field9 and
		// Field10, but product type 3 reads only Field7, so its barcode flag stays "" and prints
		// false.
		TextView labelTv = null;
		String field123 = "";
		String field122 = "";
		String isPrintForceDate = "";
		if("1".equals(busiType)){
			if(BusiUtil.getProductType() == 3){
				field123 = BusiUtil.getValue(formData, "Field7");
			}else{
				field123 = BusiUtil.getValue(formData, "Field9");
				field122 = BusiUtil.getValue(formData, "Field10");
				// Product type 51 takes the forced-date setting from Field14, and other product
				// types take it from Field13. Types "13" and "9", and product type 3, never set
				// it, so forcePrintProductionDate ends false for them.
				if(BusiUtil.getProductType() == 51){
					isPrintForceDate = BusiUtil.getValue(formData, "Field14");
				}else{
					isPrintForceDate = BusiUtil.getValue(formData, "Field13");
				}
			}
			labelTv = (TextView) findViewById(R.id.product_label);


		}
		if("14".equals(busiType)){
			if(BusiUtil.getProductType() == 3){
				field123 = BusiUtil.getValue(formData, "Field7");
			}else{
				field123 = BusiUtil.getValue(formData, "Field9");
				field122= BusiUtil.getValue(formData, "Field10");
				if(BusiUtil.getProductType() == 51){
					isPrintForceDate = BusiUtil.getValue(formData, "Field14");
				}else{
					isPrintForceDate = BusiUtil.getValue(formData, "Field13");
				}
			}

			labelTv = (TextView) findViewById(R.id.product_label);

		}

		if("13".equals(busiType)){

			field123 = BusiUtil.getValue(formData, "Field5");
			field122= BusiUtil.getValue(formData, "Field6");

			labelTv = (TextView) findViewById(R.id.product_label);

		}
		if("9".equals(busiType)){
			if(BusiUtil.getProductType() == 2){
				field123 = BusiUtil.getValue(formData, "Field8");
				field122= BusiUtil.getValue(formData, "Field9");
			}else{
				field123 = BusiUtil.getValue(formData, "Field7");
				field122= BusiUtil.getValue(formData, "Field8");
			}


			labelTv = (TextView) findViewById(R.id.product_label);

		}



		// An empty setting counts as enabled, so when there is no value the product form is
		// printed and autoPrint is true. Only a value other than "" or "1" turns both off. The
		// label text is the same in both branches.
		if(StringUtil.isStringEmpty(field123) || "1".equals(field123)){
			if (labelTv != null) {
				labelTv.setText(PrintUtil.getPrintKey("商品", ""+paperWidth, ""+busiType));
			}

			try {
				printParams2.put("PrintProductForm", true);
				this.autoPrint = true;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else{
			if (labelTv != null) {
				labelTv.setText(PrintUtil.getPrintKey("商品", ""+paperWidth, ""+busiType));
			}

			try {
				printParams2.put("PrintProductForm", false);
				this.autoPrint = false;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}


		// Unlike the product form, the barcode needs an explicit "1". An empty or missing setting
		// gives PrintBarCode false.
		if("1".equals(field122)){
			try {
				printParams2.put("PrintBarCode", true);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else{
			try {
				printParams2.put("PrintBarCode", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		if("1".equals(isPrintForceDate)){
			this.forcePrintProductionDate = true;
		}else{
			this.forcePrintProductionDate = false;
		}
	}

}
