/*
 * Sends order actions to the travel server as form POSTs through OkHttpUtils and reports each
 * outcome to an optional OnLoginListener. Every static method posts the order number onum, plus
 * userid or disagree_reason where the action needs one, to its own neworder endpoint. It then
 * passes the raw reply to onLoginResponse with 1 when succeeded finds result.status equal to "1",
 * and with 2 otherwise. Transport failures go to onLoginError with the library's request id.
 * Modify is the only instance method: it parses the reply itself with org.json, writes the new
 * price into a TextView on success and shows a toast on failure.
 */
package com.cylato.travel.server.Httpserver;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cylato.travel.bean.ErrorBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGetPostServer {

    //修改预约订单
    public void Modify(final Context context, final String maijiaid, final String goodsid, final String money, final TextView price_tv, String yuyueid, final OnLoginListener Login) {
        // Posts maijiaid as mid, the goods id, the new amount and yuyueid under the name orderid;
        // execute is asynchronous, so Modify returns before either callback below runs.
        OkHttpUtils
                .post()
                .url("https://www.travel-server.example/Home/Goods/yuyueupdate")
                .addParams("mid", maijiaid)
                .addParams("goodsid", goodsid)
                .addParams("money", money)
                .addParams("orderid", yuyueid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the static methods, this error path passes 0 rather than the
                        // library's request id.
                        if (Login != null) {
                            Login.onLoginError(call, e, 0);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Parsing with org.json means a body that is not JSON, or lacks a
                            // result object or a status value, throws JSONException; the catch
                            // below then ends the callback without notifying the listener or
                            // showing the toast, whereas succeeded turns such bodies into code 2.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject res = jsonObject.getJSONObject("result");
                            // Only a status that reads exactly "1" counts as success; for example
                            // a status of "0" takes the failure branch below.
                            if (res.getString("status").toString().equals("1")) {
                                // The TextView shows the amount string exactly as it was sent, not
                                // a value read back from the reply.
                                price_tv.setText(money);
                                if (Login != null) {
                                    // In the response callback the id argument carries the
                                    // outcome, 1 for an accepted change and 2 for a refused one,
                                    // not the request id.
                                    Login.onLoginResponse(response, 1);
                                }
                            } else {
                                if (Login != null) {
                                    Login.onLoginResponse(response, 2);
                                }
                                // The toast comes after the listener call and does not depend on
                                // it, so it appears even when Login is null.
                                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Whether a reply carries result.status "1". A body that is not valid JSON for ErrorBean, or a
     * reply missing "result" or "status", counts as a failed reply instead of throwing.
     */
    private static boolean succeeded(String response) {
        ErrorBean errorBean = null;
        try {
            // Gson's JsonSyntaxException extends JsonParseException, so a malformed body is caught
            // here and leaves errorBean null, which the return below maps to false.
            errorBean = new Gson().fromJson(response, ErrorBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Each null check short-circuits before the next getter runs, so a reply such as
        // {"result":{}} yields false instead of a NullPointerException, while
        // {"result":{"status":"1"}} yields true.
        return errorBean != null && errorBean.getResult() != null
                && errorBean.getResult().getStatus() != null
                && errorBean.getResult().getStatus().toString().equals("1");
    }

    /**
     * 结束订单
     */
    public static final void endOrder(final String onum, final OnLoginListener onLoginListener) {
        // Sends onum alone to neworder/trycompleted; execute returns at once and the outcome
        // arrives only through the callbacks.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/trycompleted")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    // Failed calls are forwarded with the library's own request id, so in
                    // onLoginError the id identifies the call, while in onLoginResponse it is the
                    // outcome code.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // succeeded never throws, so every reply reaches the listener: 1 when
                        // result.status is "1", 2 for any other status, a missing field or an
                        // unparsable body.
                        if (succeeded(response)) {
                            // The listener is optional; with null the request is still sent, but
                            // its outcome is discarded.
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }

    /**
     * 确认订单信息
     */
    public static final void confirmOrder(String onum, final OnLoginListener onLoginListener) {
        // Same request shape as endOrder, with onum sent to neworder/confirmed; the raw reply body
        // is passed through unchanged, so a caller that needs more than the 1 or 2 code must parse
        // it itself.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/confirmed")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The status check lives in succeeded, so changing what counts as success
                        // there changes every static action at once.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    public static final void cancelOrder(String onum, final String userid, final OnLoginListener onLoginListener) {
        // One of two actions that send a second field: userid is posted alongside onum to
        // neworder/cancel.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/cancel")
                .addParams("userid", userid)
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A cancel the server rejects still arrives through onLoginResponse with
                        // code 2; onLoginError is reached only through the library's error
                        // callback.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }

    /**
     * 确认接受服务
     */
    public static final void confirmReception(String onum, final OnLoginListener onLoginListener) {
        // Posts onum alone to neworder/provide, with the same 1 or 2 reporting as the other static
        // actions.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/provide")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Codes 1 and 2 are the only values any method in this class passes to
                        // onLoginResponse, so a listener can branch on just these two.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }


    /**
     * 申请结束订单
     */
    public static final void applyEndMoney(String onum, final OnLoginListener onLoginListener) {
        // Posts onum alone to neworder/trytoend; the request is identical in shape to endOrder's
        // and differs only in the endpoint path.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/trytoend")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The listener receives the full response string in both branches, so
                        // server messages in the body remain available even on code 2.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }


    /**
     * 主动同意结束服务
     */
    public static final void initiativeEndMoney(String onum, final OnLoginListener onLoginListener) {
        // Posts onum alone to neworder/buyeragreeend, the endpoint paired with the one
        // refusedEndMoney calls.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/buyeragreeend")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply without a result object counts as code 2 here, not as an error
                        // callback.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }


    /**
     * 拒绝结束服务
     */
    public static final void refusedEndMoney(String onum, final OnLoginListener onLoginListener) {
        // Counterpart of initiativeEndMoney with the same request shape, but posting to
        // neworder/buyerdisagreeend.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/buyerdisagreeend")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Each request builds its own anonymous callback, so concurrent actions on
                        // different orders do not share any state in this class.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }


    /**
     * 申请退款
     */
    public static final void applyRefundMoney(String onum, final OnLoginListener onLoginListener) {
        // Posts onum alone to neworder/refund; no amount or reason is sent with the request.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/refund")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // As in the other actions, a null listener still lets the request complete
                        // and simply drops both the reply and the code.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }


    /**
     * 同意退款
     */
    public static final void agreeRefundMoney(String onum, final OnLoginListener onLoginListener) {
        // Posts onum alone to neworder/agreerefund, the endpoint paired with the one
        // disagreeRefundMoney calls.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/agreerefund")
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success again means result.status reads "1" after succeeded parses the
                        // body with Gson into ErrorBean.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }


    /**
     * 拒绝退款
     */
    public static final void disagreeRefundMoney(String onum, String disagreeReason, final OnLoginListener onLoginListener) {
        // The only action besides cancelOrder that sends a second field: the refusal text goes as
        // disagree_reason together with onum to neworder/disagreerefund.
        OkHttpUtils.post()
                .url("https://www.travel-server.example/Home/neworder/disagreerefund")
                .addParams("onum", onum)
                .addParams("disagree_reason", disagreeReason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only the request builder reads onum and disagreeReason, so they need not
                        // be final; the callback captures just the listener.
                        if (succeeded(response)) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 1);
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginResponse(response, 2);
                            }
                        }
                    }
                });
    }
}
