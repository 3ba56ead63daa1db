/*
 * Contract for checking fingerprint support and starting or cancelling a scan. Both queries take a
 * Context, so availability is checked again on every call.
 */
package com.dalmetec.fingerprintauthentication.module;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public interface IFingerprintModule
{
    boolean isFingerprintAvailable(Context context);
    boolean isAuthenticating(Context context);
    void authenticate(FingerprintManager.AuthenticationCallback authenticationCallback, Context context);
    void cancelAuthentication();
}
