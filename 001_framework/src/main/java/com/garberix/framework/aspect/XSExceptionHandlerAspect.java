/*
 * Turns any exception thrown from a controller annotated with XSExceptionHandler into an
 * XSServiceResult body with success false. A request whose Accept header is exactly text/html gets
 * the exception rethrown instead. Business exceptions, even when wrapped by a proxy, supply their
 * own status pair. Validation, binding, unreadable-body and media-type errors share the
 * PARAM_FORMAT_ERROR code with a message. Any other exception becomes FAILURE and is the only case
 * that is logged.
 */
package com.garberix.framework.aspect;

import com.garberix.framework.annotation.XSExceptionHandler;
import com.garberix.framework.constant.XSStatusConstant;
import com.garberix.framework.exception.XSBusinessException;
import com.garberix.framework.model.XSServiceResult;

import java.lang.reflect.UndeclaredThrowableException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 拦截系统异常
 * 
 */
@ControllerAdvice(annotations = XSExceptionHandler.class)
public class XSExceptionHandlerAspect {

	/** 日志记录 */
	private static final Logger logger = LoggerFactory.getLogger(XSExceptionHandlerAspect.class);

	/**
	 * 异常捕获处理
	 * 
	 * @param t 捕获异常
	 * @param request
	 * @param response
	 * @return
	 */
	@ExceptionHandler(Throwable.class)
	@ResponseBody
	public XSServiceResult handleException(Throwable t, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		// The match is exact, so a browser sending "text/html,application/xhtml+xml" still gets a
		// result body rather than the rethrow.
		String accept = request.getHeader("Accept");
		if (!StringUtils.isBlank(accept) && accept.equals("text/html")) {
			// Rethrowing leaves the error to Spring's other exception handling, so this handler
			// builds no body.
			throw t;
		}
		XSServiceResult result = null;
		if (t instanceof XSBusinessException) {
			// The exception's own status pair gives both the code and the message of the result.
			result = XSServiceResult.build(false, ((XSBusinessException) t).getXsStatusPair());
		} else if (t instanceof UndeclaredThrowableException
				&& ((UndeclaredThrowableException) t).getUndeclaredThrowable() instanceof XSBusinessException) {
			// Any other wrapped cause falls through to the logged failure result below.
			result = XSServiceResult.build(false, ((XSBusinessException) (((UndeclaredThrowableException) t)
					.getUndeclaredThrowable())).getXsStatusPair());
		} else if (t instanceof MethodArgumentNotValidException) {
			// Only the first field error's message is reported, or the first global error's when
			// no field failed.
			BindingResult bindingResult = ((MethodArgumentNotValidException) t).getBindingResult();
			String errorMsg = (bindingResult.hasFieldErrors() ? bindingResult.getFieldError()
					: bindingResult.getGlobalError()).getDefaultMessage();
			result = XSServiceResult.build(false, XSStatusConstant.PARAM_FORMAT_ERROR.getCode(), errorMsg);
		} else if (t instanceof BindException) {
			// Form or query binding failures use the same first-field-error-then-global-error rule
			// as the branch above.
			BindingResult bindingResult = ((BindException) t).getBindingResult();
			String errorMsg = (bindingResult.hasFieldErrors() ? bindingResult.getFieldError()
					: bindingResult.getGlobalError()).getDefaultMessage();
			result = XSServiceResult.build(false, XSStatusConstant.PARAM_FORMAT_ERROR.getCode(), errorMsg);
		} else if (t instanceof HttpMessageNotReadableException) {
			// Only the text before the first newline is kept, so a two-line parse message reports
			// just its first line.
			result = XSServiceResult.build(false, XSStatusConstant.PARAM_FORMAT_ERROR.getCode(), t
					.getMessage().split("\n")[0]);
		} else if (t instanceof HttpMediaTypeNotSupportedException) {
			// A fixed message replaces the exception text.
			result = XSServiceResult.build(false, XSStatusConstant.PARAM_FORMAT_ERROR.getCode(), "不支持该媒体类型");
		} else {
			// Unrecognised exceptions hide their details from the caller behind the generic 999
			// status.
			result = XSServiceResult.build(false, XSStatusConstant.FAILURE);
			logger.error("error : ", t);
		}
		return result;
	}

}
