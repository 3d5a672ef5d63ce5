package com.welsavel.qsm.wise.seller.activity.print;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.rmicro.labelprinter.sdk.MalibYpSdkApi;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.business.PrintDataBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import com.welsavel.qsm.wise.seller.business.SaleOrderBusiness;
import java.util.Timer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback
{
	double totalAmount = 0.0;
	int paperWidth = 58;
	JSONObject printParams = new JSONObject();
	BusinessData businessData = null;
	Timer modelTimer = new Timer();
	private SaleAndStorageBusiness saleBusiness = null;
	private JSONObject accountInfo = null;
	private JSONObject printParams2 = null;
	private PrintDataBusiness printBusiness = null;
	private String busiType = "1";
	private String printStyle = "0";
	String deviceName = "";

	/**
	 * Sticky, so a PrintEvent posted before registration is still delivered. POSTING runs it on
	 * the poster's thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void receivePrintData(PrintEvent event)
	{
		printParams2 = event.getBillDetail();
	}

	private void queryBillById(String billId)
	{
		try
		{
			// "9" uses a fresh SaleOrderBusiness. "1" and "14" need saleBusiness already set. Any
			// other type queries nothing.
			if ("9".equals(busiType))
			{
				SaleOrderBusiness busi = new SaleOrderBusiness(this);
				busi.querySaleOrderById(billId, "", "1");
			}
			else
			{
				if ("1".equals(busiType))
				{
					saleBusiness.querySaleById(billId, "", "1");
				}
				else if ("14".equals(busiType))
				{
					saleBusiness.querySaleExchangeById(billId, "", "1");
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void readIntentData()
	{
		// A cancelled java.util.Timer cannot schedule again, so modelTimer is unusable after this.
		modelTimer.cancel();
		if (getIntent().hasExtra("PrintData"))
		{
			String data = getIntent().getStringExtra("PrintData");
			try
			{
				// If the extra fails to parse, printParams2 keeps whatever the sticky event set.
				printParams2 = new JSONObject(data);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// PrintSize is read only when Type is given, defaulting to 80. Without Type, paperWidth
		// stays 58.
		if (getIntent().hasExtra("Type"))
		{
			this.busiType = getIntent().getStringExtra("Type");
			this.paperWidth = getIntent().getIntExtra("PrintSize", 80);
		}

		connectPrinter();


	}

	private void showConnectResult(boolean isConnect)
	{
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.sync_round);
		rotate.setInterpolator(new LinearInterpolator());
		findViewById(R.id.iv_load).startAnimation(rotate);

		if (isConnect)
		{
			findViewById(R.id.tips).setVisibility(View.VISIBLE);
			findViewById(R.id.tips1).setVisibility(View.VISIBLE);

			// Printing starts only after a successful connection.
			printThread.start();
		}
		else {
			findViewById(R.id.tips).setVisibility(View.GONE);
			findViewById(R.id.tips1).setVisibility(View.GONE);
			// Dismissing the failure dialog finishes the activity.
			alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备", ((dialog, which) -> {
				this.finish();
				findViewById(R.id.tips).setVisibility(View.GONE);
				findViewById(R.id.tips1).setVisibility(View.GONE);
			}));
		}
	}

	private void printFieldPair(String key, String value, int LENGTH)
	{
		// Nothing is printed when both parts are empty. A key-only pair still prints the padded
		// key and a newline.
		if (StringUtil.isStringEmpty(key) && StringUtil.isStringEmpty(value)) return;
		String prefixStr = StringUtil.isStringNotEmpty(key) ? formatPrintStr(key, LENGTH) : "";
		if (StringUtil.isStringNotEmpty(value))
			printBusiness.send(prefixStr + value + "\n");
		else
			printBusiness.send(prefixStr + "\n");
	}

	private void printLine(String value)
	{
		if (StringUtil.isStringNotEmpty(value)) printBusiness.send(value + "\n");
	}
	private void printBillBody(String pairKey1, String pairValue1, String pairKey2, String pairValue2,
							   String pairKey3, String singleStr1,
							   String pairKey4, String pairValue3, String pairValue4, String singleStr3,
							   String singleStr2, int length1, String snoStr, JSONArray accountArray) throws JSONException
	{
		BusiUtil.sleep(deviceName);
		printFieldPair(pairKey1, pairValue1, 26);
		if(StringUtil.isStringNotEmpty(snoStr))
			printLine(snoStr);
		printFieldPair(pairKey2, pairValue2, 26);
		printLine(singleStr1);

		// With no account breakdown, pairKey3/pairValue3 print as one padded pair. Otherwise each
		// account prints as name/amount, then pairValue3 alone without pairKey3.
		if(null == accountArray || accountArray.length() == 0)
		{
			printFieldPair(pairKey3, pairValue3, 26);
		}
		else
		{
			int accountCount = accountArray.length();
			for (int i = 0; i < accountCount; i++) {
				printFieldPair(accountArray.getJSONObject(i).getString("AccountName"), accountArray.getJSONObject(i).getString("AccountAmt"), 26);
			}
			printLine(pairValue3);
		}

		// With the IsModel extra, ThisReceivables is sent as the raw string. Otherwise it is
		// labelled, money-formatted and printed only when it parses to nonzero.
		if (getIntent().hasExtra("IsModel"))
		{
			if (printParams2.has("ThisReceivables"))
			{
				try
				{
					printBusiness.send(printParams2.getString("ThisReceivables") + "\n");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}
		else
		{
			if (printParams2.has("ThisReceivables"))
			{
				Double thisReceivables = StringUtil.strToDouble(BusiUtil.getValue(printParams2, "ThisReceivables"));
				if (thisReceivables != 0)
				{
					String thisReceivablesStr = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(printParams2, "ThisReceivables"), MoneyDecimalDigits);
					printBusiness.send("本单欠款：" + thisReceivablesStr + "\n");
				}
			}

		}
		printFieldPair(pairKey4, pairValue4, 26);
		BusiUtil.sleep(deviceName);
		printLine(singleStr3);

		BusiUtil.sleep(deviceName);
	}

	private void printHeader(String presentStr, String companyTitle, String phone2, String phone1, String phone3)
	{
		String clientName = BusiUtil.getValue(printParams2, "ClientName");
		// Style "1" sends the client name together with BYTE_COMMANDS[4].
		if (printStyle.equals("1"))
		{
			this.printBusiness.send(clientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
		}
		else
		{
			this.printBusiness.send(clientName + "\n");
		}
		try
		{
			if (printParams2.has("WarehouseName"))
			{
				if (StringUtil.isStringNotEmpty(printParams2.getString("WarehouseName")))
				{
					try
					{
						String warehouseNameStr = printParams2.getString("WarehouseName");
						printBusiness.send(warehouseNameStr + "\n");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		printBusiness.send(phone3 + "\n");
		printBusiness.send(phone1 + "\n");
		if (StringUtil.isStringNotEmpty(companyTitle))
			printBusiness.send(companyTitle + "\n");
		if (StringUtil.isStringNotEmpty(phone2))
			printBusiness.send(phone2 + "\n");
	}
	private void printCustomerInfo(String customerNameLabel, String customerName, String customerAddress)
	{
		String merchant_name = BusiUtil.getValue(printParams2, "ClientName");
		if (printStyle.equals("1"))
		{
			this.printBusiness.send(merchant_name + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
		}
		else
		{
			this.printBusiness.send(merchant_name + "\n");
		}
		if (printParams2.has("SaleType"))
		{
			try
			{
				String str = printParams2.getString("SaleType");
				// SaleType is sent padded to 26 columns without a newline. The newline below ends
				// it.
				this.printBusiness.send(StringUtil.formatPrintStr(str, 26));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// If only ClientName is present, this emits an empty line, because ClientName already
		// ended with a newline.
		if (printParams2.has("SaleType") || printParams2.has("ClientName"))
		{
			this.printBusiness.send("\n");
		}
		this.printBusiness.send(StringUtil.formatPrintStr(customerNameLabel, 26) + customerName + "\n");

		this.printBusiness.send(customerAddress + "\n");
		// The branch line needs BranchName to be present and non-empty, and the product type to be
		// 2.
		if (printParams2.has("BranchName") && StringUtil.isStringNotEmpty(BusiUtil.getValue(printParams2, "BranchName")) && BusiUtil.getProductType() == 2)
		{
			String branchName = BusiUtil.getValue(printParams2, "BranchName");
			this.printBusiness.send(branchName + "\n");
		}
	}

	private void printFooter(boolean isUsePayType, String paySourceTitle, String totalPaidAmount, String change,String grandTotalStr, String thisPaidStr, String feeStr, JSONArray accountArray, String storeBalanceMsg) throws JSONException
	{
		if (printParams2.has("DiscountRate"))
		{
			try
			{
				// The padded discount text has no newline. The next send, either the pay-source
				// title or a bare newline, completes that line.
				printBusiness.send(StringUtil.formatPrintStr(printParams2.getString("DiscountRate"), 26));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if (isUsePayType)
		{
			printBusiness.send(paySourceTitle + "\n");
		}
		else
		{
			if (printParams2.has("DiscountRate"))
			{
				this.printBusiness.send("\n");
			}
		}
		if (printParams2.has("OtherFee"))
		{
			this.printBusiness.send(StringUtil.formatPrintStr(totalPaidAmount, 26) + "\n");
		}

		// The rounding line is skipped when paperWidth is 808, even if FractionAmt is present.
		if (printParams2.has("FractionAmt") && paperWidth != 808)
		{
			this.printBusiness.send(formatPrintStr(change, 26) + "\n");
		}
		this.printBusiness.send(grandTotalStr + "\n");

		// Payment lines are printed when no account info is loaded, or when its Deposit parses to
		// a nonzero value.
		if (this.accountInfo == null || StringUtil.strToDouble(BusiUtil.getValue(accountInfo, "Deposit")) != 0)
		{
			// With no per-account breakdown, the single paid line is prefixed by AccountName
			// padded to 26 columns, if that key exists.
			if(accountArray == null || accountArray.length() == 0)
			{
				if (printParams2.has("AccountName"))
					printBusiness.send(StringUtil.formatPrintStr(printParams2.getString("AccountName"), 26) + thisPaidStr + "\n");
				else
					printBusiness.send(thisPaidStr + "\n");
			}
			else
			{
				int accountCount = accountArray.length();
				for (int i = 0; i < accountCount; i++) {
					printBusiness.send(StringUtil.formatPrintStr(accountArray.getJSONObject(i).getString("AccountName"),26) + accountArray.getJSONObject(i).getString("AccountAmt") + "\n");
				}
				printBusiness.send(thisPaidStr + "\n");
			}
		}

		if (this.accountInfo.has("AccountId"))
		{
			// The stored-value balance is printed only when AccountId contains this fixed id
			// string.
			if((this.accountInfo.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1))
			{
				printBusiness.send("储值余额：" + StringUtil.parseMoneyEdit(printParams2.getString("TotalStoreAmt"), MoneyDecimalDigits) + "\n");
			}
		}

		BusiUtil.sleep(deviceName);
		if (printParams2.has("Remark"))
		{
			try
			{
				printBusiness.send(printParams2.getString("Remark") + "\n");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}



	@Override
	public void onPrinterBTState(MalibYpSdkApi.BTState state, com.rmicro.labelprinter.sdk.PrinterInfo info) {

	}

	@Override
	public void onPrinterState(MalibYpSdkApi.PrinterState state) {

	}

}
