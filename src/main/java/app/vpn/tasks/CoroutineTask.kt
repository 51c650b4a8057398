@file:Suppress("UNCHECKED_CAST")

package app.vpn.tasks

import android.app.NotificationManager
import android.content.Context
import com.journey.vpn.backend.VpnService
import com.journey.vpn.backend.WireguardWrapper
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import k0.x0_2
import p.l0_2
import coroutines.a2_2
import coroutines.f0_2
import coroutines.j0_2
import coroutines.s1_2
import u.e2_2
import u.f1_2
import w8.n0_2
import w8.t0_2
import app.camera.session.c2_2
import app.camera.session.d2_2
import app.camera.session.g0_2
import app.camera.session.t1_2
import app.camera.session.u0_2
import app.camera.session.u1_2
import app.camera.session.u2_2
import app.camera.session.v1_2
import app.camera.session.w1_2
import e2.e_2
import o0.g_2
import app.lazyinit.n_2
import x7.c_2
import y7.a_2
import z7.h_2
import h8.l_2
import h8.p_2

// One coroutine body per taskId; resumePoint is the label of the state machine.
class CoroutineTask(
    @JvmField val argument: Any?,
    completion: c_2<Any?>?,
    @JvmField val taskId: Int
) : h_2(2, completion), p_2<Any?, Any?, Any?> {
    /**
     * State-machine label. It is always set before the suspending call, so a resume with 1 or 2
     * picks up after that call. Any other value falls into the "resume before invoke" branch.
     */
    @JvmField
    var resumePoint: Int = 0

    /**
     * Fixes taskId 2 for a block argument.
     */
    constructor(block: l_2<*, *>, completion: c_2<Any?>?) : this(block, completion, 2)

    /**
     * Fixes taskId 10 for an f1_2 argument.
     */
    constructor(completion: c_2<Any?>?, camera: f1_2) : this(camera, completion, 10)

    /**
     * Returns a new instance with resumePoint 0, so every start runs from the top. Ids 2 and 10
     * are matched before the range check, and ids outside 0..16 collapse to 17, which takes the
     * else branch of invokeSuspend.
     */
    override fun create(value: Any?, completion: c_2<*>): c_2<Unit> {
        val continuation = completion as c_2<Any?>
        return when (taskId) {
            2 -> CoroutineTask(argument as l_2<*, *>, continuation)
            10 -> CoroutineTask(continuation, argument as f1_2)
            in 0..16 -> CoroutineTask(argument, continuation, taskId)
            else -> CoroutineTask(argument, continuation, 17)
        } as c_2<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // The receiver itself is never advanced. A fresh copy is created and started with n_2.a as
        // the first result.
        return (create(scope, completion as c_2<*>) as CoroutineTask).invokeSuspend(n_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // This marker is returned unchanged whenever a callee suspends, so the caller knows to
        // wait for a later resume.
        val suspended = a_2.COROUTINE_SUSPENDED
        when (taskId) {
            0 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        resumePoint = 1
                        if (r_2.a(argument as r_2, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return n_2.a
            }
            1 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        // The block below is built from this target and run by e0.d_2.z within a
                        // scope bound to this coroutine's context.
                        val target = argument as com.google.crypto.tink.internal.t_2
                        resumePoint = 1
                        val block = v_2(target, null, 0)
                        val scope = a2_2(this, context)
                        if (e0.d_2.z(scope, true, scope, block) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return n_2.a
            }
            2 -> {
                return when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        // Whatever the block returns, either a value or the suspension marker, is
                        // returned as is.
                        resumePoint = 1
                        (argument as l_2<Any?, Any?>).invoke(this)
                    }
                    1 -> {
                        g_2.x(result)
                        result
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            3 -> {
                return when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val job: s1_2 = argument as j0_2
                        resumePoint = 1
                        // The value of job.h is returned directly, so a suspension propagates
                        // without a check.
                        job.h(this)
                    }
                    1 -> {
                        g_2.x(result)
                        result
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            4 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        resumePoint = 1
                        // The first pass calls f0_2.g with 1000L. Only after that call completes,
                        // directly or on resume, is the owner checked.
                        if (f0_2.g(1000L, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val owner = argument as c0_2
                // The check and the flag update share owner.a's lock, so only one run can pass
                // while c stays true. The invoke below runs outside the lock. If c is already set
                // or b is nonzero, the run ends without invoking.
                synchronized(owner.a) {
                    if (owner.c || owner.b != 0) {
                        return n_2.a
                    }
                    owner.f = null
                    owner.c = true
                }
                ((argument as c0_2).e as l0_2).invoke()
                return n_2.a
            }
            5 -> {
                // Two-stage run: label 1 means owner.a's call has been made, and label 2 means
                // owner.b's call has been made. A null a skips straight to b, and a null b ends
                // the task.
                val owner = argument as b0.m_2
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val first = owner.a
                        if (first != null) {
                            resumePoint = 1
                            first.g()
                        }
                    }
                    1 -> g_2.x(result)
                    2 -> {
                        g_2.x(result)
                        return n_2.a
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Both a fresh run and a resume at label 1 reach this point.
                val second = owner.b
                if (second != null) {
                    resumePoint = 2
                    second.g()
                }
                return n_2.a
            }
            6 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val owner = argument as c0.a_2
                        resumePoint = 1
                        val entries = owner.c
                        // Sized to the map so the list does not grow. An empty map gives an empty
                        // list, which is still passed to f0_2.p.
                        val jobs = ArrayList<Any?>(entries.size)
                        // Each entry first gets f0_2.e on value.b.e, then a job started by f0_2.d
                        // is queued.
                        for (entry in entries.entries) {
                            val value = entry.value as g0_2
                            f0_2.e(value.b.e, null)
                            jobs.add(f0_2.d(value.a_3.a, null, null, v_2(value, null, 11), 3))
                        }
                        // All jobs are started before this single wait, so they run concurrently.
                        if (f0_2.p(jobs, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return n_2.a
            }
            7 -> {
                val ctx = argument as Context
                var value = result
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        // "notification" is the value of Context.NOTIFICATION_SERVICE. The cast
                        // fails if the service is not a NotificationManager.
                        val notificationManager = ctx.getSystemService("notification") as NotificationManager
                        v6.f_2.c(notificationManager)
                        resumePoint = 1
                        value = android.support.v4.media.session.a_2.l(this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    2 -> {
                        g_2.x(result)
                        return n_2.a
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // On a fresh run the value comes from l(). After a resume at label 1 it is the
                // resumed result.
                val service = value as WireguardWrapper
                // Label 2 is set before connect, so resuming after connect simply returns n_2.a.
                resumePoint = 2
                if (service.connect(ctx, this) === suspended) {
                    return suspended
                }
                return n_2.a
            }
            8 -> {
                var value = result
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        resumePoint = 1
                        value = android.support.v4.media.session.a_2.l(this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    2 -> {
                        g_2.x(result)
                        return n_2.a
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val service = value as WireguardWrapper
                // Same flow as taskId 7, but connect receives the service's application context.
                val applicationContext = (argument as VpnService).applicationContext
                resumePoint = 2
                if (service.connect(applicationContext, this) === suspended) {
                    return suspended
                }
                return n_2.a
            }
            9 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val value = argument as String
                        val dispatcher = y8.o_2.a
                        val block = t_2(value, null, 3)
                        resumePoint = 1
                        if (f0_2.B(dispatcher, block, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return n_2.a
            }
            10 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val params = argument as f1_2
                        // The string is built only when the level-3 check passes, and the result
                        // is discarded.
                        if (n0.f_2.x(3, "CXCP")) {
                            Objects.toString(params)
                        }
                        val camera = params.a
                        // The handle is released only when camera.e.a() is true. Otherwise the
                        // code goes straight to the pending step.
                        if (camera.e.a()) {
                            val handle: Any? = camera.a()
                            if (handle is AutoCloseable) {
                                handle.close()
                            } else {
                                // A handle that is neither AutoCloseable nor an ExecutorService
                                // stops the task with e_2.q() and a null result.
                                if (handle !is ExecutorService) {
                                    e_2.q()
                                    return null
                                }
                                // The shared common pool is never shut down here.
                                if (handle !== ForkJoinPool.commonPool()) {
                                    // Waits in one-day steps until the executor terminates. On the
                                    // first interrupt it calls shutdownNow once and ignores later
                                    // interrupts. After the loop it restores the thread's
                                    // interrupt flag so the interrupt is not lost.
                                    var completed = handle.isTerminated
                                    if (!completed) {
                                        handle.shutdown()
                                        var interrupted = false
                                        while (!completed) {
                                            try {
                                                completed = handle.awaitTermination(1L, TimeUnit.DAYS)
                                            } catch (unused: InterruptedException) {
                                                if (!interrupted) {
                                                    handle.shutdownNow()
                                                    interrupted = true
                                                }
                                            }
                                        }
                                        if (interrupted) {
                                            Thread.currentThread().interrupt()
                                        }
                                    }
                                }
                            }
                        }
                        // The unchecked cast fails with ClassCastException if i's value is not an
                        // e2_2.
                        val params2 = params.i.value as e2_2
                        // Under params2.e's lock, an existing i is reused. Otherwise the older
                        // state is torn down and a new t8.t_2 is stored before the lock is
                        // released, so concurrent runs share one pending object.
                        val pending = synchronized(params2.e) {
                            var current = params2.i
                            if (current != null) {
                                n0.f_2.x(5, "CXCP")
                            } else {
                                params2.f?.cancel(null)
                                params2.c.a()
                                params2.h = null
                                current = t8.t_2()
                                params2.i = current
                                params2.e()
                            }
                            current
                        }
                        resumePoint = 1
                        // Waits on the shared pending object. Resumption comes back with
                        // resumePoint 1.
                        if (pending.h(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return n_2.a
            }
            11 -> {
                return when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val list = argument as List<*>
                        // Copies the input list before passing it on, so later edits to the local
                        // list do not reach p0.i_2.
                        val arrayList = ArrayList<Any?>(u7.l_2.z(list))
                        for (next in list) {
                            arrayList.add(p0.f_2.d((next as x0_2).c()))
                        }
                        val future = p0.i_2(ArrayList(arrayList), false, r3.g_2.k())
                        resumePoint = 1
                        // Returns whatever c2.b_2.e returns, so a suspension passes straight to
                        // the caller.
                        c2.b_2.e(future, this)
                    }
                    1 -> {
                        g_2.x(result)
                        result
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            12 -> {
                return when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val source = (argument as v2.a_2).a
                        resumePoint = 1
                        source.l(this)
                    }
                    1 -> {
                        g_2.x(result)
                        result
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            13 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val flow = argument as w8.o_2
                        resumePoint = 1
                        // The whole flow is collected before the task completes.
                        if (flow.collect(x8.q_2.a, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return n_2.a
            }
            14 -> {
                val callStack = argument as y.a_2
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val states = callStack.a.u
                        val predicate = t0_2(2, null, 1)
                        resumePoint = 1
                        if (n0_2.j(states, predicate, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // callStack.d.b() runs only after n0_2.j has completed.
                callStack.d.b()
                return n_2.a
            }
            15 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val params = argument as u0_2
                        val flow = params.h0
                        val collector = s3.a_2(params, 1)
                        resumePoint = 1
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return n_2.a
            }
            16 -> {
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        // The video encoder's h call comes first, then the f0_2.g call with 2000L.
                        // Label 2 marks that both calls are done.
                        val videoEncoder = (argument as c2_2).h
                        resumePoint = 1
                        if (videoEncoder.h(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    2 -> {
                        g_2.x(result)
                        return n_2.a
                    }
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached both on a fresh run where h did not suspend and on a resume at label 1.
                resumePoint = 2
                if (f0_2.g(2000L, this) === suspended) {
                    return suspended
                }
                return n_2.a
            }
            else -> {
                val camera = argument as y.h_2
                var value = result
                when (resumePoint) {
                    0 -> {
                        g_2.x(result)
                        val states = camera.u
                        val predicate = t0_2(2, null, 3)
                        resumePoint = 1
                        // Keeps the result of n0_2.j. After a resume at label 1, value is the
                        // resumed result instead.
                        value = n0_2.j(states, predicate, this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> g_2.x(result)
                    else -> {
                        e_2.w("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // w1_2 yields u2_2 with the camera and mode 2. v1_2 and u1_2 first call
                // camera.a(), then yield the state's own field with mode 1. d2_2 calls camera.a()
                // and yields null. Any other state yields null.
                val state = value as t1_2
                return if (state is w1_2) {
                    u2_2(camera, null, 2)
                } else if (state is v1_2) {
                    camera.a()
                    u2_2(null, state.a, 1)
                } else if (state is u1_2) {
                    camera.a()
                    u2_2(null, state.i, 1)
                } else if (state is d2_2) {
                    camera.a()
                    // The returned value is discarded, and this branch always returns null.
                    com.google.android.gms.internal.ads.b_2.n(state, "Unexpected CameraState: ")
                    null
                } else {
                    okhttp3.a_2.o()
                    null
                }
            }
        }
    }
}
