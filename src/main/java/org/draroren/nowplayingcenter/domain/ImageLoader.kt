/*
 * Downloads an image over HTTP and saves its bytes to a new temporary file.
 */
package org.draroren.nowplayingcenter.domain

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsBytes
import java.io.File

internal class ImageLoader {
    private val client: HttpClient = createClient()

    /**
     * expectSuccess makes non-2xx responses throw instead of returning.
     */
    private fun createClient() = HttpClient(CIO) { expectSuccess = true }

    suspend fun loadImage(url: String): File {
        val response: HttpResponse = client.get(url)
        val bytes = response.bodyAsBytes()

        // A null suffix gives ".tmp"; every call creates a separate file.
        val tempFile = File.createTempFile("nowplaying_artwork_", null)
        tempFile.writeBytes(bytes)
        return tempFile
    }
}
