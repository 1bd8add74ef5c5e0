/*
 * Checks the RIFF and WAVE tags, then walks the chunk headers, taking the sample rate and bits per
 * sample from fmt and stopping at data. success is true only when fmt came before data. Any read
 * error, including the file ending before data, leaves success false.
 */
package com.velnofen.voicetotext.tools;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads the format of a WAV file by walking its RIFF chunks up to the "data" chunk. */
public class WaveFileReader {
    private boolean success;
    private int sampleRate;
    private int bitsPerSample;

    public WaveFileReader(String path) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            success = parse(in);
        } catch (IOException e) {
            success = false;
        }
    }

    private boolean parse(DataInputStream in) throws IOException {
        if (!"RIFF".equals(readId(in))) return false;
        readIntLE(in); // RIFF size
        if (!"WAVE".equals(readId(in))) return false;
        boolean haveFmt = false;
        while (true) {
            String id = readId(in);
            // Read as unsigned, so a size of 0xFFFFFFFF becomes 4294967295 rather than -1.
            long size = readIntLE(in) & 0xFFFFFFFFL;
            if (id.equals("data")) return haveFmt;
            // A 17-byte chunk is followed by one pad byte, so 18 bytes are skipped.
            long skip = size + (size & 1); // chunks are padded to an even size
            // A fmt chunk shorter than 16 bytes is skipped whole and does not count as a format.
            if (id.equals("fmt ") && size >= 16) {
                readShortLE(in); // audio format
                readShortLE(in); // channels
                sampleRate = readIntLE(in);
                readIntLE(in); // byte rate
                readShortLE(in); // block align
                bitsPerSample = readShortLE(in);
                haveFmt = true;
                // The 16 bytes of fields are already consumed, so an 18-byte fmt leaves 2 bytes to
                // skip, and a 17-byte one also leaves 2, counting the pad byte.
                skip -= 16;
            }
            skipFully(in, skip);
        }
    }

    private static String readId(DataInputStream in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, "US-ASCII");
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        // readInt is big-endian, so reversing the bytes gives the file's little-endian value:
        // bytes 44 AC 00 00 read as 44100.
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        // Masked so that the value reads as unsigned, from 0 to 65535.
        return Short.reverseBytes(in.readShort()) & 0xFFFF;
    }

    private static void skipFully(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            // skip may return 0 before the end of the file; reading one byte tells a stall apart
            // from the end.
            if (s <= 0) {
                if (in.read() < 0) throw new EOFException();
                s = 1;
            }
            n -= s;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public int getBitPerSample() {
        return bitsPerSample;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
