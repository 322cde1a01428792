/*
 * Answers GET /health by writing the plain-text body "normal" straight to the servlet response, so
 * a caller can probe whether the application is up.
 */
package com.garberix.framework.xsjframework.controller;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class HealthController {

    private static final Logger logger = LoggerFactory.getLogger(HealthController.class);

    @RequestMapping(value = "/health", method = RequestMethod.GET)
    public void health(HttpServletRequest request, HttpServletResponse response) {

        PrintWriter writer = null;

        try {

            writer = response.getWriter();
            writer.write("normal");


        } catch (IOException e) {
            logger.error("error : ", e);
        } finally {
            // The writer stays null when getWriter throws, so the close is guarded; closing also
            // flushes "normal" to the client.
            if (writer != null) {
                writer.close();
            }
        }
    }
}
