package vpn.bridge

/**
 * Asks the Flutter side for the region list expiration.
 * @return region list expiration, or 0 if none is available
 */
suspend fun getRegionListExpiration(): Long {
    // Only a boxed Long passes the cast; an Integer result, for example, yields 0L.
    val channel = MethodChannelInvoker.methodChannel
    val value = if (channel != null) {
        MethodChannelInvoker.invokeMethodAndAwait(channel, "get_region_list_expiration")
    } else {
        null
    }
    return value as? Long ?: 0L
}
