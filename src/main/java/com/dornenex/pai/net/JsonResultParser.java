/*
 * Turns server JSON response strings into the plain objects of the result package, with one static
 * method per response type and no shared state. Most methods copy responseCode and showMsg from
 * the top level and read the content member only when responseCode equals the string "0".
 * parseLogin, parseProfit and parseBaseResult turn a JSONException into MyException with code E00.
 * The rest catch errors without rethrowing, some catching only JSONException, and return the
 * object as filled so far. A null list or field can therefore mean a parse failure as well as a
 * non-"0" response.
 */
package com.dornenex.pai.net;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.result.BankListResult;
import com.dornenex.pai.result.BannerInfo;
import com.dornenex.pai.result.BannerListResult;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.result.AreaListResult;
import com.dornenex.pai.result.AreaVo;
import com.dornenex.pai.result.BigBankVo;
import com.dornenex.pai.result.BranchListResult;
import com.dornenex.pai.result.BranchVo;
import com.dornenex.pai.result.LoginResult;
import com.dornenex.pai.result.MainGNInfo;
import com.dornenex.pai.result.MainInfoResult;
import com.dornenex.pai.result.NoticeListResult;
import com.dornenex.pai.result.NoticeVo;
import com.dornenex.pai.result.ProfitResult;
import com.dornenex.pai.result.RealNameResult;
import com.dornenex.pai.result.UpdateCheckResult;
import com.dornenex.pai.utils.MyException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的JSON字符串
 */
public class JsonResultParser {

	/**
	 * 解析登录获取key信息
	 * 
	 * @param jsonString
	 *            待解析的json字符串
	 * @return LoginResult对象
	 * @throws MyException
	 */
	public static LoginResult parseLogin(String jsonString) throws MyException {
		// Worked case: {"responseCode":"1","showMsg":"bad"} gives responseCode "1", showMsg "bad"
		// and a null loginKey and userType; text that is not JSON becomes MyException("E00", "").
		LoginResult loginResult = new LoginResult();
		try {
			JSONObject json = new JSONObject(jsonString);
			// optString yields an empty string for an absent key, so a missing responseCode simply
			// fails the "0" check instead of throwing.
			loginResult.responseCode = json.optString("responseCode");
			loginResult.showMsg = json.optString("showMsg");
			if ("0".equals(loginResult.responseCode)) {
				JSONObject jsonObject = json.optJSONObject("content");
				loginResult.loginKey = jsonObject.optString("loginKey");
				loginResult.userType = jsonObject.optString("userType");
			}
		} catch (JSONException e) {
			//JSON解析异常
			throw new MyException("E00", "");
		}
		return loginResult;
	}

	/**
	 * 解析首页数据MainInfoResult
	 * 
	 * @param jsonString
	 *            待解析的json字符串
	 * @return MainInfo对象
	 */
	public static MainInfoResult parseMainInfo(String jsonString) {
		// Any exception is swallowed here, so a "0" response missing content or backlog still
		// returns with responseCode and showMsg set; backlogList is assigned only after the loop
		// completes, so it stays null on any failure inside it.
		MainInfoResult mainInfoResult = new MainInfoResult();
		ArrayList<MainGNInfo> list = new ArrayList<MainGNInfo>();
		try {
			JSONObject json = new JSONObject(jsonString);
			mainInfoResult.responseCode = json.optString("responseCode");
			mainInfoResult.showMsg = json.optString("showMsg");
			if ("0".equals(mainInfoResult.responseCode)) {
				JSONObject jsonObject = json.getJSONObject("content");
				mainInfoResult.subCount = jsonObject.optString("subCount");
				mainInfoResult.audiRejectReason = jsonObject.optString("audiRejectReason");
				mainInfoResult.realNameStatus = jsonObject.optString("realNamestatus".trim());
				mainInfoResult.recommenderSwitch = jsonObject.optString("recommenderSwitch".trim());
				mainInfoResult.accountAmount = jsonObject.optString("accountAmoun");
				mainInfoResult.menuAddress = jsonObject.optString("menuAddress");
				mainInfoResult.homeUpdateTime = jsonObject.optString("homeUpdateTime");
				JSONArray array = jsonObject.getJSONArray("backlog");
				for (int i = 0; i < array.length(); i++) {
					// Each element is cast to JSONObject, so a non-object entry throws and ends
					// parsing with backlogList still null.
					JSONObject obj = (JSONObject) array.opt(i);
					MainGNInfo gnInfo = new MainGNInfo();
					gnInfo.backlogContent = obj.optString("backlogContent");
					gnInfo.backlogCount = obj.optString("backlogCount");
					gnInfo.backlogUrl = obj.optString("backlogUrl");
					list.add(gnInfo);
				}
				mainInfoResult.backlogList = list;
			}
		} catch (Exception e) {
		}
		return mainInfoResult;
	}

