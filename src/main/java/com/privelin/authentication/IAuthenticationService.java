/*
 * Contract for asking whether biometric authentication is available on the device.
 */
package com.privelin.authentication;

import android.content.Context;

public interface IAuthenticationService
{
    boolean IsBiometricAuthenticationAvailable(Context aContext);
}
