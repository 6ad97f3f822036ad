/*
 * Runs a check-and-download cycle for an updatable jar over the default EventBus, with the
 * main-thread steps ending in UpdateSuccessEvent. requestDownInfo packs device details into a
 * command-100 request and posts it, and an async subscriber sends it. The main-thread response
 * handler compares the server version with the stored one. It then fetches the stored jar if the
 * file is missing, prompts for or forces a newer download, or just finishes. The async download
 * subscriber hands off to JarDownloader, and the download-response handler checks the jar's
 * signatures before saving the new version info or deleting the file. init must run first to set
 * context and progressDialog and register the subscribers, and destroy unregisters them.
 */
package com.fenberix.video.sdk.interfaces.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.constant.UpdateErrorType;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkEnvironment;
import com.fenberix.video.sdk.interfaces.storage.file.JarFileChecker;
import com.fenberix.video.sdk.interfaces.logic.net.JarDownloader;
import com.fenberix.video.sdk.interfaces.logic.net.UpdateRequestSender;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoReq;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoReq;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoResp;
import com.fenberix.video.sdk.interfaces.util.ApkSignatureUtil;
import com.fenberix.video.sdk.interfaces.util.DeviceInfo;
import com.fenberix.video.sdk.interfaces.util.DialogUtil;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateStore;
import com.fenberix.video.sdk.interfaces.util.PhoneIdUtil;
import com.fenberix.video.sdk.interfaces.util.TextUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

public class VoiceUpdateManager {

	final String tag = VoiceUpdateManager.class.getSimpleName();
	private static VoiceUpdateManager instance = new VoiceUpdateManager();
	/**
	 * Created in init, shown while the info request or a download is running, and dismissed by
	 * both main-thread response handlers; startJarDownload recreates it if it is null.
	 */
	ProgressDialog progressDialog;
	// 更新下载实体
	UpdateDownReturnInfo downReturnInfo = null;
	
	public static VoiceUpdateManager getInstance() {
		if (instance == null) {
			instance = new VoiceUpdateManager();
		}
		return instance;
	}
	
	/**
	 * Used to build the prompt and error dialogs, so those need init to have run first.
	 */
	public Context context;
	
	private VoiceUpdateManager() {
	}
	/**
	 * Must run before requestDownInfo: without registration no subscriber here receives the posted
	 * events, and progressDialog stays null.
	 */
	public void init(Context context) {
		this.context =context;
		
		progressDialog = new ProgressDialog(context);
		
		EventBus.getDefault().register(this);
	}
	
	/**
	 * 请求更新信息
	 */
	public void requestDownInfo (Context context,String gameId) {
		JsonReqRespObj jsonReqRespObj = new JsonReqRespObj();
		
		UpdateDownInfo downInfo = new UpdateDownInfo();
		// The parse calls throw NumberFormatException if DeviceInfo returns non-numeric text, and
		// the short casts drop any bits above 16.
		downInfo.setAppid(Integer.parseInt(DeviceInfo.getAppId()));
		downInfo.setPhone_uuid(PhoneIdUtil.getPhoneUuid());
		downInfo.setTerminal_type(Byte.parseByte(DeviceInfo.getTerminalType()));
		downInfo.setTerminal_version((short) DeviceInfo.getTerminalVersion());
		downInfo.setVersion((short) DeviceInfo.getVersion());
		downInfo.setCpu(Byte.parseByte(DeviceInfo.getCpu()));
		downInfo.setManufacturer(DeviceInfo.getManufacturer());
		downInfo.setMobile_type(DeviceInfo.getMobileType());
		downInfo.setImei(DeviceInfo.getImei(context));
		downInfo.setDisplay(DeviceInfo.getDisplay(context));
		// gameId is optional and left unset when null; a non-numeric string throws
		// NumberFormatException.
		if(gameId != null){
			downInfo.setGameId(Integer.valueOf(gameId));
		}
		UpdateInfoReq updateInfoReq = new UpdateInfoReq();
		updateInfoReq.setxUpdateInfo(downInfo);
		jsonReqRespObj.setCmd(100);
		jsonReqRespObj.setObj(updateInfoReq);
		
		GetDownInfoReq getDownInfoReq = new GetDownInfoReq();
		getDownInfoReq.setJsonReqRespObj(jsonReqRespObj);
		
		// The dialog is set up only when it is not already showing, and is shown only while
		// FenberixVideoTroops.isCloseProgressDialog is true.
		if(progressDialog != null && !progressDialog.isShowing()){
			progressDialog.setMessage("正在初始化...");
			progressDialog.setIndeterminate(true);
			if(FenberixVideoTroops.isCloseProgressDialog){
				progressDialog.show();
			}
		}
		// Posting hands the request to onGetDownInfoReqAsync on a background thread, so this
		// method returns before any reply arrives.
		EventBus.getDefault().post(getDownInfoReq);
	}
	
