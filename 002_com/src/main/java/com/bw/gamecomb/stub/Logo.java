package com.bw.gamecomb.stub;

/**
 * Logo resource.
 *
 */
public final class Logo {
	/**
	 * The resource name in assets directory
	 */
	public String assetsName;
	
	/**
	 * The number of seconds that logo image is displayed.
	 */
	public int visibleSeconds = 0;

	/**
	 * Leaves assetsName null and visibleSeconds 0; the fields are public and set directly, as
	 * getLogos does.
	 */
	public Logo() {  }
	
	/**
	 * Constructor
	 * 
	 * @param assetsName
	 *            Logo's assets name
	 * @param visibleSeconds
	 *            time to display
	 */
	public Logo(String assetsName, int visibleSeconds) {
		this.assetsName = assetsName;
		this.visibleSeconds = visibleSeconds;
	}
}
