/*
 * Runs as a single Robolectric test whose order matters: the host is prepared before MainActivity
 * is built, and views are read only after TestHost.waitForScan returns, so the first screen is
 * captured as it looks once the scan has finished.
 */
package com.renlebex.i3dmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlebex.i3dmusic.UIMain.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): opens MainActivity under Robolectric with the host's part done
 * (TestHost), prints the texts that the first screen shows (views on screen) and saves the window as
 * target/start-screen.png. The songs file is -Dsongs=FILE (default stubs/sample-songs.tsv).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestHost.prepare(new File(System.getProperty("songs", "stubs/sample-songs.tsv")));
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is attached and laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.waitForScan();

        View decor = activity.getWindow().getDecorView();
        System.out.println("=== first screen ===");
        printTexts(decor);
        // Sized from the laid-out decor view; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; if the target folder does not exist, the output
        // stream fails to open.
        File picture = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== picture: " + picture.getAbsolutePath() + " ===");
    }

    private static void printTexts(View view) {
        // A view hidden itself or through an ancestor, or lying entirely off-screen, is dropped
        // along with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks depth-first in child index order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
