package com.elrivel

import android.app.Activity

/**
 * Placeholder until the first commit's MainActivity leaves pending (another slice of issue 3):
 * StepApplication and TestWifiActivity name this class. On merging that slice, its file replaces
 * this one.
 */
class MainActivity : Activity()
