// Stand-in for the account SDK's send-code query object.
package com.bytedance.sdk.account.mobile.query;

public class SendCodeQueryObj extends MobileQueryObj {
}
