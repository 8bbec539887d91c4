// Device stand-in (not a test): the phone and its user for running the app under Robolectric, its
// host here. `./device <script>` starts it; see DeviceSession for what a script can say.
package device

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

object Device {
    @JvmStatic
    fun main(args: Array<String>) {
        require(args.isNotEmpty()) { "usage: device <script-file>" }
        System.setProperty("device.script", args[0])
        // The phone's VM: libraries that ask (Retrofit delivers callbacks on the main thread there)
        // see Android's, as on a device.
        System.setProperty("java.vm.name", "Dalvik")
        // Binding a service the manifest declares creates it and hands its binder over, as on a phone.
        System.setProperty("robolectric.bindRealServices", "true")
        // An exception no one catches ends the app, as on a phone, after the crash is shown.
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("\nthe app crashed (thread ${thread.name}):")
            error.printStackTrace()
            Runtime.getRuntime().halt(1)
        }
        val result = JUnitCore().run(DeviceSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
