package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.gameservice.sdk.manager.OrientationReporter;

/**
 * Float window configuration saving
 *
 */
public final class FloatWindowPrefs {
    /**
     * Private "DeviceSession" preferences hold every float window setting.
     */
    private SharedPreferences spf;
    
    private static FloatWindowPrefs instance;
    
    /**
     * Only the first caller's context is used; later contexts passed to getInstance are ignored.
     */
    private FloatWindowPrefs(Context context) {
        spf = context.getSharedPreferences("DeviceSession", Context.MODE_PRIVATE); 
    }
    
    public static synchronized FloatWindowPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowPrefs(context);
        }
        
        return instance;
    }

    /**
     * 
     * Check if it is the first time to open
     *
     * @return boolean
     */
    public boolean isFirstUse() {
        // Returns true until markFirstUseDone has been called.
        return spf.getBoolean("buoy.is.first.use.record", true);
    }
    
    /**
     * 
     * Mark the first time usage process as completion
     *
     */
    public void markFirstUseDone() {
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("buoy.is.first.use.record", false);
        // commit writes synchronously and blocks the caller until the value is stored.
        editor.commit();
    }
    
    /**
     * 
     * Save the float window's vertical position for the current orientation
     *
     * @param y int
     */
    public void setPositionY(int y) {
        // The key is prefixed with the current orientation, so each orientation keeps its own Y
        // position.
        spf.edit()
              .putInt(
                      OrientationReporter.getInstance().getOrientation() + "buoy.positiony.key.param",
                      y)
              .commit();
    }
    
    /**
     * 
     * Save the float window's vertical percentage position
     *
     * @param yPercent float
     */
    public void setPositionYPercent(float yPercent) {
        // Unlike the X and Y positions, the percentage is shared across orientations.
        spf.edit().putFloat("buoy.positionypercent.key.param", yPercent).commit();
    }
    
    /**
     * Read the float window's vertical percentage position
     *
     * @return float
     */      
    public float getPositionYPercent() {
        // -1 means no percentage has been saved yet.
        return spf.getFloat("buoy.positionypercent.key.param", -1);
    }
    
    /**
     * 
     * Save the float window's horizontal position
     *
     * @param x int
     */
    public void setPositionX(int x) {
        spf.edit()
              .putInt(
                      OrientationReporter.getInstance().getOrientation() + "buoy.positionx.key.param",
                      x)
              .commit();
    }
    
    /**
     * 
     * Read the float window's horizontal position
     *
     * @return int
     */
    public int getPositionX() {
        // Returns 0 when nothing has been saved for the current orientation.
        return spf.getInt(OrientationReporter.getInstance().getOrientation() + "buoy.positionx.key.param", 0);
    }
    
    /**
     * 
     * Save the video definition
     *
     * @param definition int
     */
    public void setVideoDefinition(int definition) {
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt("buoy.screen.video.definition", definition);
        editor.commit();
    }
    
    /**
     * 
     * Read the video definition
     *
     * @return int
     */
    public int getVideoDefinition(int defaultValue) {
        // Returns the caller's default when no definition has been saved.
        return spf.getInt("buoy.screen.video.definition", defaultValue);
    }
}
