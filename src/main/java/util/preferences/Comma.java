/*
 * Single static helper that takes an int and returns a String.
 */
package util.preferences;

public class Comma {
	public static String set(int number){
		return "";
	}
}
