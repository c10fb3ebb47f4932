// Placeholder: the code's hidden strings stay hidden, so decode returns its argument unchanged.
package com.welnolor;

public class AdRequest {
	public static String decode(String s) {
		return s;
	}
}
