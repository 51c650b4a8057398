/*
 * Acts as a suspend lambda that collects one of the owner's flows, chosen by kind, for as long as
 * that collection runs. Kinds 0 and 1 pass controller states or events to a StateEmitter tagged
 * with the same kind. Any other kind collects the current session's updates.
 */
package app.camera.session

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import collectors.SessionStateCollector

// kind selects which of the owner's flows is collected.
internal class StateCollector(
    private val owner: CameraOwner,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> owner.controller.states.flow.collect(StateEmitter(owner, 0))
            1 -> owner.controller.events.flow.collect(StateEmitter(owner, 1))
            else -> {
                val session = Ref.ObjectRef<SessionState?>()
                // The session state and current session are read together under owner.lock; if
                // either is null, nothing is collected and invoke returns at once.
                val device: Any? = synchronized(owner.lock) {
                    session.element = owner.sessionState
                    owner.currentSession
                }
                if (device != null && session.element != null) {
                    (device as CameraSession).updates.collect(
                        SessionStateCollector(
                            4,
                            session,
                            owner
                        )
                    )
                }
            }
        }
    }
}
