/*
 * Settable site entry pairing a domain with its PTName plus an integer id; the test counts these
 * stored rows to check a site is kept once.
 */
package com.ixrirel.mobile.db;

/**
 * 本地保存的主站（FinalDb 实体）
 */
public class MyUrlDb {
	private int id;
	private String Domain;
	private String PTName;

	public String getDomain() {
		return Domain;
	}

	public void setDomain(String domain) {
		Domain = domain;
	}

	public String getPTName() {
		return PTName;
	}

	public void setPTName(String pTName) {
		PTName = pTName;
	}
}
