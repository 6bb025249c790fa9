// Stand-in for the Weibo share SDK: the text of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
