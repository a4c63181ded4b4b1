// Plain stand-in for the Umeng social SDK's UMServiceFactory, written from the app's calls.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
