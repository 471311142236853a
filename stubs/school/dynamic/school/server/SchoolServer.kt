// Stands in for the school backend: keeps the JSON sent to a path and answers from it.
package dynamic.school.server

import com.google.gson.*
import com.sun.net.httpserver.*
import java.net.*

// GET answers the kept items whose fields equal the query's, POST to path/search the body's; a path never sent to is 404.
class SchoolServer {
    private val store = mutableMapOf<String, JsonArray>()
    private lateinit var server: HttpServer

    fun start(port: Int): Int {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/", ::respond)
        server.start()
        return server.address.port
    }

    fun stop() = server.stop(0)

    private fun respond(ex: HttpExchange) = synchronized(store) {
        val path = ex.requestURI.path
        val (code, answer) = try {
            val body = JsonParser().parse(String(ex.requestBody.readBytes()))
            when {
                ex.requestMethod == "GET" -> find(path, JsonObject().apply {
                    ex.requestURI.query?.split("&")?.forEach { addProperty(it.substringBefore("="), it.substringAfter("=")) }
                })
                path.endsWith("/search") -> find(path.removeSuffix("/search"), body.asJsonObject)
                else -> 200 to body.also { store.getOrPut(path) { JsonArray() }.run { if (it.isJsonArray) addAll(it.asJsonArray) else add(it) } }
            }
        } catch (e: Exception) {
            400 to e
        }
        val bytes = answer.toString().toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun find(path: String, filter: JsonObject): Pair<Int, Any> {
        val kept = store[path] ?: return 404 to "nothing kept at $path"
        return 200 to JsonArray().apply {
            kept.filter { item -> filter.entrySet().all { (k, v) -> item.asJsonObject[k]?.asString == v.asString } }.forEach(::add)
        }
    }
}

// Serves on the port given (8080 by default) and prints it.
fun main(args: Array<String>) = println(SchoolServer().start(args.firstOrNull()?.toInt() ?: 8080))
