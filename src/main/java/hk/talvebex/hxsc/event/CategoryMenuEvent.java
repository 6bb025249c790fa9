/*
 * Event that carries a list of category menu beans; the list reference passed in is stored as is.
 */
package hk.talvebex.hxsc.event;

import hk.talvebex.hxsc.bean.CategoryMenuBean;

import java.util.ArrayList;

/**
 * 分类事件
 */
public final class CategoryMenuEvent {

    public ArrayList<CategoryMenuBean> categoryMenus;

    public CategoryMenuEvent(ArrayList<CategoryMenuBean> categoryMenus) {
        this.categoryMenus = categoryMenus;
    }
}
