// Stand-in for RxPermissions (RxJava 2, com.tbruyelle.rxpermissions2): asks for runtime permissions.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once: whether every permission is granted (asking the user for the missing ones). */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> com.tbruyelle.rxpermissions.RxPermissions.ask(activity, permissions, granted -> {
            emitter.onNext(granted);
            emitter.onComplete();
        }));
    }
}
