package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The shared queries of CommonBusiness: employees, bill numbers, balances, suppliers, overdue, SN, search, logs. */
class CommonBusinessApi {
    static void register(StubServer s) {
        s.on("User/Common/InsertLog", (body, user) -> {
            JSONObject log = new JSONObject(body.toString()).put("UserId", StubServer.need(user).optString("UserId"))
                    .put("Time", LocalDateTime.now().toString());
            s.table("operatelogs").put(log);
            return null;
        });
        s.on("User/Employee/QueryEmployee", (body, user) -> employees(s, body, StubServer.need(user)));
        s.on("User/BillNo/QueryBillNoByType", (body, user) -> {
            StubServer.need(user);
            JSONObject rule = null;
            for (JSONObject r : s.rows("billnorules", "SOBId", body.optString("SOBId"))) {
                if (r.optString("SetType").equals(body.optString("SetType"))) {
                    rule = r;
                }
            }
            if (rule == null) {
                throw new StubServer.Fail("未设置该类单据的编号规则");
            }
            // prefix + date + 4-digit sequence, after the highest one made today
            String head = rule.optString("Prefix") + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            int max = 0;
            for (JSONObject bill : s.rows("bills", "SOBId", body.optString("SOBId"))) {
                String no = bill.optString("BillNo");
                if (no.startsWith(head) && no.substring(head.length()).matches("\\d+")) {
                    max = Math.max(max, Integer.parseInt(no.substring(head.length())));
                }
            }
            return new JSONObject().put("BillNo", head + String.format("%04d", max + 1));
        });
        s.on("User/Balance/QueryBalanceList", (body, user) -> {
            List<JSONObject> list = s.rows("balances", "SOBId", userById(s, body).optString("SOBId"));
            list.sort((a, b) -> b.optString("BalanceTime").compareTo(a.optString("BalanceTime")));
            return new JSONArray(list);
        });
        s.on("User/StoreReserve/GetSOBState", (body, user) -> {
            JSONObject sob = s.row("sobs", "SOBId", body.optString("SOBId"));
            if (sob == null) {
                throw new StubServer.Fail("账套不存在");
            }
            return sob;
        });
        s.on("User/Supplier/QuerySupplierDropDown", (body, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : s.rows("suppliers", "SOBId", StubServer.need(user).optString("SOBId"))) {
                if (row.optInt("IsLock") == 0 && (!body.has("BranchId") || body.optString("BranchId").equals(row.optString("BranchId")))) {
                    list.put(row);
                }
            }
            return list;
        });
        s.on("User/AccountPeriod/QueryClientOverdueInfo", (body, user) -> {
            JSONArray list = new JSONArray();
            double total = 0;
            for (JSONObject c : s.rows("clients", "SOBId", body.optString("SOBId"))) {
                double amt = overdue(c);
                if (amt > 0) {
                    list.put(new JSONObject().put("ClientId", c.optString("ClientId")).put("ClientName", c.optString("ClientName"))
                            .put("OverdueAmt", amt));
                    total += amt;
                }
            }
            return new JSONObject().put("ClientCount", list.length()).put("OverdueAmt", total).put("List", list);
        });
        s.on("User/AccountPeriod/QueryIsOverdueByClient", (body, user) -> {
            for (JSONObject c : s.rows("clients", "SOBId", body.optString("SOBId"))) {
                if (c.optString("ClientName").equals(body.optString("ClientName"))) {
                    double amt = overdue(c);
                    return new JSONObject().put("IsOverdue", amt > 0).put("OverdueAmt", amt);
                }
            }
            throw new StubServer.Fail("客户不存在");
        });
        s.on("User/Common/InsertDeepLinkRecord", (body, user) -> {
            String sob = StubServer.need(user).optString("SOBId");
            JSONObject bill = s.row("bills", "BillId", body.optString("RecordId"));
            if (bill == null || !sob.equals(bill.optString("SOBId"))) {
                throw new StubServer.Fail("单据不存在");
            }
            JSONObject record = new JSONObject(body.toString()).put("Id", UUID.randomUUID().toString())
                    .put("BillNo", bill.optString("BillNo")).put("Time", LocalDateTime.now().toString());
            s.table("deeplinks").put(record);
            return record;
        });
        s.on("User/CommonBusiness/QuerySNDetail", (body, user) -> sns(s, body, user, null));
        s.on("User/CommonBusiness/QueryInventorysnDetail", (body, user) -> sns(s, body, user, body.optString("WarehouseId")));
        s.on("User/IO/QueryIOState", (body, user) -> {
            String io = "0";
            for (JSONObject c : s.rows("sysconfig", "SOBId", userById(s, body).optString("SOBId"))) {
                if ("IsOpenIO".equals(c.optString("ConfigKey"))) {
                    io = c.optString("ConfigValue");
                }
            }
            return new JSONObject().put("IsOpenIO", io);
        });
        s.on("User/Query/SearchList", (body, user) -> {
            String key = body.optString("SearchKey").toLowerCase();
            List<String> allowed = Arrays.asList(body.optString("BillTypeList").split(","));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject bill : s.rows("bills", "SOBId", StubServer.need(user).optString("SOBId"))) {
                String no = bill.optString("BillNo").toLowerCase();
                boolean hit = "1".equals(body.optString("FromScan")) ? no.equals(key)
                        : no.contains(key) || bill.optString("ClientName").toLowerCase().contains(key);
                if (hit && (body.optString("BillType").isEmpty() || body.optString("BillType").equals(bill.optString("BillType")))
                        && (body.optString("BillTypeList").isEmpty() || allowed.contains(bill.optString("BillType")))) {
                    found.add(bill);
                }
            }
            return page(found, body);
        });
        s.on("User/Common/SearchProductDetail", (body, user) -> {
            JSONObject p = new JSONObject(product(s, body, user).toString());
            JSONObject stocks = p.optJSONObject("Stocks") == null ? new JSONObject() : p.getJSONObject("Stocks");
            double total = 0;
            for (java.util.Iterator<String> it = stocks.keys(); it.hasNext(); ) {
                total += stocks.optDouble(it.next());
            }
            String w = body.optString("WarehouseId");
            return p.put("StockQty", w.isEmpty() ? total : stocks.optDouble(w, 0)).put("TotalQty", total);
        });
    }

    /** Employees of the user's SOB, filtered as the request asks, one page of them. */
    static JSONObject employees(StubServer s, JSONObject body, JSONObject user) throws Exception {
        JSONObject me = s.row("employees", "EmployeeId", user.optString("UserId"));
        List<String> myWarehouses = me == null ? new ArrayList<>() : strings(me.getJSONArray("Warehouses"));
        String in = body.optString("InBranchId");
        String out = body.optString("OutBranchId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : s.rows("employees", "SOBId", user.optString("SOBId"))) {
            List<String> ws = strings(e.getJSONArray("Warehouses"));
            boolean ok = e.optString("UserType").equals(body.optString("UserType", "0"))
                    && (e.optInt("IsLock") == 0 || "1".equals(body.optString("showLock")))
                    && e.optString("EmployeeName").contains(body.optString("queryCreateUser"))
                    && (!body.has("QueryBranchId") || body.optString("QueryBranchId").equals(e.optString("BranchId")))
                    && (in.isEmpty() && out.isEmpty() || in.equals(e.optString("BranchId")) || out.equals(e.optString("BranchId")))
                    && (body.optString("WarehouseId").isEmpty() || ws.contains(body.optString("WarehouseId")))
                    && (body.optString("InWarehouseId").isEmpty() || ws.contains(body.optString("InWarehouseId")))
                    && (!"1".equals(body.optString("VerifyWarehousePerm")) || ws.stream().anyMatch(myWarehouses::contains));
            if (ok) {
                found.add(e);
            }
        }
        if ("1".equals(body.optString("ShowType"))) {
            // ShowType 1: the list starts with "全部"
            found.add(0, new JSONObject().put("EmployeeId", "").put("EmployeeName", "全部"));
        }
        return page(found, body);
    }

    /** Serial numbers of a product: those in stock (in the warehouse if given) and those on this bill line. */
    static JSONArray sns(StubServer s, JSONObject body, JSONObject user, String warehouseId) throws Exception {
        product(s, body, user);
        JSONArray list = new JSONArray();
        for (JSONObject sn : s.rows("sns", "ProductId", body.optString("ProductId"))) {
            boolean mine = !body.optString("BusiDetailId").isEmpty() && body.optString("BusiId").equals(sn.optString("BusiId"))
                    && body.optString("BusiDetailId").equals(sn.optString("BusiDetailId"));
            if ((mine || sn.optInt("State") == 1) && (warehouseId == null || warehouseId.equals(sn.optString("WarehouseId")))) {
                list.put(new JSONObject(sn.toString()).put("IsSelected", mine));
            }
        }
        return list;
    }

    static JSONObject product(StubServer s, JSONObject body, JSONObject user) throws StubServer.Fail {
        JSONObject p = s.row("products", "ProductId", body.optString("ProductId"));
        if (p == null || !p.optString("SOBId").equals(StubServer.need(user).optString("SOBId"))) {
            throw new StubServer.Fail("商品不存在");
        }
        return p;
    }

    static JSONObject userById(StubServer s, JSONObject body) throws StubServer.Fail {
        JSONObject who = s.row("users", "UserId", body.optString("UserId"));
        if (who == null) {
            throw new StubServer.Fail("用户不存在");
        }
        return who;
    }

    /** Unpaid debts older than the client's account period. */
    static double overdue(JSONObject client) {
        double amt = 0;
        JSONArray debts = client.optJSONArray("Debts");
        for (int i = 0; debts != null && i < debts.length(); i++) {
            JSONObject d = debts.optJSONObject(i);
            if (LocalDate.parse(d.optString("BillDate")).plusDays(client.optInt("PeriodDays")).isBefore(LocalDate.now())) {
                amt += d.optDouble("Amount");
            }
        }
        return amt;
    }

    /** Page (from 1) of Rp rows: {Total, List}. */
    static JSONObject page(List<JSONObject> rows, JSONObject body) throws Exception {
        int rp = Math.max(1, body.optInt("Rp", 20));
        int from = (Math.max(1, body.optInt("Page", 1)) - 1) * rp;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + rp); i++) {
            list.put(rows.get(i));
        }
        return new JSONObject().put("Total", rows.size()).put("List", list);
    }

    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }
}
