/*
 * RhUser is a lazily created singleton that fronts the user plugin. init takes the plugin from
 * PluginFactory or falls back to SimpleUser, and the login, switch, account-center, logout and
 * exit calls forward to it. Login calls first check for a forward-login URL and open it as a web
 * page instead. auth, logout and submitExtraData post signed requests on background tasks: each
 * signature list is the common sign values followed by call-specific values in a fixed order. Auth
 * results are reported back to DalsaBex on the main thread.
 */
package com.dalsabex.plugin;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalsabex.PluginFactory;
import com.dalsabex.DalsaBex;
import com.dalsabex.RhToken;
import com.dalsabex.SDKParams;
import com.dalsabex.UserExtraData;
import com.dalsabex.data.BaseTO;
import com.dalsabex.data.SdkUserTO;
import com.dalsabex.data.UserInfoTO;
import com.dalsabex.log.Log;
import com.dalsabex.pay.SimpleUser;
import com.dalsabex.utils.EncryptUtils;
import com.dalsabex.utils.HttpUtils;
import com.dalsabex.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RhUser {

	/**
	 * Stays null until init runs, so any call that forwards to the plugin is skipped before then.
	 */
	private IUser user;
	private static RhUser instance;
	
	private RhUser(){
	}
	
	public void init(){
		// If the factory has no user plugin, SimpleUser takes its place, so after init the field
		// is never null.
		this.user = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
		//如果用户没有初始化用户插件，那么给一个简单的登录接口
		if(this.user==null){
			this.user = new SimpleUser(DalsaBex.getInstance().getContext());
		}
	}
	
	public static RhUser getInstance(){
		if(instance==null){
			// Created on first call; init must still be called separately before the plugin is
			// set.
			instance = new RhUser();
		}
		return instance;
	}
	
	/**
	 * 判断是否支持相关功能
	 * @param method 方法名称
	 */
	public boolean isSupport(String method){
		// Reports false before init, whatever the method name.
		return user==null?false:user.isSupportMethod(method);
	}
	
	/**
	 * Returns true after opening the configured forward-login URL in a web activity with an empty
	 * title; callers then skip the plugin login entirely.
	 */
	private boolean tryForwardLogin(){
		String url = DalsaBex.getInstance().getForwardLoginUrl();
		if(!TextUtils.isEmpty(url)){
			Utils.toWebActivity(DalsaBex.getInstance().getContext(), "", url);
			return true;
		}
		return false;
	}
	
	public void login(){
		if(tryForwardLogin()) return;
		if(this.user!=null){
			this.user.login();
		}
	}

	/** 使用自定义参数登录 */
	public void login(String data) {
		if(tryForwardLogin()) return;
		if(this.user!=null){
			this.user.loginCustom(data);
		}
	}

	/** 切换账号 */
	public void switchLogin() {
		if(tryForwardLogin()) return;
		if(this.user!=null){
			this.user.switchLogin();
		}
	}

	/** 显示账号管理中心 */
	public void showAccountCenter() {
		if(user!=null){
			// The account center opens only when DalsaBex holds a token; otherwise the call only
			// logs an error.
			if(DalsaBex.getInstance().getToken()==null){
				Log.e("DalsaBex","showAccountCenter 用户未登录");
			}else{
				user.showAccountCenter();
			}
		}
	}
	
	/** SDK 退出登录 */
	public void logout(){
		// Local logout always runs first, even when the plugin is missing or does not support
		// "logout".
		logoutInternal();
		if(user!=null){
			if(isSupport("logout"))
				user.logout();
		}
	}
	
	private void logoutInternal(){
		// The token is read into a final local for the background task; onLogout below runs at
		// once without waiting for the post, and the server response is ignored.
		final RhToken rhToken = DalsaBex.getInstance().getToken();
		if(rhToken!=null){
			Utils.executeTask(new AsyncTask<Void, Void, Void>() {
	
				@Override
				protected Void doInBackground(Void... params) {
					Map<String, String> logoutParams = HttpUtils.getCommonParams();
					logoutParams.put("token", rhToken.getToken());
					List<String> signList = HttpUtils.getCommonSignParams(logoutParams);
					// Sign order: app key and the common fields, then the token.
					signList.add(logoutParams.get("token"));
					logoutParams.put("sign", EncryptUtils.signParamSafe(DalsaBex.getInstance().getContext(),signList.toArray(new String[signList.size()])));
					HttpUtils.httpPost(Utils.getLogoutUrl(), logoutParams);
					return null;
				}
			});
		}
		
		DalsaBex.getInstance().onLogout();
	}

	/**
	 * 提交用户信息
	 */
	public void submitExtraData(UserExtraData userDataInfo) {
		if(user!=null){
			// Nothing is submitted without a token; with one, the server submit runs in the
			// background while the plugin gets the same data right away.
			if(DalsaBex.getInstance().getToken()==null){
				Log.e("DalsaBex","用户未登录");
			}else{
				Utils.executeTask(new SubmitTask(),userDataInfo);
				user.submitExtraData(userDataInfo);
			}
		}
	}
	
	
	public void exit(){
		if(user!=null){
			user.exit();
		}
	}
	
	public void auth(String userData){
		// The request runs off the main thread; AsyncTask delivers the result to onPostExecute on
		// the main thread.
		Utils.executeTask(new AuthTask(),userData);
	}
	
	private class AuthTask extends AsyncTask<String, Void, UserInfoTO>{

		@Override
		protected UserInfoTO doInBackground(String... params) {
			String userData = params[0];
			Log.d("DalsaBex","begin to auth...");
			return requestAuth(userData);
		}
		
		@Override
		protected void onPostExecute(UserInfoTO result) {
			onAuthFinished(result);
		}
		
		/**
		 * Every failure branch ends with onResult(5, "登录失败") when its dialog is dismissed. A null
		 * result (request, parse or exception failure) shows fixed text. registForbid == 1 is
		 * checked before isSuccess, so the forbid tip wins even on a success response.
		 */
		protected void onAuthFinished(final UserInfoTO result){
			if(result==null){
				Utils.showTipsDialog(DalsaBex.getInstance().getContext(), "登录失败", new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						DalsaBex.getInstance().onResult(5, "登录失败");
					}
				});
			}else{
				if(result.getRegistForbid()==1){
					Utils.showTipsDialog(DalsaBex.getInstance().getContext(), result.getRegistForbidTip(), new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							DalsaBex.getInstance().onResult(5, "登录失败");
						}
					});
				}else if(!result.isSuccess()){
					Utils.showTipsDialog(DalsaBex.getInstance().getContext(), result.getMsg(), new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							DalsaBex.getInstance().onResult(5, "登录失败");
						}
					});
				}else{
					// getUserData holds the RhToken that requestAuth attached, because this branch
					// runs only on a success response.
					DalsaBex.getInstance().onAuthResult(result.getUserData());
					//将Rhuid保存到本地
					SDKParams sdkParams = DalsaBex.getInstance().getSDKParams();
					// The RhUid is stored under the app id and channel id read as ints from the
					// SDK params.
					Utils.saveLastUser(DalsaBex.getInstance().getApplication(), sdkParams.getInt("RH_APPID"), sdkParams.getInt("RH_CHANNEL_ID"), result.getRhUid());
				}
			}
		}
		
		private UserInfoTO requestAuth(String userData) {
			UserInfoTO authResult = null;
			try {
				Map<String, String> authParams = HttpUtils.getCommonParams();
				List<String> signList = HttpUtils.getCommonSignParams(authParams);
				
				// If parsing yields null, the getUid call below throws, and the catch returns
				// null, which leads to the failure dialog.
				SdkUserTO sdkUser = Utils.fromJson(userData,SdkUserTO.class);
				authParams.put("channel_uid", sdkUser.getUid());
				authParams.put("channel_token", sdkUser.getToken());
				authParams.put("user_name", sdkUser.getUserName());
				authParams.put("nick_name", sdkUser.getNickName());
				authParams.put("gender", sdkUser.getGender());
				authParams.put("avatar", sdkUser.getAvatar());
				// When there is no extra, this stays "" and is still signed, so the channel part
				// of the sign list always has four entries; the channel_other_info parameter is
				// sent only when extra exists.
				String channelOtherInfo = "";
				if (sdkUser.getExtra() != null) {
					channelOtherInfo = Utils.toJsonString(sdkUser.getExtra());
					channelOtherInfo = URLEncoder.encode(channelOtherInfo, "UTF-8");
					authParams.put("channel_other_info", channelOtherInfo);
				}

				// The signature input is ordered as: common values, then uid, token, user name and
				// the encoded extra info.
				signList.add(sdkUser.getUid());
				signList.add(sdkUser.getToken());
				signList.add(sdkUser.getUserName());
				signList.add(channelOtherInfo);
				String sign = EncryptUtils.signParamSafe(DalsaBex.getInstance().getContext(),signList.toArray(new String[signList.size()]));
				authParams.put("sign", sign);
				authResult = HttpUtils.httpPost(Utils.getLoginAuthUrl(), authParams, UserInfoTO.class);
				// A token is built only for a non-null success response; failed results pass
				// through without user data.
				if (authResult != null && authResult.isSuccess()) {
					RhToken rhToken = new RhToken();
					rhToken.setToken(authResult.getToken());
					rhToken.setUsername(authResult.getUserName());
					rhToken.setNickName(authResult.getNickName());
					rhToken.setGender(authResult.getGender());
					rhToken.setAvatar(authResult.getAvatar());
					rhToken.setSuc(true);
					//保存SDK拉取的用戶信息
					rhToken.setSdkUserInfo(authResult.getChannelUserInfo());
					authResult.setUserData(rhToken);
				}
				Log.d("DalsaBex","The sign is "+sign+" The auth result is " +authResult);
			} catch (Exception e) {
				Log.e("DalsaBex", "RHserver auth exception.", e);
				e.printStackTrace();
				authResult = null;
			}
			return authResult;
		}
		
	}
	
	private class SubmitTask extends AsyncTask<UserExtraData, Void, Void>{
		
		@Override
		protected Void doInBackground(UserExtraData ... extraData) {
			try {
				RhToken token = DalsaBex.getInstance().getToken();
				UserExtraData gameUserInfo = extraData[0];
				Log.d("DalsaBex", "begin submit user info to rhserver:"+gameUserInfo.getDataType());
				Map<String, String> params = HttpUtils.getCommonParams();
				// The token is read again here; if it is null, the exception is caught below and
				// only logged.
				params.put("token", token.getToken());
				
				// Numeric values become strings through concatenation; for example, server id 12
				// becomes "12".
				params.put("server_id", gameUserInfo.getServerID() + "");
				params.put("server_name", gameUserInfo.getServerName());
				params.put("role_id", gameUserInfo.getRoleID());
				params.put("role_name", gameUserInfo.getRoleName());
				params.put("role_level", gameUserInfo.getRoleLevel());
				params.put("vip_level", gameUserInfo.getVip());
				params.put("role_create_time", gameUserInfo.getRoleCreateTime() + "");
				params.put("role_modify_time", gameUserInfo.getRoleLevelUpTime() + "");
				params.put("role_balance", gameUserInfo.getMoneyNum() + "");
				params.put("party_id", gameUserInfo.getPartyID());
				params.put("party_name", gameUserInfo.getPartyName());
				params.put("role_gender", gameUserInfo.getRoleGender() + "");
				params.put("role_power", gameUserInfo.getPower());
				params.put("party_role_id", gameUserInfo.getPartyRoleId());
				params.put("party_role_name", gameUserInfo.getPartyRoleName());
				params.put("profession_id", gameUserInfo.getProfessionID());
				params.put("profession", gameUserInfo.getProfessionName());
				params.put("friend_list", gameUserInfo.getFriendList());

				// Only token, server_id, role_id, role_level, vip_level and both role times are
				// signed after the common values, in that order; the other fields are sent
				// unsigned.
				List<String> signList = HttpUtils.getCommonSignParams(params);
				signList.add(params.get("token"));
				signList.add(params.get("server_id"));
				signList.add(params.get("role_id"));
				signList.add(params.get("role_level"));
				signList.add(params.get("vip_level"));
				signList.add(params.get("role_create_time"));
				signList.add(params.get("role_modify_time"));
				params.put("sign", EncryptUtils.signParamSafe(DalsaBex.getInstance().getContext(),signList.toArray(new String[signList.size()])));

				// The outcome is only logged, and nothing is reported back to the caller.
				BaseTO submitResult = HttpUtils.httpPost(Utils.getSubmitUserInfoUrl(), params, BaseTO.class);
				if (submitResult != null && submitResult.isSuccess()) {
					Log.d("DalsaBex", "submit user info success.");
				}else{
					Log.d("DalsaBex", "submit user info failed");
				}
			} catch (Exception e) {
				Log.e("DalsaBex", "submit user info failed.\n"+e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
	}
}
