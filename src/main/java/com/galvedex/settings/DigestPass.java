/*
 * Hashes a password with jasypt's StandardStringDigester over 1000 iterations and a fixed salt, so
 * the same input always yields the same comparable digest string.
 */
package com.galvedex.settings;

import org.jasypt.digest.StandardStringDigester;
import org.jasypt.salt.FixedStringSaltGenerator;

public class DigestPass {
    public static String getDiggest(String passwordToHash)
    {
        StandardStringDigester digester = new StandardStringDigester();
        digester.setIterations(1000);

        FixedStringSaltGenerator generator = new FixedStringSaltGenerator();
        generator.setSalt("pI4hL1th");
        digester.setSaltGenerator(generator);

        return digester.digest(passwordToHash);
    }
}
