/*
 * Serializable bean of three strings (scene, style and template key) read and written through
 * plain getters and setters with no checks. GetShareScenePojo carries a list of these.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;

public class GetShareTemplatePojo implements Serializable {
    private String scene;
    private String style;
    private String templateKey;

    public String getScene() {
        return scene;
    }

    public String getStyle() {
        return style;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTemplateKey(String templateKey) {
        this.templateKey = templateKey;
    }
}
