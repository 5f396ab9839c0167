package com.dalraria.gamelibrary.constant;

/**
 * 权限常量定义
 */

public interface PermissionConstant {
    /**
     * 写SD卡权限请求码
     */
    int WRITE_SD_CARD_REQUEST_CODE = 101;
}
