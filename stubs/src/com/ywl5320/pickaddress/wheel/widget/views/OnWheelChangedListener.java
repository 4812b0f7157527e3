/* Stand-in for the ywl5320 wheel's OnWheelChangedListener: told when the wheel's current item changes. */
package com.ywl5320.pickaddress.wheel.widget.views;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
