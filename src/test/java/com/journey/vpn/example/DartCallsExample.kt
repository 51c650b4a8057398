/*
 * Runs one scripted session against MainActivity. Each script line is expanded, sent with
 * DartSide.call, and its reply printed. Meanwhile the onDartCall hook prints host-to-Dart traffic
 * and turns save_ and store_ calls into canned get_ answers. The kept map carries values taken
 * from earlier replies into later lines, so line order in the file matters.
 */
package com.journey.vpn.example

import com.journey.vpn.DartSide
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command: `mvn -B -q test -Dtest=DartCallsExample -Dcalls=example/calls.txt`.
 * Starts MainActivity under Robolectric and plays the Dart side: sends each call of the file (one a
 * line: method name, then its arguments as a JSON object; blank and # lines skipped) through the
 * app's channel and prints the reply. Host-to-Dart calls are printed as they arrive; get_x is
 * answered with what save_x or store_x last sent. A line ending in `=> name=key` keeps the value of
 * `key` from its reply (a JSON object) as `$name`, which the lines below it may use.
 */
@RunWith(RobolectricTestRunner::class)
class DartCallsExample {
    @Test
    fun run() {
        val dart = DartSide()
        dart.onDartCall = { call ->
            val args = call.arguments
            val answer = when {
                !call.method.startsWith("get_") -> ""
                dart.answers.containsKey(call.method) -> " -> " + dart.answers[call.method]
                else -> " -> not implemented"
            }
            println("  dart <- ${call.method}${if (args == null) "" else " $args"}$answer")
            if (call.method.startsWith("save_") || call.method.startsWith("store_")) {
                // store_token with {"value": "abc"} makes get_token answer "abc"; a map of two or
                // more entries, a list or null is stored as it is.
                dart.answers["get_" + call.method.substringAfter('_')] =
                    if (args is Map<*, *> && args.size == 1) args.values.first() else args
            }
        }
        val kept = HashMap<String, Any?>()
        for (text in File(System.getProperty("calls")).readLines().map { it.trim() }) {
            if (text.isEmpty() || text.startsWith("#")) continue
            // For `login {"a":1} => t=token`, keep is `t=token` and the call text is `login
            // {"a":1}`; without => keep is empty and substringBeforeLast leaves the whole text.
            val keep = text.substringAfterLast("=>", "").trim()
            // A $name not kept yet stays as written.
            val line = Regex("""\$(\w+)""").replace(text.substringBeforeLast("=>").trim()) { kept[it.groupValues[1]]?.toString() ?: it.value }
            val method = line.substringBefore(' ')
            val json = line.substringAfter(' ', "").trim()
            println("> $line")
            val reply = try {
                dart.call(method, if (json.isEmpty()) null else plain(JSONObject(json)) as Map<String, Any?>)
            } catch (e: IllegalStateException) {
                // DartSide.call throws this when a call gets no reply or more than one; the
                // message is printed and the script continues.
                println("< ${e.message}")
                continue
            }
            println(
                when (reply) {
                    is DartSide.Success -> "< ${reply.value}"
                    is DartSide.Error -> "< error ${reply.code}: ${reply.message}"
                    DartSide.NotImplemented -> "< not implemented"
                }
            )
            if (keep.isNotEmpty() && reply is DartSide.Success) {
                val (name, key) = keep.split('=').map { it.trim() }
                // A map reply is indexed directly; any other value is parsed from its text as a
                // JSON object, and opt yields null for an absent key.
                kept[name] = when (val value = reply.value) {
                    is Map<*, *> -> value[key]
                    else -> JSONObject(value.toString()).opt(key)
                }
                println("  \$$name = ${kept[name]}")
            }
        }
    }

    /** JSON to the plain maps, lists and values the Flutter codec hands the host. */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        // JSONObject.NULL becomes null, as the codec delivers a JSON null.
        JSONObject.NULL -> null
        else -> value
    }
}
