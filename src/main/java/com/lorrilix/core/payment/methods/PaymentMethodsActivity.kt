/*
 * Shows the user's payment methods in two sections: a swipeable carousel of recurring methods with
 * a page indicator and a note naming the primary one, and a list of methods that can be added. The
 * activity observes the view model's paymentMethods resource and sends each emission either to the
 * loading spinner or to updateContent. updateContent splits the list by the addable and recurring
 * flags, hands each part to its adapter, and has showContent animate which sections are visible.
 * Marking a primary method or deleting one goes from the recurring adapter's listener to the view
 * model. Adding a method opens a dialog fragment that reports back through the listener callbacks,
 * and a success there pulls the list again.
 */
package com.lorrilix.core.payment.methods

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityPaymentMethodsBinding

import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.payment.CardDiscreteScrollItemTransformer
import com.lorrilix.core.payment.methods.add.AddPaymentMethodDialogFragment
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.views.discrete_scrollview.DSVOrientation
import com.lorrilix.core.views.page_indicator.animation.type.PageIndicatorAnimationType
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.TextStyleUtil
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.view.topInset

open class PaymentMethodsActivity : LorrilixBaseActivity(), AddPaymentMethodDialogFragment.AddPaymentMethodListener {

    protected lateinit var binding: ScActivityPaymentMethodsBinding

    /**
     * Holds only the error dialog from showErrorDialog, so a later error can dismiss the earlier
     * one; the delete confirmation is never stored here.
     */
    private var customDialog: CustomDialog? = null

    /**
     * True until the first updateContent that has a value, which jumps the carousel to the primary
     * card once; later updates leave the user's scroll position alone.
     */
    private var shouldSlideToPrimary = true
    /**
     * Created on first access and scoped to this activity, so the same view model and its observed
     * data outlive configuration changes.
     */
    protected val viewModel by lazy { ViewModelProvider(this).get(PaymentMethodsViewModel::class.java) }

    private var recurringAdapter: RecurringPaymentMethodAdapter? = null
    private var adapterAddable: AddablePaymentMethodsAdapter? = null

    /**
     * A subclass may replace this, but only before getAddableAdapter first runs in onCreate,
     * because the adapter keeps the listener it was built with.
     */
    protected var addablePaymentMethodListener: AddablePaymentMethodsAdapter.AddablePaymentMethodListener = object : AddablePaymentMethodsAdapter.AddablePaymentMethodListener {
        override fun onMethodClick(paymentMethod: PaymentMethod) {
            // The dialog's outcome does not come back here; it arrives through the
            // AddPaymentMethodListener callbacks, wired up in onAttachFragment.
            AddPaymentMethodDialogFragment.newInstance(paymentMethod.id, paymentMethod.type)
                .show(supportFragmentManager, AddPaymentMethodDialogFragment.TAG)
        }
    }

