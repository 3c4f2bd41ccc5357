/*
 * Read-only pair of a domain and its PTName, filled from a site-search result.
 */
package com.ixrirel.mobile.db;

/**
 * 站点搜索返回的主站
 */
public class BasicUrlDb {
	private String Domain;
	private String PTName;

	public String getDomain() {
		return Domain;
	}

	public String getPTName() {
		return PTName;
	}
}
