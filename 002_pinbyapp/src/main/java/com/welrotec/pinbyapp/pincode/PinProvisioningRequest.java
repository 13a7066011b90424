package com.welrotec.pinbyapp.pincode;

import android.content.Context;
import android.util.Log;

import com.welrotec.pinbyapp.util.ConnectivityMode;
import com.welrotec.pinbyapp.util.Constant;
import com.welrotec.pinbyapp.util.Crypto;
import com.welrotec.pinbyapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.crypto.SecretKey;

public class PinProvisioningRequest {
	
	private PinProvisioningResponse provisioningResponse;
	private PinNotifyResponse notifyResponse;
	private URL url;
	private static String logTag="Pin Code Request";
	/**
	 * this function is used to post data for generate PIN Code request
	 * 
	 * @param context this is a parameter used for calling some other methods
	 * @param bankId this hold the ID of the bank provided as the request parameters
	 * @param uniqueId this hold the value for Unique id provided as the request parameters
	 * @param ac this hold the ac value provided as the request parameter
	 * @param hostURL this is the host URL on server where generate pin request has to be sent
	 * @return it returns back the parsed response of the pin code request
	 * */
	public PinProvisioningResponse postDataForGetPin(Context context,String bankId,String uniqueId,String ac,String hostURL){

		provisioningResponse = new PinProvisioningResponse();
		if(bankId!=null&&hostURL!=null&&uniqueId!=null&&ac!=null){
			if (ConnectivityMode.isConnected(context)) {
				String servlet = hostURL + Constant.GET_PIN_SERVLET;

				try {
					String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
					String hashValue = Utility.computeHashValue(Utility.stringToHexString(bankId+uniqueId+ac+timestamp));

					//generate RSA key pair: return public key Base64 format string
					String rsa_public_key = Crypto.generateKeys(context);

					if (rsa_public_key != null) {
						url = new URL(servlet);
						HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
						httpConn.setDoOutput(true);
						httpConn.setDoInput(true);
						httpConn.setUseCaches(false);
						httpConn.setRequestMethod("POST");
						httpConn.setConnectTimeout(10000);
						httpConn.setReadTimeout(10000);
						String requestP=Constant.bankId+"="+URLEncoder.encode(bankId, "UTF-8")+"&"+Constant.uniqueId
								+ '=' + URLEncoder.encode(uniqueId, "UTF-8") + "&" 
								+ Constant.ac + "=" + URLEncoder.encode(ac, "UTF-8")
								+ "&" + Constant.timestamp	+'=' + URLEncoder.encode(timestamp, "UTF-8")
								+ "&" + Constant.hash+ '=' + URLEncoder.encode(hashValue, "UTF-8") + "&"
								+ Constant.rsa_public_key + '='	+ URLEncoder.encode(rsa_public_key, "UTF-8");

						DataOutputStream out = null;
						InputStream inputStream = null;
						StringBuilder builder = new StringBuilder();
						try {
							out = new DataOutputStream(httpConn	.getOutputStream());
							out.writeBytes(requestP);
							out.flush();

							inputStream = httpConn.getInputStream();
							BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
							String line = "";
							while ((line = reader.readLine()) != null) {
								builder.append(line + "\n");
							}
						} finally {
							httpConn.disconnect();
							if (out != null) {
								out.close();
							}
							if (inputStream != null) {
								inputStream.close();
							}
						}
						String params = builder.toString();
						provisioningResponse = new Gson().fromJson(params,PinProvisioningResponse.class);
						if (provisioningResponse == null) {
							provisioningResponse = new PinProvisioningResponse();
						}
						if(provisioningResponse.getErrorCode()!=null){
							if(provisioningResponse.getErrorCode().equals("0")){
								if(provisioningResponse.getKey()!=null&& provisioningResponse.getSessionId()!=null&&provisioningResponse.getPIN()!=null){
									SecretKey aes_key = Crypto.decryptAESByRSAKey(provisioningResponse.getKey(), Crypto.bytesToPrivKey(Crypto.readPrivateKey(context)));
									if (aes_key != null) {
										String pin_img_decode = Crypto.decryptImgByAES(aes_key, provisioningResponse.getPIN());
										if (pin_img_decode != null) {
											provisioningResponse.setCaptcha(Utility.StringImgToBitmapImg(pin_img_decode));
										}else{
											provisioningResponse.setErrorCode("90005");
											provisioningResponse.setErrorMessage(Constant.ERROR_90005);
										}
									} else {
										provisioningResponse.setErrorCode("90005");
										provisioningResponse.setErrorMessage(Constant.ERROR_90005);
									}
								}else{
									provisioningResponse.setErrorCode("90002");
									provisioningResponse.setErrorMessage(Constant.ERROR_90002);
								}
							} 
						}else{
							provisioningResponse.setErrorCode("90002");
							provisioningResponse.setErrorMessage(Constant.ERROR_90002);
						}
					} else{
						provisioningResponse.setErrorCode("90004");
						provisioningResponse.setErrorMessage(Constant.ERROR_90004);
					}
				} catch (JsonSyntaxException e) {
					provisioningResponse.setErrorCode("90003");
					provisioningResponse.setErrorMessage(Constant.ERROR_90003);
				} catch (MalformedURLException e) {
					provisioningResponse.setErrorCode("90006");
					provisioningResponse.setErrorMessage(Constant.ERROR_90006);
				}catch(IOException e){
					provisioningResponse.setErrorCode("90006");
					provisioningResponse.setErrorMessage(Constant.ERROR_90006);
				}
			}
			else{
				provisioningResponse.setErrorCode("90001");
				provisioningResponse.setErrorMessage(Constant.ERROR_90001);
			}

		}else{
			provisioningResponse.setErrorCode("90000");
			provisioningResponse.setErrorMessage(Constant.ERROR_90000);
		}

		return  provisioningResponse;

	}
	/**
	 * this function is used to send data for notify request
	 * 
	 * @param context this is a parameter used for calling some other methods
	 * @param sessionId this hold the session ID provided as the request parameters
	 * @param bankId this hold the ID of the bank provided as the request parameters
	 * @param uniqueId this hold the value for Unique id provided as the request parameters
	 * @param status this hold the status of the request
	 * @param hostURL this is the host URL on server where notify request has to be sent
	 * @return it returns back the parsed response of the notify request
	 * */
	public PinNotifyResponse postDataForNotifyRequest(Context context,String sessionId,String bankId,String uniqueId, Integer status,String hostURL) {

		notifyResponse = new PinNotifyResponse();
		if(sessionId!=null&&bankId!=null&&uniqueId!=null&&status!=null&&hostURL!=null){
			if (ConnectivityMode.isConnected(context)) {
				String servlet = hostURL + Constant.NOTIFY_SERVLET;
				try {
					HttpURLConnection httpConn = null;
					URL url = null;
					url = new URL(servlet);
					httpConn = (HttpURLConnection) url.openConnection();
					httpConn.setDoOutput(true);
					httpConn.setDoInput(true);
					httpConn.setUseCaches(false);
					httpConn.setRequestMethod("POST");
					httpConn.setConnectTimeout(10000);
					httpConn.setReadTimeout(10000);

					String requestNotify = "sessionId=" + URLEncoder.encode(sessionId, "UTF-8")
							+ '&' + "bankId=" + URLEncoder.encode(bankId, "UTF-8") + "&" + "uniqueId="
							+ URLEncoder.encode(uniqueId, "UTF-8") + "&" + "status=" + status.toString();
					DataOutputStream dataOut = null;
					InputStream inputStream = null;
					StringBuilder builder = new StringBuilder();
					try {
						dataOut = new DataOutputStream(httpConn.getOutputStream());
						dataOut.writeBytes(requestNotify);
						dataOut.flush();

						inputStream = httpConn.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
						String line = "";
						while ((line = reader.readLine()) != null) {
							builder.append(line + "\n");
						}
					} finally {
						httpConn.disconnect();
						if (dataOut != null) {
							dataOut.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					}
					String otpData = builder.toString();
					Log.d(logTag, "TRY ... PinNotifyResponse Parse things...");
					notifyResponse = new Gson().fromJson(otpData,PinNotifyResponse.class);
					if (notifyResponse == null) {
						notifyResponse = new PinNotifyResponse();
					}
					if(notifyResponse.getErrorCode()!=null){
						return  notifyResponse;
					}else{
						notifyResponse.setErrorCode("90002");
						notifyResponse.setErrorMessage(Constant.ERROR_90002);
					}
				} catch (JsonSyntaxException e) {
					notifyResponse.setErrorCode("90003");
					notifyResponse.setErrorMessage(Constant.ERROR_90003);
				} catch (MalformedURLException e) {
					notifyResponse.setErrorCode("90006");
					notifyResponse.setErrorMessage(Constant.ERROR_90006);
				} catch (IOException e) {
					notifyResponse.setErrorCode("90006");
					notifyResponse.setErrorMessage(Constant.ERROR_90006);
				}
			} else{
				notifyResponse.setErrorCode("90001");
				notifyResponse.setErrorMessage(Constant.ERROR_90001);
			}

		}else{
			notifyResponse.setErrorCode("90000");
			notifyResponse.setErrorMessage(Constant.ERROR_90000);
		}
		return notifyResponse;
	}


}
