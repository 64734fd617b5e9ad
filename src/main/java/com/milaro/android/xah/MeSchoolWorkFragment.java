/*
 * A teacher's "my school" workspace fragment. It reads the teacher accounts from the host
 * activity's intent and fetches each account's teacher record one at a time, from the last list
 * entry down to the first, pointing UserInfo at that entry's own school server for each request.
 * When the chain ends, the first collected record fills the header card (photo, name, school and
 * class), and a left drawer is built that lists every account/class pair so the user can switch.
 * Four tab headers swap the adapter of a 3-column tile grid, and every tile handler reads the
 * shared selection fields (schoolId, classId, tid, teacherName, phone, isClassTeacher) set by
 * displayTeacherInfo or the drawer. Tiles that load attendance first show the shared
 * ProgressDialog pd, and their callbacks dismiss it.
 */
package com.milaro.android.xah;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.adapter.MeSchoolWorkAdapter;
import com.milaro.android.xah.adapter.TeacherOrChildListAdapter;
import com.milaro.android.xah.bean.AllSchoolAttendanceBean;
import com.milaro.android.xah.bean.ClassAttendanceBean;
import com.milaro.android.xah.bean.ClassDyInfoBean;
import com.milaro.android.xah.bean.GradeAttendanceBean;
import com.milaro.android.xah.bean.MyChildBean;
import com.milaro.android.xah.bean.SchoolInfoBean;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.common.facecollect.FaceActivity;
import com.milaro.android.xah.common.schsecurity.EZCameraListActivity;
import com.milaro.android.xah.mework.SchoolAttendanceActivity;
import com.milaro.android.xah.mework.TeacherLeaveCheckListActivity;
import com.milaro.android.xah.mework.ThePartySystemActivity;
import com.milaro.android.xah.mework.extended_application.PrincipalEmailActivity;
import com.milaro.android.xah.mework.school_oa.ApprovalWorkActivity;
import com.milaro.android.xah.mework.school_oa.ArrangeWorkActivity;
import com.milaro.android.xah.mework.school_oa.SendFileActivity;
import com.milaro.android.xah.mework.school_oa.SendingHomeWorkActivity;
import com.milaro.android.xah.mework.school_oa.TeacherAddressListActivity;
import com.milaro.android.xah.mework.school_oa.TodayMyWorkActivity;
import com.milaro.android.xah.mework.school_oa.WeekCommentActivity;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyElegantDemeanourActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyHonorActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDynamics;
import com.milaro.android.xah.mychildren.inmychildre.noticeb.MeWorkNoticeBulletinActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolDesActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolElegantDemeanourActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNewsActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.schooldynamic;
import com.milaro.android.xah.mychildren.inmychildre.week.WeekDiet;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.mychildren.CircleImageView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the four tab headers; onClick tells them apart by view id.
 */
