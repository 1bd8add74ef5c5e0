// Stand-in for AndroidAudioConverter (not served on Maven Central): target formats (only WAV is supported).
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    WAV("wav");

    private final String format;

    AudioFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
