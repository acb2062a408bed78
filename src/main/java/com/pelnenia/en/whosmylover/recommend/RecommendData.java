/*
 * Holds the fields of one recommended app as strings. RecommendActivity fills pkgId, appDescpt,
 * appName and thumbNail, and RecommendAdapter reads appName, appDescpt and thumbNail to build a
 * row.
 */
package com.pelnenia.en.whosmylover.recommend;

public class RecommendData {

	private String aseq;
	private String appDescpt;
	private String appName;
	private String companyCd;
	private String companyNm;
	private String locale;
	private String pkgId;
	private String rnum;
	private String thumbNail;

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * is given null.
	 */
	public RecommendData(){
		aseq="";
		appDescpt="";
		appName="";
		companyCd="";
		companyNm="";
		locale="";
		pkgId="";
		rnum="";
		thumbNail="";
	}

	public String getAseq() {
		return aseq;
	}
	public void setAseq(String aseq) {
		this.aseq = aseq;
	}
	public String getAppDescpt() {
		return appDescpt;
	}
	public void setAppDescpt(String appDescpt) {
		this.appDescpt = appDescpt;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getCompanyCd() {
		return companyCd;
	}
	public void setCompanyCd(String companyCd) {
		this.companyCd = companyCd;
	}
	public String getCompanyNm() {
		return companyNm;
	}
	public void setCompanyNm(String companyNm) {
		this.companyNm = companyNm;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public String getPkgId() {
		return pkgId;
	}
	public void setPkgId(String pkgId) {
		this.pkgId = pkgId;
	}
	public String getRnum() {
		return rnum;
	}
	public void setRnum(String rnum) {
		this.rnum = rnum;
	}
	public String getThumbNail() {
		return thumbNail;
	}
	public void setThumbNail(String thumbNail) {
		this.thumbNail = thumbNail;
	}




}
