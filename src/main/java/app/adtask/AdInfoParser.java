/*
 * Pulls the display details of a loaded ad (package name, description, app name, icon URL and a
 * platform tag) out of ad SDK objects by reading their private fields through ReflectionHelper,
 * then packs them into a JSONObject with buildAdInfo. parseAdObject picks an entry point from the
 * exact runtime class name. Each @Deprecated fan-out method then tries several field-layout
 * extractors in a fixed order and returns the first non-null result. The mediation parsers
 * (parseMobrain* and parseTopOn*) read a network id, unwrap an inner ad object and pass it back to
 * the per-network fan-outs, so one call can go two levels deep. Extractors do not throw for the
 * listed reflection, JSON, cast and null failures: they print the stack trace and return null,
 * which tells the chain to try its next extractor.
 */
package app.adtask;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoParser {
    /**
     * Tag passed to every Log call in this class. Because it is a public non-final static,
     * reassigning it changes the tag of all later messages from every method here.
     */
    public static String logTag = "QMOSDK::ADInfoGetUtils";
    public static final String reportUrl = "https://ad-log.example/MiniGameLog/log/adContentCensus.action";

    /**
     * currentAdType, currentAdSource, USERID and GAMEID are public mutable statics with no
     * synchronization, so a write on one thread is not guaranteed to be seen by another. No method
     * in this class reads or writes them.
     */
    public static String currentAdType;
    public static String currentAdSource;
    public static String USERID;
    public static String GAMEID;

    /**
     * Takes a caller-supplied JSONObject, typically one produced by parseAdObject. The body is
     * empty, so a call has no effect.
     */
    public static void reportAdEvent(String event, String source, JSONObject json, boolean asyn) {
    }


    // region parse begin

    public static JSONObject parseAdObject(Object adObject) {
        JSONObject json = null;
        // A null ad is logged as an error and rejected before getClass() is called. That call
        // would otherwise throw NullPointerException, and parseAdObject has no try block to catch
        // it.
        if(adObject == null) {
            Log.e(logTag, "解析对象不能为null");
            return json;
        }
        // Uses the exact runtime class name, so a subclass or wrapper of a listed type matches no
        // case and reaches the default branch. For example, an object whose class extends the
        // listed reward-video class reports its own name and is rejected.
        String adType = adObject.getClass().getName();
        switch (adType){
            case "com.bytedance.msdk.api.reward.TTRewardAd": {
                // A case only chooses the fan-out method. The fan-out finds the concrete layout by
                // trial, so every case can still return null after all of its extractors fail.
                json = AdInfoParser.parseMobrainAd(adObject);
                break;
            }
            case "com.anythink.core.api.ATAdInfo": {
                // Goes through parseTopOnAd, which reads a network id from this object and may
                // then call parseGdtAd, parsePangleAd, parseKuaishouAd or parseMintegralAd on an
                // inner object.
                json = AdInfoParser.parseTopOnAd(adObject);
                break;
            }
            case "com.bytedance.sdk.openadsdk.TTRewardVideoAd": {
                // Handed straight to parsePangleAd with no mediation unwrapping, so the Pangle
                // extractors read their fields from this object itself.
                json = AdInfoParser.parsePangleAd(adObject);
                break;
            }
            case "com.qq.e.ads.rewardvideo.RewardVideoAD": {
                // Handed straight to parseGdtAd, whose six extractors each start from a field of
                // this object.
                json = AdInfoParser.parseGdtAd(adObject);
                break;
            }
            case "com.kwad.sdk.api.KsRewardVideoAd": {
                // Handed straight to parseKuaishouAd, which tries three first-hop field names on
                // this object.
                json = AdInfoParser.parseKuaishouAd(adObject);
                break;
            }
            default:
                // Unmatched types are only logged. json keeps its initial null, so callers must
                // null-check the result of parseAdObject.
                Log.e(logTag, "解析对象没有适配:" + adType);
        }
        return json;
    }

    /**
     * Runs parseMobrain2600, parseMobrain2500 and parseMobrain2411 in that order and returns the
     * first non-null JSONObject. A null from one only produces an info log before the next is
     * tried; if all three fail, an error is logged and null is returned. The order matters,
     * because when two variants could both read a given object, the earlier one wins.
     */
    @Deprecated
    public static JSONObject parseMobrainAd(Object adObject){
        JSONObject json = null;
        json = parseMobrain2600(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "Mobrain2600版本解析失败");
        //2500
        json = parseMobrain2500(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "Mobrain2500版本解析失败");
        //2411
        json = parseMobrain2411(adObject);
        if(json != null) {
            return json;
        }
        Log.e(logTag, "Mobrain2411广告解析失败");
        return json;
    }

    /**
     * Reads the network id from getAdNetworkPlatformId. For ids 1, 3 and 7 it follows the same
     * reflective path to an inner object and passes it to parsePangleAd, parseGdtAd or
     * parseKuaishouAd respectively. The path is field a of the ad, then field C read through
     * readDeclaredField against the grandparent class of that value's runtime class, then field a
     * of the resulting holder.
     */
    public static JSONObject parseMobrain2600(Object adObject) {
        JSONObject tmp;
        if(adObject == null) {
            return null;
        }
        try {
            // The Object result is cast to int, which unboxes through Integer. A null result
            // throws NullPointerException and a non-Integer throws ClassCastException; both are
            // caught below, so parseMobrainAd moves on to the next variant.
            int adNetWorkID = (int) ReflectionHelper.invokeMethod(adObject, "getAdNetworkPlatformId", null, new Object[0]);
            if(adNetWorkID == 1) {//穿山甲广告
                // Each null link in the path returns null at once. That ends this variant only,
                // and parseMobrainAd then tries the next one.
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                // C is looked up against the grandparent of the runtime class, so the lookup
                // depends on a fixed inheritance depth. For a runtime class R extending P
                // extending G, the field is taken from G. For a class directly below Object, the
                // second getSuperclass() returns null and the method returns null.
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"C");
                if(holder == null) {
                    return null;
                }

                // innerAd is not null-checked. Every extractor reached through parsePangleAd
                // returns null on null input, so a null value here still ends as a null result.
                Object innerAd = ReflectionHelper.readField(holder, "a");

                // The nested fan-out logs its own per-variant failures. A null here ends this
                // whole variant rather than trying another id.
                tmp = parsePangleAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 3) {//广点通广告
                // Id 3 repeats the id 1 path exactly; it differs only in handing the inner object
                // to parseGdtAd.
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"C");
                if(holder == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(holder, "a");

                tmp = parseGdtAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 7) {//快手广告
                // Id 7 uses the same path again and hands the inner object to parseKuaishouAd.
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"C");
                if(holder == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(holder, "a");

                tmp = parseKuaishouAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else {
                // Ids other than 1, 3 and 7 are handled by none of the Mobrain variants, so
                // parseMobrainAd ends with null for them after all three attempts.
                return null;
            }

        } catch (NoSuchFieldException e) {
            // Each listed exception is printed, and control falls through to the final return
            // null. Exceptions of other types, and Errors, are not caught; they propagate to the
            // caller, including out of parseAdObject.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same id dispatch and holder lookup as parseMobrain2600 (field a, then C declared on the
     * grandparent class). The difference is the holder field used for the inner object: a for id
     * 1, but b for ids 3 and 7.
     */
    public static JSONObject parseMobrain2500(Object adObject) {
        JSONObject tmp;
        if(adObject == null) {
            return null;
        }
        try {
            int adNetWorkID = (int) ReflectionHelper.invokeMethod(adObject, "getAdNetworkPlatformId", null, new Object[0]);
            if(adNetWorkID == 1) {//穿山甲
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"C");
                if(holder == null) {
                    return null;
                }

                // Id 1 keeps holder field a, as in parseMobrain2600; only ids 3 and 7 switch to b
                // below.
                Object csjObject = ReflectionHelper.readField(holder, "a");

                tmp = parsePangleAd(csjObject);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 3) {//广点通
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"C");
                if(holder == null) {
                    return null;
                }

                // Field b instead of a is the only change from the id 3 branch of
                // parseMobrain2600.
                Object gdtObject = ReflectionHelper.readField(holder, "b");

                tmp = parseGdtAd(gdtObject);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 7) {//快手广告
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"C");
                if(holder == null) {
                    return null;
                }

                Object ksObject = ReflectionHelper.readField(holder, "b");

                tmp = parseKuaishouAd(ksObject);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else {
                return null;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Differs from the other two Mobrain variants in both hops. The holder is field B declared on
     * the grandparent class, and the inner object is its field b for every id, including id 1.
     */
    public static JSONObject parseMobrain2411(Object adObject) {
        JSONObject tmp;
        if(adObject == null) {
            return null;
        }
        try {
            int adNetWorkID = (int) ReflectionHelper.invokeMethod(adObject, "getAdNetworkPlatformId", null, new Object[0]);
            if(adNetWorkID == 1) {//穿山甲
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                // Reads B from the grandparent class, where the two earlier variants read C.
                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"B");
                if(holder == null) {
                    return null;
                }

                Object csjObject = ReflectionHelper.readField(holder, "b");

                tmp = parsePangleAd(csjObject);
                if(tmp == null) {
                    return null;
                }
                return tmp;

            }else if(adNetWorkID == 3) {//广点通
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"B");
                if(holder == null) {
                    return null;
                }

                Object gdtObject = ReflectionHelper.readField(holder, "b");

                tmp = parseGdtAd(gdtObject);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 7) {//快手
                Object mAdapter = ReflectionHelper.readField(adObject,"a");
                if(mAdapter == null) {
                    return null;
                }
                Class<?> adapterClazz = mAdapter.getClass();
                if(adapterClazz == null) {
                    return null;
                }
                Class<?> adapterSuperClazz = adapterClazz.getSuperclass();
                if(adapterSuperClazz == null) {
                    return null;
                }
                Class<?> adapterSuperSuperclazz = adapterSuperClazz.getSuperclass();
                if(adapterSuperSuperclazz == null) {
                    return null;
                }

                Object holder = ReflectionHelper.readDeclaredField(mAdapter, adapterSuperSuperclazz,"B");
                if(holder == null) {
                    return null;
                }

                Object ksObject = ReflectionHelper.readField(holder, "b");

                tmp = parseKuaishouAd(ksObject);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else {
                return null;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries parsePangle3611, parsePangle3508, parsePangle3300 and parsePangle3251 in that order
     * and returns the first non-null result. Each failure is logged at info level. If all four
     * return null, this method returns null too.
     */
    @Deprecated
    public static JSONObject parsePangleAd(Object adObject){
        JSONObject json = null;
        json = parsePangle3611(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "穿山甲3611版本解析失败");

        json = parsePangle3508(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "穿山甲3508版本解析失败");

        json = parsePangle3300(adObject);
        if(json != null) {
                return json;
        }
        Log.i(logTag, "穿山甲3300版本解析失败");

        json = parsePangle3251(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "穿山甲3251版本解析失败");
        return json;

    }

    /**
     * Reads field b of the ad, then from that object field d (the icon holder), field n (the
     * description) and field ak (a JSON string carrying developer_name, package_name and
     * app_name). Missing JSON keys leave the empty-string defaults, while a null description is
     * passed on as null. companyname only reaches the log line, since buildAdInfo takes no company
     * parameter.
     */
    public static JSONObject parsePangle3611(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String companyname = "";
        String appicon = "";
        Log.i(logTag, "穿山甲3611版本开始解析");
        if(obj == null) {
            return null;
        }
        try {
            Object tmp = ReflectionHelper.readField(obj, "b");
            if(tmp == null){
                return null;
            }
            Object apkObj = null;
            apkObj = ReflectionHelper.readField(tmp,"d");
            // A non-String in field n throws ClassCastException. That is caught below and ends
            // this variant with null, even if the other fields were readable.
            desc = (String) ReflectionHelper.readField(tmp,"n");
            String appExtraString = (String) ReflectionHelper.readField(tmp,"ak");
            if(appExtraString != null) {
                // A malformed string makes the constructor throw JSONException, which the catch
                // below turns into a null result, so parsePangleAd tries the next variant. A null
                // string skips this block and keeps the empty defaults for all three names.
                JSONObject jsonObject = new JSONObject(appExtraString);
                if(jsonObject.has("developer_name")) {
                    companyname = jsonObject.getString("developer_name");
                }
                if(jsonObject.has("package_name")) {
                    packagename = jsonObject.getString("package_name");
                }
                if(jsonObject.has("app_name")) {
                    appname = jsonObject.getString("app_name");
                }
            }

            // The icon comes from field a of apkObj only when it is a non-empty string; otherwise
            // appicon stays "". The result therefore always has an appicon key, possibly empty.
            if(apkObj != null) {
                String icon = (String) ReflectionHelper.readField(apkObj, "a");
                if(icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }

            Log.i(logTag, "type = " + AdChannel.CSJ + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            // Example: ak holding package_name p and app_name A but no developer_name, with n
            // holding d, gives packagename p, appname A and desc d; companyname is logged as
            // empty.
            return buildAdInfo(AdChannel.CSJ, packagename, desc, appname, appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as parsePangle3611 with one field renamed: the JSON string comes from field af
     * instead of ak, while d and n are unchanged.
     */
    public static JSONObject parsePangle3508(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String companyname = "";
        String appicon = "";
        Log.i(logTag, "穿山甲3508版本开始解析");
        if(obj == null) {
            return null;
        }
        try {
            Object tmp = ReflectionHelper.readField(obj, "b");
            if(tmp == null){
                return null;
            }
            Object apkObj = null;
            apkObj = ReflectionHelper.readField(tmp,"d");
            desc = (String) ReflectionHelper.readField(tmp,"n");
            String appExtraString = (String) ReflectionHelper.readField(tmp,"af");
            if(appExtraString != null) {
                JSONObject jsonObject = new JSONObject(appExtraString);
                if(jsonObject.has("developer_name")) {
                    companyname = jsonObject.getString("developer_name");
                }
                if(jsonObject.has("package_name")) {
                    packagename = jsonObject.getString("package_name");
                }
                if(jsonObject.has("app_name")) {
                    appname = jsonObject.getString("app_name");
                }
            }

            if(apkObj != null) {
                String icon = (String) ReflectionHelper.readField(apkObj, "a");
                if(icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }

            Log.i(logTag, "type = " + AdChannel.CSJ + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            return buildAdInfo(AdChannel.CSJ, packagename, desc, appname, appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as parsePangle3611, but the icon holder is field c, the description is field l
     * and the JSON string is field ah.
     */
    public static JSONObject parsePangle3300(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String companyname = "";
        String appicon = "";
        Log.i(logTag, "穿山甲3300版本开始解析");
        if(obj == null) {
            return null;
        }
        try {
            Object tmp = ReflectionHelper.readField(obj, "b");
            if(tmp == null){
                return null;
            }
            Object apkObj = null;
            apkObj = ReflectionHelper.readField(tmp,"c");
            desc = (String) ReflectionHelper.readField(tmp,"l");
            String appExtraString = (String) ReflectionHelper.readField(tmp,"ah");
            if(appExtraString != null) {
                JSONObject jsonObject = new JSONObject(appExtraString);
                if(jsonObject.has("developer_name")) {
                    companyname = jsonObject.getString("developer_name");
                }
                if(jsonObject.has("package_name")) {
                    packagename = jsonObject.getString("package_name");
                }
                if(jsonObject.has("app_name")) {
                    appname = jsonObject.getString("app_name");
                }
            }

            if(apkObj != null) {
                String icon = (String) ReflectionHelper.readField(apkObj, "a");
                if(icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }

            Log.i(logTag, "type = " + AdChannel.CSJ + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            return buildAdInfo(AdChannel.CSJ, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other Pangle variants, this one parses no JSON. It reads sub-object V of field b
     * and requires Strings in k (taken as desc) and in V's b, e and f (company, package and app
     * name). Any of these being null or a non-String returns null at once, because instanceof is
     * false for null. The icon is never set, so appicon stays empty.
     */
    public static JSONObject parsePangle3251(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String companyname = "";
        String appicon = "";
        Log.i(logTag, "穿山甲3251版本开始解析");
        if(obj == null) {
            return null;
        }
        try {
            Object tmp = ReflectionHelper.readField(obj, "b");
            if(tmp == null){
                return null;
            }
            Object tmp1 = null;
            tmp1 = ReflectionHelper.readField(tmp, "V");

            if(tmp1 == null) {
                return null;
            }
            Object tDesc = null;
            tDesc = ReflectionHelper.readField(tmp,"k");
            if(tDesc instanceof String) {
                desc = (String) tDesc;
            }else {
                return null;
            }

            Object tcompanyname = null;
            tcompanyname = ReflectionHelper.readField(tmp1,"b");
            if(tcompanyname instanceof String) {
                companyname = (String) tcompanyname;
            }else {
                return null;
            }

            Object tpackagename = null;
            tpackagename = ReflectionHelper.readField(tmp1,"e");
            if(tpackagename instanceof String) {
                packagename = (String) tpackagename;
            }else {
                return null;
            }

            Object tappname = null;
            tappname = ReflectionHelper.readField(tmp1,"f");
            if(tappname instanceof String) {
                appname = (String) tappname;
            }else {
                return null;
            }

            // appname cannot be null here after the instanceof check, so this fallback runs only
            // for an empty name. It tries field l of the outer object, and a non-String there,
            // including null, returns null. Example: f = "" and l = "X" gives appname X, but f =
            // "" and l null returns null.
            if(appname==null||appname.equals("")) {
                Object tmpAppName = null;
                tmpAppName = ReflectionHelper.readField(tmp, "l");
                if (tmpAppName instanceof String) {
                    appname = (String) tmpAppName;
                } else {
                    return null;
                }
            }

            // Second fallback, to field r, reached only when l was also an empty string. The same
            // rule rejects a null or non-String r.
            if(appname==null||appname.equals("")) {
                Object tmpAppName = null;
                tmpAppName = ReflectionHelper.readField(tmp, "r");
                if (tmpAppName instanceof String) {
                    appname = (String) tmpAppName;
                } else {
                    return null;
                }
            }

            Log.i(logTag, "type = " + AdChannel.CSJ + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            // buildAdInfo is the only step here that can throw JSONException, since this variant
            // parses no JSON.
            return  buildAdInfo(AdChannel.CSJ, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries six extractors in this order: parseGdt43511221, parseGdt43321202, parseGdt43321202A,
     * parseGdt42941164, parseGdt42511121, parseGdt42701140. It returns the first non-null result.
     * Reordering the calls changes which extractor wins when two of them could both read the same
     * object.
     */
    @Deprecated
    public static JSONObject parseGdtAd(Object adObject){
        JSONObject json = null;
        json = parseGdt43511221(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "广点通43511221版本解析失败");
        //43321202
        json = parseGdt43321202(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "广点通43321202版本解析失败");

        //43321202 a
        json = parseGdt43321202A(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "广点通43321202_a版本解析失败");
        json = parseGdt42941164(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "广点通42941164版本解析失败");
        json = parseGdt42511121(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "广点通42511121版本解析失败");
        json = parseGdt42701140(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "广点通42701140版本解析失败");
        return json;
    }

    /**
     * Follows field a of the ad, then field m via readDeclaredField against the superclass of a's
     * class, then its field g, then field E against the grandparent of g's class, which must hold
     * a JSONObject. The values are merged in three layers: the base keys desc, txt,
     * corporation_name and corporate_logo; then non-empty appname, desc and img2 from
     * endcard_info; then non-empty appname and packagename from ext. Each later layer overrides
     * the earlier ones.
     */
    public static JSONObject parseGdt43511221(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String companyname = "";
        String appicon = "";
        Log.i(logTag, "广点通43511221版本开始解析");
        if(obj == null) {
            return null;
        }
        try {

            Object tmp = ReflectionHelper.readField(obj, "a");
            if(tmp == null) {
                return null;
            }

            Class<?> tmpClass = tmp.getClass();
            if(tmpClass == null) {
                return null;
            }

            // Only one getSuperclass() level is used for m, unlike the two levels used for E
            // further down.
            Object tmp1 = ReflectionHelper.readDeclaredField(tmp,tmpClass.getSuperclass(),"m");
            if(tmp1 == null) {
                return null;
            }

            Object adData = ReflectionHelper.readField(tmp1, "g");
            if(adData == null) {
                return null;
            }

            Class<?> adDataClazz = adData.getClass();
            if(adDataClazz == null) {
                return null;
            }

            Class<?> adDataSuperClazz = adDataClazz.getSuperclass();
            if(adDataSuperClazz == null) {
                return null;
            }

            Class<?> adDataSuperSuperclazz = adDataSuperClazz.getSuperclass();
            if(adDataSuperSuperclazz == null) {
                return null;
            }

            Object jsonObject = ReflectionHelper.readDeclaredField(adData,adDataSuperSuperclazz,"E");
            if(jsonObject == null) {
                return null;
            }

            // A value of another type throws ClassCastException, which is caught below. The
            // attempt then ends with null and parseGdtAd tries the next variant.
            JSONObject adInfo = (JSONObject) jsonObject;

            if(adInfo != null) {
                // Missing base keys set empty strings, except corporate_logo, whose absence sets
                // appicon to null. buildAdInfo then passes that null to put, which org.json treats
                // as removing the key, so the result has no appicon entry unless img2 supplies
                // one.
                if(adInfo.has("desc")) {
                    desc = adInfo.getString("desc");
                }else {
                    desc = "";
                }
                if(adInfo.has("txt")) {
                    appname = adInfo.getString("txt");
                }else {
                    appname = "";
                }
                if(adInfo.has("corporation_name")) {
                    companyname = adInfo.getString("corporation_name");
                }else {
                    companyname = "";
                }

                if(adInfo.has("corporate_logo")) {
                    appicon = adInfo.getString("corporate_logo");
                }else {
                    appicon = null;
                }
                JSONObject endcardInfo = null;
                if(adInfo.has("endcard_info")) {
                    // getJSONObject throws JSONException when the value exists but is not an
                    // object, such as a plain string. That aborts the whole variant rather than
                    // just skipping the endcard layer.
                    endcardInfo = adInfo.getJSONObject("endcard_info");
                }

                JSONObject extObject = null;
                if(adInfo.has("ext")) {
                    extObject = adInfo.getJSONObject("ext");
                }

                // Only non-empty values override, so an endcard appname of "" keeps the txt value.
                // A non-empty img2 replaces appicon even when corporate_logo was absent.
                if(endcardInfo != null) {
                    String appNameNew = "";
                    String descNew = "";
                    String appIconNew = "";
                    if(endcardInfo.has("appname")) {
                        appNameNew = endcardInfo.getString("appname");
                    }
                    if(endcardInfo.has("desc")) {
                        descNew = endcardInfo.getString("desc");
                    }
                    if(endcardInfo.has("img2")) {
                        appIconNew = endcardInfo.getString("img2");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(descNew != null && !"".equals(descNew)) {
                        desc = descNew;
                    }
                    if(appIconNew  != null && !"".equals(appIconNew)) {
                        appicon = appIconNew;
                    }
                }

                // ext is applied after endcard_info, so its appname wins. Example: txt A, endcard
                // appname B and ext appname C give appname C; without ext it would be B.
                // packagename has no other source here and stays empty unless ext.packagename is
                // non-empty.
                if(extObject != null) {
                    String appNameNew = "";
                    String packagenameNew = "";
                    if(extObject.has("appname")) {
                        appNameNew = extObject.getString("appname");
                    }
                    if(extObject.has("packagename")) {
                        packagenameNew = extObject.getString("packagename");
                    }
                    if(extObject.has("pkg_name")) {
                        extObject.getString("pkg_name");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(packagenameNew != null && !"".equals(packagenameNew)) {
                        packagename = packagenameNew;
                    }
                }

            }

            // companyname appears only in this log line; buildAdInfo has no parameter for it.
            Log.i(logTag, "type = " + AdChannel.GDT + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            return buildAdInfo(AdChannel.GDT, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reaches the JSONObject by a different path than parseGdt43511221. Fields a, m, i and d are
     * read in turn with readField, and only the final E is read via readDeclaredField against the
     * grandparent of d's class. Everything after the cast is the same merge, including the order
     * of the endcard_info and ext overrides.
     */
    public static JSONObject parseGdt43321202A(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String companyname = "";
        String appicon = "";
        Log.i(logTag, "广点通43321202_a版本开始解析");
        if(obj == null) {
            return null;
        }
        try {

            Object tmp = ReflectionHelper.readField(obj, "a");
            if(tmp == null) {
                return null;
            }

            Object tmp1 = ReflectionHelper.readField(tmp,"m");
            if(tmp1 == null) {
                return null;
            }

            Object adData = ReflectionHelper.readField(tmp1, "i");
            if(adData == null) {
                return null;
            }
            Object tscheme = ReflectionHelper.readField(adData,"d");
            if(tscheme == null) {
                return null;
            }

            Class<?> tschemeClazz = tscheme.getClass();
            if(tschemeClazz == null) {
                return null;
            }

            Class<?> tschemeSuperClazz = tschemeClazz.getSuperclass();
            if(tschemeSuperClazz == null) {
                return null;
            }

            Class<?> tschemeSuperSuperclazz = tschemeSuperClazz.getSuperclass();
            if(tschemeSuperSuperclazz == null) {
                return null;
            }

            Object jsonObject = ReflectionHelper.readDeclaredField(tscheme,tschemeSuperSuperclazz,"E");
            if(jsonObject == null) {
                return null;
            }

            JSONObject adInfo = (JSONObject) jsonObject;

            if(adInfo != null) {
                if(adInfo.has("desc")) {
                    desc = adInfo.getString("desc");
                }else {
                    desc = "";
                }
                if(adInfo.has("txt")) {
                    appname = adInfo.getString("txt");
                }else {
                    appname = "";
                }
                if(adInfo.has("corporation_name")) {
                    companyname = adInfo.getString("corporation_name");
                }else {
                    companyname = "";
                }

                if(adInfo.has("corporate_logo")) {
                    appicon = adInfo.getString("corporate_logo");
                }else {
                    appicon = null;
                }
                JSONObject endcardInfo = null;
                if(adInfo.has("endcard_info")) {
                    endcardInfo = adInfo.getJSONObject("endcard_info");
                }

                JSONObject extObject = null;
                if(adInfo.has("ext")) {
                    extObject = adInfo.getJSONObject("ext");
                }

                if(endcardInfo != null) {
                    String appNameNew = "";
                    String descNew = "";
                    String appIconNew = "";
                    if(endcardInfo.has("appname")) {
                        appNameNew = endcardInfo.getString("appname");
                    }
                    if(endcardInfo.has("desc")) {
                        descNew = endcardInfo.getString("desc");
                    }
                    if(endcardInfo.has("img2")) {
                        appIconNew = endcardInfo.getString("img2");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(descNew != null && !"".equals(descNew)) {
                        desc = descNew;
                    }
                    if(appIconNew  != null && !"".equals(appIconNew)) {
                        appicon = appIconNew;
                    }
                }

                if(extObject != null) {
                    String appNameNew = "";
                    String packagenameNew = "";
                    if(extObject.has("appname")) {
                        appNameNew = extObject.getString("appname");
                    }
                    if(extObject.has("packagename")) {
                        packagenameNew = extObject.getString("packagename");
                    }
                    if(extObject.has("pkg_name")) {
                        extObject.getString("pkg_name");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(packagenameNew != null && !"".equals(packagenameNew)) {
                        packagename = packagenameNew;
                    }
                }

            }

            Log.i(logTag, "type = " + AdChannel.GDT + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            return buildAdInfo(AdChannel.GDT, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The path is field c of the ad, then a, then g, then E against the direct superclass of g's
     * class. That is one level up, rather than the two levels used by parseGdt43511221 and
     * parseGdt43321202A. The JSON merge afterwards is the same as in those methods.
     */
    public static JSONObject parseGdt43321202(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String companyname = "";
        String appicon = "";
        Log.i(logTag, "广点通43321202版本开始解析");
        if(obj == null) {
            return null;
        }
        try {

            Object tmp = ReflectionHelper.readField(obj, "c");
            if(tmp == null) {
                return null;
            }
            Object holder = ReflectionHelper.readField(tmp,"a");
            if(holder == null) {
                return null;
            }

            Object tmp1 = ReflectionHelper.readField(holder,"g");
            if(tmp1 == null) {
                return null;
            }

            Class<?> tmpClass = tmp1.getClass();
            if(tmpClass == null) {
                return null;
            }

            Class<?> tmpSuperClazz = tmpClass.getSuperclass();
            if(tmpSuperClazz == null) {
                return null;
            }

            Object jsonObject = ReflectionHelper.readDeclaredField(tmp1,tmpSuperClazz,"E");
            if(jsonObject == null) {
                return null;
            }

            JSONObject adInfo = (JSONObject) jsonObject;

            if(adInfo != null) {
                if(adInfo.has("desc")) {
                    desc = adInfo.getString("desc");
                }else {
                    desc = "";
                }
                if(adInfo.has("txt")) {
                    appname = adInfo.getString("txt");
                }else {
                    appname = "";
                }
                if(adInfo.has("corporation_name")) {
                    companyname = adInfo.getString("corporation_name");
                }else {
                    companyname = "";
                }

                if(adInfo.has("corporate_logo")) {
                    appicon = adInfo.getString("corporate_logo");
                }else {
                    appicon = null;
                }
                JSONObject endcardInfo = null;
                if(adInfo.has("endcard_info")) {
                    endcardInfo = adInfo.getJSONObject("endcard_info");
                }

                JSONObject extObject = null;
                if(adInfo.has("ext")) {
                    extObject = adInfo.getJSONObject("ext");
                }

                if(endcardInfo != null) {
                    String appNameNew = "";
                    String descNew = "";
                    String appIconNew = "";
                    if(endcardInfo.has("appname")) {
                        appNameNew = endcardInfo.getString("appname");
                    }
                    if(endcardInfo.has("desc")) {
                        descNew = endcardInfo.getString("desc");
                    }
                    if(endcardInfo.has("img2")) {
                        appIconNew = endcardInfo.getString("img2");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(descNew != null && !"".equals(descNew)) {
                        desc = descNew;
                    }
                    if(appIconNew  != null && !"".equals(appIconNew)) {
                        appicon = appIconNew;
                    }
                }

                if(extObject != null) {
                    String appNameNew = "";
                    String packagenameNew = "";
                    if(extObject.has("appname")) {
                        appNameNew = extObject.getString("appname");
                    }
                    if(extObject.has("packagename")) {
                        packagenameNew = extObject.getString("packagename");
                    }
                    if(extObject.has("pkg_name")) {
                        extObject.getString("pkg_name");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(packagenameNew != null && !"".equals(packagenameNew)) {
                        packagename = packagenameNew;
                    }
                }

            }

            Log.i(logTag, "type = " + AdChannel.GDT + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            return buildAdInfo(AdChannel.GDT, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Here the ad JSON is a string in the first element of array field h, reached through fields c
     * and a, and it is parsed with new JSONObject. The merge differs slightly: there is no
     * corporation_name, a missing desc leaves desc null, and a missing txt sets appname null.
     * Either null removes that key from the result unless a later layer fills it.
     */
    public static JSONObject parseGdt42941164(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String appicon = "";
        Log.i(logTag, "广点通42941164版本开始解析");
        if(obj == null) {
            return null;
        }
        try {

            Object tmp = ReflectionHelper.readField(obj, "c");
            if(tmp == null) {
                return null;
            }

            Object tmp1 = ReflectionHelper.readField(tmp,"a");
            if(tmp1 == null) {
                return null;
            }

            Object adJsonObject = ReflectionHelper.readField(tmp1,"h");
            if(adJsonObject == null) {
                return null;
            }
            // Checking for an array first keeps Array.getLength from throwing
            // IllegalArgumentException, which is not among the caught types. Any array type
            // passes, including primitive ones.
            if(!adJsonObject.getClass().isArray()) {
                return null;
            }
            if(Array.getLength(adJsonObject) <1) {
                return null;
            }
            Object adJsonObjectElement = Array.get(adJsonObject,0);
            // equals("") is true only for an empty String element. A non-String element passes
            // this check and then fails at the String cast below with a ClassCastException, which
            // is caught.
            if(adJsonObjectElement == null || adJsonObjectElement.equals("")) {
                return null;
            }


            JSONObject adInfo = null;

            String jsstring = (String) adJsonObjectElement;

            // Malformed text throws JSONException, which is caught below. adInfo cannot be null
            // after a successful constructor call, so the following block always runs.
            adInfo = new JSONObject(jsstring);

            if(adInfo != null) {
                if(adInfo.has("desc")) {
                    desc = adInfo.getString("desc");
                }
                if(adInfo.has("txt")) {
                    appname = adInfo.getString("txt");
                }else {
                    // With appname null, the later overrides still apply: a non-empty endcard or
                    // ext appname replaces it, and otherwise the appname key is absent.
                    appname = null;
                }

                if(adInfo.has("corporate_logo")) {
                    appicon = adInfo.getString("corporate_logo");
                }else {
                    appicon = null;
                }
                JSONObject endcardInfo = null;
                if(adInfo.has("endcard_info")) {
                    endcardInfo = adInfo.getJSONObject("endcard_info");
                }

                JSONObject extObject = null;
                if(adInfo.has("ext")) {
                    extObject = adInfo.getJSONObject("ext");
                }

                if(endcardInfo != null) {
                    String appNameNew = "";
                    String descNew = "";
                    String appIconNew = "";
                    if(endcardInfo.has("appname")) {
                        appNameNew = endcardInfo.getString("appname");
                    }
                    if(endcardInfo.has("desc")) {
                        descNew = endcardInfo.getString("desc");
                    }
                    if(endcardInfo.has("img2")) {
                        appIconNew = endcardInfo.getString("img2");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(descNew != null && !"".equals(descNew)) {
                        desc = descNew;
                    }
                    if(appIconNew  != null && !"".equals(appIconNew)) {
                        appicon = appIconNew;
                    }
                }

                if(extObject != null) {
                    String appNameNew = "";
                    String packagenameNew = "";
                    if(extObject.has("appname")) {
                        appNameNew = extObject.getString("appname");
                    }
                    if(extObject.has("packagename")) {
                        packagenameNew = extObject.getString("packagename");
                    }
                    if(extObject.has("pkg_name")) {
                        extObject.getString("pkg_name");
                    }
                    if(appNameNew != null && !"".equals(appNameNew)) {
                        appname = appNameNew;
                    }
                    if(packagenameNew != null && !"".equals(packagenameNew)) {
                        packagename = packagenameNew;
                    }
                }

            }

            Log.i(logTag, "type = " + AdChannel.GDT + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname);

            return buildAdInfo(AdChannel.GDT, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses no JSON. Through fields c, a and u it reaches an object whose superclass declares r
     * and b. r must be non-null and supplies the package name (its field a) and the app name (its
     * field h); b supplies the description. Each value is cast to String, so a non-String ends the
     * variant. A null is passed through, and buildAdInfo leaves that key out. The icon is never
     * read and stays empty.
     */
    public static JSONObject parseGdt42511121(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String appicon = "";
        Log.i(logTag, "广点通42511121版本开始解析");
        if(obj == null) {
            return null;
        }
        try {

            Object tmp = ReflectionHelper.readField(obj, "c");
            if(tmp == null) {
                return null;
            }

            Object tmp1 = ReflectionHelper.readField(tmp,"a");
            if(tmp1 == null) {
                return null;
            }

            Object adData = ReflectionHelper.readField(tmp1, "u");
            if(adData == null) {
                return null;
            }

            Class<?> adDataClazz = adData.getClass();
            if(adDataClazz == null) {
                return null;
            }

            Class<?> adDataSuperClazz = adDataClazz.getSuperclass();
            if(adDataSuperClazz == null) {
                return null;
            }

            // Both r and b are read via readDeclaredField against the direct superclass of u's
            // runtime class, not the runtime class itself.
            Object jsonObject = ReflectionHelper.readDeclaredField(adData,adDataSuperClazz,"r");
            if(jsonObject == null) {
                return null;
            }

            Object jsondesc = ReflectionHelper.readDeclaredField(adData,adDataSuperClazz,"b");
            desc = (String) jsondesc;

            Object ojsonPackagename = ReflectionHelper.readField(jsonObject,"a");
            packagename = (String) ojsonPackagename;

            Object ojsonAppname = ReflectionHelper.readField(jsonObject,"h");
            appname = (String) ojsonAppname;

            Log.i(logTag, "type = " + AdChannel.GDT + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname);

            return buildAdInfo(AdChannel.GDT, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path and steps as parseGdt42511121, except that the superclass fields are q (the object
     * holding package and app name) and c (the description) instead of r and b.
     */
    public static JSONObject parseGdt42701140(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String appicon = "";
        Log.i(logTag, "广点通42701140版本开始解析");
        if(obj == null) {
            return null;
        }
        try {

            Object tmp = ReflectionHelper.readField(obj, "c");
            if(tmp == null) {
                return null;
            }

            Object tmp1 = ReflectionHelper.readField(tmp,"a");
            if(tmp1 == null) {
                return null;
            }

            Object adData = ReflectionHelper.readField(tmp1, "u");
            if(adData == null) {
                return null;
            }

            Class<?> adDataClazz = adData.getClass();
            if(adDataClazz == null) {
                return null;
            }

            Class<?> adDataSuperClazz = adDataClazz.getSuperclass();
            if(adDataSuperClazz == null) {
                return null;
            }

            Object jsonObject = ReflectionHelper.readDeclaredField(adData,adDataSuperClazz,"q");
            if(jsonObject == null) {
                return null;
            }

            Object jsondesc = ReflectionHelper.readDeclaredField(adData,adDataSuperClazz,"c");
            desc = (String) jsondesc;

            Object ojsonPackagename = ReflectionHelper.readField(jsonObject,"a");
            packagename = (String) ojsonPackagename;

            Object ojsonAppname = ReflectionHelper.readField(jsonObject,"h");
            appname = (String) ojsonAppname;

            Log.i(logTag, "type = " + AdChannel.GDT + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname);

            return buildAdInfo(AdChannel.GDT, packagename, desc, appname, appicon);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries parseKuaishouBaseInfo, parseKuaishou330 and parseKuaishouAdInfo in that order and
     * returns the first non-null result. The three differ only in the first field read from the ad
     * (c, b and mAdInfo), so the first whose field path succeeds decides the result.
     */
    @Deprecated
    public static JSONObject parseKuaishouAd(Object adObject) {
        JSONObject json = null;
        json = parseKuaishouBaseInfo(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "快手339版本解析失败");

        json = parseKuaishou330(adObject);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "快手330版本解析失败");

        json = parseKuaishouAdInfo(adObject);
        if(json!= null) {
            return json;
        }
        Log.i(logTag, "快手336版本解析失败");
        return json;
    }

    /**
     * Reads field b, then its adBaseInfo, and takes adDescription, appPackageName, appName and
     * appIconUrl directly. When appName is null or empty, it falls back to productName. Each
     * String cast throws ClassCastException on another type, ending the variant with null. Nulls
     * are passed through, and buildAdInfo then leaves those keys out.
     */
    public static JSONObject parseKuaishou330(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String appicon = "";
        Log.i(logTag, "快手330版本开始解析");
        if(obj == null) {
            return null;
        }
        try {
            Object adInfoObject = ReflectionHelper.readField(obj,"b");
            if (adInfoObject == null) {
                return null;
            }

            Object adBaseInfo = ReflectionHelper.readField(adInfoObject, "adBaseInfo");
            // A missing adBaseInfo ends this variant, and parseKuaishouAd moves on to its next
            // first-hop field name.
            if (adBaseInfo == null) {
                return null;
            }

            //adDescription
            String adDescription = (String) ReflectionHelper.readField(adBaseInfo, "adDescription");
            desc = adDescription;

            //appPackageName
            String appPackageName = (String) ReflectionHelper.readField(adBaseInfo, "appPackageName");
            packagename = appPackageName;

            String appNickName = (String) ReflectionHelper.readField(adBaseInfo, "appName");
            appname = appNickName;
            String appIconUrl = (String) ReflectionHelper.readField(adBaseInfo, "appIconUrl");
            appicon = appIconUrl;
            //if appName is empty
            if (appname == null || appname.equals("")) {
                // Example: appName "" and productName "P" give appname P. If productName is null
                // as well, the appname key is absent from the result.
                String advertiserName = (String) ReflectionHelper.readField(adBaseInfo, "productName");
                appname = advertiserName;
            }

            Log.i(logTag, "type = " + AdChannel.KS + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname);

            return buildAdInfo(AdChannel.KS, packagename, desc, appname, appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Identical to parseKuaishou330 except that the first hop is the field mAdInfo instead of b.
     */
    public static JSONObject parseKuaishouAdInfo(Object obj) {
        String desc = null;
        String packagename = "";
        String appname = "";
        String appicon = "";
        Log.i(logTag, "快手336版本开始解析");
        if(obj == null) {
            return null;
        }
        try {
            Object adInfoObject = ReflectionHelper.readField(obj,"mAdInfo");
            if (adInfoObject == null) {
                return null;
            }

            Object adBaseInfo = ReflectionHelper.readField(adInfoObject, "adBaseInfo");
            if (adBaseInfo == null) {
                return null;
            }

            //adDescription
            String adDescription = (String) ReflectionHelper.readField(adBaseInfo, "adDescription");
            desc = adDescription;

            //appPackageName
            String appPackageName = (String) ReflectionHelper.readField(adBaseInfo, "appPackageName");
            packagename = appPackageName;

            String appNickName = (String) ReflectionHelper.readField(adBaseInfo, "appName");
            appname = appNickName;
            String appIconUrl = (String) ReflectionHelper.readField(adBaseInfo, "appIconUrl");
            appicon = appIconUrl;
            //if appName is empty
            if (appname == null || appname.equals("")) {
                String advertiserName = (String) ReflectionHelper.readField(adBaseInfo, "productName");
                appname = advertiserName;
            }

            Log.i(logTag, "type = " + AdChannel.KS + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname);

            return buildAdInfo(AdChannel.KS, packagename, desc, appname, appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Identical to parseKuaishou330 except that the first hop is field c. It runs first in
     * parseKuaishouAd.
     */
    public static JSONObject parseKuaishouBaseInfo(Object obj) {

        String desc = null;
        String packagename = "";
        String appname = "";
        String appicon = "";
        Log.i(logTag, "快手336版本开始解析");
        if(obj == null) {
            return null;
        }

        try {
            Object adInfoObject = ReflectionHelper.readField(obj,"c");
            if (adInfoObject == null) {
                return null;
            }

            Object adBaseInfo = ReflectionHelper.readField(adInfoObject, "adBaseInfo");
            if (adBaseInfo == null) {
                return null;
            }

            //adDescription
            String adDescription = (String) ReflectionHelper.readField(adBaseInfo, "adDescription");
            desc = adDescription;

            //appPackageName
            String appPackageName = (String) ReflectionHelper.readField(adBaseInfo, "appPackageName");

            packagename = appPackageName;

            String appNickName = (String) ReflectionHelper.readField(adBaseInfo, "appName");
            appname = appNickName;

            String appIconUrl = (String) ReflectionHelper.readField(adBaseInfo, "appIconUrl");
            appicon = appIconUrl;
            //if appName is empty
            if (appname == null || appname.equals("")) {
                String advertiserName = (String) ReflectionHelper.readField(adBaseInfo, "productName");
                appname = advertiserName;
            }

            Log.i(logTag, "type = " + AdChannel.KS + " desc = " + desc
                    + " packagename:" + packagename + " appname:" + appname);

            return buildAdInfo(AdChannel.KS, packagename, desc, appname, appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries parseTopOn5727, parseTopOn5711 and parseTopOn571 in that order. Each one resolves the
     * network id itself, so when the inner parse fails in one variant, the next retries with a
     * different adapter field. For example, id 8 reads adapter field b in parseTopOn5727 but field
     * a in the other two.
     */
    @Deprecated
    public static JSONObject parseTopOnAd(Object obj){
        JSONObject json = null;
        json = parseTopOn5727(obj);
        if(json != null) {
            return  json;
        }
        Log.i(logTag, "Topon5727版本解析失败");

        json = parseTopOn5711(obj);
        if(json != null) {
            return  json;
        }
        Log.i(logTag, "Topon5711版本解析失败");

        json = parseTopOn571(obj);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "Topon571版本解析失败");
        return json;
    }

    /**
     * Calls getNetworkFirmId and maps the id to a fan-out: 8 to parseGdtAd, 15 to parsePangleAd,
     * 28 to parseKuaishouAd and 6 to parseMintegralAd. In each branch the inner ad is one field of
     * mBaseAdapter: b, f, b and a respectively. This is the only TopOn variant that handles id 6.
     */
    public static JSONObject parseTopOn5727(Object adObject) {
        JSONObject tmp;
        if(adObject == null) {
            return null;
        }
        try {
            // Casting the Object result to int unboxes it. A null or non-Integer result therefore
            // throws an exception that is caught below, and parseTopOnAd tries the next variant.
            int adNetWorkID = (int) ReflectionHelper.invokeMethod(adObject, "getNetworkFirmId", null, new Object[0]);
            if(adNetWorkID == 8) {//广点通广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "b");
                if(innerAd == null) {
                    return null;
                }

                tmp = parseGdtAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 15) {//穿山甲广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "f");
                if(innerAd == null) {
                    return null;
                }

                tmp = parsePangleAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 28) {//快手广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "b");
                if(innerAd == null) {
                    return null;
                }

                tmp = parseKuaishouAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 6) {//mintegral广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "a");
                if(innerAd == null) {
                    return null;
                }

                tmp = parseMintegralAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else {
                // Any id outside 8, 15, 28 and 6 returns null without a log here. parseTopOnAd
                // then logs a failure and tries each remaining variant.
                return null;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same dispatch as parseTopOn5727 but without id 6. Id 8 reads adapter field a instead of b,
     * while ids 15 and 28 keep f and b.
     */
    public static JSONObject parseTopOn5711(Object adObject) {
        JSONObject tmp;
        if(adObject == null) {
            return null;
        }
        try {
            int adNetWorkID = (int) ReflectionHelper.invokeMethod(adObject, "getNetworkFirmId", null, new Object[0]);
            if(adNetWorkID == 8) {//广点通广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "a");
                if(innerAd == null) {
                    return null;
                }

                tmp = parseGdtAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 15) {//穿山甲广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "f");
                if(innerAd == null) {
                    return null;
                }

                tmp = parsePangleAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 28) {//快手广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "b");
                if(innerAd == null) {
                    return null;
                }

                tmp = parseKuaishouAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else {
                return null;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles the same three ids as parseTopOn5711. The only change is id 15, which reads adapter
     * field e instead of f.
     */
    public static JSONObject parseTopOn571(Object adObject) {
        JSONObject tmp;
        if(adObject == null) {
            return null;
        }
        try {
            int adNetWorkID = (int) ReflectionHelper.invokeMethod(adObject, "getNetworkFirmId", null, new Object[0]);
            if(adNetWorkID == 8) {//广点通广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "a");
                if(innerAd == null) {
                    return null;
                }

                tmp = parseGdtAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 15) {//穿山甲广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "e");
                if(innerAd == null) {
                    return null;
                }

                tmp = parsePangleAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else if(adNetWorkID == 28) {//快手广告
                Object adapterObj = ReflectionHelper.readField(adObject, "mBaseAdapter");
                if(adapterObj == null) {
                    return null;
                }

                Object innerAd = ReflectionHelper.readField(adapterObj, "b");
                if(innerAd == null) {
                    return null;
                }

                tmp = parseKuaishouAd(innerAd);
                if(tmp == null) {
                    return null;
                }
                return tmp;
            }else {
                return null;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A chain of one extractor: it returns parseMintegral109's result and logs when that result is
     * null. It is reached only from the id 6 branch of parseTopOn5727.
     */
    @Deprecated
    public static JSONObject parseMintegralAd(Object obj) {
        JSONObject json = null;
        json = parseMintegral109(obj);
        if(json != null) {
            return json;
        }
        Log.i(logTag, "Mintagral 1090版本解析失败");
        return  json;
    }

    /**
     * Follows field controller, then j, then the first non-null of L, F, K and ads, which must be
     * an ArrayList. From its first element it reads appDesc, packageName, appName and iconUrl as
     * fields declared on the direct superclass of that element's class. Unlike the other networks,
     * all four must be Strings: a null or non-String in any of them returns null, so the four ad
     * fields are always present in a non-null result.
     */
    public static JSONObject parseMintegral109(Object obj) {
        Log.i(logTag, "Mintagral 10.9.0版本开始解析");
        if(obj == null) {
            return null;
        }
        try {
            Object controller = ReflectionHelper.readField(obj, "controller");
            if(controller == null) {
                return null;
            }

            Object controllerData = ReflectionHelper.readField(controller, "j");
            if(controllerData == null) {
                return null;
            }

            Object tmp1 = ReflectionHelper.readField(controllerData, "L");

            // The fallback goes by null value only. Each next name is read only when the previous
            // read returned null, and the first non-null value is used even if a later field holds
            // more entries.
            if(tmp1 == null) {
                tmp1 = ReflectionHelper.readField(controllerData, "F");
            }
            if(tmp1 == null) {
                tmp1 = ReflectionHelper.readField(controllerData, "K");
            }
            if(tmp1 == null) {
                tmp1 = ReflectionHelper.readField(controllerData, "ads");
            }
            if(tmp1 == null) {
                return null;
            }

            // Unchecked cast. Only the ArrayList type is checked at runtime, so another List
            // implementation throws a ClassCastException, which is caught. The element type is not
            // checked at all because of generic erasure.
            ArrayList<Object> tmpArray = (ArrayList<Object>) tmp1;

            // An empty list returns null. Only element 0 is used, so any later ads in the list are
            // ignored.
            if(tmpArray.size() <1) {
                return null;
            }

            // A null element makes getClass() throw NullPointerException, which is caught below,
            // before the null check after it is reached.
            Object tmpArrayObject = tmpArray.get(0);

            Class<?> tmpArrayObjectClazz = tmpArrayObject.getClass();

            if(tmpArrayObjectClazz == null) {
                return null;
            }

            Class<?> tmpArrayObjectClazzSuper = tmpArrayObjectClazz.getSuperclass();

            if(tmpArrayObjectClazzSuper == null) {
                return null;
            }

            Object desc = ReflectionHelper.readDeclaredField(tmpArrayObject,tmpArrayObjectClazzSuper,"appDesc");
            // instanceof is false for null, so a missing description rejects the ad just as a
            // value of another type does.
            if(!(desc instanceof String)) {
                return null;
            }

            Object packagename = ReflectionHelper.readDeclaredField(tmpArrayObject, tmpArrayObjectClazzSuper,"packageName");
            if(!(packagename instanceof String)) {
                return null;
            }

            Object appname = ReflectionHelper.readDeclaredField(tmpArrayObject,tmpArrayObjectClazzSuper,"appName");
            if(!(appname instanceof String)) {
                return null;
            }

            Object appicon = ReflectionHelper.readDeclaredField(tmpArrayObject,tmpArrayObjectClazzSuper,"iconUrl");
            if(!(appicon instanceof String)) {
                return null;
            }
            
            String desc1 = (String) desc;
            String packagename1 = (String) packagename;
            String appname1 = (String) appname;
            String appcon1 = (String) appicon;
            Log.i(logTag, "type = " + AdChannel.MINTEGRAL + " desc = " + desc1
                    + " packagename:" + packagename1 + " appname:" + appname1 + " companyname:" + "");

            return buildAdInfo(AdChannel.MINTEGRAL, packagename1, desc1, appname1, appcon1);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }  catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the result shared by every extractor, with the keys packagename, desc, appname,
     * platform and appicon. org.json's put removes the key when the value is null, so a null
     * argument leaves that key out rather than storing a JSON null. Readers of the result should
     * use has or opt. The declared JSONException is why every extractor that calls this lists it
     * in its catch clauses.
     */
    public static JSONObject buildAdInfo(String type, String packageName, String desc, String appname, String appicon) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("packagename", packageName);
        data.put("desc", desc);
        data.put("appname", appname);
        // platform carries the type argument, which each extractor sets to its own AdChannel
        // constant.
        data.put("platform", type);
        data.put("appicon", appicon);
        return data;
    }
}
