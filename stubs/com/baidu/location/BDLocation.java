// Stand-in for Baidu's location SDK (a device): one fix, as LocationClient reports it. Without a
// fix the coordinates are Double.MIN_VALUE, the SDK's mark for "no location".
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one fix in plain fields and its address in an Address. The parcel layout here is this
 * stub's own field order, which CREATOR reads back in the same order.
 */
public class BDLocation implements Parcelable {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private double altitude;
    private float radius;
    private float direction = -1;
    private float speed;
    private boolean hasSpeed;
    private String time;
    private int locType = TypeNone;
    private Address addr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        hasSpeed = true;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setAddr(Address addr) {
        this.addr = addr;
    }

    public String getAddrStr() {
        return addr == null ? null : addr.address;
    }

    public String getProvince() {
        return addr == null ? null : addr.province;
    }

    public String getCity() {
        return addr == null ? null : addr.city;
    }

    public String getStreet() {
        return addr == null ? null : addr.street;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(radius);
        dest.writeFloat(direction);
        dest.writeFloat(speed);
        dest.writeInt(hasSpeed ? 1 : 0);
        dest.writeString(time);
        dest.writeInt(locType);
        // A flag int says whether the four address strings follow, so a fix without an address
        // reads back with a null Address.
        dest.writeInt(addr == null ? 0 : 1);
        if (addr != null) {
            dest.writeString(addr.province);
            dest.writeString(addr.city);
            dest.writeString(addr.district);
            dest.writeString(addr.street);
        }
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation l = new BDLocation();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.altitude = in.readDouble();
            l.radius = in.readFloat();
            l.direction = in.readFloat();
            l.speed = in.readFloat();
            l.hasSpeed = in.readInt() == 1;
            l.time = in.readString();
            l.locType = in.readInt();
            if (in.readInt() == 1) {
                l.addr = new Address.Builder().province(in.readString()).city(in.readString())
                        .district(in.readString()).street(in.readString()).build();
            }
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
