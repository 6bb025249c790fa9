/*
 * Holds one trade order's details: identifiers, status, both shops, price, timing, a history of
 * TradeInfoStatusListBean entries and each side's list of TradeItemBean goods.
 */
package hk.talvebex.hxsc.bean;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors and toString; equals and hashCode also include BaseBean's fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TradeInfoBean extends BaseBean {
   private String OrderId; //订单Id
   private String OrderNo; //订单编号
   private int Status; //订单状态
   private String RestSeconds; //剩余时间
   private String ApplyShopId;
   private String OtherShopId;
   private String ApplyShop; //商户名称
   private String ReplyShop; //商户名称
   private String ExchangePrice; //商品金额
   private String ContractId;
   private String CreateTime; //提交时间
   private long limitTime;
   private ArrayList<TradeInfoStatusListBean> HistoryLogs; //状态List

   private String Note; //买家留言
   private String DifferencePercent; //差价比例
   private ArrayList<TradeItemBean> MyMerchBill; //发起方商品
   private ArrayList<TradeItemBean> OtherMerchBill; //响应方商品
   private boolean IsRespond;
   private int SignType; //协议类型

}
