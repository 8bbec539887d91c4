/*
 * Drives the feedback screen for an abandoned purchase. refresh() reads the pending purchase from
 * UserFeedbackRepository into state as WhatHappened, or null when there is none. rate() builds the
 * message, sends it and then moves state to ThankYou. state starts as null, so the screen has
 * nothing to show until refresh() runs.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.user.feedback.UserFeedbackRepository
import com.lorrilix.core.user.feedback.UserFeedbackRepository.AbandonedPurchaseToRate
import com.lorrilix.util.coroutines.logAndRethrowIfNeeded
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {
    sealed interface State {
        data class WhatHappened(val abandonedPurchaseToRate: AbandonedPurchaseToRate) : State
        data object ThankYou: State
    }

    private val _state = MutableStateFlow<State?>(null)
    val state = _state.asStateFlow()

    fun refresh() {
        _state.value = UserFeedbackRepository.abandonedPurchaseToRate?.let { State.WhatHappened(it) }
    }

    fun rate(
        abandonedPurchaseToRate: AbandonedPurchaseToRate,
        text: String,
        tags: List<String>,
    ) {
        viewModelScope.launch {
            try {
                val message = buildString {
                    append("Abandoned purchase feedback: ")
                    append(text)

                    if (tags.isNotEmpty()) {
                        // Prefix and separator both add " #", so text "too slow" with tags
                        // ["queue","price"] gives "Abandoned purchase feedback: too slow #queue
                        // #price".
                        append(tags.joinToString(separator = " #", prefix = " #"))
                    }
                }
                UserFeedbackRepository.rateAbandonedPurchase(abandonedPurchaseToRate, message)
                // Reached only if rateAbandonedPurchase returns without throwing, so on failure
                // state keeps its previous value.
                _state.value = State.ThankYou
            } catch (tr: Throwable) {
                tr.logAndRethrowIfNeeded()
            }
        }
    }
}
