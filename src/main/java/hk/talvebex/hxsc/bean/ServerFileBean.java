package hk.talvebex.hxsc.bean;

import lombok.Data;

@Data
public class ServerFileBean extends BaseBean {

    /**
     * Id : string 图片ID
     * FilePath : string 图片路径
     * RelativePath : string 图片相对路径
     */

    private String Id;
    private String FilePath;
    private String RelativePath;

}
