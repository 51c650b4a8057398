// Stand-in for a shrinker-merged batching helper of a library (renamed; the package name is the
// shrinker's): the callback that takes a batch, the channel elements arrive on and the batch queue.
package com.google.crypto.tink.internal

import kotlinx.coroutines.channels.Channel

class t_2(
    @JvmField val a: (Any?) -> Any?,
    @JvmField val e: Channel<Any?>,
    @JvmField val f: ArrayDeque<Any?>
)
