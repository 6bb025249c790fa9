/*
 * Lets a logged-in user edit an existing product, passed in as a MyProductListBean, and submit the
 * changes. The form is prefilled from that product, and each edit runs updatePublishButton, which
 * colours the header's right button and sets canPublish. A publish tap shows a closable loading
 * dialog; uploadNextImage then sends pending local images one at a time with retries, and message
 * 0 on submitHandler builds the JSON body and posts it to the modify endpoint. The flags
 * publishing, uploading and submitting are shared by the tap handler, the upload callbacks, the
 * handler and the dialog's close listener, and they decide whether a late step still acts.
 */
package hk.talvebex.hxsc.ui.activity.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.hx.okhttputils.OkHttpUtils;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.bean.ReleaseImageBean;
import hk.talvebex.hxsc.bean.ServerFileBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DensityUtil;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.cache.ImageLoader;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.PublishEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.storage.OssManager;
import hk.talvebex.hxsc.storage.ResultCallback;
import hk.talvebex.hxsc.storage.ShopPaths;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.BackNoticeDialog;
import hk.talvebex.hxsc.ui.view.DialogClickListener;
import hk.talvebex.hxsc.ui.view.LoadingDialog;
import hk.talvebex.hxsc.ui.view.MeasuredGridView;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryConfigBuilder;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryLauncher;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryMode;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the bound views, state lives in the images list, the category id and name, and the run
 * flags declared further down.
 */
