package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 版本更新信息 from api/CheckUpdate: {"returnResult":bool, "versionName", "updateLog",
 * "downloadUrl"}; returnResult true means a newer version exists, and only then are the other
 * keys read.
 */
public class Update extends Entity {

	private static final long serialVersionUID = 1L;
	private boolean returnResult; // 是否有新版本
	private String versionName; // 新版本号
	private String updateLog; // 更新说明
	private String downloadUrl; // 安装包地址

	public boolean isReturnResult() {
		return returnResult;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Null stream gives null; a parse error is printed and leaves returnResult false (no update).
	 */
	public static Update parse(InputStream inputStream) throws IOException,
			AppException {
		Update update = new Update();
		if (inputStream == null) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject(StringUtils.toConvertString(inputStream));
			if (jo.getBoolean("returnResult")) {
				update.versionName = jo.getString("versionName");
				update.updateLog = jo.getString("updateLog");
				update.downloadUrl = jo.getString("downloadUrl");
				update.returnResult = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}
}
