/*
 * Drives the audio effect settings screen under Robolectric and checks that touches, list clicks
 * and dialog buttons reach AudioEffect2's static fields and the AppPreferents store. Each test
 * calls open first. open prepares the host with an empty song library, builds the activity through
 * its whole start and idles the main looper; tearDown clears DeviceEqualizer.failing and destroys
 * the activity. Views are found with inTab, which searches the fragment tree for the tab's
 * fragment, and gestures are sent as synthetic MotionEvents followed by an idle. Preference reads
 * pass a default unlike the expected value, so an unwritten key fails the check.
 */
package com.renlebex.i3dmusic.UIMain;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlebex.i3dmusic.DeviceEqualizer;
import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.TestHost;
import com.renlebex.i3dmusic.UIMain.activity.AudioEffectSettingActivity;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.fragment.AudioEffect3DFragment;
import com.renlebex.i3dmusic.UIMain.fragment.AudioEffectBasicFragment;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.data.database.dao.AudioPresetDao;
import com.renlebex.i3dmusic.framework.equalizerview.CircleSeekbarButton;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EnvironmentalReverbUtil;
import com.renlebex.i3dmusic.music.audioeffect.EqualizerUtil;
import com.renlebex.i3dmusic.music.audioeffect.MyPreset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AudioEffectSettingActivity, started by an intent, with the music service bound: what the user
 * does on its tabs and dialogs reaches AudioEffect2 and its preferences. Last, the drawer's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AudioEffectScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held so tearDown can take the activity through pause, stop and destroy; stays null until
     * open has built it.
     */
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;

    private void open() throws Exception {
        open(AudioEffectSettingActivity.class);
    }

    /**
     * Runs before each test body, while DeviceEqualizer.failing is still false, because tearDown
     * resets the flag after every test.
     */
    @Before
    public void setUp() {
        // EqualizerUtil is loaded here, before a test makes equalizers fail
        assertEquals(3, EqualizerUtil.NUMBER_OF_PRESETS); // presets read from a working equalizer
    }

    /**
     * TestHost.prepare runs first so the music service is created and reachable by binding before
     * the activity starts; null leaves the media store without songs, which these screens do not
     * list.
     */
    private void open(Class<? extends AppCompatActivity> screen) throws Exception {
        TestHost.prepare(null);
        // setup() takes the activity through create, start, resume and making it visible, so its
        // views exist and are attached when it returns.
        controller = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
        activity = controller.get();
        // Lets work posted during the start run before a test looks for views inside the tabs.
        idle();
    }

    @After
    public void tearDown() {
        // The flag is static and would otherwise carry a failing equalizer into later tests of the
        // same run.
        DeviceEqualizer.failing = false;
        // Ends the activity in reverse order of its start so no test begins with the previous
        // screen still alive.
        if (controller != null) controller.pause().stop().destroy();
    }

    private AppPreferents prefs() {
        return AppPreferents.getInstance(app);
    }

    /**
     * Advances the main looper's clock by two seconds and runs every task due by then, delayed
     * posts included, so the effects of a gesture or click have settled before the next assertion.
     */
    private void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Switches pages without the smooth scroll so no animation is left pending, then idles so the
     * chosen tab's fragment has its views.
     */
    private void showTab(int page) {
        ((ViewPager) view(R.id.audioViewPager)).setCurrentItem(page, false);
        idle();
    }

    /**
     * Breadth-first search: each fragment's children are appended to the list and the loop
     * re-reads its size, so a tab nested inside a hosting fragment, as on MainActivity's page, is
     * still found. Page 0 maps to the basic tab and any other page to the 3D tab; the first match
     * wins, and an AssertionError reports a tab not yet created.
     */
    private <T extends View> T inTab(int page, int id) {
        Class<?> tab = page == 0 ? AudioEffectBasicFragment.class : AudioEffect3DFragment.class;
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (tab.isInstance(all.get(i))) return all.get(i).getView().findViewById(id);
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no tab " + page);
    }

    private void touch(View v, float x, float y) {
        swipe(v, x, x, y);
    }

    /**
     * Coordinates are relative to v. The gesture is DOWN at t, MOVE at t+20 only when x changes,
     * and UP at t+50 at the end point; with equal x values it is a plain tap, which is how touch
     * uses it.
     */
    private void swipe(View v, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        if (toX != fromX) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
        // Idles so whatever the listeners posted has run before the caller checks.
        idle();
    }

    /**
     * Two taps on the same spot; on the equalizer switch this turns it off and then on again.
     */
    private void tapTwice(View v) {
        touch(v, 1, 1);
        touch(v, 1, 1);
    }

    /**
     * Moves the first equalizer band by a tap, then checks that the engine and the stored
     * preference both hold the level the slider now shows.
     */
    private void moveFirstBand() {
        SeekBar band = inTab(0, R.id.seekbarBasic1);
        int before = band.getProgress();
        // along the bar's own (unrotated) axis
        touch(band, band.getWidth() * (before > 600 ? 0.3f : 0.8f), band.getHeight() / 2f);
        assertTrue(band.getProgress() != before);
        // Progress is divided by 1000 before denormalize turns it into the short band level
        // compared below.
        short level = EqualizerUtil.denormalize(band.getProgress() / 1000f);
        assertEquals(level, AudioEffect2.equalizerBandLevels[0]);
        assertEquals(level, prefs().getInt("equalizer0", 12345));
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, then idles so the click's effects settle.
     */
    private void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void switchBandAndDialsMovedByHandReachTheEngine() throws Exception {
        open();
        View equalizerSwitch = inTab(0, R.id.equalizerSwitch);
        assertTrue(AudioEffect2.isEqualizerEnable);
        // The point (1,1) lies inside the switch's bounds, so a tap there toggles it.
        touch(equalizerSwitch, 1, 1); // off
        assertFalse(AudioEffect2.isEqualizerEnable);
        assertFalse(prefs().getBoolean("equalizer", true));
        // While the equalizer is off a blocker covers its controls; it must be GONE again once the
        // switch turns it back on.
        assertEquals(View.VISIBLE, inTab(0, R.id.equalizerBlocker).getVisibility());
        touch(equalizerSwitch, 1, 1);
        assertTrue(AudioEffect2.isEqualizerEnable);
        assertEquals(View.GONE, inTab(0, R.id.equalizerBlocker).getVisibility());

        moveFirstBand();
        // A band moved by hand leaves any named preset: -1 and the "Custom" label mark that state.
        assertEquals(-1, AudioEffect2.currentEqualizerPreset);
        assertEquals("Custom", ((TextView) view(R.id.spinner)).getText().toString());

        // right of the centre is 4/5 along the dial's arc: progress 17, strength 800
        CircleSeekbarButton bass = inTab(0, R.id.bassBooster);
        touch(bass, bass.getWidth(), bass.getHeight() / 2f);
        assertEquals(800, AudioEffect2.bassBoosterLength);
        assertEquals(800, prefs().getInt("bassboostervalue", 0));
        // the top is half way: progress 11, strength 500
        CircleSeekbarButton virtualizer = inTab(0, R.id.virtualizer);
        touch(virtualizer, virtualizer.getWidth() / 2f, 0);
        assertEquals(500, AudioEffect2.virtualizerLength);
        assertEquals(500, prefs().getInt("virtualizervalue", 0));
    }

    @Test
    public void equalizerPresetFromTheList() throws Exception {
        open();
        // Row 3 of the preset list is expected to select equalizer preset 1; the preference and
        // all band levels must follow it.
        clickItem(inTab(0, R.id.audioPresetRecycleView), 3);
        assertEquals(1, AudioEffect2.currentEqualizerPreset);
        assertEquals(1, prefs().getInt("equalizerPreset", 0));
        assertArrayEquals(DeviceEqualizer.LEVELS[1], AudioEffect2.equalizerBandLevels);
        // The slider shows levels in normalized form, so preset 1's first band level of 500
        // appears as normalize(500).
        assertEquals(EqualizerUtil.normalize((short) 500), ((SeekBar) inTab(0, R.id.seekbarBasic1)).getProgress());
    }

    @Test
    public void reverbPresetFromTheList() throws Exception {
        // Written before open, so the screen starts in 3D mode instead of going through the
        // confirmation that toggle3DMode's tests exercise.
        prefs().setBoolean("audioMode", true);
        open();
        showTab(1);
        // Row 7 of the 3D tab's list is expected to pick environment preset 5.
        clickItem(inTab(1, R.id.audioPresetRecycleView), 7);
        assertEquals(5, AudioEffect2.currentEnvironmentPreset);
        assertEquals(5, prefs().getInt("3dPreset", 0));
        // The expected levels come from EnvironmentalReverbUtil computed on preset 5's settings,
        // and band 6 must also appear as text in text_6_0.
        short[] levels = EnvironmentalReverbUtil.getBandLevelsFromSettings(EnvironmentalReverbUtil.getPreset(5));
        assertArrayEquals(levels, AudioEffect2.environmentBandLevels);
        assertEquals(String.valueOf(levels[6]), ((TextView) inTab(1, R.id.text_6_0)).getText().toString());
    }

    @Test
    public void audioPresetFromTheDialogRefreshesBothTabs() throws Exception {
        open();
        // The preset row opens a dialog whose list holds the audio presets; row 1 is expected to
        // be "Strong Bass" with id -3.
        view(R.id.presetLayout).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.presetList);
        clickItem(list, 1);
        assertEquals(-3, AudioEffect2.currentAudioPreset);
        assertEquals(-3, prefs().getInt("audioEffect", 0));
        assertEquals("Strong Bass", ((TextView) view(R.id.spinner)).getText().toString());
        // Choosing it updates both tabs at once: the engine's bass strength is 1000 and the dial
        // shows progress 21, in line with the dial test's pairs of 11 with 500 and 17 with 800.
        assertEquals(1000, AudioEffect2.bassBoosterLength);
        assertEquals(21, ((CircleSeekbarButton) inTab(0, R.id.bassBooster)).getProgress());
    }

    @Test
    public void savingTheSettingsAsANamedPreset() throws Exception {
        open();
        View save = view(R.id.saveIcon);
        assertEquals(View.GONE, save.getVisibility());
        moveFirstBand(); // custom settings can be saved
        assertEquals(View.VISIBLE, save.getVisibility());
        // The click shows its dialog synchronously, so it can be fetched right away without
        // idling.
        save.performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty name is refused with a toast and the dialog stays open for another try.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter Preset name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.presetNameEditText)).setText("Rock");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The new preset is the first stored, so its id must become the current audio preset and
        // its name the label; the save icon hides again since nothing custom is left.
        List<MyPreset> saved = AudioPresetDao.getInstance(app).getList();
        assertEquals("Rock", saved.get(0).getName());
        assertEquals(saved.get(0).getId(), AudioEffect2.currentAudioPreset);
        assertEquals("Rock", ((TextView) view(R.id.spinner)).getText().toString());
        assertEquals(View.GONE, save.getVisibility());

        // A second custom change saved under the same name is refused: the dialog stays and the
        // store still holds one preset.
        moveFirstBand();
        save.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.presetNameEditText)).setText("Rock");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Preset name is already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, AudioPresetDao.getInstance(app).getList().size());
    }

    /**
     * Opens a fresh screen with 3D mode at its default, goes to the 3D tab and flips its switch;
     * the first time this shows a confirmation dialog, returned as the support-library dialog.
     */
    private android.support.v7.app.AlertDialog toggle3DMode() throws Exception {
        open();
        showTab(1);
        inTab(1, R.id.environmentSwitch).performClick();
        idle();
        // ShadowDialog is used because the confirmation is a support-library AlertDialog, not the
        // platform class that ShadowAlertDialog tracks.
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void threeDModeFirstTimeConfirmed() throws Exception {
        // Confirming turns 3D mode on, stores that the first-time prompt was answered, and shows
        // the reverb controls and the "3D Mode" label.
        toggle3DMode().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("audioMode", false));
        assertFalse(prefs().getBoolean("firstTime79", true));
        assertEquals(View.VISIBLE, inTab(1, R.id.environmentSeekbarLayout).getVisibility());
        assertEquals("3D Mode", ((TextView) inTab(1, R.id.audioMode)).getText().toString());
    }

    @Test
    public void threeDModeFirstTimeCancelled() throws Exception {
        // Cancelling leaves the mode off, keeps the first-time flag true, unchecks the switch and
        // shows the off layout.
        toggle3DMode().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean("audioMode", false));
        assertTrue(prefs().getBoolean("firstTime79", false));
        assertFalse(((android.widget.CompoundButton) inTab(1, R.id.environmentSwitch)).isChecked());
        assertEquals(View.VISIBLE, inTab(1, R.id.environmentModeOffLayout).getVisibility());
    }

    @Test
    public void aFailedEqualizerShowsItsBlocker() throws Exception {
        // Set before open, so the equalizer made during the screen's start fails; the error
        // blocker shows while the ordinary off-blocker stays hidden, as the two are separate
        // states.
        DeviceEqualizer.failing = true;
        open();
        assertEquals(View.VISIBLE, inTab(0, R.id.equalizerErrorBlocker).getVisibility());
        assertEquals(View.GONE, inTab(0, R.id.equalizerBlocker).getVisibility());
    }

    @Test
    public void drawerPageShowsALiveFailureAndOpensTheDrawerOnARightSwipe() throws Exception {
        // The same page shown inside MainActivity, where the pager sits next to the navigation
        // drawer.
        open(MainActivity.class);
        ((MainActivity) activity).loadAESettingView();
        idle();
        // Set only after the page is up, so the first equalizer works; turning the switch off and
        // on makes a new one, that one fails, and the error blocker must still appear.
        DeviceEqualizer.failing = true;
        tapTwice(inTab(0, R.id.equalizerSwitch)); // off, then on: the equalizer is made again
        assertEquals(View.VISIBLE, inTab(0, R.id.equalizerErrorBlocker).getVisibility());

        View pager = view(R.id.audioViewPager);
        // A right swipe from x=10, near the left edge, to the middle of the pager must open the
        // drawer.
        swipe(pager, 10, pager.getWidth() / 2f, pager.getHeight() / 2f);
        // A 1x1 bitmap suffices because drawing only drives the drawer's animation; 30 frames of
        // 20 ms give it 600 ms to finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) { // the drawer slides in as frames are drawn
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) view(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
    }
}
