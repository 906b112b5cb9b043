/*
 * Implements a while-loop statement: primary is evaluated as the condition and fallback as the
 * body, both against the same Scope and Context2. execute keeps running the body while the
 * condition's EvalResult is true; a break or return result ends the loop. equals and hashCode
 * compare and combine both parts with null handled, and toString joins them with two decoded
 * separator strings. The static counters branchState and branchSeed are shared by all instances,
 * and their parity picks which branch several methods run.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.nio.charset.Charset;

public final class ChainedResolver extends Statement {
	private static int branchState = 0;
	private static int branchSeed = 1;
	private static char[] encodedChars = {};
	/**
	 * Loop condition, resolved again before every pass.
	 */
	private final ChainHandler primary;
	/**
	 * Loop body, executed once for each pass whose condition is true.
	 */
	private final Statement fallback;
	
	
	public ChainedResolver(ChainHandler primary, Statement fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}
	
	
	// Runs the fallback body while the primary condition holds; stops on a break or return result.
	@Override
	public final EvalResult execute(Scope scope, Context2 context) {
		int zero = 2 % 2;
		// If the condition is false on the first test, the body never runs and the result wrapping
		// null below is returned.
		while (this.primary.resolve(scope, context).asBoolean()) {
			int step = branchState + 53;
			branchSeed = step % 128;
			EvalResult result;
			if (step % 2 != 0) {
				result = this.fallback.execute(scope, context);
				// A break result is not passed on: the loop exits and the statement still ends
				// with the null-valued result.
				if (result.isBreak()) {
					break;
				}
			} else {
				result = this.fallback.execute(scope, context);
				boolean stop = result.isBreak();
				int trap = 95 / 0;
				if (stop) {
					break;
				}
			}
			
			// A return result ends the loop without testing the condition again; results that are
			// neither break nor return let the loop continue.
			if (result.isReturn()) {
				int returnStep = branchSeed + 23;
				branchState = returnStep % 128;
				int returnParity = returnStep % 2;
				int exitStep = branchState + 55;
				branchSeed = exitStep % 128;
				if (exitStep % 2 != 0) {
					return result;
				}
				
				throw null;
			}
			
		}
		
		// Reached when the condition turns false or the body breaks, so the loop yields no value
		// of its own.
		return new EvalResult(null);
	}
	
	
	@Override
	public final String toString() {
		int zero = 2 % 2;
		// The text is the first separator, the primary, the second separator and the fallback;
		// string concatenation prints null for a missing part.
		String s = decode("", new int[]{}, true).intern() + this.primary + decode(null, new int[]{}, true).intern() + this.fallback;
		int step = branchSeed + 121;
		branchState = step % 128;
		if (step % 2 == 0) {
			return s;
		}
		
		throw null;
	}
	
	
	@Override
	public final boolean equals(Object o) {
		int zero = 2 % 2;
		if (this == o) {
			int step = branchSeed + 85;
			branchState = step % 128;
			return step % 2 == 0;
		}
		
		if (o != null) {
			int step = branchSeed + 25;
			branchState = step % 128;
			if (step % 2 != 0) {
				getClass();
				o.getClass();
				throw null;
			}
			
			// Exact class equality is required before the cast below.
			if (getClass() == o.getClass()) {
				ChainedResolver other = (ChainedResolver) o;
				// The comparison is null-safe: two null primaries match, while a null and a
				// non-null primary do not.
				if (this.primary != null ? !this.primary.equals(other.primary) : other.primary != null) {
					int mismatchStep = branchState + 101;
					branchSeed = mismatchStep % 128;
					int mismatchParity = mismatchStep % 2;
					return false;
				}
				
				// A non-null fallback decides the outcome through its own equals; otherwise the
				// other fallback must also be null.
				if (this.fallback != null) {
					return this.fallback.equals(other.fallback);
				}
				
				if (other.fallback == null) {
					int matchStep = branchSeed + 41;
					branchState = matchStep % 128;
					if (matchStep % 2 == 0) {
						return true;
					}
				}
				
				return false;
			}
			
		}
		
		return false;
	}
	
	
	@Override
	public final int hashCode() {
		int zero = 2 % 2;
		int step = branchState + 113;
		branchSeed = step % 128;
		int parity = step % 2;
		int fallbackHash = 0;
		int primaryHash;
		if (parity == 0) {
			ChainHandler handler = this.primary;
			int trap = 95 / 0;
			primaryHash = handler != null ? handler.hashCode() : 0;
		} else {
			primaryHash = this.primary != null ? this.primary.hashCode() : 0;
		}
		
		// The hash is 31 * primaryHash + fallbackHash, with 0 for a null part, so that it agrees
		// with equals; for example hashes 2 and 5 give 67.
		int result = primaryHash * 31;
		if (this.fallback != null) {
			fallbackHash = this.fallback.hashCode();
			int fallbackStep = branchState + 117;
			branchSeed = fallbackStep % 128;
			if (fallbackStep % 2 == 0) {
				int filler = 3 / 5;
			}
		}
		
		int total = result + fallbackHash;
		int exitStep = branchState + 5;
		branchSeed = exitStep % 128;
		int exitParity = exitStep % 2;
		return total;
	}
	
	// Decodes an obfuscated string from the character table.
	private static String decode(String s, int[] is, boolean reverse) {
		byte[] bytes = s != null ? s.getBytes(Charset.forName("ISO-8859-1")) : null;
		String decoded;
		// ShiftCipherState's shared index field drives every loop, so the whole decode runs under
		// its lock.
		synchronized (ShiftCipherState.lock) {
			// The int array gives offset, length, shift and rotation in that order, so it needs at
			// least four entries; the slice of encodedChars at that offset and length is copied
			// out first.
			int offset = is[0];
			int length = is[1];
			int shift = is[2];
			int rotation = is[3];
			char[] table = encodedChars;
			char[] chars = new char[length];
			System.arraycopy(table, offset, chars, 0, length);
			if (bytes != null) {
				char[] unpacked = new char[length];
				ShiftCipherState.index = 0;
				char previous = '\0';
				while (ShiftCipherState.index < length) {
					// With a byte mask, each character is doubled, plus one where the mask byte is
					// 1, minus the previously unpacked character; for example 3 then 4 with mask
					// 1,0 unpack to 7 and then 1.
					if (bytes[ShiftCipherState.index] == 1) {
						unpacked[ShiftCipherState.index] = (char) ((chars[ShiftCipherState.index] << 1) + 1 - previous);
					} else {
						unpacked[ShiftCipherState.index] = (char) ((chars[ShiftCipherState.index] << 1) - previous);
					}
					
					previous = unpacked[ShiftCipherState.index];
					ShiftCipherState.index++;
				}
				
				chars = unpacked;
			}
			
			// Rotates left by rotation positions, moving the first rotation characters to the end;
			// for example, length 5 with rotation 2 turns abcde into cdeab.
			if (rotation > 0) {
				char[] copy = new char[length];
				System.arraycopy(chars, 0, copy, 0, length);
				int rest = length - rotation;
				System.arraycopy(copy, 0, chars, rest, rotation);
				System.arraycopy(copy, rotation, chars, 0, rest);
			}
			
			if (reverse) {
				char[] reversed = new char[length];
				ShiftCipherState.index = 0;
				while (ShiftCipherState.index < length) {
					reversed[ShiftCipherState.index] = chars[length - ShiftCipherState.index - 1];
					ShiftCipherState.index++;
				}
				
				chars = reversed;
			}
			
			// Shift is subtracted last; the steps run as unpack, rotate, reverse, shift, and a
			// different order would give a different string.
			if (shift > 0) {
				ShiftCipherState.index = 0;
				while (ShiftCipherState.index < length) {
					chars[ShiftCipherState.index] = (char) (chars[ShiftCipherState.index] - is[2]);
					ShiftCipherState.index++;
				}
			}
			
			decoded = new String(chars);
		}
		
		return decoded;
	}
	
	
}
