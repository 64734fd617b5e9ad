// Stand-in for the okhttplib wrapper (not served): hands requests on to okhttp3, calls back on the main thread.
package com.okhttplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    private static final OkHttpClient SHARED = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    /** Calls whose callback has not run yet, so cancelRequest reaches them until then. */
    private static final List<Call> LIVE = new ArrayList<>();
    private static volatile String downloadDir;

    private final OkHttpClient client;
    private final Object tag;

    private OkHttpUtil(OkHttpClient client, Object tag) {
        this.client = client;
        this.tag = tag;
    }

    /** Called once by the Application: downloads go to the app's external files dir (or cache dir) + "/download/". */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File base = app.getExternalFilesDir(null);
        if (base == null) base = app.getCacheDir();
        downloadDir = new File(base, "download").getAbsolutePath() + "/";
    }

    public static void setDownloadDir(String dir) {
        downloadDir = dir.endsWith("/") ? dir : dir + "/";
    }

    public static String getDownloadDir() {
        if (downloadDir == null) {
            try { // not initialised: use the running application, if any
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) init((Context) app);
            } catch (Exception ignored) {
            }
            if (downloadDir == null) downloadDir = System.getProperty("java.io.tmpdir") + "/okHttp_download/";
        }
        return downloadDir;
    }

    public static OkHttpUtil getDefault() {
        return new OkHttpUtil(SHARED, null);
    }

    public static OkHttpUtil getDefault(Object tag) {
        return new OkHttpUtil(SHARED, tag);
    }

    public static Builder Builder() {
        return new Builder();
    }

    /** Cancels every call made with this tag that has not been answered yet; those get no callback. */
    public void cancelRequest(Object tag) {
        if (tag == null) return;
        synchronized (LIVE) {
            for (int i = LIVE.size() - 1; i >= 0; i--) {
                Call c = LIVE.get(i);
                if (tag.equals(c.request().tag())) {
                    c.cancel();
                    LIVE.remove(i);
                }
            }
        }
    }

    public void doAsync(final HttpInfo info, final Callback callback) {
        Request request;
        try {
            request = buildRequest(info);
        } catch (Exception e) {
            info.setResult(-1, "请求地址错误：" + info.getUrl());
            main().post(() -> deliver(info, callback));
            return;
        }
        final Call call = client.newCall(request);
        track(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) { untrack(c); return; }
                info.setResult(-1, "网络连接失败：" + e.getMessage());
                post(c, () -> deliver(info, callback));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    info.setResult(response.code(), readBody(response.body(), info.getResponseEncoding()));
                } catch (IOException e) {
                    info.setResult(-1, "网络连接失败：" + e.getMessage());
                } finally {
                    response.close();
                }
                post(c, () -> deliver(info, callback));
            }
        });
    }

    public void doDownloadFileAsync(final HttpInfo info) {
        for (final DownloadFileInfo file : info.getDownloadFiles()) {
            final ProgressCallback pc = file.getProgressCallback() != null ? file.getProgressCallback() : new ProgressCallback() {
            };
            String dir = getDownloadDir();
            file.setSaveFileDir(dir);
            if (file.getSaveFileName() == null || file.getSaveFileName().isEmpty()) {
                String u = file.getUrl() == null ? "" : file.getUrl();
                file.setSaveFileName(u.substring(u.lastIndexOf('/') + 1));
            }
            HttpUrl url = file.getUrl() == null ? null : HttpUrl.parse(file.getUrl());
            if (url == null) {
                info.setResult(-1, "下载地址错误：" + file.getUrl());
                main().post(() -> pc.onResponseMain(null, info));
                continue;
            }
            final Call call = client.newCall(new Request.Builder().url(url).tag(tag).build());
            track(call);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    if (c.isCanceled()) { untrack(c); return; }
                    info.setResult(-1, "下载失败：" + e.getMessage());
                    post(c, () -> pc.onResponseMain(null, info));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    String path = null;
                    try {
                        if (!response.isSuccessful()) {
                            info.setResult(response.code(), "下载失败：HTTP " + response.code());
                        } else {
                            File target = new File(file.getSaveFileDir(), file.getSaveFileName());
                            save(c, response.body(), target, pc);
                            path = target.getAbsolutePath();
                            info.setResult(response.code(), "下载成功：" + path);
                        }
                    } catch (IOException e) {
                        if (c.isCanceled()) { untrack(c); return; }
                        info.setResult(-1, "下载失败：" + e.getMessage());
                    } finally {
                        response.close();
                    }
                    final String done = path;
                    post(c, () -> pc.onResponseMain(done, info));
                }
            });
        }
    }

    private void save(Call c, ResponseBody body, File target, ProgressCallback pc) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("无法创建目录 " + parent);
        final long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    final long w = written;
                    final int p = percent;
                    main().post(() -> { if (!c.isCanceled()) pc.onProgressMain(p, w, total, false); });
                }
            }
        }
        final long w = written;
        main().post(() -> { if (!c.isCanceled()) pc.onProgressMain(100, w, total > 0 ? total : w, true); });
    }

    private Request buildRequest(HttpInfo info) {
        HttpUrl url = HttpUrl.get(info.getUrl());
        Request.Builder rb = new Request.Builder().tag(tag);
        if (info.getRequestType() == HttpInfo.POST) {
            FormBody.Builder form = info.getRequestEncoding() != null
                    ? new FormBody.Builder(Charset.forName(info.getRequestEncoding())) : new FormBody.Builder();
            for (Map.Entry<String, String> e : info.getParams().entrySet()) form.add(e.getKey(), e.getValue());
            rb.url(url).post(form.build());
        } else {
            HttpUrl.Builder ub = url.newBuilder();
            for (Map.Entry<String, String> e : info.getParams().entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
            rb.url(ub.build()).get();
        }
        return rb.build();
    }

    private static String readBody(ResponseBody body, String encoding) throws IOException {
        if (body == null) return "";
        if (encoding == null) return body.string();
        return new String(body.bytes(), Charset.forName(encoding));
    }

    private static void deliver(HttpInfo info, Callback callback) {
        if (callback == null) return;
        try {
            if (info.isSuccessful()) callback.onSuccess(info);
            else callback.onFailure(info);
        } catch (IOException e) {
            Log.e(TAG, "callback failed for " + info.getUrl(), e);
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void track(Call call) {
        synchronized (LIVE) { LIVE.add(call); }
    }

    private static void untrack(Call call) {
        synchronized (LIVE) { LIVE.remove(call); }
    }

    /** Runs r on the main thread unless the call was cancelled before it got there. */
    private static void post(final Call call, final Runnable r) {
        main().post(() -> {
            untrack(call);
            if (!call.isCanceled()) r.run();
        });
    }

    public static class Builder {
        private int readTimeout = 30, connectTimeout = 30, writeTimeout = 30;

        public Builder setReadTimeout(int seconds) { readTimeout = seconds; return this; }

        public Builder setConnectTimeout(int seconds) { connectTimeout = seconds; return this; }

        public Builder setWriteTimeout(int seconds) { writeTimeout = seconds; return this; }

        /** Shares the pool and dispatcher of the one client; only the timeouts differ. */
        public OkHttpUtil build(Object tag) {
            OkHttpClient c = SHARED.newBuilder().readTimeout(readTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS).writeTimeout(writeTimeout, TimeUnit.SECONDS).build();
            return new OkHttpUtil(c, tag);
        }

        public OkHttpUtil build() { return build(null); }
    }
}