public class MeSchoolWorkFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MeSchoolWorkFragment";

    private LinearLayout ll_root;
    private TextView tv_title;
    private TextView tv_notify_msg;
    private ImageView tv_msg_state, iv_back,iv_change_class;
    private RelativeLayout rl_change_class;
    private CircleImageView iv_pic;
    private TextView tv_name;
    private TextView tv_school_class;
    private RecyclerView ry;
    private MeSchoolWorkAdapter adapter;
    RecyclerView rv_userinfo_list;
    //教务管理、学校热点、班级管理，拓展应用
    RelativeLayout rl_school_oa, rl_school_hots, rl_class_manager, rl_extended_application;
    DrawerLayout dl_me_schoolwork;
    LinearLayout ll_userinfo_list;
    /**
     * Teacher data of the first collected record, assigned in displayTeacherInfo; drawer
     * selections update the other selection fields but not this one.
     */
    private TeaCherInfoBean.DataBean bean;
    /**
     * Teacher id of the current selection, kept as a String by concatenating the numeric id with
     * "".
     */
    private String tid;//教师id
    /**
     * Boxed flag that stays null until displayTeacherInfo or a drawer selection assigns it; the
     * weekly-comment tile unboxes it.
     */
    private Boolean isClassTeacher; //是否是班主任
    /**
     * Empty when the selected teacher has no class; the class-management tiles refuse to open
     * while it is empty.
     */
    private String classId = "";//班级id
    private String schoolId = "";//学校id
    private String phone;
    private int checkPrincipal;
    private RelativeLayout rl_notice;

    private String teacherName;

    /**
     * Shared progress dialog. init creates and shows it, showDialog reuses or recreates it, and
     * the back-key listener and some exception paths set it to null, which the all-school and
     * grade callbacks read as a cancelled request.
     */
    ProgressDialog pd;

    SchoolInfoBean schoolInfoBean;

    private boolean state;//向校的状态

    private String schoolName;


    /**
     * Accounts passed in the activity's intent under "teacherInfoList"; each entry provides the
     * ip, port, member id and type id for one request.
     */
    private List<MyChildBean.DataBean> workList;
    /**
     * Message what == 0 is posted only when no account produced a valid teacher record; it
     * replaces ll_root's content with the not-found layout, titled with the current text of
     * tv_title.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String activityTitle = tv_title.getText().toString();
                    CommonUtils.setDataNotFoundLayout(getActivity(), ll_root, activityTitle);
                    break;
            }
        }
    };

    /**
     * Filled in request order, so index 0 holds the highest-indexed workList entry that returned
     * valid data. Example: workList of 3 where index 2 fails and 1 and 0 succeed gives [record1,
     * record0], and record1 is shown.
     */
    private List<TeaCherInfoBean> teacherInfoList = new ArrayList<>();

    /**
     * Cursor into workList for the request chain; init sets it to size - 1, and each finished
     * request lowers it by one until it reaches 0.
     */
    private int teacherCount = 0;

    /**
     * Factory that stores the given list in the fragment's arguments under the key
     * "teacherInfoBean".
     */
    public static MeSchoolWorkFragment start(ArrayList<MyChildBean.DataBean> teacherInfoBean) {
        MeSchoolWorkFragment meSchoolWorkFragment = new MeSchoolWorkFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("teacherInfoBean", teacherInfoBean);
        meSchoolWorkFragment.setArguments(bd);
        return meSchoolWorkFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_me_work, container, false);
    }


    /**
     * The order matters: init shows the dialog and starts the request chain, initViews looks up
     * and wires the activity-level views the callbacks later fill, and initDatas selects the
     * default tab.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initViews();
        initDatas();
    }

    /**
     * Only ll_root and tv_title are found here, because the not-found handler needs them; the
     * remaining views are looked up in initViews, which runs next in the same call.
     */
    public void init() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();
        workList = (ArrayList<MyChildBean.DataBean>) getActivity().getIntent().getSerializableExtra("teacherInfoList");
        // Start from the last entry; getTecherInfo walks down to index 0.
        teacherCount = workList.size() - 1;

        ll_root = (LinearLayout) getView().findViewById(R.id.ll_root);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        // Asynchronous; this returns at once and results arrive in the callbacks below.
        getTecherInfo();
    }

    private void initViews() {
        rl_notice = (RelativeLayout) getActivity().findViewById(R.id.rl_notice);
        iv_back = (ImageView)getActivity().findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v->{

        });
        rl_change_class = (RelativeLayout)getActivity().findViewById(R.id.rl_change_class);
        // The drawer is locked closed further down, so this header (and a drawer row click) is the
        // way it is toggled.
        rl_change_class.setOnClickListener(v->{
            toogleMenuInfo();
        });
        rl_notice.setOnClickListener(v->{
            // Opens the notice bulletin for the current selection, passing tid twice and the
            // teacher name with the "老师" suffix.
            MeWorkNoticeBulletinActivity.start(getActivity(),tid,schoolId,teacherName+"老师",tid,2);
        });
        ry = (RecyclerView) getActivity().findViewById(R.id.ry);
        iv_pic = (CircleImageView) getActivity().findViewById(R.id.iv_pic);
        tv_name = (TextView) getActivity().findViewById(R.id.tv_name);
        tv_school_class = (TextView) getActivity().findViewById(R.id.tv_school_class);

        rl_school_oa = (RelativeLayout) getActivity().findViewById(R.id.rl_school_oa);
        rl_school_hots = (RelativeLayout) getActivity().findViewById(R.id.rl_school_hots);
        rl_class_manager = (RelativeLayout) getActivity().findViewById(R.id.rl_class_manager);
        rl_extended_application = (RelativeLayout) getActivity().findViewById(R.id.rl_extended_application);
        dl_me_schoolwork = (DrawerLayout) getActivity().findViewById(R.id.dl_me_schoolwork);
        ll_userinfo_list = (LinearLayout) getActivity().findViewById(R.id.ll_userinfo_list);
        rv_userinfo_list = (RecyclerView)getActivity().findViewById(R.id.rv_userinfo_list);

        //动态设置抽屉宽度
        WindowManager win = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Example: a 1080 px wide display gives a drawer width of (int)(1080 * 0.7) = 756 px.
        ViewGroup.LayoutParams params =  ll_userinfo_list.getLayoutParams();
        double d = win.getDefaultDisplay().getWidth();
        //动态设置抽屉宽度为屏幕宽度的0.7
        params.width = (int) (d*0.7);
        ll_userinfo_list.setLayoutParams(params);

        //锁定抽屉为关闭状态，禁止手势滑出
        dl_me_schoolwork.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        iv_change_class = (ImageView)getActivity().findViewById(R.id.iv_change_class);

        iv_header_master = (ImageView)getActivity().findViewById(R.id.iv_header_master);

        // All four tabs share this fragment's onClick, which dispatches on the view id.
        rl_school_oa.setOnClickListener(this);
        rl_school_hots.setOnClickListener(this);
        rl_class_manager.setOnClickListener(this);
        rl_extended_application.setOnClickListener(this);

    }

    private void initDatas() {
        // At this point the school IP is the one getTecherInfo set for the first request, in the
        // form ip:port/xah.
        String ip = UserInfo.instance().getSchoolIP(getActivity());
        // Keeps everything before the last "/", so "ip:port/xah" becomes "ip:port".
        Constant.WeChatPath = ip.substring(0, ip.lastIndexOf("/"));

        // Start on the school-OA tab: highlight it, dim the other three, then load its tiles.
        setViewShow(rl_school_oa);

        setViewHide(rl_school_hots);

        setViewHide(rl_class_manager);

        setViewHide(rl_extended_application);

        setSchool_OA_Function();

        // Three tiles per row; the 11 OA tiles fill four rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        ry.setLayoutManager(manager);


    }

    /*
    * 设置老师信息
    * */
    private void displayTeacherInfo() {
        // Called only when teacherInfoList is non-empty, so index 0 exists; a record without data
        // stops here and leaves the header empty.
        bean = teacherInfoList.get(0).getData();
        if (bean == null) {
            return;
        }

        // Already filtered in getTecherInfo, so these classes all have a non-null, non-zero id.
        teaClassInfoList = teacherInfoList.get(0).getHeadmaster();

        schoolName = bean.getSchoolname();

        // Read from the host activity's intent, with false when the extra is absent.
        state = getActivity().getIntent().getBooleanExtra("state", false);

        DrawableUtils.loadImage(iv_pic, UserInfo.instance().getSchoolImageIP(getActivity()) + bean.getImage());
        Log.d(TAG, "initViews: 学校图片ip" + UserInfo.instance().getSchoolImageIP(getActivity()) + bean.getImage());

        tv_name.setText(bean.getTeacher_name());
        // With no class the label is the school name plus " 暂无班级信息"; otherwise school, grade and
        // class names are joined with no separators.
        tv_school_class.setText(teaClassInfoList.size() == 0 ? bean.getSchoolname() + " 暂无班级信息" : schoolName + teaClassInfoList.get(0).getCgrade_name() + teaClassInfoList.get(0).getClass_name());
        schoolId = bean.getSchoolid();
        phone = bean.getTeacher_phone();
        // The first class is the default selection, matching the first drawer row that
        // initMenuInfo marks as selected.
        classId = teaClassInfoList.size() == 0 ? "" : teaClassInfoList.get(0).getId()+"";
        tid = bean.getId()+"";
        // Headmaster status comes only from the first class; with no class it is false.
        isClassTeacher = teaClassInfoList.size() == 0 ? false : isHeadMaster(teaClassInfoList.get(0).getTeacher_headmaster());
        teacherName = bean.getTeacher_name();
        if ( isClassTeacher ){
            iv_header_master.setVisibility(View.VISIBLE);
        }else {
            iv_header_master.setVisibility(View.INVISIBLE);
        }

        // The drawer menu is built once; a non-null adapter means it already exists.
        if(teacherListAdapter == null){
            initMenuInfo();
        }

    }
    /**
     * Expects a tab whose child 0 is the TextView and child 1 is the underline view; highlights it
     * with 18sp text, the selected color and a visible underline.
     */
    public void setViewShow(View view){
        ViewGroup viewGroup = (ViewGroup) view;
        TextView tv_show = (TextView) viewGroup.getChildAt(0);
        View v_line = viewGroup.getChildAt(1);

        tv_show.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        tv_show.setTextColor(getResources().getColor(R.color.find_txt_select_color));
        v_line.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of setViewShow: 16sp text, the unselected color and an invisible underline, keeping
     * the layout space.
     */
    public void setViewHide(View view){
        ViewGroup viewGroup = (ViewGroup) view;
        TextView tv_show = (TextView) viewGroup.getChildAt(0);
        View v_line = viewGroup.getChildAt(1);

        tv_show.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv_show.setTextColor(getResources().getColor(R.color.find_txt_n_select_color));
        v_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Classes of the first collected record, used for the initial header text, classId and
     * headmaster flag.
     */
    ArrayList<ClassDyInfoBean.DataBean> teaClassInfoList;

    private ImageView iv_header_master;


    TeacherOrChildListAdapter teacherListAdapter;

    /**
     * Function 初始化老师及班级切换菜单
     **/
    List<ClassDyInfoBean.DataBean> headerMasterList = new ArrayList<>();
    /**
     * Flattens every record into drawer rows: one row per class, or one placeholder row when a
     * record has no class. Each row also carries that record's teacher, school and server fields
     * so a click can switch context without looking the record up again. Example: account A with 2
     * classes and account B with none gives rows A1, A2 and the B placeholder.
     */
    public void initMenuInfo(){
        for (int i=0;i<teacherInfoList.size();i++){
            TeaCherInfoBean bean = teacherInfoList.get(i);
            //没有班级时添加一条占位数据
            if(bean.getHeadmaster().size() == 0){
                ClassDyInfoBean.DataBean data = new ClassDyInfoBean.DataBean();
                // Placeholder rows have no id and a non-headmaster flag, so selecting one clears
                // classId and hides the headmaster badge.
                data.setTeacher_headmaster(0);
                data.setSelect(false);
                data.setClass_id("");
                // This label text is also how the click handler recognises a placeholder row when
                // building the class line.
                data.setClass_name("暂无班级信息");
                data.setTeacherId(bean.getData().getId());
                data.setTeacherName(bean.getData().getTeacher_name());
                data.setTeacherImage(bean.getData().getImage());
                data.setPhone(bean.getData().getTeacher_phone());
                data.setSchoolId(bean.getData().getSchoolid());
                data.setSchoolName(bean.getData().getSchoolname());
                data.setSchoolIp(bean.getData().getSchoolIp());
                data.setSchoolImageIp(bean.getData().getSchoolImageIp());
                headerMasterList.add(data);
            }else {
                for (int j=0;j<bean.getHeadmaster().size();j++){
                    // Existing class beans are filled in with the record's teacher and school
                    // fields instead of creating new rows.
                    ClassDyInfoBean.DataBean data = bean.getHeadmaster().get(j);
                    data.setSelect(false);
                    data.setTeacherId(bean.getData().getId());
                    data.setTeacherName(bean.getData().getTeacher_name());
                    data.setTeacherImage(bean.getData().getImage());
                    data.setPhone(bean.getData().getTeacher_phone());
                    data.setSchoolId(bean.getData().getSchoolid());
                    data.setSchoolName(bean.getData().getSchoolname());
                    data.setSchoolIp(bean.getData().getSchoolIp());
                    data.setSchoolImageIp(bean.getData().getSchoolImageIp());
                    headerMasterList.add(data);
                }
            }

        }
        // Row 0 comes from the same record displayTeacherInfo shows, so it starts selected.
        headerMasterList.get(0).setSelect(true);
        String jsonInfo = new Gson().toJson(headerMasterList);
        // The adapter takes the rows as a JSON string, so every selection change re-serialises the
        // list (see the click handler).
        teacherListAdapter = new TeacherOrChildListAdapter(getActivity(),jsonInfo,1);
        rv_userinfo_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_userinfo_list.setAdapter(teacherListAdapter);

        teacherListAdapter.setOnItemClickListener((position) -> {
            // Clear every row first so exactly one row is marked selected afterwards.
            for (ClassDyInfoBean.DataBean headMasterBean : headerMasterList){
                headMasterBean.setSelect(false);
            }
            ClassDyInfoBean.DataBean dataBean = headerMasterList.get(position);
            dataBean.setSelect(true);
            schoolId = dataBean.getSchoolId();
            // A placeholder row has a null id, which maps to an empty classId and blocks the
            // class-management tiles.
            classId = dataBean.getId() == null ? "" : dataBean.getId()+"";
            tid = dataBean.getTeacherId()+"";
            teacherName = dataBean.getTeacherName();
            phone = dataBean.getPhone();
            isClassTeacher = isHeadMaster(dataBean.getTeacher_headmaster());
            // Switching rows also switches the school server stored in UserInfo, so later requests
            // and image URLs go to the selected row's school.
            UserInfo.instance().setSchoolIP(getActivity(),dataBean.getSchoolIp());
            UserInfo.instance().setSchoolImageIP(getActivity(),dataBean.getSchoolImageIp());
            // An empty or blank image name shows the bundled default avatar instead of building a
            // URL from the image IP alone.
            if(TextUtils.isEmpty(dataBean.getTeacherImage().trim())){
                iv_pic.setImageResource(R.drawable.user_normal);
            }else {
                DrawableUtils.loadImage(iv_pic, UserInfo.instance().getSchoolImageIP(getActivity()) + dataBean.getTeacherImage());
            }

            tv_name.setText(dataBean.getTeacherName());
            // Placeholder rows get "school + space + label"; class rows join school, grade and
            // class names like displayTeacherInfo does.
            tv_school_class.setText(dataBean.getClass_name().equals("暂无班级信息")?dataBean.getSchoolName()+" "+dataBean.getClass_name():dataBean.getSchoolName()+dataBean.getCgrade_name()+dataBean.getClass_name());
            // Comparing with 1 gives the same result as isHeadMaster for this flag.
            iv_header_master.setVisibility(dataBean.getTeacher_headmaster() == 1 ? View.VISIBLE : View.INVISIBLE);

            teacherListAdapter.jsonInfo = new Gson().toJson(headerMasterList);
            teacherListAdapter.notifyDataSetChanged();
            // The drawer is open when a row is clicked, so this toggle closes it.
            toogleMenuInfo();
        });
    }

    /**
     * Opens the left drawer when it is closed and closes it when it is open.
     */
    private void toogleMenuInfo() {
        if (dl_me_schoolwork.isDrawerOpen(Gravity.LEFT)){
            dl_me_schoolwork.closeDrawer(Gravity.LEFT);
        }else {
            dl_me_schoolwork.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Returns true only for 1; null, 0 and any other value give false.
     */
    public Boolean isHeadMaster(Integer headmaster) {
        Boolean isMaster = false;
        if (headmaster == null) {

        } else
            switch (headmaster) {
                case 0:
                    isMaster = false;
                    break;
                case 1:
                    isMaster = true;
                    break;
            }
        return isMaster;
    }
    /**
     * Function 当前选中学校下是否有班级信息
     * **/
    public boolean checkHeadMasterListBySchoolId(){
        for (TeaCherInfoBean teaCherInfoBean:teacherInfoList){
            if (teaCherInfoBean.getData().getSchoolid().equals(schoolId)){
                if (teaCherInfoBean.getHeadmaster().size()>0){
                    return true;
                }
            }
        }
        return false;
    }

    public void showDialog() {
        if (pd == null) {
            // Only a dialog created here is non-cancelable and gets the back-key listener; the
            // dialog made in init has neither.
            pd = ProgressDialog.show(getActivity(), "", "正在加载...");
            pd.setCancelable(false);// 设置是否可以通过点击Back键取消
            /*OnKeyListener监听返回按钮取消弹出框*/
            pd.setOnKeyListener(keyListener);
        } else {
            pd.show();
        }
    }

    /**
     * Back-key handling for the dialog created in showDialog.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts on the key-down event only, so one back press is handled once and not again on
            // key-up.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    // Nulling pd is the cancel signal that the all-school and grade callbacks
                    // check before using a response.
                    pd = null;
                    // Cancels requests tagged with this listener object, then returns false so the
                    // key is not consumed here.
                    OkHttpUtil.getDefault().cancelRequest(this);
                }
            }
            return false;
        }
    };

    /**
     * Loads whole-school attendance for schoolId and tid. Each known error status dismisses the
     * dialog and shows its own toast. Any other status opens SchoolAttendanceActivity with the
     * bean and type 0.
     */
    public void allSchoolAttendance() {
        HttpManage.getAllSchoolAttend(getActivity(), schoolId, tid, null, null, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                try {
                    // pd is null only after the back key dismissed it, so the response is dropped
                    // and a cancel toast is shown instead.
                    if (pd == null) {
                        ToastUtil.getInstance().show("取消请求");
                        return;
                    }
                    AllSchoolAttendanceBean allAttendBean = new Gson().fromJson(info.getRetDetail(), AllSchoolAttendanceBean.class);
                    // A null bean (for example, an empty body) and status "200001" share the
                    // "cannot get user info" toast.
                    if (allAttendBean == null || allAttendBean.getStatus().equals("200001")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("无法获取当前用户信息");
                        return;
                    }

                    if (allAttendBean.getStatus().equals("200002")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("参数异常");
                        return;
                    }

                    if (allAttendBean.getStatus().equals("200003")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("获取全校信息异常");
                        return;
                    }

                    if (allAttendBean.getStatus().equals("200004")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("当前用户没有查看全校考勤权限");
                        return;
                    }

                    if (pd != null) {
                        pd.dismiss();
                    }
                    // Type 0 marks whole-school data; gradeAttendance passes 1 and loadClassInfo
                    // passes 2 to the same activity.
                    SchoolAttendanceActivity.start(getActivity(), schoolId, tid, allAttendBean, 0);
                } catch (Exception e) {
                    if (pd != null) {
                        pd.dismiss();
                        // Nulling pd makes the next showDialog create a new dialog that has the
                        // back-key listener.
                        pd = null;
                    }
                    ToastUtil.getInstance().show("发生未知异常");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    /**
     * Same flow as allSchoolAttendance for grade attendance, ending with type 1. The toasts for
     * status "200003" and "200004" name the grade.
     */
    public void gradeAttendance() {
        HttpManage.getGradeAttend(getActivity(), schoolId, tid, null, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                try {
                    if (pd == null) {
                        ToastUtil.getInstance().show("取消请求");
                        return;
                    }

                    GradeAttendanceBean gradeBean = new Gson().fromJson(info.getRetDetail(), GradeAttendanceBean.class);
                    if (gradeBean == null || gradeBean.getStatus().equals("200001")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("无法获取当前用户信息");
                        return;
                    }

                    if (gradeBean.getStatus().equals("200002")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("参数异常");
                        return;
                    }

                    if (gradeBean.getStatus().equals("200003")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("获取年级信息异常");
                        return;
                    }

                    if (gradeBean.getStatus().equals("200004")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("当前用户没有查看年级考勤权限");
                        return;
                    }

                    if (pd != null) {
                        pd.dismiss();
                    }
                    SchoolAttendanceActivity.start(getActivity(), schoolId, tid, gradeBean, 1);
                } catch (Exception e) {
                    if (pd != null) {
                        pd.dismiss();
                        pd = null;
                    }
                    ToastUtil.getInstance().show("发生未知错误");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    /**
     * Class attendance for schoolId and tid. Unlike the other two loaders, it has no pd == null
     * cancel check and guards each getStatus() call against null. A null status opens
     * SchoolAttendanceActivity with type 2.
     */
    public void loadClassInfo() {
        HttpManage.getClassAttend(getActivity(), schoolId, tid, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                try {
                    ClassAttendanceBean classAttendance = new Gson().fromJson(info.getRetDetail(), ClassAttendanceBean.class);
                    if (classAttendance == null || (classAttendance.getStatus() != null && classAttendance.getStatus().equals("200001"))) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("无法获取当前用户信息");
                        return;
                    }

                    if (classAttendance.getStatus() != null && classAttendance.getStatus().equals("200002")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("参数异常");
                        return;
                    }

                    if (classAttendance.getStatus() != null && classAttendance.getStatus().equals("200003")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("获取年级信息异常");
                        return;
                    }

                    if (classAttendance.getStatus() != null && classAttendance.getStatus().equals("200004")) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.getInstance().show("当前用户没有查看班级考勤权限");
                        return;
                    }

                    if (pd != null) {
                        pd.dismiss();
                    }
                    SchoolAttendanceActivity.start(getActivity(), schoolId, tid, classAttendance, 2);
                } catch (Exception e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ToastUtil.getInstance().show("发生未知错误");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // This failure path dismisses pd and shows a toast.
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.getInstance().show("班级考勤信息读取异常");
            }
        });
    }

    //设置我的校园:教务管理
    private void setSchool_OA_Function() {
        // Icons and labels are parallel arrays whose index is the tile position handled by the
        // switch below, so adding a tile means adding to both arrays and a new case.
        int[] school_OA_Img = {R.drawable.mework_today_work, R.drawable.mework_arrange_work, R.drawable.mework_check_leave, R.drawable.mework_check_works,
                R.drawable.mework_send_homework, R.drawable.mework_week_comment,
                R.drawable.mework_tcher_attendance, R.drawable.mework_grade_attendance, R.drawable.mework_allschool_attendance,
                R.drawable.mework_face_collection, R.drawable.mework_send_file};
        String[] school_OA_Txt = {"今日工作", "安排工作", "请假审批", "工作审批", "发布作业", "每周点评", "老师考勤", "年级考勤", "全校考勤","人脸采集","文件通知"};
        // The grid always gets a new adapter; each tab builder replaces the previous one the same
        // way.
        if (adapter != null) {
            adapter = null;
        }
        adapter = new MeSchoolWorkAdapter(getActivity(), school_OA_Img, school_OA_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener((position) -> {
            switch (position) {
                //今日工作
                case 0:
                    TodayMyWorkActivity.start(getActivity(), schoolId, tid,teacherName);
                    break;
                //安排工作
                case 1:
                    ArrangeWorkActivity.start(getActivity(),tid,teacherName);
                    break;
                //请假审批
                case 2:
                    // Leave approval and homework need a school with classes; the check is made
                    // per school, not per selected row.
                    if(!checkHeadMasterListBySchoolId()){
                        ToastUtil.getInstance().show("您还没有班级信息");
                        return;
                    }
                    TeacherLeaveCheckListActivity.start(getActivity(), schoolId,tid,classId,isClassTeacher);
                    break;
                //工作审批
                case 3:

                    ApprovalWorkActivity.start(getActivity(), tid,teacherName);

                    break;
                //发布作业
                case 4:
                    if(!checkHeadMasterListBySchoolId()){
                        ToastUtil.getInstance().show("您还没有班级信息");
                        return;
                    }
                    SendingHomeWorkActivity.start(getActivity(), tid, teacherName, schoolId,phone );
                    break;
                //每周点评
                case 5:

                    // Weekly comments are limited to headmasters of the current selection.
                    if (!isClassTeacher) {
                        Toast.makeText(getActivity(), "您没有班主任权限", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    WeekCommentActivity.start(getActivity(), 0, tid);

                    break;
                //老师考勤
                case 6:
                    // The name here comes from teacherName of the current menu selection.
                    CheckAttendanceActivity.start(getActivity(), schoolId, tid, teacherName + "老师", 1);
                    break;
                //年级考勤
                case 7:

                    // The dialog is shown before the request so the callbacks have one to dismiss,
                    // and so the pd == null cancel check does not trip.
                    showDialog();
                    gradeAttendance();

                    break;

                //全校考勤
                case 8:
                    showDialog();
                    allSchoolAttendance();
                    break;
                //人脸采集
                case 9:
                    // Face collection needs only the school id, with mode 2 and a null last
                    // argument.
                    FaceActivity.start(getActivity(),schoolId,2,null);
                    break;
                //文件通知
                case 10:
                    SendFileActivity.start(getActivity(), tid, teacherName);
                    break;
            }
        });
    }

    //学校热点
    private void setSchool_Hots() {
        int[] school_Hots_Imgs = {R.drawable.schoolhots_news, R.drawable.schoolhots_notice, R.drawable.schoolhots_lives,
                R.drawable.schoolhots_mien, R.drawable.schoolhots_intro};
        String[] school_Hots_Txt = {"校园新闻", "校园通知", "校园直播", "校园风采", "学校简介"};
        if (adapter != null) {
            adapter = null;
        }
        adapter = new MeSchoolWorkAdapter(getActivity(), school_Hots_Imgs, school_Hots_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener((position) -> {
            switch (position) {
                //校园新闻
                case 0:
                    SchoolNewsActivity.start(getActivity(), schoolId);
                    break;
                //校园通知
                case 1:
                    schooldynamic.start(getActivity(), schoolId);
                    break;
                //校园直播
                case 2:
                    EZCameraListActivity.start(getActivity(), schoolId, tid, 2, false);
                    break;
                //校园风采
                case 3:
                    SchoolElegantDemeanourActivity.start(getActivity(), schoolId);
                    break;
                //学校简介
                case 4:

                    // The intro opens only after getSchoolInfo loads the school record.
                    getSchoolInfo();

                    break;
            }
        });

    }

    //班级管理
    private void setClass_Manager() {
        int[] class_Manager_Img = {R.drawable.classmanager_mien, R.drawable.classmanager_honor, R.drawable.classmanager_class_activitys,
                R.drawable.classmanager_notice, R.drawable.classmanager_class_attendance, };
        String[] class_Manager_Txt = {"班级风采", "班级荣誉", "班级活动", "班级公告", "班级考勤", };
        if (adapter != null) {
            adapter = null;
        }
        adapter = new MeSchoolWorkAdapter(getActivity(), class_Manager_Img, class_Manager_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener((position) -> {

            // Checked before the switch, so every tile in this tab is blocked while there is no
            // selected class.
            if (TextUtils.isEmpty(classId)) {
                ToastUtil.getInstance().show("暂无老师或者班主任权限");
                return;
            }

            switch (position) {
                //班级风采
                case 0:
                    ClassDyElegantDemeanourActivity.start(getActivity(), schoolId, classId);
                    break;
                //班级荣誉
                case 1:
                    ClassDyHonorActivity.start(getActivity(), schoolId, classId);

                    break;
                //班级活动
                case 2:
                    ClassDyActivity.start(getActivity(), schoolId, classId);
                    break;
                //班级公告
                case 3:
                    ClassDynamics.start(getActivity(), schoolId, classId);
                    break;
                //班级考勤
                case 4:
                    // Same order as the other attendance tiles: show the dialog, then request.
                    showDialog();
                    loadClassInfo();
                    break;
            }
        });
    }


    //拓展应用
    private void setExtended_Application() {
        int[] extended_Application_Img = {R.drawable.extend_principal_email, R.drawable.extend_teacher_directory,
                R.drawable.extend_recipe, R.drawable.extend_party_build};
        String[] extended_Application_Txt = {"校长信箱", "教师通讯录", "一周食谱", "党建平台"};
        if (adapter != null) {
            adapter = null;
        }
        adapter = new MeSchoolWorkAdapter(getActivity(), extended_Application_Img, extended_Application_Txt);
        ry.setAdapter(adapter);
        adapter.setOnItemclickListener((position) -> {
            switch (position) {
                //校长信箱
                case 0:

                    // The principal mailbox opens with mode 0 and the teacher and school of the
                    // current selection.
                    PrincipalEmailActivity.start(getActivity(), 0, tid, teacherName, schoolId);
                    break;

                //教师通讯录
                case 1:

                    TeacherAddressListActivity.start(getActivity());

                    break;
                //一周食谱
                case 2:
                    WeekDiet.start(getActivity(), schoolId);
                    break;

                //党建平台
                case 3:
                    ThePartySystemActivity.start(getActivity());
                    break;
            }
        });

    }

    /**
     * Fetches the school record from the currently stored school server's getSchool.action with
     * schoolid as the only parameter. It opens SchoolDesActivity only when status is "200000" and
     * data is present; otherwise, and on failure, it shows a toast. No progress dialog is used for
     * this request.
     */
    private void getSchoolInfo() {
        Log.d("MeSchoolWork", "获取学校信息:" + UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getSchool.action");
        // The request is tagged with this fragment through getDefault(this).
        OkHttpUtil.getDefault(this).doAsync
                (
                        HttpInfo.Builder()
                                .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getSchool.action")
                                .setRequestType(1)
                                .addParam("schoolid", schoolId + "")
                                .build(),
                        new com.okhttplib.callback.Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {

                                schoolInfoBean = new Gson().fromJson(info.getRetDetail(), SchoolInfoBean.class);
                                if (schoolInfoBean != null && schoolInfoBean.getStatus().equals("200000") && schoolInfoBean.getData() != null) {
                                    SchoolDesActivity.start(getActivity(), schoolId, schoolInfoBean);
                                } else {
                                    ToastUtil.getInstance().show("学校信息获取异常");
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                ToastUtil.getInstance().show("网络异常");
                            }
                        }

                );

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_class_manager:

                setViewShow(v);

                setViewHide(rl_school_oa);

                setViewHide(rl_school_hots);

                setViewHide(rl_extended_application);

                setClass_Manager();

                break;
            case R.id.rl_extended_application:

                setViewShow(v);

                setViewHide(rl_school_oa);

                setViewHide(rl_school_hots);

                setViewHide(rl_class_manager);

                setExtended_Application();
                break;
            case R.id.rl_school_hots:

                setViewShow(v);

                setViewHide(rl_school_oa);

                setViewHide(rl_class_manager);

                setViewHide(rl_extended_application);

                setSchool_Hots();

                break;
            case R.id.rl_school_oa:

                setViewShow(v);

                setViewHide(rl_school_hots);

                setViewHide(rl_class_manager);

                setViewHide(rl_extended_application);

                setSchool_OA_Function();

                break;
            default:
                break;
        }
    }

    /*
    * 获取老师信息，从列表末尾依次请求
    * */
    private void getTecherInfo() {

        //先保存当前老师所在学校的地址
        UserInfo.instance().setSchoolIP(getActivity(), workList.get(teacherCount).getIp() + ":" + workList.get(teacherCount).getPort() + "/xah");

        // The image host is the same ip:port without the "/xah" path.
        UserInfo.instance().setSchoolImageIP(getActivity(), workList.get(teacherCount).getIp() + ":" + workList.get(teacherCount).getPort());

        // Requests the teacher record for this entry's member id and type id; each callback branch
        // either moves to the next lower index or ends the chain.
        HttpManage.getteaCherInfo(getActivity(), workList.get(teacherCount).getMemberId(), workList.get(teacherCount).getTypeId(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                TeaCherInfoBean bean = new Gson().fromJson(info.getRetDetail(), TeaCherInfoBean.class);

                // Only status "200000" with data counts as valid; anything else skips this entry
                // without adding it.
                if (bean != null && bean.getStatus().equals("200000") && bean.getData() != null) {

                    // Drops classes whose id is null or 0. Example: ids [12, 0, null] leave only
                    // [12], and a list that ends empty gets a placeholder drawer row later.
                    if(bean.getHeadmaster().size()>0){
                        ArrayList<ClassDyInfoBean.DataBean> validClasses = new ArrayList<>();
                        for(ClassDyInfoBean.DataBean classBeans:bean.getHeadmaster()){
                            if(classBeans.getId()!=null&&classBeans.getId().intValue() != 0){
                                validClasses.add(classBeans);
                            }
                        }
                        bean.setHeadmaster(validClasses);
                    }
                    // Each record keeps its own server addresses, because UserInfo is overwritten
                    // on every step and a drawer selection restores the selected row's addresses.
                    bean.getData().setSchoolIp(workList.get(teacherCount).getIp() + ":" + workList.get(teacherCount).getPort() + "/xah");
                    bean.getData().setSchoolImageIp(workList.get(teacherCount).getIp() + ":" + workList.get(teacherCount).getPort());

                    teacherInfoList.add(bean);
                    // Recursion in the callback keeps the requests one at a time, so each step's
                    // UserInfo addresses stay in place until its response arrives.
                    if (teacherCount > 0) {
                        teacherCount--;

                        getTecherInfo();
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // UserInfo now holds the addresses of workList index 0, so they are reset
                        // to the displayed first record's server before the header is filled.
                        if (teacherInfoList.size() > 0) {
                            UserInfo.instance().setSchoolIP(getActivity(), teacherInfoList.get(0).getData().getSchoolIp());
                            UserInfo.instance().setSchoolImageIP(getActivity(), teacherInfoList.get(0).getData().getSchoolImageIp());
                            displayTeacherInfo();
                        } else {
                            // No valid record at all: the handler swaps in the not-found layout.
                            Message ms = new Message();
                            ms.what = 0;
                            handler.sendMessage(ms);
                        }


                    }

                } else {
                    // An invalid response is skipped the same way as a network failure, so one bad
                    // entry does not stop the chain.
                    if (teacherCount > 0) {
                        teacherCount--;
                        getTecherInfo();
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (teacherInfoList.size() > 0) {
                            UserInfo.instance().setSchoolIP(getActivity(), teacherInfoList.get(0).getData().getSchoolIp());
                            UserInfo.instance().setSchoolImageIP(getActivity(), teacherInfoList.get(0).getData().getSchoolImageIp());
                            displayTeacherInfo();
                        } else {
                            Message ms = new Message();
                            ms.what = 0;
                            handler.sendMessage(ms);
                        }

                    }
                }
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request skips this entry; when it was the last index, the chain ends
                // with whatever records were collected.
                if (teacherCount > 0) {
                    teacherCount--;
                    getTecherInfo();
                } else {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (teacherInfoList.size() > 0) {
                        UserInfo.instance().setSchoolIP(getActivity(), teacherInfoList.get(0).getData().getSchoolIp());
                        UserInfo.instance().setSchoolImageIP(getActivity(), teacherInfoList.get(0).getData().getSchoolImageIp());
                        displayTeacherInfo();
                    } else {
                        Message ms = new Message();
                        ms.what = 0;
                        handler.sendMessage(ms);
                    }

                }
            }
        });


    }

}
