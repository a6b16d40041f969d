/*
 * Reports a completed share by posting the user id and identity to JointUrl.SHARE_SUCCESS, then
 * shows a toast. The toast always appears. A request error or an unparsable reply shows the
 * default text, and only a status of 1 with a non-empty server message replaces it.
 */
package com.cylato.travel.utils.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.bean.ErrorBean;
import com.cylato.travel.common.JointUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 公共工具方法
 */
public class Tools {

    /**
     * 分享成功后上报分享计数（mid 用户ID，zhiye 用户身份），并提示服务器返回的信息
     */
    public static void shareSuvvess(String mid, String zhiye, final Context context) {
        OkHttpUtils.post().url(JointUrl.SHARE_SUCCESS)
                .addParams("mid", mid)
                .addParams("zhiye", zhiye)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String msg = "分享成功";
                        try {
                            // A null body or a missing result field throws inside this try and is
                            // caught, which leaves the default message.
                            ErrorBean errorBean = new Gson().fromJson(response, ErrorBean.class);
                            if (errorBean.getResult().getStatus().equals("1") && !TextUtils.isEmpty(errorBean.getResult().getMsg())) {
                                msg = errorBean.getResult().getMsg();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
