/*
 * Shows a trade's item list in a ListView and keeps a running total of the items given a count.
 * newInstance packs the trade id, the isAction and isSend flags and the trade bean into arguments.
 * onActivityCreated reads them back, picks the list from role and trade status, and copies the
 * note, exchange price and editability from the trade. Only when isAction is set does it attach a
 * ThreePageAdapter built on this fragment. updateFooterLayout needs bills, tradeInfo,
 * exchangePrice and adapter to be set, and reports the selection and whether the total is within
 * tolerance through the default EventBus.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.event.EnabledEvent;
import hk.talvebex.hxsc.event.TradeListEvent;
import hk.talvebex.hxsc.ui.base.BaseFragment2;
import hk.talvebex.hxsc.ui.view.dialog.QuantityDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MyTradeDetailThreePageFragment extends BaseFragment2 {

    @Bind(R.id.xlist)
    ListView xlist;
    ArrayList<TradeItemBean> bills;//货单列表
    ThreePageAdapter adapter;
    private String tradeId;
    private boolean isAction;
    private boolean isSend;
    TradeInfoBean tradeInfo;
    String note;//备注
    QuantityDialog dialog;

    /**
     * Numeric string parsed with Double.valueOf in updateFooterLayout; it stays "0" until
     * onActivityCreated copies the trade's price.
     */
    String exchangePrice = "0";//金额

    /**
     * Last sum computed by updateFooterLayout; 0.0 until that method first runs.
     */
    Double total = 0.0;//总计
    /**
     * Decided by trade status in onActivityCreated, where it ends true only for status 3.
     */
    boolean editable = true;

    /**
     * The keys written here must match those read in onActivityCreated; a missing isAction or isSend is read back
     * as true.
     */
    public static MyTradeDetailThreePageFragment newInstance(String id, boolean isAction,boolean isSend ,TradeInfoBean tb) {
        MyTradeDetailThreePageFragment fragment = new MyTradeDetailThreePageFragment();
        Bundle args = new Bundle();
        args.putString("tradeId", id);
        args.putBoolean("isAction", isAction);
        args.putBoolean("isSend", isSend);
        args.putSerializable("tradeInfoBean",tb);
        fragment.setArguments(args);
        return fragment;
    }

    // Sums the items with a positive count, posts them, and posts whether the sum
    // lies within the allowed percentage difference of the exchange price.
    void updateFooterLayout() {
        Double sum = 0.0;
        ArrayList<TradeItemBean> selected = new ArrayList<>();
        selected.clear();
        for (TradeItemBean bean : bills) {
            if (bean.getTempCount() > 0) {
                // Each selected item adds price times count; for example, price 200 with count 3
                // adds 600.
                sum = sum + bean.getPrice().doubleValue() * bean.getTempCount();
                selected.add(bean);
            }
        }
        // Posted on every call, even when nothing is selected, so listeners also learn when the
        // selection becomes empty.
        EventBus.getDefault().post(new TradeListEvent(selected));
        total = sum;
        adapter.notifyDataSetChanged();
        // The band is price ± price × differencePercent / 100, inclusive at both ends. With price
        // "1000" and percent "5", any sum from 950 to 1050 posts true and 1100 posts false.
        // differencePercent must also parse as a number.
        if (Double.valueOf(exchangePrice)
                - Double.valueOf(exchangePrice) * Double.valueOf(tradeInfo.getDifferencePercent()) * 0.01 <= sum && sum
                <= Double.valueOf(exchangePrice)
                + Double.valueOf(exchangePrice) * Double.valueOf(tradeInfo.getDifferencePercent()) * 0.01) {
            EventBus.getDefault().post(new EnabledEvent(true));
        } else {
            EventBus.getDefault().post(new EnabledEvent(false));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts empty, and stays empty when no arguments or trade arrive or when a sender's
        // status has no case below.
        bills = new ArrayList<>();
        if (getArguments() != null) {
            tradeId = getArguments().getString("tradeId");
            // Unlike the two-page fragment, where a missing isSend reads as false.
            isAction = getArguments().getBoolean("isAction", true);
            isSend = getArguments().getBoolean("isSend", true);
            tradeInfo = (TradeInfoBean) getArguments().getSerializable("tradeInfoBean");
        }
        // With isAction false nothing below runs, so no adapter is attached and note,
        // exchangePrice and editable keep their defaults.
        if(isAction){
            if(tradeInfo != null) {

                // The receiving side is always shown the other merchant's bill, whatever the
                // status.
                if(!isSend){//接收人
                    bills = tradeInfo.getOtherMerchBill();
                }else{//发起人

                    // There is no default case, so a sender whose status is not listed, such as 3,
                    // keeps the empty list.
                    switch (tradeInfo.getStatus()){
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                            bills = tradeInfo.getOtherMerchBill();
                            break;
                    }

                }
            }
            note = tradeInfo.getNote();
            // Together with the three checks below, editable ends true only for status 3; every
            // other status, including 22 to 24, leaves it false.
            if(tradeInfo.getStatus() == 3) editable = true;
            else editable = false;
            if(tradeInfo.getStatus() == 22) editable = false;
            if(tradeInfo.getStatus() == 23) editable = false;
            if(tradeInfo.getStatus() == 24) editable = false;
            // Replaces the "0" default with the trade's own price, which updateFooterLayout later
            // parses.
            exchangePrice = tradeInfo.getExchangePrice();
            // Built last, after bills, note, editable and exchangePrice hold the trade's values,
            // and given this fragment.
            adapter = new ThreePageAdapter(this);
            xlist.setAdapter(adapter);

        }

    }


    @Override
    public final void initViewContent() {
        // Shares the frag_mytrade_two_page layout with MyTradeDetailTwoPageFragment; both binders
        // look up R.id.xlist in it.
        setContentLayout(R.layout.frag_mytrade_two_page);

    }

}
