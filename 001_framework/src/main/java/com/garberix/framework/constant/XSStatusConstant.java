/*
 * Shared status pairs of code and message: 200 success, 600 and 601 for rejected request input,
 * 999 for any general failure.
 */
package com.garberix.framework.constant;

import com.garberix.framework.model.XSStatusPair;

/**
 * 状态常量类，提供状态码和状态描述结构
 * 
 */
public class XSStatusConstant {

	public static final XSStatusPair SUCCESS = XSStatusPair.build(200, "操作成功");
	public static final XSStatusPair PARAM_FORMAT_ERROR = XSStatusPair.build(600, "请求参数格式错误");
	public static final XSStatusPair SQL_INJECTION_RISK = XSStatusPair.build(601, "排序不符合规则，存在sql注入风险");
	public static final XSStatusPair FAILURE = XSStatusPair.build(999, "系统错误");

}
