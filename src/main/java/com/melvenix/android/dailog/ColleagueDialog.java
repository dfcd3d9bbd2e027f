/*
 * Full-screen prompt dialog whose single layout holds both a member text and an admin block.
 * showColleague shows the dialog, then switches visibility between the member text and the admin
 * block. onCreate sizes the window and inflates the layout, and initLayout looks up the views and
 * wires the three click handlers, so the view fields only hold views once the dialog has been
 * created. The admin button opens group management through LightAppJump and also closes the
 * hosting screen when that screen is a NavOrgActivity.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.NavOrgActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

public class ColleagueDialog extends KdBaseDialog {  
    
    // 定义普通成员的提示语
    private TextView tv_person_content;  

    // 定义管理员维护的提示语
    private TextView tv_manage_title; 
    /**
     * Admin-mode title, underlined dismiss link and body text, styled only by the admin branch of
     * showColleague.
     */
    private TextView tv_manage_ts; 
    private TextView tv_manage_content;
    /**
     * btn_manage_set leads to group management; btn_person_set only dismisses.
     */
    private Button btn_manage_set,btn_person_set;
    private LinearLayout ly_manage;
    // 定义启动的对象
    private Context ctx;

    public ColleagueDialog(final Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        ctx=context;
    }

    public ColleagueDialog(Context context, int defStyle) {
        super(context, defStyle);
        ctx=context;
    }

    /**
     * Every constructor stores the context, and showColleague and the admin button cast it to
     * Activity, so the dialog must be built with an Activity context.
     */
    public ColleagueDialog(Context context) {
        super(context);
        ctx=context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        //设置界面的高度和宽度充满全屏幕
        WindowManager m = window.getWindowManager();
        WindowManager.LayoutParams p = window.getAttributes(); 
        // Height and width are copied from the default display's size in pixels, so the dialog
        // covers the whole screen instead of wrapping its content.
        p.height = (int) (m.getDefaultDisplay().getHeight());
        p.width = (int) (m.getDefaultDisplay().getWidth());  
        window.setAttributes(p); 
        
        // The layout must be set before initLayout, otherwise every findViewById there returns
        // null and the listener setup throws.
        setContentView(R.layout.colleague_org_null_include_layout);
        initLayout();
    }

    @Override
    protected void initLayout() {
        super.initLayout();   
        // 定义内容显示提示和标语
        tv_person_content = (TextView) findViewById(R.id.tv_person_content);
        tv_manage_title= (TextView) findViewById(R.id.tv_manage_title);
        tv_manage_ts= (TextView) findViewById(R.id.tv_manage_ts);
        tv_manage_content = (TextView) findViewById(R.id.tv_manage_content);
        // 定义 按钮
        btn_manage_set= (Button) findViewById(R.id.btn_manage_set);
        btn_person_set= (Button)  findViewById(R.id.btn_person_set);
        ly_manage= (LinearLayout) findViewById(R.id.ly_manage);
        // In admin mode this underlined link just closes the dialog.
        tv_manage_ts.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
                dismiss();
            }
        });
        // 跳转到小程序
        btn_manage_set.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
                // The cast needs an Activity context; the light app is opened before the dialog is
                // dismissed.
                LightAppJump.gotoGroupManage((Activity) ctx);
                
                dismiss();
                // After the jump, the hosting screen is finished too when it is a NavOrgActivity
                // that is not already finishing; any other Activity stays open.
                if (((Activity) ctx) instanceof NavOrgActivity) {
                    if (!((NavOrgActivity) ctx).isFinishing()) {
                        ((NavOrgActivity) ctx).finish();
                    }
                }
            }
        });
        btn_person_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
                 dismiss();
            }
        });
    }
    /**
     * 显示提示的界面
     * @param isAdmin  是否管理员
     */
    public void showColleague(boolean isAdmin) { 
        StringBuilder sb_manage_title = new StringBuilder();
        int color_txt= ctx.getResources().getColor(com.melvenix.lib.R.color.white);
        // show() comes first because on the first call it triggers onCreate, which inflates the
        // layout and assigns the view fields used below; before that they are null.
        show();   
        if (isAdmin) {
           tv_person_content.setVisibility(View.GONE);
            ly_manage.setVisibility(View.VISIBLE);
            tv_manage_ts.setVisibility(View.VISIBLE);
            // Four hint lines joined by <br> and rendered with Html.fromHtml: follow-up setup,
            // computer login, a fixed address line, and bulk import.
            sb_manage_title.append(ctx.getResources().getString(R.string.follow_up_set) + "<br>"+ctx.getResources().getString(R.string.computer_login)
            		+"<br>http://manage.example<br>"+ctx.getResources().getString(R.string.bulk_import_organization));
            tv_manage_content.setText(Html.fromHtml(sb_manage_title.toString()));
            
            tv_manage_ts.setText(Html.fromHtml("<u>"+ctx.getResources().getString(R.string.knowed)+"</u>"));
            tv_manage_content.setTextColor(color_txt);
            tv_manage_title.setTextColor(color_txt);
            tv_manage_content.setVisibility(View.GONE);
        } else {
            tv_person_content.setVisibility(View.VISIBLE);
            ly_manage.setVisibility(View.GONE);
            btn_person_set.setVisibility(View.VISIBLE);
            tv_person_content.setTextColor(color_txt);
            
         // 定义需求依据的内容
			sb_manage_title.append(ctx.getResources().getString(R.string.set_organization) + "<br>"+
					ctx.getResources().getString(R.string.manager_set_organization));
			// 需要动态赋值点击效果的对象
			String color_bt = ctx.getResources().getString(R.string.notify_manager);  
			// The member text is not set on tv_person_content here; the view, the HTML-rendered
			// text and the notify-manager string are handed together to AppOperationsUtil.init.
			AppOperationsUtil.init((Activity)ctx, tv_person_content, SpannableString.valueOf(Html.fromHtml(sb_manage_title.toString())), color_bt);
						
        }
    }
    
    
    
}
