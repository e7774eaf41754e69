package com.tool.in;

/**
 * The custom scene, a sibling of PowerActivity on BaseActivity. No content of its own is known, so it
 * is the bare scene base.
 */
public class CustomActivity extends BaseActivity {
}
