/*
 * Opens a jar with verification and returns the SHA-256 hex digest of each certificate that signed
 * its entries.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkSignatureUtil {

	// 签名证书的SHA-256；有未签名的条目、签名无效或无法读取时为空
	public static List<String> getSignatures(File file) {
		List<String> signatures = new ArrayList<>();
		try (JarFile jarFile = new JarFile(file)) {
			for (JarEntry entry : Collections.list(jarFile.entries())) {
				// Directories and signature files under META-INF carry no certificates of their
				// own, so they are skipped.
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				try (InputStream in = jarFile.getInputStream(entry)) {
					// Certificates are available only once an entry has been read to its end; a
					// tampered entry throws here, giving an empty list.
					while (in.read(new byte[8192]) != -1) {
					}
				}
				Certificate[] certificates = entry.getCertificates();
				if (certificates == null) {
					return new ArrayList<>();
				}
				signatures.clear();
				for (Certificate certificate : certificates) {
					byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
					// %064x keeps leading zeros, so every digest is 64 hex characters.
					signatures.add(String.format("%064x", new BigInteger(1, digest)));
				}
			}
		} catch (Exception e) {
			signatures.clear();
		}
		return signatures;
	}
}
