/*
 * Shows one side's item list of a trade in a ListView that the generated binder fills in.
 * newInstance stores the trade id, the isSend role flag and the trade bean as arguments.
 * onActivityCreated reads them back and chooses between the trade's own bill and the other
 * merchant's bill by role and status. It then replaces the default note and exchange price with
 * the trade's values and attaches a TwoPageAdapter built on this fragment. Unlike the three-page
 * fragment, it keeps no total and posts no events.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.ui.base.BaseFragment2;

import java.util.ArrayList;

public class MyTradeDetailTwoPageFragment extends BaseFragment2 {

    @Bind(R.id.xlist)
    ListView xlist;
    private String tradeId;//交易ID
    private boolean isSend;//是否为发起人
    private TradeInfoBean tradeInfo;
    private TwoPageAdapter adapter;
    ArrayList<TradeItemBean> bills;//货单列表
    /**
     * Overwritten in onActivityCreated by the trade's own note.
     */
    String note = "(备注：交换允许5%的差值)";//备注
    /**
     * Overwritten in onActivityCreated by the trade's own exchange price.
     */
    String exchangePrice = "800000";//金额

    /**
     * The keys written here must match those read in onActivityCreated; a missing isSend is read back as false.
     */
    public static MyTradeDetailTwoPageFragment newInstance(String id, boolean isSend, TradeInfoBean tb) {
        MyTradeDetailTwoPageFragment fragment = new MyTradeDetailTwoPageFragment();
        Bundle args = new Bundle();
        args.putString("tradeId", id);
        args.putBoolean("isSend", isSend);
        args.putSerializable("tradeInfoBean", tb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh empty list on each call. It remains empty when no trade bean arrives or when the
        // sender's status matches no branch below.
        bills = new ArrayList<>();
        if (getArguments() != null) {
            tradeId = getArguments().getString("tradeId");
            isSend = getArguments().getBoolean("isSend", false);
            tradeInfo = (TradeInfoBean) getArguments().getSerializable("tradeInfoBean");
        }
        // Without a trade bean the list choice is skipped and bills stays empty.
        if (tradeInfo != null) {

            // For the sender, statuses 1 to 5, 10, 11 and 15 to 17 show the other merchant's bill,
            // and 6 to 9, 12 to 14 and 19 to 24 show the sender's own. Status 18 and any value
            // outside these leave bills empty; for example, status 12 picks getMyMerchBill.
            if (isSend) {//发起人
                if (tradeInfo.getStatus() == 1)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 2)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 3)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 4)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 5)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 6)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 7)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 8)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 9)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 10)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 11)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 12)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 13)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 14)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 15)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 16)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 17)
                {
                    bills = tradeInfo.getOtherMerchBill();
                } else if (tradeInfo.getStatus() == 19)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 20)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 21)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 22)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 23)
                {
                    bills = tradeInfo.getMyMerchBill();
                } else if (tradeInfo.getStatus() == 24)
                {
                    bills = tradeInfo.getMyMerchBill();
                }

            } else {
                // The receiver, which is also what a missing isSend means, always sees its own
                // bill. The three-page fragment instead shows the receiver the other merchant's
                // bill.
                bills = tradeInfo.getMyMerchBill();
            }


        }
        // Overwrites the field defaults, so the placeholder note and the 800000 price are replaced
        // before the adapter is built.
        note = tradeInfo.getNote();
        exchangePrice = tradeInfo.getExchangePrice();
        // Attached last, once bills, note and exchangePrice hold the trade's values.
        adapter = new TwoPageAdapter(this);
        xlist.setAdapter(adapter);
    }

    @Override
    public final void initViewContent() {
        // Same layout as the three-page fragment, so both binders find R.id.xlist in it.
        setContentLayout(R.layout.frag_mytrade_two_page);

    }

}
