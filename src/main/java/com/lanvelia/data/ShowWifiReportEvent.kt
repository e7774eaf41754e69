package com.lanvelia.data

/**
 * Posted on the EventBus to ask the main screen for the Wi-Fi report dialog.
 */
class ShowWifiReportEvent
