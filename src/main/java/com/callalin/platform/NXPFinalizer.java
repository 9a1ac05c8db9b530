package com.callalin.platform;

/**
 * <p>NXPFinalizer is an interface related to {@code finalize()} method calls.
 * 
 * <p>It cannot be determined exactly when the finalizer is called by the JVM,
 * so implementing classes release their resources in {@code finalize()}.
 */
public interface NXPFinalizer {

	/**
	 * Releases resources held by the implementing class.
	 */
	void finalize();
}
