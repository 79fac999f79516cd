/*
 * Holds a custom broadcast permission name as a compile-time constant.
 */
package zenvovo.cocos2d.client;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.zyl.xgaxc2.mj03.permission.KW_SDK_BROADCAST";
    }
}
