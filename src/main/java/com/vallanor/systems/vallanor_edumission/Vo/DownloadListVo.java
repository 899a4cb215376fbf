/*
 * Holds one download entry as four strings, all null until set. Only no and fileType have getters
 * here; path and fileName have setters only.
 */
package com.vallanor.systems.vallanor_edumission.Vo;

public class DownloadListVo {

    private String no, fileType, path, fileName;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
