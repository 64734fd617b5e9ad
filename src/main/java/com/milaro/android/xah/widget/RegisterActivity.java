/*
 * Runs a sign-up screen that checks the nickname, phone number, password pair and SMS code, then
 * posts them with a Base64 avatar through a Volley queue. The post is sent from a background task
 * that waits up to five seconds for the reply. A separate OkHttp call asks for the SMS code; a
 * success status makes the main-thread handler start a 60-second countdown. That countdown runs on
 * a Timer thread, which decrements the shared count under the instance lock and posts message 3
 * each second to update the button. Photos picked or taken arrive as EventBus events, are shown in
 * the avatar view and stored as the Base64 string sent with registration.
 */
package com.milaro.android.xah.widget;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.mychildren.CircleImageView;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.JsonRegResult;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * register screen
 *
 */
public class RegisterActivity extends AppCompatActivity {

	private static final String TAG = "XmsgLoginActivity";

	/**
	 * File name handed to the picture picker for both the album and the camera path.
	 */
	private final static String IMAGE_FILE_NAME = "avatarImages.jpg";
	/**
	 * regpd covers the registration request, dialog the avatar decode and vicodepd the SMS code
	 * request; each is dismissed from its own callback.
	 */
	private ProgressDialog regpd,dialog,vicodepd;
	// UI references.
	private EditText confirmPwdEditText;
	private EditText passwordEditText,mobilephoneEditText,vicodeEditText,userNameTxt;
	/**
	 * Snapshot of the form taken in register(); registerParams reads these fields rather than the
	 * widgets. strImg holds the Base64 avatar and stays empty until a picture is set or the
	 * default is encoded.
	 */
	private String pwd,userName,confirm_pwd,mobile_phone,vicode,strImg;
	/**
	 * Last status string; set to 900001 before each request and replaced from the parsed reply.
	 */
	private String regResult;
	/**
	 * Seconds left on the SMS countdown; 0 means no countdown is running, which getVIcode requires
	 * before sending another request. Volatile because the timer thread and the main thread both
	 * read it.
	 */
	private volatile int vicodeCount;
	private Button vicodeButton;
	private JsonRegResult jsonResult;

	private ArrayList<TImage> images;
	
	private CircleImageView iv_pic;

	/**
	 * Timer start delay and repeat period, in milliseconds.
	 */
	private static int delay = 1000; //1s
	private static int period = 1000; //1s
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Keeps the timer task's inner loop running; message 5 sets it, and it is cleared when the
	 * count reaches zero or the screen closes.
	 */
	private volatile boolean isPause = false;
	private RequestQueue mQueue;

