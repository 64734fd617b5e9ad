/*
 * Lists the comments of one entry in a RecyclerView, showing each as either a plain comment or a
 * reply to someone. onBindViewHolder builds the name, hint and reply-target texts from the
 * comment's name, reply name and two phone values. A tap on a row passes the constructor's index,
 * plus that comment's name and phone, to the listener set through setOnItemClickListener.
 */
package com.milaro.android.xah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.CircleTakeBean;

import java.util.List;

public class TakeCommentAdapter extends RecyclerView.Adapter {

    private final List<CircleTakeBean.DataBean.CommentBean> list;
    /**
     * This value is not used for display; it is handed unchanged to the listener on every click.
     */
    private final int index;
    private final Context mContext;
    OnItemClickListener OnItemClickListener;

    public TakeCommentAdapter(Context context, List<CircleTakeBean.DataBean.CommentBean> list, int index) {
        this.mContext = context;
        this.list = list;
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        CircleTakeBean.DataBean.CommentBean commentBean = list.get(position);
        String commentName = commentBean.getName();
        // A comment without a reply name shows "name:" with empty hint and reply fields. A comment
        // with one shows the bare name, the hint text and "replyName:"; for example, name A and
        // reply name B display as A, hint, B:.
        if (TextUtils.isEmpty(commentBean.getReplyName())){
            commentName = commentBean.getName()+":";
        }
        viewHolder.tv_comment_name.setText(commentName);
        viewHolder.tv_replyName.setText(TextUtils.isEmpty(commentBean.getReplyName()) ? "" : commentBean.getReplyName()+":");
        viewHolder.tv_hint.setText(TextUtils.isEmpty(commentBean.getReplyName()) ? "" : "回复");
        // When the comment's phone equals its reply phone, the row is forced back to the plain
        // form, even if a reply name is present.
        if(commentBean.getPhone().equals(commentBean.getReplyPhone())){

            viewHolder.tv_comment_name.setText(commentBean.getName()+":");
            viewHolder.tv_replyName.setText("");
            viewHolder.tv_hint.setText("");

        }
        // Concatenating with an empty string turns a null content into the text "null" instead of
        // failing.
        viewHolder.tv_comment_des.setText(""+commentBean.getContent());

        viewHolder.itemView.setOnClickListener(view -> {

            if (OnItemClickListener!=null)
                OnItemClickListener.setOnItemClickListener(index, list.get(position).getName(), list.get(position).getPhone());
        });
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the positions.
        return i;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_comment_name)
        TextView tv_comment_name;
        @BindView(R.id.tv_comment_des)
        TextView tv_comment_des;
        @BindView(R.id.tv_replyName)
        TextView tv_replyName;
        @BindView(R.id.tv_hint)
        TextView tv_hint;

        /**
         * This field shadows the inherited itemView and holds the same view; the click listener in
         * onBindViewHolder is set through it.
         */
        private final View itemView;

        public BaseViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;

        }

    }


    public interface OnItemClickListener{
        void setOnItemClickListener(int index, String name, String phone);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.OnItemClickListener = onItemClickListener;
    }


}
