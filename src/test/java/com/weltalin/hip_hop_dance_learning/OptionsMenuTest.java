/*
 * Drives the options menu of each screen in SCREENS, opened with part "1", by building a menu and
 * selecting items directly rather than through an action bar. The two link items are checked by
 * the ACTION_VIEW intents they start, and again in a run where no app can take those intents. The
 * consent item must show a dialog whose two buttons write a shown flag and an answer into two
 * SharedPreferences files, while leaving with back writes neither. Each dialog run first empties
 * both files, so answers left by earlier screens or buttons cannot pass the checks.
 */
package com.weltalin.hip_hop_dance_learning;

import static com.weltalin.hip_hop_dance_learning.StepScreensTest.SCREENS;
import static com.weltalin.hip_hop_dance_learning.StepScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Menu;
import android.widget.PopupMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The options menu of every step screen: the two links and the ad-consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    /** Builds the screen's own menu and selects one of its items, as the action bar does. */
    private static void select(Activity activity, int item) {
        // PopupMenu only supplies an empty, real Menu; the screen's onCreateOptionsMenu fills it,
        // so findItem returns null when the screen lacks that item id.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void assertViews(Activity activity, int item, int link) {
        select(activity, item);
        // getNextStartedActivity removes the intent it returns, so the second assertViews call on
        // the same activity sees the privacy intent rather than the about intent again.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(activity.getString(link)), view.getData());
    }

    @Test
    public void aboutAndPrivacyViewTheirLinks() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen, "1");
            assertViews(activity, R.id.action_about, R.string.abotdo47nunplnk);
            assertViews(activity, R.id.action_privacy, R.string.policdo47nunplnk);
        }
    }

    @Test
    public void aLinkThatNoAppOpensKeepsTheScreen() {
        // With checkActivities on, starting an intent that no registered activity resolves fails
        // instead of being recorded, so this test errors if the screen lets that failure escape
        // select.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen, "1");
            select(activity, R.id.action_about);
            select(activity, R.id.action_privacy);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }

    private static Dialog openConsent(Class<? extends Activity> screen) {
        // commit rather than apply, so both files are already empty when the screen opens and
        // reads them.
        prefs(Jtlx6iix4Activity.PREFS_GDPR).edit().clear().commit();
        prefs("startapp_consent").edit().clear().commit();
        select(open(screen, "1"), R.id.action_ads);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertAnswer(Class<? extends Activity> screen, int button, boolean consent) {
        Dialog dialog = openConsent(screen);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs(Jtlx6iix4Activity.PREFS_GDPR).getBoolean("gdpr_dlg_was_shown", false));
        // The default is the opposite of the expected answer, so a missing key fails: for the OK
        // button consent is true, and an unwritten "pas" would read false.
        assertEquals(consent, prefs("startapp_consent").getBoolean("pas", !consent));
    }

    @Test
    public void consentOkAndCancelStoreTheirAnswerAndTheShownFlag() {
        for (Class<? extends Activity> screen : SCREENS) {
            assertAnswer(screen, R.id.okJtlx6iixBtn, true);
            assertAnswer(screen, R.id.cancelJtlx6iixBtn, false);
        }
    }

    @Test
    public void leavingTheConsentDialogWithBackStoresNothing() {
        for (Class<? extends Activity> screen : SCREENS) {
            Dialog dialog = openConsent(screen);
            dialog.onBackPressed();
            assertFalse(dialog.isShowing());
            // An empty getAll proves that no key at all was written, not merely that the shown
            // flag is false.
            assertTrue(prefs(Jtlx6iix4Activity.PREFS_GDPR).getAll().isEmpty());
            assertTrue(prefs("startapp_consent").getAll().isEmpty());
        }
    }
}
