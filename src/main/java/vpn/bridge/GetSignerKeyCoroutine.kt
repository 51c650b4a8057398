package vpn.bridge

/**
 * Asks the Flutter side for the signer key.
 * @return signer key, or null if no stored key.
 */
suspend fun getSignerKey(): String? {
    // A missing channel or a non-String result both give null.
    val channel = MethodChannelInvoker.methodChannel
    val value = if (channel != null) {
        MethodChannelInvoker.invokeMethodAndAwait(channel, "get_signer_key")
    } else {
        null
    }
    return value as? String
}
