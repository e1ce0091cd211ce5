/*
 * Shows the user's profile from a single Profile object that every row reads through showProfile.
 * initData first fills the nickname and avatar from the stored user, then asks the presenter for
 * the server's profile. That profile replaces the object and is written back into the stored user.
 * Each row opens its edit screen with the current value, and that screen's finish callback writes
 * the result into the same object and redraws. Only nickname and avatar changes are also written
 * to the stored user, through saveUser.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.DataBean;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.ContactActivity;
import com.ixvevo.app.UI.MyCenter.Contract.PersonalDataView;
import com.ixvevo.app.UI.MyCenter.GenderSelectActivity;
import com.ixvevo.app.UI.MyCenter.NickNameActivity;
import com.ixvevo.app.UI.MyCenter.PersonalSignActivity;
import com.ixvevo.app.UI.MyCenter.ProfessionActivity;
import com.ixvevo.app.UI.MyCenter.ProfileHeadActivity;
import com.ixvevo.app.UI.MyCenter.RegionActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

/**
 * Profile screen: avatar, nickname, signature, gender, profession, region and contact, shown from
 * the stored user at once and from the server's profile when it arrives. Each row opens its edit
 * screen; what that screen saved is shown here and kept in the stored user.
 */
public class PersonalDataImpl<T extends MBasePresenter> extends MBaseImpl<T> implements PersonalDataView {

    private ImageView headImage;
    private TextView nicknameTv;
    private TextView signTv;
    private TextView genderTv;
    private TextView professionTv;
    private TextView regionTv;
    private TextView contactTv;

    /** The server's profile; empty until it has been loaded. */
    private Profile profile = new Profile();
    /**
     * Set by the first reload, so the screen is built only once.
     */
    private boolean built;

    public PersonalDataImpl(Activity activity, Context context, boolean isInit) {
        super(activity, context, isInit);
    }

    /**
     * Builds the screen the first time, then shows the stored user and loads the server's profile.
     */
    public void reload() {
        if (!built) {
            built = true;
            init();
        } else {
            // Later reloads skip init, so views and click listeners are not looked up and set
            // again. Only the stored user and the server profile are read again.
            initData();
        }
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.lbl_tv_mycenter_profile));
        headImage = $(R.id.iv_profile_head);
        nicknameTv = $(R.id.tv_profile_nickname);
        signTv = $(R.id.tv_profile_sign);
        genderTv = $(R.id.tv_profile_gender);
        professionTv = $(R.id.tv_profile_profession);
        regionTv = $(R.id.tv_profile_region);
        contactTv = $(R.id.tv_profile_contact);
    }

    @Override
    public void setListener() {
        $(R.id.rl_profile_head).setOnClickListener(this);
        $(R.id.rl_profile_nickname).setOnClickListener(this);
        $(R.id.rl_profile_sign).setOnClickListener(this);
        $(R.id.rl_profile_gender).setOnClickListener(this);
        $(R.id.rl_profile_profession).setOnClickListener(this);
        $(R.id.rl_profile_region).setOnClickListener(this);
        $(R.id.rl_profile_contact).setOnClickListener(this);
    }

    @Override
    public void initData() {
        User user = GreenDaoHelp.getUserInfo();
        if (user != null) {
            // Only the nickname and avatar come from the stored user. The other fields keep what
            // profile already holds: empty on the first load, or the last server values on a
            // reload.
            profile.nickname = user.getNickName();
            profile.headPortrait = user.getAvatar();
        }
        // The rows are shown at once, before the request returns, so they are not blank while it
        // is in flight.
        showProfile();

        mPresenter.requestProfile(new SuccessCallback<Profile>() {
            @Override
            public void onSuccess(Profile serverProfile) {
                // A null answer leaves the stored values on screen and the stored user unchanged.
                if (serverProfile == null) {
                    return;
                }
                // The server's object replaces the whole profile, including any field set locally
                // before it arrived.
                profile = serverProfile;
                showProfile();
                // The stored user is read again rather than reused from initData. It goes through
                // synProfile with the server profile before it is saved, and nothing is saved when
                // no user is stored.
                User stored = GreenDaoHelp.getUserInfo();
                if (stored != null) {
                    stored.synProfile(serverProfile);
                    GreenDaoHelp.saveUserInfo(stored);
                }
            }
        });
    }

    private void showProfile() {
        nicknameTv.setText(profile.nickname);
        signTv.setText(profile.introduce);
        genderTv.setText(genderName(profile.sex));
        professionTv.setText(profile.industry);
        regionTv.setText(profile.city);
        contactTv.setText(profile.mobile);
        // An empty or null avatar URL shows the default picture instead of going to the image
        // loader.
        if (!TextUtils.isEmpty(profile.headPortrait)) {
            ImageLoader.loadImage(getContext(), profile.headPortrait, headImage);
        } else {
            headImage.setImageResource(R.drawable.me_img_default_avatar_nor);
        }
    }

    /** "1" male, "2" female; anything else is not set. */
    private String genderName(String sex) {
        // Example: sex "2" shows the female label, while null, "0" or "3" show an empty text.
        // Calling equals on the literal keeps a null sex from throwing.
        if ("1".equals(sex)) {
            return getContext().getString(R.string.lbl_maleLayout);
        } else if ("2".equals(sex)) {
            return getContext().getString(R.string.lbl_femaleLayout);
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // The try covers only opening the edit screens. Each callback runs later, when its screen
        // finishes, outside this try.
        try {
            switch (v.getId()) {
                case R.id.rl_profile_head:
                    ProfileHeadActivity.start(getContext(), profile.headPortrait, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            profile.headPortrait = (String) result;
                            // The avatar and nickname rows also write their result to the stored
                            // user. The sign, gender, profession, region and contact rows change
                            // only the profile object here.
                            saveUser();
                            showProfile();
                        }
                    });
                    break;
                case R.id.rl_profile_nickname:
                    NickNameActivity.launch(getContext(), profile.nickname, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            profile.nickname = (String) result;
                            saveUser();
                            showProfile();
                        }
                    });
                    break;
                case R.id.rl_profile_sign:
                    PersonalSignActivity.launch(getContext(), profile.introduce, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            profile.introduce = (String) result;
                            // The new signature stays in the profile object until the next server
                            // profile replaces it in initData.
                            showProfile();
                        }
                    });
                    break;
                case R.id.rl_profile_gender:
                    GenderSelectActivity.launch(getContext(), profile.sex, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            profile.sex = (String) result;
                            showProfile();
                        }
                    });
                    break;
                case R.id.rl_profile_profession:
                    ProfessionActivity.start(getContext(), profile.industry, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            // The picker hands back the chosen row.
                            profile.industry = ((DataBean) result).getName();
                            showProfile();
                        }
                    });
                    break;
                case R.id.rl_profile_region:
                    RegionActivity.start(getContext(), profile.city, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            profile.city = (String) result;
                            showProfile();
                        }
                    });
                    break;
                case R.id.rl_profile_contact:
                    ContactActivity.start(getContext(), profile.mobile, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            profile.mobile = (String) result;
                            showProfile();
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /** Keeps the nickname and avatar shown here in the stored user, where the other screens read them. */
    private void saveUser() {
        // The stored user is read fresh so its other fields stay as they are. Only the nickname
        // and avatar are overwritten, and nothing is saved when no user is stored.
        User user = GreenDaoHelp.getUserInfo();
        if (user != null) {
            user.setNickName(profile.nickname);
            user.setAvatar(profile.headPortrait);
            GreenDaoHelp.saveUserInfo(user);
        }
    }
}