	/**
	 * 异步处理获取升级信息的请求
	 * @param getDownInfoReq
	 */
	@Subscribe(threadMode = ThreadMode.Async)
	public void onGetDownInfoReqAsync(GetDownInfoReq getDownInfoReq) {
		Logger.verbose(tag, "onGetDownInfoReqAsyncGetDownInfoReq");
		if (getDownInfoReq != null) {
			// No result is used here; the main-thread handler below reacts to a separate
			// GetDownInfoResp event.
			UpdateRequestSender.send(getDownInfoReq.getJsonReqRespObj());
		}
	}
	
	/**
	 * 获取升级信息的响应
	 * 
	 * @param getDownInfoResp
	 *            响应实体
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetDownInfoRespMainThread(GetDownInfoResp getDownInfoResp) {
		
		//隐藏更新的跟提示框
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Cleared first so that a failed or empty reply cannot reuse update info from an earlier
		// check.
		downReturnInfo = null;
		Logger.debug(tag, "onGetDownInfoRespMainThread : " + getDownInfoResp);
		if (VideoTroopsConstants.RESULT_REQ_OK.equals(getDownInfoResp.getResult())) {
			handleDownInfoResp(getDownInfoResp);
		} else {
			// A failed info request still posts UpdateSuccessEvent, so listeners are released the
			// same way as when no update is needed.
			Logger.info(
					tag,
					"获取更新信息失败的情况处理：Result:" + getDownInfoResp.getResult() + "Msg:" + getDownInfoResp.getMsg());
			//发送更新成功消息
			EventBus.getDefault().post(new UpdateSuccessEvent());
		}
	}
	private void handleDownInfoResp(GetDownInfoResp getDownInfoResp) {
		Logger.verbose(tag, "onGetDownInfoRespMainThreadRESULT_OK");
		//解析更新信息
		parseUpdateInfo(getDownInfoResp);
		// Order matters: isLocalVersionLatest is true when downReturnInfo or its version is null,
		// so the next test only sees a non-null version above the local one. Example: server 215
		// and stored 212 lead to a prompt if file_url is non-empty, and to a success event
		// otherwise.
		if (isLocalVersionLatest()) {
			startJarDownload();
		} else if (isNewerJarAvailable()) {
			promptUpdate();
		} else {
			// 发送推送更新成功消息
			EventBus.getDefault().post(new UpdateSuccessEvent());
		}
	}
	
	/**
	 * 解析更新信息
	 * 
	 * @param getDownInfoResp
	 *            更新信息。
	 */
	private void parseUpdateInfo(GetDownInfoResp getDownInfoResp) {
		JsonUpdateInfoRespObj jsonUpdateInfoRespObj = getDownInfoResp.getJsonUpdateInfoRespObj();
			if(jsonUpdateInfoRespObj != null){
				UpdateInfoResp updateInfoResp = jsonUpdateInfoRespObj.getOBJ();
				if(updateInfoResp != null){
					// Stays null if any level of the reply is missing, which isLocalVersionLatest
					// treats as already up to date.
					downReturnInfo = updateInfoResp.getxUpdateDown();
					if(downReturnInfo != null){
						Logger.info(tag, downReturnInfo.toString());
					}
				}
			}
	}
	
