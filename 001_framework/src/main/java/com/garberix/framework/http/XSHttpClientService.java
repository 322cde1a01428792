/*
 * Builds one pooled Apache HttpClient in initMethod from the pool and timeout fields, so the
 * setters must be called before initialization to take effect. The makeHttpRequest overloads turn
 * a method name into a request: GET and DELETE put the flattened parameters in the query string,
 * POST, PATCH and PUT send them as a UTF-8 form body, and two further overloads post raw text or a
 * stream. The StringResult variants pass the response through getStringResult, which turns a
 * status of 300 or more into an exception. close shuts the client and its pool.
 */
package com.garberix.framework.http;

import com.garberix.framework.intf.XSClosable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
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
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XSHttpClientService implements XSClosable {

	private static final Logger logger = LoggerFactory.getLogger(XSHttpClientService.class);

	/**
	 * Null until initMethod runs; every request method dereferences it, so a call made before
	 * initialization throws NullPointerException.
	 */
	private CloseableHttpClient httpClient = null;

	/**
	 * Pool defaults are 20 connections overall and 2 per route; a timeout of -1 leaves it
	 * undefined in RequestConfig, so the system defaults apply.
	 */
	private Integer maxTotal = 20;
	private Integer maxPerRoute = 2;
	private Integer connectionRequestTimeout = -1;
	private Integer connectTimeout = -1;
	private Integer socketTimeout = -1;

	/**
	 * Reads the fields once, so a setter called after this has no effect on the client that was
	 * already built.
	 */
	@PostConstruct
	public void initMethod() {

		// 设置连接池
		PoolingHttpClientConnectionManager phccm = new PoolingHttpClientConnectionManager();
		// 连接池最大并发连接数
		phccm.setMaxTotal(maxTotal);
		// 单路由最大并发数
		phccm.setDefaultMaxPerRoute(maxPerRoute);

		RequestConfig rc = RequestConfig.custom()
										.setConnectionRequestTimeout(connectionRequestTimeout) //设置连接池拿连接的超时时间
										.setConnectTimeout(connectTimeout) //设置连接超时时间
										.setSocketTimeout(socketTimeout) //设置等待数据超时时间
										.build();

		// 配置
		httpClient = HttpClients.custom()
								.disableCookieManagement()
								.disableAuthCaching()
								.setConnectionManager(phccm)
								.setDefaultRequestConfig(rc)
								//后台清理已过期的连接
								.evictExpiredConnections()
								.build();

		logger.info("initialize XSHttpClientService module success");
	}

	public CloseableHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * A method name other than POST, PATCH, PUT or DELETE (case-insensitive) falls through to GET,
	 * so "head" becomes a GET; a null method throws NullPointerException, which is logged and
	 * rethrown. The caller must consume the response entity so the pooled connection is freed.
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
			// Only the URL is logged; the original exception is rethrown unchanged.
			logger.error("make http request fail, url : {}", url);
			throw e;
		}
	}

	/**
	 * Uses the same dispatch as the overload above and then applies the headers with setHeader,
	 * which replaces any header of the same name; headers must not be null.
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

	public HttpResponse makeHttpRequest(String url, String text) throws IOException {
		HttpPost httpPost = new HttpPost(url);
		// The text is sent as text/plain in UTF-8.
		StringEntity entity = new StringEntity(text, "UTF-8");
		httpPost.setEntity(entity);
		return httpClient.execute(httpPost);
	}

	/**
	 * The entity length is unknown (-1), so the body is streamed from inputStream while execute
	 * runs.
	 */
	public HttpResponse makeHttpRequest(String url, InputStream inputStream) throws IOException {
		HttpPost httpPost = new HttpPost(url);
		InputStreamEntity entity = new InputStreamEntity(inputStream);
		httpPost.setEntity(entity);
		return httpClient.execute(httpPost);
	}

	public String makeHttpRequestStringResult(String url, String method, Map<String, ?>... params) throws Exception {
		HttpResponse httpResponse = makeHttpRequest(url, method, params);
		return getStringResult(url, httpResponse);
	}

	public String makeHttpRequestStringResult(String url, Map<String, String> headers, String method, Map<String, ?>... params) throws Exception {
		HttpResponse httpResponse = makeHttpRequest(url, headers, method, params);
		return getStringResult(url, httpResponse);
	}

	/**
	 * Reads the whole body as UTF-8; a status of 300 or more throws HttpResponseException. On
	 * failure the entity is consumed so the connection can return to the pool.
	 */
	public String getStringResult(String url, HttpResponse response) throws Exception {
		try {
			StatusLine statusLine = response.getStatusLine();
			// A 3xx status that reaches this point counts as a failure, just like a 4xx or 5xx
			// status.
			if (statusLine.getStatusCode() >= 300) {
				throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
			}
			// Reading the entity to its end also releases the connection back to the pool.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (HttpResponseException e) {
			logger.error("make http request fail, url : {}, resquest status code : {}", url, e.getStatusCode());
			EntityUtils.consume(response.getEntity());
			throw e;
		} catch (Exception e) {
			logger.error("make http request fail, url : {}", url);
			EntityUtils.consume(response.getEntity());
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
					newUrl += ("&" + urlParams);
				}
			} else {
				newUrl += ("?" + urlParams);
			}
		}
		return new HttpGet(newUrl);
	}

	/**
	 * The body is sent as application/x-www-form-urlencoded; an empty parameter list still sends
	 * an empty form.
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
	 * Builds the query string the same way as getGetRequest, because the parameters travel in the
	 * URL rather than in a body.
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
					newUrl += ("&" + urlParams);
				}
			} else {
				newUrl += ("?" + urlParams);
			}
		}
		return new HttpDelete(newUrl);
	}

	/**
	 * Flattens the maps in the order given and skips null maps. A String[] value gives one pair
	 * per element, so {tag: ["a","b"]} becomes tag=a&tag=b. Any other value goes through
	 * String.valueOf, so null becomes "null". A key that appears in two maps gives two pairs.
	 */
	private List<NameValuePair> constructParams(Map<String, ?>... params) {
		List<NameValuePair> newParams = new ArrayList<>();
		if (params != null && params.length > 0) {
			for (Map<String, ?> param : params) {
				if (param != null) {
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

		}
		return newParams;
	}

	/**
	 * Does nothing if initMethod never ran; an IOException is logged rather than thrown, because
	 * XSClosable.close declares none.
	 */
	@Override
	public void close() {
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
	 * This setter and the ones below only take effect if they are called before initMethod builds
	 * the client.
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
}
