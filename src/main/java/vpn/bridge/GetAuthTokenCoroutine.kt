package vpn.bridge

/**
 * Asks the Flutter side for the auth token.
 * @return auth token, or an empty string if none is available
 */
suspend fun getAuthToken(): String {
    // A missing channel and a non-String result both fall back to an empty string.
    val channel = MethodChannelInvoker.methodChannel
    val value = if (channel != null) {
        MethodChannelInvoker.invokeMethodAndAwait(channel, "get_auth_token")
    } else {
        null
    }
    return value as? String ?: ""
}
