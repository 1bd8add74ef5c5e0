/*
 * Hosts the app's three main screens, switches between them, and runs a background update check.
 * initData registers with EventBus, asks the server for update info, builds the bottom navigation
 * bar over three new fragments, and then calls getFragment. getFragment hides the three fragments
 * found in the layout by id and shows the first one, with its tab highlighted. Every tab switch,
 * whether from a click on a bottom item or from an EventBus message, follows the same steps: build
 * a transaction that hides all three, grey out the tab that was visible, highlight the chosen tab,
 * then show its fragment. Monitor and BaiDuStat post form data to the server and take no action on
 * the reply.
 */
package com.velnofen.voicetotext.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.velnofen.voicetotext.APP;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.StaticData;
import com.velnofen.voicetotext.entity.EventMainMessage;
import com.velnofen.voicetotext.entity.NoDataEntity;
import com.velnofen.voicetotext.entity.UpdateEntity;
import com.velnofen.voicetotext.fragmnet.OneFragment;
import com.velnofen.voicetotext.fragmnet.ThreeFragment;
import com.velnofen.voicetotext.fragmnet.TwoFragment;
import com.velnofen.voicetotext.fragmnet.dialogfragment.Mdialog;
import com.velnofen.voicetotext.fragmnet.dialogfragment.webviewdialog;
import com.velnofen.voicetotext.tools.HttpHelper;
import com.velnofen.voicetotext.tools.ShareUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.trust.modular.TrustRetrofitCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {


    @BindView(R.id.navigationBar)
    EasyNavigationBar navigationBar;
    @BindView(R.id.LL_main_bottom)
    LinearLayout LLMainBottom;
    @BindView(R.id.tv_main_map)
    TextView tvMainMap;
    @BindView(R.id.iv_main_map)
    ImageView ivMainMap;
    @BindView(R.id.LL_main_map)
    LinearLayout LLMainMap;
    @BindView(R.id.tv_main_friend)
    TextView tvMainFriend;
    @BindView(R.id.iv_main_friend)
    ImageView ivMainFriend;
    @BindView(R.id.LL_main_friend)
    LinearLayout LLMainFriend;
    @BindView(R.id.tv_main_my)
    TextView tvMainMy;
    @BindView(R.id.iv_main_my)
    ImageView ivMainMy;
    @BindView(R.id.LL_main_my)
    LinearLayout LLMainMy;
    webviewdialog webview;
    private Fragment[] fragments;
    private Fragment fragmentmap;
    private Fragment fragmentfriend;
    private Fragment fragmentmy;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Points to the live instance from initData until onDestroy, so other code can reach it;
     * onDestroy clears it only if it still points to this instance, so an older instance being
     * destroyed cannot erase a newer one.
     */
    public static MainActivity mainActivity;
    @BindView(R.id.ll_Map)
    LinearLayout llMap;
    @BindView(R.id.ll_Chart)
    LinearLayout llChart;
    /**
     * Parallel to normalIcon, selectIcon and fragmentslist: index i gives tab i its label,
     * unselected icon, selected icon and fragment.
     */
    private String[] tabText = {"录音", "文件库", "我的"};
    //未选中icon路径
    private int[] normalIcon = {R.mipmap.un_1, R.mipmap.un_2, R.mipmap.un_3};
    //选中时icon
    private int[] selectIcon = {R.mipmap.in_1, R.mipmap.in_2, R.mipmap.in_3};
    private List<Fragment> fragmentslist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setState(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }


    @Override
    public void initView() {
        // Every @BindView field stays null and no click handler is attached until this runs, so
        // initData and getFragment rely on it having run first.
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        // Registered here so Event receives messages; onDestroy undoes it.
        EventBus.getDefault().register(this);
        Update();
        mainActivity=this;
        fragmentslist.add(new OneFragment());
        fragmentslist.add(new TwoFragment());
        fragmentslist.add(new ThreeFragment());
        // The grey #C8C8C8 and dark #353535 text colours match the ones clear() and the click
        // handlers set, so the navigation bar and the custom bottom items look alike.
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragmentslist)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(26)
                .tabTextTop(5)
                .tabTextSize(10)
                .normalTextColor(Color.parseColor("#C8C8C8"))
                .selectTextColor(Color.parseColor("#353535"))
                .build();
        getFragment();
    }


    public void getFragment() {
        fragments = new Fragment[4];
        fragmentManager = getSupportFragmentManager();
        // The layout must contain all three fragment ids; a null from findFragmentById would make
        // the hide calls below fail.
        fragmentmap = fragmentManager.findFragmentById(R.id.main_fg_map);
        fragmentfriend = fragmentManager.findFragmentById(R.id.main_fg_friend);
        fragmentmy = fragmentManager.findFragmentById(R.id.main_fg_my);
        fragmentTransaction = fragmentManager.beginTransaction().hide(fragmentmap).hide(fragmentfriend).hide(fragmentmy);
        tvMainMap.setTextColor(Color.parseColor("#353535"));
        ivMainMap.setImageResource(R.mipmap.in_1);
        // commitAllowingStateLoss commits even after the activity's state is saved, at the cost
        // that the change may not survive a restore.
        fragmentTransaction.show(fragmentmap).commitAllowingStateLoss();
    }


    /**
     * Greys out only the tab whose fragment is still visible. Callers run it after building the
     * hide transaction but before committing it, so isHidden still reflects the old state.
     * Example: with the file library tab showing, only ivMainFriend and tvMainFriend are reset.
     * Below API 16 nothing is reset.
     */
    private void clear() {
        if (!fragmentmap.isHidden()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivMainMap.setImageResource(R.mipmap.un_1);
                tvMainMap.setTextColor(Color.parseColor("#C8C8C8"));
            }
        }

        if (!fragmentfriend.isHidden()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivMainFriend.setImageResource(R.mipmap.un_2);
                tvMainFriend.setTextColor(Color.parseColor("#C8C8C8"));
            }
        }

        if (!fragmentmy.isHidden()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivMainMy.setImageResource(R.mipmap.un_3);
                tvMainMy.setTextColor(Color.parseColor("#C8C8C8"));
            }
        }
    }


    /**
     * Time of the last back press that showed the toast; 0 means the first press always counts as
     * a gap over 2000 ms.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the first press at time t shows the toast and stores t. A second press at
            // t+1500 finishes the activity; a press at t+2500 shows the toast again and stores the
            // new time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();

            }
            // Consumed in both branches, so the default back handling never runs for this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread, so fragment transactions and view updates here run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMainMessage eventMainMessage) {
        // A null message would throw here. The first and third branches do the same thing: select
        // tab 0 and show the first fragment.
        if (eventMainMessage.getMessage().equals("未登录")) {
            navigationBar.selectTab(0);
            fragmentTransaction = fragmentManager.beginTransaction().hide(fragmentmap).hide(fragmentfriend).hide(fragmentmy);
            clear();
            tvMainMap.setTextColor(Color.parseColor("#353535"));
            ivMainMap.setImageResource(R.mipmap.in_1);
            fragmentTransaction.show(fragmentmap).commitAllowingStateLoss();
        } else if (eventMainMessage.getMessage().equals("文件库")) {
            fragmentTransaction = fragmentManager.beginTransaction().hide(fragmentmap).hide(fragmentfriend).hide(fragmentmy);
            clear();
            tvMainFriend.setTextColor(Color.parseColor("#353535"));
            ivMainFriend.setImageResource(R.mipmap.in_2);
            fragmentTransaction.show(fragmentfriend).commitAllowingStateLoss();
            navigationBar.selectTab(1);
        } else if (eventMainMessage.getMessage().equals("un")) {
            navigationBar.selectTab(0);
            fragmentTransaction = fragmentManager.beginTransaction().hide(fragmentmap).hide(fragmentfriend).hide(fragmentmy);
            clear();
            tvMainMap.setTextColor(Color.parseColor("#353535"));
            ivMainMap.setImageResource(R.mipmap.in_1);
            fragmentTransaction.show(fragmentmap).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, so this still works if initData never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Only the three ids bound to this handler reach the switch, so each click commits exactly one
     * show.
     */
    @OnClick({R.id.LL_main_map, R.id.LL_main_friend, R.id.LL_main_my})
    public void onViewClicked(View view) {
        fragmentTransaction = fragmentManager.beginTransaction().hide(fragmentmap).hide(fragmentfriend).hide(fragmentmy);
        clear();
        switch (view.getId()) {
            case R.id.LL_main_map:
                tvMainMap.setTextColor(Color.parseColor("#353535"));
                ivMainMap.setImageResource(R.mipmap.in_1);
                fragmentTransaction.show(fragmentmap).commitAllowingStateLoss();
                break;
            case R.id.LL_main_friend:
                tvMainFriend.setTextColor(Color.parseColor("#353535"));
                ivMainFriend.setImageResource(R.mipmap.in_2);
                fragmentTransaction.show(fragmentfriend).commitAllowingStateLoss();
                break;
            case R.id.LL_main_my:
                tvMainMy.setTextColor(Color.parseColor("#353535"));
                ivMainMy.setImageResource(R.mipmap.in_3);
                fragmentTransaction.show(fragmentmy).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Sends the installed version name. A reply with code 1 and a non-empty URL triggers UpdateApk
     * with the server's is_save flag as the type; failures are dropped.
     */
    public void Update() {

        Map<String, Object> map = new HashMap<>();
        map.put("versions", StaticData.getAppVersionName(this));

        APP.mAppRetrofit.connection(APP.mRequstServices.updateandroid(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<UpdateEntity>() {
            @Override
            public void accept(UpdateEntity updateEntity) {
                if (updateEntity.getCode() == 1) {
                    // An empty URL in a successful reply means there is nothing to download.
                    if (!updateEntity.getData().getUrl().equals("")) {
                        UpdateApk(updateEntity.getData().getIs_save(),updateEntity.getData().getUrl());
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * A type of 1 is a forced update: the dialog hides its cancel button and the download options
     * below are turned on. Any other value leaves cancel visible.
     */
    private void UpdateApk(final int type,String url) {
        System.out.println("================" + url);
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(url).setTitle("发现新版本").setContent("检测到新版本，是否更新？"));
        builder.executeMission(this);
        builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                Mdialog  baseDialog = new Mdialog(context);
                // Back presses and outside touches never close the dialog, so the cancel button,
                // when shown, is the only way out besides updating.
                baseDialog.setCancelable(false);
                TextView cancelView=baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                TextView textView=baseDialog.findViewById(R.id.tv_text);
                if (type==1){
                    textView.setText("发现新版本，立即更新使用！");
                    cancelView.setVisibility(View.GONE);
                }else {
                    textView.setText("发现新版本，是否立即更新？");
                    cancelView.setVisibility(View.VISIBLE);
                }

                return baseDialog;
            }

        });
        builder.setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloading(int i) {
            }

            @Override
            public void onDownloadSuccess(File file) {

            }

            @Override
            public void onDownloadFail() {

            }

        });
        //强制更新时
        if (type==1) {
                    builder.setDirectDownload(false);
                    builder.setShowNotification(true);
                    builder.setShowDownloadingDialog(true);
                    builder.setShowDownloadFailDialog(true);

        }
    }

    /**
     * Reports the given text along with the stored user id (an empty string if none is stored),
     * source, device model, device id and app version; the reply is not acted on.
     */
    public void Monitor(String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", ShareUtils.getString(this,"userid",""));
        map.put("text", text);
        map.put("source", StaticData.source);
        map.put("brand", android.os.Build.MODEL);
        map.put("meid", StaticData.getImei(this));
        map.put("versions", StaticData.getAppVersionName(this));

        APP.mAppRetrofit.connection(APP.mRequstServices.monitor(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<NoDataEntity>() {
            @Override
            public void accept(NoDataEntity noDataEntity) {
                if (noDataEntity.getCode() == 1) {
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Posts an event type code with the app source; a code-1 reply is only noted in the comment
     * inside the callback.
     */
    public void BaiDuStat(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("source", StaticData.source);
        map.put("type", type);


        APP.mAppRetrofit.connection(APP.mRequstServices.stat(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<NoDataEntity>() {
            @Override
            public void accept(NoDataEntity noDataEntity) {
                if (noDataEntity.getCode() == 1) {
                    //埋点传送成功  可统计计数
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

}
