/*
 * Checks whether strong biometrics can be used, creates an Android Keystore AES key that needs
 * user authentication, and shows a biometric prompt whose outcome becomes a state value for
 * coroutine callers. Call saveEnrolledBiometricsState first. Both
 * hasEnrolledBiometricsStateChanged and authenticateUsingBiometrics build a cipher from the stored
 * key through initCipher. If that key has been invalidated by a new biometric enrollment,
 * initCipher throws. The change check then reports true, and the prompt path reports Cancelled.
 */
package com.lorrilix.core.cart.verification

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import at.quaratro.common.R
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.ContextProvider
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.security.KeyStore
import kotlin.coroutines.resume

class BiometricAuthenticator {

    /**
     * Only strong biometrics are accepted. The same value drives both the availability check and
     * the prompt, so the two always agree.
     */
    private val allowedAuthenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG

    val biometricAuthenticationAvailability: BiometricAuthenticationAvailability
        get() {
            val biometricManager = BiometricManager.from(ContextProvider.context)
            // Any other result, such as missing hardware or a required security update, maps to
            // Unavailable.
            return when (biometricManager.canAuthenticate(allowedAuthenticators)) {
                BiometricManager.BIOMETRIC_SUCCESS -> BiometricAuthenticationAvailability.Available
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricAuthenticationAvailability.NotEnrolled
                else -> BiometricAuthenticationAvailability.Unavailable
            }
        }

    /**
     * The key must exist under KEY_ALIAS before the change check or the prompt can succeed.
     */
    fun saveEnrolledBiometricsState() {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_TYPE)

        val keyGenSpecBuilder = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).apply {
            setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // The key can only be used for cryptography after a successful authentication.
            // Initializing a cipher with it is still allowed, which is what the change check
            // relies on.
            setUserAuthenticationRequired(true)

            // setInvalidatedByBiometricEnrollment exists only from API 24. On older versions a new
            // enrollment does not invalidate the key, so no change is detected there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setInvalidatedByBiometricEnrollment(true)
            }
        }

        val keyGenSpec = keyGenSpecBuilder.build()
        keyGenerator.init(keyGenSpec)

        keyGenerator.generateKey()
    }

    @Throws(Exception::class)
    private fun initCipher(): Cipher {
        // This transformation must match the block mode and padding set at key generation, or init
        // fails.
        val cipher = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7
        )

        val keyStore = KeyStore.getInstance(KEY_TYPE)
        // The Android Keystore must be loaded before use and takes no stream or password.
        keyStore.load(null)
        // If no key was ever saved, this returns null and the cast below throws. Callers therefore
        // treat a missing key like an invalidated one.
        val key = keyStore.getKey(KEY_ALIAS, null)

        // The cipher is only initialized here. The prompt receives it as a CryptoObject, which
        // ties the authentication to this key.
        cipher.init(Cipher.ENCRYPT_MODE, key as SecretKey)
        return cipher
    }

    /**
     * Returns true on any exception, including a missing key or a keystore error, not only after a
     * changed enrollment.
     */
    fun hasEnrolledBiometricsStateChanged(): Boolean {
        try {
            // The key will be permanently invalidated if a new enrollment to biometrics is done.
            // Therefore a simple attempt to initialize a cipher with the key will indicate whether the enrollment changed.
            initCipher()
            return false
        } catch (e: Exception) {}

        return true
    }

    suspend fun authenticateUsingBiometrics(activity: FragmentActivity): BiometricAuthenticationState {
        // BiometricPrompt must be created and shown on the main thread. The immediate dispatcher
        // skips a redispatch when the caller is already there.
        return withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine { continuation ->
                if (biometricAuthenticationAvailability !is BiometricAuthenticationAvailability.Available) {
                    // When strong biometrics are not ready, the prompt is never shown.
                    continuation.resume(BiometricAuthenticationState.Failure)
                    return@suspendCancellableCoroutine
                }

                val biometricAuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        continuation.resume(BiometricAuthenticationState.Success)
                    }

                    // Only a user cancel maps to Cancelled. Other errors, including the negative
                    // button and lockouts, give Failure.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)

                        val state =
                            if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                                BiometricAuthenticationState.Cancelled
                            } else {
                                BiometricAuthenticationState.Failure
                            }

                        continuation.resume(state)
                    }

                    // A rejected attempt keeps the prompt open for retries, so the continuation is
                    // not resumed here.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                    }
                }

                val biometricPrompt = BiometricPrompt(activity, biometricAuthenticationCallback)

                try {
                    val cipher = initCipher()

                    val context = ContextProvider.context
                    // The negative button text is required because device credentials are not
                    // allowed.
                    val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(context.getString(R.string.sc_age_verification_biometric_auth_title))
                        .setSubtitle(context.getString(R.string.sc_age_verification_biometric_auth_message))
                        .setAllowedAuthenticators(allowedAuthenticators)
                        .setNegativeButtonText(context.getString(R.string.sc_button_cancel))
                        .setConfirmationRequired(true)
                        .build()

                    biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
                } catch (e: Exception) {
                    LorrilixLogger.e(throwable = e)
                    // A cipher that cannot be initialized, for example after a new enrollment, is
                    // logged and reported as Cancelled, not Failure.
                    continuation.resume(BiometricAuthenticationState.Cancelled)
                }
            }
        }
    }

    companion object {
        private const val KEY_TYPE = "AndroidKeyStore"
        private const val KEY_ALIAS = "biometric_authenticator"
    }
}
