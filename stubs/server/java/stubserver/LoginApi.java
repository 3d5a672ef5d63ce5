package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** Login: checks the users table and answers with that user's own record. */
class LoginApi {
    static void register(StubServer s) {
        s.on("User/Login/PhoneLogin", (body, user) -> {
            String name = body.optString("LoginName");
            String wx = body.optString("WXUnionId");
            JSONObject found;
            if (!wx.isEmpty()) {
                found = s.row("users", "WXUnionId", wx);
                if (found == null) {
                    throw new StubServer.Fail("该微信未绑定账号");
                }
            } else if (body.optString("Password").isEmpty()) {
                // one-key login: the phone comes DES-encrypted
                found = s.row("users", "LoginName", decrypt(s.object("settings"), name));
                if (found == null) {
                    throw new StubServer.Fail("该手机号暂未注册");
                }
            } else {
                found = ForgetPasswordApi.user(s, name);
                if (found == null || !found.optString("Password").equals(body.optString("Password"))) {
                    throw new StubServer.Fail("账号或密码错误");
                }
            }
            // a paid edition past its deadline is kept out; the free edition (3) has none
            if (found.optInt("ProductVersion", 1) != 3 && found.optString("DeadLineDate").compareTo(LocalDate.now().toString()) < 0) {
                throw new StubServer.Fail("您的账号已于" + found.optString("DeadLineDate") + "到期，请续费后再登录");
            }
            return loginData(s, found);
        });
        s.on("User/Login/PhoneLoginForSCRM", (body, user) -> {
            JSONObject found = s.row("users", "LoginName", body.optString("LoginName"));
            if (found == null || !found.optString("ContactId").equals(body.optString("ContactId"))) {
                throw new StubServer.Fail("账号不存在或已失效");
            }
            return loginData(s, found);
        });
    }

    static String decrypt(JSONObject settings, String text) throws StubServer.Fail {
        try {
            JSONArray ivs = settings.getJSONArray("DesIv");
            byte[] iv = new byte[ivs.length()];
            for (int i = 0; i < iv.length; i++) {
                iv[i] = (byte) ivs.getInt(i);
            }
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(settings.getString("DesKey").getBytes(StandardCharsets.UTF_8))), new IvParameterSpec(iv));
            return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StubServer.Fail("一键登录失败");
        }
    }

    /** The user's record without the password, with the session token, deadline state and bill counts. */
    static JSONObject loginData(StubServer s, JSONObject found) throws Exception {
        JSONObject data = new JSONObject(found.toString());
        data.remove("Password");
        data.remove("Perms");
        String today = LocalDate.now().toString();
        data.put("Token", s.login(found));
        data.put("DeadLineDateStr", found.optString("DeadLineDate"));
        data.put("IsDeadLine", found.optString("DeadLineDate").compareTo(today) < 0);
        int all = 0;
        int month = 0;
        for (JSONObject bill : s.rows("bills", "SOBId", found.optString("SOBId"))) {
            all++;
            if (bill.optString("BillDate").startsWith(today.substring(0, 7))) {
                month++;
            }
        }
        data.put("NowBillCount", all);
        data.put("NowMonthBillCount", month);
        return data;
    }
}
