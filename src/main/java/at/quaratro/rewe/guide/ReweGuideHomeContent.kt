/*
 * Builds the home-screen guide card from an inflated layout binding and keeps it in step with the
 * unlocked guide step held in an activity-scoped view model. init must run before getView or any
 * step update, because it creates the binding they read. After that, each value the view model
 * posts flows through selectCurrentStep, which swaps the icon and texts. Once the all-done step
 * arrives, it may also place the rating view in the extra card.
 */
package at.quaratro.rewe.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import at.quaratro.common.databinding.ScLayoutHomeGuideContentBinding
import at.quaratro.rewe.R
import com.lorrilix.core.guide.GuideStep
import com.lorrilix.core.home.content.guide.GuideHomeContent
import com.lorrilix.core.home.content.guide.GuideHomeContentViewModel
import com.lorrilix.core.user.feedback.DefaultUserRatingHandler
import com.lorrilix.core.user.feedback.UserFeedbackRepository
import com.lorrilix.core.user.feedback.UserFeedbackView
import androidx.fragment.app.FragmentActivity

class ReweGuideHomeContent(private val guidePresenter: GuideHomeContent.GuidePresenter) :
    GuideHomeContent(guidePresenter) {

    /**
     * Assigned only in init; nothing here clears it.
     */
    private var _binding: ScLayoutHomeGuideContentBinding? = null

    /**
     * Throws if read before init has inflated the layout, so getView is only valid after init.
     */
    private val binding: ScLayoutHomeGuideContentBinding
        get() = _binding!!

    private lateinit var viewModel: GuideHomeContentViewModel
    private lateinit var userFeedbackView: UserFeedbackView

    override fun getView(): View = binding.root

    override fun init(activity: FragmentActivity) {
        _binding = ScLayoutHomeGuideContentBinding.inflate(LayoutInflater.from(activity))

        binding.lshTitleTxt.setText(R.string.sc_home_guide_header_title)
        binding.lshSimpleContent.homeItemTitle.setText(R.string.sc_home_guide_header_title)
        // Tapping anywhere on the item container hands control to the presenter's showGuide.
        binding.lshSimpleContent.homeItemContainer.setOnClickListener { guidePresenter.showGuide() }

        // Created once per init and reused on every all-done step, so it may already sit in a
        // parent when added again.
        userFeedbackView = UserFeedbackView(activity)
        userFeedbackView.userRatingHandler = DefaultUserRatingHandler(activity.supportFragmentManager)

        // Scoped to the activity, so every caller asking the same activity for this view model
        // gets the same instance and the same step data.
        viewModel = ViewModelProvider(activity).get(GuideHomeContentViewModel::class.java)
        // The activity is the lifecycle owner, so updates stop when it is destroyed; the non-null
        // assertion throws if a null step is posted.
        viewModel.unlockedGuideStep.observe(
            activity,
            { step -> selectCurrentStep(step!!) })
    }

    private fun selectCurrentStep(step: GuideStep) {
        binding.lshSimpleContent.homeItemImage.setImageResource(step.iconUnlocked)
        binding.lshSimpleContent.homeItemSubtitle.text = step.shortDesc

        // Icon and subtitle set above are kept for normal steps; for ALL_DONE the title and
        // subtitle are overwritten with the done texts. Here view is the binding root from
        // getView, used only to reach resources.
        if (GuideStep.ALL_DONE == step) {
            val smallPadding =
                view.resources.getDimensionPixelSize(R.dimen.sc_small_padding)
            binding.lshSimpleContent.homeItemImage.setPadding(
                smallPadding, smallPadding,
                smallPadding, smallPadding
            )

            binding.lshSimpleContent.homeItemImage.setBackgroundResource(
                R.drawable.sc_drawable_success_oval
            )
            binding.lshSimpleContent.homeItemTitle.setText(R.string.sc_guide_step_all_done_short)
            binding.lshSimpleContent.homeItemSubtitle.setText(R.string.sc_guide_step_all_done_long)

            addRatingViewIfAllowed()
        } else {
            // Any other step hides the extra card, including a rating view added by an earlier
            // all-done step.
            binding.lhscAdditionCardView.visibility = View.GONE
        }
    }

    private fun addRatingViewIfAllowed() {
        // When the flag is false, the card keeps whatever visibility it already had.
        if (UserFeedbackRepository.shouldShowRatingView) {
            // Cleared first so that repeated ALL_DONE emissions never stack several rating views.
            binding.lhscAdditionCardView.removeAllViews()
            binding.lhscAdditionCardView.visibility = View.VISIBLE

            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so it is detached from any earlier container first.
            if (userFeedbackView.parent != null) {
                (userFeedbackView.parent as ViewGroup).removeView(userFeedbackView)
            }

            binding.lhscAdditionCardView.addView(userFeedbackView)
        }
    }
}
