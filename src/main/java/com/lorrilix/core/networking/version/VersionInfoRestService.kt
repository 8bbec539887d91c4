/*
 * Declares the Retrofit endpoint that asks the server whether this app build is allowed, sending
 * six identifying strings as query parameters and returning a VersionInfo Call for the caller to
 * execute or enqueue.
 */
package com.lorrilix.core.networking.version

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface VersionInfoRestService {

	@Headers("Content-Type: application/json", "Accept: application/json")
	@GET("versioninfo/allowed")
	fun checkAppVersion(@Query("apiversion") apiVersion: String,
						@Query("appname") appName: String,
						@Query("buildnumber") buildNumber: String,
						@Query("osversion") osVersion: String,
						@Query("platform") platform: String,
						@Query("versioncode") versioncode: String): Call<VersionInfo>

}
