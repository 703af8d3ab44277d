// Stand-in for Baidu's search SDK (a small working replacement): the places that the stand-ins of
// the POI, geocoder and district searches (and the location client's addresses) answer from, seventeen
// real-looking places in two cities (成都, 北京), and the lookups over them.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {

    /** A point farther than this (metres) from every place lies outside the known cities. */
    public static final double CITY_RADIUS = 60000;
    /** The places within this distance (metres) of a point are its neighbours. */
    public static final double NEARBY_RADIUS = 5000;

    public static final class Place {
        public final String name;
        public final String kind;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final LatLng location;

        Place(String name, String kind, String province, String city, String district, String street,
              String streetNumber, double lat, double lng) {
            this.name = name;
            this.kind = kind;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = new LatLng(lat, lng);
        }

        public String address() {
            return district + street + streetNumber;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address();
            info.city = city;
            info.location = location;
            return info;
        }
    }

    /** City name, centre. */
    private static final Object[][] CITIES = {
            {"成都市", new LatLng(30.6636, 104.0722)},
            {"北京市", new LatLng(39.9087, 116.4041)},
    };

    private static final List<Place> PLACES = Arrays.asList(
            new Place("成都双流国际机场T2航站楼", "机场", "四川省", "成都市", "双流区", "机场路", "", 30.5785, 103.9622),
            new Place("成都天府国际机场", "机场", "四川省", "成都市", "简阳市", "天府国际机场路", "", 30.3197, 104.4510),
            new Place("成都东站", "火车站", "四川省", "成都市", "成华区", "邛崃山路", "333号", 30.6317, 104.1484),
            new Place("成都站", "火车站", "四川省", "成都市", "金牛区", "二环路北二段", "", 30.7032, 104.0805),
            new Place("成都南站", "火车站", "四川省", "成都市", "武侯区", "火车南站西路", "", 30.6106, 104.0745),
            new Place("天府广场", "广场", "四川省", "成都市", "青羊区", "人民南路一段", "86号", 30.6636, 104.0722),
            new Place("春熙路", "商圈", "四川省", "成都市", "锦江区", "春熙路", "", 30.6601, 104.0853),
            new Place("宽窄巷子", "景点", "四川省", "成都市", "青羊区", "长顺上街", "127号", 30.6700, 104.0610),
            new Place("锦里古街", "景点", "四川省", "成都市", "武侯区", "武侯祠大街", "231号", 30.6465, 104.0533),
            new Place("四川大学华西医院", "医院", "四川省", "成都市", "武侯区", "国学巷", "37号", 30.6434, 104.0702),
            new Place("北京首都国际机场T3航站楼", "机场", "北京市", "北京市", "顺义区", "首都机场路", "", 40.0558, 116.6095),
            new Place("北京大兴国际机场", "机场", "北京市", "北京市", "大兴区", "大兴机场高速", "", 39.5155, 116.4175),
            new Place("北京站", "火车站", "北京市", "北京市", "东城区", "毛家湾胡同", "甲13号", 39.9094, 116.4339),
            new Place("北京南站", "火车站", "北京市", "北京市", "丰台区", "永外大街车站路", "12号", 39.8713, 116.3856),
            new Place("北京西站", "火车站", "北京市", "北京市", "丰台区", "莲花池东路", "118号", 39.9013, 116.3281),
            new Place("天安门广场", "广场", "北京市", "北京市", "东城区", "东长安街", "", 39.9087, 116.4041),
            new Place("王府井", "商圈", "北京市", "北京市", "东城区", "王府井大街", "", 39.9153, 116.4174)
    );

    private Places() {
    }

    /** "成都" and "成都市" name the same city. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null) return false;
        return a.replaceFirst("市$", "").equals(b.replaceFirst("市$", ""));
    }

    /** The places of a city whose name, address or kind holds the keyword, in list order. */
    public static List<Place> search(String city, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (!sameCity(city, p.city)) continue;
            if (keyword == null || keyword.isEmpty() || p.name.contains(keyword)
                    || p.address().contains(keyword) || p.kind.contains(keyword)) {
                found.add(p);
            }
        }
        return found;
    }

    /** The place nearest to a point within CITY_RADIUS, or null. */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = CITY_RADIUS;
        for (Place p : PLACES) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The places within NEARBY_RADIUS of a point, nearest first. */
    public static List<Place> nearby(final LatLng point) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (DistanceUtil.getDistance(point, p.location) <= NEARBY_RADIUS) found.add(p);
        }
        java.util.Collections.sort(found, new java.util.Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return found;
    }

    /** The full name of a known city ("成都" gives "成都市"), or null. */
    public static String cityName(String city) {
        for (Object[] c : CITIES) {
            if (sameCity(city, (String) c[0])) return (String) c[0];
        }
        return null;
    }

    /** The centre of a known city, or null. */
    public static LatLng cityCenter(String city) {
        for (Object[] c : CITIES) {
            if (sameCity(city, (String) c[0])) return (LatLng) c[1];
        }
        return null;
    }
}
