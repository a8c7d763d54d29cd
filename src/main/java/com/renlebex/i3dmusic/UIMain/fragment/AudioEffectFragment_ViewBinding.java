/*
 * Binds the views of the audio effect screen (header card, tab strip, icons, pager, preset label
 * and its layout) to the fields of an AudioEffectFragment, and nulls them again in unbind().
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AudioEffectFragment_ViewBinding implements Unbinder {

    private AudioEffectFragment target;

    @UiThread
    public AudioEffectFragment_ViewBinding(AudioEffectFragment target, View source) {
        this.target = target;

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
        // statusBar is a plain View, so it is found without a type check.
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");

        target.smartTabLayout = Utils.findRequiredViewAsType(source,R.id.viewpagertab,"field 'smartTabLayout'",SmartTabLayout.class);

        target.iconDrawer = Utils.findRequiredViewAsType(source,R.id.iconDrawer,"field 'iconDrawer'",AppCompatImageView.class);
        target.iconSpinner = Utils.findRequiredViewAsType(source,R.id.iconSpinner,"field 'iconSpinner'",AppCompatImageView.class);
        target.saveIcon = Utils.findRequiredViewAsType(source,R.id.saveIcon,"field 'saveIcon'",AppCompatImageView.class);

        target.viewPager = Utils.findRequiredViewAsType(source,R.id.audioViewPager,"field 'viewPager'",CustomViewPager.class);

        target.spinner = Utils.findRequiredViewAsType(source,R.id.spinner,"field 'spinner'", TextView.class);
        target.presetLayout = Utils.findRequiredViewAsType(source,R.id.presetLayout,"field 'presetLayout'", LinearLayout.class);
        target.audioEffectHeader = Utils.findRequiredViewAsType(source, R.id.audioEffectHeader,"field 'audioEffectHeader'", CardView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because target is already null; otherwise the reference is dropped
        // first and then each field is cleared.
        AudioEffectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.statusBar = null;
        target.smartTabLayout = null;
        target.iconDrawer = null;
        target.iconSpinner = null;
        target.saveIcon = null;
        target.viewPager =null;
        target.spinner = null;
        target.presetLayout = null;
        target.audioEffectHeader = null;
    }
}
