/*
 * All requests go through enqueue, which rewrites the address with target and posts each outcome
 * to an IAnswer. send adds an optional loading dialog and reads the code field, handing a 401 to
 * renewToken. The form doPost checks for error_code instead and appends the token that getBdToken
 * stored, so getBdToken must have succeeded for those calls to carry a real token. Callbacks that
 * take an activity are dropped once that activity is destroyed.
 */
package com.elnorio.paizhaoshiwu.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.ilistener.IRequest2Listener;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：OkHttp（经 OkGo 的客户端，cancelAll 能取消）发出，结果回到主线程。
 * 服务端约定：{"code":200,"msg":"...","result":...} 为成功，原样交给调用方；
 * code 401 为登录过期：先用 user_id 换新 token（/standard/account/getNewAccountId），换到后回调
 * onRequestExpired 让调用方重发，换不到就提示，不再重发；其他 code 提示 msg。
 * 系统属性 paizhaoshiwu.server（手机上不设）给出时，所有请求都发到那个地址，路径不变。
 */
public class RequestManager {

    /**
     * Read on every request, so a change takes effect from the next call.
     */
    public static final String SERVER_PROPERTY = "paizhaoshiwu.server";
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_EXPIRED = 401;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Bound to the main looper, so every IAnswer method runs on the UI thread whatever thread
     * OkHttp used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Two-outcome callback: onAnswer gets the body of a 2xx reply, and onFailed covers network
     * errors and every other status.
     */
    private interface IAnswer {
        void onAnswer(String body);

        void onFailed();
    }

    /**
     * 按设置改写请求地址，保留原路径和参数
     */
    static String target(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // Scheme, host and port come from the server value, and the encoded path and query from
        // the original. A request to /a/b?x=1 goes to the server address followed by /a/b?x=1, and
        // any path in the server value is dropped. Both strings must be valid http(s) URLs, or
        // HttpUrl.get throws IllegalArgumentException.
        HttpUrl origin = HttpUrl.get(url);
        return HttpUrl.get(server).newBuilder()
                .encodedPath(origin.encodedPath())
                .encodedQuery(origin.encodedQuery())
                .build().toString();
    }

    public void doPost(BaseActivity activity, String url, RequestBody body, IRequestListener listener, boolean showLoading) {
        send(activity, url, body, listener, showLoading);
    }

    /**
     * Takes the same path as doPost; the caller's body, multipart for example, is sent unchanged.
     */
    public void doUpload(BaseActivity activity, String url, RequestBody body, IRequestListener listener, boolean showLoading) {
        send(activity, url, body, listener, showLoading);
    }

