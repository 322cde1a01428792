/*
 * Answers GET /health with the plain text body "normal", letting a probe confirm the web layer
 * responds.
 */
package com.garberix.framework.controller;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 服务状态探测
 * 
 */
@Controller
public class XSHealthController {

	/** 日志记录 */
	private static final Logger logger = LoggerFactory.getLogger(XSHealthController.class);

	/**
	 * 服务状态探测
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/health", method = RequestMethod.GET)
	public void health(HttpServletRequest request, HttpServletResponse response) {
		// Starts as null so the finally block closes only a writer that was actually obtained.
		PrintWriter printWriter = null;
		try {
			printWriter = response.getWriter();
			printWriter.write("normal");
		} catch (IOException e) {
			// A write failure is logged and not rethrown, so the probe then gets no "normal" body.
			logger.error("error : ", e);
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
		}
	}

}
