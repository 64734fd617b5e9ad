/*
 * Renders the comments attached to one answer. Each row shows the author, an optional reply-to
 * name with a hint label, and the comment text. The holder's TextViews are filled by ButterKnife
 * through the generated binding class. A tap on any row calls the registered listener with the
 * parent answer's index, plus that comment's author name and phone.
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
import com.milaro.android.xah.bean.CircleMeetProfessorTakeBean;

import java.util.List;

public class AnsweredbyeTakeCommentAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<CircleMeetProfessorTakeBean.DataBean.CommentBean> list;
    /**
     * Position of the parent answer in the outer list. It is reported on every click in place of
     * the comment's own position.
     */
    private final int index;

    public AnsweredbyeTakeCommentAdapter(Context mContext, List<CircleMeetProfessorTakeBean.DataBean.CommentBean> list, int index) {
        this.mContext = mContext;
        this.list = list;
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        CircleMeetProfessorTakeBean.DataBean.CommentBean commentBean = list.get(position);
        // Without a reply target, the colon follows the author name. With one, the colon follows
        // the reply name instead: A replying to B reads "A", the hint, then "B:".
        String name = (TextUtils.isEmpty(commentBean.getReplyName())) ? (commentBean.getName() + ":") : commentBean.getName();
        viewHolder.tv_comment_name.setText(name);
        viewHolder.tv_replyName.setText(
                (TextUtils.isEmpty(commentBean.getReplyName())) ? ("") :
                        ((commentBean.getReplyName()) + ":"));
        viewHolder.tv_hint.setText(TextUtils.isEmpty(commentBean.getReplyName())?"":"回复");
        // A comment whose phone equals its reply phone is shown as a plain comment, overriding the
        // reply layout set above. getPhone() has to be non-null here.
        if (commentBean.getPhone().equals(commentBean.getReplyPhone())){
            viewHolder.tv_comment_name.setText(commentBean.getName() + ":");
            viewHolder.tv_replyName.setText("");
            viewHolder.tv_hint.setText("");
        }
        viewHolder.tv_comment_des.setText("" + commentBean.getContent());
        // The name and phone are read from the list when the row is tapped, using the position
        // captured at bind time.
        viewHolder.itemView.setOnClickListener(view -> {
            if (OnItemClickListener != null) {
                OnItemClickListener.setOnItemClickListener(index, list.get(position).getName(), list.get(position).getPhone());
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    OnItemClickListener OnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        OnItemClickListener = onItemClickListener;
    }

    //发消息点击接口
    public interface OnItemClickListener {
        void setOnItemClickListener(int position, String name, String phone);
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
         * Holds the same view as the itemView field inherited from RecyclerView.ViewHolder.
         */
        private final View itemView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
}
