// Stand-in for the Umeng update SDK's update description, which no registry serves: the newer build's version and log.
package com.umeng.update;

public class UpdateResponse {

	public String version;
	public String updateLog;
}
