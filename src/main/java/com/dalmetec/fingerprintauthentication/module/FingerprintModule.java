/*
 * Wraps the platform FingerprintManager to check whether fingerprint login can be used and to
 * start or cancel a scan. isFingerprintAvailable gates both authenticate and the isAuthenticating
 * query. authenticate stores the CancellationSignal and sets the flag that cancelAuthentication
 * reads, so cancelling only acts after a scan request was accepted. The scan's outcome goes
 * straight to the caller's callback, and this class does not observe it.
 */
package com.dalmetec.fingerprintauthentication.module;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;

public class FingerprintModule implements IFingerprintModule
{
    /**
     * Created fresh for each authenticate call, so cancelAuthentication signals only the most
     * recent request.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set only after the manager accepted the request and cleared only by cancelAuthentication.
     */
    private boolean isAuthenticating = false;

    public FingerprintModule() { }

    @Override
    public boolean isFingerprintAvailable(Context context) {
        // FingerprintManager exists from API 23 (M), so older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);

            // The permission check comes first so the manager queries run only once
            // USE_FINGERPRINT is granted. A device without fingerprint has no manager.
            return
                ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && manager != null
                && manager.isHardwareDetected()
                && manager.hasEnrolledFingerprints();
        }
        return false;
    }

    @Override
    public boolean isAuthenticating(Context context) {
        // Reports false whenever fingerprint is no longer usable, for example after the permission
        // is revoked, even if the flag is still set.
        return this.isFingerprintAvailable(context) && this.isAuthenticating;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void authenticate(FingerprintManager.AuthenticationCallback authenticationCallback, Context context)
    {
        // Returns quietly when fingerprint is unavailable, and the callback is then never called.
        if (!this.isFingerprintAvailable(context)) return;

        this.cancellationSignal = new CancellationSignal();
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);

        try
        {
            // No CryptoObject is passed, so a successful scan unlocks no key. The flags argument
            // is 0.
            fingerprintManager.authenticate(null, this.cancellationSignal, 0, authenticationCallback, null);
            this.isAuthenticating = true;
        }
        catch (SecurityException securityException) {
            securityException.printStackTrace();
        }
    }

    @Override
    public void cancelAuthentication()
    {
        // The guard keeps a call made before any accepted authenticate from touching the
        // still-null signal.
        if (this.isAuthenticating) {
            this.cancellationSignal.cancel();
            this.isAuthenticating = false;
        }
    }
}
