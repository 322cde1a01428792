/*
 * Around advice for methods annotated with XSCache. When caching is on, it builds one key per
 * configured prefix from the method name and the JSON-serialized arguments. It returns the first
 * cached JSON it finds, read back as the method's return type; on a miss it calls the method and
 * stores the result's JSON under every key. Eviction deletes by prefix after the call. Cache
 * errors are only logged, so the method still runs, and with no CacheService set nothing is cached
 * or evicted.
 */
package com.garberix.framework.xsjframework.aspect;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garberix.framework.xsjframework.annotation.XSCache;
import com.garberix.framework.xsjframework.cache.CacheService;
import com.garberix.framework.xsjframework.json.JsonUtil;

import org.apache.commons.lang3.ObjectUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service aspect
 */
@Aspect
public class XSServiceAspect {
    private static final Logger logger = LoggerFactory.getLogger(XSServiceAspect.class);

    /**
     * Injected through the setter; while it is null, both caching and eviction are skipped.
     */
    private CacheService cacheService;

    private ObjectMapper mapper = JsonUtil.createMapper();

    @Around("@annotation(xsCache)")
    public Object doAround(JoinPoint joinPoint, XSCache xsCache) throws Throwable {

        // Declared outside the try so the keys built before the call are reused when the result is
        // stored.
        String[] cacheKeys = new String[xsCache.cacheKey().length];

        try {
            if (xsCache.cacheAble() && xsCache.cacheKey().length > 0 && cacheService != null) {

                String methodName = joinPoint.getSignature().getName();
                String paramsStr = mapper.writeValueAsString(joinPoint.getArgs());
                String cacheStr = null;

                for (int i = 0; i < xsCache.cacheKey().length; i++) {
                    // Example: prefix "user:", method find and arguments (1) give the key
                    // "user:find_[1]".
                    cacheKeys[i] = xsCache.cacheKey()[i] + methodName + "_" + paramsStr;
                    // Every key is still built, but the cache is read only until one key returns a
                    // value.
                    if (cacheStr == null) {
                        cacheStr = cacheService.get(cacheKeys[i]);
                    }
                }

                if (cacheStr != null) {
                    Class clazz = ((MethodSignature) joinPoint.getSignature()).getReturnType();

                    // ObjectUtils.Null is the default and means no generic parameter; for example,
                    // a List return type with resultType User is read as List<User>.
                    if (!ObjectUtils.Null.class.equals(xsCache.resultType())) {

                        // 实例化带泛型参数的对象
                        JavaType javaType = mapper.getTypeFactory().constructParametricType(clazz, xsCache.resultType());

                        // 完整反序列化
                        return mapper.readValue(cacheStr, javaType);
                    }

                    // 简单反序列化
                    return mapper.readValue(cacheStr, clazz);
                }
            }

        } catch (Exception e) {
            logger.warn("warning : ", e);
        }

        // proceed
        Object result = ((ProceedingJoinPoint) joinPoint).proceed();

        try {
            if (xsCache.cacheAble() && xsCache.cacheKey().length > 0 && cacheService != null) {
                String resultStr = mapper.writeValueAsString(result);
                for (int i=0; i<cacheKeys.length; i++ ) {
                    cacheService.set(cacheKeys[i], resultStr, xsCache.cacheTime());
                }

            }
            // Each prefix is passed as the pattern to multiDel, after the method has run.
            if (xsCache.cacheEvict() && xsCache.cacheKey().length > 0 && cacheService != null) {
                for (int i=0; i<xsCache.cacheKey().length; i++) {
                    cacheService.multiDel(xsCache.cacheKey()[i]);
                }
            }
        } catch (Exception e) {
            logger.warn("warning : ", e);
        }
        return result;
    }

    public CacheService getCacheService() {
        return cacheService;
    }

    public void setCacheService(CacheService cacheService) {
        this.cacheService = cacheService;
    }
}
