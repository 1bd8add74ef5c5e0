/*
 * Lists audio files found on external storage and imports a tapped one into the app's voicetotext
 * folder as a WAV file after registering it with the server. A background thread walks the storage
 * tree, appends matches to the shared fileEntities list and posts one message per match; the
 * main-thread handler sorts the list, reverses it and refreshes the adapter. A tap reads the
 * file's duration with MediaPlayer, converts non-WAV files with AndroidAudioConverter, and then
 * calls RealSave, which copies the file only after the server answers with code 1. The COMPLETED
 * field is shared by both threads: it is the message code the handler accepts and, once onDestroy
 * sets it to 1, the signal that stops the scan. The static helpers at the end write a 44-byte PCM
 * WAV header and read WAV files back with that header skipped.
 */
package com.velnofen.voicetotext.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnofen.voicetotext.APP;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.adapter.VioListAdapter;
import com.velnofen.voicetotext.entity.EventMainMessage;
import com.velnofen.voicetotext.entity.FileEntity;
import com.velnofen.voicetotext.entity.RealSaveEntity;
import com.velnofen.voicetotext.fragmnet.dialogfragment.TipsDialogFragment;
import com.velnofen.voicetotext.tools.CustomToast;
import com.velnofen.voicetotext.tools.FileUtils;
import com.velnofen.voicetotext.tools.HttpHelper;
import com.velnofen.voicetotext.tools.SSRC;
import com.velnofen.voicetotext.tools.ShareUtils;
import com.velnofen.voicetotext.tools.ToastUtil;
import com.velnofen.voicetotext.tools.UIHelper;
import com.velnofen.voicetotext.tools.WaveFileReader;
import com.trust.modular.TrustRetrofitCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.internal.Util;

import org.greenrobot.eventbus.EventBus;

