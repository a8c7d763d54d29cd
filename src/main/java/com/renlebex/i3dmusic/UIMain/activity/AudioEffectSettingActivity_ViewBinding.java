/*
 * Connects the settings activity's layout views to its thirteen protected fields, and releases
 * them again. Each lookup throws if its id is missing from the searched hierarchy, naming the
 * field in the message. Typed lookups also check the view's class. unbind nulls every field so the
 * activity no longer holds any views.
 */
package com.renlebex.i3dmusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AudioEffectSettingActivity_ViewBinding implements Unbinder {
  private AudioEffectSettingActivity target;

  @UiThread
  public AudioEffectSettingActivity_ViewBinding(AudioEffectSettingActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioEffectSettingActivity_ViewBinding(AudioEffectSettingActivity target, View source) {
    this.target = target;

    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    // statusBar is declared as a plain View, so it is looked up without a type check.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iconBack, "field 'backButton'", AppCompatImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'smartTabLayout'", SmartTabLayout.class);
    target.iconSpinner = Utils.findRequiredViewAsType(source, R.id.iconSpinner, "field 'iconSpinner'", AppCompatImageView.class);
    target.saveIcon = Utils.findRequiredViewAsType(source, R.id.saveIcon, "field 'saveIcon'", AppCompatImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.audioViewPager, "field 'viewPager'", CustomViewPager.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", TextView.class);
    target.presetLayout = Utils.findRequiredViewAsType(source, R.id.presetLayout, "field 'presetLayout'", LinearLayout.class);
    target.audioEffectHeader = Utils.findRequiredViewAsType(source, R.id.audioEffectHeader, "field 'audioEffectHeader'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioEffectSettingActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backDrop = null;
    target.surfaceImage = null;
    target.background = null;
    target.statusBar = null;
    target.backButton = null;
    target.mainLayout = null;
    target.smartTabLayout = null;
    target.iconSpinner = null;
    target.saveIcon = null;
    target.viewPager = null;
    target.spinner = null;
    target.presetLayout = null;
    target.audioEffectHeader = null;
  }
}
