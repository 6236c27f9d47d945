/*
 * Shows the shop name and referrer passed in the extras "sh" and "tjr", and opens two profit lists
 * in WVA. AP.optimized only decides whether the shop row is visible; the name is set either way.
 * Tapping a row starts WVA with a title and a relative url.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;

/**
 * 分润查询界面
 */

public class UIQueryProfit extends Activity implements View.OnClickListener {
    private TextView shopNameView;

    private String shopName;

    private String referrerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queryprofit);
        // Either extra may be absent, in which case getStringExtra returns null.
        shopName = getIntent().getStringExtra("sh");
        referrerName = getIntent().getStringExtra("tjr");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.topBar_txtTitle)).setText(getString(R.string.get_tuiguang));
        findViewById(R.id.topBar_btnLeft).setOnClickListener(this);
        // When the shop row is hidden, its click listener set below cannot fire, so only the 推广分润
        // entry is reachable.
        if (AP.optimized) {
            findViewById(R.id.shop_info).setVisibility(View.VISIBLE);
            shopNameView = (TextView) findViewById(R.id.tv_user_name);
            shopNameView.setText(shopName);
        } else {
            shopNameView = (TextView) findViewById(R.id.tv_user_name);
            shopNameView.setText(shopName);
            findViewById(R.id.shop_info).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_user_rec)).setText(referrerName);
        findViewById(R.id.include_tgfr).setOnClickListener(this);
        findViewById(R.id.shop_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button just finishes, returning to the screen that started this one.
            case R.id.topBar_btnLeft:
                finish();
                break;
            case R.id.include_tgfr:
                // The include_tgfr row opens 推广分润 and the shop_info row opens 商户分润. The url extra
                // is a relative path handed to WVA.
                Intent expandIntent = new Intent(this, WVA.class);
                expandIntent.putExtra("title", "推广分润");
                expandIntent.putExtra("url", "income/expandList");
                startActivity(expandIntent);
                break;
            case R.id.shop_info:
                Intent customerIntent = new Intent(this, WVA.class);
                customerIntent.putExtra("title", "商户分润");
                customerIntent.putExtra("url", "income/customerList");
                startActivity(customerIntent);
                break;
            default:
                break;
        }
    }
}
