/*
 * Tests the HTTP client service against a local echo server on a free port, checking how each
 * method turns parameters into a query string or a form body and how headers, text and stream
 * bodies are sent. The server echoes method, URI, the X-Test header and the body, so each expected
 * string shows the request exactly as the client built it. The client is started once before all
 * tests and closed together with the server after them.
 */
package com.garberix.framework.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class XSHttpClientServiceTest {

    private static HttpServer server;
    private static String url;
    private static XSHttpClientService service = new XSHttpClientService();

    /** Answers each request with its method, URI, X-Test header and body. */
    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A missing header is written as the text null, and an empty body leaves the echo
            // ending in a space.
            String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(ByteStreams.toByteArray(exchange.getRequestBody()), UTF_8);
            byte[] body = echo.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a";
        service.initMethod();
    }

    @AfterClass
    public static void stop() {
        service.close();
        server.stop(0);
    }

    @Test
    public void queryMethodsAppendParamsToTheUrl() throws Exception {
        // Parameters from the first and last maps both reach the query, and the array value yields
        // one y pair per element, giving x=1&y=2&y=3.
        assertEquals("GET /a?x=1&y=2&y=3 null ", service.makeHttpRequestStringResult(url, "GET",
                ImmutableMap.of("x", 1), null, ImmutableMap.of("y", new String[] { "2", "3" })));
        // An unknown method name is sent as GET, and an existing query string is extended with an
        // ampersand.
        assertEquals("GET /a?b=2&x=1 null ", service.makeHttpRequestStringResult(url + "?b=2", "other", ImmutableMap.of("x", 1)));
        // The lower-case name is still sent as DELETE, and after a bare trailing question mark no
        // extra separator is added.
        assertEquals("DELETE /a?x=1 null ", service.makeHttpRequestStringResult(url + "?", "delete", ImmutableMap.of("x", 1)));
        // With no parameters the URL is sent unchanged, without a question mark.
        assertEquals("GET /a null ", service.makeHttpRequestStringResult(url, "GET"));
    }

    @Test
    public void bodyMethodsSendAForm() throws Exception {
        for (String method : new String[] { "POST", "PUT", "PATCH" }) {
            // Body methods send the map as a URL-encoded form, with the non-ASCII value
            // percent-encoded from its UTF-8 bytes.
            assertEquals(method + " /a null x=1&y=%E4%B8%AD", service.makeHttpRequestStringResult(url, method,
                    ImmutableMap.of("x", "1", "y", "中")));
        }
    }

    @Test
    public void headersTextAndStream() throws Exception {
        assertEquals("GET /a h ", service.makeHttpRequestStringResult(url, ImmutableMap.of("X-Test", "h"), "GET"));
        // A plain string argument is posted as the request body; the Chinese case checks it
        // survives the round trip as UTF-8.
        assertEquals("POST /a null text", service.getStringResult(url, service.makeHttpRequest(url, "text")));
        assertEquals("POST /a null 中文", service.getStringResult(url, service.makeHttpRequest(url, "中文")));
        assertEquals("POST /a null stream", service.getStringResult(url,
                service.makeHttpRequest(url, new ByteArrayInputStream("stream".getBytes(UTF_8)))));
    }
}
