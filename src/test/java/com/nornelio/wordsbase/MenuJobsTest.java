/*
 * Drives the main screen's drawer, toolbar menu and menu cards, then checks the intent each one
 * starts or the fragment it shows. Each test builds ActivityMain and drains the main looper. The
 * helpers find a drawer entry by its type rather than its position, and read the fragment in the
 * main container. Started activities are taken off Robolectric's queue, so each check consumes the
 * start it reads.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import com.nornelio.BuildConfigHelper;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.dialogs.FeedbackDialog;
import com.nornelio.wordsbase.dialogs.HouseAdDialog;
import com.nornelio.wordsbase.dialogs.RateDialog;
import com.nornelio.wordsbase.storage.AppPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The jobs behind the drawer, the toolbar and the main menu's cards. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private ActivityMain main;

    @Before
    public void start() {
        TestDevice.prepare();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer entry of the given type and returns the screen it starts. */
    private ShadowActivity.IntentForResult tapDrawer(DrawerItem.ItemType type) {
        // Scans the adapter rather than the laid-out rows, so entries that are not on screen are
        // found too.
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((DrawerItem) drawer.getAdapter().getItem(i)).getType() == type) {
                // The index is passed as both position and id. The null view means the click
                // handler must not depend on the row view.
                drawer.performItemClick(null, i, i);
                idle();
                // Takes the next started activity off Robolectric's queue, so each call consumes
                // one start.
                return shadowOf(main).getNextStartedActivityForResult();
            }
        }
        // Reached only when no entry has the type; the test then fails and the message names the
        // type.
        throw new AssertionError("no drawer entry " + type);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void settingsShowTheVersionAndOpenThePrivacyPage() {
        Intent intent = tapDrawer(DrawerItem.ItemType.SETTINGS).intent;
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // The settings screen is built from the captured intent, so it starts with exactly the
        // extras the drawer passed.
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        Preference version = settings.getPreferenceScreen().findPreference("version");
        // The version summary must begin with the build's version name; anything after it is not
        // checked.
        assertTrue(version.getSummary().toString().startsWith(BuildConfigHelper.VERSION_NAME));
        assertNotNull("its toolbar", settings.findViewById(R.id.toolbar));

        Preference privacy = settings.getPreferenceScreen().findPreference("privacy");
        // Calls the click handler directly with the root screen, without going through the
        // preference list's views.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), privacy);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("http"));
    }

    @Test
    public void languageListOpensFromTheToolbarMenu() {
        // The item goes straight to onOptionsItemSelected, so no toolbar menu has to be inflated;
        // only its id matters.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.language));
        idle();
        assertTrue(shown() instanceof LanguageSelectFragment);
        RecyclerView list = (RecyclerView) shown().getView().findViewById(R.id.list);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void promotionListsTheOtherGamesAndARowOpensTheStore() {
        main.findViewById(R.id.shopping_promo).performClick();
        idle();
        assertTrue(shown() instanceof PromoFragment);
        RecyclerView list = (RecyclerView) shown().getView().findViewById(R.id.list);
        // More than ten rows are required, so a list holding only a few entries fails.
        assertTrue("the framework's other games", list.getAdapter().getItemCount() > 10);
        // The last child is the last laid-out row, not necessarily the adapter's last item.
        View row = list.getChildAt(list.getChildCount() - 1);
        row.performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://"));

        // A house-ad dialog built with 1 is shown on its own under the tag "house", so its
        // download button is checked without the ad view.
        HouseAdDialog.newInstance(1).show(main.getSupportFragmentManager(), "house");
        idle();
        main.getSupportFragmentManager().findFragmentByTag("house").getView()
                .findViewById(R.id.button_download).performClick();
        idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://"));
    }

    @Test
    public void afterFinishedGamesTheFeedbackPromptLeadsToRating() {
        // A player who has not rated yet, after a few finished games.
        AppPreferences.getInstance().setRememberToRate(true);
        // With both flags set, the play card's click must show FeedbackDialog under the tag
        // "dialog". Its yes answer must then replace it with RateDialog under that same tag.
        SetupState.getInstance().setFlag();
        main.findViewById(R.id.locale_play).performClick();
        idle();
        Fragment feedback = main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(feedback instanceof FeedbackDialog);
        feedback.getView().findViewById(R.id.yes).performClick();
        idle();
        Fragment rate = main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(rate instanceof RateDialog);
        rate.getView().findViewById(R.id.yes).performClick();
        idle();
        // The rating link must match exactly, with no extra query parameters after the package,
        // unlike the house ad's store link.
        assertEquals("market://details?id=com.nornelio.tictactoe", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateShareInviteAndLikeHandOnTheirIntents() {
        Intent rate = tapDrawer(DrawerItem.ItemType.RATE).intent;
        assertEquals("market://details?id=com.nornelio.tictactoe", rate.getDataString());

        Intent share = tapDrawer(DrawerItem.ItemType.SHARE).intent;
        // The share may arrive wrapped in a chooser. The inner ACTION_SEND intent is taken from
        // EXTRA_INTENT, so both forms pass.
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction())
                ? (Intent) share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("com.nornelio.tictactoe"));

        ShadowActivity.IntentForResult invite = tapDrawer(DrawerItem.ItemType.INVITE);
        // Only the request code is checked; the invite screen's intent is not inspected.
        assertEquals(10005, invite.requestCode);

        Intent like = tapDrawer(DrawerItem.ItemType.LIKE).intent;
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertTrue(like.getDataString().startsWith("http"));
    }
}
