/*
 * Shows a contract as a scrolling list of page images for one trade passed in through the intent,
 * and offers download, signing and a full-size image view. onCreate reads the trade, binds the
 * views and registers for events. initContentView builds the adapter and calls loadContract, which
 * checks the login, picks which buttons appear from the trade and requests the preview. A
 * successful reply fills pdfUrl and the adapter's image list, which the download button and the
 * header's right action use later.
 */
package hk.talvebex.hxsc.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.ContractPageAdapter;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.ContractDownloadedEvent;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.service.DownLoadContractService;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.base.PictureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *合同预览
 */
public class ContractPreviewActivity extends BaseActivity2 implements View.OnClickListener{
    /**
     * Views bound by ButterKnife after setContentView in onCreate. The header is built by hand in
     * initHeader instead.
     */
    @Bind(R.id.lv_contract)
    ListView lvContract;
    HeaderView header;
    /**
     * Created in initContentView. Its items are replaced on each successful reply and are what the
     * header's right action forwards.
     */
    ContractPageAdapter contractAdapter;
    @Bind(R.id.tv_download)
    TextView tvDownload;
    @Bind(R.id.tv_sign_contract)
    TextView tvSignContract;
    @Bind(R.id.iv_go_to_top)
    ImageView ivGoToTop;

    /**
     * Stays empty until a successful reply stores Data.PDFUrl. The download button passes whatever
     * it holds to DownLoadContractService.
     */
    String pdfUrl="";
    private TradeInfoBean tradeInfo;
    /**
     * Set when a download starts and cleared only by ContractDownloadedEvent, so this screen
     * starts at most one download at a time.
     */
    private boolean downloading=false;

