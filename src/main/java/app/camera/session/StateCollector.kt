package app.camera.session

import kotlin.jvm.internal.Ref
import coroutines.c0_2
import w8.m0_2
import w8.v_2

// kind selects which of the owner's flows is collected.
internal class StateCollector(
    private val owner: CameraOwner,
    private val kind: Int
) : suspend (c0_2) -> Unit {
    override suspend fun invoke(scope: c0_2) {
        when (kind) {
            0 -> owner.controller.states.a.collect(StateEmitter(owner, 0))
            1 -> m0_2.j(owner.controller.events.a, StateEmitter(owner, 1))
            else -> {
                val session = Ref.ObjectRef<SessionState?>()
                // Both fields are read under one lock, so the session and device come from the
                // same moment.
                val device: Any? = synchronized(owner.lock) {
                    session.element = owner.sessionState
                    owner.currentSession
                }
                // If either is null, nothing is collected and invoke returns at once.
                if (device != null && session.element != null) {
                    (device as CameraSession).updates.collect(
                        v_2(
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
