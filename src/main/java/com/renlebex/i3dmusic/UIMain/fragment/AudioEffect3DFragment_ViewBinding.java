/*
 * Binds the views of an AudioEffect3DFragment layout to that fragment's fields, and later clears
 * them again through ButterKnife's Unbinder contract. The constructor looks up each view by its
 * resource id under the given root and stores it into the fragment's fields; unbind nulls the same
 * fields. The two methods share the target reference, which is set once on construction and
 * cleared on the first unbind, so unbind works only once per binding.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlebex.i3dmusic.R;

public class AudioEffect3DFragment_ViewBinding implements Unbinder{
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private AudioEffect3DFragment target;

    /**
     * Annotated for the UI thread because it reads from a live view hierarchy; source must be the
     * root that contains every id looked up below.
     */
    @UiThread
    public AudioEffect3DFragment_ViewBinding(AudioEffect3DFragment target, View source){
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id
        // is absent or the view has another type, so a layout change that drops or retypes any of
        // these views fails here at bind time.
        target.presetRecyclerView = Utils.findRequiredViewAsType(source, R.id.audioPresetRecycleView, "field 'presetRecyclerView'", RecyclerView.class);

        // 3D Audio
        target.environmentSwitch = Utils.findRequiredViewAsType(source, R.id.environmentSwitch, "field 'environmentSwitch'", SwitchCompat.class);
        target.enable3DMode = Utils.findRequiredViewAsType(source, R.id.enable3DMode, "field 'enable3DMode'", ImageView.class);
        target.environmentErrorBlocker = Utils.findRequiredViewAsType(source, R.id.environmentErrorBlocker, "field 'environmentErrorBlocker'", LinearLayout.class);
        target.environmentModeOffLayout = Utils.findRequiredViewAsType(source, R.id.environmentModeOffLayout, "field 'environmentModeOffLayout'", RelativeLayout.class);
        target.environmentSeekbarLayout = Utils.findRequiredViewAsType(source, R.id.environmentSeekbarLayout, "field 'environmentSeekbarLayout'", LinearLayout.class);
        target.warningButton = Utils.findRequiredViewAsType(source, R.id.warningButton, "field 'warningButton'", AppCompatImageView.class);
        target.audioMode = Utils.findRequiredViewAsType(source, R.id.audioMode, "field 'audioMode'", TextView.class);

        target.audio3DLayout = Utils.findRequiredViewAsType(source, R.id.audio3DLayout, "field 'audio3DLayout'", ScrollView.class);
        // Field numbers run from 1 while the layout ids run from 0, so seekBar1 holds seekbar3d_0
        // and seekBar7 holds seekbar3d_6.
        target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_0, "field 'seekBar1'", AppCompatSeekBar.class);
        target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_1, "field 'seekBar2'", AppCompatSeekBar.class);
        target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_2, "field 'seekBar3'", AppCompatSeekBar.class);
        target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_3, "field 'seekBar4'", AppCompatSeekBar.class);
        target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_4, "field 'seekBar5'", AppCompatSeekBar.class);
        target.seekBar6 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_5, "field 'seekBar6'", AppCompatSeekBar.class);
        target.seekBar7 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_6, "field 'seekBar7'", AppCompatSeekBar.class);


        // Fourteen text views in seven pairs; the first index runs 0 to 6 like the seekbar ids,
        // and the second index is 0 or 1 within each pair.
        target.text_0_0 = Utils.findRequiredViewAsType(source, R.id.text_0_0, "field 'text_0_0'", TextView.class);
        target.text_0_1 = Utils.findRequiredViewAsType(source, R.id.text_0_1, "field 'text_0_1'", TextView.class);
        target.text_1_0 = Utils.findRequiredViewAsType(source, R.id.text_1_0, "field 'text_1_0'", TextView.class);
        target.text_1_1 = Utils.findRequiredViewAsType(source, R.id.text_1_1, "field 'text_1_1'", TextView.class);
        target.text_2_0 = Utils.findRequiredViewAsType(source, R.id.text_2_0, "field 'text_2_0'", TextView.class);
        target.text_2_1 = Utils.findRequiredViewAsType(source, R.id.text_2_1, "field 'text_2_1'", TextView.class);
        target.text_3_0 = Utils.findRequiredViewAsType(source, R.id.text_3_0, "field 'text_3_0'", TextView.class);
        target.text_3_1 = Utils.findRequiredViewAsType(source, R.id.text_3_1, "field 'text_3_1'", TextView.class);
        target.text_4_0 = Utils.findRequiredViewAsType(source, R.id.text_4_0, "field 'text_4_0'", TextView.class);
        target.text_4_1 = Utils.findRequiredViewAsType(source, R.id.text_4_1, "field 'text_4_1'", TextView.class);
        target.text_5_0 = Utils.findRequiredViewAsType(source, R.id.text_5_0, "field 'text_5_0'", TextView.class);
        target.text_5_1 = Utils.findRequiredViewAsType(source, R.id.text_5_1, "field 'text_5_1'", TextView.class);
        target.text_6_0 = Utils.findRequiredViewAsType(source, R.id.text_6_0, "field 'text_6_0'", TextView.class);
        target.text_6_1 = Utils.findRequiredViewAsType(source, R.id.text_6_1, "field 'text_6_1'", TextView.class);
        target.warning_text = Utils.findRequiredViewAsType(source, R.id.warning_text, "field 'warning_text'", TextView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the field can be cleared before the views are released, while
        // the fragment is still reachable.
        AudioEffect3DFragment target = this.target;
        // A second call finds target null and throws instead of silently doing nothing, which
        // exposes a double unbind.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so that once this method returns, this object no longer holds the
        // fragment.
        this.target = null;

        // Every field assigned in the constructor is nulled here so the fragment stops holding
        // views after they are gone; a field added to the constructor without a matching line here
        // keeps its view alive.
        target.presetRecyclerView = null;

        target.environmentSwitch = null;
        target.enable3DMode = null;
        target.environmentErrorBlocker = null;
        target.environmentModeOffLayout = null;
        target.environmentSeekbarLayout = null;
        target.warningButton = null;
        target.audioMode = null;
        target.audio3DLayout = null;
        target.seekBar1 = null;
        target.seekBar2 = null;
        target.seekBar3 = null;
        target.seekBar4 = null;
        target.seekBar5 = null;
        target.seekBar6 = null;
        target.seekBar7 = null;

        // The fourteen text views are cleared in the same order they were bound.
        target.text_0_0 = null;
        target.text_0_1 = null;
        target.text_1_0 = null;
        target.text_1_1 = null;
        target.text_2_0 = null;
        target.text_2_1 = null;
        target.text_3_0 = null;
        target.text_3_1 = null;
        target.text_4_0 = null;
        target.text_4_1 = null;
        target.text_5_0 = null;
        target.text_5_1 = null;
        target.text_6_0 = null;
        target.text_6_1 = null;
        // warning_text is the last bound field, so after this line no view reference set by the
        // constructor remains on the fragment.
        target.warning_text = null;

    }
}
