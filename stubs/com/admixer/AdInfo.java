/* Stand-in for the AdMixer ad SDK: no ad network is reached. */
package com.admixer;

public class AdInfo {

	final String mediaKey;

	public AdInfo(String mediaKey) {
		this.mediaKey = mediaKey;
	}
}
