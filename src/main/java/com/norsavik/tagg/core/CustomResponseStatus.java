/*
 * Maps the server's response_code numbers to names; AppActionImpl treats only Succeed, value 0, as
 * success and reports every other code as failure.
 */
package com.norsavik.tagg.core;

/**
 * 返回状态的字段
 */
public class CustomResponseStatus {
    protected enum ResultCode {
        Succeed(0),//返回值正常
        Failed(1),//业务失败
        UnKnowError(2),//未预期到的错误
        InvalidParameter(3),//无效参数
        InvalidCookie(4);//无效的密匙

        private int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


}
