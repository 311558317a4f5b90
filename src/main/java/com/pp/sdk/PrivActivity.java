/*
 * Holds one public static int, COMP_TYPE, starting at 0.
 */
package com.pp.sdk;

public class PrivActivity {
	public static int COMP_TYPE = 0;
}
