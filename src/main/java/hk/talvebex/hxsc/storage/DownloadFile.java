package hk.talvebex.hxsc.storage;

/**
 * One OSS download, as BaseDownloader fills it: bucket holds the remote URL, objectKey the bucket
 * name, fileLocalPath the object key and localPath the file the bytes go to.
 */
public final class DownloadFile {
    public String bucket;
    public String objectKey;
    public String fileLocalPath;
    public String localPath;
    /**
     * Byte range to fetch; endPoint -1 means to the end of the object.
     */
    public long startPoint;
    public long endPoint;
}
