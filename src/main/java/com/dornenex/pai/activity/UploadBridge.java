package com.dornenex.pai.activity;

// 上传桥梁类
public class UploadBridge {
	final WVA owner;

	public UploadBridge(WVA owner) {
		this.owner = owner;
	}

	public boolean upload(String idPhotoId, String orderNoId, String loginKId) {
		if (!WVA.loading) {
			owner.postAndLoad(idPhotoId, orderNoId, loginKId);
		}
		return true;
	}
}
