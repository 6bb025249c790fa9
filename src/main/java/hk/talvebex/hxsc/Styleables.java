package hk.talvebex.hxsc;

/**
 * Attribute sets of the custom views, as declared in res/values/attrs.xml. The views read the
 * attributes by index, in the order the declarations give.
 */
public final class Styleables {

    public static final int[] IconWithText = R.styleable.IconWithText;

    public static final int[] CircleIndicator = R.styleable.CircleIndicator;
}
