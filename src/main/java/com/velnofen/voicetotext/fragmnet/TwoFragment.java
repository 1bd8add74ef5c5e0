/*
 * Shows the signed-in user's server-side file library as a paged list with pull-to-refresh and
 * load-more, and lets the user open or delete an entry or start an audio import. InitLibraryList
 * posts the user id and the shared mPage counter. On page 1 it replaces mList, and on later pages
 * it appends. Refresh, load-more, onStart, onHiddenChanged and a finished import all set mPage and
 * then call it, while a delete reloads through InitLibraryList1. The top-right action checks for a
 * stored user id, asks for permissions and opens VioListActivity. A picker result under request
 * 1001 reads the audio duration, registers the file with RealSave, and on server success copies it
 * locally and reloads. Network replies check getView() before touching the bound views.
 */
package com.velnofen.voicetotext.fragmnet;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.velnofen.voicetotext.APP;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.activity.DetailActivity;
import com.velnofen.voicetotext.activity.LoginActivity;
import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.activity.VioListActivity;
import com.velnofen.voicetotext.adapter.FileAdapter;
import com.velnofen.voicetotext.entity.LibraryEntity;
import com.velnofen.voicetotext.entity.NoDataEntity;
import com.velnofen.voicetotext.entity.RealSaveEntity;
import com.velnofen.voicetotext.fragmnet.dialogfragment.TipsDialogFragment;
import com.velnofen.voicetotext.tools.FileUtils;
import com.velnofen.voicetotext.tools.HttpHelper;
import com.velnofen.voicetotext.tools.ShareUtils;
import com.velnofen.voicetotext.tools.TheUtils;
import com.velnofen.voicetotext.tools.ToastUtil;
import com.velnofen.voicetotext.tools.Uri2PathUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trust.modular.TrustRetrofitCallBack;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TwoFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which every
     * bound view field below is null.
     */
    Unbinder unbinder;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_topright_comit)
    TextView tvToprightComit;
    @BindView(R.id.notdata)
    LinearLayout notdata;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    /**
     * Backing list shared by reference with fileAdapter; a page-1 load swaps in the server's list
     * and hands it to setNewData again, so both stay on the same list that later pages append to.
     */
    private List<LibraryEntity.DataBean> mList = new ArrayList<>();
    private FileAdapter fileAdapter;
    /**
     * Page numbers start at 1. Refresh, delete and every reload reset to 1, load-more increments,
     * and an empty or failed later page rolls the increment back.
     */
    private int mPage = 1;

    /**
     * Name reported to MainActivity.Monitor each time the fragment is shown again.
     */
    String ActivityName = "文件库";
    /**
     * Timestamp base name of the most recent import, set in onActivityResult before the server
     * call.
     */
    private String fileName;

    /**
     * Holds the last settings-prompt dialog built by showDialogTipUserGoToAppSettting.
     */
    AlertDialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.twofragment_layout, null);
        // Must run before any @BindView field is used; the lines below depend on it.
        unbinder = ButterKnife.bind(this, view);

        tvToprightComit.setVisibility(View.VISIBLE);
        tvToprightComit.setText("导入文件");
        tvTitle.setText("文件库");
        imgBack.setVisibility(View.GONE);

        // The adapter wraps mList itself, so it is only current while mList is not reassigned
        // without a setNewData call.
        fileAdapter = new FileAdapter(R.layout.item_filelayout, mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(fileAdapter);

        fileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.content:
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        // The id extra is the server record id, the same id InitLibraryDel sends.
                        bundle.putInt("id", mList.get(position).getRecord_id());
                        // Path and name are joined with no separator added, e.g. path
                        // "/a/voicetotext/" and name "x.wav" give "/a/voicetotext/x.wav".
                        bundle.putString("file", mList.get(position).getPath() + mList.get(position).getName());
                        bundle.putString("name", mList.get(position).getName());
                        // Status 0 sends type 2 and any other status sends type 1; the two
                        // branches differ only in that value.
                        if (mList.get(position).getStatus() == 0) {
                            bundle.putInt("type", 2);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            bundle.putInt("type", 1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    case R.id.right:
                        // Deletes by record id; a successful reply reloads the list from page 1.
                        InitLibraryDel(mList.get(position).getRecord_id());
                        break;
                }
            }
        });

        // First load with a null refresh layout, so no spinner is finished.
        InitLibraryList(null);

        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes accept replace the list instead of appending to it.
                mPage = 1;
                InitLibraryList(refreshLayout);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; accept or failure step it back when the page is
                // empty or the call fails.
                mPage++;
                InitLibraryList(refreshLayout);
            }
        });

        return view;
    }

    /**
     * Runs when the fragment is hidden or shown. On show it restyles the status bar, then either
     * sends a signed-out user to login or reloads page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarColor("#ffffff")
                    .navigationBarColor("#ffffff")
                    .init();
            // Top padding equal to the status bar height keeps the title bar from sitting under
            // the status bar.
            llTitle.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
            // An empty stored user id is treated as not signed in.
            if (ShareUtils.getString(getActivity(), "userid", "").equals("")) {
                ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                mPage = 1;
                InitLibraryList(null);
            }
            // Reports this screen through the static MainActivity instance, whether or not the
            // user is signed in.
            MainActivity.mainActivity.Monitor(ActivityName);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reloads page 1 on every start, e.g. when returning from DetailActivity, VioListActivity or
     * the login screen.
     */
    @Override
    public void onStart() {
        super.onStart();

        mPage = 1;
        InitLibraryList(null);
    }

    //文件库列表
    private void InitLibraryList(RefreshLayout refreshLayout) {
        // Sends user_id and the current mPage as form fields. A null refreshLayout means a
        // programmatic load with no spinner to end.
        Map<String, Object> map = new HashMap();
        map.put("user_id", ShareUtils.getString(getActivity(), "userid", ""));
        map.put("page", mPage);
        APP.mAppRetrofit.connection(APP.mRequstServices.librarylist(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<LibraryEntity>() {
            @Override
            public void accept(LibraryEntity entity) {
                // Replies are applied only when the code is 1 and the fragment still has a view.
                if (entity.getCode() == 1 && getView() != null) {
                    if (mPage == 1) {
                        // An empty first page clears the list and shows the notdata placeholder.
                        if (entity.getData() == null || entity.getData().size() == 0) {
                            mList.clear();
                            fileAdapter.setNewData(mList);
                            fileAdapter.notifyDataSetChanged();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            notdata.setVisibility(View.VISIBLE);
                        } else {
                            notdata.setVisibility(View.GONE);
                            // Takes the server's list as the new backing list, dropping any items
                            // appended earlier.
                            mList = entity.getData();
                            fileAdapter.setNewData(mList);
                            fileAdapter.notifyDataSetChanged();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    } else {
                        if (entity.getData() == null || entity.getData().size() == 0) {
                            // An empty later page rolls the counter back, e.g. page 3 loaded,
                            // load-more asks for 4, empty reply restores 3, so the next load-more
                            // asks for 4 again.
                            mPage--;
                        } else {
                            // Later pages append to the current list and reuse the same list
                            // instance.
                            mList.addAll(entity.getData());
                            fileAdapter.setNewData(mList);
                            fileAdapter.notifyDataSetChanged();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // As for an empty later page: step back and end the spinner.
                if (mPage != 1) {
                    // Page 1 is never decremented, so a failed refresh keeps mPage at 1.
                    mPage--;
                }
                if (refreshLayout != null) {
                    // The same callback serves both refresh and load-more, so both are ended.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    //删除文件库文件
    private void InitLibraryDel(int record_id) {
        // Only the record id is posted; no user id goes with it.
        Map<String, Object> map = new HashMap();
        map.put("record_id", record_id);
        APP.mAppRetrofit.connection(APP.mRequstServices.librarydel(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<NoDataEntity>() {
            @Override
            public void accept(NoDataEntity entity) {
                if (entity.getCode() == 1 && getView() != null) {
                    // Resets to page 1 so the list is rebuilt from the start after the deletion.
                    mPage = 1;
                    // InitLibraryList1 always treats its reply as a first page.
                    InitLibraryList1(null);
                    // The toast is posted through runOnUiThread, after the reload request has been
                    // sent.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextToas(getActivity(), "删除成功");
                        }
                    });
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Sends the same request as InitLibraryList, but always replaces mList whatever mPage holds
     * and has no append branch. A failure leaves the list as it was.
     */
    private void InitLibraryList1(RefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap();
        map.put("user_id", ShareUtils.getString(getActivity(), "userid", ""));
        map.put("page", mPage);
        APP.mAppRetrofit.connection(APP.mRequstServices.librarylist(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<LibraryEntity>() {
            @Override
            public void accept(LibraryEntity entity) {
                if (entity.getCode() == 1 && getView() != null) {
                    if (entity.getData() == null || entity.getData().size() == 0) {
                        mList.clear();
                        fileAdapter.setNewData(mList);
                        fileAdapter.notifyDataSetChanged();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        notdata.setVisibility(View.VISIBLE);
                    } else {
                        notdata.setVisibility(View.GONE);
                        mList = entity.getData();
                        fileAdapter.setNewData(mList);
                        fileAdapter.notifyDataSetChanged();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Called through the binding class's click listener on the top-right text.
     */
    @OnClick(R.id.tv_topright_comit)
    public void onViewClicked() {
        if (ShareUtils.getString(getActivity(), "userid", "").equals("")) {
            ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            getPermission();
        }
    }

    /**
     * Opens a picker over external audio media; the choice comes back to onActivityResult under
     * request code 1001.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1001);
    }

    private void getPermission() {
        // Below API 23 permissions are granted at install, so VioListActivity opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(getActivity())
                    .permission(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .rationale((context, permissions, executor) -> {
                        // Continues the request straight away without showing any rationale to the
                        // user.
                        executor.execute();
                    })
                    .onGranted(permissions -> {
                        Intent intent = new Intent(getActivity(), VioListActivity.class);
                        startActivity(intent);
                    })
                    .onDenied(permissions -> {
                        // Unless some permission is permanently denied, VioListActivity still
                        // opens; only a "don't ask again" denial leads to the settings prompt.
                        if (!AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            Intent intent = new Intent(getActivity(), VioListActivity.class);
                            startActivity(intent);
                        } else {
                            showDialogTipUserGoToAppSettting();
                        }
                    })
                    .start();
        } else {
            Intent intent = new Intent(getActivity(), VioListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Non-cancelable prompt. The positive button opens app settings, and the negative button
     * finishes the host Activity.
     */
    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许APP获取权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到权限设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app makes the settings screen open on its details page.
        Uri uri = Uri.fromParts("package", TheUtils.getPackageName(), null);
        intent.setData(uri);
        // Request code 123 is not handled in onActivityResult, so returning from settings triggers
        // nothing there.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null; pending network callbacks rely on their
        // getView() check.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        // Only a successful pick under request 1001 is handled; cancelled picks and other codes
        // are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (resultData != null) {
                uri = resultData.getData();
                // The name has second resolution, so each import gets its own name.
                fileName = "" + DateFormat.format("yyyy年MM月dd日HH-mm-ss", Calendar.getInstance(Locale.CHINA));
                // MediaPlayer is used only to read the duration and is released in finally, even
                // when preparing fails.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(Uri2PathUtil.getRealPathFromUri(getActivity(), uri));
                    mediaPlayer.prepare();
                    // Duration is converted from milliseconds to whole seconds, e.g. 65400 ms
                    // becomes "65". The target name always ends in ".wav", whatever the source
                    // format.
                    RealSave(fileName + ".wav",
                            mediaPlayer.getDuration() / 1000 + "",
                            "3",
                            "",
                            Environment.getExternalStorageDirectory() + "/voicetotext/",
                            Environment.getExternalStorageDirectory() + "/voicetotext/" + fileName + ".wav",
                            Uri2PathUtil.getRealPathFromUri(getActivity(), uri)
                            );
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException from setDataSource or prepare shows a failure toast, and no
                    // server request is made.
                    ToastUtil.showTextToas(getActivity(), "导入失败");
                } finally {
                    mediaPlayer.release();
                }
            }
        }
    }

    /**
     * Registers the import on the server first; the local copy from sourcePath to targetPath
     * happens only after the server accepts.
     */
    private void RealSave(String name,
                          String seconds,
                          String type,
                          String content,
                          String path,
                          String targetPath,
                          String sourcePath) {
        // Only name, seconds, type, content, path and the user id are posted; targetPath and
        // sourcePath stay local for the copy.
        Map<String, Object> map = new HashMap();
        map.put("user_id", ShareUtils.getString(getActivity(), "userid", ""));
        map.put("name", name);
        map.put("seconds", seconds);
        map.put("type", type);
        map.put("content", content);
        map.put("path", path);
        APP.mAppRetrofit.connection(APP.mRequstServices.realsave(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<RealSaveEntity>() {
            @Override
            public void accept(RealSaveEntity entity) {
                // A reply that comes after the user left the screen is dropped.
                if (getView() == null) {
                    return;
                }
                // Code 1 copies the file, shows a toast and reloads page 1 on the UI thread; code
                // 1003 shows a tips dialog; any other code is dropped without notice.
                if (entity.getCode() == 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The copy runs after the server has stored the record.
                            FileUtils.CopySdcardFile(sourcePath, targetPath);
                            ToastUtil.showTextToas(getActivity(), "导入成功");
                            mPage = 1;
                            InitLibraryList(null);
                        }
                    });
                } else if (entity.getCode() == 1003) {
                    // The dialog receives type 3 through its arguments bundle.
                    TipsDialogFragment tipsDialogFragment = new TipsDialogFragment(getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    tipsDialogFragment.setArguments(bundle);
                    tipsDialogFragment.show(getFragmentManager(), "dialog");
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }
}
