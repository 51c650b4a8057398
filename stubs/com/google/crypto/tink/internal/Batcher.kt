// Stand-in for a shrinker-merged batching helper of a library (renamed; the package name is the
// shrinker's): the callback that takes a batch, the channel elements arrive on and the batch queue.
package com.google.crypto.tink.internal

import kotlinx.coroutines.channels.Channel

class Batcher(
    @JvmField val onBatch: (Any?) -> Any?,
    @JvmField val channel: Channel<Any?>,
    @JvmField val queue: ArrayDeque<Any?>
)
