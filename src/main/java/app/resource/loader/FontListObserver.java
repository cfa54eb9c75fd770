/*
 * Receives the font list response and stores a copy of its content in ResourceCache.fonts,
 * replacing any earlier list.
 */
package app.resource.loader;

import com.dalmeren.func.entity.TextFontData;
import com.dalmeren.func.entity.TextFontListResult;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

class FontListObserver extends DisposableObserver<TextFontListResult> {

    final ResourceLoader loader;

    FontListObserver(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNext(TextFontListResult textFontListResult) {
        TextFontData textFontData = textFontListResult.getData();
        // If the data object or the content list is null, the cached fonts stay untouched.
        if (null != textFontData) {
            List content = textFontData.getContent();
            if (null != content) {
                ResourceCache.fonts = new ArrayList<>(content);
            }
        }
    }

    /**
     * Errors are ignored, so after a failure the cache keeps its previous font list.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
