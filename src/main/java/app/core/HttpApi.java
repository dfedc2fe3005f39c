package app.core;

import com.raltetix.data.UrlInfo;
import com.raltetix.data.response.BaseResponse;
import com.raltetix.rscommon.parser.data.ParserDataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * HTTP of the web service: a form POST of name/value pairs whose answer is one JSON object, read
 * into a response class (by its ParseKey fields, or by Gson for SerializedName classes). An
 * answer with a non-zero errorCode throws ResponseException.
 */
public class HttpApi implements ApiIf {
    private static final int TIMEOUT_MS = 15000;

    protected UrlInfo urlInfo;
    protected boolean debugMode;

    @Override
    public void setUrlInfo(UrlInfo urlInfo) {
        this.urlInfo = urlInfo;
    }

    @Override
    public UrlInfo getUrlInfo() {
        if (urlInfo == null) {
            urlInfo = new UrlInfo();
        }
        return urlInfo;
    }

    @Override
    public boolean isAgentReady() {
        return urlInfo != null && !urlInfo.hasNoNewAgentUrls();
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Sends the pairs (name, value, name, value...) to url and returns the answer text. */
    protected String postText(String url, Object... pairs) throws RsException {
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] == null) continue;
                if (body.length() > 0) body.append('&');
                body.append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
            }
            AppLogger.debug("POST " + url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                String token = AppSession.getInstance().appProperty.accessToken;
                if (token != null && !token.isEmpty()) {
                    conn.setRequestProperty("X-AUTH-TOKEN", token);
                }
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                String text = in == null ? "" : readAll(in);
                if (status != 200 && !text.startsWith("{")) {
                    throw new RsException(status);
                }
                return text;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            AppLogger.logException(e);
            throw new RsException(10302);
        }
    }

    /** Sends the pairs and reads the answer into type; a server error throws ResponseException. */
    protected <T extends BaseResponse> T post(Class<T> type, String url, Object... pairs) throws RsException {
        return read(type, postText(url, pairs));
    }

    /** Reads an answer text into type; a server error throws ResponseException. */
    protected <T extends BaseResponse> T read(Class<T> type, String text) throws RsException {
        T response;
        try {
            if (usesGson(type)) {
                response = JsonUtil.fromJson(text, type);
            } else {
                response = ParserDataModel.parse(text, type);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            throw new RsException(69001);
        }
        if (!response.isSuccess()) {
            throw new ResponseException(response);
        }
        return response;
    }

    private static boolean usesGson(Class<?> type) {
        for (java.lang.reflect.Field f : type.getDeclaredFields()) {
            if (f.getAnnotation(com.google.gson.annotations.SerializedName.class) != null
                    && f.getAnnotation(ParseKey.class) == null && f.getAnnotation(ResponseField.class) == null) {
                return true;
            }
        }
        return false;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
