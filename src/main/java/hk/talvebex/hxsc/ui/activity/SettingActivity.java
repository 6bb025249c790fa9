/*
 * Shows the settings screen: a white header whose left button goes back, and rows that open the
 * profile, password, phone-rebinding and about screens, clear the file cache, or log out. onCreate
 * inflates the layout and binds the annotated views. initContentView then makes this activity the
 * click listener for every row, so onClick sorts clicks by view id. Clearing the cache and logging
 * out both ask first through a confirm dialog. Logout is posted as a LogoutAction on the default
 * EventBus, which ShopProductListActivity also subscribes to, and the screen then closes.
 */
package hk.talvebex.hxsc.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.push.NotificationHelper;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.dialog.ConfirmDialogBuilder;
import hk.talvebex.hxsc.ui.view.dialog.DialogAction;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener {
    @Bind(R.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    @Bind(R.id.ll_modify_pwd)
    LinearLayout llModifyPwd;
    @Bind(R.id.ll_change_phone)
    LinearLayout llChangePhone;
    @Bind(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    @Bind(R.id.ll_about_us)
    LinearLayout llAboutUs;
    @Bind(R.id.tv_logout_btn)
    TextView tvLogoutBtn;
    HeaderView header;

    /**
     * Builds the header in code: a white container, dark title text and the settings title string,
     * with the left action bound to onBackPressed.
     */
    @Override
    public final void initHeader() {
        header = new HeaderView(this);
        header.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        header.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        header.setTitleText(R.string.setting_title);
        header.setHeaderActions(new HeaderListener() {
            @Override
            public final void onLeftClick() {
                onBackPressed();
            }

            // The right action is left empty, so tapping it does nothing on this screen.
            @Override
            public final void onRightClick() {

            }
        });
        setHeaderLayout(header);
    }

    /**
     * Dereferences the bound rows, so it needs ButterKnife.bind from onCreate to have run first;
     * before that each field is still null.
     */
    @Override
    public final void initContentView() {
        llPersonalInfo.setOnClickListener(this);
        llModifyPwd.setOnClickListener(this);
        llChangePhone.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        tvLogoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against the bound views' own ids rather than constants; a click from a
        // view that matches none of them falls through every branch and does nothing.
        int id = v.getId();
        if (id == llPersonalInfo.getId()) {
            ActivityNavigator.startActivity(this, UserInfoActivity.class);

        } else if (id == llModifyPwd.getId()) {
            ActivityNavigator.startActivity(this, ModifyPasswordActivity.class);

        } else if (id == llChangePhone.getId()) {
            ActivityNavigator.startActivity(this, RebindPhoneActivity.class);

        } else if (id == llClearCache.getId()) {
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(context);
            dialogBuilder.msg = getString(R.string.setting_cleancache_hint);
            dialogBuilder.yesStr = getString(R.string.common_confirm);
            // Only the confirm button deletes the cache directory; each of the two handlers
            // dismisses the dialog itself.
            dialogBuilder.onYesClick = new DialogAction() {
                @Override
                public final void onClick(Dialog dialog) {
                    FileUtils.deleteFile(FileUtils.getCacheDir());
                    dialog.dismiss();
                }
            };
            dialogBuilder.noStr = getString(R.string.common_cancel);
            dialogBuilder.onNoClick = new DialogAction() {
                @Override
                public final void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            };
            dialogBuilder.create().show();

        } else if (id == llAboutUs.getId()) {
            ActivityNavigator.startActivity(this, AboutUsActivity.class);

        } else if (id == tvLogoutBtn.getId()) {
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(context);
            dialogBuilder.msg = getString(R.string.setting_loginout_tip);
            dialogBuilder.yesStr = getString(R.string.common_confirm);
            // Confirming posts LogoutAction so subscribers such as ShopProductListActivity can
            // react, cancels all shown notifications, and dismisses the dialog before finish() so
            // no dialog window is left on a closing activity.
            dialogBuilder.onYesClick = new DialogAction() {
                @Override
                public final void onClick(Dialog dialog) {
                    EventBus.getDefault().post(new LogoutAction());
                    NotificationHelper.cancelAll();
                    dialog.dismiss();
                    finish();
                }

            };
            dialogBuilder.noStr = getString(R.string.common_cancel);
            dialogBuilder.onNoClick = new DialogAction() {
                @Override
                public final void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            };
            dialogBuilder.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy, releasing the view references bound in onCreate.
        ButterKnife.unbind(this);
    }
}
