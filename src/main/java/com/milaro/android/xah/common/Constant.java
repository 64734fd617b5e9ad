/*
 * Central table of string constants the app uses to reach its backend and to store files locally:
 * endpoint addresses, response status codes, notice type labels, local folder paths, action and
 * key names, plus a few mutable globals. Endpoints come in two forms. Full URLs are built when the
 * class initializes by putting ServerPath in front, and ServerPath itself is read once from the
 * "xah.server" system property. Bare paths start with "/" and carry no host, so callers must join
 * them to a base themselves. A handful of non-final statics (the access token, WeChatPath, the
 * comment IDs and some detail paths) act as shared state for the whole process: any code can
 * overwrite them, and every later reader sees the new value.
 */
package com.milaro.android.xah.common;

import java.io.File;

/**
 * Every member is static and the class keeps no per-instance state, so all code in the process
 * reads the same values.
 */
public class Constant {
    /**
     * 服务器地址
     */
	public static final String ServerPath = System.getProperty("xah.server", "http://203.0.113.10:80");


    ////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 后台接口部分
     */
    // 状态码：200000：请求成功
    //        300000：请求失败
    //        500000：TOKEN错误
    //        900000：网络连接失败
    //        900001：未知错误

    public static final String ServerImagePath=ServerPath;

    /**
     * ServerPath is read through System.getProperty once, when this class initializes, and every
     * ServerPath-based field, this one included, is concatenated at that moment. Setting
     * xah.server after the class is first touched changes none of them. This value ends with "/",
     * so a page or file name can be appended directly.
     */
    public static final String ServerLearningCircle = ServerPath + "/LearningCircle/";

    /**
     * Built from a fixed literal rather than from ServerPath, so the xah.server property does not
     * redirect it.
     */
    public static final String shen="http://192.168.1.45";
    /**
     * Not final, so code anywhere can reassign the token. Because the field is static, every later
     * reader in the process gets the newest value.
     */
    public static String XAH_ACCESS_TOKEN ="YOUR_ACCESS_TOKEN";

    /**
     * Status codes are strings, so compare them with equals rather than ==, and compare whole
     * values. A prefix test such as startsWith("200") would match the success code "200000" but
     * also "200011", "200021" and the other 2000xx codes below.
     */
    public static final String XAH_REQUEST_SUCESS = "200000";
    public static final String XAH_REQUEST_FAILURE = "300000";
    public static final String XAH_REQUEST_TOKEN_INVAILD = "500000";
    public static final String XAH_REQUEST_NETWORK_ERROR = "900000";
    public static final String XAH_REQUEST_UNKNOWN_ERROR = "900001";
    /**
     * These six-digit codes are not in the five listed in the header comment. All thirteen code
     * strings in this block are distinct, so a switch on the response code string can give each
     * its own case.
     */
    public static final String XAH_REQUEST_ACCOUNT_EXISTS = "200011";
    public static final String XAH_REQUEST_GETVICODE_FAIL = "200001";
    public static final String XAH_REQUEST_VICODE_INVAILID = "200012";
    public static final String XAH_REQUEST_ACCOUNT_PSW_ERROR = "200021";
    public static final String XAH_REQUEST_NO_TOKEN = "200022";
    public static final String XAH_REQUEST_ACCOUNT_LOCK = "200023";
    public static final String XAH_REQUEST_OTHER_LOHIN = "200024";
    public static final String XAH_REQUEST_OTHER_REASON = "200025";


    /**
     * URL_Update is built as ServerPath + "/" + this name, so renaming the file also moves the
     * update address.
     */
    public static final String XAH_APP_NAME = "xah.apk";

