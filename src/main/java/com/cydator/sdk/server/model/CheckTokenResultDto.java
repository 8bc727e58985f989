package com.cydator.sdk.server.model;

/** Reply of the check_v2 call. data is empty when the token is not valid. */
public class CheckTokenResultDto {

    private String data;

    public String getData() {
        return data;
    }
}
