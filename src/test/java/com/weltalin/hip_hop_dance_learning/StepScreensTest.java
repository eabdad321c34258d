/*
 * Opens each of the three step screens with a lesson number and a background color as intent
 * extras. It checks the title, the step label, the root background and the picture loaded from the
 * asset "<part>/step<n>.jpg". SCREENS also fixes the step order 4, 5, 6 that the next-button test
 * walks through, and open is shared with OptionsMenuTest. Further tests cover previous and back
 * finishing a screen, a lesson with no asset and an intent with no extras.
 */
package com.weltalin.hip_hop_dance_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The three step screens, opened as the host opens them, with the lesson in two intent extras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepScreensTest {

    /**
     * An opaque color sent as the "color" extra; tests expect it back as the root's background and
     * as the extra that next passes on.
     */
    static final int COLOR = 0xFF336699;
    /**
     * Order matters: the next-button test expects SCREENS.get(i) to start SCREENS.get(i + 1), so
     * the last entry is the step with a hidden next button.
     */
    static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(Jtlx6iix4Activity.class, Jtlx6iix5Activity.class, Jtlx6iix6Activity.class);

    /**
     * setup runs the screen through create, start and resume, so its views are filled by the time
     * this returns; part is sent as a String and color as an int.
     */
    static Activity open(Class<? extends Activity> screen, String part) {
        Intent intent = new Intent().putExtra("part", part).putExtra("color", COLOR);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap picture(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgViewBig)).getDrawable()).getBitmap();
    }

    /**
     * With part "2" and step "5", the expected title is "Lesson 2", the label is "Step 5" and the
     * asset is "2/step5.jpg".
     */
    private static Activity assertShows(Class<? extends Activity> screen, int root, String step) throws IOException {
        Activity activity = open(screen, "2");
        assertEquals("Lesson 2", text(activity, R.id.textViewTitle));
        assertEquals("Step " + step, text(activity, R.id.textViewStep));
        // The cast assumes the root's background is a plain ColorDrawable.
        assertEquals(COLOR, ((ColorDrawable) activity.findViewById(root).getBackground()).getColor());
        try (InputStream asset = activity.getAssets().open("2/step" + step + ".jpg")) {
            // sameAs compares dimensions and every pixel, so the shown bitmap must match a fresh
            // decode of the same asset; the class's NATIVE graphics mode gives both real pixels.
            assertTrue(BitmapFactory.decodeStream(asset).sameAs(picture(activity)));
        }
        return activity;
    }

    @Test
    public void step4ShowsItsLesson() throws IOException {
        assertShows(Jtlx6iix4Activity.class, R.id.cl4, "4");
    }

    @Test
    public void step5ShowsItsLesson() throws IOException {
        assertShows(Jtlx6iix5Activity.class, R.id.cl5, "5");
    }

    @Test
    public void step6ShowsItsLessonAndHidesNext() throws IOException {
        Activity activity = assertShows(Jtlx6iix6Activity.class, R.id.cl6, "6");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgButtonNext).getVisibility());
    }

    @Test
    public void nextStartsTheNextStepWithTheSameLesson() {
        // i takes the values 0 and 1, checking 4 to 5 and 5 to 6; step 6 is left out because its
        // next button is hidden.
        for (int i = 0; i < 2; i++) {
            Activity activity = open(SCREENS.get(i), "2");
            activity.findViewById(R.id.imgButtonNext).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SCREENS.get(i + 1).getName(), next.getComponent().getClassName());
            assertEquals("2", next.getStringExtra("part"));
            assertEquals(COLOR, next.getIntExtra("color", 0));
        }
    }

    @Test
    public void previousAndBackFinishEveryStep() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen, "1");
            activity.findViewById(R.id.imgButtonPrev).performClick();
            assertTrue(activity.isFinishing());
            activity = open(screen, "1");
            // Both DOWN and UP are sent because the platform's back handling acts on the key up
            // that follows a tracked key down.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aLessonWithNoPictureOpensWithAnEmptyImage() {
        Activity activity = open(Jtlx6iix5Activity.class, "9");
        assertEquals("Lesson 9", text(activity, R.id.textViewTitle));
        // picture would throw if the view had no drawable, so a null result means a BitmapDrawable
        // that holds no bitmap.
        assertNull(picture(activity));
    }

    @Test
    public void missingExtrasShowNullAndNoBackground() {
        Activity activity = Robolectric.buildActivity(Jtlx6iix4Activity.class, new Intent()).setup().get();
        // A missing "part" extra appears in the title as the text "null", and the background color
        // reads as 0, fully transparent.
        assertEquals("Lesson null", text(activity, R.id.textViewTitle));
        assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.cl4).getBackground()).getColor());
        assertNull(picture(activity));
    }
}
