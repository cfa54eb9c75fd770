/*
 * Eagerly created singleton whose load call requests the first page of fonts and of backgrounds.
 * Each Observable is passed through RxHelper.schedule and then subscribed with an observer that
 * writes the result into ResourceCache. The Disposable returned by subscribeWith is not stored.
 */
package app.resource.loader;

import com.dalmeren.func.entity.BackgroundListResult;
import com.dalmeren.func.entity.TextFontListResult;

import app.net.api.ApiClient;
import app.net.api.RxHelper;

import io.reactivex.Observable;

/**
 * 资源加载器单例
 */
public class ResourceLoader {

    private static ResourceLoader instance = new ResourceLoader();

    public static ResourceLoader getInstance() {
        return instance;
    }

    private ResourceLoader() {
    }

    /**
     * 加载字体
     */
    private void loadFonts() {
        Observable<TextFontListResult> listResultObservable = ApiClient.getInstance().fetchFonts(0, 30);
        listResultObservable = RxHelper.schedule(listResultObservable);
        listResultObservable.subscribeWith(new FontListObserver(this));
    }

    /**
     * 加载背景图
     */
    private void loadBackgrounds() {
        Observable<BackgroundListResult> backgroundsObservable;
        // An empty category with page 0 and size 15 requests the first 15 backgrounds; the font
        // request uses page 0 and size 30.
        backgroundsObservable = ApiClient.getInstance().fetchBackgrounds("", 0, 15);
        backgroundsObservable = RxHelper.schedule(backgroundsObservable);
        backgroundsObservable.subscribeWith(new BackgroundListObserver(this));
    }

    /**
     * Starts the font request before the background request; each one fills its own cache field.
     */
    public void load() {
        loadFonts();
        loadBackgrounds();
    }
}
