/*
 * API result whose data payload is a single string.
 */
package com.dalmeren.func.entity;

import app.net.api.BaseResult;

public class StringResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }
}
