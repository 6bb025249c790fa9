/*
 * Completes a trade-detail load and works only through package-visible fields of
 * MyTradeDetailActivity. It needs tradeInfo to be filled already, adds this response's values to
 * it, then derives isApplicant and, from the status and the user's side, canReply and the menu and
 * tab views. Only after that are the three pages built from that same tradeInfo, isApplicant and
 * canReply, so these steps must keep their order. A success sets dataLoaded, which onFinish reads
 * to decide whether to dismiss closableLoadingDialog. Every failure path instead ends in the same
 * error state through setStateVisibility.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import com.google.gson.Gson;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.NameCodeEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.ui.fragment.MyTradeDetailOneFragment;
import hk.talvebex.hxsc.adapter.TabFragmentStatePagerAdapter;
import hk.talvebex.hxsc.ui.fragment.MyTradeDetailThreePageFragment;
import hk.talvebex.hxsc.ui.fragment.MyTradeDetailTwoPageFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the merchandise bill request. On success it merges the bills into tradeInfo and
 * sets the bottom menu and tab titles from the trade status and the user's side. It then rebuilds
 * the three pages and the pager adapter.
 */
final class TradeDetailBillCallback extends Callback {
    /**
     * Every read and write in this class goes through this reference; the callback keeps no state
     * of its own.
     */
    final MyTradeDetailActivity activity;

