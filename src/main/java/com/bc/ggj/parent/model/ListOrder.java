/*
 * Page of orders with a total count; neither field has an accessor.
 */
package com.bc.ggj.parent.model;

import java.util.List;

/**
 * 订单列表（分页）
 */
public class ListOrder {

	private int totalCount;
	private List<Order> data;
}
