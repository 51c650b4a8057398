package vpn.bridge

import kotlin.jvm.internal.Ref
import java.util.Collections

/**
 * Sends the signer key and the hybrid key to the Flutter side for storage.
 * @return null if no channel is set when the hybrid key is sent
 */
suspend fun storeKeys(
    signerKeyRef: Ref.ObjectRef<String>, hybridKeyRef: Ref.ObjectRef<String>
): Unit? {
    // With no channel, both calls are skipped; the signer key call's result is discarded, only the
    // hybrid one is returned.
    MethodChannelInvoker.methodChannel?.invokeMethod(
        "store_signer_key",
        Collections.singletonMap("key", signerKeyRef.element)
    )
    return MethodChannelInvoker.methodChannel?.invokeMethod(
        "store_hybrid_key",
        Collections.singletonMap("key", hybridKeyRef.element)
    )
}
