/*
 * Limits the value typed into the amount field: after each edit, pay type 16 may not exceed 10000
 * and pay type 18 may not exceed 2000000000, while other pay types are not limited.
 */
package com.welvaren.sdk.pay.product;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {

    final TopUpDialog host;
    final int payType;

    AmountTextWatcher(TopUpDialog host, int payType) {
        this.host = host;
        this.payType = payType;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //控制输入的金币数
        if (payType == 16) {
            try {
                double amount = Double.parseDouble(s.toString());
                if (amount > 10000) {
                    // Deleting from the Editable calls afterTextChanged again, so 100001 becomes
                    // 10000 and then passes the check.
                    s.delete(s.toString().length() - 1, s.toString().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (payType == 18) {
            try {
                double amount = Double.parseDouble(s.toString());
                if (amount > 2000000000) {
                    s.delete(s.toString().length() - 1, s.toString().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
