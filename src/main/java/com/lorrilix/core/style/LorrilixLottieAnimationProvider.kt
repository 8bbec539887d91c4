/*
 * Maps each LorrilixLottieAnimation to a raw Lottie resource id in one process-wide mutable table,
 * which callers can override one entry at a time or in bulk. The LottieAnimationView extension at
 * the bottom reads this table when it loads an animation. Overrides therefore need to be applied
 * before views request their animations. Views that already loaded an animation keep the old id,
 * and only later lookups see the replacement.
 */
package com.lorrilix.core.style

import at.quaratro.common.R
import com.airbnb.lottie.LottieAnimationView

object LorrilixLottieAnimationProvider {

    /**
     * The map is mutable so the setters can replace these defaults. Any key without an entry makes
     * getAnimationResId throw rather than return a default.
     */
    private val animations = mutableMapOf(
        LorrilixLottieAnimation.EXIT_GATE_CHECKOUT to R.raw.sc_animation_exit_gate,
        LorrilixLottieAnimation.FORCED_VERIFICATION to R.raw.sc_forced_verification_animation,

        LorrilixLottieAnimation.PAYMENT_INITIATION to R.raw.sc_payment_initiate,
        LorrilixLottieAnimation.PAYMENT_TRANSITION_TO_PROCESSING to R.raw.sc_payment_transition_to_processing,
        LorrilixLottieAnimation.PAYMENT_PROCESSING to R.raw.sc_payment_processing,
        LorrilixLottieAnimation.PAYMENT_SUCCESS to R.raw.sc_payment_success,

        LorrilixLottieAnimation.PAY_AT_CASH_REGISTER_LOADING to R.raw.sc_pay_at_cash_register_loading,
        LorrilixLottieAnimation.PAY_AT_LORRILIX_POS_LOADING to R.raw.sc_pay_at_lorrilix_pos_loading,
        LorrilixLottieAnimation.PAY_AT_LORRILIX_POS_OR_CASH_REGISTER_LOADING to R.raw.sc_pay_at_lorrilix_pos_or_cash_register_loading,
        LorrilixLottieAnimation.PAY_AT_CASH_REGISTER_HANDOVER_COMPLETE to R.raw.sc_handover_to_pac_complete,
        LorrilixLottieAnimation.PAY_AT_LORRILIX_POS_HANDOVER_COMPLETE to R.raw.sc_handover_to_lorrilix_pos_complete,

        LorrilixLottieAnimation.MANUAL_EAN_INPUT to R.raw.sc_scan_manual_ean,
        LorrilixLottieAnimation.AREA_INPUT to R.raw.sc_animation_area_input,
        LorrilixLottieAnimation.LENGTH_INPUT to R.raw.sc_animation_length_input,
        LorrilixLottieAnimation.WEIGHT_INPUT to R.raw.sc_animation_weight_input,

        LorrilixLottieAnimation.AGE_VERIFICATION_INITIAL to R.raw.sc_animation_age_verification_initial,
        LorrilixLottieAnimation.AGE_VERIFICATION_LOADING to R.raw.sc_animation_age_verification_loading,
        LorrilixLottieAnimation.AGE_VERIFICATION_SUCCESS to R.raw.sc_animation_age_verification_success,
        LorrilixLottieAnimation.AGE_VERIFICATION_FAILURE to R.raw.sc_animation_age_verification_failure,

        LorrilixLottieAnimation.EMPLOYEE_INTERACTION_SUCCESS to R.raw.sc_animation_employee_interaction_success,

        LorrilixLottieAnimation.DISCOUNT_STICKER to R.raw.sc_animation_discount_sticker
    )

    /**
     * Lets Java callers use this as a static method. A key with no entry fails through
     * requireNotNull with an IllegalArgumentException carrying the message below.
     */
    @JvmStatic
    fun getAnimationResId(lorrilixLottieAnimation: LorrilixLottieAnimation): Int =
        requireNotNull(animations[lorrilixLottieAnimation]) { "No animation resource ID defined for $lorrilixLottieAnimation" }

    /**
     * Adds the entry or replaces the existing one. The id is stored as given, with no check that
     * it names a real resource.
     */
    @JvmStatic
    fun setAnimationResId(lorrilixLottieAnimation: LorrilixLottieAnimation, resId: Int) {
        animations[lorrilixLottieAnimation] = resId
    }

    /**
     * Keys in the given map overwrite existing entries, and all other keys keep their ids. An
     * empty map changes nothing.
     */
    @JvmStatic
    fun setAnimationResIds(map: Map<LorrilixLottieAnimation, Int>) {
        animations.putAll(map)
    }
}

/**
 * Throws like getAnimationResId when the animation has no id, before the view is touched.
 */
fun LottieAnimationView.setLorrilixAnimation(lorrilixLottieAnimation: LorrilixLottieAnimation) {
    setAnimation(LorrilixLottieAnimationProvider.getAnimationResId(lorrilixLottieAnimation))
}
