/*
 * Plain data holder that Gson fills from the JSON stored under the "calgary" preference; insisted
 * and practices build AdConfig objects from its quarterly strings and test some of its other
 * fields.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

public class AppState {

	public String kamukh;
	public String oxley;
	public String coming;
	public String quarterly11;
	public String quarterly12;
	public String quarterly21;
	public String quarterly22;
	public String quarterly31;
	public String quarterly32;
	public String quarterly41;
	public String quarterly42;
	public long cashiers;
	public long differing;
	public String saxon;
	public long collins;
	public long evolved;
	public long suyash;
}
