package com.aa.yinyua;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private CoordinatorLayout coordinatorLayout;
    private long exitTime;
    private final Handler handler = new Handler();

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        initListeners();
        checkAccessibilityServiceState();
        checkWindowState();
        forCheckServiceAndWindowState();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

            //导航栏拦截返回事件
        } else {//没有打开导航栏
            long currentTimeMillis = System.currentTimeMillis();
            // exitTime starts at 0, so the first press always shows the hint. Example: a second
            // press 1500 ms later exits, but one 2500 ms later shows the hint again and restarts
            // the window.
            if (currentTimeMillis - exitTime > 2000) {
                coordinatorLayout = findViewById(R.id.snackbar);
                Snackbar.make(coordinatorLayout, "再点击一次退出", Snackbar.LENGTH_SHORT).show();
                exitTime = currentTimeMillis;
            } else {
                ActivityCollector.finishAll();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.nav_settings :
                startActivity(new Intent(this,SettingsActivity.class));
                break;
            case R.id.nav_help:
                startActivity(new Intent(this,HelpActivity.class));
                break;
            case R.id.nav_about:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.nav_share:
                Toast.makeText(this,"别点了 没反应的",Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_finish:
                ActivityCollector.finishAll();
                break;
        }
        // The drawer is closed after every item, including unknown ids and the finish item.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.layout_service:
                if(!checkAccessibilityServiceState())
                {
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    Toast.makeText(this, "请启用服务", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.layout_window:
                if(!checkWindowState())
                {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                    Toast.makeText(this, "请开启悬浮窗权限", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_start:
                // Because && short-circuits, the service label is not refreshed here while the
                // overlay permission is off.
                if(checkWindowAndServiceState())
                {
                    // Sends the user to the home screen so another app can be opened while the
                    // service and overlay keep working.
                    Intent selector=new Intent(Intent.ACTION_MAIN);
                    selector.addCategory(Intent.CATEGORY_HOME);
                    startActivity(selector);
                    Toast.makeText(this,"启动yinyu玩去吧",Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(this,"请先启用服务 点击未开启试试",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns true only if this app's service appears in the system's colon-separated list of
     * enabled "package/class" names, compared ignoring case. It also updates the status label.
     */
    private boolean checkAccessibilityServiceState() {
        String str = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        TextView txtServiceState = findViewById(R.id.txt_service_state_val);
        // A null or empty setting means that no service is enabled.
        if (str == null || str.equals("")) {
            txtServiceState.setText("未启用");
            txtServiceState.setTextColor(Color.RED);
            return false;
        }
        String className = "com.aa.yinyua/com.aa.yinyua.GestureClickService";

        TextUtils.SimpleStringSplitter mStringColonSplitter =
                new TextUtils.SimpleStringSplitter(':');
        mStringColonSplitter.setString(str);
        for (String name : mStringColonSplitter) {
            if (name.equalsIgnoreCase(className)) {
                txtServiceState.setText("已启用");
                // An alpha of 100 out of 255 makes the "enabled" colour partly transparent.
                txtServiceState.setTextColor(Color.argb(100, 0, 132, 130));
                return true;
            }
            else {
                txtServiceState.setText("未启用");
                txtServiceState.setTextColor(Color.RED);
            }
        }
        return false;
    }

    private boolean checkWindowState() {
        TextView txtWindowState = findViewById(R.id.txt_window_state_val);
        // Settings.canDrawOverlays exists only from API 23.
        if (Settings.canDrawOverlays(this)) {
            txtWindowState.setText("已启用");
            txtWindowState.setTextColor(Color.argb(100, 0, 132, 130));
        }
        else {
            txtWindowState.setText("未启用");
            txtWindowState.setTextColor(Color.RED);
            return false;
        }
        return true;
    }

    private void initListeners() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        LinearLayout LayoutService = findViewById(R.id.layout_service);
        LinearLayout LayoutWindow = findViewById(R.id.layout_window);
        Button btnStart = findViewById(R.id.btn_start);
        navigationView.setNavigationItemSelectedListener(this);
        LayoutService.setOnClickListener(this);
        LayoutWindow.setOnClickListener(this);
        btnStart.setOnClickListener(this);
    }

    // Re-checks the service and overlay state every second
    private void forCheckServiceAndWindowState(){
        // The Handler is created on the UI thread, so the runnable can update views directly.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                checkAccessibilityServiceState();
                checkWindowState();
                handler.postDelayed(this, 1000);
            }
        };
        // The first check runs after 10 ms, and the runnable then reposts itself every 1000 ms.
        handler.postDelayed(runnable, 10);
    }


    private boolean checkWindowAndServiceState()
    {
        return checkWindowState() && checkAccessibilityServiceState();
    }



}
