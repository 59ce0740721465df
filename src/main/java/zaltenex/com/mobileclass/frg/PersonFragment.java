/*
 * Builds the personal tab. Its header switches between login and register buttons and the user's
 * name and avatar. It also shows an account-security row, an unread-announcement badge and a
 * version badge, plus rows that open orders, agreements, announcements and settings. onCreateView
 * binds the views and fills them from UserHelper.getUser, SPProxy and the announcement store.
 * onEventMainThread and onResume re-run the same refresh methods. The user field is set by
 * refreshUserHeader and read by the badge and security logic, so refreshUserHeader must run before
 * them.
 */
package zaltenex.com.mobileclass.frg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BindPhoneNumActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.activity.RegisterActivity;
import zaltenex.com.mobileclass.common.base.BaseFragment;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.common.ui.CircleImageView;
import zaltenex.com.mobileclass.message.EventBusProxy;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.protocol.MyProtocolActivity;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.ActUtils;

/**
 * 描述：我的fragment.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    /** 头像 */
    private CircleImageView avatarView;
    /** 名字或登陆注册 */
    private TextView nameView;
    /** 账户安全 */
    private TextView accountSecurityText;
    /** 订单 */
    private View orderView;
    /** 公告 */
    private View announceView;
    /** 设置 */
    private View setupView;
    /** 公告数量 */
    private TextView announceCountView;
    /** 账户安全 */
    private View accountSecurityView;
    /** 未登录 */
    private View unloginHeader;
    /** 登录后 */
    private View loginHeader;
    /** 登录按钮 */
    private TextView loginButton;
    /** 注册按钮 */
    private TextView registerButton;
    /** 用户信息 */
    private User user;
    /** 版本角标 */
    private TextView versionView;
    /** 我的协议 */
    private RelativeLayout agreementView;

    /**
     * The arguments bundle stays empty; the fragment reads nothing from it.
     */
    public static PersonFragment newInstance() {
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /** 通知要不要清除公告角标 */
    private void hideAnnounceCount(boolean isLogin) {
        // Only false hides the badge; true leaves it for refreshAnnounceCount to decide.
        if (!isLogin) {
            announceCountView.setVisibility(View.INVISIBLE);
        }
    }

    /** 隐藏要不要显示公告角标 */
    private void refreshAnnounceCount() {
        // When logged out this does nothing, so the logout path hides the badge through
        // hideAnnounceCount.
        if (user.isLogin) {
            int unreadCount = DbStore.getInstance().getAnnounceStorage().getUnreadCount();
            if (unreadCount > 0) {
                announceCountView.setVisibility(View.VISIBLE);
                // For example, 5 unread shows "5" and 150 unread shows "99+".
                if (unreadCount <= 99) {
                    announceCountView.setText(String.valueOf(unreadCount));
                } else {
                    announceCountView.setText("99+");
                }
            } else {
                announceCountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** 设置版本角标 */
    private void refreshVersionBadge() {
        // The version badge follows a flag stored by SPProxy.
        boolean isCommonFlag = SPProxy.getInstance().isCommonFlag();
        if (isCommonFlag) {
            versionView.setVisibility(View.VISIBLE);
        } else {
            versionView.setVisibility(View.INVISIBLE);
        }
    }

    /** 刷新用户头像 */
    private void refreshUserHeader() {
        // The user is reloaded here on each call, and isLogin decides which header is visible.
        user = UserHelper.getUser();
        if (user.isLogin) {
            loginHeader.setVisibility(View.VISIBLE);
            unloginHeader.setVisibility(View.GONE);
            //登录以后要判断有几份公告
            refreshLoggedInHeader();
        } else {
            unloginHeader.setVisibility(View.VISIBLE);
            loginHeader.setVisibility(View.GONE);
            avatarView.setImageResource(R.mipmap.default_circle_header);
            nameView.setText("登录/注册");
        }
        refreshAccountSecurity();
    }

    /** 刷新账号安全 */
    private void refreshAccountSecurity() {
        // The row has three states. Logged out hides it. A verified mobile number shows grey text
        // with no arrow or click. Otherwise it shows red text with an arrow, and a click opens
        // BindPhoneNumActivity through onClick.
        if (!user.isLogin) {
            accountSecurityText.setCompoundDrawables(null, null, null, null); //去掉右边箭头
            accountSecurityText.setText(getString(R.string.not_logged_in));
            accountSecurityText.setTextColor(Color.parseColor("#C1C1C8"));
            accountSecurityView.setVisibility(View.GONE);
            accountSecurityView.setOnClickListener(null); //去掉点击事件
        } else if (user.isMobileVerified) {
            accountSecurityView.setVisibility(View.VISIBLE);
            accountSecurityText.setCompoundDrawables(null, null, null, null); //去掉右边箭头
            accountSecurityText.setText(getString(R.string.has_bound_phone_num));
            accountSecurityView.setOnClickListener(null); //去掉点击事件
            accountSecurityText.setTextColor(Color.parseColor("#C1C1C8"));
        } else {
            accountSecurityView.setVisibility(View.VISIBLE);
            Drawable right = getResources().getDrawable(R.mipmap.common_right_arrow_icon);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set to its
            // intrinsic size or the arrow would not be drawn.
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            accountSecurityText.setCompoundDrawables(null, null, right, null); //箭头
            accountSecurityText.setText(getString(R.string.unbound_phone_num));
            accountSecurityView.setOnClickListener(this); //点击绑定手机
            accountSecurityText.setTextColor(Color.RED);
        }
    }

    /** 设置昵称头像 */
    private void refreshLoggedInHeader() {
        //没有昵称时显示无名人氏, 没有头像时显示默认头像
        if (!TextUtils.isEmpty(user.Name)) {
            nameView.setText(user.Name);
        } else {
            nameView.setText("无名人氏");
        }
        if (TextUtils.isEmpty(user.Face)) {
            avatarView.setImageResource(R.mipmap.default_circle_header);
        } else {
            Glide.with(getActivity()).load(user.Face).into(avatarView);
        }
        // This repeats the badge rule of refreshAnnounceCount: hidden at zero, capped at "99+"
        // above 99.
        int unreadAnnounceCount = DbStore.getInstance().getAnnounceStorage().getUnreadCount();
        if (unreadAnnounceCount > 0) {
            announceCountView.setVisibility(View.VISIBLE);
            if (unreadAnnounceCount <= 99) {
                announceCountView.setText(unreadAnnounceCount + "");
            } else {
                announceCountView.setText("99+");
            }
        } else {
            announceCountView.setVisibility(View.INVISIBLE);
        }
    }

    /** 绑定点击事件 */
    private void bindClickListeners() {
        // The account-security row is not wired here. refreshAccountSecurity sets its listener
        // only when the phone is unbound.
        announceView.setOnClickListener(this);
        setupView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views whose ids are not listed fall through and do nothing.
        switch (v.getId()) {
            //登录
            case R.id.btn_personal_login:
                getActivity().startActivity(LoginActivity.createIntent(getActivity(), false));
                break;
            //注册
            case R.id.btn_personal_register:
                startActivity(RegisterActivity.createIntent(getActivity(), null));
                break;
            //头像
            case R.id.civ_mine_portrait:
                // Avatar and name clicks act only when logged out. They use the user field from
                // the last refreshUserHeader.
                if (!user.isLogin) {
                    ActUtils.startLogin(getActivity(), false);
                }
                break;
            //昵称
            case R.id.tv_mine_nickname:
                if (!user.isLogin) {
                    ActUtils.startLogin(getActivity(), false);
                }
                break;
            //账户安全
            case R.id.rlyt_mine_account_security:
                BindPhoneNumActivity.start(getActivity());
                break;
            //我的订单
            case R.id.rlyt_mine_order:
                // The order, agreement and announcement rows check a freshly loaded user rather
                // than the cached field.
                if (!UserHelper.getUser().isLogin) {
                    getActivity().startActivity(LoginActivity.createIntent(getActivity(), false));
                } else {
                    // The order page URL is the order_url string resource formatted with the
                    // current token.
                    BrowseActivity.startBrowse(
                            getActivity(),
                            getResources().getString(R.string.order_url, UserHelper.getToken())
                    );
                    StatAgent.onEvent(getActivity(), "My_Order"); //统计
                }
                break;
            //我的协议
            case R.id.rlyt_mine_agreement:
                // This statistics event is sent before the login check, so it is counted even when
                // the click only leads to login.
                StatAgent.onEvent(getActivity(), "My_Agreement"); // 统计
                if (!UserHelper.getUser().isLogin) {
                    getActivity().startActivity(LoginActivity.createIntent(getActivity(), false));
                } else {
                    startActivity(new Intent(getActivity(), MyProtocolActivity.class));
                }
                break;
            //公告
            case R.id.rlyt_mine_announ:
                if (!UserHelper.getUser().isLogin) {
                    getActivity().startActivity(LoginActivity.createIntent(getActivity(), false));
                } else {
                    StatAgent.onEvent(getContext(), "Mine_Gonggao");//统计
                    ActUtils.startAnnouncement(getActivity(), false);
                }
                break;
            //设置
            case R.id.rlyt_mine_setup:
                StatAgent.onEvent(getActivity(), "Mine_Shezhi"); //设置统计
                ActUtils.startSetup(getActivity(), false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册 EventBus
        EventBusProxy.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zaltenex.android.kaota.R.layout.frg_personal, container, false);
        avatarView = (CircleImageView) view.findViewById(R.id.civ_mine_portrait);
        nameView = (TextView) view.findViewById(R.id.tv_mine_nickname);
        orderView = view.findViewById(R.id.rlyt_mine_order);
        announceView = view.findViewById(R.id.rlyt_mine_announ);
        setupView = view.findViewById(R.id.rlyt_mine_setup);
        announceCountView = (TextView) view.findViewById(R.id.new_announce_count);
        accountSecurityText = (TextView) view.findViewById(R.id.tv_account_security_right_text);
        accountSecurityView = view.findViewById(R.id.rlyt_mine_account_security);
        unloginHeader = view.findViewById(R.id.personal_header_unlogin);
        loginHeader = view.findViewById(R.id.personal_header_login);
        loginButton = (TextView) view.findViewById(R.id.btn_personal_login);
        registerButton = (TextView) view.findViewById(R.id.btn_personal_register);
        versionView = (TextView) view.findViewById(R.id.setup_version_image_view);
        agreementView = (RelativeLayout) view.findViewById(R.id.rlyt_mine_agreement);
        // refreshUserHeader must come first, because it sets the user field that
        // refreshAccountSecurity reads.
        refreshUserHeader();
        refreshAccountSecurity();
        refreshVersionBadge();
        bindClickListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProxy.getInstance().unregister(this);
    }

    //EventBus 相关
    public void onEventMainThread(LogicMessage logicMessage) {
        switch (logicMessage.type) {
            // After login the header is rebuilt from the new user and the badge is recounted.
            case ON_LOGIN: //登录
                hideAnnounceCount(true);
                refreshUserHeader();
                refreshAnnounceCount();
                break;
            // On logout the header shows the login buttons, and the badge is hidden explicitly
            // because refreshAnnounceCount does nothing when logged out.
            case ON_LOGOT://登出了
                refreshUserHeader(); //重新刷新下
                hideAnnounceCount(false);
                break;
            //更新公告
            case ON_UPDATE_STATE_ANNOUNCE:
                refreshAnnounceCount();
                break;
            // Only the security row changes after binding a phone, so only it is refreshed.
            case ON_BIND_PHONE_NUMBER_SUCCESS:
                refreshAccountSecurity();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread announcements are recounted each time the fragment resumes.
        refreshAnnounceCount();//要判断有没有公告
    }
}
