package demo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.App;

/**
 * Starts the app in Robolectric, its host here: MainActivity through create, start and resume,
 * with the app's log on stdout (README: the start command). Not a test: surefire runs it only
 * when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Prints the app's log, including each script sent to JS, as the app runs.
        ShadowLog.stream = System.out;
        App.phone();
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // The condition is never true, so this idles the main looper for all 500 rounds, about
        // five seconds, and lets background work finish.
        App.await(() -> false);
        System.out.println("MainActivity resumed: " + MainActivity.Inst);
    }
}
