/*
 * Drives a password-reset screen where the user enters a phone number or email, requests a
 * verification code, then submits the code with a new password typed twice. Requests go out
 * through ForgetPasswordBusiness, and replies come back into handle, which branches on the action
 * name. A successful code send starts a 60-second countdown that locks the code button and the
 * account field. A successful reset clears the saved login data for that account and opens the
 * login screen, while text watchers keep the fill flags and the submit button's look in step with
 * the fields.
 */
package com.welsavel.qsm.wise.seller.activity.forgetpassword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.common.APPConstants;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.CommonUtil;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.net.AsyncRequestUtil;
import com.welsavel.qsm.app.core.views.JoYinEditText;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.login.CancleUserActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.business.ForgetPasswordBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends BaseActivity {
	/**
	 * One flag per input, indexed 0 to 3 in the order account, new password, confirmation,
	 * verification code; init creates it with four false entries and each text watcher sets only
	 * its own slot.
	 */
	List<Boolean> fillFlags = null;
	/**
	 * Seconds left on the resend countdown. The runnable decrements before displaying, so starting
	 * from 60 the first label shown is "59 秒", and the value is put back to 60 when it reaches 0.
	 */
	int countdownSeconds = 60;
	/**
	 * Created when the activity is built, so the countdown ticks run on that thread and may touch
	 * views directly.
	 */
	Handler handler = new Handler();

	private ForgetPasswordBusiness business = null;
	private JoYinEditText phoneInput = null;
	private JoYinEditText newPasswordInput = null;
	private JoYinEditText confirmPasswordInput = null;
	private EditText verifyCodeInput = null;
	private Button getVerifyCodeButton = null;

	/**
	 * Each tick runs one second after the previous one. For example, when the value is 1, the tick
	 * drops it to 0, restores the button's label, background and enabled state, re-enables the
	 * account field and does not post again; any other value is shown and the runnable reposts
	 * itself.
	 */
	Runnable countdownRunnable = new Runnable() {
		public void run() {
			countdownSeconds -= 1;
			if (countdownSeconds == 0) {
				getVerifyCodeButton.setText("获取验证码");
				countdownSeconds = 60;
				// Drops any tick still queued so the chain ends cleanly before the next send
				// starts a new one.
				handler.removeCallbacks(countdownRunnable);
				getVerifyCodeButton.setBackgroundResource(R.drawable.blue_rounded);
				getVerifyCodeButton.setEnabled(true);
				phoneInput.setEnabled(true);
			} else {
				getVerifyCodeButton.setText(countdownSeconds + " 秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	/*********************************************************************************
	 * Override Methods
	 ********************************************************************************/
	@Override
	public void finish() {
		super.finish();
		// Runs after the base finish; it hides the keyboard using the account field's window
		// token, and the null check covers a missing input service.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		}
	}

	@Override
	public void handle(Object obj, MessageType type) {
		try {
			if (obj instanceof BusinessData) {
				BusinessData businessData = (BusinessData) obj;
				// RP_IsSuccess picks the branch; success is then split by action name, and any
				// failure shows the server's message instead.
				if (businessData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					if (ForgetPasswordBusiness.ACT_FindPhoneSendSms.equals(businessData
						.getActionName())) {
						// Removing first keeps a single countdown chain alive even if a second
						// successful send arrives mid-count; the first visible change comes from
						// the tick one second later.
						handler.removeCallbacks(countdownRunnable);
						handler.postDelayed(countdownRunnable, 1000);
						getVerifyCodeButton
							.setBackgroundColor(getResources().getColor(R.color.no_click_color));
						// Button and account field stay disabled until the runnable's zero branch
						// turns them back on.
						getVerifyCodeButton.setEnabled(false);
						phoneInput.setEnabled(false);
					} else if (ForgetPasswordBusiness.ACT_SetNewPasswordBySms
						.equals(businessData.getActionName())) {
						AndroidUtil.showToastMessage(ForgetPasswordActivity.this, businessData
							.getData().getString(BusinessData.RP_Message), Toast.LENGTH_LONG);
						// Stored login data is keyed by the account text. The remember flag and
						// saved password for this account are cleared, the account itself is
						// stored under "Phone", and each edit is committed synchronously before
						// the login screen is started.
						SharedPreferences sp = ForgetPasswordActivity.this.getSharedPreferences(
							APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
						sp.edit()
							.putBoolean(phoneInput.getText().toString() + "isRememberPhone", false)
							.commit();
						sp.edit()
							.putString(phoneInput.getText().toString() + "PhonePassword", "")
							.commit();
						sp.edit().putString("Phone", phoneInput.getText().toString()).commit();
						// The IsFromForgetPassword extra marks where the login screen was opened
						// from; finishing here also hides the keyboard.
						Intent intent = new Intent(BaseActivity.baseAct, LoginActivity.class);
						intent.putExtra("IsFromForgetPassword", true);
						startActivity(intent);
						finish();
					}
				} else {
					// One specific server message is swapped for a shorter local text; every other
					// failure message is shown as received.
					if (businessData.getData().getString(BusinessData.RP_Message).equals(
						"找回密码失败，该账号不存在")){
						alert("该账号暂未注册");
					}
					else {
						alert(businessData.getData().getString(BusinessData.RP_Message));
					}
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels pending ticks so the runnable cannot update views after the activity is
		// destroyed.
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		init();
		// Must follow init, because the toggles attach to the icon views that init looks up.
		setupPasswordToggles();
	}

	private ImageView showNewPasswordIcon;
	private ImageView showConfirmPasswordIcon;
	/**
	 * Whether each password field currently shows its text in plain form; flipped only by the icon
	 * listeners in setupPasswordToggles.
	 */
	private boolean newPasswordShown = false;
	private boolean confirmPasswordShown = false;

	/**
	 * 初始化控件，设置按钮事件
	 */
	private void init() {
		// The business object is handed this activity, and its results arrive later in handle.
		business = new ForgetPasswordBusiness(this);
		TitleBarView tbvTitleBar = (TitleBarView) findViewById(R.id.titleBar);
		tbvTitleBar.showBackText();
		tbvTitleBar.setTitleCenter("忘记密码");

		showNewPasswordIcon = (ImageView) findViewById(R.id.ivShowNewPassword);
		showConfirmPasswordIcon = (ImageView) findViewById(R.id.ivShowConfirmPassword);
		tbvTitleBar.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);

		phoneInput = (JoYinEditText) findViewById(R.id.etPhone);
		phoneInput.setHint("手机号");

		newPasswordInput = (JoYinEditText) findViewById(R.id.etNewPassword);

		confirmPasswordInput = (JoYinEditText) findViewById(R.id.etConfirmPassword);

		verifyCodeInput = (EditText) findViewById(R.id.veri_code);
		verifyCodeInput.setHint("获得的验证码");
		getVerifyCodeButton = (Button) findViewById(R.id.get_veri_code_btn);
		getVerifyCodeButton.setOnClickListener(view -> {
			ForgetPasswordActivity.this.sendVerifyCode();
		});

		// Four slots matching the four watched inputs; all begin unfilled.
		fillFlags = new ArrayList<Boolean>();
		fillFlags.add(false);
		fillFlags.add(false);
		fillFlags.add(false);
		fillFlags.add(false);

		findViewById(R.id.btn_login).setOnClickListener(view -> {
			ForgetPasswordActivity.this.submitNewPassword();
		});
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
				// Every edit first disables the code button and greys its text. It is re-enabled
				// only when the whole entry passes StringUtil's phone or email check, so a partly
				// typed number keeps it disabled until the final digit makes it valid.
				getVerifyCodeButton.setTextColor(getResources().getColor(R.color.form_value));
				getVerifyCodeButton.setEnabled(false);
				if (StringUtil.isStringNotEmpty(phoneInput.getText().toString())) {
					fillFlags.set(0, true);
				} else {
					fillFlags.set(0, false);
				}
				readFillFlags();
				String account = cs.toString();
				if (StringUtil.isPhone(account) || StringUtil.isEmail(account)) {
					getVerifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_six));
					getVerifyCodeButton.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable cs) {
				// Called after every edit so the submit button's colours follow the current
				// contents.
				updateLoginButton();
			}
		});

		// Fires on both gaining and losing focus whenever the trimmed account is non-empty, and
		// sends it to CheckUserLoginNameIsExist; a failed request is ignored.
		phoneInput.setOnFocusChangeListener((v, hasFocus) -> {
			if (StringUtil.isStringEmpty(phoneInput.getText().toString().trim())) {
				return;
			}
			JSONObject check = new JSONObject();
			try {
				// If building the body fails, the error is only printed and the request still goes
				// out.
				check.put("UserLoginName", phoneInput.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AsyncRequestUtil.getInstance().request(response -> {
				// The dialog appears only when Data contains IsConflict set to true; a missing key
				// or false does nothing.
				if (response.getJSONObject("Data").has("IsConflict")) {
					if (response.getJSONObject("Data").getBoolean("IsConflict")) {
						confirm("你是智慧商贸老客，又尝鲜注册了七色米。"
							+ "为了保证你软件运行正常及数据准确，你可以选择保留智慧商贸的数据或七色米的数据，"
							+ "之后七色米与智慧商贸将数据互通。", "",
							"温馨提示", "保留智慧商贸", "保留七色米", (dialog, which) -> {
								// 保留智慧商贸
								Intent intent = new Intent();
								// First choice: CancleType 2, with QSMUserId passed as
								// ConflictUserId; each extra is added only when its key is
								// present, and the activity opens even if reading fails.
								intent.setClass(BaseActivity.baseContext,
									CancleUserActivity.class);
								intent.putExtra("CancleType", 2);
								try {
									if (response.getJSONObject("Data").has("ConflictContactId")) {
										intent.putExtra("ConflictContactId", response.getJSONObject(
											"Data").getString("ConflictContactId"));
									}
									if (response.getJSONObject("Data").has("QSMUserId")) {
										intent.putExtra("ConflictUserId", response.getJSONObject("Data")
											.getString("QSMUserId"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								startActivity(intent);
							}, (dialog, which) -> {
								// 保留七色米
								Intent intent = new Intent();
								// Second choice mirrors the first, but with CancleType 1 and
								// ZHSMUserId as the ConflictUserId source.
								intent.setClass(BaseActivity.baseContext,
									CancleUserActivity.class);
								intent.putExtra("CancleType", 1);
								try {
									if (response.getJSONObject("Data").has("ConflictContactId")) {
										intent.putExtra("ConflictContactId", response.getJSONObject(
											"Data").getString("ConflictContactId"));
									}
									if (response.getJSONObject("Data").has("ZHSMUserId")) {
										intent.putExtra("ConflictUserId", response.getJSONObject(
											"Data").getString("ZHSMUserId"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								startActivity(intent);
							}, 0);
					}
				}
			}, failure -> {
			}, check,
			"User/Common/CheckUserLoginNameIsExist");
		});

		newPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
				// Text longer than 20 characters is cut to its first 20 and the cursor is moved to
				// the end. The setText call runs this watcher again with the 20-character text,
				// and that pass updates slot 1, so this pass returns early. Example: pasting 25
				// characters leaves 20.
				if (cs.length() > 20) {
					newPasswordInput.setText(cs.toString().substring(0, 20));
					Editable editable = newPasswordInput.getText();
					Selection.setSelection(editable, 20);
					return;
				}
				if (StringUtil.isStringNotEmpty(newPasswordInput.getText().toString())) {
					fillFlags.set(1, true);
					newPasswordInput.setClearIconVisible(true);
				} else {
					fillFlags.set(1, false);
					newPasswordInput.setClearIconVisible(false);
				}
				readFillFlags();
			}

			@Override
			public void afterTextChanged(Editable cs) {
				updateLoginButton();
			}
		});

		confirmPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
				// Slot 2 tracks the confirmation field, and the clear icon follows whether it
				// holds text.
				if (StringUtil.isStringNotEmpty(confirmPasswordInput.getText().toString())) {
					fillFlags.set(2, true);
					confirmPasswordInput.setClearIconVisible(true);
				} else {
					fillFlags.set(2, false);
					confirmPasswordInput.setClearIconVisible(false);
				}
				readFillFlags();
			}

			@Override
			public void afterTextChanged(Editable cs) {
				updateLoginButton();

			}
		});

		verifyCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
				// Slot 3 tracks the code field; it has no clear icon.
				if (StringUtil.isStringNotEmpty(verifyCodeInput.getText().toString())) {
					fillFlags.set(3, true);
				} else {
					fillFlags.set(3, false);
				}
				readFillFlags();
			}

			@Override
			public void afterTextChanged(Editable cs) {
				updateLoginButton();

			}
		});

		// While focused, the reveal icon always shows and the clear icon shows only if there is
		// text. On losing focus, the clear icon hides and the reveal icon stays only if text
		// remains; INVISIBLE keeps its layout space.
		newPasswordInput.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				if (newPasswordInput.getText().toString().length() > 0) {
					newPasswordInput.setClearIconVisible(true);
				}
				showNewPasswordIcon.setVisibility(View.VISIBLE);
			} else {
				newPasswordInput.setClearIconVisible(false);
				if (newPasswordInput.getText().toString().length() > 0) {
					showNewPasswordIcon.setVisibility(View.VISIBLE);
				} else {
					showNewPasswordIcon.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Same focus rules as the new-password field, applied to the confirmation field and its
		// icon.
		confirmPasswordInput.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				if (confirmPasswordInput.getText().toString().length() > 0) {
					confirmPasswordInput.setClearIconVisible(true);
				}
				showConfirmPasswordIcon.setVisibility(View.VISIBLE);
			} else {
				confirmPasswordInput.setClearIconVisible(false);
				if (confirmPasswordInput.getText().toString().length() > 0) {
					showConfirmPasswordIcon.setVisibility(View.VISIBLE);
				} else {
					showConfirmPasswordIcon.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Checks run in order, and the first failure focuses its field and stops. The field takes a
	 * phone number or an email. The code must be exactly 6 characters. The password must be 6 to
	 * 20 characters inclusive, so 5 is rejected and 20 is accepted, and the confirmation must
	 * match it.
	 */
	private void submitNewPassword() {
		String phone = phoneInput.getText().toString();
		String password = newPasswordInput.getText().toString();
		String validationCode = verifyCodeInput.getText().toString();

		if (StringUtil.isStringEmpty(phone)) {
			AndroidUtil.showToastMessage(this, "手机号或邮箱不能为空", Toast.LENGTH_LONG);
			phoneInput.requestFocus();
			return;
		}
		// Either format passes; these checks use CommonUtil, a different helper from the
		// StringUtil checks in the account watcher.
		if (!CommonUtil.checkMobileNum(phone) && !CommonUtil.checkEmail(phone)) {
			AndroidUtil.showToastMessage(this, "手机号或邮箱不合法", Toast.LENGTH_LONG);
			phoneInput.requestFocus();
			return;
		}

		if (StringUtil.isStringEmpty(validationCode)) {
			AndroidUtil.showToastMessage(this, "验证码不能为空", Toast.LENGTH_LONG);
			verifyCodeInput.requestFocus();
			return;
		}
		if (validationCode.length() != 6) {
			AndroidUtil.showToastMessage(this, "验证码为6位", Toast.LENGTH_LONG);
			verifyCodeInput.requestFocus();
			return;
		}

		if (StringUtil.isStringEmpty(password)) {
			AndroidUtil.showToastMessage(this, "新密码不能为空", Toast.LENGTH_LONG);
			newPasswordInput.requestFocus();
			return;
		}

		if (password.length() < 6 || password.length() > 20) {
			AndroidUtil.showToastMessage(this, "新密码长度需介于6~20个字符之间的非空格字符",
				Toast.LENGTH_LONG);
			newPasswordInput.requestFocus();
			return;
		}
		if (!password.equals(confirmPasswordInput.getText().toString())) {
			AndroidUtil.showToastMessage(this, "两次输入的新密码不一致", Toast.LENGTH_LONG);
			confirmPasswordInput.requestFocus();
			return;
		}
		try {
			// Sends account, code and password; a reply carrying ACT_SetNewPasswordBySms is what
			// handle turns into the login redirect.
			business.SetNewPasswordBySms(phone, validationCode, password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same two account checks as submit, then asks for a code. The countdown does not
	 * start here; it starts only when handle receives a successful ACT_FindPhoneSendSms reply.
	 */
	private void sendVerifyCode() {
		String phone = phoneInput.getText().toString();
		if (!StringUtil.isStringNotEmpty(phone)) {
			AndroidUtil.showToastMessage(this, "手机号或邮箱不能为空", Toast.LENGTH_LONG);
			phoneInput.requestFocus();
			return;
		}
		if (!CommonUtil.checkMobileNum(phone) && !CommonUtil.checkEmail(phone)) {
			AndroidUtil.showToastMessage(this, "手机号或邮箱不合法", Toast.LENGTH_LONG);
			phoneInput.requestFocus();
			return;
		}
		try {
			business.findPhoneSendSms(phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void updateLoginButton() {
		// Highlights the submit button when account, new password and code are all non-empty; the
		// confirmation is not considered. The button remains clickable in both states, and
		// submitNewPassword performs the actual checks.
		if (StringUtil.isStringNotEmpty(phoneInput.getText().toString())
			&& StringUtil.isStringNotEmpty(newPasswordInput.getText().toString())
			&& StringUtil.isStringNotEmpty(verifyCodeInput.getText().toString())) {
			((TextView) this.findViewById(R.id.btn_login)).setTextColor(getResources().getColor(
				R.color.white));
			((TextView) this.findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(
				R.drawable.btn_blue));
		} else {
			((TextView) this.findViewById(R.id.btn_login)).setTextColor(getResources().getColor(
				R.color.about_value));
			((TextView) this.findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(
				R.drawable.btn_cancel));
		}
	}

	/**
	 * Each icon flips its field between the hidden and visible password input types. The icon
	 * shows hide_password while the text is visible and show_password while it is hidden.
	 */
	private void setupPasswordToggles() {
		showNewPasswordIcon.setOnClickListener(view -> {
			if (newPasswordShown) {
				newPasswordShown = false;
				showNewPasswordIcon.setImageResource(R.drawable.show_password);
				newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				newPasswordShown = true;
				showNewPasswordIcon.setImageResource(R.drawable.hide_password);
				newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
		});
		showConfirmPasswordIcon.setOnClickListener(view -> {
			if (confirmPasswordShown) {
				confirmPasswordShown = false;
				showConfirmPasswordIcon.setImageResource(R.drawable.show_password);
				confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				confirmPasswordShown = true;
				showConfirmPasswordIcon.setImageResource(R.drawable.hide_password);
				confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
		});
	}

	/**
	 * Walks the flags in index order and stops at the first unfilled one.
	 */
	private void readFillFlags() {
		for (int i = 0; i < fillFlags.size(); i++) {
			if (!fillFlags.get(i)) {
				break;
			}
		}
	}
}
