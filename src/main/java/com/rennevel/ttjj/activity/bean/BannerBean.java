/*
 * Banner response: the inherited code and message plus a list of entries, each holding one image
 * address.
 */
package com.rennevel.ttjj.activity.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerBean extends HandlerReturnCodeResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;//图片地址

        public String getImg() {
            return img;
        }
    }
}
