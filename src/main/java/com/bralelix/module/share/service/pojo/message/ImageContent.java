/*
 * MediaContent holding image locations as local file paths and as URLs. It counts as valid when
 * either list has an entry. copy() duplicates both lists.
 */
package com.bralelix.module.share.service.pojo.message;

import java.util.ArrayList;
import java.util.List;

public class ImageContent implements MediaContent {

    private static final long serialVersionUID = 5916383461521949266L;

    private List<String> filePathList;
    private List<String> urlPathList;

    public List<String> getFilePathList() {
        return filePathList;
    }

    public List<String> getUrlPathList() {
        return urlPathList;
    }

    @Override
    public boolean isParamsValid() {
        return (filePathList != null && !filePathList.isEmpty() || urlPathList != null && !urlPathList.isEmpty());
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public void setUrlPathList(List<String> urlPathList) {
        this.urlPathList = urlPathList;
    }

    @Override
    public ImageContent copy() {
        ImageContent imageContent = new ImageContent();
        if(filePathList != null){
            imageContent.setFilePathList(new ArrayList<>(filePathList));
        }
        if(urlPathList != null){
            imageContent.setUrlPathList(new ArrayList<>(urlPathList));
        }
        return imageContent;
    }




}
