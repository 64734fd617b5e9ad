/*
 * Fragment hosting a WebView on a remote page, where the back key walks the page history before
 * leaving. Once the activity exists, initView finds the WebView, registers this fragment as its
 * key listener, loads the page and sets the client and settings. setViewShow and setViewHide
 * restyle a tab as selected or not.
 */
package com.milaro.android.xah;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class XdiscoveryActivity extends Fragment implements View.OnClickListener, View.OnKeyListener{
	//关注
	RelativeLayout rl_attention;
	//推荐
	RelativeLayout rl_recommend;
	//教育
	RelativeLayout rl_education;

	/**
	 * Assigned in initView, which also registers the key listener, so onKey never sees it null.
	 */
	WebView wv_info;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_discovery,container,false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is handled; returning true consumes a back press the WebView can use,
		// while false lets every other key go on to normal handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			//按返回键操作并且能回退网页
			if(keyCode == KeyEvent.KEYCODE_BACK && wv_info.canGoBack()){
				wv_info.goBack();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void initView(){
		// Found in the host activity's hierarchy, not this fragment's own view, so the id must be
		// unique there.
		wv_info = (WebView) getActivity().findViewById(R.id.wv_info);
		wv_info.setOnKeyListener(this);

		wv_info.loadUrl("http://m.keedu.cn");

		//使用当前的webview加载页面,而不是使用系统的浏览器
		wv_info.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				wv_info.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		wv_info.clearCache(true);
		wv_info.canGoBack();
		wv_info.canGoForward();
		wv_info.setHorizontalScrollBarEnabled(false);
		wv_info.setVerticalScrollBarEnabled(false);

		//设置焦点
		wv_info.requestFocusFromTouch();
		//获取WebView 设置属性
		WebSettings webSettings = wv_info.getSettings();
		//启动JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		// The page lays out at its own viewport width and zooms out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	/**
	 * Expects a ViewGroup whose child 0 is a TextView and child 1 the underline. Selected: 18sp,
	 * highlight colour, underline visible; setViewHide uses 16sp and INVISIBLE, keeping the
	 * underline's space.
	 */
	public void setViewShow(View view){
		ViewGroup group = (ViewGroup)view;
		TextView tv_show = (TextView)group.getChildAt(0);
		View v_line = group.getChildAt(1);
		tv_show.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		tv_show.setTextColor(getResources().getColor(R.color.find_txt_select_color));
		v_line.setVisibility(View.VISIBLE);
	}

	public void setViewHide(View view){
		ViewGroup group = (ViewGroup)view;
		TextView tv_show = (TextView)group.getChildAt(0);
		View v_line = group.getChildAt(1);
		tv_show.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		tv_show.setTextColor(getResources().getColor(R.color.find_txt_n_select_color));
		v_line.setVisibility(View.INVISIBLE);
	}
}
