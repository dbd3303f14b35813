package com.brinerix.module.push.model;

import java.io.Serializable;

/**
 * What an Agoo push message shows: title, text, image and the extra fields.
 */
public class AgooPushMessageBody implements Serializable {
    private String title;
    private String text;
    private String img;
    /**
     * Java serialization of the body needs the exts type to be serializable too, or writing the
     * object throws.
     */
    private AgooPushMessageBodyExts exts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public AgooPushMessageBodyExts getExts() {
        return exts;
    }

    public void setExts(AgooPushMessageBodyExts exts) {
        this.exts = exts;
    }
}
