/*
 * Fills each row of the user's trade list from a MyTradeBean: shop name, image, total price, an
 * unread marker, a role badge and a status line. The status text and color come from a switch on
 * the trade status. For many statuses the wording also depends on getShopType(), where 1 is the
 * initiating (发起) side and 2 the replying (回应) side. Position decides the outer spacing: the first
 * row shows a top margin, and the last row drops its divider and shows a bottom margin.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.MyTradeBean;
import hk.talvebex.hxsc.bean.TradeStatus;
import hk.talvebex.hxsc.cache.PriceFormatter;

/**
 * 我的交易列表适配器
 */
public final class MyTradeAdapter extends BaseListAdapter<MyTradeBean> {

    /**
     * Used both as the inflater context and as the source of every color resource in the bind
     * step.
     */
    private Activity activity;

    public MyTradeAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the ListView, not this call, attaches the row; the
        // holder caches the child views.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_trade_list, parent, false);
        return new MyTradeHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final MyTradeHolder holder = (MyTradeHolder) viewHolder;
        final MyTradeBean myTradeBean = getItem(position);
        holder.nameText.setText(myTradeBean.getShopName());
        MainApp.getInstance().loadDefaultImage(myTradeBean.getImgUrl(), holder.picture);
        // The price is shown as a fixed prefix character followed by PriceFormatter's text for the
        // total price.
        holder.costText.setText("\uffe5" + PriceFormatter.formatPrice(myTradeBean.getTotalPrice()));

        // Read rows use INVISIBLE rather than GONE, so the marker keeps its space and the row
        // layout stays the same either way.
        if (myTradeBean.getReadStatus() == MyTradeBean.TRADE_UNREAD) {
            holder.readMark.setVisibility(View.VISIBLE);
        } else {
            holder.readMark.setVisibility(View.INVISIBLE);
        }

        // Shop type 1 gets the 发起 badge in main_green and type 2 gets the 回应 badge in yellow_menu;
        // the badge background must be a GradientDrawable for the cast. Any other type leaves the
        // badge text and color as they were on the row last bound.
        if (myTradeBean.getShopType() == 1) {
            holder.markText.setText("发起");
            GradientDrawable drawable = (GradientDrawable) holder.markText.getBackground();
            drawable.setColor(activity.getResources().getColor(R.color.main_green));
        } else if (myTradeBean.getShopType() == 2) {
            holder.markText.setText("回应");
            GradientDrawable drawable = (GradientDrawable) holder.markText.getBackground();
            drawable.setColor(activity.getResources().getColor(R.color.yellow_menu));
        }

