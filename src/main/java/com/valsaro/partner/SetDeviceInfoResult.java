package com.valsaro.partner;

public class SetDeviceInfoResult {
    public int status;
    public String message;
}
