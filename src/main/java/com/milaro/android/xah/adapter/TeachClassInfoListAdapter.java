/*
 * Shows classes as rows, each with a name and a checkbox that is checked when the row's id appears
 * in the ids list given by the caller. A checkbox click only forwards its view and position to the
 * listener set through setItemClickListener. The adapter never changes ids itself, so a box keeps
 * its new state on rebind only if the caller updates that same list.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.ClassDyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class TeachClassInfoListAdapter extends RecyclerView.Adapter {

    ArrayList<Integer> ids = new ArrayList<>();
    List<ClassDyInfoBean.DataBean> dataBeanList = new ArrayList<>();

    Activity activity;

    public TeachClassInfoListAdapter(Activity activity, ArrayList<Integer> ids, List<ClassDyInfoBean.DataBean> dataBeanList) {

        this.activity = activity;
        this.ids = ids;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_teach_class_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ClassDyInfoBean.DataBean bean = dataBeanList.get(position);

        ViewHolder vh = (ViewHolder) holder;

        // The grade name and class name are joined with no separator.
        vh.tv_classname.setText(bean.getGradeName() + bean.getClass_name());

        vh.cb_select_dpt.setChecked(checkIsSelected(bean.getId()));

        vh.cb_select_dpt.setOnClickListener(v -> {

            if (mItemClickListener != null) {

                mItemClickListener.setItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return dataBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_select_dpt)
        CheckBox cb_select_dpt;

        @BindView(R.id.tv_classname)
        TextView tv_classname;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    public interface onItemClickListener {

        void setItemClick(View view, int position);
    }

    onItemClickListener mItemClickListener;

    public void setItemClickListener(onItemClickListener itemClickListener) {

        mItemClickListener = itemClickListener;
    }


    /**
     * Scans ids in order and stops at the first match; an empty list yields false.
     */
    public boolean checkIsSelected(Integer beanId) {

        boolean isCheck = false;

        for (Integer id : ids) {

            // The reference test matches two nulls. equals covers equal values held in different
            // Integer objects, such as two separately boxed 1000s.
            if (id == beanId || (id != null && id.equals(beanId))) {

                isCheck = true;
                break;
            }
        }


        return isCheck;

    }
}
