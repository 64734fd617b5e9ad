// Stand-in for the okhttplib wrapper (not served): describes one request (url, params, type) and holds its result.
package com.okhttplib;

import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpInfo {
    /** Request type sent as a form POST; any other value is a GET with the params in the query. */
    public static final int POST = 1;
    public static final int GET = 2;

    private final String url;
    private final Map<String, String> params;
    private final int requestType;
    private final String requestEncoding;
    private final String responseEncoding;
    private final List<DownloadFileInfo> downloadFiles;
    private volatile int retCode;
    private volatile String retDetail;

    private HttpInfo(Builder b) {
        url = b.url;
        params = Collections.unmodifiableMap(new LinkedHashMap<>(b.params));
        requestType = b.requestType;
        requestEncoding = b.requestEncoding;
        responseEncoding = b.responseEncoding;
        downloadFiles = new ArrayList<>(b.downloadFiles);
    }

    public static Builder Builder() {
        return new Builder();
    }

    public String getUrl() { return url; }

    public Map<String, String> getParams() { return params; }

    public int getRequestType() { return requestType; }

    public String getRequestEncoding() { return requestEncoding; }

    public String getResponseEncoding() { return responseEncoding; }

    public List<DownloadFileInfo> getDownloadFiles() { return downloadFiles; }

    /** HTTP status code, or -1 when no response arrived (network error, bad url). */
    public int getRetCode() { return retCode; }

    /** Response body text, or an error text when no response arrived. */
    public String getRetDetail() { return retDetail; }

    public boolean isSuccessful() { return retCode >= 200 && retCode < 300; }

    void setResult(int code, String detail) {
        retCode = code;
        retDetail = detail;
    }

    @Override
    public String toString() {
        return "HttpInfo{" + url + " " + params + " -> " + retCode + "}";
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private int requestType = GET;
        private String requestEncoding;
        private String responseEncoding;
        private final List<DownloadFileInfo> downloadFiles = new ArrayList<>();

        public Builder setUrl(String url) { this.url = url; return this; }

        public Builder addParam(String key, String value) {
            if (key != null) params.put(key, value == null ? "" : value);
            return this;
        }

        public Builder addParams(Map<String, String> map) {
            if (map != null) for (Map.Entry<String, String> e : map.entrySet()) addParam(e.getKey(), e.getValue());
            return this;
        }

        public Builder setRequestType(int type) { this.requestType = type; return this; }

        public Builder setRequestEncoding(String encoding) { this.requestEncoding = encoding; return this; }

        public Builder setResponseEncoding(String encoding) { this.responseEncoding = encoding; return this; }

        public Builder addDownloadFile(String url, String saveFileName, ProgressCallback callback) {
            downloadFiles.add(new DownloadFileInfo(url, saveFileName, callback));
            if (this.url == null) this.url = url;
            return this;
        }

        public HttpInfo build() { return new HttpInfo(this); }
    }
}
