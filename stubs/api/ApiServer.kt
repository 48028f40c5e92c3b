// Stand-in for the app's API server (the real one can't be had here). It answers every endpoint
// the app calls from data.json beside this file and the request's query, records what statics.php
// and report.php receive, and listens on loopback, where @string/api_url points.
package api

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

object ApiServer {
    const val PORT = 8765

    private var server: HttpServer? = null
    private lateinit var data: JSONObject
    private val received = mutableMapOf<String, MutableList<Map<String, String>>>()
    private val nextReplies = mutableMapOf<String, String>()

    /** Starts the server once; later calls reuse it. */
    @Synchronized
    fun start(dataFile: File = File("stubs/api/data.json")) {
        if (server != null) return
        data = JSONObject(dataFile.readText())
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    /** The queries an endpoint has received, oldest first. */
    @Synchronized
    fun received(endpoint: String): List<Map<String, String>> = received[endpoint].orEmpty().toList()

    /** Makes the endpoint's next answer this body instead of its data, as a broken server would. */
    @Synchronized
    fun replyNextWith(endpoint: String, body: String) {
        nextReplies[endpoint] = body
    }

    private fun handle(exchange: HttpExchange) {
        val endpoint = exchange.requestURI.path.trimStart('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val body = synchronized(this) {
            received.getOrPut(endpoint) { mutableListOf() }.add(query)
            nextReplies.remove(endpoint)
        } ?: answer(endpoint, query).toString()
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(endpoint: String, query: Map<String, String>): JSONObject {
        val ok = JSONObject().put("status", "ok")
        val id = query["id"]?.toIntOrNull()
        return when (endpoint) {
            "app_settings.php" -> data.getJSONObject("settings").let { settings ->
                settings.keys().forEach { ok.put(it, settings.get(it)) }
                ok
            }
            "departments.php" -> ok.put("departments", data.getJSONArray("departments"))
            "lessons.php" -> ok.put("lessons", JSONArray(rows("lessons", "department", id)
                .sortedWith(compareBy({ it.getInt("grade") }, { it.getInt("term") }))
                .map { pick(it, "id", "title", "grade", "term") }))
            "quiz_list.php" -> ok.put("quiz_list", JSONArray(rows("quizzes", "lesson", id)
                .map { pick(it, "id", "title", "type", "isPro") }))
            "summary_list.php" -> ok.put("summary_list", JSONArray(rows("summaries", "lesson", id)
                .map { pick(it, "id", "title") }))
            "summaries.php" -> rows("summaries", "id", id).firstOrNull()
                ?.let { ok.put("summary", it.getString("summary")) } ?: error("no summary $id")
            "questions.php" -> ok.put("questions", JSONArray(rows("questions", "quiz", id)
                .map { pick(it, "id", "question", "type", "a", "b", "c", "d", "e", "answer") }))
            "calendar_list.php" -> data.getJSONObject("calendar").let { calendar ->
                calendar.keys().forEach { ok.put(it, calendar.get(it)) }
                ok
            }
            "statics.php", "report.php" -> ok
            else -> error("unknown endpoint $endpoint")
        }
    }

    private fun error(message: String) = JSONObject().put("status", "error").put("message", message)

    private fun rows(table: String, field: String, value: Int?): List<JSONObject> {
        val array = data.getJSONArray(table)
        return (0 until array.length()).map { array.getJSONObject(it) }.filter { it.optInt(field, -1) == value }
    }

    private fun pick(row: JSONObject, vararg keys: String) = JSONObject().apply {
        keys.filter { row.has(it) }.forEach { put(it, row.get(it)) }
    }
}
