/*
 * Receives the background list response and stores a copy of its content in
 * ResourceCache.backgrounds, replacing any earlier list.
 */
package app.resource.loader;

import com.dalmeren.func.entity.BackgroundListData;
import com.dalmeren.func.entity.BackgroundListResult;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载服务器背景列表观察者
 */
class BackgroundListObserver extends DisposableObserver<BackgroundListResult> {

    final ResourceLoader loader;

    BackgroundListObserver(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNext(BackgroundListResult backgroundListResult) {
        BackgroundListData backgroundListData = backgroundListResult.getData();
        // If the data object or the content list is missing, the cached backgrounds stay as they
        // were.
        if (null != backgroundListData) {
            List content = backgroundListData.getContent();
            if (null != content) {
                ResourceCache.backgrounds = new ArrayList<>(content);
            }
        }
    }

    /**
     * Errors are ignored, so a failed request keeps whatever list the cache already holds.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
