package hk.talvebex.hxsc.storage;

/**
 * One OSS download, as BaseDownloader fills it: remoteUrl holds the address it was given, bucket
 * and objectKey the object's place in OSS, and localPath the file the bytes go to.
 */
public final class DownloadFile {
    public String remoteUrl;
    public String bucket;
    public String objectKey;
    public String localPath;
    /**
     * Byte range to fetch; endPoint -1 means to the end of the object.
     */
    public long startPoint;
    public long endPoint;
}
