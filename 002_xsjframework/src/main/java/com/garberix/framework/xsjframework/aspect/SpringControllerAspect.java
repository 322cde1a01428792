/*
 * Controller advice for controllers marked with XSProxy. Before each handler it stamps the request
 * time and stores the request and response in a ServiceContext. When the handler throws, it turns
 * the exception into a failure ServiceResult JSON body and writes that body straight to the stored
 * response. It then logs the body with the business logger and clears the context. The exception
 * path therefore depends on setServiceContext having run earlier in the same request.
 */
package com.garberix.framework.xsjframework.aspect;

import com.garberix.framework.xsjframework.annotation.XSProxy;
import com.garberix.framework.xsjframework.constant.StatusConstant;
import com.garberix.framework.xsjframework.context.ServiceContext;
import com.garberix.framework.xsjframework.exception.BusinessException;
import com.garberix.framework.xsjframework.logger.XSBusinessLogger;
import com.garberix.framework.xsjframework.model.ServiceResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ModelAttribute;

@ControllerAdvice(annotations={XSProxy.class})
public class SpringControllerAspect{
    private static final Logger logger = LoggerFactory.getLogger(SpringControllerAspect.class);

    // Runs before every handler method of an advised controller, so the context is there both for
    // handlers and for handleException.
    @ModelAttribute
    public void setServiceContext(HttpServletRequest httpServletRequest,HttpServletResponse httpServletResponse){
        httpServletRequest.setAttribute("requestTime", new Date());
        ServiceContext.set(new ServiceContext(httpServletRequest, httpServletResponse));
    }

    @ExceptionHandler(value = Throwable.class)
    public void handleException(Throwable t) {
        String result = null;
        // Business exceptions keep their own status pair; only the catch-all branch logs a stack
        // trace.
        if (t instanceof BusinessException) {
            result = ServiceResult.build(false, ((BusinessException) t).getStatusPair()).toJsonString();
        } else if(t instanceof MethodArgumentNotValidException){
            // Only the first field error is reported, or the first global error when no field
            // failed; later validation messages are dropped.
            BindingResult bindingResult = ((MethodArgumentNotValidException) t).getBindingResult();
            String errorMsg = (bindingResult.hasFieldErrors() ? bindingResult.getFieldError() : bindingResult.getGlobalError()).getDefaultMessage();
            result = ServiceResult.build(false, StatusConstant.PARAM_FORMAT_ERROR.getCode(),errorMsg).toJsonString();
        } else if (t instanceof UndeclaredThrowableException
                && ((UndeclaredThrowableException) t).getUndeclaredThrowable() instanceof BusinessException) {
            // Unwraps a business exception that a proxy wrapped because the invoked method's
            // signature did not declare it.
            result = ServiceResult.build(false, ((BusinessException) ((UndeclaredThrowableException) t).getUndeclaredThrowable()).getStatusPair()).toJsonString();
        } else {
            logger.error("error : ", t);
            result = ServiceResult.build(false, StatusConstant.FAILURE).toJsonString();
        }

        // The method returns void, so the body is written to the raw response rather than returned
        // for Spring to render.
        HttpServletResponse httpServletResponse = ServiceContext.get().getHttpServletResponse();
        httpServletResponse.setCharacterEncoding("UTF-8");
        httpServletResponse.setContentType("application/json;charset=utf-8");

        PrintWriter writer = null;
        try{
            writer = httpServletResponse.getWriter();
            if (result!=null){
                writer.write(result);
            }
        }catch (IOException e){
            logger.error("error : ", e);
        }finally {
            if (writer != null){
                writer.close();
            }
        }
        // Logs the JSON even when writing it to the response failed.
        XSBusinessLogger.log(result);
        // The context is removed last, after every step above has read the response from it.
        ServiceContext.remove();
    }

}
