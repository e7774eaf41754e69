package com.tool.in;

/**
 * The Wi-Fi scene, a sibling of PowerActivity on BaseActivity. No content of its own is known, so it
 * is the bare scene base.
 */
public class WifiActivity extends BaseActivity {
}
