/*
 * Login outcome; parseLogin sets loginKey and userType only when responseCode is "0".
 */
package com.dornenex.pai.result;

public class LoginResult {
    public String responseCode;
    public String loginKey;
    public String userType;
    public String showMsg;
}
