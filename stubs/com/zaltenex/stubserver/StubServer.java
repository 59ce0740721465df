/*
 * Stand-in server replacement for the app's servers (course API course-api.example, io-api.example,
 * the user API, the HTTP-DNS IP servers, the CPS ad server, the system-config server and the
 * upgrade server), for runs and tests on this machine. One JDK HttpServer on 127.0.0.1 answers every
 * path; each answer is computed from seed.json beside this file and from the request.
 */
package com.zaltenex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    private static final Pattern DAY = Pattern.compile("d([+-]\\d+) (\\d\\d):(\\d\\d)");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static long tokenTtlMillis = DAY_MS;
    // The /mobile/v2/ calls that take the token.
    private static final Set<String> TOKEN_CALLS = new HashSet<>(Arrays.asList(("courses/lists onlinecourse/lists "
            + "onlinecourse/timetables taskwork/get_second_category taskwork/get_phases taskwork/get_pase_detail taskwork/get_tasks "
            + "taskwork/get_total_tasks taskwork/save_task taskwork/get_online_task taskwork/get_m_class taskwork/get_teacher_info "
            + "taskwork/get_feedback taskwork/submit_task_home_work lessons/all_lists lessons/lists videolog/save "
            + "videolog/batch_upload videolog/get homework/get_question_list homework/get_err_question_list "
            + "homework/submit_home_work question/add question/lists user/get_udb_token user/announce agreement/lists "
            + "agreement/sign books/lists").split(" ")));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject seed;
    // token -> {user id, expiry ms}
    private final Map<String, long[]> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    // user id -> the lasting login secret ("sec") that the app keeps for its next logins
    private final Map<Long, String> secrets = new HashMap<>();
    private final List<JsonObject> videoLogs = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final List<JsonObject> answers = new ArrayList<>();
    // "uid:taskId"
    private final Set<String> doneTasks = new HashSet<>();
    // "uid:agreementId" -> signed form
    private final Map<String, JsonObject> signs = new HashMap<>();
    // what the feedback form posted (its text fields; a file part as its name and size)
    private final List<JsonObject> feedbackPosts = new ArrayList<>();

    /** A BaseRes status code (http 200), or a plain http error when http is not 200. */
    private static class Fail extends RuntimeException {
        final int code;
        final int http;

        Fail(int code, String msg) {
            this(code, msg, 200);
        }

        Fail(int code, String msg, int http) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        seed = resolve(new JsonParser().parse(readSeed())).getAsJsonObject();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void setTokenTtlMillis(long ttl) {
        tokenTtlMillis = ttl;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The last verification code sent to this phone (what the SMS would carry), or null. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The feedbacks posted so far, oldest first. */
    public synchronized List<JsonObject> getFeedbacks() {
        return new ArrayList<>(feedbackPosts);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).getBaseUrl());
    }

    private static String readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        return read(in != null ? in : new FileInputStream("stubs/com/zaltenex/stubserver/seed.json"));
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A multipart form's text fields into p; a file part as its name, plus name_size in bytes. */
    private static void multipart(byte[] body, String ct, Map<String, String> p) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - 2);
            if (name.group(3) != null) {
                p.put(name.group(1), name.group(3));
                p.put(name.group(1) + "_size", String.valueOf(value.length()));
            } else {
                p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** "d+N HH:MM" becomes epoch ms N days from today; "{base}" becomes the base URL. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolve(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DAY.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(m.group(1)));
                return new JsonPrimitive(c.getTimeInMillis());
            }
            return new JsonPrimitive(e.getAsString().replace("{base}", baseUrl));
        }
        return e;
    }

    private void handle(HttpExchange ex) throws IOException {
        int http = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] bytes = readBytes(ex.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                multipart(bytes, ct, p);
            } else if (ct == null || !ct.contains("json")) {
                form(body, p);
            }
            Object res;
            synchronized (this) {
                res = route(ex.getRequestURI().getPath(), p, body);
            }
            if (res instanceof byte[]) {
                String file = ex.getRequestURI().getPath();
                type = file.startsWith("/media/") ? "video/mp4" : file.startsWith("/img/") ? "image/png" : "application/octet-stream";
                out = (byte[]) res;
                // Files resume: "Range: bytes=N-" answers 206 with the rest, or 416 from the end on.
                String range = ex.getRequestHeaders().getFirst("Range");
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                if (range != null && range.matches("bytes=\\d+-")) {
                    long from = Long.parseLong(range.substring(6, range.length() - 1));
                    if (from >= out.length) {
                        http = 416;
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + out.length);
                        out = new byte[0];
                    } else {
                        http = 206;
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
                        out = Arrays.copyOfRange(out, (int) from, out.length);
                    }
                }
            } else if (res instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) res).getBytes(StandardCharsets.UTF_8);
            } else {
                out = gson.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            http = f.http;
            out = gson.toJson(res(f.code, f.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (NumberFormatException | IllegalStateException | com.google.gson.JsonParseException e) {
            out = gson.toJson(res(1, "参数错误: " + e.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            http = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    private Object route(String path, Map<String, String> p, String body) {
        if (path.startsWith("/uc/")) {
            return userApi(path.substring(4), p);
        } else if (path.startsWith("/media/") || path.startsWith("/ebook/")) {
            // A download (lesson or e-book file) carries the user's token: an unknown or expired one answers 401.
            if (p.containsKey("zaltenex_token") && tokenUser(p.get("zaltenex_token")) == null) {
                throw new Fail(40042, "登录已过期，请重新登录", 401);
            }
            if (path.startsWith("/ebook/")) {
                return epub(path.substring(7).replace(".epub", ""));
            }
            byte[] b = new byte[64 * 1024];
            new Random(path.hashCode()).nextBytes(b);
            // A lesson or media file here is 64 KiB of pseudo-random bytes, not a playable video,
            // even though handle labels it video/mp4. The bytes come from a Random seeded with the
            // path's hashCode, so the same path always downloads the same bytes and a resumed
            // download joins up with its first part. The -sd, -md and -hd URLs from lessonJson are
            // different paths and so get different bytes.
            return b;
        } else if (path.startsWith("/apk/")) {
            byte[] b = new byte[128 * 1024];
            new Random(path.hashCode()).nextBytes(b);
            // The upgrade package is 128 KiB of pseudo-random bytes seeded by the path.
            // /upgrade/check points here, so an upgrade downloads but gives no installable
            // package.
            return b;
        } else if (path.startsWith("/img/")) {
            return picture(path);
        } else if (path.startsWith("/ad/")) {
            StringBuilder sb = new StringBuilder("<html><body><h3>精选课程</h3>");
            for (JsonObject g : all("goodsGroups")) {
                sb.append("<p>").append(s(g, "name")).append(" ¥").append(groupJson(g).get("price")).append("</p>");
            }
            return sb.append("<p>").append(path.substring(4)).append("</p></body></html>").toString();
        } else if (path.startsWith("/tip/")) {
            // a key-point tip's content page (the tip's data URL)
            for (JsonObject l : all("lessons")) {
                for (JsonElement t : l.has("tips") ? l.getAsJsonArray("tips") : new JsonArray()) {
                    if (l(t.getAsJsonObject(), "id") == Long.parseLong(path.substring(5))) {
                        return "<html><body><h3>" + s(t.getAsJsonObject(), "title") + "</h3><p>" + s(t.getAsJsonObject(), "content") + "</p></body></html>";
                    }
                }
            }
            throw new Fail(404, "no tip", 404);
        } else if (path.startsWith("/article/")) {
            JsonObject a = one("articles", "id", pi(p, "id"));
            if (a == null) {
                throw new Fail(404, "no article", 404);
            }
            return "<html><body><h2>" + s(a, "title") + "</h2><p>" + s(a, "sub_title") + "</p><p>" + s(a, "teacher") + "</p></body></html>";
        }
        switch (path) {
            case "/ping":
                return "ok";
            case "/feedback.php":
                // the feedback form (educommon FeedbackController)
                if (isEmpty(p.get("content"))) {
                    throw new Fail(1, "反馈内容不能为空");
                }
                feedbackPosts.add(obj("content", p.get("content"), "username", p.get("username"), "uid", pi(p, "uid"), "level", p.get("level"),
                        "file", p.get("file"), "file_size", p.get("file_size"), "time", System.currentTimeMillis()));
                return res(0, "", obj("id", feedbackPosts.size()));
            case "/host2allip":
                return hostIp(p);
            case "/rpc/v1/getAdPageUrl":
                if (p.get("appid") == null) {
                    throw new Fail(400, "appid missing", 400);
                }
                return obj("adPageUrl", baseUrl + "/ad/" + p.get("appid"));
            case "/interface/v1.0/system/sysconfig.php": {
                JsonObject q = new JsonParser().parse(body).getAsJsonObject();
                boolean newService = i(q, "versionId") >= i(seed.getAsJsonObject("sysconfig"), "newServiceMinVersionId");
                return res(0, "", obj("newOnlineService", newService, "channel", s(q, "channel"), "appId", s(q, "appId")));
            }
            case "/upgrade/check": {
                JsonObject up = seed.getAsJsonObject("upgrade");
                boolean hasNew = pi(p, "version_code") < i(up, "version_code");
                return obj("has_new", hasNew, "version_code", i(up, "version_code"), "version_name", s(up, "version_name"),
                        "desc", s(up, "desc"), "url", hasNew ? baseUrl + "/apk/" + p.get("appid") + "-" + s(up, "version_name") + ".apk" : null);
            }
            case "/mobile/v2/taskwork/get_article_task": {
                JsonObject u = tokenUser(p.get("zaltenex_token"));
                JsonObject t = u == null ? null : task(u, pi(p, "task_id"));
                return "<html><body>" + (u == null ? "<p>登录已过期，请重新登录</p>" : t == null ? "<p>任务不存在</p>"
                        : "<h2>" + s(t, "title") + "</h2>" + s(t, "content")) + "</body></html>";
            }
            default:
                return res(0, "", api(path, p));
        }
    }

    // ---- user API (/uc/*) ----

    private JsonElement userApi(String op, Map<String, String> p) {
        String uInfo = p.get("uInfo");
        String phone = p.get("phone");
        switch (op) {
            case "login": {
                JsonObject u = findUser(uInfo);
                if (u == null || !s(u, "password").equals(p.get("sec")) && !isSecret(u, p.get("sec"))) {
                    return obj("Status", -1, "Message", "用户名或密码错误");
                }
                return obj("Status", 1, "Data", userJson(u, uInfo, issue(u)));
            }
            case "token_login":
            case "refresh_token": {
                JsonObject u = findUser(uInfo);
                if (u == null || u != tokenUser(p.get("sec")) && !isSecret(u, p.get("sec"))) {
                    return obj("Status", -2, "Message", "登录已过期，请重新登录");
                }
                return obj("Status", 1, "Data", userJson(u, uInfo, issue(u)));
            }
            case "sms_verify": {
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return obj("status", 0, "message", "手机号格式错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                // No SMS is sent here. The six-digit code only goes to standard output and into
                // smsCodes, where a test reads it back through getSmsCode. A new request for the
                // same phone replaces the earlier code, and register or bind_phone removes the
                // code once it has been used.
                System.out.println("SMS to " + phone + ": " + code);
                return obj("status", 1, "message", "验证码已发送");
            }
            case "bind_phone": {
                JsonObject u = tokenUser(p.get("userKey"));
                JsonObject other = findUser(phone);
                if (u == null) {
                    return obj("status", 0, "message", "登录已过期，请重新登录");
                } else if (phone == null || !phone.equals(s(u, "phone")) && other != null) {
                    return obj("status", 0, "message", "该手机号已被绑定");
                } else if (p.get("code") == null || !p.get("code").equals(smsCodes.get(phone))) {
                    return obj("status", 0, "message", "验证码错误");
                }
                smsCodes.remove(phone);
                u.addProperty("phone", phone);
                u.addProperty("isMobileVerified", true);
                return obj("status", 1, "message", "绑定成功");
            }
            case "register": {
                String password = p.get("password");
                if (phone == null || findUser(phone) != null) {
                    return obj("status", 0, "message", "该手机号已注册");
                } else if (p.get("code") == null || !p.get("code").equals(smsCodes.get(phone))) {
                    return obj("status", 0, "message", "验证码错误");
                } else if (password == null || password.length() < 6) {
                    return obj("status", 0, "message", "密码至少6位");
                }
                smsCodes.remove(phone);
                long id = 0;
                for (JsonObject u : all("users")) {
                    id = Math.max(id, l(u, "id"));
                }
                // A registered user exists only in the in-memory seed, so it is gone after a
                // restart and seed.json is left as it was. The new id is one above the highest
                // seeded or registered id, so with users 1 to 3 the next is 4. The name ends with
                // the last four digits of the phone number.
                seed.getAsJsonArray("users").add(obj("id", id + 1, "name", "学员" + phone.substring(7), "phone", phone,
                        "password", password, "isMobileVerified", true, "courses", new JsonArray(), "liveClasses", new JsonArray(),
                        "books", new JsonArray(), "privateSchools", new JsonArray(), "addTime", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
                return obj("status", 1, "message", "注册成功");
            }
            case "base_user": {
                JsonObject u = tokenUser(p.get("tok"));
                if (u == null || !String.valueOf(l(u, "id")).equals(p.get("uid"))) {
                    return obj("status", 0, "message", "登录已过期，请重新登录");
                }
                return obj("status", 1, "message", "", "data", userJson(u, s(u, "phone"), p.get("tok")));
            }
            default:
                throw new Fail(404, "no such path", 404);
        }
    }

    private JsonObject findUser(String uInfo) {
        for (JsonObject u : all("users")) {
            if (uInfo != null && (uInfo.equals(s(u, "phone")) || uInfo.equals(s(u, "name")))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userJson(JsonObject u, String uInfo, String passport) {
        return obj("id", l(u, "id"), "webId", l(u, "webId"), "u_info", uInfo, "face", s(u, "face"), "isOld", false,
                "balance", 0, "score", 0, "examBalance", 0, "passport", passport, "name", s(u, "name"),
                "addTime", s(u, "addTime"), "phone", s(u, "phone"), "isMobileVerified", u.has("isMobileVerified") && u.get("isMobileVerified").getAsBoolean(),
                "sec", secrets.computeIfAbsent(l(u, "id"), id -> UUID.randomUUID().toString().replace("-", "")));
    }

    private boolean isSecret(JsonObject u, String sec) {
        String secret = secrets.get(l(u, "id"));
        return secret != null && secret.equals(sec);
    }

    private String issue(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new long[]{l(u, "id"), System.currentTimeMillis() + tokenTtlMillis});
        return t;
    }

    private JsonObject tokenUser(String token) {
        long[] t = token == null ? null : tokens.get(token);
        if (t == null || t[1] < System.currentTimeMillis()) {
            return null;
        }
        return one("users", "id", t[0]);
    }

    /** The user of the request's token; a missing, unknown or expired token answers 40042. */
    private JsonObject user(Map<String, String> p) {
        JsonObject u = tokenUser(p.containsKey("zaltenex_token") ? p.get("zaltenex_token") : p.get("tok"));
        if (u == null) {
            throw new Fail(40042, "登录已过期，请重新登录");
        }
        return u;
    }

    // ---- course and io API: returns the BaseRes data ----

    private JsonElement api(String path, Map<String, String> p) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/mobile/v2/categories/all_lists":
                return categoryTree(0);
            case "/mobile/v1/exam/time":
                for (long c = pi(p, "id"); c > 0; c = l(one("categories", "id", c), "parent_id")) {
                    JsonObject t = one("examTimes", "categoryId", c);
                    if (t != null) {
                        // The app counts the days to the exam from a time in seconds (TimeUtils.daysUntil).
                        return obj("categoryId", pi(p, "id"), "objectId", c, "examId", l(t, "examId"), "examTime", l(t, "examTime") / 1000);
                    }
                }
                return null;
            case "/mobile/v2/banner/gets":
                return banners(pi(p, "examid"), pi(p, "pos"), pi(p, "limit"));
            case "/mobile/v2/index/gets": {
                JsonObject x = one("index", "examid", pi(p, "examid"));
                return obj("banner", banners(pi(p, "examid"), 0, 5), "live", new JsonObject(),
                        "mFreeClasses", x == null ? null : x.get("freeClasses"), "mProdLists", x == null ? null : x.get("prodLists"));
            }
            case "/kaota/v1/config/get_button":
                return seed.get("homeButton");
            case "/mobile/v2/article/lists": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : all("articles")) {
                    if (l(a, "scaid") == pi(p, "scaid") && (pi(p, "type") == 0 || l(a, "type") == pi(p, "type"))) {
                        list.add(a);
                    }
                }
                list.sort(Comparator.comparingLong(a -> -l(a, "id")));
                return slice(list, (Math.max(pi(p, "from"), 1) - 1) * (long) pi(p, "rows"), pi(p, "rows"));
            }
            case "/mobile/v2/article/qqlist": {
                JsonObject qq = seed.getAsJsonObject("qq");
                return obj("xk", qq.has(p.get("scaid")) ? qq.get(p.get("scaid")) : qq.get("0"));
            }
            case "/mobile/v2/goods/details": {
                JsonObject g = one("goods", "id", pi(p, "gid"));
                if (g == null) {
                    throw new Fail(1, "商品不存在");
                }
                return g;
            }
            case "/mobile/v2/goods/lists":
                return slice(where("goods", "second_category", pi(p, "scaid")), (Math.max(pi(p, "from"), 1) - 1) * (long) pi(p, "rows"), pi(p, "rows"));
            case "/mobile/v2/goods/groups":
                return obj("free", groups(p.get("fgpid")), "sale", groups(p.get("sgpid")));
            case "/mobile/v2/lessons/prelisentlists": {
                JsonArray out = new JsonArray();
                for (JsonObject l : all("lessons")) {
                    JsonObject c = one("courses", "course_id", l(l, "course_id"));
                    if (i(l, "is_prestudy") == 1 && (i(c, "first_category") == pi(p, "cid") || i(c, "second_category") == pi(p, "cid") || i(c, "category_id") == pi(p, "cid"))) {
                        out.add(obj("lesson_id", l(l, "lesson_id"), "title", s(l, "title"), "course_id", l(l, "course_id"), "duration", l(l, "duration")));
                    }
                }
                return out;
            }
            case "/mobile/v2/lessons/get_supplement": {
                JsonObject l = lesson(pi(p, "lid"));
                return obj("tips", l.has("tips") ? l.get("tips") : new JsonArray(), "video", l.get("video"));
            }
            case "/mobile/v2/homework/get_homework_by_lesson_ids": {
                JsonObject out = new JsonObject();
                for (String lid : csv(p.get("lesson_ids"))) {
                    JsonArray ids = questionIds("lesson_id", Long.parseLong(lid));
                    if (ids.size() > 0) {
                        out.add(lid, ids);
                    }
                }
                return out;
            }
            case "/mobile/v2/homework/get_paragraphs_homework_by_lesson_ids_and_paragraphs_ids": {
                JsonObject out = new JsonObject();
                for (String pid : csv(p.get("paragraphs_ids"))) {
                    JsonArray ids = new JsonArray();
                    for (JsonObject q : where("questions", "paragraph_id", Long.parseLong(pid))) {
                        if (l(q, "lesson_id") == pi(p, "lesson_id")) {
                            ids.add(l(q, "id"));
                        }
                    }
                    out.add(pid, ids);
                }
                return out;
            }
            case "/mobile/v2/lessons/details": {
                JsonObject l = lesson(pi(p, "lid"));
                JsonObject u = i(l, "is_prestudy") == 1 ? tokenUser(p.get("zaltenex_token")) : user(p);
                if (i(l, "is_prestudy") != 1 && !has(u.getAsJsonArray("courses"), l(l, "course_id"))) {
                    throw new Fail(1, "您尚未购买该课程");
                }
                return lessonJson(l, u);
            }
            case "/mobile/v2/question/details": {
                for (JsonObject q : questions) {
                    if (l(q, "id") == pi(p, "qid")) {
                        return q;
                    }
                }
                throw new Fail(1, "问题不存在");
            }
        }
        if (!path.startsWith("/mobile/v2/") || !TOKEN_CALLS.contains(path.substring(11))) {
            throw new Fail(404, "no such path", 404);
        }
        return userData(path, p, user(p), now);
    }

    /** The calls that take the token. */
    private JsonElement userData(String path, Map<String, String> p, JsonObject u, long now) {
        long uid = l(u, "id");
        switch (path) {
            case "/mobile/v2/courses/lists": {
                JsonArray out = new JsonArray();
                for (JsonObject c : all("courses")) {
                    if (has(u.getAsJsonArray("courses"), l(c, "course_id"))) {
                        JsonObject o = c.deepCopy();
                        o.addProperty("second_category_name", catName(l(c, "second_category")));
                        o.addProperty("category_name", catName(l(c, "category_id")));
                        o.addProperty("is_expired", l(c, "end_time") < now ? 1 : 0);
                        o.addProperty("sign_status", signStatus(uid, "courses", l(c, "course_id")));
                        out.add(o);
                    }
                }
                return out;
            }
            case "/mobile/v2/onlinecourse/lists": {
                JsonArray out = new JsonArray();
                for (JsonObject c : all("liveClasses")) {
                    if (has(u.getAsJsonArray("liveClasses"), l(c, "cls_id"))) {
                        JsonArray ss = c.getAsJsonArray("sessions");
                        JsonObject first = ss.get(0).getAsJsonObject(), last = ss.get(ss.size() - 1).getAsJsonObject();
                        out.add(liveJson(uid, c, s(c, "cname"), l(first, "start_time"), l(last, "end_time"), i(first, "video")));
                    }
                }
                return out;
            }
            case "/mobile/v2/onlinecourse/timetables": {
                JsonObject c = one("liveClasses", "cls_id", pi(p, "cls_id"));
                if (c == null || !has(u.getAsJsonArray("liveClasses"), l(c, "cls_id"))) {
                    throw new Fail(1, "您尚未购买该直播课");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : c.getAsJsonArray("sessions")) {
                    JsonObject ss = e.getAsJsonObject();
                    list.add(liveJson(uid, c, s(ss, "cname"), l(ss, "start_time"), l(ss, "end_time"), i(ss, "video")));
                }
                return slice(list, pi(p, "from"), pi(p, "rows"));
            }
            case "/mobile/v2/taskwork/get_second_category": {
                JsonArray out = new JsonArray();
                for (JsonElement e : u.getAsJsonArray("privateSchools")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("signStatus", signStatus(uid, "secondCategory", l(o, "secondCategory")));
                    out.add(o);
                }
                return out;
            }
            case "/mobile/v2/taskwork/get_phases": {
                JsonArray tp = new JsonArray();
                for (JsonObject ph : phases(u, pi(p, "caid"), p.get("classes"))) {
                    int count = 0, complete = 0;
                    for (JsonElement t : ph.getAsJsonArray("tasks")) {
                        count++;
                        complete += doneTasks.contains(uid + ":" + l(t.getAsJsonObject(), "id")) ? 1 : 0;
                    }
                    tp.add(obj("id", l(ph, "id"), "name", s(ph, "name"), "startTime", l(ph, "startTime"), "endTime", l(ph, "endTime"),
                            "mTutorStudentTaskCount", obj("count", count, "complete", complete)));
                }
                JsonArray out = new JsonArray();
                if (tp.size() > 0) {
                    out.add(obj("categoryId", pi(p, "caid"), "categoryName", catName(pi(p, "caid")), "mTutorPhases", tp));
                }
                return out;
            }
            case "/mobile/v2/taskwork/get_pase_detail":
                for (JsonObject ph : phases(u, pi(p, "caid"), p.get("classes"))) {
                    if (l(ph, "id") == pi(p, "phase_id")) {
                        JsonArray out = new JsonArray();
                        for (JsonElement t : ph.getAsJsonArray("tasks")) {
                            out.add(taskJson(uid, t.getAsJsonObject()));
                        }
                        return out;
                    }
                }
                throw new Fail(1, "阶段不存在");
            case "/mobile/v2/taskwork/get_tasks": {
                JsonArray out = new JsonArray();
                for (JsonObject ph : phases(u, pi(p, "caid"), p.get("classes"))) {
                    for (JsonElement t : ph.getAsJsonArray("tasks")) {
                        if (date(l(t.getAsJsonObject(), "start_time"), "yyyy-MM-dd").equals(p.get("date"))) {
                            out.add(taskJson(uid, t.getAsJsonObject()));
                        }
                    }
                }
                return out;
            }
            case "/mobile/v2/taskwork/get_total_tasks": {
                JsonObject out = new JsonObject();
                long from = p.get("date") == null ? now : parseDate(p.get("date"));
                for (JsonElement e : u.getAsJsonArray("privateSchools")) {
                    JsonObject days = new JsonObject();
                    for (int d = 0; d < Math.max(pi(p, "days"), 1); d++) {
                        String day = date(from + d * DAY_MS, "yyyy-MM-dd");
                        int count = 0;
                        for (JsonObject ph : phases(u, i(e.getAsJsonObject(), "secondCategory"), null)) {
                            for (JsonElement t : ph.getAsJsonArray("tasks")) {
                                count += date(l(t.getAsJsonObject(), "start_time"), "yyyy-MM-dd").equals(day) ? 1 : 0;
                            }
                        }
                        days.addProperty(day, count);
                    }
                    out.add(s(e.getAsJsonObject(), "secondCategory"), days);
                }
                return out;
            }
            case "/mobile/v2/taskwork/save_task": {
                JsonObject t = task(u, pi(p, "task_id"));
                if (t == null) {
                    throw new Fail(1, "任务不存在");
                }
                doneTasks.add(uid + ":" + l(t, "id"));
                return obj("task_id", l(t, "id"), "status", 2);
            }
            case "/mobile/v2/taskwork/get_online_task": {
                JsonObject t = task(u, pi(p, "task_id"));
                JsonObject c = t == null ? null : one("liveClasses", "cls_id", l(t, "live_cls_id"));
                if (c == null) {
                    throw new Fail(1, "直播任务不存在");
                }
                return obj("topid", l(c, "topid"), "sid", l(c, "sid"), "cname", s(t, "title"));
            }
            case "/mobile/v2/taskwork/get_m_class": {
                JsonObject t = task(u, pi(p, "task_id"));
                if (t != null && t.has("knowledge")) {
                    for (JsonElement e : t.getAsJsonArray("knowledge")) {
                        JsonObject k = e.getAsJsonObject();
                        if (l(k, "id") == pi(p, "knowledge_id")) {
                            return obj("title", s(k, "title"), "url", baseUrl + "/media/" + l(k, "lesson_id") + ".mp4",
                                    "groupId", l(k, "group_id"), "questionIds", k.get("questionIds"));
                        }
                    }
                }
                throw new Fail(1, "知识点不存在");
            }
            case "/mobile/v2/taskwork/get_teacher_info":
                for (JsonObject t : all("teachers")) {
                    if (s(t, "classes").equals(p.get("classes"))) {
                        return t;
                    }
                }
                throw new Fail(1, "暂无辅导老师");
            case "/mobile/v2/taskwork/get_feedback": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : where("feedbacks", "uid", uid)) {
                    if ((p.get("classes") == null || p.get("classes").equals(s(f, "classes")))
                            && (pi(p, "time_line") <= 0 || l(f, "feedbackDate") < Long.parseLong(p.get("time_line")))) {
                        list.add(f);
                    }
                }
                list.sort(Comparator.comparingLong(f -> -l(f, "feedbackDate")));
                return slice(list, 0, pi(p, "page_size"));
            }
            case "/mobile/v2/lessons/all_lists":
            case "/mobile/v2/lessons/lists": {
                if (!has(u.getAsJsonArray("courses"), pi(p, "cid"))) {
                    throw new Fail(1, "您尚未购买该课程");
                }
                List<JsonObject> lessons = where("lessons", "course_id", pi(p, "cid"));
                lessons.sort(Comparator.comparingLong(l -> l(l, "order")));
                JsonArray all = new JsonArray(), newer = new JsonArray(), older = new JsonArray();
                JsonObject last = null;
                for (JsonObject l : lessons) {
                    all.add(lessonJson(l, u));
                    (i(l, "lessonType") == 1 ? newer : older).add(lessonJson(l, u));
                    for (JsonObject v : videoLogs) {
                        if (l(v, "uid") == uid && l(v, "lid") == l(l, "lesson_id") && (last == null || l(v, "time") >= l(last, "watchTime"))) {
                            last = obj("lesson_id", l(l, "lesson_id"), "title", s(l, "title"), "watchTime", l(v, "time"));
                        }
                    }
                }
                if (path.endsWith("/lists")) {
                    return all;
                }
                return obj("lastLearnLesson", last == null ? null : obj("lastLesson", last), "newLessons", newer, "oldLessons", older);
            }
            case "/mobile/v2/videolog/save":
                lesson(pi(p, "lid"));
                videoLogs.add(obj("uid", uid, "lid", pi(p, "lid"), "len", Long.parseLong(p.get("len")), "type", pi(p, "type"), "time", now));
                return obj("lid", pi(p, "lid"), "count", videoLogs.size());
            case "/mobile/v2/videolog/batch_upload": {
                JsonArray logs = new JsonParser().parse(p.get("request")).getAsJsonArray();
                for (JsonElement e : logs) {
                    JsonObject v = e.getAsJsonObject();
                    lesson(l(v, "lid"));
                    videoLogs.add(obj("uid", uid, "lid", l(v, "lid"), "len", l(v, "len"), "type", l(v, "type"), "time", v.has("time") ? l(v, "time") : now));
                }
                return obj("count", logs.size());
            }
            case "/mobile/v2/videolog/get": {
                long all = 0, week = 0;
                JsonObject last = null;
                for (JsonObject v : videoLogs) {
                    JsonObject c = one("courses", "course_id", l(lesson(l(v, "lid")), "course_id"));
                    if (l(v, "uid") == uid && (l(c, "second_category") == pi(p, "caid") || l(c, "category_id") == pi(p, "caid"))) {
                        all += l(v, "len");
                        week += l(v, "time") >= now - 7 * DAY_MS ? l(v, "len") : 0;
                        last = l(v, "time") >= l(last, "time") ? v : last;
                    }
                }
                JsonObject c = last == null ? null : one("courses", "course_id", l(lesson(l(last, "lid")), "course_id"));
                return obj("all_time", all, "week_time", week, "latest_course_id", l(c, "course_id"), "title", c == null ? null : s(c, "name"),
                        "latest_lesson_id", last == null ? 0 : l(last, "lid"), "latest_lesson_start_time", last == null ? 0 : l(last, "time"));
            }
            case "/mobile/v2/homework/get_question_list": {
                JsonArray out = new JsonArray();
                for (String id : csv(p.get("question_ids"))) {
                    JsonObject q = one("questions", "id", Long.parseLong(id));
                    if (q != null) {
                        out.add(homeworkJson(q));
                    }
                }
                return out;
            }
            case "/mobile/v2/homework/get_err_question_list": {
                Map<Long, Boolean> wrong = new HashMap<>();
                for (JsonObject a : answers) {
                    if (l(a, "uid") == uid) {
                        wrong.put(l(a, "question_id"), i(a, "is_right") == 0);
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonObject q : all("questions")) {
                    if (Boolean.TRUE.equals(wrong.get(l(q, "id"))) && (pi(p, "lesson_id") == 0 || l(q, "lesson_id") == pi(p, "lesson_id"))) {
                        out.add(homeworkJson(q));
                    }
                }
                return out;
            }
            case "/mobile/v2/homework/submit_home_work": {
                // read by Gson into AnswerDetail, so camelCase keys (sum_id -> sumId)
                JsonArray out = new JsonArray();
                for (JsonElement e : grade(uid, p.get("json_answer_list"))) {
                    JsonObject d = new JsonObject();
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        Matcher m = Pattern.compile("_(\\w)").matcher(en.getKey());
                        StringBuffer key = new StringBuffer();
                        while (m.find()) {
                            m.appendReplacement(key, m.group(1).toUpperCase());
                        }
                        d.add(m.appendTail(key).toString(), en.getValue());
                    }
                    out.add(d);
                }
                return out;
            }
            case "/mobile/v2/taskwork/submit_task_home_work":
                return grade(uid, p.get("answerList"));
            case "/mobile/v2/question/add": {
                if (isEmpty(p.get("title")) && isEmpty(p.get("content_text"))) {
                    throw new Fail(1, "问题内容不能为空");
                }
                // Questions posted here stay with status 0 and an empty answers array, because no
                // code here ever answers them. Ids are counted from 10001 across all users, so the
                // third question posted by anyone gets 10003. question/lists puts the newest
                // first, because it inserts each match at index 0.
                JsonObject q = obj("id", 10001 + questions.size(), "uid", uid, "caid", pi(p, "caid"), "cid", pi(p, "cid"), "title", p.get("title"),
                        "content_text", p.get("content_text"), "device", p.get("device"), "status", 0, "create_time", now, "answers", new JsonArray());
                questions.add(q);
                return obj("id", l(q, "id"));
            }
            case "/mobile/v2/question/lists": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject q : questions) {
                    if (l(q, "uid") == uid && (!p.containsKey("status") || pi(p, "status") < 0 || i(q, "status") == pi(p, "status"))) {
                        list.add(0, q);
                    }
                }
                int size = pi(p, "size") > 0 ? pi(p, "size") : 20;
                return slice(list, (Math.max(pi(p, "page"), 1) - 1) * (long) size, size);
            }
            case "/mobile/v2/user/get_udb_token":
                return obj("yyuid", 50000000L + uid, "username", "zx" + uid, "accountinfo", md5("account|" + uid),
                        "account_token", md5(p.get("zaltenex_token") + "|" + uid));
            case "/mobile/v2/user/announce": {
                JsonArray out = new JsonArray();
                for (JsonObject a : all("announces")) {
                    if (l(a, "uid") == 0 || l(a, "uid") == uid) {
                        JsonObject o = a.deepCopy();
                        o.addProperty("pull_time", now);
                        out.add(o);
                    }
                }
                return out;
            }
            case "/mobile/v2/agreement/lists": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : all("agreements")) {
                    JsonObject o = a.deepCopy(), sign = signs.get(uid + ":" + l(a, "id"));
                    o.addProperty("status", sign == null ? 0 : 1);
                    if (sign != null) {
                        for (Map.Entry<String, JsonElement> en : sign.entrySet()) {
                            o.add(en.getKey(), en.getValue());
                        }
                    }
                    list.add(o);
                }
                return slice(list, pi(p, "from"), pi(p, "rows") > 0 ? pi(p, "rows") : list.size());
            }
            case "/mobile/v2/agreement/sign": {
                JsonObject a = one("agreements", "id", pi(p, "id"));
                if (a == null) {
                    throw new Fail(1, "协议不存在");
                } else if (isEmpty(p.get("name")) || p.get("idcard") == null || !p.get("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) {
                    throw new Fail(1, "请填写姓名和正确的身份证号");
                }
                signs.put(uid + ":" + l(a, "id"), obj("name", p.get("name"), "idcard", p.get("idcard"), "address", p.get("address"),
                        "phone", p.get("phone"), "email", p.get("email"), "sign_time", now));
                return obj("id", l(a, "id"), "status", 1);
            }
            case "/mobile/v2/books/lists": {
                JsonArray out = new JsonArray();
                for (JsonObject b : all("ebooks")) {
                    if (has(u.getAsJsonArray("books"), l(b, "schId"))) {
                        out.add(b);
                    }
                }
                return out;
            }
            default:
                throw new Fail(404, "no such path", 404);
        }
    }

    // ---- answers built from the seed ----

    /** The e-book resource of this id as an EPUB (OCF zip): the seed's title, author and chapters. */
    /** The seed's pictures (covers, banners, faces): one plain colour each, picked by the path. */
    private static byte[] picture(String path) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private byte[] epub(String id) {
        JsonObject book = null;
        for (JsonObject list : all("ebooks")) {
            for (JsonElement r : list.getAsJsonArray("resources")) {
                if (String.valueOf(l(r.getAsJsonObject(), "id")).equals(id)) {
                    book = r.getAsJsonObject();
                }
            }
        }
        if (book == null || !book.has("chapters")) {
            throw new Fail(404, "no book", 404);
        }
        StringBuilder items = new StringBuilder();
        StringBuilder refs = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            zip(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            JsonArray chapters = book.getAsJsonArray("chapters");
            for (int i = 1; i <= chapters.size(); i++) {
                String title = chapters.get(i - 1).getAsJsonArray().get(0).getAsString();
                String text = chapters.get(i - 1).getAsJsonArray().get(1).getAsString();
                zip(zip, "OEBPS/c" + i + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>");
                items.append("<item id=\"c").append(i).append("\" href=\"c").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                refs.append("<itemref idref=\"c").append(i).append("\"/>");
                nav.append("<navPoint id=\"n").append(i).append("\" playOrder=\"").append(i).append("\"><navLabel><text>").append(title)
                        .append("</text></navLabel><content src=\"c").append(i).append(".xhtml\"/></navPoint>");
            }
            zip(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + s(book, "name") + "</dc:title><dc:creator>" + s(book, "author")
                    + "</dc:creator><dc:identifier id=\"id\">book-" + id + "</dc:identifier><dc:language>zh</dc:language></metadata><manifest>"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + items + "</manifest><spine toc=\"ncx\">" + refs + "</spine></package>");
            zip(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/>"
                    + "<docTitle><text>" + s(book, "name") + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void zip(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray categoryTree(long parent) {
        List<JsonObject> list = where("categories", "parent_id", parent);
        list.sort(Comparator.comparingLong(c -> l(c, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            if (i(c, "is_show") == 1) {
                JsonObject o = c.deepCopy();
                JsonArray childs = categoryTree(l(c, "id"));
                if (childs.size() > 0) {
                    o.add("childs", childs);
                }
                out.add(o);
            }
        }
        return out;
    }

    private String catName(long id) {
        JsonObject c = one("categories", "id", id);
        return c == null ? null : s(c, "name");
    }

    private JsonArray banners(long examid, long pos, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : where("banners", "pos", pos)) {
            if (l(b, "examid") == examid || l(b, "examid") == 0) {
                list.add(b);
            }
        }
        return slice(list, 0, limit > 0 ? limit : list.size());
    }

    private JsonArray groups(String ids) {
        JsonArray out = new JsonArray();
        for (String id : csv(ids)) {
            JsonObject g = one("goodsGroups", "id", Long.parseLong(id));
            if (g != null) {
                out.add(groupJson(g));
            }
        }
        return out;
    }

    /** A goods group priced from its goods: price = lowest, max_price = highest. */
    private JsonObject groupJson(JsonObject g) {
        double min = Double.MAX_VALUE, max = 0;
        for (JsonObject goods : where("goods", "group_id", l(g, "id"))) {
            min = Math.min(min, goods.get("price").getAsDouble());
            max = Math.max(max, goods.get("price").getAsDouble());
        }
        JsonObject o = g.deepCopy();
        o.addProperty("price", min == Double.MAX_VALUE ? 0 : min);
        o.addProperty("max_price", max);
        return o;
    }

    /** 0 = no agreement needed, 1 = to sign, 2 = signed. */
    private int signStatus(long uid, String field, long id) {
        for (JsonObject a : all("agreements")) {
            JsonElement e = a.get(field);
            if (e != null && (e.isJsonArray() ? has(e.getAsJsonArray(), id) : e.getAsLong() == id)) {
                return signs.containsKey(uid + ":" + l(a, "id")) ? 2 : 1;
            }
        }
        return 0;
    }

    private JsonObject liveJson(long uid, JsonObject c, String cname, long start, long end, int video) {
        return obj("cls_id", l(c, "cls_id"), "cname", cname, "out_line", s(c, "out_line"), "topid", l(c, "topid"), "sid", l(c, "sid"),
                "start_time", start, "end_time", end, "goods_start_time", l(c, "goods_start_time"), "category_id", l(c, "category_id"),
                "second_category", l(c, "second_category"), "second_category_name", catName(l(c, "second_category")),
                "video", video, "resource", 0, "sign_status", signStatus(uid, "liveClasses", l(c, "cls_id")));
    }

    private List<JsonObject> phases(JsonObject u, long caid, String classes) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("privateSchools")) {
            if (l(e.getAsJsonObject(), "secondCategory") == caid) {
                for (JsonObject ph : where("phases", "categoryId", caid)) {
                    if (isEmpty(classes) || classes.equals(s(ph, "classes"))) {
                        list.add(ph);
                    }
                }
            }
        }
        return list;
    }

    private JsonObject task(JsonObject u, long id) {
        for (JsonElement e : u.getAsJsonArray("privateSchools")) {
            for (JsonObject ph : phases(u, l(e.getAsJsonObject(), "secondCategory"), null)) {
                for (JsonElement t : ph.getAsJsonArray("tasks")) {
                    if (l(t.getAsJsonObject(), "id") == id) {
                        return t.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private JsonObject taskJson(long uid, JsonObject t) {
        JsonArray knowledge = new JsonArray();
        if (t.has("knowledge")) {
            for (JsonElement e : t.getAsJsonArray("knowledge")) {
                JsonObject k = e.getAsJsonObject();
                knowledge.add(obj("id", l(k, "id"), "name", s(k, "title"), "lessonId", l(k, "lesson_id"), "courseId", l(t, "course_id")));
            }
        }
        return obj("id", l(t, "id"), "name", s(t, "title"), "type", l(t, "type"), "pattern", l(t, "pattern"),
                "status", doneTasks.contains(uid + ":" + l(t, "id")) ? 2 : 0, "startTime", l(t, "start_time"), "endTime", l(t, "end_time"),
                "lessonId", l(t, "lesson_id"), "courseId", l(t, "course_id"), "mKnowledgeDtos", knowledge);
    }

    private JsonObject lesson(long lid) {
        JsonObject l = one("lessons", "lesson_id", lid);
        if (l == null) {
            throw new Fail(1, "课节不存在");
        }
        return l;
    }

    /** A lesson as DBLesson JSON: media URLs, homework ids and the user's study progress. */
    private JsonObject lessonJson(JsonObject l, JsonObject u) {
        JsonObject o = l.deepCopy();
        o.remove("tips");
        o.remove("video");
        long lid = l(l, "lesson_id");
        String media = baseUrl + "/media/" + lid;
        o.addProperty("url", media + ".mp4");
        o.addProperty("sd_url", media + "-sd.mp4");
        o.addProperty("md_url", media + "-md.mp4");
        o.addProperty("hd_url", media + "-hd.mp4");
        o.addProperty("download_url", media + ".mp4");
        o.addProperty("status", 1);
        o.addProperty("can_download", u != null && has(u.getAsJsonArray("courses"), l(l, "course_id")) ? 1 : 0);
        o.add("questionIds", questionIds("lesson_id", lid));
        long watched = -1;
        for (JsonObject v : videoLogs) {
            if (u != null && l(v, "uid") == l(u, "id") && l(v, "lid") == lid) {
                watched = Math.max(watched, 0) + l(v, "len");
            }
        }
        o.addProperty("study_progress", watched < 0 ? -1 : watched >= l(l, "duration") * 9 / 10 ? 1 : 0);
        return o;
    }

    private JsonArray questionIds(String field, long v) {
        JsonArray ids = new JsonArray();
        for (JsonObject q : where("questions", field, v)) {
            ids.add(l(q, "id"));
        }
        return ids;
    }

    /** A seed question as Homework JSON with one topic (topic id = question id). */
    private JsonObject homeworkJson(JsonObject q) {
        JsonArray options = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("options")) {
            JsonObject op = e.getAsJsonObject();
            options.add(obj("id", l(op, "id"), "tid", l(q, "id"), "seq", s(op, "seq"), "content", s(op, "content")));
        }
        JsonObject topic = obj("id", l(q, "id"), "qId", l(q, "id"), "seq", "1", "qtype", l(q, "qtype"), "content", s(q, "content"),
                "answerOption", s(q, "answer"), "analysisText", s(q, "analysis"), "optionList", options);
        return obj("id", l(q, "id"), "qtype", l(q, "qtype"), "lesson_id", l(q, "lesson_id"), "question", s(q, "content"),
                "answer", s(q, "answer"), "topicList", arr(topic));
    }

    /**
     * Grades posted answers (snake_case keys, as the hand parser of submit_task_home_work reads them): a JSON array of {question_id, topic_id?, options_id? ("id,id"), answer? ("AC")}.
     * Each answer is stored and comes back as an AnswerDetail.
     */
    private JsonArray grade(long uid, String list) {
        if (list == null) {
            throw new Fail(1, "答案不能为空");
        }
        JsonArray out = new JsonArray();
        long sumId = answers.size() + 1;
        for (JsonElement e : new JsonParser().parse(list).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = one("questions", "id", l(a, "question_id"));
            if (q == null) {
                continue;
            }
            StringBuilder chosen = new StringBuilder();
            if (a.has("options_id")) {
                for (String id : csv(a.get("options_id").getAsString())) {
                    for (JsonElement op : q.getAsJsonArray("options")) {
                        chosen.append(l(op.getAsJsonObject(), "id") == Long.parseLong(id) ? s(op.getAsJsonObject(), "seq") : "");
                    }
                }
            } else {
                chosen.append(a.has("answer") ? a.get("answer").getAsString().toUpperCase().replaceAll("[^A-Z]", "") : "");
            }
            boolean right = sorted(chosen.toString()).equals(sorted(s(q, "answer")));
            JsonObject d = obj("id", answers.size() + 1, "sum_id", sumId, "uid", uid, "question_id", l(q, "id"),
                    "topic_id", a.has("topic_id") ? l(a, "topic_id") : l(q, "id"), "is_right", right ? 1 : 0,
                    "score", right ? q.get("score").getAsDouble() : 0);
            if (a.has("options_id")) {
                d.addProperty("options_id", Long.parseLong(csv(a.get("options_id").getAsString()).get(0)));
            }
            answers.add(d);
            out.add(d);
        }
        return out;
    }

    private JsonElement hostIp(Map<String, String> p) {
        String host = p.get("_p");
        if (host == null || p.get("_t") == null || !md5(host + "|" + p.get("_t")).equals(p.get("_auth"))) {
            throw new Fail(403, "auth failed", 403);
        }
        JsonArray hosts = new JsonArray();
        for (String h : csv(host)) {
            hosts.add(obj("host", h, "checkopt", obj("check_url", baseUrl + "/ping", "check_val", "ok"), "iplist", arr(new JsonPrimitive("127.0.0.1"))));
        }
        return obj("hosts", hosts, "option", obj("ping_timeout", 3000, "pro_thread", 2,
                "last_update", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
    }

    // ---- small helpers ----

    private static JsonObject res(int code, String msg, JsonElement data) {
        return obj("status", obj("code", code, "msg", msg), "data", data);
    }

    /** An object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    private static JsonArray slice(List<JsonObject> list, long offset, long rows) {
        JsonArray a = new JsonArray();
        for (long i = Math.max(offset, 0); i < list.size() && i < offset + rows; i++) {
            a.add(list.get((int) i));
        }
        return a;
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private List<JsonObject> where(String key, String field, long v) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(key)) {
            if (l(o, field) == v) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject one(String key, String field, long v) {
        List<JsonObject> list = where(key, field, v);
        return list.isEmpty() ? null : list.get(0);
    }

    private static boolean has(JsonArray a, long v) {
        if (a != null) {
            for (JsonElement e : a) {
                if (e.getAsLong() == v) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int pi(Map<String, String> p, String k) {
        String v = p.get(k);
        return isEmpty(v) ? 0 : (int) Math.min(Long.parseLong(v.trim()), Integer.MAX_VALUE);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<String> csv(String s) {
        List<String> list = new ArrayList<>();
        for (String x : isEmpty(s) ? new String[0] : s.split(",")) {
            if (!x.trim().isEmpty()) {
                list.add(x.trim());
            }
        }
        return list;
    }

    private static String sorted(String s) {
        char[] c = s == null ? new char[0] : s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static long parseDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw new NumberFormatException("date " + s);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
