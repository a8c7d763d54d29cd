/*
 * Binds the views of the basic audio effect page (preset list, equalizer switch, bass boost and
 * virtualizer dials, five band sliders with their titles, blocker overlays and a line chart) to
 * fields of an AudioEffectBasicFragment, and clears those fields again. The constructor fills
 * every field from the given root view at once. unbind() must be called at most once, after which
 * the fragment holds no view references from this binding.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.framework.equalizerview.CircleSeekbarButton;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

public class AudioEffectBasicFragment_ViewBinding implements Unbinder {

    /**
     * The bound fragment; it is set to null by unbind(), and that null is what marks the bindings
     * as already cleared.
     */
    private AudioEffectBasicFragment target;

    /**
     * Each lookup resolves an id under source and casts it to the given class; a missing view or a
     * wrong type makes Utils throw, naming the quoted field in the message, so the layout must
     * contain every id listed here.
     */
    @UiThread
    public AudioEffectBasicFragment_ViewBinding(AudioEffectBasicFragment target, View source) {
        this.target = target;

        target.presetRecyclerView = Utils.findRequiredViewAsType(source, R.id
                .audioPresetRecycleView, "field 'presetRecyclerView'", RecyclerView.class);
        target.basicLayout =Utils.findRequiredViewAsType(source,R.id.audioBasicLayout,"field 'basicLayout'", RelativeLayout.class);
        target.equalizerSeekbarLinear = Utils.findRequiredViewAsType(source, R.id.equalizerSeekbarLinear, "field 'equalizerSeekbarLinear'", LinearLayout.class);
        target.equalizerTitleLinear = Utils.findRequiredViewAsType(source, R.id.equalizerTitleLinear, "field 'equalizerTitleLinear'", LinearLayout.class);
        // The blocker views are bound here only; deciding when they show is up to the fragment.
        target.equalizerBlocker = Utils.findRequiredViewAsType(source, R.id.equalizerBlocker, "field 'equalizerBlocker'", ImageView.class);
        target.equalizerErrorBlocker = Utils.findRequiredViewAsType(source, R.id.equalizerErrorBlocker, "field 'equalizerErrorBlocker'", LinearLayout.class);
        target.bassboostBlocker = Utils.findRequiredViewAsType(source, R.id.bassboostBlocker, "field 'bassboostBlocker'", ImageView.class);
        target.virtualizerBlocker = Utils.findRequiredViewAsType(source, R.id.virtualizerBlocker, "field 'virtualizerBlocker'", ImageView.class);
        target.equalizerSwitch = Utils.findRequiredViewAsType(source, R.id.equalizerSwitch, "field 'equalizerSwitch'", SwitchCompat.class);
        target.bassBooster = Utils.findRequiredViewAsType(source, R.id.bassBooster, "field 'bassBooster'", CircleSeekbarButton.class);
        target.virtualizer = Utils.findRequiredViewAsType(source, R.id.virtualizer, "field 'virtualizer'", CircleSeekbarButton.class);
        // The layout ids seekbarBasic1 to seekbarBasic5 map in order onto seekBar1 to seekBar5, so
        // band n uses slider n and title n.
        target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic1, "field 'seekBar1'", VerticalSeekBar.class);
        target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic2, "field 'seekBar2'", VerticalSeekBar.class);
        target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic3, "field 'seekBar3'", VerticalSeekBar.class);
        target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic4, "field 'seekBar4'", VerticalSeekBar.class);
        target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic5, "field 'seekBar5'", VerticalSeekBar.class);

        target.equalizerTitle1 = Utils.findRequiredViewAsType(source,R.id.equalizerTitle1,"field 'equalizerTitle1'", ATEPrimaryTextView.class);
        target.equalizerTitle2 = Utils.findRequiredViewAsType(source,R.id.equalizerTitle2,"field 'equalizerTitle2'", ATEPrimaryTextView.class);
        target.equalizerTitle3 = Utils.findRequiredViewAsType(source,R.id.equalizerTitle3,"field 'equalizerTitle3'", ATEPrimaryTextView.class);
        target.equalizerTitle4 = Utils.findRequiredViewAsType(source,R.id.equalizerTitle4,"field 'equalizerTitle4'", ATEPrimaryTextView.class);
        target.equalizerTitle5 = Utils.findRequiredViewAsType(source,R.id.equalizerTitle5,"field 'equalizerTitle5'", ATEPrimaryTextView.class);

        target.chartView = Utils.findRequiredViewAsType(source,R.id.lineChart,"field 'chartView'", LineChartView.class);

    }

    /**
     * Clears every field set in the constructor, so a field added there must also be nulled here.
     */
    @Override
    @CallSuper
    public void unbind() {
        AudioEffectBasicFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so even if clearing stops
        // partway the binding counts as used.
        this.target = null;

        target.presetRecyclerView = null;
        target.basicLayout = null;
        target.equalizerSeekbarLinear = null;
        target.equalizerTitleLinear = null;
        target.equalizerBlocker = null;
        target.equalizerErrorBlocker = null;
        target.bassboostBlocker = null;
        target.virtualizerBlocker = null;
        target.equalizerSwitch = null;
        target.bassBooster = null;
        target.virtualizer = null;
        target.seekBar1 = null;
        target.seekBar2 = null;
        target.seekBar3 = null;
        target.seekBar4 = null;
        target.seekBar5 = null;
        target.equalizerTitle1 = null;
        target.equalizerTitle2 = null;
        target.equalizerTitle3 = null;
        target.equalizerTitle4 = null;
        target.equalizerTitle5 = null;
        target.chartView = null;
    }

}
