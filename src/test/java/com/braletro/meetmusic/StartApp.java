/*
 * Renders each tab of MainActivity's bottom navigation to a PNG under target/screens, using native
 * graphics on a 360 by 780 dp xhdpi screen. For each tab in turn it clicks the tab, waits three
 * seconds of wall-clock time, draws the whole window into a bitmap and writes it as home, player
 * or my.
 */
package com.braletro.meetmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app (App and MainActivity as the manifest declares them)
 * against the catalog replacement, opens each tab and saves what it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_view);
        File folder = new File("target/screens");
        folder.mkdirs();
        // tabs and names are parallel arrays, so index i in one matches index i in the other.
        int[] tabs = {R.id.shouye, R.id.jiangtang, R.id.me};
        String[] names = {"home", "player", "my"};
        for (int i = 0; i < tabs.length; i++) {
            navigation.findViewById(tabs[i]).performClick();
            long until = System.currentTimeMillis() + 3000;
            waitFor("the tab to settle", () -> System.currentTimeMillis() > until);
            View screen = activity.getWindow().getDecorView();
            // The decor view must already be laid out, since a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(folder, names[i] + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
