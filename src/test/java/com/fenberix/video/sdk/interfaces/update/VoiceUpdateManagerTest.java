/*
 * Robolectric tests of VoiceUpdateManager's update check against a local HTTP server that serves a
 * resource folder of jars with a chosen force value. The test registers itself on EventBus and
 * treats UpdateSuccessEvent as the end of a check. check starts requestDownInfo and then waits,
 * pumping the main looper, for either that event or a new dialog. setUp resets the static
 * configuration because tests change it.
 */
package com.fenberix.video.sdk.interfaces.update;

import static com.fenberix.video.sdk.constant.UpdateErrorType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.*;
import com.fenberix.video.sdk.interfaces.config.SdkEnvironment;
import com.fenberix.video.sdk.interfaces.logic.event.*;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.util.*;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceUpdateManagerTest {

	/**
	 * One manager instance is shared by every test; setUp re-inits it and tearDown destroys it.
	 */
	VoiceUpdateManager manager = VoiceUpdateManager.getInstance();
	SdkEnvironment env = SdkEnvironment.getInstance();
	Activity activity = Robolectric.setupActivity(Activity.class);
	HttpServer server;
	boolean updated;

	@Subscribe
	public void onUpdateSuccess(UpdateSuccessEvent event) {
		updated = true;
	}

	@Before
	public void setUp() {
		// init comes first because the jar directory and the stored record both read the manager's
		// context.
		manager.init(activity);
		EventBus.getDefault().register(this);
		DeviceInfo.appId = "1001";
		FenberixVideoTroops.isCloseProgressDialog = false;
		VideoTroopsConstants.jarFileName = "voice.jar";
		// signer of signed/voice_215.jar, SHA-256 (keytool -list -v)
		VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = "3e828b85387742dde8de85ed8e64ed79b946ec009fce3d36a2f8d8880302e174";
	}

	@After
	public void tearDown() {
		manager.destroy();
		EventBus.getDefault().unregister(this);
		// Every test must call serve, otherwise server is null here.
		server.stop(0);
	}

	void serve(int force, String folder) throws Exception {
		if (server != null) {
			server.stop(0);
		}
		// Port 0 lets the system pick a free port, which url reads back.
		server = UpdateServer.start(new File(getClass().getResource("/" + folder).toURI()), 0, force);
		VideoTroopsConstants.UPDATE_SERVER_URL = url("/update");
	}

	void check(boolean prompted) throws Exception {
		updated = false;
		// Keeping the previous dialog lets a prompted check wait for a newly shown dialog rather
		// than an older one.
		Dialog before = ShadowDialog.getLatestDialog();
		manager.requestDownInfo(activity, "7");
		waitFor(() -> prompted ? ShadowDialog.getLatestDialog() != before : updated);
	}

	void waitFor(BooleanSupplier condition) throws Exception {
		// Up to 500 rounds of 20 ms, about ten seconds, each idling the main looper so work posted
		// to it runs. A timeout fails the assert below.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	static String closedPortUrl() throws Exception {
		// The socket closes on return, so connections to that port are most likely refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	void store(String url) {
		// Stores a record of voice_215.jar, version 215, at the given URL without creating that
		// jar file.
		LocalStroeUpdateInfo info = new LocalStroeUpdateInfo();
		info.setUpdateUrl(url);
		info.setVerSionName("voice_215.jar");
		info.setVerSionNumber(215);
		LocalUpdateStore.save(env.getUpdateStoreKey(), env.getUpdateStoreName(), info);
	}

	File jar(String name) {
		return new File(env.getJarDir(), name);
	}

	static String shown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dismissed prefix lets one string check both the message and whether the dialog is
		// still showing.
		return (dialog.isShowing() ? "" : "dismissed ") + shadowOf(dialog).getMessage();
	}

	@Test
	public void checkFindsNothingNewer() throws Exception {
		jar("voice.jar").createNewFile();
		serve(0, "old");
		FenberixVideoTroops.isCloseProgressDialog = true;
		check(false);
		assertEquals("dismissed 正在初始化...", shown());
		assertTrue(ShadowLog.getLogsForTag("VoiceUpdateManager").stream().anyMatch(log -> log.msg.equals("onGetDownInfoRespMainThreadRESULT_OK")));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		updated = false;
		EventBus.getDefault().post(new Gson().fromJson("{result:0,OBJ:{xUpdateDown:{}}}", GetDownInfoResp.class));
		assertTrue(updated);
	}

	@Test
	public void failedCheckCarriesOn() throws Exception {
		serve(0, "old");
		VideoTroopsConstants.UPDATE_SERVER_URL = closedPortUrl();
		check(false);
	}

	@Test
	public void newerVersionIsOfferedUnlessForced() throws Exception {
		serve(0, "signed");
		check(true);
		assertEquals("检测到云娃语音有更新！", shown());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> updated);
		assertNull(manager.getLocalUpdateInfo());

		serve(2, "signed");
		check(true);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> updated);
		assertEquals(215, (int) manager.getLocalUpdateInfo().getVerSionNumber());
	}

	@Test
	public void forcedDownloadIsAccepted() throws Exception {
		serve(1, "signed");
		check(false);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		LocalStroeUpdateInfo stored = manager.getLocalUpdateInfo();
		assertEquals(url("/jar/voice_215.jar") + " voice_215.jar 215", stored.getUpdateUrl() + " " + stored.getVerSionName() + " " + stored.getVerSionNumber());
		assertEquals("voice_215.jar 215", VideoTroopsConstants.jarFileName + " " + VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
		assertTrue(jar("voice_215.jar").isFile());
	}

	@Test
	public void downloadSignedByAnotherKeyOrUnsignedIsDeleted() throws Exception {
		for (String offered : new String[] {"other", "unsigned"}) {
			serve(1, offered);
			check(false);
			assertFalse(jar("voice_215.jar").exists());
			assertNull(manager.getLocalUpdateInfo());
		}
	}

	@Test
	public void failedDownloadIsShownToThePlayer() throws Exception {
		serve(0, "old");
		// claims the query's length, sends a byte
		server.createContext("/claim", exchange -> {
			exchange.sendResponseHeaders(200, Long.parseLong(exchange.getRequestURI().getQuery()));
			exchange.getResponseBody().write(1);
			exchange.close();
		});
		// missing.jar gives 404 and the closed port a refused connection. 100 declared bytes give
		// a short body on each attempt, and 2^50 bytes exceed the free space.
		Map<UpdateErrorType, String> urls = Map.of(DOWNLOAD_FAIL, url("/jar/missing.jar"),
				DOWNLOAD_NETWORK_ERROR, closedPortUrl(),
				OUT_RECONNECT_TIMES, url("/claim?100"),
				NO_HAS_AVAILABLE_MEMORY, url("/claim?" + (1L << 50)));
		// A check retries each stored URL; it should show that failure's message and leave no jar.
		for (Map.Entry<UpdateErrorType, String> failure : urls.entrySet()) {
			store(failure.getValue());
			check(false);
			assertEquals(VideoTroopsConstants.getVersionUpdateMsgCache(failure.getKey().name()), shown());
			assertFalse(jar("voice_215.jar").exists());
		}
	}

	@Test
	public void missingJarIsDownloadedAgain() throws Exception {
		serve(0, "signed");
		store(url("/jar/voice_215.jar"));
		check(false);
		assertEquals("dismissed 正在下载更新...", shown());
		assertTrue(jar("voice_215.jar").isFile());
		assertEquals("voice_215.jar", VideoTroopsConstants.jarFileName);
	}

	@Test
	public void destroyedManagerNoLongerHandlesRequests() throws Exception {
		serve(0, "old");
		manager.destroy();
		manager.requestDownInfo(activity, "7");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(updated);
	}
}
