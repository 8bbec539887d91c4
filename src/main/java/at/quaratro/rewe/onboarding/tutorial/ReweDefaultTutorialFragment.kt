/*
 * Tutorial page fragment that builds a TutorialItemView in code, fills it from a
 * TutorialItemContent passed as a serializable argument, and turns taps into navigation. A touch
 * listener records the x of each ACTION_DOWN. The click listener then compares that x with a third
 * of the view width to call onLeft or onRight. getInstance is the way to create it, since it both
 * sets the listener and stores the content under serializableExtra.
 */
package at.quaratro.rewe.onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lorrilix.core.onboarding.tutorial.TutorialItemContent
import com.lorrilix.core.onboarding.tutorial.TutorialItemView

/**
 * This fragment shows standard content that is adjusted based on a [TutorialItemContent]
 * object.
 */
class ReweDefaultTutorialFragment : Fragment() {

    /**
     * Held only in memory, not in arguments. While it is null, taps are ignored through the safe
     * calls.
     */
    internal var mReweTutorialListener: ReweTutorialAdapter.ReweTutorialListener? = null
    private var tutorialItemView: TutorialItemView? = null
    /**
     * Current x position for nav buttons
     */
    private var mCurrentX = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = requireContext()
        tutorialItemView = TutorialItemView(context)
        return tutorialItemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails if the argument is missing, so create instances through getInstance.
        tutorialItemView?.populateView(
                arguments?.get(serializableExtra) as TutorialItemContent
        )
        tutorialItemView?.setOnTouchListener { tutorialItemView1: View?, motionEvent: MotionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mCurrentX = motionEvent.x
                }
            }
            // Returning false leaves the event unconsumed, so the click listener still fires.
            false
        }
        tutorialItemView?.setOnClickListener { tutorialItemView1: View ->
             if (mCurrentX < tutorialItemView1.width / 3) {
                 mReweTutorialListener?.onLeft()
             } else {
                 mReweTutorialListener?.onRight()
             }
        }
    }

    companion object {
        const val serializableExtra = "tutorial_item_content"

        /**
         * returns a new instance of ReweDefaultTutorialFragment
         *
         * @param item     item that holds information to adjust the displayed
         * contents.
         * @param listener listener for events like onLeft/onRight
         */
        @JvmStatic
        fun getInstance(
                item: TutorialItemContent,
                listener: ReweTutorialAdapter.ReweTutorialListener
        ): ReweDefaultTutorialFragment {
            val fragment = ReweDefaultTutorialFragment()

            fragment.mReweTutorialListener = listener

            val b = Bundle()
            b.putSerializable(serializableExtra, item)
            fragment.arguments = b
            return fragment
        }

    }
}
