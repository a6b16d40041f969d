/*
 * Callback pair through which request methods report a server reply or a failed call.
 */
package com.cylato.travel.server.Httpserver;

import okhttp3.Call;

public interface OnLoginListener {
    void onLoginResponse(String result, int id);

    void onLoginError(Call call, Exception e, int id);
}
