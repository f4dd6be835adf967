// Stand-in for the app's REST backend: an in-memory server on 127.0.0.1 (JDK HttpServer + Gson) loaded from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter IN_DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final DateTimeFormatter IN_TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:m");
    private static final int PAGE_SIZE = 10;
    private static final String[][] ORDER_STATUS = {{"to_be_paid", "1", "待支付"}, {"paid", "2", "已支付"}, {"completed", "3", "已完成"},
            {"evaluated", "4", "已评价"}, {"refunded", "5", "已退款"}, {"cancelled", "99", "已取消"}};
    private static final String[] GRAB_STATUS = {"", "方案制作中", "方案待确认", "已确认方案", "已取消"};
    private static final String[] AUDIT_STATUS = {"未提交", "审核中", "已上架", "未通过"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final Map<String, Integer> TIME_FILTER = Map.of("week", 7, "month", 30, "three_months", 90, "year", 365);

    private final HttpServer http;
    private final String url;
    private final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();
    private int uploads;

    // ---------------------------------------------------------------- lifecycle

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("backend/data.json is not on the class path");
            db = resolve(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    public String url() { return url; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    // ---------------------------------------------------------------- routes (METHOD + path pattern)

    private void routes() {
        // 登录 LoginApi
        on("POST", "api/login", r -> {
            JsonObject u = userByMobile(r.need("mobile", "请输入手机号"));
            String password = r.need("password", "请输入密码");
            if (u == null) throw fail("该手机号未注册");
            if (!password.equals(s(u, "password"))) throw fail("密码错误");
            return signIn(u);
        });
        on("POST", "api/sms-codes", r -> {
            String mobile = mobile(r), type = r.need("type", "缺少验证码类型");
            if (type.equals("1") && userByMobile(mobile) != null) throw fail("该手机号已注册");
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(type + ":" + mobile, code);
            System.out.println("[backend] sms code " + code + " for " + mobile);
            return obj("code", code);
        });
        on("POST", "api/register", r -> {
            String mobile = mobile(r), code = r.need("code", "请输入验证码"), password = r.need("password", "请输入密码");
            if (password.length() < 6) throw fail("设置的密码应不小于6位");
            if (!password.equals(r.p("password_confirmation"))) throw fail("两次密码输入不一致");
            if (userByMobile(mobile) != null) throw fail("该手机号已注册");
            String invite = r.p("invite_code");
            JsonObject inviter = invite == null || invite.isEmpty() ? null : first("users", u -> invite.equals(s(u, "invite_code")));
            if (inviter == null && invite != null && !invite.isEmpty()) throw fail("邀请码无效");
            checkCode(1, mobile, code);
            JsonObject u = newUser(mobile, password);
            if (inviter != null) u.addProperty("invited_by", id(inviter));
            return signIn(u);
        });
        on("POST", "api/authorizations/bind", r -> {
            String mobile = mobile(r), code = r.need("code", "请输入验证码"), type = r.need("type", "缺少授权类型");
            String uid = r.p("uid") != null ? r.p("uid") : r.p("openid");
            if (uid == null || uid.isEmpty()) throw fail("缺少第三方账号信息");
            checkCode(6, mobile, code);
            JsonObject u = userByMobile(mobile);
            if (u == null) u = newUser(mobile, "");
            if (s(u, "avatar").isEmpty() && r.p("iconurl") != null) u.addProperty("avatar", r.p("iconurl"));
            JsonArray auths = arr(u, "authorizations");
            auths.remove(first(auths, a -> s(a, "type").equals(type)));
            auths.add(obj("type", Integer.parseInt(type), "uid", uid, "openid", r.p("openid"), "unionid", r.p("unionid"), "name", r.p("name"), "iconurl", r.p("iconurl")));
            return signIn(u);
        });
        on("DELETE", "api/users/me", r -> {
            JsonObject u = r.user();
            all("users").remove(u);
            tokens.values().removeIf(v -> v == id(u));
            return null;
        });

        // 用户 UserInfoApi
        on("GET", "api/users/me", r -> userView(r.user()));
        on("PUT", "api/users/me", r -> updateMe(r));
        on("GET", "api/users/statistics", r -> statistics(r.user()));
        on("GET", "api/users/{id}/studio", r -> obj("user", userView(get("users", r.id(1), "用户"))));
        on("GET", "api/{id}/homeContent", r -> shopHome(get("users", r.id(1), "用户")));
        on("GET", "api/users/banners", r -> r.user().getAsJsonObject("banners").deepCopy());
        on("PUT", "api/users/banners", r -> {
            JsonObject banners = r.user().getAsJsonObject("banners");
            for (String k : List.of("image1", "image2", "image3")) if (r.p(k) != null) banners.addProperty(k, r.p(k));
            return banners.deepCopy();
        });
        on("POST", "service/upload/image", r -> upload(r).get(0));
        on("POST", "service/upload/images", this::upload);
        on("POST", "service/upload/videos", this::upload);
        on("GET", "api/version", r -> db.get("version").deepCopy());

        // 行程 PlanApi
        on("GET", "api/users/plans", r -> {
            int me = id(r.user());
            String q = r.opt("q"), city = r.opt("city_code");
            return page(where("plans", p -> i(p, "user_id") == me && s(p, "title").contains(q) && (city.isEmpty() || planInCity(p, city)))
                    .stream().sorted((a, b) -> id(b) - id(a)).map(p -> planView(p, me)).collect(Collectors.toList()), r.page());
        });
        on("PUT", "api/plans/{id}/auditable", r -> {
            JsonObject p = myPlan(r);
            int status = i(p, "audited_status");
            if (status == 1 || status == 2) throw fail(status == 1 ? "行程正在审核中" : "行程已上架");
            if (arr(p, "travels").size() == 0) throw fail("行程还没有安排天数");
            p.addProperty("audited_status", 1);
            return null;
        });
        on("DELETE", "api/plans/{id}", r -> {
            JsonObject p = myPlan(r);
            if (!grabs(g -> i(g, "plan_id") == id(p) && i(g, "status") == 3).isEmpty()) throw fail("方案已被客户确认，不能删除");
            all("plans").remove(p);
            return null;
        });
        on("GET", "api/plans/{id}", r -> planView(get("plans", r.id(1), "行程"), r.userId()));
        on("GET", "api/plans/{id}/order_id/{orderId}", r -> {
            JsonObject p = get("plans", r.id(1), "行程"), o = myOrder(r, r.id(2));
            JsonObject[] cg = o.has("grab_id") ? grab(i(o, "grab_id")) : null;
            if (cg != null && i(cg[1], "plan_id") != id(p)) throw fail("该订单没有此方案");
            return planView(p, id(r.user()));
        });
        on("POST", "api/plans/{id}/favorites", r -> favorite(r.user(), "plan", id(get("plans", r.id(1), "行程")), true));
        on("DELETE", "api/plans/{id}/favorites", r -> favorite(r.user(), "plan", r.id(1), false));
        on("PUT", "api/grabs/{id}/plans/{planId}", r -> {
            JsonObject g = myGrab(r, r.id(1)), p = get("plans", r.id(2), "行程");
            if (i(p, "user_id") != id(r.user())) throw fail("只能关联自己的行程");
            if (i(g, "status") >= 3) throw fail("客户已确认方案，不能更换");
            if (confirmed(grab(r.id(1))[0])) throw fail("客户已确认其他定制师的方案");
            g.addProperty("plan_id", id(p));
            g.addProperty("status", 2);
            g.addProperty("submitted_at", now());
            return null;
        });
        on("PUT", "api/grabs/{id}/confirm", r -> {
            JsonObject[] cg = grab(r.id(1));
            if (i(cg[0], "user_id") != id(r.user())) throw new Fail(403, "只有需求发布者可以确认方案");
            int status = i(cg[1], "status");
            if (status != 2) throw fail(status == 3 ? "方案已确认" : "定制师尚未提交方案");
            if (confirmed(cg[0])) throw fail("已确认其他定制师的方案，不再接收其他方案");
            cg[1].addProperty("status", 3);
            cg[1].addProperty("confirmed_at", now());
            return null;
        });
        on("GET", "api/plan-travels/{id}", r -> {
            JsonObject[] pt = travel(r.id(1));
            return travelView(pt[0], list(arr(pt[0], "travels")).indexOf(pt[1]));
        });
        on("PUT", "api/plan-travels/{id}", r -> updateTravel(r));
        on("POST", "api/plans", this::newPlan);
        on("POST", "api/grabs/{id}/plans", r -> {
            myGrab(r, r.id(1));
            return newPlan(r);
        });
        on("POST", "api/plans/{id}/reuse", r -> {
            JsonObject from = get("plans", r.id(1), "行程"), p = from.deepCopy();
            if (i(from, "user_id") != id(r.user()) && i(from, "audited_status") != 2) throw new Fail(403, "只能使用公开或自己的行程");
            p.addProperty("id", nextId("plans"));
            p.addProperty("user_id", id(r.user()));
            p.addProperty("audited_status", 0);
            all("plans").add(p);
            for (JsonElement t : arr(p, "travels")) t.getAsJsonObject().addProperty("id", nextTravelId());
            return planView(p, id(r.user()));
        });
        on("GET", "api/plans/{id}/edit", r -> planView(myPlan(r), id(r.user())));
        on("PUT", "api/plans/{id}", r -> {
            myPlan(r).addProperty("title", r.need("title", "请输入方案名称"));
            return null;
        });
        on("GET", "api/plans/{id}/travels", r -> travelViews(myPlan(r)));
        on("POST", "api/plans/{id}/travels", r -> {
            JsonObject p = myPlan(r);
            arr(p, "travels").add(obj("id", nextTravelId()));
            return travelView(p, arr(p, "travels").size() - 1);
        });
        on("PUT", "api/plans/{id}/travels/reorder", r -> {
            JsonObject p = myPlan(r);
            if (r.json == null || !r.json.isJsonArray()) throw fail("缺少请求内容");
            Map<Integer, Integer> order = new HashMap<>();
            for (JsonElement e : r.json.getAsJsonArray()) order.put(id(e.getAsJsonObject()), i(e.getAsJsonObject(), "order"));
            List<JsonElement> days = list(arr(p, "travels"));
            if (!order.keySet().equals(days.stream().map(t -> id(t.getAsJsonObject())).collect(Collectors.toSet()))) throw fail("行程天数已变化，请刷新后重试");
            days.sort((a, b) -> order.get(id(a.getAsJsonObject())) - order.get(id(b.getAsJsonObject())));
            p.add("travels", GSON.toJsonTree(days));
            return travelViews(p);
        });
        on("DELETE", "api/plan-travels/{id}", r -> {
            JsonObject[] pt = travel(r.id(1));
            if (i(pt[0], "user_id") != id(r.user())) throw new Fail(403, "只能编辑自己的行程");
            arr(pt[0], "travels").remove(pt[1]);
            return null;
        });
        on("GET", "api/plans", r -> {
            int me = r.userId();
            String q = r.opt("q"), city = r.opt("city_code");
            return page(where("plans", p -> i(p, "audited_status") == 2 && s(p, "title").contains(q) && (city.isEmpty() || planInCity(p, city)))
                    .stream().sorted((a, b) -> id(b) - id(a)).map(p -> planView(p, me)).collect(Collectors.toList()), r.page());
        });

        // 定制 CustomTGApi
        on("GET", "api/customizers/recommend", r -> {
            String city = r.opt("city_code");
            return where("users", u -> s(u, "role").equals("customizer") && i(u, "recommend_status") == 1
                    && (city.isEmpty() || arr(u, "service_area_code").contains(new JsonPrimitive(city))))
                    .stream().sorted((a, b) -> i(b, "service_people") - i(a, "service_people"))
                    .limit(r.size(4)).map(this::userView).collect(Collectors.toList());
        });
        on("GET", "api/customized-guides/{id}/clockings", r -> {
            JsonObject o = myOrder(r, r.id(1));
            if (!s(o, "type").equals("customized-guide")) throw fail("该订单不是向导订单");
            return where("clockings", c -> i(c, "guide_id") == id(o));
        });
        on("GET", "api/customized-travels/{id}", r -> customView(myCustom(r, r.id(1)), id(r.user())));
        on("GET", "api/customized-travels/{id}/grabs/{grabId}/follow", r -> follow(myCustom(r, r.id(1)), r.id(2)));
        on("DELETE", "api/customized-travels/{id}/grabs/{grabId}", r -> {
            JsonObject g = first(arr(ownCustom(r), "grabs"), x -> id(x) == r.id(2));
            if (g == null) throw new Fail(404, "抢单记录不存在");
            if (i(g, "status") >= 3) throw fail(i(g, "status") == 3 ? "方案已确认，不能取消" : "该定制师已取消");
            g.addProperty("status", 4);
            return null;
        });
        on("DELETE", "api/customized-travels/{id}", r -> {
            JsonObject c = ownCustom(r);
            if (confirmed(c)) throw fail("已确认方案，不能取消需求");
            c.addProperty("cancelled", 1);
            for (JsonElement g : arr(c, "grabs")) g.getAsJsonObject().addProperty("status", 4);
            return null;
        });
        on("GET", "api/customized-travels", r -> {
            JsonObject u = r.user();
            return page(where("customs", c -> openTo(c, u)).stream().sorted((a, b) -> s(b, "created_at").compareTo(s(a, "created_at")))
                    .map(c -> customView(c, id(u))).collect(Collectors.toList()), r.page());
        });
        on("GET", "api/users/grabs", r -> {
            int me = id(r.user());
            return page(where("customs", c -> first(arr(c, "grabs"), g -> i(g, "user_id") == me) != null).stream().map(c -> customView(c, me))
                    .sorted((a, b) -> s(b.getAsJsonObject("my_grab"), "created_at").compareTo(s(a.getAsJsonObject("my_grab"), "created_at"))).collect(Collectors.toList()), r.page());
        });
        on("GET", "api/users/customized-travels", r -> {
            int me = id(r.user());
            return page(where("customs", c -> i(c, "user_id") == me).stream().sorted((a, b) -> s(b, "created_at").compareTo(s(a, "created_at")))
                    .map(c -> customView(c, me)).collect(Collectors.toList()), r.page());
        });
        on("POST", "api/customized-travels/{id}/grabs", r -> {
            JsonObject u = grabber(r), c = get("customs", r.id(1), "定制需求");
            int me = id(u);
            if (i(c, "user_id") == me) throw fail("不能抢自己的需求");
            if (i(c, "cancelled") == 1) throw fail("该需求已取消");
            if (first(arr(c, "grabs"), g -> i(g, "user_id") == me) != null) throw fail("您已抢过该需求");
            if (confirmed(c)) throw fail("该需求已确认方案");
            if (activeGrabs(c) >= 3) throw fail("抢单名额已满");
            arr(c, "grabs").add(obj("id", 1 + grabs(g -> true).stream().mapToInt(BackendServer::id).max().orElse(0), "user_id", me, "plan_id", 0,
                    "status", 1, "created_at", now()));
            return customView(c, me);
        });
        on("GET", "api/customized-guides", r -> {
            JsonObject u = r.user();
            return page(where("guide_customs", g -> i(u, "is_real_customizer") == 1 && i(g, "user_id") != id(u) && i(g, "guide_id") == 0)
                    .stream().map(this::guideView).collect(Collectors.toList()), r.page());
        });
        on("GET", "api/users/guide-grabs", r -> {
            int me = id(r.user());
            return page(where("guide_customs", g -> i(g, "guide_id") == me).stream().map(this::guideView).collect(Collectors.toList()), r.page());
        });
        on("POST", "api/customized-guides/{id}/grabs", r -> {
            JsonObject u = grabber(r), g = get("guide_customs", r.id(1), "导游需求");
            if (i(g, "user_id") == id(u)) throw fail("不能抢自己的需求");
            if (i(g, "guide_id") != 0) throw fail(i(g, "guide_id") == id(u) ? "您已抢过该需求" : "该需求已被抢");
            g.addProperty("guide_id", id(u));
            return guideView(g);
        });

        // 分销 DistributionApi
        on("GET", "api/boutiques/recommend", r -> {
            String city = r.opt("city_code");
            int me = r.userId();
            return where("tours", t -> i(t, "recommend_status") == 1 && i(t, "offlined_status") == 0 && (city.isEmpty() || s(t, "city_code").equals(city)))
                    .stream().limit(r.size(6)).map(t -> tourView(t, me, null, 0)).collect(Collectors.toList());
        });
        on("GET", "api/boutiques/{type}/{id}", r -> tourView(tour(r), r.userId(), null, r.num("img_size", 0)));
        on("GET", "api/distributions/{id}", r -> {
            JsonObject d = get("distributions", r.id(1), "店铺商品");
            return tourView(get("tours", i(d, "tour_id"), "产品"), r.userId(), d, r.num("img_size", 0));
        });
        on("POST", "api/boutiques/{type}/{id}/distributions", r -> {
            JsonObject u = r.user(), t = tour(r);
            if (s(u, "role").equals("general")) throw new Fail(403, "普通用户不能加入店铺");
            if (i(t, "offlined_status") == 1) throw fail("商品已下架");
            if (distribution(id(u), id(t)) != null) throw fail("该产品已在店铺中");
            return addDistribution(id(u), id(t));
        });
        on("POST", "api/boutiques/{type}/{id}/share", r -> {
            int me = id(r.user());
            JsonObject t = tour(r), d = distribution(me, id(t));
            return obj("id", id(d != null ? d : addDistribution(me, id(t))));
        });
        on("POST", "api/favorites", r -> favoriteByType(r, true));
        on("DELETE", "api/favorites", r -> favoriteByType(r, false));
        on("GET", "api/wx/mini-qrcode", r -> {
            String scene = r.need("scene", "缺少scene");
            int width = r.num("width", 430);
            if (width < 100 || width > 1280) throw fail("二维码宽度应在100到1280之间");
            return url + "img/qr-" + Integer.toHexString(scene.hashCode()) + ".png?w=" + width;
        });
        on("GET", "api/boutiques/{type}/{id}/teams", r -> {
            JsonObject t = tour(r);
            Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})").matcher(r.need("month", "请选择月份"));
            if (!m.matches() || Integer.parseInt(m.group(2)) < 1 || Integer.parseInt(m.group(2)) > 12) throw fail("月份格式应为yyyy-MM");
            String month = YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))).toString();
            return teams(t).stream().filter(x -> s(x, "travel_date").startsWith(month)).collect(Collectors.toList());
        });
        on("DELETE", "api/resources/{id}", r -> {
            JsonObject res = get("resources", r.id(1), "资源");
            if (i(res, "user_id") != id(r.user())) throw new Fail(403, "只能删除自己的资源");
            if (!s(res, "type").equals(r.p("type"))) throw fail("资源类型不匹配");
            all("resources").remove(res);
            return null;
        });

        // 素材 ResourceApi
        on("GET", "api/users/materials", r -> materials(r, x -> i(x, "user_id") == id(r.user())));
        on("GET", "api/materials", r -> {
            String supplier = r.opt("supplier_id");
            return materials(r, x -> supplier.isEmpty() || s(find("users", i(x, "user_id")).getAsJsonObject("supplier"), "id").equals(supplier));
        });
        on("POST", "api/resources/distributions", r -> {
            int me = id(r.user());
            if (r.list("ids[]").isEmpty()) throw fail("请选择要加入店铺的资源");
            for (String id : r.list("ids[]")) {
                JsonObject res = find("resources", id.matches("\\d+") ? Integer.parseInt(id) : 0);
                if (res == null || !s(res, "type").equals(r.opt("type"))) throw fail("资源不存在：" + id);
                if (first(arr(db, "res_distributions"), x -> i(x, "user_id") == me && i(x, "resource_id") == id(res)) == null)
                    arr(db, "res_distributions").add(obj("user_id", me, "resource_id", id(res)));
            }
            return null;
        });

        // 积分 IntegralApi
        on("GET", "api/turntables/current", r -> db.get("turntable").deepCopy());
        on("POST", "api/integrals/share", r -> {
            JsonObject u = r.user();
            u.addProperty("integral", i(u, "integral") + 5);
            return obj("added", 5, "integral", i(u, "integral"));
        });

        // 消息 HomeApi
        on("GET", "api/cities", r -> all("cities"));
        on("GET", "api/messages/unread-count", r -> {
            int me = id(r.user());
            return where("messages", m -> (i(m, "user_id") == 0 || i(m, "user_id") == me) && !arr(m, "read_by").contains(new JsonPrimitive(me))).size();
        });
        on("GET", "api/messages", r -> {
            int me = id(r.user()), owner = "true".equals(r.p("is_system")) ? 0 : me;
            List<JsonObject> list = where("messages", m -> i(m, "user_id") == owner).stream()
                    .sorted((a, b) -> s(b, "created_at").compareTo(s(a, "created_at"))).map(m -> {
                        JsonObject v = m.deepCopy();
                        v.remove("read_by");
                        v.addProperty("is_read", arr(m, "read_by").contains(new JsonPrimitive(me)) ? 1 : 0);
                        return v;
                    }).collect(Collectors.toList());
            return page(list, r.page()).get("data");
        });

        // 首页与问答 HomeApi
        on("GET", "api/home/contents", r -> page(where("feed", f -> sameCity(s(f, "city_code"), r.opt("city_code"))).stream().sorted((a, b) -> id(b) - id(a))
                .map(f -> { JsonObject v = f.deepCopy(); v.add("author", userView(find("users", i(f, "user_id")))); return v; }).collect(Collectors.toList()), r.page()));
        on("GET", "api/questions", r -> questions(r, q -> sameCity(s(q, "city_code"), r.opt("city_code"))));
        on("GET", "api/questions/recommend", r -> questions(r, q -> i(q, "recommend_status") == 1));
        on("GET", "api/users/questions", r -> questions(r, q -> i(q, "user_id") == id(r.user())));
        on("PUT", "api/questions/{id}/vote", r -> markQuestion(r, "vote"));
        on("PUT", "api/questions/{id}/favorite", r -> markQuestion(r, "favorite"));
        on("DELETE", "api/questions/{id}", r -> {
            JsonObject q = get("questions", r.id(1), "问题");
            if (i(q, "user_id") != id(r.user())) throw new Fail(403, "只能删除自己的提问");
            all("questions").remove(q);
            where("answers", a -> i(a, "question_id") == id(q)).forEach(all("answers")::remove);
            return null;
        });
        on("GET", "api/users/answers", r -> {
            JsonObject u = r.user();
            return page(where("answers", a -> i(a, "user_id") == id(u)).stream().sorted((a, b) -> s(b, "updated_at").compareTo(s(a, "updated_at"))).map(a -> {
                JsonObject v = a.deepCopy(), q = find("questions", i(a, "question_id"));
                v.add("author", userView(u));
                v.add("question", q == null ? JsonNull.INSTANCE : obj("title", s(q, "title"), "created_at", s(q, "created_at"), "author", userView(find("users", i(q, "user_id")))));
                return v;
            }).collect(Collectors.toList()), r.page());
        });
        on("DELETE", "api/answers/{id}", r -> {
            JsonObject a = get("answers", r.id(1), "回答");
            if (i(a, "user_id") != id(r.user())) throw new Fail(403, "只能删除自己的回答");
            all("answers").remove(a);
            return null;
        });

        // 订单 OrderApi
        on("GET", "api/orders/config", r -> db.get("order_config").deepCopy());
        on("GET", "api/orders/{id}", r -> orderView(myOrder(r, r.id(1))));
        on("PUT", "api/orders/{id}/cancel", r -> {
            JsonObject o = buyerOrder(r, r.id(1));
            if (!s(o, "status_en").equals("to_be_paid")) throw fail("只有待支付的订单可以取消");
            o.addProperty("status_en", "cancelled");
            return null;
        });
        on("POST", "api/orders/{id}/evaluations", r -> {
            JsonObject o = buyerOrder(r, r.id(1));
            if (!s(o, "status_en").equals("completed")) throw fail(s(o, "status_en").equals("evaluated") ? "订单已评价" : "订单完成后才能评价");
            JsonArray e = new JsonArray();
            e.add(obj("service_score", r.need("service_score", "请对服务进行评分"), "plan_score", r.need("plan_score", "请对方案进行评分"), "body", r.opt("body")));
            o.add("evaluation", e);
            o.addProperty("status_en", "evaluated");
            return null;
        });
        on("POST", "api/orders/{id}/waters", r -> {
            JsonObject o = sellerOrder(r, myOrder(r, r.id(1)));
            JsonObject w = obj("id", 1 + allWaters().stream().mapToInt(x -> i(x[1], "id")).max().orElse(0), "status", 1, "paid_at", "", "paid_type", 0,
                    "paid_amount", "", "paid_remark", "", "is_online", "1", "is_bad_debt", "2", "paid_payment", new JsonArray());
            setWater(r, o, w);
            arr(o, "waters").add(w);
            return waterView(w);
        });
        on("PUT", "api/waters/{id}", r -> {
            JsonObject[] ow = water(r.id(1));
            sellerOrder(r, ow[0]);
            if (i(ow[1], "status") != 1) throw fail("已收款的记录不能修改");
            setWater(r, ow[0], ow[1]);
            return waterView(ow[1]);
        });
        on("DELETE", "api/waters/{id}", r -> {
            JsonObject[] ow = water(r.id(1));
            sellerOrder(r, ow[0]);
            if (i(ow[1], "status") != 1) throw fail("已收款的记录不能删除");
            arr(ow[0], "waters").remove(ow[1]);
            return null;
        });
        on("GET", "api/contracts/template", r -> obj("url", s(db, "contract_template")));
        on("GET", "api/customized-travels/{id}/word", r -> {
            JsonObject c = myCustom(r, r.id(1));
            JsonObject g = first(arr(c, "grabs"), x -> i(x, "status") == 3);
            if (g == null) g = first(arr(c, "grabs"), x -> i(x, "plan_id") > 0);
            JsonObject p = g == null ? null : find("plans", i(g, "plan_id"));
            if (p == null) throw fail("方案尚未制作");
            String name = "plan-" + id(c) + ".html";
            files.put(name, planDocument(planView(p, 0)).getBytes(StandardCharsets.UTF_8));
            return url + "files/" + name;
        });
        on("PUT", "api/grabs/{id}/contract", r -> {
            JsonObject g = myGrab(r, r.id(1));
            if (r.list("images[]").isEmpty()) throw fail("请上传合同凭证");
            g.add("contract", GSON.toJsonTree(r.list("images[]")));
            return null;
        });
        on("GET", "api/users/orders", r -> orders(r, "buyer_id"));
        on("GET", "api/users/service-orders", r -> orders(r, "seller_id"));

        // 钱包明细 WalletApi
        on("GET", "api/users/earnings", r -> page(wallet(r, "earning"), r.page()));
        on("GET", "api/users/commission_record", r -> page(wallet(r, "commission"), r.page()));
        on("GET", "api/users/withdrawals", r -> page(wallet(r, "withdrawal"), r.page()));
        on("GET", "api/users/frozen-records", r -> page(where("frozen", w -> i(w, "user_id") == id(r.user())).stream()
                .map(w -> obj("order_title", s(first("orders", x -> s(x, "number").equals(s(w, "order_number"))), "title"), "order_number", s(w, "order_number"),
                        "amount", s(w, "amount"), "created_at", s(w, "created_at"))).collect(Collectors.toList()), r.page()));
        on("GET", "api/tutorials", r -> db.get("tutorials").deepCopy());
        on("GET", "api/users/wallet", r -> {
            int me = id(r.user());
            Map<String, Double> sum = new HashMap<>();
            for (JsonObject w : where("wallet", w -> i(w, "user_id") == me)) sum.merge(s(w, "kind"), Math.abs(d(w, "amount")), Double::sum);
            double distribution = sum.getOrDefault("earning", 0.0), commission = sum.getOrDefault("commission", 0.0), withdrawn = sum.getOrDefault("withdrawal", 0.0);
            double fromDistribution = Math.max(0, distribution - withdrawn); // withdrawals are paid from order earnings first
            return obj("canWithdraw", distribution + commission - withdrawn, "canWithdrawDistribution", fromDistribution,
                    "canWithdrawCommission", distribution + commission - withdrawn - fromDistribution, "totalWithdraw", withdrawn,
                    "totalDistribution", distribution, "totalCommission", commission);
        });

        // 游记 TravelReleaseApi
        on("PUT", "api/travel-notes/{id}", r -> {
            JsonObject n = get("notes", r.id(1), "游记");
            if (i(n, "user_id") != id(r.user())) throw new Fail(403, "只能修改自己的游记");
            String city = r.need("city_code", "请选择出行目的地"), date = r.opt("travel_date");
            if (!date.isEmpty()) date = day(date, "出行日期格式不正确");
            for (String k : List.of("people", "days", "cost"))
                if (!r.opt(k).matches("(\\d+(\\.\\d+)?)?")) throw fail(Map.of("people", "人数", "days", "天数", "cost", "人均花费").get(k) + "应为数字");
            for (String k : List.of("people", "days", "cost")) n.addProperty(k, r.opt(k));
            n.addProperty("city_code", city);
            n.addProperty("travel_date", date);
            return n.deepCopy();
        });

        // 网页与文件
        on("GET", "h5/{page}", r -> {
            JsonObject page = db.getAsJsonObject("pages").getAsJsonObject(r.seg(1));
            if (page == null) throw new Fail(404, "页面不存在");
            return html(s(page, "title"), "<p>" + esc(s(page, "body")) + "</p>");
        });
        on("GET", "turntable", r -> {
            JsonObject t = db.getAsJsonObject("turntable"), u = find("users", tokens.getOrDefault(r.opt("token"), 0));
            if (u == null) return html("幸运大转盘", "<p>请先登录</p>");
            if (r.num("id", 0) != id(t)) return html("幸运大转盘", "<p>活动不存在或已结束</p>");
            String prizes = list(arr(t, "prizes")).stream().map(p -> "<li>" + esc(p.getAsString()) + "</li>").collect(Collectors.joining());
            return html(s(t, "title"), "<p>我的积分：" + i(u, "integral") + "</p><p>每次抽奖消耗" + i(t, "cost") + "积分</p><ul>" + prizes + "</ul>");
        });
        on("GET", "files/{name}", r -> {
            byte[] bytes = files.get(r.seg(1));
            if (bytes == null) throw new Fail(404, "文件不存在");
            return new Raw(contentType(r.seg(1)), bytes);
        });
        on("GET", "img/{name}", r -> image(r.seg(1), r.num("w", 240)));
    }

    // ---------------------------------------------------------------- users

    private JsonObject signIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        return obj("token", token, "user", userView(u));
    }

    private String mobile(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        return mobile;
    }

    private void checkCode(int type, String mobile, String code) {
        if (!code.equals(smsCodes.get(type + ":" + mobile))) throw fail("验证码错误或已失效");
        smsCodes.remove(type + ":" + mobile);
    }

    private JsonObject userByMobile(String mobile) { return first("users", u -> s(u, "mobile").equals(mobile)); }

    private JsonObject newUser(String mobile, String password) {
        int id = nextId("users");
        JsonObject u = obj("id", id, "mobile", mobile, "password", password, "nickname", "游客" + mobile.substring(7), "truename", "", "avatar", "",
                "cover_image", "", "sex", 0, "role", "general", "role_zh", "普通用户", "profile", "", "distribution_rate", 0, "recommend_status", 0,
                "service_feature_tag", new JsonArray(), "integral", 0, "invite_code", String.format("YMY%04d", id),
                "banners", obj("image1", "", "image2", "", "image3", ""));
        all("users").add(u);
        return u;
    }

    private JsonElement userView(JsonObject u) {
        if (u == null) return JsonNull.INSTANCE;
        JsonObject v = u.deepCopy();
        for (String k : List.of("password", "banners", "authorizations")) v.remove(k);
        v.addProperty("sex_zh", i(u, "sex") == 1 ? "男" : i(u, "sex") == 2 ? "女" : "保密");
        return v;
    }

    private Object updateMe(Req r) {
        JsonObject u = r.user();
        if (r.has("nickname") && r.opt("nickname").isEmpty()) throw fail("昵称不能为空");
        if (r.has("sex") && !r.opt("sex").matches("[012]")) throw fail("性别取值无效");
        if (r.has("distribution_rate") && !(r.opt("distribution_rate").matches("\\d{1,3}") && Integer.parseInt(r.opt("distribution_rate")) <= 100))
            throw fail("返佣比例应为0-100之间的整数");
        for (String k : List.of("nickname", "avatar", "cover_image", "profile", "age_range", "guide_years", "wx_number"))
            if (r.has(k)) u.addProperty(k, r.opt(k));
        for (String k : List.of("sex", "distribution_rate")) if (r.has(k)) u.addProperty(k, Integer.parseInt(r.opt(k)));
        for (String k : List.of("service_feature_tag", "service_area_code", "goodat_type", "language"))
            if (r.has(k + "[]")) u.add(k, GSON.toJsonTree(r.list(k + "[]")));
        return userView(u);
    }

    private JsonObject statistics(JsonObject u) {
        int me = id(u);
        List<JsonObject> sold = where("orders", o -> i(o, "seller_id") == me);
        long open = where("customs", c -> openTo(c, u)).size();
        return obj("trade_number", sold.stream().filter(o -> List.of("paid", "completed", "evaluated").contains(s(o, "status_en"))).count(),
                "play_number", where("tours", t -> i(t, "author_id") == me).size() + where("plans", p -> i(p, "user_id") == me).size(),
                "service_number", sold.size(), "visitor_number", i(u, "visitor_number"), "vote_count", i(u, "vote_count"),
                "wallet_balance", where("wallet", w -> i(w, "user_id") == me).stream().mapToDouble(w -> d(w, "amount")).sum(),
                "customized_travel_number", open);
    }

    private JsonObject shopHome(JsonObject u) {
        JsonArray banners = new JsonArray(), contents = new JsonArray();
        for (String k : List.of("image1", "image2", "image3")) {
            String image = s(u.getAsJsonObject("banners"), k);
            if (!image.isEmpty()) banners.add(obj("image_url", image));
        }
        if (banners.size() == 0 && !s(u, "cover_image").isEmpty()) banners.add(obj("image_url", s(u, "cover_image")));
        for (String type : List.of("tour-group", "tour-surround", "tour-special")) {
            List<JsonObject> goods = where("distributions", x -> i(x, "user_id") == id(u)).stream().map(x -> {
                JsonObject t = find("tours", i(x, "tour_id"));
                return t == null || !s(t, "type").equals(type) || i(t, "offlined_status") == 1 ? null
                        : obj("id", id(x), "title", s(t, "title"), "goods_image", s(t, "cover_image"));
            }).filter(x -> x != null).collect(Collectors.toList());
            contents.add(obj("type", type, "description", typeZh(type), "image", "", "goods", goods));
        }
        for (String type : List.of("hotel", "sight", "repast", "specialty")) {
            List<JsonObject> res = where("resources", x -> s(x, "type").equals(type));
            contents.add(obj("type", type, "description", res.size() + "个精选" + typeZh(type), "image", res.isEmpty() ? "" : s(res.get(0), "cover_image")));
        }
        return obj("banner_images", banners, "home_contents", contents);
    }

    private List<JsonObject> upload(Req r) {
        if (r.parts.isEmpty()) throw fail("请选择要上传的文件");
        String prefix = "false".equals(r.p("domain")) ? "" : url;
        List<JsonObject> out = new ArrayList<>();
        for (Part p : r.parts) {
            String ext = p.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : "";
            String name = "upload-" + (++uploads) + ext;
            files.put(name, p.bytes);
            out.add(obj("full_path", prefix + "files/" + name, "name", p.filename, "size", p.bytes.length));
        }
        return out;
    }

    // ---------------------------------------------------------------- plans

    private JsonObject myPlan(Req r) {
        JsonObject p = get("plans", r.id(1), "行程");
        if (i(p, "user_id") != id(r.user())) throw new Fail(403, "只能操作自己的行程");
        return p;
    }

    /** A plan is in the city its code or a day's departure_code names, as sameCity matches them; one with no code yet is in every city. */
    private boolean planInCity(JsonObject p, String city) {
        List<String> codes = new ArrayList<>(List.of(s(p, "city_code")));
        for (JsonElement t : arr(p, "travels")) codes.add(s(t.getAsJsonObject(), "departure_code"));
        codes.removeIf(String::isEmpty);
        return codes.isEmpty() || codes.stream().anyMatch(c -> sameCity(c, city));
    }

    /** 素材列表：按类型、关键词、城市筛选；category "1" 为自己的素材，is_distribute 表示已加入自己的店铺。 */
    private JsonObject materials(Req r, Predicate<JsonObject> owner) {
        int me = id(r.user());
        String type = r.opt("type"), q = r.opt("q"), city = r.opt("city_code");
        return page(where("resources", x -> owner.test(x) && (type.isEmpty() || s(x, "type").equals(type)) && s(x, "title").contains(q)
                && (city.isEmpty() || s(x, "city_code").equals(city))).stream().map(x -> {
            JsonObject v = x.deepCopy();
            v.addProperty("type_zh", typeZh(s(x, "type")));
            v.addProperty("category", i(x, "user_id") == me ? "1" : "2");
            v.addProperty("is_distribute", first(arr(db, "res_distributions"), d -> i(d, "user_id") == me && i(d, "resource_id") == id(x)) != null ? 1 : 0);
            return v;
        }).collect(Collectors.toList()), r.page());
    }

    /** A new plan of the user, from the fields of POST api/plans. */
    private JsonObject newPlan(Req r) {
        int me = id(r.user());
        String title = r.need("title", "请输入方案名称");
        JsonObject p = obj("id", nextId("plans"), "user_id", me, "title", title, "begin_date", day(r.need("begin_date", "请选择出发时间"), "出发时间格式不正确"),
                "end_date", day(r.need("end_date", "请输入返程时间"), "返程时间格式不正确"), "service_people", r.opt("service_people"));
        all("plans").add(p);
        return planView(p, me);
    }

    private JsonObject planView(JsonObject p, int me) {
        JsonObject v = p.deepCopy();
        v.remove("other");
        JsonArray travels = new JsonArray();
        for (int n = 0; n < arr(p, "travels").size(); n++) travels.add(travelView(p, n));
        v.add("travels", travels);
        v.addProperty("last_days", travels.size());
        if (travels.size() > 0) {
            v.addProperty("departure", s(travels.get(0).getAsJsonObject(), "departure"));
            v.addProperty("destination", s(travels.get(travels.size() - 1).getAsJsonObject(), "destination"));
        }
        JsonObject quote = quotation(p, travels);
        v.add("quotation", quote);
        v.addProperty("price", d(quote, "total_fee"));
        v.addProperty("audited_status_zh", AUDIT_STATUS[i(p, "audited_status")]);
        v.addProperty("favorited", favorites(me, "plan", id(p)) != null ? 1 : 0);
        v.add("author", userView(find("users", i(p, "user_id"))));
        return v;
    }

    private JsonObject travelView(JsonObject plan, int index) {
        JsonObject v = arr(plan, "travels").get(index).getAsJsonObject().deepCopy();
        v.addProperty("order", index + 1);
        v.addProperty("travel_date", LocalDate.parse(s(plan, "begin_date")).plusDays(index).format(DAY));
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(v, "items")) {
            JsonObject item = e.getAsJsonObject().deepCopy(), res = find("resources", i(item, "resource_id"));
            if (res == null) continue;
            item.addProperty("resource_title", s(res, "title"));
            item.addProperty("resource_price", d(res, "price"));
            item.addProperty("resource_image", s(res, "cover_image"));
            item.addProperty("resource_type_zh", typeZh(s(res, "type")));
            item.addProperty("resource_description", s(res, "description"));
            if (!item.has("resource_child")) item.add("resource_child", new JsonArray());
            items.add(item);
        }
        v.add("items", items);
        return v;
    }

    /** 报价：行程中的资源按类型分组（有房型时按房型×数量计），加上其他费用。 */
    private JsonObject quotation(JsonObject plan, JsonArray travels) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement t : travels) for (JsonElement e : arr(t.getAsJsonObject(), "items")) {
            JsonObject item = e.getAsJsonObject(), x = obj("title", s(item, "resource_title"), "price", d(item, "resource_price"), "quantity1", 1, "unit1", "份");
            JsonArray child = new JsonArray();
            double total = 0;
            for (JsonElement c : arr(item, "resource_child")) {
                JsonObject room = c.getAsJsonObject();
                double price = d(room, "price"), quantity = Math.max(1, d(room, "quantity1"));
                child.add(obj("title", s(room, "title"), "price", price, "quantity1", (int) quantity, "unit1", "间", "total_fee", price * quantity));
                total += price * quantity;
            }
            x.add("child", child);
            x.addProperty("total_fee", child.size() > 0 ? total : d(item, "resource_price"));
            JsonObject g = groups.computeIfAbsent(s(item, "resource_type"), k -> obj("resource_type", k, "resource_type_zh", typeZh(k), "total_fee", 0.0, "is_up", false, "resource", new JsonArray()));
            arr(g, "resource").add(x);
            g.addProperty("total_fee", d(g, "total_fee") + d(x, "total_fee"));
        }
        double other = list(arr(plan, "other")).stream().mapToDouble(o -> d(o.getAsJsonObject(), "fee") * d(o.getAsJsonObject(), "quantity")).sum();
        double total = groups.values().stream().mapToDouble(g -> d(g, "total_fee")).sum() + other;
        return obj("total_fee", total, "other_fee", other, "not_included", s(plan, "not_included"), "resource", new ArrayList<>(groups.values()), "other", arr(plan, "other"));
    }

    private JsonObject[] travel(int id) {
        for (JsonElement p : all("plans")) for (JsonElement t : arr(p.getAsJsonObject(), "travels"))
            if (id(t.getAsJsonObject()) == id) return new JsonObject[]{p.getAsJsonObject(), t.getAsJsonObject()};
        throw new Fail(404, "行程天不存在");
    }

    private JsonArray travelViews(JsonObject plan) {
        JsonArray out = new JsonArray();
        for (int n = 0; n < arr(plan, "travels").size(); n++) out.add(travelView(plan, n));
        return out;
    }

    private int nextTravelId() {
        return 1 + where("plans", p -> true).stream().flatMap(p -> list(arr(p, "travels")).stream()).mapToInt(t -> id(t.getAsJsonObject())).max().orElse(0);
    }

    private Object updateTravel(Req r) {
        JsonObject[] pt = travel(r.id(1));
        if (i(pt[0], "user_id") != id(r.user())) throw new Fail(403, "只能编辑自己的行程");
        JsonObject body = r.body();
        if (s(body, "departure").isBlank()) throw fail("请先选择出发地");
        if (s(body, "destination").isBlank()) throw fail("请先选择目的地");
        JsonArray items = new JsonArray();
        for (String slot : List.of("allday", "morning", "afternoon", "evening")) {
            JsonObject part = body.has(slot) && body.get(slot).isJsonObject() ? body.getAsJsonObject(slot) : new JsonObject();
            if (!slot.equals("allday")) pt[1].addProperty("traffic_" + slot, s(part, "traffic"));
            for (JsonElement e : arr(part, "list")) {
                JsonObject res = e.getAsJsonObject(), known = find("resources", i(res, "id"));
                if (known == null || !s(known, "type").equals(s(res, "type"))) throw fail("资源不存在：" + s(res, "title"));
                items.add(obj("resource_id", id(known), "resource_type", s(known, "type"), "time", slot, "remark", s(res, "remark"),
                        "description", s(res, "description"), "resource_child", arr(res, "items")));
            }
        }
        for (String k : List.of("departure", "destination", "description", "midway")) pt[1].addProperty(k, s(body, k));
        JsonObject city = first("cities", c -> s(c, "name").equals(s(body, "departure")));
        pt[1].addProperty("departure_code", city == null ? "" : s(city, "code"));
        pt[1].add("items", items);
        return null;
    }

    private String planDocument(JsonObject plan) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : arr(plan, "travels")) {
            JsonObject t = e.getAsJsonObject();
            b.append("<h3>D").append(i(t, "order")).append(" ").append(s(t, "travel_date")).append(" ").append(esc(s(t, "departure")))
                    .append(" → ").append(esc(s(t, "destination"))).append("</h3><p>").append(esc(s(t, "description"))).append("</p><ul>");
            for (JsonElement item : arr(t, "items")) b.append("<li>").append(esc(s(item.getAsJsonObject(), "resource_title"))).append("</li>");
            b.append("</ul>");
        }
        b.append("<p>合计：￥").append(d(plan, "price")).append("</p>");
        return new String(html(s(plan, "title"), b.toString()).bytes, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- custom travels and grabs

    private List<JsonObject> grabs(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("customs", x -> true)) for (JsonElement g : arr(c, "grabs")) if (p.test(g.getAsJsonObject())) out.add(g.getAsJsonObject());
        return out;
    }

    private JsonObject[] grab(int id) {
        for (JsonObject c : where("customs", x -> true)) {
            JsonObject g = first(arr(c, "grabs"), x -> id(x) == id);
            if (g != null) return new JsonObject[]{c, g};
        }
        throw new Fail(404, "抢单记录不存在");
    }

    private JsonObject myGrab(Req r, int id) {
        JsonObject g = grab(id)[1];
        if (i(g, "user_id") != id(r.user())) throw new Fail(403, "只能操作自己的抢单");
        return g;
    }

    private JsonObject myCustom(Req r, int id) {
        int me = id(r.user());
        JsonObject c = get("customs", id, "定制需求");
        if (i(c, "user_id") != me && first(arr(c, "grabs"), g -> i(g, "user_id") == me) == null) throw new Fail(403, "无权查看该定制需求");
        return c;
    }

    private JsonObject ownCustom(Req r) {
        JsonObject c = get("customs", r.id(1), "定制需求");
        if (i(c, "user_id") != id(r.user())) throw new Fail(403, "只有需求发布者可以取消");
        return c;
    }

    private JsonObject customView(JsonObject c, int me) {
        JsonObject v = c.deepCopy();
        JsonArray grabs = new JsonArray();
        int active = 0, best = 0;
        for (JsonElement e : arr(c, "grabs")) {
            JsonObject g = e.getAsJsonObject(), gv = g.deepCopy();
            int status = i(g, "status");
            gv.addProperty("status_zh", GRAB_STATUS[status]);
            gv.addProperty("can_cancel", status < 3 ? 1 : 0);
            gv.add("author", userView(find("users", i(g, "user_id"))));
            grabs.add(gv);
            if (status < 4) active++;
            if (status < 4) best = Math.max(best, status);
            if (i(g, "user_id") == me) v.add("my_grab", gv);
        }
        v.add("grabs", grabs);
        v.addProperty("number_of_remaining", Math.max(0, 3 - active));
        v.addProperty("status_zh", i(c, "cancelled") == 1 ? "已取消" : active == 0 ? "待抢单" : GRAB_STATUS[best]);
        return v;
    }

    /** 待抢单: a requirement a real customizer may grab: not their own or cancelled, not grabbed by them or confirmed, under 3 live grabs. */
    private boolean openTo(JsonObject c, JsonObject u) {
        int me = id(u);
        return i(u, "is_real_customizer") == 1 && i(c, "user_id") != me && i(c, "cancelled") != 1 && activeGrabs(c) < 3
                && !confirmed(c) && first(arr(c, "grabs"), g -> i(g, "user_id") == me) == null;
    }

    private static boolean confirmed(JsonObject c) { return first(arr(c, "grabs"), g -> i(g, "status") == 3) != null; }

    private static long activeGrabs(JsonObject c) { return list(arr(c, "grabs")).stream().filter(g -> i(g.getAsJsonObject(), "status") < 4).count(); }

    private JsonObject grabber(Req r) {
        JsonObject u = r.user();
        if (i(u, "is_real_customizer") != 1) throw new Fail(403, "只有认证定制师可以抢单");
        return u;
    }

    private JsonObject guideView(JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("status_zh", i(g, "guide_id") == 0 ? "待抢单" : "已抢单");
        return v;
    }

    private List<JsonObject> follow(JsonObject c, int grabId) {
        JsonObject g = first(arr(c, "grabs"), x -> id(x) == grabId);
        if (g == null) throw new Fail(404, "抢单记录不存在");
        String[][] steps = {{"已抢单", "定制师已接单", "created_at"}, {"方案制作中", "定制师正在为您制作方案", "created_at"},
                {"方案待确认", "方案已提交，请查看并确认", "submitted_at"}, {"已确认方案", "您已确认方案，祝旅途愉快", "confirmed_at"}};
        int current = Math.min(i(g, "status"), 3);
        List<JsonObject> out = new ArrayList<>();
        for (int n = 0; n < steps.length; n++)
            out.add(obj("status", steps[n][0], "prompt", steps[n][1], "time", n <= current ? s(g, steps[n][2]) : "",
                    "timeline", n < current ? "past" : n == current ? "current" : "future"));
        return out;
    }

    // ---------------------------------------------------------------- tours and distributions

    private static String kind(String type) { return type.endsWith("s") ? type.substring(0, type.length() - 1) : type; }

    private JsonObject tour(Req r) {
        JsonObject t = get("tours", r.id(2), "产品");
        if (!s(t, "type").equals(kind(r.seg(1)))) throw new Fail(404, "产品不存在");
        return t;
    }

    private List<JsonObject> teams(JsonObject t) {
        return list(arr(t, "teams")).stream().map(e -> {
            JsonObject v = e.getAsJsonObject().deepCopy();
            LocalDate date = LocalDate.parse(s(v, "travel_date"));
            v.addProperty("tour_id", id(t));
            v.addProperty("week_zh", WEEK[date.getDayOfWeek().getValue() - 1]);
            v.addProperty("day", String.valueOf(date.getDayOfMonth()));
            v.addProperty("can_order", i(v, "status") == 1 && i(v, "remainder_quantity") > 0 && !date.isBefore(LocalDate.now()) ? 1 : 0);
            return v;
        }).collect(Collectors.toList());
    }

    private JsonObject tourView(JsonObject t, int me, JsonObject dist, int imgSize) {
        JsonObject v = t.deepCopy();
        String sized = imgSize > 0 ? "w=" + imgSize : null;
        if (sized != null) v.add("images", GSON.toJsonTree(list(arr(t, "images")).stream()
                .map(e -> e.getAsString() + (e.getAsString().contains("?") ? "&" : "?") + sized).collect(Collectors.toList())));
        v.addProperty("type_zh", typeZh(s(t, "type")));
        v.addProperty("today", LocalDate.now().format(DAY));
        v.addProperty("favorited", favorites(me, s(t, "type"), id(dist != null ? dist : t)) != null ? 1 : 0);
        v.addProperty("is_distribute", distribution(me, id(t)) != null ? 1 : 0);
        v.add("teams", GSON.toJsonTree(teams(t)));
        v.add("author", userView(find("users", i(t, "author_id"))));
        if (dist != null) v.add("distributor", userView(find("users", i(dist, "user_id"))));
        return v;
    }

    private JsonObject distribution(int user, int tour) {
        return first("distributions", d -> i(d, "user_id") == user && i(d, "tour_id") == tour);
    }

    private JsonObject addDistribution(int user, int tour) {
        JsonObject d = obj("id", nextId("distributions"), "user_id", user, "tour_id", tour, "created_at", now());
        all("distributions").add(d);
        return d;
    }

    private JsonObject favorites(int user, String kind, int id) {
        return first("favorites", f -> i(f, "user_id") == user && s(f, "type").equals(kind) && i(f, "id") == id);
    }

    private Object favorite(JsonObject u, String kind, int id, boolean add) {
        JsonObject f = favorites(id(u), kind, id);
        if (add == (f != null)) throw fail(add ? "已收藏" : "尚未收藏");
        if (add) all("favorites").add(obj("user_id", id(u), "type", kind, "id", id));
        else all("favorites").remove(f);
        return null;
    }

    private Object favoriteByType(Req r, boolean add) {
        JsonObject u = r.user();
        String kind = kind(r.need("type", "缺少收藏类型"));
        int id = r.num("favoritable_id", 0);
        JsonObject target = kind.equals("plan") ? find("plans", id) : find("tours", id), d = find("distributions", id);
        if (!kind.equals("plan") && d != null && (target == null || !s(target, "type").equals(kind))) target = find("tours", i(d, "tour_id")); // 店铺商品以分销id收藏
        if (target == null || (!kind.equals("plan") && !s(target, "type").equals(kind))) throw new Fail(404, "收藏对象不存在");
        return favorite(u, kind, id, add);
    }

    // ---------------------------------------------------------------- questions

    /** 同一城市：城市编码（330100）与区县编码（330106）前四位相同；未选城市时不限。 */
    private static boolean sameCity(String code, String city) { return city.isEmpty() || code.regionMatches(0, city, 0, 4); }

    /** 问题列表，新的在前。 */
    private JsonObject questions(Req r, Predicate<JsonObject> p) {
        int me = r.userId();
        return page(where("questions", p).stream().sorted((a, b) -> id(b) - id(a)).map(q -> questionView(q, me)).collect(Collectors.toList()), r.page());
    }

    /** 问题与提问者、回答数，点赞（vote）与感谢（favorite）的人数及 me 是否已标记：votes_count/voted、favorites_count/favorited。 */
    private JsonObject questionView(JsonObject q, int me) {
        JsonObject v = q.deepCopy();
        v.add("author", userView(find("users", i(q, "user_id"))));
        v.addProperty("answers_count", where("answers", a -> i(a, "question_id") == id(q)).size());
        for (String kind : List.of("vote", "favorite")) {
            List<JsonObject> marks = where("question_marks", m -> i(m, "question_id") == id(q) && s(m, "kind").equals(kind));
            v.addProperty(kind + "s_count", marks.size());
            v.addProperty(kind + "d", marks.stream().anyMatch(m -> i(m, "user_id") == me) ? 1 : 0);
        }
        return v;
    }

    /** 当前用户对问题的点赞或感谢：已标记则取消，否则标记；返回更新后的问题。 */
    private JsonObject markQuestion(Req r, String kind) {
        int me = id(r.user());
        JsonObject q = get("questions", r.id(1), "问题");
        JsonObject m = first("question_marks", x -> i(x, "user_id") == me && i(x, "question_id") == id(q) && s(x, "kind").equals(kind));
        if (m != null) all("question_marks").remove(m);
        else all("question_marks").add(obj("user_id", me, "question_id", id(q), "kind", kind));
        return questionView(q, me);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject myOrder(Req r, int id) {
        int me = id(r.user());
        JsonObject o = get("orders", id, "订单");
        if (i(o, "buyer_id") != me && i(o, "seller_id") != me) throw new Fail(403, "无权查看该订单");
        return o;
    }

    private JsonObject buyerOrder(Req r, int id) {
        JsonObject o = myOrder(r, id);
        if (i(o, "buyer_id") != id(r.user())) throw new Fail(403, "只有下单用户可以操作");
        return o;
    }

    private JsonObject sellerOrder(Req r, JsonObject o) {
        if (i(o, "seller_id") != id(r.user())) throw new Fail(403, "只有服务方可以管理收款");
        return o;
    }

    private List<JsonObject[]> allWaters() {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject o : where("orders", x -> true)) for (JsonElement w : arr(o, "waters")) out.add(new JsonObject[]{o, w.getAsJsonObject()});
        return out;
    }

    private JsonObject[] water(int id) {
        return allWaters().stream().filter(ow -> id(ow[1]) == id).findFirst().orElseThrow(() -> new Fail(404, "收款记录不存在"));
    }

    private double paid(JsonObject o) {
        if (arr(o, "waters").size() > 0) return list(arr(o, "waters")).stream().map(JsonElement::getAsJsonObject)
                .filter(w -> i(w, "status") == 2).mapToDouble(w -> d(w, "paid_amount")).sum();
        return List.of("paid", "completed", "evaluated").contains(s(o, "status_en")) ? d(o, "amount") : 0;
    }

    /** 新增/编辑收款；is_online=2 为线下收款，需付款时间与凭证，随即记为已收款（或坏账）。字段名也接受 fee/fee_desc/gathering_date。 */
    private void setWater(Req r, JsonObject o, JsonObject w) {
        JsonObject b = r.body();
        String amount = s(b, b.has("amount") ? "amount" : "fee"), remark = s(b, b.has("remark") ? "remark" : "fee_desc");
        String day = s(b, b.has("collection_day") ? "collection_day" : "gathering_date");
        double value;
        try { value = Double.parseDouble(amount); } catch (NumberFormatException e) { throw fail("收款金额不正确"); }
        if (value <= 0) throw fail("收款金额应大于0");
        double pending = list(arr(o, "waters")).stream().filter(x -> x != w && i(x.getAsJsonObject(), "status") == 1).mapToDouble(x -> d(x.getAsJsonObject(), "amount")).sum();
        if (value > d(o, "amount") - paid(o) - pending + 1e-6) throw fail("收款金额不能超过待收金额");
        if (remark.isBlank()) throw fail("收款说明不能为空");
        String collectionDay = day(day, "收款日期格式不正确");
        boolean offline = "2".equals(s(b, "is_online"));
        String paidAt = offline ? time(s(b, "collection_time"), "付款时间格式不正确") : null;
        if (offline && arr(b, "paid_payment").size() == 0) throw fail("请上传收款凭证");
        w.addProperty("amount", amount);
        w.addProperty("remark", remark);
        w.addProperty("collection_day", collectionDay);
        if (offline) {
            boolean bad = "1".equals(s(b, "is_bad_debt"));
            w.addProperty("status", 2);
            w.addProperty("paid_at", paidAt);
            w.addProperty("paid_type", 2);
            w.addProperty("paid_amount", bad ? "0" : amount);
            w.addProperty("paid_remark", s(b, "paid_remark"));
            w.add("paid_payment", arr(b, "paid_payment"));
            w.addProperty("is_online", "2");
            w.addProperty("is_bad_debt", bad ? "1" : "2");
        }
    }

    private JsonObject waterView(JsonObject w) {
        JsonObject v = w.deepCopy();
        v.addProperty("id", String.valueOf(id(w)));
        v.addProperty("status_zh", "1".equals(s(w, "is_bad_debt")) ? "坏账" : new String[]{"", "待收款", "已收款"}[i(w, "status")]);
        return v;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        String[] status = Arrays.stream(ORDER_STATUS).filter(x -> x[0].equals(s(o, "status_en"))).findFirst().orElse(ORDER_STATUS[0]);
        v.addProperty("status", Integer.parseInt(status[1]));
        v.addProperty("status_zh", status[2]);
        v.addProperty("type_zh", typeZh(s(o, "type")));
        v.addProperty("paid_amount", paid(o));
        v.add("waters", GSON.toJsonTree(list(arr(o, "waters")).stream().map(w -> waterView(w.getAsJsonObject())).collect(Collectors.toList())));
        JsonObject buyer = find("users", i(o, "buyer_id"));
        v.add("author", userView(buyer));
        if (o.has("grab_id")) {
            JsonObject[] cg = grab(i(o, "grab_id"));
            JsonObject seller = find("users", i(o, "seller_id"));
            JsonObject info = obj("title", s(cg[0], "title"), "contact", s(cg[0], "contact"), "mobile", s(cg[0], "mobile"));
            for (String k : List.of("username", "truename", "nickname", "wx_nickname")) info.addProperty(k, buyer == null ? "" : s(buyer, k));
            v.add("product", obj("id", id(cg[0]), "grab_id", id(cg[1]), "plan_id", i(cg[1], "plan_id"), "grabbed_info", obj("grabable_id", id(cg[0])),
                    "grabbed_user", obj("mobile", seller == null ? "" : s(seller, "mobile")), "info", info, "contract", arr(cg[1], "contract")));
        } else if (!o.has("product")) {
            JsonObject p = o.has("tour_id") ? find("tours", i(o, "tour_id")) : find("resources", i(o, "resource_id"));
            if (p != null) v.add("product", obj("id", id(p), "title", s(p, "title"), "cover_image", s(p, "cover_image")));
        }
        return v;
    }

    /** 钱包流水（wallet）：earning 订单收益、commission 分佣、withdrawal 提现，新的在前。 */
    private List<JsonObject> wallet(Req r, String kind) {
        int me = id(r.user());
        return where("wallet", w -> i(w, "user_id") == me && s(w, "kind").equals(kind)).stream()
                .sorted((a, b) -> s(b, "created_at").compareTo(s(a, "created_at"))).map(w -> {
                    JsonObject o = first("orders", x -> s(x, "number").equals(s(w, "order_number")));
                    double amount = Math.abs(d(w, "amount"));
                    String text = amount % 1 == 0 ? String.valueOf((long) amount) : String.valueOf(amount);
                    return kind.equals("withdrawal")
                            ? obj("number", "TX" + s(w, "created_at").replaceAll("\\D", ""), "amount", amount, "updated_at", s(w, "created_at"),
                                  "audited_status", 2, "audited_status_zh", "已到账")
                            : obj("order_title", s(o, "title"), "order_number", s(w, "order_number"), "order_type", s(o, "type"),
                                  "settled_at", s(w, "created_at"), "commission", amount, "distribution_actual_amount", text);
                }).collect(Collectors.toList());
    }

    private JsonObject orders(Req r, String side) {
        int me = id(r.user());
        String status = r.opt("status_en"), type = r.opt("type"), time = r.opt("time");
        if (!time.isEmpty() && !TIME_FILTER.containsKey(time)) throw fail("未知的时间筛选：" + time);
        LocalDate since = time.isEmpty() ? LocalDate.MIN : LocalDate.now().minusDays(TIME_FILTER.get(time));
        return page(where("orders", o -> i(o, side) == me && (status.isEmpty() || s(o, "status_en").equals(status))
                && (type.isEmpty() || s(o, "type").equals(type)) && !LocalDate.parse(s(o, "created_at").substring(0, 10)).isBefore(since))
                .stream().sorted((a, b) -> s(b, "created_at").compareTo(s(a, "created_at"))).map(this::orderView).collect(Collectors.toList()), r.page());
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray all(String name) { return db.getAsJsonArray(name); }

    private List<JsonObject> where(String name, Predicate<JsonObject> p) {
        return list(all(name)).stream().map(JsonElement::getAsJsonObject).filter(p).collect(Collectors.toList());
    }

    private JsonObject first(String name, Predicate<JsonObject> p) { return first(all(name), p); }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        a.forEach(out::add);
        return out;
    }

    private static JsonObject first(JsonArray a, Predicate<JsonObject> p) {
        return list(a).stream().map(JsonElement::getAsJsonObject).filter(p).findFirst().orElse(null);
    }

    private JsonObject find(String name, int id) { return first(name, o -> id(o) == id); }

    private JsonObject get(String name, int id, String what) {
        JsonObject o = find(name, id);
        if (o == null) throw new Fail(404, what + "不存在");
        return o;
    }

    private int nextId(String name) { return 1 + where(name, o -> true).stream().mapToInt(BackendServer::id).max().orElse(0); }

    private String typeZh(String type) { return s(db.getAsJsonObject("order_config").getAsJsonObject("type"), type); }

    private static int id(JsonObject o) { return i(o, "id"); }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String k) { return (int) d(o, k); }

    private static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], GSON.toJsonTree(kv[n + 1]));
        return o;
    }

    private static JsonObject page(List<? extends JsonElement> items, int page) {
        JsonArray data = new JsonArray();
        items.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(data::add);
        return obj("lastPage", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE), "data", data);
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static String day(String s, String error) {
        try { return LocalDate.parse(s.trim(), IN_DAY).format(DAY); } catch (RuntimeException e) { throw fail(error); }
    }

    private static String time(String s, String error) {
        try { return LocalDateTime.parse(s.trim(), IN_TIME).format(TIME); } catch (RuntimeException e) { throw fail(error); }
    }

    /** data.json placeholders: {base} = this server's URL, {day:N} = today + N days, {time:N} = now + N minutes. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) for (String k : new ArrayList<>(e.getAsJsonObject().keySet())) e.getAsJsonObject().add(k, resolve(e.getAsJsonObject().get(k)));
        else if (e.isJsonArray()) for (int n = 0; n < e.getAsJsonArray().size(); n++) e.getAsJsonArray().set(n, resolve(e.getAsJsonArray().get(n)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = Pattern.compile("\\{(base|day|time)(?::(-?\\d+))?}").matcher(e.getAsString());
            StringBuffer b = new StringBuffer();
            while (m.find()) {
                long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                m.appendReplacement(b, Matcher.quoteReplacement(m.group(1).equals("base") ? url
                        : m.group(1).equals("day") ? LocalDate.now().plusDays(n).format(DAY) : LocalDateTime.now().plusMinutes(n).format(TIME)));
            }
            String value = m.appendTail(b).toString();
            if (value.startsWith(url + "files/")) {
                String name = value.substring(url.length() + 6);
                files.putIfAbsent(name, ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return new JsonPrimitive(value);
        }
        return e;
    }

    // ---------------------------------------------------------------- HTTP

    private interface Handler { Object handle(Req r) throws IOException; }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;
        Route(String method, Pattern pattern, Handler handler) { this.method = method; this.pattern = pattern; this.handler = handler; }
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), handler));
    }

    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private static Fail fail(String message) { return new Fail(400, message); }

    private static final class Raw {
        final String type;
        final byte[] bytes;
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    private static final class Part {
        final String name, filename;
        final byte[] bytes;
        Part(String name, String filename, byte[] bytes) { this.name = name; this.filename = filename; this.bytes = bytes; }
    }

    private final class Req {
        final Matcher m;
        final String token;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        JsonElement json;

        Req(HttpExchange ex, Matcher m, byte[] body) {
            this.m = m;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.contains("x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8));
            else if (type.contains("json") && body.length > 0) {
                try { json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)); } catch (JsonParseException e) { throw fail("请求内容不是有效的JSON"); }
            }
            else if (type.contains("multipart/form-data")) parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length + 2, next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (file.find()) parts.add(new Part(name.group(1), file.group(1), content));
                    else add(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

        boolean has(String k) { return params.containsKey(k); }

        String p(String k) { List<String> v = params.get(k); return v == null || v.isEmpty() ? null : v.get(0); }

        String opt(String k) { return p(k) == null ? "" : p(k).trim(); }

        String need(String k, String message) { if (opt(k).isEmpty()) throw fail(message); return opt(k); }

        List<String> list(String k) { return params.getOrDefault(k, List.of()); }

        int num(String k, int fallback) {
            if (opt(k).isEmpty()) return fallback;
            try { return Integer.parseInt(opt(k)); } catch (NumberFormatException e) { throw fail("参数" + k + "应为整数"); }
        }

        int page() { return Math.max(1, num("page", 1)); }

        int size(int fallback) { return Math.max(1, Math.min(50, num("size", fallback))); }

        String seg(int group) { return decode(m.group(group)); }

        int id(int group) {
            try { return Integer.parseInt(m.group(group)); } catch (NumberFormatException e) { throw new Fail(404, "记录不存在"); }
        }

        JsonObject body() {
            if (json == null || !json.isJsonObject()) throw fail("缺少请求内容");
            return json.getAsJsonObject();
        }

        int userId() { return token == null ? 0 : tokens.getOrDefault(token, 0); }

        JsonObject user() {
            JsonObject u = find("users", userId());
            if (u == null) throw new Fail(401, token == null ? "请先登录" : "登录已失效，请重新登录");
            return u;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        boolean head = ex.getRequestMethod().equals("HEAD");
        int status = 200;
        Object result;
        JsonObject envelope;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Route route = null;
            Matcher m = null;
            String method = head ? "GET" : ex.getRequestMethod();
            for (Route candidate : routes) {
                m = candidate.pattern.matcher(path);
                if (candidate.method.equals(method) && m.matches()) { route = candidate; break; }
            }
            if (route == null) status = 404;
            if (route == null) throw new Fail(404, "接口不存在：" + ex.getRequestMethod() + " /" + path);
            result = route.handler.handle(new Req(ex, m, body));
            envelope = obj("code", 200, "message", "ok", "data", result);
        } catch (Fail f) {
            if (f.code == 404 && !ex.getRequestURI().getPath().startsWith("/api/")) status = 404;
            result = null;
            envelope = obj("code", f.code, "message", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = null;
            envelope = obj("code", 500, "message", "服务器错误：" + e, "data", null);
        }
        Raw raw = result instanceof Raw ? (Raw) result : new Raw("application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, head ? -1 : raw.bytes.length);
        if (!head) ex.getResponseBody().write(raw.bytes);
        ex.close();
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int n = Math.max(0, from); n <= data.length - target.length; n++) {
            for (int k = 0; k < target.length; k++) if (data[n + k] != target[k]) continue outer;
            return n;
        }
        return -1;
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "mp4", "video/mp4",
                "html", "text/html; charset=utf-8", "apk", "application/vnd.android.package-archive").getOrDefault(ext, "application/octet-stream");
    }

    /** A generated picture (colour from the name) standing in for the images the data names. */
    private static Raw image(String name, int width) throws IOException {
        int w = Math.max(16, Math.min(1280, width)), h = Math.max(16, w * 2 / 3);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 3, h / 4, w / 3, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }
}
