/*
 * Copies an asset file, or a whole asset directory tree, from the app's assets into the file
 * system, recursing through AssetManager.list. A path whose listing is empty is treated as a
 * single file. It is copied only when the target does not already hold bytes, so repeated calls
 * skip files that were copied earlier. I/O errors are printed rather than thrown.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    private Context context;

    public AssetCopier(Context context) {
        this.context = context;
    }

    public void copyAssets(String rootPath, String targetPath){
        Logger2.debugWithTag("", "AssetFile copy:"+rootPath+"-->"+targetPath);

        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(rootPath);
            // An empty listing, as for a plain asset file, sends the path to the copy branch
            // below.
            if(files.length > 0){
                for(String file : files){
                    copyAssets(rootPath +""+file, targetPath+""+file);
                }
            }
            else {
                InputStream is = null;
                FileOutputStream os = null;
                File targetFile = new File(targetPath);
                if (!targetFile.getParentFile().exists())
                    targetFile.getParentFile().mkdirs();
                // A non-empty target is left as it is; a missing or zero-length target is written
                // again from the asset.
                if(!hasContent(targetFile)) {
                    targetFile.createNewFile();

                    try {
                        is = assetManager.open(rootPath);
                        os = new FileOutputStream(targetFile);
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy would count as done on the next run.
                        targetFile.delete();
                    } finally {
                        // A failure while closing is only printed and does not undo a copy that
                        // has already finished.
                        try {
                            if (os != null) os.close();
                            if (is != null) is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A file counts as having content when it exists and a freshly opened stream reports at least
     * one available byte; a zero-length or unreadable file counts as empty.
     */
    public boolean  hasContent(File file){
        boolean hasContent = false;
        if(file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                if(fis.available() > 0){
                    hasContent = true;
                }
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("");
        }
        return hasContent;
    }
}