	private boolean isLocalVersionLatest() {
		// 如果本地的版本号最新或者和服务器的一致
		boolean useLocalLatestVersion;
		if (downReturnInfo == null) {
			useLocalLatestVersion = true;
		} else {
			LocalStroeUpdateInfo localStroeUpdateInfo = getLocalUpdateInfo();
			// With nothing stored, the local version counts as 210, so a server version of 210 is
			// "latest" and 211 is newer.
			int localVersion = localStroeUpdateInfo != null ? localStroeUpdateInfo.getVerSionNumber() : 210;
			useLocalLatestVersion = downReturnInfo.getVersion() == null || downReturnInfo.getVersion() <= localVersion;
		}
		return useLocalLatestVersion;
	}
	
	private boolean isNewerJarAvailable() {
		// 如果有新版本
		boolean newerJarAvailable;
		if (downReturnInfo != null) {
			LocalStroeUpdateInfo localStroeUpdateInfo = getLocalUpdateInfo();
			int localVersion = localStroeUpdateInfo != null ? localStroeUpdateInfo.getVerSionNumber() : 210;
			// Both parts must hold: a strictly higher version and a non-empty download URL.
			newerJarAvailable = downReturnInfo.getVersion() > localVersion
					&& TextUtil.isNotEmpty(downReturnInfo.getFile_url());
		} else {
			newerJarAvailable = false;
		}
		
		return newerJarAvailable;
	}
	
