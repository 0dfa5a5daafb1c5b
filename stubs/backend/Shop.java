package backend;

// State and rules of the backend stand-in (see Backend): accounts, tokens, SMS codes, catalogue,
// carts, orders, refunds, addresses, logistics, favourites, browsing records and performance, all
// in memory and seeded from seed.json. JSON names are the app's model field names.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Shop {

    static final long MINUTE = 60 * 1000L;
    static final long DAY = 24 * 60 * MINUTE;
    static final String[] STATES = {"待付款", "已付款待确认", "待发货", "已发货", "已完成", "已关闭"};

    /** One dealer account and everything it owns. */
    static class Account {
        String phone;
        String password;
        JsonObject info;
        double monthGoal;
        List<JsonObject> cart = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>();
        List<JsonObject> addresses = new ArrayList<>();
        List<JsonObject> logistics = new ArrayList<>();
        List<JsonObject> favoriteProducts = new ArrayList<>();
        List<JsonObject> favoriteShops = new ArrayList<>();
        List<JsonObject> records = new ArrayList<>();
    }

    private static class Pending {
        final String phone;
        final String value;
        final long at;

        Pending(String phone, String value, long at) {
            this.phone = phone;
            this.value = value;
            this.at = at;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> brands = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, Pending> tokens = new HashMap<>();
    private final Map<String, Pending> authCodes = new HashMap<>();
    private final Map<String, Pending> smsCodes = new HashMap<>();
    private final Map<String, Long> resetAllowed = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 1000;
    private String baseUrl = "";

    Shop(InputStream in) {
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            brands.put(str(b, "seqId"), b);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = copy(e.getAsJsonObject());
            p.addProperty("addDate", now - p.get("daysAgo").getAsLong() * DAY);
            products.put(str(p, "seqid"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject s = e.getAsJsonObject();
            Account a = new Account();
            a.phone = str(s, "phone");
            a.password = md5(str(s, "password"));
            a.monthGoal = s.get("monthGoal").getAsDouble();
            a.info = copy(s.getAsJsonObject("info"));
            a.info.addProperty("telephone", a.phone);
            accounts.put(a.phone, a);
            for (JsonElement x : s.getAsJsonArray("addresses")) {
                saveAddress(a.phone, x.getAsJsonObject(), true);
            }
            for (JsonElement x : s.getAsJsonArray("logistics")) {
                saveLogistics(a.phone, x.getAsJsonObject(), true);
            }
            for (JsonElement x : s.getAsJsonArray("orders")) {
                seedOrder(a, x.getAsJsonObject(), now);
            }
        }
    }

    void setBaseUrl(String url) {
        baseUrl = url;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject msg(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String message) {
        return msg(200, message);
    }

    private static JsonObject fail(String message) {
        return msg(400, message);
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T copy(T e) {
        return (T) new JsonParser().parse(e.toString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId(String prefix) {
        return prefix + (++nextId);
    }

    private String secret() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static <T> List<T> page(List<T> list, int pageNumber, int rows) {
        int from = Math.max(0, (pageNumber - 1) * rows);
        if (rows <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }

    private static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private String pic(String name) {
        return baseUrl + "/img/" + name;
    }

    private JsonObject subData(String scene, String picUri, Object... params) {
        JsonObject o = new JsonObject();
        o.addProperty("scene", scene);
        o.addProperty("picUri", picUri);
        JsonObject p = new JsonObject();
        for (int i = 0; i + 1 < params.length; i += 2) {
            p.addProperty((String) params[i], String.valueOf(params[i + 1]));
        }
        o.add("params", p);
        return o;
    }

    /** A seeded picture entry {scene, pic, params} as a BuySubData. */
    private JsonObject seededSubData(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("scene", str(s, "scene"));
        o.addProperty("picUri", pic(str(s, "pic")));
        o.add("params", s.has("params") ? copy(s.get("params")) : new JsonObject());
        return o;
    }

    private JsonArray seededSubDataList(String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("pictures").getAsJsonArray(key)) {
            a.add(seededSubData(e.getAsJsonObject()));
        }
        return a;
    }

    // ---------------------------------------------------------------- files

    JsonObject appVersion() {
        JsonObject v = copy(seed.getAsJsonObject("version"));
        v.addProperty("url", baseUrl + "/app/ezg-" + str(v, "version") + ".apk");
        return v;
    }

    /** The package the version file names: an empty archive, as no build of the app is held here. */
    byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ZipOutputStream(out).close();
        return out.toByteArray();
    }

    /** Pictures are plain placeholders: one solid colour per name. */
    byte[] picture(String name) throws IOException {
        String key = name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(key.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name.contains("@") ? name.substring(0, name.indexOf('@')) : name);
    }

    // ---------------------------------------------------------------- sign-in

    synchronized String phoneOfToken(String token) {
        Pending p = token == null ? null : tokens.get(token);
        if (p == null) {
            return null;
        }
        if (System.currentTimeMillis() > p.at) {
            tokens.remove(token);
            return null;
        }
        return p.phone;
    }

    /** LoginAuthRequest: {account, password (md5), remember} or {mobile, smsCode}. */
    synchronized Backend.Res authenticate(JsonObject body, boolean bySms) {
        String phone = str(body, bySms ? "mobile" : "account");
        String secret = str(body, bySms ? "smsCode" : "password");
        Account a = phone == null ? null : accounts.get(phone);
        boolean valid;
        if (bySms) {
            valid = a != null && useSmsCode(phone, "1", secret);
        } else {
            valid = a != null && secret != null && a.password.equalsIgnoreCase(secret);
        }
        if (!valid) {
            return Backend.Res.error(400, bySms ? "验证码错误或已过期" : "账号或密码错误");
        }
        String code = secret();
        authCodes.put(code, new Pending(phone, null, System.currentTimeMillis() + 5 * MINUTE));
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return Backend.Res.json(o);
    }

    synchronized Backend.Res issueToken(JsonObject body) {
        Pending code = authCodes.remove(String.valueOf(str(body, "code")));
        if (code == null || System.currentTimeMillis() > code.at) {
            return Backend.Res.error(400, "授权码无效或已过期");
        }
        return Backend.Res.json(newToken(accounts.get(code.phone)));
    }

    synchronized Backend.Res refreshToken(String oldToken) {
        Pending old = tokens.remove(oldToken);
        return Backend.Res.json(newToken(accounts.get(old.phone)));
    }

    private JsonObject newToken(Account a) {
        long expiresIn = seed.getAsJsonObject("client").get("tokenSeconds").getAsLong();
        String token = secret() + secret();
        tokens.put(token, new Pending(a.phone, null, System.currentTimeMillis() + expiresIn * 1000));
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", token);
        return o;
    }

    /** Template 1 login, 2 find password, 3 change password. The code goes to the log (the "SMS"). */
    synchronized JsonObject sendCode(String mobile, String template) {
        if (empty(mobile) || !accounts.containsKey(mobile)) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "|" + template, new Pending(mobile, code, System.currentTimeMillis()));
        System.out.println("[backend] SMS to " + mobile + " (template " + template + "): code " + code);
        return ok("验证码已发送");
    }

    /** A code is good for 5 minutes and one use. */
    private boolean useSmsCode(String phone, String template, String code) {
        String key = phone + "|" + template;
        Pending p = smsCodes.get(key);
        if (p == null || code == null || !p.value.equals(code.trim())
                || System.currentTimeMillis() - p.at > 5 * MINUTE) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** Find password, step 1: the SMS code of template 2 opens a 10-minute window for step 2. */
    synchronized JsonObject retrieve(JsonObject body) {
        String phone = str(body, "telephone");
        if (phone == null || !accounts.containsKey(phone) || !useSmsCode(phone, "2", str(body, "code"))) {
            return fail("验证码错误或已过期");
        }
        resetAllowed.put(phone, System.currentTimeMillis() + 10 * MINUTE);
        return ok("验证成功");
    }

    synchronized JsonObject resetPassword(JsonObject body) {
        String phone = str(body, "telephone");
        Long until = phone == null ? null : resetAllowed.get(phone);
        if (until == null || System.currentTimeMillis() > until) {
            return fail("请先验证手机号");
        }
        String password = str(body, "userpassword");
        if (empty(password)) {
            return fail("密码不能为空");
        }
        resetAllowed.remove(phone);
        accounts.get(phone).password = password;
        return ok("密码已重置");
    }

    synchronized JsonObject modifyPassword(String me, JsonObject body) {
        String phone = str(body, "telephone");
        if (!me.equals(phone)) {
            return fail("只能修改本人账号的密码");
        }
        if (!useSmsCode(phone, "3", str(body, "code"))) {
            return fail("验证码错误或已过期");
        }
        String password = str(body, "userpassword");
        if (empty(password)) {
            return fail("密码不能为空");
        }
        accounts.get(me).password = password;
        return ok("密码修改成功");
    }

    // ---------------------------------------------------------------- user

    synchronized JsonObject userInfo(String me) {
        return copy(accounts.get(me).info);
    }

    synchronized JsonObject modifyInfo(String me, JsonObject body) {
        JsonObject info = accounts.get(me).info;
        if (body.has("sex")) {
            info.addProperty("sex", str(body, "sex"));
        }
        if (body.has("remark")) {
            info.addProperty("remark", str(body, "remark"));
        }
        return ok("修改成功");
    }

    /** multipart/form-data with a part named "picture". */
    synchronized JsonObject uploadAvatar(String me, String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return fail("请上传图片");
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"picture\"")) {
                continue;
            }
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (content.isEmpty()) {
                break;
            }
            String name = newId("avatar") + ".jpg";
            uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            String url = baseUrl + "/files/" + name;
            accounts.get(me).info.addProperty("headImage", url);
            JsonObject o = ok("上传成功");
            o.addProperty("url", url);
            return o;
        }
        return fail("请上传图片");
    }

    JsonObject mainInfo() {
        JsonObject o = new JsonObject();
        o.add("ezgParam", seededSubData(seed.getAsJsonObject("pictures").getAsJsonObject("main")));
        return o;
    }

    /** Sales of a dealer: totals of its orders that were paid and not closed, by pay date. */
    private double[] dailySales(Account a, int year, int month) {
        double[] days = new double[32];
        Calendar c = Calendar.getInstance();
        for (JsonObject o : a.orders) {
            int state = o.get("isCheckState").getAsInt();
            if (state < 1 || state > 4 || !o.has("onlinePayDate")) {
                continue;
            }
            c.setTimeInMillis(o.get("onlinePayDate").getAsLong());
            if (c.get(Calendar.YEAR) == year && (month == 0 || c.get(Calendar.MONTH) + 1 == month)) {
                days[month == 0 ? c.get(Calendar.MONTH) + 1 : c.get(Calendar.DAY_OF_MONTH)] += orderTotal(o);
            }
        }
        return days;
    }

    synchronized JsonObject annualPerformance(String me, String yearText) {
        JsonObject o = new JsonObject();
        Account a = accounts.get(me);
        double[] months = dailySales(a, Integer.parseInt(yearText), 0);
        double sum = 0;
        JsonArray datas = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            sum += months[m];
            JsonObject data = new JsonObject();
            data.addProperty("goalMoney", money(a.monthGoal));
            data.addProperty("sumMoney", money(months[m]));
            JsonObject bean = new JsonObject();
            bean.addProperty("month", String.valueOf(m));
            bean.add("data", data);
            datas.add(bean);
        }
        o.addProperty("goalYearMoney", money(a.monthGoal * 12));
        o.addProperty("sumYearMoney", money(sum));
        o.add("datas", datas);
        return o;
    }

    synchronized JsonObject monthPerformance(String me, String date) {
        String[] ym = date.split("-");
        int year = Integer.parseInt(ym[0]);
        int month = Integer.parseInt(ym[1]);
        Account a = accounts.get(me);
        double[] days = dailySales(a, year, month);
        double sum = 0;
        JsonArray data = new JsonArray();
        for (int d = 1; d < days.length; d++) {
            if (days[d] > 0) {
                sum += days[d];
                JsonObject bean = new JsonObject();
                bean.addProperty("days", String.valueOf(d));
                bean.addProperty("productMoneyCount", money(days[d]));
                data.add(bean);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("year", String.valueOf(year));
        o.addProperty("month", String.valueOf(month));
        o.addProperty("goalMoney", money(a.monthGoal));
        o.addProperty("sumMoney", money(sum));
        o.add("ezgParam", seededSubData(seed.getAsJsonObject("pictures").getAsJsonObject("performance")));
        o.add("data", data);
        return o;
    }

    synchronized JsonArray records(String me, int pageNumber, int rows) {
        List<JsonObject> list = new ArrayList<>(accounts.get(me).records);
        Collections.sort(list, Comparator.comparingLong((JsonObject r) -> r.get("addDate").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject r : page(list, pageNumber, rows)) {
            JsonObject o = new JsonObject();
            o.add("productDetail", productJson(products.get(str(r, "productID")), me, false));
            out.add(o);
        }
        return out;
    }

    synchronized JsonObject clearRecords(String me) {
        accounts.get(me).records.clear();
        return ok("浏览记录已清空");
    }

    // ---------------------------------------------------------------- addresses and logistics

    synchronized JsonArray addresses(String me) {
        return array(accounts.get(me).addresses);
    }

    private static final String[] ADDRESS_FIELDS = {"deliverNicName", "deliverName", "deliverPCAS", "deliverAddress",
            "deliverPhone", "deliverLogic"};
    private static final String[] LOGISTICS_FIELDS = {"logisticsName", "logisticsPhone", "logisticsPCAS",
            "logisticsAddress", "logisticsDesc"};

    synchronized JsonObject saveAddress(String me, JsonObject body, boolean add) {
        return save(accounts.get(me).addresses, body, add, "deliverId", ADDRESS_FIELDS,
                "deliverName", "deliverPhone", "收货人和电话不能为空", "地址");
    }

    synchronized JsonObject saveLogistics(String me, JsonObject body, boolean add) {
        return save(accounts.get(me).logistics, body, add, "logisticsId", LOGISTICS_FIELDS,
                "logisticsName", "logisticsPhone", "物流名称和电话不能为空", "物流");
    }

    /** Address and logistics entries share their rules: required name and phone, one default. */
    private JsonObject save(List<JsonObject> list, JsonObject body, boolean add, String idKey,
                            String[] fields, String nameKey, String phoneKey, String missing, String what) {
        if (empty(str(body, nameKey)) || empty(str(body, phoneKey))) {
            return fail(missing);
        }
        JsonObject entry;
        if (add) {
            entry = new JsonObject();
            entry.addProperty(idKey, newId(idKey.startsWith("deliver") ? "A" : "L"));
            entry.addProperty("isDefault", list.isEmpty() ? 1 : 0);
        } else {
            entry = find(list, idKey, str(body, idKey));
            if (entry == null) {
                return fail(what + "不存在");
            }
        }
        for (String f : fields) {
            if (body.has(f)) {
                entry.add(f, body.get(f));
            }
        }
        if (add) {
            list.add(entry);
            if (body.has("isDefault") && !body.get("isDefault").isJsonNull() && body.get("isDefault").getAsInt() == 1) {
                makeDefault(list, idKey, str(entry, idKey));
            }
        }
        JsonObject o = ok(add ? what + "已添加" : what + "已修改");
        o.addProperty("url", str(entry, idKey));
        return o;
    }

    private static boolean makeDefault(List<JsonObject> list, String idKey, String id) {
        if (find(list, idKey, id) == null) {
            return false;
        }
        for (JsonObject o : list) {
            o.addProperty("isDefault", id.equals(str(o, idKey)) ? 1 : 0);
        }
        return true;
    }

    private static JsonObject remove(List<JsonObject> list, String idKey, String id, String what) {
        JsonObject entry = find(list, idKey, id);
        if (entry == null) {
            return fail(what + "不存在");
        }
        list.remove(entry);
        if (entry.get("isDefault").getAsInt() == 1 && !list.isEmpty()) {
            list.get(0).addProperty("isDefault", 1);
        }
        return ok(what + "已删除");
    }

    private static JsonObject defaultOf(List<JsonObject> list) {
        for (JsonObject o : list) {
            if (o.get("isDefault").getAsInt() == 1) {
                return o;
            }
        }
        return new JsonObject();
    }

    synchronized JsonObject deleteAddress(String me, String id) {
        return remove(accounts.get(me).addresses, "deliverId", id, "地址");
    }

    synchronized JsonObject defaultAddress(String me) {
        return defaultOf(accounts.get(me).addresses);
    }

    synchronized JsonObject setDefaultAddress(String me, String id) {
        return makeDefault(accounts.get(me).addresses, "deliverId", id) ? ok("已设为默认地址") : fail("地址不存在");
    }

    synchronized JsonArray logistics(String me) {
        return array(accounts.get(me).logistics);
    }

    synchronized JsonObject deleteLogistics(String me, String id) {
        return remove(accounts.get(me).logistics, "logisticsId", id, "物流");
    }

    synchronized JsonObject defaultLogistics(String me) {
        return defaultOf(accounts.get(me).logistics);
    }

    synchronized JsonObject setDefaultLogistics(String me, String id) {
        return makeDefault(accounts.get(me).logistics, "logisticsId", id) ? ok("已设为默认物流") : fail("物流不存在");
    }

    JsonArray areas() {
        return copy(seed.getAsJsonArray("areas"));
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject brandOf(JsonObject p) {
        return brands.get(str(p, "brandCode"));
    }

    private boolean onSale(JsonObject p) {
        return p != null && p.get("ezgStatus").getAsInt() == 1;
    }

    /** Units sold: the seeded history plus every order placed here that isn't closed. */
    private int sales(JsonObject p) {
        int n = p.get("sales").getAsInt();
        for (Account a : accounts.values()) {
            for (JsonObject o : a.orders) {
                if (o.get("isCheckState").getAsInt() == 5) {
                    continue;
                }
                for (JsonElement l : o.getAsJsonArray("lines")) {
                    if (str(p, "seqid").equals(str(l.getAsJsonObject(), "productID"))) {
                        n += l.getAsJsonObject().get("productQty").getAsInt();
                    }
                }
            }
        }
        return n;
    }

    private String favoriteIdOf(List<JsonObject> favorites, String key, String id) {
        JsonObject f = find(favorites, key, id);
        return f == null ? null : str(f, "favoriteId");
    }

    /** A product as the app's BuyProduct. */
    private JsonObject productJson(JsonObject p, String me, boolean detail) {
        if (p == null) {
            return null;
        }
        JsonObject brand = brandOf(p);
        JsonObject o = copy(p);
        for (String internal : new String[]{"type", "space", "daysAgo", "blast", "sales", "addDate"}) {
            o.remove(internal);
        }
        o.addProperty("brandName", str(brand, "brandName"));
        o.addProperty("logoPath", pic(str(brand, "logo")));
        o.addProperty("styleLabel", str(p, "style"));
        o.addProperty("imgPath", pic(str(p, "seqid") + ".png"));
        o.addProperty("path", pic(str(p, "seqid") + ".png"));
        if (me != null) {
            o.addProperty("favoriteId", favoriteIdOf(accounts.get(me).favoriteProducts, "productId", str(p, "seqid")));
        }
        if (detail) {
            JsonArray services = new JsonArray();
            for (JsonElement s : seed.getAsJsonArray("services")) {
                JsonObject t = new JsonObject();
                t.addProperty("name", s.getAsString());
                services.add(t);
            }
            o.add("lgmDictContents", services);
            JsonArray intro = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject g = new JsonObject();
                g.addProperty("gIntroduceId", str(p, "seqid") + "-" + i);
                g.addProperty("path", pic(str(p, "seqid") + "-" + i + ".png"));
                intro.add(g);
            }
            o.add("gintroduce", intro);
            JsonArray similar = new JsonArray();
            for (JsonObject q : products.values()) {
                if (q != p && onSale(q) && str(p, "type").equals(str(q, "type"))) {
                    similar.add(productJson(q, me, false));
                }
            }
            o.add("similarProduct", similar);
        }
        return o;
    }

    /** The filters the app sends: search input, brand (its id or name), type, space, style, label, rank typeId. */
    private boolean matches(JsonObject p, Map<String, String> query) {
        if (!onSale(p)) {
            return false;
        }
        for (Map.Entry<String, String> e : query.entrySet()) {
            String v = e.getValue();
            if (empty(v)) {
                continue;
            }
            switch (e.getKey()) {
                case "input":
                    String text = (str(p, "productName") + " " + str(brandOf(p), "brandName") + " " + str(p, "productNum")
                            + " " + str(p, "type") + " " + str(p, "space") + " " + str(p, "style")).toLowerCase(Locale.ROOT);
                    if (!text.contains(v.trim().toLowerCase(Locale.ROOT))) {
                        return false;
                    }
                    break;
                case "brand":
                    if (!v.equals(str(p, "brandCode")) && !v.equals(str(brandOf(p), "brandName"))) {
                        return false;
                    }
                    break;
                case "type":
                case "typeId":
                case "space":
                case "style":
                    if (!v.equals(str(p, e.getKey().equals("typeId") ? "type" : e.getKey()))) {
                        return false;
                    }
                    break;
                case "label":
                    if (!v.equals(str(p, "type")) && !v.equals(str(p, "space")) && !v.equals(str(p, "style"))) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private List<JsonObject> select(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (matches(p, query)) {
                list.add(p);
            }
        }
        return list;
    }

    private static Map<String, String> noFilter() {
        return new HashMap<>();
    }

    private List<JsonObject> newest(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingLong((JsonObject p) -> p.get("addDate").getAsLong()).reversed());
        return sorted;
    }

    private List<JsonObject> bestSelling(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingInt(this::sales).reversed());
        return sorted;
    }

    private JsonArray productArray(List<JsonObject> list, String me) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list) {
            a.add(productJson(p, me, false));
        }
        return a;
    }

    private Set<String> distinct(String key) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject p : products.values()) {
            if (onSale(p)) {
                values.add(str(p, key));
            }
        }
        return values;
    }

    synchronized JsonObject skeleton(String me) {
        List<JsonObject> all = select(noFilter());
        JsonObject pictures = seed.getAsJsonObject("pictures");
        JsonObject o = new JsonObject();
        o.add("banners", seededSubDataList("banners"));
        o.add("AD1", seededSubDataList("AD1"));
        o.add("AD4", seededSubData(pictures.getAsJsonObject("AD4")));
        JsonArray hotBrands = new JsonArray();
        for (JsonObject b : brands.values()) {
            hotBrands.add(subData("BrandStore", pic(str(b, "logo")), "brandId", str(b, "seqId"), "seqId", str(b, "seqId")));
        }
        o.add("hotBrands", hotBrands);
        JsonArray styles = new JsonArray();
        for (String s : distinct("style")) {
            styles.add(subData("ProductList", pic("style-" + s + ".png"), "style", s));
        }
        o.add("hotStyles", styles);
        // one tile per brand with new products, its newest one's picture, opening the brand's new products
        JsonArray arrivals = new JsonArray();
        long since = System.currentTimeMillis() - seed.get("newProductDays").getAsLong() * DAY;
        Set<String> arrived = new LinkedHashSet<>();
        for (JsonObject p : newest(all)) {
            if (p.get("addDate").getAsLong() >= since && arrived.add(str(p, "brandCode"))) {
                arrivals.add(subData("BrandStore", pic(str(p, "seqid") + ".png"), "brandId", str(p, "brandCode")));
            }
        }
        o.add("newArrivals", arrivals);
        o.add("newArrivalBanner", subData("ProductNew", pic("new-arrivals.png")));
        JsonArray hotSells = new JsonArray();
        String[] colors = {"#FDEDEC", "#EBF5FB", "#E9F7EF"};
        for (JsonObject p : page(bestSelling(all), 1, 6)) {
            JsonObject h = new JsonObject();
            h.addProperty("color", colors[hotSells.size() % colors.length]);
            h.add("product", productJson(p, me, false));
            hotSells.add(h);
        }
        o.add("hotSells", hotSells);
        JsonArray hots = new JsonArray();
        for (String t : distinct("type")) {
            hots.add(subData("ProductList", pic("type-" + t + ".png"), "type", t));
        }
        o.add("hots", hots);
        o.add("hotBrandBanner", subData("BrandList", pic("all-brands.png")));
        JsonObject dict = new JsonObject();
        dict.add("types", dictOf("type"));
        dict.add("spaces", dictOf("space"));
        dict.add("styles", dictOf("style"));
        // the best-selling types
        Map<String, Integer> sold = new HashMap<>();
        for (JsonObject p : all) {
            sold.merge(str(p, "type"), sales(p), Integer::sum);
        }
        List<String> hot = new ArrayList<>(sold.keySet());
        Collections.sort(hot, (a, b) -> sold.get(b) - sold.get(a));
        dict.add("hot", dictOf("type", page(hot, 1, 3)));
        o.add("classifies", dict);
        return o;
    }

    private JsonArray dictOf(String key) {
        return dictOf(key, distinct(key));
    }

    /** Dictionary entries named by the values, each filtering by key. */
    private JsonArray dictOf(String key, Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            JsonObject t = new JsonObject();
            t.addProperty("name", v);
            t.addProperty("extend1", pic(key + "-" + v + ".png"));
            JsonObject params = new JsonObject();
            params.addProperty(key, v);
            t.add("params", params);
            a.add(t);
        }
        return a;
    }

    JsonObject homeImage() {
        JsonObject o = new JsonObject();
        o.add("AD10", seededSubDataList("AD10"));
        return o;
    }

    JsonObject intervention() {
        JsonObject o = new JsonObject();
        o.add("customer", seededSubData(seed.getAsJsonObject("pictures").getAsJsonObject("customer")));
        return o;
    }

    synchronized JsonArray blast(String me, int pageNumber, int rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : bestSelling(select(noFilter()))) {
            if (p.get("blast").getAsBoolean()) {
                list.add(p);
            }
        }
        return productArray(page(list, pageNumber, rows), me);
    }

    /**
     * The filter tree: brand, type, space and style nodes, and the rankings; each holds rows (brands by
     * initial, the seeded groups of values on sale) and each row its leaves (their params filter).
     */
    synchronized JsonArray classifyTree() {
        JsonArray tree = new JsonArray();
        JsonObject names = seed.getAsJsonObject("classifyNames");
        Map<String, JsonArray> initials = new TreeMap<>();
        for (JsonObject b : brands.values()) {
            String initial = str(b, "pinYin").substring(0, 1).toUpperCase(Locale.ROOT);
            if (!initials.containsKey(initial)) {
                initials.put(initial, new JsonArray());
            }
            initials.get(initial).add(node(str(b, "brandName"), "brand", pic(str(b, "logo")), "brand", str(b, "brandName")));
        }
        JsonArray brandRows = new JsonArray();
        for (Map.Entry<String, JsonArray> e : initials.entrySet()) {
            brandRows.add(row(e.getKey(), "brand", e.getValue()));
        }
        tree.add(parent(str(names, "brand"), "brand", brandRows));
        for (String key : new String[]{"type", "space", "style"}) {
            tree.add(parent(str(names, key), key, rows(key, key)));
        }
        tree.add(parent(str(names, "recommend"), "recommend", rows("type", "recommend")));
        return tree;
    }

    /**
     * The seeded groups of a key's values as rows, each with its values on sale. As rankings, a row
     * carries rankParams (the screen shows its ranking label) and each leaf the rankParams of its list.
     */
    private JsonArray rows(String key, String type) {
        boolean ranks = type.equals("recommend");
        Set<String> onSale = distinct(key);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> g : seed.getAsJsonObject("classifyGroups").getAsJsonObject(key).entrySet()) {
            JsonArray leaves = new JsonArray();
            for (JsonElement e : g.getValue().getAsJsonArray()) {
                String v = e.getAsString();
                if (onSale.contains(v)) {
                    JsonObject n = node(v, type, pic((ranks ? "rank-" : key + "-") + v + ".png"), key, v);
                    if (ranks) {
                        JsonObject rank = new JsonObject();
                        rank.addProperty("id", v);
                        n.add("rankParams", rank);
                    }
                    leaves.add(n);
                }
            }
            if (leaves.size() > 0) {
                JsonObject r = row(g.getKey(), type, leaves);
                if (ranks) {
                    r.add("rankParams", new JsonObject());
                }
                rows.add(r);
            }
        }
        return rows;
    }

    private JsonObject row(String name, String type, JsonArray leaves) {
        JsonObject n = node(name, type, null);
        n.add("subset", leaves);
        return n;
    }

    private JsonObject node(String name, String type, String picUri, String... params) {
        JsonObject n = new JsonObject();
        n.addProperty("name", name);
        n.addProperty("type", type);
        n.addProperty("picUri", picUri);
        JsonObject p = new JsonObject();
        for (int i = 0; i + 1 < params.length; i += 2) {
            p.addProperty(params[i], params[i + 1]);
        }
        n.add("params", p);
        return n;
    }

    private JsonObject parent(String name, String type, JsonArray subset) {
        JsonObject n = node(name, type, pic("classify-" + type + ".png"));
        n.addProperty("bannerUri", pic("classify-banner-" + type + ".png"));
        n.add("subset", subset);
        return n;
    }

    synchronized int countProducts(Map<String, String> query) {
        return select(query).size();
    }

    /** begin = 1-based page, size = rows, pricesort = asc/desc, the rest filters. */
    synchronized JsonArray productList(String me, Map<String, String> query) {
        List<JsonObject> list = select(query);
        String sort = query.get("pricesort");
        if ("asc".equals(sort) || "desc".equals(sort)) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("dealerPurchasePrice").getAsDouble());
            Collections.sort(list, "asc".equals(sort) ? byPrice : byPrice.reversed());
        }
        return productArray(page(list, Integer.parseInt(query.get("begin")), Integer.parseInt(query.get("size"))), me);
    }

    synchronized JsonElement productDetail(String me, String seqId) {
        JsonObject p = products.get(seqId);
        if (p == null) {
            return fail("商品不存在");
        }
        List<JsonObject> records = accounts.get(me).records;
        JsonObject r = find(records, "productID", seqId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("productID", seqId);
            records.add(r);
        }
        r.addProperty("addDate", System.currentTimeMillis());
        return productJson(p, me, true);
    }

    /** Best sellers of a type; temperature is the share of the top seller's sales, in percent. */
    synchronized JsonArray ranking(String me, Map<String, String> query) {
        List<JsonObject> list = bestSelling(select(query));
        int top = list.isEmpty() ? 1 : Math.max(1, sales(list.get(0)));
        JsonArray a = new JsonArray();
        for (JsonObject p : page(list, 1, 10)) {
            JsonObject o = productJson(p, me, false);
            o.addProperty("temperature", sales(p) * 100 / top);
            a.add(o);
        }
        return a;
    }

    synchronized JsonObject newProducts(String me) {
        Map<String, JsonArray> byBrand = new LinkedHashMap<>();
        long since = System.currentTimeMillis() - seed.get("newProductDays").getAsLong() * DAY;
        for (JsonObject p : newest(select(noFilter()))) {
            if (p.get("addDate").getAsLong() >= since) {
                if (!byBrand.containsKey(str(p, "brandCode"))) {
                    byBrand.put(str(p, "brandCode"), new JsonArray());
                }
                byBrand.get(str(p, "brandCode")).add(productJson(p, me, false));
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byBrand.entrySet()) {
            JsonObject b = brands.get(e.getKey());
            JsonObject d = new JsonObject();
            d.addProperty("brandId", e.getKey());
            d.addProperty("brandName", str(b, "brandName"));
            d.addProperty("logoPath", pic(str(b, "logo")));
            d.addProperty("favoriteId", favoriteIdOf(accounts.get(me).favoriteShops, "brandCode", e.getKey()));
            d.add("products", e.getValue());
            data.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("ezgParam", subData("ProductNew", pic("new-arrivals.png")));
        return o;
    }

    private JsonObject brandJson(JsonObject b, String me) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"brandName", "brandCompany", "brandAddress", "brandTel"}) {
            o.add(key, b.get(key));
        }
        int followers = 0;
        for (Account a : accounts.values()) {
            if (favoriteIdOf(a.favoriteShops, "brandCode", str(b, "seqId")) != null) {
                followers++;
            }
        }
        o.addProperty("logoPath", pic(str(b, "logo")));
        o.addProperty("favoriteId", favoriteIdOf(accounts.get(me).favoriteShops, "brandCode", str(b, "seqId")));
        o.addProperty("count", followers);
        return o;
    }

    /** All brands, those with products matching the filter, paged; each with its products. */
    synchronized JsonObject brands(String me, Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        Map<String, String> filter = new HashMap<>(query);
        for (JsonObject b : brands.values()) {
            filter.put("brand", str(b, "seqId"));
            List<JsonObject> items = select(filter);
            if (!items.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("seqId", str(b, "seqId"));
                o.addProperty("brandName", str(b, "brandName"));
                o.addProperty("logoPath", pic(str(b, "logo")));
                o.add("productArr", productArray(page(newest(items), 1, 4), me));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", array(page(list, Integer.parseInt(query.get("pageNumber")), Integer.parseInt(query.get("rowsPerPage")))));
        o.add("ezgParam", subData("BrandList", pic("all-brands.png")));
        JsonArray tree = classifyTree();
        for (JsonElement n : tree) {
            if ("type".equals(str(n.getAsJsonObject(), "type"))) {
                o.add("node", n);
            }
        }
        return o;
    }

    /** A brand's products, paged; with flag, only its new products (newest first). */
    synchronized JsonElement brandShow(String me, String seqId, Map<String, String> query) {
        JsonObject b = brands.get(seqId);
        if (b == null) {
            return fail("品牌不存在");
        }
        List<JsonObject> items = select(Collections.singletonMap("brand", seqId));
        if (query.containsKey("flag")) {
            long since = System.currentTimeMillis() - seed.get("newProductDays").getAsLong() * DAY;
            List<JsonObject> recent = new ArrayList<>();
            for (JsonObject p : newest(items)) {
                if (p.get("addDate").getAsLong() >= since) {
                    recent.add(p);
                }
            }
            items = recent;
        }
        JsonObject o = brandJson(b, me);
        o.add("productArr", productArray(page(items, Integer.parseInt(query.get("pageNumber")), Integer.parseInt(query.get("rowsPerPage"))), me));
        return o;
    }

    /** A brand with its merchant and customer-service staff. */
    synchronized JsonElement brandCustomer(String me, String seqId) {
        JsonObject b = brands.get(seqId);
        if (b == null) {
            return fail("品牌不存在");
        }
        JsonObject o = brandJson(b, me);
        JsonObject mer = new JsonObject();
        mer.addProperty("merCompany", str(b, "brandCompany"));
        mer.addProperty("merAddress", str(b, "brandAddress"));
        mer.addProperty("merTel1", str(b, "brandTel"));
        mer.addProperty("merMobile1", str(b, "brandTelForSales"));
        mer.add("ezgCservers", copy(b.getAsJsonArray("cservers")));
        o.add("edsMer", mer);
        return o;
    }

    // ---------------------------------------------------------------- favourites

    synchronized JsonObject favoriteProduct(String me, String seqId) {
        JsonObject p = products.get(seqId);
        if (p == null) {
            return fail("商品不存在");
        }
        JsonObject o = ok("收藏成功");
        o.addProperty("favoriteId", addFavoriteProduct(accounts.get(me), p));
        return o;
    }

    private String addFavoriteProduct(Account a, JsonObject p) {
        String id = favoriteIdOf(a.favoriteProducts, "productId", str(p, "seqid"));
        if (id != null) {
            return id;
        }
        JsonObject f = new JsonObject();
        f.addProperty("favoriteId", newId("F"));
        f.addProperty("productId", str(p, "seqid"));
        a.favoriteProducts.add(0, f);
        return str(f, "favoriteId");
    }

    /** The cart's "favourite selected": the products named go into the favourites. */
    synchronized JsonObject favoriteCartProducts(String me, JsonObject body) {
        JsonArray ids = body.has("productIds") ? body.getAsJsonArray("productIds") : new JsonArray();
        if (ids.size() == 0) {
            return fail("请选择商品");
        }
        for (JsonElement id : ids) {
            if (!products.containsKey(id.getAsString())) {
                return fail("商品不存在");
            }
        }
        for (JsonElement id : ids) {
            addFavoriteProduct(accounts.get(me), products.get(id.getAsString()));
        }
        return ok("收藏成功");
    }

    synchronized JsonArray favoriteProducts(String me, int pageNumber, int rows) {
        JsonArray a = new JsonArray();
        for (JsonObject f : page(accounts.get(me).favoriteProducts, pageNumber, rows)) {
            JsonObject o = copy(f);
            o.add("productDetail", productJson(products.get(str(f, "productId")), me, false));
            a.add(o);
        }
        return a;
    }

    synchronized JsonObject deleteFavoriteProduct(String me, String favoriteId) {
        return removeFavorite(accounts.get(me).favoriteProducts, favoriteId, "收藏不存在", "已取消收藏");
    }

    /** Product and shop favourites are removed alike, by their favoriteId. */
    private JsonObject removeFavorite(List<JsonObject> list, String favoriteId, String missing, String done) {
        JsonObject f = find(list, "favoriteId", favoriteId);
        if (f == null) {
            return fail(missing);
        }
        list.remove(f);
        return ok(done);
    }

    synchronized JsonObject favoriteShop(String me, String seqId) {
        if (!brands.containsKey(seqId)) {
            return fail("品牌不存在");
        }
        Account a = accounts.get(me);
        String id = favoriteIdOf(a.favoriteShops, "brandCode", seqId);
        if (id == null) {
            JsonObject f = new JsonObject();
            id = newId("S");
            f.addProperty("favoriteId", id);
            f.addProperty("brandCode", seqId);
            a.favoriteShops.add(0, f);
        }
        JsonObject o = ok("关注成功");
        o.addProperty("favoriteId", id);
        return o;
    }

    synchronized JsonArray favoriteShops(String me, int pageNumber, int rows) {
        JsonArray a = new JsonArray();
        for (JsonObject f : page(accounts.get(me).favoriteShops, pageNumber, rows)) {
            JsonObject o = copy(f);
            JsonObject b = brands.get(str(f, "brandCode"));
            JsonObject lamp = new JsonObject();
            lamp.addProperty("brandName", str(b, "brandName"));
            lamp.addProperty("brandAddress", str(b, "brandAddress"));
            lamp.addProperty("logoPath", pic(str(b, "logo")));
            lamp.addProperty("goodsCount", String.valueOf(select(Collections.singletonMap("brand", str(b, "seqId"))).size()));
            o.add("lampBrand", lamp);
            a.add(o);
        }
        return a;
    }

    synchronized JsonObject deleteFavoriteShop(String me, String favoriteId) {
        return removeFavorite(accounts.get(me).favoriteShops, favoriteId, "关注不存在", "已取消关注");
    }

    // ---------------------------------------------------------------- cart

    /** {seqId} adds one of the product; {seqId, count} sets the line's quantity. */
    synchronized JsonObject addToCart(String me, JsonObject body) {
        JsonObject p = products.get(String.valueOf(str(body, "seqId")));
        if (p == null) {
            return fail("商品不存在");
        }
        if (!onSale(p)) {
            return fail("商品已下架");
        }
        List<JsonObject> cart = accounts.get(me).cart;
        JsonObject line = find(cart, "productID", str(p, "seqid"));
        int have = line == null ? 0 : line.get("productQty").getAsInt();
        int qty = body.has("count") ? (int) body.get("count").getAsDouble() : have + 1;
        if (qty < 1) {
            return fail("数量至少为1");
        }
        if (qty > p.get("stock").getAsInt()) {
            return fail("库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cartId", newId("C"));
            line.addProperty("productID", str(p, "seqid"));
            line.addProperty("productDesc", "");
            cart.add(line);
        }
        line.addProperty("productQty", qty);
        return ok(body.has("count") ? "数量已修改" : "已加入购物车");
    }

    /** Cart lines grouped by brand, as List<BuyCart>. */
    synchronized JsonArray cartInfo(String me) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject line : accounts.get(me).cart) {
            JsonObject p = products.get(str(line, "productID"));
            String brandId = str(p, "brandCode");
            if (!groups.containsKey(brandId)) {
                JsonObject g = new JsonObject();
                g.addProperty("brandId", brandId);
                g.addProperty("brandName", str(brands.get(brandId), "brandName"));
                g.add("products", new JsonArray());
                groups.put(brandId, g);
            }
            JsonObject o = copy(line);
            o.addProperty("productPrice", p.get("dealerPurchasePrice").getAsDouble());
            o.add("productDetail", productJson(p, me, false));
            groups.get(brandId).getAsJsonArray("products").add(o);
        }
        return array(new ArrayList<>(groups.values()));
    }

    /** The number of pieces in the cart (sent as a string, as the app reads it). */
    synchronized String cartQty(String me) {
        int n = 0;
        for (JsonObject line : accounts.get(me).cart) {
            n += line.get("productQty").getAsInt();
        }
        return String.valueOf(n);
    }

    synchronized JsonObject deleteCartLines(String me, JsonObject body) {
        JsonArray ids = body.has("cartIds") ? body.getAsJsonArray("cartIds") : new JsonArray();
        List<JsonObject> cart = accounts.get(me).cart;
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject line = find(cart, "cartId", id.getAsString());
            if (line == null) {
                return fail("购物车中没有该商品");
            }
            gone.add(line);
        }
        if (gone.isEmpty()) {
            return fail("请选择商品");
        }
        cart.removeAll(gone);
        return ok("删除成功");
    }

    synchronized JsonObject cartRemark(String me, JsonObject body) {
        JsonObject line = find(accounts.get(me).cart, "cartId", str(body, "cartId"));
        if (line == null) {
            return fail("购物车中没有该商品");
        }
        line.addProperty("productDesc", str(body, "productDesc") == null ? "" : str(body, "productDesc"));
        return ok("备注已保存");
    }

    /** Puts an order's products back into the cart (as far as stock allows). */
    synchronized JsonObject buyAgain(String me, String key) {
        JsonObject order = findOrder(accounts.get(me), key);
        if (order == null) {
            return fail("订单不存在");
        }
        int added = 0;
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = products.get(str(l, "productID"));
            JsonObject have = find(accounts.get(me).cart, "productID", str(l, "productID"));
            int qty = Math.min(p.get("stock").getAsInt(),
                    l.get("productQty").getAsInt() + (have == null ? 0 : have.get("productQty").getAsInt()));
            JsonObject body = new JsonObject();
            body.addProperty("seqId", str(l, "productID"));
            body.addProperty("count", qty);
            if (addToCart(me, body).get("status").getAsInt() == 200) {
                added++;
            }
        }
        return added > 0 ? ok("已加入购物车") : fail("商品已下架或库存不足");
    }

    // ---------------------------------------------------------------- orders

    private JsonObject findOrder(Account a, String key) {
        for (JsonObject o : a.orders) {
            if (key != null && (key.equals(str(o, "orderId")) || key.equals(str(o, "orderCode")))) {
                return o;
            }
        }
        return null;
    }

    private static double orderTotal(JsonObject order) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            sum += l.get("productQty").getAsInt() * l.get("productPrice").getAsDouble();
        }
        return sum;
    }

    private void setState(JsonObject order, int state, String action, String dateKey) {
        long now = System.currentTimeMillis();
        order.addProperty("isCheckState", state);
        order.addProperty("checkStatus", STATES[state]);
        if (dateKey != null) {
            order.addProperty(dateKey, now);
        }
        JsonObject op = new JsonObject();
        op.addProperty("operatorAction", action);
        order.add("ezgOrderOperator", op);
    }

    private JsonObject newOrder(Account a, String brandId, JsonObject address, JsonObject logistics, String remark) {
        JsonObject o = new JsonObject();
        String seq = newId("");
        o.addProperty("orderId", "O" + seq);
        o.addProperty("orderCode", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + seq);
        o.addProperty("brandId", brandId);
        o.addProperty("brandName", str(brands.get(brandId), "brandName"));
        o.addProperty("isPayType", 0);
        o.addProperty("addDate", System.currentTimeMillis());
        o.addProperty("remarks", remark == null ? "" : remark);
        o.addProperty("deliverName", str(address, "deliverName"));
        o.addProperty("deliverPhone", str(address, "deliverPhone"));
        o.addProperty("deliverInfo", (str(address, "deliverPCAS") == null ? "" : str(address, "deliverPCAS") + " ")
                + (str(address, "deliverAddress") == null ? "" : str(address, "deliverAddress")));
        o.addProperty("logisticsInfo", str(logistics, "logisticsName") + "(" + str(logistics, "logisticsPhone") + ")");
        o.add("lines", new JsonArray());
        setState(o, 0, "提交订单", null);
        a.orders.add(0, o);
        return o;
    }

    private void addLine(JsonObject order, JsonObject p, int qty, String remark) {
        JsonObject l = new JsonObject();
        l.addProperty("orderDetailId", newId("D"));
        l.addProperty("orderID", str(order, "orderId"));
        l.addProperty("brandCode", str(p, "brandCode"));
        l.addProperty("productID", str(p, "seqid"));
        l.addProperty("productQty", qty);
        l.addProperty("productPrice", p.get("dealerPurchasePrice").getAsDouble());
        l.addProperty("remarks", remark == null ? "" : remark);
        order.getAsJsonArray("lines").add(l);
    }

    private void seedOrder(Account a, JsonObject s, long now) {
        int state = s.get("state").getAsInt();
        JsonObject order = newOrder(a, str(s, "brand"), a.addresses.get(0), a.logistics.get(0), "");
        long placed = now - s.get("daysAgo").getAsLong() * DAY;
        order.addProperty("addDate", placed);
        order.addProperty("orderCode", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(placed))
                + str(order, "orderId").substring(1));
        for (JsonElement e : s.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            addLine(order, products.get(str(l, "product")), l.get("qty").getAsInt(), "");
        }
        String[] dates = {null, "onlinePayDate", null, "deliveryDate", "completionDate"};
        for (int st = 1; st <= Math.min(state, 4); st++) {
            setState(order, st, STATES[st], dates[st]);
            if (dates[st] != null) {
                order.addProperty(dates[st], placed + (st - 1) * DAY / 4);
            }
        }
        if (state == 5) {
            setState(order, 5, STATES[5], "closeDate");
        }
    }

    /** An order as the app's BuyOrder. */
    private JsonObject orderJson(JsonObject order, String me) {
        JsonObject o = copy(order);
        o.remove("lines");
        JsonArray details = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject l = copy(e.getAsJsonObject());
            l.addProperty("productQty", String.valueOf(l.get("productQty").getAsInt()));
            l.add("productDetail", productJson(products.get(str(l, "productID")), me, false));
            details.add(l);
        }
        o.add("ezgOrderdetailsArr", details);
        return o;
    }

    synchronized JsonObject orderCount(String me) {
        int[] n = new int[6];
        for (JsonObject o : accounts.get(me).orders) {
            n[o.get("isCheckState").getAsInt()]++;
        }
        JsonObject c = new JsonObject();
        c.addProperty("stayPayment", n[0]);
        c.addProperty("staydeliverGoods", n[1] + n[2]);
        c.addProperty("stayTakeDelivery", n[3]);
        return c;
    }

    /** status 99 = all; 2 (to ship) also lists paid orders awaiting confirmation. */
    synchronized JsonElement orders(String me, String status, int pageNumber, int rows) {
        int wanted = Integer.parseInt(status);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : accounts.get(me).orders) {
            int state = o.get("isCheckState").getAsInt();
            if (wanted == 99 || state == wanted || (wanted == 2 && state == 1)) {
                list.add(orderJson(o, me));
            }
        }
        return array(page(list, pageNumber, rows));
    }

    synchronized JsonElement order(String me, String key) {
        JsonObject o = findOrder(accounts.get(me), key);
        return o == null ? fail("订单不存在") : orderJson(o, me);
    }

    /**
     * {orderDescs: {brandId: remark}, cartIds, logisticsId, deliverId}: one order per brand of the
     * lines named; the lines leave the cart and the stock is taken.
     */
    synchronized JsonObject submitOrder(String me, JsonObject body) {
        Account a = accounts.get(me);
        JsonObject result = new JsonObject();
        result.add("orderIds", new JsonArray());
        JsonObject address = find(a.addresses, "deliverId", str(body, "deliverId"));
        JsonObject logistics = find(a.logistics, "logisticsId", str(body, "logisticsId"));
        List<JsonObject> lines = new ArrayList<>();
        if (body.has("cartIds")) {
            for (JsonElement id : body.getAsJsonArray("cartIds")) {
                JsonObject line = find(a.cart, "cartId", id.getAsString());
                if (line == null) {
                    return result;
                }
                if (!lines.contains(line)) {
                    lines.add(line);
                }
            }
        }
        if (lines.isEmpty() || address == null || logistics == null) {
            return result;
        }
        for (JsonObject line : lines) {
            JsonObject p = products.get(str(line, "productID"));
            if (!onSale(p) || line.get("productQty").getAsInt() > p.get("stock").getAsInt()) {
                return result;
            }
        }
        JsonObject descs = body.has("orderDescs") && body.get("orderDescs").isJsonObject()
                ? body.getAsJsonObject("orderDescs") : new JsonObject();
        Map<String, JsonObject> byBrand = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject p = products.get(str(line, "productID"));
            String brandId = str(p, "brandCode");
            if (!byBrand.containsKey(brandId)) {
                byBrand.put(brandId, newOrder(a, brandId, address, logistics, str(descs, brandId)));
                result.getAsJsonArray("orderIds").add(str(byBrand.get(brandId), "orderId"));
            }
            int qty = line.get("productQty").getAsInt();
            addLine(byBrand.get(brandId), p, qty, str(line, "productDesc"));
            p.addProperty("stock", p.get("stock").getAsInt() - qty);
            a.cart.remove(line);
        }
        return result;
    }

    private static JsonObject withMessage(JsonObject o, String message) {
        o.addProperty("message", message);
        return o;
    }

    /** Only an unpaid order can be cancelled; its stock goes back. */
    synchronized JsonObject cancelOrder(String me, String key) {
        JsonObject o = findOrder(accounts.get(me), key);
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.get("isCheckState").getAsInt() != 0) {
            return fail("只能取消待付款的订单");
        }
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = products.get(str(l, "productID"));
            p.addProperty("stock", p.get("stock").getAsInt() + l.get("productQty").getAsInt());
        }
        setState(o, 5, "取消订单", "closeDate");
        return ok("订单已取消");
    }

    synchronized JsonObject confirmReceipt(String me, String key) {
        JsonObject o = findOrder(accounts.get(me), key);
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.get("isCheckState").getAsInt() != 3) {
            return fail("订单尚未发货");
        }
        setState(o, 4, "确认收货", "completionDate");
        return ok("已确认收货");
    }

    /** Only finished (completed or closed) orders can be deleted. */
    synchronized JsonObject deleteOrder(String me, String key) {
        Account a = accounts.get(me);
        JsonObject o = findOrder(a, key);
        if (o == null) {
            return fail("订单不存在");
        }
        int state = o.get("isCheckState").getAsInt();
        if (state != 4 && state != 5) {
            return fail("只能删除已完成或已关闭的订单");
        }
        a.orders.remove(o);
        return ok("订单已删除");
    }

    /**
     * The Alipay order string for the unpaid orders named (ids or codes, comma-joined). Paying
     * itself happens between the app and Alipay.
     */
    synchronized JsonObject alipayOrderString(String me, String keys) {
        Account a = accounts.get(me);
        List<String> codes = new ArrayList<>();
        double total = 0;
        for (String key : (keys == null ? "" : keys).split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            JsonObject o = findOrder(a, key.trim());
            if (o == null || o.get("isCheckState").getAsInt() != 0) {
                return fail("订单不存在或不是待付款状态");
            }
            codes.add(str(o, "orderCode"));
            total += orderTotal(o);
        }
        if (codes.isEmpty()) {
            return fail("请选择订单");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", String.join("_", codes));
        biz.addProperty("total_amount", money(total));
        biz.addProperty("subject", str(seed.getAsJsonObject("alipay"), "subject"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String payUrl;
        try {
            // The string sets sign_type to RSA2 but carries no sign field. Alipay's app payment
            // expects a sign made with the merchant's private key over these parameters, so Alipay
            // will not accept this string for a real payment.
            payUrl = "app_id=" + str(seed.getAsJsonObject("alipay"), "appId")
                    + "&biz_content=" + java.net.URLEncoder.encode(gson.toJson(biz), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2"
                    + "&timestamp=" + java.net.URLEncoder.encode(ts, "UTF-8") + "&version=1.0";
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("payUrl", payUrl);
        return o;
    }

    // ---------------------------------------------------------------- refunds

    /** {orderId, orderDetailId, productId, productQty, refundMoney, refundReason, refundRemark, ...}. */
    synchronized JsonObject applyRefund(String me, JsonObject body) {
        Account a = accounts.get(me);
        JsonObject order = findOrder(a, str(body, "orderId"));
        if (order == null) {
            return fail("订单不存在");
        }
        int state = order.get("isCheckState").getAsInt();
        if (state < 1 || state > 4) {
            return fail("该订单不能申请退款");
        }
        JsonObject line = find(jsonList(order.getAsJsonArray("lines")), "orderDetailId", str(body, "orderDetailId"));
        if (line == null) {
            return fail("订单中没有该商品");
        }
        if (line.has("ezgRefund") && line.getAsJsonObject("ezgRefund").get("status").getAsInt() == 1) {
            return fail("该商品已在退款中");
        }
        double most = line.get("productQty").getAsInt() * line.get("productPrice").getAsDouble();
        double money = Double.parseDouble(str(body, "refundMoney"));
        if (money <= 0 || money > most + 0.001) {
            return fail("退款金额不能超过" + money(most));
        }
        if (empty(str(body, "refundReason"))) {
            return fail("请填写退款原因");
        }
        JsonObject r = new JsonObject();
        r.addProperty("refundId", newId("RF"));
        r.addProperty("refundCode", "RF" + str(order, "orderCode") + "-" + jsonList(order.getAsJsonArray("lines")).indexOf(line));
        r.addProperty("refundType", state >= 3 ? 2 : 1);
        r.addProperty("refundReason", str(body, "refundReason"));
        r.addProperty("refundRemark", str(body, "refundRemark"));
        r.addProperty("refundMoney", money);
        r.addProperty("orderId", str(order, "orderId"));
        r.addProperty("orderDetailId", str(line, "orderDetailId"));
        r.addProperty("productId", str(line, "productID"));
        r.addProperty("productQty", line.get("productQty").getAsInt());
        r.addProperty("brandName", str(order, "brandName"));
        r.addProperty("applyDate", System.currentTimeMillis());
        r.addProperty("status", 1);
        line.add("ezgRefund", r);
        return ok("退款申请已提交");
    }

    private static List<JsonObject> jsonList(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject findRefund(Account a, String refundId) {
        for (JsonObject o : a.orders) {
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject r = e.getAsJsonObject().getAsJsonObject("ezgRefund");
                if (r != null && refundId != null && refundId.equals(str(r, "refundId"))) {
                    return r;
                }
            }
        }
        return null;
    }

    synchronized JsonObject modifyRefund(String me, JsonObject body) {
        JsonObject r = findRefund(accounts.get(me), str(body, "refundId"));
        if (r == null) {
            return fail("退款申请不存在");
        }
        if (r.get("status").getAsInt() != 1) {
            return fail("退款申请已结束");
        }
        if (empty(str(body, "refundReason"))) {
            return fail("请填写退款原因");
        }
        r.addProperty("refundReason", str(body, "refundReason"));
        return ok("退款申请已修改");
    }

    /** GET /v1/refund/modify/{refundId}: the dealer withdraws the refund; it is closed. */
    synchronized JsonObject cancelRefund(String me, String refundId) {
        JsonObject r = findRefund(accounts.get(me), refundId);
        JsonObject o = new JsonObject();
        if (r == null) {
            return withMessage(o, "退款申请不存在");
        }
        if (r.get("status").getAsInt() != 1) {
            o.add("ezgRefund", copy(r));
            return withMessage(o, "退款申请已结束");
        }
        r.addProperty("status", 2);
        r.addProperty("closeDate", System.currentTimeMillis());
        o.add("ezgRefund", copy(r));
        return withMessage(o, "退款申请已撤销");
    }
}
