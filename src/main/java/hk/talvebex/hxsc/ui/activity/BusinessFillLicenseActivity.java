/*
 * Collects photos of up to three kinds of business certificates, uploads each to object storage,
 * and submits the stored keys with shop details passed in by the previous screen. Each of the
 * three FlowLayout rows is rebuilt by its own show method from a list of maps holding "id" (the
 * slash-prefixed storage key) and "url" (the display address). An add tile records its certificate
 * kind in pictureType and asks for camera permission. onCameraPermissionGranted opens the image
 * picker, and onActivityResult uploads the pick and appends it to the list that pictureType
 * selects. The title bar's right text acts as the submit button, which posts all keys and category
 * ids and, on success, marks the session user as a pending shop.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.view.flowlayout.FlowLayout;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.BitmapUtils;
import hk.talvebex.hxsc.cache.ImageLoader;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.ShopInfoEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.storage.OssManager;
import hk.talvebex.hxsc.storage.ResultCallback;
import hk.talvebex.hxsc.storage.ShopPaths;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryConfigBuilder;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryLauncher;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryMode;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 营业资质提交界面
 */
public class BusinessFillLicenseActivity extends BaseActivity2 {
    /**
     * Each of the three FlowLayouts shows the thumbnails plus an optional add tile for one
     * certificate kind; ButterKnife binds them in onCreate after setContentView.
     */
    @Bind(R.id.ll_business_licence)
    FlowLayout llBusinessLicence;
    @Bind(R.id.ll_organization_code)
    FlowLayout llOrganizationCode;
    @Bind(R.id.ll_taxation_licence)
    FlowLayout llTaxationLicence;
    /**
     * Built in initHeader rather than bound; its right text is the submit action, and
     * showBusinessLicencePhotos recolours it.
     */
    HeaderView titleBar;

    /**
     * Copied from intent extras in onCreate and sent as-is in the submit request; the shop name is
     * also written to the session on success.
     */
    String shopName, contactPerson, contactPhone, companyAddress, cardId;
    /**
     * Chosen by the add tile the user tapped, and read later in onActivityResult to route the
     * uploaded image to one of the three lists.
     */
    int pictureType = 0; //0:营业执照  1：组织机构代码证  2：税务登记证

    /**
     * Each map has "id", the storage key with a leading slash that is sent on submit, and "url",
     * which is loaded into the thumbnail.
     */
    ArrayList<HashMap<String, String>> businessLicencePhotos = new ArrayList<>(); //营业执照照片集合
    ArrayList<HashMap<String, String>> organizationCodePhotos = new ArrayList<>();//组织机构代码证照片集合
    ArrayList<HashMap<String, String>> taxationPhotos = new ArrayList<>();//税务登记证照片集合
    /**
     * Only the ids are used, joined into the CategoryIds parameter.
     */
    ArrayList<CategoryMenuBean> categories;

