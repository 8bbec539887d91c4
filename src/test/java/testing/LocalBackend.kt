// Test helper: the backend replacement (stubs/backend) on localhost:8089, where the app's
// environment URLs point, with fresh data for each test; and waiting for the app's network answers.
package testing

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

object LocalBackend {
    private const val KEY = "testing.LocalBackend.stop"

    /** The backend the last fresh() started. */
    lateinit var server: BackendServer
        private set

    /** Stops the backend a previous test started (maybe in another Robolectric sandbox) and starts a new one. */
    fun fresh() {
        (System.getProperties()[KEY] as? Runnable)?.run()
        server = BackendServer(8089)
        server.start()
        System.getProperties()[KEY] = server.let { started -> Runnable { started.stop() } }
    }

    /** Runs the main looper until the condition holds, giving the network threads time. */
    fun await(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
