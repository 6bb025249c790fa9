/*
 * Screen where a logged-in user fills in a product listing (images, title, description, category,
 * two prices, unit and stock) and publishes it. Text watchers trim and limit the input and call
 * updatePublishButton, which sets canPublish and colours the header's publish text. Tapping
 * publish shows a loading dialog, sets publishing and uploads pending images one by one through
 * uploadNextImage. When none is left, message 0 on submitHandler builds the JSON body and posts
 * it. The flags uploading, submitting and publishing link these steps and are reset on failure, on
 * dialog close or by message 0; a successful submit deletes the local temp images and closes the
 * page.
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
import hk.talvebex.hxsc.bean.ReleaseImageBean;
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
 * 发布商品页
 */

public class PublishGoodsActivity extends BaseActivity2 {

    //表格视图
    @Bind(R.id.mg_images)
    MeasuredGridView mgImages;
    //图片数据
    ArrayList<ReleaseImageBean> imageList;
    //图片适配器
    PublishImageAdapter imageAdapter;

    //商品标题内容
    @Bind(R.id.et_input_title_content)
    EditText etInputTitleContent;
    //商品详情内容
    @Bind(R.id.et_input_desc_content)
    EditText etInputDescContent;
    //字数统计
    @Bind(R.id.tv_count_title)
    TextView tvCountTitle;
    /**
     * Shows the description's character count as length/128 and is refreshed on every change.
     */
    @Bind(R.id.tv_count_desc)
    TextView tvCountDesc;
    //商品分类
    @Bind(R.id.tv_categoty_value)
    TextView tvCategotyValue;
    /**
     * Tapping this row opens the category picker with request code 1000; its result fills
     * categoryId, categoryName and tvCategotyValue.
     */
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

    //页面布局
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
    /**
     * Loading dialog shown during a publish. dismissLoading sets it to null after dismissing it,
     * and the publish tap builds a new one only when it is null.
     */
    LoadingDialog closableLoadingDialog;


    //相册选择配置
    private GalleryConfigBuilder galleryConfig;
    /**
     * Holds the latest gallery selection; onActivityResult replaces its contents before starting
     * PublishImageLoadTask.
     */
    ArrayList<GalleryImage> selectedImages;

