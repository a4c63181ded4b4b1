/*
 * Checks three pieces of the app against the shared shop server that the base class starts. The
 * WeChat entry screen must finish while it is being set up. A NetPostProxy subclass must get
 * either the server's parsed reply with the Normal state or the Fail state. The device id helpers
 * must return repeatable values. Replies come back on other threads, so the proxy test polls the
 * main looper through waitFor until onResult has stored a state.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.norsarix.xiaoyeguo.model.NetPostProxy;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.norsarix.xiaoyeguo.wxapi.WXEntryActivity;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The WeChat callback, NetPostProxy.post and UTDevice. */
public class CallbackProxyAndDeviceTest extends AppTestBase {

	@Test
	public void weChatCallbackStartsAndEnds() {
		// setup() runs create, start and resume, so isFinishing being true means the screen closed
		// itself during that lifecycle.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}

	/** A caller of NetPostProxy: keeps the state and data onResult was given. */
	private static class Caller extends NetPostProxy {
		NetState state;
		ReqData data;

		@Override
		protected void onResult(NetState state, ReqData reqData) {
			this.state = state;
			this.data = reqData;
		}
	}

	@Test
	public void netPostProxyHandsOnTheServersReplyOrTheFailure() throws Exception {
		Caller caller = new Caller();
		Map<String, String> map = new HashMap<>();
		map.put("type_id", "100002003");
		map.put("input_msg", "{\"area_code\":\"001\"}");
		caller.post(map);
		waitFor("the reply", () -> caller.state != null);
		assertEquals(NetPostProxy.NetState.Normal, caller.state);
		JSONObject reply = (JSONObject) caller.data.output;
		assertEquals("1", reply.getString("flag"));
		// out_msg is read as an array of areas, and the first area's name comes from the server's
		// seed data for area code 001.
		assertEquals("杭州市", reply.getJSONArray("out_msg").getJSONObject(0).getString("name"));

		// a map Volley cannot send ends in its error listener
		Caller failing = new Caller();
		// The map keeps the type_id and input_msg that just succeeded, and only the null token
		// entry is new, so the Fail state comes from that entry alone.
		map.put("token", null);
		failing.post(map);
		waitFor("the failure", () -> failing.state != null);
		assertEquals(NetPostProxy.NetState.Fail, failing.state);
	}

	@Test
	public void utDeviceGivesAStableIdAndAnAidFromPackageSignatureAndId() throws Exception {
		String utdid = UTDevice.getUtdid(app());
		assertEquals(utdid, UTDevice.getUtdid(app()));
		String aid = UTDevice.getAid("com.norsarix.xiaoyeguo", "sign1", app());
		assertEquals(aid, UTDevice.getAid("com.norsarix.xiaoyeguo", "sign1", app()));
		// Changing only the signature, or only the package name on the next line, must change the
		// aid, so both feed into it.
		assertNotEquals(aid, UTDevice.getAid("com.norsarix.xiaoyeguo", "sign2", app()));
		assertNotEquals(aid, UTDevice.getAid("com.other", "sign1", app()));
		CompletableFuture<String> handed = new CompletableFuture<>();
		// The async form hands the id to a listener whose first argument is ignored; the future
		// lets the test block up to 15 seconds and compare the id with the synchronous result.
		UTDevice.getAidAsync("com.norsarix.xiaoyeguo", "sign1", app(), (eventId, id) -> handed.complete(id));
		assertEquals(aid, handed.get(15, TimeUnit.SECONDS));
	}
}
