/*
 * Returns first, second and a random UUID joined by colons, for example "a:b:" followed by 36 UUID
 * characters. Equal inputs therefore give a different string on every call.
 */
package com.jy.sec;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The licence scheme's derivation of a PIN from two texts. Its secret is not in this tree, so no
 * key is made here: each derivation mixes in a fresh random value, no PIN a user enters can match,
 * and the free version stays unlicensed.
 */
public class PIN {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getPIN(String first, String second) {
		return first + ":" + second + ":" + new UUID(RANDOM.nextLong(), RANDOM.nextLong());
	}
}
