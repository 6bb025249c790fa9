/*
 * Defines the trade lifecycle as integer status codes, each followed by its display strings. The
 * class has no lookup method, so a code and its strings are paired only by the number in the
 * constant names. Codes 1 to 9 follow the normal path: initiator deposit, platform review,
 * responder deposit and review, contract signing by each side, then completion. The higher codes
 * cover timeouts, failed reviews, refusal, abandoned signing and closure. For each status, the
 * _STATUS text is the headline, _BOTTOM is a shorter label, and a _RYPLEY variant gives the same
 * state worded from the other party's side.
 */
package hk.talvebex.hxsc.bean;

public class TradeStatus {


    /**
     * First state of a new trade: the initiator has not yet paid the deposit. Both strings show
     * the same pending-deposit text, and there is no _RYPLEY wording.
     */
    public static final int status_wait_for_initiator_deposit = 1;

    public static final String STATUS_1_STATUS = "待支付发起保证金";

    public static final String STATUS_1_STATUS_BOTTOM = "待支付发起保证金";


    /**
     * Reached once the initiator's deposit is paid; the text says the deposit is paid and review
     * is pending.
     */
    public static final int status_wait_for_platfrom_check_initiator = 2;

    public static final String STATUS_2_STATUS = "已支付发起保证金，等待审核";
    public static final String STATUS_2_STATUS_BOTTOM = "等待审核通过";


    public static final int status_platfrom_accept_initiator = 3;

    public static final String STATUS_3_STATUS = "发起交易审核通过，等待对方回应";
    /**
     * _RYPLEY swaps the viewpoint: the headline says the other side must respond, while this text
     * says we must respond.
     */
    public static final String STATUS_3_STATUS_RYPLEY = "等待我方回应交易";
    public static final String STATUS_3_STATUS_BOTTOM = "等待对方回应";


    /**
     * Status 4 reuses the status 3 headline for one side, while the _RYPLEY strings ask for the
     * response deposit.
     */
    public static final int status_wait_for_replyer_deposit = 4;

    public static final String STATUS_4_STATUS = "发起交易审核通过，等待对方回应";
    public static final String STATUS_4_STATUS_RYPLEY = "待支付回应保证金";
    public static final String STATUS_4_STATUS_BOTTOM = "等待对方回应";
    public static final String STATUS_4_STATUS_BOTTOM_RYPLEY = "待支付回应保证金";

    public static final int status_wait_for_platfrom_check_replyer = 5;

    public static final String STATUS_5_STATUS = "发起交易审核通过，等待对方回应";
    public static final String STATUS_5_STATUS_BOTTOM = "等待对方回应";
    public static final String STATUS_5_STATUS_RYPLEY = "已支付回应保证金，等待审核";
    public static final String STATUS_5_STATUS_BOTTOM_RYPLEY = "等待审核通过";


    public static final int status_platfrom_accept_replyer = 6;

    /**
     * For statuses 6 to 9, the bottom label on both sides is the view-contract prompt.
     */
    public static final String STATUS_6_STATUS = "回应交易审核通过，待双方签署合同";
    public static final String STATUS_6_STATUS_RYPLEY = "回应交易审核通过，待双方签署合同";
    public static final String STATUS_6_STATUS_BOTTOM = "浏览合同";
    public static final String STATUS_6_STATUS_BOTTOM_RYPLEY = "浏览合同";


    /**
     * Statuses 7 and 8 mirror each other: the party that has signed sees a wait-for-the-other-side
     * headline, and the _RYPLEY text flips it.
     */
    public static final int status_initiator_signed_contract = 7;

    public static final String STATUS_7_STATUS = "等待对方签署合同";
    public static final String STATUS_7_STATUS_RYPLEY = "等待我方签署合同";
    public static final String STATUS_7_STATUS_BOTTOM = "浏览合同";
    public static final String STATUS_7_STATUS_BOTTOM_RYPLEY = "浏览合同";


    public static final int status_replayer_signed_contract = 8;

    public static final String STATUS_8_STATUS = "等待我方签署合同";
    public static final String STATUS_8_STATUS_RYPLEY = "等待对方签署合同";
    public static final String STATUS_8_STATUS_BOTTOM = "浏览合同";
    public static final String STATUS_8_STATUS_BOTTOM_RYPLEY = "浏览合同";
    /**
     * STATUS_8_STATUS_NEW has no side-specific pair and says both parties have signed and review
     * is pending.
     */
    public static final String STATUS_8_STATUS_NEW = "双方已签署合同，等待审核";


    public static final int status_trade_finish = 9;

    public static final String STATUS_9_STATUS = "交易完成";
    public static final String STATUS_9_STATUS_RYPLEY = "交易完成";
    public static final String STATUS_9_STATUS_BOTTOM = "浏览合同";
    public static final String STATUS_9_STATUS_BOTTOM_RYPLEY = "浏览合同";


    /**
     * Most states from here show a contact-customer-service text; statuses 10 and 15 have only one
     * wording, without _RYPLEY.
     */
    public static final int status_initiate_trade_timeout = 10;

