/*
 * Robolectric tests for the address screens. The helpers post requests, start screens and read the
 * in-process server store through AppTestBase. Each test logs in a fresh phone number, seeds
 * addresses through direct posts, drives the screens, then checks what was shown, what was
 * started, the toasts, and the stored records. waitFor polls until a condition holds, so screens
 * that load from the server can be asserted on after their replies arrive.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norsarix.xiaoyeguo.activity.AddressManageActivity_;
import com.norsarix.xiaoyeguo.activity.AddressModifyActivity;
import com.norsarix.xiaoyeguo.activity.AddressModifyActivity_;
import com.norsarix.xiaoyeguo.activity.AddressSelectActivity_;
import com.norsarix.xiaoyeguo.activity.MainTabActivity_;
import com.norsarix.xiaoyeguo.activity.OrderConfirmActivity_;
import com.norsarix.xiaoyeguo.bean.AddressData;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.norsarix.xiaoyeguo.bean.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Choosing, managing, adding, changing and deleting addresses; the form's checks. */
public class AddressTest extends AppTestBase {

	/**
	 * Inserts an address straight through the server request and returns its out_msg object. Each
	 * address uses the same city and county codes, and the detail is built from the name so each
	 * address differs.
	 */
	private static JSONObject addAddress(UserData u, String name, String def) throws Exception {
		return post("100003002", u.getToken(), "{\"req_type\":\"insert\",\"receipt_user\":\"" + name
				+ "\",\"receipt_phone\":\"" + u.getPhone() + "\",\"receipt_adddr\":\"文三路" + name + "\",\"is_default\":\""
				+ def + "\",\"city_code\":\"330100\",\"county_code\":\"330106\"}").getJSONObject("out_msg");
	}

	/** The user's addresses in the server's store, by id. */
	private Map<String, Map<String, Object>> stored(String phone) {
		// Holds the store's root lock while scanning. The last user whose phone matches supplies
		// the id, and each matching address map is copied, so callers get a snapshot.
		synchronized (store().root) {
			Object uid = null;
			for (Map<String, Object> u : store().users) {
				uid = phone.equals(u.get("phone")) ? u.get("id") : uid;
			}
			Map<String, Map<String, Object>> out = new HashMap<>();
			for (Map<String, Object> a : store().addresses) {
				if (a.get("member_id").equals(uid)) {
					out.put((String) a.get("id"), new HashMap<>(a));
				}
			}
			return out;
		}
	}

	/**
	 * Takes the next intent the activity started and fails unless it targets the given class.
	 */
	private static Intent started(Activity a, Class<?> type) {
		Intent i = next(a);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	private static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// The adapter is set only once the address reply has been handled, so assertions wait for
		// it.
		waitFor("the addresses", () -> lv.getAdapter() != null);
		return lv;
	}

