// Stand-in for the digital-currency (DCEP) wallet SDK (com.garmetro.finance.dcep), which can't be had.
package com.garmetro.finance.dcep;

public class DcepPayParams {
    public final String token;
    public final String payTicket;
    public final String merchantId;
    public final String orderNo;
    public final String channelId;
    public final String cityId;
    public final String lat;
    public final String lng;

    private DcepPayParams(Builder b) {
        token = b.token;
        payTicket = b.payTicket;
        merchantId = b.merchantId;
        orderNo = b.orderNo;
        channelId = b.channelId;
        cityId = b.cityId;
        lat = b.lat;
        lng = b.lng;
    }

    @Override
    public String toString() {
        return "DcepPayParams{orderNo=" + orderNo + ", merchantId=" + merchantId + ", channelId=" + channelId
                + ", cityId=" + cityId + "}";
    }

    public static class Builder {
        private final String token;
        private final String payTicket;
        private final String merchantId;
        private final String orderNo;
        private final String channelId;
        private String cityId;
        private String lat;
        private String lng;

        public Builder(String token, String payTicket, String merchantId, String orderNo, String channelId) {
            this.token = token;
            this.payTicket = payTicket;
            this.merchantId = merchantId;
            this.orderNo = orderNo;
            this.channelId = channelId;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setLat(String lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLng(String lng) {
            this.lng = lng;
            return this;
        }

        public DcepPayParams build() {
            return new DcepPayParams(this);
        }
    }
}
