/*
 * Sort directions, each holding its own label text, DESC or ASC.
 */
package hk.talvebex.hxsc.ui.activity;

public enum  SortOrder {
    DESC("DESC"),ASC("ASC");
    String label;
    SortOrder(String label){
        this.label = label;
    }
}
