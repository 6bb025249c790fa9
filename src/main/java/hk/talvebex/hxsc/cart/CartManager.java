/*
 * Holds the shopping cart as a static list of shops and sends cart changes to the server,
 * reporting each outcome as a TradeCartEvent on EventBus. updateItems sends items' pending count
 * and selection, removeItems sends a comma-joined SKU list, and refresh downloads the cart and
 * replaces the shop list. Each request callback builds its event in onStart, reads the reply's
 * Code and Message in onResult and posts the event in onFinish, with result 2 when Code was 1 and
 * 3 otherwise. Successful removals, like successful adds in AddToCartCallback, trigger refresh so
 * the local list follows the server.
 */
package hk.talvebex.hxsc.cart;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.bean.TradeShopBean;
import hk.talvebex.hxsc.event.TradeCartEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Global state of the trade module:
 * <li>local shopping cart content ({@link #refresh()})
 * <li>remote cart updates {@link #updateItem(TradeItemBean)} {@link #removeItems(String...)}
 * <br/>Results are posted to {@link EventBus} as {@link TradeCartEvent}.
 */
public final class CartManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static CartManager instance = new CartManager();
    private CartManager() {

    }

    public static CartManager getInstance() {
        return instance;
    }

    private android.support.v4.util.ArrayMap<String, Boolean> selectionFlags = new android.support.v4.util.ArrayMap<>();


    /**
     * Static and shared by every caller; getShops hands out this same list, so refresh's clear and
     * addAll are seen by anyone holding it.
     */
    static List<TradeShopBean> shops = new ArrayList<>();

    public static List<TradeShopBean> getShops() {
        return shops;
    }

    public static void clearShops() {
        shops.clear();
    }

    //remote actions

    public final void updateItem(final TradeItemBean item) {
        // Wraps the item so a single update takes the same request path as a batch.
        List<TradeItemBean> one = new ArrayList<>();
        one.add(item);
        updateItems(one);
    }

    public final void updateItems(final List<TradeItemBean> list) {
        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // Sends the pending values from getTempCount and getTempSelected, which refresh seeds
            // from the server's count and selection; example body:
            // {"Skus":[{"SkuId":"s1","Count":2,"IsSelected":true}]}.
            for (TradeItemBean item: list) {
                JSONObject json = new JSONObject();
                json.put("SkuId", item.getSkuId());
                json.put("Count", item.getTempCount());
                json.put("IsSelected", item.getTempSelected());
                array.put(json);
            }
            root.put("Skus", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://home.shop.example/api/UpdateCartItem";
        config.json = root;
        HttpClient.getInstance().request(config, new Callback() {
            private TradeCartEvent event;
            private boolean success;
            private String message;

            @Override
            public void onStart() {
                event = new TradeCartEvent();
                event.operateType = 1;
                // The event carries the same list instance that was sent, so listeners see the
                // items as submitted.
                event.tradeList = list;
            }

            @Override
            public void onResult(String content) {
                try {
                    JSONObject response = new JSONObject(content);
                    message = response.optString("Message");
                    event.message = message;
                    event.content = content;
                    if (response.optInt( "Code") == 1) {
                        success = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // An update does not call refresh, so shops keeps its old server values until the
                // next refresh.
                if (success) {
                    event.result = 2;
                } else {
                    event.result = 3;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    public final void removeItems(final String... skuIds) {

        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://home.shop.example/api/DelCartProduct";
        StringBuilder skus = new StringBuilder();
        // comma separated list of all sku ids
        for (int i = 0; i < skuIds.length; i++) {
            skus.append(skuIds[i]).append(",");
        }
        if (skus.length() > 0) {
            skus.delete(skus.length()-1, skus.length());
        }
        config.addJsonParam("SkuIds", skus.toString());
        HttpClient.getInstance().request(config, new Callback() {
            private boolean success;
            private TradeCartEvent event;

            @Override
            public void onStart() {
                event = new TradeCartEvent();
                // Arrays.asList gives a fixed-size view backed by the varargs array.
                event.skuIds = Arrays.asList(skuIds);
            }

            @Override
            public void onResult(String content) {
                try {
                    JSONObject response = new JSONObject(content);
                    event.content = content;
                    event.message = response.optString("Message");
                    if (response.optInt( "Code") == 1) {
                        success = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                event.operateType = 2;
                if (success) {
                    event.result = 2;
                    // A successful delete reloads the cart so that shops no longer lists the
                    // removed items.
                    CartManager.this.refresh();
                } else {
                    event.result = 3;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }




    /**
     * Set in the refresh callback's onStart and cleared in its onFinish; refresh ignores calls
     * while it is true.
     */
    boolean loading;

    /**
     * Get shopping cart data from remote and save in memory as {@link #shops}.
     * <br/>Do nothing if there's a running request.
     * <br/> This method changes data ({@link #shops}) and posts a {@link TradeCartEvent}.
     */
    public final void refresh() {
        if (!loading) {
            RequestConfig config = new RequestConfig();
            config.url = "https://home.shop.example/api/CartProduct";
            config.requestType = 1;
            HttpClient.getInstance().request(config, new Callback() {
                private TradeCartEvent event;
                private boolean success;
                private String message;
                private List<TradeShopBean> shopList;
                @Override
                public void onStart() {
                    loading = true;
                    event = new TradeCartEvent();
                    event.operateType = 3;
                }

                @Override
                public void onResult(String content) {
                    try {
                        JSONObject response = new JSONObject(content);
                        // Data.ShopList is parsed with Gson only when Code is 1; if Data or
                        // ShopList is absent, the resulting exception is caught before success is
                        // set, so the refresh counts as failed.
                        if (response.optInt("Code") == 1) {

                            JSONObject data = response.optJSONObject("Data");
                            JSONArray shopsJson = data.optJSONArray("ShopList");
                            Gson gson = new Gson();
                            String shopsArray = shopsJson.toString();
                            shopList = gson.fromJson(shopsArray,
                                    new TypeToken<List<TradeShopBean>>() {

                                    }.getType());
                            success = true;

                        }
                        // Message and content are kept whatever the Code, so listeners of failed
                        // refreshes get them too.
                        message = response.optString("Message");
                        event.message = message;
                        event.content = content;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Cleared before the event is posted, so a listener that starts another
                    // refresh is not ignored.
                    loading = false;
                    if (success) {

                        // shops is replaced only on success; a failure keeps the previous list,
                        // and a success with no shops leaves it empty.
                        shops.clear();
                        if (shopList != null && !shopList.isEmpty()) {

                            for (TradeShopBean shop: shopList) {
                                List<TradeItemBean> items = shop.getProductList();
                                for (TradeItemBean item: items) {
                                    // Seeds the pending count and selection from the server
                                    // values, so later edits, which updateItems sends, start from
                                    // what the server holds.
                                    item.setTempCount(item.getCount());
                                    item.setTempSelected(item.getIsSelected());
                                }
                            }
                            shops.addAll(shopList);
                        }

                        event.result = 2;
                    } else {
                        event.result = 3;
                    }
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }
}
