package com.quateren.base.crypto;

/**
 * The cryptographic primitives the OTP library needs (HMAC for the passcodes, a digest for the
 * key masks). The platform registers its implementation once, before the first account is used,
 * so that the library itself stays free of platform classes.
 */
public abstract class Crypto {

    private static Crypto implementation;

    public static void setImplementation(Crypto crypto) {
        implementation = crypto;
    }

    /**
     * @throws IllegalStateException when no implementation has been registered
     */
    public static Crypto getImplementation() {
        if (implementation == null) {
            throw new IllegalStateException("No crypto implementation registered");
        }
        return implementation;
    }

    /**
     * HMAC-SHA1 of data under key (RFC 2104), the primitive of HOTP and TOTP.
     */
    public abstract byte[] hmacSha1(byte[] key, byte[] data);

    /**
     * SHA-256 digest of data.
     */
    public abstract byte[] sha256(byte[] data);
}
