package com.torvevo.cdomnimedia.view.capture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;

/*****
 * 二维码扫描结果展示
 *
 */
public class ResultActivity extends Activity implements View.OnClickListener {
    //扫描结果显示TXT
    private TextView resultTextView;
    //访问网页（当且仅当内容为网址的时候可见并可操作）
    private Button webSizeButton;
    //内容复制按钮
    private Button copy_Button;
    //首页返回按钮
    private ImageButton homeButton;
    //用于接受传递过来的码值
    private String intent_code_str;
    //上下文对象
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result);
        // findView must run first because initView reads the view fields it fills.
        findView();
        initView();
    }

    private void findView() {
        resultTextView = (TextView) findViewById(R.id.code_result_textView);
        webSizeButton = (Button) findViewById(R.id.zxing_link_button);
        copy_Button = (Button) findViewById(R.id.zxing_copy_button);
        homeButton = (ImageButton) findViewById(R.id.btn_home);

    }

    private void initView() {
        mContext = ResultActivity.this;
        //基本显示文本
        intent_code_str = this.getIntent().getStringExtra("result");
        if (!"".equals(intent_code_str)) {

            if (intent_code_str.toLowerCase().startsWith("http://") || intent_code_str.toLowerCase().startsWith("https://")) {
                resultTextView.setText("网址：" + intent_code_str);

                //显示访问按钮
                webSizeButton.setVisibility(View.VISIBLE);

            } else {

                resultTextView.setText("文本:" + intent_code_str);
            }


        } else {
            //结果为空
            resultTextView.setText("对不起，二维码没有结果");
            //隐藏复制按钮
            copy_Button.setVisibility(View.GONE);
        }

        //监听
        homeButton.setOnClickListener(this);
        // Listeners are attached even to hidden buttons; a view set to GONE receives no clicks.
        copy_Button.setOnClickListener(this);
        webSizeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //首页返回
            case R.id.btn_home:
                this.finish();
                break;
            //复制功能
            case R.id.zxing_copy_button:

                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                // 将文本内容放到系统剪贴板里。
                cm.setText(intent_code_str);
                break;
            case R.id.zxing_link_button:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The raw value, not the labelled text shown on screen, becomes the URI handed to
                // whatever app handles ACTION_VIEW.
                Uri content_url = Uri.parse(intent_code_str);
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
