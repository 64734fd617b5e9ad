/*
 * Lists the courseware files for the classroom shown by the host FillppedClassroomDetailActivity
 * and opens a tapped file according to its type. A pull-to-refresh calls initDatas, which reads
 * the classroom id and school id from the host activity, fetches the list and refills
 * coursewareList in place. Documents, and videos not yet on disk, go through downloadFile, which
 * drives the progress bar and text and then sends documents to openFile and videos to a video
 * viewer. A video already on disk opens directly, images open in PhotosPagerActivity, and every
 * other type opens in a web view.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.FillpeedListRyAdapter;
import com.milaro.android.xah.bean.FillpeedListBean;
import com.milaro.android.xah.common.base.BaseFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.TbsReaderViewActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.utils.XahLog;
import com.milaro.android.xah.widget.XahWebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

//翻转课堂的课件
public class FillpeedFragment extends BaseFragment {

    /**
     * Bound by ButterKnife, which isApplyButterKnife turns on. The network callbacks check it for
     * null before using it.
     */
    @BindView(R.id.xry)
    XRecyclerView xry;

    /**
     * Shown together with tv_progress only while a download runs. downloadFile hides both when the
     * download responds.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    protected void initData() {

    }

    /**
     * Backs the adapter and the click handler's position lookups. initDatas refills this list in
     * place instead of reassigning it.
     */
    ArrayList<FillpeedListBean.DataBean> coursewareList = new ArrayList();
    private FillpeedListRyAdapter adapter;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        XRecyclerViewTool.initLoad(getActivity(), xry, "拼命为小主加载ing", "加载完毕....");

        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initDatas();
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter = new FillpeedListRyAdapter(getActivity(), coursewareList);
        adapter.setOnItemClickListener(position -> {
            // Every file URL is the school image host joined to the file's relative path. type is
            // used as the file extension, as the composed file names below show.
            String schoolIP = UserInfo.instance().getSchoolImageIP(getActivity());
            String urlhost = schoolIP + coursewareList.get(position).getUrl();
            String type = coursewareList.get(position).getType();
            // For example, type "docx" goes to downloadFile, "png" goes to the image viewer, and
            // an unlisted type such as "pdf" falls through to the web view.
            if (type.equals("doc") || type.equals("xls") || type.equals("docs") || type.equals("txt") || type.equals("mp4") || type.equals("docx")) {
                // 下载文档
                String path = "/storage/emulated/0/okHttp_download/" + coursewareList.get(position).getName() + coursewareList.get(position).getTime() + "xah." + type;
                // Only videos are checked for a local copy, and documents are downloaded again on
                // every tap. The path joins a fixed directory with name, time, "xah." and type.
                // For example, name "Lesson", time "12" and type "mp4" give "Lesson12xah.mp4", the
                // same file name downloadFile receives.
                if (type.equals("mp4")) {
                    if (new File(path).exists()) {
                        // 文件已存在
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(getActivity(), "com.milaro.use.xah.fileprovider", new File(path));//7.0以上选这个，注意与清单文件相对应
                        } else {
                            uri = Uri.fromFile(new File(path));//小于7.0选这个
                        }
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.setDataAndType(uri, "video/mp4");
                        startActivity(intent);
                    } else {
                        downloadFile(urlhost, coursewareList.get(position).getName() + coursewareList.get(position).getTime() + "xah." + type, progressbar, type);

                    }

                } else {
                    downloadFile(urlhost, coursewareList.get(position).getName() + coursewareList.get(position).getTime() + "xah." + type, progressbar, type);
                }
            } else if (type.equals("png") || type.equals("jpg")) {
                // 查看

                ArrayList<String> list = new ArrayList();
                list.add(urlhost);
                // The same one-item list is passed twice, and the viewer starts at index 0.
                PhotosPagerActivity.start(getActivity(), list, list, 0);
            } else {
                XahWebViewActivity.start(getActivity(), coursewareList.get(position).getTitle(), urlhost);
            }

        });
        xry.setAdapter(adapter);
        // Triggers the onRefresh listener above, which performs the first load.
        xry.refresh();
    }

    /**
     * Shows the progress views and queues an asynchronous download of url under fileName. When the
     * download responds, it hides the views and opens the file according to type.
     */
    public void downloadFile(String url, String fileName, ProgressBar downloadProgress, String type) {

        downloadProgress.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        HttpInfo info = HttpInfo.Builder().addDownloadFile(url, fileName, new ProgressCallback() {
            @Override
            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                // percent drives both the bar and the text. For example, 42 shows as "42%".
                downloadProgress.setProgress(percent);
                tv_progress.setText(percent + "%");
                XahLog.d("downloadFile下载进度：" + percent);
            }

            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                downloadProgress.setVisibility(View.GONE);
                tv_progress.setVisibility(View.GONE);
                XahLog.d("downloadFile下载结果：" + info.getRetDetail());
                // The path to open is rebuilt from the first entry in the download list, save
                // directory plus saved file name, and it replaces the filePath argument.
                filePath = info.getDownloadFiles().get(0).getSaveFileDir() + info.getDownloadFiles().get(0).getSaveFileName();
                // Uses the same document types as the click handler, while "mp4" is handled
                // separately below.
                if (type.equals("doc") || type.equals("xls") || type.equals("docs") || type.equals("docx") || type.equals("txt")) {
                    openFile(filePath);
                }

                if (type.equals("mp4")) {
                    try {
                        if (filePath != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri;
                            // Same API 24 split as in the click handler. The read grant lets the
                            // video app open the provider URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.getUriForFile(getActivity(), "com.milaro.use.xah.fileprovider", new File(filePath));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(new File(filePath));
                            }
                            intent.setDataAndType(uri, "video/mp4");
                            startActivity(intent);
                        } else {
                            ToastUtil.getInstance().show("文件异常");
                        }
                    } catch (Exception e) {
                        ToastUtil.getInstance().show("文件异常");
                    }


                }


            }
        }).build();

        // Each call builds its own client for this fragment with a read timeout of 120 and runs
        // the download asynchronously.
        OkHttpUtil.Builder()
                .setReadTimeout(120)
                .build(this).doDownloadFileAsync(info);
    }


    // 打开下载好的文档：交给 TbsReaderViewActivity，按后缀名显示
    private boolean openFile(String filePath) {
        // Creates a temp directory under the public Downloads folder if it is missing, and passes
        // its path with the file path. The extension is everything after the last dot, so
        // ".../Lesson12xah.docx" gives "docx". The method always returns true.
        String tbsTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "tbsTempPath";
        File tbsTemp = new File(tbsTempPath);
        if (!tbsTemp.exists()) {
            tbsTemp.mkdirs();
        }
        Bundle bd = new Bundle();
        bd.putString("filePath", filePath);
        bd.putString("tempPath", tbsTempPath);
        TbsReaderViewActivity.start(getActivity(), bd, filePath.substring(filePath.lastIndexOf(".") + 1));
        return true;
    }

    private void initDatas() {
        // Requires the host to be FillppedClassroomDetailActivity with dataBean set, since both
        // ids are read from it through a cast.
        int classroom_id = ((FillppedClassroomDetailActivity) getActivity()).dataBean.getTheclassroomid();
        String schoolid = ((FillppedClassroomDetailActivity) getActivity()).schoolid;
        String url = UserInfo.instance().getSchoolIP(getActivity()) + "/app/customer/getCourseware.action";
        HttpManage.getFillpeedFile(getActivity(), classroom_id, schoolid, url, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FillpeedListBean result = new Gson().fromJson(info.getRetDetail(), FillpeedListBean.class);
                if (null != xry) {
                    // refreshComplete runs before the result checks, so the refresh indicator
                    // stops even when the reply carries no data.
                    xry.refreshComplete();
                }
                if (result == null) {
                    return;
                }
                if (null == result.getData()) {
                    return;
                }

                if (null == xry) {
                    return;
                }
                // Clearing and then adding keeps the same list object the adapter and click
                // handler use. A reply with null data returns early and leaves the previous list
                // on screen.
                coursewareList.clear();
                coursewareList.addAll(result.getData());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request also stops the refresh indicator and keeps the old list.
                if (null != xry) {
                    xry.refreshComplete();
                }
                ToastUtil.getInstance().show("网络异常");
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_fill_peed;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return true;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }
}