    /**
     * True while an image upload is in flight. The publish tap starts uploads only when this is
     * false, and message 0 clears it.
     */
    boolean uploading = false;
    /**
     * Empty until a category is picked. It is sent as CategoryId and passed back to the picker as
     * the current selection.
     */
    String categoryId = "";
    String categoryName = "";
    /**
     * Upper limit on images; the gallery opens with room for this many minus those already listed.
     */
    private final int maxImageCount = 9;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity, the main thread, and its callbacks can touch views. Only message 0 is
     * acted on.
     */
    Handler submitHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Submits only while publishing is set; a message 0 that arrives after the loading
            // dialog was closed only clears uploading further down.
            if (msg.what == 0 && publishing) {
                //提交数据
                JSONArray fileList = new JSONArray();
                // Each image becomes an entry with a fresh random Id, its server path as FilePath
                // and its list position as Sort; three images get Sort values 0, 1 and 2.
                if (imageList.size() > 0) {
                    try {
                        for (int i = 0; i < imageList.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("Id", UUID.randomUUID());
                            obj.put("FilePath", imageList.get(i).getServerId());
                            obj.put("Sort", i);
                            fileList.put(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.logVerboseTagged("附件是---", fileList.toString());

                //提交商品发布数据
                JSONObject json = new JSONObject();
                try {
                    json.put("CategoryId", categoryId);
                    //处理换行符 \n 替换成 空
                    String title = etInputTitleContent.getText().toString().trim().replaceAll("\\n", "");
                    json.put("ProductName", title);
                    // Unlike the title, the description is sent untrimmed and keeps its line
                    // breaks.
                    json.put("ProductDesc", etInputDescContent.getText().toString());
                    json.put("MarketPrice", etBusinessPrice.getText().toString().trim());
                    json.put("ExchangePrice", etGuessPrice.getText().toString().trim());
                    json.put("MeasureUnit", etUnitContent.getText().toString().trim());
                    json.put("Stock", etStore.getText().toString().trim());
                    // FileList carries the array as a JSON string, not as a nested array, and is
                    // an empty string when there are no images.
                    json.put("FileList", fileList.length() > 0 ? fileList.toString() : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Marks the request as live, so closing the loading dialog cancels it by its tag.
                submitting = true;
                final String release_url = "https://home.hhwapp.com/api/ReleaseProducts";
                RequestConfig config = new RequestConfig();
                config.url = release_url;
                config.json = json;
                config.logTag = "发布物品";
                // The URL also serves as the request tag that cancelTag uses here and in the
                // dialog's close listener, so the two must stay equal.
                config.tag = release_url;
                HttpClient.getInstance().postAsync(config, new hk.talvebex.hxsc.net.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(final Exception e) {
                        // Ignored once the activity is finishing. Otherwise the publish state is
                        // reset, and dismissLoading re-enables the button so the user can tap
                        // again.
                        if (!isFinishing()) {
                            ActivityNavigator.showToast(activity, "发布失败，请重试");
                            OkHttpUtils.getInstance().cancelTag(release_url);
                            if (publishing) {
                                publishing = false;
                            }
                            submitting = false;
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onResult(String responseStr) {
                        if (!isFinishing()) {
                            dismissLoading();
                            submitting = false;
                            try {
                                // The dialog is dismissed and submitting cleared before parsing,
                                // so both are reset even when the body is not JSON.
                                JSONObject responseJson = new JSONObject(responseStr);
                                // On success the local temp copies are deleted and the page
                                // closes. PublishEvent is posted on the event bus for its
                                // subscribers.
                                if (JsonResponseUtil.isSuccess(responseJson)) {
                                    ActivityNavigator.showToast(activity, "发布成功，等待审核");
                                    EventBus.getDefault().post(new PublishEvent());
                                    for (ReleaseImageBean imageBean : imageList) {
                                        FileUtils.deleteFile(imageBean.getTempPath());
                                    }
                                    finish();
                                } else {
                                    // When the server rejects the listing, its Message text is
                                    // shown and the state is reset so the form can be sent again.
                                    if (publishing) {
                                        publishing = false;
                                    }
                                    ActivityNavigator.showToast(activity, responseJson.getString("Message"));
                                    OkHttpUtils.getInstance().cancelTag(release_url);
                                    if (publishing) {
                                        publishing = false;
                                    }
                                    submitting = false;

                                    dismissLoading();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome and re-enables the publish button unless the
                        // page is closing.
                        super.onFinish();
                        if (!isFinishing()) {
                            headerBar.enableRightButton();
                        }
                    }
                });
            }

            // Message 0 means the uploads ended, so the upload flag is cleared.
            if (msg.what == 0) {
                uploading = false;
            }
        }
    };

    /**
     * Adds a watcher to the first two fields given, and it calls updatePublishButton after every
     * change. Callers must pass at least two fields; only the first two get a watcher.
     */
    private void addTextWatchers(final EditText... editText) {
        for (int i = 0; i < 2; i++) {
            editText[i].addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            updatePublishButton();
                        }
                    }
            );
        }
    }

    /**
     * Once the camera permission is granted, opens the multi-select gallery with the camera, or
     * sends the user to log in first. maxCount is the remaining room: with 3 images already listed
     * it is 9 - 3 = 6.
     */
    @Override
    public void onCameraPermissionGranted() {
        super.onCameraPermissionGranted();
        if (LoginSession.getInstance().loggedIn) {
            galleryConfig = new GalleryConfigBuilder(activity);
            galleryConfig.imageLoader = new ImageLoader();
            galleryConfig.showCamera = true;
            galleryConfig.mode = GalleryMode.MULTI;
            galleryConfig.maxCount = maxImageCount - imageList.size();
            GalleryLauncher.launch(galleryConfig.build());
        } else {
            ActivityNavigator.startActivity(this, LoginActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery's result list arrives under this request and result pair. It replaces
        // selectedImages and PublishImageLoadTask takes over; a null list leaves everything
        // unchanged.
        if (requestCode == 1002 && resultCode == 1000) {
            ArrayList<GalleryImage> galleryImages = (ArrayList<GalleryImage>) data.getSerializableExtra("gallery_result_list_data");
            if (galleryImages != null) {
                selectedImages.clear();
                selectedImages.addAll(galleryImages);
                new PublishImageLoadTask(this).execute();
            }
        }
        // Result from the category picker started by llCategoty. Both extras are stored and the
        // name is shown, then the publish state is rechecked, because the category is one of its
        // conditions.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            categoryId = data.getStringExtra("selectId");
            categoryName = data.getStringExtra("selectName");
            tvCategotyValue.setText(categoryName);
            updatePublishButton();
        }
    }

    /**
     * Set only by updatePublishButton; the publish tap proceeds only when it is true.
     */
    boolean canPublish = false;

    /**
     * Sets gray text and canPublish false when a required input is missing or a price ends in a
     * dot, and green text and true otherwise. The required inputs are the five fields passed to
     * DensityUtil.isAnyEmpty, a category name and at least one image; the unit field is not among
     * them. Example: with prices 12 and 8. the first test passes, but the trailing dot in 8. keeps
     * publishing off until a digit follows.
     */
    final void updatePublishButton() {
        if (DensityUtil.isAnyEmpty(etInputTitleContent, etInputDescContent, etBusinessPrice, etGuessPrice, etStore)
                || TextUtils.isEmpty(tvCategotyValue.getText().toString().trim()) || imageList.size() == 0) {
            headerBar.getRightText().setTextColor(getResources().getColor(R.color.assist_4_gray));
            canPublish = false;
            return;
        }
        //如果价格狂内容以".“结尾不允许发布
        EditText[] priceTexts = {etBusinessPrice, etGuessPrice};
        int priceEndsWithDot = 0;
        for (int i = 0; i < 2; i++) {
            if (priceTexts[i].getText().toString().trim().endsWith(".")) {
                priceEndsWithDot = 1;
                break;
            }
        }
        if (priceEndsWithDot == 1) {
            headerBar.getRightText().setTextColor(getResources().getColor(R.color.assist_4_gray));
            canPublish = false;
            return;
        }
        canPublish = true;
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.main_green));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishgoodspageone);
    }

    @Override
    public final void initContentView() {
        // The lists are created here, before any watcher or callback reads them;
        // updatePublishButton and the upload code use imageList without null checks.
        imageList = new ArrayList<>();
        selectedImages = new ArrayList<>();
        imageAdapter = new PublishImageAdapter(this, this);
        mgImages.setAdapter(imageAdapter);
        // During a drag the ScrollView may take the gesture and scroll the page. Any other action
        // stops it intercepting, so the field keeps the touch. Returning false lets the EditText
        // handle the event as usual.
        etInputDescContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    svParent.requestDisallowInterceptTouchEvent(false);
                } else {
                    svParent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Same touch handling as the description field.
        etInputTitleContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    svParent.requestDisallowInterceptTouchEvent(false);
                } else {
                    svParent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        etInputTitleContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Counts raw characters, including spaces and line breaks, so a title of a space,
                // ab and a space shows 4/128.
                tvCountTitle.setText(str.length() + "/128");
                updatePublishButton();
            }
        });

        etInputDescContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Same count display as the title, for the description.
                tvCountDesc.setText(str.length() + "/128");
                updatePublishButton();
            }
        });

        // Changes to stock and unit rerun updatePublishButton; etStore also gets the
        // zero-stripping watcher below.
        addTextWatchers(etStore, etUnitContent);
        //库存不能以0开始
        etStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //先判断一开始是不是以0开头
                StringBuffer sb = new StringBuffer(s.toString());
                // Removes one leading zero per pass. Deleting from the Editable fires the watchers
                // again, so 007 becomes 07 and then 7, and a lone 0 becomes empty.
                if (sb.toString().startsWith("0")) {
                    if (s.length() > 0) {
                        s.delete(0, 1);
                    }
                }
            }
        });

        //限制二位小数
        etGuessPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon tv_yuan_price_1 shows only while this field is empty.
                String temp = s.toString();
                if (TextUtils.isEmpty(temp)) {
                    tv_yuan_price_1.setVisibility(View.VISIBLE);
                } else {
                    tv_yuan_price_1.setVisibility(View.GONE);
                }
                // An empty field needs no formatting checks, only a fresh publish state.
                if (s.toString().isEmpty()) {    //编辑框被清空时触发
                    updatePublishButton();
                    return;
                }

                //先判断一开始是不是以0开头
                StringBuffer sb = new StringBuffer(s.toString());
                //判断小数前面是否是0
                if (sb.toString().startsWith("0") && s.toString().trim().indexOf(".") == -1) {
                    // Drops a leading zero only when there is no dot and more than one character:
                    // 05 becomes 5, while 0 and 0.5 stay as they are.
                    if (s.length() > 1) {
                        s.delete(0, 1);
                    }
                }
                // A value starting with a dot keeps at most two decimals. For .123, posDot is 0
                // and there are 3 decimals, so index 3 is deleted, giving .12. Shorter values like
                // this return at the pos <= 0 check below.
                if (!".".equals(temp)) {
                    if (temp.startsWith(".")) {
                        int posDot = temp.indexOf(".");
                        if (temp.length() - posDot - 1 > 2) {
                            s.delete(posDot + 3, posDot + 4);
                            updatePublishButton();
                            return;
                        }
                    }
                }
                //判断小数点后的字数
                int pos = temp.indexOf(".");
                // No dot (pos -1) or a leading dot (pos 0) needs no more trimming here.
                if (pos <= 0) {
                    updatePublishButton();
                    return;
                }
                // Keeps two decimals by deleting the third. For 12.345, pos is 2 and there are 3
                // decimals, so index 5 is removed, giving 12.34. Only one character goes per pass;
                // the deletion fires the watcher again, so 12.3456 becomes 12.346 and then 12.34.
                if (temp.length() - pos - 1 > 2) {
                    s.delete(pos + 3, pos + 4);
                }
                updatePublishButton();
            }
        });
        //限制二位小数
        etBusinessPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rules as the watcher on etGuessPrice, with tv_yuan_price as the icon shown
                // while the field is empty.
                String temp = s.toString();
                if (TextUtils.isEmpty(temp)) {
                    tv_yuan_price.setVisibility(View.VISIBLE);
                } else {
                    tv_yuan_price.setVisibility(View.GONE);
                }
                if (s.toString().isEmpty()) {    //编辑框被清空时触发
                    updatePublishButton();
                    return;
                }
                //先判断一开始是不是以0开头
                StringBuffer sb = new StringBuffer(s.toString());
                //判断小数前面是否是0
                if (sb.toString().startsWith("0") && s.toString().trim().indexOf(".") == -1) {
                    if (s.length() > 1) {
                        s.delete(0, 1);
                    }
                }
                if (!".".equals(temp)) {
                    if (temp.startsWith(".")) {
                        int posDot = temp.indexOf(".");
                        if (temp.length() - posDot - 1 > 2) {
                            s.delete(posDot + 3, posDot + 4);
                            updatePublishButton();
                            return;
                        }
                    }
                }
                //判断小数点后的字数
                int pos = temp.indexOf(".");
                if (pos <= 0) {
                    updatePublishButton();
                    return;
                }
                if (temp.length() - pos - 1 > 2) {
                    s.delete(pos + 3, pos + 4);
                }
                updatePublishButton();
            }
        });

        // Picking a category requires login. The current id and name go into the bundle under
        // selectId and selectName, the same keys onActivityResult reads back.
        llCategoty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSession.getInstance().loggedIn) {
                    Bundle bundle = new Bundle();
                    bundle.putString("selectId", categoryId);
                    bundle.putString("selectName", categoryName);
                    ActivityNavigator.startActivityForResult(activity, ReleaseCategoryActivity.class, bundle, 1000);
                } else {
                    ActivityNavigator.startActivity(activity, LoginActivity.class);
                }
            }
        });

        // Registered at the end of setup, so a logout event closes the page through onLogOutEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread when a LogoutAction is posted and closes the page without the exit
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutAction logOutEvent) {
        finish();
    }

    //提交发布


    boolean submitting = false;

    /**
     * Drops the dialog reference after dismissing it, so the next publish tap builds a new one, and
     * enables the publish button that the tap disabled.
     */
    final void dismissLoading() {
        // A dialog that exists but is hidden is kept, not dropped.
        if (closableLoadingDialog != null && closableLoadingDialog.isShowing()) {
            closableLoadingDialog.dismiss();
            closableLoadingDialog = null;
        }
        headerBar.enableRightButton();
    }

    /**
     * Temp path of the image now uploading. The callbacks match it against imageList to record the
     * result, and it is empty when no image is pending.
     */
    String currentImagePath = "";

    //上传图片逻辑
    int uploadRetryCount = 0;
    /**
     * Failures retry while the count is 0 to 3, because onFailure checks count <= max, so one
     * publish gets up to four retries before it gives up. The count is shared by all images of
     * that publish and reset on each publish tap.
     */
    private final int maxRetryCount = 3;

    /**
     * Uploads one pending image at a time. Each callback calls back in until none is left, then
     * message 0 goes to submitHandler. Images marked DONE or EDIT are skipped, and FAIL ones are
     * picked again.
     */
    final synchronized void uploadNextImage() {
        // With no network connection the publish is dropped at once, before any image is picked.
        if (!DeviceUtils.isNetworkConnected(PublishGoodsActivity.this)) {
            uploading = false;
            ActivityNavigator.showToast(PublishGoodsActivity.this, "请检查你的手机网络");
            publishing = false;
            dismissLoading();
            return;
        }
        currentImagePath = "";
        for (ReleaseImageBean imageBean : imageList) {
            // Picks the first image that is neither DONE nor EDIT, so a FAIL image is retried
            // before the images after it.
            if (imageBean.getStatus() != ReleaseImageBean.Status.DONE && imageBean.getStatus() != ReleaseImageBean.Status.EDIT) {
                currentImagePath = imageBean.getTempPath();
                break;
            }
        }

        // Nothing is pending, so control passes to submitHandler, which submits if publishing is
        // still set.
        if (TextUtils.isEmpty(currentImagePath)) {
            submitHandler.sendEmptyMessage(0);
            return;
        }
        //开始上传
        uploading = true;
        // The upload destination is derived from the logged-in user's id.
        OssManager.getInstance().upload(0, ShopPaths.productsPath(LoginSession.getInstance().user.getUserId()), new File(currentImagePath), new ResultCallback() {
            @Override
            public void onSuccess(String fileId, String fileUrl) {
                if (!isFinishing()) {
                    LogUtils.logVerboseTagged("图片返回--fileId--", fileId);
                    LogUtils.logVerboseTagged("图片返回--fileUrl--", fileUrl);
                    // An empty fileId counts as a failed attempt. The image keeps its status, so
                    // the recursive call below picks it again.
                    if (TextUtils.isEmpty(fileId)) {
                        if (uploadRetryCount > maxRetryCount) {
                            if (publishing) {
                                ActivityNavigator.showToast(activityContext, "提交失败，请重试..");
                                uploadRetryCount = 0;
                                publishing = false;
                                uploading = false;
                                dismissLoading();
                            }
                            return;
                        }
                        //重试上传
                        uploadRetryCount++;
                    } else {
                        //更新list
                        for (ReleaseImageBean imageBean : imageList) {
                            if (currentImagePath.equals(imageBean.getTempPath())) {
                                imageBean.setStatus(ReleaseImageBean.Status.DONE);
                                // Stored with a leading slash; this value becomes FilePath in the
                                // submitted FileList.
                                imageBean.setServerId("/" + fileId);
                                break;
                            }
                        }
                        // Checks for DONE only, so an EDIT image keeps this false even though
                        // uploadNextImage skips it. The next call then finds nothing pending and
                        // sends message 0 itself.
                        boolean finished = true;
                        //仍有等待图片
                        for (ReleaseImageBean imageBean : imageList) {
                            if (imageBean.getStatus() != ReleaseImageBean.Status.DONE) {
                                finished = false;
                                break;
                            }
                        }
                        if (finished) {
                            submitHandler.sendEmptyMessage(0);
                            return;
                        }
                    }
                    //继续上传下一张
                    uploadNextImage();
                }
            }

            @Override
            public void onFailure() {
                if (!isFinishing()) {
                    // Marks the current image FAIL so that it stays pending for the next pick.
                    for (ReleaseImageBean imageBean : imageList) {
                        if (currentImagePath.equals(imageBean.getTempPath())) {
                            imageBean.setStatus(ReleaseImageBean.Status.FAIL);
                            break;
                        }
                    }
                    if (uploadRetryCount <= maxRetryCount) {
                        uploadRetryCount++;
                        uploadNextImage();
                        return;
                    }
                    if (publishing) {
                        publishing = false;
                        headerBar.enableRightButton();
                        dismissLoading();
                        uploadRetryCount = 0;
                        ActivityNavigator.showToast(activityContext, "发布失败,请重试");
                    }
                    // uploading is cleared even when the publish was already dropped, so a later
                    // tap can start uploads again.
                    uploading = false;
                }
            }
        });
    }

    boolean publishing = false;

    /**
     * Confirming deletes each image's temp file, empties the list and closes the page; cancelling
     * returns to editing. A new dialog is built on every call.
     */
    void showExitDialog() {
        exitDialog = new BackNoticeDialog(this);
        exitDialog.listener = new DialogClickListener() {
            @Override
            public void onConfirm() {
                for (ReleaseImageBean imageBean : imageList) {
                    FileUtils.deleteFile(imageBean.getTempPath());
                }
                imageList.clear();
                finish();
            }

            @Override
            public void onCancel() {

            }
        };
        exitDialog.show();
    }

    private final String titleKey = "title";
    private final String descKey = "desc";
    private final String categoryIdKey = "category_id";
    private final String categoryNameKey = "category_name";
    private final String marketPriceKey = "macket_price";
    private final String exchangePriceKey = "change_value";
    private final String unitKey = "uni_value";
    private final String stockKey = "store_value";
    private final String fileListKey = "file_list";

    //如果改变了界面内容，按返回键的时候出现提示

    boolean hasUnsavedContent() {
        // True when any text field, the category label or the image list holds something.
        // Whitespace-only text counts as empty, so a title of spaces alone still leaves without
        // asking.
        return !TextUtils.isEmpty(etInputTitleContent.getText().toString().trim()) ||
                !TextUtils.isEmpty(etInputDescContent.getText().toString().trim()) ||
                !TextUtils.isEmpty(tvCategotyValue.getText().toString().trim()) ||
                !TextUtils.isEmpty(etBusinessPrice.getText().toString().trim()) ||
                !TextUtils.isEmpty(etGuessPrice.getText().toString().trim()) ||
                !TextUtils.isEmpty(etUnitContent.getText().toString().trim()) ||
                !TextUtils.isEmpty(etStore.getText().toString().trim()) || imageList.size() > 0;
    }

    private BackNoticeDialog exitDialog;
    /**
     * Created in initHeader; updatePublishButton and the upload callbacks use it, so initHeader
     * must have run before they do.
     */
    HeaderView headerBar;
    @Bind(R.id.tv_yuan_price_1)
    ImageView tv_yuan_price_1;
    @Bind(R.id.tv_yuan_price)
    ImageView tv_yuan_price;


    @Override
    public final void initHeader() {
        headerBar = new HeaderView(this);
        headerBar.setTitleText("发布商品");
        headerBar.setRightText("发布");
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.assist_4_gray)); // 灰色
        headerBar.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                if (hasUnsavedContent()) {
                    showExitDialog();
                } else {
                    // The header's back arrow uses the same unsaved-content check as the back key,
                    // but leaves through onBackPressed rather than finish.
                    onBackPressed();
                }
            }

            @Override
            public void onRightClick() {
                // Needs login first and then canPublish; if either is missing, nothing is
                // uploaded.
                if (LoginSession.getInstance().loggedIn) {
                    if (canPublish) {
                        // Disabled at once so repeated taps don't start a second publish.
                        // Dismissing the loading dialog and the submit's onFinish re-enable it.
                        headerBar.disableRightButton();
                        // If a dialog is already showing, it is reused and its close listener left
                        // as it is. Otherwise the keyboard is hidden and a dialog is shown.
                        if (closableLoadingDialog == null || !closableLoadingDialog.isShowing()) {
                            DeviceUtils.hideKeyboard(PublishGoodsActivity.this);
                            if (closableLoadingDialog == null) {
                                closableLoadingDialog = new LoadingDialog(activityContext);
                            }
                            closableLoadingDialog.show();
                            // Closing the dialog abandons the publish and cancels a submit request.
                            // An image upload in progress keeps running but submits nothing.
                            closableLoadingDialog.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    publishing = false;
                                    if (submitting) {
                                        submitting = false;
                                        OkHttpUtils.getInstance().cancelTag("https://home.hhwapp.com/api/ReleaseProducts");
                                    }
                                    updatePublishButton();
                                    dismissLoading();
                                }
                            });
                        }
                        // Set before any upload, so the final message 0 submits as well as
                        // clearing uploading.
                        publishing = true;
                        // While an upload runs, setting publishing is enough, because message 0
                        // submits when the chain ends. Otherwise, if every image is DONE (as on a
                        // second tap after a failed submit), the form is submitted at once; if any
                        // image is still pending, the retry count is reset and the upload chain
                        // starts.
                        if (!uploading) {
                            boolean allDone = true;
                            for (ReleaseImageBean imageBean : imageList) {
                                if (imageBean.getStatus() != ReleaseImageBean.Status.DONE) {
                                    allDone = false;
                                    break;
                                }
                            }
                            if (allDone) {
                                submitHandler.sendEmptyMessage(0);
                                return;
                            }
                            uploadRetryCount = 0;
                            uploadNextImage();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks before leaving when anything was entered. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedContent()) {
                showExitDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
