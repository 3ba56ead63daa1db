// Stand-in (stubs/): the app's server and its sign-in page, which can't be had here.
package com.dalmetec.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the app's server and its sign-in page, which can't be had here. It serves HTTPS on
 * localhost (certificate from stubs/make-certificate.sh) at the port given, or the setting
 * standin.port: getconfiguration, getinternalapps, heartbeat, logout and getreauthtoken, a login
 * page, an app-list page and app pages. Tokens are Base64 of JSON with an integer UserID, issued by
 * the login page and checked by this server; a token it did not issue, or has ended, gets 401.
 * getinternalapps, heartbeat and getreauthtoken hand back a new session token in their
 * Authorization header.
 */
class StandInServer(port: Int = Integer.getInteger("standin.port", 0)) {

    /** The users it knows: name to password and user id. */
    private val users = mapOf("alice" to ("alice-password" to 1), "bob" to ("bob-password" to 2))

    /** Session tokens to user ids; reauth tokens to user id and expiry in seconds. */
    private val sessions = ConcurrentHashMap<String, Int>()
    private val reauthTokens = ConcurrentHashMap<String, Pair<Int, Long>>()

    private val server: HttpsServer = HttpsServer.create(InetSocketAddress("localhost", port), 0)

    val baseUrl: String get() = "https://localhost:${server.address.port}/"
    val appUrls: List<String> get() = APPS.map { "${baseUrl}apps/$it/" }

    init {
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("standin.keystore", "target/stubs/server.p12")).use {
            keyStore.load(it, PASSWORD.toCharArray())
        }
        val keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE")
            .apply { init(keyStore, PASSWORD.toCharArray()) }.keyManagers
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS", "SunJSSE").apply { init(keyManagers, null, null) })
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): StandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Signs a user in as the login page does and gives the new session token. */
    fun signIn(user: String, password: String): String? =
        users[user]?.takeIf { it.first == password }?.let { issue(it.second) }

    private fun issue(userId: Int): String {
        val token = newToken(userId)
        sessions[token] = userId
        return token
    }

    private fun newToken(userId: Int): String = Base64.getEncoder().encodeToString(
        JSONObject().put("UserID", userId).put("Nonce", UUID.randomUUID().toString()).toString().toByteArray())

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        when {
            path == "/getconfiguration" -> json(exchange, JSONObject()
                .put("identityProvider", "${baseUrl}login").put("workViewPicker", "${baseUrl}applist").toString())
            path == "/getinternalapps" -> authorized(exchange, sessions) { userId ->
                exchange.responseHeaders.add(AUTHORIZATION, TOKEN_PREFIX + issue(userId))
                json(exchange, JSONArray(appUrls).toString())
            }
            path == "/heartbeat" -> authorized(exchange, sessions) { userId ->
                exchange.responseHeaders.add(AUTHORIZATION, TOKEN_PREFIX + issue(userId))
                exchange.sendResponseHeaders(200, -1)
            }
            path == "/logout" -> authorized(exchange, sessions) {
                sessions.remove(token(exchange))
                exchange.sendResponseHeaders(200, -1)
            }
            path == "/getreauthtoken" -> reauthorize(exchange)
            path == "/login" -> login(exchange)
            path == "/applist" -> page(exchange, "Apps", appUrls.joinToString("") { "<li><a href=\"$it\">$it</a></li>" })
            path.startsWith("/apps/") && path.removePrefix("/apps/") in APPS ->
                page(exchange, path.removePrefix("/apps/"), "<input type=\"file\" id=\"upload\" accept=\"image/*\">")
            else -> exchange.sendResponseHeaders(404, -1)
        }
    }

    /** A session token or an unexpired reauth token buys a new reauth token and a new session. */
    private fun reauthorize(exchange: HttpExchange) {
        val token = token(exchange)
        val userId = sessions[token]
            ?: reauthTokens[token]?.takeIf { it.second >= System.currentTimeMillis() / 1000 }?.first
        if (userId == null) {
            exchange.sendResponseHeaders(401, -1)
            return
        }
        val reauthToken = newToken(userId)
        val expirationTime = System.currentTimeMillis() / 1000 + REAUTH_LIFETIME_SECONDS
        reauthTokens[reauthToken] = userId to expirationTime
        exchange.responseHeaders.add(AUTHORIZATION, TOKEN_PREFIX + issue(userId))
        json(exchange, JSONObject().put("obidptok", reauthToken).put("expirationTime", expirationTime).toString())
    }

    private fun login(exchange: HttpExchange) {
        var message = ""
        if (exchange.requestMethod == "POST") {
            val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&')
                .map { it.split('=', limit = 2) }
                .associate { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
            val token = signIn(form["username"] ?: "", form["password"] ?: "")
            if (token != null) {
                page(exchange, "Signed in", "<div id=\"login-authToken\" data-authtoken=\"$token\"></div>")
                return
            }
            message = "<p>Wrong user name or password.</p>"
        }
        page(exchange, "Sign in", "$message<form method=\"post\" action=\"${baseUrl}login\">" +
            "<input name=\"username\"><input name=\"password\" type=\"password\"><button type=\"submit\">Sign in</button></form>")
    }

    private fun token(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst(AUTHORIZATION)?.removePrefix(TOKEN_PREFIX)

    private fun authorized(exchange: HttpExchange, tokens: Map<String, Int>, answer: (Int) -> Unit) {
        val userId = token(exchange)?.let { tokens[it] }
        if (userId == null) exchange.sendResponseHeaders(401, -1) else answer(userId)
    }

    private fun json(exchange: HttpExchange, body: String) = send(exchange, "application/json", body)

    private fun page(exchange: HttpExchange, title: String, body: String) =
        send(exchange, "text/html", "<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>")

    private fun send(exchange: HttpExchange, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        private const val PASSWORD = "changeit"
        private const val AUTHORIZATION = "Authorization"
        private const val TOKEN_PREFIX = "token "
        private const val REAUTH_LIFETIME_SECONDS = 7 * 24 * 3600L
        private val APPS = listOf("alpha", "beta")
    }
}
