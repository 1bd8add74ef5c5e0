/*
 * Shows the signed-in user's profile screen and routes its menu taps to other screens. The user's
 * info is fetched from the server when the view is created, in onStart, and whenever the fragment
 * becomes shown. Each successful reply fills in the avatar, name and VIP state, and caches the VIP
 * flag and share URL in ShareUtils. Most menu entries first check the stored "userid": an empty
 * value means logged out, so a toast appears and LoginActivity opens instead. Views exist only
 * between ButterKnife binding in onCreateView and unbinding in onDestroyView, so async callbacks
 * must check getView() before touching them.
 */
package com.velnofen.voicetotext.fragmnet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.velnofen.voicetotext.APP;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.StaticData;
import com.velnofen.voicetotext.activity.HelpActivity;
import com.velnofen.voicetotext.activity.KFActivity;
import com.velnofen.voicetotext.activity.LoginActivity;
import com.velnofen.voicetotext.activity.MainActivity;
import com.velnofen.voicetotext.activity.SettingActivity;
import com.velnofen.voicetotext.activity.ShareActivity;
import com.velnofen.voicetotext.activity.VIPActivity;
import com.velnofen.voicetotext.activity.YJFKActivity;
import com.velnofen.voicetotext.entity.NoDataEntity;
import com.velnofen.voicetotext.entity.UserInfoEntity;
import com.velnofen.voicetotext.tools.HttpHelper;
import com.velnofen.voicetotext.tools.ShareUtils;
import com.velnofen.voicetotext.tools.TheUtils;
import com.velnofen.voicetotext.tools.ToastUtil;
import com.trust.modular.TrustRetrofitCallBack;

import java.util.HashMap;
import java.util.Map;

