/*
 * Most methods here forward one Android or Material component call to the object passed in and
 * return its result, so callers reach these calls through static methods on one object. Three
 * methods take no arguments and do nothing. The methods share no state and need no call order;
 * overloads named m differ only by parameter types.
 */
package kotlin.io.path

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.textfield.TextInputLayout
import com.lorrilix.core.main.BaseScanAndGoActivity
import com.lorrilix.core.payment.DefaultPaymentActivity
import java.nio.file.FileSystemException

object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {

    // Intentionally empty.
    @JvmStatic
    fun m_2() = Unit

    // Intentionally empty.
    @JvmStatic
    fun `m$1`() = Unit
    @JvmStatic
    fun `m$2`() = Unit
    
    @JvmStatic
    fun m(layout: TextInputLayout): AutofillId? = layout.autofillId
    
    @JvmStatic
    fun m(): ResourcesLoader = ResourcesLoader()
    
    @JvmStatic
    fun m(pattern: String): FileSystemException = FileSystemException(pattern)
    
    @JvmStatic
    fun m(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillStructure(structure, flags)
    }
    
    @JvmStatic
    fun `m$1`(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        // Works like the method above but fills the virtual structure.
        layout.onProvideAutofillVirtualStructure(structure, flags)
    }
    
    @JvmStatic
    fun m(bottomAppBar: BottomAppBar, color: Int) {
        bottomAppBar.setOutlineAmbientShadowColor(color)
    }
    
    @JvmStatic
    fun m(itemView: NavigationBarItemView, enabled: Boolean) {
        itemView.setDefaultFocusHighlightEnabled(enabled)
    }
    
    @JvmStatic
    fun `m$1`(bottomAppBar: BottomAppBar, color: Int) {
        bottomAppBar.setOutlineSpotShadowColor(color)
    }
    
    @JvmStatic
    fun m(activity: BaseScanAndGoActivity, translucent: Boolean): Boolean =
        activity.setTranslucent(translucent)
    
    @JvmStatic
    fun m(activity: DefaultPaymentActivity, translucent: Boolean): Boolean =
        activity.setTranslucent(translucent)
    
}