    /**
     * These labels are literal Chinese text. Any equals check against them must match the exact
     * characters, so translating a label changes what it matches.
     */
    public final static String XAH_NOTICE_TYPE_GRADE = "成绩通知";
    public final static String XAH_NOTICE_TYPE_ATTEND = "考勤通知";
    public final static String XAH_NOTICE_TYPE_SCHOOL = "学校通知";
    public final static String XAH_NOTICE_TYPE_CLASS = "班级通知";
    public final static String XAH_NOTICE_TYPE_VISIT = "来访通知";
    public final static String XAH_NOTICE_TYPE_STUWORK = "作业发布";
    public final static String XAH_NOTICE_TYPE_SYSTEM = "系统通知";

    /**
     * Complete fixed URLs that do not use ServerPath, so the xah.server property has no effect on
     * where these APKs are fetched from.
     */
    public static final String GET_LAST_VERSION_APP = "http://downloads.example/PrivacyPolicy/xahAndroid.apk";// 获取新版本APK
    public static final String GET_LAST_VERSION_APP_TEST = "http://downloads.example/PrivacyPolicy/xahAndroid_1.apk";// 获取测试新版本APK
    /**
     * Two version endpoints on the same server that differ only in the action name. Both are
     * resolved against ServerPath when the class initializes.
     */
    public static final String GET_VERSION_NUMBER = ServerPath + "/CloundApi/Web/Versionupdate.action";// 获取版本号
    public static final String GET_VERSION_NUMBER2 = ServerPath + "/CloundApi/Web/Versionupdate2.action";// 获取版本号
    public static final String URL_App_Version = ServerPath + "/NopApi/customer/GetAppVersion.action";// 获取应用版本及配置接口
    public static final String URL_Register_Xah = ServerPath + "/CloundApi/App/Register.action";// 小安号注册
    public static final String URL_Get_Sch_PriceList = ServerPath + "/NopApi/customer/GetSchoolPriceList.action";// 获取学校价格列表
    public static final String URL_Get_Sch_Order = ServerPath + "/NopApi/customer/PayOrder.action";// 下订单
    public static final String URL_Post_Sch_PaySuccess = ServerPath + "/NopApi/customer/PostSchoolPaySuccess.action";// 提交支付成功
    public static final String URL_Query_Attendance = ServerPath + "/NopApi/customer/SelectCheckonByTime.action";// 按时间查询考勤
    public static final String URL_Query_Grade = ServerPath + "/NopApi/customer/ScoreSearch.action";// 查询成绩
    public static final String URL_Query_Pay = ServerPath + "/NopApi/customer/GetOrderList.action";// 查询订单列表
    public static final String URL_Get_VIcode= ServerPath + "/CloundApi/App/GetVICode.action";// 获取短信验证码
    public static final String URL_Login = ServerPath + "/CloundApi/App/LoginByApp.action";// 登录
    public static final String URL_Update_Nickname = ServerPath + "/CloundApi/App/UpdateNickname.action";// 修改昵称

    public static final String URL_Get_Friends_Info= ServerPath + "/CloundApi/App/GetFriendsInfo.action";// 获取亲友信息
    public static final String URL_Get_ALL_Friends_Info= ServerPath + "/CloundApi/App/GetAllFriendsInfo.action";// 获取所有亲友信息
    /**
     * This path and many below have no scheme or host and start with "/", so the caller must join
     * them to a base address. They are compile-time constant strings, so javac copies their values
     * into the calling classes, and editing one means recompiling every class that uses it.
     */
    public static final String URL_Get_STUDENT_INFO = "/app/customer/getStudent.action";// 获取孩子信息
    public static final String URL_School_INFO = "/app/customer/getSchool.action";// 获取学校信息
    public static final String URL_CLASSDY_INFO = "/app/customer/getClass.action";// 班级信息
    public static final String URL_CLASSDY_MESSAGE = "/app/customer/getClassNote.action";// 班级通知信息
    public static final String URL_CLASSDY_ACTIVITY = "/app/customer/getClassActivity.action";// 班级活动
    public static final String URL_CLASSDY_ElegantDemeanour = "/app/customer/getClassMien.action";// 班级风采
    public static final String URL_SchoolElegantDemeanour = "/app/customer/getSchoolMien.action";// 学校风采
    public static final String URL_CLASSDY_HONOR_ACTIVITY = "/app/customer/getClassHonor.action";// 班级荣誉

