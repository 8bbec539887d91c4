/*
 * Holds the app's current user session as a process-wide singleton. The session is a StateFlow
 * seeded at first access from Hawk storage, or migrated from older preference keys, and it changes
 * only through setUser. setUser persists the user as JSON, posts the customer id and email to the
 * profile repository, then publishes the new value. login and loginAnonymously call the login
 * endpoint, and a credentials login also fetches customer info before storing; updateUser later
 * refreshes that profile. An init block re-runs automatic login when connectivity turns functional
 * after retryLoginWhenFunctionalConnection was set, and logout clears caches, cookies and tables
 * on the main thread.
 */
package at.quaratro.rewe.onboarding.login

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import at.quaratro.rewe.R
import at.quaratro.rewe.networking.ReweAPICaller
import at.quaratro.rewe.networking.login.LoginRequest
import at.quaratro.rewe.tracking.ReweTrack
import at.quaratro.rewe.tracking.ReweTrackingEvent
import at.quaratro.rewe.voucher.ReweCouponRepository
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.db.AppDatabaseUtils
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.networking.suspendEnqueue
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.search.SearchRepository
import com.lorrilix.core.user.UserProfileRepositoryProvider
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.containsKnownError
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ReweUserRepository {

    /**
     * Hawk keys. The auth token and credentials keys are only read by legacyCachedUser and are
     * deleted once migrated; STORED_USER holds the current user as JSON.
     */
    private const val STORED_AUTH_TOKEN = "stored_auth_token"
    private const val STORED_CREDENTIALS = "stored_credentials"
    private const val STORED_USER = "stored_user"
    /**
     * A lazy delegate declared before _user, so it is available when fetchUser deserializes during
     * object initialization.
     */
    private val gson by lazy { ReweUserGsonFactory() }

    /**
     * Set from elsewhere in the module. The collector clears it before retrying, so one functional
     * status triggers exactly one retry.
     */
    internal var retryLoginWhenFunctionalConnection = false

    /**
     * Read synchronously when the object is first touched, so that first access initializes Hawk
     * and may run the legacy migration on the calling thread.
     */
    internal val _user = MutableStateFlow(fetchUser())
    val user: StateFlow<User> = _user.asStateFlow()

    /**
     * Listeners are called in registration order, and one added twice is called twice.
     */
    private val invalidCredentialListeners = mutableListOf<InvalidCredentialsListener>()

    init {
        // Collection runs only while the process lifecycle is at least RESUMED, so statuses are
        // not handled while the app is in the background.
        val applicationScope = ProcessLifecycleOwner.get().lifecycleScope
        applicationScope.launchWhenResumed {
            ConnectivityRepository.getInstance().connectionStatus.collect { status ->
                // retry a previously failed login once the connection works again
                if (status.connectionQuality == ConnectionStatus.ConnectionQuality.Functional && retryLoginWhenFunctionalConnection) {
                    // Cleared before retrying so later Functional emissions do not start duplicate
                    // login attempts.
                    retryLoginWhenFunctionalConnection = false
                    tryAutomaticLoginIfNeeded()
                }
            }
        }
    }

    fun addInvalidCredentialsListener(invalidCredentialsListener: InvalidCredentialsListener) {
        invalidCredentialListeners.add(invalidCredentialsListener)
    }

    internal fun notifyInvalidCredentialsListeners() {
        invalidCredentialListeners.forEach(InvalidCredentialsListener::onInvalidCredentials)
    }

    /**
     * Only an InvalidCredentials error resets the session to NotLoggedIn. Other errors, such as
     * network failures, leave the stored user in place so the login can be retried.
     */
    private fun onLoginFailed(resourceError: ResourceError): LoginResult.Error {
        if (resourceError.containsKnownError(LorrilixErrorKey.InternalError.InvalidCredentials)) {
            setUser(User.NotLoggedIn)

            return LoginResult.Error(resourceError)
        }

        return LoginResult.Error(resourceError)
    }

    /**
     * Only a credentials user is refreshed. Anonymous and NotLoggedIn users are returned as-is
     * without a request, and a failed request returns the user captured at call time with state
     * unchanged.
     */
    suspend fun updateUser(): User {
        val currentUser = when (val value = _user.value) {
            is User.LoggedIn.Anonymous, User.NotLoggedIn -> return value
            is User.LoggedIn.ReweUser -> value
        }

        val customerResult = (APICallerProvider.apiCaller as ReweAPICaller).reweCustomerRestService
            .getCustomerInfo(currentUser.authToken).suspendEnqueue()

        return when (customerResult) {
            is APICallResult.Success -> {
                val customer = customerResult.data
                // Coupons are updated even when the refreshed user is then not stored; missing
                // loyalty info clears them to an empty list.
                ReweCouponRepository.updateCoupons(customer.loyaltyInfo?.promotions ?: emptyList())

                val customerId = customer.customerId
                // For firstName "Anna" and lastName "Berg" this gives "Anna Berg"; a blank first
                // name gives just "Berg", with no leading space.
                val userName = buildString {
                    if (customer.firstName.isNotBlank()) {
                        append(customer.firstName)
                        append(" ")
                    }
                    append(customer.lastName)
                }
                // Null loyalty info yields a null membership, replacing any membership the user
                // had before.
                val joeMembership = customer.loyaltyInfo?.let { loyaltyInfo ->
                    User.LoggedIn.ReweUser.JoeMembership(
                        loyaltyInfo.joeMember,
                        loyaltyInfo.joeCoins
                    )
                }

                // Copying from the current value instead of the snapshot keeps fields changed
                // during the request, such as a token replaced by updateAuthToken.
                val latest = (_user.value as? User.LoggedIn.ReweUser)
                    ?.takeIf { it.credentials.email == currentUser.credentials.email }

                val updated = (latest ?: currentUser).copy(
                    customerId = customerId,
                    joeMembership = joeMembership,
                    userName = userName
                )

                // Re-checked after the suspending request: if the user logged out, switched to
                // anonymous or to another account meanwhile, the refreshed data is returned but not
                // stored.
                if (latest != null) setUser(updated)

                updated
            }
            is APICallResult.Failure -> {
                customerResult.httpCode
                customerResult.error

                currentUser
            }
        }
    }

    /**
     * Two requests in sequence: the login call yields a token, which is used to fetch customer
     * info. The session is stored only if both succeed.
     */
    suspend fun login(credentials: User.LoggedIn.ReweUser.Credentials): LoginResult {
        when (val loginResult =
            (APICallerProvider.apiCaller as ReweAPICaller).reweLoginRestService
                .logIn(LoginRequest(credentials.email, credentials.password)).suspendEnqueue()) {
            is APICallResult.Success -> {
                // Tracked as successful as soon as the token arrives, so a later customer-info
                // failure still counts here. That failure returns Error without touching the
                // session or going through onLoginFailed.
                ReweTrack.action(ReweTrackingEvent.Action.LoginSuccessful(false))

                val loginResponse = loginResult.data
                val loginInfoRequest = (APICallerProvider.apiCaller as ReweAPICaller).reweCustomerRestService
                    .getCustomerInfo(loginResponse.token)
                when (val customerResult = loginInfoRequest.suspendEnqueue()) {
                    is APICallResult.Success -> {
                        val customer = customerResult.data
                        // The credentials, including the password, become part of the user that
                        // setUser serializes into Hawk.
                        val user = User.LoggedIn.ReweUser(
                            customerId = customer.customerId,
                            authToken = loginResponse.token,
                            joeMembership = customer.loyaltyInfo?.let { loyaltyInfo ->
                                User.LoggedIn.ReweUser.JoeMembership(
                                    loyaltyInfo.joeMember,
                                    loyaltyInfo.joeCoins
                                )
                            },
                            userName = buildString {
                                if (customer.firstName.isNotBlank()) {
                                    append(customer.firstName)
                                    append(" ")
                                }
                                append(customer.lastName)
                            },
                            credentials = credentials
                        )

                        setUser(user)
                        return LoginResult.Success(user)
                    }
                    is APICallResult.Failure -> {
                        customerResult.httpCode
                        return LoginResult.Error(customerResult.error)
                    }
                }
            }
            is APICallResult.Failure -> {
                loginResult.httpCode
                ReweTrack.action(ReweTrackingEvent.Action.LoginFail(false))
                return onLoginFailed(loginResult.error)
            }
        }
    }

    /**
     * Fire-and-forget: the coroutine starts once the process lifecycle is at least CREATED, its
     * result is discarded, and it is tracked as an automatic login.
     */
    fun performAnonymousLogin() {
        ProcessLifecycleOwner.get().lifecycleScope.launchWhenCreated {
            loginAnonymously(true)
        }
    }

    /**
     * True only for an anonymous user who has a non-addable payment method or any receipts. A null
     * payment list counts as none.
     */
    fun isAnonymousAndHasReceiptsOrPayments(): Boolean {
        if (_user.value !is User.LoggedIn.Anonymous) return false

        // Addable entries are excluded, so only methods the user actually holds make this true.
        val hasPayments = PaymentRepositoryProvider.repository.paymentMethods.value?.value
            ?.filter { !it.addable }.orEmpty().isNotEmpty()
        if (hasPayments) return true

        return ReceiptRepositoryProvider.repository.hasReceipts.value
    }

    /**
     * isAutoLogin only selects the flag passed to the tracking events; the login request is the
     * same either way.
     */
    internal suspend fun loginAnonymously(isAutoLogin: Boolean): LoginResult {
        when (val loginResult =
            (APICallerProvider.apiCaller as ReweAPICaller).reweLoginRestService
                .performAnonymousLogin().suspendEnqueue()) {
            is APICallResult.Success -> {
                val loginResponse = loginResult.data
                ReweTrack.action(ReweTrackingEvent.Action.LoginSuccessful(isAutoLogin))

                val user = User.LoggedIn.Anonymous(loginResponse.token)
                setUser(user)
                return LoginResult.Success(user)
            }
            is APICallResult.Failure -> {
                loginResult.httpCode
                ReweTrack.action(ReweTrackingEvent.Action.LoginFail(isAutoLogin))

                return onLoginFailed(loginResult.error)
            }
        }
    }

    /**
     * For a logged-in user this delegates to the package-level function of the same name. For
     * NotLoggedIn it starts an anonymous login in its own coroutine and notifies listeners right
     * away, without waiting for that login.
     */
    fun tryAutomaticLoginIfNeeded(notifyInvalidCredentials: Boolean = true) {
        ProcessLifecycleOwner.get().lifecycleScope.launchWhenCreated {
            when (_user.value) {
                is User.LoggedIn -> at.quaratro.rewe.onboarding.login.tryAutomaticLoginIfNeeded(notifyInvalidCredentials)
                is User.NotLoggedIn -> {
                    performAnonymousLogin()

                    if (notifyInvalidCredentials) notifyInvalidCredentialsListeners()
                }
            }
        }
    }

    /**
     * Replaces only the token and keeps every other field; it does nothing when no one is logged
     * in.
     */
    fun updateAuthToken(authToken: String) {
        val updated = when (val user = _user.value) {
            is User.LoggedIn.Anonymous ->
                user.copy(authToken = authToken)
            is User.LoggedIn.ReweUser ->
                user.copy(authToken = authToken)
            else -> return
        }

        setUser(updated)
    }

    /**
     * Posted to the main looper, so the call returns before any cleanup runs. The returned value
     * is the Boolean from post.
     */
    fun logout() = Handler(Looper.getMainLooper()).post {
        CartRepositoryProvider.repository.clearRedeemedCoupons()

        // A null callback means cookie removal is not awaited.
        CookieManager.getInstance().removeAllCookies(null)

        ProductRepositoryProvider.repository.clearCache()
        SearchRepository.instance.clearSavedSearches()
        PaymentRepositoryProvider.repository.clearCache()

        PreferencesUtil.of(ContextProvider.applicationContext).let { prefs ->
            prefs.remove(R.string.prefs_last_fallback_download_key)
            prefs.remove(R.string.prefs_last_fallback_product_image_download_key)
            prefs.remove(R.string.prefs_last_fallback_product_csv_download_key)
        }

        // The session becomes NotLoggedIn, and is persisted as such, before the database tables
        // are cleared.
        setUser(User.NotLoggedIn)
        AppDatabaseUtils.clearAllTables()

        ReweTrack.action(ReweTrackingEvent.Action.Logout)
    }

    /**
     * Persisting happens synchronously on the caller's thread before the flow updates. The profile
     * repository update is posted, so it may run after collectors have already seen the new user.
     */
    private fun setUser(reweUser: User) {
        fun persistUser(user: User) {
            if (!Hawk.isBuilt()) Hawk.init(ContextProvider.context).build()

            Hawk.put(STORED_USER, gson.toJson(user))
        }

        persistUser(reweUser)

        Handler(Looper.getMainLooper()).post {
            UserProfileRepositoryProvider.repository.also { repository ->
                repository.setCustomerId((reweUser as? User.LoggedIn)?.customerId)
                repository.setEmail((reweUser as? User.LoggedIn.ReweUser)?.credentials?.email)
            }
        }

        LorrilixLogger.d("ReweUser", "User changed: ${reweUser.type}", true)
        _user.value = reweUser
    }

    /**
     * legacyCachedUser runs first even when STORED_USER exists, so old keys are cleared on every
     * start. Valid stored JSON wins; a missing key or unparsable JSON falls back to the legacy
     * result.
     */
    private fun fetchUser(): User {
        if (!Hawk.isBuilt()) Hawk.init(ContextProvider.applicationContext).build()

        val legacyUser = legacyCachedUser()

        return Hawk.get<String>(STORED_USER)?.let { serializedUser ->
            runCatching { gson.fromJson(serializedUser, User::class.java) }.getOrNull()
        } ?: legacyUser
    }

    private fun legacyCachedUser(): User {
        fun clearLegacyCache() {
            PreferencesUtil.of(ContextProvider.applicationContext)
                .remove(R.string.prefs_authentication_method)
            Hawk.delete(STORED_AUTH_TOKEN)
            Hawk.delete(STORED_CREDENTIALS)
        }

        // With no legacy data, the default name maps to NotLoggedIn; the missing token then clears
        // the keys and returns NotLoggedIn.
        val authMethod = PreferencesUtil.of(ContextProvider.applicationContext)
            .getString(R.string.prefs_authentication_method, User.AuthMethod.NotLoggedIn.name)
            ?.let { User.AuthMethod.fromName(it) }
            ?: run {
                clearLegacyCache()
                return User.NotLoggedIn
            }

        // Without a token no session is migrated, whatever the stored auth method says.
        val token = Hawk.get<String>(STORED_AUTH_TOKEN) ?: run {
            clearLegacyCache()
            return User.NotLoggedIn
        }

        return when (authMethod) {
            User.AuthMethod.NotLoggedIn -> {
                clearLegacyCache()

                User.NotLoggedIn
            }
            User.AuthMethod.Anonymous -> {
                clearLegacyCache()

                User.LoggedIn.Anonymous(authToken = token)
            }
            // Builds a credentials user from the default SharedPreferences. The customer id falls
            // back to a fixed literal until updateUser overwrites it, and without stored
            // credentials the password is empty.
            User.AuthMethod.Credentials -> {
                val context = ContextProvider.applicationContext
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

                val user = User.LoggedIn.ReweUser(
                    customerId = sharedPreferences.getString(
                        "prefs_user_id_key",
                        null
                    ) ?: "will_be_updated_later",
                    authToken = token,
                    joeMembership = null, // will be updated later
                    userName = sharedPreferences.getString("prefs_user_name_key", null).orEmpty(),
                    credentials = Hawk.get<User.LoggedIn.ReweUser.Credentials>(STORED_CREDENTIALS) ?: User.LoggedIn.ReweUser.Credentials(
                        // keep email if present
                        sharedPreferences.getString("prefs_user_email_key", null).orEmpty(),
                        ""
                    )
                )

                clearLegacyCache()

                user
            }
        }
    }

    /**
     * Session states. type maps each one to an AuthMethod, which setUser logs and the legacy
     * preference stored by name.
     */
    sealed interface User {

        val type: AuthMethod

        sealed interface LoggedIn: User {

            /**
             * Always null for Anonymous and always non-null for ReweUser.
             */
            val customerId: String?
            val authToken: String

            data class Anonymous(override val authToken: String) : LoggedIn {

                override val type: AuthMethod = AuthMethod.Anonymous
                override val customerId: String? = null
            }

            data class ReweUser constructor(
                override val customerId: String,
                override val authToken: String,
                val joeMembership: JoeMembership?,
                val userName: String,
                val credentials: Credentials
            ) : LoggedIn {

                data class Credentials(
                    val email: String,
                    val password: String
                )

                data class JoeMembership(
                    val joeMember: Boolean,
                    val joeCoins: Int
                )

                override val type: AuthMethod = AuthMethod.Credentials
            }
        }

        data object NotLoggedIn : User {
            override val type: AuthMethod = AuthMethod.NotLoggedIn
        }

        enum class AuthMethod {
            NotLoggedIn,
            Credentials,
            Anonymous;

            companion object {
                /**
                 * Any unknown name maps to NotLoggedIn instead of throwing. valueOf is
                 * case-sensitive, so "anonymous" also yields NotLoggedIn while "Anonymous" yields
                 * Anonymous.
                 */
                fun fromName(string: String): AuthMethod = try {
                    AuthMethod.valueOf(string)
                } catch (e: Throwable) {
                    NotLoggedIn
                }
            }
        }
    }

    /**
     * Error wraps the ResourceError from whichever request failed. Success carries the user that
     * was just stored.
     */
    sealed interface LoginResult {
        data class Success(val user: User) : LoginResult
        data class Error(val errorResource: ResourceError) : LoginResult
    }

    /**
     * Declared as a fun interface so a lambda can be passed to addInvalidCredentialsListener.
     */
    fun interface InvalidCredentialsListener {
        fun onInvalidCredentials()
    }

}
