/*
 * Shows a merchant's profile: name, address, contact, ID number, a category list and three groups
 * of certificate images. initContentView first renders the JSON cached in cacheStore, but only
 * when its shopId matches the logged-in user's shop. It then requests fresh data, and
 * BusinessInfoCallback writes that to the cache and calls showBusinessInfo again. Because
 * showBusinessInfo can run twice per visit, each image group empties its container first so the
 * second pass replaces the images rather than appending them. Tapping an image opens
 * PictureActivity on that group's list at the tapped index.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.view.flowlayout.FlowLayout;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ACache;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfoActivity extends BaseActivity2 {


    /**商家名称*/
    @Bind(R.id.tv_business_name)
    TextView tvBusinessName;

    /**商家地址*/
    @Bind(R.id.tv_business_address)
    TextView tvBusinessAddress;

    /**商家类目*/
    @Bind(R.id.tv_business_types)
    TextView tvBusinessTypes;

    /**商家联系人姓名*/
    @Bind(R.id.tv_business_contact_person)
    TextView tvBusinessContactPerson;

    /**商家联系人电话*/
    @Bind(R.id.tv_business_contact_phone)
    TextView tvBusinessContactPhone;

    /**商家营业执照*/
    @Bind(R.id.ll_business_licence)
    FlowLayout llBusinessLicence;

    /**商家组织机构代码证*/
    @Bind(R.id.ll_organization_code)
    FlowLayout llOrganizationCode;

    /**商家税务登记证*/
    @Bind(R.id.ll_taxation_licence)
    FlowLayout llTaxationLicence;

    /**商家证件号*/
    @Bind(R.id.tv_id_card_no)
    TextView tvIdCardNo;

    /**
     * 持久化缓存, 保存商家信息的Json字符串
     */
    ACache cacheStore;

    /**
     * Built in initHeader. ButterKnife does not bind it.
     */
    private HeaderView titleBar;

    /**
     * 显示商家信息
     *
     * @param cacheJson 商家信息Json
     * @throws JSONException
     */
    void showBusinessInfo(JSONObject cacheJson) throws JSONException {

        // 显示商家名称
        tvBusinessName.setText(cacheJson.getString("ShopName").replaceAll("\\n", ""));

        // 显示商家地址
        tvBusinessAddress.setText(cacheJson.getString("CompanyAddress").replaceAll("\\n", ""));

        // 显示商家联系人
        tvBusinessContactPerson.setText(cacheJson.getString("ContactsName").replaceAll("\\n", ""));

        // 显示商家联系人电话
        tvBusinessContactPhone.setText(cacheJson.getString("ContactsPhone").replaceAll("\\n", ""));

        // 显示商家证件号
        tvIdCardNo.setText(cacheJson.getString("CardId").replaceAll("\\n", ""));

        // Like the getString calls above, a missing key throws JSONException to the caller. Fields
        // filled before it keep their new text, and those after it keep their old content.
        String categoryNames = cacheJson.getString("CategoryNames");
        // When the category string is empty, the text view is cleared.
        if (!TextUtils.isEmpty(categoryNames)) {
            // 显示商家类目
            StringBuilder builder = new StringBuilder();
            // Puts one category per line, e.g. "Food,Drinks,Toys" becomes "Food\nDrinks\nToys".
            // String.split drops trailing empty pieces, so "Food," yields just "Food".
            String[] categoryNameArray = categoryNames.split(",");
            for(int i=0; i<categoryNameArray.length;i++) {
                builder.append(categoryNameArray[i]);
                // The newline goes only between items, so the last category has no trailing line
                // break.
                if (i < categoryNameArray.length-1) {
                    builder.append("\n");
                }
            }
            tvBusinessTypes.setText(builder.toString());
        } else {
            tvBusinessTypes.setText("");
        }


        // 显示营业执照图片
        llBusinessLicence.removeAllViews();

        // The container was emptied just above, even when this field is blank, so a second call
        // (cache, then network) does not stack a duplicate set of thumbnails.
        String businessLicenceImages = cacheJson.getString("BusinessLicenceNumberPhoto");
        if (!TextUtils.isEmpty(businessLicenceImages)) {
            // One URL per comma. The same list instance goes to every listener of this group so
            // the viewer can page through all of them, while index marks where it opens; e.g.
            // "a,b,c" gives three thumbnails whose listeners carry positions 0, 1 and 2.
            String[] imageUrls = businessLicenceImages.split(",");
            ArrayList<String> imageUrlList = new ArrayList<>(imageUrls.length);
            Collections.addAll(imageUrlList, imageUrls);

            for (int index = 0; index < imageUrls.length; index++) {
                // 加载子view, 并添加
                View childView = LayoutInflater.from(activity).inflate(R.layout.item_licence_image, llBusinessLicence, false);

                ImageView imageView = (ImageView) childView.findViewById(R.id.iv_pic);
                MainApp.getInstance().loadImageWithPlaceholder(imageUrls[index], imageView, R.drawable.default_image);

                // 设置点击图片查看大图功能
                imageView.setOnClickListener(new BusinessLicenceImageClickListener(this, imageUrlList, index));

                llBusinessLicence.addView(childView);
            }
        }

        // 显示组织机构代码证图片
        llOrganizationCode.removeAllViews();

        // Same steps as the licence group, with the organization code container and its own
        // listener type.
        String organiationCodeImages = cacheJson.getString("OrganizationCodePhoto");
        if (!TextUtils.isEmpty(organiationCodeImages)) {
            String[] imageUrls = organiationCodeImages.split(",");
            ArrayList<String> imageUrlList = new ArrayList<>(imageUrls.length);
            Collections.addAll(imageUrlList, imageUrls);

            for (int index = 0; index < imageUrls.length; index++) {
                // 加载子view, 并添加
                View childView = LayoutInflater.from(activity).inflate(R.layout.item_licence_image, llOrganizationCode, false);

                ImageView imageView = (ImageView) childView.findViewById(R.id.iv_pic);
                MainApp.getInstance().loadImageWithPlaceholder(imageUrls[index], imageView, R.drawable.default_image);

                imageView.setOnClickListener(new OrganizationCodeImageClickListener(this, imageUrlList, index));

                llOrganizationCode.addView(childView);
            }
        }

        // 显示税务登记证图片
        llTaxationLicence.removeAllViews();

        // Same steps again for the tax registration images.
        String taxationLicenceImages = cacheJson.getString("TaxRegistrationCertificatePhoto");
        if (!TextUtils.isEmpty(taxationLicenceImages)) {
            String[] imageUrls = taxationLicenceImages.split(",");
            ArrayList<String> imageUrlList = new ArrayList<>(imageUrls.length);
            Collections.addAll(imageUrlList, imageUrls);

            for (int index = 0; index < imageUrls.length; index++) {
                // 加载子view, 并添加
                View childView = LayoutInflater.from(activity).inflate(R.layout.item_licence_image, llTaxationLicence, false);

                ImageView imageView = (ImageView) childView.findViewById(R.id.iv_pic);
                MainApp.getInstance().loadImageWithPlaceholder(imageUrls[index], imageView, R.drawable.default_image);

                imageView.setOnClickListener(new TaxationLicenceImageClickListener(this, imageUrlList, index));

                llTaxationLicence.addView(childView);
            }
        }
    }

    @Override
    public final void initHeader() {
        // Builds the header in code with a main_white background, a txt_9_black title and the
        // screen title. BusinessInfoHeaderListener handles its buttons, and setHeaderLayout
        // installs it.
        titleBar = new HeaderView(this);
        titleBar.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        titleBar.setTitleText(R.string.main_me_business_info);

        titleBar.setHeaderActions(new BusinessInfoHeaderListener(this));
        setHeaderLayout(titleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because bind looks the ids up in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Must run after onCreate has bound the views, since showBusinessInfo writes to them.
     * cacheStore is also assigned here, before BusinessInfoCallback uses it.
     */
    @Override
    public final void initContentView() {
        cacheStore = ACache.get(this);
        // 当本地已存在缓存时,加载缓存
        JSONObject cacheJson = cacheStore.getAsJSONObject("url_business_information_acache_key");
        // With no cached object, the screen stays empty until the request below answers.
        if (null != cacheJson) {
            try {
                // The cache keeps one shop's data under a fixed key. The shopId that
                // BusinessInfoCallback adds before saving is compared here, so data for a
                // different shop is not shown. A cached entry without shopId throws JSONException
                // and is skipped.
                if(LoginSession.getInstance().user.getShopId().equals(cacheJson.getString("shopId"))) {
                    showBusinessInfo(cacheJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 更新商家信息, 并缓存
        RequestConfig config = new RequestConfig();
        config.url = "https://home.shop.example/api/ShopInfo";
        config.addParam("ShopId", LoginSession.getInstance().user.getShopId());
        // The request runs whether or not the cache was shown, and its result arrives in
        // BusinessInfoCallback.
        HttpClient.getInstance().getAsync(config, new BusinessInfoCallback(this));
    }

}