    private val recurringPaymentMethodListener = object : RecurringPaymentMethodAdapter.RecurringPaymentMethodListener {
        override fun onMarkPrimaryClick(paymentMethod: PaymentMethod) {
            // Updates the primary note right away, with animation, before the view model has saved
            // anything, so the text follows the tap at once.
            showPrimaryPaymentMethod(paymentMethod, true)
            viewModel.savePrimaryPaymentMethod(paymentMethod)
            trackChangingPreferredPaymentMethod(paymentMethod)
        }

        override fun onDeleteClick(paymentMethod: PaymentMethod) {
            CustomDialog.Builder(this@PaymentMethodsActivity, supportFragmentManager)
                .setTitle(R.string.sc_payment_method_delete_message)
                .addAction(
                    Action.Destructive(getString(R.string.sc_delete), {
                        VibrationUtils.longPressVibrate(this@PaymentMethodsActivity)
                        // Only failures are acted on, through the deletePaymentMethodAction
                        // observer in onCreate; a successful delete shows up only when
                        // paymentMethods emits again.
                        viewModel.deletePaymentMethod(paymentMethod)
                    })
                )
                .addAction(Action.Neutral(getString(R.string.sc_button_cancel)))
                .setCancelable(false)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScActivityPaymentMethodsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Draws behind the system bars, so setupInsets must push the toolbar down or it would sit
        // under the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setupInsets(this)

        setupToolbar()
        binding.apply {
            apmCardDiscreteScrollView.setOrientation(DSVOrientation.HORIZONTAL)
            apmCardDiscreteScrollView.setOffscreenItems(3)
            apmCardDiscreteScrollView.setOverScrollEnabled(false)
            apmCardDiscreteScrollView.setItemTransitionTimeMillis(
                apmCardDiscreteScrollView.resources.getInteger(R.integer.sc_discrete_scrollview_item_transition_time_millis)
            )
            apmCardDiscreteScrollView.setItemTransformer(CardDiscreteScrollItemTransformer())
            // i is the adapter position of the card now centred, so the indicator follows swipes.
            apmCardDiscreteScrollView.addOnItemChangedListener { _, i ->
                apmCardPageIndicator.setSelection(i)
            }
            // Both adapters come through the getters so that overrides in a subclass supply them.
            apmCardDiscreteScrollView.setAdapter(getRecurringAdapter())
            apmAddablePaymentMethodsRv.setAdapter(getAddableAdapter())
        }

        with (viewModel) {
            paymentMethods.observe(this@PaymentMethodsActivity, { resource ->
                when (resource?.status) {
                    ResourceStatus.SUCCESS -> updateContent(resource)
                    ResourceStatus.LOADING -> {
                        // The spinner appears only when loading with an empty list; cached items
                        // are shown while a refresh runs. A null value fails this check and goes
                        // to updateContent, which returns early.
                        if (resource.value?.isEmpty() == true) {
                            showLoading()
                        } else {
                            updateContent(resource)
                        }
                    }
                    // Falls back to the generic unknown-error message when the error or its
                    // message is null.
                    ResourceStatus.ERROR -> showErrorDialog(
                        resource.error?.getMessage()
                            ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()).getMessage()
                    )
                    else -> {}
                }
            })

            deletePaymentMethodAction.observe(this@PaymentMethodsActivity, { resource ->
                if (resource?.status == ResourceStatus.ERROR) {
                    showErrorDialog(
                        resource.error?.getMessage()
                            ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()).getMessage()
                    )
                }
            })
        }
    }

    // Keeps the toolbar below the status bar when drawing edge to edge
    private fun setupInsets(activity: PaymentMethodsActivity) = with(activity) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            binding.apmToolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Worked out again on each inset pass, e.g. after rotation; the insets are
                // returned unconsumed so child views still get them.
                topMargin = insets.topInset(resources)
            }
            insets
        }
    }

    override fun onResume() {
        super.onResume()

        Track.screenView(TrackingEvent.ScreenView.PaymentMethods)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts exactly like back.
        onBackPressed()

        return true
    }

    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is AddPaymentMethodDialogFragment) {
            // This also runs for add dialogs restored after recreation, so they report to the new
            // activity instance.
            fragment.addPaymentMethodListener = this
        }
    }

    override fun onError(paymentType: PaymentType, message: String) {
        trackAddingPaymentMethod(paymentType, TrackingEvent.Action.PaymentAddMethod.Result.FAIL)
        // The list is not reloaded after a failure.
        showErrorDialog(message)
    }

    override fun onSuccess(paymentType: PaymentType) {
        trackAddingPaymentMethod(paymentType, TrackingEvent.Action.PaymentAddMethod.Result.SUCCESS)
        // Only a successful add reloads, so the new method appears; cancel just tracks the
        // outcome.
        viewModel.pullPaymentMethods()
    }

    override fun onCancel(paymentType: PaymentType) {
        trackAddingPaymentMethod(paymentType, TrackingEvent.Action.PaymentAddMethod.Result.CANCEL)
    }

    /**
     * Created once and reused. updateContent hands it each new list through this getter. An
     * override must return the same instance that was set on the scroll view.
     */
    protected open fun getRecurringAdapter(): RecurringPaymentMethodAdapter {
        if (recurringAdapter == null) {
            recurringAdapter = RecurringPaymentMethodAdapter(
                recurringPaymentMethodListener,
                true,
                true
            )
        }

        return recurringAdapter!!
    }

    /**
     * Built once, the same way as the recurring adapter, and reused by every later update.
     */
    protected open fun getAddableAdapter(): AddablePaymentMethodsAdapter {
        if (adapterAddable == null) {
            adapterAddable = AddablePaymentMethodsAdapter(addablePaymentMethodListener)
        }

        return adapterAddable!!
    }

    protected fun setupToolbar() {
        binding.apmToolbar.setNavigationIcon(LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BACK_ARROW_COLORED))
        setSupportActionBar(binding.apmToolbar)
    }

    private fun showLoading() {
        with (binding) {
            // Hides every content section and shows only the progress bar in one animation.
            CommonAnimator().hideViews(
                true,
                apmCardLyt, apmPrimaryTxt, apmAddPaymentMethodsTxt, apmAddablePaymentMethodsRv
            )
                .showViews(apmLoadingPb)
                .start()
        }
    }

    private fun updateContent(paymentMethods: Resource<List<PaymentMethod>>) {
        with (binding) {
            // With no value, nothing changes and the views keep their last state.
            val allPaymentMethods = paymentMethods.value ?: return

            // A method with both flags appears in both sections; one with neither is not shown at
            // all.
            val addablePaymentMethods = allPaymentMethods.filter { it.addable }
            getAddableAdapter().addablePaymentMethods = addablePaymentMethods

            val recurringPaymentMethods = allPaymentMethods.filter { it.recurring }
            getRecurringAdapter().recurringPaymentMethods = recurringPaymentMethods

            // The indicator's animation is off while its count and selection are set, so the jump
            // to the primary does not animate; WORM is restored afterwards.
            apmCardPageIndicator.setAnimationType(PageIndicatorAnimationType.NONE)
            apmCardPageIndicator.setCount(recurringPaymentMethods.size)

            if (shouldSlideToPrimary) {
                shouldSlideToPrimary = false
                // Gives -1 when no recurring method is primary; the scroll then goes to 0. E.g.
                // [A, B primary, C] gives 1, and the carousel opens on B.
                val primaryItemPosition = recurringPaymentMethods.indexOfFirst { it.primary }
                apmCardPageIndicator.setSelected(primaryItemPosition)
                apmCardDiscreteScrollView?.scrollToPosition(if (primaryItemPosition <= 0) 0 else primaryItemPosition)
            }

            apmCardPageIndicator.setAnimationType(PageIndicatorAnimationType.WORM)

            // Matches the item chosen by indexOfFirst; null when there is none, which hides the
            // primary note.
            val primaryPaymentMethod = recurringPaymentMethods.firstOrNull { it.primary }
            showPrimaryPaymentMethod(primaryPaymentMethod, false)

            showContent(
                showAddable = addablePaymentMethods.isNotEmpty(),
                showRecurring = recurringPaymentMethods.isNotEmpty(),
                showIndicator = recurringPaymentMethods.size > 1,
                recurringMethod = primaryPaymentMethod
            )
        }
    }

    private fun showContent(
        showAddable: Boolean,
        showRecurring: Boolean,
        showIndicator: Boolean,
        recurringMethod: PaymentMethod?
    ) {
        with (binding) {
            val viewsToShow = mutableListOf<View>()
            val viewsToHide = mutableListOf<View>()

            // The spinner is always put on the hide list, since content is ready by now.
            viewsToHide.add(apmLoadingPb)

            if (showAddable) {
                viewsToShow.add(apmAddPaymentMethodsTxt)
                viewsToShow.add(apmAddablePaymentMethodsRv)
            } else {
                viewsToHide.add(apmAddPaymentMethodsTxt)
                viewsToHide.add(apmAddablePaymentMethodsRv)
            }

            if (showRecurring) {
                viewsToShow.add(apmCardLyt)
                if (recurringMethod != null) {
                    // Without a primary method the note is on neither list and stays GONE, as
                    // showPrimaryPaymentMethod left it.
                    viewsToShow.add(apmPrimaryTxt)
                }
            } else {
                viewsToHide.add(apmCardLyt)
            }

            if (showIndicator) {
                viewsToShow.add(apmCardPageIndicator)
            } else {
                viewsToHide.add(apmCardPageIndicator)
            }

            // Views are made visible first so they take part in layout before the posted animation
            // runs.
            viewsToShow.forEach {
                it.visibility = View.VISIBLE
            }

            // When both sections are empty, nothing is shown, so no animation is posted and the
            // hide list is never applied.
            viewsToShow.firstOrNull()?.post {
                CommonAnimator()
                    .hideViews(true, viewsToHide)
                    .showViews(viewsToShow)
                    .addEndAction {
                        // Returns the page to the top once the sections have finished animating.
                        apmScrollView.scrollTo(0, 0)
                    }
                    .start()
            }
        }
    }

    private fun showPrimaryPaymentMethod(primary: PaymentMethod?, withAnimation: Boolean) {
        with (binding) {
            // A missing primary method or a null title hides the note and returns before any text
            // is set.
            val boldText = primary?.titleWhenSelectedAsPrimary ?: run {
                apmPrimaryTxt.visibility = View.GONE
                return
            }

            val text = getString(R.string.sc_payment_methods_primary_message, boldText)

            // The same title string is passed again to pick the part of the message to make bold.
            apmPrimaryTxt.text = TextStyleUtil.makeSectionsBold(text, boldText)

            if (withAnimation) {
                // Only the mark-primary tap animates here; updateContent passes false and lets
                // showContent fade the note in with the other views.
                CommonAnimator().showViews(apmPrimaryTxt).start()
            }
        }
    }

    private fun showErrorDialog(message: String) {
        // At most one error dialog is on screen; a new error replaces the open one.
        if (customDialog?.dialog?.isShowing == true) {
            customDialog?.dismiss()
        }

        customDialog = CustomDialog.Builder(this, supportFragmentManager)
            .setTitle(R.string.sc_payment_error_info_title)
            .setMessage(message)
            .addAction(Action.Primary(getString(R.string.sc_button_ok)) { })
            .show()
    }

    /**
     * Every add outcome is recorded with the PROFILE source and the payment type's name.
     */
    private fun trackAddingPaymentMethod(paymentType: PaymentType, paymentMethodAddingResult: TrackingEvent.Action.PaymentAddMethod.Result) {
        Track.action(
            TrackingEvent.Action.PaymentAddMethod(
                TrackingEvent.Action.PaymentAddMethod.Source.PROFILE,
                paymentMethodAddingResult,
                paymentType.name
            )
        )
    }

    /**
     * Runs right after the save is requested, so it records the tap, not a confirmed save.
     */
    private fun trackChangingPreferredPaymentMethod(paymentMethod: PaymentMethod) {
        Track.action(
            TrackingEvent.Action.PreferredPaymentMethodChanged(
                TrackingEvent.Action.PreferredPaymentMethodChangedData(
                    paymentMethod
                )
            )
        )
    }
}
