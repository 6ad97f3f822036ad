/*
 * Robolectric test that feeds WXEntryActivity answers built the way WeChat sends them. It checks
 * the toast text and that the activity finishes.
 */
package com.sy4399.gsdzz.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	// WeChat's SDK sends the answer from WeChat's package
	static Intent answerFromWeChat(int errCode) {
		// Packs a response with the given errCode into a bundle and sends it through MMessageActV2
		// from a context claiming WeChat's package. It then returns the intent that this started,
		// with a wx_token_key extra added.
		var app = RuntimeEnvironment.getApplication();
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		MMessageActV2.send(new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, args);
		return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
	}

	@Test
	public void shareAnswerIsShownAndActivityFinishes() {
		var controller = Robolectric.buildActivity(WXEntryActivity.class, answerFromWeChat(BaseResp.ErrCode.ERR_OK)).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		controller.newIntent(answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

		// An intent without a WeChat answer shows no toast but still finishes the activity, so
		// only two toasts are counted.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
