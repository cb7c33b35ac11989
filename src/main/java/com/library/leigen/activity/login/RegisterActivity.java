/*
 * Registers a user in a local SQLite database and makes no network call. The phone, name and two
 * password fields are checked in order. After a 2-second delay the phone is looked up in the user
 * table: an existing phone is reported as taken, otherwise a row is inserted with a salted PBKDF2
 * hash of the password. Both outcomes save the phone to SpUtils "psb_phone" and finish the
 * activity. A touch listener on the password field switches between masked and plain text when its
 * right-hand icon is tapped, and the agreement links open AgentWebActivity.
 */
package com.library.leigen.activity.login;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.utils.activity.web.AgentWebActivity;
import com.library.utils.base.BaseActivity;
import com.library.utils.storage.SpUtils;
import com.library.utils.utils.EditTextWithDel;
import com.library.utils.utils.PhoneUtils;
import com.library.utils.utils.db.DatabaseHelper;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditTextWithDel phoneInput;
    private EditTextWithDel nameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button registerButton;
    private TextView userAgreementView;
    private TextView privacyView;
    /**
     * Flipped on each tap of the icon: true selects the field's original icon with masked text,
     * false the show_password icon with plain text, so the first tap sets it false.
     */
    private boolean passwordVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("注册");
        phoneInput = (EditTextWithDel) findViewById(R.id.phone);
        nameInput = (EditTextWithDel) findViewById(R.id.name);
        passwordInput = (EditText) findViewById(R.id.password);
        confirmPasswordInput = (EditText) findViewById(R.id.twopassword);
        registerButton = (Button) findViewById(R.id.register_go);
        registerButton.setOnClickListener(this);
        userAgreementView = (TextView) findViewById(R.id.yonghu);
        userAgreementView.setOnClickListener(this);
        privacyView = (TextView) findViewById(R.id.yinsi);
        privacyView.setOnClickListener(this);

        // Index 2 is the right-hand drawable, which the layout must supply; its bounds give both
        // the tap-zone width and the bounds for the alternate icon.
        final Drawable[] compoundDrawables = passwordInput.getCompoundDrawables();
        final int iconWidth = compoundDrawables[2].getBounds().width();
        // Gets the same bounds as the original icon because setCompoundDrawables draws with
        // whatever bounds a drawable already has.
        final Drawable showPasswordIcon = getResources().getDrawable(R.drawable.show_password);
        showPasswordIcon.setBounds(compoundDrawables[2].getBounds());
        // 点击右侧图标时切换密码的明文/密文显示
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An empty field shows a toast on any touch and skips toggling; returning false
                // still lets the EditText handle the touch.
                if (passwordInput.length() == 0) {
                    showToast("请先输入密码");
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap zone runs from width minus icon width minus right padding to the
                    // right edge, over the full height; for example, width 600, icon 48 and
                    // padding 12 give x between 540 and 600.
                    float dbBorder = v.getWidth() - iconWidth -
                            passwordInput.getPaddingRight();
                    float dbRight = v.getWidth();
                    float dbHeight = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    if (eventX < dbRight && eventX > dbBorder &&
                            eventY > 0 && eventY < dbHeight) {
                        passwordVisible = !passwordVisible;
                        if (passwordVisible) {
                            passwordInput.setCompoundDrawables(null, null, compoundDrawables[2], null);
                            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        } else {
                            passwordInput.setCompoundDrawables(null, null, showPasswordIcon, null);
                            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                // Returns false in every case, so the EditText's own touch handling still runs
                // after the toggle.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_go:
                // Checks stop at the first failure: phone empty, phone format, name empty,
                // password empty or short, confirmation empty or short, then a mismatch.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    showToast("请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    showToast("请输入密码");
                    return;
                }
                // Rejects lengths below 6, so 5 characters fail and exactly 6 pass.
                if (passwordInput.length() < 6) {
                    showToast("密码长度大于6位");
                    return;
                }
                if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                    showToast("请再次输入密码");
                    return;
                }
                if (confirmPasswordInput.length() < 6) {
                    showToast("密码长度大于6位");
                    return;
                }
                if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    showToast("两次输入的密码不一致");
                    return;
                }


                showLoadingMessage("注册中");
                // The Runnable is posted to the main looper with a 2000 ms delay, so the database
                // work runs on the UI thread, and the fields are read when it runs, not when the
                // button was tapped.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                SQLiteDatabase db = new DatabaseHelper().getDatabase(getApplicationContext());
                                Cursor cursor = db.rawQuery("select * from user where phone=?", new String[]{phoneInput.getText().toString()});
                               // A phone already in the user table inserts nothing, but it is
                               // still saved to SpUtils, where the login dialog reads it to
                               // prefill its phone field.
                               if (cursor.getCount()>0) {
                                   hideLoading();
                                   showToast("该手机号已注册");
                                   SpUtils.put("psb_phone", phoneInput.getText().toString());
                                   finish();
                               } else {
                                   ContentValues values = new ContentValues();
                                   values.put("phone", phoneInput.getText().toString());
                                   // The password column receives the salt:hash string from
                                   // hashPassword, not the entered text.
                                   values.put("password", hashPassword(passwordInput.getText().toString()));
                                   values.put("name", nameInput.getText().toString());
                                   db.insert("user", null, values);
                                   SpUtils.put("psb_phone", phoneInput.getText().toString());
                                   hideLoading();
                                   showToast("注册成功");
                                   finish();

                               }
                                // Reached after either branch, because finish() only schedules the
                                // activity's end and does not stop this method.
                                cursor.close();


                            }
                        }, 2000L);
                break;
            case R.id.yonghu:

                startActivity(new Intent(context, AgentWebActivity.class)
                        .putExtra("url", "http://web.host.example/lg_agreement.html")
                        .putExtra("title", "用户协议"));
                break;
            case R.id.yinsi:

                startActivity(new Intent(context, AgentWebActivity.class)
                        .putExtra("url", "http://web.host.example/lg_policy.html")
                        .putExtra("title", "隐私协议"));
                break;
        }
    }

    /**
     * The password is kept only as a salted PBKDF2 hash, stored as Base64 "salt:hash".
     */
    private static String hashPassword(String password) {
        // A fresh 16-byte random salt on each call makes the same password hash to a different
        // string each time, so a check must split on ':' and reuse the stored salt.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // HMAC-SHA1 over 10000 iterations with a 256-bit key gives 32 bytes; with NO_WRAP the
            // result is 24 Base64 characters of salt, a colon and 44 of hash, 69 in total.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // An unavailable algorithm or rejected key spec becomes an unchecked exception, thrown
            // out of the delayed Runnable on the main thread.
            throw new IllegalStateException(e);
        }
    }
}
