/*
 * Collects device, app and environment details into shared top-level maps that tracked events draw
 * on, and keeps the user id set by login and logout. initBuildInProperties is the entry point: it
 * first compares the copy saved on the previous launch (through TrackerSpfUtils) with fresh
 * values, records any that changed in modifiedProperties, then rebuilds buildInProperties and
 * saves it back. Most of the getters read Android system services and fall back to an empty
 * string, 0, 1 or an OTHER or UNKNOWN value when a permission is missing or a call throws. The
 * rest are helpers for text, view ids and package names.
 */
package com.telvovan.lib.tracker.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.telvovan.lib.tracker.model.TrackerMNC
import com.telvovan.lib.tracker.model.TrackerNetworkType

import java.io.File
import java.io.FileFilter
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Key under which buildInProperties is saved, so the next initBuildInProperties call can read it
 * back and compare.
 */
const val BUILD_in_lib = "build-in-lib"
var isLogin = false // whether user is login
/**
 * Holds "uid" only between a login call and the next logout call.
 */
val buildInObject = HashMap<String, Any>()
var buildInLib = HashMap<String, Any>() //lib information
val buildInProperties = HashMap<String, Any>() // build-in event properties
/**
 * Written only by checkAndSet. Entries are added or overwritten here but never removed.
 */
val modifiedProperties = HashMap<String, Any>() // properties that modified
var buildInUUID = "" // UUID


/**
 * The stored copy must be compared before saveData runs at the end; otherwise the comparison would
 * see the values just written and find no change.
 */
fun initBuildInProperties(context: Context) {
    // This cast is unchecked. On the first run nothing is stored, so the value is null and no
    // change is recorded.
    val locationObject = TrackerSpfUtils.getInstance().getObject(BUILD_in_lib) as HashMap<String, Any>?
    locationObject?.let {// check whether properties is modified
        checkPropertiesIfNeedupdate(context, locationObject)
    }

    buildInLib["lib"] = "Android"
    buildInLib["libVersion"] = "0.0.1"

    buildInProperties["appVersion"] = getVersionName(context) // application version
    buildInProperties["osName"] = "Android" // os name
    buildInProperties["osVersion"] = Build.VERSION.RELEASE // os version

    // On API 21 and above the value is the whole ABI array, and below that a single string, so
    // readers of "cpu" must handle both types.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        buildInProperties["cpu"] = Build.SUPPORTED_ABIS //CPU architecture
    } else {
        buildInProperties["cpu"] = Build.CPU_ABI
    }

    buildInProperties["concurrency"] = getNumCores()//CPU nucleus
    buildInProperties["memory"] = getSysteTotalMemorySize(context) //RAM

    buildInProperties["screenWidth"] = getScreenWidth(context) // device screen size
    buildInProperties["screenHeight"] = getScreenHeight(context) // device screen size
    // View size is filled with the same screen values, and devicePixelRatio is fixed at 1 rather
    // than read from the display.
    buildInProperties["viewWidth"] = getScreenWidth(context)
    buildInProperties["viewHeight"] = getScreenHeight(context)
    buildInProperties["devicePixelRatio"] = 1

    buildInProperties["language"] = context.getLanguage() // language

    buildInProperties["dateOffset"] = getTimeZone() // time zone

    buildInProperties["appVersion"] = getVersionName(context)
    buildInProperties["vendor"] = Build.BRAND
    buildInProperties["model"] = Build.MODEL
    buildInProperties["carrier"] = context.getMNC().desc()
    // Replaces the saved copy, so the next launch compares against this launch's values.
    TrackerSpfUtils.getInstance().saveData(BUILD_in_lib,buildInProperties)
}

/**
 * Only these five keys are compared; the other properties are never checked for change.
 */
fun checkPropertiesIfNeedupdate(context: Context, localMap: HashMap<String, Any>) {
    with(localMap){
        checkAndSet("language", context.getLanguage(),localMap)
        checkAndSet("dateOffset", getTimeZone(),localMap)
        checkAndSet("osVersion", Build.VERSION.RELEASE,localMap)
        checkAndSet("carrier", context.getMNC().desc(),localMap)
        checkAndSet("appVersion", getVersionName(context),localMap)
    }
}

/**
 * A key missing from the saved map reads as null, which never equals a String, so it counts as
 * changed. For example, a saved language of "en" and a current one of "fr" puts language="fr" into
 * modifiedProperties.
 */
fun checkAndSet(key:String,value: String,localMap: HashMap<String, Any>){
    if(value != localMap[key]) modifiedProperties[key] = value
}

/**
 * User change
 *
 * @param userId
 */
