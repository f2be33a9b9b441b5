/*
 * Computes a lowercase hex MD5 of a file by memory-mapping it in read-only chunks of at most
 * Integer.MAX_VALUE bytes and feeding each chunk, in order, to a MessageDigest. It also copies
 * text to the system clipboard by queuing the work on the GL thread. Each hash call rebuilds the
 * static chunk array and count before digesting.
 */
package org.cocos2dx.javascript.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.cocos2dx.javascript.AppActivity;

public class FileUtil {
    /**
     * Holds the read-only chunks of the file most recently hashed, and is replaced on each
     * getFileMD5 call.
     */
    static private MappedByteBuffer[] mappedByteBuffers;
    static private int bufferCount;

    public static String getFileMD5(String filePath) {
        FileInputStream in = null;
        try {
            // 使用MappedByteBuffer加速读磁盘文件，并进行MD5 Hash
            File file = new File(filePath);
            char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f'};
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();

            long fileLength = ch.size();
            // One chunk is made for each Integer.MAX_VALUE bytes, rounded up. A 5,000,000,000-byte
            // file gives ceil(2.33) = 3 chunks. An empty file gives 0, so nothing is mapped and
            // the digest covers no bytes.
            bufferCount = (int) Math.ceil(fileLength / (double) Integer.MAX_VALUE);
            mappedByteBuffers = new MappedByteBuffer[bufferCount];
            long offset = 0;
            long bufferSize = Integer.MAX_VALUE;
            for (int index = 0;
                 index < bufferCount;
                 offset += bufferSize, ++index) {
                // Only the last chunk is shorter than the maximum; in the example above it shrinks
                // to 705,032,706 bytes.
                if (fileLength - offset < Integer.MAX_VALUE) {
                    bufferSize = fileLength - offset;
                }
                mappedByteBuffers[index] = ch.map(FileChannel.MapMode.READ_ONLY, offset, bufferSize);
            }
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");

            for (int index = 0; index < bufferCount; ++index) {
                // Chunks are fed in file order, because the MD5 result depends on byte order.
                messagedigest.update(mappedByteBuffers[index]);
            }
            byte[] bytes = messagedigest.digest();
            int n = bytes.length;
            StringBuffer sb = new StringBuffer(2 * n);
            for (int i = 0; i < n; i++) {
                byte bt = bytes[i];
                // The byte is promoted to int before masking, so negative bytes still give indices
                // 0 to 15. For example, 0xAB yields 'a' then 'b', and 16 digest bytes give 32
                // characters.
                char c0 = HEX_DIGITS[(bt & 0xf0) >> 4];
                char c1 = HEX_DIGITS[bt & 0xf];
                sb.append(c0);
                sb.append(c1);
            }
            return sb.toString();
        } catch (Exception ex) {
            // Any failure, such as a missing file or a mapping error, is logged and not rethrown.
            Log.e("manor", "md5 error", ex);
            return new StringBuffer().toString();
        } finally {
            // Closing the stream closes its channel too; the mapped buffers stay readable.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyToClipboard(final String text) {
        // The clipboard write is queued with runOnGLThread rather than done on the calling thread.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) AppActivity.context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", text));
            }
        });
    }
}
