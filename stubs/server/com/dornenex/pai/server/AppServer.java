/*
 * Stand-in for the app's server: a small working replacement of every call the app makes (accounts,
 * home page, notices, profit, real-name, version, share, web-page uploads, push login), served with
 * com.sun.net.httpserver on 127.0.0.1 at a free port. State lives in memory and every answer is
 * computed from it and the request; the reference data is read from stubs/server/data.json at start.
 * Point the app at it with the system property pai.server = baseUrl().
 */
package com.dornenex.pai.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pay.common.util.DigestUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {

	/** A multipart upload as kept: its text fields and its files by part name. */
	public static class Form {
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	}

	private static class User {
		String phone, password, userType, status = "INIT", reason = "", no, upper = "";
	}

	private record Reply(int status, String type, byte[] body) {}

	/** The path of the card-number recognition upload (the page's recognizeUrlSuffex). */
	public static final String RECOGNIZE = "customer/identifyImg";
	/** The path of the page-driven customer upload. */
	public static final String ADD_CUSTOMER = "customer/addCustomer";

	private HttpServer http;
	private ExecutorService pool;
	private JSONObject data;
	private final Random random = new Random();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>(); // phone -> SMS code
	private final Map<String, String> keys = new HashMap<String, String>(); // login key -> phone
	private final List<JSONObject> notices = new ArrayList<JSONObject>();
	// "realName/<phone>", "customer/<cid>", "sign/<contractNo>"
	private final Map<String, Form> store = new LinkedHashMap<String, Form>();
	private String latest, forceBelow, description;
	private int seq = 1000;

	public void start() throws IOException {
		try {
			File f = new File("stubs/server/data.json");
			InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : AppServer.class.getResourceAsStream("/data.json");
			if (in == null) {
				throw new IOException("data.json not found");
			}
			try (in) {
				data = new JSONObject(new String(in.readAllBytes(), UTF_8));
			}
			JSONArray a = data.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				newUser(o.getString("phone"), o.getString("password"), o.getString("userType")).status = o.getString("status");
			}
			a = data.getJSONArray("notices");
			for (int i = 0; i < a.length(); i++) {
				notices.add(a.getJSONObject(i));
			}
			JSONObject v = data.getJSONObject("version");
			setLatestVersion(v.getString("latest"), v.getString("forceBelow"), v.getString("description"));
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "app-server");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** e.g. http://127.0.0.1:41234, the value for the pai.server property. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The SMS code last sent to a phone (a real server would text it), or null. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	public synchronized void addUser(String phone, String password, String userType) {
		newUser(phone, password, userType);
	}

	/** status: INIT, AUDITING, PRE_AUDIT, SUCCESS or REJECT; reason is shown on REJECT. */
	public synchronized void setRealNameStatus(String phone, String status, String reason) {
		users.get(phone).status = status;
		users.get(phone).reason = reason == null ? "" : reason;
	}

	public synchronized String realNameStatus(String phone) {
		return users.get(phone).status;
	}

	/** Adds a notice (level IMPORTANT pops up) and returns its id. */
	public synchronized int addNotice(String title, String level) {
		int id = 0;
		for (JSONObject n : notices) {
			id = Math.max(id, n.optInt("id"));
		}
		try {
			notices.add(new JSONObject().put("id", ++id).put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("title", title).put("level", level).put("type", "NOTICE"));
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return id;
	}

	/** Adds an unsigned customer without photos for a user, as the add-merchant page would, and returns its id. */
	public synchronized String addCustomer(String phone, String name) throws Exception {
		Form f = new Form();
		f.fields.put("customerName", name);
		return new String(api(ADD_CUSTOMER, new HashMap<String, String>(), f, users.get(phone)).body(), UTF_8).substring(8);
	}

	/** App versions older than forceBelow must update (checkStatus 2); others older than version may (1). */
	public synchronized void setLatestVersion(String version, String forceBelow, String description) {
		this.latest = version;
		this.forceBelow = forceBelow;
		this.description = description;
	}

	/** What an upload stored: "realName/<phone>", "customer/<cid>" (with fields cid, owner, contractNo) or "sign/<contractNo>". */
	public synchronized Form stored(String key) {
		return store.get(key);
	}

	private User newUser(String phone, String password, String userType) {
		User u = new User();
		u.phone = phone;
		u.password = password;
		u.userType = userType;
		u.no = String.valueOf(10000000 + users.size() + 1);
		users.put(phone, u);
		return u;
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			r = route(ex);
		} catch (Exception e) {
			r = new Reply(500, "text/plain; charset=UTF-8", ("服务器内部错误: " + e).getBytes(UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.status(), r.body().length);
		ex.getResponseBody().write(r.body());
		ex.close();
	}

	private Reply route(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath().replaceAll("\\s", "").replaceAll("/+", "/").replaceFirst("^/(agentmobile/)?", "");
		Map<String, String> p = new HashMap<String, String>();
		Form form = new Form();
		params(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = Pattern.compile("multipart/form-data.*boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
		if (b.find()) {
			multipart(new String(body, ISO_8859_1), "--" + b.group(1), form);
			p.putAll(form.fields);
		} else {
			params(new String(body, UTF_8), p);
		}
		if (path.equals(RECOGNIZE)) {
			return text(recognize(form));
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher c = Pattern.compile("LOGINKEY=([^;\\s]*)").matcher(cookie == null ? "" : cookie);
		String[] carriers = { ex.getRequestHeaders().getFirst("loginKey"), c.find() ? c.group(1) : null, p.get("loginKey"), p.get("loginkey"), p.get("accessToken") };
		synchronized (this) {
			User u = null;
			for (String k : carriers) {
				if (u == null && k != null && keys.containsKey(k)) {
					u = users.get(keys.get(k));
				}
			}
			return api(path, p, form, u);
		}
	}

	private Reply api(String path, Map<String, String> p, Form form, User u) throws Exception {
		String mobile = p.getOrDefault("mobile", "");
		User m = users.get(mobile);
		boolean codeOk = codes.containsKey(mobile) && codes.get(mobile).equals(p.get("verificationCode"));
		boolean authNeeded = path.startsWith("customer/") || path.startsWith("qrcode/") || path.matches("recommender/(changePassword|logout|homepageInfo|noticeList|queryRecommenderByICNo|commitAuthenticationRealName)");
		if (authNeeded && u == null) {
			return path.equals("qrcode/getImg") ? new Reply(403, "text/plain; charset=UTF-8", "登录已失效".getBytes(UTF_8))
					: path.equals(ADD_CUSTOMER) ? text("ERROR:登录已失效，请重新登录") : envelope("2", "登录已失效，请重新登录", null);
		}
		switch (path) {
		case "recommender/sendCheckCodeRegister":
		case "recommender/sendCheckCodeFindPwd":
			if (!mobile.matches("1\\d{10}")) {
				return envelope("1", "手机号格式不正确", null);
			}
			if (path.endsWith("Register") == (m != null)) {
				return envelope("1", m != null ? "该手机号已注册" : "该手机号未注册", null);
			}
			codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
			return envelope("0", "验证码已发送", null);
		case "recommender/register": {
			String pw = p.getOrDefault("password", ""), upper = p.getOrDefault("upperRecommanderNo", "");
			if (m != null || !codeOk || pw.isEmpty()) {
				return envelope("1", m != null ? "该手机号已注册" : !codeOk ? "验证码错误" : "请输入密码", null);
			}
			if (!upper.isEmpty() && users.values().stream().noneMatch(x -> x.no.equals(upper))) {
				return envelope("1", "推荐人不存在", null);
			}
			codes.remove(mobile);
			User n = newUser(mobile, pw, "0");
			n.upper = upper;
			return loggedIn(n, "注册成功");
		}
		case "recommender/login":
			if (m == null || !m.password.equals(p.get("password"))) {
				return envelope("1", m == null ? "该手机号未注册" : "密码错误", null);
			}
			return loggedIn(m, "登录成功");
		case "recommender/verificationCode":
			return codeOk ? envelope("0", "验证成功", null) : envelope("1", "验证码错误", null);
		case "recommender/findPassword":
			if (m == null || !codeOk || p.getOrDefault("password", "").isEmpty()) {
				return envelope("1", m == null ? "该手机号未注册" : !codeOk ? "验证码错误" : "请输入新密码", null);
			}
			codes.remove(mobile);
			m.password = p.get("password");
			return envelope("0", "密码已重置", null);
		case "recommender/changePassword":
			if (!u.password.equals(p.get("password")) || p.getOrDefault("newPassword", "").isEmpty()) {
				return envelope("1", u.password.equals(p.get("password")) ? "请输入新密码" : "原密码错误", null);
			}
			u.password = p.get("newPassword");
			keys.values().removeIf(u.phone::equals);
			return loggedIn(u, "修改成功");
		case "recommender/logout":
			keys.values().removeIf(u.phone::equals);
			return envelope("0", "已退出", null);
		case "recommender/homepageInfo": {
			int unsigned = 0, bare = 0, subCount = 0;
			for (Form f : customers(u)) {
				unsigned += store.containsKey("sign/" + f.fields.get("contractNo")) ? 0 : 1;
				bare += f.files.size() > 1 ? 0 : 1;
			}
			for (User x : users.values()) {
				subCount += x.upper.equals(u.no) ? 1 : 0;
			}
			JSONArray backlog = new JSONArray().put(new JSONObject().put("backlogContent", "待签约商户").put("backlogCount", "" + unsigned).put("backlogUrl", "sign/signCustomerList"))
					.put(new JSONObject().put("backlogContent", "待补充资料的商户").put("backlogCount", "" + bare).put("backlogUrl", "customer/customerList"));
			String page = homePage(u.userType);
			return envelope("0", "查询成功", new JSONObject().put("realNamestatus", u.status).put("audiRejectReason", u.reason)
					.put("subCount", "" + subCount).put("accountAmoun", profit(u, null)).put("recommenderSwitch", u.userType)
					.put("menuAddress", "home/page" + pageNo(u.userType)).put("homeUpdateTime", Integer.toHexString(page.hashCode()))
					.put("backlog", backlog));
		}
		case "home/page1":
		case "home/page2":
			return new Reply(200, "text/html; charset=UTF-8", homePage(path.substring(9)).getBytes(UTF_8));
		case "recommender/getHomePagePic": {
			JSONArray list = new JSONArray(), banners = data.getJSONArray("banners");
			for (int i = 0; i < banners.length(); i++) {
				JSONObject o = banners.getJSONObject(i);
				list.put(new JSONObject().put("id", o.getString("id")).put("picAddress", baseUrl() + "/agentmobile/banner/" + o.getString("id") + ".png")
						.put("picUrl", baseUrl() + "/agentmobile/" + o.getString("link")));
			}
			return envelope("0", "查询成功", new JSONObject().put("updateTime", data.getString("bannerTime")).put("list", list));
		}
		case "recommender/noticeList": {
			int after = p.getOrDefault("messageId", "").matches("\\d+") ? Integer.parseInt(p.get("messageId")) : 0;
			List<JSONObject> newer = new ArrayList<JSONObject>();
			for (JSONObject n : notices) {
				if (n.getInt("id") > after) {
					newer.add(n);
				}
			}
			newer.sort((x, y) -> y.optInt("id") - x.optInt("id"));
			return envelope("0", "查询成功", new JSONArray(newer));
		}
		case "customer/findCustomersProfitTotal": {
			String[] parts = new String[2];
			profit(u, parts);
			return envelope("0", "查询成功", new JSONObject().put("totalCustomerProfit", parts[0]).put("totalPartnerProfit", parts[1]));
		}
		case "def/getBankList":
			return envelope("0", "查询成功", data.getJSONArray("banks"));
		case "def/getOrganizationList": {
			JSONArray regions = data.getJSONArray("regions"), list = new JSONArray();
			String parent = p.getOrDefault("parentNo", "");
			for (int i = 0; i < regions.length(); i++) {
				JSONObject o = regions.getJSONObject(i);
				if (parent.isEmpty()) {
					list.put(new JSONObject().put("name", o.getString("name")).put("code", o.getString("code")));
				} else if (o.getString("code").equals(parent)) {
					return envelope("0", "查询成功", o.getJSONArray("cities"));
				}
			}
			return parent.isEmpty() ? envelope("0", "查询成功", list) : envelope("1", "地区不存在", null);
		}
		case "recommender/getBranchBank": {
			JSONArray all = data.getJSONArray("branches"), list = new JSONArray();
			String bank = p.getOrDefault("bankCode", ""), area = p.getOrDefault("areaCode", ""), name = p.getOrDefault("bankName", "");
			JSONArray banks = data.getJSONArray("banks");
			for (int i = 0; i < banks.length(); i++) {
				if (banks.getJSONObject(i).getString("bankCode").equals(bank) && name.startsWith(banks.getJSONObject(i).getString("bankName"))) {
					name = name.substring(banks.getJSONObject(i).getString("bankName").length());
				}
			}
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				String city = o.getString("areaCode");
				if (o.getString("bankCode").equals(bank) && (area.isEmpty() || city.equals(area) || province(city).equals(area)) && o.getString("name").contains(name)) {
					list.put(new JSONObject().put("code", o.getString("code")).put("name", o.getString("name"))
							.put("clearingBankCode", o.getString("clearingBankCode")).put("providerCode", o.getString("providerCode")));
				}
			}
			return json(list.toString());
		}
		case "recommender/queryRecommenderByICNo": {
			String id = p.getOrDefault("identityNo", "");
			return id.isEmpty() ? envelope("1", "请输入身份证号", null) : idUsed(id, u) ? envelope("1", "该身份证号已被认证", null) : envelope("0", "身份证号可以使用", null);
		}
		case "recommender/commitAuthenticationRealName":
			if (u.status.matches("AUDITING|PRE_AUDIT|SUCCESS")) {
				return envelope("1", "实名认证资料已提交，请勿重复提交", null);
			}
			for (String k : new String[] { "name", "identityCardId", "bankAccountId", "openBankName", "branchBankName" }) {
				if (form.fields.getOrDefault(k, "").isEmpty()) {
					return envelope("1", "请填写完整的认证信息", null);
				}
			}
			if (form.files.size() < 3) {
				return envelope("1", "请上传三张身份证照片", null);
			}
			if (idUsed(form.fields.get("identityCardId"), u)) {
				return envelope("1", "该身份证号已被认证", null);
			}
			store.put("realName/" + u.phone, form);
			u.status = "AUDITING";
			u.reason = "";
			return envelope("0", "资料提交成功", null);
		case "recommender/versionCheck": {
			String app = p.getOrDefault("appVersion", "");
			String status = older(app, forceBelow) ? "2" : older(app, latest) ? "1" : "0";
			return envelope("0", status.equals("0") ? "已是最新版本" : "发现新版本", new JSONObject().put("checkStatus", status)
					.put("updatePath", status.equals("0") ? "" : baseUrl() + "/agentmobile/download/app-" + latest + ".apk").put("description", status.equals("0") ? "" : description));
		}
		case "qrcode/getUrl":
			return envelope("0", "查询成功", new JSONObject().put("url", shareUrl(u)).put("recommenderNo", u.no));
		case "qrcode/getImg":
			return new Reply(200, "image/png", qr(shareUrl(u)));
		case ADD_CUSTOMER: {
			String cid = form.fields.getOrDefault("cid", "");
			Form c = store.get("customer/" + cid);
			if (!cid.isEmpty() && (c == null || !u.phone.equals(c.fields.get("owner")))) {
				return text("ERROR:商户不存在:" + cid);
			}
			if (c == null && form.fields.getOrDefault("customerName", "").isEmpty()) {
				return text("ERROR:请填写商户名称");
			}
			boolean added = c == null;
			if (added) {
				c = new Form();
				cid = String.valueOf(++seq);
				store.put("customer/" + cid, c);
			}
			c.fields.putAll(form.fields);
			c.files.putAll(form.files);
			c.fields.put("cid", cid);
			c.fields.put("owner", u.phone);
			c.fields.put("contractNo", "HT" + cid);
			c.files.putIfAbsent("contract.png", qr("合同 HT" + cid + " " + c.fields.get("customerName")));
			return text(added ? "SUCCESS:" + cid : "SUCCESS");
		}
		case "getImg": {
			String url = p.getOrDefault("url", "").replaceFirst("^.*/agentmobile/+", "");
			int i = url.lastIndexOf('/');
			Form f = i < 0 ? null : store.get(url.substring(0, i));
			byte[] img = f == null ? null : f.files.get(url.substring(i + 1));
			return img == null ? new Reply(404, "text/plain; charset=UTF-8", ("图片不存在: " + url).getBytes(UTF_8)) : new Reply(200, img.length > 0 && img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
		}
		case "uploadcontractimg": {
			String no = p.getOrDefault("contractNo", "");
			Form c = store.get("customer/" + p.get("customerNo"));
			String error = u == null ? "登录已失效，请重新登录" : c == null || !u.phone.equals(c.fields.get("owner")) || !no.equals(c.fields.get("contractNo")) ? "合同不存在"
					: form.files.isEmpty() ? "请上传签名" : null;
			if (error == null) {
				store.put("sign/" + no, form);
			}
			return json(new JSONObject().put("returnCode", error == null ? "SUCCESS" : "FAIL").put("showMsg", error == null ? "签名上传成功" : error).toString());
		}
		case "pushmanager/login.do": {
			String signed = "{\"ownerNo\":\"" + p.get("ownerNo") + "\",\"appName\":\"" + p.get("appName") + "\",\"resource\":\"" + p.get("resource")
					+ "\",\"userName\":\"" + p.get("userName") + "\",\"iosFrom\":\"" + p.get("iosFrom") + "\"}";
			boolean ok = DigestUtil.digest(signed + data.getString("pushKey")).equalsIgnoreCase(p.getOrDefault("hmac", ""));
			return json(new JSONObject().put("resultMsg", ok ? "200" : "401").toString());
		}
		default:
			if (path.matches("banner/\\w+\\.png")) {
				JSONArray banners = data.getJSONArray("banners");
				for (int i = 0; i < banners.length(); i++) {
					if (path.equals("banner/" + banners.getJSONObject(i).getString("id") + ".png")) {
						return new Reply(200, "image/png", banner(Integer.parseInt(banners.getJSONObject(i).getString("color").substring(1), 16)));
					}
				}
			}
			if (path.equals("download/app-" + latest + ".apk")) {
				return new Reply(200, "application/vnd.android.package-archive", apk());
			}
			return new Reply(404, "application/json; charset=UTF-8", new JSONObject().put("responseCode", "404").put("showMsg", "接口不存在: " + path).toString().getBytes(UTF_8));
		}
	}

	private Reply loggedIn(User u, String msg) throws Exception {
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, u.phone);
		return envelope("0", msg, new JSONObject().put("loginKey", key).put("userType", u.userType));
	}

	private static Reply envelope(String code, String msg, Object content) throws Exception {
		return json(new JSONObject().put("responseCode", code).put("showMsg", msg).put("content", content == null ? new JSONObject() : content).toString());
	}

	private static Reply json(String s) {
		return new Reply(200, "application/json; charset=UTF-8", s.getBytes(UTF_8));
	}

	private static Reply text(String s) {
		return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(UTF_8));
	}

	private static int pageNo(String userType) {
		return "1".equals(userType) ? 1 : 2;
	}

	/** The home page the app downloads: one button per menu entry, each a native command by confirm(). */
	private String homePage(String userType) throws Exception {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>首页</title></head>\n<body>\n");
		JSONArray menu = data.getJSONArray("menu");
		for (int i = 0; i < menu.length(); i++) {
			JSONObject o = menu.getJSONObject(i);
			if (o.optInt("page", pageNo(userType)) == pageNo(userType)) {
				sb.append("<button onclick=\"confirm('").append(o.getString("cmd")).append("')\">").append(o.getString("title")).append("</button>\n");
			}
		}
		return sb.append("</body></html>\n").toString();
	}

	private List<Form> customers(User u) {
		List<Form> list = new ArrayList<Form>();
		for (Map.Entry<String, Form> e : store.entrySet()) {
			if (e.getKey().startsWith("customer/") && u.phone.equals(e.getValue().fields.get("owner"))) {
				list.add(e.getValue());
			}
		}
		return list;
	}

	/** Commission on signed customers and on partners whose real name was accepted; parts gets both, the sum is returned. */
	private String profit(User u, String[] parts) throws Exception {
		int signed = 0, partners = 0;
		for (Form f : customers(u)) {
			signed += store.containsKey("sign/" + f.fields.get("contractNo")) ? 1 : 0;
		}
		for (User x : users.values()) {
			partners += x.upper.equals(u.no) && x.status.equals("SUCCESS") ? 1 : 0;
		}
		double customerProfit = signed * Double.parseDouble(data.getString("profitPerCustomer")), partnerProfit = partners * Double.parseDouble(data.getString("profitPerPartner"));
		if (parts != null) {
			parts[0] = String.format(Locale.ROOT, "%.2f", customerProfit);
			parts[1] = String.format(Locale.ROOT, "%.2f", partnerProfit);
		}
		return String.format(Locale.ROOT, "%.2f", customerProfit + partnerProfit);
	}

	private String province(String city) throws Exception {
		JSONArray regions = data.getJSONArray("regions");
		for (int i = 0; i < regions.length(); i++) {
			if (regions.getJSONObject(i).getJSONArray("cities").toString().contains("\"" + city + "\"")) {
				return regions.getJSONObject(i).getString("code");
			}
		}
		return "";
	}

	private boolean idUsed(String id, User u) {
		for (User x : users.values()) {
			Form f = store.get("realName/" + x.phone);
			if (x != u && f != null && id.equalsIgnoreCase(f.fields.get("identityCardId"))) {
				return true;
			}
		}
		return false;
	}

	private String shareUrl(User u) {
		return baseUrl() + "/agentmobile/recommender/toRegister?recommenderNo=" + u.no;
	}

	private static boolean older(String version, String than) {
		String[] a = version.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i].replaceAll("\\D", "") : "", y = i < b.length ? b[i].replaceAll("\\D", "") : "";
			int d = (x.isEmpty() ? 0 : Integer.parseInt(x)) - (y.isEmpty() ? 0 : Integer.parseInt(y));
			if (d != 0) {
				return d < 0;
			}
		}
		return false;
	}

	/** The update package: a zip, as an APK is, naming the version. */
	private byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nApp-Version: " + latest + "\n").getBytes(UTF_8));
		}
		return out.toByteArray();
	}

	private static void params(String s, Map<String, String> p) throws Exception {
		for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	/** Splits a multipart/form-data body (read as ISO-8859-1, one char a byte) into text fields and files. */
	private static void multipart(String body, String boundary, Form form) {
		for (String part : body.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (n.find()) {
				String name = new String(n.group(1).getBytes(ISO_8859_1), UTF_8), value = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
				if (part.substring(0, h).contains("filename=")) {
					form.files.put(name, value.getBytes(ISO_8859_1));
				} else {
					form.fields.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
				}
			}
		}
	}

	/** Reads a bank-card number off the uploaded image with Debian's tesseract: the longest run of digits. */
	private static String recognize(Form form) throws Exception {
		String best = "";
		for (byte[] img : form.files.values()) {
			File f = File.createTempFile("card", ".img");
			try {
				Files.write(f.toPath(), img);
				Process pr = new ProcessBuilder("tesseract", f.getPath(), "stdout", "-l", "eng").redirectError(ProcessBuilder.Redirect.DISCARD).start();
				String out = new String(pr.getInputStream().readAllBytes(), UTF_8);
				pr.waitFor();
				for (String line : out.split("\n")) {
					for (String digits : line.replaceAll("\\s", "").split("\\D+")) {
						best = digits.length() > best.length() ? digits : best;
					}
				}
			} finally {
				f.delete();
			}
		}
		return best.length() >= 6 ? best : "未能识别出卡号，请重新拍摄";
	}

	private static byte[] qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		return png(img);
	}

	/** A banner: its colour fading to white from left to right. */
	private static byte[] banner(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 720; x++) {
			int col = 0;
			for (int s = 0; s < 24; s += 8) {
				int c = rgb >> s & 0xFF;
				col |= (c + (255 - c) * x / 1440) << s;
			}
			for (int y = 0; y < 300; y++) {
				img.setRGB(x, y, col);
			}
		}
		return png(img);
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