    /**
     * Rebuilds the business licence row: one thumbnail with a delete button per photo, up to
     * three, then an add tile while fewer than three exist.
     */
    final void showBusinessLicencePhotos() {
        LayoutInflater inflater;
        // Computed before the row is rebuilt; the submit text turns green only when at least one
        // licence photo exists, matching the submit check.
        boolean allowed = businessLicencePhotos.size() != 0;
        // The row is always rebuilt from scratch, so each delete listener's index matches the list
        // as it is now.
        llBusinessLicence.removeAllViews();
        for (int idx = 0; idx < businessLicencePhotos.size() && idx < 3; idx++) {
            // Captured per tile; it remains valid because every removal triggers a full rebuild
            // that assigns fresh indices.
            final int position = idx;
            inflater = LayoutInflater.from(BusinessFillLicenseActivity.this);
            View v = inflater.inflate(R.layout.item_add_image, llBusinessLicence, false);
            ImageView pic = (ImageView) v.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) v.findViewById(R.id.iv_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击删除
                    businessLicencePhotos.remove(position);
                    // Re-rendering also restores the add tile; for example, deleting one of three
                    // photos leaves two thumbnails plus an add tile.
                    showBusinessLicencePhotos();
                }
            });
            MainApp.getInstance().loadImageWithPlaceholder(businessLicencePhotos.get(idx).get("url"), pic, R.drawable.default_image);
            llBusinessLicence.addView(v);
            // Dividers follow only the first two thumbnails: 1 photo gives thumbnail, divider, add
            // tile; 3 photos give thumbnail, divider, thumbnail, divider, thumbnail with no add
            // tile.
            if (idx < 2) {
                View v2 = inflater.inflate(R.layout.div_v, llBusinessLicence, false);
                llBusinessLicence.addView(v2);
            }
        }

        // The add tile has no delete button, and clicking its picture starts the pick flow for
        // this kind.
        if (businessLicencePhotos.size() < 3) {
            //显示添加照片的按钮
            inflater = LayoutInflater.from(BusinessFillLicenseActivity.this);
            View v = inflater.inflate(R.layout.item_add_image, llBusinessLicence, false);
            ImageView pic = (ImageView) v.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) v.findViewById(R.id.iv_delete);
            delete.setVisibility(View.GONE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the permission request so the later picker result is filed as a
                    // business licence.
                    pictureType = 0;
                    requestCameraPermission();
                }
            });
            llBusinessLicence.addView(v);
        }
        // Gray here overrides the initial colour set in initHeader once the row is first drawn.
        titleBar.getRightText().setTextColor(allowed ? getResources().getColor(R.color.main_green) : getResources().getColor(R.color.assist_4_gray));
    }

    /**
     * Same layout rules as the business licence row, capped at three with dividers after the first
     * two, but it does not touch the submit button colour because this certificate is optional.
     */
    final void showOrganizationCodePhotos() {
        LayoutInflater inflater;
        llOrganizationCode.removeAllViews();
        for (int idx = 0; idx < organizationCodePhotos.size() && idx < 3; idx++) {
            final int position = idx;
            inflater = LayoutInflater.from(BusinessFillLicenseActivity.this);
            View v = inflater.inflate(R.layout.item_add_image, llBusinessLicence, false);
            ImageView pic = (ImageView) v.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) v.findViewById(R.id.iv_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击删除
                    organizationCodePhotos.remove(position);
                    showOrganizationCodePhotos();
                }
            });
            MainApp.getInstance().loadImageWithPlaceholder(organizationCodePhotos.get(idx).get("url"), pic, R.drawable.default_image);
            llOrganizationCode.addView(v);
            if (idx < 2) {
                View v2 = inflater.inflate(R.layout.div_v, llOrganizationCode, false);
                llOrganizationCode.addView(v2);
            }
        }

        // Shown while fewer than three organization code photos exist; clicking it selects kind 1.
        if (organizationCodePhotos.size() < 3) {
            //显示添加照片的按钮
            inflater = LayoutInflater.from(BusinessFillLicenseActivity.this);
            View v = inflater.inflate(R.layout.item_add_image, llBusinessLicence, false);
            ImageView pic = (ImageView) v.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) v.findViewById(R.id.iv_delete);
            delete.setVisibility(View.GONE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pictureType = 1;
                    requestCameraPermission();
                }
            });
            llOrganizationCode.addView(v);
        }
    }

    /**
     * Same layout rules as the other rows for the tax registration certificate; tapping its add
     * tile selects kind 2.
     */
    final void showTaxationPhotos() {
        LayoutInflater inflater;
        llTaxationLicence.removeAllViews();
        for (int idx = 0; idx < taxationPhotos.size() && idx < 3; idx++) {
            final int position = idx;
            inflater = LayoutInflater.from(BusinessFillLicenseActivity.this);
            View v = inflater.inflate(R.layout.item_add_image, llBusinessLicence, false);
            ImageView pic = (ImageView) v.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) v.findViewById(R.id.iv_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击删除
                    taxationPhotos.remove(position);
                    showTaxationPhotos();
                }
            });
            MainApp.getInstance().loadImageWithPlaceholder(taxationPhotos.get(idx).get("url"), pic, R.drawable.default_image);
            llTaxationLicence.addView(v);
            if (idx < 2) {
                View v2 = inflater.inflate(R.layout.div_v, llTaxationLicence, false);
                llTaxationLicence.addView(v2);
            }
        }

        if (taxationPhotos.size() < 3) {
            //显示添加照片的按钮
            inflater = LayoutInflater.from(BusinessFillLicenseActivity.this);
            View v = inflater.inflate(R.layout.item_add_image, llBusinessLicence, false);
            ImageView pic = (ImageView) v.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) v.findViewById(R.id.iv_delete);
            delete.setVisibility(View.GONE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pictureType = 2;
                    requestCameraPermission();
                }
            });
            llTaxationLicence.addView(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras from the previous form are stored before the layout is set; every one of them is
        // sent again on submit.
        shopName = getIntent().getStringExtra("name");
        categories = (ArrayList<CategoryMenuBean>) getIntent().getSerializableExtra("category");
        contactPerson = getIntent().getStringExtra("contactPerson");
        contactPhone = getIntent().getStringExtra("contactPhone");
        companyAddress = getIntent().getStringExtra("address");
        cardId = getIntent().getStringExtra("IdCardNo");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_fill_license);
        // Binding must follow setContentView so the FlowLayout fields find their views.
        ButterKnife.bind(this);
    }

    @Override
    public void initHeader() {
        // Creates the header, gives the right-hand text a submit label and initial gray colour,
        // and attaches the back and submit handlers.
        titleBar = new HeaderView(BusinessFillLicenseActivity.this);
        titleBar.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        titleBar.setTitleText(R.string.business_qualification_label);
        titleBar.setRightText(getResources().getString(R.string.business_fill_info_commit_label));
        titleBar.getRightText().setTextColor(getResources().getColor(R.color.txt_4_gray));
        titleBar.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                //检测是否上传至少一张营业执照
                if (businessLicencePhotos.size() == 0) {
                    ActivityNavigator.showToast(context, "至少需要一张营业执照");
                    return;
                }
                //检测是否登录
                if (!LoginSession.getInstance().loggedIn) {
                    ActivityNavigator.startActivity(BusinessFillLicenseActivity.this, LoginActivity.class);
                    return;
                }
                RequestConfig request = new RequestConfig();
                request.url = "https://api.mall.example/api/ShopSettled";
                request.addJsonParam("userName", LoginSession.getInstance().user.getUsername());//用户名
                request.addJsonParam("ShopName", shopName);//店铺名称
                request.addJsonParam("CompanyAddress", companyAddress);//公司地址
                request.addJsonParam("ContactsName", contactPerson);//联系人
                request.addJsonParam("ContactsPhone", contactPhone);//联系人电话
                request.addJsonParam("CardId", cardId);
                // Each list is joined as "id1,id2,…" with the trailing comma removed; for example,
                // ids "/a" and "/b" give "/a,/b,", which becomes "/a,/b".
                StringBuilder allPhotos = new StringBuilder();
                for (int i = 0; i < businessLicencePhotos.size(); i++) {
                    allPhotos.append(businessLicencePhotos.get(i).get("id") + ",");
                }
                // The guard is needed because on an empty builder lastIndexOf returns -1, and
                // deleteCharAt(-1) would throw.
                if (businessLicencePhotos.size() > 0) {
                    allPhotos.deleteCharAt(allPhotos.lastIndexOf(","));
                }
                request.addJsonParam("BusinessLicenceNumberPhoto", allPhotos.toString());//营业执照编号照
                allPhotos = new StringBuilder();
                for (int i = 0; i < organizationCodePhotos.size(); i++) {
                    allPhotos.append(organizationCodePhotos.get(i).get("id") + ",");
                }
                if (organizationCodePhotos.size() > 0) {
                    allPhotos.deleteCharAt(allPhotos.lastIndexOf(","));
                }
                request.addJsonParam("OrganizationCodePhoto", allPhotos.toString());//组织机构证
                allPhotos = new StringBuilder();
                for (int i = 0; i < taxationPhotos.size(); i++) {
                    allPhotos.append(taxationPhotos.get(i).get("id") + ",");
                }
                if (taxationPhotos.size() > 0) {
                    allPhotos.deleteCharAt(allPhotos.lastIndexOf(","));
                }
                request.addJsonParam("TaxRegistrationCertificatePhoto", allPhotos.toString());//税务登记证
                StringBuilder categoryString = new StringBuilder();
                // Category ids are joined the same way as the photo ids, so two categories with
                // ids 3 and 7 give "3,7".
                for (int i = 0; i < categories.size(); i++) {
                    categoryString.append(categories.get(i).getId() + ",");
                }
                if (categories.size() > 0) {
                    categoryString.deleteCharAt(categoryString.lastIndexOf(","));
                }
                request.addJsonParam("CategoryIds", categoryString.toString());//产品类别
                // The request runs asynchronously; onStart does nothing, so no loading indicator
                // is shown during submission.
                HttpClient.getInstance().postAsync(request, new Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // The callback may arrive after the screen has begun closing, in which
                        // case no toast is shown.
                        if (isFinishing()) {
                            return;
                        }
                        ActivityNavigator.showToast(context, "提交失败,请稍后再试!");
                    }

                    @Override
                    public void onResult(String result) {
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            // A Code of 1 means the submission was accepted; any other value shows
                            // the server's Message text, and the screen stays open so the user can
                            // retry.
                            if (json.getInt("Code") == 1) {
                                ActivityNavigator.showToast(context, "资料已提交,审核中...");
                                // The result is not used; a reply without "Data" is still a
                                // success.
                                json.optJSONObject("Data");
                                // The local session is updated so other screens see the new shop
                                // name and the pending-review user type without reloading the
                                // user.
                                LoginSession.getInstance().user.setShopName(shopName);
                                LoginSession.getInstance().user.setUserType("2");//申请店铺进入审核中的状态
                                // The event carries an empty first value and the submitted shop
                                // name to any subscribers before this screen closes.
                                EventBus.getDefault().post(new ShopInfoEvent("", shopName));
                                finish();
                            } else {
                                ActivityNavigator.showToast(context, json.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON, or that lacks Code or Message, is
                            // treated like a network failure and shows the same failure toast.
                            onError(e);
                        }
                    }
                });
            }
        });
        setHeaderLayout(titleBar);
    }

    @Override
    public void initContentView() {
        // Called with empty lists, so each row first shows only its add tile and the submit text
        // turns gray.
        showBusinessLicencePhotos();
        showOrganizationCodePhotos();
        showTaxationPhotos();
    }

    @Override
    public void onCameraPermissionGranted() {
        // The upload path is built from the session user's id in onActivityResult, so an image
        // cannot be picked without a logged-in user.
        if (!LoginSession.getInstance().loggedIn) {
            ActivityNavigator.startActivity(this, LoginActivity.class);
            return;
        }
        GalleryConfigBuilder builder = new GalleryConfigBuilder(this);
        builder.imageLoader = new ImageLoader();
        builder.showCamera = false;
        builder.singleMode = false;
        // One image per pick; onActivityResult uploads only the first entry of the returned list.
        builder.maxCount = 1;
        builder.mode = GalleryMode.PICK_IMAGE;
        GalleryLauncher.launch(builder.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with this request code and this result code is handled; any other pair is
        // passed to the superclass and then ignored.
        if (requestCode == 1002 && resultCode == 1000) {
            ArrayList<GalleryImage> images = (ArrayList<GalleryImage>) data.getSerializableExtra("gallery_result_list_data");
            if (images != null) {
                // The picker was limited to one image, so the first entry is the whole selection.
                String localPath = images.get(0).path;
                // The non-cancelable loading dialog blocks further taps until the upload callback
                // dismisses it.
                showLoadingNotCancelable("图片上传中...");
                if (pictureType == 0) {
                    // The picked file is compressed into the cache first, and that copy is what
                    // gets uploaded to the user's certificate path.
                    File dataFile = new File(BitmapUtils.compressToCache(localPath));
                    OssManager.getInstance().upload(0, ShopPaths.certPath(LoginSession.getInstance().user.getUserId()), dataFile, new ResultCallback() {
                        @Override
                        public void onSuccess(String key, String url) {
                            HashMap<String, String> map = new HashMap<>();
                            // The key is stored with a leading slash because the id value is sent
                            // exactly as stored in the submit request.
                            map.put("id", "/" + key); //需要在key前加入/
                            map.put("url", url);
                            businessLicencePhotos.add(map);
                            showBusinessLicencePhotos();
                            // The row is redrawn before the loading dialog goes away, so the new
                            // thumbnail is in place when the screen becomes usable again.
                            dismissLoadingDelayed();
                        }

                        @Override
                        public void onFailure() {
                            // On failure no list changes, so the row keeps its current photos and
                            // the add tile.
                            dismissLoadingDelayed();
                            ActivityNavigator.showToast(context, "上传图片失败");
                        }
                    });
                } else if (pictureType == 1) {
                    // Same compress-and-upload sequence as kind 0, but the result goes into the
                    // organization code list and row.
                    File dataFile = new File(BitmapUtils.compressToCache(localPath));
                    OssManager.getInstance().upload(0, ShopPaths.certPath(LoginSession.getInstance().user.getUserId()), dataFile, new ResultCallback() {
                        @Override
                        public void onSuccess(String key, String url) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", "/" + key); //需要在key前加入/
                            map.put("url", url);
                            organizationCodePhotos.add(map);
                            showOrganizationCodePhotos();
                            dismissLoadingDelayed();
                        }

                        @Override
                        public void onFailure() {
                            dismissLoadingDelayed();
                            ActivityNavigator.showToast(context, "上传图片失败");
                        }
                    });
                } else if (pictureType == 2) {
                    // Same sequence again for kind 2; the result is added to the tax registration
                    // list and row.
                    File dataFile = new File(BitmapUtils.compressToCache(localPath));
                    OssManager.getInstance().upload(0, ShopPaths.certPath(LoginSession.getInstance().user.getUserId()), dataFile, new ResultCallback() {
                        @Override
                        public void onSuccess(String key, String url) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", "/" + key); //需要在key前加入/
                            map.put("url", url);
                            taxationPhotos.add(map);
                            showTaxationPhotos();
                            dismissLoadingDelayed();
                        }

                        @Override
                        public void onFailure() {
                            dismissLoadingDelayed();
                            ActivityNavigator.showToast(context, "上传图片失败");
                        }
                    });
                }
            }
        }
    }
}
