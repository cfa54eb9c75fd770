/*
 * Wraps a Retrofit service for the media and music backends and returns RxJava Observables, which
 * send their request only once a caller subscribes. A holder class builds the single instance
 * lazily, and its constructor runs initService to fill the static service field, so every public
 * method depends on getInstance having been called first. Relative endpoint paths resolve against
 * MEDIA_HOST. Music search, music URL lookup and audio upload instead pass a full URL, which
 * overrides that base.
 */
package app.net.api;

import com.dalmeren.func.entity.AudioConvertResult;
import com.dalmeren.func.entity.BackgroundListResult;
import com.dalmeren.func.entity.RecommendMusicResult;
import com.dalmeren.func.entity.SearchMusicResult;
import com.dalmeren.func.entity.SearchMusicUrlResult;
import com.dalmeren.func.entity.StringResult;
import com.dalmeren.func.entity.TextFontListResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ApiClient {

    private static ApiService service;
    /**
     * Both hosts read the same system property, so setting it points media and music calls at one
     * server; when it is unset, each host keeps its own default.
     */
    private static final String MEDIA_HOST = System.getProperty("ttjj.server", "https://media-api.example");
    private static final String TUNES_HOST = System.getProperty("ttjj.server", "https://tunes-api.example");

    private ApiClient() {
        initService();
    }

    public static ApiClient getInstance() {
        return ApiClient.ApiClientHolder.instance;
    }

    /**
     * The JVM initializes this holder only on first access, so the client and its HTTP stack are
     * built once, on the first getInstance call.
     */
    private static class ApiClientHolder {
        private static final ApiClient instance = new ApiClient();
    }

    interface ApiService {

        @GET
        Observable<SearchMusicResult> searchMusic(@Url String url,
                                                  @Query("keywords") String keyword,
                                                  @Query("limit") int limit,
                                                  @Query("offset") int offset);


        @GET("/api/v1/newfont")
        Observable<TextFontListResult> listFonts(@Query("page") Integer page,
                                                 @Query("size") Integer size);

        /**
         * Takes the same query parameters as listBackgrounds but is sent to the root path of
         * MEDIA_HOST.
         */
        @GET("/")
        Observable<BackgroundListResult> listPictures(@Query("category") String category,
                                                      @Query("page") Integer page,
                                                      @Query("size") Integer size);

        @GET("/api/v1/picture")
        Observable<BackgroundListResult> listBackgrounds(@Query("category") String category,
                                                         @Query("page") Integer page,
                                                         @Query("size") Integer size);

        /**
         * Serves both upload endpoints; the caller chooses between them by building the URL.
         */
        @POST
        Observable<StringResult> uploadAudio(@Url String url,
                                             @Body RequestBody body);

        @GET
        Observable<SearchMusicUrlResult> getMusicUrl(@Url String url,
                                                     @Query("id") String id);

        @GET("/api/v1/alivoice/result1")
        Observable<AudioConvertResult> getConvertResult(@Query("taskId") String taskId);

        @GET("/api/v1/music")
        Observable<RecommendMusicResult> listRecommendMusic(@Query("category") String category,
                                                            @Query("page") Integer page,
                                                            @Query("size") Integer size);

    }

    /**
     * Synchronized on the class so that only one thread at a time assigns the static service; the
     * constructor is its only caller.
     */
    private static synchronized void initService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.addNetworkInterceptor(new RequestInterceptor());

        OkHttpClient client = builder.build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields in responses are parsed by DateTypeAdapter instead of by Gson's default
        // handling.
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());

        Gson gson = gsonBuilder.create();

        // 创建 Retrofit 客户端
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MEDIA_HOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // 创建服务接口
        service = retrofit.create(ApiService.class);
    }

    /**
     * The page argument is sent unchanged as offset, with limit fixed at 30; for example, page 2
     * produces keywords=…&limit=30&offset=2.
     */
    public Observable<SearchMusicResult> searchMusic(String keyword, int page) {
        return service.searchMusic(TUNES_HOST + "/music/search", keyword, 30, page);
    }

    /**
     * 加载字体列表
     */
    public Observable<TextFontListResult> fetchFonts(int page, int size) {
        // page and size are boxed to Integer, so they are never null and always appear in the
        // query string.
        return service.listFonts(page, size);
    }

    /**
     * 从服务器获取图片列表
     *
     * @param page 请求页码
     * @param size 每页大小
     */
    public Observable<BackgroundListResult> fetchPictures(String category, int page, int size) {
        return service.listPictures(category, page, size);
    }

    /**
     * 获取背景图
     */
    public Observable<BackgroundListResult> fetchBackgrounds(String category, int page, int size) {
        return service.listBackgrounds(category, page, size);
    }

    public Observable<AudioConvertResult> fetchConvertResult(String taskId) {
        return service.getConvertResult(taskId);
    }

    /**
     * 上传音频
     */
    public Observable<StringResult> uploadAudio(boolean cutSilence, File audioFile) {
        // The whole file is sent as one form part named "file", using the local file name as its
        // filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), audioFile);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("file", audioFile.getName(), requestFile);
        String url;
        // true selects the listen endpoint and false selects listenWithoutCut; both are on
        // MEDIA_HOST.
        if (cutSilence) {
            url = MEDIA_HOST + "/api/v1/alivoice/listen";
        } else {
            url = MEDIA_HOST + "/api/v1/alivoice/listenWithoutCut";
        }
        return service.uploadAudio(url, builder.build());
    }

    public Observable<SearchMusicUrlResult> fetchMusicUrl(String id) {
        // The track id goes in the id query parameter against the music host.
        return service.getMusicUrl(TUNES_HOST + "/music/music/url", id);
    }

    public Observable<RecommendMusicResult> fetchRecommendMusic(String category, int page, int size) {
        return service.listRecommendMusic(category, page, size);
    }

}
