package com.dalmeren.func.entity;

import app.net.api.ApiModel;

/**
 * 接口实体的基类
 */
public class BaseObject implements ApiModel {
}
