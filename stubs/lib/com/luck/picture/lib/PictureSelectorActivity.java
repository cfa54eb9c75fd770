// Stand-in for PictureSelector (com.luck.picture.lib): a grid over the media store's videos or images.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;

/**
 * Lists the media store's files (newest first) by name; a tap returns that file as the result.
 */
public class PictureSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<Long> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean video = intent.getIntExtra(PictureSelector.EXTRA_MIME, 0) == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        setTitle(video ? "选择视频" : "选择图片");
        try (Cursor c = getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                ids.add(c.getLong(0));
                paths.add(c.getString(1));
                names.add(c.getString(2));
            }
        }

        FrameLayout root = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra(PictureSelector.EXTRA_SPAN, 3));
        // Each cell shows only the file name, unlike PictureSelector, whose grid shows thumbnails
        // of the images and videos.
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT, picked));
            finish();
        });
        if (intent.getBooleanExtra(PictureSelector.EXTRA_PREVIEW, false) && video) {
            grid.setOnItemLongClickListener((parent, view, position, id) -> {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(ContentUris.withAppendedId(uri, ids.get(position)), "video/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                return true;
            });
        }
        TextView empty = new TextView(this);
        empty.setText(video ? "没有找到视频" : "没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(grid);
        root.addView(empty);
        grid.setEmptyView(empty);
        setContentView(root);
    }
}
