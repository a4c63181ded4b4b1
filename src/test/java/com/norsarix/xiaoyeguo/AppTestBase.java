package com.norsarix.xiaoyeguo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.activity.NetPostActivity;
import com.norsarix.xiaoyeguo.bean.UserData;
import com.norsarix.xiaoyeguo.model.ReqData;

import java.io.OutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import shopserver.Store;

/** Shared set-up of the app's tests: the replacement shop server and a few ways to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * One server for every test class in the run, and its store keeps what earlier tests changed.
	 * That is why each test logs in with a phone number of its own.
	 */
	protected static final ShopServer SERVER = ShopServer.ensureStarted();
	protected static final String SEED_PHONE = "13800000000";

	protected Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected Store store() {
		return SERVER.store();
	}

	/** Runs the main looper until the condition holds (Volley answers on its own threads). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 15 seconds and checks the condition about every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Volley answers on its own threads, and the results are then run on the main looper.
			// Unless the looper is idled on each pass, the condition never changes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The screen the activity started last, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Hands the screen a successful reply as NetPostActivity does, for replies the replacement server never gives. */
	protected static void reply(Activity activity, String proxyName, String json) throws Exception {
		ReqData reqData = new ReqData();
		reqData.proxyName = proxyName;
		reqData.output = new JSONObject(json);
		// onResult is declared on NetPostActivity and cannot be called from here, so it is found
		// by reflection and opened first. Renaming it or changing its parameter breaks this
		// lookup.
		Method onResult = NetPostActivity.class.getDeclaredMethod("onResult", ReqData.class);
		onResult.setAccessible(true);
		onResult.invoke(activity, reqData);
	}

	/** Posts one request to the shop server as the app's protocol says, for test set-up. */
	protected static JSONObject post(String typeId, String token, String inputMsg) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl()
				+ "/shopServer/com/shop/httpServer/accept.pajax").openConnection();
		c.setDoOutput(true);
		// Only input_msg is URL-encoded, so type_id and any token must already be URL-safe. When
		// the token is null, the token field is left out.
		String body = "type_id=" + typeId + "&input_msg=" + URLEncoder.encode(inputMsg, "UTF-8")
				+ (token == null ? "" : "&token=" + token);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Logs the phone in at the server (reading its code as the SMS would) and saves the user as LoginActivity does. */
	protected UserData login(String phone) throws Exception {
		// The server puts the login code in validator_no, where the app would get it by SMS. In
		// the login reply, token is at the top level and login_password is inside out_msg.
		String code = post("100001001", null, "{\"phone\":\"" + phone + "\"}")
				.getJSONObject("out_msg").getString("validator_no");
		JSONObject reply = post("100001000", null,
				"{\"phone\":\"" + phone + "\",\"validator_no\":\"" + code + "\"}");
		UserData user = new UserData();
		user.setToken(reply.getString("token"));
		user.setPhone(phone);
		user.setLoginPassword(reply.getJSONObject("out_msg").getString("login_password"));
		AppConfig.getInstance().setUserData(app(), user);
		return user;
	}
}
