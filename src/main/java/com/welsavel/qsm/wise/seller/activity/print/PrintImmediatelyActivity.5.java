package com.welsavel.qsm.wise.seller.activity.print;

import android.view.View;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.business.PrintDataBusiness;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback {
	
	public static List<Map<String, Object>> listData;
	JSONObject printParams = new JSONObject();
	private PrintDataBusiness printBusiness = null;
	private boolean forcePrintProductionDate = false;
	String deviceName = "";
		
		//A4纸英文销售单打印表格。
		public void printA4EnglishSaleOrderTab(List<Map<String, Object>> list){
			
			// Top border. Each run of horizontal segments is half its column's byte width (2, 16,
			// 9, 5, 4, 5 for widths 4, 32, 18, 10, 8, 10), so a box character is counted as two
			// print bytes.
			printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u250c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510\n", PrintDataBusiness.BYTE_COMMANDS[17]);
			
			List<Integer> list1 = new ArrayList<Integer>();
				
					try {
						// Each header title needs ceil(GBK bytes / column width) lines. "No." is 3
						// bytes against a width of 4, so it takes 1 line.
						list1.add("No.".getBytes("GBK").length % 4 > 0 ? "No.".getBytes("GBK").length / 4 + 1 : "No.".getBytes("GBK").length / 4);
						list1.add("Product Name".getBytes("GBK").length % 32 > 0 ? "Product Name".getBytes("GBK").length / 32 + 1 : "Product Name".getBytes("GBK").length / 32);
						list1.add("Product Code".getBytes("GBK").length % 18 > 0 ? "Product Code".getBytes("GBK").length / 18 + 1 : "Product Code".getBytes("GBK").length / 18);
						list1.add("Price(\uff04)".getBytes("GBK").length % 10 > 0 ? "Price(\uff04)".getBytes("GBK").length / 10 + 1 : "Price(\uff04)".getBytes("GBK").length / 10);
						list1.add("Qty".getBytes("GBK").length % 8 > 0 ? "Qty".getBytes("GBK").length / 8 + 1 : "Qty".getBytes("GBK").length / 8);
						list1.add("Amount(\uff04)".getBytes("GBK").length % 10 > 0 ? "Amount(\uff04)".getBytes("GBK").length / 10 + 1 : "Amount(\uff04)".getBytes("GBK").length / 10);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} 
				// The header block is as tall as its tallest title.
				for (int i = 1; i <= Collections.max(list1); i++) {
					String productName = "";
					String productCode = "";
					String salePrice = "";
					String saleCount = ""; 
					String saleAmt = "";
					
					// A title with fewer lines than i prints blank. On its last line it takes the
					// rest of the string; on earlier lines it takes a fixed slice.
					String orderNum = list1.get(0)<i?"":list1.get(0) == i ? "No.".substring((i-1)*2) : "No.".substring((i-1)*2,(i)*2);
					productName = list1.get(1)<i?"":list1.get(1) == i ? "Product Name".substring((i-1)*16) : "Product Name".substring((i-1)*16,(i)*16);
					productCode = list1.get(2)<i?"":list1.get(2) == i ? "Product Code".substring((i-1)*9) : "Product Code".substring((i-1)*9,(i)*9);
					salePrice = list1.get(3)<i?"":list1.get(3) == i ? "Price(\uff04)".substring((i-1)*5) : "Price(\uff04)".substring((i-1)*5,(i)*5);
					saleCount = list1.get(4)<i?"":list1.get(4) == i ? "Qty".substring((i-1)*4) : "Qty".substring((i-1)*4,(i)*4);
					saleAmt = list1.get(5)<i?"":list1.get(5) == i ? "Amount(\uff04)".substring((i-1)*5) : "Amount(\uff04)".substring((i-1)*5,(i)*5);
                    printBusiness.send(StringUtil.formatPrintStr(" ", 4)+"\u2502"+StringUtil.formatPrintStrTo(orderNum, 4,true) + StringUtil.formatPrintStrTo(productName, 32,true)+ StringUtil.formatPrintStrTo(productCode, 18,true) + 
								StringUtil.formatPrintStrTo(salePrice, 10,true) +StringUtil.formatPrintStrTo(saleCount, 8,true) 
								+ StringUtil.formatPrintStrTo(saleAmt, 10,true) +"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				}
				
				printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				

			// Rows come from the static listData field. Each map must hold ProductName,
			// ProductCode, SaleRemark, BarCode, SalePrice, SaleCount and SaleAmt as non-null
			// values, because toString is called on them directly.
			for (int i = 0; i < listData.size(); i++) {
				Map<String, Object> map = listData.get(i); // 数据源
				String productName =map.get("ProductName").toString();
				String productCode = map.get("ProductCode").toString();
				String saleRemark = map.get("SaleRemark").toString();
				String saleBarcode = map.get("BarCode").toString();
				String warehouseName =BusiUtil.getValueFromMap(map, "WarehouseName");//仓库名称
				// A non-empty barcode is put in brackets before the name, so it wraps together
				// with the name.
				if (StringUtil.isStringNotEmpty(saleBarcode)) {
					productName = "\u3010" + saleBarcode + "\u3011" + productName;
				}

				String salePrice = StringUtil.parseMoneyEdit(map.get(
						"SalePrice").toString(), MoneyDecimalDigits);
				String saleCount = map.get("SaleCount").toString();
				if ("1".equals(BusiUtil.getValueFromMap(map, "IsDecimal"))) {
					saleCount= StringUtil.doubleToStringForCount(StringUtil.strToDouble(saleCount),UserLoginInfo.getInstances().getCountDecimalDigits());//格式化数量
				}
				String productUinitName = "";
				// ProductUnitName wins only when it is present and non-empty; otherwise UnitName
				// is used if its key exists.
				if (map.containsKey("ProductUnitName")&&StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
					productUinitName = map.get("ProductUnitName").toString();
				} else if (map.containsKey("UnitName")) {
					productUinitName = map.get("UnitName").toString();
				}
				String saleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt")
						.toString(), MoneyDecimalDigits);
				BusiUtil.sleep(deviceName);
				String orderNum = (i+1) + "";
				// k, j and l are character offsets into orderNum, productName and productCode.
				// They advance by the characters printed on each line.
				int k=0;
				int j=0;
				int l=0; 
				List<Integer> list2 = new ArrayList<Integer>();
				
				try {
					// Lines per cell are ceil(GBK bytes / width). A 40-byte name against a width
					// of 32 gives 40 / 32 + 1 = 2 lines.
					list2.add(orderNum.getBytes("GBK").length % 4 > 0 ? orderNum.getBytes("GBK").length / 4 + 1 : orderNum.getBytes("GBK").length / 4);
					list2.add(productName.getBytes("GBK").length % 32 > 0 ? productName.getBytes("GBK").length / 32 + 1 : productName.getBytes("GBK").length / 32);
					list2.add(productCode.getBytes("GBK").length % 18 > 0 ? productCode.getBytes("GBK").length / 18 + 1 : productCode.getBytes("GBK").length / 18);
					list2.add(salePrice.getBytes("GBK").length % 10 > 0 ? salePrice.getBytes("GBK").length / 10 + 1 : salePrice.getBytes("GBK").length / 10);
					list2.add(saleCount.getBytes("GBK").length % 8 > 0 ? saleCount.getBytes("GBK").length / 8 + 1 : saleCount.getBytes("GBK").length / 8);
					list2.add(saleAmt.getBytes("GBK").length % 10 > 0 ? saleAmt.getBytes("GBK").length / 10 + 1 : saleAmt.getBytes("GBK").length / 10);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
				// The row is as tall as its tallest cell. Cells that run out early print blank.
				for (int m = 1; m <= Collections.max(list2); m++) {
					// Cut each text column by its print width, moving the column's offset along
					String orderNum1;
					if (list2.get(0)<m) {
						orderNum1 = "";
					} else {
						// The three text columns are cut by print length, not character count, so
						// double-byte characters do not overflow the column.
						orderNum1 = StringUtil.subString(orderNum,
								k,StringUtil.printLenth(StringUtil.subString(orderNum,
										k, k+4), 4) + k);
						k=k+StringUtil.printLenth(StringUtil.subString(orderNum,
										k, k+4), 4);
					}
					
					String productName1;
					if (list2.get(1)<m) {
						productName1 = "";
					} else {
						productName1 = StringUtil.subString(productName,
								j,StringUtil.printLenth(StringUtil.subString(productName,
										j, j+32), 32) + j);
						j=j+StringUtil.printLenth(StringUtil.subString(productName,
										j, j+32), 32);
					}
					String productCode1;
					if (list2.get(2)<m) {
						productCode1 = "";
					} else {
						productCode1 = StringUtil.subString(productCode,
								l,StringUtil.printLenth(StringUtil.subString(productCode,
										l, l+18), 18) + l);
						l=l+StringUtil.printLenth(StringUtil.subString(productCode,
										l, l+18), 18);
					}
					// The numeric columns are sliced by character count equal to the width. This
					// matches the byte width only while every character is one GBK byte, as digits
					// and the decimal point are.
					String salePrice1 = list2.get(3)<m?"":list2.get(3) == m ? salePrice.substring((m-1)*10) : salePrice.substring((m-1)*10,(m)*10);
					String saleCount1 = list2.get(4)<m?"":list2.get(4) == m ? saleCount.substring((m-1)*8) : saleCount.substring((m-1)*8,(m)*8);
					String saleAmt1 = list2.get(5)<m?"":list2.get(5) == m ? saleAmt.substring((m-1)*10) : saleAmt.substring((m-1)*10,(m)*10);
					
					// The padding flag is true only on a cell's first line. The product name
					// column always passes false.
					boolean isAfterAddSpace=m==1?true:false;
					printBusiness.send(StringUtil.formatPrintStr(" ", 4)+"\u2502"+StringUtil.formatPrintStrTo(orderNum1, 4,isAfterAddSpace) + StringUtil.formatPrintStrTo(productName1, 32,false)+ StringUtil.formatPrintStrTo(productCode1, 18,isAfterAddSpace) + 
										StringUtil.formatPrintStrTo(salePrice1, 10,isAfterAddSpace) +StringUtil.formatPrintStrTo(saleCount1, 8,isAfterAddSpace) 
										+ StringUtil.formatPrintStrTo(saleAmt1, 10,isAfterAddSpace) +"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				}
				// A separator goes between rows but not after the last one, because the bottom
				// border closes the table.
				if(i!=(listData.size()-1)){
					printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				}
			}
			// The bottom border is always sent. With an empty listData it follows the header and
			// its separator line directly.
			printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u2514\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n", PrintDataBusiness.BYTE_COMMANDS[17]);
			
		}

}