    TradeDetailBillCallback(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows nothing of its own. On reloads, the dialog opened by the detail request stays up until
     * onFinish here.
     */
    @Override
    public final void onStart() {
    }

    /**
     * No toast is shown here, unlike the failure paths in onResult. Only the state flags change.
     */
    @Override
    public final void onError(Exception ex) {
        // A failure of this second request also switches the page to the error state.
        if (!this.activity.isFinishing()) {
            // These flags match the refusal and parse-failure paths in onResult, so every failure
            // leaves the same screen.
            this.activity.setStateVisibility(false, false, true);
        }
    }

    @Override
    public final void onResult(String result) {
        // Skipped while the activity is finishing, so a late response changes no fields and no
        // views.
        if (!this.activity.isFinishing()) {
            // A JSONException part-way through leaves the values already assigned, such as note
            // and differencePercent, on the activity. The views and pages keep their earlier
            // state.
            try {
                // Text that is not a JSON object throws here and goes straight to the catch.
                JSONObject resultObj = new JSONObject(result);
                // isSuccess decides between the merge below and the Message branch at the end.
                if (JsonResponseUtil.isSuccess(resultObj)) {
                    // Data must be present and be an object. Otherwise getJSONObject throws, and
                    // the load ends in the error state.
                    JSONObject dataJson = resultObj.getJSONObject("Data");
                    // getString and getInt throw JSONException when a key is missing. The catch
                    // below then shows the error state.
                    this.activity.note = dataJson.getString("Note");
                    // Stored as a string, both on the activity and, further down, on tradeInfo.
                    this.activity.differencePercent = dataJson.getString("DifferencePercent");
                    // 0 means not responded. Any other integer, such as 1 or 2, counts as
                    // responded.
                    this.activity.isRespond = dataJson.getInt("IsRespond") == 0 ? false : true;
                    // org.json returns the text "null" for a JSON null. A null bill list therefore
                    // becomes an empty list, and tradeInfo never receives a null list.
                    if (!dataJson.getString("MyMerchBill").equals("null")
                        && dataJson.getString("MyMerchBill") != null) {
                        // getJSONArray throws when the value is present but is not an array, for
                        // example an object, and that ends in the error state.
                        JSONArray myBillsJson = dataJson.getJSONArray("MyMerchBill");
                        Gson gson = new Gson();
                        // Gson takes the element type from this Type object, so the entries are
                        // built as that type instead of plain maps.
                        Type myBillsType = new TradeDetailMyBillListType(this).getType();
                        // The array is turned back into text because Gson reads JSON text, not
                        // org.json objects. An empty array gives an empty list.
                        this.activity.myMerchBills = gson
                                .fromJson(myBillsJson.toString(), myBillsType);
                    } else {
                        this.activity.myMerchBills = new ArrayList<>();
                    }

                    // The same rule applies to the other side's bills.
                    if (!dataJson.getString("OtherMerchBill").equals("null")
                        && dataJson.getString("OtherMerchBill") != null) {
                        JSONArray otherBillsJson = dataJson.getJSONArray("OtherMerchBill");
                        Gson gson = new Gson();
                        // The same conversion as for our own bills, using the other side's list
                        // type.
                        Type otherBillsType = new TradeDetailOtherBillListType(this).getType();
                        this.activity.otherMerchBills = gson
                                .fromJson(otherBillsJson.toString(), otherBillsType);
                    } else {
                        this.activity.otherMerchBills = new ArrayList<>();
                    }

                    // The merged values must be on tradeInfo before the pages below are created,
                    // because each page receives this object.
                    this.activity.tradeInfo.setNote(this.activity.note);
                    // The activity fields and tradeInfo receive the same values, so the activity's
                    // copies and the object passed to the pages agree.
                    this.activity.tradeInfo.setDifferencePercent(this.activity.differencePercent);
                    this.activity.tradeInfo.setIsRespond(this.activity.isRespond);
                    this.activity.tradeInfo.setMyMerchBill(this.activity.myMerchBills);
                    this.activity.tradeInfo.setOtherMerchBill(this.activity.otherMerchBills);
                    // Recomputed from the freshly loaded trade. Every branch below depends on it.
                    this.activity.isApplicant = this.activity.tradeInfo.getApplyShopId()
                                                                       .equals(LoginSession.getInstance().user.getShopId());
                    // Bottom menu and tab titles depend on the trade status and on which side the user is
                    if (this.activity.tradeInfo.getStatus() == 1) {
                        // Statuses 1 and 2 change the views for the applicant only. For the other
                        // side, the menu and titles keep whatever state they had before this load.
                        if (this.activity.isApplicant) {
                            // Example: with ApplyShopId "S1" and a logged-in shop id of "S1",
                            // isApplicant is true and this branch runs. The single visible button
                            // tells the applicant that the initiating deposit is still unpaid.
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            // tvMenu2 is hidden but not reset. Its text, colour and any listener
                            // from an earlier load stay on it, unseen.
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("待支付发起保证金");
                            // The colour is read from the activity's resources on every load.
                            // txt_4_gray marks inert notices, while the buttons that act use
                            // yellow_menu or main_green further down.
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            // Clearing the listener makes the grey notice inert. Otherwise a
                            // listener from an earlier load, such as the refuse or contract
                            // action, would still fire on a tap.
                            this.activity.tvMenu1.setOnClickListener(null);
                            // A false canReply blocks taps on the third tab and is passed to the
                            // third page when it is created.
                            this.activity.canReply = false;
                            // While the trade is pending, the applicant loses the third tab marker
                            // and title, and the second tab shows the other side's goods.
                            this.activity.vIndex3.setVisibility(View.GONE);
                            // Only the marker and the title are hidden, and rlIndex3 itself is
                            // left in place. Taps on it are refused through canReply, not through
                            // visibility.
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            // With the third tab gone, the second title names the other side's
                            // goods instead of our own.
                            this.activity.tvTitle2.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 2) {
                        // Same layout as status 1, with a different notice.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            // The notice says the trade is waiting for review to pass.
                            this.activity.tvMenu1.setText("等待审核通过");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = false;
                            this.activity.vIndex3.setVisibility(View.GONE);
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            this.activity.tvTitle2.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 3) {
                        // Status 3 is the only status that offers refusal and response, and only
                        // to the side that did not apply.
                        this.activity.tvMenu1.setVisibility(View.VISIBLE);
                        // tvMenu1 was made visible before the side check. The applicant branch
                        // then hides tvMenu2 and turns tvMenu1 into a grey waiting notice.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("等待对方回应");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = false;
                            this.activity.vIndex3.setVisibility(View.GONE);
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            this.activity.tvTitle2.setText("对方商品");
                        } else {
                            // The respond button starts grey and disabled, with no listener set
                            // here. onUpdateActionEvent enables it and attaches the respond
                            // action.
                            this.activity.tvMenu2.setVisibility(View.VISIBLE);
                            // tvMenu1 becomes the yellow refuse action and tvMenu2 the respond
                            // action, so both buttons share the bottom bar.
                            this.activity.tvMenu1.setText("拒绝交易");
                            this.activity.tvMenu2.setText("回应交易");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.yellow_menu));
                            // Refusing opens a confirmation dialog before any request is sent.
                            this.activity.tvMenu1.setOnClickListener(new TradeDetailRefuseClickListener(
                                    this.activity));
                            // tvMenu2 starts every status 3 load grey and disabled, even if an
                            // earlier event had enabled it. A reload therefore resets the respond
                            // button until onUpdateActionEvent runs again.
                            this.activity.tvMenu2.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu2.setEnabled(false);
                            // The responding side can open the third tab, which shows the other
                            // side's goods.
                            this.activity.canReply = true;
                            // Made visible again in case an earlier load hid it. The second title
                            // now names our own goods and the third names the other side's.
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 4) {
                        // Status 4: the applicant waits, and the other side sees a greyed notice
                        // but keeps the third tab.
                        this.activity.tvMenu1.setVisibility(View.VISIBLE);
                        // The applicant's text here matches statuses 3 and 5, so the button alone
                        // does not tell the applicant which of the three statuses applies.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("等待对方回应");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = false;
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            this.activity.tvTitle2.setText("对方商品");
                        } else {
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            // The non-applicant sees that its own response deposit is still
                            // unpaid. The button stays grey and inert, while canReply stays true,
                            // so the third tab keeps working.
                            this.activity.tvMenu1.setText("待支付回应保证金");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 5) {
                        // Status 5 follows status 4, with a different notice for the other side.
                        this.activity.tvMenu1.setVisibility(View.VISIBLE);
                        // This applicant branch repeats status 3's applicant branch exactly,
                        // including hiding vIndex3.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("等待对方回应");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = false;
                            this.activity.vIndex3.setVisibility(View.GONE);
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            this.activity.tvTitle2.setText("对方商品");
                        } else {
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            // The non-applicant's notice becomes waiting for review, and its tab
                            // setup is the same as for status 4.
                            this.activity.tvMenu1.setText("等待审核通过");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 6) {
                        // Statuses 6 to 9 and 22 give both sides a green contract-preview button
                        // and the third tab. Each side uses its own listener class, and all of
                        // them open the same preview with tradeInfo.
                        if (this.activity.isApplicant) {
                            // Green marks a button that acts, unlike the grey notices of the other
                            // statuses. The text offers to view the contract.
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            // Each status and side gets its own listener class, ten in all for
                            // statuses 6 to 9 and 22. A change to the preview action has to be
                            // made in each of them.
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus6ApplicantContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        } else {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            // The non-applicant branch differs from the applicant's only in this
                            // listener class.
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus6OtherContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 7) {
                        // Status 7 uses the same layout as status 6.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus7ApplicantContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        } else {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus7OtherContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }

                        if (this.activity.tradeInfo.getSignType() == 1) {
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 8) {
                        // Status 8 uses the same layout as status 6.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus8ApplicantContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        } else {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus8OtherContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }

                        if (this.activity.tradeInfo.getSignType() == 1) {
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 9) {
                        // Status 9 uses the same layout as status 6.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus9ApplicantContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        } else {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("浏览合同");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.main_green));
                            this.activity.tvMenu1.setOnClickListener(
                                    new TradeDetailStatus9OtherContractListener(this.activity));
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 10) {
                        // Status 10 changes the views for the applicant only.
                        if (this.activity.isApplicant) {
                            // This applicant view recurs unchanged for statuses 11 to 16 and 23,
                            // except 17, whose notice differs: a grey contact notice, canReply
                            // false, the third tab hidden and the second title naming the other
                            // side's goods. For a non-applicant, status 10 leaves everything from
                            // the previous load, so a first load at this status shows whatever the
                            // layout started with.
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("请联系客服");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = false;
                            this.activity.vIndex3.setVisibility(View.GONE);
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            this.activity.tvTitle2.setText("对方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() == 11) {
                        // Status 11 shows a contact notice to both sides and hides the third tab
                        // for both.
                        if (this.activity.isApplicant) {
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("请联系客服");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = false;
                            this.activity.vIndex3.setVisibility(View.GONE);
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            this.activity.tvTitle2.setText("对方商品");
                        } else {
                            // For a non-applicant, statuses 11 and 23 hide the third tab, while
                            // statuses 12 to 14, 16, 19, 20 and 24 keep it under the same contact
                            // notice.
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("请联系客服");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources()
                                                 .getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            this.activity.canReply = false;
                            this.activity.vIndex3.setVisibility(View.GONE);
                            this.activity.tvTitle3.setVisibility(View.GONE);
                            // The non-applicant's second title names its own goods even though the
                            // third tab is hidden, unlike the applicant's.
                            this.activity.tvTitle2.setText("我方商品");
                        }
                    } else if (this.activity.tradeInfo.getStatus() != 12
                            && this.activity.tradeInfo.getStatus() != 13
                            && this.activity.tradeInfo.getStatus() != 14) {
                        // Reached by every status except 1 to 14. Statuses 12, 13 and 14 skip this
                        // block and end in the last two branches. A status here that is not 15 to
                        // 17 or 19 to 24, such as 0 or 18, matches nothing, so the menu, titles
                        // and canReply keep their previous values.
                        if (this.activity.tradeInfo.getStatus() == 15) {
                            // Status 15 changes the views for the applicant only.
                            if (this.activity.isApplicant) {
                                // Same applicant view as status 10. A non-applicant again keeps
                                // the previous load's views.
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("对方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 16) {
                            // Status 16: both sides see a contact notice, but only the other side
                            // keeps the third tab.
                            if (this.activity.isApplicant) {
                                // Both branches of status 16 match the fallback for statuses 12 to
                                // 14 at the end of the ladder.
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("对方商品");
                            } else {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = true;
                                this.activity.tvTitle3.setVisibility(View.VISIBLE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 17) {
                            // Status 17 shows the order as closed to both sides and hides the
                            // third tab for both.
                            if (this.activity.isApplicant) {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                // Status 17 is the only status whose notice reads order closed.
                                // Both sides see it grey and inert.
                                this.activity.tvMenu1.setText("订单关闭");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("对方商品");
                            } else {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("订单关闭");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("我方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 19) {
                            // For statuses 19 to 21 the applicant branch also makes tvMenu2
                            // visible. Its text, colour and listener stay as last set.
                            if (this.activity.isApplicant) {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.VISIBLE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = true;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                // In statuses 19 to 21 the applicant's second title names its own
                                // goods, unlike the contact statuses 10 to 17, where it names the
                                // other side's.
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            } else {
                                // This non-applicant branch is the same as status 20's. Statuses
                                // 19 and 20 differ only in their applicant branches.
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = true;
                                this.activity.tvTitle3.setVisibility(View.VISIBLE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 20) {
                            // Status 20: the applicant loses the third tab, and the other side
                            // keeps it.
                            if (this.activity.isApplicant) {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.VISIBLE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                // Differs from status 19's applicant branch only in canReply,
                                // which is false here.
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            } else {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = true;
                                this.activity.tvTitle3.setVisibility(View.VISIBLE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 21) {
                            // Status 21 follows status 20, with tvMenu2 visible on both sides.
                            if (this.activity.isApplicant) {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.VISIBLE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            } else {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.VISIBLE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = true;
                                this.activity.tvTitle3.setVisibility(View.VISIBLE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 22) {
                            // Status 22 repeats the contract-preview layout of statuses 6 to 9.
                            if (this.activity.isApplicant) {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("浏览合同");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources()
                                                     .getColor(R.color.main_green));
                                // Status 22 has its own listener classes, separate from those of
                                // statuses 6 to 9, although the views set here are the same.
                                this.activity.tvMenu1.setOnClickListener(
                                        new TradeDetailStatus22ApplicantContractListener(this.activity));
                                this.activity.canReply = true;
                                this.activity.tvTitle3.setVisibility(View.VISIBLE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            } else {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("浏览合同");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources()
                                                     .getColor(R.color.main_green));
                                this.activity.tvMenu1.setOnClickListener(
                                        new TradeDetailStatus22OtherContractListener(this.activity));
                                this.activity.canReply = true;
                                this.activity.tvTitle3.setVisibility(View.VISIBLE);
                                this.activity.tvTitle2.setText("我方商品");
                                this.activity.tvTitle3.setText("对方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 23) {
                            // Status 23 shows a contact notice to both sides and hides the third
                            // tab for both.
                            if (this.activity.isApplicant) {
                                // Both branches of status 23 repeat status 11 exactly.
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("对方商品");
                            } else {
                                this.activity.tvMenu1.setVisibility(View.VISIBLE);
                                this.activity.tvMenu2.setVisibility(View.GONE);
                                this.activity.tvMenu1.setText("请联系客服");
                                this.activity.tvMenu1.setBackgroundColor(
                                        this.activity.getResources().getColor(R.color.txt_4_gray));
                                this.activity.tvMenu1.setOnClickListener(null);
                                this.activity.canReply = false;
                                this.activity.vIndex3.setVisibility(View.GONE);
                                this.activity.tvTitle3.setVisibility(View.GONE);
                                this.activity.tvTitle2.setText("我方商品");
                            }
                        } else if (this.activity.tradeInfo.getStatus() == 24) {
                            // Status 24 gives both sides the same contact notice and the third
                            // tab, whatever isApplicant is.
                            this.activity.tvMenu1.setVisibility(View.VISIBLE);
                            this.activity.tvMenu2.setVisibility(View.GONE);
                            this.activity.tvMenu1.setText("请联系客服");
                            this.activity.tvMenu1.setBackgroundColor(
                                    this.activity.getResources().getColor(R.color.txt_4_gray));
                            this.activity.tvMenu1.setOnClickListener(null);
                            // There is no side check, so the applicant also gets canReply true and
                            // the third title, unlike the other contact statuses, where the
                            // applicant loses both.
                            this.activity.canReply = true;
                            this.activity.tvTitle3.setVisibility(View.VISIBLE);
                            this.activity.tvTitle2.setText("我方商品");
                            this.activity.tvTitle3.setText("对方商品");
                        }
                    } else if (this.activity.isApplicant) {
                        // Statuses 12, 13 and 14 end here. Both sides get a contact notice, and
                        // only the other side keeps the third tab.
                        this.activity.tvMenu1.setVisibility(View.VISIBLE);
                        this.activity.tvMenu2.setVisibility(View.GONE);
                        this.activity.tvMenu1.setText("请联系客服");
                        this.activity.tvMenu1.setBackgroundColor(
                                this.activity.getResources().getColor(R.color.txt_4_gray));
                        this.activity.tvMenu1.setOnClickListener(null);
                        this.activity.canReply = false;
                        this.activity.vIndex3.setVisibility(View.GONE);
                        this.activity.tvTitle3.setVisibility(View.GONE);
                        this.activity.tvTitle2.setText("对方商品");
                    } else {
                        this.activity.tvMenu1.setVisibility(View.VISIBLE);
                        this.activity.tvMenu2.setVisibility(View.GONE);
                        this.activity.tvMenu1.setText("请联系客服");
                        this.activity.tvMenu1.setBackgroundColor(
                                this.activity.getResources().getColor(R.color.txt_4_gray));
                        this.activity.tvMenu1.setOnClickListener(null);
                        this.activity.canReply = true;
                        this.activity.tvTitle3.setVisibility(View.VISIBLE);
                        this.activity.tvTitle2.setText("我方商品");
                        this.activity.tvTitle3.setText("对方商品");
                    }

                    // Tab listeners are set again on every load. The third one checks canReply at
                    // the moment of the tap.
                    this.activity.rlIndex1.setOnClickListener(
                            new TradeDetailFirstTabListener(this.activity));
                    this.activity.rlIndex2.setOnClickListener(
                            new TradeDetailSecondTabListener(this.activity));
                    this.activity.rlIndex3.setOnClickListener(
                            new TradeDetailThirdTabListener(this.activity));
                    // Pages and adapter are rebuilt on each load, so they always get the current
                    // tradeInfo, isApplicant and canReply.
                    this.activity.fragments = new ArrayList<>();
                    // All three pages receive orderId, isApplicant and the same tradeInfo object.
                    this.activity.oneFragment = MyTradeDetailOneFragment.newInstance(
                            this.activity.orderId, this.activity.isApplicant,
                            this.activity.tradeInfo);
                    this.activity.twoFragment = MyTradeDetailTwoPageFragment.newInstance(
                            this.activity.orderId, this.activity.isApplicant,
                            this.activity.tradeInfo);
                    // canReply must already hold this load's value here, because the third page
                    // receives it at creation.
                    this.activity.threeFragment = MyTradeDetailThreePageFragment.newInstance(
                            this.activity.orderId, this.activity.canReply,
                            this.activity.isApplicant, this.activity.tradeInfo);
                    // List order sets page order, so indexes 0, 1 and 2 are the pages the pager
                    // shows at positions 0, 1 and 2. currentTab 0 below is therefore the first
                    // page.
                    this.activity.fragments.add(this.activity.oneFragment);
                    this.activity.fragments.add(this.activity.twoFragment);
                    this.activity.fragments.add(this.activity.threeFragment);
                    // A new adapter is built over the new list with the activity's support
                    // fragment manager. setAdapter below replaces the old adapter, so the pages
                    // from the previous load are no longer served.
                    this.activity.pagerAdapter = new TabFragmentStatePagerAdapter(
                            this.activity.getSupportFragmentManager(),
                            this.activity.fragments);
                    this.activity.vpMainContainer.setAdapter(this.activity.pagerAdapter);
                    // Keeps every page alive. With 3 fragments the limit is 2, so switching tabs
                    // never recreates a page.
                    this.activity.vpMainContainer.setOffscreenPageLimit(
                            this.activity.fragments.size() - 1);
                    // Every reload returns to the first tab.
                    this.activity.currentTab = 0;
                    // selectTab and setCurrentItem both take currentTab, so the activity's tab
                    // state and the pager's page stay on the same index.
                    this.activity.selectTab(this.activity.currentTab);
                    this.activity.vpMainContainer.setCurrentItem(this.activity.currentTab);
                    // Content is shown only after both requests and the page rebuild have
                    // succeeded.
                    this.activity.setStateVisibility(false, true, false);
                    // From now on, reloads show the loading dialog instead of the page loading
                    // state.
                    this.activity.dataLoaded = true;
                    // After each successful load, publishes the order id and its current status to
                    // other subscribers.
                    EventBus.getDefault()
                            .post(
                                    new NameCodeEvent(this.activity.orderId,
                                            this.activity.tradeInfo.getStatus()));
                } else {
                    // A server refusal reports its Message and switches the page to the error
                    // state.
                    ActivityNavigator.showToast(this.activity.activity,
                            resultObj.getString("Message"));
                    // If the Message key is missing, the lookup above throws, this line is
                    // skipped, and the catch shows the parse toast and the same error state.
                    this.activity.setStateVisibility(false, false, true);
                }
            } catch (JSONException ex) {
                // Any parse failure, including a missing key, ends in the error state.
                ex.printStackTrace();
                // The same toast is shown whichever step threw.
                ActivityNavigator.showToast(this.activity.activity, "数据解析错误");
                this.activity.setStateVisibility(false, false, true);
            }
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // The dialog is opened only on reloads, so it is dismissed only once data has loaded. On
        // the first load dataLoaded turns true in onResult before this runs, and the null check
        // covers the missing dialog.
        if (!this.activity.isFinishing() && this.activity.dataLoaded) {
            // Both checks are needed: the dialog may not exist, or it may exist but no longer be
            // showing. dismiss is called only on a dialog that is showing.
            if (this.activity.closableLoadingDialog != null
                && this.activity.closableLoadingDialog.isShowing()) {
                this.activity.closableLoadingDialog.dismiss();
                // Dropping the reference after dismissing means a second onFinish finds null and
                // does nothing.
                this.activity.closableLoadingDialog = null;
            }
        }
    }
}
