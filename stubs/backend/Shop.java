/*
 * State and answers of backend.StandInServer (the stand-in shop and call servers), in memory, seeded from seed.json.
 * Shapes follow the app's parsers (com.galvavan.app.bean.*, ApiClient, BJY12Api).
 * A paid order line with a rebate gives cash red packets: rebate / months, one a month from payment, credited to the
 * red-packet balance when due (checked on every request) and listed by CashDetail. Every call-credit top-up (gifts,
 * shares, cards, prepaid, prizes) is kept in the call number's recharge log (PhoneCardLog).
 * Extra path standin/Ship?orderNo=N plays the shop's staff: a paid order becomes shipped (state 3).
 * Extra path standin/Release?versionCode=&versionName=&updateLog=&file= plays the publisher of a new build.
 */
package backend;

import static backend.StandInServer.obj;
import static backend.StandInServer.put;

import backend.StandInServer.Reply;
import backend.StandInServer.Req;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

final class Shop {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int ACC = 0, PRE = 1, RED = 2, BOOK = 3; // account (wdMoney/FzMoney), prepaid, red packets, booking money
    static final String PHONE = "1\\d{10}";

    static final class Product {
        int id, pcid, shop, stock, sales, views, comments, bookings, snapSold, group;
        String title, unit, model, details, groupName, label, pic1, pic2, ratio;
        String[] imgs = new String[5];
        double price, price1, gift, entry, firstMonth;
        boolean vip, snap;
        LocalDateTime bookBegin, bookEnd, begin, end;
        final List<JSONObject> rebates = new ArrayList<>();
    }
    static final class User {
        int id, type = 1, delivery = 1, inviter;
        String login, name, phone, email = "", pwd, tradePwd = "", reg, head = "";
        final double[] bal = new double[4];
        boolean gift;
    }
    static final class Card { int id, usedBy, owner, type; String no, pwd, prize, given; double money; boolean used; LocalDateTime until; }
    static final class Addr { int id, uid, prov, city, county, type; String address, email = "", name, code, phone; }
    static final class Acct { int id, uid; String code, no, phone; }
    static final class Line { int id, uid, act, count, prid; boolean settle = true; }
    static final class Trade {
        int id, orderId, act, prid, count, months, paidMonths; double price, rebate; String date, no; boolean commented;
        LocalDateTime start; // payment: the red packets fall due monthly from here
    }
    static final class Order {
        int id, uid, state, act, pts; String no, date, payNote = ""; boolean snap, paid;
        Addr addr; double goods, freight, free, coupon, red, booking, other;
        final List<Trade> items = new ArrayList<>();
        double total() { return r2(goods + freight); }
    }
    static final class Entry { int id, uid, type, inOut, orderId, trade; double amount, before, after; String msg, date; }
    static final class Coupon { int id, uid; String source, got; LocalDateTime until; double amount, surplus; }

    final JSONObject seed;
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, JSONObject> rebates = new HashMap<>(), classes = new LinkedHashMap<>(), areas = new LinkedHashMap<>(),
            shops = new LinkedHashMap<>();
    final Map<String, String> banks = new LinkedHashMap<>(), codes = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Double> callAccounts = new LinkedHashMap<>();
    final List<Card> callCards = new ArrayList<>(), couponCards = new ArrayList<>(), prizeCards = new ArrayList<>();
    final List<Addr> addrs = new ArrayList<>();
    final List<Acct> accts = new ArrayList<>();
    final List<Line> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Entry> book = new ArrayList<>(), couponBook = new ArrayList<>(), points = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<JSONObject> phoneLog = new ArrayList<>();
    final Random rnd = new Random();
    int seq = 0;

    Shop() {
        seed = StandInServer.parse(readSeed());
        LocalDateTime t0 = now();
        each(seed, "classes", c -> classes.put(c.optInt("id"), c));
        each(seed, "areas", a -> areas.put(a.optInt("id"), a));
        each(seed, "shops", s -> shops.put(s.optInt("id"), s));
        each(seed, "banks", b -> banks.put(b.optString("code"), b.optString("name")));
        each(seed, "products", j -> {
            Product p = new Product();
            p.id = j.optInt("id"); p.pcid = j.optInt("pcid"); p.shop = j.optInt("shop"); p.stock = j.optInt("stock");
            p.sales = j.optInt("sales"); p.group = j.optInt("group"); p.title = j.optString("title"); p.unit = j.optString("unit");
            p.model = j.optString("model"); p.details = j.optString("details"); p.groupName = j.optString("groupName");
            p.label = j.optString("label"); p.pic1 = j.optString("pic1"); p.pic2 = j.optString("pic2");
            p.price = j.optDouble("price"); p.price1 = j.optDouble("price1"); p.gift = j.optDouble("gift", 0); p.vip = j.optBoolean("vip");
            JSONArray im = j.optJSONArray("imgs");
            for (int i = 0; i < 5; i++) p.imgs[i] = im != null && i < im.length() ? im.optString(i) : "";
            JSONObject s = j.optJSONObject("snap");
            if (s != null) {
                p.snap = true; p.entry = s.optDouble("entryPrice", 0); p.firstMonth = s.optDouble("firstMonthMoney", 0);
                p.ratio = s.optString("firstMonthRatio", "0");
                p.bookBegin = t0.plusMinutes(s.optInt("bookingBegin")); p.bookEnd = t0.plusMinutes(s.optInt("bookingEnd"));
                p.begin = t0.plusMinutes(s.optInt("begin")); p.end = t0.plusMinutes(s.optInt("end"));
            }
            each(j, "rebates", r -> {
                JSONObject x = obj("PRID", r.optInt("PRID"), "ACTID", p.id, "PGID", p.group, "ALLMoney", r.optDouble("ALLMoney"),
                        "BackCount", r.optInt("BackCount"), "ProductInterest", r.optString("ProductInterest"),
                        "YearInterest", r.optString("YearInterest"), "VIPLevel", r.optInt("VIPLevel"));
                p.rebates.add(x); rebates.put(r.optInt("PRID"), x);
            });
            products.put(p.id, p);
        });
        each(seed, "callCards", c -> callCards.add(card(c)));
        each(seed, "couponCards", c -> couponCards.add(card(c)));
        each(seed, "prizeCards", c -> prizeCards.add(card(c)));
        each(seed, "users", j -> {
            User u = new User();
            u.id = j.optInt("id"); u.login = j.optString("loginName"); u.name = j.optString("name"); u.phone = j.optString("phone");
            u.email = j.optString("email"); u.pwd = j.optString("password"); u.tradePwd = j.optString("tradePassword");
            u.reg = j.optString("regDate", fmt(t0)); u.type = j.optInt("userType", 1); u.delivery = j.optInt("delivery", 1);
            u.inviter = j.optInt("inviter");
            String[] bk = {"account", "prepaid", "redPackets", "booking"};
            for (int i = 0; i < 4; i++) u.bal[i] = j.optDouble(bk[i], 0);
            users.put(u.id, u);
            callAccounts.put(u.phone, j.optDouble("callBalance", 0));
            each(j, "addresses", a -> {
                Addr d = new Addr(); d.id = ++seq; d.uid = u.id; d.prov = a.optInt("province"); d.city = a.optInt("city");
                d.county = a.optInt("county"); d.address = a.optString("address"); d.name = a.optString("name");
                d.phone = a.optString("phone"); d.code = a.optString("code"); d.type = a.optBoolean("default") ? 1 : 0;
                addrs.add(d);
            });
            each(j, "accounts", a -> addAcct(u, a.optString("code"), a.optString("cardNo"), a.optString("phone")));
            each(j, "coupons", c -> addCoupon(u, c.optDouble("amount"), c.optString("source")).until = t0.plusDays(c.optInt("days", 365)));
            each(j, "points", c -> entry(points, u, 0, 1, c.optInt("points"), 0, 0, c.optString("note"), 0));
            each(j, "ledger", e -> {
                int k = e.optInt("balance"); double a = e.optDouble("amount");
                entry(book, u, e.optInt("type"), 1, a, r2(u.bal[k] - a), u.bal[k], e.optString("msg"), 0);
            });
            each(j, "orders", o -> {
                List<Line> ls = new ArrayList<>();
                each(o, "items", it -> {
                    Line l = new Line(); l.act = it.optInt("act"); l.count = it.optInt("count", 1); l.prid = it.optInt("prid"); ls.add(l);
                });
                Order ord = newOrder(u, defaultAddr(u), ls, false);
                ord.state = o.optInt("state"); ord.paid = true; ord.other = ord.total(); ord.payNote = "微信支付";
                LocalDateTime at = t0.minusMonths(o.optInt("monthsAgo"));
                ord.date = fmt(at);
                for (Trade t : ord.items) { t.date = ord.date; t.start = at; }
            });
        });
    }

