/*
 * A list of fonts from a copy of ResourceCache.fonts. A tap reports a font that already exists at
 * its local path straight away. A missing font is first downloaded to that path by a
 * DownloadDialog; FontDownloadCallback reports it through the callback field once the download
 * finishes.
 */
package com.dalmeren.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalmeren.func.R;
import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.TextFont;

import java.util.ArrayList;
import java.util.List;

import app.resource.loader.ResourceCache;
import app.util.FileUtils;

/**
 * 字体面板：服务器字体列表，未下载的字体先下载到字体目录再回调
 */
public class TextFontView extends ListView implements AdapterView.OnItemClickListener {

    public interface FontCallback {
        void onFontSelected(TextFont textFont);
    }

    /**
     * The cache is copied at construction, so later changes to ResourceCache.fonts are not shown.
     * List positions match the adapter's name positions.
     */
    private final List<TextFont> fonts = new ArrayList<>(ResourceCache.fonts);
    /**
     * Package-private so FontDownloadCallback can reach it after a download. It must be set before
     * any tap.
     */
    FontCallback callback;

    public TextFontView(Context context) {
        super(context);
        List<String> names = new ArrayList<>();
        for (TextFont font : fonts) {
            names.add(font.getName());
        }
        setAdapter(new ArrayAdapter<>(context, R.layout.textedit_font_item, names));
        setOnItemClickListener(this);
    }

    public void setCallback(FontCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextFont font = fonts.get(position);
        // Whether the font is present is judged only by whether its local path exists.
        if (FileUtils.pathExists(font.getPath())) {
            callback.onFontSelected(font);
        } else {
            new DownloadDialog(getContext(), new FontDownloadCallback(this, font)).setup().setSources(font.getPath(), font.getUrl()).setMessage("字体下载中...").show();
        }
    }
}
