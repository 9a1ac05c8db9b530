/*
 * Mutable generic pair with public key and value fields set at construction.
 */
package com.callalin.core.util;

public class NXKeyValuePair<TKey, TValue> {
	public TKey key;
	public TValue value;

	public NXKeyValuePair(TKey pKey, TValue pValue) {
		key = pKey;
		value = pValue;
	}
}
