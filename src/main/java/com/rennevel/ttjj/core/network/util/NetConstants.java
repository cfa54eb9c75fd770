/*
 * Integer codes that GetRequestCallUtil.getRequestCall switches on to choose form POST, GET or
 * JSON-string POST.
 */
package com.rennevel.ttjj.core.network.util;

public class NetConstants {
    public static final int METHOD_POST = 0;//post
    public static final int METHOD_GET = 1;//get
    public static final int METHOD_POST_STRING = 2;//post
}
