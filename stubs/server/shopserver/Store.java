// Replacement of the app's shop server for tests: its in-memory store and the rules of every type
// in ../shared/protocol.md. Seeded from stubs/server/seed.json.
// The data is held in java.util types only, so that a second class loader (Robolectric's sandbox)
// can share the one store of the running server; every change is made under synchronized (root).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] ADDRESS_KEYS = {"id", "receipt_user", "receipt_phone", "receipt_adddr",
			"is_default", "city_code", "city_name", "county_code", "county_name"};
	private static final String[] COUPON_KEYS = {"id", "member_id", "type", "ticket_code", "source_type",
			"amount", "validity_period"};
	private static final String[] ORDER_KEYS = {"id", "org_id", "member_id", "code", "order_sts", "order_date",
			"deal_sts", "deal_date", "arrival_date", "receiver_user", "receiver_addr", "receiver_phone", "amount",
			"actual_amount", "distribution_type", "distribution_date", "evaluationDomain", "itemList"};
	private static final String[] ACCOUNT_KEYS = {"partner", "seller", "rsa_private", "rsa_public"};
	private static final String[] JUDGE_KEYS = {"phone", "star_lvl", "memo", "time"};

	/** Everything below, shared between class loaders; also the lock. */
	public final Map<String, Object> root;
	/** {id, phone, login_password, discount_code, token} */
	public final List<Map<String, Object>> users;
	/** AddressData's fields and member_id */
	public final List<Map<String, Object>> addresses;
	/** CouponData's fields and used ("Y"/"N") */
	public final List<Map<String, Object>> coupons;
	/** OrderDetailsData's fields (without the account) and addr_id */
	public final List<Map<String, Object>> orders;
	/** {id, product_id, order_id (absent for seeded judges of no order), phone, star_lvl, memo, time} */
	public final List<Map<String, Object>> judges;
	/** the shop's payment account: partner, seller, rsa_private, rsa_public */
	public final Map<String, Object> account;
	private final List<Map<String, Object>> cities;
	private final List<Map<String, Object>> newUserCoupons;
	private final Map<String, Object> codes;
	private final AtomicLong seq;
	private final String base;

	@SuppressWarnings("unchecked")
	Store(Map<String, Object> root) {
		this.root = root;
		users = (List<Map<String, Object>>) root.get("users");
		addresses = (List<Map<String, Object>>) root.get("addresses");
		coupons = (List<Map<String, Object>>) root.get("coupons");
		orders = (List<Map<String, Object>>) root.get("orders");
		judges = (List<Map<String, Object>>) root.get("judges");
		account = (Map<String, Object>) root.get("account");
		cities = (List<Map<String, Object>>) root.get("cities");
		newUserCoupons = (List<Map<String, Object>>) root.get("newUserCoupons");
		codes = (Map<String, Object>) root.get("codes");
		seq = (AtomicLong) root.get("seq");
		base = (String) root.get("base");
	}

	/** Reads the seed data and makes the payment account. */
	@SuppressWarnings("unchecked")
	static Store load(String base) throws Exception {
		Map<String, Object> seed = (Map<String, Object>) plain(JsonParser.parseString(
				new String(Files.readAllBytes(seedPath()), StandardCharsets.UTF_8)));
		Map<String, Object> root = new HashMap<>();
		root.put("base", base);
		root.put("cities", seed.get("cities"));
		root.put("newUserCoupons", seed.get("newUserCoupons"));
		for (String k : new String[] {"users", "addresses", "coupons", "orders", "judges"}) {
			root.put(k, new ArrayList<Map<String, Object>>());
		}
		root.put("codes", new HashMap<String, Object>());
		root.put("seq", new AtomicLong(1000));
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		Map<String, Object> account = new LinkedHashMap<>();
		account.put("partner", digits(16));
		account.put("seller", digits(16));
		account.put("rsa_private", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
		account.put("rsa_public", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
		root.put("account", account);
		Store s = new Store(root);

		Map<String, Object> user = (Map<String, Object>) seed.get("user");
		String uid = (String) user.get("id");
		for (Map<String, Object> a : (List<Map<String, Object>>) user.remove("addresses")) {
			a.put("member_id", uid);
			s.checkPlace(a);
			s.addresses.add(a);
		}
		for (Map<String, Object> c : (List<Map<String, Object>>) user.remove("coupons")) {
			c.put("member_id", uid);
			c.put("used", "N");
			s.coupons.add(c);
		}
		for (Map<String, Object> o : (List<Map<String, Object>>) user.remove("orders")) {
			List<Map<String, Object>> used = new ArrayList<>();
			for (Object id : (List<Object>) o.getOrDefault("coupons", new ArrayList<>())) {
				Map<String, Object> c = find(s.coupons, "id", id);
				c.put("used", "Y");
				used.add(c);
			}
			Map<String, Object> order = s.newOrder(uid, find(s.addresses, "id", o.get("addr_id")),
					(List<Map<String, Object>>) o.get("items"), used);
			o.remove("items");
			o.remove("coupons");
			order.putAll(o);
			s.orders.add(order);
		}
		s.users.add(user);
		for (Map<String, Object> j : (List<Map<String, Object>>) seed.get("judges")) {
			s.judges.add(j);
			Map<String, Object> order = find(s.orders, "id", j.get("order_id"));
			if (order != null) {
				order.put("evaluationDomain", pick(j, JUDGE_KEYS));
			}
		}
		return s;
	}

	/** The seed file, from the project's folder (where Maven runs the tests). */
	private static Path seedPath() {
		return Paths.get("stubs/server/seed.json");
	}

	/** A failure reply. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: the reply as JSON text. */
	@SuppressWarnings("unchecked")
	String answer(String type, String input, String token) {
		synchronized (root) {
			Map<String, Object> reply = new LinkedHashMap<>();
			try {
				Map<String, Object> in = input == null || input.trim().isEmpty() ? new HashMap<>()
						: (Map<String, Object>) plain(JsonParser.parseString(input));
				reply.put("flag", "1");
				Object out;
				switch (type == null ? "" : type) {
				case "100001001": out = checkCode(in); break;
				case "100001000": out = login(in, reply); break;
				case "100001002": out = loginAuto(in, reply); break;
				case "100002001": out = banners(in); break;
				case "100002002": out = goodsList(in); break;
				case "100002003": out = area(in); break;
				case "100003001": out = orderBegin(user(token), in); break;
				case "100003002": out = address(user(token), in); break;
				case "100003003": out = couponGet(user(token), in); break;
				case "100003004": out = orderCommit(user(token), in); break;
				case "100003005": out = orderManage(user(token), in); break;
				case "100005001": out = judgeList(in); break;
				case "100005002": out = judgeSubmit(user(token), in); break;
				default: throw new Fail("1001", "未知的功能号");
				}
				reply.put("out_msg", out);
			} catch (Fail f) {
				reply = fail(f.code, f.getMessage());
			} catch (RuntimeException e) {
				reply = fail("1001", "请求参数错误");
			}
			return GSON.toJson(reply);
		}
	}

	private static Map<String, Object> fail(String code, String msg) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("flag", "0");
		reply.put("error_code", code);
		reply.put("error_msg", msg);
		return reply;
	}

	// ---- login

	private Object checkCode(Map<String, Object> in) {
		String phone = need(in, "phone");
		if (!phone.matches("\\d{11}")) {
			throw new Fail("1001", "手机号码格式不正确");
		}
		String code = digits(6);
		codes.put(phone, code);
		return map("validator_no", code);
	}

	private Object login(Map<String, Object> in, Map<String, Object> reply) {
		String phone = need(in, "phone");
		if (!need(in, "validator_no").equals(codes.get(phone))) {
			throw new Fail("1000", "验证码错误");
		}
		codes.remove(phone);
		Map<String, Object> user = find(users, "phone", phone);
		if (user == null) {
			String uid = "U" + seq.incrementAndGet();
			user = map("id", uid, "phone", phone, "login_password", UUID.randomUUID().toString().substring(0, 8)
					+ digits(8), "discount_code", "XY" + digits(6));
			users.add(user);
			for (Map<String, Object> t : newUserCoupons) {
				Map<String, Object> c = new LinkedHashMap<>(t);
				c.put("id", "C" + seq.incrementAndGet());
				c.put("member_id", uid);
				c.put("ticket_code", "TK" + seq.get());
				c.put("used", "N");
				coupons.add(c);
			}
		}
		reply.put("token", newToken(user));
		return pick(user, "phone", "login_password", "discount_code");
	}

	private Object loginAuto(Map<String, Object> in, Map<String, Object> reply) {
		Map<String, Object> user = find(users, "phone", need(in, "phone"));
		if (user == null || !need(in, "login_password").equals(user.get("login_password"))) {
			throw new Fail("1001", "手机号或密码错误");
		}
		reply.put("token", newToken(user));
		return pick(user, "phone", "login_password");
	}

	private static String newToken(Map<String, Object> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		user.put("token", token);
		return token;
	}

	private Map<String, Object> user(String token) {
		Map<String, Object> user = token == null || token.isEmpty() ? null : find(users, "token", token);
		if (user == null) {
			throw new Fail("1005", "登录已失效，请重新登录");
		}
		return user;
	}

	// ---- city, banners, goods

	private Object banners(Map<String, Object> in) {
		List<Object> out = new ArrayList<>();
		Map<String, Object> city = find(cities, "name", need(in, "city_name"));
		if (city != null) {
			for (Map<String, Object> b : list(city, "banners")) {
				out.add(map("image_url", link(b.get("image_url")), "type", b.get("type"), "title", b.get("title"),
						"onclick", link(b.get("onclick"))));
			}
		}
		return out;
	}

	private Object goodsList(Map<String, Object> in) {
		List<Object> out = new ArrayList<>();
		Map<String, Object> city = find(cities, "name", need(in, "city_name"));
		if (city != null) {
			for (Map<String, Object> g : list(city, "goods")) {
				List<Object> imgs = new ArrayList<>();
				for (Object path : (List<?>) g.get("imgList")) {
					imgs.add(map("server_url", link(path)));
				}
				long all = 0;
				long good = 0;
				for (Map<String, Object> j : judges) {
					if (g.get("id").equals(j.get("product_id"))) {
						all++;
						good += Double.parseDouble(str(j, "star_lvl")) >= 4 ? 1 : 0;
					}
				}
				out.add(map("id", g.get("id"), "name", g.get("name"), "img_url", link(g.get("img_url")),
						"imgList", imgs, "price", g.get("price"), "vip_price", g.get("vip_price"),
						"standard", g.get("standard"), "all_evaluation", all, "good_evaluation", good,
						"memo", link(g.get("memo")), "use_sts", g.get("use_sts")));
			}
		}
		return out;
	}

	private Object area(Map<String, Object> in) {
		String code = need(in, "area_code");
		List<Object> out = new ArrayList<>();
		Map<String, Object> city = find(cities, "code", code);
		for (Map<String, Object> a : "001".equals(code) ? cities : city != null ? list(city, "counties")
				: new ArrayList<Map<String, Object>>()) {
			out.add(pick(a, "code", "name"));
		}
		return out;
	}

	private String link(Object path) {
		return path == null || path.toString().isEmpty() ? "" : base + path;
	}

	/** [the city, the goods] of a goods id, else 1001. */
	private Map<String, Object>[] goods(String id) {
		for (Map<String, Object> city : cities) {
			Map<String, Object> g = find(list(city, "goods"), "id", id);
			if (g != null) {
				@SuppressWarnings("unchecked")
				Map<String, Object>[] r = new Map[] {city, g};
				return r;
			}
		}
		throw new Fail("1001", "商品不存在");
	}

	// ---- addresses and coupons

	private Object address(Map<String, Object> user, Map<String, Object> in) {
		String uid = (String) user.get("id");
		switch (need(in, "req_type")) {
		case "list": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : mine(addresses, uid)) {
				out.add("Y".equals(a.get("is_default")) ? 0 : out.size(), pick(a, ADDRESS_KEYS));
			}
			return out;
		}
		case "insert":
		case "update": {
			boolean insert = "insert".equals(in.get("req_type"));
			Map<String, Object> a = insert ? map("id", "A" + seq.incrementAndGet(), "member_id", uid)
					: own(addresses, uid, in.get("id"), "收货地址不存在");
			Map<String, Object> next = new LinkedHashMap<>(a);
			for (String k : new String[] {"receipt_user", "receipt_phone", "receipt_adddr", "is_default", "city_code",
					"county_code"}) {
				if (in.get(k) != null || insert) {
					next.put(k, need(in, k));
				}
			}
			if (!"Y".equals(next.get("is_default")) && !"N".equals(next.get("is_default"))) {
				throw new Fail("1001", "请求参数错误");
			}
			checkPlace(next);
			a.putAll(next);
			if (insert) {
				addresses.add(a);
			}
			if ("Y".equals(a.get("is_default"))) {
				for (Map<String, Object> o : mine(addresses, uid)) {
					if (o != a) {
						o.put("is_default", "N");
					}
				}
			}
			return pick(a, ADDRESS_KEYS);
		}
		case "delete":
			addresses.remove(own(addresses, uid, in.get("id"), "收货地址不存在"));
			return "";
		default:
			throw new Fail("1001", "请求参数错误");
		}
	}

	/** Puts city_name and county_name of the address's codes, else 1001. */
	private void checkPlace(Map<String, Object> a) {
		Map<String, Object> city = find(cities, "code", a.get("city_code"));
		Map<String, Object> county = city == null ? null : find(list(city, "counties"), "code", a.get("county_code"));
		if (county == null) {
			throw new Fail("1001", "城市或区县不存在");
		}
		a.put("city_name", city.get("name"));
		a.put("county_name", county.get("name"));
	}

	private Object couponGet(Map<String, Object> user, Map<String, Object> in) {
		String type = need(in, "type");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : mine(coupons, (String) user.get("id"))) {
			if (type.equals(c.get("type")) && "N".equals(c.get("used"))) {
				out.add(pick(c, COUPON_KEYS));
			}
		}
		return out;
	}

	// ---- orders

	private Object orderBegin(Map<String, Object> user, Map<String, Object> in) {
		Map<String, Object> city = goods(need(in, "product_id"))[0];
		LocalDate today = LocalDate.now();
		Map<String, Object> out = map("org_id", city.get("org_id"), "today", today.toString(),
				"arrival_date", today.plusDays(1).toString());
		Map<String, Object> addr = null;
		for (Map<String, Object> a : mine(addresses, (String) user.get("id"))) {
			if (addr == null || "Y".equals(a.get("is_default")) && !"Y".equals(addr.get("is_default"))) {
				addr = a;
			}
		}
		if (addr != null) {
			out.put("receiptDomain", pick(addr, ADDRESS_KEYS));
		}
		return out;
	}

	/** An order of those goods to that address, its amounts computed from the goods' vip_price and the coupons. */
	private Map<String, Object> newOrder(String uid, Map<String, Object> addr, List<Map<String, Object>> items,
			List<Map<String, Object>> used) {
		if (items == null || items.isEmpty()) {
			throw new Fail("1001", "订单没有商品");
		}
		List<Object> itemList = new ArrayList<>();
		double amount = 0;
		String orgId = null;
		for (Map<String, Object> item : items) {
			Map<String, Object>[] cg = goods(need(item, "product_id"));
			double nums = num(item, "nums");
			if (nums <= 0) {
				throw new Fail("1001", "商品数量不正确");
			}
			double price = Double.parseDouble((String) cg[1].get("vip_price"));
			amount += price * nums;
			orgId = orgId == null ? (String) cg[0].get("org_id") : orgId;
			itemList.add(map("product_id", cg[1].get("id"), "name", cg[1].get("name"), "price", price, "nums", nums));
		}
		double otherPay = 0;
		for (Map<String, Object> c : used) {
			otherPay += num(c, "amount");
		}
		amount = round(amount);
		return map("org_id", orgId, "member_id", uid, "receiver_user", addr.get("receipt_user"),
				"receiver_phone", addr.get("receipt_phone"), "receiver_addr", "" + addr.get("city_name")
						+ addr.get("county_name") + addr.get("receipt_adddr"),
				"amount", amount, "actual_amount", round(Math.max(0, amount - otherPay)), "other_pay", round(otherPay),
				"itemList", itemList, "addr_id", addr.get("id"));
	}

	private Object orderCommit(Map<String, Object> user, Map<String, Object> in) {
		String uid = (String) user.get("id");
		Map<String, Object> addr = own(addresses, uid, in.get("addr_id"), "收货地址不存在");
		List<Map<String, Object>> used = new ArrayList<>();
		for (Map<String, Object> p : in.get("payList") == null ? new ArrayList<Map<String, Object>>()
				: list(in, "payList")) {
			Map<String, Object> c = find(mine(coupons, uid), "id", need(p, "ticket_id"));
			if (c == null || !"N".equals(c.get("used")) || used.contains(c)) {
				throw new Fail("1001", "优惠券不可用");
			}
			used.add(c);
		}
		Map<String, Object> order = newOrder(uid, addr, list(in, "itemList"), used);
		if (Math.abs(num(order, "amount") - num(in, "amount")) > 0.01
				|| Math.abs(num(order, "actual_amount") - num(in, "actual_amount")) > 0.01) {
			throw new Fail("1001", "订单金额不符");
		}
		for (Map<String, Object> c : used) {
			c.put("used", "Y");
		}
		LocalDateTime now = LocalDateTime.now();
		String id = "O" + seq.incrementAndGet();
		order.put("id", id);
		order.put("code", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + seq.get());
		order.put("order_sts", "0");
		order.put("deal_sts", "0");
		order.put("order_date", now.format(TIME));
		order.put("arrival_date", in.get("arrival_date") != null ? str(in, "arrival_date")
				: now.toLocalDate().plusDays(1).toString());
		orders.add(order);
		Map<String, Object> out = pick(order, "id", "code", "amount", "actual_amount", "other_pay");
		out.putAll(account);
		return out;
	}

	private Object orderManage(Map<String, Object> user, Map<String, Object> in) {
		String uid = (String) user.get("id");
		switch (need(in, "req_type")) {
		case "list": {
			List<Map<String, Object>> mine = mine(orders, uid);
			Collections.reverse(mine);
			mine.sort(Comparator.comparing((Map<String, Object> o) -> str(o, "order_date")).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> o : mine) {
				out.add(details(o));
			}
			return out;
		}
		case "load":
			return details(own(orders, uid, in.get("id"), "订单不存在"));
		case "update": {
			Map<String, Object> o = own(orders, uid, in.get("id"), "订单不存在");
			if (!"1".equals(need(in, "order_sts"))
					|| !"0".equals(o.get("deal_sts")) && !"1".equals(o.get("order_sts"))) {
				throw new Fail("1001", "订单状态不允许此操作");
			}
			if ("0".equals(o.get("deal_sts"))) {
				o.put("order_sts", "1");
				o.put("deal_sts", "1");
				o.put("deal_date", LocalDateTime.now().format(TIME));
			}
			return details(o);
		}
		default:
			throw new Fail("1001", "请求参数错误");
		}
	}

	private Map<String, Object> details(Map<String, Object> order) {
		Map<String, Object> out = pick(order, ORDER_KEYS);
		out.putAll(pick(account, ACCOUNT_KEYS));
		return out;
	}

	// ---- judges

	private Object judgeList(Map<String, Object> in) {
		String id = (String) goods(need(in, "product_id"))[1].get("id");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> j : judges) {
			if (id.equals(j.get("product_id"))) {
				list.add(0, j);
			}
		}
		list.sort(Comparator.comparing((Map<String, Object> j) -> str(j, "time")).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> j : list) {
			out.add(pick(j, JUDGE_KEYS));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private Object judgeSubmit(Map<String, Object> user, Map<String, Object> in) {
		Map<String, Object> order = own(orders, (String) user.get("id"), in.get("order_id"), "订单不存在");
		String pid = need(in, "product_id");
		String star = need(in, "star_lvl");
		double stars = Double.parseDouble(star);
		if (!"insert".equals(in.get("req_type")) || !"5".equals(order.get("deal_sts"))
				|| find((List<Map<String, Object>>) order.get("itemList"), "product_id", pid) == null
				|| stars < 1 || stars > 5) {
			throw new Fail("1001", "该订单不能评价");
		}
		Map<String, Object> judge = map("id", "J" + seq.incrementAndGet(), "product_id", pid,
				"order_id", order.get("id"), "phone", user.get("phone"), "star_lvl", star,
				"memo", in.get("memo") == null ? "" : str(in, "memo"), "time", LocalDateTime.now().format(TIME));
		judges.add(judge);
		order.put("deal_sts", "6");
		order.put("evaluationDomain", pick(judge, JUDGE_KEYS));
		return "";
	}

	// ---- helpers

	/** JSON as java.util maps, lists, strings, doubles and booleans. */
	static Object plain(JsonElement e) {
		if (e.isJsonObject()) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				m.put(en.getKey(), plain(en.getValue()));
			}
			return m;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<>();
			for (JsonElement x : e.getAsJsonArray()) {
				l.add(plain(x));
			}
			return l;
		}
		if (e.isJsonNull()) {
			return null;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		return p.isNumber() ? (Object) p.getAsDouble() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) {
			if (from.get(k) != null) {
				m.put(k, from.get(k));
			}
		}
		return m;
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		for (Map<String, Object> m : list) {
			if (value != null && value.toString().equals(str(m, key))) {
				return m;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> mine(List<Map<String, Object>> list, String uid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : list) {
			if (uid.equals(m.get("member_id"))) {
				out.add(m);
			}
		}
		return out;
	}

	private static Map<String, Object> own(List<Map<String, Object>> list, String uid, Object id, String msg) {
		Map<String, Object> m = find(mine(list, uid), "id", id);
		if (m == null) {
			throw new Fail("1001", msg);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		if (!(m.get(key) instanceof List)) {
			throw new Fail("1001", "请求参数错误");
		}
		return (List<Map<String, Object>>) m.get(key);
	}

	/** A value as text; a whole number without ".0". */
	private static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? null : v.toString();
	}

	private static String need(Map<String, Object> m, String key) {
		String s = str(m, key);
		if (s == null || s.isEmpty()) {
			throw new Fail("1001", "请求参数不完整");
		}
		return s;
	}

	private static double num(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(need(m, key));
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(ThreadLocalRandom.current().nextInt(10));
		}
		return sb.toString();
	}
}
