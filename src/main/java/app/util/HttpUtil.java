/*
 * Wraps one shared AsyncHttpClient with a persistent cookie store for the app's requests. init
 * must run before any other method, since the client and cookie store fields stay null until then.
 * It sets the language header, redirect limits, timeouts, cookies and a TLS socket factory built
 * from a bundled PKCS12 key store. getWithParams and post first turn a relative path into a full
 * URL with resolveUrl, while getBytes, downloadFile and getRaw pass the URL unchanged. The cookie
 * checks read the same store that the client writes to.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.client.params.ClientPNames;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HttpUtil {

    private static final String TAG = "AsyncHttpClientUtil";

    public static String BASE_URL = "https://203.0.113.10";
    private static AsyncHttpClient client;
    private static PersistentCookieStore cookieStore;

    /**
     * An empty store counts as expired, and one expired cookie makes the whole session count as
     * expired.
     */
    public static Boolean isSessionExpired() {
        List<Cookie> cookies = cookieStore.getCookies();
        if (cookies.size() > 0) {
            Date now = new Date(System.currentTimeMillis());
            for (Cookie cookie :
                    cookies) {
                if (cookie.isExpired(now)) {
                    return true;//有一个过期即视为过期
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A URL starting with "http" is kept as is. The exact path "/alt" goes to a second fixed host,
     * and any other path is appended to BASE_URL, so "/login" becomes BASE_URL + "/login".
     */
    private static String resolveUrl(String url) {
        if (url.startsWith("http"))
            return url;
        return (url.equals("/alt")?
                "http://203.0.113.11:9001":BASE_URL) + url;
    }

    public static void getBytes(Context context, String url, BinaryHttpResponseHandler responseHandler) {
        client.get(context, url, responseHandler);
    }

    public static void downloadFile(Context context, String url, FileAsyncHttpResponseHandler responseHandler) {
        client.get(context, url, responseHandler);
    }

    public static void getWithParams(Context context, String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        client.get(context, resolveUrl(url), requestParams, responseHandler);
    }

    public static void init(AsyncHttpClient asyncHttpClient) {
        Log.i(TAG, "setClientGeneral: ");
        // Later calls keep the first client and its settings and ignore the new argument.
        if (client != null)
            return;
        client = asyncHttpClient;

        String lang = Locale.getDefault().toString();
        // A locale string such as zh_CN is replaced by a weighted Chinese header value; others,
        // such as en_US, are sent as they are.
        if (lang.contains("zh"))
            lang = "zh,zh-cn;q=0.5";
        client.addHeader("Accept-Language", lang);

        cookieStore = new PersistentCookieStore(MyApplication.getContext());
        // Allows at most three redirects, including ones that revisit a URL.
        client.getHttpClient().getParams().setParameter(ClientPNames.MAX_REDIRECTS, 3);
        client.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

        client.setConnectTimeout(5000);
        // One retry, with a 4000 ms pause between attempts.
        client.setMaxRetriesAndTimeout(1, 4000);
        client.setCookieStore(cookieStore);
        client.setSSLSocketFactory(createSslFactory());
        client.setMaxConnections(800);
        client.setTimeout(60000);
    }

    public static void cancelRequests(Object cancellationToken, boolean mayInterruptIfRunning) {
        client.cancelRequestsByTAG(cancellationToken, mayInterruptIfRunning);
    }

    private static MySSLSocketFactory createSslFactory() {
        MySSLSocketFactory sslFactory = null;
        try {
            KeyStore localTrustStore = KeyStore.getInstance("PKCS12");
            InputStream in = MyApplication.getContext().getResources().openRawResource(R.raw.server0605);
            localTrustStore.load(in, "KEYSTORE_PASSWORD".toCharArray());
            sslFactory = new MySSLSocketFactory(localTrustStore);
            sslFactory.setHostnameVerifier(cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while loading the key store is printed, and null is returned.
        return sslFactory;
    }

    public static void getRaw(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(context, url, params, responseHandler);
    }

    public static RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d(TAG, "post: " + resolveUrl(url));
        return client.post(context, resolveUrl(url), params, responseHandler);
    }


    public static Boolean hasCookies() {
        return cookieStore.getCookies().size() > 0;
    }
}
