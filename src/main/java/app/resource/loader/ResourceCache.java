/*
 * Shared static font and background lists; both start empty and any code can read, fill or
 * reassign them.
 */
package app.resource.loader;

import com.dalmeren.func.entity.Background;
import com.dalmeren.func.entity.TextFont;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器字体和背景列表，由 ResourceLoader 加载
 */
public class ResourceCache {

    public static List<TextFont> fonts = new ArrayList<>();
    public static List<Background> backgrounds = new ArrayList<>();
}
