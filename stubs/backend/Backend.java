package backend;

// Stands in for the shop's backend (API host, version host and download host), which can't be had
// here: a small HTTP server on loopback that serves the paths of the app's api interfaces with the
// JSON shapes of its models, computing every answer from the in-memory state in Shop (seeded from
// seed.json beside this file).

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** What a handler gets: the matched path parts, the query, the body and the signed-in phone. */
    static class Req {
        String method;
        String path;
        List<String> parts = new ArrayList<>();
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        String contentType;
        String phone;
        String token;

        String part(int i) {
            return parts.get(i);
        }

        String q(String key) {
            return query.get(key);
        }

        int qInt(String key) {
            return Integer.parseInt(query.get(key));
        }

        JsonObject json() {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** An answer: an HTTP code and either JSON or raw bytes. */
    static class Res {
        int code = 200;
        JsonElement json;
        byte[] bytes;
        String type = "application/json; charset=utf-8";

        static Res json(JsonElement e) {
            Res r = new Res();
            r.json = e;
            return r;
        }

        static Res error(int code, String message) {
            Res r = json(Shop.msg(code, message));
            r.code = code;
            return r;
        }

        static Res bytes(byte[] b, String type) {
            Res r = new Res();
            r.bytes = b;
            r.type = type;
            return r;
        }
    }

    interface Handler {
        Res handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{}", "([^/]+)"));
            this.open = open;
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private final Shop shop;
    private HttpServer server;
    private ExecutorService executor;
    private String url;

    public Backend() {
        shop = new Shop(Shop.class.getResourceAsStream("seed.json"));
        addRoutes();
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static Backend start() throws IOException {
        return start(0);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.listen(port);
        return backend;
    }

    /** The server's address, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Port from the first argument or -Dbackend.port, else a free one. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "0")));
        System.out.println("backend listening on " + backend.url());
        System.out.println("start the app with -Dezg.server=" + backend.url());
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        shop.setBaseUrl(url);
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.error(500, "服务器错误");
        }
        byte[] out = res.bytes != null ? res.bytes
                : gson.toJson(res.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Res dispatch(HttpExchange ex) throws Exception {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        req.body = readAll(ex.getRequestBody());
        req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        req.token = tokenOf(ex.getRequestHeaders().getFirst("Authorization"));
        req.phone = shop.phoneOfToken(req.token);
        System.out.println("[backend] " + req.method + " " + ex.getRequestURI()
                + (req.phone != null ? " (" + req.phone + ")" : ""));

        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches() || !route.method.equals(req.method)) {
                continue;
            }
            for (int i = 1; i <= m.groupCount(); i++) {
                req.parts.add(URLDecoder.decode(m.group(i), "UTF-8"));
            }
            if (!route.open && req.phone == null) {
                return Res.error(401, "登录已失效，请重新登录");
            }
            return route.handler.handle(req);
        }
        return Res.error(404, "没有这个接口");
    }

    private static String tokenOf(String header) {
        if (header == null) {
            return null;
        }
        header = header.trim();
        return header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : header;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void get(String path, Handler h) {
        routes.add(new Route("GET", path, false, h));
    }

    private void post(String path, Handler h) {
        routes.add(new Route("POST", path, false, h));
    }

    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    private static Res ok(JsonElement e) {
        return Res.json(e);
    }

    private void addRoutes() {
        // files: version file, APK, pictures (no token, as any web host)
        open("GET", "/app/app_android.json", r -> ok(shop.appVersion()));
        open("GET", "/app/(.+\\.apk)", r -> Res.bytes(shop.apk(), "application/vnd.android.package-archive"));
        open("GET", "/img/(.+)", r -> Res.bytes(shop.picture(r.part(0)), "image/png"));
        open("GET", "/files/(.+)", r -> {
            byte[] b = shop.upload(r.part(0));
            return b == null ? Res.error(404, "文件不存在") : Res.bytes(b, "image/jpeg");
        });

        // sign-in, SMS codes, password recovery
        open("POST", "/v1/oauth2/auth", r -> shop.authenticate(r.json(), false));
        open("POST", "/v1/oauth2/mobileAuth", r -> shop.authenticate(r.json(), true));
        open("POST", "/v1/oauth2/token", r -> shop.issueToken(r.json()));
        routes.add(new Route("PUT", "/v1/oauth2/token", false, r -> shop.refreshToken(r.token)));
        open("GET", "/v2/send/sendCode", r -> ok(shop.sendCode(r.q("mobile"), r.q("templateCode"))));
        open("POST", "/v1/user/retrieve", r -> ok(shop.retrieve(r.json())));
        open("POST", "/v1/user/resetting", r -> ok(shop.resetPassword(r.json())));

        // user
        get("/v1/user/info", r -> ok(shop.userInfo(r.phone)));
        post("/v1/user/modifyinfo", r -> ok(shop.modifyInfo(r.phone, r.json())));
        post("/v1/user/modify", r -> ok(shop.modifyPassword(r.phone, r.json())));
        post("/v1/user/upload", r -> ok(shop.uploadAvatar(r.phone, r.contentType, r.body)));
        get("/v1/main", r -> ok(shop.mainInfo()));
        post("/v1/device/push", r -> ok(new JsonObject()));
        get("/v2/achievement/year/{}", r -> ok(shop.annualPerformance(r.phone, r.part(0))));
        get("/v2/achievement/{}", r -> ok(shop.monthPerformance(r.phone, r.part(0))));
        get("/v1/record/list", r -> ok(shop.records(r.phone, r.qInt("pageNumber"), r.qInt("rowsPerPage"))));
        get("/v1/record/empty", r -> ok(shop.clearRecords(r.phone)));

        // addresses and logistics
        get("/v1/address/list", r -> ok(shop.addresses(r.phone)));
        post("/v1/address/add", r -> ok(shop.saveAddress(r.phone, r.json(), true)));
        post("/v1/address/modify", r -> ok(shop.saveAddress(r.phone, r.json(), false)));
        get("/v1/address/delete/{}", r -> ok(shop.deleteAddress(r.phone, r.part(0))));
        get("/v1/address/tacitly", r -> ok(shop.defaultAddress(r.phone)));
        get("/v1/address/tacitly/{}", r -> ok(shop.setDefaultAddress(r.phone, r.part(0))));
        get("/v1/logistics/list", r -> ok(shop.logistics(r.phone)));
        post("/v1/logistics/add", r -> ok(shop.saveLogistics(r.phone, r.json(), true)));
        post("/v1/logistics/modify", r -> ok(shop.saveLogistics(r.phone, r.json(), false)));
        get("/v1/logistics/delete/{}", r -> ok(shop.deleteLogistics(r.phone, r.part(0))));
        get("/v1/logistics/tacitly", r -> ok(shop.defaultLogistics(r.phone)));
        get("/v1/logistics/tacitly/{}", r -> ok(shop.setDefaultLogistics(r.phone, r.part(0))));
        get("/v1/returnAddressList", r -> ok(shop.areas()));

        // home and catalogue
        get("/v1/skeleton", r -> ok(shop.skeleton(r.phone)));
        get("/v1/homeimg", r -> ok(shop.homeImage()));
        get("/v1/blast", r -> ok(shop.blast(r.phone, r.qInt("pageNumber"), r.qInt("rowsPerPage"))));
        get("/v1/classify", r -> ok(shop.classifyTree()));
        get("/v1/product/count", r -> ok(new JsonPrimitive(shop.countProducts(r.query))));
        get("/v1/product/list", r -> ok(shop.productList(r.phone, r.query)));
        get("/v1/product/new", r -> ok(shop.newProducts(r.phone)));
        get("/v1/product/{}", r -> ok(shop.productDetail(r.phone, r.part(0))));
        get("/v1/rank/product", r -> ok(shop.ranking(r.phone, r.query)));
        get("/v2/brand/new", r -> ok(shop.brands(r.phone, r.query)));
        get("/v1/brand/show/{}", r -> ok(shop.brandShow(r.phone, r.part(0), r.query)));
        get("/v1/brand/customer/{}", r -> ok(shop.brandCustomer(r.phone, r.part(0))));
        get("/v1/intervention", r -> ok(shop.intervention()));

        // favourites
        get("/v1/favorite/goods/list", r -> ok(shop.favoriteProducts(r.phone, r.qInt("pageNumber"), r.qInt("rowsPerPage"))));
        get("/v1/favorite/goods/delete/{}", r -> ok(shop.deleteFavoriteProduct(r.phone, r.part(0))));
        post("/v1/favorite/goods/cart", r -> ok(shop.favoriteCartProducts(r.phone, r.json())));
        get("/v1/favorite/goods/{}", r -> ok(shop.favoriteProduct(r.phone, r.part(0))));
        get("/v1/favorite/shop/list", r -> ok(shop.favoriteShops(r.phone, r.qInt("pageNumber"), r.qInt("rowsPerPage"))));
        get("/v1/favorite/shop/delete/{}", r -> ok(shop.deleteFavoriteShop(r.phone, r.part(0))));
        get("/v1/favorite/shop/{}", r -> ok(shop.favoriteShop(r.phone, r.part(0))));

        // cart
        get("/v1/cart/info", r -> ok(shop.cartInfo(r.phone)));
        post("/v1/cart/add", r -> ok(shop.addToCart(r.phone, r.json())));
        get("/v1/cartQty", r -> ok(new JsonPrimitive(shop.cartQty(r.phone))));
        post("/v1/cart/delete/gather", r -> ok(shop.deleteCartLines(r.phone, r.json())));
        post("/v1/cart/modfyProductDesc", r -> ok(shop.cartRemark(r.phone, r.json())));
        get("/v1/cart/buyAgain", r -> ok(shop.buyAgain(r.phone, r.q("orderCode"))));

        // orders, payment string, refunds
        get("/v1/order/orderCount", r -> ok(shop.orderCount(r.phone)));
        post("/v1/order/add", r -> ok(shop.submitOrder(r.phone, r.json())));
        get("/v1/order/delete", r -> ok(shop.deleteOrder(r.phone, r.q("orderCode"))));
        get("/v1/order/cancel", r -> ok(shop.cancelOrder(r.phone, r.q("orderCode"))));
        get("/v1/order/receipt", r -> ok(shop.confirmReceipt(r.phone, r.q("orderCode"))));
        get("/v1/order/{}", r -> ok(shop.orders(r.phone, r.part(0), r.qInt("pageNumber"), r.qInt("rowsPerPage"))));
        get("/v1/orders/{}", r -> ok(shop.order(r.phone, r.part(0))));
        get("/v1/alipay/instantcredit/mobile", r -> ok(shop.alipayOrderString(r.phone, r.q("orderIds"))));
        post("/v1/refund/apply", r -> ok(shop.applyRefund(r.phone, r.json())));
        post("/v1/refund/modify", r -> ok(shop.modifyRefund(r.phone, r.json())));
        get("/v1/refund/modify/{}", r -> ok(shop.cancelRefund(r.phone, r.part(0))));
    }
}
