package com.tool.in;

/**
 * The Baidu content scene, a sibling of PowerActivity on BaseActivity. No content of its own is known, so it
 * is the bare scene base.
 */
public class BaiduActivity extends BaseActivity {
}
