/*
 * Checks that ActionManager runs pushed actions one after another, each waiting its own delay
 * after the previous one ran. It also checks that a null push is tolerated and that the manager
 * starts again when an action is pushed after the list has run out.
 */
package com.renlebex.i3dmusic.music.audioeffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest {

    @Test
    public void runsActionsInOrderEachAfterItsDelay() {
        final List<String> ran = new ArrayList<>();
        ActionManager manager = new ActionManager();
        manager.pushAction(new Action(() -> ran.add("a"), 100));
        manager.pushAction(new Action(() -> ran.add("b"), 50));
        // The null push must neither throw nor run anything, as the exact list contents asserted
        // below show.
        manager.pushAction(null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals("[]", ran.toString());
        // Trace: a is due at 100 ms, and b's 50 ms count from then, so b runs at 150 ms, not at 50
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[a]", ran.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("[a, b]", ran.toString());

        // stopped when the list ran out; a later push starts it again
        manager.pushAction(new Action(() -> ran.add("c"), 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("[a, b, c]", ran.toString());
    }
}
