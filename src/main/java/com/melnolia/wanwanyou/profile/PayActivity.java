/*
 * Shows the order title, number and amount passed as Intent extras "title", "orderNo" and
 * "amount", and on the pay button asks PayService.pay; success closes the screen with a toast,
 * failure keeps it open so the user can retry.
 */
package com.melnolia.wanwanyou.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolia.wanwanyou.BaseActivity;
import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.stubs.PayService;
import com.melnolia.wanwanyou.utils.TitleBuilder;
import com.melnolia.wanwanyou.utils.ToastUtils;

/**
 * 支付订单：由OrderlistFragment.goPay打开
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    private String orderNo, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        TitleBuilder builder = new TitleBuilder(this);
        builder.setTitleText("支付订单")
                .setLeftText("返回")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Kept in fields because onClick passes them to PayService; a missing extra is null and
        // shows as "null" in the labels.
        orderNo = getIntent().getStringExtra("orderNo");
        amount = getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.pay_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.pay_orderno)).setText("订单号：" + orderNo);
        ((TextView) findViewById(R.id.pay_amount)).setText("金额：" + amount + "元");
        findViewById(R.id.pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the boolean result decides the outcome; for "A1001" and "99.00" a false answer
        // leaves the screen open for another tap.
        if (PayService.pay(orderNo, amount)) {
            ToastUtils.showToast(this, "支付成功", Toast.LENGTH_SHORT);
            finish();
        } else {
            ToastUtils.showToast(this, "支付失败，请重试", Toast.LENGTH_SHORT);
        }
    }
}
