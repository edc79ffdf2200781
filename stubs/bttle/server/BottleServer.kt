// Stand-in for the app's HTTP server, which can't be had here: a small in-memory
// replacement written from the API contract only, for Robolectric tests and local runs.
package bttle.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class BottleServer(port: Int = 0) {
    private class Bad : RuntimeException()
    private class Bottle(val id: Int, val owner: Long, val content: String)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val lock = Any()
    private val devices = HashMap<String, Long>()
    private val bottles = TreeMap<Int, Bottle>()
    private val records = HashMap<Long, MutableList<Map<String, Any>>>()
    private var nextUserId = 1L
    private var nextBottleId = 1
    private val random = java.util.Random()

    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "bottle-server").apply { isDaemon = true }
    }

    val baseUrl: String = "http://127.0.0.1:${server.address.port}"
    val apiAddress: String = "$baseUrl/index.php/Home/Index/getApi"

    fun start(): BottleServer {
        server.executor = executor
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } finally {
                ex.close()
            }
        }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        executor.shutdown()
    }

    private fun nickname(id: Long) = "Sailor $id"
    private fun headPicture(id: Long) = "$baseUrl/head/$id.png"

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        when {
            path == "/index.php/Home/Index/getApi" -> {
                val appid = parseForm(ex.requestURI.rawQuery ?: "")["appid"]
                if (appid.isNullOrEmpty()) send(ex, 400, ByteArray(0), null)
                else sendJson(ex, 200, linkedMapOf(
                    "show_ad" to 0, "ad_video" to 0, "ad_banner" to 0, "ad_interstitial" to 0,
                    "ad_native" to 0, "native" to emptyList<Any>(), "banner" to null,
                    "code" to 0, "url" to baseUrl))
            }
            path.startsWith("/head/") && path.endsWith(".png") ->
                send(ex, 200, png(path.removePrefix("/head/").removeSuffix(".png")), "image/png")
            path.startsWith("/api/v1/") && ex.requestMethod == "POST" -> {
                val (code, data) = try {
                    val body = String(ex.requestBody.readBytes(), Charsets.UTF_8)
                    val caller = ex.requestHeaders.getFirst("userId")?.trim()?.toLongOrNull() ?: 0L
                    val result = synchronized(lock) { api(path.removePrefix("/api/v1/"), caller, body) }
                    if (result === Unit) 404 to null else 200 to result
                } catch (e: Bad) {
                    400 to null
                } catch (e: JsonParseException) {
                    400 to null
                } catch (e: IllegalStateException) {
                    400 to null
                } catch (e: IllegalArgumentException) {
                    400 to null
                } catch (e: UnsupportedOperationException) {
                    400 to null
                }
                sendJson(ex, code, linkedMapOf("code" to code.toString(), "data" to data))
            }
            else -> sendJson(ex, 404, linkedMapOf("code" to "404", "data" to null))
        }
    }

    /** Returns the reply data, or Unit for an unknown path. Called with the lock held. */
    private fun api(path: String, caller: Long, body: String): Any? {
        return when (path) {
            "user/saveData" -> {
                val device = parseForm(body)["deviceNum"]
                if (device.isNullOrEmpty()) throw Bad()
                val id = devices.getOrPut(device) { nextUserId++ }
                linkedMapOf("id" to id, "nickname" to nickname(id), "headPicture" to headPicture(id))
            }
            "bottle/throw" -> {
                val content = parseForm(body)["content"]
                if (caller <= 0 || content.isNullOrEmpty()) throw Bad()
                val bottle = Bottle(nextBottleId++, caller, content)
                bottles[bottle.id] = bottle
                bottle.id
            }
            "bottle/fish" -> {
                val candidates = bottles.values.filter { it.owner != caller }
                if (candidates.isEmpty()) null
                else bottleJson(bottles.remove(candidates[random.nextInt(candidates.size)].id)!!)
            }
            "info/list" -> {
                val (offset, limit) = page(parseForm(body))
                bottles.values.filter { it.owner != caller }.drop(offset).take(limit).map { bottleJson(it) }
            }
            "chatrecord/sending" -> {
                val o = JsonParser.parseString(body).asJsonObject
                val sender = o.get("userId").asLong
                val target = o.get("targetId").asLong
                val chat = o.get("chat").asJsonArray.map { it.asString }
                val bottleId = o.get("bottleId")?.takeUnless(JsonElement::isJsonNull)?.asInt ?: -1
                if (chat.isEmpty() || target <= 0) throw Bad()
                records.getOrPut(target) { ArrayList() }.add(linkedMapOf(
                    "chat" to chat, "userId" to sender, "headPicture" to headPicture(sender),
                    "name" to nickname(sender), "bottleId" to bottleId))
                true
            }
            "chatrecord/get" -> {
                val (offset, limit) = page(parseForm(body))
                val list = records[caller] ?: return emptyList<Any>()
                if (offset >= list.size) return emptyList<Any>()
                val slice = list.subList(offset, minOf(list.size, offset + limit))
                ArrayList(slice).also { slice.clear() }
            }
            else -> Unit
        }
    }

    private fun bottleJson(b: Bottle) = linkedMapOf(
        "id" to b.owner, "nickname" to nickname(b.owner), "headPicture" to headPicture(b.owner),
        "content" to b.content, "bottleId" to b.id)

    private fun page(form: Map<String, String>): Pair<Int, Int> {
        val offset = form["offset"]?.takeIf { it.isNotEmpty() }?.toInt() ?: 0
        val limit = form["limit"]?.takeIf { it.isNotEmpty() }?.toInt() ?: 20
        if (offset < 0 || limit < 0) throw Bad()
        return offset to limit
    }

    private fun parseForm(text: String): Map<String, String> =
        text.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val parts = pair.split('=', limit = 2)
            decode(parts[0]) to decode(parts.getOrElse(1) { "" })
        }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun png(name: String): ByteArray {
        val rgb = (name.hashCode() * -0x61c88647) ushr 8 or 0x404040
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun sendJson(ex: HttpExchange, code: Int, value: Any?) =
        send(ex, code, gson.toJson(value).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String?) {
        if (type != null) ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }
}
