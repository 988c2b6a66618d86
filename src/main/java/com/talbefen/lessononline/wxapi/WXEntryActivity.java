/*
 * Takes all of Umeng's WXCallbackActivity WeChat callback handling unchanged.
 */
package com.talbefen.lessononline.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
