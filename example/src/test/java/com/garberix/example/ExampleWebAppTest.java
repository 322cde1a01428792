/*
 * Builds the example's root context and two child servlet contexts from its Spring XML, then
 * drives each child with MockMvc: mvc serves the 001 part under /framework and xsj the 002 part
 * under /xsj. The contexts are built once per class and shared, so the order map and the Guava
 * cache keep their state between tests. Responses are compared as exact JSON strings. The test for
 * XSExceptionHandlerAspect calls it directly to reach exception shapes that the requests here do
 * not produce.
 */
package com.garberix.example;

import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.garberix.framework.aspect.XSExceptionHandlerAspect;
import com.garberix.framework.exception.XSBusinessException;
import com.garberix.framework.model.XSServiceResult;
import com.garberix.framework.model.XSStatusPair;
import com.garberix.framework.xsjframework.cache.impl.GuavaCacheImpl;
import com.garberix.framework.xsjframework.context.ServiceContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.BindException;
import org.springframework.web.context.support.XmlWebApplicationContext;

/** The example web app's Spring XML files, as web.xml names them, under MockMvc. */
public class ExampleWebAppTest {

    /**
     * Order 1 as written by both parts; statusDesc comes from ExampleDictDataProvider's
     * "orderStatus_1" entry.
     */
    private static final String BOOK = "{\"id\":1,\"name\":\"book\",\"status\":1,\"statusDesc\":\"unpaid\"}";

    private static XmlWebApplicationContext root;
    private static MockMvc mvc;
    private static MockMvc xsj;

    /**
     * Each context gets its own mock servlet context over src/main/webapp so "/WEB-INF/..."
     * locations load from disk. The parent link lets child controllers use root beans; refresh
     * loads the beans.
     */
    private static XmlWebApplicationContext context(String location, XmlWebApplicationContext parent) {
        XmlWebApplicationContext context = new XmlWebApplicationContext();
        context.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
        context.setConfigLocation(location);
        context.setParent(parent);
        context.refresh();
        return context;
    }

    @BeforeClass
    public static void start() {
        root = context("/WEB-INF/root-context.xml", null);
        // Both children share root as parent, so both see the same service and cache beans.
        mvc = MockMvcBuilders.webAppContextSetup(context("/WEB-INF/framework-servlet.xml", root)).build();
        xsj = MockMvcBuilders.webAppContextSetup(context("/WEB-INF/xsj-servlet.xml", root)).build();
    }

