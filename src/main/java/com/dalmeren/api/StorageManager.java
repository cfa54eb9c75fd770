/*
 * Works out file paths for the app's storage. Saved videos go to a public folder under external
 * storage. Fonts, music, drafts, images and working videos go to app-private folders, and there is
 * also a cache folder. The single instance is built when the class loads, and its constructor
 * reads EasyFunction's context, so that context must be ready before any member of this class is
 * first used. Most path getters create their folder if it is missing and then return the joined
 * path. Default assets are copied in only when absent, and fonts are loaded through a static cache
 * keyed by path.
 */
package com.dalmeren.api;

import app.util.AssetCopier;
import app.util.FileUtils;
import app.util.Logger2;

import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * SD卡存储的结构<br/>
 * xxx/ttjj/video	最终生成的视频目录<br/>
 * 外置私有目录/draft 草稿箱<br/>
 * 外置私有目录/fonts	字体目录<br/>
 * 外置私有目录/images 图片资源目录<br/>
 * 外置私有目录/musics 音乐资源目录<br/>
 * 外置私有目录/video	视频目录<br/>
 *
 */
public class StorageManager {

    /**
     * Rooted at the shared external storage directory rather than an app-specific one; only the
     * saved-video folder lives under it.
     */
    private static String appRootDir;
    private static String externalFilesDir;
    private static String cacheDir;

    /**
     * Created lazily by loadTypeface and keyed by the exact path string, so two spellings of one
     * file load two separate Typefaces.
     */
    private static Map<String, Typeface> typefaceCache;

    /**
     * Built during class initialization, so even a call to the static loadTypeface runs the
     * constructor and needs the context.
     */
    private static StorageManager instance = new StorageManager();
    private final String defaultBgName = "default-bg.jpg";

    private StorageManager() {
        appRootDir = Environment.getExternalStorageDirectory() + "/ttjj";
        // 外置私有文件目录；外置存储不可用时(返回null)用内部私有目录
        File filesDir = EasyFunction.getContext().getExternalFilesDir(null);
        // getExternalFilesDir(null) returns null when shared storage is unavailable; the internal
        // files directory keeps every later path non-null.
        externalFilesDir = (filesDir != null ? filesDir : EasyFunction.getContext().getFilesDir()).getPath();
        // app缓存
        File externalCacheDir = EasyFunction.getContext().getExternalCacheDir();
        cacheDir = (externalCacheDir != null ? externalCacheDir : EasyFunction.getContext().getCacheDir()).getPath();
    }

