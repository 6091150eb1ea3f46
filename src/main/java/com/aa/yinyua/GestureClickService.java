package com.aa.yinyua;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service that the user enables in the system's settings, where MainActivity
 * looks for it as com.aa.yinyua/com.aa.yinyua.GestureClickService. Nothing gives its callbacks
 * work yet, so they stay empty.
 */
public class GestureClickService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