        // Statuses with no case here leave the status text and color as last set on this view.
        // Where a case checks shop type, 1 is worded from the initiator's side and 2 from the
        // replier's, so the same status reads as 我方 for one party and 对方 for the other.
        switch (myTradeBean.getTradeStatus()) {
            case TradeStatus.status_wait_for_initiator_deposit:
                holder.statusText.setText("待支付发起保证金");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                break;
            case TradeStatus.status_wait_for_platfrom_check_initiator:
                holder.statusText.setText("已支付发起保证金，等待审核");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                break;

            // From platform approval of the initiator until the replier's deposit is checked, type
            // 1 sees the same waiting message across all three statuses. Type 2 gets a message for
            // each step, in order_status_refuse color where it is the replier's turn to act.
            case TradeStatus.status_platfrom_accept_initiator:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("发起交易审核通过，等待对方回应");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("等待我方回应交易");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            case TradeStatus.status_wait_for_replyer_deposit:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("发起交易审核通过，等待对方回应");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("待支付回应保证金");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            case TradeStatus.status_wait_for_platfrom_check_replyer:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("发起交易审核通过，等待对方回应");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("已支付回应保证金，等待审核");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                }
                break;
            // Uses order_status_refuse color with no shop type check, since both parties now have
            // to sign.
            case TradeStatus.status_platfrom_accept_replyer:
                holder.statusText.setText("回应交易审核通过，待双方签署合同");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                break;
            // Here getSignType() flips the wording: with sign type 1, type 1 waits for the other
            // side and type 2 is asked to sign; any other sign type swaps the two. Example: sign
            // type 0 with shop type 1 reads 等待我方签署合同 in order_status_refuse color.
            case TradeStatus.status_initiator_signed_contract:
                if (myTradeBean.getSignType() == 1) {
                    if (myTradeBean.getShopType() == 1) {
                        holder.statusText.setText("等待对方签署合同");
                        holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                    } else if (myTradeBean.getShopType() == 2) {
                        holder.statusText.setText("等待我方签署合同");
                        holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                    }
                } else {
                    if (myTradeBean.getShopType() == 1) {
                        holder.statusText.setText("等待我方签署合同");
                        holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                    } else if (myTradeBean.getShopType() == 2) {
                        holder.statusText.setText("等待对方签署合同");
                        holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                    }
                }
                break;
            case TradeStatus.status_replayer_signed_contract:
                holder.statusText.setText("双方已签署合同，等待审核");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_waiting));
                break;

            // status_trade_finish and status_both_cancel_deal are the two cases shown in
            // order_status_pass color, both with the same 交易完成 text.
            case TradeStatus.status_trade_finish:
                holder.statusText.setText("交易完成");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_pass));
                break;
            // Every case from here to the end of the switch is a timeout, rejection, cancellation
            // or closure, and all use order_status_refuse color except status_both_cancel_deal.
            case TradeStatus.status_initiate_trade_timeout:
                holder.statusText.setText("我方超时未缴纳保证金，请联系客服");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                break;

            // For the reply deposit timeout, type 1 is told the other side missed the deposit and
            // type 2 that its own side did.
            case TradeStatus.status_reply_trade_timeout:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("对方超时未缴纳保证金，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("我方超时未缴纳保证金，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            // The two signing timeouts mirror each other: the side whose status it is reads 我方 and
            // the other reads 对方; when neither side signed, status_sign_contract_timeout gives one
            // shared message.
            case TradeStatus.status_initiator_sign_contract_timeout:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("我方合同延时未签署，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("对方合同延时未签署，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            case TradeStatus.status_replyer_sign_contract_timeout:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("对方合同延时未签署，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("我方合同延时未签署，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            case TradeStatus.status_sign_contract_timeout:
                holder.statusText.setText("双方合同延时未签署，请联系客服");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                break;

            case TradeStatus.status_platfrom_check_initiator_fail:
                holder.statusText.setText("我方审核不通过，请联系客服");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                break;
            case TradeStatus.status_platfrom_check_replyer_fail:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("对方审核不通过，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("我方审核不通过，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            // For the replier's refusal, type 1 is shown 回应方拒绝 and type 2 is shown 我方拒绝.
            case TradeStatus.status_replayer_refuse:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("回应方拒绝");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("我方拒绝");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            // Signing cancellations follow the same mirrored wording as the signing timeouts
            // above.
            case TradeStatus.status_initiator_cancel_sign_contract:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("我方放弃签署合同，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("对方放弃签署合同，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            case TradeStatus.status_replayer_cancel_sign_contract:
                if (myTradeBean.getShopType() == 1) {
                    holder.statusText.setText("对方放弃签署合同，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                } else if (myTradeBean.getShopType() == 2) {
                    holder.statusText.setText("我方放弃签署合同，请联系客服");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                }
                break;
            case TradeStatus.status_both_cancel_sign_contract:
                holder.statusText.setText("双方放弃签署合同，请联系客服");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                break;

            case TradeStatus.status_both_cancel_deal:
                holder.statusText.setText("交易完成");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_pass));
                break;


            case TradeStatus.status_reply_trade_time_timeout:
                holder.statusText.setText("回应超时，请联系客服");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                break;

            case TradeStatus.status_trade_closed:
                holder.statusText.setText("订单关闭，请联系客服");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_status_refuse));
                break;
        }

        // Rows are recycled, so both margin views and the divider are set on every bind rather
        // than only when they apply. With three items, row 0 shows the top margin and divider, row
        // 1 only the divider, and row 2 hides the divider and shows the bottom margin; a single
        // row gets both margins and no divider.
        if (position == 0) {
            holder.beginMarginLayout.setVisibility(View.VISIBLE);
        } else {
            holder.beginMarginLayout.setVisibility(View.GONE);
        }

        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.endMarginLayout.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.endMarginLayout.setVisibility(View.GONE);
        }

    }
}
