package com.iflytek.blc.feedback;

/**
* 消息反馈中的附件类，通过这个类来制定需要上传的附加信息。
*/
public class Attachment {
    private String contentType;
    private byte[] content;
    
    public Attachment() {
    }

    /**
     * 构造函数
     * 指定上传的附件的类型和具体内容。
     * @param contentType 附件的类型，需要用一个预先制定的字符串来标识
     * @param content 附件的内容
     */
    public Attachment(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }
    
    public Attachment(String contentType, String content) {
        this.contentType = contentType;
        // content.getBytes() uses the platform default charset, so the bytes depend on the device
        // setting. A null content throws NullPointerException here, while setContent(String)
        // accepts null.
        this.content = content.getBytes();
    }

    /**
     * 返回需要上传的附件的类型
     * @return String 表示文件类型
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * 设置需要上传的附件的类型
     * @param contentType 需要上传的附件的类型
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    
    /**
     * 返回需要上传的附件的内容
     * @return byte[] 附件的内容
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * 设置需要上传的附件的内容
     * @param attach 需要上传的附件的内容
     */
    public void setContent(byte[] attach) {
        this.content = attach;
    }
    
    /**
     * A null string clears the content. Any other string is encoded with the platform default
     * charset.
     */
    public void setContent(String attach) {
        if(attach == null)
            this.content = null;
        else
            this.content = attach.getBytes();
    }

}