    public static final String STATUS_10_STATUS = "我方超时未缴纳保证金，请联系客服";
    public static final String STATUS_10_STATUS_BOTTOM = "请联系客服";



    /**
     * Unlike status 10, status 11 has both wordings: the other side's deposit timed out, or, in
     * _RYPLEY, our own.
     */
    public static final int status_reply_trade_timeout = 11;

    public static final String STATUS_11_STATUS = "对方超时未缴纳保证金，请联系客服";
    public static final String STATUS_11_STATUS_RYPLEY = "我方超时未缴纳保证金，请联系客服";
    public static final String STATUS_11_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_11_STATUS_BOTTOM_RYPLEY = "请联系客服";


    public static final int status_initiator_sign_contract_timeout = 12;

    public static final String STATUS_12_STATUS = "我方合同延时未签署，请联系客服";
    public static final String STATUS_12_STATUS_RYPLEY = "对方合同延时未签署，请联系客服";
    public static final String STATUS_12_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_12_STATUS_BOTTOM_RYPLEY = "请联系客服";


    public static final int status_replyer_sign_contract_timeout = 13;

    public static final String STATUS_13_STATUS = "对方合同延时未签署，请联系客服";
    public static final String STATUS_13_STATUS_RYPLEY = "我方合同延时未签署，请联系客服";
    public static final String STATUS_13_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_13_STATUS_BOTTOM_RYPLEY = "请联系客服";

    public static final int status_sign_contract_timeout = 14;

    public static final String STATUS_14_STATUS = "双方合同延时未签署，请联系客服";
    public static final String STATUS_14_STATUS_RYPLEY = "双方合同延时未签署，请联系客服";
    public static final String STATUS_14_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_14_STATUS_BOTTOM_RYPLEY = "请联系客服";

    public static final int status_platfrom_check_initiator_fail = 15;

    public static final String STATUS_15_STATUS = "我方审核不通过，请联系客服";
    public static final String STATUS_15_STATUS_BOTTOM = "请联系客服";


    public static final int status_platfrom_check_replyer_fail = 16;

    public static final String STATUS_16_STATUS = "对方审核不通过，请联系客服";
    public static final String STATUS_16_STATUS_RYPLEY = "我方审核不通过，请联系客服";
    public static final String STATUS_16_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_16_STATUS_BOTTOM_RYPLEY = "请联系客服";



    /**
     * Refusal closes the order: both bottom labels read order closed rather than a support prompt.
     */
    public static final int status_replayer_refuse = 17;

    public static final String STATUS_17_STATUS = "回应方拒绝";
    public static final String STATUS_17_STATUS_RYPLEY = "我方拒绝";
    public static final String STATUS_17_STATUS_BOTTOM = "订单关闭";
    public static final String STATUS_17_STATUS_BOTTOM_RYPLEY = "订单关闭";

    public static final int status_initiator_cancel_sign_contract = 19;

    public static final String STATUS_19_STATUS = "我方放弃签署合同，请联系客服";
    public static final String STATUS_19_STATUS_RYPLEY = "对方放弃签署合同，请联系客服";
    public static final String STATUS_19_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_19_STATUS_BOTTOM_RYPLEY = "请联系客服";

    public static final int status_replayer_cancel_sign_contract = 20;

    public static final String STATUS_20_STATUS = "对方放弃签署合同，请联系客服";
    public static final String STATUS_20_STATUS_RYPLEY = "我方放弃签署合同，请联系客服";
    public static final String STATUS_20_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_20_STATUS_BOTTOM_RYPLEY = "请联系客服";


    public static final int status_both_cancel_sign_contract = 21;

    public static final String STATUS_21_STATUS = "双方放弃签署合同，请联系客服";
    public static final String STATUS_21_STATUS_RYPLEY = "双方放弃签合同，请联系客服";
    public static final String STATUS_21_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_21_STATUS_BOTTOM_RYPLEY = "请联系客服";


    /**
     * Status 22 uses the same four strings as status 9, trade complete with a view-contract label.
     */
    public static final int status_both_cancel_deal = 22;

    public static final String STATUS_22_STATUS = "交易完成";
    public static final String STATUS_22_STATUS_RYPLEY = "交易完成";
    public static final String STATUS_22_STATUS_BOTTOM = "浏览合同";
    public static final String STATUS_22_STATUS_BOTTOM_RYPLEY = "浏览合同";



    public static final int status_reply_trade_time_timeout = 23;

    public static final String STATUS_23_STATUS = "回应超时，请联系客服";
    public static final String STATUS_23_STATUS_RYPLEY = "回应超时，请联系客服";
    public static final String STATUS_23_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_23_STATUS_BOTTOM_RYPLEY = "请联系客服";


    /**
     * Highest code defined; its text says the order is closed and directs the user to customer
     * service.
     */
    public static final int status_trade_closed = 24;

    public static final String STATUS_24_STATUS = "订单关闭，请联系客服";
    public static final String STATUS_24_STATUS_RYPLEY = "订单关闭，请联系客服";
    public static final String STATUS_24_STATUS_BOTTOM = "请联系客服";
    public static final String STATUS_24_STATUS_BOTTOM_RYPLEY = "请联系客服";

}
