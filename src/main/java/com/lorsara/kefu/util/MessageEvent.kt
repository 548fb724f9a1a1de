package com.lorsara.kefu.util

/**
 * Posted (sticky) by SettingActivity after the profile is saved; HomeFragment reloads on it.
 */
class MessageEvent(val type: Int)
