// Device stand-in (not a test): boots the app as Android would under Robolectric, its host here, and
// plays a user's script against it. Started by Device through JUnit, since Robolectric runs inside a
// JUnit runner. Script lines (one per line; a '#' at the line's start or after a blank, followed by a
// blank, starts a comment):
//   start [uri]             launch the launcher activity (with the uri as intent data, for a deep link)
//   deeplink <uri>          open an ACTION_VIEW intent, as a tapped link would
//   tap [<x>%] #<id> | tap [<x>%] <text>
//                           touch the view with that id name, or showing that text, at its middle
//                           (or x% across it), as a finger does; in Compose content the node with
//                           that test tag or text, found through Compose's semantics
//   type #<id> <text> | type "<shown text>" <text>
//                           type text into a text field (a Compose field: by test tag, or by its
//                           label or placeholder text, set through its semantics' SetText)
//   network off|on          Android's connectivity as ConnectivityManager reports it: off, no active
//                           network (callbacks hear it lost); on, connected with validated internet.
//                           The backend stays reachable: only what Android reports changes
//   back                    press back
//   wait [ms]               let the main looper and background work run (default 1000 ms)
//   barcode <FORMAT> <text> show a code (zxing BarcodeFormat name) to the camera
//   location <lat> <lng>    set the device location
//   screenshot <file.png>   save the screen as PNG
//   screen                  print the screen
//   push <title> | <text> [| <image url>]
//                           FCM hands a message to the app's messaging service (app in the foreground)
//   notification <title>    tap the posted notification with that title
//   beacon <major> <minor>  an iBeacon with that major/minor is in range: Bluetooth LE scans running
//                           now and started later report it
//   beacon none             no beacon in range any more
//   later <minutes>         the phone's clock moves on that many minutes at once (timers due fire)
//   geofence enter <id>     the phone enters the geofence with that request id, which the app added
//                           (each added fence is printed `geofence added: ...`): Play services sends
//                           the transition to the fence's PendingIntent (see Geofencing.kt)
//   boot                    the phone has started again: BOOT_COMPLETED goes to the app's receivers
//                           (no screen opens; as the first line after a `restart`, the app's process
//                           runs for them only)
//   restart                 the app's process ends and a fresh one starts over the same app data
//                           (preferences, databases, files), as after swiping the app away; each part
//                           of the script runs in a process of its own (see Device)
//   swipe left|right|up|down #<id> | swipe left|right|up|down <text>
//                           a finger's swipe across the view (left: its content moves left; up: it
//                           scrolls on downwards)
//   sessions end            the backend replacement ends every session token it gave (as tokens
//                           expire): the app's next call with one gets a 403
//   pref <key> <value>      writes a value (a number as a long, true/false, else text) into the
//                           app's default shared preferences, as an older version of the app left it
//   scroll up|down #<id>    a finger drags the page by 30% of the view's height and holds before
//                           lifting: it moves by that much, without flinging
//   web [tap <#id | words> | type <name | #id> <text>]
//                           the browser of the app's WebView: load the page the app gave it (over
//                           HTTP), tap a button (submits its form) or link on it, type into its field;
//                           the app's WebViewClient gets the URLs and page loads as from a WebView
// After each line the device prints the resumed activity, the visible fragments and the visible
// views' ids and texts (none faded out to alpha 0; Compose nodes as `Compose "text"`, with `#tag`
// if tagged; a checkbox or switch with `(checked)` or `(unchecked)`), each notification the app
// posted since (`notification: [<channel>] <title>: <text>`) and the last toast shown since (`toast: <text>`).
// An intent that no activity of the app takes (browser, maps, dialer, mail, share) is printed as
// `intent: <action> <data>` as a phone hands it to another app, and play goes on.
package device

import android.Manifest
import android.app.Activity
import android.app.AppComponentFactory
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.junit.runners.model.FrameworkMethod
import java.lang.reflect.Method
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Like Android, installs the manifest's content providers before the Application's onCreate. */
class DeviceRunner(type: Class<*>) : RobolectricTestRunner(type) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        // Firebase's apps are static: a test after another in the same sandbox starts its own, as a new process does.
        sandbox.bootstrappedClass<Any>(Class.forName("com.google.firebase.FirebaseApp")).getMethod("clearInstancesForTest").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/** After a `restart`, the app data the last process left (its storage) is in place before the
 *  Application is made: Robolectric has then just made the data dirs, in its temp directory. */
