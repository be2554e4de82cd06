package com.melnolia.wanwanyou.stubs;

/**
 * Stand-in for the payment (billing) service, which can't be had here.
 * 支付服务的替身：总是回答“未支付”；只有测试自己调用setPaid才能让它回答“已支付”。
 */
public class PayService {

	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static boolean pay(String orderNo, String amount) {
		return paid;
	}
}
