// Stand-in for AndroidAudioConverter (not served on Maven Central; the real one wraps FFmpeg):
// decodes MP3 to a 16-bit PCM WAV beside the source with the pure-Java JLayer decoder.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

public class AndroidAudioConverter {
    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static AndroidAudioConverter with(Context context) {
        // The context is ignored here, and convert needs no earlier FFmpeg load step, unlike the
        // library, where loading must succeed first.
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Converts on a worker thread; the callback runs on the main thread. */
    public void convert() {
        final File src = file;
        final AudioFormat target = format;
        final IConvertCallback cb = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Only a WAV target is accepted here, and decodeMp3ToWav accepts only MP3 sources.
                // The library converts between several audio formats through FFmpeg.
                if (target != AudioFormat.WAV) {
                    throw new IOException("Unsupported target format: " + target);
                }
                File out = decodeMp3ToWav(src);
                if (cb != null) main.post(() -> cb.onSuccess(out));
            } catch (Exception e) {
                if (cb != null) main.post(() -> cb.onFailure(e));
            }
        }, "AudioConverter").start();
    }

    /** Decodes an MP3 file into a WAV of the same base name beside it. */
    private static File decodeMp3ToWav(File src) throws IOException {
        if (src == null || !src.isFile()) {
            throw new IOException("Source file not found: " + src);
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || !name.substring(dot + 1).equalsIgnoreCase("mp3")) {
            throw new IOException("Unsupported source format (only MP3 can be decoded): " + name);
        }
        File out = new File(src.getParentFile(), name.substring(0, dot) + "." + AudioFormat.WAV.getFormat());
        boolean ok = false;
        try (InputStream in = new BufferedInputStream(new FileInputStream(src));
             RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
            raf.setLength(0);
            raf.write(new byte[44]); // header is filled in once the sizes are known
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            int rate = 0, channels = 0;
            long dataBytes = 0;
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buf = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                if (rate == 0) {
                    rate = buf.getSampleFrequency();
                    channels = buf.getChannelCount();
                }
                int n = buf.getBufferLength();
                ByteBuffer bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
                bytes.asShortBuffer().put(buf.getBuffer(), 0, n);
                raf.write(bytes.array());
                dataBytes += n * 2L;
                bitstream.closeFrame();
            }
            if (rate == 0) {
                throw new IOException("No MP3 frames could be decoded from " + name);
            }
            raf.seek(0);
            raf.write(wavHeader(rate, channels, dataBytes));
            ok = true;
        } catch (JavaLayerException | RuntimeException e) {
            throw new IOException("MP3 decode error in " + name + ": " + e, e);
        } finally {
            if (!ok) out.delete();
        }
        return out;
    }

    private static byte[] wavHeader(int rate, int channels, long dataBytes) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes());
        h.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        h.putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        h.put("data".getBytes()).putInt((int) dataBytes);
        return h.array();
    }
}
