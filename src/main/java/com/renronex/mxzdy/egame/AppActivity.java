/*
 * Main Cocos2d-x activity that connects the native game library to Java-side billing and
 * analytics. The static block loads the native library, and the native methods declared here let
 * Java toggle game features and report purchase results. A purchase flows from interactionForJava
 * (by index) to DoPay, which logs an analytics event and sends an ORDER message to pHandler.
 * pHandler calls payClass.pay, and results come back through buySuccess or buyFaid, which reach
 * the native callbacks on the GL thread. onCreate must run before any static entry point, because
 * it sets s_Activity and initGame creates pHandler.
 */
package com.renronex.mxzdy.egame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.renronex.core.Umengs;
import com.renronex.mxzdy.sdk.UMGameSDK;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.payClass;

public class AppActivity extends Cocos2dxActivity{

    /**
     * Static int feature flags. The ones up to isShowDGift are joined into the caret-separated
     * strings in GetMediaCode and buyConfigSetting. isView, isShowAGift, isShowBGift, isGouMai and
     * isRequest also drive native toggles there.
     */
    public static int isshowActiveUI = 0;
    public static int isView = 1;
    public static int isDrop = 0;
    public static int isGouMai = 1;
    public static int isRequest = 0;
    public static int isLevelRequest = 0;
    public static int isShowAGift = 0;
    public static int isShowBGift = 1;
	public static int isShow29Gift = 0;
    public static int isBigFont = 0;
    public static int isSmallPay = 0;
    public static int isShowCGift = 0;
    public static int isShowFreeGift = 0;
    public static int isShowDGift = 0;
    public static int heroLvl = 0;
    public static int equipLvl = 0;
    public static int passCount = 0;
    public static int totalStar = 0;
    public static int chapterType = 0;
	/**
	 * Returned by GetMediaCode, and added to s_DeviceInfor only when a MAC address was read.
	 */
	private static String MediaCode = "TPCP";
	private boolean isUseSdkExitUI = true;
	private boolean isOpenGiftUI = true;
	/**
	 * Caret-separated device and settings string, filled once by initGame.
	 */
	public static String s_DeviceInfor = "";
	public static boolean isUmengInit = false;
	/**
	 * Set in onCreate. Every static bridge that posts to the GL thread dereferences it, so calling
	 * them earlier throws a NullPointerException.
	 */
	public static AppActivity s_Activity;
	/**
	 * A single instance created when the class loads and shared by every AppActivity instance;
	 * onCreate, onResume and onPause forward to it.
	 */
	private static UMGameSDK umGameSDK = new UMGameSDK();
	private static Handler sHandler;
	private String ServiceTel = "";
    private static final int HANDLER_OPEN_QQ = 1;
    private static final int HANDLER_CALL_ServiceTel = 2;
	/**
	 * Created in initGame on the main thread; its only handled message is ORDER, which carries the
	 * pay code in obj.
	 */
	private static Handler pHandler;
    private static final int ORDER = 3;

    //Pay
    private static String[] PricingPointCode = new String[] {"TOOL0","TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6","TOOL7","TOOL8","TOOL9","TOOL10","TOOL11", "TOOL12", "TOOL13","TOOL14"};
    private static String[] PricingPointNames = new String[] {"幸运礼包","限时礼包","购买无敌宝箱","购买魔王大宝箱","购买通关宝箱","角色礼包","购买20钻石","购买120钻石","购买255钻石","购买角色菲菲","购买角色大头","复活","一键满级","购买体力宝箱","购买金币大福袋"};
    private static int[] PricingPointPeices = new int[] {1,10,2900,2000,1000,2900,200,1000,2000,600,1000,200,2000,600,2000};

    /**
     * Ordinals 0 to 14 line up with the pricing arrays, so ordinal() is a valid index for
     * interactionForJava.
     */
    public static enum PricingPoint
    {
    	BuyLucklyGift,
    	BuyTimeGift,
        BuyInvincibleBox,
        BuyGGBox,
        BuyPassBox,
        BuyRoleGift,
        Buy20Diamond,
        Buy120Diamond,
        Buy255Diamond,
        BuyRole_XiaoDaiDai,
        BuyRole_BoBi,
        BuyRevive,
        BuyOneKeyMax,
        BuyLifeBox,
        BuyGoldBox
    };

