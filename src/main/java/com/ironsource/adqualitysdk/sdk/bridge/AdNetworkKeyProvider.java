/*
 * Supplies an SdkProbe aimed at the AppLovinSdk class, with a KeyDescriptor built from its key as
 * the checker. The name and key strings come from a private decoder that runs a state/key mixing
 * generator over the data characters, seeded by a char and an increment. getName takes these from
 * ViewConfiguration values, with the parity of a counter step choosing the formula; the static
 * counters branchState and branchSeed are updated on each call.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.applovin.sdk.AppLovinSdk;

public final class AdNetworkKeyProvider extends SdkProbe {
	private static int branchState = 0;
	private static int branchSeed = 1;
	/**
	 * XOR with 0 changes nothing, so of cipherKey, cipherMask and cipherChar only cipherChar
	 * affects the decoded characters.
	 */
	private static long cipherKey = 0L;
	private static int cipherMask = 0;
	private static char cipherChar = '\uc1ed';
	
	
	@Override
	public final String getName() {
		int zero = 2 % 2;
		int step = branchSeed + 61;
		branchState = step % 128;
		char seedChar;
		int increment;
		// Java masks an int shift count to its low five bits, so >> 93 acts as >> 29; for any
		// timeout under 2^29 the seed is 49808 unshifted, and the increment is the fade duration's
		// parity.
		if (step % 2 != 0) {
			seedChar = (char) (49808 >>> (ViewConfiguration.getLongPressTimeout() >> 93));
			increment = ViewConfiguration.getScrollBarFadeDuration() % 2;
		} else {
			// For a long-press timeout under 65536 ms this also gives seed 49808, and the
			// increment is 0 for a fade duration under 65536.
			seedChar = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 49808);
			increment = ViewConfiguration.getScrollBarFadeDuration() >> 16;
		}
		
		String s = decode(seedChar, "\0\0\0\0", "", "", increment).intern();
		int exitStep = branchSeed + 15;
		branchState = exitStep % 128;
		int exitParity = exitStep % 2;
		return s;
	}
	
	
	@Override
	public final Class getTargetClass() {
		int zero = 2 % 2;
		int step = branchSeed + 17;
		branchState = step % 128;
		if (step % 2 != 0) {
			Class<AppLovinSdk> sdkClass = AppLovinSdk.class;
			throw null;
		}
		
		return AppLovinSdk.class;
	}
	
	
	@Override
	public final AdapterBase createChecker() {
		int zero = 2 % 2;
		String key = getKey();
		// The descriptor receives getKey's result, so the key's decode and counter updates run
		// each time a checker is made.
		KeyDescriptor descriptor = new KeyDescriptor(key);
		int step = branchState + 45;
		branchSeed = step % 128;
		if (step % 2 == 0) {
			int trap = 0 / 0;
		}
		
		return descriptor;
	}
	
	
	@Override
	public final String getKey() {
		int zero = 2 % 2;
		int step = branchSeed + 125;
		branchState = step % 128;
		int parity = step % 2;
		// Color.red(0) reads bits 16 to 23 of 0, so the increment passed to decode is 0.
		String s = decode((char) KeyEvent.getDeadChar(0, 0), "\0\0\0\0", "", "", Color.red(0)).intern();
		int exitStep = branchState + 49;
		branchSeed = exitStep % 128;
		if (exitStep % 2 != 0) {
			return s;
		}
		
		throw null;
	}
	
	
	// Decodes an obfuscated string by mixing the key and state characters into the data.
	private static String decode(char seed, String keyText, String stateText, String data, int increment) {
		char[] dataChars = data != null ? data.toCharArray() : null;
		char[] stateChars = stateText != null ? stateText.toCharArray() : null;
		char[] keyChars = keyText != null ? keyText.toCharArray() : null;
		String decoded;
		synchronized (MixCipherState.lock) {
			// State and key are cloned so the generator's writes never touch the caller's arrays;
			// both need at least four characters, because every index is taken mod 4.
			char[] state = stateChars.clone();
			char[] key = keyChars.clone();
			state[0] = (char) (seed ^ state[0]);
			// The increment is narrowed to a char before it is added, so only its low 16 bits
			// reach key[2], and the sum wraps at 65536.
			key[2] += (char) increment;
			int length = dataChars.length;
			char[] out = new char[length];
			MixCipherState.index = 0;
			while (MixCipherState.index < length) {
				int next = (MixCipherState.index + 2) % 4;
				int target = (MixCipherState.index + 3) % 4;
				// At index 0 the new value is (state[0]*32718 + key[2]) mod 65535, key[3] becomes
				// (state[3]*32718 + key[2]) / 65535 using the old state[3], and state[3] then
				// takes the new value; the target slot moves on by one for each character.
				MixCipherState.value = (char) ((state[MixCipherState.index % 4] * 32718 + key[next]) % 65535);
				key[target] = (char) ((state[target] * 32718 + key[next]) / 65535);
				state[target] = MixCipherState.value;
				int position = MixCipherState.index;
				char current = dataChars[MixCipherState.index];
				// Each output character is the freshly written state slot XORed with the input
				// character and the three cipher fields, then narrowed back to 16 bits.
				out[position] = (char) (state[target] ^ current ^ cipherKey ^ cipherMask ^ cipherChar);
				MixCipherState.index++;
			}
			
			decoded = new String(out);
		}
		
		return decoded;
	}
	
	
}