    public static final String URL_SCHOOL_NOTICE = "/app/customer/getSchoolNote.action";// 学校通知信息
    public static final String URL_SCHOOL_NEWS = "/app/customer/getSchoolNews.action";// 学校新闻信息
    public static final String URL_STUDENT_LEAVE = "/app/customer/setLeave.action";// 学生请假
    public static final String URL_Student_WeekDiet = "/app/customer/getMenu.action";// 学生每周食谱

    public static final String URL_STUDENT_LEAVE_TAKE = "/app/customer/getLeave.action";// 获取学生请假记录及状态
    /**
     * Absolute, unlike the relative paths around it. Prefixing it with another base would put the
     * host in twice.
     */
    public static final String URL_ENTRUST_CHECK_RESULT = ServerPath + "/CloundApi/App/EntrustResultAppointment.action";// 被委托者委托审核结果
    public static final String URL_ME_COURSE = "/app/customer/getSelectionClass.action";// 根据学生ID获取已选课程
    public static final String URL_SELECT_COURSE = "/app/customer/getNoSelectionClass.action";// 根据学校ID获取可选选课程信息
    public static final String URL_DELETE_COURSE = "/app/customer/setFeedbackstudent.action";// 删除班级留言,学生删除反馈留言
    public static final String URL_CHILD_MESSAGE = "/app/customer/setFeedbackparent.action";// 家长对老师的反馈留言
    public static final String URL_GET_CHILD_MESSAGE = "/app/customer/getFeedbackstudent.action";// 查询学生自己反馈留言
    public static final String URL_GET_STUDENT_CHECK_DATA = "/app/customer/getStudentcheckingin.action";// 查询学生签到信息
    public static final String URL_GET_TEACHERSCHEDULECARD = "/app/customer/getClassScheduleTeacher.action";// 查询教师班级课程信息
    public static final String URL_GET_FLIP_CLASS_DATA = "/app/customer/getFlipClass.action";// 获取翻转课堂信息url
    public static final String URL_COURSE_Class = "/app/customer/setCourseSelectionClass.action";

    public static final String URL_ADD_COURSE = "/app/customer/setCourseSelection.action";
    public static final String URL_SCHEDULECARD = "/app/customer/setClassSchedule.action";// 根据班级ID获取班级课程信息
    public static final String URL_Cam_List = "/app/customer/getLivedev.action";// 获取摄像头列表
    public static final String URL_TEACHER_LEAVE = "/app/customer/setLeave_teacher.action";// 提交教师请假信息
    public static final String URL_TEACHER_ATTENDANCE_TOTAL = "/app/customer/getAttenddetailsCount_teacher.action";// 教师考勤总计查询接口
    public static final String URL_TEACHER_ATTENDANCE_SEARCH = "/app/customer/getAttenddetails_teacher.action";// 教师考勤明细查询接口
    /**
     * ServerPath-based, so it already contains the scheme and host.
     */
    public static final String URL_Get_My_Children = ServerPath + "/CloundApi/App/GetUserProperty.action";// 获取用户拥有的小孩信息




