package com.zenranex.sdk;

import android.os.Bundle;

/**
 * 找到该类对应的BuyBundle结构，填写相应的数值
 */
public class BuyBundle {
    public String userId; //用户在游戏中的ID。
    /**
     * Must hold an integer string when set, because buyItem parses it; when empty, buyItem sends
     * level 10.
     */
    public String userLVL; //用户在游戏中的等级
    public String userName; //用户在游戏中的昵称。*
    public String gameId; //本游戏的ID。*
    public String serverId; //用户所选的游戏服务器Id
    public String payUrl; // 登陆后返回的payUrl
    public String serverName; //用户所选的游戏服务器名称
    public String productId; //购买的道具ID。*
    public String productName; //购买的道具名称。*
    public int productNumber; //购买数量
    /**
     * Sent in hundredths: buyItem rounds productPrice * 100, so 19.99 becomes 1999.
     */
    public double productPrice; //购买单价 * 购买数量 = 要消费的金额。 算好后传入。*
    public String orderId; //应用的订单ID。
    public String appOrderId;
    public String accessToken; // 登录后sdk返回的accessToken
    public String platformUIN;// UIN
    public String tokenUrl;
    public String payToken;
    public String mac;
    public String payment_Key;
    public String nickName;
    public Bundle extra; //预留的额外信息。
}
