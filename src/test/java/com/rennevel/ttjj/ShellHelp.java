/*
 * Shared steps for the Robolectric tests. await drives the main looper while polling a condition,
 * and loggedOut resets sign-in and VIP state. login builds on both: it drives LoginActivity to a
 * fresh account and waits for the VIP answer. isVip reads an account's record straight from
 * StandInServer over HTTP.
 */
package com.rennevel.ttjj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.rennevel.ttjj.activity.LoginActivity;
import com.rennevel.ttjj.core.Constants;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared steps of the shell's tests. */
public final class ShellHelp {

    /** Runs the main looper until done holds. */
    public static void await(BooleanSupplier done) {
        // Runs up to 400 rounds with a 25 ms sleep each, so it fails after roughly ten seconds.
        // The looper is idled before each check, so callbacks posted to the main thread, such as
        // network answers, run first.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Logged out; ButterKnife's debounce re-opened (its re-enable post dies with a test's looper). */
    public static void loggedOut() {
        try {
            // The null target reaches the field only because it is static. If the field is absent,
            // the lookup throws and the wrapped exception stops the test.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LoginUtil.saveExitData();
        // The VIP keys are removed here as well as by the exit step. login() waits for SP_VIP to
        // become non-empty, so a value left over from an earlier test would end that wait at once.
        SPUtil.remove(Constants.SP_VIP);
        SPUtil.remove(Constants.SP_VIP_TYPE);
        SPUtil.remove(Constants.SP_VIP_TIME);
    }

    /** Signs in through LoginActivity as a new account; returns its unionid. */
    public static String login(String name) {
        loggedOut();
        // The nanoTime suffix gives each call a new account on the server, so two logins with the
        // same name never share a record.
        String unionid = name + "-" + System.nanoTime();
        System.setProperty("ttjj.account.unionid", unionid);
        System.setProperty("ttjj.account.name", name);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_button).performClick();
        await(() -> !SPUtil.getString(Constants.SP_VIP).isEmpty());
        return unionid;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String nextStarted(Activity a) {
        // getNextStartedActivity removes the intent it returns. Each call therefore yields the
        // following start, and null once none remain.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** What the stand-in server's store answers for the account. */
    public static String isVip(String unionid) throws Exception {
        try (InputStream in = new URL(StandInServer.ensureStarted() + "/user/isVip?unionid=" + unionid).openStream()) {
            // The \A delimiter makes the whole body one token. An empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