    public static final String URL_CALLER_AND_ENTRUST_CHECK = ServerPath + "/CloundApi/App/GetAuditRecord.action";// 获取待审核的记录
    public static final String URL_CALLER_AND_ENTRUST_CHECK_LIST = ServerPath + "/CloundApi/App/GetAuditRecordList.action";// 获取审核记录列表
    public static final String URL_CALLER_CHECK_RESULT = ServerPath + "/CloundApi/App/ResultAppointment.action";// 老师发送审核结果
    public static final String URL_Change_pwd = ServerPath + "/CloundApi/App/UpdateUserPassword.action";// 修改用戶密碼
    public static final String UpdateUserData = ServerPath + "/CloundApi/App/UpdateUserData.action";// 修改用户个人信息
    public static final String URL_Uphead_image = ServerPath + "/CloundApi/App/UploadImg.action";// 上传用户头像
    public static final String URL_Logout = ServerPath + "/CloundApi/App/LogoutByApp.action";// 退出登录，清除唯一Apptoken
    /**
     * This relative path starts with "/xah/cloud" rather than "/app/customer", and the next four
     * start with "/WeChatBusiness", so they sit under different roots on whatever base they are
     * joined to.
     */
    public static final String GET_TEACH_CLASSINFO = "/xah/cloud/weixin/getAllclass.action";// 查询某个老师的所有班级
    public static final String GET_TEAHCHER_ADDRESSLIST = "/WeChatBusiness/ls/teacher/manage/page/query";// 查询老师通讯录
    public static final String GET_TEACHER_ADDRESSLISTBYNAME = "/WeChatBusiness/ls/teacher/manage/keyword";// 根据老师姓名查询通讯录
    public static final String GET_TEACHER_ORGANIZATION = "/WeChatBusiness/teacherOrganizeGroup";// 获取教师所在单位信息
    /**
     * Holds the same string as GET_PARENT_EMIAL_INFO. The two fields are independent, so changing
     * one leaves the other on the old path.
     */
    public static final String GET_TEACHER_EMAIL_INFO = "/WeChatBusiness/xs/mailbox/principal/page";// 获取老师邮件信息

    /**
     * File.separator is not a constant expression, so these folder paths are built when the class
     * initializes. With the "/" separator this one becomes "/itnvrxah/noticecheck/". Each path
     * starts and ends with a separator, so a root directory goes in front and a file name can be
     * appended directly.
     */
    public static final String FNOTICE_CHECK_PATH = File.separator + "itnvrxah" + File.separator + "noticecheck" + File.separator;// 通知保存路径
    public static final String FNOTICE_GRADE_PATH = File.separator + "itnvrxah" + File.separator + "noticegrade" + File.separator;// 成绩通知保存路径
    public static final String FNOTICE_SYSTEM_PATH = File.separator + "itnvrxah" + File.separator + "noticesystem" + File.separator;// 系统通知保存路径
    public static final String FNOTICE_SCHOOL_PATH = File.separator + "itnvrxah" + File.separator + "noticeschool" + File.separator;// 学校通知保存路径
    public static final String FNOTICE_VISIT_PATH = File.separator + "itnvrxah" + File.separator + "noticevisit" + File.separator;// 来访通知保存路径
    public static final String UPDATE_APP_PATH = File.separator + "itnvrxah" + File.separator + "update" + File.separator;// 更新包保存路径
    /**
     * For example, with xah.server set to a base B this becomes B + "/xah.apk". If B ended with a
     * slash, the result would contain "//".
     */
    public static final String URL_Update = ServerPath+"/"+XAH_APP_NAME;// 更新地址

    // 文件的路径地址
    public static final String URL_Img_Url_Folder = ServerPath + "/UserImages/";// 文件夹路径
    /**
     * The attendance pair below differs only by the "Count" suffix in the action name, so mixing
     * up the two fields still gives a well-formed path but calls the other action.
     */
    public static final String URL_ACHIEVEMENT = "/app/customer/getTranscript_id.action";// 查询成绩id
    public static final String URL_ACHIEVEMENT_DETAIL = "/app/customer/getTranscript.action";// 查询成绩
    public static final String URL_ATTENDANCE_SEARCH = "/app/customer/getAttenddetails.action";// 学生考勤明细
    public static final String URL_ATTENDANCE_TOTAL = "/app/customer/getAttenddetailsCount.action";// 学生考勤总计

    /**
     * Same layout as the notice folders: with "/" as separator it becomes "/itnvrxah/headAvatar/",
     * with a leading and a trailing separator.
     */
    public static final String SAVE_HEADIMG_PATH = File.separator + "itnvrxah" + File.separator + "headAvatar" + File.separator;// 头像保存路径

