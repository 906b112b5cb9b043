/*
 * Supplies an SdkProbe whose target class is IronSourceAdQuality, whose name and key strings come
 * from the private XOR decoder, and whose checker is a ViewConfigLookup built from that key. The
 * static counters branchState and branchSeed are rewritten on every call, each holding a sum
 * modulo 128, and getKey picks its decoder seed from the parity of such a sum.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class ActionKeyProvider extends SdkProbe {
	private static int branchState = 0;
	private static int branchSeed = 1;
	private static long cipherKey = -1404568807357103665L;
	
	
	@Override
	public final String getName() {
		int zero = 2 % 2;
		int step = branchState + 119;
		branchSeed = step % 128;
		int parity = step % 2;
		String s = decode("", Drawable.resolveOpacity(0, 0) + 1).intern();
		int exitStep = branchState + 29;
		branchSeed = exitStep % 128;
		int exitParity = exitStep % 2;
		return s;
	}
	
	
	@Override
	public final Class getTargetClass() {
		int zero = 2 % 2;
		int step = branchState + 109;
		branchSeed = step % 128;
		int parity = step % 2;
		int exitStep = branchSeed + 73;
		branchState = exitStep % 128;
		int exitParity = exitStep % 2;
		return IronSourceAdQuality.class;
	}
	
	
	@Override
	public final AdapterBase createChecker() {
		int zero = 2 % 2;
		// The checker is built from getKey, so any change to the key's decoding changes what the
		// ViewConfigLookup receives.
		ViewConfigLookup lookup = new ViewConfigLookup(getKey());
		int step = branchState + 49;
		branchSeed = step % 128;
		int parity = step % 2;
		return lookup;
	}
	
	
	@Override
	public final String getKey() {
		int zero = 2 % 2;
		int step = branchState + 83;
		branchSeed = step % 128;
		int seed;
		// getKey assigns only branchSeed, so its parity depends on whatever branchState the other
		// methods left; from the initial 0 the step is 83, which is odd, so the else formula is
		// used.
		if (step % 2 == 0) {
			seed = 0 << (ViewConfiguration.getKeyRepeatTimeout() << 14);
		} else {
			// For a repeat timeout under 65536 ms the shift yields 0, so this seed is 1; the even
			// branch always gives 0, since 0 shifted stays 0.
			seed = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1;
		}
		
		String s = decode("", seed).intern();
		int exitStep = branchState + 125;
		branchSeed = exitStep % 128;
		if (exitStep % 2 == 0) {
			throw null;
		}
		
		return s;
	}
	
	// Decodes an obfuscated string by XOR-ing each character past the 4-character header with the key.
	private static String decode(String data, int seed) {
		char[] chars = data != null ? data.toCharArray() : null;
		String decoded;
		// index and offset are shared static fields, so the whole decode holds XorCipherState.lock
		// to keep another decode from overwriting them mid-loop.
		synchronized (XorCipherState.lock) {
			char[] expanded = XorCipherState.expand(cipherKey, chars, seed);
			XorCipherState.index = 4;
			while (XorCipherState.index < expanded.length) {
				XorCipherState.offset = XorCipherState.index - 4;
				// Each character from position 4 on is XORed with header character index mod 4 and
				// with its distance from the header times cipherKey, then narrowed to a char; for
				// example index 6 uses header character 2 and offset 2.
				expanded[XorCipherState.index] = (char) (expanded[XorCipherState.index] ^ expanded[XorCipherState.index % 4] ^ XorCipherState.offset * cipherKey);
				XorCipherState.index++;
			}
			
			// The four header characters act only as key material and are left out of the result.
			decoded = new String(expanded, 4, expanded.length - 4);
		}
		
		return decoded;
	}
	
	
}
