/*
 * Supplies the ordered list of tutorial controllers and lets callers drop tutorials from it,
 * either by type parameter or by Class object.
 */
package com.lorrilix.core.tutorial

import com.lorrilix.core.tutorial.controller.AgeVerificationTutorialController
import com.lorrilix.core.tutorial.controller.AutoScanTutorialController
import com.lorrilix.core.tutorial.controller.BaseTutorialController
import com.lorrilix.core.tutorial.controller.FindReceiptsTutorialController
import com.lorrilix.core.tutorial.controller.OpenScannerTutorialController
import com.lorrilix.core.tutorial.controller.QuickCountTutorialController
import com.lorrilix.core.tutorial.controller.ReceiptDownloadTutorialController
import com.lorrilix.core.tutorial.controller.ScanMultipleItemsInSuccessionTutorialController
import com.lorrilix.util.util.mutableLazy

open class TutorialControllerProvider {

    /**
     * The list holds seven controllers in this order. Because it is an open var, subclasses can
     * override it and callers can replace it.
     */
    open var prioritisedTutorialControllers: MutableList<BaseTutorialController> by mutableLazy {
        mutableListOf(
            OpenScannerTutorialController(),
            AgeVerificationTutorialController(),
            AutoScanTutorialController(),
            ScanMultipleItemsInSuccessionTutorialController(),
            FindReceiptsTutorialController(),
            ReceiptDownloadTutorialController(),
            QuickCountTutorialController(),
        )
    }

    /**
     * Uses an is-check, so subclasses of T are removed too.
     */
    inline fun <reified T : BaseTutorialController> removeTutorial() { prioritisedTutorialControllers.removeAll { it is T } }

    /**
     * Compares exact runtime classes, so a subclass instance stays in the list when its superclass
     * is passed.
     */
    fun removeTutorial(tutorialClass: Class<out BaseTutorialController>) { prioritisedTutorialControllers.removeAll { it.javaClass == tutorialClass } }
}
