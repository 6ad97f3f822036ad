package com.sy4399.gsdzz.wxapi;

import com.lanvelor.fnsdk.share.wechat.FNWXHandlerActivity;

/**
 * 微信回调对象 
 */
public class WXEntryActivity extends FNWXHandlerActivity {
}
