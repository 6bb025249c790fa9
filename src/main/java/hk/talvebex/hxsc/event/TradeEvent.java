/*
 * Serializable event carrying an int status together with a trade order bean. Equality, hashing
 * and text are all based on those two fields.
 */
package hk.talvebex.hxsc.event;

import hk.talvebex.hxsc.bean.TradeOrderBean;

import java.io.Serializable;

public final class TradeEvent implements Serializable {

    public int status;

    public TradeOrderBean tradeOrderBean;

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TradeEvent)) return false;
        final TradeEvent other = (TradeEvent) o;
        if (!other.canEqual((Object) this)) return false;
        // Events with different status codes are unequal before the order bean is even looked at.
        if (this.status != other.status) return false;
        final Object this$tradeOrderBean = this.tradeOrderBean;
        final Object other$tradeOrderBean = other.tradeOrderBean;
        // Order beans match when both are null or TradeOrderBean.equals returns true.
        if (this$tradeOrderBean == null ? other$tradeOrderBean != null : !this$tradeOrderBean.equals(other$tradeOrderBean))
            return false;
        return true;
    }

    @SuppressWarnings("all")
    protected boolean canEqual(Object other) {
        return other instanceof TradeEvent;
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // Same 59-based fold as the other events; for example, status 2 with a null order gives
        // (1*59+2)*59+0 = 3599.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.status;
        final Object $tradeOrderBean = this.tradeOrderBean;
        result = result * PRIME + ($tradeOrderBean == null ? 0 : $tradeOrderBean.hashCode());
        return result;
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        // A null order bean prints as "null".
        return "TradeEvent(status=" + this.status + ", tradeOrderBean=" + this.tradeOrderBean + ")";
    }
}
