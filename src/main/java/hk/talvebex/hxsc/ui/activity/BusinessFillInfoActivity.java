/*
 * Collects a business's name, one or more business categories, contact person, contact phone,
 * address and ID card number, then passes them on to BusinessFillLicenseActivity. Each text row
 * opens TextFillActivity for input; each category row opens ChoseBusinessTypesActivity. The answer
 * comes back in onActivityResult, where two index fields record which field or category the
 * pending request is for. After each result, the header's right-hand "next" text turns green or
 * gray depending on whether everything is filled. A ShopInfoEvent received on the default EventBus
 * closes the screen.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.event.ShopInfoEvent;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessFillInfoActivity extends BaseActivity2 {

    /**
     * Built in code in initHeader rather than bound, so the view binder neither sets it nor
     * clears it.
     */
    HeaderView header;

    @Bind(R.id.ll_fill_name)
    LinearLayout llFillName;

    @Bind(R.id.ll_fill_contact_person)
    LinearLayout llFillContactPerson;

    @Bind(R.id.ll_fill_contact_phone)
    LinearLayout llFillContactPhone;

    @Bind(R.id.ll_fill_address)
    LinearLayout llFillAddress;

    @Bind(R.id.ll_fill_id_card_no)
    LinearLayout llFillIdCardNo;

    @Bind(R.id.et_business_name)
    TextView etBusinessName;

    @Bind(R.id.et_business_address)
    TextView etBusinessAddress;

    @Bind(R.id.ll_business_types)
    LinearLayout llBusinessTypes;

    @Bind(R.id.et_business_contact_person)
    TextView etBusinessContactPerson;

    @Bind(R.id.et_business_contact_phone)
    TextView etBusinessContactPhone;

    @Bind(R.id.ll_add_business_type)
    LinearLayout llAddBusinessType;

    @Bind(R.id.et_id_card_no)
    TextView etIdCardNo;

    /**
     * Request codes that let onActivityResult tell a category choice apart from a text edit; they
     * must differ from each other.
     */
    private final int requestSelectType = 1001;
    private final int requestTextFill = 1002;

    /**
     * The chosen categories in row order, rendered by refreshBusinessTypes. initContentView seeds
     * it with one empty entry, and row 0 has no delete button, so only the first entry cannot be
     * removed by the user.
     */
    ArrayList<CategoryMenuBean> categoryList = new ArrayList<>();
    /**
     * Row index of the category request in flight; set on a row click and read when the result
     * replaces that entry.
     */
    int selectedTypeIndex = 0;
    /**
     * Which text field the pending TextFillActivity result belongs to: 0 name, 1 contact person, 2
     * contact phone, 3 address, 4 ID card number, matching the branches in onActivityResult.
     */
    int editingFieldIndex = 0;

    /**
     * Builds the header in code; the right-hand text starts gray and is recolored only from
     * onActivityResult.
     */
    @Override
    public final void initHeader() {
        header = new HeaderView(this);
        header.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        header.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        header.setRightText("下一步");
        header.getRightText().setTextColor(getResources().getColor(R.color.txt_4_gray));
        header.setTitleText(R.string.business_base_info_title_label);
        header.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // appears, for the earliest missing item. The conditions mirror
                // isBusinessInfoComplete; change both together.
                if (TextUtils.isEmpty(etBusinessName.getText().toString().trim())) {
                    ActivityNavigator.showToast(BusinessFillInfoActivity.this, "请填写商户名称.");
                }
                else if (categoryList.size() == 0) {
                    ActivityNavigator.showToast(BusinessFillInfoActivity.this, "请选择经营类目.");
                }
                else if (TextUtils.isEmpty(categoryList.get(0).getId())) {
                    ActivityNavigator.showToast(BusinessFillInfoActivity.this, "必须选择第一个经营类目");
                }
                else if (TextUtils.isEmpty(etBusinessContactPerson.getText().toString().trim())) {
                    ActivityNavigator.showToast(BusinessFillInfoActivity.this, "请填写法人代表名字.");
                }
                else if (TextUtils.isEmpty(etBusinessContactPhone.getText().toString().trim())) {
                    ActivityNavigator.showToast(BusinessFillInfoActivity.this, "请填写法人电话.");
                }
                else if (TextUtils.isEmpty(etBusinessAddress.getText().toString().trim())) {
                    ActivityNavigator.showToast(BusinessFillInfoActivity.this, "请填写公司地址.");
                }
                else if (TextUtils.isEmpty(etIdCardNo.getText().toString().trim())) {
                    ActivityNavigator.showToast(BusinessFillInfoActivity.this, "请填写法人身份证号码.");
                } else {
                    // All text values are trimmed before sending, and the whole category list,
                    // placeholders included, goes under "category".
                    Bundle bundle = new Bundle();
                    bundle.putString("name", etBusinessName.getText().toString().trim());
                    bundle.putSerializable("category", categoryList);
                    bundle.putString("contactPerson", etBusinessContactPerson.getText().toString().trim());
                    bundle.putString("contactPhone", etBusinessContactPhone.getText().toString().trim());
                    bundle.putString("address", etBusinessAddress.getText().toString().trim());
                    bundle.putString("IdCardNo", etIdCardNo.getText().toString().trim());

                    ActivityNavigator.startActivity(BusinessFillInfoActivity.this, BusinessFillLicenseActivity.class, bundle);
                }
            }
        });
        setHeaderLayout(header);
    }

    /**
     * Same conditions as the right-click validation, but as one boolean, used only to color the
     * header's next text.
     */
    private boolean isBusinessInfoComplete() {
        return !TextUtils.isEmpty(etBusinessName.getText().toString().trim())
                && categoryList.size() > 0
                && !TextUtils.isEmpty(categoryList.get(0).getId())
                && !TextUtils.isEmpty(etBusinessContactPerson.getText().toString().trim())
                && !TextUtils.isEmpty(etBusinessContactPhone.getText().toString().trim())
                && !TextUtils.isEmpty(etBusinessAddress.getText().toString().trim())
                && !TextUtils.isEmpty(etIdCardNo.getText().toString().trim());
    }

    @Override
    public final void initContentView() {
        // Starts with one empty category so there is always a first row to tap; validation then
        // requires that row to have an id.
        CategoryMenuBean categoryMenuBean = new CategoryMenuBean();
        categoryList.add(categoryMenuBean);
        refreshBusinessTypes();
        llAddBusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap appends another empty entry and rebuilds every row from the list.
                CategoryMenuBean categoryMenuBean = new CategoryMenuBean();
                categoryList.add(categoryMenuBean);
                refreshBusinessTypes();
            }
        });

        llFillName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record the target field before launching, since the result arrives later in
                // onActivityResult with only the request code to go by.
                editingFieldIndex = 0;
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.business_fill_info_name_label));
                bundle.putInt("inputType", 1);
                bundle.putInt("maxLength", 128);
                // Passes the current text so the editor can start from it.
                bundle.putString("orginStr", etBusinessName.getText().toString());
                ActivityNavigator.startActivityForResult(activity, TextFillActivity.class, bundle, requestTextFill);
            }
        });

        llFillContactPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingFieldIndex = 1;
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.business_fill_info_contact_person_label));
                bundle.putInt("inputType", 1);
                bundle.putInt("maxLength", 64);
                bundle.putString("orginStr", etBusinessContactPerson.getText().toString());
                ActivityNavigator.startActivityForResult(activity, TextFillActivity.class, bundle, requestTextFill);
            }
        });

        llFillContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingFieldIndex = 2;
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.business_fill_info_contact_phone_label));
                // The contact phone is the only field sent with inputType 2 and the shortest
                // limit, 15 characters.
                bundle.putInt("inputType", 2);
                bundle.putInt("maxLength", 15);
                bundle.putString("orginStr", etBusinessContactPhone.getText().toString());
                ActivityNavigator.startActivityForResult(activity, TextFillActivity.class, bundle, requestTextFill);
            }
        });

        llFillAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingFieldIndex = 3;
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.business_fill_info_address_label));
                bundle.putInt("inputType", 1);
                bundle.putInt("maxLength", 128);
                bundle.putString("orginStr", etBusinessAddress.getText().toString());
                ActivityNavigator.startActivityForResult(activity, TextFillActivity.class, bundle, requestTextFill);
            }
        });

        llFillIdCardNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingFieldIndex = 4;
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.business_fill_id_card_no_label));
                bundle.putInt("inputType", 1);
                // Adds a "digits" whitelist for the ID card number along with an 18-character
                // limit.
                bundle.putString("digits", "1234567890xX");
                bundle.putInt("maxLength", 18);
                bundle.putString("orginStr", etIdCardNo.getText().toString());
                ActivityNavigator.startActivityForResult(activity, TextFillActivity.class, bundle, requestTextFill);
            }
        });
    }

    /**
     * Rebuilds every category row from categoryList. Removing all views first keeps the rows
     * matched to list positions after an add, delete or replace. Each row's listeners capture its
     * index, which stays valid only until the next rebuild.
     */
    final void refreshBusinessTypes() {
        llBusinessTypes.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            View view = LayoutInflater.from(BusinessFillInfoActivity.this).inflate(R.layout.item_business_type, llBusinessTypes, false);
            TextView tvTypeName = (TextView)view.findViewById(R.id.tv_type_name);
            // The name is shown only for entries with a non-empty id; other rows keep the layout's
            // default text.
            if (!TextUtils.isEmpty(categoryList.get(i).getId())) {
                tvTypeName.setText(categoryList.get(i).getName());
            }
            ImageView ivDelete = (ImageView)view.findViewById(R.id.iv_delete);
            // Only rows after the first get a delete button, so the first category always remains.
            if (i > 0) {
                ivDelete.setVisibility(View.VISIBLE);
                final int position = i;
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by index and then rebuilds, which renumbers the later rows:
                        // deleting row 1 of [A, B, C] gives [A, C], and C's row now captures 1.
                        categoryList.remove(position);
                        refreshBusinessTypes();
                    }
                });
            } else {
                ivDelete.setVisibility(View.GONE);
            }

            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTypeIndex = position;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("curCategory", categoryList.get(position));
                    // Sends the whole current list along with the tapped entry.
                    bundle.putSerializable("selectCategory", categoryList);
                    ActivityNavigator.startActivityForResult(BusinessFillInfoActivity.this, ChoseBusinessTypesActivity.class, bundle, requestSelectType);
                }
            });

            llBusinessTypes.addView(view);
        }
    }

    /**
     * Ignores anything that is not RESULT_OK, so a cancelled editor or picker leaves the fields
     * and the header color as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == requestSelectType) {
                CategoryMenuBean selectedType = (CategoryMenuBean)data.getSerializableExtra("selectType");
                // Swaps the entry in place so the row keeps its position: with [A, empty] and
                // selectedTypeIndex 1, the result B gives [A, B].
                categoryList.remove(selectedTypeIndex);
                categoryList.add(selectedTypeIndex, selectedType);
                refreshBusinessTypes();
                if (isBusinessInfoComplete()) {
                    header.getRightText().setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    header.getRightText().setTextColor(getResources().getColor(R.color.txt_4_gray));
                }
            } else if (requestCode == requestTextFill) {
                if (editingFieldIndex == 0) {
                    // The regex \n strips line breaks from the entered text, so "a\nb" is stored
                    // as "ab".
                    etBusinessName.setText(data.getStringExtra("content").replaceAll("\\n", ""));
                } else if (editingFieldIndex == 1) {
                    etBusinessContactPerson.setText(data.getStringExtra("content").replaceAll("\\n", ""));
                } else if (editingFieldIndex == 2) {
                    etBusinessContactPhone.setText(data.getStringExtra("content").replaceAll("\\n", ""));
                } else if (editingFieldIndex == 3) {
                    etBusinessAddress.setText(data.getStringExtra("content").replaceAll("\\n", ""));
                } else if (editingFieldIndex == 4) {
                    etIdCardNo.setText(data.getStringExtra("content").replaceAll("\\n", ""));
                }
                // Recomputed after each edit so the header turns green once the last missing item
                // is filled and turns gray again if a field is emptied.
                if (isBusinessInfoComplete()) {
                    header.getRightText().setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    header.getRightText().setTextColor(getResources().getColor(R.color.txt_4_gray));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bind, because the binder looks up every id in the
        // current content view.
        setContentView(R.layout.activity_business_fill_info);
        ButterKnife.bind(this);
        // Registration lets onCommitShopEvent receive ShopInfoEvent; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unbinding nulls the view fields, so no callback may touch them after this point.
        ButterKnife.unbind(this);
    }

    /**
     * Runs on the main thread for any ShopInfoEvent posted while registered and just finishes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommitShopEvent(ShopInfoEvent event) {
        finish();
    }
}
