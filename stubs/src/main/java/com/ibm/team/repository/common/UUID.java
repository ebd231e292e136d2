// Stand-in for the repository common library: an item or state id, "_" and 22 URL-safe base64 characters.
package com.ibm.team.repository.common;

import java.nio.ByteBuffer;
import java.util.Base64;

public final class UUID {

    private final String value;

    private UUID(String value) {
        this.value = value;
    }

    public static UUID generate() {
        final java.util.UUID random = java.util.UUID.randomUUID();
        final ByteBuffer bytes = ByteBuffer.allocate(16).putLong(random.getMostSignificantBits()).putLong(random.getLeastSignificantBits());
        return new UUID("_" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.array()));
    }

    public static UUID valueOf(String value) {
        if (value == null || !value.matches("_[A-Za-z0-9_-]{22}")) {
            throw new IllegalArgumentException("Not a UUID: " + value);
        }
        return new UUID(value);
    }

    public String getUuidValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UUID && ((UUID) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
