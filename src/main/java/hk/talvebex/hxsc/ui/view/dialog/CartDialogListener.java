package hk.talvebex.hxsc.ui.view.dialog;

/**
 * The cart button of a ProductCartDialog was tapped (the dialog has closed).
 */
public interface CartDialogListener {

    void onCartClick();
}