    /** What the slf4j-simple logger writes to standard error while the call runs. */
    static String logOf(ThrowingRunnable call) throws Throwable {
        // stderr is restored in finally even when the call throws. Capturing in UTF-8 keeps
        // Chinese log text intact.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            call.run();
        } finally {
            System.setErr(err);
        }
        return log.toString("UTF-8");
    }

    private static ResultActions call(MockMvc mockMvc, MockHttpServletRequestBuilder request) throws Exception {
        // The request URIs carry the servlet prefix, and setting it as servletPath lets the rest
        // match controller mappings such as "/orders". This is an identity check, so any MockMvc
        // other than mvc gets "/xsj".
        return mockMvc.perform(request.servletPath(mockMvc == mvc ? "/framework" : "/xsj"));
    }

    private static MockHttpServletRequestBuilder postJson(String uri, String body) {
        return post(uri).contentType(MediaType.APPLICATION_JSON).content(body);
    }

    /**
     * Exact text match, so field order and absent extra fields matter, and msg is inserted without
     * escaping.
     */
    private static void expectResult(ResultActions result, int code, String msg) throws Exception {
        assertEquals("{\"success\":false,\"code\":" + code + ",\"msg\":\"" + msg + "\"}",
                result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    public void bothHealthChecksAnswerNormal() throws Exception {
        call(mvc, get("/framework/health")).andExpect(content().string("normal"));
        call(xsj, get("/xsj/health")).andExpect(content().string("normal"));
    }

    @Test
    public void frameworkControllerErrorsBecomeServiceResults() throws Exception {
        call(mvc, get("/framework/orders/1")).andExpect(content().string(BOOK));
        expectResult(call(mvc, get("/framework/orders/2")), 1001, "order not found");
        // The body lacks name, so validation fails with code 600.
        expectResult(call(mvc, postJson("/framework/orders", "{\"id\":3}")), 600, "name must not be blank");
        // Only the start of the parser's message is compared.
        call(mvc, postJson("/framework/orders", "nope"))
                .andExpect(content().string(startsWith("{\"success\":false,\"code\":600,\"msg\":\"JSON parse error: Unrecognized token 'nope'")));
        // The endpoints take JSON, so a text/plain body is reported with code 600.
        expectResult(call(mvc, post("/framework/orders").contentType(MediaType.TEXT_PLAIN).content("x")), 600, "不支持该媒体类型");
        // "abc" cannot become a Long id, which falls to the generic code 999.
        expectResult(call(mvc, get("/framework/orders/abc")), 999, "系统错误");
        // When the client accepts HTML, the error is not written as JSON and perform throws
        // instead.
        assertThrows(Exception.class, () -> call(mvc, get("/framework/orders/2").header("Accept", "text/html")));
    }

    @Test
    public void formAndWrappedBusinessErrorsAreMappedToo() throws Throwable {
        // Calls the advice outside Spring with a null third argument.
        XSExceptionHandlerAspect advice = new XSExceptionHandlerAspect();
        BindException form = new BindException(new Order(), "order");
        form.rejectValue("name", "NotBlank", "name must not be blank");
        // A form BindException maps to 600 with the rejected field's message.
        XSServiceResult result = advice.handleException(form, new MockHttpServletRequest(), null);
        assertEquals("600 name must not be blank", result.getCode() + " " + result.getMsg());
        // The business exception inside UndeclaredThrowableException is unwrapped and keeps its
        // own 1001.
        result = advice.handleException(new UndeclaredThrowableException(
                new XSBusinessException(XSStatusPair.build(1001, "order not found"))), new MockHttpServletRequest(), null);
        assertEquals("1001 order not found", result.getCode() + " " + result.getMsg());
        // A wrapped exception that is not a business one falls back to 999.
        result = advice.handleException(new UndeclaredThrowableException(new IOException("disk full")),
                new MockHttpServletRequest(), null);
        assertEquals("999 系统错误", result.getCode() + " " + result.getMsg());
    }

    @Test
    public void proxyControllerErrorsAreWrittenAndLogged() throws Throwable {
        call(xsj, get("/xsj/orders/1")).andExpect(content().string(BOOK));
        // The log is captured only while this request runs.
        String log = logOf(() -> expectResult(call(xsj, get("/xsj/orders/2")), 1001, "order not found"));
        // The log line holds method, URI and elapsed time; the next assertion checks that the
        // written result is logged as well.
        assertTrue(log, log.contains("GET /xsj/orders/2 spend"));
        assertTrue(log, log.contains("result={\"success\":false,\"code\":1001,\"msg\":\"order not found\"}"));
        // MockMvc runs the request on this thread, and ServiceContext is cleared by the time it
        // returns.
        assertNull(ServiceContext.get());
        expectResult(call(xsj, postJson("/xsj/orders", "{\"id\":3}")), 600, "name must not be blank");
        expectResult(call(xsj, get("/xsj/orders/abc")), 999, "系统错误");
    }

    @Test
    public void cachedFindIsServedFromTheCacheUntilSaveEvicts() throws Exception {
        // The same GuavaCacheImpl that the xsj child's caching uses, taken from the shared root.
        GuavaCacheImpl cache = root.getBean(GuavaCacheImpl.class);
        call(xsj, get("/xsj/orders/1")).andExpect(content().string(BOOK));
        // Overwrites the entry for find(1): the "order_" prefix, the method name, then the
        // arguments.
        cache.set("order_find_[1]", "{\"id\":1,\"name\":\"cached\"}");
        // The cached JSON has no status, so the response carries "status":null and no statusDesc.
        call(xsj, get("/xsj/orders/1")).andExpect(content().string("{\"id\":1,\"name\":\"cached\",\"status\":null}"));
        // save replaces order 1 in the map and evicts the cached find result.
        call(xsj, postJson("/xsj/orders", "{\"id\":1,\"name\":\"pen\",\"status\":2}"));
        // This find misses the cache and reads "pen" from the map; status 2 is described as
        // "paid".
        call(xsj, get("/xsj/orders/1")).andExpect(content().string("{\"id\":1,\"name\":\"pen\",\"status\":2,\"statusDesc\":\"paid\"}"));
    }
}
