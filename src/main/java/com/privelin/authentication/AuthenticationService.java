/*
 * Reports whether the device can authenticate the user with a strong or weak biometric, using the
 * AndroidX BiometricManager.
 */
package com.privelin.authentication;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricManager.Authenticators;

public class AuthenticationService implements IAuthenticationService
{
    public AuthenticationService() { }

    @Override
    public boolean IsBiometricAuthenticationAvailable(Context aContext)
    {
        BiometricManager biometricManager = BiometricManager.from(aContext);
        switch (biometricManager.canAuthenticate(Authenticators.BIOMETRIC_STRONG | Authenticators.BIOMETRIC_WEAK))
        {
            // Every other result, such as missing hardware or nothing enrolled, falls through to
            // false.
            case BiometricManager.BIOMETRIC_SUCCESS:
                return true;
        }

        return false;
    }
}
