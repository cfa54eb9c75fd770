/*
 * Common base of the response classes here, holding the result code and message that come with
 * each response's data.
 */
package com.rennevel.ttjj.activity.bean;

/**
 * 接口返回码，code 为 1 表示成功
 */
public class HandlerReturnCodeResp {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
