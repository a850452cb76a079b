/*
 * Called by OtherClass.otherExit when the player confirms exit.
 */
package com.renronex.othersdk;

public interface RenroNexOtherExitCallback {
	void GuGameExit();
}
