package com.welsavel.qsm.wise.seller.activity.print;
import android.view.View;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns formData into printable fields and row lists for stock in/out, receive/pay and transfer
 * bills; rows go into the static lists listData and listDataTwo.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

	private String printContent;  //打印的内容
	double totalCount = 0 ;
	double discountAmount = 0 ;
	/**
	 * Passed as the text "58" to PrintUtil.getPrintKey, together with billType, to pick each
	 * label.
	 */
	int paperWidth = 58;// 小票纸宽度
	boolean isIO = false ;
	String  footer = "";
	String fontSizeEnlarge = "0";
	private String sourceActivity = "" ; //标识来源页面

	private JSONObject formData = null;

	//单据类型
	private String billType = "1";

	public static List<Map<String, Object>> listData;  // 单据的商品清单列表
	public static List<Map<String, Object>> listDataTwo;  // 收款单，付款单的单据列表

	/**
	 * Reads formData according to sourceActivity; fields that do not apply to that page stay empty
	 * strings when passed to fillIOBill.
	 */
	public void showIOFormData(){
		//单据基本信息
		String iono = "";
		String ioid = "";
		String iono2 = "";
		String relNumber = "";
		String ioDate = PrintUtil.getPrintKey("日期", paperWidth+"", billType)+": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "IODate"));
		String handlerName = PrintUtil.getPrintKey("经手人", paperWidth+"", billType)+": " + BusiUtil.getValue(formData, "IOUserName");
		String ioRemark= PrintUtil.getPrintKey("备注", paperWidth+"", billType)+"："+StringUtil.replaceNullStr(BusiUtil.getValue(formData, "IORemark"));

		String companyName = "" ;
		String printTitl = "";

		String warehouseName = "" ;
		String inWarehouse = "" ;


		String  freight = "" ;
		String  account = "";
		String  logisticName = "";
		String  logisticNum = "";


		String 	receDate = "" ;
		String 	clientLink = "" ;
		String 	clientTel = "" ;
		String 	receAddress = "" ;



		//表格数据
		JSONArray jsonArray = null ;
		if (sourceActivity.equals("IOInDetailActivity")){
			//入库单
			printTitl = "入库单";
			// This branch uses fixed labels instead of PrintUtil.getPrintKey, so paper width and
			// billType do not change them.
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(formData, "CRName"))){
				String CRType = "供应商";
				// BusiType "4" marks the counterparty as a customer; any other value keeps
				// supplier.
				if(BusiUtil.getValue(formData, "BusiType").equals("4")){
					//客户
					CRType = "客户";
				}

				companyName = CRType + "：" + BusiUtil.getValue(formData, "CRName");

			}
			iono = "单号：" + BusiUtil.getValue(formData, "IONo");
			// ioid holds IONo and iono2 holds IOId; fillIOBill takes them by position, so the
			// argument order below must stay as is.
			ioid = BusiUtil.getValue(formData, "IONo");
			iono2 = BusiUtil.getValue(formData, "IOId");
			relNumber = "关联单号：" + BusiUtil.getValue(formData, "BusiNo");

			warehouseName = "入库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "BranchName"), BusiUtil.getValue(formData, "WarehouseName")) ;
			if (StringUtil.isStringNotEmpty(BusiUtil.getValue(formData, "OutWarehouseName"))) {
				inWarehouse = "出库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "OutBranchName"), BusiUtil.getValue(formData, "OutWarehouseName")) ;
			}

			try {
				jsonArray = formData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (sourceActivity.equals("IOOutDetailActivity")){
			//出库单
			printTitl = PrintUtil.getPrintKey("出库单", paperWidth+"", billType);
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(formData,"CRName"))){
				String CRType  = "客户";
				// BusiType "2" marks a supplier; every other value prints as customer.
				if(BusiUtil.getValue(formData, "BusiType").equals("2")){
					//采退
					CRType = "供应商";
				}
				// With fontSizeEnlarge "1" only the bare CRName is printed, without the customer
				// or supplier label.
				if (fontSizeEnlarge.equals("1"))
					companyName = BusiUtil.getValue(formData, "CRName");
				else
					companyName = PrintUtil.getPrintKey(CRType, paperWidth+"", billType)+ "：" + BusiUtil.getValue(formData, "CRName");
			}
			iono = PrintUtil.getPrintKey("单号", paperWidth+"", billType)+"：" + BusiUtil.getValue(formData, "IONo");
			ioid = BusiUtil.getValue(formData, "IONo");
			iono2 = BusiUtil.getValue(formData, "IOId");

			relNumber = PrintUtil.getPrintKey("关联单号", paperWidth+"", billType)+"：" + BusiUtil.getValue(formData, "BusiNo");
			warehouseName = PrintUtil.getPrintKey("出库仓库", paperWidth+"", billType)+"："+ BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "BranchName"), BusiUtil.getValue(formData, "WarehouseName")) ;

			if (StringUtil.isStringNotEmpty(BusiUtil.getValue(formData, "InWarehouseName"))) {
				inWarehouse = "入库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "InBranchName"), BusiUtil.getValue(formData, "InWarehouseName")) ;
			}

			//物流信息
			logisticNum = PrintUtil.getPrintKey("物流单号", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticNo"));
			freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(formData, "Freight")),MoneyDecimalDigits) ;
			freight =PrintUtil.getPrintKey("运费(元)", paperWidth+"", billType)+"："+freight;
			account = PrintUtil.getPrintKey("结算方式", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "AccountName"));
			logisticName = PrintUtil.getPrintKey("物流公司", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticCompany"));

			try {
				jsonArray = formData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (sourceActivity.equals("IONotOutDetailActivity")){
			//待出库单
			printTitl = PrintUtil.getPrintKey("待出库单", paperWidth+"", billType);
			if(StringUtil.isStringNotEmpty( BusiUtil.getValue(formData, "CRName") )){
				String CRType  = "客户";
				// Here both "2" and "10" count as supplier.
				if(BusiUtil.getValue(formData, "BusiType").equals("2")||
						BusiUtil.getValue(formData, "BusiType").equals("10")){
					CRType = "供应商";
				}
				if (fontSizeEnlarge.equals("1"))
					companyName = BusiUtil.getValue(formData,"CRName");
				else
					companyName = PrintUtil.getPrintKey(CRType, paperWidth+"", billType)+ ":"+BusiUtil.getValue(formData,"CRName");
			}else if(StringUtil.isStringNotEmpty( BusiUtil.getValue(formData, "InWarehouseName"))){
				// Only reached when CRName is empty, so a pending bill with a customer or supplier
				// never prints the receiving warehouse.
				inWarehouse = "入库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "InBranchName"), BusiUtil.getValue(formData, "InWarehouseName"))  ;
			}

			iono = PrintUtil.getPrintKey("单号", paperWidth+"", billType)+"："+BusiUtil.getValue(formData,"IONo");
			ioid = BusiUtil.getValue(formData, "IONo");
			iono2 = BusiUtil.getValue(formData, "IOId");
			relNumber = PrintUtil.getPrintKey("关联单号", paperWidth+"", billType)+"："+BusiUtil.getValue(formData,"BusiNo");
			warehouseName = PrintUtil.getPrintKey("出库仓库", paperWidth+"", billType)+"："+ BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "BranchName"), BusiUtil.getValue(formData, "WarehouseName"));
			//物流信息
			logisticNum = PrintUtil.getPrintKey("物流单号", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticNo"));
			freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(formData, "Freight")),MoneyDecimalDigits) ;
			freight =PrintUtil.getPrintKey("运费(元)", paperWidth+"", billType)+"："+freight;
			account = PrintUtil.getPrintKey("结算方式", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "AccountName"));
			logisticName = PrintUtil.getPrintKey("物流公司", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticCompany"));

			try {
				jsonArray = formData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			receDate = BusiUtil.getValue(formData,"ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");

		}

		// listData is static and shared by every instance; it is cleared and refilled in place
		// rather than replaced.
		listData.clear();
		// Requires sourceActivity to be one of the three detail pages above and formData to carry
		// DetailList; otherwise jsonArray is still null when the loop reads its length.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json_obj = null;
			try {
				json_obj = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, Object> map = new HashMap<>();
			// Every element of DetailList must be a JSON object; otherwise json_obj is still null
			// here.
			Iterator<String> it = json_obj.keys();
			while (it.hasNext()) {
				String key = it.next();
				try {
					// Every value goes through objectToDoubleString, so IOCount and IONCount are
					// read back below as strings.
					map.put(key, StringUtil.objectToDoubleString(json_obj.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Each row must have IOCount and IONCount keys, since map.get returns null for a
			// missing key.
			String IOCount = map.get("IOCount").toString();  //数量
			String IONCount = map.get("IONCount").toString();

			double iOCount = StringUtil.strToDouble(IOCount);
			double iONCount = StringUtil.strToDouble(IONCount);

			// totalCount and discountAmount are fields that start at 0 and only grow here, so they
			// sum over every row of every call; two rows with IOCount 3 and 2 leave totalCount at
			// 5 after one call.
			totalCount = StringUtil.add(iOCount, totalCount) ; // 总的数量
			discountAmount = StringUtil.add(iONCount, discountAmount);

			//根据开关情况，确定刷新取出来的数据
			try{

				// A JSONException anywhere in the batch lookup, such as CPQPBRecord holding a
				// non-object, is caught below, so the row is still added, just without the batch
				// fields.
				boolean qpsopen = UserLoginInfo.getInstances().getIsOpenQPB();
				if(qpsopen){
					//必须是打开状态
					if(json_obj.has("CPQPBRecord")&&
							json_obj.get("CPQPBRecord")!=null &&
							StringUtil.isStringNotEmpty( json_obj.getString("CPQPBRecord"))&&
							json_obj.getJSONObject("CPQPBRecord")!=null&&
							StringUtil.isStringNotEmpty( json_obj.getJSONObject("CPQPBRecord").getString("Batch") )
							)	{

						JSONObject batchobj = json_obj.getJSONObject("CPQPBRecord");
						map.put("PCCode", batchobj.getString("Batch"));//批次号
						map.put("PCEndDate", batchobj.getString("EndDate"));//失效期
						String productionDate =  BusiUtil.getValue(batchobj,"ProductionDateStr") ;//生产日期

						if(StringUtil.isStringEmpty(productionDate)){
							productionDate = "未知";
						}

						// printContent "2" prints the short form: "未知" becomes "生产日期未知" and any
						// other value v becomes "v生产". Other settings print "生产日期：" followed by
						// the value.
						if ("2".equals(printContent))
							map.put("ProductionDate",("未知".equals(productionDate) ? "生产日期未知" : (productionDate + "生产")));
						else
							map.put("ProductionDate","生产日期："+productionDate);//生产日期
						map.put("QPBDays", "保质期：" + BusiUtil.getValue(json_obj, "QPDays") + "天");//保质期天数
					}

				}

			}catch (JSONException e){
				//没有数据，或者没有保质期字段
				e.printStackTrace();
			}

			listData.add(map);
		}

		try {

			fillIOBill(printTitl,companyName,iono2,iono,ioid,relNumber,warehouseName,inWarehouse,ioDate,handlerName,logisticNum,freight,account,logisticName,ioRemark,receDate,clientLink,clientTel,receAddress);

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * A JSONException from AccountList escapes to the caller, while errors in HXList are caught
	 * inside.
	 */
	public void showReceivePayFormData() throws JSONException{

		//收付款单的基础数据
		String customername = BusiUtil.getValue(formData, "Name");
		String busiuseranme  = BusiUtil.getValue(formData, "BusiUser");
		String BillNo = PrintUtil.getPrintKey("单号", paperWidth+"", billType)+": " + BusiUtil.getValue(formData, "BillNO") ;
		String billno2 = BusiUtil.getValue(formData, "BillNO");
		String billid2 =  BusiUtil.getValue(formData, "BillId");
		String busiDate = PrintUtil.getPrintKey("日期", paperWidth+"", billType)+"："+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "BusiDate")) ;
		String favAmt =  PrintUtil.getPrintKey("优惠", paperWidth+"", billType)+"："+ StringUtil.parseMoneyEdit(BusiUtil.getValue(formData, "FavAmt"), MoneyDecimalDigits);
		String curAmt = StringUtil.parseMoneyEdit(BusiUtil.getValue(formData, "CurAmt"), MoneyDecimalDigits); //  本次收款
		String remark = PrintUtil.getPrintKey("备注", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "Remark"));
		String accountName = PrintUtil.getPrintKey("结算方式", paperWidth+"", billType)+"："+ BusiUtil.getValue(formData, "AccountName") ;
		String branchName =  PrintUtil.getPrintKey("门店", paperWidth+"", billType)+"："+BusiUtil.getValue(formData, "BranchName");;
		String tradeNo = BusiUtil.getValue(formData, "TradeNo");
		String tradeTime = BusiUtil.getValue(formData, "TradeTime");
		String refundTime = BusiUtil.getValue(formData, "RefundTime");
		String refundNo = BusiUtil.getValue(formData, "RefundNo");

		String realAmt = "";
		String clientName = "";
		String printTitle = "";

		// A missing IsPay extra defaults to false, which prints a receipt (收款单).
		boolean IsPay = getIntent().getBooleanExtra("IsPay",false);
		JSONArray jsonArrayAccount = null;
		// AccountList is optional; without it null is passed on to fillPaymentBill.
		if(formData.has("AccountList")){
			jsonArrayAccount = formData.getJSONArray("AccountList");
		}

		if(IsPay){
			printTitle= "付款单"; // 付款单
			clientName = "供应商"+":"+customername;
			realAmt = "本次实付："+curAmt;
		}else{
			printTitle= PrintUtil.getPrintKey("收款单", paperWidth+"", billType); // 收款单

			clientName = PrintUtil.getPrintKey("客户", paperWidth+"", billType)+"："+customername;
			realAmt = PrintUtil.getPrintKey("本次实收", paperWidth+"", billType)+"："+curAmt;
		}

		try {

			// 核销明细的list的处理
			JSONArray jsonArray = formData.getJSONArray("HXList");
			// Unlike listData, listDataTwo gets a new list. If any HXList row lacks a key or has a
			// non-numeric amount, the loop stops, the partial list stays, and fillPaymentBill is
			// skipped.
			listDataTwo = new ArrayList<Map<String, Object>>();

			int jsonArrayLength = jsonArray.length();
			for (int i = 0; i < jsonArrayLength; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// 重新填回去，对于空单号的，替换成无
				map.put("busino", StringUtil.isStringEmpty(jsonObject.getString("busino"))? "无":jsonObject.getString("busino"));
				map.put("busitypestr", jsonObject.getString("busitypestr"));
				map.put("woamt", StringUtil.doubleToString(jsonObject.getDouble("woamt")));
				map.put("thiswoamt", StringUtil.doubleToString(jsonObject.getDouble("thiswoamt")));
				map.put("nowoamt", StringUtil.doubleToString(jsonObject.getDouble("nowoamt")));
				map.put("haswoamt", StringUtil.doubleToString(jsonObject.getDouble("haswoamt")));
				map.put("detailtype", jsonObject.getInt("detailtype"));
				listDataTwo.add(map);
			}
		fillPaymentBill(printTitle,clientName,busiuseranme,billid2,BillNo,	billno2,busiDate,favAmt,realAmt,curAmt,remark,accountName,branchName,jsonArrayAccount,IsPay,tradeTime,tradeNo,refundTime,refundNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void showTransferFormData(){
		// 调拨单的基础数据
		String warehouseOut = BusiUtil.getValue(formData, "OutWarehouseName"); //出库仓库
		String warehouseIn = BusiUtil.getValue(formData, "InWarehouseName"); // 入库仓库
		String branchOutName = BusiUtil.getValue(formData, "OutBranchName"); // 出库门店
		String branchInName = BusiUtil.getValue(formData, "InBranchName");//入库门店

		String orderNo = "单号："+BusiUtil.getValue(formData, "TranNo"); // 单号
		String orderNo2 = BusiUtil.getValue(formData, "TranNo");// 订单号
		String oederId = BusiUtil.getValue(formData, "TranId");// ID
		String tranData = "日期："+StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "TranDate")); //日期
		String account = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);			//结算方式
		String handler = BusiUtil.getValue(formData, "TranUserName"); //经手人
		String remark = PrintUtil.getPrintKey("备注", paperWidth+"", billType)+"："+StringUtil.replaceNullStr(BusiUtil.getValue(formData, "TranRemark"));				//备注

		String otherFee = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, "OtherFee"),MoneyDecimalDigits);

		//调拨单商品list的处理
		JSONArray jsonArray = null;
		try {
			jsonArray = formData.getJSONArray("TranDetails");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listData.clear();
		// Requires TranDetails to exist; otherwise jsonArray is null here.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json_obj = null;
			try {
				json_obj = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> it = json_obj.keys(); it.hasNext();) {
				String key = (String) it.next();
				try {
					map.put(key, StringUtil.objectToDoubleString(json_obj
							.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Each transfer row must carry TranCount; it is added to the same totalCount field
			// used by the in/out bills.
			String num = map.get("TranCount").toString();
			double rate = StringUtil.strToDouble(num);
			totalCount = StringUtil.add(rate, totalCount);

			listData.add(map);
		}

		try {
			String printTitle = "调拨单";
			fillWarehouseBill(warehouseOut,warehouseIn,branchOutName,branchInName,printTitle,orderNo,orderNo2,oederId,tranData,otherFee,account,handler,remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
