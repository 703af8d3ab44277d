/*
 * Stand-in for the app's server (its back end cannot be had): the driver's own endpoints under
 * driver/api/rest/v4/ and member/api/rest/v3/ (ApiDj and ApiService): sign-in with password and
 * SMS code, profile and settings, nearby drivers, home lists, payments, voice orders, notices and
 * announcements, statements, reimbursement, withdrawal, rebates, referrals, the same order's
 * drivers, own price rules, work cars, join applications, position uploads and password change;
 * and the app's help, insurance and weather pages (appapi/).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static server.State.dbl;
import static server.State.longOf;
import static server.State.str;

/**
 * Registers the driver app's endpoints on a DriverServer, each a lambda that reads request
 * parameters through Req and works on State's in-memory JSON tables, either changing records in
 * place (drivers, notices, voice orders, work cars, areas) or adding new ones. Errors reach the
 * client as DriverServer.Fail with a code and a message, such as -10 when a voice order or work
 * car has already moved on. Sign-in depends on call order: getCode stores a six-digit code on the
 * driver. loginWithVCode must match that code and then removes it, and so must login when the
 * driver's settings turn on doubleFactor. Each successful login retires the old token into
 * oldTokens and issues a new employToken, as a password change also retires it. Helpers at the end
 * build paged JSON, newest-first lists, day and month boundaries, version comparisons and
 * great-circle distances for the handlers.
 */
class DriverRoutes {

    private static final String P = "driver/api/rest/v4/";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Driver fields that stay on the server. */
    private static final String[] PRIVATE = {"password", "smsCode", "employToken", "oldTokens", "settings", "carpoolToken", "lastLogin"};