    /**
     * 视频及图片本地保存目录
     */
    public static final String ALARM_PIC_DOWNLOAD = "/VCP/ALARM_PIC_DOWNLOAD";
    /**
     * Unlike the itnvrxah folders, these use a literal "/" and have no trailing separator. A file
     * name therefore needs its own "/", for example "/VCP/LOCAL_SCREENSHOT" + "/" + name.
     */
    public static final String ALARM_VIDEO_DOWNLOAD = "/VCP/ALARM_VIDEO_DOWNLOAD";
    public static final String PLAN_VIDEO_DOWNLOAD = "/VCP/PLAN_VIDEO_DOWNLOAD";
    public static final String LOCAL_SCREENSHOT = "/VCP/LOCAL_SCREENSHOT";
    public static final String LOCAL_VIDEO_PATH = "/VCP/LOCAL_VIDEO_PATH";

    /**
     * Not final. Any code may assign it, and all readers share that single value.
     */
    public static String WeChatPath = "";

    /**
     * 通知栏跳转需用字段
     */
    public static final String NOTICE_IMAGEURL_KEY = "imageurl";
    /**
     * A value stored under a key is only found again if the writer and the reader both use the
     * same constant; a different literal makes the read miss the value.
     */
    public static final String NOTICE_TYPE_KEY = "type";

    /**
     * Declared as Integer rather than int, so it is null until something assigns it, and unboxing
     * it into an int before then throws NullPointerException. There is one value for the whole
     * process, so the last assignment is what the next reader gets.
     */
    public static Integer id;// 班圈评论ID  全局变量
    /**
     * Same rules as id: it is null until set, and it holds a single value shared by the whole
     * process.
     */
    public static Integer feedbackId;// 班圈评论ID  全局变量

    /**
     * 查询当天考勤信息
     */
    public static final String Get_LEAVE_CHECK = "/app/customer/getCheck.action";// 查询学生当天考勤信息(审核)
    /**
     * Differs from Get_LEAVE_CHECK only in the get/set action name, so swapping the two fields
     * turns a read into a submit.
     */
    public static final String SET_LEAVE_CHECK_ = "/app/customer/setCheck.action";// 提交学生考勤审核

    /**
     * 跟新学生照片
     */
    public static final String UPDATE_STUDENTIMAGE ="/face/customer/setFaceIMG.action";


    /**
     * 更新用户头像
     */
    public static final String UPDATE_USER_IMG_TOXAH2 ="/app/customer/setIMG2.action";


    /**
     * Absolute. The trend add, like and comment URLs below are also ServerPath-based, while the
     * face and live-message paths between them are relative.
     */
    public static final  String GET_SCHOOL_TAKE = ServerPath + "/CloundApi/App/GetAllTrends.action";// 获取全部动态



    /**
     * 检查脸部是否输入过信息
     */
    public static final String CHECK_FACESTATUS ="/face/customer/setFaceState.action";
    /**
     *  获得预约回复信息
     */
    public static final String GET_LIVE_MESSAGE="/app/customer/getLivemessage.action";

    /**
     * 添加动态
     */
    public static final String ADD_SCHOOL_TAKE=ServerPath + "/CloundApi/App/NewTrends.action";

    /**
     * 点赞
     */
    public static final String ADD_SCHOOL_LINK_TAKE=ServerPath + "/CloundApi/App/ThumbsUp.action";

    /**
     * 动态评论
     */
    public static final String  ADD_SCHOOL_COMMENT_TAKE=ServerPath + "/CloundApi/App/Comment.action";

