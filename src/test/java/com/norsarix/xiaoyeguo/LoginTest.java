/*
 * Robolectric tests of the phone-and-code login screen, checked against the store that store()
 * returns. askCode opens the screen, types a phone, taps the get-code button and waits for the
 * sent cue. codeOf then reads the code the store keeps for that phone, as the SMS would carry it.
 * The tests drive sign-up, the input checks, a wrong code and the 60-second resend countdown, and
 * read the results from toasts, widget state and the saved UserData.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsarix.xiaoyeguo.activity.LoginActivity_;
import com.norsarix.xiaoyeguo.bean.UserData;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with the phone and the texted code, and the checks on the way. */
public class LoginTest extends AppTestBase {

	/**
	 * Replaces the whole text of the view with that id; the cast means the id must name an
	 * EditText.
	 */
	private static void type(LoginActivity_ login, int id, String s) {
		((EditText) login.findViewById(id)).setText(s);
	}

	/** The code the server keeps for the phone, as the SMS would give it. */
	private String codeOf(String phone) {
		// The codes map is keyed by phone, so a phone that never asked for a code gets null here,
		// and codeOf passes that on as null rather than as a string.
		Object code = ((Map<?, ?>) store().root.get("codes")).get(phone);
		return code == null ? null : code.toString();
	}

	/** Types the phone and asks for a code, until the screen tells it was sent. */
	private LoginActivity_ askCode(String phone) {
		LoginActivity_ login = start(LoginActivity_.class);
		type(login, R.id.etLoginPhone, phone);
		click(login, R.id.btnGetCheckCode);
		// The answer to the request comes later, so the helper blocks until tvCheckCodeCue turns
		// VISIBLE, which marks the code as sent and stored.
		waitFor("the code sent", () -> login.findViewById(R.id.tvCheckCodeCue).getVisibility() == View.VISIBLE);
		return login;
	}

	private static void assertToast(String text, Runnable action) {
		// Clears earlier toasts first, so the assert sees only a toast raised by action, or null
		// if none was raised.
		ShadowToast.reset();
		action.run();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signUpWithTheTextedCodeSavesTheUser() {
		String phone = "13900000601";
		LoginActivity_ login = askCode(phone);
		type(login, R.id.etCheckCode, codeOf(phone));
		click(login, R.id.btnSingUp);
		waitFor("the screen to close", login::isFinishing);
		UserData saved = AppConfig.getInstance().getUserData(app());
		Map<String, Object> user = null;
		for (Map<String, Object> u : store().users) {
			// Keeps the last user whose phone matches; if none matches, user stays null and the
			// asserts below fail.
			user = phone.equals(u.get("phone")) ? u : user;
		}
		assertEquals(phone, saved.getPhone());
		// The saved token must be 32 characters long and equal the store's own token for this
		// user.
		assertEquals(32, saved.getToken().length());
		assertEquals(user.get("token"), saved.getToken());
		assertEquals(user.get("login_password"), saved.getLoginPassword());
		assertEquals(user.get("discount_code"), saved.getDiscountCode());
	}

	@Test
	public void phoneAndCodeAreCheckedBeforeSending() {
		LoginActivity_ login = start(LoginActivity_.class);
		// With the phone empty, both buttons raise the same prompt.
		assertToast("请先输入手机号获取验证码", () -> click(login, R.id.btnGetCheckCode));
		assertToast("请先输入手机号获取验证码", () -> click(login, R.id.btnSingUp));
		// Ten digits, one short of the eleven used elsewhere, so the format check rejects it on
		// both buttons.
		type(login, R.id.etLoginPhone, "1390000060");
		assertToast("输入的手机号格式不正确", () -> click(login, R.id.btnGetCheckCode));
		assertToast("输入的手机号格式不正确", () -> click(login, R.id.btnSingUp));
		type(login, R.id.etLoginPhone, "13900000602");
		// A valid phone with no code typed makes sign-up ask for the code.
		assertToast("请输入获取到的验证码", () -> click(login, R.id.btnSingUp));
		// Runs posted main-thread work, so a request wrongly sent by the checks above would have
		// reached the store before the next asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(codeOf("1390000060"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongCodeShowsTheServersToast() {
		String phone = "13900000603";
		LoginActivity_ login = askCode(phone);
		// Picks a six-digit code that surely differs from the stored one: 000000, or 111111 when
		// 000000 is the real code.
		type(login, R.id.etCheckCode, codeOf(phone).equals("000000") ? "111111" : "000000");
		ShadowToast.reset();
		click(login, R.id.btnSingUp);
		waitFor("the toast", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused code leaves no token saved.
		assertNull(AppConfig.getInstance().getToken(app()));
	}

	@Test
	public void getCodeButtonCountsDownAndIsNotClickableMeanwhile() {
		String phone = "13900000604";
		LoginActivity_ login = askCode(phone);
		Button button = (Button) login.findViewById(R.id.btnGetCheckCode);
		String code = codeOf(phone);
		assertFalse(button.isClickable());
		// One second may already have ticked when this runs, so both 60 and 59 pass.
		assertTrue(button.getText().toString(), button.getText().toString().matches("(60|59)秒后重新获取"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// After 30 seconds of looper time the label reads 30 or 29.
		assertTrue(button.getText().toString(), button.getText().toString().matches("(30|29)秒后重新获取"));
		// a click while counting asks nothing
		click(login, R.id.btnGetCheckCode);
		assertEquals(View.VISIBLE, login.findViewById(R.id.tvCheckCodeCue).getVisibility());
		// Another 31 seconds takes the total past 60, so the countdown ends and the button resets.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(button.isClickable());
		assertEquals("获取验证码", button.getText().toString());
		click(login, R.id.btnGetCheckCode);
		// A fresh request hides the cue until its answer arrives; the wait then sees the store's
		// code for the phone replaced.
		assertEquals(View.INVISIBLE, login.findViewById(R.id.tvCheckCodeCue).getVisibility());
		waitFor("a new code", () -> !code.equals(codeOf(phone)));
	}
}