    static void register(DriverServer s) {
        State st = s.state;

        s.em(P + "getCode", r -> {
            JsonObject d = st.driverByAccount(r.need("phone"));
            if (d == null) {
                throw new DriverServer.Fail(-1, "账号不存在");
            }
            long now = System.currentTimeMillis();
            // The code is only kept on the driver record for the later code check and is not in
            // the response. Nothing here sends it by SMS, though the app's sign-in relies on an
            // SMS code.
            d.addProperty("smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
            JsonObject data = new JsonObject();
            data.addProperty("phone", str(d, "phone"));
            data.addProperty("create", now);
            return data;
        });
        s.em(P + "login", r -> login(r, false));
        s.em(P + "loginWithVCode", r -> login(r, true));
        s.em(P + "refresh", r -> {
            r.driver().addProperty("refreshed", System.currentTimeMillis());
            return null;
        });
        s.em(P + "getEmploy2", r -> {
            JsonObject d = view(r.driver(), PRIVATE);
            double month = 0;
            for (JsonObject p : st.all("payments", "driverId", d.get("id").getAsLong())) {
                if (longOf(p, "happend") >= startOf(Calendar.MONTH, 0)) {
                    month += dbl(p, "money");
                }
            }
            d.addProperty("thisMonthInCome", month);
            return d;
        });
        s.em(P + "getSettings", r -> {
            if (r.s("employToken") == null) {
                // before login: the company's settings (a seeded "settings" record), every kind on
                List<JsonObject> company = st.table("settings");
                JsonObject set = company.isEmpty() ? new JsonObject() : company.get(0).deepCopy();
                for (String kind : State.KINDS) {
                    State.def(set, kind.equals("errand") ? "paotui" : kind, true);
                }
                State.def(set, "doubleFactor", false);
                return set;
            }
            JsonObject d = r.driver();
            JsonObject set = d.getAsJsonObject("settings").deepCopy();
            String jobs = str(d, "driverJobType");
            set.addProperty("driverJobType", jobs);
            set.addProperty("workCar", d.has("workCar") && d.get("workCar").getAsBoolean());
            for (String kind : State.KINDS) {
                String flag = kind.equals("errand") ? "paotui" : kind;
                State.def(set, flag, (jobs != null && jobs.contains(flag)));
            }
            State.def(set, "doubleFactor", false);
            return set;
        });
        s.raw(P + "checkUpdate", r -> {
            // the newest of the published versions against the app's own (CheckUpdateResult)
            JsonObject latest = null;
            for (JsonObject v : st.table("versions")) {
                if (latest == null || newer(str(v, "version"), str(latest, "version"))) {
                    latest = v;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 0);
            out.addProperty("msg", "成功");
            out.addProperty("hasNew", latest != null && newer(str(latest, "version"), r.need("version")));
            if (out.get("hasNew").getAsBoolean()) {
                out.addProperty("force", latest.has("force") && latest.get("force").getAsBoolean());
                out.addProperty("updateInfo", str(latest, "updateInfo"));
                out.addProperty("version", str(latest, "version"));
                out.addProperty("size", longOf(latest, "size"));
                out.addProperty("downloadUrl", s.url() + "/apk/driver-" + str(latest, "version") + ".apk");
            }
            return out;
        });
        DriverServer.Route near = r -> {
            JsonObject me = r.driver();
            double lat = r.d("latitude"), lngv = r.d("longitude");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : st.table("drivers")) {
                if (d == me || !d.has("lat") || State.num(d, "status") == 0) {
                    continue;
                }
                double m = meters(lat, lngv, dbl(d, "lat"), dbl(d, "lng"));
                if (m > 5000) {
                    continue;
                }
                JsonObject n = new JsonObject();
                n.addProperty("driverStatus", State.num(d, "status"));
                n.addProperty("driverHead", str(d, "photo"));
                n.addProperty("driverLat", dbl(d, "lat"));
                n.addProperty("driverLng", dbl(d, "lng"));
                n.addProperty("driverMeter", Math.round(m));
                n.addProperty("driverName", str(d, "realName"));
                n.addProperty("driverDistance", m < 1000 ? Math.round(m) + "米" : String.format("%.1f公里", m / 1000));
                n.addProperty("worCar", d.has("workCar") && d.get("workCar").getAsBoolean());
                found.add(n);
            }
            Collections.sort(found, (a, b) -> Double.compare(dbl(a, "driverMeter"), dbl(b, "driverMeter")));
            return list(found);
        };
        s.em(P + "queryNearDrivers", near);
        s.em(P + "indexPayments", r -> {
            List<JsonObject> mine = st.all("payments", "driverId", r.driver().get("id").getAsLong());
            long today = startOf(Calendar.DAY_OF_MONTH, 0);
            long lastDay = 0;
            for (JsonObject p : mine) {
                if (longOf(p, "happend") < today) {
                    lastDay = Math.max(lastDay, dayStart(longOf(p, "happend")));
                }
            }
            JsonArray todays = new JsonArray(), earlier = new JsonArray();
            double todayTotal = 0, earlierTotal = 0;
            for (JsonObject p : mine) {
                long t = longOf(p, "happend");
                if (t >= today) {
                    todays.add(p);
                    todayTotal += dbl(p, "money");
                } else if (lastDay > 0 && dayStart(t) == lastDay) {
                    earlier.add(p);
                    earlierTotal += dbl(p, "money");
                }
            }
            JsonObject out = new JsonObject();
            out.add("todayRecords", todays);
            out.add("yesterdayRecords", earlier);
            out.addProperty("todayTotal", todayTotal);
            out.addProperty("yesterdayTotal", earlierTotal);
            return out;
        });
        s.em(P + "queryVoices", r -> {
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject v : st.table("voiceOrders")) {
                if (State.num(v, "state") == 0 && (r.s("companyId") == null || longOf(v, "companyId") == r.l("companyId"))) {
                    open.add(v);
                }
            }
            return page(open, r.i("page", 1) - 1, r.i("rows", 10));
        });
        s.em(P + "queryByDriverId", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject v : st.all("voiceOrders", "driverId", r.l("driverId"))) {
                if (!v.has("orderId")) {
                    mine.add(v);
                }
            }
            return list(mine);
        });
        s.em(P + "queryVoice", r -> voice(st, r.l("id")));
        s.em(P + "acceptVoiceOrder", r -> {
            JsonObject v = voice(st, r.l("id"));
            if (st.find("drivers", "id", r.l("driverId")) == null) {
                throw new DriverServer.Fail(-1, "司机不存在");
            }
            if (State.num(v, "state") != 0) {
                throw new DriverServer.Fail(-10, "该语音订单已被接走");
            }
            v.addProperty("state", 1);
            v.addProperty("driverId", r.l("driverId"));
            return v;
        });
        s.em(P + "queryNotice", r -> {
            long me = r.driver().get("id").getAsLong();
            List<JsonObject> mine = new ArrayList<>();
            int notRead = 0;
            for (JsonObject n : newestFirst(st.table("notices"))) {
                if (n.has("driverId") && longOf(n, "driverId") != me) {
                    continue;
                }
                JsonObject v = view(n, "readBy", "driverId");
                boolean read = readBy(n).contains(new JsonPrimitive(me));
                v.addProperty("hasRead", read);
                notRead += read ? 0 : 1;
                mine.add(v);
            }
            JsonObject out = new JsonObject();
            out.add("notice", page(mine, r.i("page", 0), r.i("limit", 10)));
            out.addProperty("notRead", notRead);
            return out;
        });
        s.em(P + "readNotice", r -> {
            long me = r.driver().get("id").getAsLong();
            JsonObject n = st.find("notices", "id", r.l("noticeId"));
            if (n == null) {
                throw new DriverServer.Fail(-1, "消息不存在");
            }
            if (!readBy(n).contains(new JsonPrimitive(me))) {
                readBy(n).add(me);
            }
            return null;
        });
        s.em(P + "readAllNotice", r -> {
            long me = r.driver().get("id").getAsLong();
            for (JsonObject n : st.table("notices")) {
                if ((!n.has("driverId") || longOf(n, "driverId") == me) && !readBy(n).contains(new JsonPrimitive(me))) {
                    readBy(n).add(me);
                }
            }
            return null;
        });
        s.em(P + "queryGongGao", r -> {
            long company = longOf(r.driver(), "companyId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject g : newestFirst(st.table("announcements"))) {
                if (!g.has("companyId") || longOf(g, "companyId") == company) {
                    mine.add(g);
                }
            }
            return page(mine, r.i("page", 0), r.i("limit", 10));
        });
        s.em(P + "loginRecord", r -> {
            JsonObject d = r.driver();
            JsonObject rec = new JsonObject();
            rec.addProperty("driverId", d.get("id").getAsLong());
            rec.addProperty("mac", r.s("mac"));
            rec.addProperty("lat", r.d("lat"));
            rec.addProperty("lng", r.d("lng"));
            rec.addProperty("created", System.currentTimeMillis());
            st.add("loginRecords", rec);
            d.addProperty("lat", r.d("lat"));
            d.addProperty("lng", r.d("lng"));
            return null;
        });
        s.em(P + "uploadPosition", r -> {
            JsonObject d = r.driver();
            d.addProperty("status", r.i("status", 0));
            if (r.s("lat") != null) {
                d.addProperty("lat", r.d("lat"));
                d.addProperty("lng", r.d("lng"));
            }
            if (r.s("json") != null) {
                for (JsonElement p : JsonParser.parseString(r.s("json")).getAsJsonArray()) {
                    JsonObject point = p.getAsJsonObject().deepCopy();
                    point.addProperty("driverId", d.get("id").getAsLong());
                    st.add("tracks", point);
                }
            }
            return null;
        });
        s.em(P + "modifyPass", r -> {
            JsonObject d = r.driver();
            if (!r.need("oldPass").equals(str(d, "password"))) {
                throw new DriverServer.Fail(-1, "原密码错误");
            }
            d.addProperty("password", r.need("newPass"));
            retireToken(d);
            return null;
        });
        s.em(P + "employApply", r -> {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"realName", "phone", "introducer", "photoFile", "idCardPhotoFile",
                    "licenseFile", "travelFile", "jobType", "detailedJobType", "emergency"}) {
                a.addProperty(k, r.s(k));
            }
            r.need("realName");
            if (st.driverByAccount(r.need("phone")) != null) {
                throw new DriverServer.Fail(-1, "该手机号已注册");
            }
            a.addProperty("created", System.currentTimeMillis());
            st.add("applications", a);
            return null;
        });
        s.em("member/api/rest/v3/getCompany", r -> company(st, r).get("id"));
        s.html(P + "areaDetail/*", r -> {
            JsonObject d = st.find("drivers", "id", r.need("*"));
            if (d == null) {
                throw new DriverServer.Fail(-1, "司机不存在");
            }
            return areaDetail(st, d);
        });
        s.html(P + "agreement", r -> {
            JsonObject d = st.driverByToken(r.s("employToken"));
            JsonObject c = d != null && d.has("companyId") ? st.find("companies", "id", longOf(d, "companyId")) : null;
            c = c != null ? c : company(st, r);
            if (str(c, "agreement") == null) {
                throw new DriverServer.Fail(-1, "暂无服务协议");
            }
            return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body><h3>"
                    + esc(str(c, "name")) + "服务协议</h3><p>" + esc(str(c, "agreement")).replace("\n", "</p><p>")
                    + "</p></body></html>");
        });
        s.html("appapi/help.html", r -> companyPage(st, "help", "使用帮助"));
        s.html("appapi/pingandjxian.html", r -> companyPage(st, "insurance", "代驾险"));
        s.html("appapi/weather.html", r -> {
            String city = r.need("city");
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>天气预报</title></head><body><h3>")
                    .append(esc(city)).append("天气预报</h3>");
            List<JsonObject> days = st.all("weather", "city", city);
            if (days.isEmpty()) {
                h.append("<p>暂无天气信息</p>");
            }
            for (JsonObject w : days) {
                h.append("<p>").append(esc(str(w, "forecast"))).append("</p>");
            }
            return new JsonPrimitive(h.append("</body></html>").toString());
        });
        s.em(P + "queryWorkCar", r -> {
            JsonObject d = r.driver();
            List<JsonObject> cars = new ArrayList<>();
            for (JsonObject w : st.table("workCars")) {
                if ((!w.has("companyId") || longOf(w, "companyId") == longOf(d, "companyId"))
                        && State.num(w, "status") < 3
                        && (!w.has("driverId") || longOf(w, "driverId") == longOf(d, "id"))) {
                    cars.add(w);
                }
            }
            return list(cars);
        });
        s.em(P + "goPick", r -> workCarStep(st, r, 0, "去接"));
        s.em(P + "driverGetOn", r -> workCarStep(st, r, 1, "已接到"));
        s.em(P + "completePickup", r -> workCarStep(st, r, 2, "已送达"));
        s.em(P + "businessProcess", r -> {
            long me = r.driver().get("id").getAsLong();
            String range = r.s("dateType") == null ? "today" : r.s("dateType");
            long from = range.equals("yesterday") ? startOf(Calendar.DAY_OF_MONTH, -1)
                    : range.equals("thismonth") ? startOf(Calendar.MONTH, 0)
                    : range.equals("lastmonth") ? startOf(Calendar.MONTH, -1) : startOf(Calendar.DAY_OF_MONTH, 0);
            long to = range.equals("yesterday") ? startOf(Calendar.DAY_OF_MONTH, 0)
                    : range.equals("lastmonth") ? startOf(Calendar.MONTH, 0) : Long.MAX_VALUE;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : newestFirst(st.all("statements", "driverId", me))) {
                long t = longOf(b, "time");
                if (t >= from && t < to && (r.s("orderType") == null || r.s("orderType").equals(str(b, "orderType")))) {
                    found.add(b);
                }
            }
            return page(found, r.i("page", 0), r.i("limit", 10));
        });
        s.em(P + "baoXiao", r -> {
            JsonObject d = r.driver();
            JsonObject b = null;
            for (JsonObject x : st.all("statements", "orderId", r.l("orderId"))) {
                if (longOf(x, "driverId") == longOf(d, "id") && (r.s("orderType") == null || r.s("orderType").equals(str(x, "orderType")))) {
                    b = x;
                }
            }
            if (b == null) {
                throw new DriverServer.Fail(-1, "订单不存在");
            }
            if (b.has("baoxiao") && b.get("baoxiao").getAsBoolean()) {
                throw new DriverServer.Fail(-1, "该订单已报销");
            }
            if (r.d("money") <= 0) {
                throw new DriverServer.Fail(-1, "报销金额有误");
            }
            b.addProperty("baoxiao", true);
            JsonObject x = new JsonObject();
            x.addProperty("driverId", longOf(d, "id"));
            x.addProperty("orderId", r.l("orderId"));
            x.addProperty("orderType", r.s("orderType"));
            x.addProperty("money", r.d("money"));
            x.addProperty("reason", r.s("reason"));
            x.addProperty("created", System.currentTimeMillis());
            st.add("reimbursements", x);
            return null;
        });
        s.em(P + "applyEnchashment", r -> {
            JsonObject d = r.driver();
            double money = r.d("money");
            double balance = Double.parseDouble(str(d, "virtual"));
            if (money <= 0) {
                throw new DriverServer.Fail(-1, "提现金额有误");
            }
            if (money > balance) {
                throw new DriverServer.Fail(-20, "余额不足");
            }
            d.addProperty("virtual", String.format("%.2f", balance - money));
            JsonObject w = new JsonObject();
            w.addProperty("driverId", longOf(d, "id"));
            w.addProperty("money", money);
            w.addProperty("bankName", r.need("bankName"));
            w.addProperty("cardNo", r.need("cardNo"));
            w.addProperty("cusName", r.need("cusName"));
            w.addProperty("status", 0);
            w.addProperty("created", System.currentTimeMillis());
            st.add("withdrawals", w);
            return null;
        });
        s.em(P + "queryRebate", r -> {
            List<JsonObject> mine = newestFirst(st.all("rebates", "driverId", r.driver().get("id").getAsLong()));
            double total = 0;
            for (JsonObject x : mine) {
                total += dbl(x, "money");
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalMoney", total);
            out.add("page", page(mine, r.i("page", 0), r.i("limit", 10)));
            return out;
        });
        s.em(P + "queryIntroducer", r ->
                page(st.all("referrals", "driverId", r.driver().get("id").getAsLong()), r.i("page", 0), r.i("limit", 10)));
        s.em(P + "sameOrderEmploys", r -> {
            r.driver();
            JsonObject o = st.find("orders", "orderId", r.l("orderId"));
            if (o == null) {
                throw new DriverServer.Fail(-1, "订单不存在");
            }
            List<JsonObject> out = new ArrayList<>();
            // each driver's progress on the order, as DriverAdapter reads status: 1 已派单, 2 已接单,
            // 3 已出发 (arrived or driving), 4 已完成
            int os = State.num(o, "status");
            int progress = os <= 3 ? os : os == 4 ? 3 : os == 5 ? 4 : 0;
            JsonArray ids = o.has("employIds") ? o.getAsJsonArray("employIds") : new JsonArray();
            for (JsonElement id : ids) {
                JsonObject d = st.find("drivers", "id", id.getAsLong());
                if (d != null) {
                    JsonObject v = view(d, PRIVATE);
                    v.addProperty("leader", id.getAsLong() == longOf(o, "driverId"));
                    v.addProperty("status", progress);
                    out.add(v);
                }
            }
            return list(out);
        });
        s.em(P + "queryMyArea", r -> list(st.all("areas", "driverId", longOf(r.driver(), "id"))));
        s.em(P + "saveMyArea", r -> {
            JsonObject d = r.driver();
            JsonObject a = JsonParser.parseString(r.need("json")).getAsJsonObject();
            a.remove("id");
            a.addProperty("driverId", longOf(d, "id"));
            State.def(a, "orderType", "daijia");
            return st.add("areas", a).get("id");
        });
        s.em(P + "updateMyArea", r -> {
            JsonObject a = JsonParser.parseString(r.need("json")).getAsJsonObject();
            JsonObject old = myArea(st, r, longOf(a, "id"));
            for (String k : new ArrayList<>(a.keySet())) {
                old.add(k, a.get(k));
            }
            return null;
        });
        s.em(P + "deleteMyArea", r -> {
            st.table("areas").remove(myArea(st, r, r.l("id")));
            return null;
        });
    }

    /** The fee standard page (MoreActivity): each price rule that applies to the driver, band by band. */
    private static JsonElement areaDetail(State st, JsonObject d) {
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>收费标准</title></head><body>");
        for (JsonObject a : st.table("areas")) {
            boolean mine = a.has("driverId") ? longOf(a, "driverId") == longOf(d, "id")
                    : !a.has("companyId") || longOf(a, "companyId") == longOf(d, "companyId");
            if (!mine) {
                continue;
            }
            h.append("<h3>").append(esc(str(a, "name"))).append("</h3><table>");
            JsonArray bands = a.has("chargeStartTimes") ? a.getAsJsonArray("chargeStartTimes") : new JsonArray();
            for (JsonElement e : bands) {
                JsonObject p = e.getAsJsonObject();
                h.append(String.format("<tr><td>%02d:%02d-%02d:%02d</td><td>起步价%s元(含%s公里、%s分钟)</td>"
                                + "<td>超出后每%s公里%s元</td><td>每%s分钟%s元</td><td>免费等候%s分钟，之后每%s分钟%s元</td></tr>",
                        State.num(p, "startHour"), State.num(p, "startMinute"), State.num(p, "endHour"), State.num(p, "endMinute"),
                        dbl(p, "cost"), dbl(p, "qblc"), dbl(p, "qbsj"), dbl(p, "djglUnit"), dbl(p, "djglCost"),
                        dbl(p, "djsjUnit"), dbl(p, "djsjCost"), dbl(p, "mfdhsj"), dbl(p, "dhsjUnit"), dbl(p, "dhsjCost")));
            }
            h.append("</table>");
        }
        return new JsonPrimitive(h.append("</body></html>").toString());
    }

    /** A page of the company's text (its settings record's field): 使用帮助 or 代驾险. */
    private static JsonElement companyPage(State st, String field, String title) {
        List<JsonObject> company = st.table("settings");
        String text = company.isEmpty() ? null : str(company.get(0), field);
        if (text == null) {
            throw new DriverServer.Fail(-1, "暂无" + title);
        }
        return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + esc(text).replace("\n", "</p><p>") + "</p></body></html>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonElement login(DriverServer.Req r, boolean withCode) {
        JsonObject d = r.state.driverByAccount(r.need("username"));
        if (d == null || !r.need("password").equals(str(d, "password"))) {
            throw new DriverServer.Fail(-1, "账号或密码错误");
        }
        if (d.has("disabled") && d.get("disabled").getAsBoolean()) {
            throw new DriverServer.Fail(-5, "账号已被停用");
        }
        boolean doubleFactor = d.getAsJsonObject("settings").has("doubleFactor")
                && d.getAsJsonObject("settings").get("doubleFactor").getAsBoolean();
        if (withCode || doubleFactor) {
            String sent = str(d, "smsCode");
            if (!withCode || sent == null || !sent.equals(r.s("vCode"))) {
                throw new DriverServer.Fail(-1, "验证码错误");
            }
            d.remove("smsCode");
        }
        retireToken(d);
        d.addProperty("employToken", UUID.randomUUID().toString().replace("-", ""));
        JsonObject last = new JsonObject();
        for (String k : new String[]{"imei", "model", "clientId", "registrationId", "version", "appType"}) {
            last.addProperty(k, r.s(k));
        }
        d.add("lastLogin", last);
        State.def(d, "refreshTokenTime", 30);
        JsonObject out = new JsonObject();
        out.addProperty("employToken", str(d, "employToken"));
        out.addProperty("refreshTokenTime", State.num(d, "refreshTokenTime"));
        return out;
    }

    /** The company of the request's app key (acKey), else the one nearest its latitude and longitude. */
    private static JsonObject company(State st, DriverServer.Req r) {
        JsonObject best = null;
        double bestM = Double.MAX_VALUE;
        for (JsonObject c : st.table("companies")) {
            if (r.s("acKey") != null && c.has("acKey") && !r.s("acKey").equals(str(c, "acKey"))) {
                continue;
            }
            double m = meters(r.d("latitude"), r.d("longitude"), dbl(c, "lat"), dbl(c, "lng"));
            if (m < bestM) {
                best = c;
                bestM = m;
            }
        }
        if (best == null) {
            throw new DriverServer.Fail(-1, "附近没有公司");
        }
        return best;
    }

    /** The driver's current token stops working; later calls with it get -3. */
    private static void retireToken(JsonObject d) {
        if (str(d, "employToken") == null) {
            return;
        }
        if (!d.has("oldTokens")) {
            d.add("oldTokens", new JsonArray());
        }
        d.getAsJsonArray("oldTokens").add(str(d, "employToken"));
        d.remove("employToken");
    }

    private static JsonObject voice(State st, long id) {
        JsonObject v = st.find("voiceOrders", "id", id);
        if (v == null) {
            throw new DriverServer.Fail(-1, "语音订单不存在");
        }
        return v;
    }

    private static JsonArray readBy(JsonObject n) {
        if (!n.has("readBy")) {
            n.add("readBy", new JsonArray());
        }
        return n.getAsJsonArray("readBy");
    }

    private static JsonElement workCarStep(State st, DriverServer.Req r, int from, String label) {
        JsonObject d = r.driver();
        JsonObject w = st.find("workCars", "id", r.l("id"));
        if (w == null) {
            throw new DriverServer.Fail(-1, "接车信息不存在");
        }
        if (State.num(w, "status") != from || (w.has("driverId") && longOf(w, "driverId") != longOf(d, "id"))) {
            throw new DriverServer.Fail(-10, "接车状态已改变");
        }
        w.addProperty("status", from + 1);
        w.addProperty("statusstr", label);
        w.addProperty("driverId", longOf(d, "id"));
        w.addProperty("orderComplete", from + 1 == 3);
        return null;
    }

    private static JsonObject myArea(State st, DriverServer.Req r, long id) {
        JsonObject d = r.driver();
        JsonObject a = st.find("areas", "id", id);
        if (a == null || longOf(a, "driverId") != longOf(d, "id")) {
            throw new DriverServer.Fail(-1, "收费标准不存在");
        }
        return a;
    }

    /** A copy without the named fields. */
    static JsonObject view(JsonObject o, String... omit) {
        JsonObject v = o.deepCopy();
        for (String k : omit) {
            v.remove(k);
        }
        return v;
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** One page (from 0) of a list, shaped as the app's page beans read it. */
    static JsonObject page(List<JsonObject> items, int page, int size) {
        size = Math.max(size, 1);
        page = Math.max(page, 0);
        int from = Math.min(page * size, items.size());
        int to = Math.min(from + size, items.size());
        JsonObject p = new JsonObject();
        p.add("content", list(items.subList(from, to)));
        p.addProperty("totalElements", items.size());
        p.addProperty("totalPages", (items.size() + size - 1) / size);
        p.addProperty("number", page);
        p.addProperty("size", size);
        p.addProperty("numberOfElements", to - from);
        p.addProperty("first", page == 0);
        p.addProperty("last", to >= items.size());
        return p;
    }

    static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        Collections.sort(out, (a, b) -> Long.compare(
                Math.max(longOf(b, "created"), Math.max(longOf(b, "happend"), longOf(b, "time"))),
                Math.max(longOf(a, "created"), Math.max(longOf(a, "happend"), longOf(a, "time")))));
        return out;
    }

    /** Start of the day (field DAY_OF_MONTH) or month (MONTH), {@code shift} of them from now. */
    static long startOf(int field, int shift) {
        Calendar c = Calendar.getInstance();
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.add(field, shift);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whether version {@code a} is later than {@code b}, compared number by number ("1.10" after "1.9"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
