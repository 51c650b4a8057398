/*
 * Tests emoji support on an AppCompatButton. EmojiAppCompatHelper adds or removes an emoji input
 * filter and a transformation wrapper, and text passes through unchanged until metadata has
 * loaded. The loader in each test only stores its callback, so the test decides when loading
 * finishes by calling onLoaded with a repository built from metadataFont.
 */
package app.emoji

import android.graphics.Typeface
import android.os.Looper
import android.text.InputFilter
import android.text.SpannedString
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder
import androidx.emoji2.text.flatbuffer.MetadataItem
import androidx.emoji2.text.flatbuffer.MetadataList
import emojisupport.EmojiEngine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class EmojiHelpersTest {
    /**
     * A subclass, so that a Config can be built around the test's own loader.
     */
    private class Config(loader: EmojiCompat.MetadataRepoLoader) : EmojiCompat.Config(loader)

    /** A font file holding only an emoji metadata table that knows U+1F600. */
    private fun metadataFont(): ByteBuffer {
        val b = FlatBufferBuilder(64)
        val cps = MetadataItem.createCodepointsVector(b, intArrayOf(0x1F600))
        val item = MetadataItem.createMetadataItem(b, 0xF0000, true, 0, 0, 10, 10, cps)
        MetadataList.finishMetadataListBuffer(b, MetadataList.createMetadataList(b, 1, MetadataList.createListVector(b, intArrayOf(item)), 0))
        val list = b.sizedByteArray()
        /**
         * The 56 fixed bytes written before the list are counted in the allocation, so the buffer
         * ends exactly at the list. rewind puts the position back to 0 for the reader.
         */
        return ByteBuffer.allocate(56 + list.size).putInt(0x00010000).putShort(1).put(ByteArray(6))
            .putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + list.size)
            .putInt(1).putInt(0).putInt(0).putInt(1).putInt(0x456D6A69).putInt(28).putInt(list.size)
            .put(list).apply { rewind() }
    }

    @Test fun filtersTransformationAndProcessingFollowTheEngine() {
        var loaded: EmojiCompat.MetadataRepoLoaderCallback? = null
        // The loader only keeps its callback, so metadata stays unloaded until the test calls
        // onLoaded.
        val compat = EmojiCompat.reset(Config(EmojiCompat.MetadataRepoLoader { loaded = it }).setReplaceAll(true))
        val engine = EmojiEngine.init(compat)
        val button = AppCompatButton(RuntimeEnvironment.getApplication())
        val other = InputFilter.LengthFilter(5)
        button.filters = arrayOf(other)
        val helper = EmojiAppCompatHelper(button)

        helper.setEnabled(true)
        val filter = helper.helper.inputFilter
        // Enabling appends the emoji filter after the filters already set.
        assertArrayEquals(arrayOf(other, filter), button.filters)
        assertSame(button.filters, helper.getFilters(button.filters)) // added once only
        assertTrue(button.transformationMethod is EmojiTransformationMethod)
        helper.setEnabled(false)
        // Disabling removes only the emoji filter and the transformation wrapper.
        assertArrayEquals(arrayOf<InputFilter>(other), button.filters)
        assertFalse(button.transformationMethod is EmojiTransformationMethod)
        val password = PasswordTransformationMethod.getInstance()
        button.transformationMethod = password
        helper.setEnabled(true)
        // When enabling again, a password transformation is left in place rather than wrapped.
        assertSame(password, button.transformationMethod)

        // still loading: the text passes unprocessed and the filter waits for the load
        val text = "a\uD83D\uDE00"
        assertSame(text, filter.filter(text, 0, text.length, SpannedString(""), 0, 0))
        // While loading, the filter registers its own callback with the engine, to run once
        // loading ends.
        assertSame(filter.initCallback, engine.initCallbacks.single())

        loaded!!.onLoaded(MetadataRepo.create(Typeface.DEFAULT, metadataFont()))
        // EmojiCompat reports the load through the main thread handler, so the looper is idled
        // before the state and callbacks are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, engine.loadState)
        assertTrue(engine.initCallbacks.isEmpty())
        // After loading, the same input comes back as Spanned with one EmojiSpan covering the
        // surrogate pair.
        val out = filter.filter(text, 0, text.length, SpannedString(""), 0, 0) as Spanned
        assertEquals(1, out.getSpans(0, out.length, EmojiSpan::class.java).size)

        // the delegate runs first and its output is processed
        val upper = object : TransformationMethod {
            override fun getTransformation(source: CharSequence, view: View) = "$source\uD83D\uDE00"
            override fun onFocusChanged(v: View?, s: CharSequence?, f: Boolean, d: Int, r: android.graphics.Rect?) {}
        }
        // One span on the output shows the emoji added by the delegate was processed after the
        // delegate ran.
        val shown = EmojiTransformationMethod(upper).getTransformation("x", button) as Spanned
        assertEquals("x\uD83D\uDE00", shown.toString())
        assertEquals(1, shown.getSpans(0, shown.length, EmojiSpan::class.java).size)
        // Clears the shared engine so that the next test's init starts fresh.
        EmojiEngine.instance = null
    }

    @Test fun textSetWhileLoadingGetsItsEmojiOnceLoaded() {
        var loaded: EmojiCompat.MetadataRepoLoaderCallback? = null
        EmojiEngine.init(EmojiCompat.reset(Config(EmojiCompat.MetadataRepoLoader { loaded = it }).setReplaceAll(true)))
        val button = AppCompatButton(RuntimeEnvironment.getApplication())
        EmojiAppCompatHelper(button).setEnabled(true)
        button.text = "a\uD83D\uDE00"
        // Text set while loading carries no emoji spans yet.
        assertTrue((button.text as? Spanned)?.getSpans(0, 3, EmojiSpan::class.java).isNullOrEmpty())

        loaded!!.onLoaded(MetadataRepo.create(Typeface.DEFAULT, metadataFont()))
        shadowOf(Looper.getMainLooper()).idle()
        // The characters are unchanged but now carry one span, so the button's text was processed
        // again after the load.
        assertEquals("a\uD83D\uDE00", button.text.toString())
        assertEquals(1, (button.text as Spanned).getSpans(0, 3, EmojiSpan::class.java).size)
        EmojiEngine.instance = null
    }
}
