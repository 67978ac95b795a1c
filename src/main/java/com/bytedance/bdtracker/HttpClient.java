/*
 * Sends a form-encoded HTTP request on a new thread and reports the result through a callback.
 * sendAsync wraps the body into "data" and "checkSum" fields using ChecksumUtils. doRequest then
 * opens the connection, writes the form for POST and checks the status. Codes 200 and 204 go to
 * handleResponse, which decodes the body before calling onSuccess. Other codes are retried up to
 * two more times, following a redirect target when one can be found. Exceptions reach onFailure
 * with -1, and the singleton instance holds no state.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpClient {

    public static final int GET = 0;
    public static final int POST = 1;

    private static HttpClient instance;

    private HttpClient() {
    }

    private static void ensureInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
    }

    /**
     * For the calls that reach the network, exactly one of these methods is called, on the
     * background thread rather than the caller's thread.
     */
    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(int errcode, String response);
    }

    public static void sendAsync(final Context context, final String url, final int method, final String body, final HttpCallback callback) {
        ensureInstance();
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    // If encoding or checksumming throws, no connection is opened and onFailure
                    // gets -1.
                    map.put("data", ChecksumUtils.encode(body));
                    map.put("checkSum", String.valueOf(ChecksumUtils.computeChecksum(body)));
                    // A count of 2 allows three attempts at most: the first call plus two retries.
                    instance.doRequest(context, url, method, map, 2, callback);
                } catch (Throwable e) {
                    Logger.error("<HTTP>发送Http请求异常:{}, {}", body, e);
                    if (callback != null) {
                        callback.onFailure(-1, "发送Http请求异常");
                    }
                }
            }
        });
        requestThread.start();
    }


    /**
     * jsonOrMap may be a String, sent as raw UTF-8, or a HashMap, sent as key=value pairs joined
     * by "&"; any other type sends no body.
     */
    private void doRequest(Context context, String sendUrl, int method, Object jsonOrMap, int retryCount, HttpCallback callback) {
        Object req = null;
        try {
            String url = sendUrl;
            // Characters in the allowed set, including "%", are left alone, so URL structure and
            // existing percent escapes survive while spaces and non-ASCII text are escaped.
            String encodeUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
            req = (HttpURLConnection) new URL(encodeUrl).openConnection();
            HttpURLConnection rsp = (HttpURLConnection) req;
            String methodType = "GET";
            if (method == GET) {
                methodType = "GET";
            } else {
                methodType = "POST";
            }
            rsp.setRequestMethod(methodType);
            rsp.setRequestProperty("User-Agent", DeviceUtils.getUserAgent(context));
            // Output is enabled only for POST, because GET requests carry no body here.
            rsp.setDoOutput("POST".equalsIgnoreCase(rsp.getRequestMethod()));
            rsp.setDoInput(true);
            rsp.setUseCaches(false);
            rsp.setInstanceFollowRedirects(true);
            rsp.setReadTimeout(20000);
            rsp.setConnectTimeout(10000);
            rsp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if ("POST".equalsIgnoreCase(rsp.getRequestMethod()) && jsonOrMap != null) {
                byte[] reqBytes = null;
                String json = null;
                if (jsonOrMap instanceof String) {
                    json = jsonOrMap.toString();
                }
                if (!TextUtils.isEmpty(json)) {
                    try {
                        reqBytes = json.getBytes("UTF-8");
                    } catch (Throwable e) {
                        Logger.error("<HTTP>将请求接口:{} 的上行参数转换成byte数组异常:{}, {}", url, jsonOrMap, e);
                    }
                }

                if ((reqBytes == null || reqBytes.length <= 0)
                        && jsonOrMap instanceof HashMap) {
                    HashMap<String, String> paramsMap = (HashMap<String, String>) jsonOrMap;
                    if (paramsMap != null && !paramsMap.isEmpty()) {
                        StringBuffer postData = new StringBuffer();

                        Set<Map.Entry<String, String>> manSet = paramsMap.entrySet();
                        for (Map.Entry<String, String> man : manSet) {
                            try {
                                // Values are URL-encoded, so a space becomes "+". Pair order
                                // follows HashMap iteration, so it is not fixed; the trailing "&"
                                // is removed below, as in "data=a+b&checkSum=7".
                                postData.append(man.getKey()).append("=")
                                        .append(URLEncoder.encode(man.getValue(), "UTF-8"))
                                        .append("&");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (postData.length() > 0) {
                            postData.deleteCharAt(postData.length() - 1);
                            reqBytes = postData.toString().getBytes();
                        }
                    }
                }

                if (reqBytes != null && reqBytes.length > 0) {
                    try {
                        rsp.setRequestProperty("Content-Length", String.valueOf(reqBytes.length));
                        DataOutputStream dos = new DataOutputStream(rsp.getOutputStream());
                        dos.write(reqBytes);
                        dos.flush();
                        dos.close();
                    } catch (Throwable e) {
                        Logger.error("<HTTP>写入请求上行参数(byte)异常:{}, {}", url, e);
                        // The rethrow skips the status check and retries, and the outer catch
                        // reports -1.
                        throw new RuntimeException(e);
                    }
                }
            }

            // Does nothing when writing the body has already opened the connection; for GET, this
            // opens it.
            rsp.connect();

            int responseCode = rsp.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                handleResponse((HttpURLConnection) rsp, url, responseCode, callback);
            } else {
                if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    // A 503 response ends the attempts at once.
                    retryCount = 0;
                } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                        || responseCode == 307) {
                    // HttpURLConnection follows same-protocol redirects itself, so these codes
                    // usually arrive here for a change between http and https. An empty target
                    // ends the attempts.
                    String redirectUrl = getRedirectUrl(url, (HttpURLConnection) rsp);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        sendUrl = redirectUrl;
                    } else {
                        retryCount = 0;
                    }
                }
                Logger.error("<HTTP>请求Http失败, 开始进行重试:{}, 请求Url:{} 响应代码:{} 非200或204.", retryCount, sendUrl, responseCode);
                if (retryCount > 0) {
                    // Each nested attempt opens and closes its own connection; this one stays open
                    // until the nested call returns.
                    doRequest(context, sendUrl, method, jsonOrMap, retryCount - 1, callback);
                } else {
                    if (callback != null) {
                        callback.onFailure(responseCode, "Http响应码错误:" + responseCode);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("<HTTP>请求Http接口:{} 异常:{}", sendUrl, e);
            if (callback != null) {
                callback.onFailure(-1, "请求Http接口异常");
            }
        } finally {
            // Runs on every path, including after retries and callbacks.
            if (req != null) {
                ((HttpURLConnection) req).disconnect();
            }
        }
    }

    private void handleResponse(HttpURLConnection rsp, String url, int responseCode, HttpCallback callback) {
        // A 204 response has no body, so a minimal JSON with status "ok" is passed on; a
        // status-checking caller then sees success without a "data" field.
        if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
            JSONObject json = new JSONObject();
            try {
                json.put("status", "ok");
            } catch (Throwable e) {
            }
            if (callback != null) {
                callback.onSuccess(json.toString());
            }
            return;
        }
        BufferedInputStream in = null;
        InputStream is = null;
        try {
            is = rsp.getInputStream();
            in = new BufferedInputStream(is);
            String response = DspFileUtils.readString(in);

            // The body is decoded before any callback, and a read or decode error reports -1
            // instead.
            response = ChecksumUtils.decode(response);
            Logger.error("<HTTP>请求Http接口:{} 完成, 接口响应下行:{}", url, response);
            if (callback != null) {
                callback.onSuccess(response);
            }
        } catch (Throwable e) {
            Logger.error("<HTTP>请求Http接口:{} 完成, 读取响应下行数据异常: {}", url, e);
            if (callback != null) {
                callback.onFailure(-1, "解析下行数据异常");
            }
        } finally {
            // Closing the buffered wrapper also closes the underlying stream; the second close is
            // attempted anyway and any error is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 通过请求链接, 获取重定向链接
     */
    public static String getRedirectUrl(String url, HttpURLConnection rsp) {
        // The target is first taken from the connection's current URL, which differs from the
        // request when the connection has already followed a redirect.
        if (rsp == null) {
            return null;
        }
        String redirectUrl = DataUtils.toTrimmedString(rsp.getURL());
        try {
            // Only when that URL is empty or equals the request, in raw or encoded form, is the
            // Location header read.
            if (TextUtils.isEmpty(redirectUrl) || redirectUrl.equals(url)
                    || redirectUrl.equals(Uri.encode(url, "@#&=*+-_.,:!?()/~'%"))) {
                redirectUrl = rsp.getHeaderField("Location");
                if (TextUtils.isEmpty(redirectUrl)) {
                    redirectUrl = rsp.getHeaderField("location");
                }
                // A relative Location is resolved against the request, so "z" on a request path
                // "/x/y" becomes "/x/z" on the same host.
                if (!TextUtils.isEmpty(redirectUrl)
                        && !redirectUrl.startsWith("http://")
                        && !redirectUrl.startsWith("https://")) {
                    URL url1 = new URL(url);
                    redirectUrl = new URL(url1, redirectUrl).toString();
                }
            }
        } catch (Throwable e) {
            // On error, whatever value was found so far is returned, possibly null.
            Logger.error("<HTTP>请求Http失败, 通过请求链接:{} 获取重定向链接:{} 异常:{}", url, redirectUrl, e);
        }
        return redirectUrl;
    }
}
