package demo;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.App;
import testing.PlayedServer;

/**
 * MainActivity started as the program starts, the played server serving after SysMgr's own
 * client, and the JS game ready.
 */
final class Game {
    static ActivityController<MainActivity> controller;

    static PlayedServer start() {
        PlayedServer server = App.prepare();
        // Setup lets SysMgr create its own client. The played server is reinstalled after that, so
        // it is the one serving requests.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        server.reinstall();
        App.idle();
        JSBridge.hw_jsbridge_clientready();
        // Drains every activity the start launched, so a test's getNextStartedActivity sees only
        // its own.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened is not the test's
        }
        return server;
    }
}