fun login(userId: String) {
    buildInObject["uid"] = userId
    isLogin = true
}

fun logout(userId: String) {
    buildInObject.remove("uid")
    isLogin = false
}

/**
 *get application version
 */
private fun getVersionName(context: Context): String {
    return try {
        // Any failure other than NameNotFoundException propagates to the caller.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
        packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

private fun getTrackerPackageName(context: Context): String {
    // For example, "com.example.app" becomes "com-example-app".
    return context.packageName.replace(".", "-")
}

/**
 *Get MetaData which set the value
 * @param context
 * @param meta
 * @return value of meta
 */
fun getMetaData(context: Context, meta: String): String {
    // Stays empty only when the package lookup throws.
    var value = ""
    try {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val resultData = applicationInfo.metaData?.getString(meta) ?: ""
        if (TextUtils.isEmpty(resultData)) {
            // getString gives null when the entry was declared as a number, so the int is read
            // instead; a missing key, or a manifest with no meta-data at all, yields "0".
            value += (applicationInfo.metaData?.getInt(meta) ?: 0).toString()
        } else {
            value = resultData
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return value
}

/**
 *get Umeng Chanel
 */
fun getUmengChanel(context: Context): String {
    // Goes through getMetaData, so a channel declared as a number comes back as its decimal text.
    return getMetaData(context, "UMENG_CHANNEL")
}

/**
 *get screen width
 */
private fun getScreenWidth(context: Context): Int {
    val dm = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // Width uses getMetrics, while height uses getRealMetrics on API 17+, so the two may be
    // measured on different bases.
    windowManager.defaultDisplay.getMetrics(dm)
    return dm.widthPixels
}

/**
 *get screen height
 */
private fun getScreenHeight(context: Context): Int {
    val dm = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    if (Build.VERSION.SDK_INT >= 17) {
        windowManager.defaultDisplay.getRealMetrics(dm)
    } else {
        windowManager.defaultDisplay.getMetrics(dm)
    }
    return dm.heightPixels
}

/**
 *is wifi connected
 */
@SuppressLint("MissingPermission")
fun Context.isWiFi(): Boolean {
    // Stays false when the permission is denied or there is no active network.
    var isWifi = false
    val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
    if (PackageManager.PERMISSION_GRANTED == permission) {
        val conn = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = conn.activeNetworkInfo
        if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI) {
            isWifi = true
        }
    }
    return isWifi
}


/**
 *Identify mobile network operator by MNC
 *
 *China Mobile:	0, 2
 *
 *China Unicom:	1
 *
 * China Telecom: 3, 11
 *
 */
fun Context.getMNC(): TrackerMNC {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val operator = telephonyManager.networkOperator
        try {
            // networkOperator is the MCC (3 digits) followed by the MNC, so "12302" gives 2 and
            // CMCC. An empty or short string throws and ends at OTHER.
            val mnc = operator.substring(3).toInt()
            when (mnc) {
                0 -> return TrackerMNC.CMCC
                1 -> return TrackerMNC.CUCC
                2 -> return TrackerMNC.CMCC
                3 -> return TrackerMNC.CTCC
                11 -> return TrackerMNC.CTCC
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return TrackerMNC.OTHER
}

/**
 * get network status
 */
fun Context.getNetworkType(): TrackerNetworkType {
    // Without the permission the result is UNKNOWN, never NO_NET.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
        if (isWiFi()) {
            return TrackerNetworkType.WIFI
        } else if (isNetworkAvailable(this)) {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            when (tm.networkType) {
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE ->
                    return TrackerNetworkType.G2
                TelephonyManager.NETWORK_TYPE_GSM ->
                    return TrackerNetworkType.G2
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A ->
                    return TrackerNetworkType.G3
                TelephonyManager.NETWORK_TYPE_EVDO_B,TelephonyManager.NETWORK_TYPE_TD_SCDMA ->
                    return TrackerNetworkType.G3
                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> return TrackerNetworkType.G4
                // Any radio type not listed above, including newer ones, maps to NO_DEAL.
                TelephonyManager.NETWORK_TYPE_UNKNOWN ->
                    return TrackerNetworkType.UNKNOWN
                else ->
                    return TrackerNetworkType.NO_DEAL
            }

        } else {
            return TrackerNetworkType.NO_NET
        }
    }
    return TrackerNetworkType.UNKNOWN
}


@SuppressLint("MissingPermission")
private fun isNetworkAvailable(context: Context): Boolean {
    val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
    if (PackageManager.PERMISSION_GRANTED == permission) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var info: NetworkInfo? = null
        info = connectivity.activeNetworkInfo
        return info != null && info.isConnectedOrConnecting
    } else {
        // A missing permission is treated as "available", so callers never report no network for
        // that reason.
        return true
    }
}

/**
 * unique random ID
 */

@SuppressLint("HardwareIds")
private fun getAndroidId(context: Context): String {
    var androidId: String? = ""
    androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    if (androidId == null) {
        androidId = ""
    }
    return androidId
}

private fun getUUID(context: Context): String {
    // The brand and model hash can be negative, so the result may start with "-". For example, a
    // brand of "a" and a model of "b" hash "ab" to 3105, giving "3105" followed by the ANDROID_ID,
    // or just "3105" when that ID is null.
    return ((Build.BRAND + Build.MODEL).hashCode().toString() + getAndroidId(context))
}

/**
 * device IMEI code
 *
 */
@SuppressLint("MissingPermission")
private fun getIMEI(context: Context): String {
    var deviceId: String? = null
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Left null when the permission is missing, then turned into an empty string below.
        deviceId = telephonyManager.deviceId
    }
    if (deviceId == null) {
        deviceId = ""
    }
    return deviceId
}

/*
 * get CPU nucleus
 *
 */
private fun getNumCores(): Int {
    class CpuFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            // Whole-name match of "cpu" and a number: cpu0, cpu1, ... cpu10 and up all count,
            // and cpufreq or cpuidle are skipped.
            if (Pattern.matches("cpu[0-9]+", pathname.name)) {
                return true
            }
            return false
        }
    }
    // If the directory cannot be listed, listFiles returns null and files.size throws; the catch
    // then reports 1 core.
    return try {
        val dir = File("/sys/devices/system/cpu/")
        val files = dir.listFiles(CpuFilter())
        // For example, entries cpu0 to cpu7 plus cpufreq and cpuidle give 8.
        files.size
    } catch (e: Exception) {
        e.printStackTrace()
        1
    }
}

