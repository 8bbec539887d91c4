/*
 * Configures the backend's Retrofit services and adds authentication to their OkHttp traffic. Each
 * outgoing request passes interceptAuthHeader, which attaches the stored token from
 * ReweUserRepository unless the request hits a login endpoint or already carries one.
 * handleRequestResponse reacts to 403 answers by logging in again, either anonymously or with the
 * stored credentials. If that succeeds, it saves the new token and repeats the request; otherwise
 * it returns the original response. The service getters build a new Retrofit proxy on each access,
 * and dropRestService clears the recorded references.
 */
package at.quaratro.rewe.networking

import android.webkit.CookieManager
import at.quaratro.rewe.networking.cart.ReweCartRestService
import at.quaratro.rewe.networking.customer.ReweCustomerRestService
import at.quaratro.rewe.networking.login.LoginRequest
import at.quaratro.rewe.networking.login.ReweLoginRestService
import at.quaratro.rewe.networking.payment.RewePaymentRestService
import at.quaratro.rewe.networking.voucher.ReweCouponRestService
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.networking.APICaller
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class ReweAPICaller : APICaller() {

    /**
     * Each field is written by the matching getter below and reset to null in dropRestService.
     */
    private var _reweCustomerRestService: ReweCustomerRestService? = null
    private var _reweLoginRestService: ReweLoginRestService? = null
    private var _rewePaymentRestService: RewePaymentRestService? = null
    private var _reweCouponRestService: ReweCouponRestService? = null
    private var _reweCartRestService: ReweCartRestService? = null

    /**
     * Every read calls mRetrofit.create again, so callers get a new proxy each time; the backing
     * field only holds the latest one.
     */
    val reweCustomerRestService: ReweCustomerRestService
        get() = mRetrofit.create(ReweCustomerRestService::class.java).apply { _reweCustomerRestService = this }

    val reweLoginRestService: ReweLoginRestService
        get() = mRetrofit.create(ReweLoginRestService::class.java).apply { _reweLoginRestService = this }

    val rewePaymentRestService: RewePaymentRestService
        get() = mRetrofit.create(RewePaymentRestService::class.java).apply { _rewePaymentRestService = this }

    val reweCouponRestService: ReweCouponRestService
        get() = mRetrofit.create(ReweCouponRestService::class.java).apply { _reweCouponRestService = this }

    override fun getCartRestService(): ReweCartRestService =
            mRetrofit.create(ReweCartRestService::class.java).apply { _reweCartRestService = this }

    override fun defaultBaseUrl(): String {
        return "https://backend.dev.example/rest/"
    }

    override fun handleRequestResponse(chain: Interceptor.Chain, original: Request, request: Request, response: Response): Response {
        // Only 403 triggers renewal; any other status, for example 200 or 401, is returned
        // untouched.
        if (response.code != 403) {
            return response
        }

        // Login requests are passed through unchanged
        if (isLoginEndpoint(original.url.toString())) {
            return response
        }

        // The whole renewal is wrapped, so an exception from cookie removal or a login call is
        // logged and the original 403 response is returned instead.
        val renewResponse = runCatching {
            // Delete WebView cookies
            CookieManager.getInstance().removeAllCookies(null)

            when (val user = ReweUserRepository.user.value) {
                // Without a logged-in user there is nothing to renew with, so the 403 passes back
                // as is.
                ReweUserRepository.User.NotLoggedIn -> response
                is ReweUserRepository.User.LoggedIn.Anonymous -> {
                    renewAnonymousAuthTokenOrReturnOriginal(chain, request, response)
                }
                is ReweUserRepository.User.LoggedIn.ReweUser -> {
                    renewAuthTokenOrLegacySessionOrReturnOriginal(chain, request, response, user.credentials)
                }
            }
        }
                .onFailure { Timber.e(it, "Failed to renew auth token") }

        // A null here can only mean failure, since every branch above yields a non-null Response.
        return renewResponse.getOrNull() ?: response
    }

    private fun renewAnonymousAuthTokenOrReturnOriginal(
            chain: Interceptor.Chain,
            newRequest: Request,
            originalResponse: Response,
    ): Response {
        // The login runs synchronously, blocking the thread that handles the failed call until it
        // returns.
        val anonymousLoginResponse = reweLoginRestService.performAnonymousLogin().execute()
        val authToken = anonymousLoginResponse.body()

        return if (anonymousLoginResponse.isSuccessful && authToken != null) {
            // Stored before retrying so that later requests read the new token from the repository
            // in interceptAuthHeader.
            ReweUserRepository.updateAuthToken(authToken.token)

            // OkHttp's header() replaces any existing value, so the stale token is not sent
            // alongside the new one.
            val request = newRequest.newBuilder()
                    .header(HEADER_AUTH_TOKEN, authToken.token)
                    .build()
            // The 403 body is closed before the retry because only the retried response goes back
            // to the caller.
            originalResponse.close()
            chain.proceed(request)
        } else {
            originalResponse
        }
    }

    private fun renewAuthTokenOrLegacySessionOrReturnOriginal(
            chain: Interceptor.Chain,
            newRequest: Request,
            originalResponse: Response,
            credentials: ReweUserRepository.User.LoggedIn.ReweUser.Credentials,
    ): Response {

        val loginResponse = reweLoginRestService.logIn(
                LoginRequest(
                        emailAddress = credentials.email,
                        password = credentials.password,
                )
        ).execute()
        val authToken = loginResponse.body()

        return when {
            loginResponse.isSuccessful && authToken != null -> {
                // successfully got new auth token -> retry
                ReweUserRepository.updateAuthToken(authToken.token)
                val request = newRequest.newBuilder()
                        .header(HEADER_AUTH_TOKEN, authToken.token)
                        .build()
                originalResponse.close()
                chain.proceed(request)
            }
            // A 403 from the login itself means the stored credentials are rejected. Any other
            // failure, such as a 500, keeps the user logged in and returns the original 403.
            loginResponse.code() == 403 -> {
                // Credentials rejected, logging out
                ReweUserRepository.logout()
                originalResponse
            }
            else -> originalResponse
        }
    }

    /**
     * Plain substring match on the full URL, so any URL containing either path counts as a login
     * request.
     */
    private fun isLoginEndpoint(requestedUrl: String) =
            requestedUrl.contains("rewe/session/login") || requestedUrl.contains("rewe/session/anonymouslogin")

    private fun interceptAuthHeader(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Only add auth header if it's not a login request and none is set yet
        return when {
            isLoginEndpoint(request.url.toString()) -> proceedWithOriginalRequest(chain, request)
            // A request that already has the header is passed on untouched, so an explicitly set
            // token is never overwritten.
            request.header(HEADER_AUTH_TOKEN) != null -> proceedWithOriginalRequest(chain, request)
            else -> {
                // Delete WebView cookies
                CookieManager.getInstance().removeAllCookies(null)

                when (val user = ReweUserRepository.user.value) {
                        is ReweUserRepository.User.LoggedIn -> {
                            chain.proceed(request.newBuilder()
                                    .header(HEADER_AUTH_TOKEN, user.authToken)
                                    .build())
                        }
                        else -> proceedWithOriginalRequest(chain, request)
                    }
            }
        }
    }

    private fun proceedWithOriginalRequest(chain: Interceptor.Chain, request: Request) =
            chain.proceed(request)

    override fun createAdditionalOkHttpInterceptors(): List<Interceptor> {
        // Returned to the base class as its one extra interceptor.
        return buildList { add(Interceptor(::interceptAuthHeader)) }
    }

    override fun dropRestService() {
        // The base class is reset first, then all five recorded service references are cleared.
        super.dropRestService()

        _reweLoginRestService = null
        _reweCartRestService = null
        _reweCustomerRestService = null
        _rewePaymentRestService = null
        _reweCouponRestService = null
    }

    companion object {
        /**
         * The same header name is used when attaching a token and when checking whether one is
         * already present.
         */
        const val HEADER_AUTH_TOKEN = "X-RIAG-AUTH"
    }
}
