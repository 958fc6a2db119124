/*
 * Stand-in for Walle's ChannelReader (Walle's reader ships as an AAR): reads the channel entry
 * (id 0x71777777, JSON text) from the APK signing block of the package file.
 */
package com.meituan.android.walle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public final class ChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final int EOCD_SIZE = 22;

    private ChannelReader() {
    }

    /**
     * Null when the file has no signing block or no channel entry, or can't be read.
     */
    public static ChannelInfo get(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            FileChannel channel = file.getChannel();
            long centralDir = read(channel, eocdOffset(channel) + 16, 4).getInt() & 0xffffffffL;
            ByteBuffer footer = read(channel, centralDir - 24, 24);
            long blockSize = footer.getLong();
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            // ID-value pairs lie between the leading size field and the footer.
            long position = centralDir - blockSize;
            while (position < centralDir - 24) {
                ByteBuffer pair = read(channel, position, 12);
                long length = pair.getLong();
                if (pair.getInt() == CHANNEL_ID) {
                    ByteBuffer value = read(channel, position + 12, (int) length - 4);
                    HashMap<String, String> info = JSON.parseObject(
                            new String(value.array(), StandardCharsets.UTF_8),
                            new TypeReference<HashMap<String, String>>() {});
                    return new ChannelInfo(info.remove("channel"), info);
                }
                position += 8 + length;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return null;
    }

    private static long eocdOffset(FileChannel channel) throws IOException {
        long size = channel.size();
        long start = Math.max(0, size - EOCD_SIZE - 0xffff);
        ByteBuffer tail = read(channel, start, (int) (size - start));
        for (int i = tail.capacity() - EOCD_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20) & 0xffff) == tail.capacity() - EOCD_SIZE - i) {
                return start + i;
            }
        }
        throw new IOException("not a zip file");
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining() && channel.read(buffer, position + buffer.position()) >= 0) {
        }
        buffer.flip();
        return buffer;
    }
}
