package com.milaro.android.xah.common.learningCircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.CircleTakeBean;
import com.milaro.android.xah.bean.EaseUserChatBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.UnReadCircleMsgBean;
import com.milaro.android.xah.common.learningCircle.adapter.NineGridTest2Adapter;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈 发声
 */

public class CircleTakeActivity extends BaseActivity implements NineGridTest2Adapter.OnItemCommentClickListener, View.OnClickListener, NineGridTest2Adapter.OnHasLinkClickListener {

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout mRefreshLayout;
    private XRecyclerView mRecyclerView;
    private List<CircleTakeBean.DataBean> mList = new ArrayList<>();
    private NineGridTest2Adapter mAdapter;
    private EaseTitleBar titleBar;
    /**
     * Page number sent to the server. 0 means the first page. It only advances after a page loads
     * successfully, so a failed page is requested again on the next load.
     */
    private int index = 0;
    private LinearLayout ly_comment;
    private EditText circleEt;
    private TextView sendTv;

    /**
     * Index into mList of the post being commented on. It is set when a comment is tapped and read
     * when the comment is sent.
     */
    private int position;
    private String schoolid;

    private RelativeLayout ry_msg_count;
    private TextView unread_count;

    public static void startActivity(Context context, String schoolid){
        Intent intent =new Intent(context,CircleTakeActivity.class);
        intent.putExtra("schoolid",schoolid);
        context.startActivity(intent);
    }
    @Override
    protected int initLayout() {
        return R.layout.zx_recycle_view;
    }

    @Override
    protected void initListener() {
        schoolid = getIntent().getStringExtra("schoolid");
        initView();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
        switch (eventAction.eventCode) {
            // PushHotTakeActivity posts ACTION_LOAD__CIRCLEREFRESH after publishing, so the feed reloads from the
            // first page.
            case EventAction.ACTION_LOAD__CIRCLEREFRESH:
                if(mRecyclerView != null)
                    OnRefresh();
                break;
        }
    }

    /**
     * Resetting index to 0 makes the next successful response replace the list instead of
     * appending to it.
     */
    public void OnRefresh() {
        index = 0;
        initListData();
    }

    private void initView() {

        /*下拉刷新*/
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
        // 设置下拉进度的背景颜色，默认就是白色的
        mRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // 设置下拉进度的主题颜色
        mRefreshLayout.setColorSchemeColors(Color.YELLOW, Color.GREEN, Color.YELLOW, Color.RED);
        // 设置手指在屏幕上下拉多少距离开始刷新
        mRefreshLayout.setDistanceToTriggerSync(300);
        // 设置下拉进度的大小
        mRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        // The swipe layout owns pull-to-refresh. XRecyclerView's own onRefresh below is left
        // empty.
        mRefreshLayout.setOnRefreshListener(() -> OnRefresh());


        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        ly_comment = (LinearLayout) findViewById(R.id.ly_comment);
        circleEt = (EditText) findViewById(R.id.circleEt);
        sendTv = (TextView) findViewById(R.id.sendTv);
        // Tapping outside the comment bar hides the keyboard and the bar.
        findViewById(R.id.parent).setOnClickListener(v->{
            if (circleEt == null) return;
            CommonUtils.hideSoftInput(CircleTakeActivity.this, circleEt);
            ly_comment.setVisibility(View.GONE);

        });
        ry_msg_count = (RelativeLayout) findViewById(R.id.ry_msg_count);
        unread_count = (TextView) findViewById(R.id.unread_count);

        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());

        titleBar.setRightImageResource(R.drawable.capture);
        titleBar.setRightLayoutClickListener(view -> PushHotTakeActivity.start(this,schoolid));

        ry_msg_count.setOnClickListener(this);
        sendTv.setOnClickListener(this);

