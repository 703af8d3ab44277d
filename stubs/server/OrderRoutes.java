/*
 * Stand-in for the app's server (its back end cannot be had): the order endpoints of the five
 * kinds (ApiDj, ApiWx on both of its hosts, ApiZx, ApiMc): home list, making up orders, accept,
 * refuse, arrive, wait, start, change of destination, settling (ApiService), freight waypoints,
 * booked special-car orders, prices from the order's price rule, lines, car and errand types,
 * passengers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.DriverServer.Fail;
import static server.DriverServer.Req;
import static server.State.dbl;
import static server.State.longOf;
import static server.State.str;

class OrderRoutes {

    private static final String DJ = "driver/api/rest/v4/";
    private static final String HY = "api/freight/v4/";
    private static final String PT = "api/errand/v4/";
    private static final String ZC = "api/zhuanche/v4/";
    private static final String ZX = "zhuanxian/api/order/";

    static void register(DriverServer s) {
        State st = s.state;

        s.em(DJ + "indexOrders", r -> {
            long me = longOf(r.driver(), "id");
            JsonObject home = new JsonObject();
            String[] lists = {"daijiaTasks", "zhuanTasks", "freightTasks", "errandTasks", "zhuanxianTasks"};
            for (int i = 0; i < State.KINDS.length; i++) {
                JsonArray a = new JsonArray();
                for (JsonObject o : st.all("orders", "driverId", me)) {
                    if (State.KINDS[i].equals(str(o, "orderType")) && State.num(o, "status") <= 4) {
                        a.add(o);
                    }
                }
                home.add(lists[i], a);
            }
            return home;
        });

        // 代驾
        s.em(DJ + "fillOrderV4", r -> {
            JsonObject d = r.driver();
            JsonObject o = fields(r, "fromPlace", "fromPlace", "clientLatitude", "startLat", "clientLongitude", "startLng",
                    "clientName", "passengerName", "clientPhone", "passengerPhone", "serverTimeStamp", "time",
                    "toPlace", "toPlace", "toPlaceLatitude", "endLat", "toPlaceLongitude", "endLng",
                    "djxNeed", "djxNeed", "ywxNeed", "ywxNeed", "budgetPay", "budgetPay", "areaId", "areaId");
            o.addProperty("shouldCash", dbl(o, "budgetPay"));
            return create(st, "daijia", d, o, 4, rule(st, "daijia", d, r.lOpt("areaId")));
        });
        s.em(DJ + "getOrderInfo", r -> order(st, r.l("orderId"), "daijia"));
        s.em(DJ + "acceptTask", r -> accept(order(st, r.l("orderId"), "daijia"), r.driver()));
        s.em(DJ + "refuseTask", r -> refuse(order(st, r.l("orderId"), "daijia"), r.driver(), r.s("cause")));
        s.em(DJ + "arrivePlace", r -> arrive(order(st, r.l("orderId"), "daijia"), r.driver()));
        s.em(DJ + "startDrive", r -> start(order(st, r.l("orderId"), "daijia"), r.driver(), r.i("waiteTime", 0)));
        s.em(DJ + "changeToPlace", r -> changeEnd(order(st, r.l("orderId"), "daijia"), r.driver(), r));
        s.em(DJ + "getMyPrice", r -> {
            JsonObject d = r.driver();
            JsonObject area = rule(st, "daijia", d, r.lOpt("areaId"));
            JsonObject p = price(area, r.d("mileage"), r.i("time", 0));
            p.addProperty("newAreaId", longOf(area, "id"));
            return p;
        });

        // 货运
        s.em(DJ + "fillOrderFreight", r -> {
            JsonObject d = r.driver();
            JsonObject o = fields(r, "fromPlace", "fromPlace", "clientLatitude", "startLat", "clientLongitude", "startLng",
                    "startTime", "time", "passengerPhone", "passengerPhone", "passengerName", "passengerName",
                    "memo", "memo", "flitting", "flitting", "receipt", "receipt", "receivedPay", "receivedPay",
                    "payMount", "payMount", "budgetPay", "budgetPay");
            JsonArray ways = new JsonArray();
            if (r.s("waypoint") != null) {
                for (JsonElement e : JsonParser.parseString(r.s("waypoint")).getAsJsonArray()) {
                    JsonObject j = e.getAsJsonObject();
                    JsonObject w = new JsonObject();
                    for (String k : new String[]{"address", "lat", "lng", "contacts", "phone"}) {
                        if (j.has(k)) {
                            w.add(k, j.get(k));
                        }
                    }
                    ways.add(w);
                }
            }
            if (ways.size() > 0) {
                JsonObject end = ways.get(ways.size() - 1).getAsJsonObject();
                o.addProperty("toPlace", str(end, "address"));
                o.addProperty("endLat", dbl(end, "lat"));
                o.addProperty("endLng", dbl(end, "lng"));
            }
            o.add("waypoints", ways);
            return create(st, "freight", d, o, 2, rule(st, "freight", d, null));
        });
        s.em(HY + "getPrice", r -> {
            JsonObject d = st.find("drivers", "id", r.l("driverId"));
            if (d == null) {
                throw new Fail(-1, "司机不存在");
            }
            return price(rule(st, "freight", d, null), r.d("mileage"), r.i("time", 0));
        });
        s.em(HY + "findOne", r -> order(st, r.l("orderId"), "freight"));
        s.em(HY + "jiedan", r -> accept(order(st, r.l("orderId"), "freight"), r.driver()));
        s.em(HY + "refuse", r -> refuse(order(st, r.l("orderId"), "freight"), r.driver(), r.s("cause")));
        s.em(HY + "wait", r -> arrive(order(st, r.l("orderId"), "freight"), null));
        s.em(HY + "run", r -> start(order(st, r.l("orderId"), "freight"), null, 0));
        s.em(HY + "reach", r -> {
            JsonObject o = order(st, r.l("orderId"), "freight");
            if (State.num(o, "status") != 4) {
                throw new Fail(-10, "订单状态已改变");
            }
            for (JsonElement e : o.getAsJsonArray("waypoints")) {
                JsonObject w = e.getAsJsonObject();
                if (longOf(w, "id") == r.l("waypointId")) {
                    if (w.has("arrived")) {
                        throw new Fail(-10, "已到达该经停点");
                    }
                    w.addProperty("arrived", System.currentTimeMillis());
                    o.addProperty("arriveJingPoint", true);
                    return null;
                }
            }
            throw new Fail(-1, "经停点不存在");
        });

        // 跑腿
        s.em(PT + "queryType", r -> types(st, "errandTypes", r.lOpt("companyId")));
        s.em(PT + "getPrice", r -> {
            JsonObject area = r.lOpt("areaId") == null ? rule(st, "errand", null, null) : rule(st, "errand", null, r.l("areaId"));
            return price(area, r.d("mileage"), r.i("time", 0)).get("money");
        });
        s.em(PT + "createmore", r -> {
            JsonObject d = r.driver();
            JsonObject o = fields(r, "startAddress", "fromPlace", "startLng", "startLng", "startLat", "startLat",
                    "deliverAddress", "toPlace", "deliverLng", "endLng", "deliverLat", "endLat",
                    "passengerName", "passengerName", "passengerPhone", "passengerPhone", "content", "content");
            JsonObject type = r.lOpt("orderTypeId") == null ? null : st.find("errandTypes", "id", r.l("orderTypeId"));
            if (type == null) {
                throw new Fail(-1, "跑腿类型不存在");
            }
            o.addProperty("errandType", str(type, "typeName"));
            double km = DriverRoutes.meters(dbl(o, "startLat"), dbl(o, "startLng"), dbl(o, "endLat"), dbl(o, "endLng")) / 1000;
            JsonObject area = type.has("areaId") ? rule(st, "errand", d, longOf(type, "areaId")) : rule(st, "errand", d, null);
            o.addProperty("esMileage", Math.round(km * 10) / 10.0);
            o.addProperty("shouldPay", dbl(price(area, km, 0), "money"));
            return create(st, "errand", d, o, 2, area);
        });
        s.em(PT + "findOne", r -> order(st, r.l("orderId"), "errand"));
        s.em(PT + "jiedan", r -> accept(order(st, r.l("orderId"), "errand"), r.driver()));
        s.em(PT + "refuse", r -> refuse(order(st, r.l("orderId"), "errand"), r.driver(), r.s("cause")));
        s.em(PT + "run", r -> start(order(st, r.l("orderId"), "errand"), r.driver(), 0));
        s.em(PT + "updateToPlace", r -> changeEnd(order(st, r.l("orderId"), "errand"), null, r));

        // 专车
        s.em("api/orders/v4up/queryCarType", r -> types(st, "carTypes", r.lOpt("employId")));
        s.em("api/orders/v4up/createmore", r -> {
            JsonObject d = st.find("drivers", "id", r.l("employId"));
            if (d == null) {
                throw new Fail(-1, "司机不存在");
            }
            JsonObject o = fields(r, "passengerName", "passengerName", "passengerPhone", "passengerPhone",
                    "serverTime", "time", "startAddress", "fromPlace", "startLat", "startLat", "startLng", "startLng",
                    "endAddress", "toPlace", "endLat", "endLat", "endLng", "endLng", "areaId", "areaId",
                    "flightNo", "flightNo", "trainNo", "trainNo", "budgetPay", "budgetPay", "travelTime", "travelTime",
                    "mileage", "mileage", "voiceId", "voiceId", "voiceHttpPath", "voiceHttpPath");
            JsonObject type = r.lOpt("serviceTypeId") == null ? null : st.find("carTypes", "typeId", r.l("serviceTypeId"));
            if (type != null) {
                o.addProperty("serviceType", str(type, "typeName"));
                o.addProperty("carTypeId", longOf(type, "carTypeId"));
            }
            o.addProperty("startPrice", r.d("preStartPrice"));
            o.addProperty("mileagePrice", r.d("preMileagePrice"));
            o.addProperty("runTimePrice", r.d("preRunTimePrice"));
            JsonObject area = r.lOpt("areaId") == null ? null : st.find("areas", "id", r.l("areaId"));
            JsonElement id = create(st, "zhuanche", d, o, 2, area);
            JsonObject voice = r.lOpt("voiceId") == null ? null : st.find("voiceOrders", "id", r.l("voiceId"));
            if (voice != null) {
                voice.add("orderId", id);
            }
            return id;
        });
        s.em(ZC + "getPrice", r -> {
            JsonObject type = r.lOpt("carTypeId") == null ? null : st.find("carTypes", "carTypeId", r.l("carTypeId"));
            Long areaId = type != null && longOf(type, "priceId") > 0 ? (Long) longOf(type, "priceId")
                    : r.lOpt("areaId") != null && r.l("areaId") > 0 ? r.l("areaId") : null;
            JsonObject area = rule(st, "zhuanche", null, areaId);
            JsonObject p = price(area, r.d("mileage"), r.i("time", 0));
            p.addProperty("newAreaId", longOf(area, "id"));
            return p;
        });
        s.em("api/orders/v4up/findByOrderIdV4up", r -> order(st, r.l("orderId"), "zhuanche"));
        s.em(ZC + "jiedan", r -> accept(order(st, r.l("orderId"), "zhuanche"), r.driver()));
        s.em(ZC + "refuse", r -> refuse(order(st, r.l("orderId"), "zhuanche"), r.driver(), r.s("cause")));
        s.em(ZC + "wait", r -> arrive(order(st, r.l("orderId"), "zhuanche"), r.driver()));
        s.em(ZC + "run", r -> start(order(st, r.l("orderId"), "zhuanche"), r.driver(), 0));
        s.em(ZC + "updateToPlace", r -> changeEnd(order(st, r.l("orderId"), "zhuanche"), null, r));
        s.em(ZC + "countByParamsInBook", r -> new JsonPrimitive(booked(st, r).size()));
        s.em(ZC + "findByParamsInBook", r -> DriverRoutes.page(booked(st, r), r.i("page", 1) - 1, r.i("rows", 10)));
        s.em(ZC + "yuyueDriverDo", r -> {
            JsonObject d = r.driver();
            JsonObject o = order(st, r.l("orderId"), "zhuanche");
            if (State.num(o, "status") != 0 || o.has("driverId")) {
                throw new Fail(-10, "该预约订单已被接走");
            }
            o.addProperty("driverId", longOf(d, "id"));
            o.addProperty("driverName", str(d, "realName"));
            o.addProperty("bookStatus", 1);
            o.addProperty("status", 1);
            return null;
        });

        // 专线
        s.em(DJ + "getZhuanxianOrderInfo", r -> order(st, r.l("orderId"), "zhuanxian"));
        s.em("api/zhuanxian/getPrice", r -> {
            JsonObject line = st.find("lines", "id", r.l("lineId"));
            if (line == null) {
                throw new Fail(-1, "线路不存在");
            }
            JsonObject p = new JsonObject();
            for (String k : new String[]{"pincheMoney", "baocheMoney", "jihuoMoney"}) {
                p.addProperty(k, dbl(line, k));
            }
            return p;
        });
        s.em(ZX + "findLineByEmploy", r -> line(st, r.l("employId")));
        s.em(ZX + "jiedan", r -> accept(order(st, r.l("orderId"), "zhuanxian"), null));
        s.em(ZX + "refuse", r -> {
            JsonObject o = order(st, r.l("orderId"), "zhuanxian");
            JsonObject d = st.find("drivers", "id", r.l("employId"));
            if (d == null) {
                throw new Fail(-1, "司机不存在");
            }
            return refuse(o, d, r.s("cause"));
        });
        s.em(ZX + "wait", r -> arrive(order(st, r.l("orderId"), "zhuanxian"), null));
        s.em(ZX + "run", r -> start(order(st, r.l("orderId"), "zhuanxian"), null, 0));
        s.em(ZX + "updateToPlace", r -> changeEnd(order(st, r.l("orderId"), "zhuanxian"), null, r));
        s.em(ZX + "addmore", r -> {
            JsonObject d = st.find("drivers", "id", r.l("employId"));
            if (d == null) {
                throw new Fail(-1, "司机不存在");
            }
            JsonObject line = line(st, longOf(d, "id"));
            JsonObject o = fields(r, "passengerName", "passengerName", "passengerPhone", "passengerPhone",
                    "startAddress", "fromPlace", "startLat", "startLat", "startLng", "startLng", "serverTime", "time",
                    "endAddress", "toPlace", "endLat", "endLat", "endLng", "endLng", "memo", "memo",
                    "budgetPay", "budgetPay", "takeDeliveryName", "takeDeliveryName", "takeDeliveryPhone", "takeDeliveryPhone");
            int type = r.i("orderType", 0);
            int people = Math.max(r.i("peopleNumber", 1), 1);
            double each = dbl(line, type == 1 ? "baocheMoney" : type == 2 ? "jihuoMoney" : "pincheMoney");
            o.addProperty("zxOrderType", type);
            o.addProperty("peopleNumber", people);
            o.addProperty("lineId", longOf(line, "id"));
            o.addProperty("fixPrice", true);
            o.addProperty("shouldCash", type == 0 ? each * people : each);
            State.def(o, "budgetPay", dbl(o, "shouldCash"));
            return create(st, "zhuanxian", d, o, 2, null);
        });

        // 乘客
        s.em("api/passengers/v4/findone", r -> {
            JsonObject p = st.find("passengers", "passengerPhone", r.need("phone"));
            if (p == null) {
                throw new Fail(-1, "乘客不存在");
            }
            return p;
        });
        s.em("api/passengers/v4/create", r -> {
            JsonObject p = st.find("passengers", "passengerPhone", r.need("phone"));
            if (p != null) {
                return p;
            }
            p = new JsonObject();
            p.addProperty("passengerPhone", r.need("phone"));
            p.addProperty("passengerName", r.s("name") == null ? r.need("phone") : r.s("name"));
            p.addProperty("companyId", r.lOpt("companyId"));
            p.addProperty("companyName", r.s("companyName"));
            p.addProperty("channelName", r.s("channel_name"));
            p.addProperty("inBlackList", false);
            return st.add("passengers", p);
        });

        // 结算 (every kind): the order ends with the fare the phone sent
        s.em(DJ + "completeTask", r -> {
            JsonObject d = r.driver();
            JsonObject o = order(st, r.l("orderId"), r.need("orderType"));
            owner(o, d);
            if (State.num(o, "status") != 4) {
                throw new Fail(-10, "订单状态已改变");
            }
            long now = System.currentTimeMillis();
            o.addProperty("status", 5);
            for (String k : new String[]{"realCash", "startPrice", "mileagePrice", "runTimePrice", "waitPrice", "mileage"}) {
                o.addProperty(k, r.d(k));
            }
            o.addProperty("travelTime", r.i("travelTime", 0));
            o.addProperty("finishTime", now);
            // the statement (业务流水) and the income (indexPayments) of the done order
            JsonObject b = new JsonObject();
            for (String k : new String[]{"driverId", "orderId", "orderType", "orderNumber", "fromPlace", "toPlace", "realCash"}) {
                b.add(k, o.get(k));
            }
            b.addProperty("time", now);
            st.add("statements", b);
            JsonObject pay = new JsonObject();
            pay.addProperty("driverId", longOf(d, "id"));
            pay.addProperty("orderId", longOf(o, "orderId"));
            // PayRecord's types: 0 代驾, 1 专车, 2 跑腿, 4 货运, 5 专线 (State.KINDS' order)
            pay.addProperty("orderType", new int[]{0, 1, 4, 2, 5}[Arrays.asList(State.KINDS).indexOf(str(o, "orderType"))]);
            pay.addProperty("money", dbl(o, "realCash"));
            pay.addProperty("happend", now);
            st.add("payments", pay);
            // the coupon, then the passenger's virtual account, offset the fare; the rest is paid to the driver
            JsonObject p = str(o, "passengerPhone") == null ? null : st.find("passengers", "passengerPhone", str(o, "passengerPhone"));
            p = p != null ? p : new JsonObject();
            double coupon = Math.min(dbl(o, "couponMoney"), dbl(o, "realCash"));
            double virtual = Math.max(Math.min(dbl(p, "virtual"), dbl(o, "realCash") - coupon), 0);
            p.addProperty("virtual", Math.round((dbl(p, "virtual") - virtual) * 100) / 100.0);
            double rest = Math.round((dbl(o, "realCash") - coupon - virtual) * 100) / 100.0;
            JsonObject c = st.find("companies", "id", longOf(o, "companyId"));
            JsonObject info = new JsonObject();
            info.addProperty("id", longOf(o, "orderId"));
            info.addProperty("orderNumber", str(o, "orderNumber"));
            info.addProperty("orderType", str(o, "orderType"));
            info.addProperty("payed", rest == 0);
            info.addProperty("couponMoney", coupon);
            info.addProperty("virtual", virtual);
            info.addProperty("preyMoney", rest);
            info.addProperty("overdraw", p.has("overdraw") && p.get("overdraw").getAsBoolean());
            info.addProperty("passengerType", str(p, "passengerType"));
            info.addProperty("passengerPhone", str(o, "passengerPhone"));
            info.addProperty("passengerName", str(o, "passengerName") != null ? str(o, "passengerName") : str(p, "passengerName"));
            info.addProperty("passengerCompanyName", str(p, "companyName"));
            info.addProperty("orderCompanyName", c != null ? str(c, "name") : str(o, "companyAbbreviation"));
            info.addProperty("employId", longOf(d, "id"));
            info.addProperty("employName", str(d, "realName"));
            info.addProperty("employPhone", str(d, "phone"));
            return info;
        });
    }

    /** The order of that id and kind. */
    static JsonObject order(State st, long id, String kind) {
        JsonObject o = st.find("orders", "orderId", id);
        if (o == null || !kind.equals(str(o, "orderType"))) {
            throw new Fail(-1, "订单不存在");
        }
        return o;
    }

    private static void owner(JsonObject o, JsonObject d) {
        if (d != null && longOf(o, "driverId") != longOf(d, "id")) {
            throw new Fail(-10, "订单已不属于你");
        }
    }

    private static JsonElement accept(JsonObject o, JsonObject d) {
        if (State.num(o, "status") > 1) {
            throw new Fail(-10, "订单状态已改变");
        }
        if (d == null) {
            if (!o.has("driverId")) {
                throw new Fail(-10, "订单未派给司机");
            }
        } else {
            if (o.has("driverId")) {
                owner(o, d);
            }
            o.addProperty("driverId", longOf(d, "id"));
            o.addProperty("driverName", str(d, "realName"));
        }
        o.addProperty("status", 2);
        return null;
    }

    private static JsonElement refuse(JsonObject o, JsonObject d, String cause) {
        owner(o, d);
        if (State.num(o, "status") > 2) {
            throw new Fail(-10, "订单状态已改变");
        }
        JsonObject x = new JsonObject();
        x.addProperty("driverId", longOf(o, "driverId"));
        x.addProperty("cause", cause);
        x.addProperty("time", System.currentTimeMillis());
        if (!o.has("refusals")) {
            o.add("refusals", new JsonArray());
        }
        o.getAsJsonArray("refusals").add(x);
        o.remove("driverId");
        o.remove("driverName");
        o.addProperty("status", 0);
        return null;
    }

    private static JsonElement arrive(JsonObject o, JsonObject d) {
        owner(o, d);
        if (State.num(o, "status") != 2) {
            throw new Fail(-10, "订单状态已改变");
        }
        o.addProperty("status", 3);
        o.addProperty("arriveTime", System.currentTimeMillis());
        return null;
    }

    private static JsonElement start(JsonObject o, JsonObject d, int waited) {
        owner(o, d);
        int status = State.num(o, "status");
        if (status != 2 && status != 3) {
            throw new Fail(-10, "订单状态已改变");
        }
        o.addProperty("status", 4);
        o.addProperty("waitedTime", waited);
        o.addProperty("startTime", System.currentTimeMillis());
        return null;
    }

    private static JsonElement changeEnd(JsonObject o, JsonObject d, Req r) {
        owner(o, d);
        int status = State.num(o, "status");
        if (status < 2 || status > 4) {
            throw new Fail(-10, "订单状态已改变");
        }
        o.addProperty("toPlace", r.need("toPlace"));
        o.addProperty("endLat", r.d("latitude"));
        o.addProperty("endLng", r.d("longitude"));
        return null;
    }

    /** A new order of the driver, made up on the phone. */
    private static JsonElement create(State st, String kind, JsonObject d, JsonObject o, int status, JsonObject area) {
        if (str(o, "passengerPhone") == null) {
            throw new Fail(-1, "请填写客户电话");
        }
        JsonObject p = st.find("passengers", "passengerPhone", str(o, "passengerPhone"));
        if (p != null) {
            o.addProperty("passengerId", longOf(p, "passengerId"));
            State.def(o, "passengerName", str(p, "passengerName"));
        }
        o.addProperty("orderType", kind);
        o.addProperty("status", status);
        o.addProperty("driverId", longOf(d, "id"));
        o.addProperty("driverName", str(d, "realName"));
        o.addProperty("companyId", longOf(d, "companyId"));
        o.addProperty("companyAbbreviation", str(d, "companyAbbreviation"));
        o.addProperty("fromSource", "补单");
        State.def(o, "time", System.currentTimeMillis());
        if (area != null && area.has("chargeStartTimes")) {
            o.add("chargeStartTimes", area.get("chargeStartTimes").deepCopy());
        }
        return st.add("orders", o).get("orderId");
    }

    /** Copies request fields into a new order: pairs of (request name, order field). */
    private static JsonObject fields(Req r, String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String v = r.s(pairs[i]);
            if (v == null) {
                continue;
            }
            if (v.equals("true") || v.equals("false")) {
                o.addProperty(pairs[i + 1], Boolean.parseBoolean(v));
            } else if (v.matches("-?\\d+(\\.\\d+)?") && !pairs[i].toLowerCase().contains("phone")) {
                o.addProperty(pairs[i + 1], v.contains(".") ? (Number) Double.parseDouble(v) : (Number) Long.parseLong(v));
            } else {
                o.addProperty(pairs[i + 1], v);
            }
        }
        return o;
    }

    /**
     * The price rule: the area of that id, else the driver's own area of the kind, else one of
     * the driver's company (or of all companies) for the kind.
     */
    private static JsonObject rule(State st, String kind, JsonObject d, Long areaId) {
        if (areaId != null) {
            JsonObject a = st.find("areas", "id", areaId);
            if (a == null) {
                throw new Fail(-1, "收费标准不存在");
            }
            return a;
        }
        JsonObject shared = null;
        for (JsonObject a : st.table("areas")) {
            String k = str(a, "orderType");
            if (k != null && !k.equals(kind)) {
                continue;
            }
            if (d != null && a.has("driverId") && longOf(a, "driverId") == longOf(d, "id")) {
                return a;
            }
            if (shared == null && !a.has("driverId")
                    && (!a.has("companyId") || d == null || longOf(a, "companyId") == longOf(d, "companyId"))) {
                shared = a;
            }
        }
        if (shared == null) {
            throw new Fail(-1, "没有收费标准");
        }
        return shared;
    }

    private static JsonObject price(JsonObject area, double km, int minutes) {
        JsonObject p = State.price(area.has("chargeStartTimes") ? area.getAsJsonArray("chargeStartTimes") : null, km, minutes);
        if (p == null) {
            throw new Fail(-1, "当前时段没有收费标准");
        }
        return p;
    }

    private static JsonArray types(State st, String table, Long companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.table(table)) {
            if (companyId == null || !t.has("companyId") || longOf(t, "companyId") == companyId) {
                out.add(t);
            }
        }
        return DriverRoutes.list(out);
    }

    private static JsonObject line(State st, long driverId) {
        for (JsonObject l : st.table("lines")) {
            if (longOf(l, "driverId") == driverId
                    || (l.has("employIds") && l.getAsJsonArray("employIds").contains(new JsonPrimitive(driverId)))) {
                return l;
            }
        }
        throw new Fail(-1, "没有分配专线线路");
    }

    /** Booked special-car orders nobody has taken, of the car type asked, within 50 km. */
    private static List<JsonObject> booked(State st, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.all("orders", "orderType", "zhuanche")) {
            boolean near = r.d("latitude") == 0 || DriverRoutes.meters(r.d("latitude"), r.d("longitude"),
                    dbl(o, "startLat"), dbl(o, "startLng")) <= 50000;
            if (o.has("isYuyue") && o.get("isYuyue").getAsBoolean() && State.num(o, "status") == 0
                    && !o.has("driverId") && near
                    && (r.i("carTypeId", 0) == 0 || longOf(o, "carTypeId") == r.l("carTypeId"))) {
                out.add(o);
            }
        }
        return out;
    }
}
