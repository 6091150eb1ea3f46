/*
 * Accessibility service whose flattened component name the tests write into the secure setting;
 * binding it needs BIND_ACCESSIBILITY_SERVICE, as the launch test checks.
 */
package com.aa.yinyua;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Enabled by the user under the name that MainActivity checks; nothing gives its callbacks work.
 */
public class GestureClickService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
