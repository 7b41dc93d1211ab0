package com.solrofen.liwo.bean;

import com.solrofen.liwo.net.Response;

import java.io.Serializable;

/**
 * 登录
 */
public class LoginResponse extends Response implements Serializable {

}