        /*上拉加载*/
        XRecyclerViewTool.initMore(this, mRecyclerView, "拼命为小主加载ing", "加载完毕....", false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Loads the page at the current index and appends it.
                initListData();
            }
        });

        // The adapter is given mList itself, so every change to mList must be followed by
        // notifyDataSetChanged.
        mAdapter = new NineGridTest2Adapter(this, circleEt, ly_comment);
        mAdapter.setList(mList);
        mAdapter.setOnItemCommentClickListener(this);
        mAdapter.setOnHasLinkClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        OnRefresh();
    }

    @Override
    public void setOnItemCommentClickListener(int position,String Name,String Phone) {
        ly_comment.setVisibility(View.VISIBLE);
        circleEt.requestFocus();
        this.position = position;
        replyPhone=Phone;
        replyName=Name;
        circleEt.setHint("请输入...");
        // Phone must not be null. Replying to the current user's own comment keeps the generic
        // hint.
        if (!Phone.equals(UserInfo.instance().getUserPhone(this))){
            circleEt.setHint("回復" + Name);
        }
        CommonUtils.showSoftInput(this, circleEt);
    }
    @Override
    public void setOnHasLinkClickListener(int position) {
        // link is the new state, the opposite of the current thumbType. It is sent to the server
        // as "true" or "false".
        boolean link = !mList.get(position).isThumbType();
        HttpManage.changeHotTakeLink(this, mList.get(position).getTrend(), link?"true":"false", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ResultBean mResultBean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                if (mResultBean != null && mResultBean.getStatus().equals("200000")){
                    // The count changes only after the server confirms. The decrement is guarded
                    // so the count never drops below 0; for example, unliking at 0 stays at 0.
                    int thumb = mList.get(position).getThumb();
                    if (link){
                        mList.get(position).setThumb(thumb+1);
                    }
                    if (!link && thumb>0){
                        mList.get(position).setThumb(thumb-1);
                    }
                    mList.get(position).setThumbType(link);
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.getInstance().show("网络异常");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    /**
     * Reply target from the last comment tap. Both are empty until a comment is tapped.
     */
    String CurrentSendCommentPhone = "";
    String replyPhone = "";
    String replyName = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendTv:
                String des = circleEt.getText().toString().trim();
                if (TextUtils.isEmpty(des)){
                    ToastUtil.getInstance().show("请输入评论内容");
                    return;
                }

                 // Kept in a field so the success callback builds the local comment with the same
                 // phone that was sent.
                 CurrentSendCommentPhone = UserInfo.instance().getUserPhone(this);

                HttpManage.pushHotTakeComment(this, des,mList.get(position).getTrend(),CurrentSendCommentPhone,replyPhone,
                        new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        ResultBean mResultBean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                        if (mResultBean != null && mResultBean.getStatus().equals("200000")){
                            circleEt.setText("");
                            CommonUtils.hideSoftInput(CircleTakeActivity.this, circleEt);
                            ly_comment.setVisibility(View.GONE);

                            // The new comment is added to the post locally instead of reloading
                            // the feed. The nickname comes from the local chat user table and
                            // stays unset when no row matches the phone.
                            CircleTakeBean.DataBean.CommentBean commentBean = new CircleTakeBean.DataBean.CommentBean();
                            commentBean.setContent(des);
                            commentBean.setPhone(CurrentSendCommentPhone);
                            commentBean.setReplyPhone(replyPhone);
                            commentBean.setReplyName(replyName);
                            List<EaseUserChatBean> easeUserChatBeans =
                                    EaseUserChatBean.find(EaseUserChatBean.class, "username=?", CurrentSendCommentPhone);
                            if (easeUserChatBeans != null && !easeUserChatBeans.isEmpty()) {
                                commentBean.setName(easeUserChatBeans.get(0).getNick());
                            }
                            // Uses position as it is when the response arrives.
                            mList.get(position).getComment().add(commentBean);
                            mAdapter.notifyDataSetChanged();

                        }else {
                            ToastUtil.getInstance().show("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常");
                    }
                });
                break;
            case R.id.ry_msg_count:
              UnReadCircleMsgActivity.start(this,schoolid);
                // The badge is hidden as soon as the unread list is opened.
                ry_msg_count.setVisibility(View.GONE);
                break;
        }
    }

    private void getUnReadMsg() {
        HttpManage.getUnReadCircleMsgCount(this, schoolid,new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                UnReadCircleMsgBean unReadCircleMsgBean = new Gson().fromJson(info.getRetDetail(), UnReadCircleMsgBean.class);
                // Hidden first so the badge shows only for a parsed count above 0. For example,
                // data "3" shows "3条未读消息".
                ry_msg_count.setVisibility(View.GONE);
                if (unReadCircleMsgBean != null && !TextUtils.isEmpty(unReadCircleMsgBean.getData()) && unReadCircleMsgBean.getStatus().equals("200000")){
                    Integer unReadCount = Integer.valueOf(unReadCircleMsgBean.getData()) ;
                    if (unReadCount > 0){
                        ry_msg_count.setVisibility(View.VISIBLE);
                        unread_count.setText(unReadCount+"条未读消息");
                    }
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    private void initListData() {
        HttpManage.getAllHotTake(this, index+"",schoolid, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Only a first-page response stops the swipe spinner and scrolls back to the top.
                if (index == 0 && mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                    mRecyclerView.scrollToPosition(0);
                }
                CircleTakeBean circleTakeBean = new Gson().fromJson(info.getRetDetail(), CircleTakeBean.class);
                // Later pages end the load-more footer instead.
                if (mRecyclerView != null && index > 0) {
                    mRecyclerView.loadMoreComplete();
                }
                if (circleTakeBean != null && circleTakeBean.getStatus().equals("200000")) {
                    // Clearing only on page 0 lets a refresh replace the list while load-more
                    // appends to it.
                    if (index == 0)mList.clear();
                    mList.addAll(circleTakeBean.getData());
                    mAdapter.notifyDataSetChanged();
                    index++;
                    // The unread count is refreshed after every successful page.
                    getUnReadMsg();
                }else if (index == 0){
                    ToastUtil.getInstance().show("暂无数据");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The unread count is still requested, and whichever indicator is active is
                // stopped.
                getUnReadMsg();
                ToastUtil.getInstance().show("网络异常");
                if (mRecyclerView != null) {
                    if (index == 0 && mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                    if (index > 0) mRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
