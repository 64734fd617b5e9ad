/*
 * Describes one approval request with who applied, who approves, who is copied, its type and
 * status, its times, a reject reason, head images and attachments. The details that depend on the
 * request kind sit in the nested DataBean, reached through item. The outer type and the nested
 * type are both Serializable, so a whole request can be passed between screens as one object. No
 * method checks or derives anything; each getter returns the stored field as it is.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this bean also writes the attachment list and item, so it succeeds only if
 * their contents are serializable too.
 */
public class ApprovalWorkBean implements Serializable {

    /**
     * Ids and flags are boxed Integers, so they are null when absent, and unboxing them into an
     * int would throw.
     */
    private Integer id;
    private String depart;
    private String applyer;
    private Integer applyer_id;
    private String approver;
    private Integer approver_id;
    /**
     * The copied-to people are kept as one String, not a list, so any splitting is left to the
     * caller.
     */
    private String cc_list;
    private String approval_type;
    private String approval_status;
    /**
     * Status and type each have a raw value and a separate text value, and nothing here keeps the
     * two in step.
     */
    private String approval_status_text;
    /**
     * Times are boxed Longs, so a missing time is null rather than 0.
     */
    private Long apply_time;
    private Long approval_time;
    private Integer is_delete;
    private String reject_reason;
    /**
     * The attachment list starts empty, so the getter gives a list that can be iterated until a
     * setter stores null.
     */
    private List<AttachmentBean> attachmentList=new ArrayList<>();
    private String applyerHeadImage;
    private String approverHeadImage;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The type field is declared after its accessors; field order has no effect on how the class
     * works.
     */
    private String type;

    public List<AttachmentBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<AttachmentBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getApplyer() {
        return applyer;
    }

    public void setApplyer(String applyer) {
        this.applyer = applyer;
    }

    public Integer getApplyer_id() {
        return applyer_id;
    }

    public void setApplyer_id(Integer applyer_id) {
        this.applyer_id = applyer_id;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public Integer getApprover_id() {
        return approver_id;
    }

    public void setApprover_id(Integer approver_id) {
        this.approver_id = approver_id;
    }

    public String getCc_list() {
        return cc_list;
    }

    public void setCc_list(String cc_list) {
        this.cc_list = cc_list;
    }

    public String getApproval_type() {
        return approval_type;
    }

    public void setApproval_type(String approval_type) {
        this.approval_type = approval_type;
    }

    public String getApproval_status() {
        return approval_status;
    }

    public void setApproval_status(String approval_status) {
        this.approval_status = approval_status;
    }

    public String getApproval_status_text() {
        return approval_status_text;
    }

    public void setApproval_status_text(String approval_status_text) {
        this.approval_status_text = approval_status_text;
    }

    public Long getApply_time() {
        return apply_time;
    }

    public void setApply_time(Long apply_time) {
        this.apply_time = apply_time;
    }

    public Long getApproval_time() {
        return approval_time;
    }

    public void setApproval_time(Long approval_time) {
        this.approval_time = approval_time;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }
    /**
     * This text form of the approval type is stored separately from approval_type and only as
     * given.
     */
    private String approval_type_text;

    public String getApproval_type_text() {
        return approval_type_text;
    }

    public void setApproval_type_text(String approval_type_text) {
        this.approval_type_text = approval_type_text;
    }
    /**
     * item carries the kind-specific details of the request and stays null until setItem is
     * called.
     */
    private ApprovalWorkBean.DataBean item;

    public ApprovalWorkBean.DataBean getItem(){
        return item;
    }

    public void setItem(ApprovalWorkBean.DataBean item){
        this.item = item;
    }

    /**
     * One holder for the details of several request kinds, such as car use, overtime, copying and
     * printing paper. Fields that do not apply to a given request simply stay null, so readers
     * must check each field they use.
     */
    public static class DataBean implements Serializable{
        private Long create_time;
        private Integer is_delete;
        private Integer id;
        /**
         * apply_id stands apart from id; nothing here ties its value to the outer request's id.
         */
        private Integer apply_id;
        private String apply_items;
        private String use_car_reason ;
        private String overtime_reason ;
        private String copy_content;
        private String printing_paper_use ;
        /**
         * The start and end times are boxed Longs that may be null, and nothing checks that the
         * end comes after the start.
         */
        private Long start_time;
        private Long end_time;
        /**
         * Overtime hours and people are Strings, so any count or sum needs parsing by the caller.
         */
        private String overtime_hours;
        private String overtime_people;
        private String destination;
        private String remark;
        /**
         * is_attach is a boxed Integer flag; nothing here relates it to whether the outer
         * attachment list is empty.
         */
        private Integer is_attach;
        private String use_position;


        public Integer getId(){
            return id;
        }

        public void setId(Integer id){
            this.id = id;
        }

        public Integer getApply_id(){
            return apply_id;
        }

        public void setApply_id(Integer apply_id){
            this.apply_id = apply_id;
        }

        public String getPrinting_paper_use() {
            return printing_paper_use;
        }

        public void setPrinting_paper_use(String printing_paper_use) {
            this.printing_paper_use = printing_paper_use;
        }

        public String getCopy_content() {
            return copy_content;
        }

        public void setCopy_content(String copy_content) {
            this.copy_content = copy_content;
        }

        public String getUse_position(){
            return use_position;
        }

        public void setUse_position(String use_position) {
            this.use_position = use_position;
        }

        public String getUse_car_reason() {
            return use_car_reason;
        }

        public void setUse_car_reason(String use_car_reason) {
            this.use_car_reason = use_car_reason;
        }

        public String getOvertime_reason() {
            return overtime_reason;
        }

        public void setOvertime_reason(String overtime_reason) {
            this.overtime_reason = overtime_reason;
        }

        public String getDestination(){
            return destination;
        }

        public void setDestination(String destination){
            this.destination = destination;
        }

        public Long getStart_time(){
            return start_time;
        }

        public void setStart_time(Long start_time){
            this.start_time = start_time;
        }

        public Long getEnd_time(){
            return end_time;
        }

        public void setEnd_time(Long end_time){
            this.end_time = end_time;
        }

        public String getOvertime_hours(){
            return overtime_hours;
        }

        public void setOvertime_hours(String overtime_hours){
            this.overtime_hours = overtime_hours;
        }

        public String getOvertime_people(){
            return overtime_people;
        }

        public void setOvertime_people(String overtime_people){
            this.overtime_people = overtime_people;
        }

        public String getApply_items(){
            return apply_items;
        }

        public void setApply_items(String apply_items){
            this.apply_items = apply_items;
        }

        public String getRemark(){
            return remark;
        }

        public void setRemark(String remark){
            this.remark = remark;
        }

        public Integer getIs_attach(){
            return is_attach;
        }

        public void setIs_attach(Integer is_attach){
            this.is_attach = is_attach;
        }

        public Long getCreate_time(){
            return create_time;
        }

        public void setCreate_time(Long create_time){
            this.create_time = create_time;
        }

        public Integer getIs_delete(){
            return is_delete;
        }

        public void setIs_delete(Integer is_delete){
            this.is_delete = is_delete;
        }
    }

    /**
     * The two head image values are plain Strings, stored and returned without any check.
     */
    public String getApplyerHeadImage() {
        return applyerHeadImage;
    }

    public void setApplyerHeadImage(String applyerHeadImage) {
        this.applyerHeadImage = applyerHeadImage;
    }

    public String getApproverHeadImage() {
        return approverHeadImage;
    }

    public void setApproverHeadImage(String approverHeadImage) {
        this.approverHeadImage = approverHeadImage;
    }
}
