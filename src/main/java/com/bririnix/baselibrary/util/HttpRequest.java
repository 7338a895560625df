package com.bririnix.baselibrary.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HttpRequest {
    private static HttpRequest instance;
    private HttpMethod httpMethod;
    private Context context;

    public static HttpRequest getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new HttpRequest();
                }
            }
        }
        return instance;
    }

    public void doRequestByGet(final String url, final Map<String, Object> params, final IRequestCallBack iRequestCallBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    StringBuffer urlBuffer = new StringBuffer(url);
                    // params must be non-null, and a non-empty map needs a non-empty url, because
                    // charAt(url.length() - 1) throws on an empty one; here that is caught below.
                    if (!params.isEmpty()) {
                        char lastStr = url.charAt(url.length() - 1);
                        if (!(String.valueOf(lastStr).equals("/"))) {
                            urlBuffer.append("/");
                        }
                        urlBuffer.append("?");
                        Iterator iter = params.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            urlBuffer.append(key + "=" + Uri.encode(String.valueOf(value)) + "&");
                        }

                    }

                    String urlPath = urlBuffer.toString();
                    URL uri = new URL(urlPath);
                    HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
                    //设置http请求的方法为GET
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty(
                            "Content-Type", "text/xml; charset=UTF-8");
                    // The first getResponseCode call sends the request; the second returns the
                    // already-read status.
                    connection.getResponseCode();
                    if (connection.getResponseCode() == 200) {
                        // The callback runs only on status 200; other codes and exceptions only
                        // print a stack trace.
                        iRequestCallBack.responseListener("Request  is Successfully");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void doRequestByPost(final String url, final Map<String, Object> params, final IRequestCallBack iRequestCallBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                StringBuffer urlBuffer = new StringBuffer(url);
                // Unlike the GET variant, this URL building is outside the try, so an empty url
                // with non-empty params throws out of run() and ends the thread.
                if (!params.isEmpty()) {
                    char lastStr = url.charAt(url.length() - 1);
                    if (!(String.valueOf(lastStr).equals("/"))) {
                        urlBuffer.append("/");
                    }
                    urlBuffer.append("?");
                    Iterator iter = params.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        urlBuffer.append(key + "=" + Uri.encode(String.valueOf(value)) + "&");
                    }
                }
                try {
                    URL uri = new URL(urlBuffer.toString());
                    HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty(
                            "Content-Type", "text/xml; charset=UTF-8");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    OutputStream os = connection.getOutputStream();
                    // Parameters travel in the query string; the body holds only the stream header
                    // that ObjectOutputStream writes when constructed.
                    ObjectOutputStream dos = new ObjectOutputStream(os);
                    if (connection.getResponseCode() == 200) {
                        iRequestCallBack.responseListener("Request  is Successfully");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * 同步发送json请求，响应内容经Base64解码后作为json返回，失败时返回null
     */
    public String doRequestByJson(final String url, final String jsonStr, final IRequestCallBack iRequestCallBack) {
        try {
            // execute().get() waits for doInBackground to finish, so this call does not return
            // until the request completes or fails.
            String result = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    try {
                        URL uri = new URL(url);
                        HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Charset", "UTF-8");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        OutputStream os = connection.getOutputStream();
                        // getBytes() uses the platform default charset.
                        os.write(jsonStr.getBytes());
                        os.flush();
                        os.close();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        // Only the first line is read, so the response must be a single Base64
                        // line encoding a JSON object; a null or malformed line throws and the
                        // method returns null.
                        String line = reader.readLine();
                        byte[] data = Base64.decode(line, Base64.DEFAULT);
                        String responseStr = new String(data);
                        JSONObject jsonObject = new JSONObject(responseStr);
                        reader.close();

                        // The status is checked only after the body is read; the callback fires
                        // only on 200, but the parsed JSON is returned whatever the code.
                        if (connection.getResponseCode() == 200) {
                            iRequestCallBack.responseListener(jsonObject.toString());
                        }
                        connection.disconnect();
                        return jsonObject.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any exception inside the task ends here, so callers see null rather than an
                    // ExecutionException.
                    return null;
                }
            }.execute().get();
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 将unicode的字符串
     * 转换成中文
     *
     * @param theString unicode的字符串
     * return theString 转换后的字符串
     */
    public static String decodeUnicode(String theString) {
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);

        StringBuffer patternSb = new StringBuffer();
        patternSb.append("\\\\u([\\S]{4})([^\\\\]*)");

        Pattern p = Pattern.compile(patternSb.toString());
        Matcher m = p.matcher(theString);
        int end = 0;
        while (m.find()) {
            // Copies the text between the previous match's end and this match's start unchanged.
            outBuffer.append(theString, end, m.start());
            end = m.end();
            int charInt = Integer.parseInt(m.group(1), 16);
            Character c = new Character((char) charInt);
            outBuffer.append(c.toString());
            outBuffer.append(m.group(2));
        }
        // Appends whatever follows the last match; with no match at all this is the whole input.
        outBuffer.append(theString.substring(end));
        return outBuffer.toString();
    }

    public enum HttpMethod {
        GET, POST
    }

    public interface IRequestCallBack {

        /**
         * For all three request methods this runs on the worker thread that made the request, not
         * the main thread.
         */
        void responseListener(String result);
    }
}
