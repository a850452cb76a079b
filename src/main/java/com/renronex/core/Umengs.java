/*
 * Thin static analytics helpers for level progress and custom events. Each method builds its
 * payload and sends it only when the RenroNex.u1 switch is on. UmengLevel also records the latest
 * level number in RenroNex.youpass, and UmengEventC later compares that number against 3. So the
 * order of calls matters: a pause event only reaches its hook after a level of 3 or higher has
 * been reported. When RenroNex.guanggao is set, the level and pause paths also post Runnables to
 * RenroNex.mActivity's UI thread under fixed conditions.
 */
package com.renronex.core;

import com.renronex.psdk.RenroNex;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

/**
 * Static wrappers that report level and custom events to Umeng only when RenroNex.u1 equals 1.
 */
public class Umengs {
    
    /***
     * 关卡数据
     */
    public static void UmengLevel(int _index, int _pass)
    {
        // Stored before the reporting switch is checked, so the last level number is kept even
        // while reporting is off.
        RenroNex.youpass = _pass;
    	if (RenroNex.u1 == 1)
        {
            // _index selects the report: 1 start, 2 fail, 3 finish; any other value sends nothing.
            // The level id is the decimal string of _pass, so level 5 is reported as "5".
            if (_index == 1)
            {
                UMGameAgent.startLevel(String.valueOf(_pass));
            }
            else if (_index == 2)
            {
                UMGameAgent.failLevel(String.valueOf(_pass));
            }
            else if (_index == 3)
            {
                UMGameAgent.finishLevel(String.valueOf(_pass));
            }
        }
        
        if(RenroNex.guanggao){
		      // The fail branch applies only from level 3 up. For example, _index 2 with _pass 2
		      // posts nothing, while _pass 3 posts.
		      if(_index == 2 && _pass >= 3){
				  RenroNex.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				  });
			  }
			  // The finish branch has a lower threshold: finishing level 2 or above posts,
			  // finishing level 1 does not.
			  if(_index == 3 && _pass >= 2){
				    
				  RenroNex.mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					  });
				   
			  }
		  }
    	
    }
    
    //自定义事件统计
    public static void UmengEventA(String _id, String _key, String _value)
    {
        // The payload always has exactly two attributes: _key under "type" and _value under
        // "quantity". The map is built even when reporting is off.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", _key);
        map.put("quantity", _value);
        if (RenroNex.u1 == 1)
        {
            MobclickAgent.onEvent(RenroNex.mActivity, _id, map);
        }
    }

  //自定义事件统计
    public static void UmengEventB(String _id, String _key, String _value)
    {
        // Builds the same two-attribute payload as UmengEventA.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", _key);
        map.put("quantity", _value);
        if (RenroNex.u1 == 1)
        {
            MobclickAgent.onEvent(RenroNex.mActivity, _id, map);
        }
    }
    
  //自定义事件统计 
    public static void UmengEventC(String _id, String _key, String _value)
    {
        // Unlike A and B, the caller's key becomes the attribute name itself. For example,
        // ("pause", "onPuse", "1") sends {"onPuse": "1"}.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(_key, _value);
        if (RenroNex.u1 == 1)
        {
            MobclickAgent.onEvent(RenroNex.mActivity, _id, map);
        }
        
		  if(RenroNex.guanggao){
		     // Because of short-circuit evaluation, _key is only read when RenroNex.zantingtongji
		     // is true and the last reported level is at least 3. Only in that case does a null
		     // _key throw a NullPointerException.
		     if(RenroNex.zantingtongji && (RenroNex.youpass >=3) && _key.equals("onPuse")){
				  RenroNex.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				  });
			 }
		}

    }
    
  //自定义事件统计 
    public static void UmengEventD(String _id, String _key, String _value)
    {
        // Same single-attribute payload as UmengEventC, but with no UI-thread hook.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(_key, _value);
        if (RenroNex.u1 == 1)
        {
            MobclickAgent.onEvent(RenroNex.mActivity, _id, map);
        }
    }
    
}
