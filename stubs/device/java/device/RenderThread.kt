// Device stand-in (not a test): the phone's render thread for RenderNodeAnimators, such as circular
// reveals. Robolectric's native graphics has no render thread, so such an animator never ends and
// whatever waits for its end never runs; here it ends on the display's first frame after its
// duration, as on a phone.
package device

import android.animation.Animator
import android.os.SystemClock
import android.view.Choreographer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(className = "android.graphics.animation.RenderNodeAnimator", isInAndroidSdk = false, callNativeMethodsByDefault = true)
class ShadowRenderThreadAnimator {
    @RealObject
    private lateinit var animator: Animator

    @Implementation
    protected fun moveToRunningState() {
        reflector(RenderNodeAnimatorReflector::class.java, animator).moveToRunningState()
        val start = SystemClock.uptimeMillis()
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                if (!animator.isRunning) return
                if (SystemClock.uptimeMillis() - start >= animator.duration) reflector(RenderNodeAnimatorReflector::class.java, animator).onFinished()
                else Choreographer.getInstance().postFrameCallback(this)
            }
        })
    }

    @ForType(className = "android.graphics.animation.RenderNodeAnimator")
    interface RenderNodeAnimatorReflector {
        @Direct
        fun moveToRunningState()

        fun onFinished()
    }
}
