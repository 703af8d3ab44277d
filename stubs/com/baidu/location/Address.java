// Stand-in for Baidu's location SDK (a device): the address part of a fix.
package com.baidu.location;

/**
 * Keeps a province, city, district and street, and joins the set ones into address, skipping any
 * part the text already contains.
 */
public class Address {

    public final String province;
    public final String city;
    public final String district;
    public final String street;
    /** The whole address: the parts that are set, joined. */
    public final String address;

    private Address(Builder b) {
        province = b.province;
        city = b.city;
        district = b.district;
        street = b.street;
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, street}) {
            if (part != null && (sb.indexOf(part) < 0)) sb.append(part);
        }
        address = sb.length() == 0 ? null : sb.toString();
    }

    public static class Builder {
        private String province;
        private String city;
        private String district;
        private String street;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
