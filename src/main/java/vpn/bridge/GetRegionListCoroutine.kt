package vpn.bridge

/**
 * Asks the Flutter side for the region list.
 * @return region list, or an empty string if none is available
 */
suspend fun getRegionList(): String {
    // A missing channel and a non-String result both fall back to an empty string.
    val channel = MethodChannelInvoker.methodChannel
    val value = if (channel != null) {
        MethodChannelInvoker.invokeMethodAndAwait(channel, "get_region_list")
    } else {
        null
    }
    return value as? String ?: ""
}
