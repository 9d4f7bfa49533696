package com.welvaren.sdk.pay.product;

import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of pay/gmol/pay: code "0" carries the MOL pay page in content, which opens in a web view;
 * anything else is shown as a toast. The progress dialog is closed on every path.
 */
class MolOrderCallback extends RequestCallBack<String> {
    final MolPayManager manager;

    MolOrderCallback(MolPayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (manager.progressDialog != null) {
            manager.progressDialog.dismiss();
        }
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            String code = json.getString("code");
            String content = json.getString("content");
            if ("0".equals(code) && !"".equals(content)) {
                WebViewDialog.show(manager.context, content, manager.productName, null);
            } else {
                Toast.makeText(manager.context, "code=" + code + " content=" + content, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (manager.progressDialog != null) {
            manager.progressDialog.dismiss();
        }
        Toast.makeText(manager.context, msg, Toast.LENGTH_SHORT).show();
    }
}
