/*
 * Receives a token and error string from an integrity request.
 */
package com.brarador.integrity;

public interface UnityPlayIntegrityCallbackInterface {
    void onTokenResult(String token, String error);
}
