/*
 * Exercises the coroutines package's own AbstractCoroutine through a Recorder subclass that logs
 * completion and cancellation. The same test then checks CoroutineName, the disposal of completion
 * handles on cancel, and ConfiguredOutput's data-class equality, copy and component access.
 */
package coroutines

import android.util.Size
import pipe.CameraGraph
import camerabase.DeferrableSurface
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import output.ConfiguredOutput
import org.junit.Assert.*
import org.junit.Test
import task.SurfaceConfig
import pipe.StreamId
import kotlin.coroutines.EmptyCoroutineContext

class AbstractCoroutineTest {
    private class Recorder(context: kotlin.coroutines.CoroutineContext) : AbstractCoroutine(context, true) {
        val events = ArrayList<String>()
        override fun onCompleted(value: Any?) { events += "done:$value" }
        override fun onCancelled(handled: Boolean, cause: Throwable) { events += "failed:${cause.message}" }
    }

    @Test fun startModesNameHandlersAndOutput() {
        val local = ThreadLocal<String>()
        for (mode in listOf(CoroutineStart.DEFAULT, CoroutineStart.ATOMIC, CoroutineStart.UNDISPATCHED)) {
            val c = Recorder(Dispatchers.Unconfined + local.asContextElement("inside"))
            // With receiver 5 the block gives 5 * 2 = 10, and only the UNDISPATCHED run adds the
            // length of the thread-local "inside", 6, for 16; Unconfined lets each block finish
            // before start returns.
            c.start(mode, 5) { this * 2 + if (mode == CoroutineStart.UNDISPATCHED) local.get().length else 0 }
            assertEquals(mode.name, listOf(if (mode == CoroutineStart.UNDISPATCHED) "done:16" else "done:10"), c.events)
        }
        assertNull(local.get()) // the thread context is restored after an undispatched start
        val lazy = Recorder(EmptyCoroutineContext)
        // A LAZY start does not run the block, so nothing is recorded.
        lazy.start(CoroutineStart.LAZY, Unit) { 1 }
        assertTrue(lazy.events.isEmpty())
        val failing = Recorder(Dispatchers.Unconfined)
        // A throwing block reaches onCancelled with its exception's message, and the coroutine is
        // the Job element of its own context.
        failing.start(CoroutineStart.DEFAULT, Unit) { throw IllegalStateException("boom") }
        assertEquals(listOf("failed:boom"), failing.events)
        assertSame(failing, failing.coroutineContext[Job])

        val named = EmptyCoroutineContext + CoroutineName("worker")
        assertEquals("worker", named[CoroutineName]!!.name)
        assertEquals(CoroutineName("worker"), named[CoroutineName])
        assertEquals("CoroutineName(worker)", named[CoroutineName].toString())

        val job = kotlinx.coroutines.Job()
        var called = 0
        val nodes = Array(2) { AwaitAllNode().apply { handle = job.invokeOnCompletion { called++ } } }
        // Invoking with a null cause disposes both nodes' handles, so cancelling the job
        // afterwards runs neither handler and called stays 0.
        DisposeHandlersOnCancel(nodes).invoke(null)
        job.cancel()
        assertEquals(0, called)

        val surface = object : DeferrableSurface(1, Size(2, 2)) { override fun getSurfaceConfig() = SurfaceConfig(null) }
        val graph = CameraGraph()
        val output = ConfiguredOutput(StreamId(3), surface, graph)
        // The same stream id, surface and graph give equal outputs; a copy with another StreamId
        // differs, and component3 returns the graph.
        assertEquals(output, ConfiguredOutput(StreamId(3), surface, graph))
        assertNotEquals(output, output.copy(streamId = StreamId(4)))
        assertSame(graph, output.component3())
    }
}