    /**
     * 预约确认，发布预约信息
     */
     public static final String  PUSH_LIVE_MESSAGE = "/app/customer/setLivemessage.action";
    /**
     * 上传图片
     */
     public static final String EntrustPushImage = ServerPath + "/CloundApi/App/EntrustPushImage.action";
    /**
     *  委托 / 接待
     */
    public static final String URL_ADD_CALLER = ServerPath + "/CloundApi/App/MakeAppointment.action";
    /**
     *  委托 / 接待  提交数据2
     */
    public static final String URL_ADD_ENTRUST_DATA2 = "/app/customer/setEntrustRecoed.action";
    /**
     * 接收通知数据集合
     */
    public static final String GetNotificationList = ServerPath + "/CloundApi/App/GetNotificationList.action";
    /**
     * 评论/接见教授
     */
    public static final String MeetProfessorCommentaries = ServerPath + "/CloundApi/App/MeetProfessorCommentaries.action";
    /**
     * 评论/接见教授的留言和图片
     */
    public static final String GetAllMeetProfessorCommentaries = ServerPath + "/CloundApi/App/GetAllMeetProfessorCommentaries.action";
    /**
     * 获取评论数/接见教授
     */
    public static final String NumberOfCommentaries = ServerPath + "/CloundApi/App/NumberOfCommentaries.action";
    /**
     * 获取评论的内容/接见教授
     */
    public static final String GetAllCommentaries = ServerPath + "/CloundApi/App/GetAllCommentaries.action";
    /**
     * 获取全部接见教授信息
     */
    public static final String GetAllMeetProfessor = ServerPath + "/CloundApi/App/GetAllMeetProfessor.action";
    /**
     * 接见教授获取小孩Id和名字
     */
    public static final String MeetProfessorAnswer = ServerPath + "/CloundApi/App/MeetProfessorAnswer.action";
    /**
     * 点击查看详细接见教授中得图表信息
     */
    public static final String MeetProfessorQuestion = ServerPath + "/CloundApi/App/MeetProfessorQuestion.action";
    /**
     * 修改亲友关系名称
     */
    public static final String UpdateFriendsName  = ServerPath + "/CloundApi/App/UpdateFriendsName.action";
    /**
     * 接见教授URL地址前面基础
     */
    public static final String MeetProfessor = ServerPath + "/MeetProfessor/";

    /**
     * Absolute and ServerPath-based, unlike the attendance paths that follow.
     */
    public static  final String  GET_CALLER_SCHOOL_INFO = ServerPath + "/CloundApi/App/GetSchoolName.action";

    /**
     * These three attendance paths differ only in the scope word in the action name (All, Class,
     * Grade).
     */
    public static  final String GET_ALLSCHOOL_ATTEND = "/app/customer/getStudentAllAttend.action";//获取全校考勤信息

    public static  final String GET_CLASS_ATTEND = "/app/customer/getStudentClassAttend.action";//获取班级考勤信息

    public static  final String GET_GRADE_ATTEND = "/app/customer/getStudentGradeAttend.action";//获取年级考勤信息

