/*
 * Gives an XRecyclerView one shared setup. Every public entry point passes its own fixed
 * pull-refresh, load-more and refresh-time flags to setUp, so the variants differ only in those
 * flags and in the footer texts. setUp sets a layout manager only when the list has none, applies
 * fixed spinner styles and both enable flags, sets the footer texts only when both are given, and
 * always sets refresh-time visibility on the default header.
 */
package com.milaro.android.xah.utils;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * XRecyclerView 的统一初始化：下拉刷新 / 上拉加载开关、底部提示文字、刷新时间显示。
 * When the list has no LayoutManager yet it gets a vertical LinearLayoutManager (a caller may
 * replace it later). loadingText is shown while more items load, doneText once setNoMore(true)
 * says there is nothing more.
 */
public class XRecyclerViewTool {

    private XRecyclerViewTool() {
    }

    /**
     * @param pullRefresh     下拉刷新
     * @param loadMore        上拉加载更多
     * @param showRefreshTime 下拉头里显示上次刷新时间
     */
    public static void init(Activity activity, XRecyclerView xRecyclerView,
                            boolean pullRefresh, boolean loadMore, boolean showRefreshTime) {
        // The null texts make setUp skip setFootViewText, so the footer keeps whatever text it
        // already had.
        setUp(activity, xRecyclerView, null, null, pullRefresh, loadMore, showRefreshTime);
    }

    /** 只下拉刷新。 */
    public static void initLoad(Activity activity, XRecyclerView xRecyclerView, String loadingText, String doneText) {
        // Shows the refresh time by default.
        initLoad(activity, xRecyclerView, loadingText, doneText, true);
    }

    /** 只下拉刷新；showRefreshTime 为下拉头里是否显示上次刷新时间。 */
    public static void initLoad(Activity activity, XRecyclerView xRecyclerView, String loadingText, String doneText,
                                boolean showRefreshTime) {
        setUp(activity, xRecyclerView, loadingText, doneText, true, false, showRefreshTime);
    }

    /** 下拉刷新 + 上拉加载更多。 */
    public static void initLoadAndMore(Activity activity, XRecyclerView xRecyclerView, String loadingText, String doneText) {
        // Shows the refresh time by default.
        initLoadAndMore(activity, xRecyclerView, loadingText, doneText, true);
    }

    /** 下拉刷新 + 上拉加载更多；showRefreshTime 为下拉头里是否显示上次刷新时间。 */
    public static void initLoadAndMore(Activity activity, XRecyclerView xRecyclerView, String loadingText, String doneText,
                                       boolean showRefreshTime) {
        setUp(activity, xRecyclerView, loadingText, doneText, true, true, showRefreshTime);
    }

    /** 上拉加载更多；pullRefresh 为是否同时允许下拉刷新。 */
    public static void initMore(Activity activity, XRecyclerView xRecyclerView, String loadingText, String doneText,
                                boolean pullRefresh) {
        // The refresh time is always shown here; only pull-refresh is up to the caller.
        setUp(activity, xRecyclerView, loadingText, doneText, pullRefresh, true, true);
    }

    private static void setUp(Activity activity, XRecyclerView xRecyclerView, String loadingText, String doneText,
                              boolean pullRefresh, boolean loadMore, boolean showRefreshTime) {
        // A null list is ignored without error, so callers need no check of their own.
        if (xRecyclerView == null) {
            return;
        }
        // An existing manager, such as a grid, is kept. A null activity leaves the list without
        // one.
        if (xRecyclerView.getLayoutManager() == null && activity != null) {
            xRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        xRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        xRecyclerView.setPullRefreshEnabled(pullRefresh);
        xRecyclerView.setLoadingMoreEnabled(loadMore);
        // Both texts are needed. If either is null, the footer texts stay unchanged.
        if (loadingText != null && doneText != null) {
            xRecyclerView.setFootViewText(loadingText, doneText);
        }
        // This runs on every call, so a later setUp with false hides a time that an earlier call
        // showed.
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(showRefreshTime);
    }
}
