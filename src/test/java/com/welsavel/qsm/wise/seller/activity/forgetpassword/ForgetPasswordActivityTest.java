/*
 * Drives the forgot-password screen under Robolectric, reaching it the way a user does: the link
 * on the login screen is clicked and the activity is built from the intent that click started.
 * Every helper reads the screen field that open() assigns, so open() must run first in each test.
 * The scenarios cover input checks on the account field, the dialog for an account that conflicts
 * with another, the verification-code countdown and its failure alert, and the full password reset
 * followed by login attempts through Splash. The last test checks the password visibility toggles
 * and that closing the screen hides the keyboard.
 */
package com.welsavel.qsm.wise.seller.activity.forgetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.login.CancleUserActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginSelectActivity;
import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends AppTestSupport {
    /**
     * Assigned by open() and read by every helper; it is null until open() has run in the current
     * test.
     */
    private ForgetPasswordActivity screen;

    /** Opens "forgot password" from the login screen, as the user does. */
    private ForgetPasswordActivity open() {
        // Building LoginActivity and clicking its link means the screen starts with exactly the
        // extras the login screen supplies, not a hand-made intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The field is assigned as well as returned, so later helpers work on this same instance.
        return screen = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private Button codeButton() {
        return screen.findViewById(R.id.get_veri_code_btn);
    }

    /**
     * Counts exact matches among the recorded paths; for paths [a, b, a] and path a it returns 2,
     * which lets a test check that an endpoint was hit exactly once.
     */
    private long count(String path) {
        return paths().stream().filter(path::equals).count();
    }

    @Test
    public void opensWithTitleAndHintsAndEnablesCodeButtonOnlyForPhoneOrEmail() {
        open();
        assertTrue(texts(screen.findViewById(R.id.titleBar)).containsAll(java.util.List.of("返回", "忘记密码")));
        assertEquals("手机号", field(R.id.etPhone).getHint().toString());
        assertEquals("获得的验证码", field(R.id.veri_code).getHint().toString());
        // The code button follows the field content: seven digits are rejected, eleven digits
        // accepted, a full email accepted and a name ending in a bare at sign rejected, so the
        // state is checked after each setText.
        field(R.id.etPhone).setText("1380000");
        assertFalse(codeButton().isEnabled());
        field(R.id.etPhone).setText("13800000001");
        assertTrue(codeButton().isEnabled());
        field(R.id.etPhone).setText("boss@shop.example");
        assertTrue(codeButton().isEnabled());
        field(R.id.etPhone).setText("boss@");
        assertFalse(codeButton().isEnabled());
    }

    @Test
    public void leavingPhoneOfConflictingAccountOffersWhichDataToKeep() {
        open();
        field(R.id.etPhone).setText("13900000002");
        // Moving focus from the phone field to the code field is how the test makes the screen
        // look up the account; the dialog arrives asynchronously, hence the wait.
        field(R.id.etPhone).requestFocus();
        field(R.id.veri_code).requestFocus();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        // Both buttons are clicked on the same dialog and each started intent is collected right
        // after its click, so keepZhsm belongs to the positive button and keepQsm to the negative
        // one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent keepZhsm = nextStarted(screen, 1000);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent keepQsm = nextStarted(screen, 1000);
        assertEquals(CancleUserActivity.class.getName(), keepZhsm.getComponent().getClassName());
        // The positive choice carries cancel type 2 and only the conflicting user id, while the
        // negative choice carries type 1 with both a user id and a contact id.
        assertEquals(2, keepZhsm.getIntExtra("CancleType", 0));
        assertEquals("Q3002", keepZhsm.getStringExtra("ConflictUserId"));
        assertEquals(1, keepQsm.getIntExtra("CancleType", 0));
        assertEquals("U2001", keepQsm.getStringExtra("ConflictUserId"));
        assertEquals("QC3002", keepQsm.getStringExtra("ConflictContactId"));
    }

    @Test
    public void gettingCodeStartsCountdownAndLocksPhoneAndFailureShowsServerMessage() throws Exception {
        open();
        field(R.id.etPhone).setText("13800000001");
        codeButton().performClick();
        // The request is asynchronous; the disabled button shows it was sent, and the recorded
        // smscodes row proves the server received the typed account.
        waitFor(() -> !codeButton().isEnabled(), 5000);
        assertEquals("13800000001", server.table("smscodes").getJSONObject(0).getString("Account"));
        assertFalse(field(R.id.etPhone).isEnabled());
        // One second after sending the label reads 59, so the countdown starts at 60 and drops by
        // one per second (60 - 1 = 59); a further 60 seconds runs it out and restores the label
        // and both enabled states.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 秒", codeButton().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", codeButton().getText().toString());
        assertTrue(codeButton().isEnabled() && field(R.id.etPhone).isEnabled());

        // For an account the server does not know, the code request fails and the server's message
        // appears in an alert, not a toast.
        field(R.id.etPhone).setText("13700000009");
        codeButton().performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertEquals("该手机号或邮箱未注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void submitChecksInputThenResetsPasswordSoOnlyTheNewOneLogsIn() throws Exception {
        open();
        // Removing the focus listener keeps the account lookup from firing while fields are edited
        // here, so only the submit checks produce messages.
        screen.findViewById(R.id.etPhone).setOnFocusChangeListener(null);
        field(R.id.etPhone).setText("1380000");
        // Submit checks run in order: account format, then a six-digit code, then new password
        // length, then confirmation match; each click below fails at exactly one step, shown by
        // the latest toast.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号或邮箱不合法", ShadowToast.getTextOfLatestToast());
        field(R.id.etPhone).setText("wang@example.com");
        field(R.id.veri_code).setText("12345");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码为6位", ShadowToast.getTextOfLatestToast());
        // A real code is requested and copied from the smscodes row, so the final submit passes
        // the server's code check.
        codeButton().performClick();
        waitFor(() -> server.table("smscodes").length() == 1, 5000);
        field(R.id.veri_code).setText(server.table("smscodes").getJSONObject(0).getString("Code"));
        field(R.id.etNewPassword).setText("12345");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("新密码长度需介于6~20个字符之间的非空格字符", ShadowToast.getTextOfLatestToast());
        // Seeds a remembered password under the account-prefixed key, so the check after success
        // can show the reset cleared it to an empty string.
        pref("wang@example.comPhonePassword", "123456");
        field(R.id.etNewPassword).setText("abc12345");
        field(R.id.etConfirmPassword).setText("abc12346");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        field(R.id.etConfirmPassword).setText("abc12345");
        screen.findViewById(R.id.btn_login).performClick();
        // Waiting for the next started activity also waits for the asynchronous reset call;
        // success starts the login screen with IsFromForgetPassword set and finishes this screen.
        Intent login = nextStarted(screen, 5000);
        assertEquals(1, count("User/Login/SetNewPasswordBySms"));
        assertEquals("密码重置成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("IsFromForgetPassword", false));
        assertTrue(screen.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", BusiUtil.getSharedPreferencesValue(app, "wang@example.comPhonePassword"));
        // After the reset the account is stored as the Phone preference.
        assertEquals("wang@example.com", BusiUtil.getSharedPreferencesValue(app, "Phone"));

        // Logging in through Splash with the old password routes to LoginSelectActivity, while the
        // new password reaches the main screen.
        rememberLogin("13800000001", "123456");
        Intent old = runSplash(new Intent());
        assertEquals(LoginSelectActivity.class.getName(), old.getComponent().getClassName());
        rememberLogin("13800000001", "abc12345");
        Intent main = runSplash(new Intent());
        assertEquals(MainWithFragmentsCommonActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void unknownAccountIsReportedAsNotRegistered() {
        open();
        field(R.id.etPhone).setText("13700000009");
        field(R.id.veri_code).setText("123456");
        field(R.id.etNewPassword).setText("abc12345");
        field(R.id.etConfirmPassword).setText("abc12345");
        // Every local check passes here, so the request reaches the server, whose not-registered
        // answer is shown in an alert.
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertEquals("该账号暂未注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void passwordToggleSwapsIconAndInputTypeAndClosingHidesKeyboard() {
        open();
        // Both values combine TYPE_CLASS_TEXT with a password variation, so getInputType is
        // compared in full for the hidden and the visible state.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        assertEquals(hidden, field(R.id.etNewPassword).getInputType());
        ImageView toggle = screen.findViewById(R.id.ivShowNewPassword);
        toggle.performClick();
        // The icon follows the field's state: once the text is visible it shows hide_password,
        // once it is hidden again it shows show_password.
        assertEquals(R.drawable.hide_password, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(shown, field(R.id.etNewPassword).getInputType());
        toggle.performClick();
        assertEquals(R.drawable.show_password, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(hidden, field(R.id.etNewPassword).getInputType());
        screen.findViewById(R.id.ivShowConfirmPassword).performClick();
        assertEquals(shown, field(R.id.etConfirmPassword).getInputType());
        screen.findViewById(R.id.ivShowConfirmPassword).performClick();
        assertEquals(hidden, field(R.id.etConfirmPassword).getInputType());
        // The keyboard is opened on the phone field before finishing, so the last assertion shows
        // that closing the screen hides it.
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field(R.id.etPhone), 0);
        screen.finish();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
