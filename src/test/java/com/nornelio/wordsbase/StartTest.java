/*
 * Robolectric tests of the two start screens, rendered in native graphics mode so that
 * TestDevice.save draws real pixels into its PNG files. Each test calls TestDevice.prepare before
 * building its activity. After that, the launcher NorneLio must stay on its error screen.
 * ActivityMain must show MainFragment and its drawer, then move to DifficultyFragment when the
 * board card is clicked.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher's signature check, and the main menu behind it. Saves what each screen
 * shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherStaysOnItsErrorScreenWithTheCode() throws Exception {
        TestDevice.prepare();
        NorneLio launcher = Robolectric.buildActivity(NorneLio.class).setup().get();
        String error = ((TextView) launcher.findViewById(R.id.error1)).getText().toString();
        // The error text must contain at least one digit. It is also the failure message, so a
        // failed match shows it.
        assertTrue(error, error.matches(".*\\d+.*"));
        assertFalse(launcher.isFinishing());
        // Since the launcher neither finishes nor starts another activity, it stops at its check.
        assertNull("the main screen must not start", shadowOf(launcher).getNextStartedActivity());
        TestDevice.save(launcher, "launcher");
    }

    @Test
    public void mainScreenShowsTheMenuAndDrawerAndACardOpensTheNextScreen() throws Exception {
        TestDevice.prepare();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs the posted fragment transaction, so the container holds MainFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main) instanceof MainFragment);
        assertEquals(main.getText(R.string.ttt_classic).toString(),
                ((TextView) main.findViewById(R.id.locale_play_text)).getText().toString());
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        assertTrue("drawer items", drawer.getAdapter().getCount() > 3);
        // On a first start the drawer opens by itself after two seconds, as a hint.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        TestDevice.save(main, "main-drawer");
        // The drawer slides shut as frames are drawn.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawers();
        // Twenty 50 ms steps cover one second of the closing slide. Each save overwrites
        // main-menu.png, so the file ends with the last frame.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            TestDevice.save(main, "main-menu");
        }

        main.findViewById(R.id.locale_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main) instanceof DifficultyFragment);
    }

    /**
     * Whatever fragment now fills R.id.fragment, or null if none does.
     */
    private static Fragment fragment(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}
