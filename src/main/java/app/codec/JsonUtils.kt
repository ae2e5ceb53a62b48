/*
 * Converts between org.json trees and plain Kotlin collections, and normalises URL strings.
 * fromJson and toJson recurse through arrays and lists, dropping null elements, and hand objects
 * and maps to extension conversions; any other value passes through unchanged. decodeUrl
 * percent-decodes only strings that do not already parse as a java.net.URL, and parseUri builds an
 * Android Uri from that result.
 */
package app.codec

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder

object JsonUtils
{
    private val hexDigitsLower = "0123456789abcdef".toCharArray()

    private val hexDigitsUpper = "0123456789ABCDEF".toCharArray()

    @JvmStatic
    fun fromJson(node: Any?): Any?
    {
        if (node == null) {
            return null
        }
        // The JSON null sentinel becomes a real null, so it is dropped from arrays below.
        if (node == JSONObject.NULL) {
            return null
        }
        if (node is JSONObject) {
            return node.toLinkedHashMap()
        }
        if (node !is JSONArray) {
            return node
        }
        var items=ArrayList<Any>()
        var len=node.length()
        for (i in 0 until len) {
            var outcome=fromJson(node.opt(i))
            // Nulls are skipped, so positions shift: [1, null, 2] becomes [1, 2].
            if (outcome == null) {
                continue
            }
            items.add(outcome)
        }
        return items
    }

    @JvmStatic
    fun toJson(value: Any?): Any?
    {
        if (value == null) {
            return null
        }
        if (value is List<*>) {
            var array=JSONArray()
            for (next in value) {
                var json=toJson(next)
                if (json == null) {
                    continue
                }
                array.put(json)
            }
            return array
        }
        if (value is Map<*, *>) {
            return value.toJsonObject()
        }
        return value
    }

    @JvmStatic
    fun parseUri(url: String?): Uri?
    {
        // Any failure while decoding or parsing yields null instead of throwing.
        var parse=runCatching { Uri.parse(decodeUrl(url)) }
        return parse.getOrNull()
    }

    @JvmStatic
    fun decodeUrl(url: String?): String?
    {
        if (url == null || url.isEmpty()) {
            return null
        }
        var result: String=url
        // A string that is already a full URL stays encoded, while "a%20b" has no protocol and
        // becomes "a b".
        if (!isUrl(result)) {
            try {
                result = URLDecoder.decode(url, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                // keep the undecoded value
            } catch (e: IllegalArgumentException) {
                // keep the undecoded value
            }
        }
        return result
    }

    @JvmStatic
    fun executeIfNotNull(obj: Any?, listener: EventListener)
    {
        if (obj == null) {
            return
        }
        listener.execute(obj)
    }

    @JvmStatic
    fun isUrl(url: String?): Boolean
    {
        if (url == null || url.isEmpty()) {
            return false
        }
        var parsed=runCatching { URL(url) }
        return parsed.isSuccess
    }

}