    /**
     * 识别接口：表单提交，带上识别服务的 access_token；带 error_code 的回答算失败
     */
    public void doPost(BaseActivity activity, String url, Map<String, Object> params, IRequest2Listener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        String tokenUrl = HttpUrl.get(url).newBuilder()
                .addQueryParameter("access_token", SPUtils.getInstance().getString("bd_token", "")).build().toString();
        enqueue(tokenUrl, form.build(), new IAnswer() {
            @Override
            public void onAnswer(String body) {
                if (activity.isDestroyed()) {
                    return;
                }
                try {
                    // This API is judged by whether error_code is present, not by a code field: a
                    // body like {"error_code":1} fails, and any other JSON object succeeds with
                    // the raw text.
                    if (new JSONObject(body).has("error_code")) {
                        listener.onRequestFailed();
                        return;
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object, including an empty one, counts as a
                    // failure.
                    listener.onRequestFailed();
                    return;
                }
                listener.onRequestSuccess(body);
            }

            @Override
            public void onFailed() {
                if (!activity.isDestroyed()) {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /**
     * 取识别服务的 access_token，存到 bd_token
     */
    public void getBdToken() {
        RequestBody body = new FormBody.Builder().add("grant_type", "client_credentials").build();
        // Failures and answers without access_token are ignored, which leaves any earlier bd_token
        // in place.
        enqueue(Url.BAIDU_BASE_URL + Url.BAIDU_TOKEN_URL, body, new IAnswer() {
            @Override
            public void onAnswer(String answer) {
                try {
                    SPUtils.getInstance().put("bd_token", new JSONObject(answer).getString("access_token"));
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void send(BaseActivity activity, String url, RequestBody body, IRequestListener listener, boolean showLoading) {
        // Shown before the call is queued, and dismissed first in both outcomes even when the
        // activity is gone.
        ProgressDialog loading = showLoading ? ProgressDialog.show(activity, null, "加载中...") : null;
        enqueue(url, body, new IAnswer() {
            @Override
            public void onAnswer(String answer) {
                dismiss(loading);
                if (activity.isDestroyed()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(answer);
                    // optInt gives 0 when code is missing, so such a body falls through to the
                    // message toast.
                    int code = json.optInt("code");
                    if (code == CODE_SUCCESS) {
                        listener.onRequestSuccess(answer);
                    } else if (code == CODE_EXPIRED) {
                        // The listener gets neither success nor failure here; it hears back only
                        // through onRequestExpired, and only if renewal works.
                        renewToken(activity, listener);
                    } else {
                        Toast.makeText(activity, json.optString("msg", "请求失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Reached when the body is not a JSON object, or when a listener callback
                    // above throws.
                    Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                dismiss(loading);
                if (!activity.isDestroyed()) {
                    Toast.makeText(activity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 登录过期：换新 token 后再让调用方重发
     */
    private void renewToken(BaseActivity activity, IRequestListener listener) {
        // Works on the shared account object, so the token written below is seen by every later
        // reader of mAccountInfo.
        BaseApplication.AccountInfo account = BaseApplication.mInstance.mAccountInfo;
        JSONObject params = new JSONObject();
        try {
            params.put("userId", account.mUserId);
            params.put("token", account.mToken);
        } catch (Exception ignored) {
        }
        enqueue(Url.GET_NEW_ACCOUNT_ID, RequestBody.create(JSON, params.toString()), new IAnswer() {
            @Override
            public void onAnswer(String answer) {
                try {
                    JSONObject json = new JSONObject(answer);
                    if (json.optInt("code") == CODE_SUCCESS) {
                        // Both the in-memory account and the stored token are updated before the
                        // caller is told to resend.
                        account.mToken = json.getJSONObject("result").getString("token");
                        SPUtils.getInstance().put("token", account.mToken);
                        if (!activity.isDestroyed()) {
                            listener.onRequestExpired();
                        }
                        return;
                    }
                    // A non-200 code leads to the same toast as a network failure, and there is no
                    // second renewal attempt.
                    onFailed();
                } catch (Exception e) {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                if (!activity.isDestroyed()) {
                    Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void enqueue(String url, RequestBody body, IAnswer answer) {
        // Every request is a POST; target is applied here so that every caller follows the server
        // property.
        Request request = new Request.Builder().url(target(url)).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 取消的请求不再回调
                if (!call.isCanceled()) {
                    mHandler.post(answer::onFailed);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed on OkHttp's thread, before posting,
                // because a response body can be read only once and must be closed.
                String text = response.body() != null ? response.body().string() : "";
                // Any status outside 200–299 goes to onFailed with its body discarded, so a 401
                // only reaches send's code check when the server puts it inside a 2xx reply.
                boolean ok = response.isSuccessful();
                response.close();
                // Cancelled calls are dropped here as well, as in onFailure.
                if (call.isCanceled()) {
                    return;
                }
                mHandler.post(() -> {
                    if (ok) {
                        answer.onAnswer(text);
                    } else {
                        answer.onFailed();
                    }
                });
            }
        });
    }

    private static void dismiss(ProgressDialog dialog) {
        // dialog is null when no loading dialog was requested.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