	/**
	 * 提供更新的新版本
	 * 
	 */
	private void promptUpdate() {
		// 强制下载
		if(downReturnInfo.getForce() == 1){
			BeginToDownUpdateJarReq beginToDownUpdateJarReq = new BeginToDownUpdateJarReq();
			beginToDownUpdateJarReq.setUpdateDownReturnInfo(downReturnInfo);
			EventBus.getDefault().post(beginToDownUpdateJarReq);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("更新提示")
				.setMessage("检测到云娃语音有更新！")
				.setPositiveButton("确定", new PositiveClickListener(this));
		// Only force 0 adds a cancel button; any other value besides 1 gives a confirm-only
		// dialog, and setCancelable(false) stops the back key from closing it.
		switch (downReturnInfo.getForce()) {
		//不强制
		case 0:
			builder.setNegativeButton("取消", new NegativeClickListener(this));
			break;
		}
		builder.setCancelable(false);
		// The created dialog is discarded; show() builds and shows its own.
		builder.create();
		builder.show();
	}
	
	private void startJarDownload() {
		Logger.verbose(tag, "updateDownReturnInfo == null");
		// This path downloads only when the jar named by VideoTroopsConstants.jarFileName is
		// absent from jarDir; if the jar is present, the cycle just finishes.
		boolean jarExists = JarFileChecker.exists(VideoTroopsConstants.jarFileName, SdkEnvironment.getInstance().getJarDir());
		//是否已经下载jar包
		if (!jarExists) {
			Logger.verbose(tag, "!isExitsJar");
			String downLoadJarUrl = null;
			int verSionNumber = 0;
			String verSionName = null;
			//获取本地存储的升级信息
			LocalStroeUpdateInfo localStroeUpdateInfo = LocalUpdateStore.load(SdkEnvironment.getInstance().getUpdateStoreName(), SdkEnvironment.getInstance().getUpdateStoreKey());
			if (localStroeUpdateInfo != null) {
				downLoadJarUrl = localStroeUpdateInfo.getUpdateUrl();
				verSionNumber = localStroeUpdateInfo.getVerSionNumber();
				verSionName = localStroeUpdateInfo.getVerSionName();
			}
			// The URL, the name and a version above 0 must all be stored; otherwise there is
			// nothing to fetch, and a success event ends the cycle.
			if (TextUtil.isNotEmpty(downLoadJarUrl) && TextUtil.isNotEmpty(verSionName) && verSionNumber > 0) {
				Logger.verbose(tag, "!isExitsJardownLoadJarUrl != null下载jar");
				//发送更新消息，去下载jar
				BeginToDownUpdateJarReq beginToDownUpdateJarReq = new BeginToDownUpdateJarReq();
				UpdateDownReturnInfo updateDownReturnInfo = new UpdateDownReturnInfo();
				updateDownReturnInfo.setFile_url(downLoadJarUrl);
				updateDownReturnInfo.setVersion(verSionNumber);
				// The stored version name goes into file_info, which the download-response handler
				// uses as the jar's file name under jarDir.
				updateDownReturnInfo.setFile_info(verSionName);
				beginToDownUpdateJarReq.setUpdateDownReturnInfo(updateDownReturnInfo);
				if(progressDialog != null && !progressDialog.isShowing()){
					progressDialog.setMessage("正在下载更新...");
					progressDialog.show();
				}else if(progressDialog == null){
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("正在下载更新...");
					progressDialog.show();
				}
				EventBus.getDefault().post(beginToDownUpdateJarReq);
			} else {
				Logger.verbose(tag, "isExitsJardownLoadJarUrl == null本地初始化");
				// 发送推送更新成功消息
				EventBus.getDefault().post(new UpdateSuccessEvent());
			}
		} else {
			// 发送推送更新成功消息
			EventBus.getDefault().post(new UpdateSuccessEvent());
			Logger.verbose(tag, "onUpdateRespInfoMainThreadupdateDownInfo==null");
		}
	}
	

	/**
	 * 异步下载Jar
	 * 
	 * @param beginToDownUpdateJarReq
	 *            参数
	 */
	@Subscribe(threadMode = ThreadMode.Async)
	public void onBeginToDownUpdateJarReqAsync(BeginToDownUpdateJarReq beginToDownUpdateJarReq) {

		Logger.verbose(tag, "onBeginToDownUpdateJarReqAsyncBeginToDownUpdateJarReq");
		// Runs on a background thread, and the outcome comes back through
		// onBeginToDownUpdateJarRespMainThread.
		JarDownloader.download(beginToDownUpdateJarReq.getUpdateDownReturnInfo());
	}
	
	/** 下载 响应消息
	 * @param beginToDownUpdateJarResp */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onBeginToDownUpdateJarRespMainThread(BeginToDownUpdateJarResp beginToDownUpdateJarResp) {
		//下载请求成功与失败都需要隐藏进度条
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		//通知初始化
		UpdateSuccessEvent ue = new UpdateSuccessEvent();
		if (beginToDownUpdateJarResp != null) {
			// Each listed case ends by posting UpdateSuccessEvent, but the default branch posts
			// nothing.
			switch (beginToDownUpdateJarResp.getMsg()) {
			/** 下载成功*/
			case DOWNLOAD_SUCCESS:
				Logger.verbose(tag, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS");
				if (beginToDownUpdateJarResp != null) {
					Logger.verbose(tag, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS" + downReturnInfo);
					UpdateDownReturnInfo updateDownReturnInfo = beginToDownUpdateJarResp.getUpdateDownReturnInfo();
					String fileName = updateDownReturnInfo.getFile_info();
					// The file checked is jarDir plus file_info, the same name that
					// startJarDownload put in that field.
					File jarFilePath = new File(SdkEnvironment.getInstance()
							.getJarDir() + File.separator + fileName);
					List<String> signatures = ApkSignatureUtil.getSignatures(jarFilePath);
					StringBuffer str = new StringBuffer();
					// Signatures are joined in their returned order with no separator, so the
					// joined text must equal LOCAL_SIGNATRUE_VALUE exactly; a different order or
					// count fails.
					for (String sigStr : signatures) {
						str.append(sigStr);
					}
					Logger.error(tag, "DOWNLOAD_SUCCESS_APK签名为:" + str);
					//获取本地的签名比较
					if(VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE != null && VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE.equals(str.toString())){
						Logger.error(tag, "DOWNLOAD_SUCCESS_APK签名验证通过");
						//更新本地存储
						LocalStroeUpdateInfo localStroeUpdateInfo = new LocalStroeUpdateInfo();
						localStroeUpdateInfo.setUpdateUrl(updateDownReturnInfo.getFile_url());
						localStroeUpdateInfo.setVerSionName(updateDownReturnInfo.getFile_info());
						// A null version falls back to the current SDK version number.
						localStroeUpdateInfo.setVerSionNumber(updateDownReturnInfo.getVersion()==null?VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION:updateDownReturnInfo.getVersion());//更新的版本号，为空时使用当前SDK版本号
						LocalUpdateStore.save(
								SdkEnvironment.getInstance().getUpdateStoreKey(),
								SdkEnvironment.getInstance().getUpdateStoreName(),
								localStroeUpdateInfo);
						// Updating these statics makes later existence checks and version reads in
						// this process point at the new jar.
						VideoTroopsConstants.jarFileName = updateDownReturnInfo.getFile_info();
						VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = updateDownReturnInfo.getVersion()==null?VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION:updateDownReturnInfo.getVersion();
						// 发送推送更新成功消息
						EventBus.getDefault().post(ue);
					}else{
						Logger.error(tag, "DOWNLOAD_SUCCESS_APK签名验证不通过");
						//否则就删除本地
						if(jarFilePath != null && jarFilePath.exists()){
							// On a mismatch, the stored info is left unchanged, so the next check
							// still compares against the previous version.
							jarFilePath.delete();
						}
						EventBus.getDefault().post(ue);
					}
				}
				break;
			/** 下载失败*/
			case DOWNLOAD_FAIL:
				Logger.error(
						tag,
						"BeginToDownUpdateJarRespDOWNLOAD_FAIL"
								+ VideoTroopsConstants.getVersionUpdateMsgCache(UpdateErrorType.DOWNLOAD_FAIL
										.name()));
				// Each failure case logs and shows the cached message for its error name, then
				// posts the success event.
				DialogUtil.showMessage(context,
						VideoTroopsConstants.getVersionUpdateMsgCache(UpdateErrorType.DOWNLOAD_FAIL.name()));
				EventBus.getDefault().post(ue);
				break;
			/** 网络异常，连接超时，域名解析异常*/
			case DOWNLOAD_NETWORK_ERROR:
				Logger.error(
						tag,
						"BeginToDownUpdateJarRespDOWNLOAD_NETWORK_ERROR"
								+ VideoTroopsConstants
										.getVersionUpdateMsgCache(UpdateErrorType.DOWNLOAD_NETWORK_ERROR.name()));
				DialogUtil.showMessage(
						context,
						VideoTroopsConstants.getVersionUpdateMsgCache(UpdateErrorType.DOWNLOAD_NETWORK_ERROR.name()));
				EventBus.getDefault().post(ue);
				break;
			/** 超过重连次数*/
			case OUT_RECONNECT_TIMES:
				Logger.error(
						tag,
						"BeginToDownUpdateJarRespOUT_RECONNECT_TIMES"
								+ VideoTroopsConstants
										.getVersionUpdateMsgCache(UpdateErrorType.OUT_RECONNECT_TIMES.name()));
				DialogUtil.showMessage(
						context,
						VideoTroopsConstants.getVersionUpdateMsgCache(UpdateErrorType.OUT_RECONNECT_TIMES.name()));
				EventBus.getDefault().post(ue);
				break;
			/** 无内存空间*/
			case NO_HAS_AVAILABLE_MEMORY:
				Logger.error(
						tag,
						"BeginToDownUpdateJarRespNO_HAS_AVAILABLE_MEMORY"
								+ VideoTroopsConstants
										.getVersionUpdateMsgCache(UpdateErrorType.NO_HAS_AVAILABLE_MEMORY.name()));
				DialogUtil.showMessage(
						context,
						VideoTroopsConstants.getVersionUpdateMsgCache(UpdateErrorType.NO_HAS_AVAILABLE_MEMORY
								.name()));
				EventBus.getDefault().post(ue);
				break;
			default:
				break;
			}
		}else{
			// 发送推送更新成功消息
			EventBus.getDefault().post(ue);
		}
	}
	
	/**
	 * 获取本地的更新信息.
	 */
	public LocalStroeUpdateInfo getLocalUpdateInfo() {
		// Reads storage on every call and may return null, which the version checks treat as 210.
		return LocalUpdateStore.load(SdkEnvironment.getInstance().getUpdateStoreName(), SdkEnvironment.getInstance().getUpdateStoreKey());
	}
	
	/**
	 * 注销事件监听
	 */
	public void destroy() {
		// After this no events reach this instance until init registers it again.
		EventBus.getDefault().unregister(this); 
	}
}
