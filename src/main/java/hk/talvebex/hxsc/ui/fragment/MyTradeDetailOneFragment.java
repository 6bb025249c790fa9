/*
 * Shows one trade's details: price, order number, sender and receiver, creation time, a status
 * line, a remaining-time countdown and a list of history log rows. newInstance packs the trade id,
 * side flag and trade bean into the arguments, onCreate unpacks them, and onActivityCreated then
 * calls onDataReceived, which fills the views bound by the ViewBinder. The countdown is delegated
 * to CountdownHandler, which changes tradeInfo's limit time and this fragment's hasTimeLeft and
 * tickScheduled flags on the main thread. The fragment registers with EventBus in initViewContent
 * and, in onDestroyView, unregisters and drops any pending countdown messages.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.bean.TradeInfoStatusListBean;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.event.UpdateEvent;
import hk.talvebex.hxsc.ui.base.BaseFragment2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTradeDetailOneFragment extends BaseFragment2 {


    @Bind(R.id.ll_histoty_datas)
    LinearLayout llHistotyDatas;
    @Bind(R.id.tv_value)
    TextView tvValue;
    @Bind(R.id.tv_status_name)
    TextView tvStatusName;
    @Bind(R.id.tv_limit_time)
    TextView tvLimitTime;
    @Bind(R.id.tv_order_no)
    TextView tvOrderNo;
    @Bind(R.id.tv_sender)
    TextView tvSender;
    @Bind(R.id.tv_reciever)
    TextView tvReciever;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    private String tradeId;
    /**
     * Selects whose side the status text is written from: true gives the sender's wording, false
     * the receiver's.
     */
    private boolean isSend;
    /**
     * Shared with CountdownHandler, which counts this bean's limit time down in milliseconds.
     */
    TradeInfoBean tradeInfo;
    /**
     * Written by CountdownHandler: true after a tick that left more than zero time.
     */
    boolean hasTimeLeft = false;
    /**
     * Written by CountdownHandler: true while a next tick message is queued.
     */
    boolean tickScheduled = false;


    /**
     * The bundle keys must match the ones read in onCreate. The bean is stored with
     * putSerializable, so it has to be Serializable to survive the fragment being recreated.
     */
    public static MyTradeDetailOneFragment newInstance(String tradeId, boolean isSend, TradeInfoBean tradeInfoBean) {
        MyTradeDetailOneFragment frag = new MyTradeDetailOneFragment();
        Bundle args = new Bundle();
        args.putString("tradeId", tradeId);
        args.putBoolean("isSend", isSend);
        args.putSerializable("tradeInfoBean", tradeInfoBean);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onDataReceived(Object data) {
        super.onDataReceived(data);
        // getResources and the activity inflater need the fragment to be attached, so a call made
        // while detached does nothing.
        if (isAdded()) {
            // The currency unit plus a space is joined to the formatted price, and the price is
            // enlarged to 1.45 times the normal size. Double.valueOf throws NumberFormatException
            // if the exchange price is not numeric.
            SpannableString dot = new SpannableString(getResources().getString(R.string.common_unit_money) + " ");
            SpannableString priceValue = new SpannableString(PriceFormatter.formatPrice(Double.valueOf(tradeInfo.getExchangePrice())));
            tvValue.setText(SpannableUtils.concat(dot, SpannableUtils.applyRelativeSize(priceValue, 1.45f)));
            tvOrderNo.setText(tradeInfo.getOrderId());
            tvSender.setText(tradeInfo.getApplyShop());
            tvReciever.setText(tradeInfo.getReplyShop());
            tvCreateTime.setText(tradeInfo.getCreateTime());
            // The remaining seconds arrive as a string and are turned into milliseconds. For
            // example, "90" gives 90000 ms; the first tick leaves 89000 and shows 0 days, 0 hours,
            // 1 minute and 29 seconds.
            if (Integer.valueOf(tradeInfo.getRestSeconds()) > 0) {
                tvLimitTime.setVisibility(View.VISIBLE);
                tradeInfo.setLimitTime(Integer.valueOf(tradeInfo.getRestSeconds()) * 1000);
                if (countdownHandler != null) {
                    // Pending ticks are cleared before a new one is sent, so calling this method
                    // again does not start a second tick chain that would count down twice as
                    // fast.
                    countdownHandler.removeCallbacksAndMessages(null);
                }
                countdownHandler.sendEmptyMessage(1);
            } else {
                // With no time left, any running chain is stopped before the label is hidden.
                if (countdownHandler != null) {
                    countdownHandler.removeCallbacksAndMessages(null);
                }
                tvLimitTime.setVisibility(View.GONE);
            }
            // The text comes from the numeric status and, for many codes, from isSend. The colour
            // is one of three colour resources. A status that matches no branch leaves the
            // previous text and colour in tvStatusName.
            if (tradeInfo.getStatus() == 1) {
                tvStatusName.setText("待支付发起保证金");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
            } else if (tradeInfo.getStatus() == 2) {
                tvStatusName.setText("已支付发起保证金，等待审核");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
            } else if (tradeInfo.getStatus() == 3) {
                if (isSend) {
                    tvStatusName.setText("发起交易审核通过，等待对方回应");
                    tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
                } else {
                    tvStatusName.setText("等待我方回应交易");
                    tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
                }
            } else if (tradeInfo.getStatus() == 4) {
                if (isSend) {
                    tvStatusName.setText("发起交易审核通过，等待对方回应");
                    tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
                } else {
                    tvStatusName.setText("待支付回应保证金");
                    tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
                }
            } else if (tradeInfo.getStatus() == 5) {
                if (isSend) {
                    tvStatusName.setText("发起交易审核通过，等待对方回应");
                } else {
                    tvStatusName.setText("已支付回应保证金，等待审核");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
            } else if (tradeInfo.getStatus() == 6) {
                tvStatusName.setText("回应交易审核通过，待双方签署合同");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 7) {
                // For status 7, signType 1 puts the wait on the receiver: the sender sees "waiting
                // for the other side." Any other signType swaps the two messages and colours.
                if (tradeInfo.getSignType() == 1) {
                    if (isSend) {
                        tvStatusName.setText("等待对方签署合同");
                        tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
                    } else {
                        tvStatusName.setText("等待我方签署合同");
                        tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
                    }
                } else {
                    if (isSend) {
                        tvStatusName.setText("等待我方签署合同");
                        tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
                    } else {
                        tvStatusName.setText("等待对方签署合同");
                        tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
                    }
                }
            } else if (tradeInfo.getStatus() == 8) {
                tvStatusName.setText("双方已签署合同，等待审核");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_waiting));
            } else if (tradeInfo.getStatus() == 9) {
                tvStatusName.setText("交易完成");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_pass));
            } else if (tradeInfo.getStatus() == 10) {
                tvStatusName.setText("我方超时未缴纳保证金，请联系客服");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 11) {
                if (isSend) {
                    tvStatusName.setText("对方超时未缴纳保证金，请联系客服");
                } else {
                    tvStatusName.setText("我方超时未缴纳保证金，请联系客服");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 12) {
                if (isSend) {
                    tvStatusName.setText("我方合同延时未签署，请联系客服");
                } else {
                    tvStatusName.setText("对方合同延时未签署，请联系客服");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 13) {
                if (isSend) {
                    tvStatusName.setText("对方合同延时未签署，请联系客服");
                } else {
                    tvStatusName.setText("我方合同延时未签署，请联系客服");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 14) {
                tvStatusName.setText("双方合同延时未签署，请联系客服");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 15) {
                tvStatusName.setText("我方审核不通过，请联系客服");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 16) {
                if (isSend) {
                    tvStatusName.setText("对方审核不通过，请联系客服");
                } else {
                    tvStatusName.setText("我方审核不通过，请联系客服");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 17) {
                if (isSend) {
                    tvStatusName.setText("回应方拒绝");
                } else {
                    tvStatusName.setText("我方拒绝");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 19) {
                if (isSend) {
                    tvStatusName.setText("我方放弃签署合同，请联系客服");
                } else {
                    tvStatusName.setText("对方放弃签署合同，请联系客服");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 20) {
                if (isSend) {
                    tvStatusName.setText("对方放弃签署合同，请联系客服");
                } else {
                    tvStatusName.setText("我方放弃签署合同，请联系客服");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 21) {
                if (isSend) {
                    tvStatusName.setText("双方放弃签署合同，请联系客服");
                } else {
                    tvStatusName.setText("双方放弃签合同，请联系客服");
                }
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 22) {
                tvStatusName.setText("交易完成");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_pass));
            } else if (tradeInfo.getStatus() == 23) {
                tvStatusName.setText("回应超时，请联系客服");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            } else if (tradeInfo.getStatus() == 24) {
                tvStatusName.setText("订单关闭，请联系客服");
                tvStatusName.setTextColor(getResources().getColor(R.color.order_status_refuse));
            }
            // Old rows are cleared first so that repeated calls do not stack duplicate history
            // entries. getHistoryLogs must not be null, because size() is called on it directly.
            llHistotyDatas.removeAllViews();
            if (tradeInfo.getHistoryLogs().size() > 0) {
                llHistotyDatas.setVisibility(View.VISIBLE);
                for (int i = 0; i < tradeInfo.getHistoryLogs().size(); i++) {
                    TradeInfoStatusListBean historyLog = tradeInfo.getHistoryLogs().get(i);
                    // Each log entry gets its own inflated row. Inflating with a null parent drops
                    // the row root's layout attributes, so addView gives it the container's
                    // default layout params.
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_mytrade_history, null);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    tv_content.setText(historyLog.getOperateContent());
                    tv_time.setText(historyLog.getOperateDate());
                    llHistotyDatas.addView(view);
                }
            } else {
                llHistotyDatas.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initViewContent() {
        // Registration here is balanced by unregister in onDestroyView. EventBus refuses to
        // register a class with no @Subscribe method, and onUpdateEvent is this class's only one.
        setContentLayout(R.layout.frag_mytrade_one_page);
        EventBus.getDefault().register(this);
        setStateVisibility(false, true, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument is not read by this override; the views are filled from tradeInfo, which
        // onCreate has already unpacked.
        onDataReceived("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tradeInfo stays null, and both onDataReceived and onDestroyView
        // dereference it, so create the fragment through newInstance.
        if (getArguments() != null) {
            tradeId = getArguments().getString("tradeId");
            isSend = getArguments().getBoolean("isSend", false);
            tradeInfo = (TradeInfoBean) getArguments().getSerializable("tradeInfoBean");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logs the trade status at teardown under a fixed tag.
        LogUtils.logVerboseTagged("验证流程----", "---onDestroyView---" + tradeInfo.getStatus());
        EventBus.getDefault().unregister(this);
        // Stopping the tick chain here keeps CountdownHandler from writing to tvLimitTime after
        // the ViewBinder has nulled it.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Built in the field initializer, so the handler exists before any lifecycle callback.
     * Handler's no-argument constructor binds to the Looper of the thread creating the fragment.
     */
    Handler countdownHandler = new CountdownHandler(this);

    /**
     * Delivered on the main thread. The body is empty, so receiving an UpdateEvent changes nothing
     * on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
    }

}
