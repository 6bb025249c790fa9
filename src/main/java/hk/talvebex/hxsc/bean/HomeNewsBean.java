/*
 * Holds one news item, its id, category, image path, release time, title and url, all as strings.
 * equals and hashCode first defer to BaseBean and then compare the six fields here one by one, so
 * state held in BaseBean counts toward equality too. toString prints only the six fields declared
 * in this class.
 */
package hk.talvebex.hxsc.bean;

public class HomeNewsBean extends BaseBean {

    private String Id;
    private String Category;
    private String ImagePath;
    private String ReleaseTime;
    private String Title;
    private String url;


    /**
     * Lets a subclass refuse equality with a plain HomeNewsBean; equals calls it on the other
     * object so that side's rule also applies.
     */
    public boolean canEqual(Object other) {
        return other instanceof HomeNewsBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HomeNewsBean)) return false;
        final HomeNewsBean other = (HomeNewsBean) o;
        // Asking other.canEqual(this) rather than this.canEqual(other) makes a subclass that
        // narrows canEqual reject a base instance from either direction.
        if (!other.canEqual((Object) this)) return false;
        // Whatever BaseBean.equals compares has to match before any field here is checked.
        if (!super.equals(o)) return false;
        final Object this$Id = this.getId();
        final Object other$Id = other.getId();
        // Each field test treats two nulls as equal and null against non-null as unequal, then
        // uses String.equals.
        if (this$Id == null ? other$Id != null : !this$Id.equals(other$Id)) return false;
        final Object this$Category = this.getCategory();
        final Object other$Category = other.getCategory();
        if (this$Category == null ? other$Category != null : !this$Category.equals(other$Category)) return false;
        final Object this$ImagePath = this.getImagePath();
        final Object other$ImagePath = other.getImagePath();
        if (this$ImagePath == null ? other$ImagePath != null : !this$ImagePath.equals(other$ImagePath)) return false;
        final Object this$ReleaseTime = this.getReleaseTime();
        final Object other$ReleaseTime = other.getReleaseTime();
        // The release time is compared as text, so the same moment written in two formats counts
        // as different.
        if (this$ReleaseTime == null ? other$ReleaseTime != null : !this$ReleaseTime.equals(other$ReleaseTime))
            return false;
        final Object this$Title = this.getTitle();
        final Object other$Title = other.getTitle();
        if (this$Title == null ? other$Title != null : !this$Title.equals(other$Title)) return false;
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        return true;
    }

    public String getCategory() {
        return this.Category;
    }

    public String getId() {
        return this.Id;
    }

    public String getImagePath() {
        return this.ImagePath;
    }

    public String getReleaseTime() {
        return this.ReleaseTime;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // BaseBean's hash is mixed in first so that objects equal under super.equals above still
        // hash alike.
        result = result * PRIME + super.hashCode();
        final Object $Id = this.getId();
        // A null field adds 0; each step is result * 59 + fieldHash, so with every field null the
        // result is (59 + S) * 59^6 in int arithmetic, S being BaseBean's hash.
        result = result * PRIME + ($Id == null ? 0 : $Id.hashCode());
        final Object $Category = this.getCategory();
        result = result * PRIME + ($Category == null ? 0 : $Category.hashCode());
        final Object $ImagePath = this.getImagePath();
        result = result * PRIME + ($ImagePath == null ? 0 : $ImagePath.hashCode());
        final Object $ReleaseTime = this.getReleaseTime();
        result = result * PRIME + ($ReleaseTime == null ? 0 : $ReleaseTime.hashCode());
        final Object $Title = this.getTitle();
        result = result * PRIME + ($Title == null ? 0 : $Title.hashCode());
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 0 : $url.hashCode());
        return result;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public void setReleaseTime(String ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toString() {
        // The output leaves out whatever BaseBean holds, even though equals takes it into account.
        return "HomeNewsBean(Id=" + this.getId() + ", Category=" + this.getCategory() + ", ImagePath=" + this.getImagePath() + ", ReleaseTime=" + this.getReleaseTime() + ", Title=" + this.getTitle() + ", url=" + this.getUrl() + ")";
    }
}
