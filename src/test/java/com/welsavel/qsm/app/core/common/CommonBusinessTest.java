/*
 * Robolectric tests that run CommonBusiness calls against the server fixture and check both the
 * replies and the rows left in its tables. Each test first calls login, which edits the seeded
 * first user, logs in through Splash and binds a new CommonBusiness to a Caller activity. Each
 * call's reply then arrives asynchronously at Caller.handle. reply, data and fails wait for that
 * reply and check it, and col flattens list results into comma-joined strings so that expected
 * order and paging read as one assertion.
 */
package com.welsavel.qsm.app.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.wise.seller.AppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonBusinessTest extends AppTestSupport {

    /** A screen that keeps every reply handed to its handle(). */
    public static class Caller extends BaseActivity {
        final List<BusinessData> replies = new ArrayList<>();

        @Override
        public void handle(Object subject, MessageType msg) {
            replies.add((BusinessData) subject);
        }
    }

    /**
     * Lets the lambdas passed as calls throw checked exceptions, which Runnable would not allow.
     */
    interface Call {
        void run() throws Exception;
    }

    private Caller caller;
    private CommonBusiness cb;

    /** Logs U1001 in through Splash (after the changes to the user's row), then opens the calling screen. */
    private void login(Object... userChanges) throws Exception {
        JSONObject u = server.table("users").getJSONObject(0);
        for (int i = 0; i < userChanges.length; i += 2) {
            u.put((String) userChanges[i], userChanges[i + 1]);
        }
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        caller = Robolectric.buildActivity(Caller.class).setup().get();
        cb = new CommonBusiness(caller);
    }

    /** Makes the call and returns the whole reply that reaches handle(), checking its action name. */
    private JSONObject reply(String act, Call call) throws Exception {
        // Counting replies first means only a reply that arrives after the call is checked. The
        // first new one, at index before, is taken even if more follow; 5000 is the limit passed
        // to waitFor.
        int before = caller.replies.size();
        call.run();
        waitFor(() -> caller.replies.size() > before, 5000);
        assertEquals(act, caller.replies.get(before).getActionName());
        return caller.replies.get(before).getData();
    }

    private Object data(String act, Call call) throws Exception {
        JSONObject r = reply(act, call);
        // The whole reply serves as the failure message, and opt returns the Data value as it is:
        // a JSONArray, a JSONObject page, or null.
        assertTrue(r.toString(), r.getBoolean(BusinessData.RP_IsSuccess));
        return r.opt(BusinessData.PARAM_DATA);
    }

    /**
     * Asserts a failed reply and its exact message text, such as the missing bill-number rule
     * message below.
     */
    private void fails(String act, String message, Call call) throws Exception {
        JSONObject r = reply(act, call);
        assertFalse(r.getBoolean(BusinessData.RP_IsSuccess));
        assertEquals(message, r.getString(BusinessData.RP_Message));
    }

    /** The values of a key in a list (or in the List of a page), joined with commas. */
    private static String col(Object data, String key) {
        // For [{EmployeeId:E1},{EmployeeId:E2}] this gives "E1,E2"; an empty list gives "", and an
        // item without the key adds an empty slot because optString returns "".
        JSONArray list = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).optJSONArray("List");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            sb.append(i > 0 ? "," : "").append(list.optJSONObject(i).optString(key));
        }
        return sb.toString();
    }

    private void bill(String id, String no, String type, String client) throws Exception {
        // Adds a bill under SOB1 dated today, so that searches and deep-link checks can find it.
        server.table("bills").put(new JSONObject().put("BillId", id).put("BillNo", no).put("BillType", type)
                .put("SOBId", "SOB1").put("ClientName", client).put("BillDate", LocalDate.now().toString()));
    }

    @Test
    public void pageLogAndOperationLogAreStoredForTheUser() throws Exception {
        login();
        // The newest page log is the last row of the table, so that row is the one checked.
        data(CommonBusiness.ACT_SavePageLog, () -> cb.savePageLog("MB10001"));
        JSONArray pages = server.table("pagelogs");
        assertEquals("MB10001", pages.getJSONObject(pages.length() - 1).getString("FunId"));
        assertEquals("U1001", pages.getJSONObject(pages.length() - 1).getString("UserId"));
        data(CommonBusiness.ACT_OperateLog_InsertLog, () -> cb.insertLog("2", "打印销售单：XS001", "BILL1", "XS001", ""));
        // Row 0 is taken as the one just inserted, so the check expects operatelogs to start empty
        // in this test.
        JSONObject log = server.table("operatelogs").getJSONObject(0);
        assertEquals("2|打印销售单：XS001|BILL1|XS001|U1001", String.join("|", log.getString("MoudleId"),
                log.getString("OperateDesc"), log.getString("BusiId"), log.getString("BusiNo"), log.getString("UserId")));
    }

    @Test
    public void allSysConfigOfTheUsersSob() throws Exception {
        login();
        // The added IsOpenBatch row appears after IsOpenIO and IsOpenSN, so the expected order
        // follows the table's row order.
        server.table("sysconfig").put(new JSONObject().put("SOBId", "SOB1").put("ConfigKey", "IsOpenBatch").put("ConfigValue", "1"));
        Object list = data(CommonBusiness.ACT_QueryAllSysConfig, () -> cb.queryAllSysConfig(false));
        assertEquals("IsOpenIO,IsOpenSN,IsOpenBatch", col(list, "ConfigKey"));
    }

    @Test
    public void employeeListsFollowBranchWarehouseLockTypeAndPaging() throws Exception {
        // a multi-store user outside head office (branch B1, warehouses W1 W2)
        login("IsManyStoreVersion", true, "IsSysBranch", false);
        String act = CommonBusiness.ACT_QueryEmployee;
        // Only the second argument changes between these two calls, widening the guides from E1005
        // to E1005 and E1006.
        assertEquals("E1005", col(data(CommonBusiness.ACT_QueryShopGuide, () -> cb.queryShopGuide("x", "0")), "EmployeeId"));
        assertEquals("E1005,E1006", col(data(CommonBusiness.ACT_QueryShopGuide, () -> cb.queryShopGuide("x", "1")), "EmployeeId"));
        assertEquals("U1001,E1002,E1004", col(data(act, () -> cb.queryEmployee("", 1, 10, "W1", "0", false, true)), "EmployeeId"));
        // Page 2 with size 2 covers items 3 and 4; since item 1 is the 全部 row, those are E1002
        // then E1003.
        JSONObject page = (JSONObject) data(act, () -> cb.queryEmployee("", 2, 2, "1", false, false));
        assertEquals(4, page.getInt("Total")); // 全部 + U1001 E1002 E1003
        assertEquals("E1002,E1003", col(page, "EmployeeId"));
        // Page 1 of the same listing starts with the 全部 row, followed by 王店长.
        assertEquals("全部,王店长", col(data(act, () -> cb.queryEmployee("", 1, 2, "1", false, false)), "EmployeeName"));
        assertEquals("E1002", col(data(act, () -> cb.queryEmployee("张", 1, 10, "W1", "0", false, "1", false)), "EmployeeId"));
        assertEquals("U1001,E1002", col(data(act, () -> cb.queryEmployee("", 1, 10, "0", true, "0", false)), "EmployeeId"));
        assertEquals("U1001,E1002,E1003", col(data(act, () -> cb.queryEmployee("", 1, 10, "0", true, "1", false)), "EmployeeId"));
        assertEquals("E1005", col(data(act, () -> cb.queryEmployee("W1", "", 1, 10, "", "0", false, "1")), "EmployeeId"));
        assertEquals("E1003", col(data(act, () -> cb.queryEmployee("W3", "W3", "", 1, 10, "", "0", false)), "EmployeeId"));
        // The same W3 query as the line above returns nobody once the last flag is true.
        assertEquals("", col(data(act, () -> cb.queryEmployee("W3", "W3", "", 1, 10, "", "0", true)), "EmployeeId"));
        assertEquals("E1003", col(data(act, () -> cb.queryEmployee("", "", "", 1, 10, "B3", "B9", "0", false)), "EmployeeId"));
    }

    @Test
    public void billNumberMovesOnAsBillsAreMade() throws Exception {
        login();
        String act = CommonBusiness.ACT_QueryBillNoByType;
        // head is YJ plus today's date as yyyyMMdd; head.substring(2) drops the YJ so PT numbers
        // can be built on the same date.
        String head = "YJ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String first = ((JSONObject) data(act, () -> cb.queryBillNoByType(CommonBusiness.setType_BarginPrice, "C1001", "SOB1"))).getString("BillNo");
        assertEquals(head + "0001", first);
        // Storing the issued number as a type 27 bill makes the next query on "27" return sequence
        // 0002, which shows that "27" continues the sequence begun with setType_BarginPrice.
        bill("BILL9", first, "27", "");
        // The next PT number follows this stored 0007, so it ends in 0008.
        bill("BILL8", "PT" + head.substring(2) + "0007", "22", "");
        assertEquals(head + "0002", ((JSONObject) data(act, () -> cb.queryBillNoByType("27", "C1001", "SOB1"))).getString("BillNo"));
        assertEquals("PT" + head.substring(2) + "0008", ((JSONObject) data(act, () -> cb.queryBillNoByType(CommonBusiness.setType_PT, "C1001", "SOB1"))).getString("BillNo"));
        fails(act, "未设置该类单据的编号规则", () -> cb.queryBillNoByType("99", "C1001", "SOB1"));
    }

    @Test
    public void balanceListNewestFirstAndSobState() throws Exception {
        login();
        assertEquals("BAL2,BAL1", col(data(CommonBusiness.ACT_QueryBalanceList, () -> cb.queryBalanceList()), "BalanceId"));
        String act = CommonBusiness.ACT_StoreReserve_GetSOBState;
        // SOB3 reports IsCancel 1, while the unknown SOB9 fails with a message.
        assertEquals(1, ((JSONObject) data(act, () -> cb.getSOBState("SOB3"))).getInt("IsCancel"));
        fails(act, "账套不存在", () -> cb.getSOBState("SOB9"));
    }

    @Test
    public void suppliersOfTheBranchAndClientOverdue() throws Exception {
        login("IsManyStoreVersion", true, "IsSysBranch", false);
        // The branch-limited login above sees only supplier S1.
        assertEquals("S1", col(data(CommonBusiness.ACT_QuerySupplier, () -> cb.querySupplier()), "SupplierId"));
        JSONObject overdue = (JSONObject) data(CommonBusiness.ACT_AccountPeriod_QueryClientOverdue, () -> cb.queryClientOverdueInfo());
        assertEquals(2, overdue.getInt("ClientCount"));
        assertEquals(2000.5, overdue.getDouble("OverdueAmt"), 0.001);
        assertEquals("K1,K2", col(overdue, "ClientId"));
        String act = CommonBusiness.ACT_AccountPeriod_QueryIsOverdueByClient;
        JSONObject k1 = (JSONObject) data(act, () -> cb.queryIsOverdueByClientName("城东超市"));
        assertTrue(k1.getBoolean("IsOverdue"));
        assertEquals(1200.5, k1.getDouble("OverdueAmt"), 0.001);
        assertFalse(((JSONObject) data(act, () -> cb.queryIsOverdueByClientName("南门小卖部"))).getBoolean("IsOverdue"));
        fails(act, "客户不存在", () -> cb.queryIsOverdueByClientName("无此客户"));
    }

    @Test
    public void deepLinkRecordIsStoredForAKnownBill() throws Exception {
        login();
        bill("BILL1", "XS202612150001", "1", "城东超市");
        String act = CommonBusiness.ACT_Common_InsertDeepLinkRecord;
        assertEquals("XS202612150001", ((JSONObject) data(act, () -> cb.insertDeepLinkRecord("BILL1", "C1001", "U1001", 2))).getString("BillNo"));
        JSONObject kept = server.table("deeplinks").getJSONObject(0);
        assertEquals("BILL1 C1001 2", kept.getString("RecordId") + " " + kept.getString("ContactId") + " " + kept.getInt("Type"));
        fails(act, "单据不存在", () -> cb.insertDeepLinkRecord("BILL404", "C1001", "U1001", 2));
        // The failed insert for BILL404 leaves the table at its single earlier row.
        assertEquals(1, server.table("deeplinks").length());
    }

    @Test
    public void serialNumbersInStockOrOnTheBillLine() throws Exception {
        login();
        String act = CommonBusiness.ACT_Query_Sn_Detail;
        // Only DZ-0004 is marked as selected on line BILL1-1.
        Object all = data(act, () -> cb.querySn("P1", "BILL1", "BILL1-1", false, 0));
        assertEquals("DZ-0001,DZ-0002,DZ-0003,DZ-0004", col(all, "SN"));
        assertEquals("false,false,false,true", col(all, "IsSelected"));
        // The W1 stock list leaves out DZ-0003 but keeps DZ-0004, which is the serial selected on
        // the bill line.
        assertEquals("DZ-0001,DZ-0002,DZ-0004", col(data(act, () -> cb.queryInvertorySn("W1", "P1", "BILL1", "BILL1-1")), "SN"));
        fails(act, "商品不存在", () -> cb.querySn("P3", "", "", false, 0));
    }

    @Test
    public void ioStateFollowsTheUsersSobSetting() throws Exception {
        login();
        String act = CommonBusiness.ACT_Query_IO_State;
        String me = UserLoginInfo.getInstances().getUserId();
        assertEquals("0", ((JSONObject) data(act, () -> cb.queryIOState(me, ""))).getString("IsOpenIO"));
        // Setting the first sysconfig row to 1 changes the next reply, so the state is read on
        // every call.
        server.table("sysconfig").getJSONObject(0).put("ConfigValue", "1");
        assertEquals("1", ((JSONObject) data(act, () -> cb.queryIOState(me, ""))).getString("IsOpenIO"));
        fails(act, "用户不存在", () -> cb.queryIOState("U404", ""));
    }

    @Test
    public void overallSearchKeepsToPermittedBillTypesAndPages() throws Exception {
        // not an admin: may search bill types 1 and 3 only
        server.table("users").getJSONObject(0).getJSONObject("Perms").put("SearchBillTypes", new JSONArray("[1, 3]"));
        // The permission edit comes before login so that the session picks it up; B2, of type 2,
        // is therefore never found.
        login("IsAdmin", false);
        bill("B1", "XS202612150001", "1", "城东超市");
        bill("B2", "CG202612150001", "2", "城东超市");
        bill("B3", "TH202612150001", "3", "城东超市");
        bill("B4", "XS202612150002", "1", "城西便利店");
        String act = CommonBusiness.ACT_searchList;
        assertEquals("B1,B3", col(data(act, () -> cb.searchList("0", "", "0", "城东", 1, 10)), "BillId"));
        // Page 2 with size 1 holds the second match, B3.
        assertEquals("B3", col(data(act, () -> cb.searchList("0", "", "0", "城东", 2, 1)), "BillId"));
        // The spaces around " 城西 " do not stop B4 from matching.
        assertEquals("B4", col(data(act, () -> cb.searchList("0", "1", "0", " 城西 ", 1, 10)), "BillId"));
        assertEquals("B1", col(data(act, () -> cb.searchList("1", "", "0", "XS202612150001", 1, 10)), "BillId"));
        // The last request sent must carry the permitted types as "1,3" and PermFlag as "1".
        String sent = server.requests.get(server.requests.size() - 1);
        assertTrue(sent, sent.contains("\"BillTypeList\":\"1,3\"") && sent.contains("\"PermFlag\":\"1\""));
        JSONObject p1 = (JSONObject) data(CommonBusiness.ACT_OverallsearchProductDetail, () -> cb.searchProductDetail("", "W1", "P1"));
        // P1 in W1 reports 3 in stock out of a total of 4.
        assertEquals("电钻 3 4", p1.getString("ProductName") + " " + p1.getInt("StockQty") + " " + p1.getInt("TotalQty"));
        fails(CommonBusiness.ACT_OverallsearchProductDetail, "商品不存在", () -> cb.searchProductDetail("", "W9", "P3"));
    }

    @Test
    public void mainActivityIsTheRunningHomeActivity() throws Exception {
        login();
        // Checks the reply's ActivityName against the value seeded on the server.
        assertEquals("Invite2026", ((JSONObject) data(CommonBusiness.ACT_GetMainActivity, () -> cb.getMainActivity())).getString("ActivityName"));
    }
}
