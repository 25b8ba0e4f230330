/*
 * Checks the main screen's ad area after startup. A house-ad view must open a game dialog whose
 * download button leads to that game's store page. A fallback image must open the full game list.
 * Each test builds a fresh ActivityMain and drains the main looper first, so work posted during
 * startup has run before any assertion.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The main screen's ads while every banner fails: the house-ad button and the banner's fallback image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    private ActivityMain main;

    @Before
    public void start() {
        TestDevice.prepare();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs everything posted to the main thread during setup; without it, views filled in by
        // posted work would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void houseAdButtonShowsAGameWhoseDialogOpensItsStorePage() {
        View house = main.findViewById(R.id.ad_house);
        assertTrue(house.isShown() && house.getWidth() > 0);
        assertTrue(house.getBackground() instanceof AnimationDrawable);
        // The view's tag holds the Integer that identifies the promoted game. A PromoItem built
        // from it supplies the name and package that the dialog and store link are compared with.
        PromoFragment.PromoItem game = new PromoFragment().new PromoItem((Integer) house.getTag());

        house.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // The title must be the game's name in upper case, and the expected value is upper-cased
        // with Locale.ENGLISH.
        assertEquals(main.getString(game.getNameRes()).toUpperCase(Locale.ENGLISH),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.button_download).performClick();
        String store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // The trailing "&" requires further query parameters after the package name. It also keeps
        // a longer package name that shares this prefix from matching.
        assertTrue(store, store.startsWith("market://details?id=" + game.getPackageName() + "&"));
    }

    @Test
    public void failedBannerLeavesTheFallbackImageOnScreenAndATapOpensAllGames() throws Exception {
        View fallback = main.findViewById(R.id.ad_backup);
        TestDevice.save(main, "ad-fallback");
        assertTrue(fallback.isShown() && fallback.getWidth() > 0 && fallback.getHeight() > 0);

        fallback.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The tap must open the promotion screen with its "show_all" argument set, not just any
        // PromoFragment.
        assertTrue(shown instanceof PromoFragment && shown.getArguments().getBoolean("show_all"));
    }
}
