// Stand-in for the QQ (Tencent Open) SDK's UiError (no QQ app here).
package com.tencent.tauth;

public class UiError {
}