    static String readSeed() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Files.readString(Path.of("stubs/backend/seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the class path (/backend/seed.json) nor at stubs/backend/", e);
        }
    }

    static void each(JSONObject o, String k, java.util.function.Consumer<JSONObject> f) {
        JSONArray a = o.optJSONArray(k);
        for (int i = 0; a != null && i < a.length(); i++) f.accept(a.optJSONObject(i));
    }

    Card card(JSONObject c) {
        Card k = new Card(); k.id = ++seq; k.no = c.optString("cardNo"); k.pwd = c.optString("cardPass"); k.money = c.optDouble("money", 0);
        k.prize = c.optString("prize"); k.used = c.optBoolean("used"); k.type = c.optInt("type", 1); k.owner = c.optInt("owner");
        k.until = now().plusDays(c.optInt("days", 365)); if (k.used) { k.usedBy = k.owner; k.given = fmt(now()); }
        return k;
    }

    // ---- dispatcher ----

    synchronized Reply dispatch(String path, Req p) {
        payDue();
        Object r = switch (path) {
            case "api/sendyzm" -> sendCode(p);
            case "api/register" -> register(p);
            case "api/login" -> login(p);
            case "api/retrievepassword" -> retrievePassword(p);
            case "api/changepassword" -> changePassword(p);
            case "api/setactionpswd" -> setTradePwd(p, false);
            case "api/updateactionpswd" -> setTradePwd(p, true);
            case "api/changeutelphone" -> changePhone(p);
            case "api/usercenter" -> userCenter(p);
            case "api/myinvite" -> myInvite(p);
            case "api/rechargephonecard" -> rechargePhoneCard(p);
            case "api/index" -> index();
            case "api/contenttop" -> block(p.i("cid"), p.i("top"));
            case "api/activities_list" -> activitiesList(p);
            case "api/activities_detail" -> activityDetail(p);
            case "api/getactivitieslink" -> links(p);
            case "api/getactivitiesrebate" -> productRebates(p);
            case "api/getrebatedetail" -> schedule(rebates.get(p.i("prid")));
            case "api/getproductclassbypid", "api/pclass" -> classes(p.has("pcid") ? p.i("pcid") : p.i("id"));
            case "api/addinshoppingcart" -> addToCart(p);
            case "api/shoppingcart" -> cartList(p);
            case "api/clearshoppingcart", "api/removefromshoppingcart", "api/updatesettlement", "api/updatecartgoodsrebate",
                 "api/addnumtocart" -> cartChange(path.substring(4), p);
            case "api/updatedelivery" -> delivery(p);
            case "api/checkshoppingcart" -> checkout(p);
            case "api/makeorder" -> makeOrder(p);
            case "api/orderpay" -> orderPay(p);
            case "api/orderlist" -> orderList(p, false);
            case "api/snaplist" -> orderList(p, true);
            case "api/orderdetail" -> orderDetail(p);
            case "api/cancelorder" -> cancelOrder(p);
            case "api/confirmreceiving" -> confirmReceiving(p);
            case "standin/ship" -> ship(p);
            case "api/tradeapplicationdetail" -> tradeDetail(p);
            case "api/tradecomment" -> tradeComment(p);
            case "api/cashdetail" -> cashDetail(p);
            case "weixin/getaccesstoken", "weixin/getaccesstoken_buy", "weixin/getaccesstoken_booking",
                 "recharge/setwechat.html" -> prepay(path, p);
            case "api/getuseraddress" -> addresses(p);
            case "api/adduseraddress", "api/updateuseraddress" -> saveAddress(p, path.contains("update"));
            case "api/deleteuseraddress" -> deleteAddress(p);
            case "api/setdefaultuseraddress" -> setDefaultAddress(p);
            case "api/getarea" -> area(p.i("pid"));
            case "api/mywallet" -> wallet(p);
            case "api/bankcode" -> bankCodes();
            case "api/addcard", "api/addzfb" -> addAccount(p, path.endsWith("zfb"));
            case "api/userextractionfreemoney", "api/userextractionmoney" -> withdraw(p);
            case "api/wastebook" -> wasteBook(p);
            case "api/wastebookcoupon" -> couponBook(p);
            case "api/userpoints" -> userPoints(p);
            case "api/usercoupon", "api/usercouponlist" -> userCoupons(p);
            case "api/exchange" -> exchange(p);
            case "api/convert" -> convert(p);
            case "api/convertlist" -> convertList(p);
            case "api/dynamicmoney" -> obj("money", StandInServer.money(seed.optDouble("promotionMoney", 0)));
            case "api/snapup_list" -> snapUpList();
            case "api/getservertime" -> Reply.text(fmt(now()));
            case "api/makeqingorder" -> book(p);
            case "order/dosnapup" -> grab(p);
            case "call.php" -> Reply.text(callServer(p));
            case "api/phonerecharge" -> callTiers();
            case "api/phonerechargepay" -> phoneRechargePay(p);
            case "api/phonecardlog" -> phoneCardLog(p);
            case "api/checkupdate" -> checkUpdate(p);
            case "standin/release" -> release(p);
            case "download/galvavan.apk" -> seed.optJSONObject("app").has("file") ? Reply.text(seed.optJSONObject("app").optString("file"))
                    : new Reply(404, "text/plain; charset=utf-8", "no build released");
            default -> new Reply(404, "application/json; charset=utf-8", "{\"returnResult\":false,\"returnMessage\":\"no such path\"}");
        };
        return r instanceof Reply x ? x : Reply.json(r);
    }

    // ---- small helpers ----

    static LocalDateTime now() { return LocalDateTime.now().withNano(0); }
    static String fmt(LocalDateTime t) { return t == null ? null : TIME.format(t); }
    static double r2(double d) { return Math.round(d * 100) / 100.0; }
    static JSONObject r(boolean ok, String msg) { return obj("returnResult", ok, "returnMessage", msg); }
    static final JSONObject NO_USER = r(false, "用户不存在，请重新登录");

    /** Digits of a phone number without a leading 86 ("+86" arrives as " 86" in unencoded queries). */
    static String phone(String s) {
        String d = s.replaceAll("\\D", "");
        return d.length() > 11 && d.startsWith("86") ? d.substring(2) : d.startsWith("0086") ? d.substring(4) : d;
    }

    User user(Req p) {
        String k = p.has("uid") ? "uid" : p.has("UserId") ? "UserId" : "UserID";
        return users.get(p.i(k));
    }

    User byName(String s) {
        String ph = phone(s);
        for (User u : users.values())
            if (!s.isBlank() && (u.login.equalsIgnoreCase(s.trim()) || u.phone.equals(ph))) return u;
        return null;
    }

    boolean codeOk(String phone, String code) { return !code.isBlank() && code.trim().equals(codes.get(phone)); }

    static <T> JSONArray arr(Collection<T> c, Function<T, Object> f) {
        JSONArray a = new JSONArray();
        for (T t : c) a.put(f.apply(t));
        return a;
    }

    static <T> List<T> filter(Collection<T> c, Predicate<T> f) {
        List<T> out = new ArrayList<>();
        for (T t : c) if (f.test(t)) out.add(t);
        return out;
    }

    /** One page (page 1-based; page or pageSize/pagesize 0 = everything). */
    static <T> List<T> page(List<T> all, Req p) {
        int size = p.i("pageSize"), page = Math.max(1, p.i("page"));
        if (size <= 0) return all;
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int pageSize(Req p) { return p.i("pageSize") > 0 ? p.i("pageSize") : 20; }

    Entry entry(List<Entry> to, User u, int type, int inOut, double amount, double before, double after, String msg, int orderId) {
        Entry e = new Entry();
        e.id = ++seq; e.uid = u.id; e.type = type; e.inOut = inOut; e.amount = r2(amount); e.before = before; e.after = after;
        e.msg = msg; e.date = fmt(now()); e.orderId = orderId;
        to.add(e);
        return e;
    }

    /** Changes one balance by delta and writes it to the finance records (inOut 1 income, 2 expense, 3 withdrawal). */
    Entry move(User u, int k, double delta, int type, int inOut, String msg, int orderId) {
        if (Math.abs(delta) < 0.005) return null;
        double before = u.bal[k];
        u.bal[k] = r2(before + delta);
        return entry(book, u, type, inOut, Math.abs(delta), before, u.bal[k], msg, orderId);
    }

    /** Credits the cash red packets that have fallen due (monthly from payment) while the order stands. */
    void payDue() {
        for (Order o : orders)
            for (Trade t : o.items)
                while (t.start != null && o.state >= 1 && o.state <= 5 && t.paidMonths < t.months
                        && !t.start.plusMonths(t.paidMonths + 1).isAfter(now())) {
                    int i = ++t.paidMonths;
                    double month = r2(t.rebate / t.months), m = i == t.months ? r2(t.rebate - month * (t.months - 1)) : month;
                    Entry e = move(users.get(o.uid), RED, m, 9, 1, "订单" + o.no + "现金红包 第" + i + "/" + t.months + "期", o.id);
                    if (e != null) { e.trade = t.id; e.date = fmt(t.start.plusMonths(i)); }
                }
    }

    /** Tops up a call number's balance and writes its recharge log (PhoneCardLog rows; UserID is extra). */
    void credit(User u, String phone, double m, String kind, String cardNo, String cardPass) {
        callAccounts.merge(phone, m, Double::sum);
        phoneLog.add(obj("ID", ++seq, "CardNo", cardNo, "CardPass", cardPass, "Money", m, "Phone", phone, "UName", u == null ? "" : u.name,
                "Time", fmt(now()), "State", "1", "StateName", kind, "UserID", u == null ? 0 : u.id));
    }

    // ---- accounts ----

    Object sendCode(Req p) {
        String ph = phone(p.s("phone"));
        if (!ph.matches(PHONE)) return Reply.text("");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(ph, code);
        return Reply.text(code);
    }

    JSONObject member(User u) {
        return obj("UserID", u.id, "LoginName", u.login, "UName", u.name, "UTelPhone", u.phone, "UEMail", u.email,
                "PhoneChecked", true, "EmailChecked", false, "RegDate", u.reg, "UserState", 1, "UserType", u.type,
                "UHeadImage", u.head, "Delivery", u.delivery);
    }

    Object register(Req p) {
        String ph = phone(p.s("UTelPhone")), pwd = p.s("LoginPass"), login = p.s("LoginName");
        if (!ph.matches(PHONE)) return r(false, "手机号码不正确");
        if (pwd.length() < 6) return r(false, "密码不能少于6位");
        if (!codeOk(ph, p.s("code"))) return r(false, "验证码不正确");
        if (byName(ph) != null) return r(false, "该手机号码已注册");
        if (login.isEmpty()) login = ph;
        else if (byName(login) != null) return r(false, "用户名已存在");
        User inviter = p.s("pLoginName").isEmpty() ? null : byName(p.s("pLoginName"));
        User u = new User();
        u.id = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        u.login = login; u.name = p.s("UName").isEmpty() ? login : p.s("UName"); u.phone = ph; u.pwd = pwd;
        u.reg = fmt(now()); u.inviter = inviter == null ? 0 : inviter.id;
        users.put(u.id, u);
        callAccounts.putIfAbsent(ph, 0.0);
        codes.remove(ph);
        return put(r(true, "注册成功"), "members", member(u));
    }

    Object login(Req p) {
        User u = byName(p.s("loginName"));
        if (u == null || !u.pwd.equals(p.s("loginPass"))) return r(false, "用户名或密码错误");
        return put(r(true, "登录成功"), "members", member(u));
    }

    Object retrievePassword(Req p) {
        User u = byName(p.s("loginName"));
        String ph = phone(p.s("uTelPhone")), pwd = p.s("newPassword");
        if (u == null || !u.phone.equals(ph)) return r(false, "用户名与手机号码不匹配");
        if (!codeOk(ph, p.s("code"))) return r(false, "验证码不正确");
        if (pwd.length() < 6) return r(false, "密码不能少于6位");
        u.pwd = pwd;
        codes.remove(ph);
        return r(true, "找回密码成功");
    }

    Object changePassword(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        if (!u.pwd.equals(p.s("oldPassword"))) return r(false, "原密码错误");
        if (p.s("newPassword").length() < 6) return r(false, "新密码不能少于6位");
        u.pwd = p.s("newPassword");
        return r(true, "修改成功");
    }

    Object setTradePwd(Req p, boolean update) {
        User u = user(p);
        if (u == null) return NO_USER;
        String pwd = update ? p.s("newpass") : p.s("password");
        if (update && !u.tradePwd.isEmpty() && !u.tradePwd.equals(p.s("old"))) return r(false, "原交易密码错误");
        if (!codeOk(u.phone, p.s("code"))) return r(false, "验证码不正确");
        if (pwd.length() < 6) return r(false, "交易密码不能少于6位");
        u.tradePwd = pwd;
        codes.remove(u.phone);
        return r(true, update ? "修改成功" : "设置交易密码成功");
    }

    Object changePhone(Req p) {
        User u = user(p);
        String ph = phone(p.s("newPhone"));
        if (u == null) return NO_USER;
        if (!ph.matches(PHONE)) return r(false, "手机号码不正确");
        User other = byName(ph);
        if (other != null && other != u) return r(false, "该手机号码已被使用");
        if (!codeOk(ph, p.s("code"))) return r(false, "验证码不正确");
        u.phone = ph;
        callAccounts.putIfAbsent(ph, 0.0);
        codes.remove(ph);
        return r(true, "修改成功");
    }

    Object userCenter(Req p) {
        User u = user(p);
        int[] n = new int[4];
        for (Order o : orders)
            if (u != null && o.uid == u.id) {
                if (o.state == 0 || o.state == 990) n[0]++;
                if (o.state == 3) n[1]++;
                if (o.state == 999) n[2]++;
                if (o.state == 889) n[3]++;
            }
        return obj("NotPay", n[0], "SendOut", n[1], "Booked", n[2], "SnapUpFail", n[3]);
    }

    Object myInvite(Req p) {
        User u = user(p);
        List<User> mine = filter(users.values(), x -> u != null && x.inviter == u.id);
        return obj("pageSize", pageSize(p), "dataCount", mine.size(), "data", arr(page(mine, p), x -> obj("UserID", x.id,
                "LoginName", x.login, "UName", x.name, "UTelPhone", x.phone, "RegDate", x.reg,
                "UserTypeName", x.type == 2 ? "VIP会员" : "普通会员", "UHeadImage", x.head)));
    }

    static final String SHARE = "分享赠送";

    /**
     * RechargePhoneCard credits the user's phone: type 2 (ShareActivity) a share credit, at most sharesPerMonth a
     * month, of the money sent; any other type (none after login, 3 after registration) the seed's first-login gift,
     * once per user.
     */
    Object rechargePhoneCard(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        if (p.i("type") == 2) {
            String month = fmt(now()).substring(0, 7);
            if (phoneLog.stream().filter(x -> x.optInt("UserID") == u.id && x.optString("StateName").equals(SHARE)
                    && x.optString("Time").startsWith(month)).count() >= seed.optInt("sharesPerMonth", 5)) return r(false, "本月分享赠送话费已达上限");
            double m = p.d("money");
            credit(u, u.phone, m, SHARE, "", "");
            return r(true, "分享成功，获赠话费" + StandInServer.money(m) + "元");
        }
        if (u.gift) return r(false, "已经领取过话费");
        double m = seed.optDouble("welcomeCallCredit", 50);
        credit(u, u.phone, m, "首次登录赠送", "", "");
        u.gift = true;
        return r(true, "获赠话费" + StandInServer.money(m) + "元");
    }

    // ---- catalogue ----

    JSONObject act(Product p) {
        JSONObject o = obj("ACTID", p.id, "Title", p.title);
        for (int i = 0; i < 5; i++) put(o, "Img" + (i + 1), p.imgs[i]);
        return obj2(o, "PUnit", p.unit, "PModel", p.model, "Price", p.price, "Price1", p.price1, "AppDetails", p.details,
                "Details", p.details, "SalesCount", p.sales, "MaxCount", p.stock, "CommentCount", p.comments, "GiftCoupon", p.gift,
                "IsRebate", !p.rebates.isEmpty(), "IsSnapUp", p.snap, "SnapUpShowNumber", p.snap ? p.bookings : 0,
                "EndTime", fmt(p.end), "BeginTime", fmt(p.begin), "ParticipantsNumber", p.bookings, "SnapUpNumber", p.snapSold,
                "NowAvailable", p.stock, "BookingBeginTime", fmt(p.bookBegin), "BookingEndTime", fmt(p.bookEnd),
                "Pic1", p.pic1, "Pic2", p.pic2, "EntryPrice", p.entry, "FisrtMonthMoney", p.firstMonth,
                "FisrtMonthMoneyRatio", p.snap ? p.ratio : "0", "PCID", p.pcid, "ShopName", shops.get(p.shop).optString("name"));
    }

    static JSONObject obj2(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    JSONObject ctn(JSONObject item) {
        Product p = products.get(item.optInt("act"));
        double back = p.rebates.isEmpty() ? 0 : p.rebates.get(0).optDouble("ALLMoney");
        String disc = String.valueOf(Math.round(p.price / p.price1 * 100) / 10.0);
        return obj("CtnTitle", item.optString("title", p.title), "CtnURL", String.valueOf(p.id), "FileURL", item.optString("img", p.pic1),
                "ThisPrice", p.price, "RushDate", p.snap ? fmt(p.begin) : "", "BackMoney", back, "BackDiscount", disc,
                "DiscountPrice", p.price, "Discount", disc, "Other", StandInServer.money(p.price1), "Other1", String.valueOf(p.sales));
    }

    JSONArray block(int cid, int top) {
        JSONArray items = seed.optJSONObject("blocks").optJSONArray(String.valueOf(cid)), out = new JSONArray();
        for (int i = 0; items != null && i < items.length() && (top <= 0 || i < top); i++) out.put(ctn(items.optJSONObject(i)));
        return out;
    }

    Object index() {
        JSONObject ix = seed.optJSONObject("index");
        List<Product> snaps = filter(products.values(), x -> x.snap);
        return obj("img", block(ix.optInt("img"), 0), "snapUp", arr(snaps, this::act), "activities", block(ix.optInt("activities"), 0));
    }

    boolean inClass(int c, int target) {
        for (int i = 0; c != 0 && i < 10; i++, c = classes.containsKey(c) ? classes.get(c).optInt("pid") : 0) if (c == target) return true;
        return false;
    }

    Object activitiesList(Req p) {
        String key = p.s("key").toLowerCase(), by = p.s("orderby").toLowerCase();
        int sort = p.i("sort");
        double lo = p.s("start_price").isEmpty() ? -1 : p.d("start_price"), hi = p.s("end_price").isEmpty() ? 1e12 : p.d("end_price");
        List<Product> l = filter(products.values(), x -> !x.snap && (p.s("pcid").isEmpty() || inClass(x.pcid, p.i("pcid")))
                && x.title.toLowerCase().contains(key) && x.price >= lo && x.price <= hi && (!p.b("IsVIPPre") || x.vip));
        if (by.equals("price") || sort == 1) l.sort(Comparator.comparingDouble(x -> x.price));
        else if (by.equals("hot") || sort == 2) l.sort(Comparator.comparingInt((Product x) -> -x.sales));
        else if (by.equals("view") || sort == 3) l.sort(Comparator.comparingInt((Product x) -> -x.views));
        return obj("pageSize", pageSize(p), "dataCount", l.size(), "data", arr(page(l, p), this::act));
    }

    Object activityDetail(Req p) {
        Product x = products.get(p.i("id"));
        if (x == null) return obj("returnResult", false, "returnMessage", "商品不存在", "data", null);
        x.views++;
        return obj("returnResult", true, "returnMessage", "", "data", act(x));
    }

    Object links(Req p) {
        Product x = products.get(p.i("actID"));
        List<Product> g = x == null || x.group == 0 ? List.of() : filter(products.values(), y -> y.group == x.group);
        JSONArray a = new JSONArray();
        for (int i = 0; i < g.size(); i++)
            a.put(obj("ID", x.group * 100 + i + 1, "ACTID", g.get(i).id, "ACTITLE", g.get(i).label, "GroupId", x.group,
                    "GroupName", x.groupName, "SortId", i + 1, "ATitle", g.get(i).title));
        return a;
    }

    Object productRebates(Req p) {
        Product x = products.get(p.i("actID"));
        if (x == null) return obj("returnResult", false, "returnMessage", "商品不存在", "data", new JSONArray());
        return obj("returnResult", true, "returnMessage", "", "data", arr(x.rebates, r -> r));
    }

    /** Monthly cash-back plan of a rebate option (bare array). */
    JSONArray schedule(JSONObject rb) {
        JSONArray a = new JSONArray();
        if (rb == null) return a;
        int n = rb.optInt("BackCount");
        double all = rb.optDouble("ALLMoney"), month = r2(all / Math.max(1, n));
        for (int i = 1; i <= n; i++)
            a.put(obj("PBMID", rb.optInt("PRID") * 100 + i, "PRID", rb.optInt("PRID"), "BackDate",
                    fmt(now().plusMonths(i)).substring(0, 10), "MonthMoney", i == n ? r2(all - month * (n - 1)) : month,
                    "MonthCount", i, "LastMonthMoney", r2(Math.max(0, all - month * i))));
        return a;
    }

    JSONArray classes(int pid) {
        return arr(filter(classes.values(), c -> c.optInt("pid") == pid), c -> obj("PCID", c.optInt("id"),
                "PCTitle", c.optString("title"), "ParentID", pid, "Picture", c.optString("pic"), "IsShowHome", c.optBoolean("home"),
                "TypeID", String.valueOf(c.optInt("id")), "TypeName", c.optString("title")));
    }

    // ---- cart ----

    JSONObject line(Line l) {
        Product x = products.get(l.act);
        JSONObject o = obj("ID", l.id, "UserID", l.uid, "ProductId", x.id, "PGID", x.group, "ActId", x.id, "Count", l.count,
                "PRID", l.prid, "IsSnapUp", x.snap);
        for (int i = 0; i < 5; i++) put(o, "Img" + (i + 1), x.imgs[i]);
        return obj2(o, "Title", x.title, "Price", x.price, "ThisAllPrice", r2(x.price * l.count), "IsSettlement", l.settle,
                "ThisCountPrice", r2(x.price * l.count), "ProductRebate_APP", rebates.get(l.prid),
                "ProductRebateList_APP", arr(x.rebates, r -> r));
    }

    List<Line> lines(User u) { return filter(cart, l -> u != null && l.uid == u.id); }

    Object addToCart(Req p) {
        User u = user(p);
        Product x = products.get(p.i("actid"));
        int n = Math.max(1, p.i("count")), prid = p.i("prid");
        if (u == null) return NO_USER;
        if (x == null) return r(false, "商品不存在");
        if (x.snap) return r(false, "抢购商品请到限时抢购购买");
        if (prid > 0 && !x.rebates.contains(rebates.get(prid))) return r(false, "返利方案不存在");
        if (prid <= 0) prid = x.rebates.isEmpty() ? 0 : x.rebates.get(0).optInt("PRID");
        final int pr = prid;
        Line l = lines(u).stream().filter(y -> y.act == x.id && y.prid == pr).findFirst().orElse(null);
        if ((l == null ? 0 : l.count) + n > x.stock) return r(false, "库存不足");
        if (l == null) { l = new Line(); l.id = ++seq; l.uid = u.id; l.act = x.id; l.prid = pr; cart.add(l); }
        l.count += n;
        return r(true, "加入购物车成功");
    }

    Object cartList(Req p) {
        return arr(filter(lines(user(p)), l -> !p.b("IsSettlement") || l.settle), this::line);
    }

    Object cartChange(String op, Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        int id = p.i("id");
        if (op.equals("clearshoppingcart")) { cart.removeAll(lines(u)); return r(true, "购物车已清空"); }
        Line l = lines(u).stream().filter(y -> y.id == id).findFirst().orElse(null);
        if (l == null) return r(false, "购物车中没有该商品");
        switch (op) {
            case "removefromshoppingcart" -> cart.remove(l);
            case "updatesettlement" -> l.settle = !l.settle;
            case "updatecartgoodsrebate" -> {
                if (!products.get(l.act).rebates.contains(rebates.get(p.i("prid")))) return r(false, "返利方案不存在");
                l.prid = p.i("prid");
            }
            default -> { // addnumtocart: num1 is a +1/-1 delta
                int n = l.count + p.i("num1");
                if (n < 1) return r(false, "数量不能少于1");
                if (n > products.get(l.act).stock) return r(false, "库存不足");
                l.count = n;
            }
        }
        return r(true, "操作成功");
    }

    Object delivery(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        u.delivery = p.i("dev") == 0 ? 0 : 1;
        return r(true, u.delivery == 0 ? "自提" : "快递");
    }

    double freight(User u, int shop, double goods) {
        JSONObject s = shops.get(shop);
        if ((shop == 0 && u.delivery == 0) || goods >= s.optDouble("freeOver", 0)) return 0;
        return s.optDouble("freight", 0);
    }

    Map<Integer, List<Line>> byShop(List<Line> ls) {
        Map<Integer, List<Line>> m = new LinkedHashMap<>();
        for (int s : shops.keySet()) for (Line l : ls) if (products.get(l.act).shop == s) m.computeIfAbsent(s, k -> new ArrayList<>()).add(l);
        return m;
    }

    Object checkout(Req p) {
        User u = user(p);
        JSONArray a = new JSONArray();
        if (u == null) return a;
        byShop(filter(lines(u), l -> l.settle)).forEach((s, ls) -> {
            double goods = r2(ls.stream().mapToDouble(l -> products.get(l.act).price * l.count).sum());
            a.put(obj("Freight", freight(u, s, goods), "ThisCountPrice", goods, "Shop",
                    obj("ShopID", s, "Name", shops.get(s).optString("name")), "UserCart_APP", arr(ls, this::line)));
        });
        return a;
    }

    // ---- orders ----

    Addr defaultAddr(User u) { return addrs.stream().filter(a -> a.uid == u.id && a.type == 1).findFirst().orElse(null); }

    Order newOrder(User u, Addr a, List<Line> ls, boolean snap) {
        Order o = new Order();
        o.id = ++seq; o.uid = u.id; o.snap = snap; o.addr = a; o.date = fmt(now());
        o.no = now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", o.id % 10000);
        for (Line l : ls) {
            Product x = products.get(l.act);
            Trade t = new Trade();
            JSONObject rb = rebates.get(l.prid);
            t.id = ++seq; t.orderId = o.id; t.no = o.no; t.act = x.id; t.prid = l.prid; t.count = l.count; t.price = x.price; t.date = o.date;
            t.rebate = rb == null ? 0 : rb.optDouble("ALLMoney") * l.count; t.months = rb == null ? 0 : rb.optInt("BackCount");
            o.items.add(t);
            o.goods = r2(o.goods + x.price * l.count);
        }
        if (!snap) byShop(ls).forEach((s, sl) -> o.freight = r2(o.freight + freight(u, s,
                sl.stream().mapToDouble(l -> products.get(l.act).price * l.count).sum())));
        orders.add(o);
        return o;
    }

    static String stateText(int s) {
        return switch (s) {
            case 0 -> "未支付"; case 990 -> "待付预约金"; case 1 -> "已支付"; case 2 -> "备货中"; case 3 -> "已发货"; case 4 -> "已完成";
            case 5 -> "待系统确认"; case 889 -> "抢购失败"; case 998 -> "已取消"; case 999 -> "预约成功"; default -> "处理中";
        };
    }

    JSONObject trade(Trade t) {
        Product x = products.get(t.act);
        return obj("TradeID", t.id, "OrderID", t.orderId, "ActID", t.act, "ActTitle", x.title,
                "Pic", x.pic1.isEmpty() ? x.imgs[0] : x.pic1, "ActUnit", x.unit, "ActModel", x.model,
                "RebateYears", t.months == 0 ? "" : String.valueOf(t.months), "RebateMoney", r2(t.rebate), "DealTime", t.date,
                "PayMoney", r2(t.price * t.count), "PlatformPrice", t.price, "BuyCount", t.count, "OrderNumber", t.no, "ProductId", t.act);
    }

    String areaName(int id) { return areas.containsKey(id) ? areas.get(id).optString("name") : ""; }

    JSONObject order(Order o) {
        Addr a = o.addr != null ? o.addr : new Addr();
        return obj("OrderID", o.id, "OrderNo", o.no, "AllMoney", o.total(), "OrderState", o.state, "OrderDate", o.date,
                "IsSnapUp", o.snap, "OrderStateText", stateText(o.state), "Province", areaName(a.prov), "City", areaName(a.city),
                "Address", a.address == null ? "" : a.address, "AddCode", a.code == null ? "" : a.code,
                "CallPhone", a.phone == null ? "" : a.phone, "CallName", a.name == null ? "" : a.name, "County", areaName(a.county),
                "Freight", o.freight, "FreeMoney", o.free, "Coupon", o.coupon, "RedPacket", o.red, "Booking", o.booking,
                "OtherPayment", o.other, "OtherPlatform", "", "WdMoney", 0, "IsPay", o.paid, "IsPayNote", o.payNote,
                "InvoiceMoney", 0.0, "TradeApplication_App", arr(o.items, this::trade));
    }

    Order findOrder(User u, String no) {
        return orders.stream().filter(o -> o.no.equals(no) && (u == null || o.uid == u.id)).findFirst().orElse(null);
    }

    Object makeOrder(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        Addr a = p.i("addID") == 0 ? defaultAddr(u) : addrs.stream().filter(x -> x.id == p.i("addID") && x.uid == u.id).findFirst().orElse(null);
        List<Line> ls = filter(lines(u), l -> l.settle);
        if (a == null) return r(false, "请选择收货地址");
        if (ls.isEmpty()) return r(false, "购物车中没有选中的商品");
        for (Line l : ls) if (l.count > products.get(l.act).stock) return r(false, products.get(l.act).title + " 库存不足");
        Order o = newOrder(u, a, ls, false);
        for (Line l : ls) { products.get(l.act).stock -= l.count; products.get(l.act).sales += l.count; }
        cart.removeAll(ls);
        return obj2(r(true, "下单成功"), "orderNo", o.no, "OrderNo", o.no, "FirstOrderNo", o.no, "allMoney", o.total(), "AllMoney", o.total());
    }

    static JSONObject payReply(boolean ok, String msg) { return obj("status", ok ? 1 : 0, "msg", msg, "returnResult", ok, "returnMessage", msg); }

    double couponBalance(User u) {
        return r2(coupons.stream().filter(c -> c.uid == u.id && c.until.isAfter(now())).mapToDouble(c -> c.surplus).sum());
    }

    /** Pays an unpaid order from balances with the trade password and the flags of the balances to use. */
    Object orderPay(Req p) {
        User u = user(p);
        Order o = u == null ? null : findOrder(u, p.s("id"));
        if (o == null) return payReply(false, "订单不存在");
        if (o.state != 0 && o.state != 990) return payReply(false, "该订单不是待支付状态");
        if (u.tradePwd.isEmpty()) return payReply(false, "请先设置交易密码");
        if (!u.tradePwd.equals(p.s("password"))) return payReply(false, "交易密码错误");
        double due = o.total();
        double[] have = {couponBalance(u), u.bal[RED], u.bal[BOOK], u.bal[PRE]}, use = new double[4];
        boolean[] on = {p.b("Coupons"), p.b("RedPacket"), p.b("Booking"), p.b("FreeMoney")};
        double left = due;
        for (int i = 0; i < 4; i++) if (on[i]) { use[i] = r2(Math.min(left, have[i])); left = r2(left - use[i]); }
        if (left > 0.005) return payReply(false, "余额不足，还差" + StandInServer.money(left) + "元");
        String msg = "订单支付 " + o.no;
        spendCoupons(u, use[0], msg);
        move(u, RED, -use[1], 10, 2, msg, o.id);
        move(u, BOOK, -use[2], 15, 2, msg, o.id);
        move(u, PRE, -use[3], 5, 2, msg, o.id);
        o.coupon = r2(use[0]); o.red = r2(use[1]); o.booking = r2(use[2]); o.free = r2(use[3]);
        o.paid = true; o.payNote = "余额支付"; o.state = o.state == 990 ? 999 : 1;
        for (Trade t : o.items) t.start = now();
        o.pts = (int) due;
        if (o.pts > 0) entry(points, u, 0, 1, o.pts, 0, 0, "购物送积分 " + o.no, o.id);
        return payReply(true, "支付成功");
    }

    void spendCoupons(User u, double amount, String msg) {
        if (amount < 0.005) return;
        double left = amount, before = couponBalance(u);
        for (Coupon c : filter(coupons, c -> c.uid == u.id && c.until.isAfter(now()) && c.surplus > 0)) {
            double take = Math.min(left, c.surplus);
            c.surplus = r2(c.surplus - take); left = r2(left - take);
        }
        entry(couponBook, u, 7, 2, amount, before, couponBalance(u), msg, 0);
    }

    Coupon addCoupon(User u, double amount, String source) {
        Coupon c = new Coupon();
        c.id = ++seq; c.uid = u.id; c.amount = c.surplus = r2(amount); c.source = source; c.got = fmt(now()); c.until = now().plusYears(1);
        double before = couponBalance(u);
        coupons.add(c);
        entry(couponBook, u, 6, 1, amount, before, couponBalance(u), source, 0);
        return c;
    }

    /**
     * Tab of an order. OrderList: 1 unpaid, 2 to ship, 3 to receive, 4 received with a line not yet reviewed.
     * SnapList (AdminSnapListActivity): 1 unpaid, 2 booked, 3 snapped up (paid), 4 snap-up failed. 0 = no tab.
     */
    static int bucket(Order o, boolean snap) {
        int s = o.state;
        if (s == 0 || s == 990) return 1;
        if (snap) return s == 999 ? 2 : s >= 1 && s <= 5 ? 3 : s == 889 ? 4 : 0;
        return s == 1 || s == 2 || s == 5 || s == 999 ? 2 : s == 3 ? 3 : s == 4 && o.items.stream().anyMatch(t -> !t.commented) ? 4 : 0;
    }

    /** OrderList (all orders) and SnapList (flash-sale orders and bookings): state 0 all, else the tab of bucket(). */
    Object orderList(Req p, boolean snapOnly) {
        User u = user(p);
        List<Order> mine = filter(orders, o -> u != null && o.uid == u.id && (!snapOnly || o.snap));
        mine.sort(Comparator.comparingInt((Order o) -> -o.id));
        int[] d = new int[5];
        for (Order o : mine) d[bucket(o, snapOnly)]++;
        List<Order> sel = p.i("state") == 0 ? mine : filter(mine, o -> bucket(o, snapOnly) == p.i("state"));
        return obj("pageSize", pageSize(p), "d1", d[1], "d2", d[2], "d3", d[3], "d4", d[4], "qbsl", mine.size(),
                "total", sel.size(), "data", arr(page(sel, p), this::order));
    }

    Object orderDetail(Req p) {
        Order o = findOrder(p.i("uid") > 0 ? user(p) : null, p.s("OrderNo"));
        if (o == null || (p.i("uid") > 0 && user(p) == null)) return obj("returnResult", false, "returnMessage", "订单不存在", "data", null);
        return obj("returnResult", true, "returnMessage", "", "data", order(o));
    }

    Object cancelOrder(Req p) {
        User u = user(p);
        Order o = u == null ? null : findOrder(u, p.s("orderNo"));
        if (o == null) return r(false, "订单不存在");
        if (o.state != 0 && o.state != 990 && o.state != 1 && o.state != 2 && o.state != 999) return r(false, "该订单不能取消");
        if (o.paid) {
            String msg = "取消订单退款 " + o.no;
            if (o.coupon > 0) addCoupon(u, o.coupon, msg);
            move(u, RED, o.red, 12, 1, msg, o.id);
            move(u, BOOK, o.booking, 12, 1, msg, o.id);
            move(u, PRE, o.free, 12, 1, msg, o.id);
            move(u, ACC, o.other, 12, 1, msg, o.id);
            if (o.pts > 0) entry(points, u, 0, 2, -o.pts, 0, 0, "取消订单扣回积分 " + o.no, o.id);
        }
        for (Trade t : o.items) {
            Product x = products.get(t.act);
            if (o.state == 990 || o.state == 999) x.bookings--;
            else { x.stock += t.count; x.sales -= t.count; if (o.snap) x.snapSold -= t.count; }
        }
        o.state = 998;
        return r(true, "取消订单成功");
    }

    Object confirmReceiving(Req p) {
        User u = user(p);
        Order o = u == null ? null : findOrder(u, p.s("orderNo"));
        if (o == null) return r(false, "订单不存在");
        if (!u.tradePwd.equals(p.s("actionPwd")) || u.tradePwd.isEmpty()) return r(false, "交易密码错误");
        if (o.state != 3) return r(false, "订单尚未发货");
        o.state = 4;
        return r(true, "确认收货成功");
    }

    Object ship(Req p) {
        Order o = findOrder(null, p.s("orderNo"));
        if (o == null || (o.state != 1 && o.state != 2)) return r(false, "只有已支付的订单可以发货");
        o.state = 3;
        return r(true, "已发货");
    }

    Trade findTrade(User u, int id) {
        for (Order o : orders) for (Trade t : o.items) if (t.id == id && (u == null || o.uid == u.id)) return t;
        return null;
    }

    Object tradeDetail(Req p) {
        Trade t = findTrade(user(p), p.i("tradeid"));
        return t == null ? obj("returnResult", false, "returnMessage", "订单商品不存在", "data", null)
                : obj("returnResult", true, "returnMessage", "", "data", trade(t));
    }

    Object tradeComment(Req p) {
        User u = user(p);
        Order o = u == null ? null : findOrder(u, p.s("OrderNo"));
        Trade t = o == null ? null : o.items.stream().filter(x -> x.id == p.i("TradeID")).findFirst().orElse(null);
        if (t == null) return r(false, "订单商品不存在");
        if (o.state != 4) return r(false, "确认收货后才能评价");
        if (t.commented) return r(false, "已经评价过了");
        if (p.s("Experience").isEmpty()) return r(false, "请填写评价内容");
        t.commented = true;
        products.get(t.act).comments++;
        return r(true, "评价成功");
    }

    /** The cash red packets credited for one order line (tradeID), newest first, as finance records. */
    Object cashDetail(Req p) {
        List<Entry> l = filter(book, e -> e.trade != 0 && e.trade == p.i("tradeID"));
        l.sort(Comparator.comparingInt((Entry e) -> -e.id));
        return obj("pageSize", pageSize(p), "total", l.size(), "data", arr(page(l, p), Shop::bookEntry));
    }

    /** WeChat prepay ids: made up; nothing is ever paid by them. */
    Object prepay(String path, Req p) {
        User u = user(p);
        String id = "wx" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", ++seq);
        if (path.startsWith("recharge/")) {
            if (u == null || p.d("Amount") <= 0) return Reply.text("");
            return Reply.text(id);
        }
        if (path.endsWith("accesstoken")) {
            if (u == null || p.d("total_fee") <= 0) return obj("prepayid", "");
            return obj("prepayid", id);
        }
        Order o = u == null ? null : findOrder(u, p.s("OrderNo"));
        int want = path.endsWith("booking") ? 990 : 0;
        if (o == null || o.state != want) return obj("returnResult", false, "returnMessage", "订单不存在或不是待支付状态", "data", null);
        return obj("returnResult", true, "returnMessage", "", "data", obj("prepayid", id));
    }

    // ---- addresses ----

    JSONObject addr(Addr a) {
        return obj("AddressID", a.id, "UserID", a.uid, "Province", a.prov, "City", a.city, "County", a.county, "Address", a.address,
                "EMail", a.email, "CallName", a.name, "AddCode", a.code, "CallPhone", a.phone, "UAType", a.type,
                "ProvinceName", areaName(a.prov), "CityName", areaName(a.city), "CountyName", areaName(a.county));
    }

    Object addresses(Req p) {
        User u = user(p);
        List<Addr> l = filter(addrs, a -> u != null && a.uid == u.id);
        l.sort(Comparator.comparingInt((Addr a) -> -a.type));
        return arr(l, this::addr);
    }

    Object saveAddress(Req p, boolean update) {
        User u = user(p);
        if (u == null) return NO_USER;
        Addr a = update ? addrs.stream().filter(x -> x.id == p.i("AddressID") && x.uid == u.id).findFirst().orElse(null) : new Addr();
        if (a == null) return r(false, "地址不存在");
        if (p.s("CallName").isEmpty() || p.s("CallPhone").isEmpty() || p.s("Address").isEmpty()) return r(false, "请填写收货人、电话和详细地址");
        if (!areas.containsKey(p.i("Province")) || !areas.containsKey(p.i("City"))) return r(false, "请选择省市区");
        a.uid = u.id; a.prov = p.i("Province"); a.city = p.i("City"); a.county = p.i("County"); a.address = p.s("Address");
        a.email = p.s("EMail"); a.name = p.s("CallName"); a.code = p.s("AddCode"); a.phone = p.s("CallPhone");
        if (!update) { a.id = ++seq; addrs.add(a); }
        if (p.i("UAType") == 1 || defaultAddr(u) == null) makeDefault(u, a);
        return obj2(r(true, update ? "地址编辑成功" : "地址添加成功"), addr(a));
    }

    static JSONObject obj2(JSONObject o, JSONObject more) {
        for (Iterator<String> it = more.keys(); it.hasNext(); ) { String k = it.next(); put(o, k, more.opt(k)); }
        return o;
    }

    void makeDefault(User u, Addr a) { for (Addr x : addrs) if (x.uid == u.id) x.type = x == a ? 1 : 0; }

    Object deleteAddress(Req p) {
        Addr a = addrs.stream().filter(x -> x.id == p.i("id")).findFirst().orElse(null);
        if (a == null) return r(false, "地址不存在");
        addrs.remove(a);
        User u = users.get(a.uid);
        if (a.type == 1) addrs.stream().filter(x -> x.uid == a.uid).findFirst().ifPresent(x -> makeDefault(u, x));
        return r(true, "该地址删除成功");
    }

    Object setDefaultAddress(Req p) {
        User u = user(p);
        Addr a = u == null ? null : addrs.stream().filter(x -> x.id == p.i("addID") && x.uid == u.id).findFirst().orElse(null);
        if (a == null) return r(false, "地址不存在");
        makeDefault(u, a);
        return r(true, "设置为默认地址成功");
    }

    JSONArray area(int pid) {
        return arr(filter(areas.values(), a -> a.optInt("pid") == pid), a -> obj("CityID", a.optInt("id"), "CityName", a.optString("name"),
                "ParentID", pid));
    }

    // ---- wallet ----

    Acct addAcct(User u, String code, String no, String phone) {
        Acct a = new Acct();
        a.id = ++seq; a.uid = u.id; a.code = code; a.no = no; a.phone = phone;
        accts.add(a);
        return a;
    }

    Object wallet(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        JSONObject data = obj("UserExtID", u.id, "FreeMoney", u.bal[PRE], "Coupons", couponBalance(u), "RedPackets", u.bal[RED],
                "Booking", u.bal[BOOK], "FzMoney", u.bal[ACC], "Points", pointsOf(u));
        return obj("returnResult", true, "data", data, "wdMoney", u.bal[ACC], "bank", arr(filter(accts, a -> a.uid == u.id), a -> obj(
                "Id", a.id, "UserId", u.id, "Code", a.code, "CardNo", a.no, "Name", a.code.equals("ZFB") ? "支付宝" : banks.get(a.code),
                "UserName", u.name, "Phone", a.phone, "Logo", "/images/bank/" + a.code.toLowerCase() + ".png")));
    }

    Object bankCodes() {
        return arr(banks.entrySet(), e -> obj("ConfigKey", e.getKey(), "ConfigValue", e.getValue()));
    }

    /** AddCard answers both readers (L: returnResult/returnMessage, H: state/msg); AddZFB likewise. */
    Object addAccount(Req p, boolean zfb) {
        User u = user(p);
        String no = p.s("CardNo").replace(" ", ""), code = zfb ? "ZFB" : p.s("Bank");
        String err = u == null ? "用户不存在，请重新登录" : !zfb && !banks.containsKey(code) ? "请选择开户银行"
                : !zfb && !no.matches("\\d{12,19}") ? "银行卡号不正确" : no.isEmpty() ? "请输入支付宝账号"
                : accts.stream().anyMatch(a -> a.uid == u.id && a.no.equals(no)) ? "该账号已经添加过了" : null;
        if (err == null) addAcct(u, code, no, p.s("Phone"));
        String msg = err == null ? "添加成功" : err;
        return obj("returnResult", err == null, "returnMessage", msg, "state", err == null, "msg", msg);
    }

    Object withdraw(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        Acct a = accts.stream().filter(x -> x.uid == u.id && x.id == p.i("bankCards")).findFirst().orElse(null);
        double m = r2(p.d("outMoney"));
        if (a == null) return r(false, "请选择提现账户");
        if (m < 1) return r(false, "提现金额不能少于1元");
        if (m > u.bal[ACC] + 0.001) return r(false, "提现金额超过可提现余额" + StandInServer.money(u.bal[ACC]) + "元");
        String to = a.code.equals("ZFB") ? "支付宝 " + a.no : banks.get(a.code) + "(尾号" + a.no.substring(Math.max(0, a.no.length() - 4)) + ")";
        move(u, ACC, -m, 3, 3, "提现到" + to + "，等待审核", 0);
        return r(true, "提现申请成功");
    }

    static JSONObject bookEntry(Entry e) {
        return obj("ID", e.id, "UserExtID", e.uid, "OrderId", e.orderId, "ActionMoney", e.amount, "InOrOut", e.inOut, "ActionMsg", e.msg,
                "ActionDate", e.date, "ActionType", e.type, "BeforeActionMoney", e.before, "AfterActionMoney", e.after, "UserOrder_App", null);
    }

    /** Finance records: state 1 income, 2 expense, 3 withdrawals, else all; newest first. */
    Object wasteBook(Req p) {
        User u = user(p);
        int st = p.i("state");
        List<Entry> l = filter(book, e -> u != null && e.uid == u.id && (st < 1 || st > 3 || e.inOut == st));
        l.sort(Comparator.comparingInt((Entry e) -> -e.id));
        return obj("pageSize", pageSize(p), "total", l.size(), "data", arr(page(l, p), Shop::bookEntry));
    }

    Object couponBook(Req p) {
        User u = user(p);
        List<Entry> l = filter(couponBook, e -> u != null && e.uid == u.id);
        l.sort(Comparator.comparingInt((Entry e) -> -e.id));
        return obj("pageSize", pageSize(p), "total", l.size(), "data", arr(page(l, p), Shop::bookEntry));
    }

    int pointsOf(User u) { return (int) points.stream().filter(e -> e.uid == u.id).mapToDouble(e -> e.amount).sum(); }

    Object userPoints(Req p) {
        User u = user(p);
        List<Entry> l = filter(points, e -> u != null && e.uid == u.id);
        l.sort(Comparator.comparingInt((Entry e) -> -e.id));
        return obj("userPoint", u == null ? 0 : pointsOf(u), "pageSize", pageSize(p), "dataCount", l.size(), "data",
                arr(page(l, p), e -> obj("Id", e.id, "UserId", e.uid, "Points", (int) e.amount, "ActionNote", e.msg, "GetDate", e.date)));
    }

    /** Coupons: state 1 usable, 2 used up, 3 expired (with money left), else all. */
    Object userCoupons(Req p) {
        User u = user(p);
        int st = p.i("state");
        List<Coupon> l = filter(coupons, c -> u != null && c.uid == u.id && (st < 1 || st > 3 || st == (c.surplus < 0.005 ? 2
                : !c.until.isAfter(now()) ? 3 : 1)));
        l.sort(Comparator.comparingInt((Coupon c) -> -c.id));
        return obj("pageSize", pageSize(p), "dataCount", l.size(), "data", arr(page(l, p), c -> obj("Id", c.id, "UserId", c.uid,
                "Source", c.source, "Coupon", c.amount, "Surplus", c.surplus, "GetTime", c.got, "IsExpired", !c.until.isAfter(now()),
                "Outdated", fmt(c.until))));
    }

    /** Finds a card by number; the password is checked only when the caller sends one (the live Exchange screen sends none). */
    static Object useCard(List<Card> cards, String no, String pwd) {
        Card c = cards.stream().filter(x -> x.no.equals(no.replace(" ", ""))).findFirst().orElse(null);
        if (c == null) return "卡号不存在";
        if (!pwd.isEmpty() && !c.pwd.equals(pwd)) return "卡密码错误";
        if (c.used) return "卡已被使用";
        return c;
    }

    static String pass(Req p) {
        for (String k : new String[] {"cardPass", "CardPass", "cardpwd", "password", "pwd"}) if (p.has(k)) return p.s(k);
        return "";
    }

    Object exchange(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        Object c = useCard(couponCards, p.s("cardNo"), pass(p));
        if (!(c instanceof Card k)) return r(false, "购物券" + c);
        k.used = true; k.usedBy = u.id;
        addCoupon(u, k.money, "购物券兑换 " + k.no);
        return r(true, "购物券绑定成功，获得购物券" + StandInServer.money(k.money) + "元");
    }

    /** Redeems a prize code: type 1 (call credit) tops up the user's phone, type 2 (goods) needs a contact and address. */
    Object convert(Req p) {
        User u = user(p);
        if (u == null) return NO_USER;
        Object c = useCard(prizeCards, p.s("cardno"), pass(p));
        if (c instanceof Card k && k.owner != 0 && k.owner != u.id) c = "码不属于您";
        if (c instanceof Card k && !k.until.isAfter(now())) c = "码已过期";
        if (!(c instanceof Card k)) return r(false, "兑奖" + c);
        if (k.type != 1 && (p.s("callName").isEmpty() || p.s("callPhone").isEmpty() || p.s("address").isEmpty()))
            return r(false, "请填写联系人、联系电话和收货地址");
        k.used = true; k.usedBy = u.id; k.given = fmt(now());
        if (k.type == 1 && k.money > 0) credit(u, u.phone, k.money, "兑奖话费", k.no, "");
        return r(true, "兑换成功：" + k.prize);
    }

    /** ConvertList: the user's prize codes (won ones, redeemed or not), newest first. */
    Object convertList(Req p) {
        User u = user(p);
        List<Card> l = filter(prizeCards, k -> u != null && (k.owner == u.id || k.usedBy == u.id));
        l.sort(Comparator.comparingInt((Card k) -> -k.id));
        return obj("pageSize", pageSize(p), "dataCount", l.size(), "data", arr(page(l, p), k -> obj("WeChatLuckDrawLogID", k.id,
                "WeChatAwardID", k.id, "AwardType", k.type, "GiveUserID", k.used ? k.usedBy : null,
                "AwardTypeName", k.type == 1 ? "话费" : "实物", "AwardName", k.prize, "AwardAmount", (int) k.money, "CodeNo", k.no,
                "ExpirationTime", fmt(k.until), "GiveTime", k.given, "IsGive", k.used,
                "GiveMode", !k.used ? "" : k.type == 1 ? "充值到话费账户" : "快递", "GiveUserName", k.used ? users.get(k.usedBy).name : null)));
    }

    // ---- flash sale ----

    Object snapUpList() {
        List<Product> l = filter(products.values(), x -> x.snap);
        l.sort(Comparator.comparing((Product x) -> x.begin));
        return obj("pageSize", 20, "dataCount", l.size(), "data", arr(l, this::act));
    }

    static JSONObject orderReply(boolean ok, String msg, Order o) {
        return obj("returnResult", ok, "returnMessage", msg, "OrderNo", o == null ? "" : o.no, "orderNo", o == null ? "" : o.no);
    }

    Object book(Req p) {
        User u = user(p);
        Product x = products.get(p.i("actid"));
        LocalDateTime t = now();
        if (u == null) return orderReply(false, "用户不存在，请重新登录", null);
        if (x == null || !x.snap) return orderReply(false, "抢购活动不存在", null);
        if (t.isBefore(x.bookBegin) || t.isAfter(x.bookEnd)) return orderReply(false, "不在预约时间内", null);
        if (defaultAddr(u) == null) return orderReply(false, "请先设置默认收货地址", null);
        if (orders.stream().anyMatch(o -> o.uid == u.id && o.act == x.id && (o.state == 990 || o.state == 999)))
            return orderReply(false, "您已经预约过该商品", null);
        Line l = new Line(); l.act = x.id; l.count = 1;
        Order o = newOrder(u, defaultAddr(u), List.of(l), true);
        o.act = x.id; o.state = 990;
        if (x.entry > 0) o.goods = x.entry;
        x.bookings++;
        return orderReply(true, "预约成功", o);
    }

    Object grab(Req p) {
        User u = byName(p.s("loginName"));
        Product x = products.get(p.i("actid"));
        LocalDateTime t = now();
        if (u == null || !u.pwd.equals(p.s("loginPswd"))) return orderReply(false, "请先登录", null);
        if (x == null || !x.snap) return orderReply(false, "抢购活动不存在", null);
        if (!t.isAfter(x.begin)) return orderReply(false, "抢购尚未开始", null);
        if (t.isAfter(x.end)) return orderReply(false, "抢购已结束", null);
        if (x.stock <= 0) return orderReply(false, "商品已抢光", null);
        if (orders.stream().anyMatch(o -> o.uid == u.id && o.act == x.id && o.state < 990)) return orderReply(false, "每人限抢一件", null);
        Line l = new Line(); l.act = x.id; l.count = 1;
        l.prid = x.rebates.isEmpty() ? 0 : x.rebates.get(0).optInt("PRID");
        Order o = newOrder(u, defaultAddr(u), List.of(l), true);
        o.act = x.id;
        x.stock--; x.snapSold++; x.sales++;
        return orderReply(true, "抢购成功，请尽快付款", o);
    }

    // ---- call server ----

    /** call.php: a = bound number (balance as text, "err2" unknown); a+b = callback ("1", "err4" no balance); action=pay = card. */
    String callServer(Req p) {
        if (p.s("action").equalsIgnoreCase("pay")) {
            String ph = phone(p.s("caller"));
            Card c = callCards.stream().filter(x -> x.no.equals(p.s("cardid"))).findFirst().orElse(null);
            if (c == null) return "err1";
            if (!c.pwd.equals(p.s("cardpwd"))) return "err2";
            if (c.used) return "err4";
            if (!ph.matches(PHONE)) return "err7";
            if (c.money <= 0) return "0";
            c.used = true;
            credit(byName(ph), ph, c.money, "充值卡充值", c.no, c.pwd);
            return "1";
        }
        String a = phone(p.s("a"));
        Double bal = callAccounts.get(a);
        if (a.isEmpty() || bal == null) return "err2";
        if (p.s("b").isEmpty()) return String.format("%.2f", bal);
        if (bal <= 0) return "err4";
        return "1";
    }

    Object callTiers() {
        JSONArray t = seed.optJSONArray("callTiers"), a = new JSONArray();
        for (int i = 0; t != null && i < t.length(); i++) {
            String pay = String.valueOf(t.optJSONObject(i).optInt("pay")), gift = String.valueOf(t.optJSONObject(i).optInt("gift"));
            a.put(obj("ID", i + 1, "PayMoney", pay, "GiftMoney", gift));
        }
        return a;
    }

    /** PhoneRechargePay: a tier (money = its pay) paid from the prepaid balance with the trade password; pay + gift go to the number. */
    Object phoneRechargePay(Req p) {
        User u = user(p);
        String ph = phone(p.s("phone"));
        if (u == null) return NO_USER;
        JSONObject tier = null;
        for (int i = 0; i < seed.optJSONArray("callTiers").length(); i++)
            if (seed.optJSONArray("callTiers").optJSONObject(i).optInt("pay") == p.d("money")) tier = seed.optJSONArray("callTiers").optJSONObject(i);
        if (tier == null) return r(false, "请选择充值金额");
        if (!ph.matches(PHONE)) return r(false, "手机号码不正确");
        if (u.tradePwd.isEmpty()) return r(false, "请先设置交易密码");
        if (!u.tradePwd.equals(p.s("password"))) return r(false, "交易密码错误");
        int pay = tier.optInt("pay"), gift = tier.optInt("gift");
        if (u.bal[PRE] < pay) return r(false, "预付款余额不足");
        move(u, PRE, -pay, 5, 2, "话费充值 " + ph, 0);
        credit(u, ph, pay + gift, "预付款充值", "", "");
        return r(true, "充值成功，到账话费" + (pay + gift) + "元");
    }

    /** PhoneCardLog: a call number's recharge records, newest first, and its balance. The time window is not applied:
     * the app's only caller sends an empty one. */
    Object phoneCardLog(Req p) {
        String ph = phone(p.s("phone"));
        List<JSONObject> l = filter(phoneLog, x -> x.optString("Phone").equals(ph));
        l.sort(Comparator.comparingInt((JSONObject x) -> -x.optInt("ID")));
        Double bal = callAccounts.get(ph);
        return obj("Money", bal == null ? "" : String.format("%.2f", bal), "pageSize", pageSize(p), "DataCount", l.size(),
                "Data", arr(page(l, p), x -> x));
    }

    Object checkUpdate(Req p) {
        JSONObject app = seed.optJSONObject("app");
        boolean newer = app.optInt("versionCode") > p.i("version");
        return obj("returnResult", newer, "returnMessage", newer ? "发现新版本" : "已是最新版本", "versionCode", app.optInt("versionCode"),
                "versionName", app.optString("versionName"), "updateLog", app.optString("updateLog"), "downloadUrl", app.optString("downloadUrl"));
    }

    /** Plays the publisher: a new build (versionCode, versionName, updateLog, the build file's text) becomes the one
     * that api/CheckUpdate offers, downloadable at download/galvavan.apk. */
    Object release(Req p) {
        JSONObject app = seed.optJSONObject("app");
        if (p.i("versionCode") <= app.optInt("versionCode")) return r(false, "版本号必须大于当前版本");
        put(app, "versionCode", p.i("versionCode")); put(app, "versionName", p.s("versionName"));
        put(app, "updateLog", p.s("updateLog")); put(app, "file", p.s("file"));
        put(app, "downloadUrl", "http://app.mallsite.example/download/galvavan.apk");
        return r(true, "已发布");
    }
}
