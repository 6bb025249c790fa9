/*
 * Event holding the logged-in user's bean, with value-based equality, hashing and text on that
 * single field.
 */
package hk.talvebex.hxsc.event;

import hk.talvebex.hxsc.bean.UserBean;

public final class LoginEvent {

    public UserBean userBean;

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        // Identity and type checks come first, then canEqual lets the other side refuse the
        // comparison.
        if (o == this) return true;
        if (!(o instanceof LoginEvent)) return false;
        final LoginEvent other = (LoginEvent) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$userBean = this.userBean;
        final Object other$userBean = other.userBean;
        // Two events are equal when both userBean fields are null or userBean.equals agrees.
        if (this$userBean == null ? other$userBean != null : !this$userBean.equals(other$userBean))
            return false;
        return true;
    }

    @SuppressWarnings("all")
    protected boolean canEqual(Object other) {
        return other instanceof LoginEvent;
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // The hash starts at 1 and multiplies by 59 before adding the field hash; with userBean
        // null the result is 1*59+0 = 59.
        final int PRIME = 59;
        int result = 1;
        final Object $userBean = this.userBean;
        result = result * PRIME + ($userBean == null ? 0 : $userBean.hashCode());
        return result;
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        // The bean is included through string concatenation, so a null userBean prints as "null".
        return "LoginEvent(userBean=" + this.userBean + ")";
    }
}
