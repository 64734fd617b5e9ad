/*
 * Lets a teacher pick the class to send homework to, starting from the ids passed in by the
 * caller, and returns the choice with result code 2. onCreate binds the views, wires the
 * listeners, reads the intent extras and then loads the teacher's classes over HTTP. The data must
 * be read before the fetch, because the fetch uses the school id and phone. The result list is the
 * same object that the adapter and the item-click handler edit. A box checked while any id is
 * already held is refused.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TeachClassInfoListAdapter;
import com.milaro.android.xah.bean.ClassDyInfoBean;
import com.milaro.android.xah.bean.TeachClassInfoBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SendMyClassHmWorkActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
        RecyclerView rv_mclasslist;
        TextView tv_selcount;
        Button btn_affirm;
        TeachClassInfoListAdapter adapter;
        /**
         * Replaced in initDatas by the caller's list, so this default is never used. The same
         * instance is handed to the adapter, edited on clicks and returned in the result.
         */
        ArrayList<Integer> selClassList = new ArrayList<>();// 已选择的班级
        String schoolid, teacherPhone;
        List<ClassDyInfoBean.DataBean> classDatas = new ArrayList<>();


        /**
         * Request code 1 is fixed here. The caller tells the result apart by result code 2, set in
         * affirmSelClass.
         */
        public static void start(Activity activity, ArrayList<Integer> selClassList, String schoolid, String teacherPhone) {
            Intent intent = new Intent(activity, SendMyClassHmWorkActivity.class);
            intent.putExtra("selClassList", selClassList);
            intent.putExtra("schoolid", schoolid);
            intent.putExtra("teacherPhone", teacherPhone);
            activity.startActivityForResult(intent, 1);
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendhmwk_myclass);
        initView();
        initListener();
        initDatas();
        getClassInfos();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rv_mclasslist = (RecyclerView) findViewById(R.id.rv_mclasslist);
        tv_selcount = (TextView) findViewById(R.id.tv_selcount);
        btn_affirm=(Button)findViewById(R.id.btn_affirm);
    }


    public void initListener() {
        rl_back.setOnClickListener((v)->{finish();});
        btn_affirm.setOnClickListener((v)->{
            affirmSelClass();
        });
    }

    public void initDatas() {
        // The caller must always pass this extra, because size() is called on it two lines below.
        selClassList = getIntent().getIntegerArrayListExtra("selClassList");
        schoolid=getIntent().getStringExtra("schoolid");
        teacherPhone=getIntent().getStringExtra("teacherPhone");
        tv_selcount.setText(""+selClassList.size());
    }


    //获取班级信息
    public void getClassInfos(){
        // Only empty strings stop the request here; null values are passed on to the HTTP call.
        if("".equals(schoolid) || "".equals(teacherPhone)){
            ToastUtil.getInstance().show("教师信息有误");
            return;
        }
        HttpManage.getTeachClassInfo(this, schoolid, teacherPhone, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TeachClassInfoBean teachClassInfoBean = new Gson().fromJson(info.getRetDetail(), TeachClassInfoBean.class);
                if (teachClassInfoBean == null) {
                    ToastUtil.getInstance().show("班级信息查询为空");
                    return;
                }
                // Status is compared as the string "200000"; any other value shows an error and
                // leaves the list unchanged.
                if (!(teachClassInfoBean.getStatus().equals("200000"))) {
                    ToastUtil.getInstance().show("查询班级信息出错");
                    return;
                } else {
                    // When the response has no data, the previously loaded list is kept.
                    if (teachClassInfoBean.getData() != null)
                        classDatas = teachClassInfoBean.getData();

                    // The adapter and click listener are set up only on the first successful load;
                    // later loads only call notifyDataSetChanged.
                    if(adapter==null){
                        adapter = new TeachClassInfoListAdapter(SendMyClassHmWorkActivity.this,selClassList,classDatas);
                        rv_mclasslist.setLayoutManager(new LinearLayoutManager(SendMyClassHmWorkActivity.this));
                        rv_mclasslist.setAdapter(adapter);
                        adapter.setItemClickListener(new TeachClassInfoListAdapter.onItemClickListener() {
                            @Override
                            public void setItemClick(View v, int position) {
                                // The handler treats the checkbox's state when it runs as the
                                // state after the tap.
                                CheckBox cb=(CheckBox)v;
                                if(!cb.isChecked()){
                                    // Integer is used, so remove(Object) deletes by value rather
                                    // than by index. The break leaves the loop right after the
                                    // removal, before the iterator advances again.
                                    for(Integer id:selClassList){
                                        if (id==classDatas.get(position).getId()){
                                            selClassList.remove(id);
                                            break;
                                        }
                                    }
                                }else{
                                    // Checking a second class is refused and the box is unchecked
                                    // again. For example, with [7] held, tapping class 9 shows the
                                    // toast and the list stays [7].
                                    if(selClassList.size()>0){
                                        ToastUtil.getInstance().show("只允许选择一个班级");
                                        cb.setChecked(false);
                                        return;
                                    }else{
                                        selClassList.add(classDatas.get(position).getId());
                                    }
                                }
                                tv_selcount.setText(""+selClassList.size());
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取班级信息异常");
            }
        });
    }


    // 确认本地选择班级完毕
    public void affirmSelClass(){
        Intent intent = new Intent();
        // Returns the edited list under the same key the caller sent it with.
        intent.putIntegerArrayListExtra("selClassList",selClassList);
        setResult(2, intent);
        this.finish();
    }

}
