package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.Random;

/** Forgot password: the name check against 七色米 accounts, the reset code (kept, not sent) and the reset, by phone or e-mail. */
class ForgetPasswordApi {
    private static final Random random = new Random();

    static void register(StubServer s) {
        s.on("User/Common/CheckUserLoginNameIsExist", (body, user) -> {
            String name = body.optString("UserLoginName");
            JSONObject zhsm = s.row("users", "LoginName", name);
            JSONObject qsm = s.row("qsmusers", "LoginName", name);
            JSONObject data = new JSONObject().put("IsConflict", zhsm != null && qsm != null);
            if (zhsm != null && qsm != null) {
                data.put("ConflictContactId", qsm.optString("ContactId"))
                        .put("QSMUserId", qsm.optString("UserId")).put("ZHSMUserId", zhsm.optString("UserId"));
            }
            return data;
        });
        s.on("User/Login/FindPhoneSendSms", (body, user) -> {
            String account = body.optString("Phone");
            if (user(s, account) == null) {
                throw new StubServer.Fail("该手机号或邮箱未注册");
            }
            removeCodes(s, account);
            String code = String.format("%06d", random.nextInt(1000000));
            s.table("smscodes").put(new JSONObject().put("Account", account).put("Code", code)
                    .put("Time", LocalDateTime.now().toString()));
            return null;
        });
        s.on("User/Login/SetNewPasswordBySms", (body, user) -> {
            String account = body.optString("Phone");
            JSONObject found = user(s, account);
            if (found == null) {
                throw new StubServer.Fail("找回密码失败，该账号不存在");
            }
            JSONObject issued = s.row("smscodes", "Account", account);
            if (issued == null || !issued.optString("Code").equals(body.optString("ValidationCode"))) {
                throw new StubServer.Fail("验证码错误");
            }
            found.put("Password", body.optString("NewPassword"));
            removeCodes(s, account);
            return new StubServer.Said("密码重置成功，请使用新密码登录");
        });
    }

    /** The user with that login name (phone) or e-mail. */
    static JSONObject user(StubServer s, String account) {
        JSONObject found = s.row("users", "LoginName", account);
        return found != null || account.isEmpty() ? found : s.row("users", "Email", account);
    }

    private static void removeCodes(StubServer s, String account) throws Exception {
        JSONArray codes = s.table("smscodes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            if (account.equals(codes.getJSONObject(i).optString("Account"))) {
                codes.remove(i);
            }
        }
    }
}
