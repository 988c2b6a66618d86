/*
 * Fills a SettingActivity's label fields from string resources, after the parent binding has set
 * up what the title base class binds. The media-type, lianmai-type, bitrate-level, bitrate-tip and
 * kick-tip strings are all read once, at construction, on the UI thread.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.base.TitleActivity_ViewBinding;

public class SettingActivity_ViewBinding extends TitleActivity_ViewBinding {
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view serves as the source, so the parent binding and the resource lookup
    // both work against the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    // The source view's context supplies the resources, so each string follows that context's
    // locale and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMediaTypeBoth =  res.getString(R.string.setting_media_both);
    target.mMediaTypeAudio =  res.getString(R.string.setting_media_audio);
    target.mLianmaiTypeFree = res.getString(R.string.setting_lianmai_free);
    target.mLianmaiTypeNamed = res.getString(R.string.setting_lianmai_named);
    target.mLianmaiTypeAuto = res.getString(R.string.setting_lianmai_auto);

    target.mBitrateTip = res.getString(R.string.setting_bitrate);
    target.lowest = res.getString(R.string.setting_bitrate_lowest);
    target.lower = res.getString(R.string.setting_bitrate_lower);
    target.medium = res.getString(R.string.setting_bitrate_medium);
    target.higher = res.getString(R.string.setting_bitrate_higher);
    target.highest = res.getString(R.string.setting_bitrate_highest);

    target.kickTip = res.getString(R.string.kick_down_mai_tip);
  }
  
}
