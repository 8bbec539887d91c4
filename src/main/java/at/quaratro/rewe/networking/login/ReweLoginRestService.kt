/*
 * Retrofit calls for a login with credentials and for an anonymous login, both parsed into
 * LoginResponse.
 */
package at.quaratro.rewe.networking.login

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ReweLoginRestService {

    companion object {
        const val ANONYMOUS_LOGIN_PATH = "rewe/session/anonymouslogin"
        const val LOGIN_PATH = "rewe/session/login"
    }

    @POST(LOGIN_PATH)
    @Headers("X-Timeout: 15")
    fun logIn(@Body credentials: LoginRequest): Call<LoginResponse>

    /**
     * Posts no request body, unlike logIn; both calls send X-Timeout 15.
     */
    @POST(ANONYMOUS_LOGIN_PATH)
    @Headers("X-Timeout: 15")
    fun performAnonymousLogin(): Call<LoginResponse>
}
