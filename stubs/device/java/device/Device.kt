// Device stand-in (not a test): the phone and its user for running the app under Robolectric, its
// host here. `./device <script>` starts it; see DeviceSession for what a script can say.
package device

import org.junit.runner.JUnitCore
import java.io.File
import java.lang.management.ManagementFactory
import kotlin.system.exitProcess

object Device {
    /** The script's lines without comments and blank lines. */
    fun scriptLines(file: File): List<String> = file.readLines()
        .map { it.replace(Regex("(^|\\s)#(\\s.*|$)"), "").trim() }.filter { it.isNotEmpty() }

    @JvmStatic
    fun main(args: Array<String>) {
        require(args.isNotEmpty()) { "usage: device <script-file>" }
        val lines = scriptLines(File(args[0]))
        if (System.getProperty("device.storage") == null && "restart" in lines) exitProcess(restarts(lines))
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

    /** `restart`: each part of the script between restarts runs in a process of its own, over the
     *  app data (the Robolectric temp directory holding the data dirs) the one before left in storage. */
    private fun restarts(lines: List<String>): Int {
        val storage = kotlin.io.path.createTempDirectory("device-storage").toFile()
        val java = ProcessHandle.current().info().command().get()
        var part = ArrayList<String>()
        val parts = arrayListOf(part)
        for (line in lines) if (line == "restart") { part = ArrayList(); parts.add(part) } else part.add(line)
        try {
            for ((i, lines) in parts.withIndex()) {
                if (i > 0) println("\n> restart\n(the app's process ends; a fresh one starts over the same app data)")
                val file = File.createTempFile("device-part", ".txt").apply { deleteOnExit(); writeText(lines.joinToString("\n")) }
                val code = ProcessBuilder(listOf(java) + ManagementFactory.getRuntimeMXBean().inputArguments +
                    listOf("-Ddevice.storage=$storage", "-cp", System.getProperty("java.class.path"), "device.Device", file.path))
                    .inheritIO().start().waitFor()
                if (code != 0) return code
            }
            return 0
        } finally {
            storage.deleteRecursively()
        }
    }
}
