package com.telvovan.lib.tracker.utils

/**
 * Activity Blacklist
 *
 * @param className
 * @return class is be add to blacklist
 */
fun isBlackListOfEnter(className: String): Boolean {
    // Substring match, so any class name containing these package prefixes is excluded.
    return className.contains("com.tbruyelle.rxpermissions")
            || className.contains("com.bumptech.glide")
            || className.contains("com.tencent")
            || className.contains("com.igexin")
            || className.contains("com.telvovan.lib.lasso")
}
