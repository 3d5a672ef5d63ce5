package stubserver;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;

/** Main screen (sale and stock tabs): counts over the logged-in user's account set, the bill-menu ad, the SN switch. */
class MainApi {
    static void register(StubServer s) {
        s.on("User/Dataindex/MarketingSMSRemainder", (body, user) -> {
            int left = 0;
            for (JSONObject r : s.rows("smsrecords", "SOBId", sob(user))) {
                left += r.optInt("Count");
            }
            return new JSONObject().put("SmsCount", String.valueOf(left));
        });
        s.on("User/OrderPlusShopIndex/GetOnlineShopData", (body, user) -> new JSONObject()
                .put("NoHandleOrderCount", bills(s, user, "13"))
                .put("MessageCount", count(s, "shopmessages", user, "State", "0")));
        s.on("User/Dataindex/SaleCountData", (body, user) -> {
            return new JSONObject()
                    .put("SaleDeliverCount", String.valueOf(toSend(s, user)))
                    .put("SaleOrderCount", String.valueOf(bills(s, user, "9")))
                    .put("NoAuditUserCount", String.valueOf(count(s, "clients", user, "AuditState", "0")))
                    .put("NoAuditDistributionCount", String.valueOf(count(s, "distributors", user, "AuditState", "0")))
                    .put("OnlineSaleCount", String.valueOf(bills(s, user, "13")));
        });
        // the app writes these two paths with a double slash; the backend's router reads it as one
        s.on("User//WechatSub/GetSubTotal", (body, user) -> {
            int n = 0;
            for (JSONObject c : s.rows("clients", "SOBId", sob(user))) {
                if ("WeChat".equals(c.optString("Source")) && 0 == c.optInt("AuditState")) {
                    n++;
                }
            }
            return new JSONObject().put("UnAuditClientCount", String.valueOf(n));
        });
        s.on("User//Distribution/GetUnAuditCount", (body, user) -> count(s, "distributors", user, "AuditState", "0"));
        s.on("User/Activity/GetBillMenuAd", (body, user) -> {
            StubServer.need(user);
            JSONObject ad = CommonApi.current(s, "billmenu");
            if (ad == null) {
                return null;
            }
            return new JSONObject().put("ActivityId", ad.getString("ActivityId")).put("ActivityTitle", ad.getString("ActivityTitle"))
                    .put("ActivityUrl", ad.getString("ActivityUrl")).put("ActivityImage", ad.getString("ActivityImage"));
        });
        s.on("User/Activity/UpdateViewAndClick", (body, user) -> {
            StubServer.need(user);
            JSONObject ad = s.row("activities", "ActivityId", body.optString("ActivityId"));
            if (ad == null) {
                throw new StubServer.Fail("活动不存在");
            }
            String key = 1 == body.optInt("Type") ? "ViewCount" : 2 == body.optInt("Type") ? "ClickCount" : null;
            if (key == null) {
                throw new StubServer.Fail("未知的类型");
            }
            ad.put(key, ad.optInt(key) + 1);
            return null;
        });
        s.on("User/Dataindex/BuyCountData", (body, user) -> new JSONObject()
                .put("BuyOrderCount", String.valueOf(bills(s, user, "10")))
                .put("OutStorageCount", String.valueOf(bills(s, user, "6")))
                .put("InStorageCount", String.valueOf(bills(s, user, "5")))
                .put("DeliveryCount", String.valueOf(bills(s, user, "Delivery"))));
        s.on("User/Dataindex/StockAmtData", (body, user) -> {
            BigDecimal amt = BigDecimal.ZERO;
            for (JSONObject p : s.rows("products", "SOBId", sob(user))) {
                amt = amt.add(new BigDecimal(p.optString("Qty", "0")).multiply(new BigDecimal(p.optString("CostPrice", "0"))));
            }
            return new JSONObject().put("ProductAmt", amt.toPlainString());
        });
        s.on("User/Dataindex/QpbNearCountData", (body, user) -> {
            LocalDate today = LocalDate.now();
            int n = 0;
            for (JSONObject b : s.rows("batches", "SOBId", sob(user))) {
                LocalDate expire = LocalDate.parse(b.getString("ExpireDate"));
                if (b.optDouble("Qty") > 0 && !expire.isBefore(today) && !expire.isAfter(today.plusDays(30))) {
                    n++;
                }
            }
            return new JSONObject().put("Count", String.valueOf(n));
        });
        s.on("User/OrderPlusShopIndex/GetOnlineShopBaseData", (body, user) -> new JSONObject()
                .put("ShelfProductCount", count(s, "products", user, "OnShelf", "true")));
        s.on("User/SN/QueryIsOpenSN", (body, user) -> new JSONObject().put("IsOpenSN", config(s, user, "IsOpenSN")));
    }

    static String sob(JSONObject user) throws StubServer.Fail {
        return StubServer.need(user).optString("SOBId");
    }

    /** Unhandled bills (State 0; a bill without State is handled) of that type in the user's account set. */
    static int bills(StubServer s, JSONObject user, String billType) throws StubServer.Fail {
        int n = 0;
        for (JSONObject b : s.rows("bills", "SOBId", sob(user))) {
            if (billType.equals(b.optString("BillType")) && 0 == b.optInt("State", 1)) {
                n++;
            }
        }
        return n;
    }

    /** Sales (type 1) that need delivery and are not sent yet. */
    static int toSend(StubServer s, JSONObject user) throws StubServer.Fail {
        int n = 0;
        for (JSONObject b : s.rows("bills", "SOBId", sob(user))) {
            if ("1".equals(b.optString("BillType")) && 1 == b.optInt("NeedSend") && 0 == b.optInt("SendState")) {
                n++;
            }
        }
        return n;
    }

    /** Rows of the table in the user's account set whose key has that value. */
    static int count(StubServer s, String table, JSONObject user, String key, String value) throws StubServer.Fail {
        int n = 0;
        for (JSONObject r : s.rows(table, "SOBId", sob(user))) {
            if (value.equals(r.optString(key))) {
                n++;
            }
        }
        return n;
    }

    /** The account set's switch, "0" when not set. */
    static String config(StubServer s, JSONObject user, String key) throws StubServer.Fail {
        for (JSONObject r : s.rows("sysconfig", "SOBId", sob(user))) {
            if (key.equals(r.optString("ConfigKey"))) {
                return r.optString("ConfigValue");
            }
        }
        return "0";
    }
}
