package com.garberix.framework.xsjframework.constant;

import com.garberix.framework.xsjframework.model.StatusPair;

/**
 * 返回信息
 */
public class StatusConstant {

	/** 操作成功 **/
	public static final StatusPair SUCCESS = StatusPair.build(200, "操作成功");
	
	/** 请求参数格式错误 **/
	public static final StatusPair PARAM_FORMAT_ERROR = StatusPair.build(600, "请求参数格式错误");
	
	/** sql注入风险 **/
	public static final StatusPair SQL_INJECTION_RISK = StatusPair.build(601, "排序不符合规则，存在sql注入风险");
	
	/** 系统错误 **/
	public static final StatusPair FAILURE = StatusPair.build(999, "系统错误");

}