	private static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	/** Waits for the cities and the counties of the city shown, letting every answer arrive. */
	private static void areasLoaded(Activity a, String county) {
		// A county is counted as loaded when it is first in the county spinner, which is how the
		// test knows the counties belong to the city now selected.
		waitFor("the areas", () -> spinner(a, R.id.spiCity).getCount() > 0 && spinner(a, R.id.spiCounty).getCount() > 0
				&& county.equals(spinner(a, R.id.spiCounty).getAdapter().getItem(0)));
		long end = System.currentTimeMillis() + 300;
		waitFor("the late answers", () -> System.currentTimeMillis() > end);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void choosingAnAddressForTheOrderReturnsIt() throws Exception {
		// Flow tested: the default address appears on the order screen, the picker opens with that
		// id, a row tap returns the other address, and feeding the result back updates the order
		// screen.
		UserData u = login("13908300021");
		String first = addAddress(u, "周一", "Y").getString("id");
		String second = addAddress(u, "吴二", "N").getString("id");
		GoodsDetailsData goods = new GoodsDetailsData();
		goods.setId("1001");
		goods.setSalePrice("39.90");
		goods.setOrderCount(1);
		ArrayList<GoodsDetailsData> gl = new ArrayList<>();
		gl.add(goods);
		OrderConfirmActivity_ o = start(OrderConfirmActivity_.class,
				new Intent().putParcelableArrayListExtra("OrderActivity.goods", gl));
		waitFor("the default address", () -> text(o, R.id.tvName).equals("周一"));
		click(o, R.id.rlAddress);
		Intent pick = started(o, AddressSelectActivity_.class);
		// "addr_id" is the extra key that OrderConfirmActivity passes through
		// AddressSelectActivity.INTENT_ADDR_ID.
		assertEquals(first, pick.getStringExtra("addr_id"));

		AddressSelectActivity_ a = start(AddressSelectActivity_.class, pick);
		ListView lv = list(a, R.id.lvAddress);
		assertEquals(2, lv.getAdapter().getCount());
		// Rows are built directly from the adapter, so their visibility can be checked without
		// laying out the list.
		View r0 = lv.getAdapter().getView(0, null, lv);
		View r1 = lv.getAdapter().getView(1, null, lv);
		assertEquals("周一", text(r0, R.id.tvName));
		assertEquals("杭州市西湖区", text(r0, R.id.tvAddressArea));
		// Only the row whose id equals the passed id shows the select mark.
		assertEquals(View.VISIBLE, r0.findViewById(R.id.tvAddressSelect).getVisibility());
		assertEquals(View.GONE, r1.findViewById(R.id.tvAddressSelect).getVisibility());
		click(a, R.id.tvAddressManage);
		started(a, AddressManageActivity_.class);

		// A row tap must finish the picker with result code 1 and an AddressData under
		// "result_data_addr", the only form onActivityResult in OrderConfirmActivity accepts.
		lv.performItemClick(r1, 1, 0);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		AddressData back = shadowOf(a).getResultIntent().getParcelableExtra("result_data_addr");
		assertEquals(second, back.getId());
		// receiveResult returns the result to the request that started pick, so it reaches the
		// REQUEST_ADDRESS branch.
		shadowOf(o).receiveResult(pick, 1, shadowOf(a).getResultIntent());
		waitFor("the chosen address", () -> text(o, R.id.tvName).equals("吴二"));
	}

	@Test
	public void manageAddressesFromTheMinePage() throws Exception {
		UserData u = login("13908300022");
		addAddress(u, "郑三", "Y");
		addAddress(u, "冯四", "N");
		MainTabActivity_ main = start(MainTabActivity_.class);
		main.findViewById(R.id.rb_mine).performClick();
		// Idling the main looper lets the tab switch finish before the address row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.rlMineAddress);
		Intent manage = started(main, AddressManageActivity_.class);
		// The mine page opens the manage screen with a mode extra of 1.
		assertEquals(1, manage.getIntExtra("mode", 0));

		AddressManageActivity_ a = start(AddressManageActivity_.class, manage);
		ListView lv = list(a, R.id.lvAddressManage);
		assertEquals(2, lv.getAdapter().getCount());
		View r1 = lv.getAdapter().getView(1, null, lv);
		assertEquals("冯四", text(r1, R.id.tvName));
		assertEquals(View.VISIBLE, r1.findViewById(R.id.tvAddressArrows).getVisibility());
		click(a, R.id.tvAddressAdd);
		assertEquals(AddressModifyActivity.ADD, started(a, AddressModifyActivity_.class)
				.getIntExtra(AddressModifyActivity.MODE, -1));

		// Tapping a row in manage mode opens the form in MODIFY mode with that address. The delete
		// control shows and the add button is hidden.
		lv.performItemClick(r1, 1, 0);
		Intent modify = started(a, AddressModifyActivity_.class);
		assertEquals(AddressModifyActivity.MODIFY, modify.getIntExtra(AddressModifyActivity.MODE, -1));
		AddressModifyActivity_ m = start(AddressModifyActivity_.class, modify);
		assertEquals("冯四", text(m, R.id.etName));
		assertEquals(View.VISIBLE, m.findViewById(R.id.tvDelete).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.tvAddressAdd).getVisibility());
	}

	@Test
	public void anEmptyListReplyClearsTheShownAddresses() throws Exception {
		UserData u = login("13908300026");
		addAddress(u, "沈九", "Y");
		Activity[] screens = {start(AddressManageActivity_.class), start(AddressSelectActivity_.class)};
		int[] lists = {R.id.lvAddressManage, R.id.lvAddress};
		for (int i = 0; i < 2; i++) {
			ListView lv = list(screens[i], lists[i]);
			assertEquals(1, lv.getAdapter().getCount());
			// An address_list reply whose out_msg is empty must empty both lists, not leave the
			// old rows on screen.
			reply(screens[i], "address_list", "{\"flag\":\"1\",\"out_msg\":\"\"}");
			waitFor("the emptied list", () -> lv.getAdapter().getCount() == 0);
		}
	}

