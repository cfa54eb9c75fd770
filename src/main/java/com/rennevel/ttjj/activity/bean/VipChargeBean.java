/*
 * Membership price response: data holds current and original prices, each with a monthly and a
 * yearly string. SerializedName maps the JSON keys "1" and "12" onto fields, since Java names
 * cannot begin with a digit.
 */
package com.rennevel.ttjj.activity.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 会员价格：now 现价，old 原价，"1" 月度，"12" 年度
 */
public class VipChargeBean extends HandlerReturnCodeResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PriceBean now;
        private PriceBean old;

        public PriceBean getNow() {
            return now;
        }

        public PriceBean getOld() {
            return old;
        }
    }

    public static class PriceBean {
        @SerializedName("1")
        private String _$1;
        @SerializedName("12")
        private String _$12;

        public String get_$1() {
            return _$1;
        }

        public String get_$12() {
            return _$12;
        }
    }
}
