/*
 * Starts the three web.xml listeners on a mock servlet context in declaration order and then
 * destroys them in reverse while capturing the log. It asserts that both framework listeners
 * logged their cleanup. It also asserts that the two HTTP client beans, taken from the root
 * context before shutdown, refuse requests afterwards.
 */
package com.garberix.example;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garberix.framework.http.XSHttpClientService;
import com.garberix.framework.listener.XSContextListener;
import com.garberix.framework.xsjframework.http.HttpService;
import com.garberix.framework.xsjframework.listener.AppContextListener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** The listeners of the example's web.xml, started and stopped in the container's order. */
public class ExampleShutdownTest {

    @Test
    public void stoppingClosesTheHttpClientsAndEachListenerCleansUp() throws Throwable {
        // Rooted at src/main/webapp so the /WEB-INF path below resolves to the module's files.
        MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        // ContextLoaderListener reads this parameter to build the root context.
        servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/root-context.xml");
        ServletContextEvent event = new ServletContextEvent(servletContext);
        // ContextLoaderListener comes first, so the root context already exists when the two
        // framework listeners start.
        ServletContextListener[] listeners = { new ContextLoaderListener(), new XSContextListener(), new AppContextListener() };
        for (ServletContextListener listener : listeners) {
            listener.contextInitialized(event);
        }
        // Throws if ContextLoaderListener did not register a root context.
        WebApplicationContext root = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
        // The beans are fetched now, because the context is closed once the listeners are
        // destroyed.
        XSHttpClientService xsHttpClientService = root.getBean(XSHttpClientService.class);
        HttpService httpService = root.getBean(HttpService.class);

        String log = ExampleWebAppTest.logOf(() -> {
            // Reverse order, matching how a servlet container destroys listeners.
            for (int i = listeners.length - 1; i >= 0; i--) {
                listeners[i].contextDestroyed(event);
            }
        });
        assertTrue(log, log.contains("AppContextListener - job of clearing up is done successful"));
        assertTrue(log, log.contains("XSContextListener - deregister db drivers success"));
        // Port 1 would give a connection error, but IllegalStateException is expected, so the
        // closed client must fail before connecting.
        assertThrows(IllegalStateException.class, () -> xsHttpClientService.makeHttpRequest("http://127.0.0.1:1/", "text"));
        assertThrows(IllegalStateException.class, () -> httpService.makeHttpRequest("http://127.0.0.1:1/", "text"));
    }
}
