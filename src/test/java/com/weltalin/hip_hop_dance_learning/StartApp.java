package com.weltalin.hip_hop_dance_learning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README.md), left out of the test run: opens the app's launcher screen as
 * the host does, with "part" and "color" from -Dpart and -Dcolor, prints what it shows and saves a
 * picture of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The screen class comes from the manifest's launcher entry, so no class is named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("part") != null) launch.putExtra("part", System.getProperty("part"));
        // parseColor takes forms such as "#336699", which gives 0xFF336699, and throws
        // IllegalArgumentException on text it cannot read.
        if (System.getProperty("color") != null) launch.putExtra("color", Color.parseColor(System.getProperty("color")));
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(((TextView) activity.findViewById(R.id.textViewTitle)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.textViewStep)).getText());
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws real pixels only because the class runs in NATIVE graphics mode.
        window.draw(new Canvas(picture));
        // FileOutputStream throws if the target folder does not exist.
        try (OutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Saved target/start.png");
    }
}