    public static  final String GET_DORMATTENDANCE_INFO="/app/customer/getDormitorydetails.action";
    /**
     * 待办任务
     */
    public static  final String GET_WORK_EXAMINE_DETAILS = "/WeChatBusiness/ls/work/approval/detail/";
    /**
     * The approval detail path just above ends with "/", so an item key can be appended directly.
     * The approval paths from here on have no trailing slash and are used as they are.
     */
    public static  final String GET_MYWORK_EXAMINE = "/WeChatBusiness/ls/work/approval/page/query";
    public static  final String ADD_WORK_EXAMINE_SUBMIT = "/WeChatBusiness/ls/work/approval/apply/submit";
    public static  final String CONSENT_EXAMINE_APPROVE = "/WeChatBusiness/ls/work/approval/success";
    public static  final String REJECT_EXAMINE_APPROVE = "/WeChatBusiness/ls/work/approval/reject";
    public static  final String ADD_WEEKCOMMENT = "/WeChatBusiness/ls/comment/create";//发布评语
    public static  final String ARRANGE_WORK_SUBMIT = "/WeChatBusiness/ls/coordination/office/create";//部门协同提交数据
    public static  final String GET_TEACHER_TODAYWORK = "/WeChatBusiness/ls/coordination/office/myWork";//老师当天的工作日程
    /**
     * Not final and ends with "/". Build a per-item path as a new local string, such as
     * GET_TODAYWORK_DETAILS + key, instead of assigning into this field, because reassigning the
     * field changes it for every later reader.
     */
    public static String GET_TODAYWORK_DETAILS = "/WeChatBusiness/ls/coordination/office/myWork/detail/";//老师当天的工作详情
    public static  final String Finish_TodayWork = "/WeChatBusiness/ls/coordination/office/finished";//完成当天工作
    public static  final String GET_TODAY_HOMEWORK = "/WeChatBusiness/xs/notice/page/query";
    public static  final String ADD_WEEKCOMMENTREPLY = "/WeChatBusiness/xs/comment/create";
    public static  final String GET_STUDENT_REPLYED_INFO = "/WeChatBusiness/xs/comment/audited" ; //获取已恢复评语信息
    public static  final String GET_STUDENT_WAITREPLY_INFO = "/WeChatBusiness/xs/comment/pending";  //获取等待回复评语信息
    /**
     * Has no trailing slash, unlike GET_TODAYWORK_DETAILS, so appending a key here needs its own
     * "/".
     */
    public static  final  String GET_MERNGWK_DETAILS="/WeChatBusiness/ls/coordination/office/myPublish/detail";//我发布的协同工作详情
    public static  final String GET_ME_RNGWORK_LIST="/WeChatBusiness/ls/coordination/office/myPublish";//我发布的协同工作list
    public static  final String GET_MERNGWK_TEALIST="/WeChatBusiness/ls/coordination/office/sendee/list";//协同工作-收件人及工作反馈状态
    /**
     * Not final and ends with "/", so the same handling as GET_TODAYWORK_DETAILS applies:
     * concatenate into a local value and leave the field alone.
     */
    public static String GET_MERNGWK_ATTACHMENT="/WeChatBusiness/ls/attachList/";//协同工作-获取附件列表
    public static  final String WORK_FEEDBACK_SUBMIT="/WeChatBusiness/ls/coordination/office/feedback";//协同工作反馈-提交到feedbak接口
    public static  final String GET_MERNGWK_FEEDBACK_LIST="/WeChatBusiness/ls/coordination/office/myPublish/feedback/page";//协同工作-获取反馈列表
    /**
     * Has a "/xah" segment in front of "/app/customer", so it does not resolve the same way as the
     * plain /app/customer paths on the same base.
     */
    public static  final String GET_GROW_RESULTS="/xah/app/customer/allExamResultsIssuedToThePublicNumber.action";// 获取学生成长旅程-成绩
    public static final String GET_GROW_HONOR="/WeChatBusiness/student/groupup/studentFruit/query";
    public static final String UPLOAD_FILE = "/WeChatBusiness/ls/attchment/upload/appimage";//上传图片
    public static final String GET_PARENT_EMIAL_INFO = "/WeChatBusiness/xs/mailbox/principal/page";//查询家长邮件
    public static final String ADD_PRINCIPAL_EMAIL = "/WeChatBusiness/xs/mailbox/principal/create";//老师邮件发送
    public static final String ADD_PRINCIPAL_EMAIL_REPLY = "/WeChatBusiness/ls/mailbox/principal/reply";//老师邮件回复消息
    public static final String ADD_SCHOOL_NOTICE = "/WeChatBusiness/ls/notice/create";//发布通知
    public static final String GET_TEACHER_WAITREPLY_INFO ="/WeChatBusiness/ls/comment/pending"; //获取老师等待回复评语信息
    public static final String GET_TEACHER_REPLYED_INFO = "/WeChatBusiness/ls/comment/audited";//获取老师已恢复评语信息
    /**
     * From here to GetUnreadInformation the fields are absolute ServerPath-based URLs, except for
     * the relative GetTEACHER path.
     */
    public static final String GetUserAuthority =ServerPath + "/CloundApi/App/GetUserAuthority.action";// 获取用户权益
    public static final String GetUserBill =ServerPath + "/CloundApi/App/GetUserBill.action";// 获取用户账单信息
    public static final String GetDetailsOfOrder =ServerPath + "/CloundApi/App/GetDetailsOfOrder.action";// 查询订单详情
    public static final String GetDetailsOfCharges =ServerPath + "/CloundApi/App/GetDetailsOfCharges.action";// 查询掌聊订单详情

