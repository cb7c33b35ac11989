/*
 * Collects a real name, an ID card number and three photos (card front, card back, card held in
 * hand), then records the verification as submitted. Tapping a photo row opens the image picker
 * grid with request code 33, 34 or 35, and onActivityResult uses that code to choose which preview
 * image and which path field get the pick. The submit button checks the fields in order and stops
 * at the first gap with a toast. submitAuth then shows a loading message and, two seconds later on
 * the main thread, stores "1" under a Hawk key and closes the screen.
 */
package com.library.leigen.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.leigen.R;
import com.library.utils.base.BaseActivity;
import com.library.utils.utils.EditTextWithDel;
import com.library.utils.utils.NetworkUtils;
import com.library.utils.utils.ValidateUtils;
import com.library.utils.utils.widget.dialog.CommonDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AptitudeUploadActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithDel nameEdit;
    private EditTextWithDel idNumberEdit;
    private LinearLayout group1Layout;
    private ImageView group1Image;
    private TextView group1Text;
    private LinearLayout group2Layout;
    private ImageView group2Image;
    private TextView group2Text;
    private LinearLayout group3Layout;
    private ImageView group3Image;
    private TextView group3Text;
    private Button submitButton;

    private ImagePicker imagePicker;
    /**
     * Number of images allowed per pick; it is applied when the picker is configured and again
     * before every launch.
     */
    private int pickLimit = 1;
    /**
     * Holds the list from the most recent picker result, whichever slot it was for; only its first
     * item is used.
     */
    ArrayList<ImageItem> selectedItems = null;
    /**
     * Each path stays null until its slot gets a pick, and a new pick for the same slot replaces
     * the old path; submission requires all three to be non-empty.
     */
    private String frontPath;            //身份证正面图片路径
    private String backPath;             //身份证反面图片路径
    private String handheldPath;         //手持身份证图片路径

    private Map<String, String> pendingParams = new ConcurrentHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aptitude_upload;
    }

    @Override
    protected void initData() {
        setActionBarTitle("实名认证");
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {

        // getInstance returns one shared picker, so these settings also hold for any other screen
        // that uses it until something changes them.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new com.lzy.imagepicker.loader.GlideImageLoader());
        imagePicker.setShowCamera(true);
        // Cropping is on with a rectangular frame; the focus sizes set the frame and the output
        // sizes set the saved image, and both are square here.
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(pickLimit);//选中数量
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    protected void initViews() {
        super.initViews();

        nameEdit = findViewById(R.id.activity_aptitude_upload_name);
        idNumberEdit = findViewById(R.id.activity_aptitude_upload_authorno);
        group1Text = findViewById(R.id.activity_aptitude_upload_group1_txt);
        group1Image = findViewById(R.id.activity_aptitude_upload_group1_img);
        group1Layout = findViewById(R.id.activity_aptitude_upload_group1);
        // All three photo rows and the submit button use this activity as their click listener,
        // and onClick tells them apart by view id.
        group1Layout.setOnClickListener(this);
        group2Text = findViewById(R.id.activity_aptitude_upload_group2_txt);
        group2Image = findViewById(R.id.activity_aptitude_upload_group2_img);
        group2Layout = findViewById(R.id.activity_aptitude_upload_group2);
        group2Layout.setOnClickListener(this);
        group3Text = findViewById(R.id.activity_aptitude_upload_group3_txt);
        group3Image = findViewById(R.id.activity_aptitude_upload_group3_img);
        group3Layout = findViewById(R.id.activity_aptitude_upload_group3);
        group3Layout.setOnClickListener(this);
        /**
         * 初始化图片选择器
         */
        initImagePicker();

        submitButton = findViewById(R.id.activity_aptitude_upload_btn);
        submitButton.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 from the picker is handled; any other result code leaves every
        // slot unchanged.
        if (resultCode == 1004) {
            // The request code names the slot: 33 is the card front, 34 the back and 35 the
            // handheld photo, matching the codes passed in onClick. The three blocks differ only
            // in the text, image and path they touch.
            if (data != null && requestCode == 33) {
                // The picked items arrive as a serializable list under the extra_result_items key;
                // only the first entry is read because the select limit is one.
                selectedItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectedItems != null) {
                    // Hiding the hint text leaves the preview image in its place; Glide shows a
                    // loading drawable while decoding and a fallback drawable if the file cannot
                    // be loaded.
                    group1Text.setVisibility(View.GONE);
                    Glide.with(context).load(selectedItems.get(0).path).placeholder(R.drawable.ic_loading).error(R.drawable.no_banner).dontAnimate().into(group1Image);
                    frontPath = selectedItems.get(0).path;
                }
            }
            if (data != null && requestCode == 34) {
                selectedItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectedItems != null) {
                    group2Text.setVisibility(View.GONE);
                    Glide.with(context).load(selectedItems.get(0).path).placeholder(R.drawable.ic_loading).error(R.drawable.no_banner).dontAnimate().into(group2Image);
                    backPath = selectedItems.get(0).path;
                }
            }
            if (data != null && requestCode == 35) {
                selectedItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectedItems != null) {
                    group3Text.setVisibility(View.GONE);
                    Glide.with(context).load(selectedItems.get(0).path).placeholder(R.drawable.ic_loading).error(R.drawable.no_banner).dontAnimate().into(group3Image);
                    handheldPath = selectedItems.get(0).path;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_aptitude_upload_group1: // 身份证正面
                openImagePicker(33);
                break;
            case R.id.activity_aptitude_upload_group2: // 身份证反面
                openImagePicker(34);
                break;
            case R.id.activity_aptitude_upload_group3: // 手持身份证照片
                openImagePicker(35);
                break;
            case R.id.activity_aptitude_upload_btn:
                // Checks run in screen order and each failure returns right after its toast, so
                // the user sees only the first problem; for example, an empty name with no photos
                // reports only the name.
                String name = nameEdit.getText().toString();
                String idNumber = idNumberEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idNumber)) {
                    showToast("请输入身份证号");
                    return;
                }
                if (!ValidateUtils.isIdCard(idNumber)) {
                    showToast("身份证格式不正确,请重新输入");
                    return;
                }
                if (TextUtils.isEmpty(frontPath)) {
                    showToast("请上传身份证正面");
                    return;
                }
                if (TextUtils.isEmpty(backPath)) {
                    showToast("请上传身份证反面");
                    return;
                }
                if (TextUtils.isEmpty(handheldPath)) {
                    showToast("请上传手持身份证照片");
                    return;
                }

                // Reaching this call means both text fields passed and all three photo paths are
                // set.
                submitAuth(1);
                break;
        }
    }

    /**
     * Builds a dialog with cancelable set to false; its return button finishes the activity and
     * its cancel button has no listener.
     */
    private void showMessageDialog(String msg) {
        new CommonDialog(this).setTitle("提示").setMessage(msg).setCancelable(false).setPositiveButton("返回", new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setNegativeButton("取消",null).show(false);
    }

    /**
     * Stops with a toast when NetworkUtils reports no connection; mode 1, the value onClick
     * passes, also shows a loading message.
     */
    private void submitAuth(int mode) {
        if (!NetworkUtils.isConnected(context)) {
            showToast("网络无链接,请稍后在试");
            return;
        }
        if (mode == 1)
            showLoadingMessage("提交中...");
        // No request is sent in this method: after two seconds on the main looper the runnable
        // shows success, hides loading, writes "1" under the psb_shiming key and finishes. The
        // name, ID number and photo paths are not read here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast("提交成功,请等待审核");
                hideLoading();
                Hawk.put("psb_shiming", "1");
                finish();
            }
        }, 2000);
    }


    /**
     * Resets the select limit on the shared picker before each launch, so this screen gets single
     * selection even if other code changed the shared instance. The request code comes back to
     * onActivityResult to pick the slot.
     */
    private void openImagePicker(int result) {
        //打开选择,本次允许选择的数量
        ImagePicker.getInstance().setSelectLimit(pickLimit);
        Intent intent = new Intent(context, ImageGridActivity.class);
        startActivityForResult(intent, result);
    }

}
