// Stand-in for the Getui push SDK (it receives nothing from any network): a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTBaseMessage {
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String clientId, String pkgName, String taskId, String messageId, byte[] payload) {
        this.clientId = clientId;
        this.pkgName = pkgName;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
