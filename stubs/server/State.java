/*
 * Stand-in for the app's server (its back end cannot be had): the state that the stand-in keeps.
 * Records are JSON objects named as the app's beans read them; tables hold drivers, orders of the
 * five kinds, price rules ("areas"), notices, announcements, payments, statements, rebates,
 * referrals, withdrawals, voice orders, passengers, lines, car and errand types, companies, work
 * cars, carpool shifts and their passengers, carpool orders, places and weather forecasts.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {

    static final String[] KINDS = {"daijia", "zhuanche", "freight", "errand", "zhuanxian"};

    /** The id field of each table's records, in the order a seed loads them. */
    private static final Map<String, String> ID_FIELDS = new LinkedHashMap<>();

    static {
        ID_FIELDS.put("companies", "id");
        ID_FIELDS.put("areas", "id");
        ID_FIELDS.put("lines", "id");
        ID_FIELDS.put("carTypes", "typeId");
        ID_FIELDS.put("errandTypes", "id");
        ID_FIELDS.put("passengers", "passengerId");
        ID_FIELDS.put("drivers", "id");
        ID_FIELDS.put("orders", "orderId");
        ID_FIELDS.put("notices", "id");
        ID_FIELDS.put("announcements", "id");
        ID_FIELDS.put("payments", "id");
        ID_FIELDS.put("statements", "orderId");
        ID_FIELDS.put("rebates", "id");
        ID_FIELDS.put("referrals", "id");
        ID_FIELDS.put("withdrawals", "id");
        ID_FIELDS.put("reimbursements", "id");
        ID_FIELDS.put("applications", "id");
        ID_FIELDS.put("loginRecords", "id");
        ID_FIELDS.put("tracks", "id");
        ID_FIELDS.put("settings", "id");
        ID_FIELDS.put("versions", "id");
        ID_FIELDS.put("voiceOrders", "id");
        ID_FIELDS.put("workCars", "id");
        ID_FIELDS.put("shifts", "timerId");
        ID_FIELDS.put("riders", "id");
        ID_FIELDS.put("carpoolOrders", "orderNo");
        ID_FIELDS.put("places", "uid");
        ID_FIELDS.put("weather", "id");
    }

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** The next free id of each table (and of freight waypoints). */
    private final Map<String, Long> nextIds = new LinkedHashMap<>();

    State() {
        for (String t : ID_FIELDS.keySet()) {
            tables.put(t, new ArrayList<JsonObject>());
        }
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            throw new IllegalArgumentException("no table " + name);
        }
        return t;
    }

    /** Adds a record, giving it an id (and the table's defaults) when it has none. */
    synchronized JsonObject add(String table, JsonObject r) {
        String idField = ID_FIELDS.get(table);
        List<JsonObject> t = table(table);
        if (!r.has(idField) || r.get(idField).isJsonNull()) {
            long id = nextId(table);
            if (table.equals("shifts") || table.equals("riders") || table.equals("places")) {
                r.addProperty(idField, String.valueOf(id));
            } else if (table.equals("carpoolOrders")) {
                r.addProperty(idField, String.format("CP%08d", id));
            } else {
                r.addProperty(idField, id);
            }
        } else if (r.get(idField).getAsJsonPrimitive().isNumber()) {
            nextIds.put(table, Math.max(nextId(table), r.get(idField).getAsLong() + 1));
        }
        if (table.equals("orders")) {
            orderDefaults(r);
        } else if (table.equals("drivers")) {
            def(r, "status", 0);
            def(r, "virtual", "0.00");
            def(r, "driverJobType", "daijia,zhuanche,freight,paotui,zhuanxian"); // the app names the errand job "paotui"
            def(r, "realName", str(r, "userName"));
            def(r, "name", str(r, "realName"));
            def(r, "photo", "/images/driver-" + r.get("id").getAsString() + ".png");
            if (!r.has("settings")) {
                r.add("settings", new JsonObject());
            }
        } else if (table.equals("notices") || table.equals("announcements")) {
            def(r, "created", System.currentTimeMillis());
        } else if (table.equals("voiceOrders")) {
            def(r, "time", System.currentTimeMillis());
            def(r, "times", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(longOf(r, "time"))));
            def(r, "httppath", "/voice/" + r.get("id").getAsString() + ".amr");
            def(r, "state", 0);
        }
        t.add(r);
        return r;
    }

    private long nextId(String table) {
        Long id = nextIds.get(table);
        nextIds.put(table, id == null ? 2 : id + 1);
        return id == null ? 1 : id;
    }

    private void orderDefaults(JsonObject o) {
        String kind = str(o, "orderType");
        if (!Arrays.asList(KINDS).contains(kind)) {
            throw new IllegalArgumentException("an order needs orderType, one of daijia, zhuanche, freight, errand, zhuanxian");
        }
        String[] prefix = {"DJ", "ZC", "HY", "PT", "ZX"};
        def(o, "orderNumber", prefix[Arrays.asList(KINDS).indexOf(kind)] + o.get("orderId").getAsString());
        def(o, "status", o.has("driverId") ? 1 : 0);
        def(o, "time", System.currentTimeMillis());
        if (kind.equals("zhuanche")) {
            // a special-car order always has its service type (the flow screen reads it)
            def(o, "serviceType", "tangzu");
        }
        if (!o.has("chargeStartTimes") && o.has("areaId")) {
            JsonObject area = find("areas", "id", o.get("areaId").getAsLong());
            if (area != null && area.has("chargeStartTimes")) {
                o.add("chargeStartTimes", area.get("chargeStartTimes").deepCopy());
            }
        }
        if (kind.equals("freight")) {
            JsonArray ways = o.has("waypoints") ? o.getAsJsonArray("waypoints") : new JsonArray();
            int seq = 0;
            for (JsonElement e : ways) {
                JsonObject w = e.getAsJsonObject();
                def(w, "id", nextId("waypoints"));
                def(w, "sequence", seq++);
                w.addProperty("orderId", o.get("orderId").getAsLong());
            }
            o.add("waypoints", ways);
        }
        JsonObject driver = o.has("driverId") ? find("drivers", "id", o.get("driverId").getAsLong()) : null;
        if (driver != null) {
            def(o, "driverName", str(driver, "realName"));
            def(o, "companyId", driver.has("companyId") ? driver.get("companyId").getAsLong() : 0);
        }
    }

    synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject r : table(table)) {
            if (r.has(field) && !r.get(field).isJsonNull()
                    && r.get(field).getAsString().equals(String.valueOf(value))) {
                return r;
            }
        }
        return null;
    }

    synchronized List<JsonObject> all(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) {
            if (value == null || (r.has(field) && !r.get(field).isJsonNull()
                    && r.get(field).getAsString().equals(String.valueOf(value)))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Loads every table named in a seed object ({"drivers": [...], "orders": [...], ...}). */
    synchronized void seed(JsonObject seed) {
        for (String t : seed.keySet()) {
            table(t);
        }
        for (String t : ID_FIELDS.keySet()) {
            if (seed.has(t)) {
                for (JsonElement r : seed.getAsJsonArray(t)) {
                    add(t, r.getAsJsonObject());
                }
            }
        }
    }

    JsonObject driverByToken(String token) {
        return token == null ? null : find("drivers", "employToken", token);
    }

    /** The account or phone that a driver logs in with. */
    synchronized JsonObject driverByAccount(String account) {
        JsonObject d = find("drivers", "userName", account);
        return d != null ? d : find("drivers", "phone", account);
    }

    /**
     * The fare from a price rule (PriceInfo bands as the app reads them) for the km and minutes
     * given, priced at the time of day now; null when no band covers it.
     */
    static JsonObject price(JsonArray bands, double km, int minutes) {
        if (bands == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        for (JsonElement e : bands) {
            JsonObject p = e.getAsJsonObject();
            int start = num(p, "startHour") * 60 + num(p, "startMinute");
            int end = num(p, "endHour") * 60 + num(p, "endMinute");
            boolean in = start == end || (start < end ? now >= start && now <= end : now >= start || now <= end);
            if (!in) {
                continue;
            }
            double startPrice = dbl(p, "cost");
            double timePrice = steps(minutes - dbl(p, "qbsj"), dbl(p, "djsjUnit"), dbl(p, "djsjThresholdt")) * dbl(p, "djsjCost");
            double distPrice = -1;
            JsonArray tiers = p.has("chargeStartDistances") ? p.getAsJsonArray("chargeStartDistances") : new JsonArray();
            for (JsonElement t : tiers) {
                JsonObject d = t.getAsJsonObject();
                double from = dbl(d, "startdistance");
                if ((from > 0 ? km > from : km >= from) && km <= dbl(d, "distance")) {
                    distPrice = dbl(d, "money");
                }
            }
            if (distPrice < 0) {
                double last = tiers.size() > 0 ? dbl(tiers.get(tiers.size() - 1).getAsJsonObject(), "money") : 0;
                distPrice = km <= dbl(p, "qblc") ? 0
                        : steps(km - dbl(p, "qblc"), dbl(p, "djglUnit"), dbl(p, "djglThresholdt")) * dbl(p, "djglCost") + last;
            }
            JsonObject r = new JsonObject();
            r.addProperty("startPrice", startPrice);
            r.addProperty("mileagePrice", distPrice);
            r.addProperty("travelTimePrice", timePrice);
            r.addProperty("mileage", km);
            r.addProperty("time", minutes);
            r.addProperty("money", Math.round((startPrice + distPrice + timePrice) * 10) / 10.0);
            r.addProperty("pay_detail", "起步价" + startPrice + "元，里程费" + distPrice + "元，时长费" + timePrice + "元");
            return r;
        }
        return null;
    }

    /** Whole units of {@code unit} in {@code over}, a remainder counting once it reaches the threshold. */
    private static long steps(double over, double unit, double threshold) {
        if (over <= 0 || unit <= 0) {
            return 0;
        }
        long n = (long) (over / unit);
        double rest = over - n * unit;
        return rest > 1e-9 && rest >= threshold ? n + 1 : n;
    }

    static void def(JsonObject o, String k, Object v) {
        if (o.has(k) && !o.get(k).isJsonNull()) {
            return;
        }
        if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else if (v != null) {
            o.addProperty(k, v.toString());
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double dbl(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static long longOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }
}
