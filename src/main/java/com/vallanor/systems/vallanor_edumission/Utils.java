/*
 * Checks an email string against Android's built-in pattern; the whole string must match.
 */
package com.vallanor.systems.vallanor_edumission;

import android.util.Patterns;

public class Utils {

    public static boolean isEmailValid(String email)
    {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
