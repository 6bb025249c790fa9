/*
 * View subclass adding nothing beyond its one Context-only constructor.
 */
package hk.talvebex.hxsc.cache.statusbar;

import android.content.Context;
import android.view.View;

public final class BlankView extends View
{
    public BlankView(Context context)
    {
        super(context);
    }
}