public class AllFileListActivity extends BaseActivity {
    /**
     * Base name of the most recently tapped file, without its last four characters. The tap thread
     * writes it and the conversion callback reads it again later, so a later tap overwrites the
     * name an earlier, still running import saves under.
     */
    private String fileName = "";
    public static final String TAG = "详情";
    /**
     * The adapter is given this same list object, so entries added by the scan or the MediaStore
     * queries appear once the adapter is notified. The scan thread adds while the main thread
     * sorts and reads, so the list is synchronized.
     */
    public List<FileEntity> fileEntities = Collections.synchronizedList(new ArrayList<>());
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    VioListAdapter fileListAdapter;
    /**
     * Starts at 0, the code that scan messages carry and the handler accepts. onDestroy sets it to
     * 1: the scan then stops at its next check, queued messages with what 0 no longer match, and
     * only the what 1 message from onDestroy is handled.
     */
    private int COMPLETED = 0;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created on the main thread without a Looper argument, so it binds to the main looper and
     * handleMessage runs there; this is how scan results from the background thread reach the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COMPLETED) {
                try {
                    if (fileEntities != null && fileEntities.size() > 0) {

                        // Sorting happens under the list's own lock because synchronizedList only
                        // guards single calls; without it the scan thread's add could run in the
                        // middle of the sort. Reversing after the sort gives the opposite of
                        // FileEntity's natural order.
                        synchronized (fileEntities) {
                            Collections.sort(fileEntities);
                            Collections.reverse(fileEntities);
                        }
                        // setNewData gets the same list the adapter was built with;
                        // notifyDataSetChanged then redraws every row after the re-sort.
                        fileListAdapter.setNewData(fileEntities);
                        fileListAdapter.notifyDataSetChanged();
                    }
                    // This toast is shown for every message while the screen is open, so not for
                    // the what = 1 message sent from onDestroy.
                    if (!isFinishing()) {
                        CustomToast.showToast(AllFileListActivity.this, "努力加载中，请耐心等待...", 1000);
                    }
                } catch (Exception ex) {
                }
                // Runs for every accepted message, so the scanning dialog closes as soon as the
                // first match arrives while the walk goes on.
                UIHelper.hideDialogForLoading();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setState(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Fills the @BindView fields; mRecyclerView, tvTitle and imgBack stay null until this has
        // run.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitle.setText("全部文件");
        FileUtils.createFile(Environment.getExternalStorageDirectory() + "/voicetotext/", "aa" + ".txt");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        fileListAdapter = new VioListAdapter(R.layout.item_filelistlayout, fileEntities);
        mRecyclerView.setAdapter(fileListAdapter);
        fileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UIHelper.showDialogForLoading(AllFileListActivity.this, "加载中...");
                // Read once here: the scan may still add and re-sort the list while this runs.
                String path = fileEntities.get(position).getPath();
                // Import work runs off the main thread because MediaPlayer.prepare reads the file
                // and blocks; toasts from here go through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares the last three characters, case-sensitive: "a.wav" takes this
                        // branch, while "a.WAV" and every other scanned type go to conversion.
                        if (path.substring(path.length() - 3, path.length()).equals("wav")) {
                            File file = new File(path);
                            // Strips the four-character extension: "meeting.wav" gives "meeting",
                            // which becomes "meeting.wav" for the server record and the copy
                            // target. A missing file gets a name from the current date and time
                            // instead.
                            if (file.exists()) {
                                System.out.println("文件名称：" + file.getName());
                                fileName = file.getName().substring(0, file.getName().length() - 4);
                            } else {
                                fileName = DateFormat.format("yyyy年MM月dd日HH-mm", Calendar.getInstance(Locale.CHINA)) + "";
                            }

                            // The player is only used to read the duration; getDuration gives
                            // milliseconds, so 95,400 ms is sent as "95" seconds.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(path);
                                mediaPlayer.prepare();
                                // Arguments: record name, whole seconds, type "3", empty content
                                // and the voicetotext folder; the copy goes from the tapped path
                                // to that folder under the new name, and the second copy pair is
                                // empty.
                                RealSave(fileName+".wav",mediaPlayer.getDuration()/1000+"", "3", "", Environment.getExternalStorageDirectory() + "/voicetotext/",
                                        Environment.getExternalStorageDirectory() + "/voicetotext/" + fileName+".wav",path,
                                        "", "");

                            } catch (IOException e) {
                                e.printStackTrace();
                                runOnUiThread(() -> ToastUtil.showTextToas(AllFileListActivity.this, "导入失败"));
                                UIHelper.hideDialogForLoading();
                            } finally {
                                // The duration was already turned into a string before RealSave
                                // returned, so the player can be released even though the server
                                // request is still pending.
                                mediaPlayer.release();
                            }


                        } else {

                            File file = new File(path);
                            if (file.exists()) {
                                System.out.println("文件名称：" + file.getName());
                                fileName = file.getName().substring(0, file.getName().length() - 4);
                            } else {
                                fileName = DateFormat.format("yyyy年MM月dd日HH-mm", Calendar.getInstance(Locale.CHINA)) + "";
                            }


                            // Unlike the WAV branch, this player is not released on success here:
                            // the conversion callbacks read its duration later and release it
                            // themselves.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(path);
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Without a prepared player there is no duration to send.
                                mediaPlayer.release();
                                runOnUiThread(() -> ToastUtil.showTextToas(AllFileListActivity.this, "导入失败"));
                                UIHelper.hideDialogForLoading();
                                return;
                            }
                            File sourcef = new File(path);
                            // The rest of the import continues here once conversion ends; each of
                            // the two methods releases the player and hides the loading dialog.
                            IConvertCallback callback = new IConvertCallback() {
                                @Override
                                public void onSuccess(File convertedFile) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // WaveFileReader parses the converted file's header;
                                            // its results are only printed, not used to decide
                                            // anything.
                                            WaveFileReader wf = new WaveFileReader(convertedFile.getPath());
                                            System.out.println("============" + wf.isSuccess() + "----------" + wf.getBitPerSample() + "============" + wf.getSampleRate());
                                            // Same arguments as the WAV branch, except that the
                                            // copy source is the converted file, so the
                                            // voicetotext folder receives the WAV output rather
                                            // than the original file.
                                            RealSave(fileName+".wav",mediaPlayer.getDuration()/1000+"", "3", "", Environment.getExternalStorageDirectory() + "/voicetotext/",
                                                    Environment.getExternalStorageDirectory() + "/voicetotext/" + fileName+".wav", convertedFile.getPath(), "", "");
                                            // Released only now, after its duration has been read
                                            // for RealSave.
                                            mediaPlayer.release();
                                            System.out.println("==============onSuccess" + convertedFile.getPath());
                                            UIHelper.hideDialogForLoading();
                                        }
                                    }).start();
                                }

                                @Override
                                public void onFailure(Exception error) {
                                    // Nothing is saved on failure, so the player prepared before
                                    // conversion is released without its duration being used.
                                    mediaPlayer.release();
                                    ToastUtil.showTextToas(AllFileListActivity.this, "转换失败");
                                    System.out.println("==============onFailure" + error.getMessage());
                                    UIHelper.hideDialogForLoading();
                                }
                            };

                            // Starts converting the tapped file to WAV; the output path arrives as
                            // convertedFile in onSuccess.
                            AndroidAudioConverter.with(AllFileListActivity.this)
                                    .setFile(sourcef)
                                    .setFormat(AudioFormat.WAV)
                                    .setCallback(callback)
                                    .convert();
                        }

                    }
                }).start();

            }
        });

        UIHelper.showDialogForLoading(this, "正在扫描，请耐心等待...");
        // The scan runs on its own thread since walking the whole storage tree is slow; it only
        // adds to the list and posts messages, leaving adapter updates to the handler. Without
        // mounted storage nothing is walked and a toast is shown through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard根目录
                        getSDFile(sdCardDir);
                    } else {
                        runOnUiThread(() -> Toast.makeText(AllFileListActivity.this, "没有SD卡", Toast.LENGTH_LONG).show());
                    }
                    // Closes the loading dialog also when nothing was found.
                    handler.sendEmptyMessage(COMPLETED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_all_file_list;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Reads length bytes starting at byte offset pos, one readByte call per byte; for example
     * read(raf, 40, 4) returns bytes 40 to 43, the data size field of a 44-byte WAV header.
     * Reading past the end throws EOFException, and the file pointer is left just after the last
     * byte read.
     */
    public static byte[] read(RandomAccessFile raf, int pos, int length) throws IOException {
        raf.seek(pos);

        byte[] contents = new byte[length];
        for (int i = 0; i < length; i++) {
            contents[i] = raf.readByte();
        }
        return contents;
    }

    /**
     * The conversion runs inside the SSRC constructor. A missing input file or an I/O failure is
     * only printed, and the output file may be left empty or partial. Both files are closed after.
     */
    public void reSampleRate(String inAudioFile, String outAudioFile, int inSampleRate, int outSampleRate, int nChannels) {

        File inFile = new File(inAudioFile);
        File outFile = new File(outAudioFile);
        try (FileInputStream fis = new FileInputStream(inFile);
             FileOutputStream fos = new FileOutputStream(outFile)) {

            // The input and output sample rates and the channel count come from the caller; the
            // remaining constructor arguments are fixed here.
            new SSRC(fis, fos, inSampleRate, outSampleRate, nChannels,
                    2, 1, Integer.MAX_VALUE, 0.0, 0, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        Message message = new Message();
        // id 为 1.
        message.what = 1;
        // The flag must change before the message is sent: the handler compares msg.what with
        // COMPLETED when it handles the message, so this what 1 message is accepted, and the scan
        // thread sees 1 at its next check and returns.
        COMPLETED = 1;
        handler.sendMessage(message);
        super.onDestroy();
    }

    /**
     * The server record is created first. Files are copied only after a response with code 1:
     * sourcePath is copied to targetPath unless they are equal, and secondSourcePath is copied to
     * secondTargetPath only when secondSourcePath is non-empty and differs. Every caller here passes
     * an empty secondSourcePath, so the second copy is always skipped.
     */
    private void RealSave(String name, String seconds, String type, String content, String path, String targetPath,String sourcePath,String secondTargetPath,String secondSourcePath) {
        // Form fields for the server record; user_id comes from shared preferences and is an empty
        // string when none is stored.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", ShareUtils.getString(AllFileListActivity.this, "userid", ""));
        map.put("name", name);
        map.put("seconds", seconds);
        map.put("type", type);
        map.put("content",content);
        map.put("path", path);
        // The request is asynchronous: accept is given the parsed response and branches on its
        // code, while failure only shows the error's message.
        APP.mAppRetrofit.connection(APP.mRequstServices.realsave(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<RealSaveEntity>() {
            @Override
            public void accept(final RealSaveEntity realSaveEntity) {
                if (realSaveEntity.getCode() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A copy is skipped when source and target are equal, for example when
                            // the tapped WAV already sits in the voicetotext folder under the same
                            // name, so root/voicetotext/a.wav with fileName "a" is left in place.
                            if(!sourcePath.equals(targetPath)) {
                                FileUtils.CopySdcardFile(sourcePath, targetPath);
                            }
                            if(!secondSourcePath.equals("")&&!secondSourcePath.equals(secondTargetPath)){
                                FileUtils.CopySdcardFile(secondSourcePath,secondTargetPath);
                            }
                            // path ends with a slash and name is the saved file name, so path +
                            // name equals targetPath for every caller here; the scan registers the
                            // new file with the media store.
                            MediaScannerConnection.scanFile( AllFileListActivity.this, new String[] {path + name}, null, null);
                            ToastUtil.showTextToas(AllFileListActivity.this, "导入成功");
                            // Finishes the VioListActivity instance held in its static field and
                            // then this screen, and posts EventMainMessage("文件库") to EventBus
                            // subscribers.
                            VioListActivity.vioListActivity.finish();
                            finish();
                            EventBus.getDefault().post(new EventMainMessage("文件库"));

                        }
                    });

                } else if (realSaveEntity.getCode() == 1003) {
                    // Code 1003 shows a TipsDialogFragment with argument type 3 instead of a
                    // toast; no files are copied in this case.
                    TipsDialogFragment tipsDialogFragment = new TipsDialogFragment(AllFileListActivity.this);
                    Bundle arguments = new Bundle();
                    arguments.putInt("type", 3);
                    tipsDialogFragment.setArguments(arguments);
                    tipsDialogFragment.show(getSupportFragmentManager(), "dialog");
                } else {
                    // Any other code shows the server's msg text; concatenating with "" turns a
                    // null msg into the text "null".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextToas(AllFileListActivity.this, realSaveEntity.getMsg() + "");
                        }
                    });
                }
            }

            @Override
            public void failure(final Throwable error) {
                // Same null handling as above: an error without a message is shown as "null".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showTextToas(AllFileListActivity.this, error.getMessage() + "");
                    }
                });
            }
        });
    }

    //查询所有后缀为.mp3的
    private void getAllMP3() {
        // Adds every MediaStore entry whose MIME type is the one MimeTypeMap maps to mp3 and whose
        // file still exists, with none of the scan's 100 KB limit and no check against entries
        // already in the list. It appends to fileEntities and notifies the adapter, so it has to
        // run on the main thread.
        ContentResolver contentResolver = AllFileListActivity.this.getContentResolver();
        Uri musicUri = MediaStore.Files.getContentUri("external");
        String condition = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        Cursor cursor = contentResolver.query(musicUri, null, condition, null, null);
        // Only this second query's cursor is iterated; each row's DATA column gives the file path.
        cursor = contentResolver.query(musicUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3")}, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            System.out.println("==================" + path);
            File file = new File(path);
            // Entries whose file was deleted after MediaStore indexed it are skipped here.
            if (file.exists()) {
                String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
                System.out.println("===============文件文件创建时间" + sz);
                System.out.println("===============文件大小:" + ShowLongFileSzie(file.length()));
                System.out.println("===============文件名称：" + file.getName());
                FileEntity fileEntity = new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setKb(ShowLongFileSzie(file.length()));
                fileEntity.setTime(sz);
                fileEntity.setPath(file.getPath());
                fileEntities.add(fileEntity);
            }
        }

        fileListAdapter.setNewData(fileEntities);
        fileListAdapter.notifyDataSetChanged();
    }

    //查询所有后缀为.wav的
    private void getAllWAV() {
        // Same steps as getAllMP3, with the MIME type mapped from "wav"; rows are appended in
        // query order until the handler next sorts.
        final ContentResolver contentResolver = AllFileListActivity.this.getContentResolver();
        final Uri musicUri = MediaStore.Files.getContentUri("external");
        String condition = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        final Cursor cursor = contentResolver.query(musicUri, null, condition, null, null);
        Cursor cursor1 = contentResolver.query(musicUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("wav")}, null);
        while (cursor1.moveToNext()) {
            String path = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            System.out.println("==================" + path);
            File file = new File(path);
            if (file.exists()) {
                String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
                System.out.println("===============文件文件创建时间" + sz);
                System.out.println("===============文件大小:" + ShowLongFileSzie(file.length()));
                System.out.println("===============文件名称：" + file.getName());
                FileEntity fileEntity = new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setKb(ShowLongFileSzie(file.length()));
                fileEntity.setTime(sz);
                fileEntity.setPath(file.getPath());
                fileEntities.add(fileEntity);
            }

        }

        fileListAdapter.setNewData(fileEntities);
        fileListAdapter.notifyDataSetChanged();

    }

    //查询所有后缀为.m4a的
    private void getAllM4A() {
        // Same steps as getAllMP3, with the MIME type mapped from "m4a" and no size limit.
        final ContentResolver contentResolver = AllFileListActivity.this.getContentResolver();
        final Uri musicUri = MediaStore.Files.getContentUri("external");
        String condition = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        final Cursor cursor = contentResolver.query(musicUri, null, condition, null, null);
        Cursor cursor2 = contentResolver.query(musicUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("m4a")}, null);
        while (cursor2.moveToNext()) {
            String path = cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            System.out.println("==================" + path);
            File file = new File(path);
            if (file.exists()) {
                String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
                System.out.println("===============文件文件创建时间" + sz);
                System.out.println("===============文件大小:" + ShowLongFileSzie(file.length()));
                System.out.println("===============文件名称：" + file.getName());
                FileEntity fileEntity = new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setKb(ShowLongFileSzie(file.length()));
                fileEntity.setTime(sz);
                fileEntity.setPath(file.getPath());
                fileEntities.add(fileEntity);

            }

        }

        fileListAdapter.setNewData(fileEntities);
        fileListAdapter.notifyDataSetChanged();

    }

    //查询所有后缀为.amr的
    private void getAllAMR() {
        // Same steps as getAllMP3, with the MIME type mapped from "amr"; the storage scan does not
        // list this type at all.
        final ContentResolver contentResolver = AllFileListActivity.this.getContentResolver();
        final Uri musicUri = MediaStore.Files.getContentUri("external");
        String condition = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        final Cursor cursor = contentResolver.query(musicUri, null, condition, null, null);
        Cursor cursor3 = contentResolver.query(musicUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("amr")}, null);
        while (cursor3.moveToNext()) {
            String path = cursor3.getString(cursor3.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            System.out.println("==================" + path);
            File file = new File(path);
            if (file.exists()) {
                String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
                System.out.println("===============文件文件创建时间" + sz);
                System.out.println("===============文件大小:" + ShowLongFileSzie(file.length()));
                System.out.println("===============文件名称：" + file.getName());
                FileEntity fileEntity = new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setKb(ShowLongFileSzie(file.length()));
                fileEntity.setTime(sz);
                fileEntity.setPath(file.getPath());
                fileEntities.add(fileEntity);

            }

        }

        fileListAdapter.setNewData(fileEntities);
        fileListAdapter.notifyDataSetChanged();

    }

    //查询所有后缀为.aac的
    private void getAllAAC() {
        // Same steps as getAllMP3, with the MIME type mapped from "aac".
        final ContentResolver contentResolver = AllFileListActivity.this.getContentResolver();
        final Uri musicUri = MediaStore.Files.getContentUri("external");
        String condition = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        final Cursor cursor = contentResolver.query(musicUri, null, condition, null, null);
        Cursor cursor4 = contentResolver.query(musicUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("aac")}, null);
        while (cursor4.moveToNext()) {
            String path = cursor4.getString(cursor4.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            System.out.println("==================" + path);
            File file = new File(path);
            if (file.exists()) {
                String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
                System.out.println("===============文件文件创建时间" + sz);
                System.out.println("===============文件大小:" + ShowLongFileSzie(file.length()));
                System.out.println("===============文件名称：" + file.getName());
                FileEntity fileEntity = new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setKb(ShowLongFileSzie(file.length()));
                fileEntity.setTime(sz);
                fileEntity.setPath(file.getPath());
                fileEntities.add(fileEntity);

            }

        }

        fileListAdapter.setNewData(fileEntities);
        fileListAdapter.notifyDataSetChanged();

    }

    //查询所有后缀为.wma的
    private void getAllWMA() {
        // Same steps as getAllMP3, with the MIME type mapped from "wma".
        final ContentResolver contentResolver = AllFileListActivity.this.getContentResolver();
        final Uri musicUri = MediaStore.Files.getContentUri("external");
        String condition = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        final Cursor cursor = contentResolver.query(musicUri, null, condition, null, null);
        Cursor cursor5 = contentResolver.query(musicUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("wma")}, null);
        while (cursor5.moveToNext()) {
            String path = cursor5.getString(cursor5.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            System.out.println("==================" + path);
            File file = new File(path);
            if (file.exists()) {
                String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
                System.out.println("===============文件文件创建时间" + sz);
                System.out.println("===============文件大小:" + ShowLongFileSzie(file.length()));
                System.out.println("===============文件名称：" + file.getName());
                FileEntity fileEntity = new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setKb(ShowLongFileSzie(file.length()));
                fileEntity.setTime(sz);
                fileEntity.setPath(file.getPath());
                fileEntities.add(fileEntity);

            }

        }

        fileListAdapter.setNewData(fileEntities);
        fileListAdapter.notifyDataSetChanged();

    }


    /**
     * 获取SD卡下所有音频文件的路径
     */
    private void getSDFile(File file) {

        // Checked on entry and before each directory entry, so once onDestroy sets COMPLETED to 1
        // even a deep recursive walk stops at its next check.
        if (COMPLETED == 1) {
            return;
        }
        // 得到该路径文件夹下所有的文件
        File[] fileList = file.listFiles();
        // 将所有的文件存入ArrayList中,并过滤所有音频文件

        if (fileList != null) {
            // listFiles returns null for paths that are not readable directories, and those are
            // skipped. Subdirectories are walked depth-first at the point they appear in the
            // listing.
            for (File f : fileList) {
                if (COMPLETED == 1) {
                    return;
                }
                if (f.isDirectory()) {
                    getSDFile(f);
                } else {

                    // Suffix matching is case-sensitive, so "song.MP3" is not listed, and .wav
                    // files are not collected by this scan.
                    if (f.getPath().endsWith(".mp3")) {
                        Log.i("mp3", f.getPath());
                        //    根据路径获取本地 MP3 文件
                        File file2 = new File(f.getPath());

                        // Only MP3s get a size floor: length/1024 is integer division, so 102,400
                        // bytes gives 100 and is kept while 102,399 bytes gives 99 and is dropped.
                        if (file2.exists()) {
//                            小于100KB的不要
                            if (file2.length() / 1024 >= 100) {
                                String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file2.lastModified()));
                                System.out.println("===============文件文件创建时间" + sz);
                                System.out.println("===============文件大小:" + ShowLongFileSzie(file2.length()));
                                System.out.println("===============文件名称：" + file2.getName());
                                FileEntity fileEntity = new FileEntity();
                                fileEntity.setName(file2.getName());
                                fileEntity.setKb(ShowLongFileSzie(file2.length()));
                                fileEntity.setTime(sz);
                                fileEntity.setPath(file2.getPath());
                                fileEntities.add(fileEntity);
                                // One message per match, and each makes the handler re-sort the
                                // whole list on the main thread. what is read from COMPLETED at
                                // this moment, normally 0.
                                Message message = new Message();
                                message.what = COMPLETED;
                                handler.sendMessage(message);
                            }
                        }

                    } else if (f.getPath().endsWith(".m4a")) {
                        // M4A, AAC and WMA files are listed at any size.
                        Log.i("Img", f.getPath());
                        //    根据路径获取本地 M4A 文件
                        File file2 = new File(f.getPath());
                        if (file2.exists()) {
                            String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file2.lastModified()));
                            System.out.println("===============文件文件创建时间" + sz);
                            System.out.println("===============文件大小:" + ShowLongFileSzie(file2.length()));
                            System.out.println("===============文件名称：" + file2.getName());
                            FileEntity fileEntity = new FileEntity();
                            fileEntity.setName(file2.getName());
                            fileEntity.setKb(ShowLongFileSzie(file2.length()));
                            fileEntity.setTime(sz);
                            fileEntity.setPath(file2.getPath());
                            fileEntities.add(fileEntity);
                            Message message = new Message();
                            message.what = COMPLETED;
                            handler.sendMessage(message);

                        }
                    } else if (f.getPath().endsWith(".aac")) {
                        Log.i("Txt", f.getPath());
                        //    根据路径获取本地 AAC 文件
                        File file2 = new File(f.getPath());
                        if (file2.exists()) {
                            String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file2.lastModified()));
                            System.out.println("===============文件文件创建时间" + sz);
                            System.out.println("===============文件大小:" + ShowLongFileSzie(file2.length()));
                            System.out.println("===============文件名称：" + file2.getName());
                            FileEntity fileEntity = new FileEntity();
                            fileEntity.setName(file2.getName());
                            fileEntity.setKb(ShowLongFileSzie(file2.length()));
                            fileEntity.setTime(sz);
                            fileEntity.setPath(file2.getPath());
                            fileEntities.add(fileEntity);

                            Message message = new Message();
                            message.what = COMPLETED;
                            handler.sendMessage(message);
                        }

                    } else if (f.getPath().endsWith(".wma")) {


                        File file2 = new File(f.getPath());
                        if (file2.exists()) {
                            String sz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file2.lastModified()));
                            System.out.println("===============文件文件创建时间" + sz);
                            System.out.println("===============文件大小:" + ShowLongFileSzie(file2.length()));
                            System.out.println("===============文件名称：" + file2.getName());
                            FileEntity fileEntity = new FileEntity();
                            fileEntity.setName(file2.getName());
                            fileEntity.setKb(ShowLongFileSzie(file2.length()));
                            fileEntity.setTime(sz);
                            fileEntity.setPath(file2.getPath());
                            fileEntities.add(fileEntity);

                            Message message = new Message();
                            message.what = COMPLETED;
                            handler.sendMessage(message);

                        }
                    }
                }
            }
        }

    }

    //    获得下来的音频文件后，显示文件尺寸时，文件大小的转换
    public String ShowLongFileSzie(Long fileSzie) {
        // Picks the largest unit the size reaches and truncates with integer division: 1,572,864
        // bytes gives "1MB", 1,536 gives "1KB", 500 gives "500B". The argument is a Long, so it
        // must not be null.
        String strSize = null;
        if (fileSzie >= 1048576) {
            strSize = fileSzie / 1048576 + "MB";
            return strSize;
        } else if (fileSzie >= 1024) {
            strSize = fileSzie / 1024 + "KB";
            return strSize;
        } else if (fileSzie < 1024) {
            strSize = fileSzie + "B";
            return strSize;
        } else {
            strSize = "0KB";
        }
        return strSize;
    }