/*
 * get RAM
 *
 * */
private fun getSysteTotalMemorySize(context: Context): String {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)
    // Bytes are divided by 2^30 and rounded up, so 3.6 GiB is reported as "4" and exactly 2 GiB as
    // "2".
    val temp: Double = memoryInfo.totalMem.toDouble() / (1024 * 1024 * 1024)
    return (Math.ceil(temp)).toInt().toString() //get GB, (like 2GB, 4GB ...)
}

fun Context.getLanguage(): String {
    val current = Locale.getDefault()
    val language = current.language
    return language
}

/**
 * get time zone
 */

fun getTimeZone(): String {
    val tz = TimeZone.getDefault()
    // The short standard-time name of the default zone, ignoring daylight saving, rather than a
    // numeric offset.
    return tz.getDisplayName(false, TimeZone.SHORT)
}

/**
 *get resource entry name of id
 * @param id
 * @return resource entry name, or empty string if not found
 */
fun Context.getResourceEntryName(id: Int): String {
    try {
        // Throws for an id with no resource; the catch turns that into an empty string.
        return resources.getResourceEntryName(id)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

/**
 *get globalId
 *
 * @param view
 * @return globalId
 */
fun getGlobalIdName(view: View): String? {
    if (view.id == android.view.View.NO_ID) {
        return null
    }
    try {
        // getResourceEntryName already catches lookup failures and returns "", so an id with no
        // resource entry yields "" here, while null comes only from NO_ID.
        val globalId = view.context.getResourceEntryName(view.id)
        return globalId
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}


/**
 * whether str contains chinese character
 *
 * @param str: input string
 * @return true:character
 */
fun isChinese(str: String?): Boolean {
    if (str == null) {
        return false
    }
    // Returns on the first matching character, so a single CJK character anywhere is enough. Null
    // or empty input gives false.
    for (c: Char in str.toCharArray()) {
        if (isChinese(c)) return true
    }
    return false
}

/**
 *  replace package name
 *
 * @return replaced string
 */
fun String.replaceTelvovanPackage(): String {
    // Dots become hyphens first, so the prefixes below are written hyphenated. Matches are removed
    // anywhere in the string, so "com.telvovan.app.Main" becomes "app-Main".
    return this
            .replace(".", "-")
            .replace("com-telvovan-", "")
            .replace("com-weidaiwang-", "")
            .replace("cn-com-telvovan-", "")
}

fun isChinese(c: Char): Boolean {
    // The range is inclusive at both ends and covers only the basic CJK Unified Ideographs block,
    // so extension blocks and CJK punctuation do not count.
    return c >= 0x4E00.toChar() && c <= 0x9FA5.toChar()
}
