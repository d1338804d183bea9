// Stand-in for the QQ (Tencent Open) SDK's QQToken (no QQ app here): the session that Tencent.getQQToken hands to UserInfo.
package com.tencent.connect.auth;

public class QQToken {
}
