/*
 * Supplies an SdkProbe targeting IronSourceAdQuality, with a DisplayNameBridge built from the key
 * as the checker. The name and key strings come from a state/key mixing decoder whose only nonzero
 * cipher field is cipherKey, seeded from Color, ViewConfiguration and ExpandableListView values.
 * branchState and branchSeed are shared static counters kept modulo 128, and the parity of a step
 * picks which formula getName and getKey use.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class ConfigKeyProvider extends SdkProbe {
	private static int branchState = 0;
	private static int branchSeed = 1;
	/**
	 * Only cipherKey is nonzero, so it is the only one of the three XOR terms in decode that
	 * changes the output, and only its low 16 bits survive the char cast.
	 */
	private static long cipherKey = -1330576333536084783L;
	private static int cipherMask = 0;
	private static char cipherChar = '\0';
	
	
	@Override
	public final String getName() {
		int zero = 2 % 2;
		int step = branchState + 29;
		branchSeed = step % 128;
		char seedChar;
		int increment;
		// Color.green reads bits 8 to 15, which are 0 for both 1 and 0, so the seed char is 0 on
		// either branch.
		if (step % 2 == 0) {
			seedChar = (char) Color.green(1);
			// Color.alpha(0) is 0, so the increment is 241007937 on both branches; decode keeps
			// only its low 16 bits when it adds it to a char.
			increment = 241007937 << Color.alpha(0);
		} else {
			seedChar = (char) Color.green(0);
			increment = 241007937 - Color.alpha(0);
		}
		
		String s = decode(seedChar, "", "", "", increment).intern();
		int exitStep = branchSeed + 7;
		branchState = exitStep % 128;
		if (exitStep % 2 == 0) {
			return s;
		}
		
		int trap = 53 / 0;
		return s;
	}
	
	
	@Override
	public final Class getTargetClass() {
		int zero = 2 % 2;
		int step = branchState + 81;
		branchSeed = step % 128;
		if (step % 2 == 0) {
			int trap = 88 / 0;
		}
		
		int exitStep = branchState + 69;
		branchSeed = exitStep % 128;
		int exitParity = exitStep % 2;
		return IronSourceAdQuality.class;
	}
	
	
	@Override
	public final AdapterBase createChecker() {
		int zero = 2 % 2;
		String key = getKey();
		// createChecker calls getKey, so the key decode and its counter updates happen every time
		// a checker is made.
		DisplayNameBridge bridge = new DisplayNameBridge(key);
		int step = branchState + 3;
		branchSeed = step % 128;
		int parity = step % 2;
		return bridge;
	}
	
	
	@Override
	public final String getKey() {
		int zero = 2 % 2;
		int step = branchState + 37;
		branchSeed = step % 128;
		boolean even = step % 2 == 0;
		long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
		char seedChar;
		if (even) {
			// The timeout is reduced to its sign; for a positive timeout this gives 35313 << 1 =
			// 70626, which the char cast cuts to 5090, while the odd branch gives 35312.
			seedChar = (char) (35313 << (timeout < 0L ? -1 : timeout == 0L ? 0 : 1));
		} else {
			seedChar = (char) (35313 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1));
		}
		
		// The packed-position result is added to 1644359947 to form the increment, which decode
		// narrows to a char.
		return decode(seedChar, "", "", "", ExpandableListView.getPackedPositionChild(0L) + 1644359947).intern();
	}
	
	// Decodes an obfuscated string by mixing the key and state characters into the data.
	private static String decode(char seed, String keyText, String stateText, String data, int increment) {
		char[] dataChars = data != null ? data.toCharArray() : null;
		char[] stateChars = stateText != null ? stateText.toCharArray() : null;
		char[] keyChars = keyText != null ? keyText.toCharArray() : null;
		String decoded;
		synchronized (MixCipherState.lock) {
			char[] state = stateChars.clone();
			char[] key = keyChars.clone();
			state[0] = (char) (seed ^ state[0]);
			// Adding the increment to key[2] wraps at 65536, so only the increment's low 16 bits
			// matter.
			key[2] += (char) increment;
			int length = dataChars.length;
			char[] out = new char[length];
			MixCipherState.index = 0;
			while (MixCipherState.index < length) {
				int next = (MixCipherState.index + 2) % 4;
				int target = (MixCipherState.index + 3) % 4;
				MixCipherState.value = (char) ((state[MixCipherState.index % 4] * 32718 + key[next]) % 65535);
				key[target] = (char) ((state[target] * 32718 + key[next]) / 65535);
				state[target] = MixCipherState.value;
				int position = MixCipherState.index;
				char current = dataChars[MixCipherState.index];
				// cipherKey takes part as a long, but the char cast keeps only the low 16 bits of
				// the combined XOR.
				out[position] = (char) (state[target] ^ current ^ cipherKey ^ cipherMask ^ cipherChar);
				MixCipherState.index++;
			}
			
			decoded = new String(out);
		}
		
		return decoded;
	}
	
	
}
