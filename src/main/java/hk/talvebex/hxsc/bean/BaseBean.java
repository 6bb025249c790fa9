/*
 * Empty supertype giving Serializable to most bean classes shown here.
 */
package hk.talvebex.hxsc.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
