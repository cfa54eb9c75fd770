/*
 * Static helpers for files and paths: existence checks, recursive deletion, directory creation,
 * byte copying, size lookup and file-name extraction. toFile, pathExists and the name helpers all
 * use isBlank, so null, empty and whitespace-only strings get the same treatment. Most I/O
 * failures are printed and turned into a default return value instead of an exception.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as mounted; any other state, including a read-only mount,
		// returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}

    public static void deletePath(String path) {
		// Blank or missing paths are ignored without any error.
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			if (f.exists()) {
				Logger2.error("" + path);
				deleteRecursively(f);
			}
		}
	}

    /**
     * 将{@link String} 对象转换为{@link File}
     */
    public static File toFile(String fileName) {
        return isBlank(fileName) ? null : new File(fileName);
    }

	/**
	 * 判断字符串是否为空
	 */
	private static boolean isBlank(String cs) {
		// Returns true for null, for "" and for whitespace-only strings such as " \t".
		if (cs==null) {
			return true;
		}
		int strLen = cs.length();
		for (int i = 0; i < strLen; i++) {
			if (Character.isWhitespace(cs.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

    /**
     * Returns the File whether mkdirs failed or the folder already existed, so callers must check
     * exists themselves.
     */
    public static File createDirectory(String createPath) {
        File targetDir = null;
        try {
            /******判断文件夹是否存在******/
            targetDir = new File(createPath);
            if (!targetDir.exists()) {
                Logger2.debug("" + targetDir.getAbsolutePath() + "--" + targetDir.mkdirs());
            } else {
                Log.i("", "文件夹已存在：" + targetDir.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("error:", e + "");
        }

        return targetDir;
    }

    public static boolean fileExists(File file) {
        return null != file && file.exists();
    }

    public static long getFileSize(File file) {
	    long size = 0;
	    // The size is the stream's available() count, and a missing file gives 0.
	    if (file.exists()){
	        try (FileInputStream fis = new FileInputStream(file)) {
	            size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

	    return size;
    }

    /**
     * Creates missing parent folders, or else deletes an existing destination file, then copies in
     * 8 KB chunks; any exception makes it return false.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
	    try {
            File dstFile = new File(dstPath);
            if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists()) {
                dstFile.getParentFile().mkdirs();
            } else if (dstFile.isFile() && dstFile.exists()) {
                dstFile.delete();
            }
            dstFile.createNewFile();
	        try (FileInputStream srcFile = new FileInputStream(srcPath);
	             FileOutputStream fo = new FileOutputStream(dstPath)) { //结束或出错都关闭流
	            byte[] bt = new byte[8192];
	            int ln;
	            while ((ln = srcFile.read(bt)) > 0) { //将字节流写入文件
	                fo.write(bt, 0, ln);
	            }
	        }
	        return true;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
        }
    }

    /**
     * Works depth first, removing the children before the directory itself, because a directory
     * must be empty before it can be deleted.
     */
    public static void deleteRecursively(File path) {
		if (path != null) {
			if (path.exists()) {
				Logger2.error("" + path.getAbsolutePath());
				if (path.isDirectory()) {
					File[] files = path.listFiles();
					if (files != null) {
						for (File file : files) {
							deleteRecursively(file);
						}
					}
				} else {
					path.delete();
				}

				path.delete();
			}
		}
	}

    public static String getFileName(String path) {
	    if (isBlank(path)) {
	        return path;
        }

        // Keeps the text after the last separator, so "/sdcard/a/clip.mp4" becomes "clip.mp4"; a
        // path without a separator is returned unchanged.
        int pos = path.lastIndexOf(File.separator);
        if (pos != -1) {
            path = path.substring(pos+1);
        }

	    return path;
    }

    public static String getFileNameWithoutExtension(String path) {
	    if (isBlank(path)) {
	        return path;
        }

	    String name = path;
        int pos = name.lastIndexOf(File.separator);
        if (pos != -1) {
            name = name.substring(pos+1);
        }

        // Only the last dot is cut, so "clip.final.mp4" becomes "clip.final"; a name without a dot
        // keeps its full text.
        pos = name.lastIndexOf(".");
        if (pos != -1) {
            name = name.substring(0, pos);
        }

	    return name;
    }

    public static boolean pathExists(String path) {
	    return fileExists(toFile(path));
    }

}
