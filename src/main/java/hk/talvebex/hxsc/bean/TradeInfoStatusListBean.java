/*
 * One status-history entry of a trade, listed in TradeInfoBean.HistoryLogs.
 */
package hk.talvebex.hxsc.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TradeInfoStatusListBean extends BaseBean {
   private String Operator; //操作人
   private String OperateDate; //操作时间
   private String OperateContent; //操作内容
}
