/*
 * Checks the audio import paths: a file picked from the home or library tab, a file found by
 * AllFileListActivity's storage scan, conversion to WAV, and the static conversion and size
 * helpers. Before each test, every MediaPlayer source is given a duration of 65432 ms and external
 * storage is marked mounted, so files written under ext are what the scan sees. Imports are judged
 * by the .wav copies under ext/voicetotext and by the "realsave" requests the server records. A
 * user becomes VIP through server.makeVip; until then an import stops at the tips dialog of type
 * 3.
 */
package com.velnofen.voicetotext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnofen.voicetotext.activity.AllFileListActivity;
import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.activity.VioListActivity;
import com.velnofen.voicetotext.adapter.FileAdapter;
import com.velnofen.voicetotext.entity.FileEntity;
import com.velnofen.voicetotext.fragmnet.OneFragment;
import com.velnofen.voicetotext.fragmnet.TwoFragment;
import com.velnofen.voicetotext.fragmnet.dialogfragment.TipsDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ImportTest extends AppTestBase {
    /**
     * Milliseconds in a day, used to space out modification times so the scan order is fixed.
     */
    private static final long DAY = 86400000L;
    private static final String PHONE = "13800000007";
    /**
     * Five arbitrary bytes, small enough to compare a copy with byte for byte.
     */
    private static final byte[] AUDIO = {1, 2, 3, 4, 5};
    private File ext;

    @Before
    public void audio() {
        // Every source reports 65432 ms, which reaches the server as "65" seconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(65432, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
    }

    private File write(String path, byte[] bytes, long time) throws Exception {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        // The modification time is what the scan sorts on, newest first.
        f.setLastModified(time);
        return f;
    }

    /** A real mp3 of 100 KB, so the scan lists it. */
    private File writeTone() throws Exception {
        // Pads the resource with zeros, or cuts it, to exactly 102400 bytes; in the scan test an
        // .mp3 one byte smaller is not listed, while one of this size is.
        byte[] mp3 = Arrays.copyOf(Files.readAllBytes(new File(getClass().getResource("/tone.mp3").toURI()).toPath()), 100 * 1024);
        return write("Music/tone.mp3", mp3, System.currentTimeMillis());
    }

    private File[] copies() {
        // listFiles gives null while the directory does not exist yet, hence the empty array.
        File[] l = new File(ext, "voicetotext").listFiles((d, n) -> n.endsWith(".wav"));
        return l == null ? new File[0] : l;
    }

    private Map<String, String> lastSave() {
        List<Map<String, String>> l = server.received("realsave");
        // Takes the newest save; it throws if no save was received at all.
        return l.get(l.size() - 1);
    }

    /** The picker started by search, answered with file. */
    private void pick(MainActivity main, Runnable search, File file) {
        search.run();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // receiveResult hands the activity the picker's reply as if the user chose the file,
        // driving its result handling.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private void waitForVipTip(FragmentActivity activity) {
        // The tip is a dialog fragment added under the tag "dialog", so it is polled by tag until
        // the transaction commits.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        TipsDialogFragment tip = (TipsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(3, tip.getArguments().getInt("type"));
        // The fragment can exist before its dialog is shown; settle lets it reach the screen.
        settle();
        assertTrue(tip.getDialog().isShowing());
    }

    /** Checks the one import copy (named by the second) holds the picked bytes. */
    private void assertPickedCopy() throws Exception {
        // The copy completes later on the main looper, so the success toast is awaited rather than
        // read at once.
        waitFor(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));
        File copy = copies()[0];
        // The name is a timestamp down to the second with date markers between the fields, which
        // is why a second pick has to wait a second to get a new name.
        assertTrue(copy.getName().matches("\\d{4}年\\d\\d月\\d\\d日\\d\\d-\\d\\d-\\d\\d\\.wav"));
        assertArrayEquals(AUDIO, Files.readAllBytes(copy.toPath()));
        Map<String, String> sent = lastSave();
        assertEquals(copy.getName(), sent.get("name"));
        // The 65432 ms duration from the media info provider, sent as whole seconds.
        assertEquals("65", sent.get("seconds"));
        // The saved path is the directory, with a trailing slash, not the file.
        assertEquals(ext + "/voicetotext/", sent.get("path"));
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.mRecyclerView);
    }

    private void tap(AllFileListActivity scan, int row) {
        settle();
        // A view holder exists only for laid-out rows, so the list is settled first.
        list(scan).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Taps the one scanned file: the import ends in toast, the loading dialog closes, the screen stays and nothing is saved. */
    private void assertScannedImportFails(String toast) {
        AllFileListActivity scan = start(AllFileListActivity.class);
        waitFor(() -> list(scan).getAdapter().getItemCount() == 1);
        tap(scan, 0);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertFalse(loading.isShowing());
        assertFalse(scan.isFinishing());
        // No save request means the failure stopped the import before it reached the server.
        assertTrue(server.received("realsave").isEmpty());
    }

    /** Offers a .wav as the app's own MediaStore query (getAllWAV) would. */
    private void offerWav(AllFileListActivity scan, File wav) {
        // Skips the scan and feeds the activity's public list directly, then refreshes the adapter
        // so the row can be tapped.
        FileEntity e = new FileEntity();
        e.setName(wav.getName());
        e.setPath(wav.getPath());
        e.setTime("2025-01-01 00:00:00");
        e.setKb("5B");
        scan.fileEntities.add(e);
        list(scan).getAdapter().notifyDataSetChanged();
    }

    /** A pick for a user who is not VIP ends in the tips dialog; once VIP, in the copy; a second pick, in a second copy. */
    private void importPickedOnlyForVip(String user, MainActivity main, Runnable search, String path) throws Exception {
        File song = write(path, AUDIO, System.currentTimeMillis());
        pick(main, search, song);
        waitForVipTip(main);
        // Without VIP the picked file must not be copied.
        assertEquals(0, copies().length);

        server.makeVip(user, "2027-12-31");
        pick(main, search, song);
        assertPickedCopy();

        // Copy names resolve to the second, so without this pause the second copy could take the
        // same name and the count would stay at 1.
        Thread.sleep(1000);
        pick(main, search, song);
        waitFor(() -> copies().length == 2);
    }

    @Test
    public void homeImportsPickedFileOnlyForVip() throws Exception {
        String user = signIn(PHONE);
        MainActivity main = start(MainActivity.class);
        // The method reference lets pick trigger the home tab's own file search.
        importPickedOnlyForVip(user, main, tab(main, OneFragment.class)::performFileSearch, "Music/song.mp3");
    }

    @Test
    public void libraryImportsPickedFileAndReloads() throws Exception {
        String user = signIn(PHONE);
        MainActivity main = start(MainActivity.class);
        TwoFragment library = tab(main, TwoFragment.class);
        importPickedOnlyForVip(user, main, library::performFileSearch, "Music/song.m4a");
        FileAdapter shown = (FileAdapter) ((RecyclerView) library.getView().findViewById(R.id.mRecyclerView)).getAdapter();
        waitFor(() -> shown.getItemCount() == 2);
        File[] copies = copies();
        // The names are zero-padded timestamps, so sorting by path sorts by time; copies[1] is the
        // newer one, and the library lists it first.
        Arrays.sort(copies);
        assertEquals(copies[1].getName(), shown.getData().get(0).getName());
    }

    @Test
    public void scanListsAudioNewestFirstAndBackCloses() throws Exception {
        long now = System.currentTimeMillis();
        // Six audio files, with ages of 4, 3, 2 and 1 days on the four that are listed; small.mp3
        // is under 100 KB and, like memo.wav and notes.txt, is left out.
        write("Music/old.mp3", new byte[100 * 1024], now - 4 * DAY);
        write("Music/small.mp3", new byte[100 * 1024 - 1], now);
        write("a/b/voice.m4a", AUDIO, now - 3 * DAY);
        write("clip.aac", AUDIO, now - 2 * DAY);
        write("talk.wma", AUDIO, now - DAY);
        write("memo.wav", AUDIO, now);
        write("notes.txt", AUDIO, now);
        VioListActivity vio = start(VioListActivity.class);
        TextView all = vio.findViewById(R.id.tv_topright_comit);
        assertEquals("全部文件", all.getText().toString());
        all.performClick();
        assertEquals(AllFileListActivity.class.getName(), shadowOf(vio).getNextStartedActivity().getComponent().getClassName());

        AllFileListActivity scan = start(AllFileListActivity.class);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在扫描，请耐心等待...", shadowOf(loading).getMessage().toString());
        // Waits both for the four rows and for the loading dialog to close, which marks the end of
        // the scan.
        waitFor(() -> scan.fileEntities.size() == 4 && !loading.isShowing());
        settle();
        List<String> shown = new ArrayList<>();
        texts(list(scan), shown);
        // Each row shows three texts; only the name and size at offsets 0 and 1 are checked,
        // newest first, and 12 is 4 rows of 3; 5 bytes show as "5B" and 102400 as "100KB".
        assertEquals(Arrays.asList("talk.wma", "5B", "clip.aac", "5B", "voice.m4a", "5B", "old.mp3", "100KB"),
                Arrays.asList(shown.get(0), shown.get(1), shown.get(3), shown.get(4), shown.get(6), shown.get(7), shown.get(9), shown.get(10)));
        assertEquals(12, shown.size());

        scan.findViewById(R.id.img_back).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanWithoutStorageSaysSoAndCloses() {
        // Unmounted storage makes the scan give up with a toast and an empty list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AllFileListActivity scan = start(AllFileListActivity.class);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(ShadowToast.showedToast("没有SD卡"));
        assertEquals(0, scan.fileEntities.size());
    }

    @Test
    public void scannedWavImportOpensLibrary() throws Exception {
        // signIn returns the stored user id, which is the key makeVip takes.
        server.makeVip(signIn(PHONE), "2027-12-31");
        MainActivity main = start(MainActivity.class);
        // The audio list and the scan are stacked over the main screen so the test can see that
        // both close and the library tab comes up.
        VioListActivity vio = start(VioListActivity.class);
        AllFileListActivity scan = start(AllFileListActivity.class);
        offerWav(scan, write("Recordings/memo.wav", AUDIO, System.currentTimeMillis()));
        tap(scan, 0);
        waitFor(scan::isFinishing);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(vio.isFinishing());
        // A scanned .wav keeps its own name in the copy, unlike a picked file, which is named by
        // the time.
        File copy = new File(ext, "voicetotext/memo.wav");
        assertArrayEquals(AUDIO, Files.readAllBytes(copy.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        assertEquals("memo.wav", lastSave().get("name"));
        // After the import the main screen switches to the library tab and hides the home tab.
        waitFor(() -> !tab(main, TwoFragment.class).isHidden());
        assertTrue(tab(main, OneFragment.class).isHidden());
    }

    @Test
    public void scannedImportNeedsVipAndReportsNetworkFailure() throws Exception {
        signIn(PHONE);
        start(VioListActivity.class);
        AllFileListActivity scan = start(AllFileListActivity.class);
        offerWav(scan, write("memo.wav", AUDIO, System.currentTimeMillis()));
        tap(scan, 0);
        waitForVipTip(scan);

        // With the server down the request fails with a connection error whose toast names the
        // local address.
        server.stop();
        tap(scan, 0);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1"));
        assertFalse(scan.isFinishing());
        assertEquals(0, copies().length);
    }

    @Test
    public void scannedMp3IsConvertedToWav() throws Exception {
        server.makeVip(signIn(PHONE), "2027-12-31");
        start(VioListActivity.class);
        // Written before the scan starts, so the scan's single row is this file.
        writeTone();
        AllFileListActivity scan = start(AllFileListActivity.class);
        waitFor(() -> list(scan).getAdapter().getItemCount() == 1);
        tap(scan, 0);
        waitFor(scan::isFinishing);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        byte[] wav = Files.readAllBytes(new File(ext, "voicetotext/tone.wav").toPath());
        ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The sample rate at offset 24 is 8000, and the data size at offset 40 equals the file
        // length minus the 44-byte header.
        assertEquals(8000, h.getInt(24));
        assertEquals(wav.length - 44, h.getInt(40));
        assertTrue(wav.length > 44 + 8000);
        assertEquals("tone.wav", lastSave().get("name"));
    }

    @Test
    public void unpreparableScannedAudioFailsImport() throws Exception {
        server.makeVip(signIn(PHONE), "2027-12-31");
        start(VioListActivity.class);
        // Preparing this path now throws, so the import fails before any conversion.
        ShadowMediaPlayer.addException(DataSource.toDataSource(writeTone().getPath()), new IOException("unreadable"));
        assertScannedImportFails("导入失败");
    }

    @Test
    public void undecodableAudioFailsConversion() throws Exception {
        // Five bytes named .aac are listed by the scan but cannot be decoded, so the conversion
        // fails.
        write("clip.aac", AUDIO, System.currentTimeMillis());
        assertScannedImportFails("转换失败");
    }

    @Test
    public void convertsPcmToWavAndBack() throws Exception {
        // Bytes 0 to 255 repeating, so a shifted or reordered round trip would show.
        byte[] pcm = new byte[3000];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) i;
        File in = write("a.pcm", pcm, 0);
        File out = new File(ext, "a.wav");
        // 16000 Hz, 2 channels and 16 bits, from which the header fields below follow.
        AllFileListActivity.convertPcmToWav(in.getPath(), out.getPath(), 16000, 2, 16);
        byte[] header;
        try (RandomAccessFile raf = new RandomAccessFile(out, "r")) {
            header = AllFileListActivity.read(raf, 0, 44);
        }
        ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header, 0, 4));
        // 36 header bytes after this field plus 3000 data bytes give 3036.
        assertEquals(3036, h.getInt(4));
        assertEquals("WAVEfmt ", new String(header, 8, 8));
        assertEquals(16, h.getInt(16));
        assertEquals(1, h.getShort(20));
        assertEquals(2, h.getShort(22));
        assertEquals(16000, h.getInt(24));
        // Byte rate is 16000 × 2 × 16 / 8 = 64000, and the block size is 2 × 16 / 8 = 4.
        assertEquals(64000, h.getInt(28));
        assertEquals(4, h.getShort(32));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(header, 36, 4));
        assertEquals(3000, h.getInt(40));
        // 44 header bytes plus 3000 data bytes.
        assertEquals(3044, out.length());
        // Reading the WAV back returns only the data after the header, the original PCM.
        assertArrayEquals(pcm, AllFileListActivity.convertAudioFiles(out.getPath()));
    }

    @Test
    public void reSampleRateHalvesLengthAtHalfRate() throws Exception {
        File in = write("in.pcm", new byte[32000], 0);
        File out = new File(ext, "out.pcm");
        // get() without setup gives an instance with no lifecycle run, enough for this method;
        // halving the rate on one channel turns 32000 bytes into 16000.
        Robolectric.buildActivity(AllFileListActivity.class).get().reSampleRate(in.getPath(), out.getPath(), 16000, 8000, 1);
        assertEquals(16000, out.length());
    }

    @Test
    public void showsFileSizeInThreeUnits() {
        AllFileListActivity a = Robolectric.buildActivity(AllFileListActivity.class).get();
        assertEquals("1023B", a.ShowLongFileSzie(1023L));
        assertEquals("1KB", a.ShowLongFileSzie(1024L));
        // 1048575 bytes is 1023.999 KB but is shown as 1023KB, so the value is cut, not rounded;
        // each unit starts at 1024 of the one below.
        assertEquals("1023KB", a.ShowLongFileSzie(1048575L));
        assertEquals("1MB", a.ShowLongFileSzie(1048576L));
    }
}
