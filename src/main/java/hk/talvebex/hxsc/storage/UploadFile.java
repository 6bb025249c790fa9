package hk.talvebex.hxsc.storage;

/**
 * One file to upload to OSS. OssUploader fills fileId (the object key) and fileRemotePath.
 */
public final class UploadFile {
    public String bucket;
    public String module;
    public String fileId;
    public String fileExt;
    public String fileLocalPath;
    public String fileRemotePath;
    /**
     * "OriginalPicture" or "Video".
     */
    public String fileType;
    /**
     * The fileId of the video a thumbnail belongs to.
     */
    public String parentId;
    public int width;
    public int height;
    public long size;
}
