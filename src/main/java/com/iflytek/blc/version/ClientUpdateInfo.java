/*
 * Holds the result of a client update check as a serializable value: an int update type, meant to
 * be one of the four constants, plus eight descriptive strings. The no-argument constructor fills
 * every string with an empty string and the type with NoNeed, while the full constructor stores
 * its arguments unchanged, nulls included. equals and hashCode cover all nine fields with
 * null-tolerant checks, so instances with the same field values behave as the same key in
 * hash-based collections.
 */
package com.iflytek.blc.version;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable{
	/**
	 * These four constants are the only update types the code names, but neither setUpdateType nor
	 * the full constructor checks that a value is one of them.
	 */
	public static final int NoNeed = 0;//无需跟新
	public static final int UserChoice = 1;//有更新，用户可选择更新或者忽略
	public static final int Force = 2;//有更新，用户必须更新
	public static final int Background = 3;//自动下载
	
	/**
	 * 更新类型，用上述定义的常量来表示
	 */
	private int updateType;
	
	/**
	 * 更新的概要信息
	 */
	private String updateInfo;
	
	/**
	 * 有更新时，新版本的下载地址
	 */
	private String downloadUrl;
	
	/**
	 * 有更新时，新版本号
	 */
	private String updateVersion;
	
	/**
	 * 有更新时，新版本的详细信息
	 */
	private String updateDetail;
	
	/**
	 * 厂商标识
	 */
	private String thirdAssistant;
	
	/**
	 * 部门ID
	 * 
	 */
	private String showId;
	
	/**
	 * 助理地址
	 * 
	 */
	private String assistantUrl;
	
	/**
	 * 文件校验码
	 * 
	 */
	private String fileCheck;

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public String getUpdateDetail() {
		return updateDetail;
	}

	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	public String getThirdAssistant() {
		return thirdAssistant;
	}

	public void setThirdAssistant(String thirdAssistant) {
		this.thirdAssistant = thirdAssistant;
	}

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getAssistantUrl() {
		return assistantUrl;
	}

	public void setAssistantUrl(String assistantUrl) {
		this.assistantUrl = assistantUrl;
	}

	public String getFileCheck() {
		return fileCheck;
	}

	public void setFileCheck(String fileCheck) {
		this.fileCheck = fileCheck;
	}

	/**
	 * Strings start as empty rather than null, so the getters of a default instance return
	 * non-null values until a setter or the full constructor stores null.
	 */
	public ClientUpdateInfo() {
		updateType = 0;
		updateInfo = "";
		downloadUrl = "";
		updateVersion = "";
		updateDetail = "";
		thirdAssistant = "";
		showId = "";
		assistantUrl ="";
		fileCheck = "";
	}

	/**
	 * Nothing is validated here; null strings are accepted, and equals, hashCode and toString all
	 * tolerate them.
	 */
	public ClientUpdateInfo(int updateType, String updateInfo,
			String downloadUrl, String updateVersion, String updateDetail, String thirdAssistant,
		String showId, String assistantUrl, String fileCheck) {
		super();
		this.updateType = updateType;
		this.updateInfo = updateInfo;
		this.downloadUrl = downloadUrl;
		this.updateVersion = updateVersion;
		this.updateDetail = updateDetail;
		this.thirdAssistant = thirdAssistant;
		this.showId = showId;
		this.assistantUrl = assistantUrl;
		this.fileCheck = fileCheck;
	}

	@Override
	public int hashCode() {
		// Folds each field into the 31-based running hash in the same order that equals compares
		// them; a null string contributes 0, and multiplication that overflows int simply wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((assistantUrl == null) ? 0 : assistantUrl.hashCode());
		result = prime * result + ((downloadUrl == null) ? 0 : downloadUrl.hashCode());
		result = prime * result + ((fileCheck == null) ? 0 : fileCheck.hashCode());
		result = prime * result + ((showId == null) ? 0 : showId.hashCode());
		result = prime * result + ((thirdAssistant == null) ? 0 : thirdAssistant.hashCode());
		result = prime * result + ((updateDetail == null) ? 0 : updateDetail.hashCode());
		result = prime * result + ((updateInfo == null) ? 0 : updateInfo.hashCode());
		result = prime * result + updateType;
		result = prime * result + ((updateVersion == null) ? 0 : updateVersion.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes instead of using instanceof means an instance of a subclass
		// never equals a plain ClientUpdateInfo, even when every field matches.
		if (getClass() != obj.getClass())
			return false;
		ClientUpdateInfo other = (ClientUpdateInfo) obj;
		// Each string field follows the same rule: both null counts as equal, exactly one null as
		// unequal, and otherwise String.equals decides.
		if (assistantUrl == null) {
			if (other.assistantUrl != null)
				return false;
		} else if (!assistantUrl.equals(other.assistantUrl))
			return false;
		if (downloadUrl == null) {
			if (other.downloadUrl != null)
				return false;
		} else if (!downloadUrl.equals(other.downloadUrl))
			return false;
		if (fileCheck == null) {
			if (other.fileCheck != null)
				return false;
		} else if (!fileCheck.equals(other.fileCheck))
			return false;
		if (showId == null) {
			if (other.showId != null)
				return false;
		} else if (!showId.equals(other.showId))
			return false;
		if (thirdAssistant == null) {
			if (other.thirdAssistant != null)
				return false;
		} else if (!thirdAssistant.equals(other.thirdAssistant))
			return false;
		if (updateDetail == null) {
			if (other.updateDetail != null)
				return false;
		} else if (!updateDetail.equals(other.updateDetail))
			return false;
		if (updateInfo == null) {
			if (other.updateInfo != null)
				return false;
		} else if (!updateInfo.equals(other.updateInfo))
			return false;
		// updateType is compared as a plain int, in step with hashCode adding it directly into the
		// hash.
		if (updateType != other.updateType)
			return false;
		if (updateVersion == null) {
			if (other.updateVersion != null)
				return false;
		} else if (!updateVersion.equals(other.updateVersion))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints all nine fields, including the download address and file check value; a null
		// field prints as the text null.
		return "ClientUpdateInfo [updateType=" + updateType + ", updateInfo=" + updateInfo + ", downloadUrl="
				+ downloadUrl + ", updateVersion=" + updateVersion + ", updateDetail=" + updateDetail 
				+ ", thirdAssistant=" + thirdAssistant + ", showId=" + showId + ", assistantUrl=" + assistantUrl
				+ ", fileCheck=" + fileCheck + "]";
	}
}
