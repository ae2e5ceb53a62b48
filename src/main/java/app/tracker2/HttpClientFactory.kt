/*
 * Builds an OkHttpClient whose interceptor logs every request and response, headers and bodies
 * included, for use with lazy().
 */
package app.tracker2

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal object HttpClientFactory : () -> OkHttpClient {
  override fun invoke(): OkHttpClient
      = OkHttpClient.Builder()
      .addInterceptor(
          HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
          }
      ).build()
}
