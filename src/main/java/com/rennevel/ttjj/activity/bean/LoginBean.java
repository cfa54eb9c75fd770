/*
 * Login response: beside the inherited code and message, one data object holds the membership
 * flag, the expiry date and the plan type, all kept as the strings received.
 */
package com.rennevel.ttjj.activity.bean;

/**
 * 登录和会员信息
 */
public class LoginBean extends HandlerReturnCodeResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_vip;//"1"是会员
        private String expires_time;//到期日期
        private String vip_type;//1月度，12年度

        public String getIs_vip() {
            return is_vip;
        }

        public String getExpires_time() {
            return expires_time;
        }

        public String getVip_type() {
            return vip_type;
        }
    }
}
