/*
 * Six public layout values for a float-window badge, with defaults that callers may overwrite, and
 * a text form of those values for logging.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

public final class FloatWindowBadgeParams
{
    public int width = 9;
    public int height = 9;
    public int rightMargin = 9;
    public int leftMargin = 9;
    public int topMargin = 5;
    public int textSize = 5;

	/**
	 * The text form always reports bottomMargin as 0, because no field holds a bottom margin.
	 */
	@Override
	public final String toString()
    {
    	return "FloatWindowBadgeParams[" 
    			+ "width=" + width 
    			+ ",height=" + height
    			+ ",rightMargin=" + rightMargin
    			+ ",leftMargin=" + leftMargin
    			+ ",topMargin=" + topMargin
    			+ ",bottomMargin=0"
    			+ ",textSize=" + textSize;
    }
}
