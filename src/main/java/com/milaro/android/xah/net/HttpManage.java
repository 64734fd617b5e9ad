package com.milaro.android.xah.net;

import android.app.Activity;
import android.content.Context;

import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.UserInfo;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.util.Map;

/**
 * The app's requests to the cloud and school servers. Each is sent asynchronously, tagged with the
 * caller (an Activity, Fragment or Context) so that it can be cancelled, and answers on the main thread.
 */
public class HttpManage {

    /** Sends a request tagged with the given caller. */
    public static void doHttpAsync(Object tag, HttpInfo info, Callback callback) {
        OkHttpUtil.getDefault(tag).doAsync(info, callback);
    }

    // ---- core: login, member records, app version

    public static void loginXahCloud(Context context, String phone, String password, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.URL_Login).setRequestType(1)
                .addParam("MobilePhone", phone)
                .addParam("Password", password)
                .build(), callback);
    }

    /** The logged-in user's member records (children and teacher posts) at the given address. */
    public static void getChild(Context context, String url, String token, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("Token", token)
                .build(), callback);
    }

    /** A child's record at its school. */
    public static void getStudentInfo(Object tag, String url, String memberId, String schoolId, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("studentid", memberId)
                .addParam("schoolid", schoolId)
                .build(), callback);
    }

    /** A teacher's record and classes at the school whose address UserInfo keeps (MeSchoolWorkFragment). */
    public static void getteaCherInfo(Context context, String memberId, String typeId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(context) + Constant.GetTEACHER).setRequestType(1)
                .addParam("teacherid", memberId)
                .addParam("schoolid", typeId)
                .build(), callback);
    }

    public static void getAppVersion(Context context, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.URL_App_Version).setRequestType(1)
                .addParam("OperatingSystem", Constant.MOBILE_SYSTEM_NAME)
                .build(), callback);
    }

    // ---- notices, settings, profile

    /** New nickname of the logged-in user (widget.UserProfileActivity). */
    public static void changeNickname(Activity activity, String nickname, String token, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder().setUrl(Constant.URL_Update_Nickname).setRequestType(1)
                .addParam("Nickname", nickname)
                .addParam("Token", token)
                .build(), callback);
    }

    /** New avatar; the map holds ImageBase64 and Token (widget.UserProfileActivity). */
    public static void changeAvator(Activity activity, Map<String, String> params, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder().setUrl(Constant.URL_Uphead_image).setRequestType(1)
                .addParams(params)
                .build(), callback);
    }

    /** New nickname (setting.UserProfileActivity). */
    public static void updateNickName(Activity activity, String nickname, String token, Callback callback) {
        changeNickname(activity, nickname, token, callback);
    }

    /** New avatar as Base64 (setting.UserProfileActivity). */
    public static void updateHeadAvator(Activity activity, String imageBase64, String token, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder().setUrl(Constant.URL_Uphead_image).setRequestType(1)
                .addParam("ImageBase64", imageBase64)
                .addParam("Token", token)
                .build(), callback);
    }

    // ---- office: approvals, claim forms, principal's mailbox, address book

    /** My applications (is_finished 0) or the applications I approve (1), page by page from 1. */
    public static void getMyWorkExamine(Object tag, Integer page, Integer rows, Integer is_finished, String teacherId, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_MYWORK_EXAMINE).setRequestType(1)
                .addParam("page", "" + page)
                .addParam("rows", "" + rows)
                .addParam("is_finished", "" + is_finished)
                .addParam("teacher_id", teacherId)
                .build(), callback);
    }

    /** One application with its kind-specific item. */
    public static void getWorkExamineDetails(Object tag, Integer id, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_WORK_EXAMINE_DETAILS + id)
                .build(), callback);
    }

    public static void consentExamineApprove(Object tag, int applyId, int approverId, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.CONSENT_EXAMINE_APPROVE).setRequestType(1)
                .addParam("id", "" + applyId)
                .addParam("approver_id", "" + approverId)
                .build(), callback);
    }

    public static void rejectExamineApprove(Object tag, int applyId, String reason, int approverId, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.REJECT_EXAMINE_APPROVE).setRequestType(1)
                .addParam("id", "" + applyId)
                .addParam("reject_reason", reason)
                .addParam("approver_id", "" + approverId)
                .build(), callback);
    }

    /** The fields every application carries: the approver, the kind, the applicant. */
    private static HttpInfo.Builder workExamineSubmit(String approver, int approverId, String approvalType, String teacherId, String teacherName) {
        return HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.ADD_WORK_EXAMINE_SUBMIT).setRequestType(1)
                .addParam("approver", approver)
                .addParam("approver_id", "" + approverId)
                .addParam("approval_type", approvalType)
                .addParam("applyer_id", teacherId)
                .addParam("applyer", teacherName);
    }

    public static void addRequestOvertimeSubmit(Object tag, String approver, int approverId, String approvalType, String reason,
                                                String startTime, String endTime, String hours, String people,
                                                String teacherId, String teacherName, Callback callback) {
        doHttpAsync(tag, workExamineSubmit(approver, approverId, approvalType, teacherId, teacherName)
                .addParam("overtime_reason", reason)
                .addParam("start_time", startTime)
                .addParam("end_time", endTime)
                .addParam("overtime_hours", hours)
                .addParam("overtime_people", people)
                .build(), callback);
    }

    public static void addSchoolbusClaimSubmit(Object tag, String approver, int approverId, String approvalType, String reason,
                                               String startTime, String endTime, String destination, String attachIds,
                                               String teacherId, String teacherName, Callback callback) {
        doHttpAsync(tag, workExamineSubmit(approver, approverId, approvalType, teacherId, teacherName)
                .addParam("use_car_reason", reason)
                .addParam("start_time", startTime)
                .addParam("end_time", endTime)
                .addParam("destination", destination)
                .addParam("attachIds", attachIds)
                .build(), callback);
    }

    public static void addTeasuppliesClaimSubmit(Object tag, String approver, int approverId, String approvalType, String usePosition,
                                                 String applyItems, String teacherId, String teacherName, Callback callback) {
        doHttpAsync(tag, workExamineSubmit(approver, approverId, approvalType, teacherId, teacherName)
                .addParam("use_position", usePosition)
                .addParam("apply_items", applyItems)
                .build(), callback);
    }

    public static void addStencilClaimSubmit(Object tag, String approver, int approverId, String approvalType, String copyContent,
                                             String applyItems, String teacherId, String teacherName, Callback callback) {
        doHttpAsync(tag, workExamineSubmit(approver, approverId, approvalType, teacherId, teacherName)
                .addParam("copy_content", copyContent)
                .addParam("apply_items", applyItems)
                .build(), callback);
    }

    public static void addPrintpaperClaimSubmit(Object tag, String approver, int approverId, String approvalType, String paperUse,
                                                String usePosition, String applyItems, String teacherId, String teacherName, Callback callback) {
        doHttpAsync(tag, workExamineSubmit(approver, approverId, approvalType, teacherId, teacherName)
                .addParam("printing_paper_use", paperUse)
                .addParam("use_position", usePosition)
                .addParam("apply_items", applyItems)
                .build(), callback);
    }

    /** The school's departments, each with its teachers (a JSON array). */
    public static void getTeacherOrganization(Object tag, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEACHER_ORGANIZATION)
                .build(), callback);
    }

    /** The principal's letters, unanswered (is_reply 0) or answered (1); pageNo -1 when the teacher is not the principal. */
    public static void getTeacherEmailInfo(Object tag, Integer teacherId, int page, Integer is_reply, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEACHER_EMAIL_INFO).setRequestType(1)
                .addParam("teacher_id", "" + teacherId)
                .addParam("page", "" + page)
                .addParam("rows", "10")
                .addParam("is_reply", "" + is_reply)
                .build(), callback);
    }

    /** The letters a parent wrote, answered or not. */
    public static void getParentEmailInfo(Object tag, int page, String parentPhone, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_PARENT_EMIAL_INFO).setRequestType(1)
                .addParam("parent_phone", parentPhone)
                .addParam("page", "" + page)
                .addParam("rows", "10")
                .build(), callback);
    }

    public static void addPrincipalEmail(Object tag, String problem, String schoolId, Integer studentId, String studentName,
                                         String parentId, String parentPhone, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.ADD_PRINCIPAL_EMAIL).setRequestType(1)
                .addParam("problem", problem)
                .addParam("schoolid", schoolId)
                .addParam("student_id", "" + studentId)
                .addParam("student_name", studentName)
                .addParam("parent_id", parentId)
                .addParam("parent_phone", parentPhone)
                .build(), callback);
    }

    public static void addPrincipalEmailReply(Object tag, Integer messageId, String reply, Integer teacherId, String teacherName, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.ADD_PRINCIPAL_EMAIL_REPLY).setRequestType(1)
                .addParam("id", "" + messageId)
                .addParam("reply", reply)
                .addParam("teacher_id", "" + teacherId)
                .addParam("teacher_name", teacherName)
                .build(), callback);
    }

    public static void getTeacherAddressList(Object tag, int page, int rows, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEAHCHER_ADDRESSLIST).setRequestType(1)
                .addParam("page", "" + page)
                .addParam("rows", "" + rows)
                .build(), callback);
    }

    /** The teachers whose name holds the text (a JSON array). */
    public static void getTcAddressByName(Object tag, String teacherName, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEACHER_ADDRESSLISTBYNAME).setRequestType(1)
                .addParam("keyword", teacherName)
                .build(), callback);
    }

    /** Uploads one file as Base64; the reply holds the attachment's id and address. */
    public static void uploadFile(Object tag, String fileType, String fileName, String relationType, String base64,
                                  String attachmentType, String userId, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.UPLOAD_FILE).setRequestType(1)
                .addParam("fileType", fileType)
                .addParam("fileName", fileName)
                .addParam("relationType", relationType)
                .addParam("file", base64)
                .addParam("attachmentType", attachmentType)
                .addParam("userId", userId)
                .build(), callback);
    }

    // ---- work: today's work, arranging work, homework, file notices, weekly comments

    /** The works assigned to a teacher, paged; is_finished 0 open, 1 done. */
    public static void getTeacherTodayWork(Context context, Integer page, Integer is_finished, Integer teacher_id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEACHER_TODAYWORK)
                .addParam("page", String.valueOf(page))
                .addParam("rows", "10")
                .addParam("is_finished", String.valueOf(is_finished))
                .addParam("teacher_id", String.valueOf(teacher_id))
                .build(), callback);
    }

    /** One work assigned to me, by the id of my recipient row. */
    public static void getTodayWorkDetails(Context context, Integer feedbackId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TODAYWORK_DETAILS + feedbackId)
                .build(), callback);
    }

    public static void finishTodayMyWork(Context context, Integer feedbackId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.Finish_TodayWork).setRequestType(1)
                .addParam("feedbackId", String.valueOf(feedbackId))
                .build(), callback);
    }

    /** My feedback on a work assigned to me; attachIds are the uploaded attachments' ids, comma-separated. */
    public static void workFeedbackSubmit(Context context, Integer feedbackId, String content, String attachIds, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.WORK_FEEDBACK_SUBMIT).setRequestType(1)
                .addParam("feedbackId", String.valueOf(feedbackId))
                .addParam("content", content)
                .addParam("attachIds", attachIds)
                .build(), callback);
    }

    /** Publishes a work to the teachers in sendeeIds (comma-separated teacher ids). */
    public static void arrangeWorkSubmit(Context context, String content, String workDate, String sendeeIds, Integer teacher_id,
                                         String teacher_name, String attachIds, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.ARRANGE_WORK_SUBMIT).setRequestType(1)
                .addParam("content", content)
                .addParam("workDate", workDate)
                .addParam("sendeeIds", sendeeIds)
                .addParam("teacher_id", String.valueOf(teacher_id))
                .addParam("teacher_name", teacher_name)
                .addParam("attachIds", attachIds)
                .build(), callback);
    }

    /** The works a teacher published, paged. */
    public static void getMeRngWkList(Context context, Integer page, Integer teacher_id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_ME_RNGWORK_LIST)
                .addParam("page", String.valueOf(page))
                .addParam("rows", "10")
                .addParam("teacher_id", String.valueOf(teacher_id))
                .build(), callback);
    }

    public static void getMeRngWkDetails(Context context, Integer id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_MERNGWK_DETAILS)
                .addParam("id", String.valueOf(id))
                .build(), callback);
    }

    /** The attachments of the record whose details are shown (Constant.id), by relation type. */
    public static void getMeRngAttachment(Context context, String relationType, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_MERNGWK_ATTACHMENT + relationType)
                .addParam("relationId", String.valueOf(Constant.id))
                .build(), callback);
    }

    /** The recipients of the record whose details are shown (Constant.id), each with is_finished. */
    public static void getMeRngWkTeaList(Context context, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_MERNGWK_TEALIST)
                .addParam("id", String.valueOf(Constant.id))
                .build(), callback);
    }

    public static void getMeRngWkFeedbackList(Context context, Integer id, Integer page, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_MERNGWK_FEEDBACK_LIST)
                .addParam("id", String.valueOf(id))
                .addParam("page", String.valueOf(page))
                .addParam("rows", "10")
                .build(), callback);
    }

    /**
     * Sends a notice (noticeType 5 homework to classes, 3 a file notice to teachers); ids are the
     * recipients (class or teacher ids), clazz the one class when there is only one.
     */
    public static void addNotice(Context context, int sendModel, String clazz, String ids, String attachIds, String teacherName,
                                 String content, int noticeType, Integer teacher_id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.ADD_SCHOOL_NOTICE).setRequestType(1)
                .addParam("sendModel", String.valueOf(sendModel))
                .addParam("clazz", clazz)
                .addParam("ids", ids)
                .addParam("attachIds", attachIds)
                .addParam("teacherName", teacherName)
                .addParam("content", content)
                .addParam("noticeType", String.valueOf(noticeType))
                .addParam("teacher_id", String.valueOf(teacher_id))
                .build(), callback);
    }

    /** The notices of a type that a teacher sent, paged. */
    public static void getTeacherSentHk(Context context, int page, int rows, int noticeType, String sendeeOpenid, Integer teacher_id,
                                        Callback callback) {
        HttpInfo.Builder builder = HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEACHER_SENTHK)
                .addParam("page", String.valueOf(page))
                .addParam("rows", String.valueOf(rows))
                .addParam("noticeType", String.valueOf(noticeType))
                .addParam("teacher_id", String.valueOf(teacher_id));
        if (sendeeOpenid != null) {
            builder.addParam("sendeeOpenid", sendeeOpenid);
        }
        doHttpAsync(context, builder.build(), callback);
    }

    public static void getTeacherHmWkDetails(Context context, Integer teacher_id, Integer hkId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_HOMEWORK_DETAILS + hkId)
                .addParam("teacher_id", String.valueOf(teacher_id))
                .build(), callback);
    }

    /** The classes a teacher teaches, found by the school and the teacher's phone. */
    public static void getTeachClassInfo(Context context, String schoolid, String teacherPhone, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEACH_CLASSINFO).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("phone", teacherPhone)
                .build(), callback);
    }

    /** The students of the classes a headmaster leads. */
    public static void getTeachStudents(Context context, Integer teacher_id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TEACH_STUDENTS + teacher_id)
                .build(), callback);
    }

    public static void AddWeekComment(Context context, String content, Integer tid, Integer student_id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.ADD_WEEKCOMMENT).setRequestType(1)
                .addParam("content", content)
                .addParam("tid", String.valueOf(tid))
                .addParam("student_id", String.valueOf(student_id))
                .build(), callback);
    }

    /** A parent's reply to a weekly comment. */
    public static void addWeekCommentReply(Context context, String content, Integer cmtId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.ADD_WEEKCOMMENTREPLY).setRequestType(1)
                .addParam("content", content)
                .addParam("cmtId", String.valueOf(cmtId))
                .build(), callback);
    }

    /** A teacher's weekly comments still waiting for the parent's reply, paged. */
    public static void getTeacherWaitReplyInfo(Context context, int page, int rows, Integer userId, Callback callback) {
        getWeekComments(context, Constant.GET_TEACHER_WAITREPLY_INFO, page, rows, userId, callback);
    }

    public static void getTeacherReplyedInfo(Context context, int page, int rows, Integer userId, Callback callback) {
        getWeekComments(context, Constant.GET_TEACHER_REPLYED_INFO, page, rows, userId, callback);
    }

    /** The weekly comments on a student still waiting for the parent's reply, paged. */
    public static void getStudentWaitReplyInfo(Context context, int page, int rows, Integer userId, Callback callback) {
        getWeekComments(context, Constant.GET_STUDENT_WAITREPLY_INFO, page, rows, userId, callback);
    }

    public static void getStudentReplyedInfo(Context context, int page, int rows, Integer userId, Callback callback) {
        getWeekComments(context, Constant.GET_STUDENT_REPLYED_INFO, page, rows, userId, callback);
    }

    private static void getWeekComments(Context context, String path, int page, int rows, Integer userId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + path)
                .addParam("page", String.valueOf(page))
                .addParam("rows", String.valueOf(rows))
                .addParam("userId", String.valueOf(userId))
                .build(), callback);
    }

    // ---- attendance, leave, pickup, dorm

    /** A child's dorm attendance records of one day (date "y-M-d"). */
    public static void getDormAttendanceInfo(Context context, String schoolId, String date, String studentId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.GET_DORMATTENDANCE_INFO).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("date", date)
                .addParam("studentid", studentId)
                .build(), callback);
    }

    /** A page (from 0) of a class's leave requests in one state: 0 pending, 1 refused, 2 approved. */
    public static void loadTeacherLeaveList(Context context, String schoolId, int pageIndex, String classId, int checkState, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.Get_LEAVE_CHECK).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("pageIndex", "" + pageIndex)
                .addParam("classid", classId)
                .addParam("state", "" + checkState)
                .build(), callback);
    }

    /** Approves (type "1") or refuses (any other type) a leave request. */
    public static void checkLeave(Context context, String schoolId, String type, String teacherId, String leaveId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.SET_LEAVE_CHECK_).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("type", type)
                .addParam("teacherid", teacherId)
                .addParam("leaveid", leaveId)
                .build(), callback);
    }

    /** Today's attendance of the school, and of a grade and a class of it when given. */
    public static void getAllSchoolAttend(Context context, String schoolId, String teacherId, String gradeId, String classId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.GET_ALLSCHOOL_ATTEND).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("teacherid", teacherId)
                .addParam("gradeid", gradeId)
                .addParam("classid", classId)
                .build(), callback);
    }

    /** Today's attendance of the teacher's grade, and of a class of it when given. */
    public static void getGradeAttend(Context context, String schoolId, String teacherId, String classId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.GET_GRADE_ATTEND).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("teacherid", teacherId)
                .addParam("classid", classId)
                .build(), callback);
    }

    /** Today's attendance of the class the teacher heads. */
    public static void getClassAttend(Context context, String schoolId, String teacherId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.GET_CLASS_ATTEND).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("teacherid", teacherId)
                .build(), callback);
    }

    // ---- flipped classroom

    /** A student's flipped classes at the school (the whole list). */
    public static void getFillpeedNotifyList(Context context, String studentid, String schoolid, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(com.milaro.android.xah.utils.UserInfo.instance().getSchoolIP(context) + Constant.URL_GET_FLIP_CLASS_DATA)
                .setRequestType(1)
                .addParam("studentid", studentid)
                .addParam("schoolid", schoolid)
                .build(), callback);
    }

    /** The key points of one flipped class. */
    public static void getMainPoints(Context context, String theclassroomid, String schoolid, String url, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("theclassroomid", theclassroomid)
                .addParam("schoolid", schoolid)
                .build(), callback);
    }

    /** Who signed in to one flipped class and who is on leave. */
    public static void getSingleInData(Context context, String schoolid, int theclassroomid, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(com.milaro.android.xah.utils.UserInfo.instance().getSchoolIP(context) + Constant.getClassroomSignin)
                .setRequestType(1)
                .addParam("theclassroomid", "" + theclassroomid)
                .addParam("schoolid", schoolid)
                .build(), callback);
    }

    /** A list of one flipped class at the given address (its courseware, its homework). */
    public static void getFillpeedFile(Context context, int theclassroomid, String schoolid, String url, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("theclassroomid", "" + theclassroomid)
                .addParam("schoolid", schoolid)
                .build(), callback);
    }

    /** The feedback on one flipped class. */
    public static void getFillpeedMessage(Context context, String schoolid, String theclassroomid, String url, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("theclassroomid", theclassroomid)
                .build(), callback);
    }

    /** A student's feedback on one flipped class. */
    public static void addFillpeedMessage(Context context, String schoolid, String theclassroomid, String studentid, String content, String url, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("theclassroomid", theclassroomid)
                .addParam("studentid", studentid)
                .addParam("content", content)
                .build(), callback);
    }

    /** A student's homework answers, json [{answer, homeworkid}]. */
    public static void pushJobResult(Context context, int theclassroomid, String schoolid, String studentid, String json, String url, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("theclassroomid", "" + theclassroomid)
                .addParam("schoolid", schoolid)
                .addParam("studentid", studentid)
                .addParam("homework", json)
                .build(), callback);
    }

    // ---- school and class information, notice boards, courses, transcripts, timetable, messages, menu

    /**
     * A member's notice-board messages of one kind (msgType 1 attendance, 2 transcripts, 3 school, 4 homework),
     * read and unread; memberType 1 a parent (memberId a student), 2 a teacher (memberId the teacher).
     */
    public static void GetNotificationList(Context context, String schoolId, String memberType, String memberId, String msgType, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.GetNotificationList).setRequestType(1)
                .addParam("schoolId", schoolId)
                .addParam("memberType", memberType)
                .addParam("memberId", memberId)
                .addParam("msgType", msgType)
                .build(), callback);
    }

    /** Marks one notice-board message (aId) of a member read. */
    public static void PushReadInformation(Context context, String schoolId, String memberType, String memberId, String msgType, String aId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.PushReadInformation).setRequestType(1)
                .addParam("schoolId", schoolId)
                .addParam("memberType", memberType)
                .addParam("memberId", memberId)
                .addParam("msgType", msgType)
                .addParam("aId", aId)
                .build(), callback);
    }

    /** A student's messages and the replies of the student's parents. */
    public static void getChildMessage(Activity activity, String schoolid, String studentid, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(activity) + Constant.URL_GET_CHILD_MESSAGE).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("studentid", studentid)
                .build(), callback);
    }

    /** A parent's message (the parent named by phone) to one student, URL-encoded text. */
    public static void pushChildMessage(Activity activity, String schoolid, String studentid, String phone, String content, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(activity) + Constant.URL_CHILD_MESSAGE).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("studentid", studentid)
                .addParam("phone", phone)
                .addParam("content", content)
                .build(), callback);
    }

    /** The school's menu of this week, at the given address. */
    public static void getWeekDite(Activity activity, String url, String schoolId, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("schoolid", schoolId)
                .build(), callback);
    }

    /** Chooses a course for a student, at the given address; answers the chosen class, or the classes to choose from. */
    public static void setCourseSelection(Context context, String url, String studentid, String schoolid, String courseid, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("studentid", studentid)
                .addParam("schoolid", schoolid)
                .addParam("courseid", courseid)
                .build(), callback);
    }

    /** Chooses a class of a course for a student, at the given address. */
    public static void setCourseSelectionClass(Context context, String url, String studentid, String schoolid, String courseid, String classid, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("studentid", studentid)
                .addParam("schoolid", schoolid)
                .addParam("courseid", courseid)
                .addParam("classid", classid)
                .build(), callback);
    }

    /** A student's periods of one day (date "y-M-d"), at the given address. */
    public static void getScheduleCardList(Activity activity, String url, String schoolid, String studentid, String date, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("studentid", studentid)
                .addParam("date", date)
                .build(), callback);
    }

    /** A teacher's periods of one day (date "y-M-d"), at the given address. */
    public static void getTeacherScheduleCardList(Activity activity, String url, String schoolid, String teacherid, String date, Callback callback) {
        doHttpAsync(activity, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("teacherid", teacherid)
                .addParam("date", date)
                .build(), callback);
    }

    // ---- visitors, entrusted pickup, face collection

    /** The campuses of the person a visitor wants to see, looked up by that person's phone. */
    public static void getCallerSchoolInfo(Context context, String phone, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.GET_CALLER_SCHOOL_INFO).setRequestType(1)
                .addParam("Phone", phone)
                .build(), callback);
    }

    /** A visitor booking: data is the URL-encoded JSON of a CallerBean. */
    public static void addCallerInput(Context context, String url, String data, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("Type", "1")
                .addParam("Data", data)
                .build(), callback);
    }

    /** An entrusted pickup, made by the logged-in parent. */
    public static void addEntrustInfo(Context context, com.milaro.android.xah.bean.EntrusPushBean bean, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.URL_ADD_CALLER).setRequestType(1)
                .addParam("Type", "2")
                .addParam("Token", UserInfo.instance().getToken(context))
                .addParam("Data", new com.google.gson.Gson().toJson(bean))
                .build(), callback);
    }

    /** Whether a face is collected: type 1 a parent or family member (id = user id), 2 the teacher (id = phone), 3 a student. */
    public static void getFaceState(Context context, String schoolId, int type, String id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.CHECK_FACESTATUS).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("type", "" + type)
                .addParam("id", id)
                .build(), callback);
    }

    /** Uploads a face photo (Base64) for the person getFaceState names the same way. */
    public static void uploadFaceImage(Context context, String schoolId, int type, String id, String image, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.UPDATE_STUDENTIMAGE).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("type", "" + type)
                .addParam("id", id)
                .addParam("image", image)
                .build(), callback);
    }

    /** The school's campus cameras. */
    public static void getCameraList(Context context, String schoolId, String teacherId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(context) + Constant.URL_Cam_List).setRequestType(1)
                .addParam("schoolid", schoolId)
                .addParam("teacherid", teacherId)
                .build(), callback);
    }

    // ---- parents' homework, growth record, paying for features

    /** The homework a class was given today (mychildren.TodayHomeworkActivity). */
    public static void getTodayHomework(Context context, String classId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TD_HOMEWORK)
                .addParam("classId", classId)
                .build(), callback);
    }

    /** A page of the notices of a type sent to the logged-in parent's children's classes, newest first. */
    public static void getHistoryhomework(Context context, Integer page, Integer rows, Integer noticeType, Integer sendeeId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_TODAY_HOMEWORK)
                .addParam("page", String.valueOf(page))
                .addParam("rows", String.valueOf(rows))
                .addParam("noticeType", String.valueOf(noticeType))
                .addParam("sendeeId", String.valueOf(sendeeId))
                .addParam("Token", UserInfo.instance().getToken(context))
                .build(), callback);
    }

    /** The same page again, from which the details screen picks its notice. */
    public static void getHomeworkdetails(Context context, Integer page, Integer rows, Integer noticeType, Integer sendeeId, Callback callback) {
        getHistoryhomework(context, page, rows, noticeType, sendeeId, callback);
    }

    /** A student's exam results for the growth record. */
    public static void getGrowResults(Context context, String schoolId, String studentId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_GROW_RESULTS)
                .addParam("schoolid", schoolId)
                .addParam("studentid", studentId)
                .build(), callback);
    }

    /** A page of a student's honours for the growth record. */
    public static void getGrowHonor(Context context, int page, int rows, String studentId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.WeChatPath + Constant.GET_GROW_HONOR)
                .addParam("page", String.valueOf(page))
                .addParam("rows", String.valueOf(rows))
                .addParam("studentId", studentId)
                .build(), callback);
    }

    /** The features the logged-in user has paid for at a child's school. */
    public static void checkPsi(Context context, String schoolId, String studentId, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.GetUserAuthority).setRequestType(1)
                .addParam("TypeId", schoolId)
                .addParam("Student", studentId)
                .addParam("Token", UserInfo.instance().getToken(context))
                .build(), callback);
    }

    /**
     * Makes an order at the backend for the packages in payList ([{"aucId":n}]) for the family members in
     * ids ("11,12"); payType 1 Alipay (answer: the signed order string), 2 WeChat Pay (the signed request).
     */
    public static void payGetDetailOrder(Context context, String schoolId, String studentId, int payType, String subject,
                                         String body, String payList, float totalMoney, String ids, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.GetDetailsOfOrder).setRequestType(1)
                .addParam("TypeId", schoolId)
                .addParam("Student", studentId)
                .addParam("PayType", String.valueOf(payType))
                .addParam("Subject", subject)
                .addParam("Body", body)
                .addParam("PayList", payList)
                .addParam("TotalMoney", String.valueOf(totalMoney))
                .addParam("Ids", ids)
                .addParam("Token", UserInfo.instance().getToken(context))
                .build(), callback);
    }

    // ---- class circle

    /** One page (0, 1, ...) of a school's circle posts, newest first, with the current user's likes. */
    public static void getAllHotTake(Context context, String page, String schoolid, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.GET_SCHOOL_TAKE).setRequestType(1)
                .addParam("page", page)
                .addParam("rows", "10")
                .addParam("schoolid", schoolid)
                .addParam("Phone", UserInfo.instance().getUserPhone(context))
                .build(), callback);
    }

    /** A new post: its text and, when one was chosen, a Base64 picture. */
    public static void pushHotTake(Context context, String content, String schoolid, String phone, String imageBase64, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.ADD_SCHOOL_TAKE).setRequestType(1)
                .addParam("Content", content)
                .addParam("schoolid", schoolid)
                .addParam("Phone", phone)
                .addParam("Image", imageBase64)
                .build(), callback);
    }

    /** Likes ("true") or unlikes ("false") a post for the current user. */
    public static void changeHotTakeLink(Context context, String trend, String link, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.ADD_SCHOOL_LINK_TAKE).setRequestType(1)
                .addParam("Trend", trend)
                .addParam("Thumb", link)
                .addParam("Phone", UserInfo.instance().getUserPhone(context))
                .build(), callback);
    }

    /** A comment on a post, answering replyPhone (the post's or a comment's author). */
    public static void pushHotTakeComment(Context context, String content, String trend, String phone, String replyPhone, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.ADD_SCHOOL_COMMENT_TAKE).setRequestType(1)
                .addParam("Content", content)
                .addParam("Trend", trend)
                .addParam("Phone", phone)
                .addParam("ReplyPhone", replyPhone)
                .build(), callback);
    }

    /** How many circle messages (likes, comments) of a school the current user has not read. */
    public static void getUnReadCircleMsgCount(Context context, String schoolid, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.GetUnreadInformation).setRequestType(1)
                .addParam("schoolid", schoolid)
                .addParam("Phone", UserInfo.instance().getUserPhone(context))
                .build(), callback);
    }

    /** The current user's unread circle messages of a school. */
    public static void getUnReadCircleMsgList(Context context, String schoolid, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.GetNotificationList).setRequestType(1)
                .addParam("Category", "circle")
                .addParam("schoolid", schoolid)
                .addParam("Phone", UserInfo.instance().getUserPhone(context))
                .build(), callback);
    }

    /** Marks one circle message read. */
    public static void pushReadCircleMsg(Context context, String id, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.PushReadInformation).setRequestType(1)
                .addParam("Category", "circle")
                .addParam("aId", id)
                .addParam("Phone", UserInfo.instance().getUserPhone(context))
                .build(), callback);
    }
}
