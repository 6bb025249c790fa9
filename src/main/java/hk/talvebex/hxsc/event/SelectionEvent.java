package hk.talvebex.hxsc.event;

public final class SelectionEvent {


    public boolean selected = false;

    /**
     * The constructor argument always replaces the false default.
     */
    public SelectionEvent(boolean selected) {
        this.selected = selected;
    }

}
