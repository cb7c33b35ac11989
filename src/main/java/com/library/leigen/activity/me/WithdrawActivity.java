/*
 * Shows a withdrawal screen that checks a typed amount against a balance and fee rate held in
 * fields. As the user types, a text watcher swaps between the balance row and a fee row, showing
 * either the fee or a red warning when the amount is over the balance. The "all" link fills the
 * input with the whole balance, which runs the same watcher. The confirm button runs a chain of
 * checks that each end with a toast, and the explain link opens a dialog with fixed text.
 * findViews must run from initViews before any click or text change, since every handler uses the
 * views it looks up.
 */
package com.library.leigen.activity.me;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.utils.base.BaseActivity;
import com.library.utils.tools.AmountTextWatcher;
import com.library.utils.utils.widget.dialog.CommonDialog;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    //余额
    private TextView accountAmountText;
    //全部
    private TextView allAmountText;
    //说明
    private TextView explainText;
    private EditText amountInput;
    private Button confirmButton;
    //费率
    private TextView ratingText;
    private RelativeLayout ratingLayout;
    private RelativeLayout accountLayout;

    /**
     * The watcher and the confirm checks both read these fields; feeRate is a percent, so 0.6
     * means 0.6% of the amount.
     */
    private double balance = 15;
    private double feeRate = 0.6;
    private String bankName = "建设银行";

    @Override
    protected void initViews() {
        super.initViews();
        findViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    public void findViews() {
        ratingLayout = (RelativeLayout) this.findViewById(R.id.fragment_withdraw_bank_txt_rating_layout);
        accountLayout = (RelativeLayout) this.findViewById(R.id.fragment_withdraw_bank_txt_accmont_layout);
        amountInput = (EditText) this.findViewById(R.id.fragment_withdraw_bank_input);
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        accountAmountText = (TextView) this.findViewById(R.id.fragment_withdraw_bank_txt_accmont);
        titleText = (TextView) this.findViewById(R.id.fragment_withdraw_bank_title);
        allAmountText = (TextView) this.findViewById(R.id.fragment_withdraw_bank_txt_accmont_all);
        allAmountText.setOnClickListener(this);
        explainText = (TextView) this.findViewById(R.id.fragment_withdraw_bank_txt_accmont_explain);
        explainText.setOnClickListener(this);
        confirmButton = (Button) this.findViewById(R.id.fragment_withdraw_bank_confirm);
        confirmButton.setOnClickListener(this);
        ratingText = (TextView) this.findViewById(R.id.fragment_withdraw_bank_txt_rating);


        // TextView calls its watchers in the order they were added, so this one runs after the
        // AmountTextWatcher registered above on each change.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    // A lone decimal point is handled before parsing because
                    // Double.parseDouble(".") throws; it is shown like empty input, with the
                    // balance row.
                    if (".".equals(editable.toString())) {
                        accountLayout.setVisibility(View.VISIBLE);
                        ratingLayout.setVisibility(View.GONE);
                    } else {
                        accountLayout.setVisibility(View.GONE);
                        ratingLayout.setVisibility(View.VISIBLE);
                        if (Double.parseDouble(editable.toString()) <= balance) {
                            ratingText.setTextColor(Color.parseColor("#666666"));
                            // The fee is amount times feeRate/100, rounded to cents. For 10 it is
                            // 10 × 0.006 = 0.06. For 1 it is 0.006, and Math.round(0.6)/100.0
                            // shows it as 0.01.
                            double d = Double.parseDouble(editable.toString()) * (feeRate / 100.0);
                            ratingText.setText("收取￥" + (Math.round(d * 100) / 100.0) + "的手续费（费率" + feeRate + "%）");
                        } else {
                            ratingText.setTextColor(Color.parseColor("#ff0000"));
                            ratingText.setText("输入金额超过当前提现余额");
                        }
                    }

                } else {
                    // Empty input hides the fee row and clears its text, so no old fee stays
                    // behind.
                    accountLayout.setVisibility(View.VISIBLE);
                    ratingLayout.setVisibility(View.GONE);
                    ratingText.setText("");
                }


            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //全部
            case R.id.fragment_withdraw_bank_txt_accmont_all:
                if (balance > 0) {
                    // Writes the balance as a double string, for example "15.0", which fires both
                    // text watchers as if it had been typed.
                    amountInput.setText("" + balance);
                } else {
                    showToast("余额不足");
                }
                break;
            //说明
            case R.id.fragment_withdraw_bank_txt_accmont_explain:
                initWindow();
                break;
            //确定提现
            case R.id.fragment_withdraw_bank_confirm:
                // The checks run in a fixed order and each failing one returns after its toast, so
                // the user sees only the first problem.
                if (TextUtils.isEmpty(bankName)) {
                    showToast("未获取到银行信息");
                    return;
                }
                String inputText = amountInput.getText().toString();
                double inputNum = 0;

                // A lone "." is not parsed and stays at 0, so it passes the empty check and is
                // caught by the zero check below.
                if (!TextUtils.isEmpty(inputText) && !".".equals(inputText)) {
                    inputNum = Double.parseDouble(inputText);
                }
                if (TextUtils.isEmpty(inputText)) {
                    showToast("请输入提现金额");
                    return;
                }
                if (balance < 0) {
                    showToast("余额不足");
                    return;
                }
                if (inputNum > balance) {
                    showToast("当前提现额度超过当前可提现余额");
                    return;
                }
                if (inputNum == 0) {
                    showToast("金额必须大于0元");
                    return;
                }
                // Below 1 only a toast is shown; after these checks the branch ends without
                // further action in this method.
                if (inputNum < 1) {
                    showToast("最低金额1元");
                }
                break;
        }
    }

    private void initWindow() {
        // Builds the explanation dialog from a fixed title and a string resource message, and
        // passes setCancelable(false).
        CommonDialog dialogFragment = new CommonDialog(
                WithdrawActivity.this)
                .setTitle("提现说明")
                .setMessage(R.string.WithdrawDepositActivity_txt)
                .setCancelable(false)
                .setPositiveButton("取消",
                        new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("取消", null);
        dialogFragment.show(false);
    }
}
