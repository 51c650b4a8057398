package vpn.bridge

/**
 * Asks the Flutter side for the auth token expiration.
 * @return auth token expiration, or 0 if none is available
 */
suspend fun getAuthTokenExpiration(): Long {
    // Only a boxed Long passes the cast; an Integer result also yields 0L.
    val channel = MethodChannelInvoker.methodChannel
    val value = if (channel != null) {
        MethodChannelInvoker.invokeMethodAndAwait(channel, "get_auth_token_expiration")
    } else {
        null
    }
    return value as? Long ?: 0L
}