public class EditGoodsActivity extends BaseActivity2{
    @Bind(R.id.mg_images)
    MeasuredGridView mgImages;
    /**
     * Order in this list becomes each file's Sort value in the submitted FileList.
     */
    ArrayList<ReleaseImageBean> images; // 待上传的图片
    /**
     * Holds only the latest gallery result; it is cleared and refilled on each result before
     * ImageLoadTask runs.
     */
    ArrayList<GalleryImage> selectedGalleryItems;
    EditGoodsImageAdapter imageAdapter;
    @Bind(R.id.et_input_desc_content)
    EditText etInputDescContent;
    @Bind(R.id.et_input_title_content)
    EditText etInputTitleContent;
    @Bind(R.id.tv_count_title)
    TextView tvCountTitle;
    @Bind(R.id.tv_count_desc)
    TextView tvCountDesc;
    @Bind(R.id.tv_categoty_value)
    TextView tvCategotyValue;
    @Bind(R.id.ll_categoty)
    LinearLayout llCategoty;
    @Bind(R.id.ll_bus_value_title)
    LinearLayout llBusValueTitle;
    @Bind(R.id.ll_gu_value_title)
    LinearLayout llGuValueTitle;
    @Bind(R.id.ll_jiliang_title)
    LinearLayout llJiliangTitle;
    @Bind(R.id.ll_kucun_title)
    LinearLayout llKucunTitle;
    @Bind(R.id.sv_parent)
    ScrollView svParent;
    @Bind(R.id.et_business_price)
    EditText etBusinessPrice;
    @Bind(R.id.et_guess_price)
    EditText etGuessPrice;
    @Bind(R.id.et_unit_content)
    EditText etUnitContent;
    @Bind(R.id.et_store)
    EditText etStore;
    @Bind(R.id.tv_yuan_price)
    ImageView tv_yuan_price;
    @Bind(R.id.tv_yuan_price_1)
    ImageView tv_yuan_price_1;
    /**
     * Set when an upload starts. Cleared by any message 0, by a network failure, or when retries
     * run out in onFailure. A publish tap while it is true only sets publishing, and leaves the
     * running chain to submit.
     */
    boolean uploading = false; // 是否正在上传图片
    /**
     * Empty until the product supplies a category or ReleaseCategoryActivity returns one. Sent as
     * CategoryId and handed back to the picker as the current selection.
     */
    String categoryId = "";
    String categoryName = "";
    HeaderView headerBar;
    /**
     * Created on the first publish tap and nulled by dismissLoading, so the next tap builds a new
     * one.
     */
    LoadingDialog closableLoadingDialog;
    private GalleryConfigBuilder galleryConfig;
    private final int maxImageCount = 9; // 最大上传图片
    private final String keyTitle = "title";
    private final String keyDesc = "desc";
    private final String keyCategoryId = "category_id";
    private final String keyCategoryName = "category_name";
    private final String keyMarketPrice = "macket_price";
    private final String keyChangeValue = "change_value";
    private final String keyUnitValue = "uni_value";
    private final String keyStoreValue = "store_value";
    private final String keyFileList = "file_list";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_publishgoodspageone);
    }

    @Override
    public final void initHeader() {
        // The right text starts grey; updatePublishButton turns it green once the form is
        // complete.
        headerBar = new HeaderView(this);
        headerBar.setTitleText("发布商品");
        headerBar.setRightText("发布");
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.assist_4_gray));
        headerBar.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                // Same rule as the back key: any non-blank field or any image asks for
                // confirmation first. When editing, prefilled values count as input too.
                if (hasUnsavedInput()) {
                    showExitConfirm();
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onRightClick() {
                // Login is checked before canPublish, so a logged-out user goes to LoginActivity
                // even with a complete form.
                if (LoginSession.getInstance().loggedIn) {
                    if (canPublish) {
                        // The button stays disabled until the loading dialog is dismissed or
                        // onFinish of the modify request enables it again.
                        headerBar.disableRightButton();
                        // A tap while the dialog is already showing does not build or show it
                        // again, but still sets publishing below.
                        if (closableLoadingDialog == null || !closableLoadingDialog.isShowing()) {
                            DeviceUtils.hideKeyboard(EditGoodsActivity.this);
                            if (closableLoadingDialog == null) {
                                closableLoadingDialog = new LoadingDialog(activityContext);
                            }
                            closableLoadingDialog.show();
                            // Closing the dialog abandons the run. Clearing publishing makes a
                            // pending submitHandler message do nothing, and an in-flight request is
                            // cancelled by tag.
                            closableLoadingDialog.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    publishing = false;
                                    if (submitting) {
                                        submitting = false;
                                        OkHttpUtils.getInstance().cancelTag("https://www.shop.example/api/ModifyProductInfo");
                                    }
                                    updatePublishButton();
                                    dismissLoading();
                                }
                            });
                        }
                        // publishing is set on every valid tap. If an earlier upload chain is
                        // still running, nothing new starts, and that chain's final message 0
                        // performs the submit.
                        publishing = true;
                        if (!uploading) {
                            // When every image is DONE, as when all images came from the server,
                            // no upload is needed and the body is sent at once.
                            if (allImagesDone()) {
                                // 提交商品信息
                                submitHandler.sendEmptyMessage(0);
                            } else {
                                // retryCount is reset here at the start of a run, not between
                                // images, so all images in one run share the same retries.
                                retryCount = 0;
                                uploadNextImage();
                            }
                        }
                    } else {
                        ActivityNavigator.showToast(activity, "请完善您需要发布的内容");
                    }
                } else {
                    ActivityNavigator.startActivity(activity, LoginActivity.class);
                }
            }
        });

        setHeaderLayout(headerBar);
    }

    @Override
    public final void initContentView() {
        // image grid
        images = new ArrayList<>();
        // images and imageAdapter must exist before bindContent, which fills images from the
        // product and notifies the adapter.
        selectedGalleryItems = new ArrayList<>();
        imageAdapter = new EditGoodsImageAdapter(this, this);
        mgImages.setAdapter(imageAdapter);
        // The product comes from the extras under myProductListBean; bindContent skips all
        // prefilling when it is absent.
        product = (MyProductListBean) extras
                .getSerializable("myProductListBean");

        bindContent();
        // Registration lets onLogOutEvent close this screen when a LogoutAction is posted.
        EventBus.getDefault().register(this);
    }

    private void bindContent() {
        // On every touch except a move, the ScrollView is told not to intercept, so the EditText
        // gets the gesture. A move gives control back so the page can scroll. Returning false
        // keeps the EditText's own handling.
        etInputDescContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_MOVE)) {//滑动时允许ScrollView拦截事件，其余时候交给EditText处理
                    svParent.requestDisallowInterceptTouchEvent(false);
                } else {
                    svParent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Same touch rule as the description field.
        etInputTitleContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_MOVE)) {//滑动时允许ScrollView拦截事件，其余时候交给EditText处理
                    svParent.requestDisallowInterceptTouchEvent(false);
                } else {
                    svParent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // count detail input
        etInputTitleContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length out of 128, e.g. 5 characters gives 5/128; the
                // limit is not enforced here.
                String titleValue = s.toString();
                tvCountTitle.setText(titleValue.length() + "/128");
                updatePublishButton();
            }
        });
        etInputDescContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String desc = s.toString();
                tvCountDesc.setText(desc.length() + "/128");
                updatePublishButton();
            }
        });
        // Stock and unit only refresh the publish state. Unit is not among the fields
        // updatePublishButton requires, so its watcher only re-checks the others.
        EditText[] mNumbers = new EditText[]{etStore, etUnitContent};
        for (int i = 0; i < 2; i++) {
            mNumbers[i].addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updatePublishButton();
                }
            });
        }
        // Registered after the loop's watcher, so on each change the publish state is checked
        // first, then a leading zero is removed. Deleting from the Editable fires the watchers
        // again, so 007 becomes 07 and then 7. A lone 0 is removed too, leaving the field empty.
        etStore.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (s.toString().startsWith("0") && s.length() > 0) {
                    s.delete(0, 1); //每当EditText改变时,删除第一个数字0
                }
            }

            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
            }


        });
        etGuessPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp is read once, before any deletion below, so later checks see the text as it
                // was when the watcher fired. Each deletion re-enters this watcher with the new
                // text.
                String temp = s.toString();
                // The yuan image shows only while the field is empty.
                if (TextUtils.isEmpty(temp)) {
                    tv_yuan_price_1.setVisibility(View.VISIBLE);
                } else {
                    tv_yuan_price_1.setVisibility(View.GONE);
                }
                if (s.toString().isEmpty()) {
                    updatePublishButton();
                    return;
                }
                // A leading zero is dropped only when there is no dot and more than one character:
                // 05 becomes 5, while 0 and 0.5 stay.
                if (s.toString().startsWith("0")
                        && s.toString().trim().indexOf(".") == -1) {
                    if (s.length() > 1) {
                        s.delete(0, 1);//删除开头的0
                    }
                }
                //保留两位小数
                if (!".".equals(temp) && temp.startsWith(".")) {
                    int posDot = temp.indexOf(".");
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                        updatePublishButton();
                        return;
                    } else {
                        updatePublishButton();
                    }

                } else {
                    // posDot is -1 without a dot. For 12.345, posDot is 2 and 6 - 2 - 1 = 3
                    // decimals, so index 5 is deleted, giving 12.34. The deletion re-runs the
                    // watcher, which then finds two decimals.
                    int posDot = temp.indexOf(".");
                    if (posDot <= 0) updatePublishButton();
                    else if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                        updatePublishButton();
                    } else updatePublishButton();
                }
            }
        });
        // Same rules as the exchange price field, with tv_yuan_price as the empty-field image.
        etBusinessPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (TextUtils.isEmpty(temp)) {
                    tv_yuan_price.setVisibility(View.VISIBLE);
                } else {
                    tv_yuan_price.setVisibility(View.GONE);
                }
                if (s.toString().isEmpty()) {
                    updatePublishButton();
                    return;
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().indexOf(".") == -1) {
                    if (s.length() > 1) {
                        s.delete(0, 1);//删除开头的0
                    }
                }
                //保留两位小数
                if (!".".equals(temp) && temp.startsWith(".")) {
                    int posDot = temp.indexOf(".");
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                        updatePublishButton();
                        return;
                    } else {
                        updatePublishButton();
                    }

                } else {
                    int posDot = temp.indexOf(".");
                    if (posDot <= 0) updatePublishButton();
                    else if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                        updatePublishButton();
                    } else updatePublishButton();
                }
            }
        });
        llCategoty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current id and name go to ReleaseCategoryActivity as selectId and
                // selectName. Request code 1000 is matched in onActivityResult.
                if (LoginSession.getInstance().loggedIn) {
                    Bundle bundle = new Bundle();
                    bundle.putString("selectId", categoryId);
                    bundle.putString("selectName", categoryName);
                    ActivityNavigator.startActivityForResult(activity,
                            ReleaseCategoryActivity.class, bundle, 1000);
                } else {
                    ActivityNavigator.startActivity(activity, LoginActivity.class);
                }
            }
        });
        // Text is set on fields whose watchers are already attached, so the price and stock rules
        // run on the product's values as they are filled in.
        if (product != null) {
            if (!TextUtils.isEmpty(product.getName()))
                etInputTitleContent.setText(product.getName());
            if (!TextUtils.isEmpty(product.getProductDesc()))
                etInputDescContent.setText(product.getProductDesc());
            // The category is taken only when the product has a category id; the label shows the
            // product's category name.
            if (!TextUtils.isEmpty(product.getCategoryId())) {
                tvCategotyValue.setText(product.getCategoryName());
                categoryId = product.getCategoryId();
                categoryName = product.getCategoryName();
            }
            if (!TextUtils.isEmpty(product.getMarketPrice()))
                etBusinessPrice.setText(product.getMarketPrice());
            if (!TextUtils.isEmpty(product.getSalePrice()))
                etGuessPrice.setText(product.getSalePrice());
            if (!TextUtils.isEmpty(product.getMeasureUnit()))
                etUnitContent.setText(product.getMeasureUnit());
            // Stock is always written, as the decimal string of getStock.
            etStore.setText("" + product.getStock());
            if (product.getFileList().size() > 0) {
                for (ServerFileBean file : product.getFileList()) {

                    // Server images are marked DONE so no upload runs for them. setServerIdOld
                    // keeps the server's id, which the submit sends back as Id, and setServerId
                    // keeps the relative path sent as FilePath.
                    ReleaseImageBean item = new ReleaseImageBean();
                    item.setSeverImage(true);
                    item.setStatus(ReleaseImageBean.Status.DONE);
                    item.setServerId(file.getRelativePath());
                    item.setServerIdOld(file.getId());//将旧的图片id设置进去
                    item.setServerPath(file.getFilePath());
                    images.add(item);
                }
            }
            // The refresh runs only for a product; without one, images stays empty and the button
            // stays grey.
            imageAdapter.notifyDataSetChanged();
            updatePublishButton();
        }
    }

    /**
     * Reads the current widgets, not cached values, so any watcher or result can call it.
     * Publishing needs DensityUtil.isAnyEmpty to report false for title, description, both prices
     * and stock, plus a non-blank category label and at least one image. The unit field is not
     * checked.
     */
    final void updatePublishButton() {
        if (DensityUtil.isAnyEmpty(etInputTitleContent, etInputDescContent,
                etBusinessPrice, etGuessPrice, etStore) || TextUtils.isEmpty(tvCategotyValue.getText().toString().trim()) || images.size() == 0) {
            headerBar.getRightText().setTextColor(getResources().getColor(R.color.assist_4_gray));
            canPublish = false;
        } else {
            canPublish = true;
            headerBar.getRightText().setTextColor(getResources().getColor(R.color.main_green));
        }
    }

    /**
     * Returns true for an empty list; EDIT and FAIL images count as not done.
     */
    private boolean allImagesDone() {
        boolean allDone = true;
        for (ReleaseImageBean image : images) {
            if (image.getStatus() != ReleaseImageBean.Status.DONE) {
                allDone = false;
                break;
            }
        }
        return allDone;
    }

    /**
     * The dialog is nulled after dismissing, so the next publish tap builds a fresh one with a new
     * close listener. The publish button that the tap disabled is enabled again.
     */
    final void dismissLoading() {
        // Only a showing dialog is dismissed and nulled, but the button is enabled in either case.
        if (closableLoadingDialog != null && closableLoadingDialog.isShowing()) {
            closableLoadingDialog.dismiss();
            closableLoadingDialog = null;
        }
        headerBar.enableRightButton();
    }

    // 核心实现是上传图片文件，就绪后再发布商品
    final synchronized void uploadNextImage() {
        // Each call finds the first image that is neither DONE nor EDIT, FAIL ones included, and
        // uploads its temp file. The callbacks call back into this method for the next image or a
        // retry, so a chain has one upload in flight at a time. With no such image it sends
        // message 0, so EDIT images never hold up the submit.
        if (!DeviceUtils.isNetworkConnected(this)) {
            // Without a network the run ends at once: flags cleared, toast shown and dialog
            // closed, with no retry.
            uploading = false;
            ActivityNavigator.showToast(this, "请检查你的手机网络");
            publishing = false;
            dismissLoading();
            return;
        }
        // Reset before the search, so an empty value after the loop means nothing is left to
        // upload.
        currentImagePath = "";
        for (ReleaseImageBean image : images) {
            if (image.getStatus() != ReleaseImageBean.Status.DONE
                    && image.getStatus() != ReleaseImageBean.Status.EDIT) {
                currentImagePath = image.getTempPath();
                break;
            }
        }
        if (TextUtils.isEmpty(currentImagePath)) {
            submitHandler.sendEmptyMessage(0);
            return;
        }

        uploading = true;
        OssManager.getInstance().upload(
                0,
                ShopPaths.productsPath(LoginSession.getInstance().user.getUserId()),
                new File(currentImagePath), new ResultCallback() {
                    @Override
                    public void onSuccess(String fileId, String fileUrl) {
                        // A finishing activity ignores late results, so no further upload or
                        // submit starts.
                        if (isFinishing()) {
                            return;
                        }
                        LogUtils.logVerboseTagged("图片返回--fileId--", fileId);
                        LogUtils.logVerboseTagged("图片返回--fileUrl--", fileUrl);
                        // An empty fileId is handled like a failure and uses the same retry count,
                        // but the image is not marked FAIL.
                        if (!TextUtils.isEmpty(fileId)) {
                            // 上传成功，继续上传下一张
                            for (ReleaseImageBean image : images) {
                                if (currentImagePath.equals(image.getTempPath())) {
                                    image.setStatus(ReleaseImageBean.Status.DONE);
                                    // The returned id gets a leading slash and is later sent as
                                    // this image's FilePath.
                                    image.setServerId("/" + fileId);
                                    break;
                                }
                            }
                            if (allImagesDone()) {
                                submitHandler.sendEmptyMessage(0);
                            } else {
                                uploadNextImage();
                            }
                        } else {
                            // With maxRetryCount 3, retryCount goes 0, 1, 2, 3, 4 over five
                            // attempts, and the run gives up once it exceeds 3.
                            if (retryCount > maxRetryCount) {
                                if (publishing) {
                                    ActivityNavigator.showToast(activityContext, "提交失败，请重试..");
                                    retryCount = 0;
                                    publishing = false;
                                    uploading = false;
                                    dismissLoading();
                                }
                            } else {
                                // 重试当前图片
                                retryCount++;
                                uploadNextImage();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isFinishing()) {
                            return;
                        }
                        // 标记当前图片上传失败
                        for (ReleaseImageBean image : images) {
                            if (currentImagePath
                                    .equals(image.getTempPath())) {
                                image.setStatus(ReleaseImageBean.Status.FAIL);
                                break;
                            }
                        }

                        // Unlike the empty-id path, this path clears uploading whether or not the
                        // run is still publishing.
                        if (retryCount > maxRetryCount) {
                            if (publishing) {
                                publishing = false;
                                dismissLoading();

                                retryCount = 0;
                                ActivityNavigator.showToast(activityContext, "发布失败,请重试");
                            }
                            uploading = false;
                            return;
                        } else {
                            // 重试当前图片

                            retryCount++;
                            uploadNextImage();
                        }
                    }
                }
        );
    }

    /**
     * Temp path of the image being uploaded; the callbacks find their image by comparing it with
     * getTempPath.
     */
    String currentImagePath = "";
    /**
     * Counts retries across a whole run. Reset on a publish tap and when a run gives up while
     * publishing.
     */
    int retryCount = 0;
    private final int maxRetryCount = 3;
    /**
     * True from a valid publish tap until the run finishes, fails or is closed. submitHandler and
     * the failure callbacks check it before acting.
     */
    boolean publishing = false;
    MyProductListBean product;
    /**
     * Created while the activity is constructed, so messages are handled on the main thread. Both
     * the tap handler and the upload chain submit by sending message 0 here.
     */
    Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // If the run was closed before this message arrived, nothing is sent.
                if (publishing) {
                    JSONArray jsonArray = new JSONArray();
                    if (images.size() > 0) {
                        try {
                            for (int i = 0; i < images.size(); i++) {
                                ReleaseImageBean img = images.get(i);
                                JSONObject jo = new JSONObject();
                                // Server images reuse their stored id; new uploads get a fresh
                                // random UUID on each submit. Sort is the list position, so three
                                // images send Sort 0, 1 and 2.
                                if (img.isSeverImage()) {
                                    jo.put("Id", (img.getServerIdOld()));//图片服务器唯一标识
                                    jo.put("FilePath", img.getServerId());//图片在服务器的地址
                                } else {
                                    jo.put("Id", (UUID.randomUUID()));//图片服务器唯一标识
                                    jo.put("FilePath", img.getServerId());//图片在服务器的地址
                                }

                                jo.put("Sort", i);//排序
                                jsonArray.put(jo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    LogUtils.logVerboseTagged("附件是---", jsonArray.toString());
                    JSONObject publishObj = new JSONObject();
                    try {
                        publishObj.put("ProductId", product.getId());//产品唯一标识
                        publishObj.put("CategoryId", categoryId);//类别唯一标识
                        // Newlines are stripped from the name after trimming, while the
                        // description is sent as typed.
                        publishObj.put("ProductName", etInputTitleContent.getText().toString().trim().replaceAll("\\n", ""));//商品名称
                        publishObj.put("ProductDesc", etInputDescContent.getText().toString());//商品介绍
                        publishObj.put("MarketPrice", etBusinessPrice.getText().toString().trim());//市场价
                        publishObj.put("ExchangePrice", etGuessPrice.getText().toString().trim());//兑换价
                        publishObj.put("MeasureUnit", etUnitContent.getText().toString().trim());//计量单位
                        publishObj.put("Stock", etStore.getText().toString().trim());//库存
                        // FileList is sent as the array's JSON text, or as an empty string when
                        // there are no images.
                        publishObj.put("FileList", jsonArray.length() > 0 ? jsonArray.toString() : "");//附件列表
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set before the post, so the close listener knows to cancel by the request
                    // tag, which is the same URL.
                    submitting = true;
                    RequestConfig request = new RequestConfig();
                    request.url = "https://www.shop.example/api/ModifyProductInfo";
                    request.json = publishObj;
                    request.logTag = "修改物品";
                    request.tag = "https://www.shop.example/api/ModifyProductInfo";
                    HttpClient.getInstance().postAsync(request, new hk.talvebex.hxsc.net.Callback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Exception e) {
                            if (isFinishing()) {
                                return;
                            }
                            ActivityNavigator.showToast(activity,"发布失败，请重试");
                            OkHttpUtils.getInstance().cancelTag("https://www.shop.example/api/ReleaseProducts");
                            if (publishing) publishing = false;
                            submitting = false;
                            dismissLoading();
                        }

                        @Override
                        public void onResult(String content) {
                            if (isFinishing()) {
                                return;
                            }
                            // The dialog is dismissed and submitting cleared before parsing. A
                            // reply that is not JSON only prints the exception and leaves the
                            // screen open.
                            dismissLoading();
                            submitting = false;
                            try {
                                JSONObject data = new JSONObject(content);
                                if (JsonResponseUtil.isSuccess(data)) {
                                    // A product status of 5 gets a plain success message; any
                                    // other status is told the change awaits review.
                                    if (Integer.valueOf(product.getSatus()) == 5) {
                                        ActivityNavigator.showToast(activity,"发布成功.");
                                    } else {
                                        ActivityNavigator.showToast(activity,"发布成功，等待审核");
                                    }
                                    // PublishEvent tells subscribers the product changed. Each
                                    // image's temp file is then deleted before finish.
                                    EventBus.getDefault().post(new PublishEvent());
                                    for (ReleaseImageBean result : images) {
                                        FileUtils.deleteFile(result.getTempPath());
                                    }
                                    finish();
                                } else {
                                    if (publishing) publishing = false;

                                    // A non-success reply shows the server's Message text and
                                    // leaves the form as it is for another try.
                                    ActivityNavigator.showToast(activity,data.getString("Message"));
                                    OkHttpUtils.getInstance().cancelTag("https://www.shop.example/api/ReleaseProducts");
                                    if (publishing) publishing = false;
                                    submitting = false;
                                    dismissLoading();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Enables the button after every outcome of the request, even when the
                            // response was ignored because the activity is finishing.
                            headerBar.enableRightButton();
                        }
                    });


                }
            }

            // Any message 0 ends the upload run.
            if (msg.what == 0) {
                uploading = false;
            }
        }
    };
    /**
     * Set only by updatePublishButton; the publish tap checks it before starting a run.
     */
    boolean canPublish = false;
    /**
     * True while the modify request is in flight; cleared by its result, its error or the close
     * button.
     */
    boolean submitting = false;

    final void showExitConfirm() {
        // A new dialog is built on each call. Confirming deletes every image's temp file, clears
        // the list and closes without saving.
        exitDialog = new BackNoticeDialog(this);
        exitDialog.listener = new DialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                for (ReleaseImageBean result : images) {
                    FileUtils.deleteFile(result.getTempPath());
                }
                images.clear();
                finish();
            }
        };
        exitDialog.show();
    }

    private BackNoticeDialog exitDialog;

    /**
     * Any non-blank text field, a category label or any image counts as input.
     */
    final boolean hasUnsavedInput() {
        return !TextUtils.isEmpty(etInputTitleContent.getText().toString().trim())
                || !TextUtils.isEmpty(etInputDescContent.getText().toString().trim())
                || !TextUtils.isEmpty(tvCategotyValue.getText().toString().trim())
                || !TextUtils.isEmpty(etBusinessPrice.getText().toString().trim())
                || !TextUtils.isEmpty(etGuessPrice.getText().toString().trim())
                || !TextUtils.isEmpty(etUnitContent.getText().toString().trim())
                || !TextUtils.isEmpty(etStore.getText().toString().trim())
                || images.size() > 0;
    }

    @Override
    public final void onCameraPermissionGranted() {
        super.onCameraPermissionGranted();
        // The gallery is limited to the free slots: with 3 images, maxCount is 9 - 3 = 6.
        if (LoginSession.getInstance().loggedIn) {
            galleryConfig = new GalleryConfigBuilder(activity);
            galleryConfig.imageLoader = new ImageLoader();
            galleryConfig.showCamera = true;
            galleryConfig.mode = GalleryMode.MULTI;
            galleryConfig.maxCount = maxImageCount - images.size();
            GalleryLauncher.launch(galleryConfig.build());
        } else {
            ActivityNavigator.startActivity(activity, LoginActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results arrive with request code 1002 and result code 1000. The picked items
        // replace any earlier selection, and ImageLoadTask is then run on them.
        if (requestCode == 1002 && resultCode == 1000) {
            // selected image
            ArrayList<GalleryImage> selected = (ArrayList<GalleryImage>) data
                    .getSerializableExtra("gallery_result_list_data");
            if (selected != null) {
                selectedGalleryItems.clear();
                selectedGalleryItems.addAll(selected);
                new ImageLoadTask(this).execute();
            }
        }
        // Request code 1000 belongs to the category picker. Its returned id and name replace the
        // current ones, and the label update re-checks publishing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            categoryId = data.getStringExtra("selectId");
            categoryName = data.getStringExtra("selectName");
            tvCategotyValue.setText(categoryName);
            updatePublishButton();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: with input it asks for confirmation, otherwise it
        // finishes directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedInput()) {
                showExitConfirm();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Runs on the main thread, so finish is called there whenever a LogoutAction is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutAction action){
        finish();
    }


}
