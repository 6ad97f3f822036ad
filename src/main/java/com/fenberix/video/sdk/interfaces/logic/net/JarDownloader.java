/*
 * Downloads an offered jar into the jar directory under its file_info name and posts the outcome
 * on EventBus. Before posting, the public method deletes the file if the download failed, so a
 * failed download leaves no jar behind. The private loop decides the outcome.
 */
package com.fenberix.video.sdk.interfaces.logic.net;

import static com.fenberix.video.sdk.constant.UpdateErrorType.*;

import com.fenberix.video.sdk.constant.UpdateErrorType;
import com.fenberix.video.sdk.interfaces.config.SdkEnvironment;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

import de.greenrobot.event.EventBus;

import java.io.*;
import java.net.HttpURLConnection;

public class JarDownloader {

	static final int MAX_RECONNECT_TIMES = 3;

	public static void download(UpdateDownReturnInfo updateDownReturnInfo) {
		File jarFile = new File(SdkEnvironment.getInstance().getJarDir(), updateDownReturnInfo.getFile_info());
		UpdateErrorType result = download(updateDownReturnInfo.getFile_url(), jarFile);
		if (result != DOWNLOAD_SUCCESS) {
			jarFile.delete();
		}
		EventBus.getDefault().post(new BeginToDownUpdateJarResp(result, updateDownReturnInfo));
	}

	private static UpdateErrorType download(String url, File jarFile) {
		for (int times = 0; times < MAX_RECONNECT_TIMES; times++) {
			HttpURLConnection conn;
			long length;
			try {
				conn = UpdateRequestSender.open(url);
				// A non-200 status, such as 404 for a missing file, fails at once without
				// retrying.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return DOWNLOAD_FAIL;
				}
				length = conn.getContentLengthLong();
			} catch (IOException e) {
				return DOWNLOAD_NETWORK_ERROR;
			}
			// An unknown length is -1 and passes this check; a claimed 2^50 bytes exceeds any free
			// space.
			if (length > jarFile.getParentFile().getUsableSpace()) {
				return NO_HAS_AVAILABLE_MEMORY;
			}
			long received = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(jarFile)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; received += n) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				continue;		// 传输中断，重连
			}
			// A short body without an exception, such as 1 of 100 bytes, is retried. Three short
			// attempts give OUT_RECONNECT_TIMES.
			if (length < 0 || received == length) {
				return DOWNLOAD_SUCCESS;
			}
		}
		return OUT_RECONNECT_TIMES;
	}
}
