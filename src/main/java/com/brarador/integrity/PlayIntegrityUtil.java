/*
 * Requests a Play Integrity token for a caller-supplied nonce and reports the outcome through one
 * callback that takes a token and an error string. setActivity must be called before requestToken,
 * otherwise the request is refused with an error. The callback handler is optional; when it is
 * unset, results are simply dropped. Success delivers the token with an empty error, and failures
 * deliver an empty token with a message.
 */
package com.brarador.integrity;

import android.app.Activity;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.nio.charset.StandardCharsets;

public class PlayIntegrityUtil {

    private Activity activity;
    private UnityPlayIntegrityCallbackInterface callbackHandler;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setUnityCallbackHandler(UnityPlayIntegrityCallbackInterface callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void requestToken(String nonce) {
        // Precondition failures are reported through the callback rather than thrown, so callers
        // handle them the same way as request errors.
        if (this.activity == null) {
            if (this.callbackHandler != null) {
                callbackHandler.onTokenResult("", "Activity is null");
            }
            return;
        }
        if (nonce == null || nonce.isEmpty()) {
            if (this.callbackHandler != null) {
                callbackHandler.onTokenResult("", "ERROR:Nonce is null or empty");
            }
            return;
        }

        try {
            // Create an instance of a manager.
            IntegrityManager integrityManager = IntegrityManagerFactory.create(this.activity);

            // The nonce's UTF-8 bytes are encoded as URL-safe Base64 with no padding or line
            // breaks, so "abc" becomes "YWJj".
            String base64Nonce = Base64.encodeToString(
                    nonce.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
            );

            // Request the integrity token by providing a nonce.
            Task<IntegrityTokenResponse> integrityTokenResponse =
                    integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(base64Nonce).build());

            // The listener runs when the task completes, so requestToken returns before any token
            // exists.
            integrityTokenResponse.addOnCompleteListener(task -> {
                String token = "";
                String errorMsg = "";
                try {
                    if (task.isSuccessful()) {
                        IntegrityTokenResponse responseData = task.getResult();
                        token = (responseData != null) ? responseData.token() : "";
                        errorMsg = "";
                    } else {
                        Exception ex = task.getException();
                        // getMessage can itself return null, so the error passed on may be null.
                        errorMsg = (ex != null) ? ex.getMessage() : "Unknown error";
                    }
                } catch (Exception e) {
                    errorMsg = "Exception in onComplete: " + e.getMessage();
                }

                // Exceptions thrown by the handler are swallowed so they do not escape the task
                // listener.
                try {
                    if (this.callbackHandler != null) {
                        callbackHandler.onTokenResult(token, errorMsg);
                    }
                } catch (Exception ignore) {
                    // ignore callback failures
                }
            });

        } catch (Exception e) {
            // Catches synchronous failures from creating the manager, encoding the nonce or
            // building the request.
            if (this.callbackHandler != null) {
                callbackHandler.onTokenResult("", "Exception during requestToken: " + e.getMessage());
            }
        }
    }
}
