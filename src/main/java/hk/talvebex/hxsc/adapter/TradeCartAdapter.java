/*
 * Shows cart items grouped by shop in a swipe-to-delete list with sticky shop headers. The shops'
 * product lists are flattened into items, and each item is stamped with its shop's position as its
 * group index, which the headers group on. Selection is limited to one shop at a time:
 * selectedGroup holds that shop's index, and the select icons of every other shop are disabled and
 * cleared. A click changes the items' tempSelected flags and calls notifyDataSetChanged, which
 * rebuilds the flattened list before redrawing. Changes to selection and quantity are reported
 * through cartListener.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.bean.TradeShopBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cart.CartManager;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;
import hk.talvebex.hxsc.ui.activity.ShopProductListActivity;
import hk.talvebex.hxsc.ui.base.BaseFragment2;
import hk.talvebex.hxsc.ui.view.CartPlusMinusLayout;
import hk.talvebex.hxsc.ui.view.CartQuantityListener;
import hk.talvebex.hxsc.ui.view.OnEditTextClickListener;
import hk.talvebex.hxsc.ui.view.stickylistview.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TradeCartAdapter
        extends com.daimajia.swipe.adapters.BaseSwipeAdapter
        implements View.OnClickListener, CartQuantityListener, StickyListHeadersAdapter {

    private Context context;
    private BaseFragment2 host;
    /**
     * The caller owns the shop list, and the adapter changes its items in place (group index,
     * tempSelected, tempCount). Changes the caller makes show up only after a notify call, which
     * flattens the list again.
     */
    private List<TradeShopBean> shops;
    private List<TradeItemBean> items;
    private String lowStockMessage;
    /**
     * -1 means no shop is chosen and every shop can be selected; otherwise it is the position in
     * shops of the only shop whose items may be selected.
     */
    private long selectedGroup = -1; // from items' group
    private Set<ItemViewHolder> holders = new HashSet<>();
    private boolean headerSelected = false; // if header's selected
    /**
     * Read once for each row in generateView, so it must be assigned before the list first makes
     * its rows; assigning it later leaves existing rows unchanged.
     */
    public OnEditTextClickListener editTextClickListener;
    public TradeCartListener cartListener;

    public TradeCartAdapter(Context context, BaseFragment2 host, List<TradeShopBean> shops) {
        super();

        this.context = context;
        this.host = host;
        this.shops = shops;
        this.items = new ArrayList<>();
        // Flattening here gives getCount and the header grouping valid data before the first
        // layout pass.
        flattenItems();
        this.lowStockMessage = context.getString(R.string.trade_cart_stock_low);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_item_swipe;
    }

    /**
     * Sets tempSelected to 1 or 0 on every item of one shop; a null shop or a null product list is
     * skipped.
     */
    private void setShopItemsSelected(int shopIndex, boolean selected) {
        if (shops.get(shopIndex) != null) {
            List<TradeItemBean> shopItems = shops.get(shopIndex).getProductList();
            if (shopItems != null) {
                for (TradeItemBean item : shopItems) {
                    item.setTempSelected(selected ? 1 : 0);
                }
            }
        }
    }

    /**
     * Returns false when no shop is chosen, and true when groupIndex is not the chosen shop. For
     * the chosen shop it is true only if all its items are marked. For example, with shop 2
     * chosen, holding three items of which two are marked, it returns false.
     */
    private boolean isGroupAllSelected(long groupIndex) {
        if (selectedGroup == -1) {
            return false;
        } else {
            if (selectedGroup != groupIndex) {
                return true;
            }

            for (TradeItemBean item : items) {
                if (item.getGroupIndex() == selectedGroup && item.getTempSelected() != 1) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Flattening runs before the base class tells the list to redraw, so counts and group indices
     * match the shops as they are now. This matters because onClick and outside callers change the
     * shops and then call this method.
     */
    @Override
    public void notifyDataSetChanged() {
        flattenItems();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        flattenItems();
        super.notifyDataSetInvalidated();
    }

    /**
     * Each shop's items are added in shop order, and each item gets that shop's position as its
     * group index, so the items of one shop stay next to each other and share one header. When
     * shops is null, items stays empty and selectedGroup keeps its old value.
     */
    private void flattenItems() {
        items.clear();
        if (shops != null) {
            boolean foundSelected = false;
            for (int i = 0; i < shops.size(); i++) {
                TradeShopBean shop = shops.get(i);
                if (shop != null && shop.getProductList() != null) {
                    for (TradeItemBean item : shop.getProductList()) {
                        item.setGroupIndex(i);
                        if (item.getTempSelected() == 1 && !foundSelected) {
                            // If marked items span several shops, the first one found wins, as in
                            // the total and the order.
                            selectedGroup = item.getGroupIndex();
                            foundSelected = true;
                        }
                    }
                    items.addAll(shop.getProductList());
                }
            }

            // When nothing is marked anywhere, the selection lock is released so every shop is
            // enabled again.
            if (!foundSelected) {
                selectedGroup = -1;
            }
        }
    }

    /**
     * items is set in the constructor, so this is a plain list lookup; a position out of range
     * throws IndexOutOfBoundsException.
     */
    private TradeItemBean getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The sticky-header list calls this with the position of an item row, and the header shows the
     * shop that item belongs to. Both clickable views are tagged with that item, so onClick can
     * get the shop back from its group index. The view and holder are reused through convertView's
     * tag, and the listeners are set only when the view is first made.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TradeShopViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_trade_list_header,
                    parent,
                    false
            );
            holder = new TradeShopViewHolder(this, convertView);
            holder.selectIcon.setOnClickListener(this);
            holder.shopNameText.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (TradeShopViewHolder)convertView.getTag();
        }

        holder.selectIcon.setTag(R.id.holder_item_id, getItemAt(position));
        holder.shopNameText.setTag(R.id.holder_item_id, getItemAt(position));
        holder.shopNameText.setText(shops.get((int)items.get(position).getGroupIndex()).getShopName());
        // The same rule as in fillValues: the header can be used when no shop is chosen or when it
        // is the chosen shop. The icon is checked only if every item of that shop is marked.
        if (selectedGroup == -1 || selectedGroup == getGroupIndexAt(position)) {
            holder.headerLayout.setEnabled(true);
            holder.selectIcon.setEnabled(true);
            holder.selectIcon.setSelected(isGroupAllSelected(getGroupIndexAt(position)));
        } else {
            holder.headerLayout.setEnabled(false);
            holder.selectIcon.setEnabled(false);
            holder.selectIcon.setSelected(false);
        }

        return convertView;
    }

    /**
     * Headers are grouped by this value, so each run of items with the same shop index gets one
     * header.
     */
    @Override
    public long getGroupIndexAt(int position) {
        return items == null ? 0 : items.get(position).getGroupIndex();
    }

    /**
     * BaseSwipeAdapter calls this only to make a new row; binding happens in fillValues. The
     * quantity control is not editable, so typing a value goes through editTextClickListener,
     * while the plus and minus buttons call back into calculateIncrement and calculateDecrement.
     */
    @Override
    public View generateView(int position, ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_trade_list,
                parent,
                false
        );

        ItemViewHolder viewHolder = new ItemViewHolder(this, rootView);
        viewHolder.contentLayout.setOnClickListener(this);
        viewHolder.deleteText.setOnClickListener(this);
        viewHolder.selectImage.setOnClickListener(this);
        viewHolder.cartOperate.setEditable(false);
        viewHolder.cartOperate.setOnEditTextClickListener(editTextClickListener);
        viewHolder.cartOperate.setOnPlusMinusListener(this);
        rootView.setTag(viewHolder);
        holders.add(viewHolder);

        return rootView;
    }

    @Override
    public void fillValues(int position, View rootView) {
        ItemViewHolder holder = (ItemViewHolder) rootView.getTag();
        TradeItemBean item = getItemAt(position);

        holder.contentLayout.setTag(R.id.holder_item_id, item);
        holder.deleteText.setTag(R.id.holder_item_id, item);
        holder.selectImage.setTag(R.id.holder_item_id, item);
        holder.cartOperate.setTag(R.id.holder_item_id, item);

        MainApp.getInstance().loadDefaultImage(item.getImageUrl(), holder.coverImage);
        holder.nameText.setText(item.getProductName());
        holder.priceText.setText(PriceFormatter.formatPrice(item.getPrice()));
        // A tempCount of 0 means no quantity has been chosen yet, so the control shows 1 instead.
        if (item.getTempCount() != 0) {
            holder.cartOperate.setInputNum(item.getTempCount());
        } else {
            holder.cartOperate.setInputNum(1);
        }
        // For example, a tempCount of 5 with a stock of 3 shows the low-stock message; when the
        // count is within stock, the message is made invisible but keeps its space.
        if (item.getTempCount() > item.getStock()) {
            holder.statusText.setText(lowStockMessage);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.INVISIBLE);
        }
        holder.selectImage.setSelected(item.getTempSelected() == 1);
        // When another shop is chosen, this item's checkbox is disabled and drawn as unchecked,
        // even though its tempSelected flag is not changed here.
        if (selectedGroup == -1 || selectedGroup == getGroupIndexAt(position)) {
            holder.selectImage.setEnabled(true);
        } else {
            holder.selectImage.setEnabled(false);
            holder.selectImage.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        TradeItemBean model = (TradeItemBean) v.getTag(R.id.holder_item_id);
        switch (v.getId()) {
            // Clicking the header selects or clears a whole shop. Selecting one locks every other
            // shop. Clearing sets selectedGroup back to -1, so every shop becomes available again.
            case R.id.iv_item_select_header:
                v.setSelected(!v.isSelected());
                headerSelected = v.isSelected();
                if (headerSelected) {
                    selectedGroup = model.getGroupIndex();
                } else {
                    selectedGroup = -1;
                }
                setShopItemsSelected((int)model.getGroupIndex(), headerSelected);
                notifyDataSetChanged();
                if (cartListener != null) {
                    cartListener.onShopChanged(shops.get((int)model.getGroupIndex()));
                }
                break;
            case R.id.iv_item_select:
                // Marking an item makes its shop the chosen one. After an item is unmarked, the
                // list is searched for any other marked item in the chosen shop. If none is left,
                // the lock is released with -1.
                model.setTempSelected(model.getTempSelected() == 1 ? 0 : 1);
                v.setSelected(model.getTempSelected() == 1);
                boolean foundSelected = false;
                if (model.getTempSelected() != 1) {
                   for (int i = 0; i < this.getCount(); i++) {
                       if (getGroupIndexAt(i) == selectedGroup && items.get(i).getTempSelected() == 1) {
                           foundSelected = true;
                           break;
                       }
                   }
                   if (!foundSelected) {
                       selectedGroup = -1;
                   }
                } else {
                    selectedGroup = model.getGroupIndex();
                }
                // When selectedGroup is -1 this is false, so the header is shown as cleared once
                // the last marked item is unmarked.
                headerSelected = isGroupAllSelected(selectedGroup);
                notifyDataSetChanged();
                if (cartListener != null) {
                    cartListener.onItemChanged(model);
                }
                break;
            case R.id.tv_item_delete:
                host.showLoadingById(R.string.trade_cart_del_ing);
                // The swipe row is closed at the item's position in the flattened list before
                // CartManager is asked to remove the item by its SKU. The loading indicator is
                // shown on the host fragment before that.
                closeItem(items.indexOf(model));
                CartManager.getInstance().removeItems(model.getSkuId());
                break;
            // This id is the shop name in a header, whose tag is an item of that shop. The shop's
            // name and id come from shops through the item's group index.
            case R.id.tv_item_name:
                Bundle bundle = new Bundle();
                bundle.putString("ShopName",shops.get((int) model.getGroupIndex()).getShopName());
                bundle.putString("ShopId",shops.get((int) model.getGroupIndex()).getShopId());
                ActivityNavigator.startActivity((Activity)context, ShopProductListActivity.class, bundle);
                break;
            case R.id.ll_item_content:
                bundle = new Bundle();
                bundle.putString("ProductId",model.getProductId());
                ActivityNavigator.startActivity((Activity)context, ProductInfoActivity.class, bundle);
                break;
        }
    }

    /**
     * value is the proposed new count. When it is above the stock, a toast is shown and value - 1
     * is returned without being stored. For example, with a stock of 3, a proposed 4 is refused
     * and 3 is returned. Otherwise the count is stored and the listener is told about the change.
     */
    @Override
    public int calculateIncrement(CartPlusMinusLayout layout, int value) {
        TradeItemBean tag = (TradeItemBean) layout.getTag(R.id.holder_item_id);
        if (value > tag.getStock()) {
            MainApp.getInstance().getContextHelper().showToast(R.string.trade_cart_stock_low);
            return value - 1;
        }

        tag.setTempCount(value);
        if (cartListener != null) {
            cartListener.onItemChanged(tag);
        }

        return value;
    }

    /**
     * Only counts above 0 are stored and reported. A proposed 0 is returned as it is, but
     * tempCount keeps its previous value.
     */
    @Override
    public int calculateDecrement(CartPlusMinusLayout layout, int value) {
        TradeItemBean tag = (TradeItemBean) layout.getTag(R.id.holder_item_id);
        if (value > 0) {
            tag.setTempCount(value);
            if (cartListener != null) {
                cartListener.onItemChanged(tag);
            }
        }

        return value;
    }
}
