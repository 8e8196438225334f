/*
 * Sends contact requests to the ticket server off the main thread and hands the result back on the
 * main thread. A single-thread executor runs requests one at a time, in the order they were sent.
 * The counter `call` tags each send. A later send or a cancel() moves it on, and then the earlier
 * answer is dropped before it reaches its listener.
 */
package com.microblink.api

import android.os.Handler
import android.os.Looper
import com.microblink.secured.ContactResponseListener
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** Client of the ticket server; its base URL is the system property `ticket.server`. */
object ContactApi {
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var call = 0

    /** Answers on the main thread, with the new ticket's id, or null when sending failed. */
    fun sendContactRequest(body: JSONObject, listener: ContactResponseListener) {
        // Example: the first send gets tag 1, then cancel() makes call 2; when request 1 finishes,
        // 1 != 2 and the listener is never called.
        val thisCall = ++call
        executor.execute {
            // Any failure becomes null: a network error, a non-200 status, or a missing or
            // non-numeric "id".
            val ticketId = runCatching { request("POST", "/tickets", body).getLong("id") }.getOrNull()
            mainHandler.post { if (thisCall == call) listener.onResponse(ticketId) }
        }
    }

    fun cancel() {
        call++
    }

    fun request(method: String, path: String, body: JSONObject? = null): JSONObject {
        // The path is appended to the base URL as given, so the base should have no trailing
        // slash.
        val url = URL(System.getProperty("ticket.server", "http://localhost:8765") + path)
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            // Ten seconds each to connect and to wait on a read.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            // Only 200 counts as success; a 201 Created, for example, throws here and the sender
            // sees null.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) error("HTTP ${connection.responseCode}")
            // The whole body is read as text and must parse as a JSON object, or this throws.
            return JSONObject(connection.inputStream.bufferedReader().readText())
        } finally {
            // Runs whether the request returns or throws, so the connection is always released.
            connection.disconnect()
        }
    }
}
