/*
 * The expanded floating-window panel, a scrollable grid of icon tabs built from TabManager's list
 * plus an account-switch tab added locally, four per row. Each tab carries its tab id as its view
 * tag and its stat key separately. refreshTabStates reads the tag back, and onTabClick uses both
 * to send a click to account switching, the recording-quality dialog or ViewLauncher, after the
 * game box checks. The close icon returns to the small floating window. The constructor looks up
 * views, builds tabs, refreshes their states and then sizes the panel, in that order.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.gameservice.sdk.manager.AccountManager;
import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.manager.GameBoxHelper;
import com.huawei.gameservice.sdk.manager.TabManager;
import com.huawei.gameservice.sdk.manager.ViewLauncher;
import com.huawei.gameservice.sdk.model.TabInfo;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.util.TextStyleUtil;
import com.huawei.gameservice.sdk.view.IconTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 大浮标布局
 * 
 */
public class FloatWindowBigView extends LinearLayout implements View.OnClickListener, TabClickListener
{
    
    /**
     * Replaced with a fresh list in initTabs; holds the tabs in display order for
     * refreshTabStates.
     */
    private List<IconTab> tabs = new ArrayList<IconTab>();
    
    private Context context;
    
    private RelativeLayout bigViewLayout;
    
    private LinearLayout gridLayout;
    
    private ScrollView scrollView;
    
    public FloatWindowBigView(Context context)
    {
        super(context);
        
        this.context = context;
        LayoutInflater.from(context).inflate(PackageUtil.getLayoutId(context, "buoy_window_big"), this);
        
        // 插入头部的布局资源
        View generalLayout = findViewById(PackageUtil.getViewId(context, "big_window_layout"));
        
        // All three views are found inside the inflated container by resource name; the names must
        // match the layout, or these casts and later calls fail.
        bigViewLayout = (RelativeLayout)generalLayout.findViewById(PackageUtil.getViewId(context, "bigViewLayout"));
        gridLayout = (LinearLayout)generalLayout.findViewById(PackageUtil.getViewId(context, "girdLayout"));
        scrollView = (ScrollView)generalLayout.findViewById(PackageUtil.getViewId(context, "scrollViewCenter"));
        
        View closeLayout = findViewById(PackageUtil.getViewId(context, "closeIcon"));
        // onClick compares the clicked view's id against this same resource id.
        closeLayout.setOnClickListener(this);
        
        TextView bigviewTitle = (TextView)findViewById(PackageUtil.getViewId(context, "title"));
        TextStyleUtil.applyTextStyle(bigviewTitle);
        
        // 添加将icon填入
        initTabs();
        // 更新状态
        refreshTabStates();
        
        try
        {
            // Width and height both use 90% of the big-window size, giving a square; a size of
            // 1000 px gives 900 x 900.
            int bigViewWidth = (int)(ScreenUtil.getBigWindowSize(context) * 0.9);
            int bigViewHeight = (int)(ScreenUtil.getBigWindowSize(context) * 0.9);
            int contentHeight = gridLayout.getHeight();
            int scrollHeight = scrollView.getHeight();
            
            // The fixed size is applied only when the tab grid is taller than its scroll view;
            // otherwise the layout keeps its inflated size.
            if (contentHeight > scrollHeight)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bigViewWidth, bigViewHeight);
                bigViewLayout.setLayoutParams(params);
            }
            