public class ThreeFragment extends Fragment {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.img_vipbg)
    ImageView imgVipbg;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vipstate)
    TextView tvVipstate;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.rl_vip)
    RelativeLayout rlVip;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_tj)
    RelativeLayout rlTj;
    @BindView(R.id.rl_yjfk)
    RelativeLayout rlYjfk;
    @BindView(R.id.rl_good)
    RelativeLayout rlGood;
    @BindView(R.id.rl_bb)
    RelativeLayout rlBb;
    @BindView(R.id.rl_defult_top_bg)
    RelativeLayout rlDefultTopBg;
    @BindView(R.id.tv_banben)
    TextView tvBanben;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;

    /**
     * Holds the binding created in onCreateView; unbinding it nulls every bound field and detaches
     * the click listeners.
     */
    Unbinder unbinder;
    /**
     * Screen label passed to MainActivity each time this fragment is un-hidden.
     */
    String ActivityName = "个人中心";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.threefragment_layout, null);
        // Binding must come before GetUserInfo and tvBanben below, because the view fields are
        // null until this returns.
        unbinder = ButterKnife.bind(this, view);
        // onStart sends the same request again on first display; each reply simply overwrites the
        // same views.
        GetUserInfo();
        tvBanben.setText(StaticData.getAppVersionName(getActivity()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GetUserInfo();
        // The stored userid is appended to a fixed label; when logged out the default "" leaves
        // only the label.
        tvId.setText("用户ID："+ShareUtils.getString(getActivity(),"userid",""));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide-to-show transition restyles the bars and refreshes; hiding does nothing
        // beyond super.
        if (!hidden) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .navigationBarColor("#ffffff")
                    .init();
            // Top padding equal to the status bar height keeps the title row below the status bar,
            // since the bar was restyled to draw over the screen.
            llTitle.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
            GetUserInfo();
            tvId.setText("用户ID："+ShareUtils.getString(getActivity(),"userid",""));
            // Relies on MainActivity's static mainActivity being set while this fragment is hosted
            // there.
            MainActivity.mainActivity.Monitor(ActivityName);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is true only once the fragment is added, not hidden and its view is
        // attached, so llTitle is bound when it is used here.
        if (isVisibleToUser && isVisible()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .navigationBarColor("#ffffff")
                    .init();
            llTitle.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
            GetUserInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick({R.id.img_top_right_recod, R.id.img_vipbg, R.id.ll_login,R.id.rl_lxkf,
    R.id.rl_vip, R.id.rl_help, R.id.rl_tj, R.id.rl_yjfk, R.id.rl_good,
    R.id.rl_bb, R.id.rl_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_top_right_recod:
                startActivity(new Intent(getActivity(), KFActivity.class));
                break;
            case R.id.img_vipbg:
                // Logged-out check: ShareUtils returns "" when "userid" was never stored, so the
                // user is prompted to log in rather than shown the VIP screen.
                if (ShareUtils.getString(getActivity(),"userid","").equals("")){
                    ToastUtil.showTextToas(getActivity(),"请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), VIPActivity.class));
                }
                break;
            case R.id.ll_login:
                // When already logged in, tapping the login area does nothing.
                if (ShareUtils.getString(getActivity(),"userid","").equals("")){
                    ToastUtil.showTextToas(getActivity(),"请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_vip:
                if (ShareUtils.getString(getActivity(),"userid","").equals("")){
                    ToastUtil.showTextToas(getActivity(),"请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), VIPActivity.class));
                }
                break;
            case R.id.rl_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.rl_tj:
                if (ShareUtils.getString(getActivity(),"userid","").equals("")){
                    ToastUtil.showTextToas(getActivity(),"请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), ShareActivity.class));
                }
                break;
            case R.id.rl_yjfk:
                if (ShareUtils.getString(getActivity(),"userid","").equals("")){
                    ToastUtil.showTextToas(getActivity(),"请先登录再操作~");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), YJFKActivity.class));
                }
                break;
            case R.id.rl_good:
                // Opens this app's own listing in an app store.
                goToMarket(getActivity(), "com.velnofen.voicetotext");
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_lxkf:
                startActivity(new Intent(getActivity(), KFActivity.class));
                break;
        }
    }
    public void goToMarket(Context context, String packname) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packname);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the launch work even if the given Context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // Reached only if startActivity did not throw, so the praise request is sent only
            // after a store app actually opened.
            Praise();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why GetUserInfo's callback checks
        // getView() first.
        unbinder.unbind();
    }


    //查询用户信息
    private void GetUserInfo() {
        // The form body carries only user_id; when logged out the request is still sent, with an
        // empty id.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", ShareUtils.getString(getActivity(), "userid", ""));
        APP.mAppRetrofit.connection(APP.mRequstServices.userinfo(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))),
                new TrustRetrofitCallBack<UserInfoEntity>() {
                    @Override
                    public void accept(UserInfoEntity userInfoEntity) {
                        // Only code 1 updates the screen, and only while its view exists. On any
                        // other code, or on failure, the views keep whatever they showed before.
                        if (userInfoEntity.getCode() == 1 && getView() != null) {
                            TheUtils.loadCircleImageView(getActivity(),userInfoEntity.getData().getHead(),imgHead);
                            tvName.setText("" + userInfoEntity.getData().getUsername());
                            // is_vip is stored as a string under "vip" and share_url under
                            // "ShareUrl", so the values stay in ShareUtils after this screen is
                            // gone.
                            ShareUtils.putString(getActivity(),"vip",""+userInfoEntity.getData().getIs_vip());
                            ShareUtils.putString(getActivity(),"ShareUrl",userInfoEntity.getData().getShare_url());
                            // Only is_vip == 1 counts as a member and shows the expiry time; any
                            // other value shows the non-member icon and text.
                            if (userInfoEntity.getData().getIs_vip() == 1) {
                                imgVip.setImageResource(R.mipmap.invip);
                                tvVipstate.setText("会员到期："+userInfoEntity.getData().getViptime());
                            }else {
                                imgVip.setImageResource(R.mipmap.unvip);
                                tvVipstate.setText("未开通会员");
                            }
                        }
                    }
                    @Override
                    public void failure(Throwable t) {

                    }
                });
    }

    //    点赞
    private void Praise() {
        // Posts the stored user_id to the praise endpoint once the store listing has been opened.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", ShareUtils.getString(getActivity(), "userid", ""));
        APP.mAppRetrofit.connection(APP.mRequstServices.praise(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))),
                new TrustRetrofitCallBack<NoDataEntity>() {
                    @Override
                    public void accept(NoDataEntity noDataEntity) {
                        if (noDataEntity.getCode() == 1) {

                        }
                    }
                    @Override
                    public void failure(Throwable t) {

                    }
                });
    }



}
