/*
 * Shows the guide as a vertical chain of steps, each with a state icon and description text. The
 * chain is rebuilt from scratch whenever the activity-scoped GuideViewModel publishes a new list
 * of step and state pairs. The view model comes from the activity, so it is shared with other
 * fragments of that activity, and the toolbar back button reports to it instead of navigating
 * here. All step views are created in code inside the fgContentLyt ConstraintLayout and chained
 * through constraints.
 */
package at.quaratro.rewe.guide

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import at.quaratro.rewe.R
import at.quaratro.rewe.databinding.FragmentGuideBinding
import at.quaratro.rewe.tracking.ReweTrack
import at.quaratro.rewe.tracking.ReweTrackingEvent
import com.lorrilix.core.guide.GuideStep
import com.lorrilix.core.guide.GuideViewModel
import com.lorrilix.core.guide.StepState
import com.lorrilix.core.support.BaseFragment
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.view.topInset

class GuideFragment : BaseFragment() {

    companion object {
        fun newInstance() = GuideFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentGuideBinding? = null
    private val binding: FragmentGuideBinding
        get() = _binding!!

    private val viewModel: GuideViewModel by lazy { ViewModelProvider(requireActivity()).get(GuideViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentGuideBinding.inflate(layoutInflater)

        // Must come after the inflation, since getRootView reads the binding.
        setStatusBarColor(getRootView())
        setupToolbar()
        setupInsets()
        // Registered once per view with the view lifecycle as owner, so each new view receives the
        // current guide state.
        viewModel.guideState.observe(viewLifecycleOwner) { showCurrentGuideState(it) }
        return getRootView()
    }

    private fun setupInsets() {
        // Only the top padding is replaced by the top inset; returning CONSUMED keeps the insets
        // from being passed on to the toolbar's children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.fgToolbar) { view, insetsCompat ->
            val insetTop = insetsCompat.topInset(resources)
            view.setPadding(view.paddingLeft, insetTop, view.paddingRight, view.paddingBottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun getRootView(): View = binding.root

    override fun onTrackScreen() {
        ReweTrack.screenView(ReweTrackingEvent.ScreenView.Manual)
    }

    private fun setupToolbar() {
        val toolbar = binding.fgToolbar
        toolbar.setNavigationIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED))
        toolbar.setNavigationOnClickListener { viewModel.setBackPressed() }
    }

    /**
     * With an empty list the container is simply left empty. Example with three steps: step 0 gets
     * an icon, a title and a divider. Step 1 gets the same plus a line from icon 0, drawn
     * according to step 0's state. Step 2 gets an icon, a title and a line, but no divider.
     */
    private fun showCurrentGuideState(guideState: List<Pair<GuideStep, StepState>>) {

        // Clearing first keeps each new state from stacking on top of the views of the previous
        // one.
        binding.fgContentLyt.removeAllViews()

        // The 0 is never used as a constraint target, because connecting lines are only added from
        // index 1 on.
        var previousImageViewId: Int = 0
        var previousState: StepState = StepState.LOCKED

        // The first title is tied to the top of the container itself; after that this holds the
        // last divider's id.
        var previousTitleId = binding.fgContentLyt.id
        val iconPadding = resources.getDimensionPixelSize(R.dimen.sc_small_padding)
        val textPadding = resources.getDimensionPixelSize(R.dimen.sc_default_padding)

        guideState.forEachIndexed { index, step ->
            // add icon and title
            val iconImageView = AppCompatImageView(requireContext())
            iconImageView.id = View.generateViewId()
            iconImageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

            val titleTextView = AppCompatTextView(requireContext())
            titleTextView.id = View.generateViewId()
            titleTextView.text = step.first.longDesc
            titleTextView.setTextAppearance(context, R.style.SC_Guide_Message)
            titleTextView.setPadding(textPadding, textPadding, textPadding, textPadding)

            // COMPLETED shows a checkmark, UNLOCKED the step's unlocked icon, and every other
            // state, LOCKED included, the step's locked icon.
            if (step.second == StepState.COMPLETED) {
                iconImageView.setLorrilixImage(LorrilixImage.CHECKMARK_LIGHT)
                iconImageView.setBackgroundResource(R.drawable.sc_drawable_success_oval)
                titleTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.sc_guide_complete_text))
            } else if (step.second == StepState.UNLOCKED) {
                iconImageView.setImageResource(step.first.iconUnlocked)
                iconImageView.setBackgroundResource(R.drawable.sc_drawable_guide_unlocked)
                titleTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.sc_guide_unlocked_text))
            } else {
                iconImageView.setImageResource(step.first.iconLocked)
                iconImageView.setBackgroundResource(R.drawable.sc_drawable_guide_locked)
                titleTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.sc_guide_locked_text))
            }

            // constraint layout imageView
            val iconSize = resources.getDimensionPixelSize(R.dimen.sc_guide_icon_size)
            val imageViewParams = ConstraintLayout.LayoutParams(iconSize, iconSize)
            imageViewParams.startToStart = binding.fgContentLyt.id
            // Tying both top and bottom to the title centres the icon vertically on the title's
            // height.
            imageViewParams.topToTop = titleTextView.id
            imageViewParams.bottomToBottom = titleTextView.id

            // constraint layout TextView
            val textViewParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Together with the MATCH_CONSTRAINT width, these constraints make the title fill the
            // space between its icon and the container's end. The title's top edge is tied to the
            // top of the previous divider.
            textViewParams.startToEnd = iconImageView.id
            textViewParams.topToTop = previousTitleId
            textViewParams.endToEnd = binding.fgContentLyt.id


            // Both ids were generated above, so each view can reference the other before either is
            // added.
            binding.fgContentLyt.addView(iconImageView, imageViewParams)
            binding.fgContentLyt.addView(titleTextView, textViewParams)

            // add line between the icons
            if (index != 0) {
                val lineView = View(context)
                lineView.id = View.generateViewId()
                lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                // The drawable follows the state of the previous step, not the current one.
                val backgroundRes = when (previousState) {
                    StepState.COMPLETED -> R.drawable.sc_drawable_guide_line_completed
                    StepState.UNLOCKED -> R.drawable.sc_drawable_guide_line_unlocked
                    else -> R.drawable.sc_drawable_guide_line_locked
                }

                lineView.setBackgroundResource(backgroundRes)

                // A MATCH_CONSTRAINT height stretches the line from the bottom of the previous icon
                // to the top of this one.
                val lineParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
                lineParams.startToStart = iconImageView.id
                lineParams.endToEnd = iconImageView.id
                // Runs from the bottom of the previous icon to the top of this one, centred
                // horizontally on this icon.
                lineParams.topToBottom = previousImageViewId
                lineParams.bottomToTop = iconImageView.id

                binding.fgContentLyt.addView(lineView, lineParams)
            }

            // Every title except the last gets a divider below it, so previousTitleId only
            // advances when a divider is added.
            val dividerMargin = resources.getDimensionPixelSize(R.dimen.sc_default_margin)

            // add divider
            if (index + 1 < guideState.size) {
                val dividerView = View(context)
                dividerView.id = View.generateViewId()
                dividerView.setBackgroundResource(R.color.sc_guide_divider)

                val dividerParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        resources.getDimension(R.dimen.sc_divider_height).toInt()
                    )
                dividerParams.apply {
                    marginStart = dividerMargin
                    marginEnd = dividerMargin
                    startToStart = titleTextView.id
                    endToEnd = titleTextView.id
                    topToBottom = titleTextView.id
                }

                binding.fgContentLyt.addView(dividerView, dividerParams)
                // The next step's title is anchored to this divider.
                previousTitleId = dividerView.id
            }

            // Kept for the next iteration, whose connecting line starts at this icon and takes
            // this step's state.
            previousImageViewId = iconImageView.id
            previousState = step.second

        }
    }
}