//pcm转为16位wav

    public static void convertPcmToWav(String pcmPath, String wavPath, int sampleRate,
                                       int channels, int encoding) {
        byte[] data = new byte[1024];
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // encoding is taken as bits per sample: 16,000 Hz, 1 channel, 16 bits gives
            // 16000*1*16/8 = 32,000 bytes per second. The product is computed in int before
            // widening to long.
            long byteRate = sampleRate * channels * encoding / 8;
            fileInputStream = new FileInputStream(pcmPath);
            fileOutputStream = new FileOutputStream(wavPath);
            // The whole PCM file becomes the data chunk, and the RIFF size is data size plus 36,
            // the 44 header bytes minus the 8 bytes of RIFF id and size field. For 320,000 bytes
            // of PCM that is 320,036; at 32,000 bytes per second the WAV lasts 10 seconds.
            long wavDataSize = fileInputStream.getChannel().size();
            long totalDataSize = wavDataSize + 36;
            // The header goes out first, then the PCM bytes are copied unchanged in reads of up to
            // 1,024 bytes; any exception is only printed, and both streams are closed in finally.
            writeWaveFileHeader(fileOutputStream, wavDataSize, totalDataSize,
                    sampleRate, channels, byteRate);
            int length;
            while ((length = fileInputStream.read(data)) > 0) {
                fileOutputStream.write(data, 0, length);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (fileInputStream != null) {
                try {
                    fileInputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Writes the 44-byte canonical PCM WAV header: RIFF chunk, WAVE tag, a 16-byte fmt chunk and
     * the data chunk header. Multi-byte fields are little-endian, built by shifting and masking,
     * and only the low 32 bits of each long size are written.
     */
    private static void writeWaveFileHeader(FileOutputStream fileOutputStream, long totalAudioLen,
                                            long totalDataLen, int sampleRate, int channels,
                                            long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R';//RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';

        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);

        header[8] = 'W';//wave
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';

        header[12] = 'f';//fmt
        header[13] = 'm';
        header[14] = 't';
        header[15] = 0x20;

        // fmt chunk size 16, then audio format 1 for PCM and the channel count in bytes 22 to 23,
        // of which only the low byte of channels is stored.
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;  //表示PCM格式
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xFF);
        header[29] = (byte) ((byteRate >> 8) & 0xFF);
        header[30] = (byte) ((byteRate >> 16) & 0xFF);
        header[31] = (byte) ((byteRate >> 24) & 0xFF);
        // Block align and bits per sample always assume 16-bit samples: mono gives 2, stereo 4,
        // whatever encoding produced byteRate.
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        header[34] = 16;  //mm:表示每个采样样本的位数。mm需要被8整除，否则可能会引起解析错误
        header[35] = 0;
        header[36] = 'd';//data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // Data chunk size in bytes, low byte first: 320,000 is written as 00 E2 04 00.
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        fileOutputStream.write(header, 0, 44);

    }

    /**
     * Returns a WAV file's bytes after its 44-byte header. Any exception, including the
     * NullPointerException from copyOfRange when InputStreamToByte returns null for an empty file,
     * is printed and the empty array is returned; the stream is closed in finally either way.
     */
    public static byte[] convertAudioFiles(String path) {

        byte[] wavByteArray1 = new byte[0];
        FileInputStream wavFis1 = null;
        try {
            File wavFile1 = new File(path);

            wavFis1 = new FileInputStream(wavFile1);

            byte[] wavByteArray = InputStreamToByte(wavFis1);
///拿到数据流转成byte
            wavByteArray1 = Arrays.copyOfRange(wavByteArray, 0, wavByteArray.length);

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            Util.closeQuietly(wavFis1);
        }

        return wavByteArray1;
    }

    /**
     * The file size is taken before readWavHeader consumes 44 bytes, so it sizes the read buffer
     * and is not the result length: a 1,000,044-byte file yields 1,000,000 bytes. An empty file
     * returns null.
     */
    private static byte[] InputStreamToByte(FileInputStream fis) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        long size = fis.getChannel().size();
        // 跳过wav文件头
        readWavHeader(fis);
        Log.d("MainActivity", "  long size===" + size);
        byte[] buffer = null;
        if (size > 0) {
            if (size <= Integer.MAX_VALUE) {
                buffer = new byte[(int) size];
            } else {
                // Above Integer.MAX_VALUE the buffer is only 8 bytes; the size bytes stored in it
                // are overwritten by the first read, and the data is then read 8 bytes at a time.
                buffer = new byte[8];
                for (int i1 = 0; i1 < 8; i1++) {
                    buffer[i1] = (byte) ((size >> (8 * (8 - (i1 + 1)))) & 0xFF);
                }
            }

            int ch;
            // Copies until end of stream, so the result holds every byte after the header however
            // many reads it takes.
            while ((ch = fis.read(buffer)) != -1) {
                bytestream.write(buffer, 0, ch);
            }
            buffer = bytestream.toByteArray();
            Util.closeQuietly(bytestream);
        }

        return buffer;
    }

    /**
     * Consumes exactly 44 bytes in the order writeWaveFileHeader writes them, logging each field,
     * and returns the data chunk size. Nothing is checked: it expects a 16-byte fmt chunk directly
     * followed by the data chunk.
     */
    private static int readWavHeader(FileInputStream fis) throws IOException {
        //读取4个字节的长度数组
        byte[] lengthBuffer = new byte[4];
        //读取2个字节的长度数组
        byte[] smallBuffer = new byte[2];
        //读取4个字节，之后拼接成chunkID
        String s = "" + (char) fis.read() + (char) fis.read()
                + (char) fis.read() + (char) fis.read();
        Log.d(TAG, "Read file chunkID:" + s);
        //读取4个字节
        fis.read(lengthBuffer);
        Log.d(TAG, "Read file chunkSize:" + byteArrayToInt(lengthBuffer));
        //读取4个字节，之后拼接成format
        s = "" + (char) fis.read() + (char) fis.read()
                + (char) fis.read() + (char) fis.read();
        Log.d(TAG, "Read file format:" + s);
        //读取4个字节，之后拼接成fmt chunkID
        s = "" + (char) fis.read() + (char) fis.read()
                + (char) fis.read() + (char) fis.read();
        Log.d(TAG, "Read fmt chunkID:" + s);
        //读取4个字节
        fis.read(lengthBuffer);
        Log.d(TAG, "Read fmt chunkSize:" + byteArrayToInt(lengthBuffer));
        //读取2个字节
        fis.read(smallBuffer);
        Log.d(TAG, "Read audioFormat:" + byteArrayToShort(smallBuffer));
        //读取2个字节
        fis.read(smallBuffer);
        Log.d(TAG, "Read channel number:" + byteArrayToShort(smallBuffer));
        //读取4个字节，之后转换成int。
        fis.read(lengthBuffer);
        Log.d(TAG, "Read samplerate:" + byteArrayToInt(lengthBuffer));
        //读取4个字节，之后转换成int。
        fis.read(lengthBuffer);
        Log.d(TAG, "Read byterate:" + byteArrayToInt(lengthBuffer));
        //读取2个字节，之后转换成short。
        fis.read(smallBuffer);
        Log.d(TAG, "Read blockalign:" + byteArrayToShort(smallBuffer));
        //读取2个字节，之后转换成short。
        fis.read(smallBuffer);
        Log.d(TAG, "Read bitspersample:" + byteArrayToShort(smallBuffer));
        //读取4个字节，之后拼接成data chunkID
        s = "" + (char) fis.read() + (char) fis.read()
                + (char) fis.read() + (char) fis.read();
        Log.d(TAG, "Read data chunkID:" + s);
        //读取4个字节，之后转换成int
        fis.read(lengthBuffer);
        // The little-endian field becomes a signed int, so a stored size above Integer.MAX_VALUE
        // comes back negative.
        int size = byteArrayToInt(lengthBuffer);
        Log.d(TAG, "Read data chunkSize:" + size);
        Log.d(TAG, "Read wav file success !");
        return size;
    }

    //按小端序转换成short
    private static short byteArrayToShort(byte[] byteArray) {
        // Reads the two bytes low byte first: {0x10, 0x00} gives 16.
        return ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    //按小端序转换成int
    private static int byteArrayToInt(byte[] byteArray) {
        // Reads four bytes low byte first: {0x44, 0xAC, 0x00, 0x00} gives 44,100.
        return ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
}
