/*
 * Stand-in for Google Play's integrity service (the Play Store app and Google's servers), which can't
 * run here. A Robolectric shadow of IntegrityManagerFactory.create(Context): the IntegrityManager it
 * returns answers through the real Tasks library with a token made of what arrived, the context's
 * package name and the request's nonce. Compiled with the tests only, never into the jar.
 */
package com.brarador.integrity.stubs;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IntegrityManagerFactory.class)
public class ShadowIntegrityManagerFactory {

    @Implementation
    protected static IntegrityManager create(Context context) {
        // Unlike Play's service, every request here succeeds at once, without nonce checks or a
        // server, with a token of package name, colon and nonce.
        return request -> {
            String token = context.getPackageName() + ":" + request.nonce();
            return Tasks.forResult(new IntegrityTokenResponse() {
                @Override
                public String token() {
                    return token;
                }

                @Override
                public Task<Integer> showDialog(Activity activity, int requestCode) {
                    throw new UnsupportedOperationException("not part of the stand-in");
                }
            });
        };
    }
}
