/*
 * Stand-in for the platform's customer-service backend (the hosts that retrofit/ApiStores names,
 * path /customer/), which can't be had. A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
 * that answers every ApiStores endpoint from its own in-memory data, seeded from /backend/seed.json:
 * multipart/form-data parts in, Bean JSON {status, message, data} out (1 ok, 0 failure with a message,
 * 50000 without a valid `token` header). Uploaded files and the update package are served under /files/.
 * Point the app at it with ApiStores.API_SERVER_URL = BackendStandIn.start(0).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class BackendStandIn {
    private static final int PAGE_SIZE = 12;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Day windows of the date filters, by index: 0 全部, 1 今日, 2 两天内, 3 三天内, 4 一周内 ... 8 一年内. */
    private static final int[] DAYS = {0, 1, 2, 3, 7, 14, 30, 90, 365};
    /** Order tabs (R.array.orderTab) and the statuses of DialogBottomUtils.getOrderStateData each holds. */
    private static final String[] TAB_NAMES = {"全部", "待报单", "待派单", "已派单", "跟进单", "已完成"};
    private static final int[][] TAB_STATUSES = {null, {0, 21}, {22}, {23}, {25}, {30, 40, 50}};
    private static final Set<Integer> STATUSES = Set.of(-1, 0, 21, 22, 23, 25, 30, 40, 50);
    private static final String[] MASTER_FIELDS = {"mobile", "realname", "sex", "record_num", "wechat", "password",
            "email", "id_card", "yinhang", "bank", "work_age", "qq", "birthday", "industry", "work_area", "area",
            "address", "servicepic", "credentials_1", "credentials_2", "bank_img1", "bank_img2", "lat", "lng"};
    private static final String[] IMAGES = {"servicepic", "credentials_1", "credentials_2", "bank_img1", "bank_img2"};

    private static final Gson GSON = new Gson();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Set<String> STRING_DATA = new HashSet<>();   // endpoints answering Bean<String>
    private static final Map<String, JsonObject> TOKENS = new HashMap<>();

    private static HttpServer server;
    private static String origin;
    private static Path files;
    private static JsonObject db;
    private static int nextGoodsId;

    private interface Handler { Object answer(Req r); }

    /** A refused request: answered with status 0 and this message. */
    private static final class Fail extends RuntimeException {
        Fail(String message) { super(message, null, false, false); }
    }

    /** One request: its text parts, its file parts, the signed-in staff member and the answer's message. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> file = new HashMap<>();
        final Map<String, String> fileName = new HashMap<>();
        String token;
        JsonObject staff;
        String msg = "成功";

        String str(String k) { return p.getOrDefault(k, "").trim(); }

        double dbl(String k, double def) { return str(k).isEmpty() ? def : number(str(k), k); }

        int integer(String k, int def) { return (int) dbl(k, def); }

        int page() { return Math.max(1, integer("page", 1)); }
    }

    static {
        route("api/login", false, BackendStandIn::login);
        route("index/customerVersion", false, r -> version());
        route("index/serviceInfo", false, r -> withUrl(pick(r.staff, "head", "nickname", "phone", "area", "realname"), "head"));
        route("index/indexList", false, r -> withUrl(pick(r.staff, "head", "nickname", "area"), "head"));
        route("index/editInfo", true, BackendStandIn::editInfo);
        route("index/loginOut", true, r -> { TOKENS.remove(r.token); r.msg = "退出成功"; return ""; });
        route("order/orderList", false, BackendStandIn::orderList);
        route("order/orderListNew", false, BackendStandIn::orderList);
        route("order/totalNum", false, r -> totals());
        route("order/totalNumNew", false, r -> totals());
        route("order/orderDetail", false, r -> orderDetail(order(r.str("order_id"))));
        route("order/getService", false, BackendStandIn::findService);
        route("order/repairList", false, BackendStandIn::repairList);
        route("order/saveRepair", true, BackendStandIn::saveRepair);
        route("order/selOption", false, BackendStandIn::selOption);
        route("order/selRepair", false, BackendStandIn::selRepair);
        route("order/updateScore", true, BackendStandIn::updateScore);
        route("order/delRepairOption", true, BackendStandIn::delRepairOption);
        route("order/posService", false, BackendStandIn::posService);
        route("order/subRemark", true, BackendStandIn::subRemark);
        route("order/saveCate", true, BackendStandIn::saveCate);
        route("order/confirmPrice", true, BackendStandIn::confirmPrice);
        route("order/editOrder", true, BackendStandIn::editOrder);
        route("order/uploadAttach", true, BackendStandIn::uploadAttach);
        route("user/upload", false, BackendStandIn::upload);
        route("user/userList", false, BackendStandIn::userList);
        route("user/payList", false, BackendStandIn::payList);
        route("user/userDetail", false, r -> pick(user(r.str("userid")), "username", "nickname", "realname", "sex",
                "birthday", "mobile", "score", "regdate", "user_area", "remark"));
        route("user/editUser", true, BackendStandIn::editUser);
        route("message/userMessage", false, BackendStandIn::userMessage);
        route("message/invoiceList", false, BackendStandIn::invoiceList);
        route("message/passInvoice", true, BackendStandIn::passInvoice);
        route("service/serviceInfo", false, BackendStandIn::serviceInfo);
        route("service/serviceDetail", false, r -> masterDetail(master(r.str("service_userid"))));
        route("service/editService", true, r -> { update(master(r.str("service_userid")), r, MASTER_FIELDS); r.msg = "保存成功"; return ""; });
        route("service/wallet", false, BackendStandIn::wallet);
        route("service/withdrawl", false, BackendStandIn::withdrawals);
        route("service/withdrawlService", false, r -> pick(master(r.str("service_userid")), "balance"));
        route("service/withdrawlDo", true, BackendStandIn::withdraw);
        route("service/reviewData", false, BackendStandIn::reviewData);
        route("service/passService", true, BackendStandIn::passService);
        route("service/appointService", true, BackendStandIn::appointService);
        route("api/analysis", false, BackendStandIn::analysis);
        route("api/search", false, BackendStandIn::search);
    }

    private static double number(String v, String what) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数有误：" + what);
        }
    }

    private static void route(String path, boolean stringData, Handler h) {
        ROUTES.put(path, h);
        if (stringData) STRING_DATA.add(path);
    }

    private BackendStandIn() {
    }

    /** Starts the server (seeded afresh) on 127.0.0.1:port, 0 = a free port; returns the base URL ".../customer/". */
    public static synchronized String start(int port) throws IOException {
        stop();
        files = Files.createTempDirectory("kefu-backend");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        seed();
        server.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (RuntimeException e) {
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return origin + "/customer/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        TOKENS.clear();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            Path f = files.resolve(path.substring(7)).normalize();
            if (!f.getParent().equals(files) || !Files.isRegularFile(f)) {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = Files.probeContentType(f);
                reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
            }
            return;
        }
        String endpoint = path.startsWith("/customer/") ? path.substring(10).replaceAll("^/+", "") : "";
        Handler h = ROUTES.get(endpoint);
        if (h == null) {
            reply(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req r = new Req();
        try (InputStream in = ex.getRequestBody()) {
            parseMultipart(in.readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"), r);
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        r.staff = r.token == null ? null : TOKENS.get(r.token);
        JsonObject out = new JsonObject();
        if (r.staff == null && !endpoint.equals("api/login")) {
            out.addProperty("status", 50000);
            out.addProperty("message", "登录已失效，请重新登录");
            if (STRING_DATA.contains(endpoint)) out.addProperty("data", "");
        } else {
            try {
                JsonElement data = GSON.toJsonTree(h.answer(r));
                out.addProperty("status", 1);
                out.addProperty("message", r.msg);
                out.add("data", data);
            } catch (Fail f) {
                out.addProperty("status", 0);
                out.addProperty("message", f.getMessage());
                if (STRING_DATA.contains(endpoint)) out.addProperty("data", "");
            }
        }
        reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Reads multipart/form-data: text parts into r.p, parts with a filename into r.file. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find()) return;
        String text = new String(body, StandardCharsets.ISO_8859_1);   // byte-preserving
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = NAME.matcher(head);
            if (!n.find()) continue;
            Matcher f = FILENAME.matcher(head);
            if (f.find()) {
                r.file.put(n.group(1), bytes);
                r.fileName.put(n.group(1), f.group(1));
            } else {
                r.p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- data

    private static final Pattern OFFSET = Pattern.compile("@([+-]\\d+)([mhd])");

    private static void seed() throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("/backend/seed.json is not on the class path");
            db = resolveTimes(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        nextGoodsId = 1;
        for (JsonObject o : rows("orders")) {
            for (String k : new String[]{"catids", "goods", "coupons", "attach", "remarks", "pics"}) {
                if (!o.has(k)) o.add(k, new JsonArray());
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : objects(o.getAsJsonArray("goods"))) {
                JsonObject added = newGoods(item(s(g, "goods_id")), i(g, "catid"));
                added.addProperty("qty", i(g, "qty"));
                goods.add(added);
            }
            o.add("goods", goods);
        }
        Files.write(files.resolve(s(db.getAsJsonObject("version"), "file")),
                "kefu update package (backend stand-in)\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Replaces every "@-3h" style string (minutes, hours, days from now) by that time. */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolveTimes(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) a.set(k, resolveTimes(a.get(k)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = OFFSET.matcher(e.getAsString());
            if (m.matches()) {
                ChronoUnit unit = m.group(2).equals("m") ? ChronoUnit.MINUTES : m.group(2).equals("h") ? ChronoUnit.HOURS : ChronoUnit.DAYS;
                return new JsonPrimitive(LocalDateTime.now().plus(Long.parseLong(m.group(1)), unit).format(TIME));
            }
        }
        return e;
    }

    private static List<JsonObject> rows(String table) { return objects(db.getAsJsonArray(table)); }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static int i(JsonObject o, String k) { return s(o, k).isEmpty() ? 0 : o.get(k).getAsInt(); }

    private static double d(JsonObject o, String k) { return s(o, k).isEmpty() ? 0 : o.get(k).getAsDouble(); }

    private static JsonObject find(String table, String key, String value, String failure) {
        for (JsonObject o : rows(table)) if (s(o, key).equals(value)) return o;
        throw new Fail(failure);
    }

    private static JsonObject order(String id) { return find("orders", "order_id", id, "订单不存在"); }

    private static JsonObject user(String id) { return find("users", "userid", id, "用户不存在"); }

    private static JsonObject master(String id) { return find("masters", "service_userid", id, "师傅不存在"); }

    private static JsonObject item(String goodsId) { return find("items", "goods_id", goodsId, "项目不存在"); }

    private static String catName(int catid) {
        for (JsonObject g : rows("categories")) {
            for (JsonObject c : objects(g.getAsJsonArray("child_list"))) if (i(c, "catid") == catid) return s(c, "catname");
        }
        throw new Fail("维修类型不存在");
    }

    /** A copy of the given keys (missing ones as ""), so no answered field is null. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, o.has(k) ? o.get(k) : new JsonPrimitive(""));
        return out;
    }

    /** Stored paths of uploads ("/files/x") answered as full URLs of this server. */
    private static String url(String path) { return path.startsWith("/") ? origin + path : path; }

    private static JsonObject withUrl(JsonObject o, String... keys) {
        for (String k : keys) o.addProperty(k, url(s(o, k)));
        return o;
    }

    /** Sets the given keys that the request holds; fields stored as numbers stay numbers. */
    private static void update(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            if (!r.p.containsKey(k)) continue;
            if (!o.has(k) || !o.get(k).isJsonPrimitive() || !o.get(k).getAsJsonPrimitive().isNumber()) {
                o.addProperty(k, r.str(k));
            } else {
                double v = r.dbl(k, 0);
                o.add(k, v == Math.rint(v) ? new JsonPrimitive((long) v) : new JsonPrimitive(v));
            }
        }
    }

    private static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    private static String plain(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static LocalDate date(String time) {
        try {
            return LocalDateTime.parse(time, TIME).toLocalDate();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Date filter by index (DialogUtils.getAdapterData): the time lies within so many calendar days of today. */
    private static boolean within(String time, int index) {
        if (index <= 0 || index >= DAYS.length) return true;
        LocalDate day = date(time);
        return day != null && Math.abs(ChronoUnit.DAYS.between(LocalDate.now(), day)) < DAYS[index];
    }

    private static boolean matches(String text, JsonObject o, String... keys) {
        if (text.isEmpty()) return true;
        for (String k : keys) if (s(o, k).contains(text)) return true;
        return false;
    }

    private static Comparator<JsonObject> newest(String key) { return Comparator.comparing((JsonObject o) -> s(o, key)).reversed(); }

    private static JsonArray page(Req r, List<JsonObject> all, Function<JsonObject, JsonElement> view) {
        JsonArray out = new JsonArray();
        all.stream().skip((long) (r.page() - 1) * PAGE_SIZE).limit(PAGE_SIZE).map(view).forEach(out::add);
        return out;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- staff

    private static Object login(Req r) {
        for (JsonObject st : rows("staff")) {
            if (s(st, "username").equals(r.str("username")) && s(st, "password").equals(r.str("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, st);
                r.msg = "登录成功";
                JsonObject out = new JsonObject();
                out.addProperty("token", token);
                return out;
            }
        }
        throw new Fail(r.str("username").isEmpty() || r.str("password").isEmpty() ? "请输入账号和密码" : "账号或密码错误");
    }

    private static Object version() {
        JsonObject v = db.getAsJsonObject("version"), out = new JsonObject();
        out.addProperty("android_version", i(v, "android_version"));
        out.addProperty("android_down_url", origin + "/files/" + s(v, "file"));
        out.addProperty("android_file_url", origin + "/files/" + s(v, "file"));
        out.addProperty("ios_version", s(v, "ios_version"));
        out.addProperty("ios_down_url", "");
        return out;
    }

    private static Object editInfo(Req r) {
        if (!r.str("password1").isEmpty()) {
            if (!r.str("password").equals(s(r.staff, "password"))) throw new Fail("原密码错误");
            if (!r.str("password1").equals(r.str("password2"))) throw new Fail("两次密码不一致");
            if (r.str("password1").length() < 6) throw new Fail("密码至少6位");
            r.staff.addProperty("password", r.str("password1"));
        }
        update(r.staff, r, "nickname", "phone", "head");
        r.msg = "修改成功";
        return "";
    }

    // ---------------------------------------------------------------- orders

    private static boolean inTab(JsonObject o, int tab) {
        return tab <= 0 || tab >= TAB_STATUSES.length || Arrays.stream(TAB_STATUSES[tab]).anyMatch(st -> st == i(o, "ord_status"));
    }

    private static Object orderList(Req r) {
        int tab = r.integer("type", 0), added = r.integer("add_type", 0), planned = r.integer("planon_type", 0);
        String text = r.str("order_sn"), area = r.str("service_area");
        List<JsonObject> hits = rows("orders").stream()
                .filter(o -> inTab(o, tab) && within(s(o, "create_time"), added) && within(s(o, "planon_time"), planned)
                        && matches(text, o, "order_sn", "phone", "contact", "address") && s(o, "service_area").contains(area))
                .sorted(newest("create_time")).collect(Collectors.toList());
        return page(r, hits, o -> pick(o, "order_id", "order_sn", "phone", "lat", "lng"));
    }

    private static Object totals() {
        JsonArray out = new JsonArray();
        for (int tab = 0; tab < TAB_NAMES.length; tab++) {
            int t = tab;
            JsonObject n = new JsonObject();
            n.addProperty("name", TAB_NAMES[tab]);
            n.addProperty("num", rows("orders").stream().filter(o -> inTab(o, t)).count());
            out.add(n);
        }
        return out;
    }

    private static Object orderDetail(JsonObject o) {
        JsonObject out = new JsonObject();
        out.addProperty("ord_status", i(o, "ord_status"));
        out.addProperty("score", s(o, "score"));
        JsonObject base = pick(o, "order_sn", "address", "create_time", "lat", "lng");
        base.add("username", o.get("phone"));
        out.add("base_info", base);
        out.add("price_info", priceInfo(o));
        JsonObject send = pick(o, "deposit_date", "start_time");
        int sid = i(o, "service_userid");
        JsonObject m = sid == 0 ? new JsonObject() : master(String.valueOf(sid));
        send.addProperty("service_userid", String.valueOf(sid));
        send.addProperty("service_name", s(m, "realname"));
        send.addProperty("username", s(m, "mobile"));
        send.addProperty("commission", money(d(o, "commission")));
        send.addProperty("deposit", money(d(o, "deposit")));
        send.addProperty("work_date", String.valueOf(i(o, "work_date")));
        out.add("send_info", send);
        JsonObject repair = pick(o, "description");
        JsonArray pics = new JsonArray();
        o.getAsJsonArray("pics").forEach(x -> pics.add(url(x.getAsString())));
        repair.add("pics", pics);
        out.add("repair_info", repair);
        JsonArray attach = new JsonArray();
        for (JsonObject a : objects(o.getAsJsonArray("attach"))) attach.add(withUrl(pick(a, "name", "url", "type", "create_time"), "url"));
        out.add("attach_info", attach);
        out.add("remark_info", o.getAsJsonArray("remarks"));
        return out;
    }

    private static List<JsonObject> goods(JsonObject o, int catid, int type) {
        return objects(o.getAsJsonArray("goods")).stream().filter(g -> i(g, "catid") == catid && i(g, "type") == type).collect(Collectors.toList());
    }

    private static double sum(List<JsonObject> goods) { return goods.stream().mapToDouble(g -> d(g, "price") * i(g, "qty")).sum(); }

    private static JsonObject priceInfo(JsonObject o) {
        JsonObject p = new JsonObject();
        JsonArray repairs = new JsonArray(), extras = new JsonArray(), coupons = new JsonArray();
        List<String> names = new ArrayList<>(), ids = new ArrayList<>();
        double repair = 0, extra = 0, off = 0;
        for (JsonElement c : o.getAsJsonArray("catids")) {
            String name = catName(c.getAsInt());
            names.add(name);
            ids.add(c.getAsString());
            double r1 = sum(goods(o, c.getAsInt(), 1)), r2 = sum(goods(o, c.getAsInt(), 2));
            repair += r1;
            extra += r2;
            repairs.add(catMoney(name, r1));
            if (r2 > 0) extras.add(catMoney(name, r2));
        }
        for (JsonObject c : objects(o.getAsJsonArray("coupons"))) {
            off += d(c, "value");
            coupons.add(pick(c, "title", "content", "value"));
        }
        p.addProperty("planon_time", s(o, "planon_time"));
        p.addProperty("is_quick", i(o, "is_quick"));
        p.addProperty("catname_str", String.join("、", names));
        p.addProperty("catid_str", String.join(",", ids));
        p.addProperty("repair_price", money(repair));
        p.addProperty("attach_price", money(extra));
        p.addProperty("all_price", money(repair + extra));
        p.addProperty("all_money", money(Math.max(0, repair + extra - off)));
        p.add("price_detail", repairs);
        p.add("attach_detail", extras);
        p.add("conpon_info", coupons);
        return p;
    }

    private static JsonObject catMoney(String name, double price) {
        JsonObject c = new JsonObject();
        c.addProperty("catname", name);
        c.addProperty("price", money(price));
        return c;
    }

    private static JsonObject newGoods(JsonObject item, int catid) {
        JsonObject g = pick(item, "goods_id", "title", "price", "type");
        g.addProperty("order_goods_id", nextGoodsId++);
        g.addProperty("catid", catid);
        g.addProperty("qty", 1);
        return g;
    }

    private static Object editOrder(Req r) {
        JsonObject o = order(r.str("order_id"));
        if (r.p.containsKey("ord_status") && !STATUSES.contains(r.integer("ord_status", 0))) throw new Fail("订单状态有误");
        int sid = r.integer("service_userid", i(o, "service_userid"));
        if (sid != 0 && i(master(String.valueOf(sid)), "status") != 1) throw new Fail("该师傅未通过审核");
        if (r.dbl("deposit", 0) < 0 || r.dbl("commission", 0) < 0 || r.integer("work_date", 0) < 0) throw new Fail("金额或工期有误");
        for (String k : new String[]{"ord_status", "is_quick", "work_date"}) if (r.p.containsKey(k)) o.addProperty(k, r.integer(k, 0));
        for (String k : new String[]{"deposit", "commission"}) if (r.p.containsKey(k)) o.addProperty(k, r.dbl(k, 0));
        o.addProperty("service_userid", sid);
        update(o, r, "planon_time", "start_time");
        r.msg = "修改成功";
        return "";
    }

    private static Object findService(Req r) {
        List<JsonObject> masters = rows("masters").stream().filter(m -> i(m, "status") == 1).collect(Collectors.toList());
        String name = r.str("service_name"), id = r.str("service_userid");
        JsonObject m = masters.stream()
                .filter(x -> id.isEmpty() ? s(x, "realname").contains(name) && !name.isEmpty() : s(x, "service_userid").equals(id))
                .min(Comparator.comparing(x -> s(x, "realname").equals(name) ? 0 : 1))
                .orElseThrow(() -> new Fail("未找到该师傅"));
        JsonObject out = pick(m, "service_userid", "realname");
        out.add("username", m.get("mobile"));
        return out;
    }

    private static Object posService(Req r) {
        double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
        String text = r.str("search_info");
        // Without search text: the workers within 10 km; with it: every match, nearest first.
        List<JsonObject> hits = rows("masters").stream()
                .filter(m -> i(m, "status") == 1 && (text.isEmpty() ? km(lat, lng, d(m, "lat"), d(m, "lng")) <= 10
                        : matches(text, m, "realname", "mobile", "service_userid", "industry")))
                .sorted(Comparator.comparingDouble(m -> km(lat, lng, d(m, "lat"), d(m, "lng")))).collect(Collectors.toList());
        return page(r, hits, m -> {
            JsonObject w = pick(m, "mobile", "realname", "industry", "work_status", "address", "lat", "lng");
            w.add("userid", m.get("service_userid"));
            return w;
        });
    }

    private static Object updateScore(Req r) {
        JsonObject o = order(r.str("order_id"));
        double score = r.dbl("score", -1);
        if (score < 0) throw new Fail("请输入正确的分数");
        o.addProperty("score", plain(score));
        r.msg = "评分成功";
        return "";
    }

    private static Object subRemark(Req r) {
        JsonObject o = order(r.str("order_id"));
        if (r.str("remark").isEmpty()) throw new Fail("请输入备注");
        JsonObject remark = new JsonObject();
        remark.addProperty("remark", r.str("remark"));
        remark.addProperty("create_time", now());
        o.getAsJsonArray("remarks").add(remark);
        r.msg = "备注成功";
        return "";
    }

    private static Object uploadAttach(Req r) {
        JsonObject o = order(r.str("order_id"));
        if (r.str("url").isEmpty()) throw new Fail("请先上传附件");
        JsonObject a = new JsonObject();
        a.addProperty("name", r.str("origin_name"));
        a.addProperty("url", r.str("url"));
        a.addProperty("type", String.valueOf(r.integer("type", 3)));
        a.addProperty("create_time", LocalDate.now().toString());
        o.getAsJsonArray("attach").add(a);
        r.msg = "上传成功";
        return "";
    }

    private static Object upload(Req r) {
        byte[] bytes = r.file.get("uploadname");
        if (bytes == null) throw new Fail("请选择文件");
        String name = UUID.randomUUID().toString().substring(0, 8) + "-" + r.fileName.get("uploadname").replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(files.resolve(name), bytes);
        } catch (IOException e) {
            throw new Fail("上传失败");
        }
        JsonObject out = new JsonObject();
        out.addProperty("filePath", "/files/" + name);
        out.addProperty("fileUrl", origin + "/files/" + name);
        r.msg = "上传成功";
        return out;
    }

    // ---------------------------------------------------------------- repair types, items, quotes

    private static Object selOption(Req r) {
        String text = r.str("catname");
        JsonArray out = new JsonArray();
        for (JsonObject g : rows("categories")) {
            JsonArray children = new JsonArray();
            for (JsonObject c : objects(g.getAsJsonArray("child_list"))) {
                if (matches(text, c, "catname") || matches(text, g, "catname")) children.add(pick(c, "catid", "catname"));
            }
            if (children.size() == 0) continue;
            JsonObject group = pick(g, "p", "catname");
            group.add("child_list", children);
            out.add(group);
        }
        return out;
    }

    private static Object saveCate(Req r) {
        JsonObject o = order(r.str("order_id"));
        List<Integer> cats = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.str("cate_json")).getAsJsonArray()) cats.add(i(e.getAsJsonObject(), "catid"));
        } catch (RuntimeException e) {
            throw new Fail("维修类型有误");
        }
        if (cats.isEmpty()) throw new Fail("必须保存一条");
        cats.forEach(BackendStandIn::catName);
        Set<Integer> old = new HashSet<>();
        o.getAsJsonArray("catids").forEach(c -> old.add(c.getAsInt()));
        JsonArray goods = new JsonArray(), ids = new JsonArray();
        for (JsonObject g : objects(o.getAsJsonArray("goods"))) if (cats.contains(i(g, "catid"))) goods.add(g);
        for (int c : cats) {
            ids.add(c);
            if (old.contains(c)) continue;
            for (JsonObject it : rows("items")) if (i(it, "catid") == c && i(it, "type") == 1) goods.add(newGoods(it, c));
        }
        o.add("catids", ids);
        o.add("goods", goods);
        r.msg = "保存成功";
        return "";
    }

    /** type 1: the order's repair items per type (catid_str, else the order's types); type 2: its extra services. */
    private static Object repairList(Req r) {
        JsonObject o = order(r.str("order_id"));
        int type = r.integer("type", 1);
        List<Integer> cats = new ArrayList<>();
        if (type == 1 && !r.str("catid_str").isEmpty()) {
            for (String c : r.str("catid_str").split(",")) cats.add((int) number(c.trim(), "catid_str"));
        } else {
            o.getAsJsonArray("catids").forEach(c -> cats.add(c.getAsInt()));
        }
        JsonArray list = new JsonArray();
        for (int c : cats) {
            JsonObject cate = new JsonObject();
            List<JsonObject> goods = goods(o, c, type);
            JsonArray info = new JsonArray();
            goods.forEach(g -> info.add(pick(g, "order_goods_id", "title", "price", "qty")));
            cate.addProperty("catid", c);
            cate.addProperty("catname", catName(c));
            cate.addProperty("money", sum(goods));
            cate.add("cate_info", info);
            list.add(cate);
        }
        JsonObject out = new JsonObject();
        out.add("cate_list", list);
        return out;
    }

    /** Items offered for a repair type: its own (repair items, extra services) and the extras of every type. */
    private static boolean offered(JsonObject item, int catid) {
        return catid == 0 || i(item, "catid") == 0 || i(item, "catid") == catid;
    }

    private static Object selRepair(Req r) {
        int catid = r.integer("catid", 0);
        Set<String> chosen = new HashSet<>();
        if (!r.str("order_id").isEmpty()) {
            for (JsonObject g : objects(order(r.str("order_id")).getAsJsonArray("goods"))) {
                if (catid == 0 || i(g, "catid") == catid) chosen.add(s(g, "goods_id"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject it : rows("items")) {
            if (!offered(it, catid) || !matches(r.str("title"), it, "title", "group")) continue;
            JsonObject k = pick(it, "goods_id", "title");
            k.addProperty("price", money(d(it, "price")));
            k.addProperty("is_sel", chosen.contains(s(it, "goods_id")) ? 1 : 0);
            JsonObject row = new JsonObject();
            row.add("title", it.get("group"));
            row.add("k", k);
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private static Object saveRepair(Req r) {
        JsonObject o = order(r.str("order_id"));
        int catid = r.integer("catid", 0);
        catName(catid);
        List<String> ids = Arrays.stream(r.str("goodsid_str").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
        if (ids.isEmpty()) throw new Fail("必须保存一条");
        for (String id : ids) if (!offered(item(id), catid)) throw new Fail("该项目不属于此维修类型");
        JsonArray goods = new JsonArray();
        Set<String> kept = new HashSet<>();
        for (JsonObject g : objects(o.getAsJsonArray("goods"))) {
            if (i(g, "catid") != catid || ids.contains(s(g, "goods_id"))) goods.add(g);
            if (i(g, "catid") == catid) kept.add(s(g, "goods_id"));
        }
        for (String id : ids) if (!kept.contains(id)) goods.add(newGoods(item(id), catid));
        o.add("goods", goods);
        r.msg = "保存成功";
        return "";
    }

    private static Object delRepairOption(Req r) {
        for (JsonObject o : rows("orders")) {
            JsonArray goods = o.getAsJsonArray("goods");
            for (int k = 0; k < goods.size(); k++) {
                if (s(goods.get(k).getAsJsonObject(), "order_goods_id").equals(r.str("order_goods_id"))) {
                    goods.remove(k);
                    r.msg = "删除成功";
                    return "";
                }
            }
        }
        throw new Fail("项目不存在");
    }

    /** price_info: JSON (WeiXiuBaoJiaActivity sends its cate_list) holding the order's items: order_goods_id, price, qty. */
    private static Object confirmPrice(Req r) {
        JsonElement info;
        try {
            info = JsonParser.parseString(r.str("price_info"));
        } catch (RuntimeException e) {
            throw new Fail("报价信息有误");
        }
        List<JsonObject> items = new ArrayList<>();
        collect(info, items);
        JsonObject o = info.isJsonObject() && info.getAsJsonObject().has("order_id") ? order(s(info.getAsJsonObject(), "order_id")) : null;
        for (JsonObject it : items) {
            JsonObject g = null;
            for (JsonObject x : rows("orders")) {
                for (JsonObject y : objects(x.getAsJsonArray("goods"))) {
                    if (s(y, "order_goods_id").equals(s(it, "order_goods_id")) && (o == null || o == x)) {
                        g = y;
                        o = x;
                    }
                }
            }
            if (g == null) throw new Fail("报价项目不存在");
            if (d(it, "price") < 0 || (it.has("qty") && i(it, "qty") < 1)) throw new Fail("价格或数量有误");
            if (it.has("price")) g.addProperty("price", d(it, "price"));
            if (it.has("qty")) g.addProperty("qty", i(it, "qty"));
        }
        if (o != null) o.addProperty("price_time", now());   // an empty quote (no items) changes nothing
        r.msg = "报价成功";
        return "";
    }

    private static void collect(JsonElement e, List<JsonObject> out) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> collect(x, out));
        if (!e.isJsonObject()) return;
        if (e.getAsJsonObject().has("order_goods_id")) out.add(e.getAsJsonObject());
        e.getAsJsonObject().entrySet().forEach(m -> collect(m.getValue(), out));
    }

    // ---------------------------------------------------------------- users, payments, messages, invoices

    private static Object userList(Req r) {
        List<JsonObject> hits = rows("users").stream().filter(u -> matches(r.str("search_info"), u, "username", "realname", "nickname"))
                .sorted(newest("regdate")).collect(Collectors.toList());
        return page(r, hits, u -> pick(u, "userid", "username", "nickname", "score", "regdate"));
    }

    private static boolean payDate(String time, int type) {
        LocalDate day = date(time), today = LocalDate.now();
        switch (type) {
            case 1: return today.equals(day);
            case 2: return today.minusDays(1).equals(day);
            case 3: return day != null && day.get(IsoFields.WEEK_BASED_YEAR) == today.get(IsoFields.WEEK_BASED_YEAR)
                    && day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            case 4: return day != null && day.withDayOfMonth(1).equals(today.withDayOfMonth(1));
            default: return true;
        }
    }

    private static Object payList(Req r) {
        int type = r.integer("date_type", 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pay : rows("payments")) {
            JsonObject u = user(s(pay, "userid"));
            if (!payDate(s(pay, "paytime"), type) || !matches(r.str("search_info"), u, "username", "realname", "nickname")) continue;
            JsonObject row = pick(u, "userid", "username", "nickname");
            row.addProperty("money", money(d(pay, "money")));
            row.add("paytime", pay.get("paytime"));
            hits.add(row);
        }
        hits.sort(newest("paytime"));
        return page(r, hits, x -> x);
    }

    private static Object editUser(Req r) {
        update(user(r.str("userid")), r, "nickname", "realname", "mobile", "remark", "sex", "birthday", "user_area", "score");
        r.msg = "保存成功";
        return "";
    }

    private static Object userMessage(Req r) {
        int when = r.integer("date_type", 0), reply = r.integer("reply_type", 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : rows("messages")) {
            JsonObject u = user(s(m, "userid"));
            boolean replied = !s(m, "reply").isEmpty();
            if (!within(s(m, "create_time"), when) || (reply == 1 && replied) || (reply == 2 && !replied)
                    || !matches(r.str("phone"), u, "username", "mobile", "nickname")) continue;
            JsonObject row = pick(m, "content", "create_time");
            row.add("username", u.get("username"));
            hits.add(row);
        }
        hits.sort(newest("create_time"));
        return page(r, hits, x -> x);
    }

    private static Object invoiceList(Req r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject inv : rows("invoices")) {
            JsonObject row = pick(inv, "invoice_id", "status", "type", "company", "create_time");
            row.add("phone", user(s(inv, "userid")).get("mobile"));
            row.addProperty("money", money(d(inv, "money")));
            if (matches(r.str("search_info"), row, "company", "phone")) hits.add(row);
        }
        hits.sort(newest("create_time"));
        return page(r, hits, x -> x);
    }

    private static Object passInvoice(Req r) {
        JsonObject inv = find("invoices", "invoice_id", r.str("invoice_id"), "发票不存在");
        int status = r.integer("status", 0);
        if (status != 1 && status != 2) throw new Fail("审核状态有误");
        if (!s(inv, "status").equals("0")) throw new Fail("该发票已审核");
        inv.addProperty("status", String.valueOf(status));
        r.msg = status == 1 ? "审核通过" : "审核不通过";
        return "";
    }

    // ---------------------------------------------------------------- masters

    private static List<JsonObject> masters(int status, String text) {
        return rows("masters").stream().filter(m -> i(m, "status") == status && matches(text, m, "mobile", "realname", "service_userid"))
                .collect(Collectors.toList());
    }

    private static Object serviceInfo(Req r) {
        return page(r, masters(1, r.str("search_info")), m -> pick(m, "service_userid", "mobile", "realname", "industry", "work_status"));
    }

    private static JsonObject masterDetail(JsonObject m) {
        JsonObject out = withUrl(pick(m, MASTER_FIELDS), IMAGES);
        out.remove("lat");
        out.remove("lng");
        out.add("service_userid", m.get("service_userid"));
        return out;
    }

    private static Object wallet(Req r) {
        return page(r, masters(1, r.str("search_info")), m -> {
            List<JsonObject> done = rows("withdrawals").stream().filter(w -> s(w, "service_userid").equals(s(m, "service_userid")))
                    .collect(Collectors.toList());
            double out = done.stream().mapToDouble(w -> d(w, "money")).sum();
            JsonObject w = pick(m, "service_userid", "balance", "mobile", "realname");
            w.addProperty("record_num", String.valueOf(done.size()));
            w.addProperty("profit", money(d(m, "profit")));
            w.addProperty("accountFrozen", money(d(m, "accountFrozen")));
            w.addProperty("total", money(d(m, "balance") + d(m, "accountFrozen")));
            w.addProperty("totalWithdrawal", money(out));
            return w;
        });
    }

    private static Object withdrawals(Req r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject w : rows("withdrawals")) {
            JsonObject m = master(s(w, "service_userid"));
            if (!matches(r.str("search_info"), m, "mobile", "realname")) continue;
            JsonObject row = pick(m, "service_userid", "realname");
            row.add("username", m.get("mobile"));
            row.addProperty("money", money(d(w, "money")));
            row.add("time", w.get("time"));
            hits.add(row);
        }
        hits.sort(newest("time"));
        return page(r, hits, x -> x);
    }

    private static Object withdraw(Req r) {
        JsonObject m = master(r.str("service_userid"));
        double amount = r.dbl("money", 0), balance = d(m, "balance");
        if (amount <= 0) throw new Fail("请输入金额");
        if (amount > balance + 1e-9) throw new Fail("余额不足，最多提现" + money(balance));
        m.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
        JsonObject w = new JsonObject();
        w.add("service_userid", m.get("service_userid"));
        w.addProperty("money", amount);
        w.addProperty("time", now());
        db.getAsJsonArray("withdrawals").add(w);
        r.msg = "提现成功";
        return "";
    }

    private static Object reviewData(Req r) {
        return page(r, masters(0, r.str("search_info")), m -> {
            JsonObject row = new JsonObject();
            row.add("appoint_info", pick(m, "service_userid", "mobile", "realname", "regip", "regdate", "appoint_time"));
            row.add("base_info", masterDetail(m));
            return row;
        });
    }

    private static Object passService(Req r) {
        JsonObject m = master(r.str("service_userid"));
        if (i(m, "status") != 0) throw new Fail("该师傅已审核");
        update(m, r, MASTER_FIELDS);
        m.addProperty("status", 1);
        r.msg = "审核通过";
        return "";
    }

    private static Object appointService(Req r) {
        JsonObject m = master(r.str("service_userid"));
        if (date(r.str("appoint_time")) == null) throw new Fail("请选择预约时间");
        m.addProperty("appoint_time", r.str("appoint_time"));
        r.msg = "预约成功";
        return "";
    }

    // ---------------------------------------------------------------- places

    private static JsonObject poi(JsonObject place) {
        JsonObject out = pick(place, "title", "address");
        out.add("ad_info", pick(place, "province", "city", "district"));
        out.add("location", pick(place, "lat", "lng"));
        return out;
    }

    private static Object analysis(Req r) {
        double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
        JsonArray pois = new JsonArray();
        rows("places").stream().sorted(Comparator.comparingDouble(p -> km(lat, lng, d(p, "lat"), d(p, "lng"))))
                .limit(10).map(BackendStandIn::poi).forEach(pois::add);
        JsonObject result = new JsonObject(), out = new JsonObject();
        result.add("pois", pois);
        out.add("result", result);
        return out;
    }

    private static Object search(Req r) {
        String region = r.str("region").replaceAll("[市省]$", "");
        JsonArray data = new JsonArray();
        for (JsonObject p : rows("places")) {
            if (matches(region, p, "city", "province", "district") && !r.str("keyword").isEmpty() && matches(r.str("keyword"), p, "title", "address")) {
                data.add(poi(p));
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }
}
