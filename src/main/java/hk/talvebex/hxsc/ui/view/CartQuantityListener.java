/*
 * Two callbacks that each take the plus-minus layout and its current quantity and return the new
 * quantity as an int.
 */
package hk.talvebex.hxsc.ui.view;

public interface CartQuantityListener {
    int calculateIncrement(CartPlusMinusLayout plusMinusLayout, int quantity);
    int calculateDecrement(CartPlusMinusLayout plusMinusLayout, int quantity);
}
