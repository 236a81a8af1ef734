/*
 * Represents one reservation between a customer and a hairdresser, with its status, service
 * project, times, remarks and contact details. The int constants give the status and project
 * codes, and the two parse methods turn status into the text shown to each side. The two methods
 * differ on STATE_ON, and in STATE_COMP only the customer's text depends on overtime.
 */
package com.quasavan.shop.bean;

public class ReserveBean {
	/**
	 * Status codes 0 to 3 line up with the indexes of states_str, so states_str[status] gives the
	 * generic label; for example, STATE_OVERDUE 2 gives the third entry.
	 */
	public final static int STATE_ON = 0;
	public final static int STATE_CANCLED = 1;
	public final static int STATE_OVERDUE = 2;
	public final static int STATE_COMP = 3;
	/**
	 * Project codes 0 to 4 index projects_str; for example, project 2 (PROJECT_TANG) maps to
	 * projects_str[2].
	 */
	public final static int PROJECT_XICHUI = 0;
	public final static int PROJECT_XIJIANCHUI = 1;
	public final static int PROJECT_TANG = 2;
	public final static int PROJECT_RAN = 3;
	public final static int PROJECT_HULI = 4;
	public final static String[] states_str = { "处理中", "已取消", "已过期", "完成" };
	public final static String[] projects_str = { "洗吹", "洗剪吹", "烫发", "染发", "护理" };
	// -------------
	private long id;
	private long uid;
	private long fxs_uid;
	private String reserve_dateline;
	private String remark;
	private String fxs_remark;
	private String dateline;
	private int status;
	private int project;
	private String user_name;
	private String salon;
	private String avatar;
	private String nickname;
	private String nickmobile;
	/**
	 * Only the value 1 changes any output, and only in parseState_byCustomer under STATE_COMP.
	 */
	private int overtime;

	/**
	 * 发型师看到的状态
	 * 
	 * @return
	 */
	public String parseState_byHairer() {
		// A status outside 0 to 3 matches no case and returns the empty string.
		String stateStr = "";
		switch (status) {
		case STATE_ON:
			stateStr = "未确认";
			break;
		case STATE_CANCLED:
			stateStr = "已取消";
			break;
		case STATE_OVERDUE:
			stateStr = "已过期";
			break;
		case STATE_COMP:
			if (overtime==1){
			}
			stateStr = "已确认";
			break;
		}
		return stateStr;
	}

	/**
	 * 用户看到的状态
	 * 
	 * @return
	 */
	public String parseState_byCustomer() {
		// Same switch as the hairdresser view but with its own STATE_ON wording; unknown statuses
		// again give an empty string.
		String stateStr = "";
		switch (status) {
		case STATE_ON:
			stateStr = "请求中";
			break;
		case STATE_CANCLED:
			stateStr = "已取消";
			break;
		case STATE_OVERDUE:
			stateStr = "已过期";
			break;
		case STATE_COMP:
			// For STATE_COMP the customer sees the completed text when overtime equals 1 and the
			// confirmed text for any other value; for example, status 3 with overtime 0 gives the
			// confirmed text.
			if (overtime==1){
				stateStr = "已完成";
			}else{
				stateStr = "已确认";
			}
			break;
		}
		return stateStr;
	}

	// ----------------------------------
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getFxs_uid() {
		return fxs_uid;
	}

	public void setFxs_uid(long fxs_uid) {
		this.fxs_uid = fxs_uid;
	}

	public String getReserve_dateline() {
		return reserve_dateline;
	}

	public void setReserve_dateline(String reserve_dateline) {
		this.reserve_dateline = reserve_dateline;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFxs_remark() {
		return fxs_remark;
	}

	public void setFxs_remark(String fxs_remark) {
		this.fxs_remark = fxs_remark;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProject() {
		return project;
	}

	public void setProject(int project) {
		this.project = project;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSalon() {
		return salon;
	}

	public void setSalon(String salon) {
		this.salon = salon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickmobile() {
		return nickmobile;
	}

	public void setNickmobile(String nickmobile) {
		this.nickmobile = nickmobile;
	}

	public int getOvertime() {
		return overtime;
	}

	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	

}
