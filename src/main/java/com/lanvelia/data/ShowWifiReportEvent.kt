package com.lanvelia.data

/**
 * EventBus event: asks the main screen to open the WiFi report.
 */
class ShowWifiReportEvent
