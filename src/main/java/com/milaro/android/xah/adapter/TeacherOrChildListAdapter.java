/*
 * Shows either a teacher list or a student list in a RecyclerView, chosen by userType, from a JSON
 * string the caller supplies. No list is parsed up front. Each getItemCount call parses jsonInfo
 * with Gson into the list matching userType, and onBindViewHolder then reads that list by
 * position, so the count and the bound rows come from the same parse. Each row shows a name with a
 * fixed suffix, class and school text, a head picture or a default drawable, and a check box
 * mirroring the item's select flag. Tapping the box reports the position to the listener.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.ClassDyInfoBean;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.common.RoundImageView;
import com.milaro.android.xah.utils.DrawableUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TeacherOrChildListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<StudentBean.DataBean> studentInfoList = new ArrayList<>();
    private ArrayList<ClassDyInfoBean.DataBean> teacherInfoList = new ArrayList<>();
    onItemClickListener onItemClickListener;
    /**
     * Public and reread on every getItemCount call, so a newly assigned string takes effect the
     * next time the RecyclerView asks for the count.
     */
    public String jsonInfo;  // 服务器接口返回的列表信息（JSON）

    // 区分用户类型，1-教师端，其它为学生端
    private int userType = 1;

    public TeacherOrChildListAdapter(Activity activity, String jsonInfo, int userType) {
        this.activity = activity;
        this.userType = userType;
        this.jsonInfo = jsonInfo;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vw = LayoutInflater.from(activity).inflate(R.layout.item_userinfo_list, parent, false);
        return new ViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The branch must match the one taken in getItemCount, since each reads a different list.
        // userType is private and set only in the constructor, so both always agree.
        if (userType == 1) {
            ClassDyInfoBean.DataBean teacherBean = teacherInfoList.get(position);
            // The badge becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            viewHolder.iv_class_master.setVisibility(teacherBean.getTeacher_headmaster() == 1 ? View.VISIBLE : View.INVISIBLE);
            viewHolder.tv_teacher_name.setText(teacherBean.getTeacherName() + "老师");
            // A class name equal to the placeholder text is shown alone, while any other class
            // name is prefixed with the grade name.
            String classGader = teacherBean.getClass_name().equals("暂无班级信息") ?
                    teacherBean.getClass_name() :
                    teacherBean.getCgrade_name() + teacherBean.getClass_name();
            viewHolder.tv_classname.setText(classGader);
            viewHolder.tv_school_name.setText(teacherBean.getSchoolName());
            // A blank or whitespace-only image path falls back to the bundled default picture.
            // Otherwise the picture URL is the school image host string followed by the path.
            if (TextUtils.isEmpty(teacherBean.getTeacherImage().trim())) {
                viewHolder.riv_header_pic.setImageResource(R.drawable.user_normal);
            } else {
                DrawableUtils.loadImage(viewHolder.riv_header_pic, teacherBean.getSchoolImageIp() + teacherBean.getTeacherImage());
            }
            viewHolder.cb_select_info.setChecked(teacherBean.isSelect());
        } else {
            StudentBean.DataBean studentBean = studentInfoList.get(position);
            viewHolder.iv_class_master.setVisibility(View.INVISIBLE);
            viewHolder.tv_teacher_name.setText(studentBean.getStu_name() + "同学");
            // The empty string forces string concatenation of the two names, with no separator
            // between them.
            viewHolder.tv_classname.setText(studentBean.getSgrade_name() + "" + studentBean.getSclass_name());
            viewHolder.tv_school_name.setText(studentBean.getSchoolname() + "");
            if (!TextUtils.isEmpty(studentBean.getImageUrl().trim())) {
                DrawableUtils.loadImage(viewHolder.riv_header_pic, studentBean.getIp() + studentBean.getImageUrl());
                Log.d("onBindViewHolder: ", "图片地址：" + studentBean.getImageUrl() + studentBean.getImageUrl());
            } else {
                viewHolder.riv_header_pic.setImageResource(R.drawable.user_normal);
            }
            viewHolder.cb_select_info.setChecked(studentBean.isSelect());
        }
        // Only the check box gets a listener in this adapter, so taps elsewhere on the row are not
        // reported through it.
        viewHolder.cb_select_info.setOnClickListener((v) -> {
            if(onItemClickListener != null){
                onItemClickListener.setItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // 更新数据源
        if (userType == 1) {
            teacherInfoList.clear();
            Type type = new TypeToken<ArrayList<ClassDyInfoBean.DataBean>>() {
            }.getType();
            // Each count call builds a new list from the whole JSON string, so the list object
            // read in onBindViewHolder is replaced after every call.
            teacherInfoList = new Gson().fromJson(jsonInfo, type);
        } else {
            Type type = new TypeToken<ArrayList<StudentBean.DataBean>>() {
            }.getType();
            studentInfoList = new Gson().fromJson(jsonInfo, type);
        }

        return userType == 1 ? teacherInfoList.size() : studentInfoList.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.rl_parnet)
        RelativeLayout rl_parnet;
        @BindView(R.id.riv_header_pic)
        RoundImageView riv_header_pic;
        @BindView(R.id.tv_teacher_name)
        TextView tv_teacher_name;
        @BindView(R.id.tv_school_name)
        TextView tv_school_name;
        @BindView(R.id.tv_classname)
        TextView tv_classname;
        @BindView(R.id.iv_class_master)
        ImageView iv_class_master;
        @BindView(R.id.cb_select_info)
        CheckBox cb_select_info;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 子女或班级选择后调用方法
     */
    public interface onItemClickListener{
        void  setItemClick(int position);
    }
}
