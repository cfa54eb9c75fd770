/*
 * Registers video files with the Android media store and reads video durations. registerVideo
 * measures the duration first, then looks for a row in the external video table whose DATA column
 * equals the path. It updates that row if one exists, or inserts a new one. Each helper catches
 * its own exceptions and returns false, null, -1 or nothing, so a failure shows up only as a
 * missing or stale record.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.dalmeren.api.EasyFunction;

public class MediaUtils {

    public static void registerVideo(@NonNull Context context,
                                     @NonNull String targetVideoPath) {
        // The duration is measured before the lookup so that update and insert both write the same
        // value; -1 means no duration is stored.
        long duration = MediaUtils.getVideoDuration(targetVideoPath);
        if(MediaUtils.containsMediaPath(context,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                targetVideoPath)) {
            updateVideoRecord(context, targetVideoPath,duration);
        } else {
            insertVideoRecord(context, targetVideoPath,duration);
        }
    }

    /**
     * Rewrites DATA, DURATION and MIME_TYPE on every row whose DATA equals the path; the MIME type
     * is set to video/mp4 regardless of the file's contents.
     */
    private static void updateVideoRecord(@NonNull Context context,
                                        @NonNull final String targetVideoPath,
                                        final long duration) {
        try {
            ContentResolver contentResolver = context.
                    getApplicationContext().
                    getContentResolver();

            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, targetVideoPath);
            if (duration != -1) {
                values.put(MediaStore.Video.Media.DURATION, duration);
            }
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values,
                    MediaStore.Video.Media.DATA + "=?",
                    new String[] {targetVideoPath});
        } catch (Exception e) {
        }
    }

    /**
     * Returns the Uri of the new row, or null when the resolver throws.
     */
    public static Uri insertVideoRecord(@NonNull Context context,
                                        @NonNull final String targetVideoPath,
                                        final long duration) {
        try {
            ContentResolver contentResolver = context.
                    getApplicationContext().
                    getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, targetVideoPath);
            if (duration != -1) {
                values.put(MediaStore.Video.Media.DURATION, duration);
            }
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true when the query finds at least one row whose DATA equals the path; a null cursor
     * or any exception gives false, and try-with-resources closes the cursor.
     */
    public static boolean containsMediaPath(@NonNull Context context,
                                            @NonNull Uri uri,
                                            @NonNull String targetVideoPath) {
        try {
            ContentResolver contentResolver = context.
                    getApplicationContext().
                    getContentResolver();

            try (Cursor cursor = contentResolver.query(uri,
                    null,
                    MediaStore.MediaColumns.DATA + "=?",
                    new  String [] { targetVideoPath },
                    null)) {
                return cursor != null && cursor.moveToFirst();
            }

        } catch (Exception e) {
            return false;
        }
    }

    public static void scanFile(String path) {
        scanFiles(new String[] { path }, null);
    }

    /**
     * With null MIME types, the scanner infers each file's type itself; the listener may be null.
     */
    public static void scanFiles(String[] paths, MediaScannerConnection.OnScanCompletedListener listener) {
        try {
            MediaScannerConnection.scanFile(EasyFunction.getContext(), paths, null, listener);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the duration metadata in milliseconds and parses it as a long; a missing key makes
     * parseLong throw, which also yields -1.
     */
    public static long getVideoDuration(String videoPath){
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);
                return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch(RuntimeException e){
                // -1: unknown, so no duration is written to the media store
                return -1;
            } finally {
                try {
                    // The retriever is released on both the success path and the failure path.
                    mmr.release();
                } catch (RuntimeException ex) {
                    // Ignore failures while cleaning up.
                }
            }
        }
        catch (Exception e){
        }
        // Reached when creating the retriever itself throws.
        return -1;
    }
}
