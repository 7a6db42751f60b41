package co.privatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waiting for stubs/server: its replies reach the app on the main looper, which runs here only
 * when it is idled, and Robolectric's clock moves only when told.
 */
final class Server {

    static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer from stubs/server in time");
            }
            // Advancing the clock lets delayed work on other loopers run too (Picasso batches).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
