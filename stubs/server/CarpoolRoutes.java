/*
 * Stand-in for the app's server (its back ends cannot be had): the carpool service that
 * view.net.RestClient calls (token exchange, driver's car, the driver's shifts, seats of a shift,
 * its passengers, orders and WeChat prepay, answered unpaid), and the map vendor's place search
 * that WCActivity calls (place/v2/search), answered from a small place list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static server.DriverServer.Fail;
import static server.DriverServer.Req;
import static server.State.dbl;
import static server.State.longOf;
import static server.State.str;

class CarpoolRoutes {

    static void register(DriverServer s) {
        State st = s.state;
        String[][] places = {
                {"天府广场公共厕所", "成都市", "青羊区天府广场东北角", "30.6605", "104.0665"},
                {"春熙路公共厕所", "成都市", "锦江区春熙路南段", "30.6551", "104.0806"},
                {"人民公园厕所", "成都市", "青羊区少城路12号人民公园内", "30.6583", "104.0563"},
                {"宽窄巷子公共厕所", "成都市", "青羊区宽巷子32号旁", "30.6637", "104.0550"},
                {"成都东站加油站", "成都市", "成华区邛崃山路", "30.6290", "104.1410"},
                {"王府井公共厕所", "北京市", "东城区王府井大街", "39.9139", "116.4103"},
        };
        for (String[] p : places) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p[0]);
            o.addProperty("city", p[1]);
            o.addProperty("address", p[2]);
            o.addProperty("lat", Double.parseDouble(p[3]));
            o.addProperty("lng", Double.parseDouble(p[4]));
            st.add("places", o);
        }

        s.carpool("driver/exchange", r -> {
            JsonObject d = st.find("drivers", "id", r.need("userId"));
            if (d == null) {
                throw new Fail("100001", "用户不存在");
            }
            if (str(d, "employToken") == null) {
                throw new Fail("100003", "登录已失效，请重新登录");
            }
            d.addProperty("carpoolToken", UUID.randomUUID().toString().replace("-", ""));
            JsonObject data = new JsonObject();
            data.addProperty("token", str(d, "carpoolToken"));
            return data;
        });
        s.carpool("driver/driverInfo", r -> {
            JsonObject d = r.carpoolDriver();
            JsonObject data = new JsonObject();
            data.addProperty("realName", str(d, "realName"));
            data.addProperty("carNumber", str(d, d.has("carNumber") ? "carNumber" : "carNumber_zhuan"));
            data.addProperty("carNamer", str(d, d.has("carName") ? "carName" : "carName_zhuan"));
            data.addProperty("brand", str(d, "brand"));
            return data;
        });
        s.carpool("driver/orderList", r -> {
            JsonObject d = r.carpoolDriver();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject shift : st.table("shifts")) {
                if ((shift.has("driverId") && longOf(shift, "driverId") != longOf(d, "id"))
                        || (r.s("type") != null && State.num(shift, "type") != r.i("type", 0))
                        || (r.s("rideStatus") != null && State.num(shift, "rideStatus") != r.i("rideStatus", 0))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String k : new String[]{"timerId", "startName", "endName", "classTime", "classesTimer"}) {
                    row.addProperty(k, str(shift, k));
                }
                row.addProperty("type", State.num(shift, "type"));
                row.addProperty("rideStatus", State.num(shift, "rideStatus"));
                int bought = 0;
                for (JsonObject p : st.all("riders", "timerId", str(shift, "timerId"))) {
                    bought += paid(st, p) ? 1 : 0;
                }
                row.addProperty("buyNum", bought);
                out.add(row);
            }
            Collections.sort(out, (a, b) -> (str(a, "classTime") + " " + str(a, "classesTimer"))
                    .compareTo(str(b, "classTime") + " " + str(b, "classesTimer")));
            JsonObject data = new JsonObject();
            data.add("list", DriverRoutes.list(out));
            return data;
        });
        s.carpool("ride/seat", r -> {
            JsonObject shift = shift(st, r);
            JsonArray seats = new JsonArray();
            for (JsonElement e : shift.getAsJsonArray("seats")) {
                JsonObject seat = e.getAsJsonObject().deepCopy();
                seat.addProperty("isCheck", rider(st, shift, str(seat, "seatNo")) == null ? 1 : 0);
                seats.add(seat);
            }
            return seats;
        });
        s.carpool("driver/insert", r -> {
            JsonObject shift = shift(st, r);
            String seatNo = r.s("seatNo");
            JsonObject seat = null;
            for (JsonElement e : shift.getAsJsonArray("seats")) {
                if (str(e.getAsJsonObject(), "seatNo").equals(seatNo)) {
                    seat = e.getAsJsonObject();
                }
            }
            if (seat == null) {
                throw new Fail("100020", "请选择座位");
            }
            if (rider(st, shift, seatNo) != null) {
                throw new Fail("100021", "该座位已有乘客");
            }
            JsonObject p = new JsonObject();
            p.addProperty("timerId", str(shift, "timerId"));
            p.addProperty("pName", r.need("name"));
            p.addProperty("pPhone", r.need("phone"));
            p.addProperty("pIdCard", r.need("idCard"));
            p.addProperty("seatNo", seatNo);
            p.addProperty("price", str(seat, "price"));
            p.addProperty("rideName", r.s("RideName"));
            p.addProperty("lat", r.d("Latitude"));
            p.addProperty("lng", r.d("Longitude"));
            st.add("riders", p);
            return null;
        });
        s.carpool("driver/delete", r -> {
            JsonObject p = mine(st, r, r.need("id"));
            st.table("riders").remove(p);
            return null;
        });
        s.carpool("driver/carList", r -> {
            JsonObject shift = shift(st, r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.all("riders", "timerId", str(shift, "timerId"))) {
                if (!paid(st, p)) {
                    out.add(p);
                }
            }
            return DriverRoutes.list(out);
        });
        s.carpool("driver/create", r -> {
            JsonObject d = r.carpoolDriver();
            double total = 0;
            List<JsonObject> riders = new ArrayList<>();
            for (String id : Arrays.asList(r.need("ids").split(","))) {
                JsonObject p = mine(st, r, id.trim());
                riders.add(p);
                total += Double.parseDouble(str(p, "price"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("driverId", longOf(d, "id"));
            o.addProperty("ids", r.need("ids"));
            o.addProperty("total", total);
            o.addProperty("paid", false);
            o.addProperty("created", System.currentTimeMillis());
            st.add("carpoolOrders", o);
            for (JsonObject p : riders) {
                p.addProperty("orderNo", str(o, "orderNo"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", str(o, "orderNo"));
            return data;
        });
        s.carpool("pay/wxSdk", r -> {
            JsonObject d = r.carpoolDriver();
            JsonObject o = st.find("carpoolOrders", "orderNo", r.need("orderNo"));
            if (o == null || longOf(o, "driverId") != longOf(d, "id")) {
                throw new Fail("100030", "订单不存在");
            }
            if (o.get("paid").getAsBoolean()) {
                throw new Fail("100031", "订单已支付");
            }
            o.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            JsonObject data = new JsonObject();
            data.addProperty("appid", "WX_APP_ID_PLACEHOLDER");
            data.addProperty("partnerid", "000-00000000");
            data.addProperty("prepayid", str(o, "prepayId"));
            data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", md5("appid=" + str(data, "appid") + "&noncestr=" + str(data, "noncestr")
                    + "&prepayid=" + str(data, "prepayid") + "&timestamp=" + str(data, "timestamp")));
            return data;
        });

        s.raw("place/v2/search", r -> {
            String query = r.s("query") == null ? "" : r.s("query");
            String region = r.s("region") == null ? "" : r.s("region").replaceAll("市$", "");
            String[] at = r.s("location") == null ? null : r.s("location").split(",");
            double radius = r.s("radius") == null ? Double.MAX_VALUE : r.d("radius");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.table("places")) {
                boolean named = str(p, "name").contains(query) || query.contains(str(p, "name"))
                        || (str(p, "tag") != null && str(p, "tag").contains(query));
                boolean inCity = str(p, "city") == null || str(p, "city").contains(region);
                boolean near = at == null || DriverRoutes.meters(Double.parseDouble(at[0]), Double.parseDouble(at[1]),
                        dbl(p, "lat"), dbl(p, "lng")) <= radius;
                if (named && inCity && near) {
                    JsonObject w = new JsonObject();
                    w.addProperty("name", str(p, "name"));
                    w.addProperty("uid", str(p, "uid"));
                    w.addProperty("address", str(p, "address"));
                    w.addProperty("telephone", str(p, "telephone"));
                    JsonObject loc = new JsonObject();
                    loc.addProperty("lat", dbl(p, "lat"));
                    loc.addProperty("lng", dbl(p, "lng"));
                    w.add("location", loc);
                    found.add(w);
                }
            }
            JsonObject page = DriverRoutes.page(found, r.i("page_num", 0), r.i("page_size", 10));
            JsonObject out = new JsonObject();
            out.addProperty("status", 0);
            out.addProperty("message", "ok");
            out.addProperty("total", found.size());
            out.add("results", page.get("content"));
            return out;
        });
    }

    /** The shift (timerId) of the request, which must be the driver's. */
    private static JsonObject shift(State st, Req r) {
        JsonObject d = r.carpoolDriver();
        JsonObject shift = st.find("shifts", "timerId", r.need("timerId"));
        if (shift == null || (shift.has("driverId") && longOf(shift, "driverId") != longOf(d, "id"))) {
            throw new Fail("100010", "班次不存在");
        }
        if (!shift.has("seats")) {
            shift.add("seats", new JsonArray());
        }
        return shift;
    }

    private static JsonObject rider(State st, JsonObject shift, String seatNo) {
        for (JsonObject p : st.all("riders", "timerId", str(shift, "timerId"))) {
            if (seatNo != null && seatNo.equals(str(p, "seatNo"))) {
                return p;
            }
        }
        return null;
    }

    /** A passenger on one of the driver's shifts who is not paid for yet. */
    private static JsonObject mine(State st, Req r, String id) {
        JsonObject d = r.carpoolDriver();
        JsonObject p = st.find("riders", "id", id);
        JsonObject shift = p == null ? null : st.find("shifts", "timerId", str(p, "timerId"));
        if (shift == null || (shift.has("driverId") && longOf(shift, "driverId") != longOf(d, "id"))) {
            throw new Fail("100011", "乘客不存在");
        }
        if (paid(st, p)) {
            throw new Fail("100012", "乘客已付款");
        }
        return p;
    }

    private static boolean paid(State st, JsonObject rider) {
        JsonObject o = str(rider, "orderNo") == null ? null : st.find("carpoolOrders", "orderNo", str(rider, "orderNo"));
        return o != null && o.get("paid").getAsBoolean();
    }

    private static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, h));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
