package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Main screen, to-do and workbench tabs: to-do counts, warnings, customer feedback, service staff, cloud terms, home popup. */
class DealApi {
    /** QueryNeedDealCount key -> bill type (print type code, or a name where it has none) counted while unhandled. */
    static final Map<String, String> PENDING = new LinkedHashMap<>();

    static {
        PENDING.put("OnlineSaleCount", "13");
        PENDING.put("SaleOrderCount", "9");
        PENDING.put("BuyOrderCount", "10");
        PENDING.put("InStorageCount", "5");
        PENDING.put("OutStorageCount", "6");
        PENDING.put("DeliveryCount", "Delivery");
        PENDING.put("PointRecordUnAuditCount", "PointExchange");
        PENDING.put("UnAuditClientReceive", "7");
        PENDING.put("UnAuditSupplierPayment", "8");
        PENDING.put("UnAuditIncomeAndPay", "IncomeAndPay");
        PENDING.put("UnAuditAccountTran", "AccountTran");
        PENDING.put("UnAuditWriteOff", "11");
        PENDING.put("UnAuditCostSharing", "CostSharing");
    }

    static void register(StubServer s) {
        s.on("User/Dataindex/QueryNeedDealCount", (body, user) -> {
            String sob = StubServer.need(user).optString("SOBId");
            JSONObject data = new JSONObject().put("SaleDeliverCount", MainApi.toSend(s, user));
            for (Map.Entry<String, String> e : PENDING.entrySet()) {
                data.put(e.getKey(), MainApi.bills(s, user, e.getValue()));
            }
            int clientArrears = 0;
            for (JSONObject c : s.rows("clients", "SOBId", sob)) {
                JSONArray debts = c.optJSONArray("Debts");
                double owed = 0;
                for (int i = 0; debts != null && i < debts.length(); i++) owed += debts.getJSONObject(i).optDouble("Amount");
                if (owed > 0) clientArrears++;
            }
            return data.put("NoAuditClientCount", MainApi.count(s, "clients", user, "AuditState", "0"))
                    .put("NoAuditDistributionCount", MainApi.count(s, "distributors", user, "AuditState", "0"))
                    .put("ClientArrearsCount", clientArrears)
                    .put("SupplierArrearsCount", count(s.rows("suppliers", "SOBId", sob), c -> c.optDouble("Arrears") > 0));
        });
        s.on("User/Warning/GetWarningInfo", (body, user) -> {
            String sob = StubServer.need(user).optString("SOBId");
            LocalDate today = LocalDate.now();
            List<JSONObject> products = s.rows("products", "SOBId", sob);
            switch (body.optInt("Type")) {
                case 2:
                    return new JSONObject().put("LowSalesNumber", count(products, p -> !p.optString("LastSaleDate").isEmpty()
                            && !LocalDate.parse(p.optString("LastSaleDate")).isBefore(today.minusDays(7))
                            && p.optDouble("LastSalePrice") < p.optDouble("LowPrice")));
                case 5:
                    return new JSONObject().put("HighInventoryNumber", count(products, p -> p.optDouble("MaxStock") > 0 && p.optDouble("Stock") > p.optDouble("MaxStock")));
                case 6:
                    return new JSONObject().put("LowerInventoryNumber", count(products, p -> p.optDouble("Stock") < p.optDouble("MinStock")));
                case 11:
                    return new JSONObject().put("NegInventoryNumber", count(products, p -> p.optDouble("Stock") < 0));
                case 10: {
                    int upcoming = 0, expired = 0;
                    for (JSONObject p : products) {
                        JSONArray batches = p.optJSONArray("Batches");
                        for (int i = 0; batches != null && i < batches.length(); i++) {
                            LocalDate expire = LocalDate.parse(batches.getJSONObject(i).getString("ExpireDate"));
                            if (expire.isBefore(today)) expired++;
                            else if (!expire.isAfter(today.plusDays(30))) upcoming++;
                        }
                    }
                    return new JSONObject().put("BatchUpcomingExpireNumber", upcoming).put("BatchExpireNumber", expired);
                }
                case 12: {
                    int balance = 0, failed = 0;
                    for (JSONObject one : s.rows("smsrecords", "SOBId", sob)) {
                        balance += one.optInt("Count");
                        if (one.has("Ok") && !one.optBoolean("Ok") && !LocalDate.parse(one.getString("Time").substring(0, 10)).isBefore(today.minusDays(7))) failed++;
                    }
                    return new JSONObject().put("SmsFailCount", failed).put("SmsCountState", balance <= 0 ? 2 : balance < 50 ? 1 : 0);
                }
                case 13:
                    return new JSONObject().put("ProductWarehouseCount", count(products, p -> p.optString("WarehouseId").isEmpty()));
                default:
                    throw new StubServer.Fail("未知的预警类型");
            }
        });
        s.on("User//Service/QueryFBList", (body, user) -> {
            List<JSONObject> list = new ArrayList<>(s.rows("feedback", "SOBId", StubServer.need(user).optString("SOBId")));
            String sortName = body.optString("SortName", "FBDate");
            boolean desc = "desc".equalsIgnoreCase(body.optString("SortOrder"));
            list.sort((a, b) -> (desc ? -1 : 1) * a.optString(sortName).compareTo(b.optString(sortName)));
            int rp = body.optInt("Rp", 10);
            int from = (body.optInt("Page", 1) - 1) * rp;
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(from + rp, list.size()); i++) {
                page.put(new JSONObject(list.get(i).toString()).put("FBDateStr", list.get(i).optString("FBDate")));
            }
            return new JSONObject().put("List", page).put("Total", list.size());
        });
        s.on("Pm/PMStaff/GetStaffInfoByContactId", (body, user) -> {
            String contactId = body.optString("ContactId");
            JSONObject staff = null;
            for (int i = 0; i < s.table("staff").length() && staff == null; i++) {
                JSONObject one = s.table("staff").getJSONObject(i);
                if (contains(one.optJSONArray("Contacts"), contactId)) staff = one;
            }
            // without an own staff, the service desk for paying or free accounts
            for (int i = 0; i < s.table("staff").length() && staff == null; i++) {
                JSONObject one = s.table("staff").getJSONObject(i);
                if (one.optBoolean("Desk") && one.optBoolean("ForPay") == (body.optInt("IsPay") == 1)) staff = one;
            }
            if (staff == null) {
                return "";
            }
            return new JSONObject().put("NickName", staff.optString("NickName")).put("WeCharCSLink", staff.optString("WeCharCSLink"))
                    .put("UserLogo", staff.optString("UserLogo")).put("JopNumber", staff.optString("JopNumber"))
                    .put("IsAddWechat", contains(staff.optJSONArray("AddedWechat"), contactId) ? "1" : "0");
        });
        s.on("User/SystemConfig/SaveSysConfig", (body, user) -> {
            JSONObject who = s.row("users", "UserId", StubServer.need(user).optString("UserId"));
            if (body.optInt("ConfigType") != 50) {
                throw new StubServer.Fail("不支持的设置");
            }
            // 50: cloud-service terms, 0 = accepted
            who.put("IsFirstLogin_ForCloudServer", body.optInt("ConfigValue"));
            return null;
        });
        s.on("User/Main/GetMainActivity", (body, user) -> {
            StubServer.need(user);
            return CommonApi.current(s, "main");
        });
    }

    interface Test {
        boolean ok(JSONObject row) throws Exception;
    }

    static int count(List<JSONObject> rows, Test test) throws Exception {
        int n = 0;
        for (JSONObject row : rows) {
            if (test.ok(row)) n++;
        }
        return n;
    }

    static boolean contains(JSONArray list, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (value.equals(list.optString(i))) return true;
        }
        return false;
    }
}
