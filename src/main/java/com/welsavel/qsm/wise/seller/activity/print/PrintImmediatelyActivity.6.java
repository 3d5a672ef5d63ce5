package com.welsavel.qsm.wise.seller.activity.print;

import android.view.View;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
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

/**
 * Activity that sends receipt and label layouts to the printer through printBusiness, and also
 * receives printer SDK callbacks as a YPCallback.
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback {

	//打印小票 数据
	public static List<Map<String,Object>> listData = null;
	JSONObject printParams = new JSONObject();
	BusinessData businessData = null;
	//打印业务
	private PrintDataBusiness printBusiness = null;
	private boolean forcePrintProductionDate = false;

	String deviceName = "";

	/**
	 * Prints the bordered A4 English sale table: the header, a block of wrapped lines per row,
	 * separators between rows, then the bottom border, all sent with BYTE_COMMANDS[17].
	 */
	public void printA4EnglishSaleTab(List<Map<String,Object>> list){
		//打印列表头
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u250c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510\n",PrintDataBusiness.BYTE_COMMANDS[17]);
		List<Integer> listLines = new ArrayList<Integer>();
		try{
			// The line count per cell is the ceiling of its GBK byte length over the column width.
			// A Chinese character takes 2 bytes, so 9 of them fill the 18-byte name column.
			listLines.add(("No.".getBytes("GBK").length%4 > 0) ? ("No.".getBytes("GBK").length/4+1) : ("No.".getBytes("GBK").length/4));
			listLines.add(("Product Name".getBytes("GBK").length%18 > 0) ? ("Product Name".getBytes("GBK").length/18+1) : ("Product Name".getBytes("GBK").length/18));
			listLines.add(("Product Code".getBytes("GBK").length%14 > 0) ? ("Product Code".getBytes("GBK").length/14+1) : ("Product Code".getBytes("GBK").length/14));
			listLines.add(("Specification".getBytes("GBK").length%10 > 0) ? ("Specification".getBytes("GBK").length/10+1) : ("Specification".getBytes("GBK").length/10));
			listLines.add(("Qty".getBytes("GBK").length%8 > 0) ? ("Qty".getBytes("GBK").length/8+1) : ("Qty".getBytes("GBK").length/8));
			listLines.add(("Unit".getBytes("GBK").length%8 > 0) ? ("Unit".getBytes("GBK").length/8+1) : ("Unit".getBytes("GBK").length/8));
			listLines.add(("Storage".getBytes("GBK").length%12 > 0) ? ("Storage".getBytes("GBK").length/12+1) : ("Storage".getBytes("GBK").length/12));
			listLines.add(("Memo".getBytes("GBK").length%8 > 0) ? ("Memo".getBytes("GBK").length/8+1) : ("Memo".getBytes("GBK").length/8));
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		// If GBK encoding fails, listLines stays empty and Collections.max throws
		// NoSuchElementException.
		int maxLines = Collections.max(listLines);
		for(int line = 1; line <= maxLines; line++){
			// Header cells are cut by character count at half the column width, while the line
			// count above uses the full width in GBK bytes. "Specification" is 13 bytes, so it
			// takes 2 lines of width 10 and prints as "Speci" then "fication".
			String no = (listLines.get(0) < line) ? "" : ((listLines.get(0) == line) ? "No.".substring((line - 1) * 2) : "No.".substring((line - 1) * 2,(line*2)));
			String name = (listLines.get(1) < line) ? "" : ((listLines.get(1) == line) ? "Product Name".substring((line-1) * 9) : "Product Name".substring((line-1) * 9,(line*9)));
			String code = (listLines.get(2) < line) ? "" : ((listLines.get(2) == line) ? "Product Code".substring((line-1) * 7) : "Product Code".substring((line-1) * 7,line*7));
			String form = (listLines.get(3) < line) ? "" : ((listLines.get(3) == line) ? "Specification".substring((line-1) * 5) : "Specification".substring((line-1) * 5,line*5));
			String count = (listLines.get(4) < line) ? "" : ((listLines.get(4) == line) ? "Qty".substring((line-1) * 4) : "Qty".substring((line-1) * 4,line*4));
			String unit = (listLines.get(5) < line) ? "" : ((listLines.get(5) == line) ? "Unit".substring((line-1) * 4) : "Unit".substring((line-1) * 4,line*4));
			String location =(listLines.get(6) < line) ? "" : ((listLines.get(6) == line) ? "Storage".substring((line-1) * 6) : "Storage".substring((line-1) * 6,line*6));
			String memo = (listLines.get(7) < line) ? "" : ((listLines.get(7) == line) ? "Memo".substring((line-1) * 4) : "Memo".substring((line-1) * 4,line*4));
			printBusiness.send(StringUtil.formatPrintStr(" ",4)+"│"+StringUtil.formatPrintStrTo(no,4,true)+StringUtil.formatPrintStrTo(name,18,true)+StringUtil.formatPrintStrTo(code,14,true)+StringUtil.formatPrintStrTo(form,10,true)+StringUtil.formatPrintStrTo(count,8,true)+StringUtil.formatPrintStrTo(unit,8,true)+StringUtil.formatPrintStrTo(location,12,true)+StringUtil.formatPrintStrTo(memo,8,true)+"\n",PrintDataBusiness.BYTE_COMMANDS[17]);
		}

		// Each ─ takes two GBK bytes, so the 2,9,7,5,4,4,6,4 dashes span the 4,18,14,10,8,8,12,8
		// column widths. The borders and the cell padding must change together.
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524\n",PrintDataBusiness.BYTE_COMMANDS[17]);

		//打印数据
		for(int i = 0; i < listData.size(); i++){
			// Rows come from the static listData, which must be set before this runs. Each key
			// read with toString() must be present and non-null, or a NullPointerException stops
			// printing mid-table.
			Map<String,Object> product = listData.get(i);
			String productName = product.get("ProductName").toString();
			String productForm = product.get("ProductForm").toString();
			String productCode = product.get("ProductCode").toString();
			String memo = product.get("SaleRemark").toString();
			String cBarcode = product.get("BarCode").toString();  //BarCode
			String location = BusiUtil.getValueFromMap(product,"WarehouseName");//货位
			// A non-empty barcode is prefixed to the name, so its length counts toward the 18-byte
			// name column and can add wrapped lines.
			productName = StringUtil.isStringNotEmpty(cBarcode) ? ("【" + cBarcode + "】" + productName) : productName;
			String productPrice = StringUtil.parseMoneyEdit(product.get("SalePrice").toString(),MoneyDecimalDigits);
			String productCount = product.get("SaleCount").toString();
			// Only rows flagged IsDecimal "1" are reformatted to the user's count decimal digits.
			// Other rows print SaleCount as stored.
			if("1".equals(BusiUtil.getValueFromMap(product,"IsDecimal"))){
				productCount = StringUtil.doubleToStringForCount(StringUtil.strToDouble(productCount), UserLoginInfo.getInstances().getCountDecimalDigits());
			}
			String productUnit = "";
			// ProductUnitName wins when present and non-empty. Otherwise UnitName is used if
			// present, else the unit cell stays empty.
			if(product.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(product,"ProductUnitName"))){
				productUnit = product.get("ProductUnitName").toString();
			}else if(product.containsKey("UnitName")){
				productUnit = product.get("UnitName").toString();
			}
			String productAmount = StringUtil.parseMoneyEdit(product.get("SaleAmt").toString(),MoneyDecimalDigits);
			BusiUtil.sleep(deviceName);
			List<Integer> lines = new ArrayList<Integer>();
			try{
				lines.add((Integer.valueOf(i+1)+"").getBytes("GBK").length%4 > 0 ? ((Integer.valueOf(i+1)+"").getBytes("GBK").length/4+1) : ((Integer.valueOf(i+1)+"").getBytes("GBK").length/4));
				lines.add((productName.getBytes("GBK").length%18>0) ? (productName.getBytes("GBK").length/18+1) : (productName.getBytes("GBK").length/18));
				lines.add((productCode.getBytes("GBK").length%14>0) ? (productCode.getBytes("GBK").length/14+1) : (productCode.getBytes("GBK").length/14));
				lines.add((productForm.getBytes("GBK").length%10>0) ? (productForm.getBytes("GBK").length/10+1) : (productForm.getBytes("GBK").length/10));
				lines.add((productCount.getBytes("GBK").length%8>0) ? (productCount.getBytes("GBK").length/8+1) : (productCount.getBytes("GBK").length/8));
				lines.add((productUnit.getBytes("GBK").length%8>0) ? (productUnit.getBytes("GBK").length/8+1) : (productUnit.getBytes("GBK").length/8));
				lines.add((location.getBytes("GBK").length%12>0) ? (location.getBytes("GBK").length/12+1) : (location.getBytes("GBK").length/12));
				lines.add((memo.getBytes("GBK").length%8>0) ? (memo.getBytes("GBK").length/8+1) : (memo.getBytes("GBK").length/8));
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}
			int noPointer = 0,locationPointer = 0,formPointer = 0,unitPointer = 0,codePointer = 0,namePointer = 0,memoPointer = 0;
			int maxLine = Collections.max(lines);
			for(int line = 1; line <= maxLine; line++){
				// each column is cut by print width, the pointer keeps where the next printed line starts
				String no = "";
				if(lines.get(0) >= line){
					// The pointer moves by exactly the length of the slice taken, so successive
					// printed lines of a cell neither overlap nor skip characters.
					no = StringUtil.subString((Integer.valueOf(i+1)+""),noPointer,StringUtil.printLenth(StringUtil.subString((Integer.valueOf(i+1)+""),noPointer,noPointer+4),4)+noPointer);
					noPointer += StringUtil.printLenth(StringUtil.subString((Integer.valueOf(i+1)+""),noPointer,noPointer+4),4);
				}
				String name = "";
				if(lines.get(1) >= line){
					name = StringUtil.subString(productName,namePointer,StringUtil.printLenth(StringUtil.subString(productName,namePointer,namePointer+18),18)+namePointer);
					namePointer += StringUtil.printLenth(StringUtil.subString(productName,namePointer,namePointer+18),18);
				}
				String code = "";
				if(lines.get(2) >= line){
					code = StringUtil.subString(productCode,codePointer,StringUtil.printLenth(StringUtil.subString(productCode,codePointer,codePointer+14),14)+codePointer);
					codePointer += StringUtil.printLenth(StringUtil.subString(productCode,codePointer,codePointer+14),14);
				}
				String form = "";
				if(lines.get(3) >= line){
					form = StringUtil.subString(productForm,formPointer,StringUtil.printLenth(StringUtil.subString(productForm,formPointer,formPointer+10),10)+formPointer);
					formPointer += StringUtil.printLenth(StringUtil.subString(productForm,formPointer,formPointer+10),10);
				}
				// Count is cut by plain character index in steps of 8, which matches the
				// byte-based line count only while the count text is single-byte. "123456789.5" is
				// 11 bytes, so it takes 2 lines: "12345678" then "9.5".
				String count = (lines.get(4) < line) ? "" : ((lines.get(4) == line) ? productCount.substring((line-1) * 8) : productCount.substring((line-1) * 8,line*8));
				String unit = "";
				if(lines.get(5) >= line){
					unit = StringUtil.subString(productUnit,unitPointer,StringUtil.printLenth(StringUtil.subString(productUnit,unitPointer,unitPointer+8),8)+unitPointer);
					unitPointer += StringUtil.printLenth(StringUtil.subString(productUnit,unitPointer,unitPointer+8),8);
				}
				String loca = "";
				if(lines.get(6) >= line){
					loca = StringUtil.subString(location,locationPointer,StringUtil.printLenth(StringUtil.subString(location,locationPointer,locationPointer+12),12)+locationPointer);
					locationPointer += StringUtil.printLenth(StringUtil.subString(location,locationPointer,locationPointer+12),12);
				}
				String mem = "";
				if(lines.get(7) >= line){
					mem = StringUtil.subString(memo,memoPointer,StringUtil.printLenth(StringUtil.subString(memo,memoPointer,memoPointer+8),8)+memoPointer);
					memoPointer += StringUtil.printLenth(StringUtil.subString(memo,memoPointer,memoPointer+8),8);
				}
				// Only the first printed line of a row passes true for the code through memo
				// cells. No. and name always pass false.
				boolean bBold = line == 1;
				printBusiness.send(StringUtil.formatPrintStr(" ",4)+"│"+StringUtil.formatPrintStrTo(no,4,false)+StringUtil.formatPrintStrTo(name,18,false)+StringUtil.formatPrintStrTo(code,14,bBold)+StringUtil.formatPrintStrTo(form,10,bBold)+StringUtil.formatPrintStrTo(count,8,bBold)+StringUtil.formatPrintStrTo(unit,8,bBold)+StringUtil.formatPrintStrTo(loca,12,bBold)+StringUtil.formatPrintStrTo(mem,8,bBold)+"\n",PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			// No separator follows the last row, since the bottom border comes next. With an empty
			// listData, the header separator is followed straight by the bottom border.
			if(i != listData.size()-1){
				printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524\n",PrintDataBusiness.BYTE_COMMANDS[17]);
			}
		}
		//打印列表底部
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u2514\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518\n",PrintDataBusiness.BYTE_COMMANDS[17]);
	}

	public void printA4EnglishTop(){
		//打印页头
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"EXAMPLE TRADING\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Main shop:000000000\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Example Centre，Example City\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Second shop:000000001\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"1 Example Road.Example,Example City\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+formatRepeatedPrintStr("-",101));
	}

	/**
	 * Prints the given strings side by side, each wrapped in its own column of the same row. The
	 * listData parameter shadows the static field of the same name.
	 */
	public void printA4Lab(List<String> listData){
		List<Integer> listLines = new ArrayList<Integer>();
		List<Integer> listLength = new ArrayList<Integer>();
		List<String> listText = new ArrayList<String>();
		// lineLength splits the 104-byte row evenly and keeps 2 bytes for the gap after each cell.
		// With 4 items, 104 / 4 - 2 = 24, and 24 + 2 = 26 per cell fills 104. The list must hold 1
		// to 34 items. An empty list divides by zero, and 35 or more gives a width of 0 or less,
		// so the modulo below throws or the counts come out wrong.
		int lineLength = 104 / listData.size() - 2;
		try{
			for(int i = 0; i < listData.size(); i++){
				listLines.add(listData.get(i).getBytes("GBK").length%lineLength > 0 ? (listData.get(i).getBytes("GBK").length/lineLength+1) : (listData.get(i).getBytes("GBK").length/lineLength));
				listLength.add(0);
				listText.add("");
			}
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		int maxLine = Collections.max(listLines);
		for(int line = 1; line <= maxLine; line++){
			// Each printed line begins with printTab() before its cells.
			printBusiness.printTab();
			for(int i = 0; i < listData.size(); i++){
				// Items that are already fully printed still emit a blank padded cell, so the
				// columns to their right stay aligned.
				if(listLines.get(i)<line){
					listText.set(i,"");
				}
				else{
					listText.set(i,StringUtil.subString(listData.get(i),listLength.get(i),listLength.get(i)+StringUtil.printLenth(StringUtil.subString(listData.get(i),listLength.get(i),listLength.get(i)+(lineLength)),(lineLength))));
					listLength.set(i,listLength.get(i)+StringUtil.printLenth(StringUtil.subString(listData.get(i),listLength.get(i),listLength.get(i)+(lineLength)),(lineLength)));
				}
				printBusiness.send(StringUtil.formatPrintStr(listText.get(i),lineLength)+StringUtil.formatPrintStr(" ",2),PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			printBusiness.send("\n");
		}
	}
}
