/*
 * True only for an existing regular file, not for a directory.
 */
package com.fenberix.video.sdk.interfaces.storage.file;

import java.io.File;

public class JarFileChecker {

	public static boolean exists(String fileName, String dir) {
		return new File(dir, fileName).isFile();
	}
}