    public static StorageManager getInstance() {
        return instance;
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Deletes only the folder's contents, not the folder itself. listFiles returns null if the
        // folder is missing or unreadable, and then nothing happens.
        File cacheDir = new File(getInstance().getCacheDir());
        File[] files = cacheDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                FileUtils.deleteRecursively(file);
            }
        }
    }

    /**
     * 清除匹配的缓存文件
     */
    public void clearCacheMatching(String regex) {
        File cacheDir = new File(getInstance().getCacheDir());
        // Only entries that NameFilter accepts for this regex are deleted.
        File[] files = cacheDir.listFiles(new NameFilter(this, regex));
        if (files != null && files.length > 0) {
            for (File file : files) {
                FileUtils.deleteRecursively(file);
            }
        }
    }

    /**
     * 获取缓存目录
     */
    public String getCacheDir() {
        return cacheDir;
    }


    /**
     * 获取字体路径
     */
    public String getFontPath(String name) {
        // For example, name "a.ttf" gives externalFilesDir + "/fonts/a.ttf", and the fonts folder
        // is created first if needed.
        File file = new File(externalFilesDir + "/fonts");
        if (!file.exists()) {
            FileUtils.createDirectory(externalFilesDir + "/fonts");
        }
        StringBuffer sb = new StringBuffer(externalFilesDir).append("/fonts")
                .append(File.separator).append(name);
        return sb.toString();
    }

    /**
     * 默认字体路径
     */
    public String getDefaultFontPath() {
        File file = new File(externalFilesDir + "/fonts");
        if (!file.exists()) {
            FileUtils.createDirectory(externalFilesDir + "/fonts");
        }
        return getFontPath("default-font.ttf");
    }

    /**
     * 获取音效路径
     */
    public String getMusicPath(String name) {
        File file = new File(externalFilesDir + "/musics");
        if (!file.exists()) {
            FileUtils.createDirectory(externalFilesDir + "/musics");
        }
        StringBuffer sb = new StringBuffer(externalFilesDir)
                .append("/musics").append(File.separator).append(name);
        return sb.toString();
    }

    /**
     * 外置私有文件目录
     */
    public String getExternalFilesDir() {
        return externalFilesDir;
    }

    /**
     * 创建应用所需的目录
     */
    public void createDirectories() {
        // When storage is not mounted, nothing is created, not even the internal fallback folders;
        // callers then rely on the per-getter creation.
        if (FileUtils.isExternalStorageMounted()) {
            FileUtils.createDirectory(appRootDir);
            FileUtils.createDirectory(appRootDir + "/video");

            FileUtils.createDirectory(externalFilesDir + "/musics");
            FileUtils.createDirectory(externalFilesDir + "/fonts");
            FileUtils.createDirectory(externalFilesDir + "/draft");
            FileUtils.createDirectory(externalFilesDir + "/images");
            FileUtils.createDirectory(externalFilesDir + "/video");
        } else {
            System.out.println("创建文件夹失败SD卡不可用");
        }
    }

    /**
     * 获取缓存路径
     */
    public String getCachePath(String cacheName) {
        // Unlike the other getters, this creates no folder; it relies on the platform-provided
        // cache directory already existing.
        return new StringBuffer(cacheDir).append(File.separator).append(cacheName).toString();
    }

    /**
     * 草稿箱路径
     */
    public String getDraftPath(String draftName) {
        File file = new File(externalFilesDir + "/draft");
        if (!file.exists()) {
            FileUtils.createDirectory(externalFilesDir + "/draft");
        }
        StringBuffer sb = new StringBuffer(externalFilesDir).append("/draft")
                .append(File.separator).append(draftName);
        return sb.toString();
    }

    /**
     * 保存的视频路径
     */
    public String getRootVideoPath(String videoName) {
        File file = new File(appRootDir + "/video");
        if (!file.exists()) {
            FileUtils.createDirectory(appRootDir + "/video");
        }
        // For example, "out.mp4" gives "<external storage>/ttjj/video/out.mp4".
        StringBuffer sb = new StringBuffer(appRootDir).append("/video")
                .append(File.separator).append(videoName);
        return sb.toString();
    }

    public String getDefaultBgPath() {
        return getImagePath(defaultBgName);
    }

    /**
     * 获取图片路径
     */
    public String getImagePath(String imageName) {
        File file = new File(externalFilesDir + "/images");
        if (!file.exists()) {
            FileUtils.createDirectory(externalFilesDir + "/images");
        }
        StringBuffer sb = new StringBuffer(externalFilesDir).append("/images")
                .append(File.separator).append(imageName);
        return sb.toString();
    }

    /**
     * 获取字体文件夹路径
     */
    public String getFontsDir() {
        File file = new File(externalFilesDir + "/fonts");
        if (!file.exists()) {
            FileUtils.createDirectory(externalFilesDir + "/fonts");
        }
        StringBuffer sb = new StringBuffer(externalFilesDir).append("/fonts");
        return sb.toString();
    }

    /**
     * 加载字体
     */
    public static Typeface loadTypeface(String path) {
        // A null or empty path, a directory, or a missing file falls back to SANS_SERIF, and none
        // of these results are cached.
        if (TextUtils.isEmpty(path)) return Typeface.SANS_SERIF;
        File fontFile = new File(path);
        if (fontFile.isDirectory() || !fontFile.exists()) return Typeface.SANS_SERIF;
        if (typefaceCache == null) typefaceCache = new HashMap<>();
        try {
            Typeface tf = typefaceCache.get(path);
            if (null == tf) {
                // If creation throws, nothing is stored, so a bad font file is retried on every
                // call and logged each time.
                tf = Typeface.createFromFile(fontFile);
                typefaceCache.put(path, tf);
            }
            return tf;
        } catch (Exception e) {
            Logger2.exception(e);
            return Typeface.SANS_SERIF;
        }
    }

    /**
     * 拷贝默认文件
     */
    public void copyDefaultAssets() {
        AssetCopier copier = new AssetCopier(EasyFunction.getContext());
        String target = getFontPath("default-font.ttf");
        // Copies only when the target is missing, so an existing file at that path is never
        // overwritten; the asset names must match the stored file names.
        if (!FileUtils.pathExists(target)) {
            copier.copyAssets("default-font.ttf", target);
        }
        target = getDefaultBgPath();
        if (!FileUtils.pathExists(target)) {
            copier.copyAssets(defaultBgName, target);
        }
    }

    /**
     * 获取视频路径
     */
    public String getVideoPath(String name) {
        File file = new File(externalFilesDir + "/video");
        if (!file.exists()) {
            FileUtils.createDirectory(externalFilesDir + "/video");
        }
        // For example, "clip.mp4" gives externalFilesDir + "/video/clip.mp4", which is separate
        // from the public ttjj/video folder.
        StringBuffer sb = new StringBuffer(externalFilesDir).append("/video").append(File.separator).append(name);
        return sb.toString();
    }


}