    /**
     * Native switches that show or hide game features. GetMediaCode drives several of them from
     * the int flags, and onCreate turns on the exit window.
     */
    public static native void setTariffEnable(boolean enable);//设置资费介绍 true 显示 false 不显示（费用）

    //是否开启巧合界面
    public static native void setCoincidenceInterfaceEnable(boolean leveEnable);//true 开启true开 false关闭

    //是否开启翻牌
    public static native void setLuckOrTime(boolean leveEnable);

    //是否开启敲棒棒糖
    public static native void setLollipopEnable(boolean leveEnable);
    
    //是否开启猜拳
    public static native void setFingerEnable(boolean leveEnable);
    
    //是否开启嘉年华
    public static native void setCarnivalEnable(boolean leveEnable);

	//是否开启退出窗口
	public static native void setSDKExitWindowEnable(boolean leveEnable);
	
	public static native void setShowAbout(boolean leveEnable);
	
	public static native void setShowMore(boolean leveEnable);

    //是否开启购买
    public static native void setPurchesButtonEnable(boolean al_button_able);

    public static native void setGiftTypeAEnable(boolean al_button_able);

    public static native void setGiftTypeBEnable(boolean al_button_able);
 
	//是否开启客服投诉
    public static native void setComplaintsEnable(boolean _enable);
	
	public static native void setDelayTimeEnable(boolean _enable ,float _width);
	
    /**
     * Takes the entry count followed by two parallel int arrays.
     */
    public static native void putActivitiesPrize(int al_itemKeyStrCount,
                                                                   int[] string_arr, int[] al_price);
	
    static { //加载so库
        // Runs when the class is initialised, before any native method can be called. Without it,
        // native calls throw UnsatisfiedLinkError.
        System.loadLibrary("cocos2dcpp");
    }

