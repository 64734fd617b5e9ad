/*
 * Loads a parent's children one after another from each child's own school server, shows the first
 * record that loaded, and lets the parent switch children from a side drawer. init starts a chain
 * of getStudentInfo requests; when the last one ends, displayStudentInfo binds the views, fills
 * the header and calls getPaymentInfo, which may go on to checkIsPay. Those payment calls set the
 * shared flags isMessagePayment, isVedioPayment, isPaymentInfo and isProbation, and the grid click
 * handlers read them to decide whether to open a screen or offer FunctionPayActivity. Four header
 * tabs each swap the grid's adapter, and onResume queries payment again while a student is still
 * not fully paid.
 */
package com.milaro.android.xah;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.adapter.MeSchoolWorkAdapter;
import com.milaro.android.xah.adapter.TeacherOrChildListAdapter;
import com.milaro.android.xah.bean.FunPaymentBean;
import com.milaro.android.xah.bean.FunctionPayBean2;
import com.milaro.android.xah.bean.MyChildBean;
import com.milaro.android.xah.bean.SchoolInfoBean;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.common.facecollect.FaceActivity;
import com.milaro.android.xah.common.learningCircle.CircleTakeActivity;
import com.milaro.android.xah.mework.extended_application.PrincipalEmailActivity;
import com.milaro.android.xah.mework.school_oa.WeekCommentActivity;
import com.milaro.android.xah.mychildren.CallerInputActivity;
import com.milaro.android.xah.mychildren.EntrustInputActivity;
import com.milaro.android.xah.mychildren.GrowFootActivity;
import com.milaro.android.xah.mychildren.StudentFaceActivity;
import com.milaro.android.xah.mychildren.TodayHomeworkActivity;
import com.milaro.android.xah.mychildren.inmychildre.achieve.Achievement;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.mychildren.inmychildre.childms.ChildMessage;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyElegantDemeanourActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyHonorActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDynamics;
import com.milaro.android.xah.mychildren.inmychildre.course.Course;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroom;
import com.milaro.android.xah.mychildren.inmychildre.leaves.LeaveSchool;
import com.milaro.android.xah.mychildren.inmychildre.noticeb.NoticeBulletin;
import com.milaro.android.xah.mychildren.inmychildre.schedulec.ScheduleCardActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolDesActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolElegantDemeanourActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNewsActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.schooldynamic;
import com.milaro.android.xah.mychildren.inmychildre.week.WeekDiet;
import com.milaro.android.xah.mychildren.pay.FunctionPayActivity;
import com.milaro.android.xah.mychildren.safe_school_function.DormAttendanceActivity;
import com.milaro.android.xah.mychildren.safe_school_function.PickupNoticeActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.mychildren.CircleImageView;
import com.milaro.android.xah.widget.CommonDialog;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Zx_My_Child_Fragment extends Fragment implements View.OnClickListener{

    /**
     * Tab headers. setViewShow and setViewHide expect each one to be a ViewGroup with a TextView
     * at child 0 and an underline view at child 1.
     */
    private RelativeLayout rl_notice,rl_school_home,rl_learn_exchange,rl_safe_school,rl_school_hots;
    private RelativeLayout rl_change_child;
    private RecyclerView ry;
    private MeSchoolWorkAdapter adapter;
    private ImageView iv_back;
    private ImageView iv_change_child;
    private CircleImageView  iv_pic;
    private TextView tv_name;
    private TextView tv_school;
    private String phone;
    private String studentName;
    /**
     * Filled by getSchoolInfo and handed to SchoolDesActivity when the response is usable.
     */
    private SchoolInfoBean schoolInfoBean;
    private boolean state;
    /**
     * String form of the selected child's class id, passed to the class-level screens and to daily
     * homework.
     */
    private String classId;
    private ImageView tv_msg_state;
    private TextView tv_notify_msg;
    private DrawerLayout dl_zx_mychild;
    private ScrollView scroll_;
    private LinearLayout ly_schedulecard;
    private LinearLayout ll_root;
    private TextView tv_title;
    private LinearLayout ly_achievement;
    private LinearLayout ly_circle;
    /**
     * Drawer list of children. Its adapter is built the first time the drawer opens.
     */
    private RecyclerView rv_userinfo_list;
    private LinearLayout ll_userinfo_list;
    TeacherOrChildListAdapter childListAdapter;
    private static  final String TAG = "Zx_My_Child_Fragment";
    // 是否有缴费信息
    public boolean isPaymentInfo = false;

    /**
     * Full product list from the last successful payment query. It is cleared at the start of
     * every query and passed to FaceActivity.
     */
    ArrayList<FunctionPayBean2.AppUserProperty> allUserProperties = new ArrayList<>();
    /**
     * Gates the notice header and most grid tiles. Only the payment queries and a child switch
     * change it.
     */
    public boolean isMessagePayment = false;
    /**
     * No tile checks this. In this class it only takes part in the onResume test that decides
     * whether to query payment again.
     */
    public boolean isVedioPayment = false;

    /**
     * Cleared on every payment query and refilled only on probation, with the subscribed
     * properties.
     */
    List<FunctionPayBean2.AppUserProperty> userProperties = new ArrayList<>();
    /**
     * Stays true until displayStudentInfo has run once, so onResume does not query payment before
     * a student and schoolId exist.
     */
    boolean isLogin = true;
    /**
     * studentId comes from the record's getId and student_id from getStudent_id. They are separate
     * values, and only the flipped-classroom screen receives student_id.
     */
    String schoolId,studentId,student_id;
    /**
     * Set when the package's member1 is 0. It turns every flag on and stops onResume from
     * refreshing. A child switch clears it.
     */
    boolean isProbation = false;


    // 判断是否首次获取缴费信息,显示弹出框
    boolean isFirstGetPaymentInfo = false;

    /**
     * Packs the list under "childList". init reads the list from the host activity's intent under
     * that same key, not from these arguments.
     */
    public static Zx_My_Child_Fragment start(ArrayList<MyChildBean.DataBean>  childList) {
        Zx_My_Child_Fragment child_fragment = new Zx_My_Child_Fragment();
        Bundle bd = new Bundle();
        bd.putSerializable("childList", childList);
        child_fragment.setArguments(bd);
        return child_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.zx_activity_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs both getActivity() and getView(), and both are available by this callback.
        init();
    }

    public void init(){

        // Set before any request so that the first empty payment check for this student shows the
        // unpaid prompt.
        isFirstGetPaymentInfo = true;

        // This blocking dialog stays up for the whole chain of student requests. Only the final
        // step of getStudentInfo dismisses it.
        cpd = new ProgressDialog(getActivity());
        cpd.setMessage("加载用户数据,请稍候...");
        cpd.setCanceledOnTouchOutside(false);
        cpd.setCancelable(false);
        cpd.show();
        // The extra must be present and non-empty: a null list throws at size(), and an empty list
        // makes the index below -1.
        pmChildList = (ArrayList<MyChildBean.DataBean>) getActivity().getIntent().getSerializableExtra("childList");

        // The chain walks backwards from the last index. With 3 children, studentCount starts at
        // 2, and the requests go to indices 2, 1 and then 0.
        studentCount = pmChildList.size()-1;
        ll_root =  getView().findViewById(R.id.ll_root);
        tv_title =  getView().findViewById(R.id.tv_title);
        Log.e(TAG, "！！！！！！！！！！！！！studentCount = " + studentCount);
        // The server address is the child's ip joined to its port with a colon. getStudentInfo
        // appends "/xah" to it.
        getStudentInfo(pmChildList.get(studentCount).getMemberId(),pmChildList.get(studentCount).getTypeId(),pmChildList.get(studentCount).getIp()+":"+pmChildList.get(studentCount).getPort());
        state=getActivity().getIntent().getBooleanExtra("state",false);
    }

    /**
     * Views are found through the activity, so this fragment's layout must already be attached
     * when displayStudentInfo calls this.
     */
    private void initViews() {
        iv_back=(ImageView)getActivity().findViewById(R.id.iv_back);
        scroll_=(ScrollView)getActivity().findViewById(R.id.scroll_);
        rl_notice=(RelativeLayout)getActivity().findViewById(R.id.rl_notice);
        // Without message payment, a dialog offers FunctionPayActivity instead of opening the
        // notice board.
        rl_notice.setOnClickListener(view -> {
            if(!isMessagePayment){
                new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                        setPositiveBtn("开通", view12 -> {
                            FunctionPayActivity.start(getActivity(),schoolId,studentId);
                        }).setNegativeBtn("取消", view1 -> {}).show();
            }else{
                NoticeBulletin.start(getActivity(),studentId, schoolId,studentName,studentId,1);
            }
        });
        ry=(RecyclerView)getActivity().findViewById(R.id.ry);
        iv_pic=(CircleImageView) getActivity().findViewById(R.id.iv_pic);
        tv_name=(TextView)getActivity().findViewById(R.id.tv_name);
        tv_school=(TextView)getActivity().findViewById(R.id.tv_school);
        rl_change_child=(RelativeLayout)getActivity().findViewById(R.id.rl_change_child);
        iv_change_child=(ImageView)getActivity().findViewById(R.id.iv_change_child);
        rl_school_home=(RelativeLayout)getActivity().findViewById(R.id.rl_school_home);
        rl_learn_exchange=(RelativeLayout)getActivity().findViewById(R.id.rl_learn_exchange);
        rl_safe_school=(RelativeLayout)getActivity().findViewById(R.id.rl_safe_school);
        rl_school_hots=(RelativeLayout)getActivity().findViewById(R.id.rl_school_hots);
        dl_zx_mychild=(DrawerLayout)getActivity().findViewById(R.id.dl_zx_mychild);
        rv_userinfo_list=(RecyclerView)getActivity().findViewById(R.id.rv_userinfo_list);
        ll_userinfo_list=(LinearLayout)getActivity().findViewById(R.id.ll_userinfo_list);
        // Sets the drawer panel to 70% of the screen width, so a 1080 px wide display gives a 756
        // px panel.
        WindowManager win=(WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams params=ll_userinfo_list.getLayoutParams();
        params.width= (int) (win.getDefaultDisplay().getWidth()*0.7);
        ll_userinfo_list.setLayoutParams(params);
        // Locking the drawer closed stops the user from swiping it open. The change-child header
        // opens and closes it through toogleMenuInfo.
        dl_zx_mychild.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rl_change_child.setOnClickListener(view -> toogleMenuInfo());
        rl_school_home.setOnClickListener(this);
        rl_learn_exchange.setOnClickListener(this);
        rl_safe_school.setOnClickListener(this);
        rl_school_hots.setOnClickListener(this);

    }

    /**
     * Resets the screen to the school-home tab. It runs before displayStudentInfo stores the shown
     * child's school IP.
     */
    private void initDatas() {

        // This is the IP that getStudentInfo stored last, always ending in "/xah". Cutting at the
        // last slash turns "X/xah" into "X". displayStudentInfo then overwrites WeChatPath with
        // the shown child's ip.
        String schoolIP = UserInfo.instance().getSchoolIP(getActivity());
        Constant.WeChatPath = schoolIP.substring(0,schoolIP.lastIndexOf("/"));
        setViewShow(rl_school_home);
        setViewHide(rl_learn_exchange);
        setViewHide(rl_safe_school);
        setViewHide(rl_school_hots);
        setSchool_Home_Function();
        // The tiles are laid out three per row in the grid.
        ry.setLayoutManager(new GridLayoutManager(getActivity(),3));
        scroll_.smoothScrollTo(0,0);
    }

    /**
     * Shows mchildList.get(0), the first record that loaded successfully, which belongs to the
     * highest-index child that loaded. It binds the views first, then points the stored school and
     * image IPs at that child's server.
     */
    private void displayStudentInfo(){
        initViews();
        initDatas();
        UserInfo.instance().setSchoolIP(getActivity(),mchildList.get(0).getIp()+"/xah");
        UserInfo.instance().setSchoolImageIP(getActivity(),mchildList.get(0).getIp());
        Constant.WeChatPath = mchildList.get(0).getIp();
        StudentBean.DataBean dataBean = mchildList.get(0);
        // The image URL is the stored image IP followed by the record's relative image path.
        DrawableUtils.loadImage(iv_pic, UserInfo.instance().getSchoolImageIP(getActivity())+dataBean.getImageUrl());
        tv_name.setText(""+dataBean.getStu_name());
        tv_school.setText(dataBean.getSchoolname()+dataBean.getSgrade_name()+dataBean.getSclass_name());
        // studentName is the name with a fixed suffix. It is passed to many of the screens below.
        studentName = dataBean.getStu_name()+"同学";
        schoolId=dataBean.getSchool_id();
        classId=""+dataBean.getSclassid();
        studentId=""+dataBean.getId();
        student_id=""+dataBean.getStudent_id();
        // The drawer adapter serializes mchildList to JSON, and this flag is how it learns which
        // child is current.
        mchildList.get(0).setSelect(true);
        // isLogin is cleared right after the first payment query starts, so every later onResume
        // may refresh payment.
        getPaymentInfo();
        isLogin = false;
    }

    /**
     * Closes the drawer if it is open, otherwise opens it. The list adapter is built once from a
     * JSON snapshot of mchildList with mode 2.
     */
    private void toogleMenuInfo() {
        if ((dl_zx_mychild != null) && (dl_zx_mychild.isDrawerOpen(Gravity.LEFT))) {
            dl_zx_mychild.closeDrawer(Gravity.LEFT);
        } else {
            dl_zx_mychild.openDrawer(Gravity.LEFT);
            if(null == childListAdapter){
                String jsonInfo = new Gson().toJson(mchildList);
                childListAdapter = new TeacherOrChildListAdapter(getActivity(), jsonInfo,2);
                rv_userinfo_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_userinfo_list.setAdapter(childListAdapter);
                // position indexes mchildList, because the adapter was built from mchildList
                // serialized in the same order.
                childListAdapter.setOnItemClickListener(position -> {
                    // This is the shared dialog field. The payment callbacks dismiss it when their
                    // requests finish.
                    dialog = ProgressDialog.show(getActivity(), "加载用户数据,请稍候...",  getString(R.string.dl_waiting));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    // Clears every selection so that only the tapped child is marked after the
                    // update below.
                    for (StudentBean.DataBean dataBean : mchildList) {
                        dataBean.setSelect(false);
                    }
                    UserInfo.instance().setSchoolIP(getActivity(),mchildList.get(position).getIp()+"/xah");
                    UserInfo.instance().setSchoolImageIP(getActivity(),mchildList.get(position).getIp());
                    // Uses the record's ip directly. That is the same value just stored as the
                    // image IP.
                    DrawableUtils.loadImage(iv_pic,mchildList.get(position).getIp()+mchildList.get(position).getImageUrl());
                    tv_name.setText(""+mchildList.get(position).getStu_name());
                    tv_school.setText(mchildList.get(position).getSchoolname()+mchildList.get(position).getSgrade_name()+mchildList.get(position).getSclass_name());
                    studentName=mchildList.get(position).getStu_name()+"同学";
                    schoolId=mchildList.get(position).getSchool_id();
                    classId=""+mchildList.get(position).getSclassid();
                    studentId=""+mchildList.get(position).getId();
                    student_id=""+mchildList.get(position).getStudent_id();
                    // Resets all payment flags so the previous child's access does not unlock
                    // tiles for this one while the new query is running.
                    isProbation = false;
                    isMessagePayment = false;
                    isVedioPayment = false;
                    isPaymentInfo = false;
                    isFirstGetPaymentInfo = true;
                    mchildList.get(position).setSelect(true);
                    // The adapter keeps its own JSON copy, so the copy must be rebuilt before
                    // notifying, or the selection change would not show.
                    childListAdapter.jsonInfo = new Gson().toJson(mchildList);
                    childListAdapter.notifyDataSetChanged();
                    // The drawer is open at this point, so the toggle closes it.
                    toogleMenuInfo();
                    getPaymentInfo();

                });
            }
        }
    }

    /**
     * Asks the charges endpoint about the current schoolId and studentId, using the saved token.
     * The callback counts subscribed permissions, handles probation, and otherwise hands off to
     * checkPayMode and possibly checkIsPay.
     */
    private void getPaymentInfo() {
        Log.d(TAG, "getPaymentInfo");
        String token = UserInfo.instance().getToken(getActivity());

        OkHttpUtil.getDefault(getActivity()).doAsync(
                HttpInfo.Builder().setUrl(Constant.GetDetailsOfCharges)
                        .addParam("TypeId", schoolId)
                        .addParam("Student", studentId)
                        .addParam("Industry", "0102")
                        .addParam("Token",token)
                        .setRequestType(1)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Both lists are emptied first, so a failed or rejected response leaves
                        // them empty rather than holding the previous student's products.
                        userProperties.clear();
                        allUserProperties.clear();

                        FunctionPayBean2 beanPayment = new Gson().fromJson(info.getRetDetail(), FunctionPayBean2.class);
                        // Only the status "200000" is treated as success. A null parse or any
                        // other status falls through to the toast at the end.
                        if(beanPayment != null && !TextUtils.isEmpty(beanPayment.getStatus()) && beanPayment.getStatus().equals("200000")) {
                            int messageCount = 0;
                            int videoCount = 0;
                            //产品集合
                            allUserProperties.addAll(beanPayment.getAllappUserProperty());
                            // Counts subscribed properties by permission: 1 counts as message and
                            // 2 as video, and other values are ignored. For example, permissions
                            // 1, 1, 2 give messageCount 2 and videoCount 1.
                            for(FunctionPayBean2.AppUserProperty appUserProperty:beanPayment.getAppUserProperty()){
                                if(appUserProperty.getPermissions() == 1){
                                    messageCount++;
                                }else if(appUserProperty.getPermissions() == 2){
                                    videoCount++;
                                }
                            }
                            // With no package rows, it shows a toast and stops. The flags keep
                            // their current values, while allUserProperties is already filled.
                            if(beanPayment.getData().size() ==0){

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ToastUtil.getInstance().show("套餐数据异常，请联系管理员");
                                return;
                            }
                            // member1 为 0 时按试用处理, 所有功能开通
                            if(beanPayment.getData().get(0).getMember1() == 0){
                                isProbation = true;
                                isPaymentInfo = true;
                                isMessagePayment = true ;
                                isVedioPayment = true ;
                                userProperties.addAll(beanPayment.getAppUserProperty());
                            }
                            if(!isProbation){
                                // isPaymentInfo needs at least one property and at least one of
                                // them with permission 1.
                                if(beanPayment.getAppUserProperty().size() > 0 && messageCount > 0){
                                    isPaymentInfo = true;
                                }
                                // checkPayMode returns true only when it turned access on from the
                                // counts. Otherwise checkIsPay asks the payment endpoint.
                                if(!checkPayMode(beanPayment,messageCount,videoCount)){// 未确认开通时再查询缴费状态
                                    checkIsPay();
                                }
                            }else if (dialog != null) {
                                dialog.dismiss();
                            }

                        }else{
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(),"云服务异常，获取缴费数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On network failure, the flags keep whatever values they already had.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.getInstance().show("网络异常，获取缴费信息失败");
                    }
                });

    }

    /*
    *  根据套餐条数和权限数判断是否已开通
    *  true 已开通, 无需再查询缴费状态
    *  false 需要查询
     */
    public boolean checkPayMode(FunctionPayBean2 bean2, int messageCount,int videoCount){
        // True means the counts alone confirmed access and the caller skips checkIsPay. With 2
        // packages, messageCount 2 and videoCount 3, both flags turn on and the method returns
        // true.
        boolean isNeedCheckPay = false;
        // With more than one package, both counts must be at least 2. If either falls short, the
        // flags are left as they were and the method returns false.
        if(bean2.getData().size() > 1){
            if(messageCount >= 2 && videoCount >= 2){
                isMessagePayment = true ;
                isVedioPayment = true ;
                isNeedCheckPay =  true;
            }
        }else if(bean2.getData().size()>0){
            // With a single package, both flags are cleared first, so only that package's kind can
            // turn back on.
            isMessagePayment = false;
            isVedioPayment = false;
            // Here permissions is compared as a string. A package whose permissions is anything
            // other than "1" is judged by videoCount.
            if(bean2.getData().get(0).getPermissions().equals("1")){
                if(messageCount >= 2){
                    isMessagePayment = true ;
                    isNeedCheckPay =  true;
                }
            }else{
                if(videoCount >= 2){
                    isVedioPayment = true ;
                    isNeedCheckPay =  true;
                }
            }
        }else{
            Toast.makeText(getActivity(),"套餐信息为空...",Toast.LENGTH_SHORT).show();
            isNeedCheckPay =  false;
        }
        // The dialog is dismissed on every path, including when the caller goes on to checkIsPay.
        if(dialog != null){
            dialog.dismiss();
        }
        return isNeedCheckPay;
    }


    /**
     * Asks the payment endpoint through HttpManage.checkPsi, which answers with one record for
     * each paid permission.
     */
    private void checkIsPay() {
        HttpManage.checkPsi(getActivity(), schoolId, studentId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FunPaymentBean bean =   new Gson().fromJson(info.getRetDetail(),FunPaymentBean.class) ;
                if(bean != null && !TextUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("200000")){
                    if(bean.getData().size() != 0){
                        // Records only turn flags on. A flag with no record keeps its earlier
                        // value, which checkPayMode cleared in the single-package case.
                        for(FunPaymentBean.DataBean payBean:bean.getData()){
                            if(payBean.getPermissions() == 1 ){
                                isMessagePayment = true;
                            }else if(payBean.getPermissions() == 2){
                                isVedioPayment = true;
                            }
                        }
                    }else{
                        // No paid records clears both flags. The prompt appears only while
                        // isFirstGetPaymentInfo is set, so once per load or switch.
                        isMessagePayment = false ;
                        isVedioPayment = false;
                        if(isFirstGetPaymentInfo){//是第一次切换的时候弹出 不是的话就不弹出了
                            // The dialog's wording matches the tiles left open without payment:
                            // daily homework and student face upload are not gated.
                            new CommonDialog(getActivity()).builder().setTitle("缴费提示").setContentMsg("当前用户尚未缴费，将无法使用每日作业与学生上传头像以外的功能，且无法收到学生出入校的考勤消息推送，请用户尽快开通").
                                    setPositiveBtn("开通", v -> FunctionPayActivity.start(getActivity(), schoolId, studentId)).setNegativeBtn("取消", v -> {}).show();
                            isFirstGetPaymentInfo = false;
                        }
                    }
                }else{
                    Toast.makeText(getActivity(),"云服务异常，获取缴费数据失败", Toast.LENGTH_SHORT).show();
                }
                // Dismissal runs after both the parsed and the rejected outcome.
                if(dialog != null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if(dialog != null){
                    dialog.dismiss();
                }
                ToastUtil.getInstance().show("网络异常，获取缴费信息失败");
            }
        });
    }

    /**
     * Fetches the school profile from the current school server and opens SchoolDesActivity only
     * when the status is "200000" and data is present.
     */
    private void getSchoolInfo() {
        Log.d("MeSchoolWork","获取学校信息:"+UserInfo.instance().getSchoolIP(XahApplication.getInstance())+ "/app/customer/getSchool.action");
        OkHttpUtil.getDefault(getActivity()).doAsync(
                HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance())+ "/app/customer/getSchool.action")
                        .setRequestType(1)
                        .addParam("schoolid",""+schoolId)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        schoolInfoBean = new Gson().fromJson(info.getRetDetail(), SchoolInfoBean.class);
                        if(schoolInfoBean!=null&&schoolInfoBean.getStatus().equals("200000")&&schoolInfoBean.getData()!=null){
                            SchoolDesActivity.start(getActivity(),schoolId,schoolInfoBean);
                        }else {
                            ToastUtil.getInstance().show("学校信息获取异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常");
                    }
                });
    }

    /**
     * Highlights a tab: 18sp text in the selected colour with its underline visible. A view
     * without a TextView at child 0 would throw a ClassCastException.
     */
    private void setViewShow(View view) {
        ViewGroup viewGroup=(ViewGroup)view;
        TextView tv_show=(TextView) viewGroup.getChildAt(0);
        View v_line=viewGroup.getChildAt(1);
        tv_show.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        tv_show.setTextColor(getResources().getColor(R.color.find_txt_select_color));
        v_line.setVisibility(View.VISIBLE);
    }

    /**
     * Dims a tab to 16sp. INVISIBLE rather than GONE keeps the underline's space, so tab heights
     * do not shift when switching.
     */
    private void setViewHide(View view) {
        ViewGroup viewGroup=(ViewGroup)view;
        TextView tv_hide= (TextView) viewGroup.getChildAt(0);
        View v_line=viewGroup.getChildAt(1);
        tv_hide.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv_hide.setTextColor(getResources().getColor(R.color.find_txt_n_select_color));
        v_line.setVisibility(View.INVISIBLE);
    }

    /**
     * The image and text arrays are parallel, and an adapter position is both the array index and
     * the switch case. Adding a tile means extending both arrays and adding a case.
     */
    private void setSchool_Home_Function() {
        int[] school_Home_Img={R.drawable.schoolhome_class_schedule,R.drawable.schoolhome_group_path,R.drawable.schoolhome_week_comment,
                R.drawable.schoolhome_student_takeleave,R.drawable.schoolhome_leave_message,R.drawable.schoolhome_week_recipe,
                R.drawable.schoolhome_principal_email};
        String[] school_Home_Txt={"课程表", "成长足迹", "每周点评","学生请假","孩子留言","一周食谱","校长信箱"};
        if (adapter != null) {
            adapter = null;
        }
        // Each call builds a new adapter, and setAdapter replaces the one used by the previous
        // tab.
        adapter=new MeSchoolWorkAdapter(getActivity(),school_Home_Img,school_Home_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener(position -> {
            Log.d(TAG, "setOnItemclickListener "+isPaymentInfo);
            // Every one of the seven school-home tiles needs isMessagePayment.
            switch (position){
                case 0://课程表
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    ScheduleCardActivity.start(getActivity(),studentId,schoolId,studentName,1);
                    break;
                case 1://成长足迹
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    GrowFootActivity.start(getActivity(),schoolId,studentId);
                    break;
                case 2://每周点评
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    WeekCommentActivity.start(getActivity(),1,studentId);
                    break;
                case 3://学生请假
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    LeaveSchool.start(getActivity(),schoolId,studentId,studentName,1);
                    break;
                case 4://孩子留言
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    ChildMessage.start(getActivity(),studentId,schoolId,studentName,classId);
                    break;
                case 5://一周食谱
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    WeekDiet.start(getActivity(),schoolId);
                    break;
                case 6://校长信箱
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    PrincipalEmailActivity.start(getActivity(),1,studentId,studentName,schoolId);
                    break;
            }
        });
    }
    /**
     * Daily homework opens without a payment check. The other three tiles here need
     * isMessagePayment.
     */
    private void setLearn_Exchange_Function() {
        int[] learn_Exchange_Img={R.drawable.schoolhome_homework,R.drawable.schoolhome_score,R.drawable.schoolhome_select_courses,R.drawable.schoolhome_flipped_class};
        String[] learn_Exchange_Txt={"每日作业", "学习成绩", "在线选课", "翻转课堂"};
        if (adapter != null) {
            adapter = null;
        }
        adapter=new MeSchoolWorkAdapter(getActivity(),learn_Exchange_Img,learn_Exchange_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener(position -> {
            Log.d(TAG, "setOnItemclickListener "+isPaymentInfo);
            switch (position){
                case 0://每日作业
                    TodayHomeworkActivity.start(getActivity(),classId);
                    break;
                case 1://学习成绩
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    Achievement.start(getActivity(),studentId,schoolId,studentName);
                    break;
                case 2://在线选课
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    Course.start(getActivity(),studentId,schoolId,studentName,classId);
                    break;
                case 3://翻转课堂
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    // This screen receives student_id first and studentId last.
                    FillppedClassroom.start(getActivity(),student_id,schoolId,studentName,studentId);
                    break;
            }
        });
    }
    /**
     * Nine tiles. The face-collection drawable is used at both index 5 and index 7.
     */
    private void setSafe_School_Function() {
        int[] safe_School_Img={R.drawable.schoolhome_school_attendance,R.drawable.schoolhome_pickup,R.drawable.schoolhome_pickup_notice,
                R.drawable.schoolhome_pay_function,R.drawable.schoolhome_phonepay,R.drawable.schoolhome_face_collection,
                R.drawable.schoolhome_dorm_attendance,R.drawable.schoolhome_face_collection,R.drawable.schoolhome_visitor_booking};
        String[] safe_School_Txt={"校门考勤", "委托接送", "接送通知","功能缴费","开通智慧电话", "家长人脸采集","宿舍考勤","学生人脸采集","访客预约"};
        if (adapter != null) {
            adapter = null;
        }
        adapter=new MeSchoolWorkAdapter(getActivity(),safe_School_Img,safe_School_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener(position -> {
            Log.d(TAG, "setOnItemclickListener "+isPaymentInfo);
            switch (position){
                case 0://校门考勤
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    CheckAttendanceActivity.start(getActivity(),schoolId,studentId,studentName,0);
                    break;
                case 1://委托接送
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    EntrustInputActivity.start(getActivity(),schoolId);
                    break;
                case 2://接送通知
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    PickupNoticeActivity.start(getActivity(),schoolId,studentId);
                    break;
                // The payment screen itself is never gated, so unpaid users can still reach it.
                case 3://功能缴费
                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                    break;
                // This tile only shows a toast and opens nothing.
                case 4://开通智慧电话
                    Toast.makeText(getActivity(),"暂未开放此功能",Toast.LENGTH_SHORT).show();
                    break;
                // Parent face collection checks isPaymentInfo rather than isMessagePayment, and it
                // receives the full product list.
                case 5://家长人脸采集
                    if (!isPaymentInfo) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    FaceActivity.start(getActivity(),schoolId,1,studentId,allUserProperties);
                    break;
                case 6://宿舍考勤
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    DormAttendanceActivity.start(getActivity(),schoolId,studentId);
                    break;
                // Student face collection opens without any payment check.
                case 7://学生人脸采集
                    StudentFaceActivity.start(getActivity(),schoolId,3,studentName,studentId);
                    break;
                case 8://访客预约
                    if (!isMessagePayment) {
                        new CommonDialog(getActivity()).builder().setTitle("提示").setContentMsg("您还没有开通此功能").
                                setPositiveBtn("开通", view -> {
                                    FunctionPayActivity.start(getActivity(),schoolId,studentId);
                                }).setNegativeBtn("取消", view -> {}).show();
                        return;
                    }
                    CallerInputActivity.start(getActivity());
                    break;
            }
        });
    }
    /**
     * None of the school-hots tiles is gated by payment.
     */
    private void setSchool_Hots_Function() {
        int[] school_Hots_Img={R.drawable.schoolhome_school_news,R.drawable.schoolhome_school_notice,R.drawable.schoolhots_mien,
                R.drawable.schoolhome_school_intro,R.drawable.schoolhome_class_mien,R.drawable.schoolhome_class_honor,
                R.drawable.schoolhome_class_activity,R.drawable.classmanager_notice,R.drawable.schoolhome_class_circle};
        String[] school_Hots_Txt={"校园新闻", "校园公告", "校园风采","学校简介","班级风采", "班级荣誉","班级活动","班级公告","班级圈"};
        if (adapter != null) {
            adapter = null;
        }
        adapter=new MeSchoolWorkAdapter(getActivity(),school_Hots_Img,school_Hots_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener(position -> {
            Log.d(TAG, "setOnItemclickListener "+isPaymentInfo);
            switch (position){
                case 0://校园新闻
                    SchoolNewsActivity.start(getActivity(),schoolId);
                    break;
                case 1://校园公告
                    schooldynamic.start(getActivity(),schoolId);
                    break;
                case 2://校园风采
                    SchoolElegantDemeanourActivity.start(getActivity(),schoolId);
                    break;
                // The school introduction needs a request first, and getSchoolInfo opens the
                // screen from its callback.
                case 3://学校简介
                    getSchoolInfo();
                    break;
                case 4://班级风采
                    ClassDyElegantDemeanourActivity.start(getActivity(),schoolId,classId);
                    break;
                case 5://班级荣誉
                    ClassDyHonorActivity.start(getActivity(),schoolId,classId);
                    break;
                case 6://班级活动
                    ClassDyActivity.start(getActivity(),schoolId,classId);
                    break;
                case 7://班级公告
                    ClassDynamics.start(getActivity(),schoolId,classId);
                    break;
                case 8://班级圈
                    CircleTakeActivity.startActivity(getActivity(),schoolId);
                    break;
            }
        });
    }

    /**
     * Overrides Fragment.onResume. When the user returns, for example from FunctionPayActivity,
     * payment is queried again if either flag is still off, except on probation or before the
     * first student is shown.
     */
    public void onResume() {
        super.onResume();
        if(!isLogin){
            if(!isProbation){//试用状态 不需要刷新
                if(!isMessagePayment || !isVedioPayment){
                    getPaymentInfo();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Each case highlights one tab, dims the other three and rebuilds the grid for that tab.
        // The four ids are the tab views that initViews registers.
        switch (v.getId()){
            case R.id.rl_school_home:
                setViewShow(rl_school_home);
                setViewHide(rl_learn_exchange);
                setViewHide(rl_safe_school);
                setViewHide(rl_school_hots);
                setSchool_Home_Function();
                break;
            case R.id.rl_learn_exchange:
                setViewShow(rl_learn_exchange);
                setViewHide(rl_school_home);
                setViewHide(rl_safe_school);
                setViewHide(rl_school_hots);
                setLearn_Exchange_Function();
                break;
            case R.id.rl_safe_school:
                setViewShow(rl_safe_school);
                setViewHide(rl_school_home);
                setViewHide(rl_learn_exchange);
                setViewHide(rl_school_hots);
                setSafe_School_Function();
                break;
            case R.id.rl_school_hots:
                setViewShow(rl_school_hots);
                setViewHide(rl_school_home);
                setViewHide(rl_learn_exchange);
                setViewHide(rl_safe_school);
                setSchool_Hots_Function();
                break;


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tied to the host activity, the object passed to getDefault when
        // getPaymentInfo and getSchoolInfo sent theirs.
        OkHttpUtil.getDefault().cancelRequest(getActivity());
    }

    /**
     * dialog exists only once a child switch has created it, so it is null during the first
     * payment query and the null checks skip it. cpd covers the initial student load.
     */
    ProgressDialog dialog,cpd;
    /**
     * Holds the records in the order they arrived, skipping failed children. Drawer positions and
     * displayStudentInfo's index 0 refer to this order.
     */
    private ArrayList<StudentBean.DataBean> mchildList = new ArrayList<>();
    /**
     * Cursor into pmChildList that counts down to 0. Each request moves it down before starting
     * the next one.
     */
    private int studentCount = 0;
    private ArrayList<MyChildBean.DataBean> pmChildList;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment. Message 0 swaps ll_root for the no-data layout, titled with the current title
     * text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what==0){
                String title = tv_title.getText().toString();
                CommonUtils.setDataNotFoundLayout(getActivity(), ll_root,title);
            }
        }
    };

    /**
     * Stores ip plus "/xah" as the school IP, then requests one child's record. The requests run
     * strictly one after another: the next starts only from this callback. With three children
     * where index 1 fails, mchildList ends up holding the records for indices 2 and 0.
     */
    public void getStudentInfo(String menberId,String typeId,String ip){
        UserInfo.instance().setSchoolIP(getActivity(),ip+"/xah");
        Log.e(TAG, "获取学生信息ip " + UserInfo.instance().getSchoolIP(getActivity())+ "/app/customer/getStudent.action");
        HttpManage.getStudentInfo(getActivity(), UserInfo.instance().getSchoolIP(getActivity())+ "/app/customer/getStudent.action", menberId, typeId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                StudentBean bean = new Gson().fromJson(info.getRetDetail(), StudentBean.class);
                if(bean!=null && bean.getStatus().equals("200000")){
                    // The record keeps the "host:port" string as its ip, and its school_id becomes
                    // the child's TypeId. Later, schoolId and the stored IPs are rebuilt from
                    // these values.
                    bean.getData().setIp(ip);
                    bean.getData().setSchool_id(typeId);
                    mchildList.add(bean.getData());
                    // If children remain, the next lower index is fetched. The final step
                    // dismisses cpd, publishes the list and shows either the first record or the
                    // no-data layout.
                    if(studentCount > 0){
                        studentCount--;
                        getStudentInfo(pmChildList.get(studentCount).getMemberId(),pmChildList.get(studentCount).getTypeId(),pmChildList.get(studentCount).getIp()+":"+pmChildList.get(studentCount).getPort());
                    }else{
                        if(cpd!=null){
                            cpd.dismiss();
                        }
                        // The application-wide child list is replaced with exactly the records
                        // that loaded.
                        XahApplication.childData.clear();
                        XahApplication.childData.addAll(mchildList);
                        if(mchildList.size()>0){
                            displayStudentInfo();
                        }else {
                            Message ms = new Message();
                            ms.what=0;
                            handler.sendMessage(ms);
                        }
                    }
                }else{
                    // A null parse or a status other than "200000" skips this child and continues
                    // the chain the same way.
                    if(studentCount > 0){
                        studentCount--;
                        getStudentInfo(pmChildList.get(studentCount).getMemberId(),pmChildList.get(studentCount).getTypeId(),pmChildList.get(studentCount).getIp()+":"+pmChildList.get(studentCount).getPort());
                    }else{
                        if(cpd!=null){
                            cpd.dismiss();
                        }
                        XahApplication.childData.clear();
                        XahApplication.childData.addAll(mchildList);
                        if(mchildList.size()>0){
                            displayStudentInfo();
                        }else{
                            Message ms = new Message();
                            ms.what=0;
                            handler.sendMessage(ms);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure also skips this child, so one unreachable school server does
                // not stop the others from loading.
                if(studentCount > 0){
                    studentCount--;
                    getStudentInfo(pmChildList.get(studentCount).getMemberId(),pmChildList.get(studentCount).getTypeId(),pmChildList.get(studentCount).getIp()+":"+pmChildList.get(studentCount).getPort());
                }else{
                    if(cpd!=null){
                        cpd.dismiss();
                    }
                    XahApplication.childData.clear();
                    XahApplication.childData.addAll(mchildList);
                    if(mchildList.size()>0){
                        displayStudentInfo();
                    }else {
                        Message ms = new Message();
                        ms.what=0;
                        handler.sendMessage(ms);
                    }
                }
            }
        });
    }
}
