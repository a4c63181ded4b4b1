/*
 * Formats a double to one fractional digit, so 3.14159 becomes 3.1 and 2 becomes 2.0.
 */
package com.norsarix.xiaoyeguo;

import java.text.DecimalFormat;

public class AppCommonUtils {
	public static String setDoubleOnePoint(double value) {
		DecimalFormat format = new DecimalFormat("0.0");
		return format.format(value);
	}
}
