// Stand-in for the Getui push SDK (it receives nothing from any network): the result of a command.
package com.igexin.sdk.message;

/**
 * The stand-in runs no commands, so it makes none of these.
 */
public class GTCmdMessage extends GTBaseMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
