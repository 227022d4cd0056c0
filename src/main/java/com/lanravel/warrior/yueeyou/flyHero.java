/*
 * Loads the cocos2dlua native library and bridges the game's native code, reached through
 * SDKJniHelper, to the RhPlatform and DalsaBex SDK. The game code calls showSDKView with a view
 * name and comma-separated data. For most views it stores order or role values in static fields
 * and posts a code to handler, which opens login, starts a payment or reports role data;
 * getTimeZoneSec and getDeviceID instead return a value directly. Login results come back through
 * the RhListener registered in initDLSDK. A token is checked by an HTTP POST on an HttpThread, and
 * the outcome goes back to the game as a JSON string through SDKJniHelper.setSDKData. Lifecycle
 * calls are forwarded to DalsaBex, and the back key and the SDK's exit codes drive the exit
 * dialog.
 */
package com.lanravel.warrior.yueeyou;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsabex.PayParams;
import com.dalsabex.DalsaBex;
import com.dalsabex.RhToken;
import com.dalsabex.UserExtraData;
import com.dalsabex.platform.RhListener;
import com.dalsabex.platform.RhPlatform;
import com.lanravel.flyhero.SDKActivity;
import com.lanravel.flyhero.SDKJniHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class flyHero extends SDKActivity
{
	/**
	 * Used twice in HttpPostData: inside the MD5 sign input and as the appId form field.
	 */
	public final int APP_ID = 19;

	/**
	 * Appended with no separator to the end of the sign input in HttpPostData; it is never sent as
	 * a form field itself.
	 */
	public static final String SERVER_KEY = "YOUR_SERVER_KEY";

	public static final String URL = "https://dalsabex.example/api/cp/checkToken";
	/** What the engine gets when the game server does not confirm the login token. */
	private static final String LOGIN_FAILED_INFO = "{\"interface\":\"dl_long\",\"sdkLogined\":\"false\"}";
    static boolean s_bRequested = false;

	//充值传递参数
	private static String pId = "";	
	/**
	 * The order fields are static and are overwritten by every checkOrder request, so rechargeView
	 * uses whatever the last request left; pPrice and pServerID must hold integers.
	 */
	private static String pName = "";
	private static int pPrice = 1;
	private static String pServerID = "1";
	private static String pCallBackUrl = "";
	private static String pOrderID = "";
	private static String pAPKUrl = "";
	
	//角色信息
	private static String roleId = "";
	/**
	 * The role fields are set by the submitExtendData view; roleLevel starts empty, so
	 * rechargeView throws NumberFormatException from Integer.parseInt if it runs before any role
	 * data arrives.
	 */
	private static String roleName = "";
	private static String roleLevel = "";
	private static String zoneId = "";
	private static String zoneName = "";
	private static String balance = "0";
	private static String viplevel = "1";
	/**
	 * Holds whole seconds as text, because submitExtendData parses it with Long.parseLong;
	 * showSDKView drops any fractional part before storing it.
	 */
	private static String roleCreateTime = "1491445990";
	private static String roleLevelMTime = "1491445990";
	
	//用户登录后的用户数据
    private static String loginViewData = "";
    /**
     * Written on the HttpThread from the userId of the token check, then read on the UI thread as
     * uid in the payment extension JSON.
     */
    String uID = "";
    String extraData = "";
	String curItemId = "";
	String _price = "10";
	String productId = "";
	
	static 
	{
		 // Runs once when the class is initialised, so the native library is loaded before
		 // onCreate or any instance method.
		 System.loadLibrary("cocos2dlua");	            
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both contexts are registered before initDLSDK, so SDK callbacks that call into
		// SDKJniHelper find this activity.
		SDKJniHelper.setSDKContext(this);
		SDKJniHelper.setFlyHeroContext(this);
				
		initDLSDK();
		System.out.print(1);
		DalsaBex.getInstance().onCreate(savedInstanceState);
	}
	
	public String getDeviceID()
	{
		// Joins the Android ID and the telephony device ID with a dash. Example: "a1b2" and "3550"
		// give "a1b2-3550"; a null device ID becomes "a1b2-null" through string concatenation.
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); //获取手机设备信息
		String device_id = tm.getDeviceId(); //IMEI: 国际移动设备身份证号码，是区别移动设备的唯一标识
		String final_id = androidId + "-" + device_id;
		return final_id;
	}
	
	/**
	 * Left empty; SDK setup happens in initDLSDK, which onCreate calls.
	 */
	@Override
	public void initSDK(){
	}
	
	
	public void showLoginNotice()
	{
	}
	public void initDLSDK(){
		// This listener is the only place where login, payment, logout and exit results from
		// RhPlatform reach this activity.
		RhPlatform.getInstance().init(this, new RhListener() {
			@Override
			public void onInitResult(int nCode, String str) {

			}
			
			@Override
			public void onLoginResult(int nCode, RhToken rhToken) {
				// Only code 4 starts token verification; code 5 just prints, so the game code gets
				// no setSDKData call for it.
				if(nCode == 4){
					 try {
						 // Runs the POST on its own thread so that the blocking network call stays
						 // off the thread that delivers this callback.
						 new HttpThread(rhToken.getToken()).start();
						 } catch (Exception e) 
						 {
							 e.printStackTrace();
						 }
				}
				else if(nCode == 5){
					System.out.println("login fail");
				}

			}
			
			@Override
			public void onSwitchAccount(RhToken rhToken) {

			}
			
			@Override
			public void onPayResult(int nCode, String str) {

				// Payment results are only logged here; nothing is passed back to the game code.
				if(nCode == 10){
					Log.i("danglechangweizhifu", "!!!!onSuccess!!!!!");
				}else if(nCode == 11){
					Log.i("danglechangweizhifu", "!!!!onFai;!!!!!");
				}else if(nCode == 33){
					Log.i("danglechangweizhifu", "!!!!onCancel!!!!!");
				}
			}
			
			@Override
			public void onLogout() {
				// Forwards an SDK logout to the game code through SDKJniHelper.
				SDKJniHelper.doLogout();
			}
			
			@Override
			public void onSdkExit(int nCode, String str){
				// Code 42 asks the player with showGameExitDialog; code 40 ends the activity and
				// the process at once.
				if(nCode == 42){
					showGameExitDialog();					
				}else if(nCode == 40){
					flyHero.this.finish();
					System.exit(0);
				}
			}
		});
	}
	
	/**
	 * Carries one login token to HttpPostData; one thread is started for each login result with
	 * code 4.
	 */
	public class HttpThread extends Thread {
		String token;

		public HttpThread(String t){
			token = t;
		}
		@Override
		public void run() {
			HttpPostData(token);
		}
		
	}
	
	public void HttpPostData(String token)
	{		
		String url = "https://dalsabex.example/api/cp/checkToken";		
		HttpClient httpclient = new DefaultHttpClient();
		 try {	
			    // Encoded once here and later placed in the success JSON as userData.
			    String channelId = URLEncoder.encode(String.valueOf(DalsaBex.getInstance().getCurrChannel()), "utf-8");
				
				HttpPost httppost = new HttpPost(url);
				// Whole seconds since the epoch; the same value is signed and sent.
				String timestamp = String.valueOf((System.currentTimeMillis()/1000));
				// With APP_ID 19, timestamp T and token abc, the MD5 input is
				// "appId=19&timestamp=T&token=abc" followed directly by SERVER_KEY. The parameters
				// appear in this fixed order.
				String sign = "appId=" + APP_ID + "&timestamp=" + timestamp + "&token=" + token + "" + SERVER_KEY;
				sign = getMD5(sign);
				System.out.println("after sign:" + sign);
			    List<NameValuePair> params = new ArrayList<NameValuePair>();  
			    params.add(new BasicNameValuePair("appId", APP_ID+""));
			    params.add(new BasicNameValuePair("timestamp", timestamp));
			    params.add(new BasicNameValuePair("token", token));
				params.add(new BasicNameValuePair("sign", sign));
				
			    String data = params.toString(); 
			    System.out.println("HttpPostData:url=" + url + ",data=" + data);
				// Sent as a UTF-8 form body; the list order matches the order used to build the
				// sign.
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				
				HttpResponse response = httpclient.execute(httppost);
				// Any status other than 200 is reported to the game code as a failed login,
				// without reading the body.
				if(response.getStatusLine().getStatusCode() == 200)
				{
					 String responseText = EntityUtils.toString(response.getEntity());
					 System.out.println("HttpPostData succ!return rev=" + responseText);
				     JSONObject json=new JSONObject(responseText); 
					 // getString throws JSONException when userId is missing, and the catch below
					 // then reports a failed login.
					 uID = json.getString("userId");
					 System.out.println("HttpPostData succ!return userId=" + uID);
					 // The result passes sdkUserName as the checked userId, userData as the
					 // channel and sdkState as the original token.
					 String info = "{\"interface\":\"dl_long\",\"sdkLogined\":\"true\",\"sdkUserName\":\""+uID+"\",\"userData\":\""+channelId+"\",\"sdkState\":\""+token+"\"}";
					SDKJniHelper.setSDKData(info);	
					// Reports role data with dataType 1 once the login is confirmed, using
					// whatever role fields are set at this point.
					submitExtendData(1);
				}
				else
				{
					SDKJniHelper.setSDKData(LOGIN_FAILED_INFO);
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				SDKJniHelper.setSDKData(LOGIN_FAILED_INFO);
			} catch (Exception e) {			
				e.printStackTrace();
			} finally {
				// Each call makes its own client, so its connection manager is shut down here
				// whether the POST worked or not.
				httpclient.getConnectionManager().shutdown();
			}
		
	}	
	  /**
	   * Hashes the bytes of val in the platform default charset and returns 32 lowercase hex
	   * characters.
	   */
	  public static String getMD5(String val) throws NoSuchAlgorithmException{  
	        MessageDigest md5 = MessageDigest.getInstance("MD5");  
	        md5.update(val.getBytes());  
	        byte[] m = md5.digest();//计算摘要  
	        return bytesToHex(m);  
	    }  
	    /**
	     * Each byte is masked to 0..255 first, so a byte of -1 gives "ff" and not a negative
	     * number.
	     */
	    private static String bytesToHex(byte[] b){  
	        StringBuffer sb = new StringBuffer();  
	        for(int i = 0; i < b.length; i ++){  
	            int val = b[i]&0xff;
	            // Pads single hex digits, so 10 becomes "0a" and every byte adds exactly two
	            // characters.
	            if(val<16)sb.append("0");
	            sb.append(Integer.toHexString(val));  
	        }  
	        return sb.toString();  
	    } 
	
	/**
	 * Role data with dataType 1 is sent right after the login request, before any login result
	 * arrives, and HttpPostData sends it again after verification.
	 */
	public void openLoginView(){
		RhPlatform.getInstance().login(this);
		submitExtendData(1);
	}
	
	/**
	 * Builds the payment from the fields that the last checkOrder and submitExtendData requests
	 * left.
	 */
	public void rechargeView(){		
		System.out.println("rechargeView start");
		PayParams params = new PayParams();  
		params.setBuyNum(1);     //要购买物品的数量
		       
		params.setPrice(pPrice);
		// The coin count is fixed at 100 whatever pPrice is.
		params.setCoinNum(100); //购买游戏币
		        
		params.setProductId(pId);    //商品ID
		params.setProductName(pName);//商品名称
		params.setProductDesc(pName);  //商品描述
		        
		params.setRoleId(roleId);     //角色ID
		// Throws NumberFormatException if roleLevel is empty or not numeric.
		params.setRoleLevel(Integer.parseInt(roleLevel));    //角色等级
    
		params.setRoleName(roleName);   //角色昵称
		params.setServerId(zoneId);     //服务器ID
		params.setServerName(zoneName);   //服务器名称
		params.setVip(viplevel);         //vip

		// The extension JSON repeats the order data together with the verified uID; uID is empty
		// if no login was confirmed.
		JSONObject extensionInfo = new JSONObject();
		try {
            extensionInfo.put("productId", pId); //商品ID
            extensionInfo.put("gameMoney", pPrice); //充值金额
            // Only JSONException is caught here, so a non-numeric pServerID throws
            // NumberFormatException out of rechargeView.
            extensionInfo.put("serverId",Integer.parseInt(pServerID)); //服务器ID
            extensionInfo.put("uid",uID);
            extensionInfo.put("orderId", pOrderID); //CP订单号
		} catch (JSONException e) {
			e.printStackTrace();
	    }
		
		// The same extension text is kept in extraData and passed to the SDK; pOrderID is also set
		// as the CP order ID.
		extraData = extensionInfo.toString();
		params.setExtension(extraData);
		params.setCpOrderId(pOrderID);//设置订单号
		RhPlatform.getInstance().pay(this, params);
	}
	
	public void createFloatButtonView(){
	}
	
	/**
	 * Called with dataType 1 after login, 3 after a role update and 5 before exit.
	 */
	public void 	submitExtendData(int dataType){
	    UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        // balance must be an integer string; its default "0" parses.
        data.setMoneyNum(Integer.parseInt(balance));
        data.setRoleCreateTime(Long.parseLong(roleCreateTime));  //创建角色的时间(单位s)
        // The level-up time is always the current second; roleLevelMTime is not read.
        data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);       //升级时间
        data.setRoleID(roleId);          //游戏角色Id
        data.setRoleName(roleName);        //角色名称
        data.setRoleLevel(roleLevel);        //角色等级
        data.setVip(viplevel);                  //VIP等级
        data.setRoleGender(0);               //角色性别
        // From here to setFriendList the values are fixed and do not come from the game.
        data.setProfessionID("0"); //角色职业Id
        data.setProfessionName("法师"); //角色职业名称
        data.setPower("350");
        data.setPartyID("0");  
        data.setPartyName("公会名称");//帮派
        data.setPartyRoleId("0");  //帮派角色id
        data.setPartyRoleName("长老");//帮派角色名
        data.setPartyMasterID("0");//帮主id
        data.setPartyMasterName("会长");//帮主名称 
        data.setFriendList("0");  //好友列表
        
        // An empty or null zoneId gives server 1; a non-numeric one throws NumberFormatException.
        if (zoneId != null && !zoneId.isEmpty())
        	data.setServerID(Integer.parseInt(zoneId));
        else
        	data.setServerID(1);
        
        data.setServerName(zoneName);     //服务器名称
        //进行上传
        RhPlatform.getInstance().submitExtraData(data);
	}
	
	/**
	 * Blocks the caller's thread on the POST of cpparam to pCallBackUrl and only prints the
	 * outcome.
	 */
	public void verifyPurchaseFromServer(String message){
		//HttpPost 请求，进行验证操作
		String url = pCallBackUrl;
		System.out.println("验证url：" + url);
		try {  
            HttpPost request = new HttpPost(url);  
            // 添加参数  
            List<NameValuePair> params = new ArrayList<NameValuePair>();  
            params.add(new BasicNameValuePair("cpparam",message));
            System.out.println("cpparam："+message);
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));  
            HttpResponse httpResponse = new DefaultHttpClient().execute(request);  
            String responseText = EntityUtils.toString(httpResponse.getEntity());  
            System.out.println("验证返回数据："+responseText);
            // 生成 JSON 对象  
            JSONObject result = new JSONObject(responseText);  
            // get throws JSONException when result is missing; only the exact text "success"
            // counts as success.
            String status = result.get("result").toString();  
            if (status.equals("success")) {  
            	System.out.println("recharge success");
            } else {  
              System.out.println("recharge failed");  
            }  
          } catch (JSONException e) {  
            e.printStackTrace();  
          } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
          } catch (IOException e) {  
            e.printStackTrace();  
          }  
		
	}
	
	LinearLayout loadingLayer = null;
    /**
     * Created while the activity is built, so messages run on that thread's looper, which is where
     * the SDK calls are made from.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 100 open login, 2 starts a payment, 3 reports role data and 200 opens
            // the download link; other codes are ignored.
            switch(msg.what)
            {
            case 1:
            	openLoginView();
            	break;
            case 2:
            	rechargeView();
            	break;
            case 3:
            	submitExtendData(3);
            	break;	
            case 100:
            	openLoginView();
            	break;
            case 200:
                // Asks the system to open pAPKUrl with a VIEW intent; a malformed or empty URL is
                // passed as it is.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");    
                Uri content_url = Uri.parse(pAPKUrl);   
                intent.setData(content_url);  
                flyHero.this.startActivity(intent);
            	break;
	      	default:
                break;
            }
        }
	}; 
	
	
    @Override
    public void addLoadingImage(FrameLayout framelayout) {		
    	LayoutInflater inflater = getLayoutInflater();
 
    	// Inflated with no parent, so this call does not attach the layout to any view.
    	loadingLayer = (LinearLayout) inflater.inflate(R.layout.app_loading, null);
	}
	   
    @Override
    public String showSDKView(String viewName , String data)
	{
    	System.out.println("viewName: " + viewName + " data: " + data);
    	if("checkOrder".equals(viewName)){
			// Example: "p1,Gem,6,2,cb,o9" sets pId p1, pName Gem, pPrice 6, pServerID "2",
			// pCallBackUrl cb and pOrderID o9; shorter data keeps the older values for the missing
			// fields.
			String[] pData = data.split(",");	
			if (pData.length > 4)
				System.out.println("购买的商品 productId： " + pData[0] + " 商品名称： " + pData[1] + " 价格： " + pData[2] + " 服务器id： " + pData[3] + " 回调url： " + pData[4] );
			if(pData.length > 0)
			{
				pId = pData[0];
			}
			if(pData.length > 1)
			{
				pName = pData[1];
			}
			if(pData.length > 2)
			{
				// A non-numeric price throws NumberFormatException here, before message 2 is
				// posted.
				pPrice = Integer.parseInt(pData[2]);
			}
			if (pData.length > 3)
			{
				pServerID = pData[3];
			}
			if (pData.length > 4)
			{
				pCallBackUrl = pData[4];
			}
			if (pData.length > 5)
			{
				pOrderID = pData[5];
			}
			handler.sendEmptyMessage(2);
    	}else if("loginView".equals(viewName)){
	    	loginViewData = data;
	    	handler.sendEmptyMessage(1);
    	}else if ("getTimeZoneSec".equals(viewName)){
			TimeZone tz = TimeZone.getDefault();
			// The raw offset leaves out daylight saving; 28800000 ms gives "28800".
			int t = tz.getRawOffset();	
			return String.valueOf(t/1000);
		}else if ("initFinished".equals(viewName)){
	    	// Same as loginView, but posts 100; the handler treats both the same way.
	    	loginViewData = data;
	    	handler.sendEmptyMessage(100);
	    }else if ("submitExtendData".equals(viewName)){

    		// Fields are role ID, name, level, zone ID, zone name, balance and VIP, then index 8
    		// for the creation time; index 7 is skipped.
    		String[] pData = data.split(",");
			if(pData.length > 0)
			{	
				roleId = pData[0];  
			}
			if(pData.length > 1)
			{
				roleName = pData[1];  
			}
			if(pData.length > 2)
			{
				roleLevel = pData[2];  
			}
			if (pData.length > 3)
			{
				zoneId = pData[3];  
			}
			if (pData.length > 4)
			{
				zoneName = pData[4];  
			}
			if (pData.length > 5)
			{
				balance = pData[5];  
			}
			if (pData.length > 6)
			{
				viplevel = pData[6];   
			}	
			if (pData.length > 8)
			{
				// Splits on a literal dot, so "123.45" stores "123" and "123" stays "123".
				String[] t = pData[8].split("\\.");
				
				roleCreateTime = t[0];   
			}	
			handler.sendEmptyMessage(3);
    	}
		else if ("downloadPkgURL".equals(viewName)){
			pAPKUrl = data;
			handler.sendEmptyMessage(200);
		}
		else if ("getDeviceID".equals(viewName))
		{
			return getDeviceID();
		}
	    return "";
	}

	/**
	 * This and the lifecycle methods below forward each call to DalsaBex after the superclass
	 * call; onDestroy is the only one that reverses this order.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DalsaBex.getInstance().onActivityResult(requestCode, resultCode, data);
	}
    
    @Override  
    protected void onStop() {  
        super.onStop();  
          
        DalsaBex.getInstance().onStop();
    }  
  
    @Override  
    protected void onResume() {  
        super.onResume();  
        DalsaBex.getInstance().onResume();
    }  
  
    @Override  
    protected void onPause() {  
        super.onPause();  
        DalsaBex.getInstance().onPause();
    }  
    
    @Override  
    protected void onDestroy() { 
    	// The SDK is torn down before the activity, then System.exit ends the whole process.
    	DalsaBex.getInstance().onDestroy();
        super.onDestroy();  
        System.exit(0);
    }  
  
    @Override  
    protected void onRestart() {  
        super.onRestart();  
        DalsaBex.getInstance().onRestart();
    } 
    
    @Override  
    public void onNewIntent(Intent newIntent) {  
        super.onNewIntent(newIntent);  
        DalsaBex.getInstance().onNewIntent(newIntent);
    }
    
	/**
	 * Here the positive button only closes the dialog, and the neutral button quits without
	 * sending role data.
	 */
	private void showGameExitDialog2() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("退出确认");
		dialog.setMessage("主公，现在还早，要不要再玩一会？");
		dialog.setCancelable(true);
		dialog.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		dialog.setNeutralButton("一会再玩",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				flyHero.this.finish();
				System.exit(0);
			}
		});
		dialog.show();
	}
    
    /**
     * Confirming sends role data with dataType 5 before the activity and process end; cancelling
     * leaves the game running.
     */
    private void showGameExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("退出确认");
		dialog.setMessage("请问，您要退出游戏吗？");
		dialog.setCancelable(true);
		
		dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				submitExtendData(5);
				flyHero.this.finish();
				System.exit(0);
			}
		});
		dialog.setNeutralButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		dialog.show();
	}
    
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
        // The back key is always consumed and handed to the SDK exit flow; any exit result comes
        // back through onSdkExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	RhPlatform.getInstance().exitSDK();
        	ret = true;
        } else {
        	ret = super.onKeyDown(keyCode, event); 
        }
        
        return ret;
    }
	

}
