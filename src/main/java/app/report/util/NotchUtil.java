/*
 * Sets display cutout flags on an activity window through platform and vendor APIs that are
 * reached only by reflection. Both apply methods return true only when their reflective calls
 * succeed. They catch the reflection failures and return false instead, so a caller needs no
 * reflection exception handling of its own.
 */
package app.report.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtil {

	public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

	public static final int FLAG_CUTOUT_256 = 0x100;

	public static final int FLAG_CUTOUT_512 = 0x00000200;
	
	public static final int FLAG_CUTOUT_1024 = 0x00000400;

	public static final String UNDER_CUTOUT_KEY = "lcyUnderPCutout";

	/**
	 * Reads a system property through the hidden SystemProperties.get method. If any reflection
	 * step fails, the result stays an empty string, so callers test for emptiness rather than
	 * catch exceptions.
	 */
	public static String getSystemProperty(String propName) {
		String result = "";
		try {
			Class spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getMethod("get", String.class);
			result = (String) method.invoke(null, propName);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
		return result;
	}

	/**
	 * 华为刘海屏相关处理
	 */
	public static boolean applyHuaweiNotch(Activity activity, Window window) {
		// The vendor class is loaded through the activity's class loader. If the class or its
		// methods are absent, the catch below turns that into false.
		try {
			ClassLoader cl = activity.getClassLoader();
			Class clz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

			Method hasNotchInScreen = clz.getMethod("hasNotchInScreen");
			// The method is static, so reflection ignores the class passed as the receiver.
			if ((Boolean) hasNotchInScreen.invoke(clz)) {
				WindowManager.LayoutParams winLayoutParams = window.getAttributes();
				clz = Class.forName("com.huawei.android.view.LayoutParamsEx");
				Constructor constructor = clz.getConstructor(new Class[]{WindowManager.LayoutParams.class});
				Object layoutParamsEx = constructor.newInstance(winLayoutParams);
				Method addHwFlags = clz.getMethod("addHwFlags", new Class[]{int.class});
				addHwFlags.invoke(layoutParamsEx, new Object[]{FLAG_NOTCH_SUPPORT});
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean applyNotchFlags(Activity activity, Window window) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// A force_black global setting of 1 turns the flags off. The default 0 applies when
			// the setting is absent.
			int forceBlack = Settings.Global.getInt(activity.getContentResolver(), "force_black", 0);
			if (forceBlack == 1) {
				return false;
			}
			String ret = getSystemProperty("");
			if (!TextUtils.isEmpty(ret)) {
				// A non-empty value must equal 1 for the code to go on. A non-numeric value makes
				// Integer.valueOf throw NumberFormatException, and this method does not catch it.
				if (Integer.valueOf(ret).intValue() != 1) {
					return false;
				}
				try {
					Method addExtraFlagsMethod = Window.class.getMethod("addExtraFlags", new Class[]{int.class});
					// Both cutout bits are ORed into one argument, so a single reflective call
					// sets them together.
					addExtraFlagsMethod.invoke(window, new Object[] {FLAG_CUTOUT_256 | FLAG_CUTOUT_512});
					return true;
				} catch (Exception e) {
				}
			}
		}
		return false;
	}
}