    @Override
    public final void initHeader() {
        header =new HeaderView(this);
        header.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        header.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        header.setRightText("原图");
        header.getRightText().setTextColor(getResources().getColor(R.color.main_green));
        header.setTitleText(R.string.contract_preview_title);
        header.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Opens PictureActivity at the first page with every page URL the adapter
                // currently holds.
                Bundle b = new Bundle();
                // putStringArrayList needs an ArrayList. This cast holds because setItems receives
                // the ArrayList produced by Gson.
                b.putStringArrayList("params_picture_list", (ArrayList<String>) contractAdapter.items);
                b.putInt("prarams_position", 0);
                ActivityNavigator.startActivity(ContractPreviewActivity.this, PictureActivity.class,b);
            }
        });
        setHeaderLayout(header);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void initContentView() {
         contractAdapter=new ContractPageAdapter(this);
        lvContract.setAdapter(contractAdapter);

        lvContract.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Any scroll that leaves the first row off the top shows the back-to-top arrow:
                // firstVisibleItem 3 shows it, and 0 hides it.
                if(firstVisibleItem!=0){
                    ivGoToTop.setVisibility(View.VISIBLE);
                }else{
                    ivGoToTop.setVisibility(View.GONE);
                }
            }

        });
        tvDownload.setOnClickListener(this);
        tvSignContract.setOnClickListener(this);
        ivGoToTop.setOnClickListener(this);
        // The three setStateVisibility flags are used one at a time here: the first while loading,
        // the second after a successful reply and the third after any failure.
        setStateVisibility(true, false, false);
        loadContract();
    }

    /**
     * Without a session it opens login and finishes, because the code below reads the session
     * user's shop id.
     */
    private void loadContract(){
        if(!LoginSession.getInstance().loggedIn){
            ActivityNavigator.startActivity(this,LoginActivity.class);
            finish();
            return;
        }
        // Status 6 shows both buttons. Status 7 always shows download and decides signing by shop.
        // Any other status hides only the sign button and leaves download as it was.
        if(tradeInfo.getStatus()==6)
        {
            tvDownload.setVisibility(View.VISIBLE);
            tvSignContract.setVisibility(View.VISIBLE);
        }else if(tradeInfo.getStatus()==7){
            // For signType 1, sign is shown only when the applying shop differs from the user's
            // shop, and for any other signType only when they match. Example: signType 1 with
            // equal shop ids hides it.
            if(tradeInfo.getSignType()==1){
                if(!tradeInfo.getApplyShopId().equals(LoginSession.getInstance().user.getShopId())){
                    tvDownload.setVisibility(View.VISIBLE);
                    tvSignContract.setVisibility(View.VISIBLE);
                }else{
                    tvDownload.setVisibility(View.VISIBLE);
                    tvSignContract.setVisibility(View.GONE);
                }
            }else{
                if(tradeInfo.getApplyShopId().equals(LoginSession.getInstance().user.getShopId())){
                    tvDownload.setVisibility(View.VISIBLE);
                    tvSignContract.setVisibility(View.VISIBLE);
                }else{
                    tvDownload.setVisibility(View.VISIBLE);
                    tvSignContract.setVisibility(View.GONE);
                }
            }
        }else
        {
            tvSignContract.setVisibility(View.GONE);
        }
        String contractNo = tradeInfo.getContractId();
        String shopId= LoginSession.getInstance().user.getShopId();
        RequestConfig request = new RequestConfig();
        request.url = "https://home.contracts.example/api/contractPreview";

        request.addParam("contractNo",contractNo);
        request.addParam("shopId",shopId);
        HttpClient.getInstance().getAsync(request, new Callback() {
            @Override
            public void onStart() {
                setStateVisibility(true, false, false);
            }

            @Override
            public void onError(final Exception e) {
                if(!isFinishing()){
                    ActivityNavigator.showToast(context,"预览合同失败,请稍后再试!");
                    setStateVisibility(false, false, true);
                }
            }

            @Override
            public void onResult(String response) {
                // The reply arrives asynchronously, possibly after the user has left, so a
                // finishing activity ignores it.
                if (!isFinishing()) {
                    try {
                        JSONObject res = new JSONObject(response);
                        // Only Code 1 counts as success. Anything else shows the server's Message
                        // and the failure state.
                        if(res.getInt("Code")==1){
                            setStateVisibility(false, true, false);
                            JSONObject data = res.getJSONObject("Data");
                            pdfUrl=data.getString("PDFUrl");
                            Gson gson = new Gson();
                            // IMGUrl is a JSON array of page URLs held as a string. It is
                            // lower-cased and then parsed by Gson into the list that setItems
                            // receives.
                            ArrayList<String> picUrls=gson.fromJson(data.getString("IMGUrl").toLowerCase(), new TypeToken<List<String>>() {
                            }.getType());
                            contractAdapter.setItems(picUrls);
                        }else{
                            ActivityNavigator.showToast(context,res.getString("Message"));
                            setStateVisibility(false, false, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply, such as one missing Code, Data, PDFUrl or IMGUrl, is
                        // handled like a network error: a toast and then the failure state.
                        onError(e);
                    }
                }
            }
        });
    }
    @Override
    public final void onComplete() {
        super.onComplete();
        // Reruns all of loadContract, so the login check and button visibility are recomputed
        // along with the request.
        loadContract();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a TradeInfoBean under "entity", because loadContract and onClick
        // read tradeInfo without a null check.
        tradeInfo=(TradeInfoBean) getIntent().getSerializableExtra("entity");
        setContentView(R.layout.activity_contract_preview);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy, so both subscriber methods fire
        // only while this activity exists.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId==tvDownload.getId()) {

            if (TextUtils.isEmpty(tradeInfo.getContractId())) {
                ActivityNavigator.showToast(context,"没有合同号!");
            }else if(downloading){
                ActivityNavigator.showToast(context,"合同正在后台下载,在通知中可查看进度." );
            }else{
                DownLoadContractService.start(this,pdfUrl);
                downloading=true;
                ActivityNavigator.showToast(context,"合同正在后台下载,在通知中可查看进度.");
            }

        }else if (viewId==tvSignContract.getId()) {
            if (TextUtils.isEmpty(tradeInfo.getContractId())) {
                ActivityNavigator.showToast(context,"没有合同号!");
            }else{
                Bundle b = new Bundle();
                b.putSerializable("trade", tradeInfo);
                ActivityNavigator.startActivity(this, ContractSignActivity.class, b);
            }

        }else if(viewId == ivGoToTop.getId()){
            // The arrow is hidden at once instead of waiting for onScroll, which hides it again
            // once the first row is visible.
            ivGoToTop.setVisibility(View.GONE);
            lvContract.smoothScrollToPosition(0);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContractDownloadFInishEvent(ContractDownloadedEvent event) {
        // Clears the flag so that the download button may start another download.
        downloading=false;
    }
    /**
     * 对应订单状态为2时关闭本页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeFinishEvent(TradeEvent event) {
        // Both conditions must hold, so status 2 for another order leaves this screen open.
        // TextUtils.equals also treats two null order ids as equal.
        if (2 == event.status&& TextUtils.equals(event.tradeOrderBean.getOrderId(), tradeInfo.getOrderId())) {
            this.finish();
        }
    }
}