    public static final String GetTEACHER = "/app/customer/getTeacher.action";//获取老师信息

    public static final String PushReadInformation =ServerPath + "/CloundApi/App/PushReadInformation.action";

    public static final String GetUnreadInformation =ServerPath + "/CloundApi/App/GetUnreadInformation.action";// 查询未读信息


    /**
     * Relative path under the "/WeChatBusiness/notice" root, without the "ls" or "xs" segment that
     * most neighbouring WeChatBusiness paths carry.
     */
    public static final String GET_TEACHER_SENTHK = "/WeChatBusiness/notice/page/query" ;//获取老师已发通知

    /**
     * A fixed platform label string. Its value is case-sensitive wherever it is compared.
     */
    public final static String MOBILE_SYSTEM_NAME = "Android";
    /**
     * Not final and ends with "/". Append a key into a local string rather than reassigning the
     * field, which every later reader shares.
     */
    public static String GET_HOMEWORK_DETAILS = "/WeChatBusiness/ls/notices/detail/";//作业列表详细信息
    public static final String GET_TD_HOMEWORK = "/WeChatBusiness/xs/notices/sender/today" ;//今天布置的作业
    /**
     * Same handling as GET_HOMEWORK_DETAILS: non-final with a trailing "/", so append into a local
     * string.
     */
    public static String GET_TEACH_STUDENTS = "/WeChatBusiness/ls/comment/choose/";//班级学生信息
    /**
     * These identifier strings are matched by exact value, and all eighteen in this block are
     * distinct. Field names and values are spelled differently in places (ACTION_GROUP_CHANAGED
     * holds "action_group_changed"), so search for uses by field name, not by value text.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_APP_LOGOUT = "action_app_logout";
    public static final String ACTION_CONTACT_APP_CHANGE_PSW = "action_app_change_psw";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_CONTACT_HEAD_CHANGE = "action_headavtar_changed";
    public static final String ACTION_NEW_HEADIMG = "action_new_headimg";
    public static final String ACTION_NEW_NOTICE = "action_new_notice";
    public static final String ACTION_NEW_CLICK_NOTICE = "action_new_click_notice";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    /**
     * Lowercase words, so any comparison against a stored read state must match case exactly.
     */
    public static final String NOTICE_READ = "read";
    public static final String NOTICE_UNREAD = "unread";

    /**
     * 课堂及作业相关接口
     */
    public static final String getClassroomPoint = "/app/customer/getClassroomPoint.action";
    /**
     * Relative /app/customer paths like the rest of the family, so they need the caller's base
     * address in front.
     */
    public static final String getClassroomSignin = "/app/customer/getClassroomSignin.action";
    public static final String getClassroomfeedback = "/app/customer/getClassroomfeedback.action";
    public static final String setClassroomfeedback = "/app/customer/setClassroomfeedback.action";
    public static final String getCourseware = "/app/customer/getCourseware.action";
    public static final String getFlipClassHomework = "/app/customer/getFlipClassHomework.action";
    public static final String getHomework = "/app/customer/getHomework.action";
    public static final String pushHomework = "/app/customer/submitHomework.action";
    public static final String getResultNotification = "/app/customer/getResultNotification.action";
    //获取当天通知的签到情况
    public final static String getSchoolNote_Date7 = "/app/customer/getSchoolNote_Date7.action";
    /**
     * The student and teacher variants differ only in the leading word of the action name.
     */
    public static final String getStudent_Details_Nowdate = "/app/customer/getStudent_Details_Nowdate.action";
    public static final String getTeacher_Details_Nowdate = "/app/customer/getTeacher_Details_Nowdate.action";
}
