/*
 * Shows a document inside the app with the X5 SDK's TbsReaderView. A caller uses start to pack a
 * Bundle and a file type into the Intent. onCreate binds the layout, reads those two extras and
 * starts X5 environment setup. It then adds a reader view to the root layout and opens the Bundle
 * if the reader accepts the type. The reader view is kept in a field so onDestroy can stop it.
 */
package com.milaro.android.xah.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

public class TbsReaderViewActivity extends AppCompatActivity implements TbsReaderView.ReaderCallback {

    TbsReaderView tbsReaderView;
    String fileType;
    Bundle bd;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    /**
     * 从其他Activity跳转过来，打开指定类型的文件
     * @param activity
     * @param bd
     * @param fileType
     */
    public static void start(Activity activity , Bundle bd, String fileType){
        // The extra keys "bd" and "fileType" must match the ones read back in initData.
        Intent intent = new Intent(activity,TbsReaderViewActivity.class);
        intent.putExtra("bd",bd);
        intent.putExtra("fileType",fileType);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_file_read);
        // Binding has to come before openFile, which adds the reader to ll_root, and initData has
        // to come first too, since openFile needs bd and fileType.
        ButterKnife.bind(this);
        initData();
        initX5Sdk();
        openFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // openFile sets tbsReaderView during onCreate, so the field is set here whenever onCreate
        // ran to the end.
        tbsReaderView.onStop();
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    public void initX5Sdk(){
        // The callback only logs whether the X5 view core loaded; openFile runs right after this
        // call without waiting for it.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("TodayWorkDetails", "X5内核加载"+(b?"成功":"失败"));
            }
        });
    }

    public void initData(){
        bd = getIntent().getBundleExtra("bd");
        fileType = getIntent().getStringExtra("fileType");
    }

    public void openFile(){
        tbsReaderView = new TbsReaderView(this, this);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        ll_root.addView(tbsReaderView, params);
        // 通过后缀名初始化
        boolean result = tbsReaderView.preOpen(fileType, false);
        if(result){
            tbsReaderView.openFile(bd);
        }else {
            ToastUtil.getInstance().show("打开文件异常");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
