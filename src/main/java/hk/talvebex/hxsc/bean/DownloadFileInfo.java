/*
 * Holds the progress of a download, the amount received so far and whether it has finished, with
 * value equality over both fields. Two instances are equal, and hash alike, exactly when curSize
 * and the finished flag match.
 */
package hk.talvebex.hxsc.bean;

public class DownloadFileInfo {
    private long curSize;//已下载数据量
    private boolean isDownLoadFinish = false;


    /**
     * Lets a subclass refuse equality with a plain DownloadFileInfo, which keeps equals symmetric
     * when subclasses exist.
     */
    public boolean canEqual(Object other) {
        return other instanceof DownloadFileInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DownloadFileInfo)) return false;
        final DownloadFileInfo other = (DownloadFileInfo) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.isDownLoadFinish() != other.isDownLoadFinish()) return false;
        if (this.getCurSize() != other.getCurSize()) return false;
        return true;
    }


    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The flag adds one of two distinct constants, 79 for true and 97 for false.
        result = result * PRIME + (this.isDownLoadFinish() ? 79 : 97);
        final long $curSize = this.getCurSize();
        // Folds the high 32 bits into the low ones by XOR before the int cast; for curSize 2^32 +
        // 5 the high part is 1, the XOR gives 2^32 + 4, and the cast keeps 4.
        result = result * PRIME + (int) ($curSize >>> 32 ^ $curSize);
        return result;
    }

    public long getCurSize() {
        return this.curSize;
    }

    public boolean isDownLoadFinish() {
        return this.isDownLoadFinish;
    }
    public void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public void setDownLoadFinish(boolean isDownLoadFinish) {
        this.isDownLoadFinish = isDownLoadFinish;
    }


    public String toString() {
        return "DownloadFileInfo(isDownLoadFinish=" + this.isDownLoadFinish() + ", curSize=" + this.getCurSize() + ")";
    }
}
