/*
 * Wraps one pooled Apache HttpClient that every request method of the class shares. initMethod
 * builds that client from the pool and timeout fields right after construction, so the setters
 * only take effect if called before it runs, and close releases the client. The makeHttpRequest
 * overloads pick a request builder by HTTP method name, turn the parameter maps into name-value
 * pairs through constructParams, and execute the request. GET and DELETE put the pairs in the
 * query string, while POST, PATCH and PUT send them as a UTF-8 form body. The 4Str variants pass
 * the response through getStrResult to read the body as text.
 */
package com.garberix.framework.xsjframework.http;

import com.garberix.framework.xsjframework.listener.Closable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpService implements Closable {

    private static final Logger logger = LoggerFactory.getLogger(HttpService.class);

    private CloseableHttpClient httpClient = null;

    private ResponseHandler<String> responseHandler = null;

    /**
     * Caps connections across the whole pool; read only once, by initMethod.
     */
    private Integer maxTotal = 20;

    /**
     * Caps connections to one host, so with the defaults at most 2 of the 20 pooled connections
     * can serve the same host at once.
     */
    private Integer maxPerRoute = 2;

    /**
     * The three timeouts are in milliseconds; -1 leaves each one undefined, so HttpClient falls
     * back to its own default.
     */
    private Integer connectionRequestTimeout = -1;

    private Integer connectTimeout = -1;

    private Integer socketTimeout = -1;

    /**
     * Seconds a pooled connection may sit idle before it is evicted; 3600 is one hour.
     */
    private Integer evictIdleInterval = 3600;

    @PostConstruct
    public void initMethod() {
        PoolingHttpClientConnectionManager phccm = new PoolingHttpClientConnectionManager();
        phccm.setMaxTotal(maxTotal); //连接池最大并发连接数
        phccm.setDefaultMaxPerRoute(maxPerRoute); //单路由最大并发数

        // Becomes the default config of every request this client executes, since none of the
        // builders below sets its own.
        RequestConfig rc = RequestConfig.custom()
                .setConnectionRequestTimeout(connectionRequestTimeout)
                .setConnectTimeout(connectTimeout).setSocketTimeout(socketTimeout)
                .build();
        // Cookies and cached auth are disabled, so one call does not carry server state into the
        // next. Idle and expired connections are evicted in the background by the client.
        httpClient = HttpClients.custom()
                .disableCookieManagement()
                .disableAuthCaching()
                .setConnectionManager(phccm)
                .setDefaultRequestConfig(rc)
                .evictIdleConnections(evictIdleInterval, TimeUnit.SECONDS)
                .evictExpiredConnections().build();

        // BasicResponseHandler returns the entity as a string and throws HttpResponseException for
        // any status of 300 or above.
        responseHandler = new BasicResponseHandler();

        logger.info("initialize HttpService module success");
    }

    /**
     * The method name is compared ignoring case and must not be null. Any name other than POST,
     * PATCH, PUT or DELETE, such as "HEAD", falls through to GET. The returned response still
     * holds its pooled connection until its entity is consumed, for example by getStrResult.
     */
    public HttpResponse makeHttpRequest(String url, String method, Map<String, ?>... params) throws Exception {
        HttpRequestBase httpRequest = null;
        try {
            if (method.equalsIgnoreCase("POST")) {
                httpRequest = getPostRequest(url, params);
            } else if (method.equalsIgnoreCase("PATCH")) {
                httpRequest = getPatchRequest(url, params);
            } else if (method.equalsIgnoreCase("PUT")) {
                httpRequest = getPutRequest(url, params);
            } else if (method.equalsIgnoreCase("DELETE")) {
                httpRequest = getDeleteRequest(url, params);
            } else {
                httpRequest = getGetRequest(url, params);
            }
            return httpClient.execute(httpRequest);
        } catch (Exception e) {
            // Only the URL is logged; the original exception is rethrown unchanged so callers see
            // the real cause.
            logger.error("make http request fail, url : {}", url);
            throw e;
        }
    }
    
    /**
     * Executes through makeHttpRequest and then reads the body as text, so any status of 300 or
     * above surfaces as an exception.
     */
    public String makeHttpRequest4Str(String url, String method, Map<String, ?>... params) throws Exception {
    	HttpResponse httpResponse = makeHttpRequest(url, method, params);
    	return getStrResult(url, httpResponse);
    }

    /**
     * Uses the same dispatch as the overload above, then copies each header onto the request.
     * headers must be non-null, and setHeader replaces any earlier header of the same name.
     */
    public HttpResponse makeHttpRequest(String url, Map<String, String> headers, String method, Map<String, ?>... params) throws Exception {
        HttpRequestBase httpRequest = null;
        try {
            if (method.equalsIgnoreCase("POST")) {
                httpRequest = getPostRequest(url, params);
            } else if (method.equalsIgnoreCase("PATCH")) {
                httpRequest = getPatchRequest(url, params);
            } else if (method.equalsIgnoreCase("PUT")) {
                httpRequest = getPutRequest(url, params);
            } else if (method.equalsIgnoreCase("DELETE")) {
                httpRequest = getDeleteRequest(url, params);
            } else {
                httpRequest = getGetRequest(url, params);
            }
            for (String key : headers.keySet()) {
                httpRequest.setHeader(key, headers.get(key));
            }
            return httpClient.execute(httpRequest);
        } catch (Exception e) {
            logger.error("make http request fail, url : {}", url);
            throw e;
        }
    }
    
    public String makeHttpRequest4Str(String url, Map<String, String> headers, String method, Map<String, ?>... params) throws Exception {
    	HttpResponse httpResponse = makeHttpRequest(url, headers, method, params);
    	return getStrResult(url, httpResponse);
    }

    /**
     * Posts the text as a UTF-8 StringEntity, which is labelled text/plain with that charset.
     */
    public HttpResponse makeHttpRequest(String url, String text) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        StringEntity entity = new StringEntity(text, "UTF-8");
        httpPost.setEntity(entity);
        return httpClient.execute(httpPost);
    }

    /**
     * The entity length is unknown, so the body is streamed as it is read during execute and sent
     * chunked.
     */
    public HttpResponse makeHttpRequest(String url, InputStream inputStream) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        InputStreamEntity entity = new InputStreamEntity(inputStream);
        httpPost.setEntity(entity);
        return httpClient.execute(httpPost);
    }

    /**
     * For example, a 404 reply makes the handler throw HttpResponseException, and its status code
     * 404 is logged with the URL before the exception is rethrown.
     */
    public String getStrResult(String url, HttpResponse response) throws Exception {
        try {
            return responseHandler.handleResponse(response);
        } catch (HttpResponseException e) {
            logger.error("make http request fail, url : {}, resquest status code : {}", url, e.getStatusCode());
            throw e;
        } catch (Exception e) {
            logger.error("make http request fail, url : {}", url);
            throw e;
        }
    }

    private HttpGet getGetRequest(String url, Map<String, ?>... params) {

        List<NameValuePair> newParams = constructParams(params);
        String urlParams = URLEncodedUtils.format(newParams, "UTF-8");
        String newUrl = url;
        if (!urlParams.isEmpty()) {
            if (url.contains("?")) {
                if (url.endsWith("?")) {
                    newUrl += urlParams;
                } else {
                    newUrl += "&" + urlParams;
                }
            } else {
                newUrl += "?" + urlParams;
            }
        }

        return new HttpGet(newUrl);
    }

    /**
     * The pairs become an application/x-www-form-urlencoded body; empty params send an empty form.
     */
    private HttpPost getPostRequest(String url, Map<String, ?>... params) throws UnsupportedEncodingException {
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> newParams = constructParams(params);

        httpPost.setEntity(new UrlEncodedFormEntity(newParams, "UTF-8"));
        return httpPost;
    }

    private HttpPatch getPatchRequest(String url, Map<String, ?>... params) throws UnsupportedEncodingException {
        HttpPatch httpPatch = new HttpPatch(url);
        List<NameValuePair> newParams = constructParams(params);

        httpPatch.setEntity(new UrlEncodedFormEntity(newParams, "UTF-8"));
        return httpPatch;
    }

    private HttpPut getPutRequest(String url, Map<String, ?>... params) throws UnsupportedEncodingException {
        HttpPut httpPut = new HttpPut(url);
        List<NameValuePair> newParams = constructParams(params);

        httpPut.setEntity(new UrlEncodedFormEntity(newParams, "UTF-8"));
        return httpPut;
    }

    /**
     * Builds the query string exactly as getGetRequest does, since DELETE carries no form body
     * here.
     */
    private HttpDelete getDeleteRequest(String url, Map<String, ?>... params) throws UnsupportedEncodingException {

        List<NameValuePair> newParams = constructParams(params);
        String urlParams = URLEncodedUtils.format(newParams, "UTF-8");
        String newUrl = url;
        if (!urlParams.isEmpty()) {
            if (url.contains("?")) {
                if (url.endsWith("?")) {
                    newUrl += urlParams;
                } else {
                    newUrl += "&" + urlParams;
                }
            } else {
                newUrl += "?" + urlParams;
            }
        }

        return new HttpDelete(newUrl);
    }

    @SuppressWarnings("unchecked")
    private List<NameValuePair> constructParams(Map<String, ?>... params) {
        List<NameValuePair> newParams = new ArrayList<>();
        if (params != null && params.length > 0) {
            for (Map<String, ?> param : params) {
                if (param == null) {
                    continue;
                }
                for (String key : param.keySet()) {
                    if (param.get(key) instanceof String[]) {
                        String[] val = (String[]) param.get(key);
                        for (int i = 0; i < val.length; i++) {
                            newParams.add(new BasicNameValuePair(key, val[i]));
                        }
                    } else {
                        newParams.add(new BasicNameValuePair(key, String.valueOf(param.get(key))));
                    }
                }
            }
        }
        return newParams;
    }

    @Override
    public void close() {
        // The client is null if initMethod never ran. An IOException on close is logged and not
        // rethrown.
        if (httpClient != null) {
            try {
                httpClient.close();
                logger.info("close httpclient success");
            } catch (IOException e) {
                logger.error("error : ", e);
            }
        }
    }

    /**
     * This and the setters below only change fields; they affect the client only if called before
     * initMethod builds it.
     */
    public void setMaxTotal(Integer maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void setMaxPerRoute(Integer maxPerRoute) {
        this.maxPerRoute = maxPerRoute;
    }

    public void setConnectionRequestTimeout(Integer connectionRequestTimeout) {
        this.connectionRequestTimeout = connectionRequestTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSocketTimeout(Integer socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public Integer getEvictIdleInterval() {
        return evictIdleInterval;
    }

    public void setEvictIdleInterval(Integer evictIdleInterval) {
        this.evictIdleInterval = evictIdleInterval;
    }
}
