/*
 * Collects the bank, branch, card number, bound phone number and account holder name for a payout
 * account, and saves them after a confirmation. The bank comes from a spinner filled with a fixed
 * list, and its selection is copied into a text view. The holder name is filled from the Hawk key
 * psb_name and locked. onClick validates each field in order, and the confirm dialog calls
 * submitBankCard only when the bankStatus extra is 0. submitBankCard writes "1" under psb_bank
 * after a two-second delay and closes the screen.
 */
package com.library.leigen.activity.me;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.utils.base.BaseActivity;
import com.library.utils.utils.EditTextWithDel;
import com.library.utils.tools.spinner2.NiceSpinner;
import com.library.utils.utils.BankCardUtils;
import com.library.utils.utils.NetworkUtils;
import com.library.utils.utils.PhoneUtils;
import com.library.utils.utils.widget.dialog.CommonDialog;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity extends BaseActivity implements View.OnClickListener {

    private NiceSpinner bankSpinner;
    private TextView bankNameText;
    private EditTextWithDel subBranchEdit;
    private EditTextWithDel cardNumberEdit;
    private EditTextWithDel phoneEdit;
    private EditTextWithDel accountNameEdit;
    private Button submitButton;

    private List<String> bankNames = new ArrayList<>();
    /**
     * Read from the bankStatus intent extra with a default of 0; only 0 lets the confirm button
     * submit.
     */
    private int bankStatus;
    private String accountName;
    private int pendingStatus = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        bankStatus = getIntent().getIntExtra("bankStatus", 0);
        accountName = (String) Hawk.get("psb_name");
        setActionBarTitle("收款账号");
        bankSpinner = findViewById(R.id.activity_bank_card_bankname);
        bankNameText = findViewById(R.id.activity_bank_card_banknametxt);
        subBranchEdit = findViewById(R.id.activity_bank_card_sub_bankname);
        cardNumberEdit = findViewById(R.id.activity_bank_card_bankcard);
        phoneEdit = findViewById(R.id.activity_bank_card_phone);
        accountNameEdit = findViewById(R.id.activity_bank_card_name);
        accountNameEdit.setText(accountName);
        // The holder name cannot be edited. If nothing is stored under psb_name, the field stays
        // empty and the later name check blocks submission.
        accountNameEdit.setEnabled(false);
        submitButton = findViewById(R.id.activity_bank_card_submit);
        submitButton.setOnClickListener(this);
        loadBankList(0);
    }

    /**
     * Appends eight fixed bank names and hands them to the spinner; the mode argument is not read.
     * Each call appends again, so a second call would list every bank twice.
     */
    private void loadBankList(int mode) {

        bankNames.add("招商银行");
        bankNames.add("建设银行");
        bankNames.add("中国银行");
        bankNames.add("工商银行");
        bankNames.add("邮政储蓄银行");
        bankNames.add("农业银行");
        bankNames.add("青岛银行");
        bankNames.add("北京银行");
        bankSpinner.setItems(bankNames);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Copies the chosen name into bankNameText, which onClick reads as the bank value;
                // the name is looked up through the spinner's selected index.
                bankNameText.setText(bankNames.get(bankSpinner.getSelectedIndex()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_bank_card_submit:
                // Fields are checked top to bottom, and the first failure shows its toast and
                // returns.
                final String bank = bankNameText.getText().toString();
                if (TextUtils.isEmpty(bank)) {
                    showToast("请添加银行卡的开户银行！");
                    return;
                }
                final String subBranch = subBranchEdit.getText().toString();
                if (TextUtils.isEmpty(subBranch)) {
                    showToast("请输入支行名称！");
                    return;
                }
                final String cardNumber = cardNumberEdit.getText().toString();
                if (TextUtils.isEmpty(cardNumber)) {
                    showToast("请输入银行开户账号！");
                    return;
                }
                if(!BankCardUtils.isBankCard(cardNumber)){
                    showToast("请输入正确的银行开户账号！");
                    return;
                }
                final String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请正确填写开卡时绑定的手机号码！");
                    return;
                }
                // Length is checked before the pattern, so a 10-digit entry such as 1381234567
                // gets the digit-count message rather than the format message.
                if (phone.length() != 11) {
                    showToast("手机号码位数不正确！");
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    showToast("请填写正确的手机号码！");
                    return;
                }
                // This local shadows the field of the same name and takes the text shown in the
                // locked field.
                final String accountName = accountNameEdit.getText().toString();
                if (TextUtils.isEmpty(accountName)) {
                    showToast("请填写开卡人真实姓名！");
                    return;
                }
                showConfirmDialog("确定要保存当前信息吗？", bank, subBranch, cardNumber, phone, accountName);
                break;
        }
    }

    private void showConfirmDialog(String msg, final String bank, final String subBranch, final String cardNumber,
                                   final String phone, final String accountName) {
        new CommonDialog(this).setTitle("提示").setMessage(msg).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                // With any bankStatus other than 0 the confirm button does nothing here, so no
                // save happens.
                if (bankStatus == 0)
                    submitBankCard(1, bank, subBranch, cardNumber, phone, accountName);
            }
        }).setNegativeButton("取消", null).show(true);
    }

    private void submitBankCard(int mode, String bank, String subBranch, String cardNumber,
                                String phone, String accountName) {
        if (!NetworkUtils.isConnected(context)) {
            showToast("网络无链接,请稍后在试");
            return;
        }
        // Mode 1, the only value passed from showConfirmDialog, adds a loading message.
        if (mode == 1)
            showLoadingMessage("提交中...");
        // No request is sent in this method: after two seconds on the main looper it reports
        // success, hides loading, writes "1" under psb_bank and finishes. The card details passed
        // in are not read.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast("提交成功,请等待审核");
                hideLoading();
                Hawk.put("psb_bank", "1");
                finish();
            }
        }, 2000);
    }
}
