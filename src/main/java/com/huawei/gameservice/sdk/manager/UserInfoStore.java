/*
 * Reads user records from the SharedPreferences file hwid_opensdk_config, where keys and values
 * are stored encrypted through PackageUtil. init must run first, since every other method uses the
 * preferences it opens. getUserInfo and getDefaultUserInfo each read one record, parse it as JSON
 * and return only its userID field, and clearUserInfo empties the whole file.
 */
package com.huawei.gameservice.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoStore {
    private static final String TAG = UserInfoStore.class.getSimpleName();

    private static UserInfoStore instance = null;

    /**
     * Used only to open the preferences in init.
     */
    private Context context;

    private SharedPreferences preferences;

    /**
     * 获取单例
     * 
     * @return UserInfoStore实例
     */
    public static synchronized UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }
        return instance;
    }

    /**
     * The lookup uses the encrypted form of the key, and the stored value is decrypted before JSON
     * parsing. Returns an empty string when the key is absent, the record has no userID, or
     * decryption or parsing throws one of the caught exceptions.
     */
    private String readUserId(String key) {
        String userId = "";
        try {
            key = PackageUtil.encrypt(key);
            String data = preferences.getString(key, "");
            data = PackageUtil.decrypt(data);
            // An empty decrypted value skips parsing and leaves the empty result.
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsObject = new JSONObject(data);
                if (jsObject.has("userID")) {
                    userId = jsObject.getString("userID");
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "getUserID JSONException:", e);
        } catch (InvalidKeyException e) {
            LogUtil.e(TAG, "getUserID InvalidKeyException:", e);
        } catch (BadPaddingException e) {
            LogUtil.e(TAG, "getUserID BadPaddingException:", e);
        } catch (IllegalBlockSizeException e) {
            LogUtil.e(TAG, "getUserID IllegalBlockSizeException:", e);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "getUserID NoSuchAlgorithmException:", e);
        } catch (NoSuchPaddingException e) {
            LogUtil.e(TAG, "getUserID NoSuchPaddingException:", e);
        }
        return userId;
    }

    /**
     * 初始化
     * 
     * @param ctx 应用上下文
     */
    public final void init(Context ctx) {
        context = ctx;
        // MODE_PRIVATE limits the file to this app; calling init again replaces both the context
        // and the preferences.
        preferences = context.getSharedPreferences("hwid_opensdk_config", Context.MODE_PRIVATE);
    }

    /**
     * 获取sp
     * 
     * @return sp
     */
    public final SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 获取用户信息
     * 
     * @return 用户信息
     */
    public final String getUserInfo() {
        return readUserId("userInfo");
    }

    /**
     * 获取默认登录信息
     * 
     * @return 默认登录信息
     */
    public final String getDefaultUserInfo() {
        return readUserId("userInfo_Default");
    }

    /**
     * 清除配置文件信息
     */
    public final void clearUserInfo() {
        // Removes every entry in the file, not only the two user records, and commit writes
        // synchronously on the calling thread.
        preferences.edit().clear().commit();
    }
}