	@Test
	public void addingAnAddressInTheChosenCityAndCounty() throws Exception {
		UserData u = login("13908300023");
		AddressModifyActivity_ a = start(AddressModifyActivity_.class,
				new Intent().putExtra(AddressModifyActivity.MODE, AddressModifyActivity.ADD));
		// In ADD mode the modify bar is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.llModifyBar).getVisibility());
		areasLoaded(a, "上城区");
		assertEquals(2, spinner(a, R.id.spiCity).getCount());
		assertEquals(3, spinner(a, R.id.spiCounty).getCount());
		// Choosing the second city reloads the counties. The wait then expects that city's first
		// county, and the count drops from three to two.
		spinner(a, R.id.spiCity).setSelection(1);
		areasLoaded(a, "海曙区");
		assertEquals("宁波市", spinner(a, R.id.spiCity).getSelectedItem());
		assertEquals(2, spinner(a, R.id.spiCounty).getCount());
		spinner(a, R.id.spiCounty).setSelection(1);
		// Idling lets the county spinner's selection reach the activity before the form is saved.
		shadowOf(Looper.getMainLooper()).idle();
		type(a, R.id.etName, "陈五");
		type(a, R.id.etPhone, "13908300023");
		type(a, R.id.etAddrDetail, "中山路5号");
		((CheckBox) a.findViewById(R.id.cbDefault)).setChecked(true);
		click(a, R.id.tvAddressAdd);
		waitFor("the address added", a::isFinishing);
		assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> stored = stored(u.getPhone()).values().iterator().next();
		assertEquals("陈五", stored.get("receipt_user"));
		assertEquals("330200", stored.get("city_code"));
		assertEquals("330212", stored.get("county_code"));
		// A checked default box is stored as "Y", and the codes stored are those of the chosen
		// city and county.
		assertEquals("Y", stored.get("is_default"));
	}

	@Test
	public void changingAndDeletingAnAddress() throws Exception {
		UserData u = login("13908300024");
		AddressData data = AddressData.getAddressData(addAddress(u, "褚六", "Y"));
		// One intent template is used for both screens; new Intent(i) gives each start its own
		// copy. MANAGE_COME and DATA put the form in edit mode for the seeded address.
		Intent i = new Intent().putExtra(AddressModifyActivity.MODE, AddressModifyActivity.MODIFY)
				.putExtra(AddressModifyActivity.MANAGE_COME, true).putExtra(AddressModifyActivity.DATA, data);

		AddressModifyActivity_ m = start(AddressModifyActivity_.class, new Intent(i));
		areasLoaded(m, "上城区");
		type(m, R.id.etName, "卫七");
		click(m, R.id.tvModify);
		waitFor("the address changed", m::isFinishing);
		assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("卫七", stored(u.getPhone()).get(data.getId()).get("receipt_user"));
		// the address keeps its own city and county (西湖区, not the first county)
		assertEquals("330106", stored(u.getPhone()).get(data.getId()).get("county_code"));

		AddressModifyActivity_ d = start(AddressModifyActivity_.class, new Intent(i));
		areasLoaded(d, "上城区");
		click(d, R.id.tvDelete);
		waitFor("the address deleted", d::isFinishing);
		assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(stored(u.getPhone()).isEmpty());
	}

	@Test
	public void theFormsChecksAndTheirOrder() throws Exception {
		UserData u = login("13908300025");
		AddressModifyActivity_ a;
		// Holding the store lock keeps the area replies from being handled while the form is
		// filled and tapped. As a result, the test can check that a tap made before the areas load
		// sends nothing.
		synchronized (store().root) {
			// a filled-in form tapped before the server has answered the areas: nothing is sent
			a = start(AddressModifyActivity_.class,
					new Intent().putExtra(AddressModifyActivity.MODE, AddressModifyActivity.ADD));
			type(a, R.id.etName, "蒋八");
			type(a, R.id.etPhone, "13908300025");
			type(a, R.id.etAddrDetail, "中山路");
			click(a, R.id.tvAddressAdd);
		}
		areasLoaded(a, "上城区");
		// Each row is a name, a phone, an address and the toast expected; the checks fire in the
		// order name, phone empty, phone format, detail. The ten-digit phone shows that a wrong
		// length fails the format check.
		String[][] cases = {
				// name, phone, address, the toast
				{"", "", "", "请输入收货人姓名"},
				{"", "13908300025", "中山路", "请输入收货人姓名"},
				{"蒋八", "", "", "请输入手机号码"},
				{"蒋八", "1390830002", "", "手机号码格式不正确"},
				{"蒋八", "13908300025", "", "请输入详细地址"}};
		for (String[] c : cases) {
			type(a, R.id.etName, c[0]);
			type(a, R.id.etPhone, c[1]);
			type(a, R.id.etAddrDetail, c[2]);
			// Resetting before each tap ensures the toast checked came from this tap and not an
			// earlier one.
			ShadowToast.reset();
			click(a, R.id.tvAddressAdd);
			assertEquals(String.join("|", c), c[3], ShadowToast.getTextOfLatestToast());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// After every case, the form must still be open and no address stored for this user.
		assertFalse(a.isFinishing());
		assertTrue(stored(u.getPhone()).isEmpty());
	}
}
