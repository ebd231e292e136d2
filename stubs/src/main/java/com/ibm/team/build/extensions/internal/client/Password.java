// Stand-in for the build extensions client library: a password kept in a stored form (Base64 here, no secrecy).
package com.ibm.team.build.extensions.internal.client;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Password {

    public String getEncryptedPassword(String password) {
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    public String getDecryptedPassword(String stored) {
        return new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8);
    }
}