@Implements(AppComponentFactory::class)
class AppDataCarrier {
    @Implementation
    fun instantiateApplication(loader: ClassLoader, className: String): Application {
        System.getProperty("device.storage")?.let { File(it).copyRecursively(RuntimeEnvironment.getTempDirectory().basePath.toFile(), true) }
        return loader.loadClass(className).getDeclaredConstructor().newInstance() as Application
    }
}

@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [AppDataCarrier::class, ShadowRenderThreadAnimator::class, ShadowPdfRenderer::class, ShadowPdfRendererPage::class, ShadowLocationServices::class])
class DeviceSession {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top: Activity? get() = stack.lastOrNull()?.get()

    @Test
    fun run() {
        val lines = Device.scriptLines(File(System.getProperty("device.script")))
        setUpDevice()
        var started = false
        for (line in lines) {
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            if (!started && command != "start" && command != "boot") { launch(launcherIntent(null)); started = true }
            println("\n> $line")
            when (command) {
                "start" -> { launch(launcherIntent(rest.ifEmpty { null })); started = true }
                "deeplink" -> app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(rest)).setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                "tap" -> Regex("^(\\d+)% (.*)").find(rest).let { at ->
                    val target = at?.groupValues?.get(2) ?: rest
                    val across = (at?.groupValues?.get(1)?.toFloat() ?: 50f) / 100f
                    find(target)?.let { touch(it, across) } ?: findNode(target)?.let { touch(it, across) } ?: error("nothing to tap: $target")
                }
                "type" -> Regex("^(\"[^\"]*\"|\\S+) ?(.*)").find(rest)!!.destructured.let { (field, text) ->
                    val target = field.removeSurrounding("\"")
                    (find(target) as? TextView)?.run { requestFocus(); setText(text) }
                        ?: findNode(target)?.let { typeInto(it.second, text) } ?: error("no text field: $target")
                }
                "network" -> setNetwork(rest == "on")
                "back" -> top?.let { if (it is ComponentActivity) it.onBackPressedDispatcher.onBackPressed() else @Suppress("DEPRECATION") it.onBackPressed() }
                "wait" -> settle(rest.toLongOrNull() ?: 1000L)
                "barcode" -> showBarcode(BarcodeFormat.valueOf(rest.substringBefore(' ')), rest.substringAfter(' '))
                "location" -> rest.split(' ').let { setLocation(it[0].toDouble(), it[1].toDouble()) }
                "screenshot" -> screenshot(File(rest))
                "screen" -> {}
                "push" -> push(rest.split('|').map { it.trim() })
                "notification" -> shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                    .lastOrNull { it.extras.getString(Notification.EXTRA_TITLE) == rest }?.contentIntent?.send()
                    ?: error("no notification: $rest")
                "beacon" -> rest.split(' ').let { if (it[0] == "none") hideBeacons() else showBeacon(it[0].toInt(), it[1].toInt()) }
                "geofence" -> ShadowLocationServices.enter(app, rest.removePrefix("enter "))
                "boot" -> { app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)); started = true }
                "later" -> repeat(rest.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); Thread.sleep(20) }
                "web" -> browse(rest)
                "sessions" -> endSessions()
                "pref" -> setPreference(rest.substringBefore(' '), rest.substringAfter(' '))
                "scroll" -> swipe(find(rest.substringAfter(' ')) ?: error("nothing to scroll: $rest"), rest.substringBefore(' '), hold = true)
                "swipe" -> swipe(find(rest.substringAfter(' ')) ?: error("nothing to swipe: $rest"), rest.substringBefore(' '))
                else -> error("unknown command: $command")
            }
            settle(300L)
            printNotifications()
            printScreen()
        }
        // The process ends here: what it leaves in the app data goes to the storage of the next.
        System.getProperty("device.storage")?.let { storage ->
            File(storage).deleteRecursively()
            RuntimeEnvironment.getTempDirectory().basePath.toFile().copyRecursively(File(storage))
        }
    }

    /** The device's camera and the user's grants, before the first activity. */
    private fun setUpDevice() {
        // The display's frames come with time (every 16 ms), not all at once: an endless animation
        // then can't keep the main thread busy forever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.BLUETOOTH_SCAN)
        // Bluetooth is on, as on a phone in everyday use (location is on by default here).
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    }

    private fun launcherIntent(uri: String?): Intent {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        return if (uri == null) intent else intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri))
    }

    private fun launch(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("no activity for $intent")
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.forEach { it.pause().stop().destroy() }
            stack.clear()
        }
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.activityInfo.name) as Class<Activity>
        stack.add(Robolectric.buildActivity(type, intent).setup())
    }

    /** Runs the main looper and gives background threads (network, database) time, then follows activity changes. */
    private fun settle(millis: Long) {
        val end = SystemClock.uptimeMillis() + millis
        val realEnd = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            followActivities()
            drawFrame()
            Thread.sleep(20)
            if (SystemClock.uptimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        } while (System.currentTimeMillis() < realEnd || SystemClock.uptimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        followActivities()
    }

    private var frame: Bitmap? = null

    /** The screen draws a frame, as a phone's display does (scrolls and animations that advance in
     *  draw go on). */
    private fun drawFrame() {
        val all = roots()
        if (all.isEmpty()) return
        val width = all.maxOf { it.width }.coerceAtLeast(1)
        val height = all.maxOf { it.height }.coerceAtLeast(1)
        val bitmap = frame?.takeIf { it.width == width && it.height == height }
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { frame = it }
        val canvas = Canvas(bitmap)
        for (root in all) root.draw(canvas)
    }

    private fun followActivities() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            when {
                next.action == "android.content.pm.action.REQUEST_PERMISSIONS" -> answerPermissions(next)
                app.packageManager.resolveActivity(next, 0)?.activityInfo?.packageName != app.packageName -> handOver(next)
                else -> launch(next)
            }
        }
        while (stack.isNotEmpty() && stack.last().get().isFinishing) {
            val done = stack.removeAt(stack.size - 1)
            val finished = done.get()
            val result = shadowOf(finished)
            done.pause().stop().destroy()
            stack.lastOrNull()?.let { previous ->
                runCatching { shadowOf(previous.get()).receiveResult(finished.intent, result.resultCode, result.resultIntent) }
                previous.restart().resume()
            }
        }
    }

    /** Another app would take this intent: the device shows what it hands over. */
    private fun handOver(intent: Intent) {
        @Suppress("DEPRECATION")
        val shown = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
        @Suppress("DEPRECATION")
        val extras = listOf(Intent.EXTRA_STREAM, Intent.EXTRA_EMAIL, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT)
            .mapNotNull { key -> shown.extras?.get(key)?.let { "${key.substringAfterLast('.')}=" + if (it is Array<*>) it.joinToString() else it } }
        println("intent: ${shown.action} ${shown.dataString ?: ""}${extras.joinToString("") { " $it" }}".trimEnd())
    }

    /** The system's permission dialog: the user allows what the app asks for. */
    private fun answerPermissions(request: Intent) {
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: return
        println("permission dialog: ${names.joinToString()} -> allowed")
        shadowOf(app).grantPermissions(*names)
        val activity = top ?: return
        val code = shadowOf(activity).lastRequestedPermission?.requestCode ?: return
        activity.onRequestPermissionsResult(code, names, IntArray(names.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<*>
        val getRoot = global.javaClass.getMethod("getRootView", String::class.java)
        return names.mapNotNull { getRoot.invoke(global, it) as View? }.filter { it.isShown }
    }

    /** What the user sees: shown, not faded out (alpha 0) and not off the screen (e.g. a pager's
     *  other pages). */
    private fun views(root: View): Sequence<View> = sequence {
        if (!root.isShown || root.alpha == 0f || !root.getGlobalVisibleRect(Rect())) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun find(target: String): View? {
        val all = roots().reversed().flatMap { views(it).toList() }
        return if (target.startsWith("#")) all.firstOrNull { idName(it) == target.substring(1) }
        else all.firstOrNull { it is TextView && it.text?.toString() == target }
            ?: all.firstOrNull { it is TextView && it.text?.toString()?.contains(target, ignoreCase = true) == true }
    }

    /** A finger's tap: down and up at that point of the view (x across it), on the view or the
     *  clickable view holding it. */
    private fun touch(view: View, across: Float) {
        var target: View = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        if (!target.isClickable) target = view
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val origin = IntArray(2).also { target.getLocationInWindow(it) }
        press(target, at[0] - origin[0] + view.width * across, at[1] - origin[1] + view.height / 2f)
    }

    /** A finger's tap on a Compose node: at its place in the Compose view, whose pointer input finds
     *  what takes it. */
    private fun touch(node: Pair<View, SemanticsNode>, across: Float) {
        val bounds = node.second.boundsInRoot
        press(node.first, bounds.left + bounds.width * across, bounds.center.y)
    }

    private fun press(target: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + if (action == MotionEvent.ACTION_UP) 50 else 0, action, x, y, 0)
            target.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** FCM's delivery of a message to the service that takes MESSAGING_EVENT, as to an app in the foreground. */
    private fun push(parts: List<String>) {
        val info = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .firstOrNull() ?: error("no messaging service")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.serviceInfo.name) as Class<FirebaseMessagingService>
        val message = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", parts[0])
            putString("gcm.n.body", parts.getOrNull(1))
            parts.getOrNull(2)?.let { putString("gcm.n.image", it) }
        }
        Robolectric.buildService(type).create().get().onMessageReceived(RemoteMessage(message))
    }

    private val notified = HashSet<Notification>()

    private fun printNotifications() {
        for (posted in shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications) {
            if (!notified.add(posted)) continue
            val picture = if (posted.extras.containsKey(Notification.EXTRA_PICTURE)) " (with picture)" else ""
            println("notification: [${posted.channelId}] ${posted.extras.getString(Notification.EXTRA_TITLE)}: ${posted.extras.getCharSequence(Notification.EXTRA_TEXT)}$picture")
        }
    }

    /** The Compose nodes the user sees, with the view that hosts them (through Compose's semantics). */
    private fun nodes(root: View): List<Pair<View, SemanticsNode>> = views(root).filterIsInstance<RootForTest>().flatMap { host ->
        host.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).asSequence()
            .filter { it.layoutInfo.isPlaced && !it.config.contains(SemanticsProperties.InvisibleToUser) && it.boundsInWindow.width > 0 && it.boundsInWindow.height > 0 }
            .map { host as View to it }
    }.toList()

    private fun nodeText(node: SemanticsNode): String? = with(node.config) {
        (getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }.orEmpty() + getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            getOrNull(SemanticsProperties.ContentDescription).orEmpty()).filter { it.isNotBlank() }.joinToString(" ").ifEmpty { null }
    }

    /** The Compose node with that test tag (#tag) or showing that text, in the top window first. */
    private fun findNode(target: String): Pair<View, SemanticsNode>? {
        val all = roots().reversed().flatMap { nodes(it) }
        return if (target.startsWith("#")) all.firstOrNull { it.second.config.getOrNull(SemanticsProperties.TestTag) == target.substring(1) }
        else all.firstOrNull { nodeText(it.second) == target } ?: all.firstOrNull { nodeText(it.second)?.contains(target, ignoreCase = true) == true }
    }

    /** Types into the Compose text field of that node, or the nearest one beside it (its label or
     *  placeholder). */
    private fun typeInto(node: SemanticsNode, text: String) {
        fun fieldIn(at: SemanticsNode): SemanticsNode? =
            at.takeIf { SemanticsActions.SetText in it.config } ?: at.children.firstNotNullOfOrNull { fieldIn(it) }
        val field = generateSequence(node) { it.parent }.firstNotNullOfOrNull { fieldIn(it) } ?: error("no text field at ${nodeText(node)}")
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    /** Asks the backend replacement, where the app's environment URL points, to end its sessions. */
    private fun endSessions() {
        val base = app.getString(app.resources.getIdentifier("prefs_environment_production_url_value", "string", app.packageName))
        val connection = java.net.URL(base + "admin/sessions/end").openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        println("backend: " + connection.inputStream.use { it.readBytes().decodeToString() })
    }

    private fun setPreference(key: String, value: String) {
        val editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
        when {
            value.toLongOrNull() != null -> editor.putLong(key, value.toLong())
            value == "true" || value == "false" -> editor.putBoolean(key, value.toBoolean())
            else -> editor.putString(key, value)
        }
        editor.commit()
    }

    /** Android's connectivity as ConnectivityManager reports it: the active network's state, its
     *  callbacks (lost; available with internet capabilities). */
    private fun setNetwork(on: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo ?: error("no network")
        @Suppress("DEPRECATION")
        shadowOf(info).setConnectionStatus(if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        connectivity.setDefaultNetworkActive(on)
        if (on) {
            val network = manager.activeNetwork
            val capabilities = NetworkCapabilities(manager.getNetworkCapabilities(network)).also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
            connectivity.setNetworkCapabilities(network, capabilities)
        }
    }

    private var toasts = 0

    private fun printScreen() {
        if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        val activity = top
        println("activity: ${activity?.javaClass?.name ?: "(none: the app is closed)"}")
        if (activity is FragmentActivity) {
            fun names(fragments: List<Fragment>): List<String> = fragments.filter { it.isVisible }
                .flatMap { listOf(it.javaClass.simpleName) + names(it.childFragmentManager.fragments).map { n -> "  $n" } }
            names(activity.supportFragmentManager.fragments).forEach { println("fragment: $it") }
        }
        for (root in roots()) for (view in views(root)) {
            val id = idName(view)
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            val checked = (view as? CompoundButton)?.let { if (it.isChecked) " (checked)" else " (unchecked)" } ?: ""
            if (id != null || text != null) println("  ${id?.let { "#$it " } ?: ""}${view.javaClass.simpleName}${text?.let { " \"${it.replace('\n', ' ')}\"" } ?: ""}$checked")
        }
        for (root in roots()) for ((_, node) in nodes(root)) {
            val tag = node.config.getOrNull(SemanticsProperties.TestTag)
            val text = nodeText(node)
            if (tag != null || text != null) println("  ${tag?.let { "#$it " } ?: ""}Compose${text?.let { " \"${it.replace('\n', ' ')}\"" } ?: ""}")
        }
    }

    private fun screenshot(file: File) {
        val all = roots()
        val width = all.maxOf { it.width }.coerceAtLeast(1)
        val height = all.maxOf { it.height }.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in all) {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); root.draw(canvas); canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** A finger's swipe across the middle of the view, from 80% of its width (or height) to 20% (left, up) or back.
     *  Held (scroll): from 65% of its height to 35% or back, still for a moment before lifting, so no fling. */
    private fun swipe(view: View, direction: String, hold: Boolean = false) {
        val (from, to) = (if (hold) 0.65f to 0.35f else 0.8f to 0.2f).let { if (direction == "left" || direction == "up") it else it.second to it.first }
        val vertical = direction == "up" || direction == "down"
        val time = SystemClock.uptimeMillis()
        for (step in 0..(if (hold) 11 else 10)) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 10 -> if (hold) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val at = from + (to - from) * step.coerceAtMost(10) / 10
            val event = MotionEvent.obtain(time, time + step * 16L + (if (step == 11) 300L else 0L), action, if (vertical) view.width / 2f else view.width * at,
                if (vertical) view.height * at else view.height / 2f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** The WebView the app last gave a page, shown or still hidden behind its loading view. */
    private fun browse(action: String) {
        fun all(view: View): Sequence<View> = sequence {
            yield(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(all(view.getChildAt(i)))
        }
        val view = roots().reversed().flatMap { all(it) }.filterIsInstance<WebView>()
            .firstOrNull { shadowOf(it).lastLoadedUrl != null } ?: error("no WebView with a page")
        val words = action.substringAfter(' ', "")
        when (action.substringBefore(' ')) {
            "" -> WebBrowser.load(view)
            "tap" -> WebBrowser.tap(view, words)
            "type" -> WebBrowser.type(view, words.substringBefore(' '), words.substringAfter(' ', ""))
            else -> error("unknown web action: $action")
        }
    }

    private fun setLocation(latitude: Double, longitude: Double) {
        val manager = app.getSystemService(LocationManager::class.java)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(manager).simulateLocation(location)
    }

    /** An iBeacon advertisement (flags, then Apple's manufacturer data: 0x02 0x15, UUID, major, minor,
     *  power) reaches the running Bluetooth LE scans and those started later. */
    private fun showBeacon(major: Int, minor: Int) {
        val uuid = java.util.UUID.fromString("5a4bcfce-174e-4bac-a814-092e77f6b7e5")
        val bytes = java.nio.ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0, 2, 0x15))
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits)
            .putShort(major.toShort()).putShort(minor.toShort()).put(0xC5.toByte()).array()
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val result = ScanResult(adapter.getRemoteDevice("00:11:22:33:%02X:%02X".format(major and 0xFF, minor and 0xFF)),
            ScanRecord.parseFromBytes(bytes), -60, SystemClock.elapsedRealtimeNanos())
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    private fun hideBeacons() {
        val scanner = shadowOf(app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner)
        (field(scanner, "scanResults") as MutableSet<*>).clear()
    }

    /** Shows the code to the camera: frames drawn by zxing's writer reach the app's own decoder. */
    private fun showBarcode(format: BarcodeFormat, contents: String) {
        // The topmost window with a preview: the screens below it keep theirs, with the camera closed.
        val preview = roots().asReversed().firstNotNullOfOrNull { root -> views(root)
            .firstOrNull { it.javaClass.name.startsWith("com.journeyapps.barcodescanner.") && it is ViewGroup && field(it, "cameraInstance") != null || it is TextureView } }
            ?: error("no camera preview on screen")
        val texture = (if (preview is TextureView) preview else views(preview).filterIsInstance<TextureView>().firstOrNull())
        if (texture != null && texture.surfaceTexture == null) {
            val surface = SurfaceTexture(0)
            texture.setSurfaceTexture(surface)
            texture.surfaceTextureListener?.onSurfaceTextureAvailable(surface, texture.width, texture.height)
        }
        settle(500L)
        val host = generateSequence(preview as View?) { it.parent as? View }.firstOrNull { field(it, "cameraInstance") != null }
            ?: error("the camera preview holds no camera")
        val camera = field(field(field(host, "cameraInstance")!!, "cameraManager")!!, "camera") as? Camera ?: error("camera not open")
        val size = camera.parameters.previewSize
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        // The decoder reads only the part of the frame inside its scan frame: the code is held there.
        val area = field(host, "previewFramingRect") as? Rect ?: Rect(0, 0, size.width, size.height)
        // A square code (a QR code) is held at two fifths of the area, well inside the square frame on screen.
        val square = format == BarcodeFormat.QR_CODE || format == BarcodeFormat.DATA_MATRIX || format == BarcodeFormat.AZTEC
        val codeWidth = if (square) minOf(area.width(), area.height()) * 2 / 5 else area.width() * 9 / 10
        val codeHeight = if (square) codeWidth else area.height() / 2
        val matrix = MultiFormatWriter().encode(contents, format, codeWidth, codeHeight)
        val left = area.centerX() - matrix.width / 2
        val topRow = area.centerY() - matrix.height / 2
        for (y in 0 until size.height) for (x in 0 until size.width) {
            val inside = x - left in 0 until matrix.width && y - topRow in 0 until matrix.height
            frame[y * size.width + x] = if (inside && matrix[x - left, y - topRow]) 0 else 255.toByte()
        }
        // A camera delivers frames steadily: the app takes a code that holds still over frames
        // that follow each other closely (a gap of 200 ms counts as the code gone).
        repeat(10) {
            shadowOf(camera).invokePreviewCallback(frame)
            settle(50L)
        }
    }

    private fun field(target: Any, name: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(target) }
            type = type.superclass
        }
        return null
    }
}
