/*
 * Version check response whose data nests an android object; its is_update flag, update text,
 * latest version name and download address describe the offered upgrade, read through getters
 * only.
 */
package com.rennevel.ttjj.activity.bean;

/**
 * 版本升级信息
 */
public class VersionCheckBean extends HandlerReturnCodeResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }
    }

    public static class AndroidBean {
        private int is_update;//1：强制升级，2：已是最新，其他：可选升级
        private String update_content;
        private String last_version;
        private String download_url;

        public int getIs_update() {
            return is_update;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getLast_version() {
            return last_version;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
