package vpn.bridge

/**
 * Asks the Flutter side for the hybrid key.
 * @return hybrid key, or null if no stored key.
 */
suspend fun getHybridKey(): String? {
    // A missing channel or a non-String result both give null.
    val channel = MethodChannelInvoker.methodChannel
    val value = if (channel != null) {
        MethodChannelInvoker.invokeMethodAndAwait(channel, "get_hybrid_key")
    } else {
        null
    }
    return value as? String
}