	/**
	 * Unregisters from EventBus, then clears isPause and cancels the timer so the countdown loop
	 * ends, and stops the Volley queue.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		isPause = false;
		stopTimer();
		mQueue.stop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_register);

		// Registering here lets onEventMainThread receive the picker result; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		mQueue = Volley.newRequestQueue(this);

		vicodeCount = 0;//vicode 60s count

		vicodeButton = (Button) findViewById(R.id.iv_vlcode);
		// The selected state marks the button as ready; the handler clears it while counting down
		// and sets it again at zero.
		vicodeButton.setSelected(true);
		userNameTxt= (EditText) findViewById(R.id.userNameTxt);
		passwordEditText = (EditText) findViewById(R.id.password);
		confirmPwdEditText = (EditText) findViewById(R.id.confirm_password);
		mobilephoneEditText = (EditText) findViewById(R.id.moblie_phone);
		vicodeEditText = (EditText) findViewById(R.id.moblie_vlcode);

		iv_pic= (CircleImageView) findViewById(R.id.iv_pic);
		EaseTitleBar titleBar= (EaseTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		final RegisterActivity activity=this;
		// Back button: stops the countdown before closing so the timer thread's loop ends.
		titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPause = false;
				stopTimer();
				activity.finish();
			}
		});

		// album: type 1, event code 8; camera: type 0, event code 9
		iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album entry passes true and type 1 with ACTION_REGISTER_PIC, the camera
				// entry false and type 0 with ACTION_REGISTER_TAKE; both results come back through
				// onEventMainThread.
				new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(true)
						.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										PicSelectActivity.start(activity,true,1,
												EventAction.ACTION_REGISTER_PIC,IMAGE_FILE_NAME);
									}
								}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										PicSelectActivity.start(activity,false, 0,
												EventAction.ACTION_REGISTER_TAKE,IMAGE_FILE_NAME);
									}
								}).show();
			}
		});

	}

	/**
	 * Runs on the main thread for both picker event codes. A missing or empty list is ignored;
	 * otherwise only the first image's compressed path is used.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAction eventAction) {
		if (eventAction != null) {
			switch (eventAction.eventCode) {
				case EventAction.ACTION_REGISTER_PIC:
				case EventAction.ACTION_REGISTER_TAKE:
					images = (ArrayList<TImage>) eventAction.data;
					if(images==null||images.size()==0){
						return;
					}
					setPicToView(images.get(0).getCompressPath());
					break;
			}
		}
	}
	/**
	 * Shows a progress dialog and decodes the file. On success it displays the bitmap and encodes
	 * it; a null or empty path or an undecodable file just dismisses the dialog and leaves strImg
	 * as it was.
	 */
	private void setPicToView(String filePath){
		dialog = ProgressDialog.show(this, getString(R.string.Is_the_sendreq), getString(R.string.dl_waiting));
		dialog.show();
		Bitmap bitmap = TextUtils.isEmpty(filePath) ? null : BitmapFactory.decodeFile(filePath);
		if(bitmap != null){
			iv_pic.setImageBitmap(bitmap);
			uploadUserAvatar(Utils.Bitmap2Bytes(bitmap));
		} else {
			dialog.dismiss();
		}
	}
	/**
	 * Stores the Base64 form of the bytes in strImg for the next registration; nothing is sent
	 * here, and the handler dismisses the progress dialog two seconds later.
	 */
	private void uploadUserAvatar(final byte[] data){
		BASE64Encoder encoder = new BASE64Encoder();
		strImg = encoder.encode(data);
		final RegisterActivity activity=this;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activity.dialog!=null)
				activity.dialog.dismiss();
			}
		}, 1000*2);
	}
	//设置验证码状态、
	Handler handler = new Handler() {

		// Main-thread dispatcher: 2 returns the phone number and confirmed password as the result
		// with code 0 and finishes; 3 refreshes the countdown label or, at zero, stops the timer;
		// 5 starts the countdown. Message 1 has no case and is dropped.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 2://注册完成,发起登录
					String mobilePhone = mobilephoneEditText.getText().toString().trim();
					String confirmPassword = confirmPwdEditText.getText().toString().trim();
					Intent resultIntent=new Intent();
					resultIntent.putExtra("name",mobilePhone);
					resultIntent.putExtra("passwd",confirmPassword);
					setResult(0, resultIntent);
					finish();
					break;
				case 3://验证码60s
					// A count above zero means the timer just took a tick; right after the first
					// tick the label shows 59S.
					if (vicodeCount > 0){
						vicodeButton.setSelected(false);
						vicodeButton.setText("剩余 "+vicodeCount+"S");

					} else {
						// At zero, clearing isPause ends the task's loop and stopTimer cancels the
						// timer, so the button is ready again.
						isPause = false;
						stopTimer();
						vicodeButton.setSelected(true);
						vicodeButton.setText(getResources().getString(R.string.xah_vlcode));
					}


					break;
				case 5://启动获取验证码定时
					// isPause must be set before startTimer, or the task's loop would end after
					// its first pass.
					isPause = true;
					vicodeCount = 60;
					startTimer();

					break;
			}

		}

	};

	/**
	 * Creates the timer and the task only if they are absent. After the one-second start delay,
	 * the task loops while isPause holds, sleeping one second per pass. Each pass takes one tick
	 * and posts message 3, so a count of 60 yields 60 updates. The last of these finds 0 in the
	 * handler, which stops the timer.
	 */
	private void startTimer(){
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if(mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					do{
						try {

							if(takeVicodeTick()){
								Message message = new Message();
								message.setData(null);
								message.what = 3;
								handler.sendMessage(message);
							}
							else{//==0
								isPause = false;
							}
							Thread.sleep(1000);
						} catch (InterruptedException e) {

						}
					}while (isPause);

				}
			};
		}

		if(mTimer != null && mTimerTask != null )
			mTimer.schedule(mTimerTask, delay, period);
	}

	/**
	 * Holds the instance lock so the check and the decrement act as one step. Returns false once
	 * the count is zero, which clears isPause in the timer loop.
	 */
	private synchronized boolean takeVicodeTick() {
		if (vicodeCount > 0) {
			vicodeCount -= 1;
			return true;
		}
		return false;
	}

	/**
	 * Cancels and drops both the timer and the task so the next startTimer builds fresh ones.
	 * Zeroing the count also lets getVIcode send again.
	 */
	private synchronized void stopTimer()
	{
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask!=null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		vicodeCount = 0;
	}
	
	/**
	 * Fallback avatar: encodes the bundled default image into strImg so registration carries a
	 * picture when none was picked.
	 */
	public void setDefaultImage(){
        Bitmap bp = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_img);
        BASE64Encoder encoder = new BASE64Encoder();
		strImg = encoder.encode(Utils.Bitmap2Bytes(bp));
	}
	/**
	 * register操作，提交注册要填写的内容
	 * 
	 * @param view
	 */
	public void register(View view) {

		// All fields are read first because registerParams uses these members. The checks stop at
		// the first failure in this order: nickname, phone present, phone exactly 11 characters,
		// password present and at least 6 long, confirmation present and at least 6 long, the two
		// equal, code present. For example, password 12345 fails the length check before the match
		// is tested.
		userName = userNameTxt.getText().toString().trim();
		pwd = passwordEditText.getText().toString().trim();
		confirm_pwd = confirmPwdEditText.getText().toString().trim();
		mobile_phone = mobilephoneEditText.getText().toString().trim();
		vicode = vicodeEditText.getText().toString().trim();
		
		// Runs before validation, so the default image is encoded even when a later check fails.
		if(TextUtils.isEmpty(strImg)){// 未选头像时用默认头像
			setDefaultImage();
		}
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.getInstance().show("请输入昵称");
			return;
		}
		if (TextUtils.isEmpty(mobile_phone)) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Mobile_phone_cannot_be_empty));
			mobilephoneEditText.requestFocus();
			return;
		}
		if (mobile_phone.length() != 11) {
			ToastUtil.getInstance().show("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Password_cannot_be_empty));
			passwordEditText.requestFocus();
			return;
		}
		if (pwd.length() < 6) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Password_cannot_num_less));
			passwordEditText.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(confirm_pwd)) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Confirm_password_cannot_be_empty));
			confirmPwdEditText.requestFocus();
			return;
		}
		if (confirm_pwd.length() < 6) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Password_cannot_num_less));
			passwordEditText.requestFocus();
			return;
		}
		if (!pwd.equals(confirm_pwd)) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Two_input_password));
			return;
		} else if (TextUtils.isEmpty(vicode)) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Verification_code_cannot_be_empty));
			vicodeEditText.requestFocus();
			return;
		}

		if (!TextUtils.isEmpty(mobile_phone) && !TextUtils.isEmpty(pwd)) {
			regpd = new ProgressDialog(this);
			regpd.setMessage(getResources().getString(R.string.Is_the_registered));
			regpd.show();
		}
		regResult = "900001";
		// A new task each time; mAuthTask is cleared when the task finishes or is cancelled.
		mAuthTask = new RegisterTask(strImg);
		mAuthTask.execute((Void) null);

	}


	private RegisterTask mAuthTask;
	/**
	 * Represents an asynchronous registration task.
	 */
	public class RegisterTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Base64 avatar captured when the task is built.
		 */
		private final String ImageBase64;

		RegisterTask(String ImageStr) {
			ImageBase64=ImageStr;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// The one-element array serves only as a lock and a signal. The Volley listeners call
			// notify on it, and wait returns on that signal or after 5000 ms. Because the lock is
			// held from the post until wait releases it, a listener that needs the lock cannot
			// notify before the wait starts.
			String[] flag = {"true"};
			synchronized (flag) {
				regResult = "900001";
				postRegisterVolley(Constant.URL_Register_Xah, registerParams(ImageBase64), flag);
				try {
					flag.wait(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			mAuthTask = null;
			RegisterActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					return;
				}
			});
		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
		}
	}
	
	/**
	 * Builds the POST form fields. Appending an empty string turns a null field into the text
	 * null; the avatar comes from strImg.
	 */
	private Map<String, String> registerParams (String imageBase64){
		Map<String, String> params = new HashMap<String, String>();
		params.put("MobilePhone", mobile_phone + "");
		params.put("Password", pwd + "");
		params.put("Vicode", vicode+"");
		params.put("Nickname", userName+"");
		params.put("ImageStr", strImg+"");
		
		return params;
	}
	// Volley POST request
	private void postRegisterVolley(String url, final Map<String, String> params, final String[] flag){

		// Each listener wakes the waiting task after its own work. The error path only shows a
		// toast and dismisses the dialog. The overridden getParams supplies the map as the form
		// body.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
				new Response.Listener<String>(){
					@Override
					public void onResponse(String response){
						Log.d(TAG, response);
						resultCallBack(response);
						synchronized (flag) {flag.notify();}
					}
				},new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						ToastUtil.getInstance().show("网络异常");
						if(regpd!=null)
						regpd.dismiss();
						synchronized (flag) {flag.notify();}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// Add the request to the RequestQueue.
		mQueue.add(stringRequest);
	}

	private void resultCallBack(String reply)
	{
		// Dismisses the progress dialog, then parses the reply; a null parse or a missing status
		// becomes 300000.
		Gson gson = new Gson();
		if(regpd!=null)
		regpd.dismiss();

		jsonResult =gson.fromJson(reply,  JsonRegResult .class);
		regResult = (jsonResult == null || jsonResult.getStatus() == null) ? "300000" : jsonResult.getStatus();

		Log.i(TAG,regResult);

		Message msg= new Message();
		msg.setData(null);
		msg.what=1;
		// Only 200000 turns the message into 2, which returns the credentials and finishes.
		// 200011, 200012 and any other status only show a toast and send message 1.
		if(regResult.equals("200000")){
			msg.what=2;
			ToastUtil.getInstance().show("注册成功");
		}
		else if(regResult.equals("200011")){
			ToastUtil.getInstance().show("手机号码已经被注册");
		}
		else if(regResult.equals("200012")){
			ToastUtil.getInstance().show("验证码错误或者已失效");
		}
		else{
			ToastUtil.getInstance().show("注册失败");
		}
		handler.sendMessage(msg);

	}

	/**
	 * 获取手机短信验证码
	 * @param view
	 */
	public void getVIcode(View view) {

		// A running countdown blocks repeat requests.
		if(vicodeCount != 0)
		    return;

		passwordEditText.getText().toString().trim();
		confirmPwdEditText.getText().toString().trim();
		// This local copy shadows the mobile_phone field, so it does not change what register
		// sends.
		String mobile_phone = mobilephoneEditText.getText().toString().trim();
		vicodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mobile_phone)) {
			ToastUtil.getInstance().show(getResources().getString(R.string.Mobile_phone_cannot_be_empty));
			mobilephoneEditText.requestFocus();
			return;
		}
		if (mobile_phone.length() != 11) {
			ToastUtil.getInstance().show("请输入正确的手机号");
			return;
		}

		vicodepd = new ProgressDialog(this);
		vicodepd.setMessage(getResources().getString(R.string.Is_the_getvicode));
		vicodepd.show();

		regResult = "900001";
		// OkHttp callback. A parse with no status, or the literal text null, counts as 300000;
		// only 200000 posts message 5 to start the countdown.
		OkHttpUtil.getDefault(this).doAsync(
				HttpInfo.Builder().setUrl(Constant.URL_Get_VIcode)
						.addParam("MobilePhone", mobile_phone+"").build(),
				new com.okhttplib.callback.Callback() {
					@Override
					public void onSuccess(HttpInfo info) throws IOException {
						vicodepd.dismiss();
						Gson gson = new Gson();

						jsonResult =gson.fromJson(info.getRetDetail(),  JsonRegResult .class);
						regResult = jsonResult == null ? null : jsonResult.getStatus();
						if (regResult == null || regResult.equals("null"))
							regResult = "300000";        // 接收数据异常!
						Log.i(TAG,regResult);
						if(regResult.equals("200000")) {
							//启动60s 计时
							Message msg= new Message();
							msg.setData(null);
							msg.what=5; //启动定时器
							handler.sendMessage(msg);
							ToastUtil.getInstance().show("发送成功，请注意查收短信");
						}
						else
						{
							ToastUtil.getInstance().show("获取短信验证码失败");
						}
					}

					@Override
					public void onFailure(HttpInfo info) throws IOException {
						// Failure only dismisses the dialog and shows a toast; vicodeCount stays
						// 0, so the user can try again.
						vicodepd.dismiss();
						ToastUtil.getInstance().show("网络异常");
					}
				});
	}
}
