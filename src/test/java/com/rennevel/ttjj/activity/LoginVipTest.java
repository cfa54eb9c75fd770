/*
 * Robolectric tests of WeChat sign-in and VIP handling against StandInServer. Signing in stores
 * the account on the phone and on the server. Buying VIP sends a WeChat pay request to a proxy but
 * leaves the account unpaid. HomeFragment and MeFragment then act on the server's VIP answer
 * before and after PaidAccount marks the account paid, and quitting clears the account while
 * keeping the VIP keys.
 */
package com.rennevel.ttjj.activity;

import static com.rennevel.ttjj.ShellHelp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeren.event.NotifyEvent;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.ShellHelp;
import com.rennevel.ttjj.core.Constants;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.SPUtil;
import com.rennevel.ttjj.fragment.HomeFragment;
import com.rennevel.ttjj.fragment.MeFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import standin.PaidAccount;
import standin.StandInServer;

/** WeChat sign-in, VIP purchase that stays unpaid; then the login and VIP rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginVipTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Before
    public void setUp() {
        ShellHelp.loggedOut();
    }

    @Test
    public void loginStoresAccountOnServerAndPhone() throws Exception {
        // The signed-in account is taken from these properties, as the unionid check below
        // confirms. The nanoTime suffix keeps each run's account new on the server.
        System.setProperty("ttjj.account.unionid", "login-" + System.nanoTime());
        System.setProperty("ttjj.account.name", "小红");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.loginButton.performClick();
        // The click signs in and finishes the screen before returning; only the VIP answer arrives
        // later, hence the wait.
        assertTrue(a.isFinishing());
        assertTrue(LoginUtil.isLogin());
        assertEquals("小红", SPUtil.getString(Constants.SP_USER_NAME));
        await(() -> "0".equals(SPUtil.getString(Constants.SP_VIP)));
        String unionid = SPUtil.getString(Constants.SP_UNION_ID);
        assertEquals(System.getProperty("ttjj.account.unionid"), unionid);
        // The server's own record, read over HTTP, must carry the nickname.
        assertTrue(ShellHelp.isVip(unionid).contains("\"nickname\":\"小红\""));
    }

    @Test
    public void vipPurchaseReachesWeChatButStaysUnpaid() throws Exception {
        String unionid = ShellHelp.login("买家");
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        PayReq[] sent = new PayReq[1];
        // msgApi is private, so reflection replaces it with a proxy that records the request
        // passed to sendReq.
        Field api = VipActivity.class.getDeclaredField("msgApi");
        api.setAccessible(true);
        api.set(a, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) {
                sent[0] = (PayReq) args[0];
            }
            // Every boolean method answers true, so checks on the WeChat API pass. Other methods
            // answer null, so one returning int or another primitive would throw on unboxing.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
        // Prices come from the server, so the test waits for the monthly one before checking the
        // rest.
        await(() -> "¥15".equals(a.textOneMonth.getText().toString()));
        assertEquals("¥98", a.textOneYear.getText().toString());
        assertEquals("原价¥360", a.textOneYearYuanjia.getText().toString());
        assertEquals("未开通VIP", a.member.getText().toString());
        assertEquals(View.INVISIBLE, a.vipImage.getVisibility());

        a.oneMonth.performClick();
        assertEquals(ContextCompat.getColor(a, R.color.white), a.textOneMonth.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.wallet), a.textOneYear.getCurrentTextColor());
        ShadowLooper.idleMainLooper();
        a.buyNow.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.pay_button).performClick();
        // The pay click closes the dialog at once; the request to WeChat comes later, hence the
        // wait.
        assertFalse(pay.isShowing());
        await(() -> sent[0] != null);
        assertEquals(Constants.WECHAT_APP_ID, sent[0].appId);
        assertEquals("Sign=WXPay", sent[0].packageValue);
        // Sending the pay request leaves the server's record unpaid.
        assertTrue(ShellHelp.isVip(unionid).contains("\"is_vip\":\"0\""));
    }

    /**
     * Keeps the last NotifyEvent posted to it, and is registered only around the single call it
     * watches.
     */
    public static class Events {
        NotifyEvent got;

        @Subscriber
        public void on(NotifyEvent event) {
            got = event;
        }
    }

    @Test
    public void isVipBranchesThenExitKeepsVipData() {
        String unionid = ShellHelp.login("会员");
        ActivityController<MainTableActivity> c = Robolectric.buildActivity(MainTableActivity.class).setup();
        MainTableActivity a = c.get();
        HomeFragment home = null;
        MeFragment me = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment of each type; if either is missing, the isVip calls below
            // throw NullPointerException.
            home = f instanceof HomeFragment ? (HomeFragment) f : home;
            me = f instanceof MeFragment ? (MeFragment) f : me;
        }
        home.isVip();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(VipActivity.class.getName(), next[0].getComponent().getClassName());
        // The unpaid account opens VipActivity with REORDER_TO_FRONT set, so an existing VIP
        // screen is brought forward instead of stacked again.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        PaidAccount.markPaid(unionid, 12);
        Events events = new Events();
        EventBus.getDefault().register(events);
        home.isVip();
        await(() -> events.got != null);
        EventBus.getDefault().unregister(events);
        // Once paid, the answer posts IS_VIP with vip true, stores "1" and starts no activity.
        assertEquals(NotifyEvent.IS_VIP, events.got.getCode());
        assertTrue(events.got.getData().getBoolean("vip"));
        assertEquals("1", SPUtil.getString(Constants.SP_VIP));
        assertNull(shadowOf(a).getNextStartedActivity());

        me.isVip();
        TextView member = a.findViewById(R.id.member);
        await(() -> member.getText().toString().startsWith("年度会员(到期日期"));
        assertNotNull(((ImageView) a.findViewById(R.id.vip_image)).getDrawable());
        a.findViewById(R.id.quit_button).performClick();
        assertEquals("未开通VIP", member.getText().toString());
        assertNull(((ImageView) a.findViewById(R.id.vip_image)).getDrawable());
        assertFalse(LoginUtil.isLogin());
        assertEquals("", SPUtil.getString(Constants.SP_UNION_ID) + SPUtil.getString(Constants.SP_USER_NAME)
                + SPUtil.getString(Constants.SP_IMG_URL));
        // Quitting emptied all three account keys, shown by their joined string being empty.
        // SP_VIP and SP_VIP_TYPE survive as 1 and 12, which is why ShellHelp.loggedOut removes
        // them itself.
        assertEquals("1/12", SPUtil.getString(Constants.SP_VIP) + "/" + SPUtil.getString(Constants.SP_VIP_TYPE));
        c.pause().stop().destroy();
    }
}
