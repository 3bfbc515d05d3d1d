/*
 * Converts a PCM file to AMR bytes by reading it through Android's AmrInputStream, and writes AMR
 * bytes to a file behind the six-byte "#!AMR\n" text header. pcm2AmrByte returns null when the
 * file cannot be opened or read. amrByteToFile only prints I/O errors and returns nothing, so
 * callers cannot tell whether the write worked.
 */
package com.telvatra.common.voice;

import android.media.AmrInputStream;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把AmrInputStream 转为byte[]或者文件
 * <p>
 * AMR格式纯文本头
 * #!AMR\n
 * 字符串的长度是6个字节
 * </p>
 */
public class Pcm2Amr {

    /**
     * path存在才会转，反之null
     */
    public static byte[] pcm2AmrByte(String path) {
        try (FileInputStream fis = new FileInputStream(path);
             AmrInputStream amrInputStream = new AmrInputStream(fis)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The 3,200,000-byte buffer only limits how much one read can return. The loop appends
            // every chunk, so longer input is still read in full.
            int pcmLength = 3200000;//音频长度
            byte[] temp = new byte[pcmLength];
            int len = 0;
            while ((len = amrInputStream.read(temp, 0, pcmLength)) != -1) {
                bos.write(temp, 0, len);
            }
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception has been printed, so callers must check for null.
        return null;
    }

    /**
     * 把amr字节加上AMR文件头写入路径下的文件
     */
    public static void amrByteToFile(byte[] amrByte, String desPath) {
        // FileOutputStream replaces any existing file at desPath rather than appending to it.
        try (OutputStream outputStream = new FileOutputStream(desPath)) {
            outputStream.write('#');
            outputStream.write('!');
            outputStream.write('A');
            outputStream.write('M');
            outputStream.write('R');
            outputStream.write('\n');
            // The header has to come before the encoded frames. A null amrByte throws
            // NullPointerException here, which the two catch clauses do not handle.
            outputStream.write(amrByte);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
