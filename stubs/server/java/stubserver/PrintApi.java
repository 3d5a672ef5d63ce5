package stubserver;

import org.json.JSONObject;

import java.time.LocalDateTime;

/** Print settings, bills fetched for printing, the printed mark and the operation log. */
class PrintApi {
    static void register(StubServer s) {
        s.on("User/PrintSetting/GetSettingByUserIdAndType", (body, user) -> {
            String userId = StubServer.need(user).optString("UserId");
            for (JSONObject row : s.rows("printsettings", "UserId", userId)) {
                if (row.optString("BusiType").equals(body.optString("BusiType"))) {
                    return new JSONObject().put("HasData", true).put("SettingData", row.getJSONObject("SettingData"));
                }
            }
            return new JSONObject().put("HasData", false);
        });
        s.on("User/Sale/QuerySaleById", (body, user) -> bill(s, user, "sales", "SaleId", body.optString("SaleId")));
        s.on("User/SaleOrder/QuerySaleOrderById", (body, user) -> bill(s, user, "saleorders", "SaleId", body.optString("SaleOrderId")));
        s.on("User/SaleExchange/QuerySaleExchangeById", (body, user) -> bill(s, user, "saleexchanges", "ExchangeId", body.optString("ExchangeId")));
        s.on("User/Print/SetPrinted", (body, user) -> {
            String type = body.optString("BillType");
            String table = "3".equals(type) ? "saleorders" : "5".equals(type) ? "saleexchanges" : "13".equals(type) ? "shoporders" : "sales";
            String idKey = "5".equals(type) ? "ExchangeId" : "SaleId";
            String noKey = "5".equals(type) ? "ExchangeNo" : "SaleNo";
            JSONObject bill = bill(s, user, table, idKey, body.optString("BillId"));
            if (!bill.optString(noKey).equals(body.optString("BillNo"))) {
                throw new StubServer.Fail("单号不符");
            }
            bill.put("IsPrinted", body.optString("IsPrinted"));
            return null;
        });
        s.on("User/Common/InsertLog", (body, user) -> {
            s.table("operatelogs").put(new JSONObject().put("UserId", StubServer.need(user).optString("UserId"))
                    .put("MoudleId", body.optString("MoudleId")).put("OperateDesc", body.optString("OperateDesc"))
                    .put("BusiId", body.optString("BusiId")).put("BusiNo", body.optString("BusiNo"))
                    .put("BusiName", body.optString("BusiName")).put("Time", LocalDateTime.now().toString()));
            return null;
        });
    }

    /** The user's bill with that id, or a failure. */
    static JSONObject bill(StubServer s, JSONObject user, String table, String idKey, String id) throws StubServer.Fail {
        String sob = StubServer.need(user).optString("SOBId");
        for (JSONObject row : s.rows(table, idKey, id)) {
            if (row.optString("SOBId").equals(sob)) {
                return row;
            }
        }
        throw new StubServer.Fail("单据不存在");
    }
}
