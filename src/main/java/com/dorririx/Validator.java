package com.dorririx;

import android.util.Patterns;

/**
 * Input checks for the login and registration screens.
 */
public class Validator {

    /**
     * False for null or empty text; otherwise whether the trimmed text is an e-mail address.
     */
    public static boolean IsEmailValid(String anEmail) {
        return anEmail != null && Patterns.EMAIL_ADDRESS.matcher(anEmail.trim()).matches();
    }
}
