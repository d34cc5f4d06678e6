package com.torreza.tapcrm.ui.authentication;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * What the device offers for the app lock: a fingerprint reader with enrolled fingers and a
 * secure screen lock.
 */
public class LockUtils {

    private final Context context;
    private final FingerprintManagerCompat fingerprintManager;

    public LockUtils(Context context) {
        this.context = context;
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public boolean isHardwareDetected() {
        return fingerprintManager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isKeyGuardSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }
}
