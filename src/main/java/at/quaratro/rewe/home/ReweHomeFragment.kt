/*
 * Subclasses the core home fragment unchanged and offers a static factory callable from Java.
 */
package at.quaratro.rewe.home

import com.lorrilix.core.home.HomeFragment

open class ReweHomeFragment : HomeFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): ReweHomeFragment {
            return ReweHomeFragment()
        }
    }
}
