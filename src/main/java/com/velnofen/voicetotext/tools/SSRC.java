/*
 * Resamples interleaved PCM in one pass. readFrame fills a two-frame window, and the constructor
 * maps each output frame onto an input position. It then blends the two neighbouring frames,
 * scales the result, optionally dithers, clamps and writes it. Both streams are flushed but not
 * closed.
 */
package com.velnofen.voicetotext.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/** Sample-rate converter for raw 16-bit little-endian PCM (linear interpolation); runs in the constructor. */
public class SSRC {
    private final InputStream in;
    private final int channels;
    /**
     * The input byte limit, taken from length; reading stops at whichever comes first, this limit
     * or the end of the stream.
     */
    private final long maxBytes;
    private long bytesRead;
    private final byte[] frameBytes;

    public SSRC(InputStream in, OutputStream out, int inRate, int outRate, int channels, int bytesPerSample,
                int gain, int length, double attenuation, int dither, boolean quiet) throws IOException {
        if (bytesPerSample != 2) throw new IllegalArgumentException("Only 16-bit PCM is supported");
        if (inRate <= 0 || outRate <= 0 || channels <= 0) throw new IllegalArgumentException("Bad rate or channels");
        this.in = new BufferedInputStream(in);
        this.channels = channels;
        this.maxBytes = length;
        this.frameBytes = new byte[channels * 2];
        BufferedOutputStream bout = new BufferedOutputStream(out);
        // Gain 1 with attenuation 6 dB gives a scale of about 0.501.
        double scale = gain * Math.pow(10, -attenuation / 20);
        Random rnd = new Random();

        // a = input frame ia, b = frame ia + 1 (when bValid); each output frame j interpolates between them.
        int[] a = new int[channels], b = new int[channels];
        long ia = 0, outFrames = 0;
        // The && skips reading b when a fails. Input shorter than one frame leaves bytesRead at 0,
        // so nothing is written.
        boolean bValid = readFrame(a) && readFrame(b);
        if (bytesRead > 0) {
            for (long j = 0; ; j++) {
                // For inRate 8000 and outRate 16000, j = 3 gives pos 24000, i = 1 and f = 0.5,
                // halfway between input frames 1 and 2.
                long pos = j * inRate;
                long i = pos / outRate;
                while (ia < i && bValid) {
                    int[] t = a; a = b; b = t;
                    ia++;
                    bValid = readFrame(b);
                }
                // Once frame ia is known to be the last, the output length is fixed.
                if (!bValid && j >= ((ia + 1) * outRate + inRate / 2) / inRate) break;
                double f = (pos % outRate) / (double) outRate;
                for (int c = 0; c < channels; c++) {
                    double v = (bValid ? a[c] + (b[c] - a[c]) * f : a[c]) * scale;
                    if (dither != 0) v += rnd.nextDouble() - rnd.nextDouble(); // TPDF, +-1 LSB
                    // Clamps to the 16-bit range before writing the low byte, then the high byte;
                    // -2 is written as FE FF.
                    long s = Math.max(-32768, Math.min(32767, Math.round(v)));
                    bout.write((int) s & 0xFF);
                    bout.write((int) (s >> 8) & 0xFF);
                }
                outFrames++;
            }
        }
        bout.flush();
        if (!quiet) {
            System.out.println("SSRC: " + bytesRead / frameBytes.length + " frames at " + inRate + " Hz -> "
                    + outFrames + " frames at " + outRate + " Hz");
        }
    }

    /** Reads one interleaved frame; false at end of input, a partial frame, or the byte limit. */
    private boolean readFrame(int[] dst) throws IOException {
        // Checked before reading, so a limit that is not a whole number of frames drops the tail.
        if (bytesRead + frameBytes.length > maxBytes) return false;
        for (int off = 0; off < frameBytes.length; ) {
            int n = in.read(frameBytes, off, frameBytes.length - off);
            if (n < 0) return false;
            off += n;
        }
        bytesRead += frameBytes.length;
        for (int c = 0; c < channels; c++) {
            dst[c] = (short) ((frameBytes[2 * c] & 0xFF) | (frameBytes[2 * c + 1] << 8));
        }
        return true;
    }
}
