/*
 * Drives a home screen: when its view is created it styles the status bar, pads the title row
 * below it, and fetches index data whose banner list feeds an auto-scrolling carousel. Banner taps
 * and feature tiles send the user to feature screens, each gated on a stored userid except the
 * img_kf button; a banner with a link opens a web view instead. The import path checks storage and
 * audio permissions before opening VioListActivity. A picked audio file is measured with
 * MediaPlayer and reported to the server through RealSave, and it is copied into the app folder on
 * external storage only when the server answers with code 1.
 */
package com.velnofen.voicetotext.fragmnet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.velnofen.voicetotext.APP;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.StaticData;
import com.velnofen.voicetotext.activity.KFActivity;
import com.velnofen.voicetotext.activity.LoginActivity;
import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.activity.RealTimeActivity;
import com.velnofen.voicetotext.activity.RecorderActivity;
import com.velnofen.voicetotext.activity.ShareActivity;
import com.velnofen.voicetotext.activity.TextToVioActivity;
import com.velnofen.voicetotext.activity.VIPActivity;
import com.velnofen.voicetotext.activity.VioListActivity;
import com.velnofen.voicetotext.activity.WebViewActivity;
import com.velnofen.voicetotext.entity.IndexEntity;
import com.velnofen.voicetotext.entity.RealSaveEntity;
import com.velnofen.voicetotext.fragmnet.dialogfragment.TipsDialogFragment;
import com.velnofen.voicetotext.tools.FileUtils;
import com.velnofen.voicetotext.tools.HttpHelper;
import com.velnofen.voicetotext.tools.ShareUtils;
import com.velnofen.voicetotext.tools.TheUtils;
import com.velnofen.voicetotext.tools.ToastUtil;
import com.velnofen.voicetotext.tools.Uri2PathUtil;
import com.trust.modular.TrustRetrofitCallBack;
import com.yanzhenjie.permission.AndPermission;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OneFragment extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the binding throws if
     * unbind runs twice.
     */
    Unbinder unbinder;
    /**
     * Holds the settings-prompt dialog built in showDialogTipUserGoToAppSettting; each showing
     * replaces it.
     */
    AlertDialog dialog;
    @BindView(R.id.mBanner2)
    MZBannerView mBanner2;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    /**
     * Empty until InitIndex succeeds, then points at the server's banner list, which both the
     * carousel pages and the click handler read by position.
     */
    private List<IndexEntity.DataBean.BannerBean> mBannerList = new ArrayList<>();
    /**
     * Overwritten on every audio import with a timestamp to the second, so each import gets its
     * own name.
     */
    private String fileName = "";
    /**
     * Label passed to MainActivity's Monitor each time this fragment is shown again.
     */
    String ActivityName = "首页";
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the XML alone and the
        // view is not attached here.
        View view = inflater.inflate(R.layout.onefragment_layout, null);
        unbinder = ButterKnife.bind(this, view);
        // White status and navigation bars with dark status text; onHiddenChanged and
        // setUserVisibleHint repeat this setup so it returns whenever this page comes back.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
        // The top padding equals the status bar height, so the title row starts below the bar; a
        // 63 px status bar gives 63 px of padding.
        llTitle.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
        // The request starts only after binding, because its callback builds the banner from the
        // bound mBanner2.
        InitIndex();
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the show transition restyles the bars and reports to Monitor; hiding does nothing
        // here.
        if (!hidden){
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarColor("#ffffff")
                    .navigationBarColor("#ffffff")
                    .init();
            llTitle.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
            MainActivity.mainActivity.Monitor(ActivityName);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both checks are needed: the hint can arrive before the view exists, and isVisible() is
        // false then, so llTitle is not touched while it is unbound.
        if (isVisibleToUser && isVisible()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarColor("#ffffff")
                    .navigationBarColor("#ffffff")
                    .init();
            llTitle.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void InitBanner2() {
        // Pages advance every 3500 ms.
        mBanner2.setDelayedTime(3500);
        mBanner2.setIndicatorVisible(true);
        mBanner2.setIndicatorRes(R.drawable.banner_long, R.drawable.banner_round);
        mBanner2.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置banner点击事件
        mBanner2.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // An empty link means an in-app action chosen by type, and any other link opens in
                // a web view; types other than 1 to 6 do nothing.
                if(mBannerList.get(position).getLink().equals("")){
                    switch (mBannerList.get(position).getType()){
                        case 1:
                            // 录音
                            if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                                ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                                Intent intent = new Intent(getActivity(), RecorderActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            // 实时
                            if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                                ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                                Intent intent = new Intent(getActivity(), RealTimeActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 3:
                            // 翻译
                            if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                                ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                                Intent intent = new Intent(getActivity(), TextToVioActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 4:
                            // 导入
                            if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                                ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                                // Import goes through the permission flow rather than straight to
                                // a screen.
                                getPermission();
                            }
                            break;
                        case 5:
                            // vip
                            if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                                ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                                Intent intent = new Intent(getActivity(), VIPActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 6:
                            // 分享
                            if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                                ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                                Intent intent = new Intent(getActivity(), ShareActivity.class);
                                startActivity(intent);
                            }
                            break;
                    }
                }else {
                    // The web view gets a fixed title and the banner's link as its url.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "首页");
                    bundle.putString("url", mBannerList.get(position).getLink());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Pages are set after the click listener and timing are configured, and start then begins
        // autoplay; the creator returns a new BannerViewHolder2 on each call.
        mBanner2.setPages(mBannerList, new MZHolderCreator<BannerViewHolder2>() {
            @Override
            public BannerViewHolder2 createViewHolder() {
                return new BannerViewHolder2();
            }
        });
        mBanner2.start();
    }

    /**
     * The generated OneFragment_ViewBinding forwards clicks from these five views to this method.
     */
    @OnClick({R.id.ll_lyj, R.id.ll_ss, R.id.ll_fy, R.id.ll_dr, R.id.img_kf})
    public void onViewClicked(View view) {
        // The first four tiles match banner types 1 to 4 and use the same login gate; only img_kf
        // opens its screen without checking userid.
        switch (view.getId()) {
            case R.id.ll_lyj:
                // 录音
                if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                    ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Intent intent = new Intent(getActivity(), RecorderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_ss:
                // 实时
                if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                    ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Intent intent = new Intent(getActivity(), RealTimeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_fy:
                // 翻译
                if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                    ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Intent intent = new Intent(getActivity(), TextToVioActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_dr:
                // 导入
                if (ShareUtils.getString(getActivity(), "userid", "").equals("")){
                    ToastUtil.showTextToas(getActivity(), "请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    getPermission();
                }
                break;
            case R.id.img_kf:
                // 客服
                Intent intent = new Intent(getActivity(), KFActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 打开文件夹选择文件
     */
    public void performFileSearch() {
        // ACTION_PICK over external audio media returns the chosen item's content uri, and request
        // code 1001 links the reply to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful reply to request 1001 is handled; a cancel, or the 123 result from the
        // settings screen, has no effect.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            //如果返回数据
            if(data != null){
                //得到uri，后面就是将uri转化成file的过程。
                Uri uri = data.getData();
                // Pattern gives year年month月day日hour-minute-second, in the China locale.
                fileName = DateFormat.format(
                        "yyyy年MM月dd日HH-mm-ss",
                        Calendar.getInstance(Locale.CHINA)) + "";
                // The player is used only to read the file's length: prepare loads the file so
                // getDuration can report milliseconds, and finally releases the player whether the
                // import succeeds or throws.
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(Uri2PathUtil.getRealPathFromUri(getActivity(), uri));
                    player.prepare();
                    // Seconds come from integer division, so a 125400 ms clip is sent as "125";
                    // the name and the target path share fileName, type is "3", content is empty,
                    // and the copy waits for the server's answer.
                    RealSave(fileName + ".wav", player.getDuration()/ 1000 + "", "3", "",
                            Environment.getExternalStorageDirectory() + "/voicetotext/",
                            Environment.getExternalStorageDirectory() + "/voicetotext/" + fileName + ".wav",
                            Uri2PathUtil.getRealPathFromUri(getActivity(), uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reached when the resolved path cannot be opened or prepared; nothing is sent
                    // to the server then.
                    ToastUtil.showTextToas(getActivity(), "导入失败");
                } finally {
                    player.release();
                }
            }
        }
    }

    /**
     * Posts the import record as form fields with the stored userid, and the server's reply
     * decides whether the local copy is made; scrFile and desFile are final so the callback can
     * use them.
     */
    private void RealSave(String name, String seconds, String type, String content, String path, final String desFile, final String scrFile) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", ShareUtils.getString(getActivity(), "userid", ""));
        map.put("name", name);
        map.put("seconds", seconds);
        map.put("type", type);
        map.put("content", content);
        map.put("path", path);
        APP.mAppRetrofit.connection(APP.mRequstServices.realsave(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))),
                new TrustRetrofitCallBack<RealSaveEntity>() {
                    @Override
                    public void accept(RealSaveEntity entity) {
                        // A reply that comes after the user left the screen is dropped.
                        if (getView() == null) {
                            return;
                        }
                        // Code 1 copies scrFile to desFile and then shows a toast, and code 1003
                        // shows TipsDialogFragment with type 3; any other code, and any failure,
                        // copies nothing and shows nothing.
                        if (entity.getCode() == 1) {
                            // The copy and the toast are posted to the activity's UI thread, so
                            // the file copy runs on the main thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtils.CopySdcardFile(scrFile, desFile);
                                    ToastUtil.showTextToas(getActivity(), "导入成功");
                                }
                            });
                        }else if (entity.getCode() == 1003){
                            TipsDialogFragment dialogFragment = new TipsDialogFragment(getActivity());
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(getFragmentManager(), "dialog");
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay pauses while the page is covered, and onResume restarts it.
        mBanner2.pause();//暂停轮播
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner2.start();//开始轮播
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the network callbacks check getView() first, so they do not
        // touch these views after this.
        unbinder.unbind();
    }

    private void getPermission() {
        // Runtime permission requests exist only from API 23; older versions grant permissions at
        // install, so the screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            AndPermission.with(getActivity())
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                    .rationale((context, permissions, executor) -> {
                        executor.execute();
                    })
                    .onGranted(permissions -> {
                        Intent intent = new Intent(getActivity(), VioListActivity.class);
                        startActivity(intent);
                    }).onDenied(permissions -> {
                if (!AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                    Intent intent = new Intent(getActivity(), VioListActivity.class);
                    startActivity(intent);
                } else {
                    showDialogTipUserGoToAppSettting();
                }
            }).start();
        } else {
            Intent intent = new Intent(getActivity(), VioListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Display the dialog tip, guide the user to open the permissions
     */
    private void showDialogTipUserGoToAppSettting() {
        //自定义对话框
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许APP获取权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 进入设置
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancelling finishes the host activity, not just the dialog; because
                    // setCancelable(false) is set, a button press is the only way to close the
                    // dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
    /**
     * Jump to the settings page
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Points at this app's details page in system settings, found by the package name from
        // TheUtils.
        Uri uri = Uri.fromParts("package", TheUtils.getPackageName(), null);
        intent.setData(uri);
        // Request code 123 comes back to onActivityResult, which acts only on 1001, so returning
        // from settings triggers nothing here.
        startActivityForResult(intent, 123);
    }

    /**
     * Static, so it holds no reference to the fragment; the ImageView kept by createView is the
     * one onBind fills.
     */
    public static class BannerViewHolder2 implements MZViewHolder<IndexEntity.DataBean.BannerBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item2, null);
            // Kept for onBind, which relies on createView having run first on this holder.
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, IndexEntity.DataBean.BannerBean data) {
            // Loads the banner's image url into the kept ImageView through TheUtils, passing 10 as
            // the last argument.
            TheUtils.loadRound_CenterCrop_Image(context, data.getImage(), mImageView, 10);
        }
    }

    /**
     * Fetches home data for StaticData.source. Only code 1 builds the banner, so on any other code
     * or failure, or once the view is gone, the banner is never set up.
     */
    private void InitIndex(){
        Map<String, Object> map = new HashMap<>();
        map.put("source", StaticData.source);
        APP.mAppRetrofit.connection(APP.mRequstServices.index(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))),
                new TrustRetrofitCallBack<IndexEntity>() {
                    @Override
                    public void accept(IndexEntity entity) {
                        if (entity.getCode() == 1 && getView() != null){
                            // The field is replaced, not filled, so the click listener added in
                            // InitBanner2 reads the same list the pages were built from.
                            mBannerList = entity.getData().getBanner();
                            InitBanner2();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }
}
