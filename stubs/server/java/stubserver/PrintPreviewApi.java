package stubserver;

import org.json.JSONObject;

/** Print settings per user and bill type, the bill details the print screens load by id, and the printed mark. */
class PrintPreviewApi {
    static void register(StubServer s) {
        s.on("Print/PrintSet/GetSettingByUserIdAndType", (body, user) -> {
            String userId = StubServer.need(user).optString("UserId");
            for (JSONObject row : s.rows("printsettings", "UserId", userId)) {
                if (row.optString("BillType").equals(body.optString("BillType"))) {
                    return new JSONObject().put("HasData", true).put("SettingData", row.getJSONObject("SettingData"));
                }
            }
            return new JSONObject().put("HasData", false);
        });
        bill(s, "Sale/Sale/QuerySaleById", "1");
        bill(s, "Sale/SaleReturn/QuerySaleReturnById", "2");
        bill(s, "Buy/Buy/QueryBuyById", "3");
        bill(s, "Buy/BuyReturn/QueryBuyReturnById", "4");
        bill(s, "Storage/IO/QueryIOInDetail", "5");
        bill(s, "Storage/IO/QueryIOOutDetail", "6");
        bill(s, "Sale/SaleOrder/QuerySaleOrderById", "9");
        bill(s, "Buy/BuyOrder/QueryBuyOrderById", "10");
        bill(s, "Finance/WriteOff/QueryClearanceDetail", "11");
        bill(s, "Storage/Transfer/QueryTransferById", "12");
        bill(s, "Sale/SaleExchange/QuerySaleExchangeById", "14");
        s.on("Finance/ReceivePay/DetailReceivePay", (body, user) ->
                detail(s, StubServer.need(user), body.optString("BillId"), "1".equals(body.optString("Type")) ? "7" : "8"));
        s.on("User/Print/SetPrinted", (body, user) -> {
            // the marking codes: 1 sale, 2 return, 3 order, 5 exchange, 13 online-shop order
            String type = body.optString("BillType");
            String billType = "3".equals(type) ? "9" : "5".equals(type) ? "14" : type;
            JSONObject bill = (JSONObject) detail(s, StubServer.need(user), body.optString("BillId"), billType);
            if (!bill.optString("5".equals(type) ? "ExchangeNo" : "SaleNo").equals(body.optString("BillNo"))) {
                throw new StubServer.Fail("单号不符");
            }
            bill.put("IsPrinted", body.optString("IsPrinted"));
            return null;
        });
    }

    /** A query by bill id: the bill must be one of the user's account set, of that type. */
    private static void bill(StubServer s, String path, String billType) {
        s.on(path, (body, user) -> detail(s, StubServer.need(user), body.optString("BillId"), billType));
    }

    private static Object detail(StubServer s, JSONObject user, String billId, String billType) throws Exception {
        for (JSONObject bill : s.rows("bills", "BillId", billId)) {
            if (bill.optString("SOBId").equals(user.optString("SOBId")) && bill.optString("BillType").equals(billType)) {
                JSONObject detail = s.row("billdetails", "BillId", billId);
                if (detail != null) {
                    return detail.get("Data");
                }
            }
        }
        throw new StubServer.Fail("单据不存在或已删除");
    }
}
