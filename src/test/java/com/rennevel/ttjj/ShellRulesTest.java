/*
 * Robolectric tests of the helpers the screens rest on. They cover how RequestUtil turns each kind
 * of failure into a code for its listener, StorageManager's fallback to private dirs, the GET
 * query string and URL building, lists stored through SPUtil, and the double-tap window. Network
 * cases run against StandInServer, which is started once for the class.
 */
package com.rennevel.ttjj;

import static com.rennevel.ttjj.ShellHelp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import com.dalmeren.api.EasyFunction;
import com.dalmeren.api.StorageManager;

import com.rennevel.ttjj.activity.bean.HandlerReturnCodeResp;
import com.rennevel.ttjj.core.Common;
import com.rennevel.ttjj.core.network.util.GetRequestCallUtil;
import com.rennevel.ttjj.core.network.util.OnResponseListener;
import com.rennevel.ttjj.core.network.util.RequestUtil;
import com.rennevel.ttjj.core.network.util.UrlUtil;
import com.rennevel.ttjj.core.util.DoubleClickUtil;
import com.rennevel.ttjj.core.util.SPUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;

/** The rules the shell's jobs rest on: request error codes, query strings, URLs, stored lists, double tap. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Sends a GET and returns the code the listener got. */
    private static int code(String url, String cancelTag) {
        // A one-element array lets the anonymous listener hand the parsed answer out; await then
        // spins the looper until it arrives.
        HandlerReturnCodeResp[] got = new HandlerReturnCodeResp[1];
        RequestUtil util = new RequestUtil(RuntimeEnvironment.getApplication());
        // Every outcome, errors included, reaches onResponse as JSON carrying a code, so one
        // listener method covers all cases.
        util.doCommonRequest(1, cancelTag, url, null, new OnResponseListener() {
            @Override
            public void onResponse(String json) {
                got[0] = new Gson().fromJson(json, HandlerReturnCodeResp.class);
            }

            @Override
            public void onProgress(float progress, long total) {
            }
        });
        // Cancelled straight after sending, before an answer can arrive, so the listener gets the
        // cancel code instead of the server's answer.
        if (cancelTag != null) {
            util.cancelRequest(cancelTag);
        }
        await(() -> got[0] != null);
        return got[0].getCode();
    }

    @Test
    public void requestErrorsBecomeCodes() {
        // The codes checked below are 1 for a good answer, -2 for an unknown path, -3 when
        // cancelled, 1005 when the body is not JSON or is empty, and -1 without a network.
        assertEquals(1, code("user/version", null));
        assertEquals(-2, code("no/such/path", null));
        assertEquals(-3, code("user/version", "cancel-me"));
        assertEquals(1005, code("files/bg/bg1.jpg", null));
        assertEquals(1005, code("files/ready", null));  // an empty body
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The network check comes first: the same unknown path gave -2 above but gives -1 once no
        // active network is reported.
        assertEquals(-1, code("no/such/path", null));
    }

    @Test
    public void storageWithoutSharedStorageUsesPrivateDirs() {
        Context app = RuntimeEnvironment.getApplication();
        // Shared storage unavailable: Android answers null for the external dirs.
        EasyFunction.init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }

            @Override
            public File getExternalCacheDir() {
                return null;
            }
        });
        try {
            StorageManager storage = ReflectionHelpers.callConstructor(StorageManager.class);
            assertEquals(app.getCacheDir().getPath(), storage.getCacheDir());
            assertEquals(app.getFilesDir().getPath(), storage.getExternalFilesDir());
        } finally {
            EasyFunction.init(app);
            // Rebuilt with the real context for later tests. The instance is discarded, so only
            // what the constructor changes outside itself has any effect.
            ReflectionHelpers.callConstructor(StorageManager.class);
        }
    }

    @Test
    public void queryStringAndUrls() throws Exception {
        JSONObject json = new JSONObject().put("version", "1.0").put("name", "天 天&");
        // Pairs keep insertion order and values are form-encoded as UTF-8: non-ASCII characters
        // become three percent bytes each, a space becomes + and & becomes %26.
        assertEquals("version=1.0&name=%E5%A4%A9+%E5%A4%A9%26", GetRequestCallUtil.getJsonStr(json));
        assertEquals("", GetRequestCallUtil.getJsonStr(new JSONObject()));
        assertEquals("", GetRequestCallUtil.getJsonStr(null));

        assertEquals(Common.NEW_IP + "user/version", UrlUtil.getCommonUrl("user/version"));
        assertEquals("https://cdn.example/a.png", UrlUtil.getCommonUrl("https://cdn.example/a.png"));
        assertEquals("files/ttjj.apk", UrlUtil.getCommonUrl("files/ttjj.apk"));
        assertEquals(Common.IMAGE_IP + "bg/bg1.jpg", UrlUtil.getCommonImageUrl("bg/bg1.jpg"));
        assertEquals("https://cdn.example/a.jpg", UrlUtil.getCommonImageUrl("https://cdn.example/a.jpg"));
    }

    @Test
    public void storedListRoundTrip() {
        SPUtil.putArrayList("list", Arrays.asList("周杰伦", "晴天"));
        assertEquals(Arrays.asList("周杰伦", "晴天"), SPUtil.getArrayList("list"));
        SPUtil.putArrayList("list", Collections.emptyList());
        assertTrue(SPUtil.getArrayList("list").isEmpty());
        SPUtil.putArrayList("list", Arrays.asList("a:b", ""));
        // The list comes back split on ':' with empty items dropped, so stored items must be
        // non-empty and free of ':'.
        assertEquals(Arrays.asList("a", "b"), SPUtil.getArrayList("list"));
    }

    @Test
    public void doubleClickWindow() throws Exception {
        DoubleClickUtil.initLastClickTime();
        assertFalse(DoubleClickUtil.isDoubleClick());
        // After the reset, the first tap counts as single and a tap right after it as double.
        // After 1100 ms the window has passed.
        assertTrue(DoubleClickUtil.isDoubleClick());
        Thread.sleep(1100);
        assertFalse(DoubleClickUtil.isDoubleClick());
    }
}
