/*
 * Finds the zip end-of-central-directory record by scanning back from the end of the file. From
 * it, the comment length and text are read, and so is the central directory offset. The 16 bytes
 * just before that offset are compared with the signing block magic. Each call reads the file
 * again, and nothing is cached.
 */
package com.beltador.mulchannel

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.nio.file.Paths
import java.nio.file.StandardOpenOption

/**
 * Reads the zip end record of an APK: its comment, and whether an APK signing block (v2 and later)
 * sits before the central directory.
 */
object ApkUtil {
    enum class Signature { V1, V2 }

    private const val EOCD_MAGIC = 0x06054b50
    private const val EOCD_SIZE = 22
    private const val SIG_BLOCK_MAGIC = "APK Sig Block 42"

    @JvmStatic
    fun open(path: String): FileChannel = FileChannel.open(Paths.get(path), StandardOpenOption.READ)

    @JvmStatic
    fun getSignature(file: FileChannel): Signature {
        // Offset 16 of the end record holds the central directory start as an unsigned 32-bit
        // value; the mask keeps values above 2^31 positive.
        val centralDir = read(file, eocdOffset(file) + 16, 4).int.toLong() and 0xffffffffL
        // A signing block ends with an 8-byte size and a 16-byte magic right before the central
        // directory, so an offset under 24 cannot have one.
        if (centralDir < 24) return Signature.V1
        val magic = read(file, centralDir - 16, 16)
        return if (String(magic.array(), Charsets.US_ASCII) == SIG_BLOCK_MAGIC) Signature.V2 else Signature.V1
    }

    @JvmStatic
    fun getComment(file: FileChannel): String? {
        val eocd = eocdOffset(file)
        // An unsigned 16-bit length at offset 20: bytes FF FF give 65535, not -1.
        val length = read(file, eocd + 20, 2).short.toInt() and 0xffff
        if (length == 0) return null
        return String(read(file, eocd + EOCD_SIZE, length).array(), Charsets.UTF_8)
    }

    /**
     * The end record is the last one whose comment length reaches exactly to the end of the file.
     */
    private fun eocdOffset(file: FileChannel): Long {
        val size = file.size()
        // A comment holds at most 0xffff bytes, so the record starts within the last 22 + 65535
        // bytes; a smaller file is searched whole.
        val searchStart = maxOf(0L, size - EOCD_SIZE - 0xffff)
        val tail = read(file, searchStart, (size - searchStart).toInt())
        // Example: a 1000-byte file with no comment has a 1000-byte tail; i starts at 978, and a
        // length of 0 equals 1000 - 22 - 978, so the record is at 978. A magic inside a comment
        // fails the length check.
        for (i in tail.capacity() - EOCD_SIZE downTo 0) {
            if (tail.getInt(i) == EOCD_MAGIC
                && (tail.getShort(i + 20).toInt() and 0xffff) == tail.capacity() - EOCD_SIZE - i
            ) {
                return searchStart + i
            }
        }
        throw IOException("not a zip file")
    }

    private fun read(file: FileChannel, position: Long, length: Int): ByteBuffer {
        val buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN)
        // Reads until the buffer is full or the channel reports end of file; flip then limits the
        // buffer to the bytes actually read.
        while (buffer.hasRemaining() && file.read(buffer, position + buffer.position()) >= 0) {
        }
        buffer.flip()
        return buffer
    }
}
