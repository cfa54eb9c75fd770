package app.net.api;

/**
 * 接口返回结果的基类
 */
public class BaseResult implements ApiModel {
}
