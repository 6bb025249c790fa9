/*
 * Holds status strings as public static fields and classifies an incoming status string into
 * groups: order progress, listing audit, shop audit and news. Each predicate compares against the
 * field values as they stand at call time. The fields are not final, so reassigning one changes
 * what the checks accept.
 */
package hk.talvebex.hxsc.status;

import java.util.ArrayList;

public final class OrderStatus {
    public static String applyBussiness = "ApplyBussiness";
    public static String payedApplyDeposit = "PayedApplyDeposit";
    public static String applyAudited = "ApplyAudited";
    public static String replyBussiness = "ReplyBussiness";
    public static String payedReplyDeposit = "PayedReplyDepost";
    public static String replyAudited = "ReplyAudited";
    public static String applySigned = "ApplySigned";
    public static String replySigned = "ReplySigned";
    public static String finished = "Finished";
    public static String applyUnAudited = "ApplyUnAudited";
    public static String replyUnAudited = "ReplyUnAudited";
    public static String replyCancel = "ReplyCancel";
    public static String applyCancelSign = "ApplyCancelSign";
    public static String replyCancelSign = "ReplyCancelSign";
    public static String cancelSign = "CancelSign";
    public static String applyPayTimeout = "ApplyPayTimeout";
    public static String replyPayTimeout = "ReplyPayTimeout";
    public static String applySignTimeout = "ApplySignTimeout";
    public static String replySignTimeout = "ReplySignTimeout";
    public static String signTimeout = "SignTimeout";
    public static String closeOrder = "CloseOrder";

    public static String loginUnusual = "LoginUnusual";
    public static String onSaleAudit = "OnSaleAudit";
    public static String offSaleAudit = "OffSaleAudit";
    public static String deleteAudit = "DeleteAudit";
    public static String shopAudit = "ShopAudit";
    public static String newsMsg = "NewsMsg";

    // 订单进度状态消息
    public static boolean isOrderProgressStatus(String status){
        ArrayList<String> list = new ArrayList<>();
        list.add(applyBussiness);
        list.add(payedApplyDeposit);
        list.add(applyAudited);
        list.add(replyBussiness);
        list.add(payedReplyDeposit);
        list.add(replyAudited);
        list.add(applySigned);
        list.add(replySigned);
        list.add(finished);
        list.add(applyUnAudited);
        list.add(replyUnAudited);
        list.add(replyCancel);
        list.add(applyCancelSign);
        list.add(replyCancelSign);
        list.add(cancelSign);
        list.add(applyPayTimeout);
        list.add(replyPayTimeout);
        list.add(applySignTimeout);
        list.add(replySignTimeout);
        list.add(signTimeout);
        list.add(closeOrder);
        boolean rs = list.contains(status);
        // The list is local to this call, so clearing it only empties this temporary copy.
        list.clear();
        return rs;
    }

    /**
     * Matches only the three listing audit values: on-sale, off-sale and delete.
     */
    public static boolean isAuditStatus(String status){
        ArrayList<String> list = new ArrayList<>();
        list.add(onSaleAudit);
        list.add(offSaleAudit);
        list.add(deleteAudit);
        boolean rs = list.contains(status);
        list.clear();
        return rs;
    }

    public static boolean isShopAudit(String status){
        // Calls equals on the argument itself, so a null status throws NullPointerException
        // instead of returning false as the list-based checks do.
        return status.equals(shopAudit);
    }

    public static boolean isNewsMessage(String status){
        // Same exact, case-sensitive comparison as isShopAudit, and the same non-null requirement
        // on status.
        return status.equals(newsMsg);
    }


}
