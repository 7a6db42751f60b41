package co.privatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waiting for stubs/server: its replies reach the app on the main looper, which runs here only
 * when it is idled, and Robolectric's clock moves only when told.
 */
final class Server {

    static void waitUntil(BooleanSupplier done) {
        // The limit is in wall-clock time, since stubs/server answers in real time, not on
        // Robolectric's clock.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer from stubs/server in time");
            }
            // Advancing the clock lets delayed work on other loopers run too (Picasso batches).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // This gives real time for the server's replies to arrive between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The lines stubs/server has kept in its files/name, none while it has kept none.
     */
    static List<String> kept(String name) {
        Path file = Path.of("stubs/server/files", name);
        try {
            // A file not yet written counts as no lines, so a count taken before the first report
            // is 0.
            return Files.exists(file) ? Files.readAllLines(file) : List.of();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
