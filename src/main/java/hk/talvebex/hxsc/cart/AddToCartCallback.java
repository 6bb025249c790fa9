/*
 * Handles the server reply to an add-to-cart request for one product and turns it into a
 * TradeCartEvent on EventBus. onStart creates the event, and onResult records the reply and
 * whether its Code is 1. onFinish marks the event as succeeded or failed, refreshes the cart on
 * success and posts the event.
 */
package hk.talvebex.hxsc.cart;

import hk.talvebex.hxsc.event.TradeCartEvent;
import hk.talvebex.hxsc.net.Callback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddToCartCallback extends Callback {

    /**
     * Errors are ignored here; success stays false.
     */
    @Override
    public void onError(Exception e) {

    }

    final CartManager cartManager;
    final String productId;
    public AddToCartCallback(CartManager cartManager, String productId) {
        this.cartManager = cartManager;
        this.productId = productId;
    }

    private TradeCartEvent event;
    private boolean success;
    @Override
    public void onStart() {
        // The event is created only here, so onResult and onFinish need onStart to have run first.
        event = new TradeCartEvent();
        event.productId = productId;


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
        // operateType 0 marks this as the add operation among the cart events.
        event.operateType = 0;
        if (success) {
            event.result = 2;
            cartManager.refresh();
        } else {
            event.result = 3;
        }
        EventBus.getDefault().post(event);
    }


}