	/**
	 * 解析NoticeListResult数据
	 * 
	 * @param responseBody
	 *            待解析的json字符串
	 * @return NoticeListResult对象
	 */
	public static NoticeListResult parseNoticeList(String responseBody) {
		// Example: content [{"id":"12","title":"t"}] yields one NoticeVo with orderId 12 and title
		// "t"; its int id stays 0 because only orderId is set.
		NoticeListResult resultObj = new NoticeListResult();
		List<NoticeVo> list = new ArrayList<NoticeVo>();
		try {
			JSONObject json = new JSONObject(responseBody);
			resultObj.responseCode = json.optString("responseCode");
			resultObj.showMsg = json.optString("showMsg");

			if ("0".equals(resultObj.responseCode)) {
				// If content is absent or not an array, optJSONArray returns null and the call to
				// length() throws, which is swallowed by the catch-all.
				JSONArray array = json.optJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					NoticeVo item = new NoticeVo();
					// parseInt throws on a non-numeric or absent id (optString gives ""); the
					// catch-all then drops the whole list, so noticeList stays null rather than
					// holding the earlier items.
					item.orderId = Integer.parseInt(obj.optString("id"));
					item.createTime = obj.optString("createTime");
					item.title = obj.optString("title");
					item.level = obj.optString("level");
					item.type = obj.optString("type");
					list.add(item);
				}
				resultObj.noticeList = list;
			}
		} catch (Exception e) {}
		return resultObj;
	}

	/**
	 * 解析地推的proift数据ProfitResult数据
	 * 
	 * @param jsonString
	 *            待解析的json字符串
	 * @return ProfitResult对象
	 * @throws MyException
	 */
	public static ProfitResult parseProfit(String jsonString) throws MyException {
		// The two totals are copied as strings, without numeric parsing, and only for responseCode
		// "0"; only JSONException is converted to MyException here.
		ProfitResult result = new ProfitResult();
		try {
			JSONObject json = new JSONObject(jsonString);
			result.responseCode = json.optString("responseCode");
			result.showMsg = json.optString("showMsg");
			JSONObject jsonObject = json.optJSONObject("content");
			if ("0".equals(result.responseCode)) {
				result.totalCustomerProfit = jsonObject
						.optString("totalCustomerProfit");
				result.totalPartnerProfit = jsonObject
						.optString("totalPartnerProfit");
			}
		} catch (JSONException e) {
			//JSON解析异常
			throw new MyException("E00", "");
		}
		return result;
	}

	/**
	 * 解析省市区
	 * 
	 * @param data
	 * @return
	 */
	public static AreaListResult parseAreaList(String data) {
		// areaList is assigned outside the "0" branch, so a non-"0" response returns an empty
		// list, while an exception before that assignment leaves it null and is logged through
		// AppUtils.logInfo.
		AreaListResult areaListResult = new AreaListResult();
		List<AreaVo> areaVoList = new ArrayList<AreaVo>();
		try {
			JSONObject json = new JSONObject(data);
			areaListResult.responseCode = json.optString("responseCode");
			areaListResult.showMsg = json.optString("showMsg");
			if ("0".equals(areaListResult.responseCode)) {
				JSONArray array = json.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					AreaVo areaVo = new AreaVo();
					// Only name and code are copied; each AreaVo's own responseCode and showMsg
					// stay null.
					areaVo.areaName = obj.optString("name");
					areaVo.areaNo = obj.optString("code");
					areaVoList.add(areaVo);
				}
			}
			areaListResult.areaList = areaVoList;
		} catch (Exception e) {
			AppUtils.logInfo("ProvinceVoOrCityVOResult--err==" + e);
		}
		return areaListResult;
	}

	/**
	 * 解析银行数据BankListResult
	 * 
	 * @param data
	 * @return
	 */
	public static BankListResult parseBankList(String data) {
		// bankList is set whenever the top level parses, so a non-"0" response and a missing
		// content array both yield an empty list, not null.
		BankListResult result = new BankListResult();
		List<BigBankVo> list = new ArrayList<BigBankVo>();
		try {
			JSONObject json = new JSONObject(data);
			result.responseCode = json.optString("responseCode");
			result.showMsg = json.optString("showMsg");
			if ("0".equals(result.responseCode)) {
				JSONArray array = json.optJSONArray("content");
				if ("0".equals(result.responseCode)) {
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							BigBankVo item = new BigBankVo();
							item.bankCode = obj.optString("bankCode");
							item.bankName = obj.optString("bankName");
							list.add(item);
						}
					}
				}
			}
			result.bankList = list;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 解析支行数据
	 * 
	 * @param data
	 * @return
	 */
	public static BranchListResult parseBranchList(String data) {
		// The body is parsed as a bare JSON array with no responseCode or showMsg, so the result
		// carries only the list; a JSONException, such as an object where an array is expected, is
		// printed and branchList stays null.
		BranchListResult branchListResult = new BranchListResult();
		List<BranchVo> list = new ArrayList<BranchVo>();
		try {
			JSONArray array = new JSONArray(data);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					BranchVo vo = new BranchVo();
					vo.alliedBankCode = obj.optString("code");
					vo.bankBranchName = obj.optString("name");
					vo.sabkCode = obj.optString("clearingBankCode");
					vo.bankNo = obj.optString("providerCode");
					AppUtils.logError("bankVo.bankBranchName+++++++++++" + vo.bankBranchName);
					list.add(vo);
				}
			}
			branchListResult.branchList = list;
			AppUtils.logError("list+++++++++++" + list.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return branchListResult;
	}

	/**
	 * 解析实名认证RealNameResult数据
	 * 
	 * @param data
	 * @return
	 */
	public static RealNameResult parseRealNameResult(String data) {
		// Only JSONException is caught; in that case the object is returned with whatever was set
		// before the failure, all null if the text was not JSON.
		RealNameResult vo = new RealNameResult();
		try {
			JSONObject json = new JSONObject(data);
			vo.responseCode = json.optString("responseCode");
			vo.errmsg = json.optString("showMsg");
			// content is read whatever the responseCode, when there is one, and showMsg is stored in errmsg.
			JSONObject content = json.optJSONObject("content");
			if (content != null) {
				vo.recommenderNo = content.optString("recommenderNo");
				vo.url = content.optString("url");
			}
		} catch (JSONException e) {
		}
		return vo;
	}

	/**
	 * 解析检查更新UpdateCheckResult数据
	 * 
	 * @param response
	 * @return
	 */
	public static UpdateCheckResult parseUpdateCheck(String response) {
		// content is read regardless of responseCode; if it is absent, optJSONObject returns null,
		// the next call throws, and the swallowed exception leaves checkStatus, updatePath and
		// description null while the status pair is kept.
		UpdateCheckResult resultObj = new UpdateCheckResult();
		try {
			JSONObject json = new JSONObject(response);
			resultObj.responseCode = json.optString("responseCode");
			resultObj.showMsg = json.optString("showMsg");
			JSONObject jsonObject = json.optJSONObject("content");
			resultObj.checkStatus = jsonObject.optString("checkStatus");
			resultObj.updatePath = jsonObject.optString("updatePath");
			resultObj.description = jsonObject.optString("description");
		} catch (Exception e) {
		}
		return resultObj;
	}

	/**
	 * 解析返回的resultMsg
	 * 
	 * @param response
	 * @return
	 */
	public static String parseResultMsg(String response) {
		// Reads the top-level resultMsg key, not showMsg; invalid JSON and a missing key both give
		// "", so the two cases look the same to the caller.
		String resultMsg = "";
		try {
			JSONObject json = new JSONObject(response);
			resultMsg = json.optString("resultMsg");
		} catch (Exception e) {
		}
		return resultMsg;
	}

	/**
	 * 解析获取banner列表 BannerListResult数据
	 * 
	 * @param data
	 * @return
	 */
	public static BannerListResult parseBannerList(String data) {
		// responseCode and showMsg use getString here, so a body missing responseCode returns with
		// every field null, and one missing only showMsg keeps just responseCode.
		BannerListResult result = new BannerListResult();
		List<BannerInfo> list = new ArrayList<BannerInfo>();
		try {
			JSONObject json = new JSONObject(data);
			result.responseCode = json.getString("responseCode");
			result.showMsg = json.getString("showMsg");
			if ("0".equals(result.responseCode)) {
				JSONObject object = json.optJSONObject("content");
				result.updateTime = object.optString("updateTime");

				// updateTime is stored before the list is walked, so it survives a failure in the
				// loop even though bannerList then stays null.
				JSONArray array = object.optJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					BannerInfo item = new BannerInfo();
					item.id = obj.optString("id");
					item.picAddress = obj.optString("picAddress");
					item.picUrl = obj.optString("picUrl");
					list.add(item);
				}
				result.bannerList = list;
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 简单的返回responseCode形式
	 * 
	 * @param data
	 * @return
	 * @throws MyException
	 */
	public static BaseResult parseBaseResult(String data) throws MyException {
		// For replies carrying only the status pair; text that is not JSON becomes
		// MyException("E00", ""), as in parseLogin and parseProfit.
		BaseResult baseResult = new BaseResult();
		try {
			JSONObject json = new JSONObject(data);
			baseResult.responseCode = json.optString("responseCode");
			baseResult.showMsg = json.optString("showMsg");
		} catch (JSONException e) {
			//JSON解析异常
			throw new MyException("E00", "");
		}
		return baseResult;
	}
}
