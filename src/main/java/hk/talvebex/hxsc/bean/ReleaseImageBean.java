/*
 * Tracks one image being uploaded: its local, temporary and server paths and ids, plus its upload
 * Status.
 */
package hk.talvebex.hxsc.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReleaseImageBean implements Serializable {

    /**
     * 是否为服务器图片：服务器图片不可删除
     */
    private boolean isSeverImage = false;

    private String localPath;
    private String serverPath;
    private String serverId;
    private String serverIdOld;
    /**
     * Starts as null, not INIT, until set.
     */
    private Status status;
    private String tempPath;

    public enum Status {
        DONE, //上传完成
        FAIL, //上传失败
        UPLOADING, //上传中
        INIT, //初始状态
        EDIT //编辑状态
    }
}
