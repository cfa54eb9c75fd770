/*
 * Home list response: the inherited code and message plus entries with a title and an image
 * address, which SortGvAdapter displays.
 */
package com.rennevel.ttjj.activity.bean;

import java.util.List;

/**
 * 首页列表
 */
public class HomePageBean extends HandlerReturnCodeResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String img;//图片地址

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