            LogUtil.d("FloatWindowBigView", "contentHeight:" + contentHeight + ",scrollHeight:" + scrollHeight);
        }
        catch (IllegalArgumentException e)
        {
            // If resizing throws IllegalArgumentException, the error is logged and the panel keeps
            // its inflated size.
            LogUtil.e("FloatWindowBigView", "buoy window resize error", e);
        }
    }
    
    /**
     * 添加TAB
     */
    private void initTabs()
    {
        // A null list leaves tabs empty, so refreshTabStates, which the constructor calls next,
        // has nothing to refresh.
        List<TabInfo> tabInfos = TabManager.getInstance().getTabs();
        
        // 判断Tab菜单列表为空的情况
        if (tabInfos == null)
        {
            LogUtil.d("FloatWindowBigView", "Tab菜单列表为空，页面展示异常");
            return;
        }
        
        // 客户端判定注入切换账号
        List<TabInfo> newTabList = null;
        if (tabInfos != null)
        {
            // A copy is taken so that appending the account-switch tab never changes TabManager's
            // own list.
            newTabList = new ArrayList<TabInfo>();
            newTabList.addAll(tabInfos);
            
            // 添加切换账号tab
            TabInfo switchAccountTab = new TabInfo();
            // Its id and stat key are both switchAccount; onTabClick matches the stat key and
            // handles this tab before any game box check. No icon URL is set for it.
            switchAccountTab.tabId_ = "switchAccount";
            switchAccountTab.tabName_ = PackageUtil.getString(context, "tab_name_switch_account");
            switchAccountTab.statKey_ = "switchAccount";
            newTabList.add(switchAccountTab);
        }
        
        int index = 0;
        LinearLayout tempLayout = null;
        tabs = new ArrayList<IconTab>();
        
        for (TabInfo tabInfo : newTabList)
        {
            // index counts tabs from 1, so index % 4 == 0 closes a row after every fourth tab.
            index++;
            if (tempLayout == null)
            {
                // A new row is created whenever the previous one has been committed to the grid.
                tempLayout = new LinearLayout(getContext());
                tempLayout.setGravity(Gravity.LEFT);
                LinearLayout.LayoutParams tempLayoutPar =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                tempLayout.setLayoutParams(tempLayoutPar);
                tempLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            IconTab tab = new IconTab(context);
            tab.initView();
            tab.loadIcon(tabInfo.statKey_, tabInfo.tabIconUrl_, this);
            tab.setTabName(tabInfo.tabName_);
            // The tab id goes into the view tag, which refreshTabStates and onTabClick read back.
            tab.setTag(tabInfo.tabId_);
            tab.setStatKey(tabInfo.statKey_);
            tab.refreshState(tabInfo.tabId_);
            tempLayout.addView(tab);
            tabs.add(tab);
            
            // 每行4个
            if (index % 4 == 0 || index >= newTabList.size())
            {
                // A row is committed after every fourth tab or at the last one. With five manager
                // tabs plus the switch tab (six in all), rows close at 4 and 6, and the second row
                // holds two tabs.
                LinearLayout.LayoutParams layoutPar =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutPar.topMargin = ScreenUtil.dip2px(getContext(), 18);
                // Only the final row gets the extra 18 dp bottom margin.
                if (index >= newTabList.size())
                {
                    layoutPar.bottomMargin = ScreenUtil.dip2px(getContext(), 18);
                }
                
                gridLayout.addView(tempLayout, layoutPar);
                // Clearing the row makes the next tab start a new one.
                tempLayout = null;
            }
        }
    }
    
    /**
     * 刷新Tab状态
     */
    public final void refreshTabStates()
    {

        for (IconTab tab : tabs)
        {
            Object obj = tab.getTag();
            // Tabs whose tag is not a String are skipped rather than refreshed.
            if (obj == null || !(obj instanceof String))
            {
                continue;
            }
            
            String tabId = (String)obj;
            tab.refreshState(tabId);
        }
    }

    @Override
    public final void onTabClick(View view)
    {
        // The tag is cast directly, so a non-String tag throws here. A view that is not an IconTab
        // keeps an empty stat key, and both values must pass the check below or the click is only
        // logged.
        String tabId = (String)view.getTag();
        String statKey = "";
        if (view instanceof IconTab)
        {
            statKey = ((IconTab)view).getStatKey();
        }
        if (StringUtil.isNull(tabId) || StringUtil.isNull(statKey))
        {
            LogUtil.e("FloatWindowBigView", "tabid or statkey is null");
            return;
        }
        
        // 如果点击的是切换账号tab
        if (statKey.equals("switchAccount"))
        {
            // Account switching skips the game box checks and returns before removeBigWindow, so
            // the panel stays open.
            AccountManager.getInstance().fetchAccount(context);
            return;
        }
        
        // 检查游戏盒是否支持该功能
        if (!GameBoxHelper.getInstance().isFeatureSupported(context, tabId))
        {
            // The feature check runs before the install check, so an unsupported feature shows the
            // download dialog and never the toast.
            GameBoxHelper.getInstance().showDownloadDialog(context);
            LogUtil.e("FloatWindowBigView", "FeatureSupportChecker failed");
            return;
        }
        
        // 检测GameBox是否签名合法
        if (!GameBoxHelper.getInstance().isGameBoxInstalled(context))
        {
            Toast.makeText(context, PackageUtil.getStringId(context, "buoy_gamebox_sign_invalid_msg"), Toast.LENGTH_SHORT).show();
            LogUtil.e("FloatWindowBigView", "checkGameBoxAppSign failed");
            return;
        }
        
        // The record tab opens the quality dialog instead of a view; every other tab id is opened
        // through ViewLauncher.
        if (statKey.equals("record"))
        {
            FloatWindowManager.getInstance().showSVidDefinitionDialog(context);
        }
        else
        {
            ViewLauncher launcher = new ViewLauncher(context);
            launcher.openView(tabId);
        }
        // Every tab that passed the checks above closes the panel, is marked read by its stat key
        // and has its red dot hidden.
        FloatWindowManager.getInstance().removeBigWindow(context);
        
        TabManager.getInstance().markTabRead(statKey);
        
        if (view instanceof IconTab)
        {
            ((IconTab)view).setRedDotVisible(false);
        }
        
    }

    @Override
    public void onClick(View view)
    {
        // Only the close icon is wired to this listener; its id is resolved by name on each click.
        if (view.getId() == PackageUtil.getViewId(context, "closeIcon"))
        {
            LogUtil.d("FloatWindowBigView", "FloatWindowManager.createSmallWindow on FloatWindowBigView");
            FloatWindowManager.getInstance().showSmallWindow(context);
        }
    }
    
}
