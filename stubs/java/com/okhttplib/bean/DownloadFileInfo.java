// Stand-in for the okhttplib wrapper (not served): one file queued by HttpInfo.Builder.addDownloadFile.
package com.okhttplib.bean;

import com.okhttplib.callback.ProgressCallback;

public class DownloadFileInfo {
    private final String url;
    private String saveFileName;
    private String saveFileDir;
    private final ProgressCallback progressCallback;

    public DownloadFileInfo(String url, String saveFileName, ProgressCallback progressCallback) {
        this.url = url;
        this.saveFileName = saveFileName;
        this.progressCallback = progressCallback;
    }

    public String getUrl() { return url; }

    public String getSaveFileName() { return saveFileName; }

    public void setSaveFileName(String saveFileName) { this.saveFileName = saveFileName; }

    /** Folder the file is written to; ends with a separator. */
    public String getSaveFileDir() { return saveFileDir; }

    public void setSaveFileDir(String dir) {
        this.saveFileDir = dir == null || dir.endsWith("/") ? dir : dir + "/";
    }

    public ProgressCallback getProgressCallback() { return progressCallback; }
}
