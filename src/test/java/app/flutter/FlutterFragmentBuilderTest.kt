/*
 * Tests three uses of FlutterFragmentBuilder, chosen by constructor. A group id gives fragment
 * arguments, and a saved-state owner with a callback gives a restorer that attaches at most once
 * while the owner is still initialising. An icon, title and intent give a notification action.
 */
package app.flutter

import android.app.PendingIntent
import android.content.Intent
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import notification.RemoteInputSpec
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlutterFragmentBuilderTest {
    /**
     * Minimal owner whose lifecycle the test drives by hand; a new LifecycleRegistry starts in
     * INITIALIZED.
     */
    private class Owner : SavedStateRegistryOwner {
        val registry = LifecycleRegistry(this)
        private val controller = SavedStateRegistryController.create(this)
        override fun getLifecycle(): Lifecycle = registry
        override fun getSavedStateRegistry(): SavedStateRegistry = controller.savedStateRegistry
    }

    @Test fun argumentsRestorerAndNotificationAction() {
        val args = FlutterFragmentBuilder("group-1").toBundle()
        assertEquals("group-1", args.getString("cached_engine_group_id"))
        assertEquals("main", args.getString("dart_entrypoint"))
        assertEquals("/", args.getString("initial_route"))
        assertEquals("surface", args.getString("flutterview_render_mode"))
        assertEquals("transparent", args.getString("flutterview_transparency_mode"))
        assertTrue(args.getBoolean("should_attach_engine_to_activity") && args.getBoolean("destroy_engine_with_fragment"))
        // These getBoolean calls default to true, so the check passes only if the keys are stored
        // as false.
        assertFalse(args.getBoolean("handle_deeplinking") || args.getBoolean("should_automatically_handle_on_back_pressed", true)
                || args.getBoolean("should_delay_first_android_view_draw", true))

        val owner = Owner()
        var attaches = 0
        val restorer = FlutterFragmentBuilder(owner) { attaches++ }
        restorer.registerRestorer()
        restorer.registerRestorer() // already attached: not attached again
        assertEquals(1, attaches)
        assertTrue(restorer.attached)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(restorer.delayed)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // delayed is set on start and cleared again on stop.
        assertFalse(restorer.delayed) // the observer follows the lifecycle
        val late = FlutterFragmentBuilder(owner) { attaches++ }
        late.registerRestorer() // owner no longer initialising
        assertEquals(1, attaches)
        // After ON_STOP the owner is CREATED rather than INITIALIZED, so late neither runs its
        // callback nor marks itself attached.
        assertFalse(late.attached)

        val ctx = RuntimeEnvironment.getApplication()
        val icon = IconCompat.createWithResource(ctx, android.R.drawable.ic_delete)
        val intent = PendingIntent.getActivity(ctx, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        // The 6000-character title is cut to 5120 characters when the action is built.
        val action = FlutterFragmentBuilder(icon, "x".repeat(6000), intent)
        val text = RemoteInputSpec("text", "Reply", null, true, null, emptySet())
        val dataOnly = RemoteInputSpec("data", "Image", arrayOf(), false, null, setOf("image/png"))
        val choice = RemoteInputSpec("choice", "Pick", arrayOf("a", "b"), false, null, setOf("image/png"))
        action.items = arrayListOf(text, dataOnly, choice)
        val built = action.buildAction()
        // An input with free-form text or fixed choices stays a regular remote input; one with
        // neither but with MIME types becomes data-only.
        assertArrayEquals(arrayOf(text, choice), built.remoteInputs)
        assertArrayEquals(arrayOf(dataOnly), built.dataOnlyRemoteInputs)
        assertEquals(5120, built.title.length)
        assertSame(icon, built.icon)
        assertSame(intent, built.actionIntent)
        // Generated replies and showing the UI are on, and the action is not contextual.
        assertTrue(built.allowGeneratedReplies && built.showsUserInterface && !built.isContextual)
    }
}
