/*
 * Records the user's answer to a point-of-sale card tokenization dialog. Consent confirms the
 * tokenization with the payment repository. Both consent and skip write a per-identification
 * counter to preferences, under a key formatted from a string resource.
 */
package com.lorrilix.core.payment.tokenization

import androidx.lifecycle.ViewModel

import at.quaratro.common.R

import com.lorrilix.core.payment.PaymentRepository
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

internal class PosCardPaymentTokenizationDialogViewModel : ViewModel() {
    private val repository: PaymentRepository = PaymentRepositoryProvider.repository

    fun onConsentGiven(transactionId: String, tokenizationIdentification: String) {
        repository.confirmPosCardPaymentTokenization(transactionId = transactionId, isConsent = true)

        val preferencesUtil = PreferencesUtil.of(context = ContextProvider.context)
        val key = ContextProvider.context.getString(R.string.prefs_card_tokenization_times_shown_key, tokenizationIdentification)
        preferencesUtil.putInt(key, 0)
    }

    fun onSkipClick(tokenizationIdentification: String, timesShown: Int) {
        val preferencesUtil = PreferencesUtil.of(context = ContextProvider.context)
        val key = ContextProvider.context.getString(R.string.prefs_card_tokenization_times_shown_key, tokenizationIdentification)
        // The stored value is the caller's timesShown plus one, so 2 becomes 3; the count already
        // in preferences is not read here.
        preferencesUtil.putInt(key, timesShown + 1)
    }
}
