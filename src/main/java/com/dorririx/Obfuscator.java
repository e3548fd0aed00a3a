/*
 * Replaces the third to fifth characters with '*' when the string is longer than five, so abcdef
 * gives ab***f; shorter or null input comes back unchanged.
 */
package com.dorririx;

public class Obfuscator {

    public static String Obfuscate(String aSourceString) {
        if (aSourceString != null && aSourceString.length() > 5) {
            char[] chars = aSourceString.toCharArray();
            chars[2] = '*';
            chars[3] = '*';
            chars[4] = '*';
            return new String(chars);
        } else {
            //Niet 'echt' obfuscaten..
            return aSourceString;
        }
    }
}
