package org.xbill.DNS.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Hash-based message authentication code (HMAC).
 */

public class a {

private MessageDigest a;
private byte [] c, d;
private int b;

/**
 * Precomputes the inner (0x36) and outer (0x5C) padded key blocks and primes the digest with the
 * inner block. A key longer than the block length is hashed first.
 */
private void
c(byte [] key) {
	if (key.length > b) {
		key = a.digest(key);
		a.reset();
	}
	c = new byte[b];
	d = new byte[b];
	int i;
	for (i = 0; i < key.length; i++) {
		c[i] = (byte) (key[i] ^ 0x36);
		d[i] = (byte) (key[i] ^ 0x5C);
	}
	// Positions past the key act as zero key bytes, so the pad byte there is the constant alone.
	for (; i < b; i++) {
		c[i] = 0x36;
		d[i] = 0x5C;
	}
	a.update(c);
}

/**
 * Creates a new HMAC
 * @param digest A string containing the name of the underlying digest, as
 * understood by MessageDigest.getInstance()
 * @param blockLength The block length of the underlying digest
 * @param key The key used to seed the HMAC
 */
public
a(String digest, int blockLength, byte [] key) {
	try {
		this.a = MessageDigest.getInstance(digest);
	}
	catch (NoSuchAlgorithmException e) {
		throw new IllegalArgumentException("unknown digest algorithm " +
						   digest);
	}
	this.b = blockLength;
	c(key);
}

/**
 * Adds data to the current hash
 * @param b The input data
 * @param off The offset into the data of the first byte
 * @param len The number of bytes to hash
 */
public void
a(byte [] b, int off, int len) {
	this.a.update(b, off, len);
}

/**
 * Adds data to the current hash
 * @param b The input data
 */
public void
a(byte [] b) {
	this.a.update(b);
}

/**
 * Computes the HMAC of the data added so far.
 * @return The result of the HMAC operation.
 */
public byte []
a() {
	// Finishes the inner hash, then hashes the outer pad followed by that result. The digest is
	// left reset without the inner pad, so b() must run before the next message.
	byte [] output = a.digest();
	a.reset();
	a.update(d);
	return a.digest(output);
}

/**
 * Verifies the input against the current hash
 * @param signature The data to verify
 * @return True if the data is valid, false otherwise
 */
public boolean
b(byte [] signature) {
	return a(signature, false);
}


/**
 * Verifies the input against the current hash
 * @param signature The data to verify
 * @param truncation_ok If true, the signature may be a truncated form
 *    of the real signature
 * @return True if the data is valid, false otherwise
 */
public boolean
a(byte [] signature, boolean truncation_ok) {
	// Computing the expected value consumes the current state, just as a() does.
	byte [] expected = a();
	// Only a shorter signature is compared against the leading bytes of the result. A longer one
	// is compared whole and fails.
	if (truncation_ok && signature.length < expected.length) {
		byte [] truncated = new byte[signature.length];
		System.arraycopy(expected, 0, truncated, 0, truncated.length);
		expected = truncated;
	}
	return Arrays.equals(signature, expected);
}

/**
 * Resets the HMAC to the initial state
 */
public void
b() {
	a.reset();
	a.update(c);
}

/**
 * Returns the length of the current digest
 */
public int
c() {
	return a.getDigestLength();
}

}