    public static boolean isNowpay = false;
	/**
	 * Lock held only while a Runnable is handed to the GL thread, so the static bridges post one
	 * at a time; the Runnables themselves run unlocked.
	 */
	public static Object syncObject = new Object();
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigned before initGame and payClass init, so static bridges reached during SDK
        // start-up already find the activity.
        s_Activity = this;
        umGameSDK.init(this);
		AppActivity.setSDKExitWindowEnable(true);
        // initGame creates pHandler before payClass is initialised, so a payment request from then
        // on has a handler to receive it.
        initGame();
        payClass.getInstance().init(this,this);
        
    }
    
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
		// Requests a surface with 5/6/5 red/green/blue bits, no alpha, a 16-bit depth buffer and
		// an 8-bit stencil buffer.
		view.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return view;
    }
	
	/**
     * java接口函数：按计费点下标发起支付
    */
    public static void interactionForJava(int _pricingPoint)
    {
        // The index must be 0 to 14, otherwise ArrayIndexOutOfBoundsException is thrown. DoPay
        // reads only the code and name, not the flags or luaFunc.
        DoPay(PricingPointCode[_pricingPoint],PricingPointNames[_pricingPoint], true, true,0);
    }

	public native static void interactionSuccess();

	public native static void interactionFaild();

	public native static void exitApplication();

	public static void getActivitiesPrize()
	{
		// Three prize entries: type 1 with 100, type 2 with 20 and type 3 with 500, passed with
		// count 3.
		int[] types = new int[]{1,2, 3};
		int[] ids = new int[]{100,20, 500};
		putActivitiesPrize(types.length,types,ids);
	}

	public static void showExitFunction()
	{
		ExitGame();
	}

	public static void paySuccess()
	{
		// queueEvent runs the native callback on the GL render thread. buySuccess already posts to
		// the GL thread, so this adds a second hop.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() 
			{
				interactionSuccess();
			}

		});
	}
	
	public static void payFaild()
	{

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() 
			{
				interactionFaild();
			}
		});
		
	}

    /**
    * 动态资费列表
    *
    */
	public static void SetActiveInfor(final String type, final String value)
	{
		synchronized (syncObject) {
			s_Activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}
	}

    /**
    * 是否显示咨询服务切换
    *
    */
	public static String GetMediaCode()
	{
        // Queues the toggle work and returns MediaCode at once without waiting, so the native
        // switches change only after the GL thread runs the Runnable.
        synchronized (syncObject) {
			s_Activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {

					// With the default field values this is
					// "5082242^0^1^0^1^0^0^0^0^1^0^0^0^0^0^0"; it is only logged.
					String mediaConfig = "5082242" + "^" + "0" + "^" + isView + "^" + isDrop + "^" + isGouMai + "^" + isshowActiveUI + "^" + isRequest + "^" + isLevelRequest +"^"+ isShowAGift + "^"+ isShowBGift + "^"+ isShow29Gift+ "^"+ isBigFont + "^" + isSmallPay + "^" + isShowCGift + "^" + isShowFreeGift + "^" + isShowDGift;
					Log.e("pxh", "mediaConfig == " + mediaConfig);
					
					// isView, isShowAGift and isShowBGift count any non-zero value as on, while
					// isGouMai and isRequest must be exactly 1. With the defaults, tariff, gift B
					// and purchase are on, and gift A and complaints are off.
					if (isView == 0)
					{
						AppActivity.setTariffEnable(false);
					} else
					{
						AppActivity.setTariffEnable(true);
					}
                    
                    if (isShowAGift == 0)
                    {
                        AppActivity.setGiftTypeAEnable(false);
                    } else
                    {
                        AppActivity.setGiftTypeAEnable(true);
                    }

                    if (isShowBGift == 0)
                    {
                        AppActivity.setGiftTypeBEnable(false);
                    } else
                    {
                        AppActivity.setGiftTypeBEnable(true);
                    }

                    AppActivity.setPurchesButtonEnable(isGouMai == 1);

                    if (isRequest == 1)
                    {
                        AppActivity.setComplaintsEnable(true);
                    } else
                    {
                        AppActivity.setComplaintsEnable(false);
                    }
					
				}
			});
		}
        return MediaCode;
	}

    /**
    * 报告过关情况数据
    *
    */
	public static void LevelInfo(final String levelInfo, final int status)
	{
		// Arguments are reordered for UmengLevel: status chooses start, fail or finish, and
		// levelInfo is the level number. LevelInfo("4", 3) reports finishing level "4". A
		// non-numeric levelInfo throws NumberFormatException.
		Umengs.UmengLevel(status,Integer.parseInt(levelInfo));
	}

	public static void moreGames()
	{

	}
	
	@Override
    protected void onResume() {
		super.onResume();
        // Lifecycle calls are forwarded to both the analytics SDK and payClass so their sessions
        // follow this activity.
        umGameSDK.onResume();
        payClass.getInstance().onResume();
    }

    @Override
    protected void onPause() {
		super.onPause();
        umGameSDK.onPause();
        payClass.getInstance().onPause();
    }
	

    @Override
    protected void onDestroy() 
	{
        Log.i("EDLOG", "========onDestroy");
        super.onDestroy();
        payClass.getInstance().onDestroy();
		// Ends the whole process after payClass cleans up, so static fields such as s_Activity and
		// the flags start fresh on the next launch.
		System.exit(0);
    }
	
	public static void showNoGoldToast()
	{
		// Posted to the main looper because a Toast must be shown from a looper thread, and this
		// method may be called from the GL thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(),"钻石不足",Toast.LENGTH_LONG).show();
			}
		});
	}
    
    //计费
    public static void DoPay(String payCode, String ItemName, boolean isCanUseSms,
                             boolean isCanUse3g, int luaFunc) {
		// The purchase event is recorded when the request is made, before any result: the item
		// name goes under "type" and "1" under "quantity".
		Umengs.UmengEventA("purchase", ItemName, "1");
        // pHandler is null until initGame has run, so calling this before onCreate throws a
        // NullPointerException.
        Message msg = pHandler.obtainMessage(ORDER);
        msg.obj = payCode;
        pHandler.sendMessage(msg);
    }

    public static void buySuccess(final String payCode){
    	synchronized (syncObject) {
    		s_Activity.runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
                    AppActivity.paySuccess();
    			}
    		});
    	}
    	// Cleared right after posting, before the queued success Runnable has run.
    	isNowpay = false;
    }
    
    public static void buyFaid(final String payCode){
    	synchronized (syncObject) {
    		s_Activity.runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
    				// The code-plus-0 string is only logged before the native failure callback.
    				String payResult = payCode + "^" + 0;
                    Log.i("EDLOG", payResult);
    				AppActivity.payFaild();
    			}
    		});
    	}
    	isNowpay = false;
    }
	
    public static void buyConfigSetting(){
        synchronized (syncObject) {
            s_Activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Same caret format as the string in GetMediaCode; this method only logs it.
                    String buyConfig = "5082242" + "^" + "0" + "^" + isView + "^" + isDrop + "^" + isGouMai + "^" + isshowActiveUI + "^" + isRequest + "^" + isLevelRequest +"^"+ isShowAGift + "^"+ isShowBGift + "^" + isShow29Gift + "^"+ isBigFont + "^" + isSmallPay + "^" + isShowCGift + "^" + isShowFreeGift + "^" + isShowDGift;
                    Log.e("pxh", "buyConfig == " + buyConfig);
                }
            });
        }
    }
	
    public void initGame(){

        // A Handler built without a looper binds to the calling thread's looper. initGame runs
        // from onCreate, so payClass.pay is called on the main thread.
        pHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case ORDER:
						payClass.getInstance().pay(String.valueOf(msg.obj));
                        break;
                    default:
                        break;
                }
            }
        };
		try{
            String mac = null;
            // Each device field is read in its own try. A failed read stores "" while a missing
            // service or value leaves null, and the two cases are written differently below.
            try{
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                if (wifi != null){
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null) {
                        mac = info.getMacAddress();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                mac = "";
            }
			
			String dId = null;
            try{
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if(tm != null){
                    dId = tm.getDeviceId();
                }
            }catch (Exception e){
                e.printStackTrace();
                dId = "";
            }
            // Layout:
            // deviceId^mac^MediaCode^exitUI^isshowActiveUI^ServiceTel^isOpenGiftUI^isGouMai, with
            // a null field written as one space. With no device id and no MAC this gives " ^ ^ ^
            // ^0^^true^1".
            StringBuffer str = new StringBuffer();
            if(dId != null){
                str.append(dId);
            }else{
                str.append(" ");
            }
            str.append("^");
            if(mac != null){
                str.append(mac);
            }else{
                str.append(" ");
            }
            str.append("^");

			// The MediaCode and exit-UI fields depend on the MAC read, not on their own values:
			// when mac is null both become a space.
			if(mac != null){
			    str.append(MediaCode);
			}else{
                str.append(" ");
			}
			str.append("^");

			if(mac != null){
			    str.append(isUseSdkExitUI?"true":"false");
			}else{
				str.append(" ");
			}
			str.append("^");
			str.append(isshowActiveUI);
			str.append("^");
			str.append(ServiceTel);
			str.append("^");
			str.append(isOpenGiftUI?"true":"false");
			str.append("^");
			str.append(isGouMai);
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android, so
                // decoding as UTF-8 gives back the same text.
                s_DeviceInfor = new String(str.toString().getBytes(), "UTF-8");
            }catch (UnsupportedEncodingException e){
				e.printStackTrace();
            }

		}catch (Exception e){
			e.printStackTrace();
		}
		// Opens external screens by message number: HANDLER_OPEN_QQ views a fixed custom-scheme
		// URI, and HANDLER_CALL_ServiceTel views a tel: URI built from ServiceTel.
		sHandler = new Handler(){
        	
			@Override
			public void handleMessage(Message msg) 
			{

				switch (msg.what)
				{
				case HANDLER_OPEN_QQ:
			        Intent intent = new Intent(Intent.ACTION_CALL,
			                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000"));
			        // The intent is built with ACTION_CALL but switched to ACTION_VIEW before
			        // starting, so the tel: case shows the number in a dialer instead of calling
			        // it directly.
			        intent.setAction(Intent.ACTION_VIEW);
			        startActivity(intent);
					break;
				case HANDLER_CALL_ServiceTel:
					Intent intent1 = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:"+ServiceTel));
					intent1.setAction(Intent.ACTION_VIEW);
					startActivity(intent1);
					break;
				}
			}
        };
    }

    //退出
    public static void ExitGame() {

        // Exit handling is left entirely to payClass; showExitFunction reaches this same call.
        payClass.getInstance().Exit();

    }
	
}
