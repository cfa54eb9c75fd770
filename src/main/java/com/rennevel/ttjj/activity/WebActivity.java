/*
 * Shows a web page: onCreate inflates the layout, colours the status bar purple and binds views.
 * It then fills the title from the "title" extra, lets the left text close the screen and loads
 * the "url" extra.
 */
package com.rennevel.ttjj.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.rennevel.ttjj.R;

/**
 * @DESC ：网页界面，打开 "url"，标题为 "title"
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.webView)
    WebView webView;
    Unbinder unbind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.purple), 0);
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout; before this call the fields are null.
        unbind = ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvLeft.setOnClickListener(new WebBackListener(this));
        // Links stay inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view references once the screen is gone.
        unbind.unbind();
    }
}
