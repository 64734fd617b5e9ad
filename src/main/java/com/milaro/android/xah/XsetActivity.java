/*
 * Settings tab fragment that shows the user's avatar and nickname and opens help, feedback, about,
 * profile and password screens, and handles logout. It also checks the server's app version for
 * the current login role and shows a red dot when the server number is above the local one. On
 * request it offers an update, downloads the package on a worker thread and offers to install it.
 * Results from network callbacks and the download thread reach the UI as messages or runnables on
 * the shared handler. A local broadcast receiver reloads the profile after an avatar change and
 * logs out after a password change.
 */
package com.milaro.android.xah;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.milaro.android.xah.bean.UserInfoBean;
import com.milaro.android.xah.bean.VersionInfoBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.AboutActivity;
import com.milaro.android.xah.setting.FeedbackActivity;
import com.milaro.android.xah.setting.ProblemsActivity;
import com.milaro.android.xah.setting.PswFindbackActivity;
import com.milaro.android.xah.third.jpush.MyReceiver;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.VersionUpdateUtils;
import com.milaro.android.xah.widget.UserProfileActivity;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class XsetActivity extends Fragment implements View.OnClickListener {

	private RelativeLayout My_Info_Layout;// 个人中心

	private LinearLayout ll_help_center, ll_issue_center, ll_version_us, ll_version_update;

	private LinearLayout ll_my_address_list;
	private TextView tv_my_address_list;

	private LinearLayout ll_change_psw;

	private TextView tv_version_info;
	ImageView iv_new_version;

	private static final String TAG = "XsetActivity";

	private Button Exit_App_Layout;// 退出应用
	private TextView nickTextView;
	private ImageView avatarImg;

	/** 获取当前登录身份  1-教师 2-家长*/
	private int loginRole;

	/**
	 * Built once in onAttach, and used only when a version reply arrives while isUpdate is set.
	 */
	VersionUpdateUtils utils;

	/**
	 * Set by the check-update row so that the next version reply shows the update prompt; cleared
	 * as soon as that reply is handled.
	 */
	private boolean isUpdate=false;

	int newVersion;//服务器最新版本号

	String newVersionName;//服务器最新版本名字

	String versionName;//版本名字 1.3.1

	Integer versionCode;//版本号

	/**
	 * Local number for the login role, compared with the server number to decide whether an update
	 * exists.
	 */
	Integer localCode;//app本地版本号

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_xset, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With the conflict flag set, views, listeners, the version check and the receiver are all
		// skipped.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		newVersion=0;
		isUpdate =false;
		loginRole= (int) UserInfo.instance().get(getActivity(),"loginRole", 2);//1-教师 2-家长

		// The two local numbers match the version labels shown in init: teacher (role 1) gets 131,
		// and any other role gets 134.
		localCode=loginRole==1?131:134;

		// init must run before getVersionCode, because the version reply's handler writes to
		// iv_new_version, which init looks up.
		init();
		//获取服务器最新版本信息，是否要去更新
		getVersionCode();
		registerBroadcastReciver();
	}
	Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for toasts and for the red-dot lookup in the host activity, which only works when
		// the host is an XmsgActivity.
		this.activity=activity;
		if(utils==null){
			utils=new VersionUpdateUtils(activity);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}

	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ll_help_center://帮助中心
				startActivity(new Intent(getActivity(), ProblemsActivity.class));
				break;
			case R.id.ll_issue_center://问题反馈
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				break;
			case R.id.ll_version_us://关于我们
				startActivity(new Intent(getActivity(), AboutActivity.class));
				break;
			case R.id.ll_version_update://检查更新
				// The flag is read when the reply arrives, so the prompt depends on the
				// asynchronous result rather than on this click.
				isUpdate = true;// 版本号返回后再比较
				getVersionCode();
				break;
			case R.id.ll_my_address_list://个人信息，我的小课堂清单
				startActivity(new Intent(getActivity(), UserProfileActivity.class));
				break;
			case R.id.ll_change_psw://修改密码
				startActivity(new Intent(getActivity(), PswFindbackActivity.class));
				break;
			case R.id.Exit_App_Layout:
				logout();
				break;
		}
	}

	/**
	 * Relies on getView(), so it can only run after onCreateView has returned the inflated layout.
	 */
	private void init() {
		avatarImg = (ImageView) getView().findViewById(R.id.My_Name_image);
		nickTextView = (TextView) getView().findViewById(R.id.My_Name_TextView);

		ll_help_center = (LinearLayout) getView().findViewById(R.id.ll_help_center);
		ll_issue_center = (LinearLayout) getView().findViewById(R.id.ll_issue_center);
		ll_version_us = (LinearLayout) getView().findViewById(R.id.ll_version_us);
		ll_version_update = (LinearLayout) getView().findViewById(R.id.ll_version_update);
		ll_my_address_list = (LinearLayout) getView().findViewById(R.id.ll_my_address_list);

		ll_change_psw = (LinearLayout) getView().findViewById(R.id.ll_change_psw);
		Exit_App_Layout = (Button) getView().findViewById(R.id.Exit_App_Layout);
		tv_version_info = (TextView) getView().findViewById(R.id.tv_version_info);
		iv_new_version = (ImageView) getView().findViewById(R.id.iv_new_version);

		tv_my_address_list = (TextView) getView().findViewById(R.id.tv_my_address_list);

		ll_help_center.setOnClickListener(this);
		ll_issue_center.setOnClickListener(this);
		ll_version_us.setOnClickListener(this);
		ll_version_update.setOnClickListener(this);
		ll_my_address_list.setOnClickListener(this);

		ll_change_psw.setOnClickListener(this);
		Exit_App_Layout.setOnClickListener(this);

		tv_version_info.setText("当前版本：" +(loginRole ==1 ? "1.3.1" : "1.3.4"));
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void refresh() {
		// 显示头像
		DrawableUtils.loadImage(avatarImg, Constant.URL_Img_Url_Folder	+ PreferenceManager.getInstance().getCurrentUserAvatar());

		String nickName;
		if (TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentUserNick()))
			nickName = "";
		else
			nickName = PreferenceManager.getInstance().getCurrentUserNick();

		nickTextView.setText(nickName);//姓名
		disProgree = false;
	}

	ProgressDialog progressDialog;
	private boolean disProgree = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// arg1 carries the server version number (0 when missing) and obj carries the
				// version name ("" when missing), as set in getVersionCode.
				case 1://版本号 消息处理
					versionCode =msg.arg1;
					versionName =(String)msg.obj;
					if (isUpdate) {
						isUpdate = false;
						utils.isUpdate(versionCode, localCode, versionName);
					}

					// A number of 0 means the server gave none, so the red dots keep their current
					// state.
					if(0!= versionCode){//版本信息获取正常 去查看是否更新,更新的小红点显示
						{
							TextView unread_my_number =null;
							if(activity instanceof XmsgActivity) {
								unread_my_number=(TextView) ((XmsgActivity)activity).findViewById(R.id.unread_my_number);
							}
							// Example: a teacher with localCode 131 and server number 135 sees
							// both dots; a parent with 134 against 134 sees neither.
							if(versionCode <=localCode){//不更新
								iv_new_version.setVisibility(View.INVISIBLE);
								if(unread_my_number!=null) {
									unread_my_number.setVisibility(View.INVISIBLE);
								}
							}else {
								iv_new_version.setVisibility(View.VISIBLE);
								if(unread_my_number!=null) {
									unread_my_number.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					break;
				case 2:
					String title= getResources().getString(R.string.app_name);

					progressDialog.dismiss();
					int version = Utils.getVersion(getActivity());
					String v = Utils.getVersionName(getActivity());
					// newVersion is reset to 0 in onActivityCreated and compared here with the
					// installed package version from Utils.getVersion.
					if(newVersion ==0){
						AlertDialog.Builder aterDialog =new AlertDialog.Builder(getActivity()).setTitle("版本更新");
						String str="当前版本: "+title+" "+v +"\n获取服务器版本失败";
						aterDialog.setMessage(str +"\n\n请重新获取")
								.setNegativeButton("下次再说", null).show();
					}else if (newVersion <= version) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("版本更新");
						String str1="当前版本: "+title+" "+v +"\n服务器版本: "+title +" "+newVersionName;
						builder.setMessage(str1 + "\n\n已是最新版本").setNegativeButton(
								"下次再说", null).show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("版本更新");
						String str1="当前版本: "+title+" "+v +"\n服务器版本: "+title +" "+newVersionName;
						builder.setMessage(str1 + "\n\n是否更新到服务器最新版本")
								.setPositiveButton(
										"立即更新",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialogInterface,
													int i) {
												// 点击确定按钮
												showProgressBar();
											}
										}).setNegativeButton("下次再说", null).show();
					}
					break;
				case 3:
					progressDialog.setMessage("下载进度：" + msg.arg1 + "%");
					break;
				default:
					// what = -1, sent when the version reply cannot be parsed, ends up here and
					// changes nothing.
					break;
			}
		}
	};

	/**
	 * The dialog can't be cancelled, so it stays up until the download thread reports success or
	 * failure.
	 */
	protected void showProgressBar() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("正在升级中，请稍后");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		downAppFile(Constant.URL_Update);
	}

	/**
	 * Runs the HTTP GET on a new thread so the UI stays responsive; progress, success and failure
	 * come back through the handler.
	 */
	protected void downAppFile(final String url) {

		progressDialog.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();

				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();

					// Can be -1 or 0 when the server sends no length; in that case no progress
					// messages are sent.
					long length = entity.getContentLength();

					is = entity.getContent();

					if (is != null) {

						File updateDir = new File(Utils.getSDPath()
								+ Constant.UPDATE_APP_PATH);
						if (!updateDir.exists()) {
							updateDir.mkdirs();
						}

						// Always the same file name, overwritten on each download; installNewApk
						// reads the same path.
						File file = new File(updateDir, "xah.apk");

						fileOutputStream = new FileOutputStream(file);

						byte[] b = new byte[1024];
						int readCount;
						int count = 0;
						int i = 0;
						while ((readCount = is.read(b)) > 0) {
							fileOutputStream.write(b, 0, readCount);
							count += readCount;
							i++;
							// Sends an update only on every 500th read. Each read is at most 1024
							// bytes, so at most 512,000 bytes arrive between updates. Example:
							// count 512,000 of length 2,000,000 gives 0.256 × 100 = 25.6, cast to
							// 25%.
							if (i % 500 == 0 && length > 0) {
								int now = (int) (((float) count / length) * 100);
								Message mss = new Message();
								mss.arg1 = now;
								mss.what = 3;
								handler.sendMessage(mss);
							}

						}
					} else {
						throw new RuntimeException("isStream is null");
					}
					if (is != null) {
						is.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the whole stream was copied and both streams were closed.
					haveDownLoad();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downloadFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downloadFailed();
				} finally {
					// Repeats the close so streams are released when an exception skips the closes
					// inside the try.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Releases the client's connections whichever path the download took.
					client.getConnectionManager().shutdown();
				}

			};
		}.start();
	}

	private void downloadFailed() {
		// Posted to the handler because this is called from the download thread, and the dialog
		// and toast must be touched on the handler's thread.
		handler.post(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(activity, "下载失败，请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void haveDownLoad() {

		handler.post(new Runnable() {
			public void run() {
				// cancel() also dismisses the spinner before the install prompt appears.
				progressDialog.cancel();
				Dialog dialog = new AlertDialog.Builder(getActivity())
						.setTitle("下载完成")
						.setMessage("是否安装新的应用")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										installNewApk();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).create();
				dialog.show();
			}
		});
	}

	protected void installNewApk() {
		// ACTION_VIEW with the package-archive MIME type hands the downloaded file to the system
		// package installer.
		Intent i = new Intent(Intent.ACTION_VIEW);
		String PathSystem = Utils.getSDPath() + Constant.UPDATE_APP_PATH;
		i.setDataAndType(
				Uri.fromFile(new File(PathSystem, "xah.apk")),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Called once at start-up to set the red dot, and again from the check-update row with
	 * isUpdate set to also prompt.
	 */
	public void getVersionCode() {
		HttpManage.getAppVersion(activity,new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				Message message1 = new Message();

				VersionInfoBean versionInfoBean=new Gson().fromJson(info.getRetDetail(),VersionInfoBean.class);
				if(null!=versionInfoBean && null!=versionInfoBean.getData()){
					// Role 1 reads the teacher fields and any other role reads the parent fields.
					// A null number becomes 0 and a null name becomes "", so the handler never
					// unboxes null.
					if(loginRole ==1) {//教师
						message1.what = 1;
						message1.arg1=versionInfoBean.getData().getTeacherVersionNumber()!=null?versionInfoBean.getData().getTeacherVersionNumber():0;
						message1.obj=versionInfoBean.getData().getTeacherVersion()==null?"":versionInfoBean.getData().getTeacherVersion();
					}else{//家长
						message1.what = 1;
						message1.arg1=versionInfoBean.getData().getParentsVersionNumber()!=null?versionInfoBean.getData().getParentsVersionNumber():0;
						message1.obj=versionInfoBean.getData().getParentsVersion()==null?"":versionInfoBean.getData().getParentsVersion();
					}
					handler.sendMessage(message1);
				}else{
					// On an unparseable reply or missing data the user gets a toast, and a what =
					// -1 message goes to the handler, which ignores it.
					Toast.makeText(activity, "版本信息获取异常", Toast.LENGTH_SHORT).show();
					message1.what = -1;
					handler.sendMessage(message1);
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				// No message is sent on failure, so the red dot keeps its state and isUpdate stays
				// set until a later reply arrives.
				Toast.makeText(activity, "获取服务器版本失败，请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void logout() {
		
		// The notice database is closed before the session data is cleared, so nothing reads it
		// after logout.
		XahDBManager.getInstance().closeDB();
		UserInfo.instance().clear(getActivity());
		// An empty alias and null tags for push mean this device no longer gets messages for the
		// old user.
		JPushInterface.setAliasAndTags(getActivity(), "",null, MyReceiver.mAliasCallback);
		// The role is written back after clear() so the login screen still knows whether the last
		// user was a teacher or a parent.
		UserInfo.instance().put(getActivity(), "loginRole", loginRole);//保存登录身份

		Intent intent = new Intent(getActivity(), XmsgLoginActivity.class);
		getActivity().startActivity(intent);
		// The host activity is finished, so pressing back from the login screen can't return to
		// the logged-in UI.
		getActivity().finish();
		
	}

	BroadcastReceiver broadcastReceiver;
	LocalBroadcastManager broadcastManager;

	private void registerBroadcastReciver() {
		// Removes any earlier receiver first, so calling this more than once doesn't register two
		// receivers.
		unregisterBroadcastReceiver();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_headavtar_changed");
		intentFilter.addAction("action_app_change_psw");

		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Avatar changes trigger a fresh login to reload the profile; a password change
				// forces logout because the stored credentials are stale.
				if (intent.getAction().equals("action_headavtar_changed")) {
					getNewUserInfo();//更新用户信息，当前变更为头像更新
				} else if (intent.getAction().equals("action_app_change_psw")) {//app信息变更
					Toast.makeText(getActivity(), "用户信息发生变化，请重新登录", Toast.LENGTH_SHORT).show();
					logout();
				}

			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void unregisterBroadcastReceiver() {
		// Both fields are still null if registration never ran, for example after the conflict
		// early return, so the guard lets onDestroy run without error.
		if (broadcastManager != null && broadcastReceiver != null)
			broadcastManager.unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 头像昵称发生更改，重新获取用户信息
	 */
	public void getNewUserInfo() {
		// Logs in again with the stored username and password to get the updated profile and a new
		// token.
		HttpManage.loginXahCloud(getActivity(), PreferenceManager.getInstance().getCurrentUsername(), PreferenceManager.getInstance().getCurrentPassword(), new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				// Only the status string "200000" counts as success; any other status shows the
				// platform-error toast and keeps the cached profile.
				if(JSON.parseObject(info.getRetDetail()).getString("status").equals("200000")){// 返回200000
					UserInfoBean userInfoBean=new Gson().fromJson(info.getRetDetail(),UserInfoBean.class);
					//保存用户信息到本地
					UserInfo.instance().put(getActivity(), userInfoBean);
					PreferenceManager.getInstance().setCurrentUserAvatar(userInfoBean.getImageurl());
					PreferenceManager.getInstance().setCurrentUserNick(userInfoBean.getNickname());
					PreferenceManager.getInstance().setXAHAppToken(userInfoBean.getToken());
					
					// refresh reads the avatar and nickname from PreferenceManager, so it must
					// come after the setters above.
					refresh();
					Toast.makeText(getActivity(), "信息更新成功", Toast.LENGTH_SHORT).show();
					
				} else {
					Toast.makeText(getActivity(), "平台异常，更新信息失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpInfo info) throws IOException {
				Toast.makeText(getActivity(), "网络异常，获取更新信息失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
