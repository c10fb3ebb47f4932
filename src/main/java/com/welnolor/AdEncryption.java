// Placeholder: the code's hidden strings stay hidden, so decrypt returns its argument unchanged.
package com.welnolor;

public class AdEncryption {
	public static String decrypt(String s) {
		return s;
	}
}
