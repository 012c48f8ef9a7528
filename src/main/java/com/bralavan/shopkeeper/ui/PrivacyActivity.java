/*
 * Shows the privacy consent screen. onCreate sets the layout, and onContentChanged, which
 * setContentView triggers, fills the title, body, link and button texts and wires their clicks.
 * The link opens PrivacyWebActivity. Refusing or pressing back sends the user to the home screen
 * but leaves this activity open. Agreeing restores a white status bar, hides the root layout,
 * reports consent to PrivacyManager and finishes.
 */
package com.bralavan.shopkeeper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.app.privacy.PrivacyManager;
import com.bralavan.shopkeeper.R;
import com.bralavan.shopkeeper.util.StatusBarUtils;

public class PrivacyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // A semi-transparent black status bar is used while the consent screen is shown;
        // onAgreeClick sets it back to white.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#66000000"));
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back cannot close this screen; the user only leaves by
        // agreeing, or by going to the home screen as refusing does.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after the layout is attached, so these lookups find the views; the same layout must
        // contain every id used below.
        TextView titleTv = findViewById(R.id.legal_title);
        titleTv.setText(R.string.driver_privacy_agree_title);
        TextView contentTv = findViewById(R.id.legal_content);
        contentTv.setText(R.string.driver_privacy);

        TextView policyText = findViewById(R.id.link_hint);
        policyText.setText(R.string.driver_privacy_link);
        policyText.setOnClickListener(this::openPolicy);

        TextView disagreeTv = findViewById(R.id.legal_disagree);
        disagreeTv.setText(R.string.driver_refuse);
        disagreeTv.setOnClickListener(this::onRefuseClick);
        TextView agreeTv = findViewById(R.id.legal_agree);
        agreeTv.setText(R.string.driver_agree);
        agreeTv.setOnClickListener(this::onAgreeClick);
    }

    private void openPolicy(View v) {
        // The app name is only the initial title; PrivacyWebActivity replaces it with the page's
        // own title once that arrives.
        PrivacyWebActivity.start(
                this, getResources().getString(R.string.app_name),
                "https://page.policy.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=APP_ID_PLACEHOLDER&bc_scene=APP&lang=zh-CN");
    }

    private void onRefuseClick(View v) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onAgreeClick(View v) {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        findViewById(R.id.legal_root_layout).setVisibility(View.GONE);
        // Consent is reported before finish, so it is recorded even if the finished activity gets
        // no more callbacks.
        PrivacyManager.INSTANCE.notifyPrivacySigned(true);
        finish();
    }
}
