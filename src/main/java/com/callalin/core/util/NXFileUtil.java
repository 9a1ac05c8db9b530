package com.callalin.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NXFileUtil {

	/**
	 * Stream 으로 파일 카피하는 내부메소드.
	 *
	 * dst File은 mkdir 해두어야 한다.
	 */
	private static boolean copyToFile(InputStream src, File dst) {
		boolean successCopy = false;

		try {
			OutputStream out = new FileOutputStream(dst);

			try {
				// Transfer bytes from in to out
				byte[] buf = new byte[0x10000];

				int len;
				// read returns -1 at end of stream. A 0-byte read just loops again.
				while ((len = src.read(buf)) >= 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}

			successCopy = true;
		} catch (IOException e) {
			successCopy = false;
		}

		return successCopy;
	}

	/***
	 * src 파일을 dst 로 카피한다.
	 */
	public static boolean copyFile(File src, File dst) {
		// The input stream is always closed. An IOException from open, copy or close makes the
		// result false.
		boolean successCopyFile = false;

		try {
			InputStream in = new FileInputStream(src);

			try {
				successCopyFile = copyToFile(in, dst);

			} finally {
				in.close();
			}
		} catch (IOException e) {
			successCopyFile = false;
		}

		return successCopyFile;
	}
}
