package app.hashing

import encoding.TextEncoding
import java.security.MessageDigest

/**
 * Performs hashing.
 */
object Sha256Hasher {
    val digest: MessageDigest = MessageDigest.getInstance("SHA-256")

    fun hashBytes(byteArray: ByteArray): ByteArray {
        digest.reset()
        // Reset clears any input left in the shared digest, so each hash covers only this array.
        digest.update(byteArray)
        return digest.digest()
    }

    // The raw digest bytes are decoded with the same charset that encoded the input.
    fun hashString(string: String): String = String(hashBytes(string.toByteArray(TextEncoding.CHARSET)), TextEncoding.CHARSET)
}
